/*
 * Sends Linphone text messages either to a fixed SIP room or to an address given by the caller,
 * through one shared instance. sendMessage and sendTextMessage always pass a null address to
 * getCore, so they target the room at Constants.AccsTempSipNumber. sendTextMessageHW passes the
 * caller's address instead. Each sender first lets getCore fill the shared chatRoom field, then
 * sends only if a room was found and the network is reachable, and registers the manager as the
 * message's listener.
 */
package com.ixdavo.ifationcommunity.app.message;

import android.content.Context;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;

import org.linphone.UbiLinphoneManager;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;

public class SendSipMessage {

    /**
     * Created on first use; only the context from the first getInstance call is kept.
     */
    private static SendSipMessage instance;
    private ChatRoom chatRoom;
    private Context mContext;

    private SendSipMessage(Context context) {
        this.mContext = context;
    }

    public static SendSipMessage getInstance(Context context) {
        if (instance == null) {
            instance = new SendSipMessage(context);
        }
        return instance;
    }

    public void sendMessage(String message) {
        sendTextMessage(message);
    }

    private void sendTextMessage(String message) {
        Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        // A null address makes getCore fall back to the fixed room. When offline, chatRoom keeps
        // the room from the last successful lookup, but the check below stops the send.
        getCore(core, null);
        boolean  isNetworkReachable = false;
        if (core != null) {
            isNetworkReachable = core.isNetworkReachable();
        }
        if (chatRoom == null || message == null || message.length() <= 0 || !isNetworkReachable) {
            // Offline, the user may see two toasts: the short one from getCore and, if the main
            // activity exists, this long one.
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

    public void getCore(Core core,String chatRoomTo) {
        if (core == null || !core.isNetworkReachable()) {
            Toast.makeText(mContext, "无网络!", Toast.LENGTH_SHORT).show();
            return;
        }
        // A null address and "" both select the fixed room. For example, getCore(core, "")
        // resolves Constants.AccsTempSipNumber.
        if (chatRoomTo == null || chatRoomTo.isEmpty()){ //不带参数发送到固定chatRoom
            chatRoom = core.getChatRoomFromUri(Constants.AccsTempSipNumber);
        }else{
            chatRoom = core.getChatRoomFromUri(chatRoomTo);
        }
        // The lookup can return null for an address with no room; the senders then skip sending.
        if (chatRoom != null) {
            chatRoom.markAsRead();
        }
    }

    public void sendTextMessageHW(String chatRoomTo, String message) {
        Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        getCore(core, chatRoomTo);
        boolean isNetworkReachable = false;
        if (core != null) {
            isNetworkReachable = core.isNetworkReachable();
        }
        // The message text is not tested for null or empty here, so any string goes to
        // createMessage once a room is found.
        if (chatRoom != null && isNetworkReachable) {
            ChatMessage chatMessage = chatRoom.createMessage(message);
            chatRoom.sendChatMessage(chatMessage);
            chatMessage.setListener(UbiLinphoneManager.getInstance());
        } else {
            if (!isNetworkReachable && NewMainActivity.isInstanciated()) {
                NewMainActivity.instance().displayCustomToast(
                        mContext.getString(R.string.error_network_unreachable), Toast.LENGTH_LONG);
            }
        }
    }

}
