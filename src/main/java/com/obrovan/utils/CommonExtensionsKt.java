package com.obrovan.utils;

import android.content.Context;
import android.widget.Toast;

import com.bratanex.nat.BaseApplication;

import unnamed.RuntimeChecks;

public final class CommonExtensionsKt {
   public static BaseApplication baseApplication;

   /**
    * Throws if read before setBaseApplication has run, so the application must set it during
    * startup.
    */
   public static final BaseApplication getBaseApplication() {
      BaseApplication application = baseApplication;
      if (application == null) {
         RuntimeChecks.throwUninitializedPropertyAccessException("baseApplication");
         throw null;
      }

      return application;
   }

   public static final void setBaseApplication(BaseApplication baseApplication) {
      RuntimeChecks.checkNotNullParameter(baseApplication, "<set-?>");
      CommonExtensionsKt.baseApplication = baseApplication;
   }

   public static final void toast(Context context, CharSequence text) {
      RuntimeChecks.checkNotNullParameter(context, "<this>");
      Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
   }

   /**
    * Takes a string resource id, not a number to display.
    */
   public static final void toast(Context context, int text) {
      RuntimeChecks.checkNotNullParameter(context, "<this>");
      Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
   }
}
