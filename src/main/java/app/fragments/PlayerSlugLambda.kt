package app.fragments

class PlayerSlugLambda(private val playerFragment: PlayerFragment) : (String) -> Unit {
    override fun invoke(slug: String) {
        playerFragment.apply {
            // Switches to the given slug with position always fixed at 0.
            switchVideo(totalSlug = slug, position = 0)
        }
    }
}
