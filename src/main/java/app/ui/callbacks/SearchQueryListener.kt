/*
 * Forwards a submitted search, lowercased, to the search fragment shown in the navigation host.
 * Text changes while typing are ignored.
 */
package app.ui.callbacks

import androidx.appcompat.widget.SearchView
import com.midatra.tv.activites.MainActivity
import com.midatra.tv.fragments.SearchFragment

class SearchQueryListener(private val activity: MainActivity) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(query: String?): Boolean {
        return true;
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        if (null != query && query.isNotEmpty()) {
            // Only the first child fragment is checked, and the query is dropped if it is not a
            // SearchFragment. For example, "News" is passed on as "news".
            val list = activity.navHostFragment.childFragmentManager.fragments;
            val fragment = list.getOrNull(0);

            if (fragment != null) {
                if (fragment is SearchFragment) {
                    fragment.search(query.lowercase());
                }
            }
        }
        // Returns true in every case, which tells SearchView the submit was handled.
        return true;
    }
}
