package app.fragments

import app.listeners.ChannelPagingAdapter

class SeriesRetryHeaderLambda(private val adapter: ChannelPagingAdapter) : () -> Unit {
    override fun invoke() {
        // Retries the failed page load of the adapter.
        adapter.retry()
    }
}
