/*
 * Sends Volley requests through one lazily created queue. Each request makes a single attempt with
 * a 20-second timeout. RequestPost sends form fields. uploadRequest builds a MultipartRequest,
 * which writes text parts and file parts into an in-memory body. Parameter maps are turned into
 * strings through toStringMap before a request is queued. Both request types decode replies as
 * UTF-8 and hand them to the listener's Volley callbacks.
 */
package com.util.http.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form posts and multipart uploads through one Volley queue, made from the first listener's
 * context. Replies are read as UTF-8.
 */
public class VolleyUtil {

    private static final int TIMEOUT = 20 * 1000;

    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two first calls at the same moment still create one queue; the
     * application context keeps the queue from holding on to a screen.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * POST url with params as form fields.
     */
    public static void RequestPost(String url, final Map<String, ?> params, VolleyListenerInterface listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, listener.loadingListener(),
                listener.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the body and form-encodes the returned map.
                return toStringMap(params);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Always decodes as UTF-8, instead of the charset Volley would take from the reply
                // headers.
                return Response.success(new String(response.data, java.nio.charset.Charset.forName("UTF-8")),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Zero retries: each request is tried once and fails after 20 seconds without a reply.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is made from this listener's context on the first call and reused afterwards.
        getQueue(listener.mContext).add(request);
    }

    /**
     * Multipart POST: params as text parts, each file under fileKey (null entries are skipped).
     */
    public static void uploadRequest(Context context, String url, List<Uri> files, String fileKey,
                                     Map<String, ?> params, VolleyListenerInterface listener) {
        // The parameters are turned into strings now; the body itself is built later, when Volley
        // asks for getBody.
        MultipartRequest request = new MultipartRequest(context, url, files, fileKey, toStringMap(params), listener);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getQueue(context).add(request);
    }

    /**
     * Values are sent as their String.valueOf text; a null map gives no fields.
     */
    private static Map<String, String> toStringMap(Map<String, ?> params) {
        // A map of {"page": 2, "memo": null} becomes {"page": "2", "memo": ""}.
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                map.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    private static class MultipartRequest extends Request<String> {
        /**
         * Set once when the class loads and shared by every multipart request in the process.
         */
        private static final String BOUNDARY = "----VolleyUtilBoundary" + System.currentTimeMillis();
        private static final String LINE_END = "\r\n";

        private final Context context;
        private final List<Uri> files;
        private final String fileKey;
        private final Map<String, String> params;
        private final Response.Listener<String> listener;

        MultipartRequest(Context context, String url, List<Uri> files, String fileKey,
                         Map<String, String> params, VolleyListenerInterface listener) {
            // Only the error listener goes to Request; the success listener is kept for
            // deliverResponse.
            super(Method.POST, url, listener.errorListener());
            this.context = context;
            this.files = files;
            this.fileKey = fileKey;
            this.params = params;
            this.listener = listener.loadingListener();
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // The body is built in order: text parts, then file parts, then the closing boundary.
            // Each part is a boundary line, its headers, a blank line, its data and a CRLF. The
            // whole body, files included, is held in memory.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("--").append(BOUNDARY).append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                        sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                        sb.append(LINE_END);
                        sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                        bos.write(sb.toString().getBytes("UTF-8"));
                    }
                }
                if (files != null) {
                    for (Uri uri : files) {
                        if (uri == null) {
                            continue; // the screens' lists end with a null for the picker's add button
                        }
                        // The part's filename is the URI's last path segment as it stands.
                        String fileName = uri.getLastPathSegment();
                        // The content resolver gives the MIME type; when it can't, the part is
                        // sent as application/octet-stream.
                        String type = context.getContentResolver().getType(uri);
                        StringBuilder sb = new StringBuilder();
                        sb.append("--").append(BOUNDARY).append(LINE_END);
                        sb.append("Content-Disposition: form-data; name=\"").append(fileKey)
                                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
                        sb.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append(LINE_END);
                        sb.append(LINE_END);
                        bos.write(sb.toString().getBytes("UTF-8"));
                        InputStream in = context.getContentResolver().openInputStream(uri);
                        // A URI with no stream still gets its headers and an empty body.
                        if (in != null) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            in.close();
                        }
                        // Ends the file data, so the next boundary begins on its own line.
                        bos.write(LINE_END.getBytes("UTF-8"));
                    }
                }
                // The boundary with a trailing "--" marks the end of the multipart body.
                bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
            } catch (IOException e) {
                // AuthFailureError is the only checked exception getBody may throw, so read errors
                // are wrapped in it.
                throw new AuthFailureError("Could not build multipart body", e);
            }
            return bos.toByteArray();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                parsed = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Falls back to the platform charset if UTF-8 is not available.
                parsed = new String(response.data);
            }
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            // Passes the decoded reply to the listener's onMySuccess.
            listener.onResponse(response);
        }
    }
}
