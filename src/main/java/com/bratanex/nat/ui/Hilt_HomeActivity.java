package com.bratanex.nat.ui;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import unnamed.ActivityBase;
import unnamed.ActivityComponentHolder;
import unnamed.ComponentManagerProvider;
import unnamed.ContextAvailableListener;
import unnamed.EntryPointAccessor;
import unnamed.KeyedViewModelFactory;
import unnamed.ViewModelFactoryDelegate;

/**
 * Base class of {@link HomeActivity} that injects it once a context is available.
 */
public abstract class Hilt_HomeActivity extends ActivityBase implements ComponentManagerProvider {
  /**
   * Volatile so the unlocked first check in lazyComponentManager sees a fully built holder.
   */
  private volatile ActivityComponentHolder componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so a second context-available callback does not inject twice.
   */
  private boolean injected = false;

  public Hilt_HomeActivity() {
    // Registers in the constructor so injection runs when a context becomes available, before
    // subclass code uses injected members.
    _initHiltInternal();
  }

  public Hilt_HomeActivity(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new ContextAvailableListener() {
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

  public ComponentManagerProvider componentManager() {
    return lazyComponentManager();
  }

  public ActivityComponentHolder createComponentManager() {
    return new ActivityComponentHolder(this);
  }

  /**
   * Double-checked locking: createComponentManager runs at most once per activity even under
   * concurrent calls.
   */
  public final ActivityComponentHolder lazyComponentManager() {
    if (componentManager == null) {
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
      // The cast requires the generated component to implement HomeActivity_GeneratedInjector.
      HomeActivity_GeneratedInjector injector = (HomeActivity_GeneratedInjector) generatedComponent();
      // The cast requires the concrete class to be HomeActivity.
      injector.injectHomeActivity((HomeActivity) this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is kept and handed to KeyedViewModelFactory for use alongside the keyed
    // component builder.
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    ViewModelFactoryDelegate.FactorySource factorySource =
        ((ViewModelFactoryDelegate.ActivityEntry) EntryPointAccessor.get(
            ViewModelFactoryDelegate.ActivityEntry.class, this)).getFactorySource();
    Objects.requireNonNull(defaultFactory);
    return new KeyedViewModelFactory(
        factorySource.keys, defaultFactory, factorySource.componentBuilder);
  }
}
