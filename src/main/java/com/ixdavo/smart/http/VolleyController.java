/*
 * A lazily built singleton whose one RequestQueue is created on the first addToRequestQueue. Every
 * request added later goes into that same queue.
 */
package com.ixdavo.smart.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley RequestQueue of the app, made from the application context.
 */
public class VolleyController {

    private static VolleyController instance;
    private RequestQueue requestQueue;
    private Context context;

    private VolleyController(Context context) {
        // Keeps the application context so the long-lived singleton holds no Activity, and falls
        // back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context argument of any
     * later call is ignored.
     */
    public static synchronized VolleyController getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyController(context);
        }
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
