/*
 * Injection hook that HiltCatsFragment calls once to fill a CatsFragment.
 */
package app.fragments;

import com.midatra.tv.fragments.CatsFragment;

public interface CatsInjector  {
  void injectCats(CatsFragment fragment);
}
