/*
 * Declares the one method that fills in a MainActivity's dependencies.
 */
package activities;

import com.midatra.tv.activites.MainActivity;

/**
 * generatedComponent() is cast to this type before injecting a MainActivity.
 */
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
