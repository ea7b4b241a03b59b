/*
 * Combines, for the activity component, the injector interfaces for MainActivity and Splash with
 * the Hilt entry points for view-model factories and fragment component builders.
 */
package di;

import activities.MainActivityInjector;
import activities.SplashInjector;

import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ActivityBase implements MainActivityInjector, SplashInjector, DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, dagger.hilt.android.components.ActivityComponent {
}
