/*
 * Reports the music stream's current volume to volumeListener whenever the observed content
 * changes, running on the given Handler's thread if one is supplied.
 */
package app.ads

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

class VolumeObserver(
    private var context: Context?,
    handler: Handler?,
    private val volumeListener: (Int) -> Unit
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)

        // context must be non-null by the time a change arrives.
        val audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        volumeListener(currentVolume)
    }
}
