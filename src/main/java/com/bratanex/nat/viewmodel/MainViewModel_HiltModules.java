package com.bratanex.nat.viewmodel;

/**
 * Hilt wiring that binds MainViewModel as a ViewModel and marks it as a Hilt view model.
 */
public final class MainViewModel_HiltModules {
    
    private MainViewModel_HiltModules() {
        super();
    }
    
    @dagger.Module()
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
    public abstract static class BindsModule {
        
        @dagger.Binds()
        @dagger.multibindings.IntoMap()
        @dagger.multibindings.LazyClassKey(com.bratanex.nat.viewmodel.MainViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap()
        @org.jetbrains.annotations.NotNull()
        public abstract androidx.lifecycle.ViewModel binds(@org.jetbrains.annotations.NotNull()
        com.bratanex.nat.viewmodel.MainViewModel vm);
        
        private BindsModule() {
            super();
        }
    }
    
    @dagger.Module()
    @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
    public static final class KeyModule {
        
        @dagger.Provides()
        @dagger.multibindings.IntoMap()
        @dagger.multibindings.LazyClassKey(com.bratanex.nat.viewmodel.MainViewModel.class)
        @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet()
        public static boolean provide() {
            // The map key is MainViewModel's class itself, so a rename or move carries it along.
            return true;
        }
        
        private KeyModule() {
            super();
        }
    }
}
