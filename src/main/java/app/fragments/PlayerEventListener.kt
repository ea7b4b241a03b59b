/*
 * Forwards ExoPlayer events to the player fragment and keeps its reload and first-load flags, play
 * button icon, spinner and error view matched to playback.
 */
package app.fragments

import androidx.core.view.isVisible
import app.ads.setPlayPauseIcon
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class PlayerEventListener(private val playerFragment: PlayerFragment) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        when (error.errorCode) {
            // Falling behind the live window only re-initializes the player; every other error
            // releases it and shows the error view.
            PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> {
                playerFragment.initializePlayer()
            }
            else -> {
                playerFragment.apply {
                    isReloading = true
                    releasePlayer()
                    // Controls are hidden only when the fragment is not expanded.
                    if (!isExpanded) {
                        binding.controls.hide()
                    }
                    binding.playBtn.setPlayPauseIcon(0)
                    playerBinding.errorView.isVisible = true
                }
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        playerFragment.apply {
            // isFirstLoad stays true in every state other than ready, buffering and ended
            // included.
            isFirstLoad = playbackState != Player.STATE_READY
            playerBinding.pbPlayer.isVisible = playbackState != Player.STATE_READY && isExpanded
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        playerFragment.apply {
            binding.playBtn.setPlayPauseIcon(if (playWhenReady) 1 else 2)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playerFragment.apply {
            // Both this method and onPlaybackStateChanged set the spinner, so whichever fires last
            // decides; it never shows unless the fragment is expanded.
            playerBinding.pbPlayer.isVisible = !isPlaying && isExpanded
        }
    }
}
