/*
 * Types the root component as the App injector and the entry point for retained and service
 * component builders.
 */
package di;

import dagger.hilt.internal.GeneratedComponent;

public abstract class AppComponentBase implements AppInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
