/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.dongsdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** SDK life cycle. The stand-in has no native library and no device cloud: it only records what it is told. */
public final class DongSDK {
    private static boolean initialized;
    private static final Set<Integer> pushTypes = new HashSet<>();

    private DongSDK() {
    }

    /** Returns 0 (success). */
    public static int initDongSDK(Context context) {
        initialized = true;
        return 0;
    }

    public static void reInitDongSDK() {
        DongSDKProxy.reset();
        initialized = true;
    }

    public static void finishDongSDK() {
        DongSDKProxy.reset();
        pushTypes.clear();
        initialized = false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Records the push channel the app asks for; the stand-in starts no push client. */
    public static void initializePush(Context context, int pushType) {
        pushTypes.add(pushType);
    }

    public static Set<Integer> getInitializedPushTypes() {
        return new HashSet<>(pushTypes);
    }
}
