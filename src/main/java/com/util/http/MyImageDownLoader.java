/*
 * Shows head pictures in two steps. First, requestImageUrl posts CMD_IMG_URL to the back end and
 * gets back the picture's URL. Then downloadHeadImg fetches that URL with the shared client and
 * writes the bytes into a .jpg file. imageLoader first shows whatever copy is already saved, then
 * starts the download, and shows the saved file again once it has been written. Each step reports
 * to the next through an OnResultListener with code 0 and a value, or -1 and a message.
 */
package com.util.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Head and door pictures: the PHP back end is asked for the picture's URL (CMD_IMG_URL, with the
 * user or picture name and the type: 1 head picture, 2 door picture; reply
 * {"result":0,"url":...}), then the picture is fetched.
 */
public class MyImageDownLoader {
    private static final String TAG = "MyImageDownLoader";

    /**
     * 获取图片地址
     */
    public static final int CMD_IMG_URL = 186;

    /**
     * Head pictures shown by imageLoader are asked for here (the head picture host of the code).
     */
    private static final String HEAD_IMG_URL = "https://headimg.example:8443/interface.php";

    /**
     * One eagerly created instance; the class keeps no per-call state, so every caller can share
     * it.
     */
    private static MyImageDownLoader instance = new MyImageDownLoader();

    public static MyImageDownLoader instance() {
        return instance;
    }

    /**
     * Saves the picture as dirPath + fileName + ".jpg"; the listener gets (0, that path) or
     * (-1, a message).
     */
    public void downloadHeadImg(Context context, String url, String dirPath, String name, int type,
                                String fileName, final OnResultListener listener) {
        final File dir = new File(dirPath);
        // File(dir, child) joins the two parts with a separator, so dirPath works with or without
        // a trailing slash.
        final File target = new File(dir, fileName + ".jpg");
        requestImageUrl(url, name, type, new OnResultListener() {
            @Override
            public void onCall(int code, Object obj) {
                if (code != 0) {
                    if (listener != null) {
                        // Passes on whatever requestImageUrl gave, either the reply text or its
                        // network message.
                        listener.onCall(-1, obj);
                    }
                    return;
                }
                // On code 0, obj is always the non-empty URL string from requestImageUrl.
                HttpClientUtil.getClient().get((String) obj, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            if (!dir.exists()) {
                                // The folder is created on the first save, not when the loader is
                                // set up.
                                dir.mkdirs();
                            }
                            FileOutputStream out = new FileOutputStream(target);
                            try {
                                out.write(responseBody);
                                out.close();
                            } catch (IOException e) {
                                try {
                                    out.close();
                                } catch (IOException ignored) {
                                }
                                // Removes the partial file so showLocalPhoto never decodes a
                                // half-written picture; the rethrow sends the caller to the
                                // save-failed report.
                                target.delete();
                                throw e;
                            }
                            if (listener != null) {
                                listener.onCall(0, target.getAbsolutePath());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onCall(-1, "保存失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (listener != null) {
                            listener.onCall(-1, "下载失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the picture at path, or defaultRes when there is none.
     */
    public void showLocalPhoto(String path, ImageView imageView, int defaultRes) {
        Bitmap bitmap = null;
        // decodeFile returns null for a file that is not a readable image, which also falls back
        // to defaultRes.
        if (path != null && new File(path).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultRes);
        }
    }

    /**
     * Shows the head picture of user name: the local copy at once (or defaultRes), then the
     * downloaded one, which is kept as HEADIMG_PATHPARENTS + name + ".jpg".
     */
    public void imageLoader(final String name, final ImageView imageView, final int defaultRes, int type) {
        // name is used both as the user sent to the back end and as the saved file's name, so a
        // later call finds the same local copy.
        final String path = Constants.HEADIMG_PATHPARENTS + name + ".jpg";
        showLocalPhoto(path, imageView, defaultRes);
        downloadHeadImg(imageView.getContext(), HEAD_IMG_URL, Constants.HEADIMG_PATHPARENTS, name, type, name,
                new OnResultListener() {
                    @Override
                    public void onCall(int code, Object obj) {
                        // On failure the picture already shown (the local copy or defaultRes)
                        // stays.
                        if (code == 0) {
                            showLocalPhoto(path, imageView, defaultRes);
                        }
                    }
                });
    }

    /**
     * The listener gets (0, picture URL) or (-1, the reply text or a message).
     */
    private void requestImageUrl(String url, String name, int type, final OnResultListener listener) {
        RequestParams params = new RequestParams();
        // Same base fields as the uploads, plus the picture type.
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", CMD_IMG_URL);
        params.put("jyhid", name);
        params.put("type", type);
        HttpClientUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = responseBody == null ? "" : new String(responseBody);
                try {
                    JSONObject obj = new JSONObject(str);
                    String imgUrl = obj.optString("url");
                    // Both checks are needed: {"result":0} with no "url" still gives -1 together
                    // with the reply text.
                    if (obj.optInt("result", -1) == 0 && imgUrl.length() > 0) {
                        listener.onCall(0, imgUrl);
                        return;
                    }
                } catch (Exception e) {
                    // A reply that is not JSON is logged and falls through to the -1 report below.
                    Log.w(TAG, "bad reply: " + str);
                }
                listener.onCall(-1, str);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failures report a fixed message rather than the reply body.
                listener.onCall(-1, "网络错误");
            }
        });
    }
}
