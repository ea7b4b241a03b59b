/*
 * Emits Invalid first, then, after a 300 ms pause, the channel category fetched for cat and
 * wrapped by getResult.
 */
package app.repository

import app.ads.getResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.delay
import paging.LoadResult

class GetChannelsContinuation(
    private val repository: RepositoryMain,
    private val cat: String
) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // Collectors see Invalid before any data arrives.
        collector.emit(LoadResult.Invalid)
        delay(300)
        collector.emit(
            getResult(repository.context) {
                repository.client.getChannelCategory(cat)
            }
        )
    }
}
