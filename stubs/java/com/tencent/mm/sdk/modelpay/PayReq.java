/* Stand-in for the old WeChat Android SDK (com.tencent.mm.sdk, libammsdk; not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A payment request: the values of the order the server prepared.
 */
public class PayReq extends BaseReq {

    /** Request type of a payment. */
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }
}
