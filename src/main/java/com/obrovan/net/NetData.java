/*
 * Wraps every JSON reply in one envelope: Ret maps to code, Data to the typed payload, Status to
 * state and Message to msg.
 */
package com.obrovan.net;

import com.google.gson.annotations.SerializedName;

public final class NetData<T> {

    @SerializedName("Data")
    private T data;

    /**
     * Starts at -1, which neither callback wrapper treats as success, so an envelope with no code
     * set falls to their default failure branches.
     */
    @SerializedName("Ret")
    private int code = -1;

    @SerializedName("Status")
    private String state = "failed";

    @SerializedName("Message")
    private String msg = "";

    public final int getCode() {
        return this.code;
    }

    public final T getData() {
        return this.data;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final String getState() {
        return this.state;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setState(String state) {
        this.state = state;
    }

}
