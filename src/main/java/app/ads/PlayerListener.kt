package app.ads

import androidx.constraintlayout.motion.widget.MotionLayout

class PlayerListener(
    private val onReady: () -> Unit,
    private val listener: (MotionLayout) -> Unit
) : MotionLayout.TransitionListener {

    /**
     * onReady runs on every transition change, whatever its arguments.
     */
    override fun onTransitionChange(p0: MotionLayout, reason: Int, playbackState: Int, playWhenReady: Float) {
        onReady()
    }

    override fun onTransitionStarted(p0: MotionLayout, newPosition: Int, oldPosition: Int) {}
    override fun onTransitionTrigger(p0: MotionLayout, v: Int, audioDeviceId: Boolean, volume: Float) {}
    /**
     * Passes p0 on and drops index.
     */
    override fun onTransitionCompleted(p0: MotionLayout, index: Int) {
        listener(p0)
    }
}
