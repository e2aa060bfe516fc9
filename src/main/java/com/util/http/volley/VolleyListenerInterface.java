/*
 * Adapts two abstract callbacks to Volley: loadingListener and errorListener wrap onMySuccess and
 * onMyError into Volley listener objects. VolleyUtil reads mContext to create its queue.
 */
package com.util.http.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Callbacks of a Volley request: onMySuccess with the reply text, onMyError with the error.
 */
public abstract class VolleyListenerInterface {

    /**
     * Only its application context is kept by the queue; this field holds the given context for
     * the listener's lifetime.
     */
    public Context mContext;

    public VolleyListenerInterface(Context context) {
        this.mContext = context;
    }

    public abstract void onMySuccess(String result);

    public abstract void onMyError(VolleyError error);

    public Response.Listener<String> loadingListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onMySuccess(response);
            }
        };
    }

    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError(error);
            }
        };
    }
}
