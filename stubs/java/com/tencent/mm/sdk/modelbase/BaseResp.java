/* Stand-in for the old WeChat Android SDK (com.tencent.mm.sdk, libammsdk; not served by any registry): only the members this app calls. */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: errCode is one of the ErrCode values.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
