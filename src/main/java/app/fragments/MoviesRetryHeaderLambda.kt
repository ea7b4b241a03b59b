/*
 * A retry action for paged lists: invoking it makes the given adapter repeat its failed load, and
 * the aliases reuse this one class.
 */
package app.fragments

import app.listeners.ChannelPagingAdapter

class MoviesRetryHeaderLambda(private val adapter: ChannelPagingAdapter) : () -> Unit {
    override fun invoke() {
        // Retries the failed page load of the adapter.
        adapter.retry()
    }
}

// The footer and the series list's header and footer retry the same way.
typealias MoviesRetryFooterLambda = MoviesRetryHeaderLambda
typealias SeriesRetryHeaderLambda = MoviesRetryHeaderLambda
typealias SeriesRetryFooterLambda = MoviesRetryHeaderLambda
