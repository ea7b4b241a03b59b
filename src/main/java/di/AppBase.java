/*
 * Lazily builds the root AppComponent through an ApplicationComponentManager and injects the App
 * in onCreate, before the platform's own onCreate work runs.
 */
package di;

import android.app.Application;

import com.midatra.tv.App;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class AppBase extends Application implements GeneratedComponentManagerHolder {
    /**
     * The supplier runs when the manager first needs a component and hands this application to the
     * context module.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new AppComponent(new ApplicationContextModule(AppBase.this));
        }
    });

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    /**
     * The casts need AppComponent to implement AppInjector and this object to be an App.
     */
    @Override
    public void onCreate() {
        ((AppInjector) this.componentManager.generatedComponent()).inject((App) this);
        super.onCreate();
    }
}
