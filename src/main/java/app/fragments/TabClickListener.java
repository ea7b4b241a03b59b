/*
 * Click listener for HomeFragment tabs that maps its index to a string resource and navigates to a
 * ListDirections destination carrying the resolved string.
 */
package app.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.midatra.tv.R;
import com.midatra.tv.fragments.HomeFragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

public final class TabClickListener implements View.OnClickListener {

    /**
     * 0 selects series, 1 selects categories, and any other value, for example 2 or -1, falls
     * through to movies.
     */
    public final int index;
    public final HomeFragment fragment;

    public TabClickListener(HomeFragment homeFragment, int index) {
        this.index = index;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                Fragment fragment = this.fragment;
                View view2 = fragment.getView();
                // A fragment whose view is not yet created or already destroyed has no view to
                // find a NavController from, so the click is ignored.
                if (view2 != null) {
                    NavController controller = Navigation.findNavController(view2);
                    String string = fragment.getResources().getString(
                            R.string.series
                    );
                    // The string is resolved from resources at click time, so the argument follows
                    // the current locale.
                    controller.navigate(new ListDirections(string));
                    break;
                }
                break;
            case 1:
                Fragment fragment2 = this.fragment;
                View view3 = fragment2.getView();
                if (view3 != null) {
                    NavController controller2 = Navigation.findNavController(view3);
                    String string2 = fragment2.getResources().getString(
                            R.string.categories
                    );
                    controller2.navigate(new ListDirections(string2));
                    break;
                }
                break;
            // This is a default branch rather than a case 2, so unexpected indices still navigate
            // somewhere.
            default:
                Fragment fragment3 = this.fragment;
                View view4 = fragment3.getView();
                if (view4 != null) {
                    NavController controller3 = Navigation.findNavController(view4);
                    String string3 = fragment3.getResources().getString(
                            R.string.movies
                    );
                    controller3.navigate(new ListDirections(string3));
                    break;
                }
                break;
        }
    }
}
