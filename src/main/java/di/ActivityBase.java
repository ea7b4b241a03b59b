package di;

import activities.MainActivityInjector;
import activities.SplashInjector;

import components.ComponentMarker;

import factories.ViewModelFactories;

/**
 * Lets ActivityComponent implement every activity injector and the activity factory entry.
 */
public abstract class ActivityBase implements MainActivityInjector, SplashInjector, ViewModelFactories.ActivityEntry,
        dagger.hilt.android.internal.managers.f_2.a_2, ComponentMarker {
}
