/*
 * Sends a Linphone text chat message to a SIP address chosen by the caller, through one shared
 * instance. sendMessage hands off to sendTextMessage, which gets the current Core and lets getCore
 * resolve that address into the shared chatRoom field. It then sends only when a room exists, the
 * text is non-empty and the network is reachable.
 */
package com.ixdavo.ifationcommunity.app.message;

import android.content.Context;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;

import org.linphone.UbiLinphoneManager;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;

public class SendSipChatMessage {

    /**
     * Created on first use; only the context from the first getInstance call is kept, and contexts
     * passed later are ignored.
     */
    private static SendSipChatMessage instance;
    private ChatRoom chatRoom;
    private Context mContext;

    private SendSipChatMessage(Context context) {
        this.mContext = context;
    }

    public static SendSipChatMessage getInstance(Context context) {
        if (instance == null) {
            instance = new SendSipChatMessage(context);
        }
        return instance;
    }

    public void sendMessage(String message,String chatRoomTo) {
        sendTextMessage(message, chatRoomTo);
    }

    private void sendTextMessage(String message, String chatRoomTo) {
        Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        // When there is no Core or no network, getCore returns early and chatRoom keeps the room
        // from an earlier call, but the reachability test below still blocks the send.
        getCore(core, chatRoomTo);
        boolean  isNetworkReachable = false;
        if (core != null) {
            isNetworkReachable = core.isNetworkReachable();
        }
        if (chatRoom == null || message == null || message.length() <= 0 || !isNetworkReachable) {
            // When offline, this long toast shows only if the main activity exists, on top of the
            // short toast getCore has already shown.
            if (!isNetworkReachable && NewMainActivity.isInstanciated()) {
                NewMainActivity.instance().displayCustomToast(
                        mContext.getString(R.string.error_network_unreachable), Toast.LENGTH_LONG);
            }
            return;
        }
        ChatMessage chatMessage = chatRoom.createMessage(message);

        chatRoom.sendChatMessage(chatMessage);
        chatMessage.setListener(UbiLinphoneManager.getInstance());
    }

    /**
     * Looks up the room for chatRoomTo on the Core and clears its unread state. With no Core or no
     * network it shows a short toast and leaves chatRoom unchanged.
     */
    public void getCore(Core core,String chatRoomTo) {
        if (core == null || !core.isNetworkReachable()) {
            Toast.makeText(mContext, "无网络!", Toast.LENGTH_SHORT).show();
            return;
        }
        chatRoom = core.getChatRoomFromUri(chatRoomTo);
        if (chatRoom != null) {
            chatRoom.markAsRead();
        }
    }
}
