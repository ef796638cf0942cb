/*
 * Holds a screen's node list in a MutableStateFlow that starts as null, meaning no list yet, as
 * opposed to an empty list; callers read and write the flow through getNodeData, and the class
 * never fills it.
 */
package com.bratanex.nat.viewmodel;

import kotlinx.coroutines.flow.StateFlowKt;

public final class NodeListViewModel extends androidx.lifecycle.ViewModel {
    @org.jetbrains.annotations.NotNull()
    private final kotlinx.coroutines.flow.MutableStateFlow<java.util.ArrayList<com.obrovan.model.NodeItemData>> nodeData = StateFlowKt.MutableStateFlow(null);
    
    public NodeListViewModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final kotlinx.coroutines.flow.MutableStateFlow<java.util.ArrayList<com.obrovan.model.NodeItemData>> getNodeData() {
        return nodeData;
    }
}
