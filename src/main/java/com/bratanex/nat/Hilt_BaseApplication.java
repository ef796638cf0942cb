/*
 * Hilt's generated base of the application, written here by hand: it holds the singleton component
 * that Hilt builds for the root HiltRoot beside it.
 */
package com.bratanex.nat;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_BaseApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * The manager builds the component on first request, not at construction, so the application
     * handed to ApplicationContextModule is already fully constructed.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(() ->
            DaggerHiltRoot_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(this))
                    .build());

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }
}
