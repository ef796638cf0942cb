/*
 * Dagger factory for MainViewModel: get and newInstance each build a new view model, whose
 * constructor takes no dependencies, while create returns one shared factory kept in
 * InstanceHolder.
 */
package com.bratanex.nat.viewmodel;

public final class MainViewModel_Factory implements dagger.internal.Factory<com.bratanex.nat.viewmodel.MainViewModel> {
    
    public MainViewModel_Factory() {
        super();
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public com.bratanex.nat.viewmodel.MainViewModel get() {
        return newInstance();
    }
    
    public static com.bratanex.nat.viewmodel.MainViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }
    
    public static com.bratanex.nat.viewmodel.MainViewModel newInstance() {
        return new MainViewModel();
    }
    
    public static final class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched, which the JVM does once and under its class
         * initialization lock.
         */
        private static final MainViewModel_Factory INSTANCE = new MainViewModel_Factory();
        
        private InstanceHolder() {
            super();
        }
    }
}
