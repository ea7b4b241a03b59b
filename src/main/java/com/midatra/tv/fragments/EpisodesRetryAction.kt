package com.midatra.tv.fragments

class ReleasePlayerAction(
    val fragment: EpisodesFragment
) : ()-> kotlin.Unit {
    override fun invoke() {
        // Throws NullPointerException if the fragment's adapter is unset when this is invoked.
        val player = fragment.adapter!!
        player.retry()
    }
}
