/*
 * Parsed list of playable stream sources, each holding only its address.
 */
package app.fragments

/**
 * A list of playable sources; handlePlaybackResponse plays the last one's src.
 */
data class PlaybackSources(
    val sources: List<Source>
) {
    data class Source(
        val src: String
    )
}
