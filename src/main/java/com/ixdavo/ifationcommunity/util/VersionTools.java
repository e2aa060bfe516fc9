/*
 * Reads the app's version name and code from the package manager through the application context,
 * and starts an APK download after preparing a folder on external storage. downloadApk posts its
 * work through a Handler. When it runs, isFolder prepares the folder and DownloadUtils is created
 * with the bean's path and a fixed file name, or a toast reports the folder as missing.
 */
package com.ixdavo.ifationcommunity.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.UpdateVersionBean;

import java.io.File;

public class VersionTools {
    /**
     * 清空并重建下载目录
     */
    private static boolean isFolder() {
        // After the FileUtil call, the result is true when the path is a directory; otherwise it
        // is the result of mkdirs, which also creates missing parent folders.
        File file = new File(Environment.getExternalStorageDirectory() + "/UBICELL/");
        FileUtil.RecursionDeleteFile(file);
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVersion() {
        // Returns an empty string when the package lookup throws.
        String verName = "";
        try {
            PackageInfo pinfo = UbiApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(UbiApplication.getInstance().getApplicationContext().getPackageName(), 0);
            verName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode() {
        // Any exception, not only a missing package, yields 0; getVresionCode below differs by
        // catching only NameNotFoundException.
        int versionCode = 0;
        try {
            PackageInfo pinfo = UbiApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(UbiApplication.getInstance().getApplicationContext().getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getVresionCode() {
        int versionCode = 0;
        try {
            PackageInfo pinfo = UbiApplication.getInstance().getApplicationContext().getPackageManager().getPackageInfo(UbiApplication.getInstance().getApplicationContext().getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 下载apk
     */
    public static void downloadApk(final Context context, final UpdateVersionBean bean) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; the runnable runs there later, not inline.
        new Handler().post(new Runnable() {
            public void run() {
                if (isFolder()) {
                    new DownloadUtils(context, bean.getPath(), "i尚社区.apk");
                } else {
                    Tools.showToast(context, "目录不存在！");
                }
            }
        });
    }
}
