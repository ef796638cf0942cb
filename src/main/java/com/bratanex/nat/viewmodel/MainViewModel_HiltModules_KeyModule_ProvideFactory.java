/*
 * Exposes the KeyModule provide binding as a Provider: get delegates to the static provide, which
 * calls KeyModule.provide and throws instead of returning null, while create returns one shared
 * instance from InstanceHolder.
 */
package com.bratanex.nat.viewmodel;

public final class MainViewModel_HiltModules_KeyModule_ProvideFactory implements javax.inject.Provider<java.lang.String> {
    
    public MainViewModel_HiltModules_KeyModule_ProvideFactory() {
        super();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String get() {
        return provide();
    }
    
    public static com.bratanex.nat.viewmodel.MainViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }
    
    public static java.lang.String provide() {
        java.lang.String key = MainViewModel_HiltModules.KeyModule.provide();
        // Enforces the non-null contract of the @Provides method where the value is read, failing
        // with a message instead of passing null on to the graph.
        if (key == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return key;
    }
    
    public static final class InstanceHolder {
        /**
         * The holder makes the instance lazy: it is built the first time create runs.
         */
        private static final MainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainViewModel_HiltModules_KeyModule_ProvideFactory();
        
        private InstanceHolder() {
            super();
        }
    }
}
