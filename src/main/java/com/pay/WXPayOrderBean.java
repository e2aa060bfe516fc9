package com.pay;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay order returned by the server; its values go into the PayReq handed to WeChat.
 */
public class WXPayOrderBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    @SerializedName("package")
    private String mPackage;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getmPackage() {
        return mPackage;
    }

    public String getSign() {
        return sign;
    }
}
