package com.ixdavo.ifationcommunity.app.message;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.HistoryActivity;
import com.ixdavo.ifationcommunity.app.comunication.activity.ConversationActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.HistoryBean;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.model.MsgHistory;
import com.ixdavo.ifationcommunity.app.db.model.MsgList;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.linphone.LinphoneUtils;
import org.linphone.UbiLinphoneManager;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.mediastream.Log;

/**
 * 消息监听器
 */
public class MessageListener{

    private static SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());

    /**
     * 保存私聊消息记录
     * 类型type:3 语音对讲呼入,需要填写昵称
     * 4 视频对讲呼入,需要填写昵称
     */
    public static MsgHistory savePrivateIncomingCallMsgHistory_(Context activity, int msgType) {
        // Records a ringing incoming intercom call. msgType 3 is voice and 4 is video. Any other
        // value leaves the content and last-message text unset. Returns null when no ringing call
        // is found or a database write throws.
        MsgHistory cHistoryInfo = new MsgHistory();
        MsgList cMessageInfo = new MsgList();
        Call call = null;
        // Only looks for calls when the core manager is still alive. The first call in
        // IncomingReceived state is used, so with two ringing calls the later one is not recorded.
        if (null != UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull()) {
            for (Call c : LinphoneUtils.getCalls(UbiLinphoneManager.getLc())) {
                if (Call.State.IncomingReceived == c.getState()) {
                    call = c;
                    break;
                }
            }
        }
        // Nothing is written to either table in this case.
        if (call == null) {
            Log.e("Couldn't find incoming call");
            return null;
        }
        Date mDate = new Date(System.currentTimeMillis());
        // The pattern has no year. For example, 5 March at 14:07 is stored as "03月05日 14:07".
        cHistoryInfo.setChatDate(format.format(mDate));
        cHistoryInfo.setMySipId(((UbiApplication) activity.getApplicationContext()).getMySipId());
        // This timestamp and the chat date read the clock separately, so they can differ by a few
        // milliseconds.
        cHistoryInfo.setTimestamp(System.currentTimeMillis());
        Address address = call.getRemoteAddress();
        String friendSipId = address.getUsername();
        cHistoryInfo.setUserName(friendSipId);
        cHistoryInfo.setFriendSipId(friendSipId);
        cHistoryInfo.setItemType(msgType);
        if (msgType == 3) {
            cHistoryInfo.setContent(address.getDisplayName() + "语音对讲呼入");
        } else if (msgType == 4) {
            cHistoryInfo.setContent(address.getDisplayName() + "视频对讲呼入");
        }
        cHistoryInfo.setIsOut(0);
        try {
            // The history row is written before the list row. If the list step throws, the history
            // row stays and the method still returns null.
            DbHelper.getInstance().getMsgHistoryDao().createOrUpdate(cHistoryInfo);
            //若用户发送消息，直接创建一个消息列表并保存到MSG_LIST表中
            MsgList mlInfo = DbHelper.getInstance().getMsgList(activity, address.getUsername());
            if (mlInfo == null) {
                cMessageInfo.setLastTimestamp(System.currentTimeMillis());
                cMessageInfo.setFriendJid(address.getUsername());
                cMessageInfo.setUserName(address.getUsername());
                if (msgType == 3) {
                    cMessageInfo.setLastMsg("  [语音对讲呼入]");
                } else if (msgType == 4) {
                    cMessageInfo.setLastMsg("  [视频对讲呼入]");
                }
                cMessageInfo.setLastType(msgType);
                cMessageInfo.setSipId(address.getUsername());
                cMessageInfo.setNickname(address.getDisplayName());
                // isHangUp flips on every call. When it is false, the unread count goes up and the
                // flag becomes true. When it is true, the flag is only reset.
                if (HistoryActivity.isHangUp == false) {
                    cMessageInfo.setUnread(1);
                    HistoryActivity.isHangUp = true;
                } else {
                    HistoryActivity.isHangUp = false;
                }
                cMessageInfo.setMySipId(((UbiApplication) activity.getApplicationContext()).getMySipId());
                DbHelper.getInstance().getMsgListDao().createOrUpdate(cMessageInfo);
            } else {//若用户本地数据库已经存储此消息，更新本地数据
                mlInfo.setLastTimestamp(System.currentTimeMillis());
                mlInfo.setFriendJid(address.getUsername());
                mlInfo.setUserName(address.getUsername());
                if (msgType == 3) {
                    mlInfo.setLastMsg("  [语音对讲呼入]");
                } else if (msgType == 4) {
                    mlInfo.setLastMsg("  [视频对讲呼入]");
                }
                mlInfo.setLastType(msgType);
                mlInfo.setNickname(address.getDisplayName());
                if (HistoryActivity.isHangUp == false) {
                    mlInfo.setUnread(mlInfo.getUnread() + 1);
                    HistoryActivity.isHangUp = true;
                } else {
                    // Over a pair of calls the count nets to zero. For example, unread 2 becomes
                    // 3, then 2 again. An unread of 0 here becomes -1.
                    mlInfo.setUnread(mlInfo.getUnread() - 1);
                    HistoryActivity.isHangUp = false;
                }
                mlInfo.setMySipId(((UbiApplication) activity.getApplicationContext()).getMySipId());
                // The row was loaded from the table, so a plain update is enough.
                DbHelper.getInstance().getMsgListDao().update(mlInfo);
            }
            return cHistoryInfo;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 保存私聊消息记录
     * 类型type:1 语音对讲呼叫
     * 2 视频对讲呼叫
     * 呼出清单不显示昵称，save_type显示被叫人ID
     */
    public static MsgHistory savePrivateOutCallMsgHistory_(Activity activity, String revicerId, int houseCall, int msgType) {
        // Records an outgoing intercom call. msgType 1 is voice and 2 is video. The content names
        // the callee id, not a nickname. houseCall is stored as isGC. The unread count is not
        // touched.
        MsgHistory cHistoryInfo = new MsgHistory();
        MsgList cMessageInfo = new MsgList();
        Date mDate = new Date(System.currentTimeMillis());
        cHistoryInfo.setChatDate(format.format(mDate));
        cHistoryInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
        cHistoryInfo.setTimestamp(System.currentTimeMillis());
        cHistoryInfo.setFriendSipId(revicerId);
        cHistoryInfo.setItemType(msgType);
        if (msgType == 1) {
            cHistoryInfo.setContent("语音对讲呼叫" + revicerId);
        } else if (msgType == 2) {
            cHistoryInfo.setContent("视频对讲呼叫" + revicerId);
        }
        cHistoryInfo.setIsOut(1);
        try {
            DbHelper.getInstance().getMsgHistoryDao().createOrUpdate(cHistoryInfo);
            //若用户发送消息，直接创建一个消息列表并保存到MSG_LIST表中
            MsgList mlInfo = DbHelper.getInstance().getMsgList(activity, revicerId);
            if (mlInfo == null) {
                cMessageInfo.setLastTimestamp(System.currentTimeMillis());
                cMessageInfo.setFriendJid(revicerId);
                cMessageInfo.setUserName(revicerId);
                // isGC is overwritten on every call, so the list keeps the houseCall value from
                // the latest call.
                cMessageInfo.setIsGC(houseCall);
                if (msgType == 1) {
                    //缺少昵称姓名，只显示语音对讲呼叫
                    cMessageInfo.setLastMsg("  [语音对讲呼出]");
                } else if (msgType == 2) {
                    //缺少昵称姓名，只显示视频对讲呼叫
                    cMessageInfo.setLastMsg("  [视频对讲呼出]");
                }
                cMessageInfo.setLastType(msgType);
                cMessageInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
                DbHelper.getInstance().getMsgListDao().createOrUpdate(cMessageInfo);
            } else {//若用户本地数据库已经存储此消息，更新本地数据
                mlInfo.setLastTimestamp(System.currentTimeMillis());
                mlInfo.setFriendJid(revicerId);
                mlInfo.setUserName(revicerId);
                mlInfo.setIsGC(houseCall);
                if (msgType == 1) {
                    //缺少昵称姓名，只显示语音对讲呼叫
                    mlInfo.setLastMsg("  [语音对讲呼出]");
                } else if (msgType == 2) {
                    //缺少昵称姓名，只显示视频对讲呼叫
                    mlInfo.setLastMsg("  [视频对讲呼出]");
                }
                mlInfo.setLastType(msgType);
                mlInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
                DbHelper.getInstance().getMsgListDao().update(mlInfo);
            }
            return cHistoryInfo;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 保存通话交互数据
     * 类型type:1 语音对讲呼叫
     * 2 视频对讲呼叫
     * 3 语音对讲呼入
     * 4 视频对讲呼入
     */
    public static MsgHistory saveCallMsgHistory(Activity activity, HistoryBean.CallParams params) {
        // Unlike the other save methods, this one never returns null. A failed history insert is
        // only logged, and the list row is still written. The chat date comes from params rather
        // than the current clock.
        MsgHistory cHistoryInfo = new MsgHistory();
        MsgList cMessageInfo = new MsgList();
        cHistoryInfo.setChatDate(params.getCalldate());
        cHistoryInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
        cHistoryInfo.setTimestamp(System.currentTimeMillis());
        cHistoryInfo.setFriendSipId(params.getTheguy());
        int type = params.getType();
        cHistoryInfo.setItemType(type);
        if (type == 1) {
            cHistoryInfo.setContent("语音对讲呼叫" + params.getNickname());
        } else if (type == 2) {
            cHistoryInfo.setContent("视频对讲呼叫" + params.getNickname());
        } else if (type == 3) {
            cHistoryInfo.setContent("语音对讲呼入" + params.getNickname());
        } else if (type == 4) {
            cHistoryInfo.setContent("视频对讲呼入" + params.getNickname());
        }
        // Every type other than 1 and 2, including unknown ones, is stored as incoming.
        if (type == 1 || type == 2) {
            cHistoryInfo.setIsOut(1);
        } else {
            cHistoryInfo.setIsOut(0);
        }
        try {
            DbHelper.getInstance().getMsgHistoryDao().createOrUpdate(cHistoryInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        MsgList mlInfo = DbHelper.getInstance().getMsgList(activity, params.getTheguy());
        if (mlInfo == null) {
            cMessageInfo.setLastTimestamp(System.currentTimeMillis());
            cMessageInfo.setFriendJid(params.getTheguy());
            cMessageInfo.setUserName(params.getTheguy());
            cMessageInfo.setNickname(params.getNickname());
            cMessageInfo.setLastConversationTime(params.getCalldate());
            cMessageInfo.setIsGC(params.getHousecall());
            if (type == 1) {
                cMessageInfo.setLastMsg("  [语音对讲呼出]");
            } else if (type == 2) {
                cMessageInfo.setLastMsg("  [视频对讲呼出]");
            } else if (type == 3) {
                cMessageInfo.setLastMsg("  [语音对讲呼入]");
            } else if (type == 4) {
                cMessageInfo.setLastMsg("  [视频对讲呼入]");
            }
            cMessageInfo.setLastType(type);
            cMessageInfo.setPortraitUrl(params.getUrl());
            cMessageInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
            // A call counts as missed only if it is incoming (3 or 4) and talktime is 0 or less.
            // The unread count is set outright to 1 or 0, not added to. So an answered call clears
            // any earlier missed count.
            if (params.getTalktime() <= 0 && (type == 3 || type == 4)) {
                cMessageInfo.setUnread(1);
            } else {
                cMessageInfo.setUnread(0);
            }
            try {
                DbHelper.getInstance().getMsgListDao().createOrUpdate(cMessageInfo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            mlInfo.setLastTimestamp(System.currentTimeMillis());
            mlInfo.setFriendJid(params.getTheguy());
            mlInfo.setUserName(params.getTheguy());
            mlInfo.setNickname(params.getNickname());
            mlInfo.setLastConversationTime(params.getCalldate());
            mlInfo.setIsGC(params.getHousecall());
            if (type == 1) {
                mlInfo.setLastMsg("  [语音对讲呼出]");
            } else if (type == 2) {
                mlInfo.setLastMsg("  [视频对讲呼出]");
            } else if (type == 3) {
                mlInfo.setLastMsg("  [语音对讲呼入]");
            } else if (type == 4) {
                mlInfo.setLastMsg("  [视频对讲呼入]");
            }
            mlInfo.setLastType(type);
            mlInfo.setPortraitUrl(params.getUrl());
            mlInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
            // Same rule as for a new row: a missed incoming call sets unread to exactly 1,
            // anything else sets it to 0.
            if (params.getTalktime() <= 0 &&
                    (type == 3 || type == 4)) {
                mlInfo.setUnread(1);
            } else {
                mlInfo.setUnread(0);
            }
            try {
                DbHelper.getInstance().getMsgListDao().update(mlInfo);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return cHistoryInfo;
    }

    /**
     * 保存收到的私聊消息记录
     * 类型type:6 文本消息
     * -2 收到通行证
     */
    public static MsgHistory savePrivateIncomingTextMsgHistory(Activity activity, String revicerId, String msgStr) {
        // Records a received text. Type 6 is plain text and -2 is a pass. msgStr must not be null,
        // because contains() is called on it.
        MsgHistory cHistoryInfo = new MsgHistory();
        MsgList cMessageInfo = new MsgList();
        Date mDate = new Date(System.currentTimeMillis());
        cHistoryInfo.setChatDate(format.format(mDate));
        cHistoryInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
        cHistoryInfo.setTimestamp(System.currentTimeMillis());
        cHistoryInfo.setFriendSipId(revicerId);
        int type = 6;
        // This is a literal substring match. "\"CMD\": 104" with a space, or the text appearing
        // inside an ordinary message, changes the result.
        if (msgStr.contains("\"CMD\":104")) {  //收到通行证 t=104
            type = -2;
        }
        cHistoryInfo.setItemType(type);
        cHistoryInfo.setContent(msgStr);
        cHistoryInfo.setIsOut(0);
        try {
            DbHelper.getInstance().getMsgHistoryDao().createOrUpdate(cHistoryInfo);

            MsgList mlInfo = DbHelper.getInstance().getMsgList(activity, revicerId);
            if (mlInfo == null) {
                cMessageInfo.setLastTimestamp(System.currentTimeMillis());
                cMessageInfo.setFriendJid(revicerId);
                // For a pass the list shows a fixed line instead of the raw message body.
                if (type == -2) {
                    cMessageInfo.setLastMsg("  [收到 " + revicerId + " 发来的通行证]");
                } else {
                    cMessageInfo.setLastMsg(msgStr);
                }
                cMessageInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
                // A new list row always starts at 1 unread, even if the conversation with this
                // friend is open.
                cMessageInfo.setUnread(1);
                cMessageInfo.setLastType(type);
                DbHelper.getInstance().getMsgListDao().createOrUpdate(cMessageInfo);
            } else {
                mlInfo.setLastTimestamp(System.currentTimeMillis());
                mlInfo.setFriendJid(revicerId);
                if (type == -2) {
                    mlInfo.setLastMsg("  [收到 " + revicerId + " 发来的通行证]");
                } else {
                    mlInfo.setLastMsg(msgStr);
                }
                mlInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
                mlInfo.setLastType(type);
                // 正在与该好友会话时不计未读
                if (!TextUtils.equals(revicerId, ConversationActivity.mFriendSipId)) {
                    // For example, 3 unread messages plus this one gives 4. Opening the
                    // conversation later has to reset the count through saveMsgHistoryListUnread.
                    mlInfo.setUnread(mlInfo.getUnread() + 1);
                } else {
                    // Receiving while the chat is open clears the count entirely, not just this
                    // message.
                    mlInfo.setUnread(0);
                }
                DbHelper.getInstance().getMsgListDao().update(mlInfo);
            }
            return cHistoryInfo;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存发出的私聊消息记录
     * 类型type:5 文本消息
     * -1 发送通行证
     */
    public static MsgHistory savePrivateOutTextMsgHistory(Activity activity, String revicerId, String msgStr) {
        // Records a sent text. Type 5 is plain text and -1 is a pass, detected by the same literal
        // "\"CMD\":104" match. Sending never changes the unread count.
        MsgHistory cHistoryInfo = new MsgHistory();
        MsgList cMessageInfo = new MsgList();

        Date mDate = new Date(System.currentTimeMillis());
        cHistoryInfo.setChatDate(format.format(mDate));
        cHistoryInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
        cHistoryInfo.setTimestamp(System.currentTimeMillis());
        cHistoryInfo.setFriendSipId(revicerId);
        int type = 5;
        if (msgStr.contains("\"CMD\":104")) {  //发送通行证 t=104
            type = -1;
        }
        cHistoryInfo.setItemType(type);
        cHistoryInfo.setContent(msgStr);
        cHistoryInfo.setIsOut(1);
        try {
            DbHelper.getInstance().getMsgHistoryDao().createOrUpdate(cHistoryInfo);
            MsgList mlInfo = DbHelper.getInstance().getMsgList(activity, revicerId);
            if (mlInfo == null) {
                cMessageInfo.setLastTimestamp(System.currentTimeMillis());
                cMessageInfo.setFriendJid(revicerId);
                if (type == -1) {
                    cMessageInfo.setLastMsg("  [向 " + revicerId + " 发送通行证]");
                } else {
                    cMessageInfo.setLastMsg(msgStr);
                }
                cMessageInfo.setLastType(type);
                cMessageInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
                // A new row keeps whatever unread value MsgList starts with.
                DbHelper.getInstance().getMsgListDao().createOrUpdate(cMessageInfo);
            } else {
                mlInfo.setLastTimestamp(System.currentTimeMillis());
                mlInfo.setFriendJid(revicerId);
                if (type == -1) {
                    mlInfo.setLastMsg("  [向 " + revicerId + " 发送通行证]");
                } else {
                    mlInfo.setLastMsg(msgStr);
                }
                mlInfo.setLastType(type);
                mlInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
                DbHelper.getInstance().getMsgListDao().update(mlInfo);
            }
            return cHistoryInfo;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the unread count to an absolute value. If no list row exists for friendSipId, nothing
     * is created.
     */
    public static void saveMsgHistoryListUnread(Activity activity, String friendSipId, int unreadNum) {
        MsgList mlInfo = new MsgList();
        try {
            mlInfo = DbHelper.getInstance().getMsgList(activity, friendSipId);
            if (mlInfo == null) {
                return;
            }
            mlInfo.setUnread(unreadNum);
            DbHelper.getInstance().getMsgListDao().update(mlInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 存储发送的消息到本地数据库
     */
    public static void savePrivateInMsgHistory(Activity activity, String revicerId, String msgStr) {
        // The history row gets no content and no item type. Only the list row carries msgStr.
        // lastType is -1 for every message, whatever its text.
        MsgHistory cHistoryInfo = new MsgHistory();
        MsgList cMessageInfo = new MsgList();

        Date mDate = new Date(System.currentTimeMillis());
        cHistoryInfo.setChatDate(format.format(mDate));
        cHistoryInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
        cHistoryInfo.setTimestamp(System.currentTimeMillis());
        cHistoryInfo.setFriendSipId(revicerId);
        cHistoryInfo.setIsOut(1);
        try {
            DbHelper.getInstance().getMsgHistoryDao().createOrUpdate(cHistoryInfo);

            MsgList mlInfo = DbHelper.getInstance().getMsgList(activity, revicerId);
            if (mlInfo == null) {
                cMessageInfo.setLastTimestamp(System.currentTimeMillis());
                cMessageInfo.setFriendJid(revicerId);
                cMessageInfo.setLastMsg(msgStr);
                cMessageInfo.setLastType(-1);
                cMessageInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
                DbHelper.getInstance().getMsgListDao().createOrUpdate(cMessageInfo);
            } else {
                mlInfo.setLastTimestamp(System.currentTimeMillis());
                mlInfo.setFriendJid(revicerId);
                mlInfo.setLastMsg(msgStr);
                mlInfo.setLastType(-1);
                mlInfo.setMySipId(((UbiApplication) activity.getApplication()).getMySipId());
                DbHelper.getInstance().getMsgListDao().update(mlInfo);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除列表
     */
    public static void deletePrivateMsgListHistory(Activity activity, MsgList msgListInfo) {
        try {
            // Only the list row is removed. History rows for the same friend stay in their table.
            DbHelper.getInstance().getMsgListDao().delete(msgListInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除详情
     */
    public static void deletePrivateMsgHistory(Activity activity, MsgHistory msgHistoryInfo) {
        try {
            DbHelper.getInstance().getMsgHistoryDao().delete(msgHistoryInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除我所有的消息列表
     */
    public static void deleteMyAllMsgListHistory(Activity activity) {
        // Rows are deleted one at a time. A failed delete is logged and the loop moves on, so a
        // partial failure leaves the other rows deleted.
        List<MsgList> deleteMsgList = DbHelper.getInstance().getAllMsgList(activity);
        for (int i = 0; i < deleteMsgList.size(); i++) {
            try {
                DbHelper.getInstance().getMsgListDao().delete(deleteMsgList.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private static String sipToName(Context context, String sip) {
        // Looks up the stored value for this sip key. Returns null when the key was never saved.
        SharedPreferences preference = context.getSharedPreferences("SIPTOACCOUNTS"
                , Context.MODE_PRIVATE);
        String phoneNumber = preference.getString(sip, null);
        return phoneNumber;
    }

}
