/*
 * Holds connection screen state that survives configuration changes: the chosen node, a progress
 * value, a timer value and the connection state shown in the UI, each in a MutableStateFlow. The
 * getters hand out the mutable flows themselves, so holders both collect and write them, and this
 * class never updates them on its own. previousConnectState and connectStartTimeMs are plain
 * fields, so changing them notifies no collector.
 */
package com.bratanex.nat.viewmodel;

import kotlinx.coroutines.flow.StateFlowKt;

public final class MainViewModel extends androidx.lifecycle.ViewModel {
    @org.jetbrains.annotations.NotNull()
    private final kotlinx.coroutines.flow.MutableStateFlow<com.obrovan.model.NodeItemData> nodeData = StateFlowKt.MutableStateFlow(null);
    @org.jetbrains.annotations.NotNull()
    private final kotlinx.coroutines.flow.MutableStateFlow<java.lang.Integer> progress = StateFlowKt.MutableStateFlow(0);
    @org.jetbrains.annotations.NotNull()
    private final kotlinx.coroutines.flow.MutableStateFlow<java.lang.Long> timerFlow = StateFlowKt.MutableStateFlow(0L);
    @org.jetbrains.annotations.NotNull()
    private com.obrovan.model.ConnectState previousConnectState = com.obrovan.model.ConnectState.DISCONNECT;
    /**
     * Stays 0 until set; nothing in this class reads or derives from it.
     */
    private long connectStartTimeMs = 0L;
    @org.jetbrains.annotations.NotNull()
    private final kotlinx.coroutines.flow.MutableStateFlow<com.obrovan.model.ConnectState> uiConnectStateFlow = StateFlowKt.MutableStateFlow(com.obrovan.model.ConnectState.DISCONNECT);
    
    @javax.inject.Inject()
    public MainViewModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final kotlinx.coroutines.flow.MutableStateFlow<com.obrovan.model.NodeItemData> getNodeData() {
        return nodeData;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final kotlinx.coroutines.flow.MutableStateFlow<java.lang.Integer> getProgress() {
        return progress;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final kotlinx.coroutines.flow.MutableStateFlow<java.lang.Long> getTimerFlow() {
        return timerFlow;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.obrovan.model.ConnectState getPreviousConnectState() {
        return previousConnectState;
    }
    
    public final void setPreviousConnectState(@org.jetbrains.annotations.NotNull()
    com.obrovan.model.ConnectState previousConnectState) {
        this.previousConnectState = previousConnectState;
    }
    
    public final long getConnectStartTimeMs() {
        return connectStartTimeMs;
    }
    
    public final void setConnectStartTimeMs(long connectStartTimeMs) {
        this.connectStartTimeMs = connectStartTimeMs;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final kotlinx.coroutines.flow.MutableStateFlow<com.obrovan.model.ConnectState> getUiConnectStateFlow() {
        return uiConnectStateFlow;
    }
    
    @java.lang.Override()
    public void onCleared() {
        super.onCleared();
    }
}
