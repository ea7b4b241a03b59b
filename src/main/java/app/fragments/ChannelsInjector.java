/*
 * Injection hook that HiltChannelsFragment calls once to fill a ChannelsFragment.
 */
package app.fragments;

import com.midatra.tv.fragments.ChannelsFragment;

public interface ChannelsInjector {
  void injectChannels(ChannelsFragment fragment);
}
