/*
 * Injection hook that HiltMoviesFragment calls once to fill a MoviesFragment.
 */
package app.fragments;

import com.midatra.tv.fragments.MoviesFragment;

public interface MoviesInjector {
  void injectMovies(MoviesFragment fragment);
}
