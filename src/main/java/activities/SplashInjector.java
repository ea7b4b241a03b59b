/*
 * Declares the one method that fills in a Splash's dependencies.
 */
package activities;

import com.midatra.tv.activites.Splash;

/**
 * generatedComponent() is cast to this type before injecting a Splash.
 */
public interface SplashInjector {
    void injectSplash(Splash splash);
}
