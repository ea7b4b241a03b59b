/*
 * Marks the service component as the PushService injector and as a Hilt service component.
 */
package di;

import ads.PushServiceInjector;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponentBase implements PushServiceInjector, GeneratedComponent, dagger.hilt.android.components.ServiceComponent {
}
