/*
 * Base for a plain fragment that receives its dependency component on attach. Attaching builds a
 * context wrapper once. inject() then pulls the component from a FragmentComponentManager created
 * on first use and injects the ServersFragment subclass a single time. getContext and
 * onGetLayoutInflater expose that wrapper, and onAttach(Activity) insists that any repeat attach
 * uses the same activity.
 */
package com.bratanex.nat.ui.fragments.home.fragments.servers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;


import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ServersFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Built from the base context on first attach and kept afterwards; getContext and the Activity
     * check both read it.
     */
    private ContextWrapper componentContext;
    /**
     * volatile pairs with the lock in lazyComponentManager so the manager is created at most once
     * and seen fully built.
     */
    private volatile FragmentComponentManager componentManager;
    private boolean disableGetContextFix;
    private final Object componentManagerLock = new Object();
    /**
     * Stops the second onAttach overload from injecting again on the same attach.
     */
    private boolean injected = false;

    public Hilt_ServersFragment() {
    }

    public Hilt_ServersFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        // A non-null wrapper is never replaced, so the fix flag reflects the context seen at that
        // first call.
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public FragmentComponentManager componentManager() {
        return lazyComponentManager();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override // GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return lazyComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null for a detached fragment while the fix is active; when disabled, the old
        // wrapper is returned instead.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles injected view models and delegates the rest to the base factory
        // passed here.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag is set before the call so a re-entrant inject is skipped; this must be a
        // ServersFragment for the cast to hold.
        if (!injected) {
            injected = true;
            ((ServersFragment_GeneratedInjector) generatedComponent()).injectServersFragment((ServersFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The base attach must finish first so initializeComponentContext sees a non-null base
        // context.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses the component wrapper as its context, so inflated views can look up the
        // fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager lazyComponentManager() {
        // Fast path without locking once the manager exists; the re-check inside the lock covers
        // two threads arriving together.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Unwrap the stored context down to its activity; it must be the one being attached to
        Context context = this.componentContext;
        boolean sameActivity;
        if (context != null) {
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Example: stored wrapper over activity A unwraps to A; a second attach to A passes,
            // one to activity B fails below.
            sameActivity = context == activity;
        } else {
            sameActivity = true;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
