/*
 * Switches the player to the given season slug, passing 1 to switchVideo.
 */
package app.fragments

class SectionLoadLambda(private val fragment: PlayerFragment) : (String) -> Unit {
    override fun invoke(seasonSlug: String) = fragment.switchVideo(seasonSlug, 1)
}
