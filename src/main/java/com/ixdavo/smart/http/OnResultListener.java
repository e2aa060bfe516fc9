/*
 * Declares the callbacks one HTTP request can report through. Implementers handle the data shape
 * they need, whether raw text, a single value, an array, an object or a page of an array with its
 * page number, and each shape comes with the whole reply object. Start, end, error,
 * network-failure and upload-success hooks are declared alongside them.
 */
package com.ixdavo.smart.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Callbacks of CommonHttp requests. CommonResultListener gives no-op defaults.
 */
public interface OnResultListener {
    void onStart();

    void onStartResponse(JSONObject jsonObject);

    void onSuccess();

    void onEndResponse(JSONObject jsonObject);

    void onObjectData(String string);

    void onSimpleData(Object object, JSONObject jsonObject);

    void onArrayData(JSONArray jsonArray, JSONObject jsonObject);

    void onObjectData(JSONObject jsonObject, JSONObject jsonObject2);

    void onPageData(JSONArray jsonArray, int currentPage, JSONObject jsonObject);

    void finish();

    void onError(String string, String errorCode);

    void onPutPicSuccess(Object object, JSONObject jsonObject);

    void onNetworkError();
}
