/*
 * Appends messages to a log file through one eagerly created shared instance. log() is
 * synchronized, which serializes concurrent writers to the file and guards the shared
 * SimpleDateFormat, which is not thread-safe.
 */
package com.ixdavo.ifationcommunity.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends time-stamped lines to ifationcommunity/log.txt on the external storage and echoes them
 * to logcat. A failed write is only logged.
 */
public class FileLogger {
    private static final String TAG = "FileLogger";
    private static FileLogger inst = new FileLogger();

    public static FileLogger instance() {
        return inst;
    }

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public synchronized void log(String msg) {
        Log.d(TAG, msg);
        FileWriter writer = null;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "ifationcommunity");
            if (!dir.exists()) {
                // The mkdirs result is not checked; if the folder can't be made, the FileWriter
                // below throws and the message reaches logcat only.
                dir.mkdirs();
            }
            // Append mode, opened and closed on every call, so earlier content is kept and no file
            // stays open between calls.
            writer = new FileWriter(new File(dir, "log.txt"), true);
            writer.write(format.format(new Date()) + " " + msg);
        } catch (IOException e) {
            Log.w(TAG, "write log failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
