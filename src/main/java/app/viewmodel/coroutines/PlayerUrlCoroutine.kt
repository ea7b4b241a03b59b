/*
 * Resolves the final playback URL from a URL and token via the repository and passes the wrapped
 * result to onResult.
 */
package app.viewmodel.coroutines

import app.ads.getResult
import com.midatra.tv.viewmodels.ViewModelPlayer
import paging.LoadResult

suspend fun ViewModelPlayer.getPlayerUrl(url: String, token: String, onResult: (LoadResult<String>) -> Unit) {
    onResult(
        getResult(
            context = repository.context,
            action = { repository.getFinalUrl(url, token) }
        )
    )
}
