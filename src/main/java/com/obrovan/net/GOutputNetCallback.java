package com.obrovan.net;

/**
 * Receives the outcome of one request; onSuccess gets the data and server message.
 */
public interface GOutputNetCallback<K> {
    void onFailed(ErrorModel errorModel);

    void onSuccess(K k, String str);
}
