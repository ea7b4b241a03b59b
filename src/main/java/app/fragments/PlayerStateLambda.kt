/*
 * Updates the player's controls to match the MotionLayout state. A null layout counts as not
 * expanded.
 */
package app.fragments

import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.midatra.tv.R
import app.databinding.PlayerBinding

class PlayerStateLambda(
    private val fragment: PlayerFragment,
    private val binding: PlayerBinding
) : ((MotionLayout?) -> Unit) {

    override fun invoke(layout: MotionLayout?) {
        fragment.run {
            // The result is stored on the fragment first because every following line reads it.
            isExpanded = layout?.currentState == R.id.expanded
            playerBinding.seekBar.isEnabled = isExpanded
            binding.playerView.useController = isExpanded
            // The progress bar shows only on the first load while expanded, and the retry layout
            // shows only while reloading and expanded.
            playerBinding.pbPlayer.visibility =
                if (isExpanded && isFirstLoad) View.VISIBLE else View.GONE
            playerBinding.lyRetry.visibility =
                if (isReloading && isExpanded) View.VISIBLE else View.GONE
        }
    }

}
