package di;

import components.ComponentMarker;

/**
 * AppComponent extends this, so the root component also serves as AppInjector.
 */
public abstract class ActivityRetainedBase implements AppInjector, dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.g_2.a_2, ComponentMarker {
}
