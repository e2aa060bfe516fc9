/*
 * Lazily created singleton that reports whether the device has a connected active network, using
 * the context given to init.
 */
package com.ixdavo.smart;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具，单例
 */
public class ToolNetwork {

    private static ToolNetwork instance;
    private Context context;

    private ToolNetwork() {
    }

    /**
     * Synchronized so two first calls cannot create two instances.
     */
    public static synchronized ToolNetwork getInstance() {
        if (instance == null) {
            instance = new ToolNetwork();
        }
        return instance;
    }

    /**
     * Call this before isConnected, which returns false while no context is set; it returns this
     * so calls can chain.
     */
    public ToolNetwork init(Context context) {
        this.context = context;
        return this;
    }

    /**
     * True when the system reports an active network that is connected.
     */
    public boolean isConnected() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
