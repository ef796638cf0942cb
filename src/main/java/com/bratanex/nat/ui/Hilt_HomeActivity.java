/*
 * Gives HomeActivity a lazily created activity component and injects it once. The constructor
 * registers a listener that calls inject when the activity gets its context. inject fetches the
 * component through lazyComponentManager and hands the activity to the injector interface. The
 * default view model factory is also routed through Hilt.
 */
package com.bratanex.nat.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base class of {@link HomeActivity} that injects it once a context is available.
 */
public abstract class Hilt_HomeActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Created on first use; volatile so that a manager built by one thread is seen fully by other
   * threads after the unlocked null check.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so any later inject call, from the listener or elsewhere, does nothing.
   */
  private boolean injected = false;

  public Hilt_HomeActivity() {
    _initHiltInternal();
  }

  public Hilt_HomeActivity(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return lazyComponentManager().generatedComponent();
  }

  public GeneratedComponentManager<?> componentManager() {
    return lazyComponentManager();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager lazyComponentManager() {
    if (componentManager == null) {
      // The second null check under the lock stops two threads that both saw null from creating
      // two managers.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    if (!injected) {
      injected = true;
      HomeActivity_GeneratedInjector injector = (HomeActivity_GeneratedInjector) generatedComponent();
      // The cast requires the concrete activity to be a HomeActivity; otherwise it throws
      // ClassCastException.
      injector.injectHomeActivity((HomeActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is kept for view models Hilt does not know.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
