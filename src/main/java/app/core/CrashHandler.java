/*
 * Handles uncaught exceptions by showing a toast and gathering the app version and every static
 * field of Build into deviceInfo. It appends the full stack trace and each cause, then writes the
 * text to a time-stamped file in AppPaths.crashDir. Afterwards it waits two seconds, finishes the
 * app's activities, starts the launch activity again and exits the process. The shared instance
 * needs app set before any crash with a throwable; defaultHandler is consulted only when the
 * throwable is null.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import app.db.migration.ApiRequests;
import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.dallatia.camviewplus.tv.DallaTiaApplication;
import com.tencent.mars.xlog.Log;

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

public class CrashHandler implements Thread.UncaughtExceptionHandler {
   /**
    * Single shared handler. Its app and defaultHandler fields are public and must be filled from
    * outside.
    */
   public static CrashHandler instance = new CrashHandler();
   public DallaTiaApplication app;
   /**
    * Formats the readable part of the crash file name as year, month, day, hour, minute and
    * second, separated by dashes.
    */
   public static DateFormat dateFormat;
   public Thread.UncaughtExceptionHandler defaultHandler;
   /**
    * Accumulates across calls within one process. Keys repeat, so later values overwrite earlier
    * ones.
    */
   public Map<String, String> deviceInfo;

   static {
      dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
   }

   public CrashHandler() {
      this.deviceInfo = new HashMap<>();
   }

   @Override
   public void uncaughtException(Thread thread, Throwable ex) {
      // Stays false only for a null throwable, which is therefore the only case handed to
      // defaultHandler.
      boolean handled = false;
      if (ex != null) {
         handled = true;
         ToastUtils.showShort(this.app.getApplicationContext().getResources().getString(R.string.CRASH_PROBLEM));
         Context appCtx = this.app.getApplicationContext();

         try {
            // Flag 1 is PackageManager.GET_ACTIVITIES; only versionName and versionCode are read
            // from the result.
            PackageInfo info = appCtx.getPackageManager().getPackageInfo(appCtx.getPackageName(), 1);
            if (info != null) {
               String versionName = info.versionName != null ? info.versionName : "null";
               String versionCode = "";
               // getLongVersionCode exists from API 28 on; older releases only have the int
               // versionCode field. Either value becomes a string by concatenation with the empty
               // string.
               if (Build.VERSION.SDK_INT >= 28) {
                  versionCode = versionCode + info.getLongVersionCode();
               } else {
                  versionCode = versionCode + info.versionCode;
               }

               this.deviceInfo.put("versionName", versionName);
               this.deviceInfo.put("versionCode", versionCode);
            }
         } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
         }

         // Each static field of Build is read with a null receiver. A field that fails, such as
         // one whose value is null, is logged and skipped.
         for(Field field : Build.class.getDeclaredFields()) {
            try {
               field.setAccessible(true);
               this.deviceInfo.put(field.getName(), field.get((Object)null).toString());
               Log.d("CrashHandler", field.getName() + " : " + field.get((Object)null));
            } catch (Exception e) {
               Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
         }

         StringBuffer sb = new StringBuffer();

         for(Map.Entry<String, String> entry : this.deviceInfo.entrySet()) {
            sb.append((String)entry.getKey() + "=" + (String)entry.getValue() + "\n");
         }

         StringWriter writer = new StringWriter();
         PrintWriter printWriter = new PrintWriter(writer);
         ex.printStackTrace(printWriter);

         // After the top-level trace, each cause in the chain is printed again as its own trace.
         for(Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
         }

         printWriter.close();
         String result = writer.toString();
         sb.append(result);

         try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name holds both the formatted time and the millisecond count, so two crashes
            // within the same second still get different files.
            String fileName = "java-crash-" + time + "-" + timestamp + ".log";
            // The file is written only when external storage reports mounted, even when crashDir
            // fell back under the internal files directory.
            if (Environment.getExternalStorageState().equals("mounted")) {
               String path = AppPaths.crashDir;
               File dir = new File(path);
               if (!dir.exists()) {
                  dir.mkdirs();
               }

               FileOutputStream fos = new FileOutputStream(path + fileName);
               fos.write(sb.toString().getBytes());
               fos.close();
            }
         } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
         }
      }

      // With a non-null throwable this branch is always skipped, so the app restarts instead of
      // reaching the default handler.
      if (!handled && this.defaultHandler != null) {
         this.defaultHandler.uncaughtException(thread, ex);
      } else {
         try {
            // The two-second pause comes before any activity is finished. An interrupt only cuts
            // it short and is logged.
            Thread.sleep(2000L);
         } catch (InterruptedException e) {
            android.util.Log.e("CrashHandler", "error : ", e);
         }

         this.app.finishActivities();
         Bundle extras = new Bundle();
         extras.putString("launch_info", "launch app by dev and launch on " + CrashHandler.class.getName());
         Context context = this.app != null ? this.app : ApiRequests.context;
         // The xlog appender is closed before the process exits, so buffered log lines are written
         // out.
         Log.appenderClose();
         String packageName = context.getPackageName();
         Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
         if (launchIntent == null) {
            throw new IllegalStateException("Unable to determine default activity for " + packageName + ". Does an activity specify the DEFAULT category in its intent filter?");
         }

         // 0x10008000 is FLAG_ACTIVITY_NEW_TASK (0x10000000) plus FLAG_ACTIVITY_CLEAR_TASK
         // (0x8000), so the launch activity starts in a fresh task from this non-activity context.
         launchIntent.addFlags(0x10008000);
         launchIntent.putExtra("extra_bundle", extras);
         context.startActivity(launchIntent);
         // Ends the process right after requesting the launch activity, so the app comes back up
         // in a new process.
         Runtime.getRuntime().exit(0);
      }

   }
}
