/*
 * Blurs whatever a window currently shows. On API 31 and later, applyBlur attaches a blur
 * RenderEffect to the decor view. On older versions it draws the decor view into a bitmap, blurs
 * that copy with a RenderScript intrinsic and sets the result as the window background, so the
 * blur there is a static snapshot rather than live.
 */
package com.obrovan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class BlurBuilder {
   /**
    * At 1.0 the scaled copy keeps the source dimensions; lowering it would shrink the bitmap that
    * is blurred and returned.
    */
   private static final float BITMAP_SCALE = 1.0F;
   /**
    * Used by both paths; ScriptIntrinsicBlur accepts radii above 0 up to 25.
    */
   private static final float BLUR_RADIUS = 7.5F;
   public static final BlurBuilder INSTANCE = new BlurBuilder();

   private BlurBuilder() {
   }

   private final Bitmap blur(Context context, Bitmap bitmap) {
      float width = bitmap.getWidth() * BITMAP_SCALE;
      if (Float.isNaN(width)) {
         throw new IllegalArgumentException("Cannot round NaN value.");
      }
      int scaledWidth = Math.round(width);
      float height = bitmap.getHeight() * BITMAP_SCALE;
      if (Float.isNaN(height)) {
         throw new IllegalArgumentException("Cannot round NaN value.");
      }
      Bitmap input = Bitmap.createScaledBitmap(bitmap, scaledWidth, Math.round(height), false);
      // The output starts as a copy of the input so it has a matching size and config for its
      // Allocation; the blur then overwrites its pixels.
      Bitmap output = Bitmap.createBitmap(input);
      RenderScript script = null;
      ScriptIntrinsicBlur blurScript = null;
      Allocation inputAllocation = null;
      Allocation outputAllocation = null;

      try {
         script = RenderScript.create(context);
         // U8_4 matches the four bytes per pixel of the ARGB_8888 screenshot.
         blurScript = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
         inputAllocation = Allocation.createFromBitmap(script, input);
         outputAllocation = Allocation.createFromBitmap(script, output);
         blurScript.setRadius(BLUR_RADIUS);
         blurScript.setInput(inputAllocation);
         blurScript.forEach(outputAllocation);
         outputAllocation.copyTo(output);
         return output;
      } finally {
         // Release the RenderScript resources whether or not the blur succeeded
         if (inputAllocation != null) {
            inputAllocation.destroy();
         }

         if (outputAllocation != null) {
            outputAllocation.destroy();
         }

         if (blurScript != null) {
            blurScript.destroy();
         }

         if (script != null) {
            script.destroy();
         }
      }
   }

   private final Bitmap getScreenshot(View view) {
      // A view that has not been laid out has zero width or height, and createBitmap then throws
      // IllegalArgumentException.
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
      Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
      view.draw(new Canvas(bitmap));
      return bitmap;
   }

   public final void applyBlur(Window window) {
      if (window == null) {
         return;
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         window.getDecorView().setRenderEffect(
               RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.MIRROR));
      } else {
         Context context = window.getContext();
         View decorView = window.getDecorView();
         Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
         Bitmap bitmap = this.blur(context, this.getScreenshot(decorView));
         window.setBackgroundDrawable(new BitmapDrawable(window.getContext().getResources(), bitmap));
      }
   }
}
