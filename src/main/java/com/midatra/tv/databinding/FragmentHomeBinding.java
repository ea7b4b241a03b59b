/*
 * Holds the views of fragment_home, passed in already looked up. There is no inflate or bind, and
 * there is no id check or lookup here, so every reference must be found before construction. The
 * fields cover the scroller, the trending pager and four lists for categories, movies, series and
 * trending. They also hold three view-all buttons, an ad container and plain divider views.
 */
package com.midatra.tv.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.erkutaras.statelayout.StateLayout;

/** View binding of layout fragment_home, in the shape of a generated one; HomeFragment builds it. */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * rootView and stateLayout are separate constructor arguments, so unlike FragmentChannelsBinding
   * they need not be the same object.
   */
  @NonNull private final StateLayout rootView;
  @NonNull public final LinearLayout adHome;
  @NonNull public final NestedScrollView contentScrollerHome;
  /**
   * Typed only as View, so any view is accepted.
   */
  @NonNull public final View devider1;
  @NonNull public final View devider2;
  @NonNull public final View devider3;
  @NonNull public final LinearLayout linearLayout;
  @NonNull public final LinearLayout linearLayout2;
  @NonNull public final LinearLayout linearLayout3;
  @NonNull public final RecyclerView recyclerCats;
  @NonNull public final RecyclerView recyclerMovies;
  @NonNull public final RecyclerView recyclerSeries;
  @NonNull public final RecyclerView recyclerTrending;
  @NonNull public final StateLayout stateLayout;
  @NonNull public final TextView titleTrending;
  @NonNull public final View view;
  @NonNull public final ImageButton viewAllCats;
  @NonNull public final ImageButton viewAllMovies;
  @NonNull public final ImageButton viewAllSeries;
  /**
   * The pager at the head of the home content, next to the trending list.
   */
  @NonNull public final ViewPager2 viewPagerHome;

  /**
   * Arguments map to fields by position. Several share a type: four Views, four LinearLayouts,
   * four RecyclerViews and three ImageButtons. Swapping two of the same type still compiles and
   * silently binds the wrong view.
   */
  public FragmentHomeBinding(@NonNull StateLayout rootView, @NonNull LinearLayout adHome,
      @NonNull NestedScrollView contentScrollerHome, @NonNull View devider1, @NonNull View devider2,
      @NonNull View devider3, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout3, @NonNull RecyclerView recyclerCats,
      @NonNull RecyclerView recyclerMovies, @NonNull RecyclerView recyclerSeries,
      @NonNull RecyclerView recyclerTrending, @NonNull StateLayout stateLayout,
      @NonNull TextView titleTrending, @NonNull View view, @NonNull ImageButton viewAllCats,
      @NonNull ImageButton viewAllMovies, @NonNull ImageButton viewAllSeries,
      @NonNull ViewPager2 viewPagerHome) {
    this.rootView = rootView;
    this.adHome = adHome;
    this.contentScrollerHome = contentScrollerHome;
    this.devider1 = devider1;
    this.devider2 = devider2;
    this.devider3 = devider3;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.recyclerCats = recyclerCats;
    this.recyclerMovies = recyclerMovies;
    this.recyclerSeries = recyclerSeries;
    this.recyclerTrending = recyclerTrending;
    this.stateLayout = stateLayout;
    this.titleTrending = titleTrending;
    this.view = view;
    this.viewAllCats = viewAllCats;
    this.viewAllMovies = viewAllMovies;
    this.viewAllSeries = viewAllSeries;
    this.viewPagerHome = viewPagerHome;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    // Returns rootView, which is what the fragment uses as its content view, not stateLayout.
    return rootView;
  }
}
