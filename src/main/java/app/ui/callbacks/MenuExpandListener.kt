/*
 * Ties a menu item's action view to navigation. Expanding it opens the search screen, and
 * collapsing it pops back past that screen.
 */
package app.ui.callbacks

import android.view.MenuItem
import com.midatra.tv.R
import com.midatra.tv.activites.MainActivity

class MenuExpandListener(
    private val activity: MainActivity,
) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // Passing true as inclusive removes the search destination itself. Returning true lets the
        // collapse go ahead.
        activity.navController.popBackStack(R.id.searchFragment, true);
        return true;
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        activity.navController.navigate(R.id.searchFragment, null, null);
        return true;
    }
}
