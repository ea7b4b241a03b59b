/*
 * Gesture listener that reports every single tap-up as handled by always returning true.
 */
package app.fragments

import android.view.GestureDetector
import android.view.MotionEvent

class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }
}
