/*
 * Base fragment that wraps its context in a Hilt fragment context wrapper, creates a
 * FragmentComponentManager lazily, and performs member injection once on attach. Both onAttach
 * overloads build the wrapper before injecting, so getContext and the layout inflater hand out
 * wrapped contexts. The view-model factory is delegated to Hilt's default fragment factory, which
 * wraps the superclass factory.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.midatra.tv.fragments.SeriesFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    public boolean injected;
    public final Object lock;
    public volatile FragmentComponentManager componentManager;

    public InjectableFragment() {
        this.lock = new Object();
        this.injected = false;
    }

    public InjectableFragment(int contentLayoutId) {
        super(contentLayoutId);
        this.lock = new Object();
        this.injected = false;
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no host context and no wrapper yet; once a wrapper
        // exists, it is returned even if the superclass context is gone.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        } else {
            ensureContext();
            return contextWrapper;
        }
    }

    public final void ensureContext() {
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: because the field is volatile, the unlocked first read can skip
        // the lock once the manager exists, and the second check under the lock stops two threads
        // from each creating a manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public void injectOnce() {
        // The flag is set before the call, so a second onAttach through either overload never
        // injects again.
        if (!injected) {
            injected = true;
            ((SeriesInjector) generatedComponent()).injectSeries((SeriesFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A fragment reattached to a different activity would keep a wrapper bound to the old one,
        // so this check fails fast in that case.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater so that views inflated for this fragment see the fragment-scoped
        // context.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
