package di;

import android.app.Application;

import com.midatra.tv.App;

import components.ComponentHolder;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import modules.ContextModule;

public abstract class AppBase extends Application implements ComponentHolder {
    /**
     * The supplier builds an AppComponent with this Application as its context.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return new AppComponent(new ContextModule(AppBase.this));
        }
    });

    @Override
    public final Object getComponent() {
        return this.componentManager.generatedComponent();
    }

    /**
     * Injection runs before super.onCreate; the cast to App throws ClassCastException for any
     * other subclass.
     */
    @Override
    public void onCreate() {
        ((AppInjector) this.componentManager.generatedComponent()).inject((App) this);
        super.onCreate();
    }
}
