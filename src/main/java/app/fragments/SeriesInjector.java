/*
 * Declares a single injection method that takes a SeriesFragment.
 */
package app.fragments;

import com.midatra.tv.fragments.SeriesFragment;

public interface SeriesInjector  {
  void injectSeries(SeriesFragment fragment);
}
