/*
 * Injection hook that HiltPlayerFragment calls once to fill a PlayerFragment.
 */
package app.fragments;

public interface PlayerInjector   {
  void injectPlayer(PlayerFragment fragment);
}
