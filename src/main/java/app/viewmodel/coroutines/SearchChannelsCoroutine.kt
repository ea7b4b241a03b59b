/*
 * Runs a repository channel search for the query and passes the list, wrapped by getResult, to
 * onResult.
 */
package app.viewmodel.coroutines

import app.ads.getResult
import com.midatra.tv.models.Channel
import com.midatra.tv.viewmodels.ViewModelHome
import paging.LoadResult

suspend fun ViewModelHome.searchChannels(query: String, onResult: (LoadResult<List<Channel>>) -> Unit) {
    onResult(
        getResult(
            context = repository.context,
            action = { repository.search(query) }
        )
    )
}
