/*
 * Sends Volley string requests and turns each JSON reply into calls on one OnResultListener. A
 * public get, post, postHead or delete call goes through volleyHttp or volleyHeadHttp, which check
 * connectivity, call onStart, attach timestamped Authorization and sign headers and queue the
 * request. The shared listener and errorListener then report the reply to the same listener
 * object. A successful reply leads to onStartResponse, onSuccess, one data callback, onEndResponse
 * and finish, while a failed one gets onError in place of onSuccess and the data callback. Because
 * every request from an instance reports to the one onResultListener field, setOnResultListener
 * must be called before the request is sent.
 */
package com.ixdavo.smart.http;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.smart.MD5;
import com.ixdavo.smart.ToolNetwork;
import com.ixdavo.smart.utils.CommonToolUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonHttp {
    /**
     * Starts as a CommonResultListener, so callbacks have a target even when no listener is set.
     * The callbacks read this field when the reply arrives, not when the request was queued, so
     * replacing it also redirects replies still pending.
     */
    private OnResultListener onResultListener = new CommonResultListener();
    // 错误监听
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        // Volley timeouts and transport failures end here and are passed to onResultListener
        // through onError and finish.
        @Override
        public void onErrorResponse(VolleyError error) {
            // Reports the same message and code "101" as a reply that listener cannot parse, so
            // onError alone does not tell these two cases apart.
            onResultListener.onError("服务器异常错误", "101");
            onResultListener.finish();
        }
    };
    /**
     * Package-private and shared by all requests from this instance. The outer try also catches
     * exceptions thrown by the listener's own callbacks, so a throw from onSuccess or a data
     * callback ends in onError with code "101", and onEndResponse and finish are not reached on
     * that path.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            System.out.println("wcz >>结果是什么》》》" + response);
            try {
                // Text that is not JSON makes this throw, and the outer catch turns that into
                // onError with "101".
                JSONObject jsonObject = JSON.parseObject(response, Feature.IgnoreNotMatch);
                onResultListener.onStartResponse(jsonObject);
                // getBoolean returns a Boolean, so a reply without isSuccess gives null, and
                // unboxing it throws into the outer catch.
                if (jsonObject.getBoolean("isSuccess")) {
                    onResultListener.onSuccess();
                    try {
                        // 为json数组，执行该方法
                        JSONArray data = jsonObject.getJSONArray("data");
                        onResultListener.onArrayData(data, jsonObject);
                    } catch (Exception e) {
                        try {
                            // Likewise, a failed conversion or an exception inside onObjectData
                            // falls through to onSimpleData.
                            onResultListener.onObjectData(jsonObject.getJSONObject("data"), jsonObject);
                        } catch (Exception e2) {
                            // 不是json对象或者json数组，则直接执行
                            e2.printStackTrace();
                            // Receives the untyped value from get, such as a String or a Number.
                            onResultListener.onSimpleData(jsonObject.get("data"), jsonObject);
                        }
                    }
                } else {
                    // 请求失败时
                    onResultListener.onError(jsonObject.getString("msg"), jsonObject.getIntValue("errorCode") + "");
                    // Only errorCode 6 adds the toast of msg and the broadcast from
                    // sendSensorBroadcast, after onError has already run. onEndResponse and finish
                    // still follow.
                    if(jsonObject.getIntValue("errorCode")==6) {
                        Tools.showToast(context, jsonObject.getString("msg"));
                        sendSensorBroadcast(context);
                    }
                }
                onResultListener.onEndResponse(jsonObject);
                onResultListener.finish();
            } catch (Exception e) {
                e.printStackTrace();
                onResultListener.onError("服务器异常错误", "101");
            }
        }
    };
    /**
     * Used for the connectivity check, the toasts, the broadcast and the request queue, and held
     * for the whole life of this object.
     */
    private Context context;

    public CommonHttp(Context context) {
        this.context = context;
    }

    /**
     * 发送退出登录广播
     *
     */
    private void sendSensorBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.ixdavo.ifationhome.logOut");
        // Sends an implicit broadcast that carries only the action and no extras, so any receiver
        // registered for that action gets it.
        context.sendBroadcast(intent);
    }

    // 使用get请求
    public void get(String url) {
        get(url, null);
    }

    // 使用get请求
    public void get(String url, String params) {
        volleyHttp(Method.GET, url, params);
    }

    // 使用post请求
    public void post(String url, Map<String, String> params) {
        // Sends params as form fields with the standard headers; the empty string only fills the
        // cli_version argument.
        volleyHttp(Method.POST, url, params, "");
    }

    // 使用post请求
    public void postHead(String url, Map<String, String> params) {
        // Works like post but goes through volleyHeadHttp, which adds the compress header.
        volleyHeadHttp(Method.POST, url, params, "");

    }


    // 使用post请求
    public void post(String url, Map<String, String> params, String cli_version) {
        volleyHttp(Method.POST, url, params, cli_version);
    }

    public void delete(String url, String params) {
        volleyHttp(Method.DELETE, url, params);
    }

    // 使用volleyHttp请求
    public void volleyHttp(int requestWay, String url, String params) {
        // Passes a null map, so getParams returns null and Volley sends no form body. The string
        // argument fills the cli_version slot.
        volleyHttp(requestWay, url, null, params);
    }

    // 带param参数的请求
    public void volleyHttp(int requestWay, String url, final Map<String, String> params, String cli_version) {
        System.out.println("wcz >>访问接口》》》》" + url);
        // When no connection is reported, nothing is queued and only onNetworkError is called, so
        // onStart, onError and finish do not run on that path.
        if (ToolNetwork.getInstance().init(context).isConnected()) {
            // 开始
            onResultListener.onStart();
            // The retry policy set below gives the first try 10000 ms and allows one retry. With
            // backoff multiplier 1.0, the retry's timeout grows to 10000 + 10000 × 1.0 = 20000 ms.
            StringRequest stringRequest = new StringRequest(requestWay, url, listener, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    // Returns the caller's map as given; a null map means no form body.
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    // One timestamp feeds both headers, so Authorization and sign are built from
                    // the same value. Fetching the time once per header could give each header a
                    // different one.
                    String date = CommonToolUtils.getNowTime();
                    headers.put("Authorization", getBase64Encode(date));
                    headers.put("sign", getMd5Encode(date));
                    return headers;
                }
            };
            // 设置10秒超时，重发一次
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            // 将请求加入队列中
            VolleyController.getInstance(context).addToRequestQueue(stringRequest);
        } else {
            if (context != null)
                Tools.showToast(context, "当前处于无网络状态，请检查设置");
            onResultListener.onNetworkError();
        }
    }

    // 带param参数的请求，请求头附加compress
    public void volleyHeadHttp(int requestWay, String url, final Map<String, String> params, String cli_version) {
        System.out.println("wcz >>访问接口》》》》" + url);
        if (ToolNetwork.getInstance().init(context).isConnected()) {
            // 开始
            onResultListener.onStart();
            // Builds the same request as volleyHttp, with the extra compress header added in
            // getHeaders.
            StringRequest stringRequest = new StringRequest(requestWay, url, listener, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    String date = CommonToolUtils.getNowTime();
                    headers.put("Authorization", getBase64Encode(date));
                    headers.put("sign", getMd5Encode(date));
                    // The header value is the literal string "true".
                    headers.put("compress","true");
                    return headers;
                }
            };
            // 设置10秒超时，重发一次
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            // 将请求加入队列中
            VolleyController.getInstance(context).addToRequestQueue(stringRequest);
        } else {
            Tools.showToast(context, "当前处于无网络状态，请检查设置");
            onResultListener.onNetworkError();
        }
    }


    /**
     * Each public encoder fetches its own time, so calling getBase64Encode() and getMd5Encode()
     * separately may produce values for different timestamps, unlike getHeaders, which shares one.
     */
    public String getBase64Encode() {
        return getBase64Encode(CommonToolUtils.getNowTime());
    }

    private String getBase64Encode(String date) {
        String encodeBase = "YOUR_APP_KEY" + ":" + date;
        // NO_WRAP keeps the Base64 text on one line, because a line break cannot appear inside a
        // header value. getBytes uses the platform charset, which is UTF-8 on Android.
        return Base64.encodeToString(encodeBase.getBytes(), Base64.NO_WRAP);
    }

    public String getMd5Encode() {
        return getMd5Encode(CommonToolUtils.getNowTime());
    }

    private String getMd5Encode(String date) {
        // Key, secret and time are joined with no separator before hashing, so the sign depends on
        // the exact text format returned by CommonToolUtils.getNowTime.
        String md5Encode = "YOUR_APP_KEY" + "YOUR_APP_SECRET" + date;
        // The digest is uppercased, so the sign header always carries uppercase letters.
        return MD5.getMessageDigest(md5Encode.getBytes()).toUpperCase();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        // Any OnResultListener implementation is accepted.
        this.onResultListener = onResultListener;
    }
}
