/*
 * Navigation action from home to the category list, carrying the list's type.
 */
package app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.midatra.tv.R

data class ListDirections(
    val type: String
) : NavDirections {
    /**
     * The same for every instance; only type varies.
     */
    override val actionId = R.id.action_homeFragment_to_catsFragment
    override val arguments: Bundle
        // The key "type" must match what CatsFragmentArgs.fromBundle reads.
        get() = CatsFragmentArgs(type).toBundle()
}
