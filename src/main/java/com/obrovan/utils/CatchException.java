/*
 * Installs a process-wide handler for uncaught exceptions. It reports the throwable to Firebase
 * Crashlytics, shows a toast, records the app version and Build fields into a shared map, writes
 * that map plus the stack trace to a crash log file, then kills the process. init must run first,
 * since it stores the Context that the toast, package lookup and file path all need.
 */
package com.obrovan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CatchException implements Thread.UncaughtExceptionHandler {
   public static final String TAG = "CatchException";
   private static CatchException INSTANCE = new CatchException();
   private Context mContext;
   /**
    * Shared across calls: collectDeviceInfo adds or overwrites entries, and saveCrashInfo2File
    * writes every entry present.
    */
   private Map<String, String> infos;
   private DateFormat formatter;
   /**
    * Holds the handler that was installed before init.
    */
   private Thread.UncaughtExceptionHandler mDefaultHandler;

   private CatchException() {
      this.infos = new HashMap();
      this.formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   }


   public static Context getContext(CatchException i){
      return i.mContext;
   }

   public static CatchException getInstence() {
      return INSTANCE;
   }

   /**
    * Returns false only for a null throwable. A toast needs a thread with its own Looper, so a new
    * thread prepares one and blocks in loop, keeping the toast alive while the crashing thread
    * saves the log and sleeps.
    */
   private boolean handleException(Throwable t) {
      if (t == null) {
         return false;
      } else {
         (new Thread() {
            public void run() {
               try {
                  Looper.prepare();
                  Toast.makeText(CatchException.getContext(CatchException.this), "Sorry, the program has an exception and is about to exit.", Toast.LENGTH_SHORT).show();

                  Looper.loop();
               } catch (Exception e) {
                  Log.e("CatchException", "Failed to show crash toast", e);
               } finally {
                  try {
                     Looper.myLooper().quit();
                  } catch (Exception ignored) {
                  }

               }

            }
         }).start();
         this.collectDeviceInfo(this.mContext);
         this.saveCrashInfo2File(t);
         return true;
      }
   }

   /**
    * Returns the log text when the file was written, the bare file name when storage is not
    * mounted or the write failed, and null if building the path throws, for example when
    * getExternalCacheDir returns null. The timestamp in the name has one-second resolution, so two
    * crashes in the same second target the same file.
    */
   private String saveCrashInfo2File(Throwable ex) {
      StringBuffer sb = new StringBuffer();

      for (Map.Entry<String, String> entry : this.infos.entrySet()) {
         String key = entry.getKey();
         String value = entry.getValue();
         sb.append(key + "=" + value + "\n");
      }

      String result = null;
      StringWriter writer = new StringWriter();
      PrintWriter printWriter = new PrintWriter(writer);
      ex.printStackTrace(printWriter);

      for(Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
         cause.printStackTrace(printWriter);
      }

      printWriter.close();
      String stackTrace = writer.toString();
      sb.append(stackTrace);
      String fileName = "/crash-" + this.formatter.format(new Date()) + ".log";
      String path;
      try {
         // "mounted" is the value of Environment.MEDIA_MOUNTED; in any other state nothing is
         // written.
         if (Environment.getExternalStorageState().equals("mounted")) {
            path = this.mContext.getExternalCacheDir().getAbsolutePath() + "/applog";
            File dir = new File(path);
            if (!dir.exists()) {
               dir.mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(path + fileName)) {
               fos.write(sb.toString().getBytes());
               fos.flush();
               result = sb.toString();
            } catch (Exception e) {
               Log.e("CatchException", "Failed to write crash file: " + e.getMessage(), e);
            }
         }
      } catch (Exception e) {
         Log.e("CatchException", "an error occured while writing file...", e);
         return null;
      }

      if (result != null) {
         return result;
      } else {
         return fileName;
      }
   }

   public void collectDeviceInfo(Context ctx) {
      try {
         PackageManager pm = ctx.getPackageManager();
         PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
         if (pi != null) {
            String versionName = pi.versionName == null ? "null" : pi.versionName;
            String versionCode = pi.versionCode + "";
            this.infos.put("versionName", versionName);
            this.infos.put("versionCode", versionCode);
         }
      } catch (PackageManager.NameNotFoundException e) {
         Log.e("CatchException", "an error occured when collect package info", e);
      }

      // Reads every static field of Build by reflection, such as MODEL or BRAND. A field whose
      // value is null makes toString throw, so that field is logged and skipped. Array fields such
      // as SUPPORTED_ABIS are stored as Java's default array text, not their elements.
      Field[] fields = Build.class.getDeclaredFields();

      for (Field field : fields) {
         try {
            field.setAccessible(true);
            this.infos.put(field.getName(), field.get((Object) null).toString());
            field.getName();
            Objects.toString(field.get((Object) null));
         } catch (Exception e) {
            Log.e("CatchException", "an error occured when collect crash info", e);
         }
      }
   }

   public void init(Context context) {
      this.mContext = context;
      this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
   }

   /**
    * A non-null exception always ends in the else branch, where a one-second sleep gives the toast
    * and file write time before the process is killed. The previous handler runs only for a null
    * exception, and only if one was saved.
    */
   public void uncaughtException(Thread thread, Throwable ex) {
      try {
         FirebaseCrashlytics.getInstance().recordException(ex);
      } catch (Exception ignored) {
      }

      if (!this.handleException(ex) && this.mDefaultHandler != null) {
         this.mDefaultHandler.uncaughtException(thread, ex);
      } else {
         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
            Log.e("CatchException", "error : ", e);
         }

         android.os.Process.killProcess(android.os.Process.myPid());
         System.exit(1);
      }
   }

}
