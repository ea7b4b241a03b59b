/*
 * A no-argument function object that retries a failed load through the episodes fragment's
 * adapter.
 */
package com.midatra.tv.fragments

class EpisodesRetryAction(
    val fragment: EpisodesFragment
) : () -> Unit {
    override fun invoke() {
        // Throws NullPointerException if the fragment's adapter is unset when this is invoked.
        fragment.adapter!!.retry()
    }
}
