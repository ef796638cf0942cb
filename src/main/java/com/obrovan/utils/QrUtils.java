/*
 * Renders non-empty text as a QR bitmap with ZXing, then crops margin pixels off every side of the
 * rendered image, so margin shrinks the output rather than padding it. getQrCodeImage checks text,
 * size and margin before getClipBitmap does the work; createQRImage is its square shortcut.
 */
package com.obrovan.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public final class QrUtils {
    public static final QrUtils INSTANCE=new QrUtils();
    private  QrUtils(){}
    private static Bitmap getClipBitmap(String content, int widthPix, int heightPix, int margin, Bitmap logoBm) {
        // The starting value is also the fallback: if anything below throws, this value (null from
        // getQrCodeImage) is returned.
        Bitmap bitmap =logoBm;
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // No error correction hint is set, so ZXing's default level applies; margin 0 drops
            // the quiet zone.
            hst.put(EncodeHintType.MARGIN,0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
             // Offset margin*widthPix+margin skips margin rows and margin columns, and stride
             // widthPix walks full rows. Example: 300x300 with margin 10 starts at index 3010 and
             // yields 280x280. If twice the margin reaches the width or height, createBitmap
             // throws and the fallback is returned.
             bitmap = Bitmap.createBitmap(pixels, margin*widthPix+margin, widthPix,widthPix-2*margin, heightPix-2*margin, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public static Bitmap createQRImage(String text, int widthPix,int margin) {
        return getQrCodeImage(text,widthPix,widthPix,margin);
    }
    public static Bitmap getQrCodeImage(String text, int widthPix, int heightPix, int margin) {
        if (TextUtils.isEmpty(text)) {
            Log.e("Finals","Text = null");
            return null; //参数为空
        }
        // 宽和高须>0
        if(widthPix<=0||heightPix<=0){
            Log.e("Finals","Width or Height =0");
            return null;
        }
        if(margin<0){
            Log.e("Finals","Padding" );
            return null;
        }
        Bitmap logoBitmap=null;
        return  getClipBitmap(text,widthPix,heightPix,margin,logoBitmap);
    }
}
