/*
 * Turns a Retrofit callback for the NetData envelope into a GOutputNetCallback, so callers see one
 * success path and one failure path. A failure's ErrorModel code is the HTTP status for non-2xx
 * replies, -2 for a missing body, -3 for a transport error, and the envelope's Ret value
 * otherwise.
 */
package com.obrovan.net;

import android.util.Log;

import com.obrovan.utils.CommonExtensionsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BeyondCallBackWrap<T> implements Callback<NetData<T>> {
    private final GOutputNetCallback<? super T> callback;

    public BeyondCallBackWrap(GOutputNetCallback<? super T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<NetData<T>> call, Response<NetData<T>> response) {
        if (response.isSuccessful() == false) {
            // Non-2xx replies never reach the envelope; for example, a 503 fails with code 503 and
            // a message of "HTTP 503: " followed by the reason phrase.
            callback.onFailed(new ErrorModel(response.code(), "HTTP " + response.code() + ": " + response.message()));
            return;
        }

        NetData<T> body = response.body();
        if (body == null) {
            callback.onFailed(new ErrorModel(-2, "Empty response body"));
            return;
        }

        int ret = body.getCode();
        switch (ret) {
            case 200:
                callback.onSuccess(body.getData(), body.getMsg());
                break;
            // 404 与 405 先清除登录数据，再与 400 一样回调失败
            case 404:
            case 405:
                CommonExtensionsKt.getBaseApplication().clearLoginData();
            case 400:
                callback.onFailed(new ErrorModel(body.getCode(), body.getMsg()));
                break;
            default:
                // Only this branch replaces a null server message with a fallback; the 400/404/405
                // path passes the message through unchanged.
                String msg;
                String serverMsg = body.getMsg();
                if (serverMsg != null) {
                    msg = serverMsg;
                } else {
                    msg = "Unknown error";
                }
                callback.onFailed(new ErrorModel(body.getCode(), msg));
                break;
        }
    }

    @Override
    public void onFailure(Call<NetData<T>> call, Throwable t) {
        String TAG = "BeyondCallBackWrap";
        Log.e(TAG, "Network request failed: " + t.getMessage());
        callback.onFailed(new ErrorModel(-3, "Network Error: " + t.getMessage()));
    }
}
