/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.dongsdk;

public interface DongCallback {
    interface DongRegisterCallback {
        int onRegisterError(int nErrNo);

        int onSmsAuth(int nResult);

        int onQueryUser(int nResult);

        int onSetSecret(int nResult);
    }

    interface DongAccountCallback {
        int onAuthenticate(com.melsatra.jnisdk.InfoUser tInfo);

        int onUserError(int nErrNo);

        int onCall(java.util.ArrayList<DeviceInfo> deviceInfoList);

        int onGetDownloadUrls(int returnCode, java.util.ArrayList<com.melsatra.jnisdk.InfoDownloadUrl> urls);
    }

    interface DongDeviceCallback {
        int onConnect(int nType);

        int onAuthenticate(int nType);

        int onVideoSucc();

        int onViewError(int nErrNo);

        int onTrafficStatistics(float fUp, float fDown);

        int onPlayError(int nReason, String strDevID);
    }

    interface DongDeviceSettingCallback {
        int onOpenDoor(int nControlID);
    }
}
