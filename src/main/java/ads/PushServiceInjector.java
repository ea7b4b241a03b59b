/*
 * Declares the one method that fills in a PushService's dependencies before use.
 */
package ads;

import com.midatra.tv.helpers.PushService;

/**
 * generatedComponent() is cast to this type before injecting a PushService.
 */
public interface PushServiceInjector {
    void injectPushService(PushService pushService);
}
