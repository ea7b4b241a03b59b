/*
 * Handles a dialog click by passing the selection held in a shared integer reference to the
 * application, then closing the dialog.
 */
package app.ui.callbacks

import android.content.DialogInterface
import com.midatra.tv.App
import com.midatra.tv.activites.MainActivity
import kotlin.jvm.internal.Ref

/**
 * type records which constructor ran: 0 holds an activity and the selected index.
 */
class DialogClickListener : DialogInterface.OnClickListener {
    val type: Int
    val activity: MainActivity
    /**
     * This is a shared mutable holder that is read only when a click arrives, so a change made
     * after construction is the value that gets applied.
     */
    val selected: Ref.IntRef

    constructor(activity: MainActivity, selected: Ref.IntRef) {
        type = 0
        this.activity = activity
        this.selected = selected
    }

    /**
     * The which argument is ignored. The applied value comes from selected, not from the button
     * that was pressed.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                (activity.application as App).applySelection(selected.element)
                dialog?.dismiss()
            }
        }

    }
}
