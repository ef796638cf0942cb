/*
 * Keeps the package list in a MutableStateFlow shared with callers; null means nothing set yet,
 * unlike an empty list, and the view model never fills the flow itself.
 */
package com.bratanex.nat.viewmodel;

import kotlinx.coroutines.flow.StateFlowKt;

public final class PackageListViewModel extends androidx.lifecycle.ViewModel {
    @org.jetbrains.annotations.NotNull()
    private final kotlinx.coroutines.flow.MutableStateFlow<java.util.List<com.obrovan.model.packages.Package>> packageList = StateFlowKt.MutableStateFlow(null);
    
    public PackageListViewModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final kotlinx.coroutines.flow.MutableStateFlow<java.util.List<com.obrovan.model.packages.Package>> getPackageList() {
        return packageList;
    }
}
