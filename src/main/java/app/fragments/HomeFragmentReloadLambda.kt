/*
 * Callback that asks the home fragment's view model to load its data again.
 */
package app.fragments

import com.midatra.tv.fragments.HomeFragment

class HomeFragmentReloadLambda(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            viewModel.getData()
        }
    }
}
