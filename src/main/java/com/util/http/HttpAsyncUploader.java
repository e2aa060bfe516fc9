/*
 * Builds multipart form posts for the PHP back end and reports each reply through a listener.
 * Every request starts from the same base fields from baseParams, with the command number and user
 * name. Requests that send a file attach it through putFile, or directly for chat files; a missing
 * file is reported at once and nothing is sent. One shared response handler turns the reply JSON's
 * "result" into the listener's code. For chat uploads, the same handler also reports upload
 * progress in percent.
 */
package com.util.http;

import android.content.Context;

import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads pictures to the PHP back end as multipart form posts (PV, SEQ, CMD, jyhid, ... and the
 * file under "file"). Listeners get code 0 when the reply's "result" is 0, else -1, with the reply
 * text as the result.
 */
public class HttpAsyncUploader {

    public static final int CMD_UPLOAD_HEAD_IMG = 132;
    public static final int CMD_UPLOAD_FACE_IMG = 134;
    public static final int CMD_GET_FACE_IMG = 136;
    public static final int CMD_UPLOAD_MSG_IMG = 142;

    public HttpAsyncUploader() {
    }

    /**
     * 上传头像
     */
    public void uploadHeadImg(Context context, String url, String name, String path, File file, int type,
                              final OnResultListener listener) {
        RequestParams params = baseParams(CMD_UPLOAD_HEAD_IMG, name);
        params.put("type", type);
        // Only the last part of path is sent as the file name; the bytes sent come from file, not
        // from path.
        params.put("filename", new File(path).getName());
        // When the file is missing the listener has already been given -1, so nothing is posted.
        if (!putFile(params, file, listener)) {
            return;
        }
        HttpClientUtil.post(url, params, resultHandler(listener, null));
    }

    /**
     * 上传人脸照片
     */
    public void uploadFaceImg(Context context, String url, String name, File file, final OnResultListener listener) {
        RequestParams params = baseParams(CMD_UPLOAD_FACE_IMG, name);
        if (!putFile(params, file, listener)) {
            return;
        }
        HttpClientUtil.post(url, params, resultHandler(listener, null));
    }

    /**
     * 获取人脸照片地址：回调得到服务器的原始回复
     */
    public void getFaceImgUrl(Context context, String url, String name, final OnResultListener listener) {
        // No file is attached here; the reply text reaches the listener as it came.
        HttpClientUtil.post(url, baseParams(CMD_GET_FACE_IMG, name), resultHandler(listener, null));
    }

    /**
     * 上传聊天图片/语音/视频，回复中带 "url"
     */
    public void uploadMsgImg(Context context, String url, String name, String path, File file, int type,
                             final OnFileResultListener listener) {
        RequestParams params = baseParams(CMD_UPLOAD_MSG_IMG, name);
        params.put("type", type);
        params.put("filename", new File(path).getName());
        try {
            params.put("file", file);
        } catch (FileNotFoundException e) {
            listener.onCall(-1, "文件不存在");
            return;
        }
        // The file listener is wrapped to fit OnResultListener for the result and is also passed
        // as the progress listener.
        HttpClientUtil.post(url, params, resultHandler(new OnResultListener() {
            @Override
            public void onCall(int code, Object obj) {
                listener.onCall(code, obj);
            }
        }, listener));
    }

    private RequestParams baseParams(int cmd, String name) {
        RequestParams params = new RequestParams();
        // PV and SEQ are fixed values, sent the same way with every command.
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", cmd);
        params.put("jyhid", name);
        return params;
    }

    /**
     * Returns false after telling the listener (-1, a message) when the file can't be opened for
     * upload.
     */
    private boolean putFile(RequestParams params, File file, OnResultListener listener) {
        try {
            params.put("file", file);
            return true;
        } catch (FileNotFoundException e) {
            listener.onCall(-1, "文件不存在");
            return false;
        }
    }

    private AsyncHttpResponseHandler resultHandler(final OnResultListener listener,
                                                   final OnFileResultListener progressListener) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // Skips progress when the total size is unknown (0 or less). 512 of 2048 bytes
                // gives 512 * 100 / 2048 = 25; the long arithmetic keeps large files from
                // overflowing before the division.
                if (progressListener != null && totalSize > 0) {
                    progressListener.onProgressLoad((int) (bytesWritten * 100 / totalSize));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = responseBody == null ? "" : new String(responseBody);
                int result = -1;
                try {
                    // A reply that is not JSON, or that has no "result", leaves -1. For example
                    // {"result":0} gives code 0, and {"result":3} gives -1.
                    result = new JSONObject(str).optInt("result", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onCall(result == 0 ? 0 : -1, str);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String str = responseBody == null ? "" : new String(responseBody);
                // A failed request also passes the reply text, or an empty string when there was
                // none.
                listener.onCall(-1, str);
            }
        };
    }
}
