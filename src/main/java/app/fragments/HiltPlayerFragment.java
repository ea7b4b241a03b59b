/*
 * Base fragment that gives PlayerFragment Hilt injection. On attach it creates a context wrapper
 * tied to the fragment's component, then injects once by casting the lazily built component to
 * PlayerInjector. getContext, the inflater and the default ViewModel factory pass through Hilt, so
 * views and ViewModels share the component that was used for injection.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class HiltPlayerFragment extends androidx.fragment.app.Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Built lazily and kept for the instance's lifetime, including after detach.
   */
  public ContextWrapper contextWrapper;

  /**
   * Makes injection happen once, even if attach is repeated or both overloads run.
   */
  public boolean injected;

  /**
   * Volatile to publish the manager safely from the double-checked block in generatedComponent.
   */
  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A wrapper from an earlier attach must belong to this activity; a different activity throws
    // IllegalStateException.
    dagger.hilt.internal.Preconditions.checkState((contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity), "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initContextWrapper();
        injectFragment();
    }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectFragment();
    }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // The outer test skips locking after creation, and the inner test under componentLock keeps a
    // single manager.
    if (componentManager == null) {
        synchronized (componentLock) {
          if (componentManager == null) {
            componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
          }
        }
      }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before any attach this returns null. Afterwards the wrapper is created if needed and kept,
    // even past detach.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  public final void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  public void injectFragment() {
    // The flag is set before injecting, so re-entry is ignored. This object must be a
    // PlayerFragment for the cast to succeed.
    if (!injected) {
      injected = true;
      ((PlayerInjector) generatedComponent()).injectPlayer((PlayerFragment) this);
    }
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The factory that super supplies is given to DefaultViewModelFactories, which returns the
    // factory that is actually used.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * This is the only constructor, so every subclass must pass a layout resource id.
   */
  public HiltPlayerFragment(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
        injected = false;
  }
}
