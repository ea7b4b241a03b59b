package app.ads

import v.x_2

class PlayerListener(
    private val onReady: () -> Unit,
    private val listener: (x_2) -> Unit
) : x_2.i_2 {

    /**
     * onReady runs on every d call, whatever its arguments.
     */
    override fun d(p0: x_2, reason: Int, playbackState: Int, playWhenReady: Float) {
        onReady()
    }

    override fun a(p0: x_2, newPosition: Int, oldPosition: Int) {}
    override fun c(p0: x_2, v: Int, audioDeviceId: Boolean, volume: Float) {}
    /**
     * Passes p0 on and drops index.
     */
    override fun b(p0: x_2, index: Int) {
        listener(p0)
    }
}
