package di;

import ads.PushServiceInjector;

import components.ComponentMarker;

/**
 * ServiceComponent extends this to carry the push service injector.
 */
public abstract class ServiceComponentBase implements PushServiceInjector, ComponentMarker {
}
