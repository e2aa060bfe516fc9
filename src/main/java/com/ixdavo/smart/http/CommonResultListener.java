/*
 * Implements OnResultListener with empty bodies except the three data callbacks, which print a
 * line to standard output; CommonHttp uses an instance as its default listener, and subclasses
 * override only the callbacks they need.
 */
package com.ixdavo.smart.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * These no-op defaults let callers override only the callbacks they need.
 */
public class CommonResultListener implements OnResultListener{
    @Override
    public void onStart() {

    }

    @Override
    public void onStartResponse(JSONObject jsonObject) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onEndResponse(JSONObject jsonObject) {

    }

    @Override
    public void onObjectData(String string) {

    }

    /**
     * Overriding any of these three data callbacks replaces its print line, so the print only
     * happens for the callbacks a subclass leaves alone.
     */
    @Override
    public void onSimpleData(Object object, JSONObject jsonObject) {
        System.out.println("访问网络onSimpleData");
    }

    @Override
    public void onArrayData(JSONArray jsonArray, JSONObject jsonObject) {
        System.out.println("访问网络onArrayData");
    }

    @Override
    public void onObjectData(JSONObject jsonObject, JSONObject jsonObject2) {
        System.out.println("访问网络onObjectData》》》"+jsonObject);
    }

    @Override
    public void onPageData(JSONArray jsonArray, int currentPage, JSONObject jsonObject) {

    }

    @Override
    public void finish() {

    }

    @Override
    public void onError(String string, String errorCode) {

    }

    @Override
    public void onPutPicSuccess(Object object, JSONObject jsonObject) {

    }

    @Override
    public void onNetworkError() {

    }
}
