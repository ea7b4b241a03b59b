/*
 * Opens the given slug through MainActivity with type 0. This throws if the host activity is not a
 * MainActivity.
 */
package app.fragments

import com.midatra.tv.activites.MainActivity
import com.midatra.tv.fragments.HomeFragment

class SectionOpenLambda(private val fragment: HomeFragment) : (String) -> Unit {

    override fun invoke(slug: String) {
        (fragment.requireActivity() as MainActivity).openItem(slug, 0)
    }

}
