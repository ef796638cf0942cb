/*
 * Another Retrofit callback for the NetData envelope that forwards to a GOutputNetCallback, but
 * with fixed negative codes: -1 for non-2xx replies, -2 for a null body, -3 for transport errors
 * and -4 for any Ret other than 200, 400, 404 and 405. A null callback is tolerated on every path.
 * A Ret of 404 produces no callback at all, so a caller waiting on one never hears back.
 */
package com.obrovan.net;

import com.obrovan.utils.CommonExtensionsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GInputNetCallback<K> implements Callback<NetData<K>> {
    /**
     * May be null; every use is guarded.
     */
    private GOutputNetCallback<K> mCallback;

    public GInputNetCallback(GOutputNetCallback<K> callback) {
        this.mCallback = callback;
    }

    @Override
    public void onFailure(Call<NetData<K>> call, Throwable t) {
        try {
            if (this.mCallback != null) {
                this.mCallback.onFailed(new ErrorModel(-3, "Network Error-3 " + t.getMessage()));
            }
        } finally {
            // Runs in finally so the call is cancelled even if onFailed throws; errors from
            // cancelling are swallowed.
            try {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            } catch (Exception ignored) {
                ignored.getMessage();
            }
        }
    }

    @Override
    public void onResponse(Call<NetData<K>> call, Response<NetData<K>> response) {
        if (response.isSuccessful()) {
            NetData<K> backData = response.body();
            callProcessData(backData);
            return;
        }
        if (this.mCallback != null) {
            this.mCallback.onFailed(new ErrorModel(-1, "Network Error-1"));
        }
    }

    private final void callProcessData(NetData<K> backData) {
        if (backData != null) {
            switch (backData.getCode()) {
                case 200:
                    K data =  backData.getData();
                    if (this.mCallback != null) {
                        this.mCallback.onSuccess(data, backData.getMsg());
                        return;
                    }
                    return;
                case 404:
                    // 404 不触发任何回调
                    return;
                // 405 also clears stored login data before reporting, while 400 only reports; both
                // pass the server's Ret and message through.
                case 405:
                    CommonExtensionsKt.getBaseApplication().clearLoginData();
                    if (this.mCallback != null) {
                        this.mCallback.onFailed(new ErrorModel(backData.getCode(), backData.getMsg()));
                        return;
                    }
                    return;
                case 400:
                    if (this.mCallback != null) {
                        this.mCallback.onFailed(new ErrorModel(backData.getCode(), backData.getMsg()));
                        return;
                    }
                    return;
                // Unlike 400 and 405, this drops the server message; for example, a Ret of 500
                // arrives as code -4 with the fixed text.
                default:
                    if (this.mCallback != null) {
                        this.mCallback.onFailed(new ErrorModel(-4, "Network Error-4"));
                        return;
                    }
                    return;
            }
        }
        if (this.mCallback != null) {
            this.mCallback.onFailed(new ErrorModel(-2, "Network Error-2"));
        }
    }
}
