/*
 * Provides static helpers for the app: a loading dialog that hides itself, a device identifier, dp
 * and px conversion, pinyin conversion, install and account mappings kept in SharedPreferences,
 * grouping of a login's parameter list by its hw flag, saving a screenshot of an Activity window,
 * and checks of foreground state and screen size. The only shared mutable state is the static
 * loadingDialog. Every showLoadingDialog overload ends in the String-and-callback version, which
 * hides the current dialog before creating the next, so only one is tracked at a time.
 */
package com.ixdavo.ifationcommunity.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.widget.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Tools {

    /**
     * Holds the most recent dialog from showLoadingDialog; the field is not cleared after
     * dismissal, so hideLoadingDialog may be called on a dialog that is already hidden.
     */
    private static LoadingDialog loadingDialog;

    /**
     * 隐藏加载框
     */
    public static void hideLoadingDialog() {
        if (loadingDialog != null) {
            // Any exception from dismiss is printed and swallowed, so callers need no guard of
            // their own.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // 根据设备信息生成一个UUID作为手机的唯一标识
    public static String getUUID() {
        // Builds a 15-character string: 35 followed by one digit per Build field, each digit being
        // that field's length mod 10. Example: a BOARD of length 7 adds 7, a MODEL of length 12
        // adds 2.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        UUID u = null;
        try {
            // From Android O the serial comes from Build.getSerial, which can throw when the app
            // lacks phone-state permission; the catch then uses the hash of a fixed string, so
            // that half is the same on every such device. Each int hash is sign-extended into its
            // 64-bit half.
            String serial = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            u = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        } catch (Exception e) {
            u = new UUID(m_szDevIDShort.hashCode(), "serial".hashCode());
        }
        return u.toString();

    }

    /**
     * 显示加载框
     * @param context
     */
    public static void showLoadingDialog(Context context) {
        // Uses an empty message and no cancel callback; the msgId overloads below first resolve
        // the resource through context.getString.
        showLoadingDialog(context, "", null);
    }

    /**
     * 显示加载框
     * @param context
     * @param msgId
     */
    public static void showLoadingDialog(Context context, int msgId) {
        showLoadingDialog(context, context.getString(msgId), null);
    }

    /**
     * 显示加载框
     * @param context
     * @param msgId
     * @param callback
     */
    public static void showLoadingDialog(Context context, int msgId,
                                         final Handler.Callback callback) {
        showLoadingDialog(context, context.getString(msgId), callback);
    }

    /**
     * 显示加载框
     * @param context
     * @param msg
     */
    public static void showLoadingDialog(Context context, String msg) {
        showLoadingDialog(context, msg, null);
    }

    /**
     * 显示加载框，10秒后自动隐藏
     * @param context
     * @param msg
     * @param callback
     */
    public static void showLoadingDialog(Context context, String msg,
                                         final Handler.Callback callback) {
        try {
            // Hides any dialog still showing before the field is replaced, so the static field
            // keeps track of the one that is visible.
            hideLoadingDialog();
            loadingDialog = new LoadingDialog(context, msg) {
                @Override
                public void loadCancel() {
                    if (callback != null) {
                        // On cancel the callback receives a new Message whose arg1 is 1; no what
                        // code or target is set.
                        Message msg = new Message();
                        msg.arg1 = 1;
                        callback.handleMessage(msg);
                    }
                }
            };
            loadingDialog.show();

            // A plain thread waits ten seconds and then calls hideLoadingDialog, which dismisses
            // whatever dialog is current at that moment, possibly one shown after this call.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hideLoadingDialog();
                }
            }).start();
        } catch (Exception e) {
            // Failures while building or showing the dialog are only printed; the caller is not
            // told.
            e.printStackTrace();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 and becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 28 px at density 2.75 is about 10.18 and
        // becomes 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 汉字转为小写拼音，非汉字保留原文
     */
    public static String getPinYin(String text) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(text);
        StringBuilder sb = new StringBuilder();
        // Tokens are appended in input order, with non-pinyin tokens keeping their original text,
        // and the whole result is lowercased, so Latin letters are lowercased too; a null or empty
        // token list gives an empty string.
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // 类型 2 为拼音
                if (HanziToPinyin.Token.PINYIN == token.type) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        return sb.toString().toLowerCase();
    }

    public static String formatTimeString(long time) {
        return TimeFormat.formatTime(time);
    }

    /**
     * 是否是第一次安装
     * @param context
     * @return
     */
    public static boolean isFirstInstall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "INSTALL", Activity.MODE_PRIVATE);
        // Defaults to true when the flag was never written, so a fresh install reports first
        // install until setFirstInstall stores false.
        return sharedPreferences.getBoolean("first_install", true);
    }

    /**
     * 设置第一次安装标志
     * @param context
     * @param firstInstall
     * @param time
     */
    public static void setFirstInstall(Context context, boolean firstInstall,
                                       long time) {
        SharedPreferences.Editor edit = context.getSharedPreferences("INSTALL",
                Activity.MODE_PRIVATE).edit();
        edit.putBoolean("first_install", firstInstall);
        edit.putLong("install_time", time);
        // commit writes both keys synchronously before returning, so a following isFirstInstall or
        // getFirstInstallTime sees the new values.
        edit.commit();
    }

    public static long getFirstInstallTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "INSTALL", Activity.MODE_PRIVATE);
        // Returns 0 when setFirstInstall has never run.
        return sharedPreferences.getLong("install_time", 0);
    }

    public static String nameToSip(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "ACCOUNTSTOSIP", Activity.MODE_PRIVATE);
        // Returns null when name has no entry; sipToName reads the reverse mapping from a separate
        // preferences file, and neither method writes.
        return sharedPreferences.getString(name, null);
    }

    public static String sipToName(Context context, String sip) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "SIPTOACCOUNTS", Activity.MODE_PRIVATE);
        return sharedPreferences.getString(sip, null);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * 是否为11位手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Only emptiness and a length of 11 are checked; the characters themselves are not
        // examined.
        return !TextUtils.isEmpty(mobile) && mobile.length() == 11;
    }

    /**
     * SD卡是否可用
     */
    public static boolean checkSDCardAvaliable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * SD卡可用时创建目录
     */
    public static void createFilePath(File file) {
        // Short-circuits: nothing happens when storage is not mounted or the directory already
        // exists, and a failed mkdirs is only logged.
        if (checkSDCardAvaliable() && !file.exists() && !file.mkdirs()) {
            Log.d("====>>>>>>", "failed to create directory");
        }
    }

    /**
     * Result codes returned by isHwUser.
     */
    public final static int ALLLYHW = 0;
    public final static int NOHW = 1;
    public final static int NOTALLHW = 2;
    public final static int CUNSTOM = 3;

    public static StringBuilder getHwInfo(List<LoginBean.ParamsBean> hwInfo) {
        StringBuilder hwInfoS = null;

        // Returns null for a null or empty list, but an empty builder when no entry has a
        // non-empty hw_sip. Matching xqid values are joined with commas and the trailing comma is
        // removed: xqids 5 and 7 give 5,7.
        if (hwInfo != null && hwInfo.size() > 0) {
            hwInfoS = new StringBuilder();
            for (int i = 0; i < hwInfo.size(); i++) {
                if (!TextUtils.isEmpty(hwInfo.get(i).getHw_sip())) {
                    hwInfoS.append(hwInfo.get(i).getXqid() + ",");
                }
            }
            if (hwInfoS.length() >= 2) {
                hwInfoS = hwInfoS.deleteCharAt(hwInfoS.length() - 1);
            }
        }

        return hwInfoS;
    }

    public static int isHwUser(List<LoginBean.ParamsBean> hwInfo) {
        // Counts entries whose hw is 1; if any entry differs the result is NOTALLHW, and if all
        // match it is ALLLYHW. A null or empty list skips the block and returns CUNSTOM.
        if(hwInfo != null && hwInfo.size()>0){
            int i ;
            int hwcount = 0;
        for( i =0 ; i<hwInfo.size();i++){
            if(hwInfo.get(i).getHw() == 1){
                hwcount ++ ;
            }
        }
        if(hwInfo.size()>hwcount){
            return  NOTALLHW;
        }else if(hwInfo.size() == hwcount){
            return ALLLYHW;
        }else if(hwcount == 0){
            return NOHW;
        }
    }
        return CUNSTOM;
    }

    public static void cutPic(Context context, String filePath, String fileName) throws IOException {

        // context must be an Activity, since the cast throws otherwise; the decor view covers the
        // whole window, status bar included.
        Activity activity = (Activity) context;
        View dView = activity.getWindow().getDecorView();
        dView.buildDrawingCache();
        Rect statusBarHeight = new Rect();
        dView.getWindowVisibleDisplayFrame(statusBarHeight);
        // The top of the visible display frame is the status bar height, used below as the crop
        // offset so only the area beneath it is kept.
        int statusHeight = statusBarHeight.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int widths = display.getWidth();
        // Width and height come from the default display, so the crop assumes the decor view
        // matches the full screen size.
        int heights = display.getHeight();
        //允许当前窗口保存缓存信息
        dView.setDrawingCacheEnabled(true);
        //去掉状态栏
        Bitmap Bmp = Bitmap.createBitmap(dView.getDrawingCache(), 0, statusHeight, widths, heights - statusHeight);
        //销毁缓存信息
        dView.destroyDrawingCache();
        // When external storage is not mounted, nothing is written and no toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 创建文件
            File folder = new File(filePath);
            if (!folder.exists()) {
                folder.mkdir();
            }
            // The path is plain string concatenation, so filePath must end with a separator; an
            // error from createNewFile reaches the caller as IOException, while stream errors
            // below become a failure toast.
            File myCaptureFile = new File(filePath + fileName);
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile();
            }
            //以下为保存图片
            try {
                FileOutputStream fos = new FileOutputStream(myCaptureFile);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                Bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Tools.showToast(context, "保存成功");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Tools.showToast(context, "保存失败");
            } catch (IOException e) {
                e.printStackTrace();
                Tools.showToast(context, "保存失败");
            } finally {
                // The bitmap is recycled whether or not saving succeeded, so it must not be used
                // afterward.
                Bmp.recycle();
            }
        }
    }


    /**
     * 应用是否处于后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name is checked; any importance other
            // than foreground counts as background. If no process matches, the result is false.
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" +
                        appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }



    /**
     * 获取窗口的最大宽度
     * @param context
     * @return
     */
    public static int getMaxWidth(Activity context){
        WindowManager manager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Values are pixels from the default display's metrics; getMaxHeigh reads heightPixels in
        // the same way.
        manager.getDefaultDisplay().getMetrics(outMetrics);

        //获取到宽度
        int width = outMetrics.widthPixels;
        return width;
    }

    /**
     * 获取窗口的最大高度
     * @param context
     * @return
     */
    public static int getMaxHeigh(Activity context){
        WindowManager manager = context.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        //获取到高度
        int height = outMetrics.heightPixels;
        return height;
    }

}
