/*
 * Injection hook that HiltHomeFragment calls once to fill a HomeFragment.
 */
package app.fragments;

import com.midatra.tv.fragments.HomeFragment;

public interface HomeInjector{
  void injectHome(HomeFragment fragment);
}
