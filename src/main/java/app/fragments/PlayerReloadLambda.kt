/*
 * Reloads the player's current item; onPlayer makes it Retry's action when loading fails.
 */
package app.fragments

class PlayerReloadLambda(private val playerFragment: PlayerFragment) : () -> Unit {
    override fun invoke() {
        playerFragment.apply {
            // Delegates entirely to the view model's reload.
            viewModel.getData()
        }
    }
}
