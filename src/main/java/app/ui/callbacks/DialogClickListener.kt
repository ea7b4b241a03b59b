package app.ui.callbacks

import android.content.DialogInterface
import com.midatra.tv.App
import com.midatra.tv.activites.MainActivity
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.exoplayer2.ui.TrackSelectionView

/**
 * type records which constructor ran: 0 holds an activity and a p4.n_2, 1 holds a track dialog
 * builder and its view.
 */
class DialogClickListener : DialogInterface.OnClickListener {
    val type: Int
    val first: Any
    val second: Any

    constructor(activity: MainActivity, selected: p4.n_2) {
        type = 0
        first = activity
        second = selected
    }

    constructor(builder: TrackSelectionDialogBuilder, view: TrackSelectionView) {
        type = 1
        first = builder
        second = view
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                ((first as MainActivity).application as App).applySelection((second as p4.n_2).a)
                // Only this branch dismisses the dialog explicitly.
                dialog?.dismiss()
            }

            1 -> {
                val callback = (first as TrackSelectionDialogBuilder).callback
                val view = second as TrackSelectionView
                callback.onTracksSelected(view.getIsDisabled(), view.getOverrides())
            }
        }

    }
}
