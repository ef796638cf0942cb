/*
 * Encodes a string as a QR code with ZXing and turns the bit matrix into an opaque black-on-white
 * ARGB bitmap. When a logo is given, it is painted at the center of the code at one fifth of the
 * code's width. Both public createQRImage overloads repeat the same encoding and pixel steps: one
 * returns the bitmap, and the other writes it as a JPEG to a path and reports whether that worked.
 * The logo is always drawn through addLogo, which draws into a fresh bitmap. Encoding and file
 * errors are printed and become null or false.
 */
package com.obrovan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * QR Code utility class - handles QR code generation and logo embedding.
 */
public class QRCodeUtil {

    /**
     * Embed logo into the center of the QR code image
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        // A null code gives null, but a null logo hands the code back unchanged; zero-sized
        // bitmaps below follow the same split.
        if (qrBitmap == null) {
            return null;
        }

        if (logoBitmap == null) {
            return qrBitmap;
        }

        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();

        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }

        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrBitmap;
        }

        // Logo is scaled to a fifth of the QR code width
        float scaleFactor = qrBitmapWidth * 1.0f / 5 / logoBitmapWidth;

        // Create new bitmap with logo
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            // The code is drawn first and unscaled, so the logo then covers its middle.
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the canvas center shrinks the logo by scaleFactor, and the logo's own
            // center is drawn on that point, so it stays centered. Example: a 500 px code with a
            // 200 px wide logo gives scale 0.5, so the logo becomes 100 px wide around (250, 250).
            // Height uses the same factor, which keeps the aspect ratio.
            canvas.scale(scaleFactor, scaleFactor, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap,
                    (qrBitmapWidth - logoBitmapWidth) / 2,
                    (qrBitmapHeight - logoBitmapHeight) / 2,
                    null);
            canvas.save();
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            e.getStackTrace();
        }
        // Reached only when drawing throws, so the caller gets null.
        return null;
    }

    /**
     * Create QR code image and save it as JPEG to the given file path
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBitmap, String filePath) {
        try {
            // Null or empty content fails before any encoding work.
            if (content == null || "".equals(content)) {
                return false;
            }

            if (content.length() < 1) {
                return false;
            }

            // Configure QR code parameters
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text encode. Level L is the lowest error correction, and margin
            // 0 drops ZXing's quiet zone, so modules run to the bitmap edge.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.MARGIN, 0);

            // Get bit matrix from ZXing
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix,
                    heightPix, hints);
            // Row-major ARGB buffer: pixel (x, y) is at y * widthPix + x, so (5, 2) in a 200-wide
            // image is index 405.
            int[] pixels = new int[widthPix * heightPix];

            // Generate colors
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xFF000000;
                    } else {
                        pixels[y * widthPix + x] = 0xFFFFFFFF;
                    }
                }
            }

            // Create bitmap
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            // Stride widthPix matches the row-major layout of pixels.
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            // Embed logo if available
            if (logoBitmap != null) {
                // addLogo returns null if drawing fails, which skips the write below and yields
                // false.
                bitmap = addLogo(bitmap, logoBitmap);
            }

            if (bitmap != null) {
                // Use try-with-resources for auto-close
                try (FileOutputStream fos = new FileOutputStream(filePath)) {
                    // Quality 100 is the highest JPEG setting. The result of compress is returned,
                    // and the stream closes either way.
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }
            }
            return false;
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }
        // Reached after a WriterException from encoding, or an IOException from opening or closing
        // the file.
        return false;
    }

    /**
     * Generate QR code bitmap from string content
     */
    public static Bitmap createQRImage(String url, final int widthPix, final int heightPix, Bitmap logoBitmap) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }
            // Configure QR code parameters
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hints.put(EncodeHintType.MARGIN, 0);
            // Image data conversion, using matrix conversion
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, widthPix,
                    heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            // Generate colors
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0xFF000000;
                    } else {
                        pixels[y * widthPix + x] = 0xFFFFFFFF;
                    }
                }
            }
            // Create bitmap
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logoBitmap != null) {
                // With a logo the result comes straight from addLogo and may be null; without one
                // the plain code is returned.
                return addLogo(bitmap, logoBitmap);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Only a WriterException from encoding ends here, giving null.
        return null;
    }
}
