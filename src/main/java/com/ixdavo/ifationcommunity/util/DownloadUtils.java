/*
 * Starts a visible DownloadManager download as soon as it is constructed, then waits for the
 * system's download-complete broadcast. The receiver checks the broadcast's id against downloadId
 * and queries that row. On success it starts the installer; on failure it shows a toast. Both
 * outcomes, and a missing row, unregister the receiver. Any other status keeps it registered.
 */
package com.ixdavo.ifationcommunity.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads the new APK with the system DownloadManager into UBICELL/ on the external storage and
 * opens the installer when the download has finished.
 */
public class DownloadUtils {

    private DownloadManager downloadManager;
    private Context mContext;
    private long downloadId;

    public DownloadUtils(Context context, String url, String name) {
        // The application context outlives the caller, so the registered receiver and the later
        // installer start do not depend on an Activity that may be gone.
        this.mContext = context.getApplicationContext();
        downloadAPK(url, name);
    }

    private void downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Downloads over roaming are refused, and the notification is shown while the download
        // runs.
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(name);
        request.setDescription("新版本下载中...");
        request.setVisibleInDownloadsUi(true);
        // The destination is <external storage>/UBICELL/<name>; name also becomes the notification
        // title.
        File file = new File(Environment.getExternalStorageDirectory() + "/UBICELL/", name);
        request.setDestinationUri(Uri.fromFile(file));

        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        // Registered after enqueue; completions of other downloads reach the receiver too, hence
        // the id check in onReceive.
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the broadcast carries no id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                checkStatus();
            }
        }
    };

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    installAPK();
                    // Unregistered once the installer has started, so no later broadcast is
                    // handled by this object.
                    mContext.unregisterReceiver(receiver);
                } else if (status == DownloadManager.STATUS_FAILED) {
                    Tools.showToast(mContext, "下载失败");
                    mContext.unregisterReceiver(receiver);
                }
            } else {
                mContext.unregisterReceiver(receiver);
            }
            cursor.close();
        }
    }

    private void installAPK() {
        // Null when the download did not finish successfully; then nothing is opened.
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK because the context is the application, not an Activity; READ_URI_PERMISSION
        // lets the installer read the URI that DownloadManager returns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
