/*
 * Collects, for fragment components, the injector interfaces for the Cats, Channels, Home, Movies,
 * Player and Series fragments and the Hilt fragment entry point.
 */
package di;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import app.fragments.CatsInjector;
import app.fragments.ChannelsInjector;
import app.fragments.HomeInjector;
import app.fragments.MoviesInjector;
import app.fragments.PlayerInjector;
import app.fragments.SeriesInjector;

public abstract class FragmentBase implements CatsInjector, ChannelsInjector, HomeInjector, MoviesInjector, PlayerInjector, SeriesInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent,
        dagger.hilt.android.components.FragmentComponent {
}
