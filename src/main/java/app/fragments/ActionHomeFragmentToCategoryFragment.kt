/*
 * Navigation action from home to the movie category screen, carrying the category as its argument.
 */
package app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.midatra.tv.R

/**
 * Home's movies row → MoviesFragment of that category.
 */
data class ActionHomeFragmentToCategoryFragment(
    val cat: String
) : NavDirections {
    /**
     * This id must match an action in the navigation graph, or navigating with it fails.
     */
    override val actionId = R.id.action_homeFragment_to_categoryFragment
    /**
     * A new Bundle is built each time this property is read.
     */
    override val arguments: Bundle
        get() {
            // The key "cat" must match what the destination's Args.fromBundle reads.
            val result = Bundle()
            result.putString("cat", this.cat)
            return result
        }
}
