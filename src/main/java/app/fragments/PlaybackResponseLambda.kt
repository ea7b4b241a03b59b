/*
 * Handles the result of loading a stream address for the player fragment.
 */
package app.fragments

import paging.LoadResult

class PlaybackResponseLambda(private val playerFragment: PlayerFragment) : (LoadResult<String>) -> Unit {
    override fun invoke(loadResult: LoadResult<String>) {
        // On success the loaded value is stored before the player starts, so initialization uses
        // the new link.
        when (loadResult) {
            is LoadResult.Success -> {
                val streamUrl = loadResult.value
                playerFragment.apply {
                    // The loaded value is the stream's full address and replaces the link.
                    viewModel.link = streamUrl
                    initializePlayer()
                }
            }
            else -> {}
        }
        // On failure the player starts with the link it already had; any other result does
        // nothing.
        if (loadResult is LoadResult.Failure) {
            playerFragment.apply {
                initializePlayer()
            }
        }
    }
}
