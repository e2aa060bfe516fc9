/* Stand-in for the Dong doorbell device SDK (com.melsatra.dongsdk/jnisdk/configuration; vendor native SDK, not served by any registry): only the members this app calls. */
package com.melsatra.dongsdk;

import com.melsatra.jnisdk.InfoDownloadUrl;
import com.melsatra.jnisdk.InfoUser;

import java.util.ArrayList;

/** Callback bases with empty bodies; the app overrides what it handles. */
public class AbstractDongCallbackProxy {
    public static class DongAccountCallbackImp implements DongCallback.DongAccountCallback {
        @Override
        public int onAuthenticate(InfoUser tInfo) {
            return 0;
        }

        @Override
        public int onUserError(int nErrNo) {
            return 0;
        }

        @Override
        public int onCall(ArrayList<DeviceInfo> deviceInfoList) {
            return 0;
        }

        @Override
        public int onGetDownloadUrls(int returnCode, ArrayList<InfoDownloadUrl> urls) {
            return 0;
        }
    }

    public static class DongDeviceCallbackImp implements DongCallback.DongDeviceCallback {
        @Override
        public int onConnect(int nType) {
            return 0;
        }

        @Override
        public int onAuthenticate(int nType) {
            return 0;
        }

        @Override
        public int onVideoSucc() {
            return 0;
        }

        @Override
        public int onViewError(int nErrNo) {
            return 0;
        }

        @Override
        public int onTrafficStatistics(float fUp, float fDown) {
            return 0;
        }

        @Override
        public int onPlayError(int nReason, String strDevID) {
            return 0;
        }
    }

    public static class DongDeviceSettingCallbackImp implements DongCallback.DongDeviceSettingCallback {
        @Override
        public int onOpenDoor(int nControlID) {
            return 0;
        }
    }
}
