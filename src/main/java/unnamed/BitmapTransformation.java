/*
 * Base for bitmap transforms in the image loader. transform checks the requested size, replaces
 * Integer.MIN_VALUE with the source bitmap's own width or height, takes the bitmap pool from the
 * loader's context and hands everything to the subclass's transformBitmap. If the subclass returns
 * an equal bitmap, the incoming resource is returned unchanged; otherwise the new bitmap is
 * wrapped together with the pool.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class BitmapTransformation implements ResourceTransformation<Bitmap> {
    @Override
    public final ImageResource transform(com.bumptech.glide.c context, ImageResource resource, int outWidth, int outHeight) {
        if (DimensionUtil.isValidDimensions(outWidth, outHeight)) {
            BitmapStore bitmapPool = com.bumptech.glide.a.a(context).r;
            Bitmap bitmap = (Bitmap) resource.get();
            // Integer.MIN_VALUE keeps that axis at its source size; for example, a 200x100 bitmap
            // with outWidth MIN_VALUE and outHeight 50 is transformed at 200x50.
            if (outWidth == Integer.MIN_VALUE) {
                outWidth = bitmap.getWidth();
            }
            if (outHeight == Integer.MIN_VALUE) {
                outHeight = bitmap.getHeight();
            }
            Bitmap transformBitmap = transformBitmap(bitmapPool, bitmap, outWidth, outHeight);
            return bitmap.equals(transformBitmap) ? resource : BitmapImageResource.obtain(transformBitmap, bitmapPool);
        }
        // Reached when DimensionUtil rejects the pair, so no bitmap is read or pooled.
        throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }

    public abstract Bitmap transformBitmap(BitmapStore bitmapPool, Bitmap toTransform, int outWidth, int outHeight);
}
