package com.obrovan.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

import unnamed.jc;
import unnamed.jf0;
import unnamed.qx;

public final class QrUtils {
    public static final QrUtils INSTANCE=new QrUtils();
    private  QrUtils(){}
    /**
     * On any failure the fallback is logoBm, which is always null from getQrCodeImage, so errors
     * yield null.
     */
    private final Bitmap getClipBitmap(String content, int widthPix, int heightPix, int margin, Bitmap logoBm) {
        Bitmap bitmap =logoBm;
        try {
            Hashtable<qx, Object> hst = new Hashtable<>();
            hst.put(qx.CHARACTER_SET, "utf-8");
            // No error correction level is set here, so the encoder default applies.
            hst.put(qx.MARGIN,0);
            jc matrix = jf0.m(content, widthPix, heightPix, hst);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.c(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
             // Crops margin pixels off every side: offset margin*widthPix+margin is row margin,
             // column margin, e.g. 300 px with margin 10 gives a 280x280 bitmap; 2*margin must be
             // less than each dimension or this throws.
             bitmap = Bitmap.createBitmap(pixels, margin*widthPix+margin, widthPix,widthPix-2*margin, heightPix-2*margin, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Square convenience form: height equals width.
     */
    public final Bitmap createQRImage(String text, int widthPix,int margin) {
        return getQrCodeImage(text,widthPix,widthPix,margin);
    }
    public final Bitmap getQrCodeImage(String text, int widthPix, int heightPix, int margin) {
        if (TextUtils.isEmpty(text)) {
            Log.e("Finals","Text = null");
            return null; //参数为空
        }
        // 宽和高须>0
        if(widthPix<=0||heightPix<=0){
            Log.e("Finals","Width or Height =0");
            return null;
        }
        // Zero margin is allowed and returns the full uncropped matrix.
        if(margin<0){
            Log.e("Finals","Padding" );
            return null;
        }
        Bitmap logoBitmap=null;
        return  getClipBitmap(text,widthPix,heightPix,margin,logoBitmap);
    }
}
