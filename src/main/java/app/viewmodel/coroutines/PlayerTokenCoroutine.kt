/*
 * Requests a playback token for the channel held in playerState and hands the result to onResult;
 * the repository is called only when that state is a Success.
 */
package app.viewmodel.coroutines

import app.ads.getResult
import com.midatra.tv.models.PlayerChannel
import com.midatra.tv.viewmodels.ViewModelPlayer
import paging.LoadResult

suspend fun ViewModelPlayer.getPlayerToken(onResult: (LoadResult<String>) -> Unit) {
    val state = playerState.value
    // Loading or failed states yield null here.
    val channel: PlayerChannel? = if (state is LoadResult.Success) state.value else null
    if (channel == null) {
        // No channel has been loaded yet
        onResult(LoadResult.Failure(2))
    } else {
        onResult(
            getResult(
                context = repository.context,
                action = { repository.getToken(channel.type, channel.url, channel.body, channel.header) }
            )
        )
    }
}
