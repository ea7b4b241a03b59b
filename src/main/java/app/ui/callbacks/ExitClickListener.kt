/*
 * Dialog button listener that closes the given activity, whichever button calls it.
 */
package app.ui.callbacks

import android.app.Activity
import android.content.DialogInterface

class ExitClickListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The detected-app dialog cannot be cancelled; this button leaves the app.
        activity.finish();
    }
}
