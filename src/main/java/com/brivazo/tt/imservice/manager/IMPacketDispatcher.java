package com.brivazo.tt.imservice.manager;

import com.ixdavo.ifationcommunity.pack.Response;
import com.ixdavo.ifationcommunity.pack.message.LoginResponse;
import com.ixdavo.ifationcommunity.pack.message.ResponseFactory;

import de.greenrobot.event.EventBus;

/**
 * Hands parsed replies of the message server to their subscribers.
 */
public class IMPacketDispatcher {

    /**
     * A login reply is posted on EventBus as a sticky LoginResponse.
     */
    public static void loginPacketDispatcher(int messageType, Response response) {
        switch (messageType) {
            case ResponseFactory.MSG_USER_LOGIN_REPLY:
                if (response instanceof LoginResponse) {
                    EventBus.getDefault().postSticky(response);
                }
                break;
            default:
                break;
        }
    }
}
