/*
 * Adapts MotionLayout transition callbacks to two lambdas, so callers can react to progress and
 * completion without implementing the whole listener interface.
 */
package app.ads

import androidx.constraintlayout.motion.widget.MotionLayout

class PlayerListener(
    private val onChange: () -> Unit,
    private val onCompleted: (MotionLayout) -> Unit
) : MotionLayout.TransitionListener {

    /**
     * onChange runs on every transition change, whatever its arguments.
     */
    override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {
        onChange()
    }

    /**
     * Start and trigger callbacks are empty, so neither lambda fires when a transition begins or
     * hits a trigger.
     */
    override fun onTransitionStarted(motionLayout: MotionLayout, startId: Int, endId: Int) {}
    override fun onTransitionTrigger(motionLayout: MotionLayout, triggerId: Int, positive: Boolean, progress: Float) {}
    /**
     * Passes motionLayout on and drops currentId.
     */
    override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
        onCompleted(motionLayout)
    }
}
