/*
 * Declares the call AppBase.onCreate makes on the root component with the App instance.
 */
package di;

import com.midatra.tv.App;

public interface AppInjector {
    void inject(App app);
}
