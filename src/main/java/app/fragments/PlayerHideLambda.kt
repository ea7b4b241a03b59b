/*
 * Puts the player into its collapsed look by disabling the seek bar, turning off the player
 * controller and hiding the progress bar.
 */
package app.fragments

import app.databinding.PlayerBinding
import android.view.View

class PlayerHideLambda(
    private val fragment: PlayerFragment,
    private val binding: PlayerBinding
) : (() -> Unit) {

    override fun invoke() {
        fragment.playerBinding.seekBar.isEnabled = false
        binding.playerView.useController = false
        fragment.playerBinding.pbPlayer.visibility = View.GONE
    }

}
