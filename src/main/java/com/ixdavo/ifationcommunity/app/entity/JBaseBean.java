package com.ixdavo.ifationcommunity.app.entity;

/**
 * JSON envelope of the /intellmanagerV2.0 answers: {"code": 200, "data": ...}.
 * fastjson fills it through the setters, Gson through the fields.
 */
public class JBaseBean<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
