/*
 * Copies files and content-URI streams to disk by writing to the target path plus ".tmp" and
 * renaming on success, so the target only appears once every byte is written, and picks a writable
 * download directory. uriToFile returns file URIs as File objects and, for content URIs, names a
 * cache file and hands the stream to the stream overload of copyFile, which closes that stream
 * itself. The class holds no state; the private constructor leaves INSTANCE as the only object
 * through which callers reach the methods.
 */
package com.obrovan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class GFileUtils {
    public static final GFileUtils INSTANCE = new GFileUtils();

    private GFileUtils() {
    }

    /**
     * Reads oldPath in 40 KB chunks into newPath plus ".tmp", then renames it onto newPath; true
     * only after the rename succeeds. Any exception, including a missing source or a null oldPath,
     * is printed and yields false.
     */
    public final boolean copyFile(final String oldPath, final String newPath) {
        Intrinsics.checkNotNullParameter(newPath, "newPath");

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File tmpFile = null;
        boolean result = false;

        try {
            inputStream = new FileInputStream(oldPath);
            tmpFile = new File(newPath + ".tmp");
            outputStream = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[1024 * 40];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.close();
            inputStream.close();
            // Nulling outputStream stops finally from closing it again; inputStream is not nulled,
            // so finally closes it a second time, which has no effect on a closed stream.
            outputStream = null;

            // A failed rename returns false and removes the .tmp file.
            result = tmpFile.renameTo(new File(newPath));
            if (!result) {
                tmpFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 获取可写的下载目录，不可用时返回内部文件目录
     */
    public final File getDownloadFile(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        File result = null;
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; without it the app-specific
        // Downloads folder is not tried.
        if (Intrinsics.areEqual("mounted", state)) {
            try {
                result = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (result != null) {
                    if (!result.exists()) {
                        result.mkdir();
                    }
                    // The folder is kept only if it exists after the mkdir attempt and is
                    // writable; otherwise the fallback below is used.
                    if (!result.exists() || !result.canWrite()) {
                        result = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getFilesDir covers an unmounted card, a null external folder, a failed check and an
        // exception.
        if (result == null) {
            result = context.getFilesDir();
        }

        return result;
    }

    /**
     * A file URI maps to its path; a content URI is copied into the cache directory. Other
     * schemes, a null stream or a failed copy return null.
     */
    public final File uriToFile(final Context context, final Uri uri) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "uri");

        File file = null;

        if (Intrinsics.areEqual(uri.getScheme(), "file")) {
            String path = uri.getPath();
            if (path != null) {
                file = new File(path);
            } else {
                // A file URI without a path throws instead of returning null.
                throw new IllegalArgumentException("Required value was null.");
            }
        } else if (Intrinsics.areEqual(uri.getScheme(), "content")) {
            ContentResolver resolver = context.getContentResolver();
            // The timestamp plus a random int keeps cache names from colliding; an unknown
            // MIME type gives the extension "null".
            String fileName = System.currentTimeMillis() + Random.Default.nextInt() + "." +
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            // The name above is a numeric sum, not a concatenation: millis 1000 plus random -3
            // gives "997.png" for an image/png type. openInputStream throws FileNotFoundException
            // for an unreadable URI, and this method passes it on to the caller.
            InputStream inputStream = resolver.openInputStream(uri);
            if (inputStream != null) {
                String path = context.getCacheDir().getAbsolutePath();
                file = new File(path + "/" + fileName);

                // A failed copy (a read or the rename) gives null, as no file stands at the path.
                return copyFile(inputStream, file.getAbsolutePath()) ? file : null;
            }
        }

        return file;
    }

    private static final String TAG = "GFileUtils";

    /**
     * Same temp-file scheme as the path overload, but the caller's stream is closed in finally on
     * every path and a failed copy or rename deletes the .tmp file; true only when the rename
     * succeeds.
     */
    public final boolean copyFile(final InputStream mInputStream, final String newPath) {
        Intrinsics.checkNotNullParameter(mInputStream, "mInputStream");
        Intrinsics.checkNotNullParameter(newPath, "newPath");

        FileOutputStream out = null;
        File tmpFile = null;
        boolean success = false;
// 每次复制 40 KB
        final int bufferSize = 1024 * 40;
        byte[] buffer = new byte[bufferSize];
        int length;

        try {
// 创建临时文件
            tmpFile = new File(newPath + ".tmp");
            out = new FileOutputStream(tmpFile);

// 复制数据
            while ((length = mInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.flush();

// 关闭流
            out.close();
            mInputStream.close();
            // Nulling out tells finally the output is already closed; the input is closed again
            // there, which has no effect on a closed stream.
            out = null;

// 重命名文件
            if (tmpFile.renameTo(new File(newPath))) {
                success = true;
            } else {
                Log.e("GFileUtils", "Failed to rename temp file to final path");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error copying file: " + e.getMessage(), e);
        } finally {
            try {
                mInputStream.close();
            } catch (Exception e) {
                e.getMessage();
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    String message = e.getMessage();
                    new StringBuilder("Failed to close output stream: ").append(message);

                }
            }

// 如果失败，尝试删除临时文件
            if (!success && tmpFile != null && tmpFile.exists()) {
                try {
                    tmpFile.delete();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        return success;
    }
}
