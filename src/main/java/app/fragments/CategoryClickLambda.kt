/*
 * Navigates to the category at the clicked index and passes its title. Nothing happens while the
 * fragment has no view.
 */
package app.fragments

import androidx.navigation.findNavController
import com.midatra.tv.fragments.HomeFragment
import com.midatra.tv.models.Cat

class CategoryClickLambda(private val fragment: HomeFragment, private val categories: List<Cat>) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.view?.findNavController()
            ?.navigate(CategoryDirection(categories[index].title))
    }
}
