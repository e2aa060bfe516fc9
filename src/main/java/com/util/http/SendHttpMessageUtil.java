/*
 * Sends raw JSON text through the shared AsyncHttpClient, so it keeps that client's timeout, and
 * hands the reply bytes to an optional listener.
 */
package com.util.http;

import android.content.Context;

import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Posts a JSON message as the request body; the listener gets (0, reply bytes) on success and
 * (-1, reply bytes or an empty array) on failure.
 */
public class SendHttpMessageUtil {
    private static SendHttpMessageUtil instance = new SendHttpMessageUtil();

    public static SendHttpMessageUtil getInstance() {
        return instance;
    }

    public void sendMessage(Context context, String url, String msg, final OnResultListener listener) {
        // The message is encoded as UTF-8, matching the charset named for the body.
        StringEntity entity = new StringEntity(msg, "utf-8");
        HttpClientUtil.getClient().post(context, url, entity, "application/json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (listener != null) {
                    // A null body becomes an empty array, so listeners can always cast the result
                    // to byte[].
                    listener.onCall(0, responseBody == null ? new byte[0] : responseBody);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (listener != null) {
                    listener.onCall(-1, responseBody == null ? new byte[0] : responseBody);
                }
            }
        });
    }
}
