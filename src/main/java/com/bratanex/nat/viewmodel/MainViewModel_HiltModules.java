package com.bratanex.nat.viewmodel;

/**
 * Hilt wiring that binds MainViewModel as a ViewModel and gives it a string key.
 */
public final class MainViewModel_HiltModules {
    
    private MainViewModel_HiltModules() {
        super();
    }
    
    public abstract static class BindsModule {
        
        @org.jetbrains.annotations.NotNull()
        public abstract androidx.lifecycle.ViewModel binds(@org.jetbrains.annotations.NotNull()
        com.bratanex.nat.viewmodel.MainViewModel vm);
        
        private BindsModule() {
            super();
        }
    }
    
    public static final class KeyModule {
        
        @org.jetbrains.annotations.NotNull()
        public static java.lang.String provide() {
            // This key is the fully qualified class name of MainViewModel. If that class is
            // renamed or moved, this string must change too.
            return "com.bratanex.nat.viewmodel.MainViewModel";
        }
        
        private KeyModule() {
            super();
        }
    }
}
