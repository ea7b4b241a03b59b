package di;

import components.ComponentMarker;

import scopes.RetainedComponent;

/**
 * ActivityRetainedComponent extends this to expose its lifecycle and activity builder.
 */
public abstract class ServiceBase implements RetainedComponent, dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3, ComponentMarker {
}
