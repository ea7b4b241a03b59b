package app.fragments

class PlayerSlugLambda(private val playerFragment: PlayerFragment) : (String) -> Unit {
    override fun invoke(slug: String) {
        playerFragment.apply {
            // Switches to the given slug with the type always fixed at 0 (a channel).
            switchVideo(slug, 0)
        }
    }
}
