/*
 * Wraps a channel paging adapter as a no-argument callback that refreshes it.
 */
package app.fragments

import app.listeners.ChannelPagingAdapter

class ChannelsFragmentRefreshLambda(private val target: ChannelPagingAdapter) : () -> Unit {
    override fun invoke() {
        target.refresh()
    }
}
