/* Stand-in for the EZVIZ (Ezviz Open) Android SDK (com.videogo.openapi/util; not served by any registry): only the members this app calls. */
package com.videogo.openapi;

import android.app.Application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK entry point. The stand-in reaches the EZVIZ open platform's stand-in (host open.ys7.com,
 * which the runs' hosts file points at this machine): it keeps the app key and the access token the
 * app sets, and asks the platform, with that token, for the account's devices and for a snapshot
 * of a camera (the platform answers from the devices it keeps). It plays no video.
 */
public class EZOpenSDK {
    private static final String PLATFORM = "http://open.ys7.com/api/lapp/"; // plain HTTP: the stand-in certificate names no open.ys7.com
    private static EZOpenSDK instance;
    private static boolean showLog;
    private static boolean p2pEnabled;
    private static String appKey;

    private final EZAccessToken accessToken = new EZAccessToken();

    private EZOpenSDK() {
    }

    public static synchronized EZOpenSDK getInstance() {
        if (instance == null) {
            instance = new EZOpenSDK();
        }
        return instance;
    }

    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    /** Returns true: the key is kept. */
    public static boolean initLib(Application application, String key, String loadLibraryAbsPath) {
        appKey = key;
        getInstance();
        return true;
    }

    public static String getAppKey() {
        return appKey;
    }

    public void setAccessToken(String token) {
        accessToken.setAccessToken(token);
    }

    /** The token last set (its value is null before any, and after a logout sets null). */
    public EZAccessToken getEZAccessToken() {
        return accessToken;
    }

    /**
     * The devices of the signed-in account, one page of them, with their cameras (a blocking
     * network call, as in the SDK); null when the platform refuses the token or cannot be reached.
     */
    public List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) {
        JsonElement data = call("device/list", "accessToken", accessToken.getAccessToken(),
                "pageStart", String.valueOf(pageIndex), "pageSize", String.valueOf(pageSize));
        if (data == null || !data.isJsonArray()) {
            return null;
        }
        List<EZDeviceInfo> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            EZDeviceInfo info = new EZDeviceInfo();
            info.setDeviceSerial(d.get("deviceSerial").getAsString());
            info.setDeviceName(d.get("deviceName").getAsString());
            for (JsonElement ce : d.getAsJsonArray("cameras")) {
                JsonObject c = ce.getAsJsonObject();
                EZCameraInfo camera = new EZCameraInfo();
                camera.setDeviceSerial(info.getDeviceSerial());
                camera.setCameraNo(c.get("channelNo").getAsInt());
                camera.setCameraName(c.get("channelName").getAsString());
                camera.setIsShared(c.get("isShared").getAsInt());
                info.getCameraInfoList().add(camera);
            }
            list.add(info);
        }
        return list;
    }

    /** Has the camera take a picture (a blocking network call); returns the picture's URL, or null. */
    public String captureCamera(String deviceSerial, int cameraNo) {
        JsonElement data = call("device/capture", "accessToken", accessToken.getAccessToken(),
                "deviceSerial", deviceSerial, "channelNo", String.valueOf(cameraNo));
        return data != null && data.isJsonObject() ? data.getAsJsonObject().get("picUrl").getAsString() : null;
    }

    /** Posts the form to the platform; the reply's data when its code is "200", else null. */
    private static JsonElement call(String path, String... keyValues) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] != null) {
                    form.append(form.length() == 0 ? "" : "&").append(keyValues[i]).append('=')
                            .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(PLATFORM + path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                JsonObject reply = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
                return "200".equals(reply.get("code").getAsString()) ? reply.get("data") : null;
            } finally {
                conn.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
