/*
 * Restricts MotionLayout touch handling to gestures that reach the container_view child; other
 * touches are reported as unhandled. While touchActive is false, onTouchEvent tests each event
 * against that child's hit rectangle. Once an event lands inside, touchActive stays set and events
 * go to MotionLayout. Lifting, cancelling or a completed transition clears it.
 */
package com.midatra.tv.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.midatra.tv.R

class SingleViewTouchableMotionLayout(context: Context, attrs: AttributeSet?) :
    MotionLayout(context, attrs) {

    /**
     * Lazy, so the lookup runs on first touch, after inflation has added the children, and only
     * once.
     */
    private val viewToDetectTouch by lazy {
        findViewById<View>(R.id.container_view)
    }
    /**
     * Reused buffer that getHitRect fills with the child's bounds in its parent's coordinates,
     * which match event.x/y when that parent is this layout.
     */
    private val hitRect = Rect()
    private var touchActive = false

    init {
        setTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {

            }

            // Clears the latch so the next gesture must reach the child again.
            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                touchActive = false
            }

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?, triggerId: Int, positive: Boolean,
                progress: Float
            ) {
            }

            override fun onTransitionChange(
                motionLayout: MotionLayout?, startId: Int, endId: Int,
                progress: Float
            ) {

            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Return to the initial state.
        val eventAction = event.actionMasked
        // Gesture end: clear the latch but still forward the event so MotionLayout sees the
        // gesture finish.
        if (eventAction == MotionEvent.ACTION_UP
            || eventAction == MotionEvent.ACTION_CANCEL
        ) {
            touchActive = false
            return super.onTouchEvent(event)
        }

        if (!touchActive) {
            viewToDetectTouch.getHitRect(hitRect)

            // Example: child rect (0,100)-(400,500) and a touch at (50,120) set the latch, while
            // (50,90) leaves it false.
            touchActive = hitRect.contains(event.x.toInt(), event.y.toInt())
        }

        // When touchActive is false, super is skipped and false is returned, so the layout ignores
        // the event.
        return touchActive && super.onTouchEvent(event)
    }
}
