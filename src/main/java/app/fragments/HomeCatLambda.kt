/*
 * Uses the same position-to-title lookup as HomeCatClickLambda but navigates from home to the
 * channels screen.
 */
package app.fragments

import androidx.navigation.findNavController
import com.midatra.tv.fragments.HomeFragment
import com.midatra.tv.models.Cat

class HomeCatLambda(private val fragment: HomeFragment, private val cats: List<Cat>) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Skipped when the fragment has no view.
        fragment.view?.let {
            val action = ActionHomeFragmentToChannelsFragment(cats[position].title)
            it.findNavController().navigate(action)
        }
    }
}
