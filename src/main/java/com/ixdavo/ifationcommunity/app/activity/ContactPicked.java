package com.ixdavo.ifationcommunity.app.activity;

import android.net.Uri;

/**
 * 联系人接口回调。
 */
interface ContactPicked {

    /**
     * 拨号不呼出
     */
    void goToDialer();

    /**
     * 拨号呼叫
     */
    void setAddresGoToDialerAndCall(String contact, String addres, Uri contactUri);

}
