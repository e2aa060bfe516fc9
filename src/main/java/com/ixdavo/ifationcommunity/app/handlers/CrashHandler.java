/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was installed before it. When a crash reaches it, it logs the throwable and hands it on to that
 * earlier handler. On Android 8.0 and later it also stops the call and voice services before the
 * hand-off and ends the process after it. init must run before any of this happens, because the
 * handler needs the application to reach a context.
 */
package com.ixdavo.ifationcommunity.app.handlers;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.voice.VoiceService;

import org.linphone.UbiLinphoneService;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static CrashHandler INSTANCE;

    private UbiApplication app;

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    public void init(UbiApplication app) {
        this.app = app;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // If init runs a second time, the installed handler is this object, so it is not saved as
        // the previous one; saving it would make uncaughtException call itself without end.
        if (previous != this) {
            defaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("uncaughtException", "uncaughtException", throwable);
        // Only on Android 8.0 (API 26) and later are the call and voice services stopped and the
        // process ended. On all versions the exception is logged and passed to the previous handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.getApplicationContext().stopService(new Intent(Intent.ACTION_MAIN).setClass(app.getApplicationContext(), UbiLinphoneService.class));
            app.getApplicationContext().stopService(new Intent(Intent.ACTION_MAIN).setClass(app.getApplicationContext(), VoiceService.class));
        }
        // When no handler existed before init, nothing else sees the throwable after it is logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
        // The exit comes only after the previous handler returns, so that handler still runs
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.exit(0);
        }
    }

}
