/*
 * Handles WeChat SDK callbacks in an activity built on the Umeng WeChat callback activity. onReq
 * switches on the request type and onResp on the response error code, and each recognised value
 * passes a fixed string, with the application context, to T.showShort; it keeps no state.
 */
package com.ixdavo.ifationcommunity.wxapi;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.telbetia.common.utils.T;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends  WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {
        // Only request types 3, 4 and 6 lead to a call; any other type falls to default and is
        // ignored.
        switch (baseReq.getType()) {
            case 3:
                T.showShort(UbiApplication.getContext(),"3");
                break;
            case 4:
                T.showShort(UbiApplication.getContext(),"4");
                break;
            case 6:
                T.showShort(UbiApplication.getContext(),"6");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only success, authorization denied and user cancel lead to a call; every other error
        // code is ignored with no output.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                T.showShort(UbiApplication.getContext(),"0");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                T.showShort(UbiApplication.getContext(),"-4");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                T.showShort(UbiApplication.getContext(),"-2");
                break;
            default:
                break;
        }
    }
}
