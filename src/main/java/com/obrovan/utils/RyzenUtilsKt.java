package com.obrovan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.ag0;
import unnamed.rh1;

public final class RyzenUtilsKt {
    public static final void openBrowserUrl(Context context, String url) {
        ag0.f(context, "<this>");
        ag0.f(url, "url");
        // Only http and https URLs open; anything else is silently ignored. startActivity throws
        // if no app can handle the intent.
        if (rh1.O0(url, "http://", false)||rh1.O0(url, "https://", false)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            context.startActivity(intent);
        }
    }
}
