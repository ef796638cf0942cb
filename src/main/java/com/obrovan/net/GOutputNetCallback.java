/*
 * Receives one request's outcome: decoded data with its message, or an ErrorModel.
 */
package com.obrovan.net;

public abstract class GOutputNetCallback<K> {
    public abstract void onFailed(ErrorModel errorModel);

    public abstract void onSuccess(K data, String msg);
}
