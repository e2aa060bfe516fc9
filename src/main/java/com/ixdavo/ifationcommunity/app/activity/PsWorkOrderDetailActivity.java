/*
 * Shows one repair work order, taken from the launching intent, and runs a Linphone chat with the
 * order's call owner on the same screen. initData fills the labels from the bean and loads the
 * saved ImHistoryMsg rows for this pair of SIP ids. It then binds those rows to the message list,
 * registers a receiver for incoming-message broadcasts and resolves the chat room. Outgoing text
 * and uploaded images go through the same three steps: save a row to the database, append it to
 * the adapter, then send it through the chat room. The cost and completion buttons post to the
 * server, and on code 200 they update the labels and broadcast a page refresh.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.app.adapter.RYMessageAdapter;
import com.ixdavo.ifationcommunity.app.db.imdb.ImHistoryMsg;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.mine.UpSipImgUtil;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.zhihu.matisse.Matisse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.linphone.UbiLinphoneManager;
import org.linphone.core.Buffer;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageListener;
import org.linphone.core.ChatRoom;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.CoreListener;
import org.linphone.core.ParticipantImdnState;
import org.xutils.ex.DbException;

/**
 * The ChatMessageListener callbacks at the end of the class are empty; the activity is added to
 * UbiLinphoneManager in initData and removed in onDestroy.
 */
public class PsWorkOrderDetailActivity extends BaseActivity implements View.OnClickListener, ChatMessageListener {
    /**
     * Read from the "bean" intent extra in initData and may be null there; its cost is overwritten
     * locally after a successful cost update.
     */
    private PsCommonRepairBean bean;
    private TextView tv_name, tv_create_time, tv_status, tv_detail, tv_pay, tv_book_time, tv_done_time, tv_work_order_status, tv_repairer_name;
    private RecyclerView recycler_view;
    private ImageView iv_warn_pay, iv_done, iv_call_repairer;
    private LinearLayout ly_done_time;
    private RecyclerView mMsgListView;
    /**
     * Set on each photo click and reused as the file name and upload key, so a later gallery or
     * camera result uses the value from the most recent click.
     */
    private String mTime = null;
    /**
     * Starts empty and is replaced by the query result in initDbData; if the query throws, the
     * adapter is built over this empty list.
     */
    private List<ImHistoryMsg> mMsgList = new ArrayList<>();
    private RYMessageAdapter mRYMessageAdapter;
    private EditText mEditMsg;
    private TextView mSendMsg;
    private ImageView mPhoto, mAudioShow, mPicture, mAudio;
    private String mSavePhotoPath;
    private String videoFilePath;
    private ChatRoom chatRoom;
    private CoreListener mLinphoneListener;
    /**
     * Static, so it is shared by all instances. It is overwritten with each bean's call owner,
     * which may be null.
     */
    public static String mFriendSipId;
    /**
     * Keyed by the history row id of each message handed to the chat room, holding the Linphone
     * ChatMessage; mMHSparseIntArray holds the matching ImHistoryMsg under the same key.
     */
    private SparseArray<ChatMessage> mSparseIntArray = new SparseArray<>();
    private SparseArray<ImHistoryMsg> mMHSparseIntArray = new SparseArray<>();
    /**
     * Logged-in username, used as the prefix of mTime.
     */
    private String sipCode;
    private List<Uri> mSelected;
    private UpSipImgUtil headImgUtil;

    /**
     * initView must run before initData because initData writes into the views that initView looks
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_work_order_detail);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("详细信息");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mMsgListView = (RecyclerView) findViewById(R.id.list);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_book_time = (TextView) findViewById(R.id.tv_book_time);
        tv_done_time = (TextView) findViewById(R.id.tv_done_time);
        tv_work_order_status = (TextView) findViewById(R.id.tv_work_order_status);
        tv_repairer_name = (TextView) findViewById(R.id.tv_repairer_name);
        iv_warn_pay = (ImageView) findViewById(R.id.iv_warn_pay);
        iv_done = (ImageView) findViewById(R.id.iv_done);
        iv_call_repairer = (ImageView) findViewById(R.id.iv_call_repairer);
        ly_done_time = (LinearLayout) findViewById(R.id.ly_done_time);
        mEditMsg = (EditText) findViewById(R.id.edit_msg);
        mSendMsg = (TextView) findViewById(R.id.send_msg);
        mPhoto = (ImageView) findViewById(R.id.take_photo);
        mSendMsg.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        iv_warn_pay.setOnClickListener(this);
        iv_done.setOnClickListener(this);
        iv_call_repairer.setOnClickListener(this);
        // fileUpOk sends the finished image message over chat. onProgressChange refreshes the list
        // on every progress step but persists the row only when progress reaches 100, so
        // intermediate progress lives only in memory.
        headImgUtil = new UpSipImgUtil(new UpSipImgUtil.OnFileUpOk() {
            @Override
            public void fileUpOk(ImHistoryMsg headerMsg) {
                sendTextMessage(headerMsg);
            }

            @Override
            public void onProgressChange(ImHistoryMsg bigImgMsg) {
                mRYMessageAdapter.refresh();
                if (bigImgMsg.getProgress() == 100) {
                    try {
                        UbiApplication.getDbManager().saveOrUpdate(bigImgMsg);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initData() {
        // When the extra is missing the bean is null, every label write below is skipped, and the
        // layout's default texts remain.
        bean = (PsCommonRepairBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            if (bean.getTitle() != null) {
                tv_name.setText(bean.getTitle());
            }
            if (bean.getCreateTime() != null) {
                tv_create_time.setText(bean.getCreateTime());
            }
            if (bean.getDesc() != null) {
                tv_detail.setText(bean.getDesc());
            }
            if (bean.getEndTime() != null) {
                tv_done_time.setText(bean.getEndTime());
            }
            if (bean.getAppointmentTime() != null) {
                tv_book_time.setText(bean.getAppointmentTime());
            }
            // Status 1 hides the completion-time row. Status 2 hides the cost and done buttons
            // because the work is finished. Any other value leaves the layout as inflated.
            if (bean.getStatus() == 1) {
                tv_status.setText("已接单");
                tv_work_order_status.setText("已接单");
                ly_done_time.setVisibility(View.GONE);
            } else if (bean.getStatus() == 2) {
                tv_status.setText("已完成");
                tv_work_order_status.setText("已完成");
                iv_warn_pay.setVisibility(View.GONE);
                iv_done.setVisibility(View.GONE);
            }
            // A cost of exactly 0.0 shows the pending label whatever the pay status is. Otherwise
            // pay_status 0 or 1 selects the unpaid or paid prefix, for example cost 50.0 unpaid
            // gives "未付款￥50.0". Any other pay_status leaves the text unchanged.
            if (bean.getCost() == 0.0) {
                tv_pay.setText("待定");
            } else if (bean.getPay_status() == 0) {
                tv_pay.setText("未付款￥" + bean.getCost());
            } else if (bean.getPay_status() == 1) {
                tv_pay.setText("已付款￥" + bean.getCost());
            }
            // The call owner becomes the chat partner; the history query, the broadcast query and
            // the chat-room lookup all read this static value, so it must be set before initDbData
            // and initLinPhotoListener.
            mFriendSipId = bean.getCallOwner();
            sipCode = NewMainActivity.loginBean.getUsername();
            if (bean.getPropertyName() != null) {
                tv_repairer_name.setText(bean.getPropertyName());
            }
        }
        // The picture field holds comma-separated entries shown three per row; for example
        // "a.jpg,b.jpg,c.jpg,d.jpg" fills one full row and one cell of a second.
        if (bean != null && bean.getPicture() != null) {
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            recycler_view.setLayoutManager(manager);
            String picture = bean.getPicture();
            String[] str = picture.split(",");
            ImageAdapter adapter = new ImageAdapter(this);
            adapter.setData(str);
            recycler_view.setAdapter(adapter);
        }
        // Order matters: mMsgList must be loaded before initAdapter wraps it, and
        // initLinPhotoListener resolves the chatRoom that sendTextMessage needs.
        initDbData();
        initAdapter();
        registerBroadcastReceiver();
        UbiLinphoneManager.addListener(this);
        initLinPhotoListener();
    }

    private void initDbData() {
        try {
            // Sorted by ascending timestamp, so the newest message is last and the scroll in
            // initAdapter lands on it.
            final List<ImHistoryMsg> msgList = UbiApplication.getDbManager().selector(ImHistoryMsg.class).where("friendSipId", "==", mFriendSipId).and("mySipId", "==", NewMainActivity.loginBean.getUsername()).orderBy("timestamp").findAll();
            this.mMsgList = msgList;
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMsgListView.setLayoutManager(layoutManager1);
        mRYMessageAdapter = new RYMessageAdapter(this, mMsgList);
        mMsgListView.setAdapter(mRYMessageAdapter);
        // Scrolls only when there is at least one message, since position -1 would be invalid.
        if (mRYMessageAdapter.getItemCount() > 0) {
            mMsgListView.smoothScrollToPosition(mRYMessageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_msg: {
                /** 发送文本 */
                if (TextUtils.isEmpty(mEditMsg.getText())) {
                    return;
                }
                //1.保存发送的信息
                ImHistoryMsg textMsgHis1 = savePrivateOutTextMsgHistory1(RYMessageAdapter.MESSAGE_TYPE_SENT_TEXT, mFriendSipId, mEditMsg.getText().toString(), null);
                if (textMsgHis1 == null) {
                    break;
                }
                //2.数据刷新，更新页面
                saveMsgAndRefresh(textMsgHis1);
                //3.发送文本信息
                sendTextMessage(textMsgHis1);
                break;
            }
            case R.id.take_photo: {
                // Username followed by a 14-digit timestamp, for example "1001" plus the
                // yyyyMMddHHmmss digits; the photo is saved as that name with ".jpg" under
                // HEADIMG_PATHPARENTS.
                mTime = sipCode + DateUtil.getCurrentTime("yyyyMMddHHmmss");
                mSavePhotoPath = Constants.HEADIMG_PATHPARENTS + mTime + ".jpg";
                // Only configures the uploader and shows the picker bar; the upload itself starts
                // in onActivityResult once a gallery or camera result comes back.
                headImgUtil.setContext(this, new UpSipImgUtil.OnUpFileSucc() {
                            @Override
                            public void onUpFileSucc(String bigImg, String content) {
                                // Only a non-null big-image path produces a chat message; the
                                // content argument becomes the message payload.
                                if (bigImg != null) {
                                    /** 上传成功后，发送到相应的sip */
                                    //1.保存到SQLite
                                    ImHistoryMsg bigImgMsg = savePrivateOutTextMsgHistory1(RYMessageAdapter.MESSAGE_TYPE_SENT_IMG, mFriendSipId, content, bigImg);
                                    if (bigImgMsg == null) {
                                        Tools.hideLoadingDialog();
                                        return;
                                    }
                                    //2.显示到消息列表
                                    saveMsgAndRefresh(bigImgMsg);
                                    //3.发送消息
                                    sendTextMessage(bigImgMsg);
                                    Tools.hideLoadingDialog();
                                }
                            }
                        }
                ).setIv_head(mPicture).setmSavePhotoPath(mSavePhotoPath).initViews();
                headImgUtil.setShowing(true);
                headImgUtil.showSelectBar(true);
                break;
            }

            case R.id.iv_warn_pay:
                // 输入费用
                initSaySomeThingsWindow();
                break;
            case R.id.iv_done:
                // 标记成完工
                makeDone();
                break;
            case R.id.iv_call_repairer:
                // Opens KeyBoardActivity with the call owner in the "callNum" extra.
                Intent it = new Intent(this, KeyBoardActivity.class).setFlags(1);
                it.putExtra("callNum", bean.getCallOwner());
                startActivity(it);
                break;
            default:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

		/* choose image callback */
        switch (requestCode) {

            // Turns the returned content Uri into a file path through the MediaStore DATA column.
            // A missing cursor, a missing column or an empty result ends the step without an
            // upload, and the cursor is closed on every path that opened it.
            case UpSipImgUtil.GALLERY_RESULT:
                if (resultCode == RESULT_OK && data != null) {
                    Uri imageUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                    if (cursor == null) {
                        break;
                    }
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex < 0 || !cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }
                    headImgUtil.setmCurrentPhotoPath(cursor.getString(columnIndex));
                    cursor.close();
                    // Uses mTime from the last photo click as the upload key, and shows the
                    // loading dialog that the success callback hides.
                    headImgUtil.uploadFile(headImgUtil.getmCurrentPhotoPath(), mTime);
                    Tools.showLoadingDialog(PsWorkOrderDetailActivity.this);
                }
                break;
            case UpSipImgUtil.TAKEPHOTO_RESULT:
                // Uploads only when the capture target file exists and the camera returned
                // RESULT_OK.
                if (headImgUtil.getmSavePhotoFile() != null && headImgUtil.getmSavePhotoFile().exists()) {
                    if (resultCode == RESULT_OK) {
                        headImgUtil.uploadFile(mSavePhotoPath, mTime);
                        Tools.showLoadingDialog(PsWorkOrderDetailActivity.this);
                    }
                }
                break;
            // Null data is tolerated. Only a non-null "data" thumbnail bitmap triggers
            // galleryAddPic.
            case 3:
                Bundle extras = data == null ? null : data.getExtras();
                if (extras != null) {
                    Bitmap mImageBitmap = (Bitmap) extras.getParcelable("data");
                    if (mImageBitmap != null) {
                        headImgUtil.galleryAddPic();
                    }
                }
                break;
            // A null entry is appended after the selected Uris, so after a successful result
            // mSelected holds at least one element.
            case 20:
                if (requestCode == 20 && resultCode == RESULT_OK) {
                    mSelected = Matisse.obtainResult(data);
                    Log.d("Matisse", "mSelected: " + mSelected);
                    if (mSelected == null || mSelected.size() <= 0) {
                        mSelected = new ArrayList<>();
                    }
                    mSelected.add(null);
                }
                break;
        }

    }

    /**
     * Opens a centered popup over ly_item for entering the cost. Null or empty input is dropped;
     * any other text goes to upCost.
     */
    private void initSaySomeThingsWindow() {
        SendMsgPopupWindow sendMsgPopupWindow = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String msg) {
                if (msg == null || msg.isEmpty()) {
                    return;
                }
                upCost(msg);
            }
        });
        sendMsgPopupWindow.setText("确定");
        sendMsgPopupWindow.setInputType();
        sendMsgPopupWindow.showAtLocation((View) findViewById(R.id.ly_item),
                Gravity.CENTER, 0, 0);
    }

    // 更新报价
    private void upCost(final String msg) {
        // Runs only with a logged-in user who has a non-empty username; otherwise no request is
        // made and no dialog appears.
        if (NewMainActivity.loginBean != null && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            Map<String, String> map = new HashMap<>();
            map.put("systemJyh", NewMainActivity.loginBean.getUsername());
            map.put("repairId", bean.getRepairId() + "");
            map.put("cost", msg);
            Tools.showLoadingDialog(PsWorkOrderDetailActivity.this);
            // Codes other than 200 only hide the dialog. Code 200 stores the typed cost and always
            // shows the unpaid prefix, for example input "80" shows "未付款￥80".
            VolleyUtil.RequestPost("https://www.company.example/intellmanagerV2.0/repair/modifyCost", map, new VolleyListenerInterface(PsWorkOrderDetailActivity.this) {
                @Override
                public void onMySuccess(String result) {
                    Tools.hideLoadingDialog();
                    Gson gson = new Gson();
                    JBaseBean jResult = gson.fromJson(result, new TypeToken<JBaseBean>() {
                    }.getType());
                    if (jResult != null) {
                        if (jResult.getCode() == 200) {
                            bean.setCost(Double.parseDouble(msg));
                            tv_pay.setText("未付款￥" + msg);
                            // Lets other screens that listen for this action reload their data.
                            sendUp();
                        }
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    T.showShort(UbiApplication.getContext(), "获取修改失败!");
                    Tools.hideLoadingDialog();
                }
            });
        }
    }

    // 标记成完工
    private void makeDone() {
        // Same login guard as upCost. On code 200 the UI mirrors the status-2 branch of initData
        // and a page refresh is broadcast.
        if (NewMainActivity.loginBean != null && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            Map<String, String> map = new HashMap<>();
            map.put("systemJyh", NewMainActivity.loginBean.getUsername());
            map.put("repairId", bean.getRepairId() + "");
            Tools.showLoadingDialog(PsWorkOrderDetailActivity.this);
            VolleyUtil.RequestPost("https://www.company.example/intellmanagerV2.0/repair/confirm", map, new VolleyListenerInterface(PsWorkOrderDetailActivity.this) {
                @Override
                public void onMySuccess(String result) {
                    Tools.hideLoadingDialog();
                    Gson gson = new Gson();
                    JBaseBean jResult = gson.fromJson(result, new TypeToken<JBaseBean>() {
                    }.getType());
                    if (jResult != null) {
                        if (jResult.getCode() == 200) {
                            tv_status.setText("已完成");
                            tv_work_order_status.setText("已完成");
                            iv_warn_pay.setVisibility(View.GONE);
                            iv_done.setVisibility(View.GONE);
                            sendUp();
                        }
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    T.showShort(UbiApplication.getContext(), "数据更新失败!");
                    Tools.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * Sends the "update_mine_page" action with no extras.
     */
    private void sendUp() {
        Intent up_mine = new Intent();
        up_mine.setAction("update_mine_page");
        sendBroadcast(up_mine);
    }

    /** 发送信息 */
    private void sendTextMessage(ImHistoryMsg headerMsg) {
        // Wire format is the uppercased, trimmed username, then "#$", then the content; for
        // example user "ab1" with content "hi" becomes "AB1#$hi".
        String message = NewMainActivity.loginBean.getUsername().toUpperCase(
                Locale.US).trim()
                + "#$" + headerMsg.getContent();
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        // A missing core counts as an unreachable network.
        boolean networkReachable = lc == null ? false : lc
                .isNetworkReachable();
        String displayedName = message;
        // Strips everything up to and including the first "#$", leaving the content so the check
        // below can reject empty content; for example "AB1#$" leaves "".
        int index = displayedName.indexOf("#$");
        if (index >= 0) {
            displayedName = displayedName.substring(index + 2);
        }
        // Sends only with a resolved chat room, non-empty content and a reachable network.
        // Otherwise the saved row gets no ChatMessage entry, and a toast appears only when the
        // network is unreachable.
        if (chatRoom != null && displayedName != null
                && displayedName.length() > 0 && networkReachable) {
            ChatMessage chatMessage = chatRoom.createMessage(message);
            chatRoom.sendChatMessage(chatMessage);

            if (NewMainActivity.isInstanciated()) {
                NewMainActivity.instance().onMessageSent(mFriendSipId, message);
            }
            // State callbacks for this message go to the UbiLinphoneManager instance, not to this
            // activity.
            chatMessage.setListener(UbiLinphoneManager.getInstance());
            mSparseIntArray.put(headerMsg.getId(), chatMessage);
            mMHSparseIntArray.put(headerMsg.getId(), headerMsg);
            // The input is cleared only after the message is handed to the chat room; image sends
            // clear any typed text too.
            mEditMsg.setText("");
        } else {
            if (!networkReachable && NewMainActivity.isInstanciated()) {
                NewMainActivity
                        .instance()
                        .displayCustomToast(
                                getString(R.string.error_network_unreachable),
                                Toast.LENGTH_LONG);
            }
        }
    }

    private void initLinPhotoListener() {
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();

        // The room is resolved only when the core exists and the partner id is non-empty;
        // otherwise chatRoom stays null and sendTextMessage never sends.
        if (lc != null && !TextUtils.isEmpty(mFriendSipId)) {
            chatRoom = lc.getChatRoomFromUri(mFriendSipId);
            chatRoom.markAsRead();
        }
    }

    /** 保存并刷新 */
    private void saveMsgAndRefresh(ImHistoryMsg txtMsg) {
        // Only appends the row to the adapter and scrolls to it; the caller must already have
        // persisted the row.
        mRYMessageAdapter.add(txtMsg);
        if (mRYMessageAdapter.getItemCount() > 0) {
            mMsgListView.smoothScrollToPosition(mRYMessageAdapter.getItemCount() - 1);
        }
    }

    /** 保存消息到数据库 */
    private ImHistoryMsg savePrivateOutTextMsgHistory1(int type, String sipId, String contentJson, String bigImgPath) {
        // Builds an outgoing row with direction 1 and status 1. contentJson must be non-null
        // because contains is called on it. Returns null on a database error so callers skip
        // displaying and sending.
        final ImHistoryMsg ImHistoryMsg = new ImHistoryMsg();
        /** 消息日期 */
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        // Display date in the default locale, for example "03月07日 14:05"; the stored timestamp
        // below comes from a second clock read and can differ slightly.
        String format = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(date);
        ImHistoryMsg.setChatDate(format);
        /** 发送人的sip */
        ImHistoryMsg.setMySipId(NewMainActivity.loginBean.getUsername());
        /** 消息的时间戳 */
        ImHistoryMsg.setTimestamp(System.currentTimeMillis());
        /** 接收到消息的sip */
        ImHistoryMsg.setFriendSipId(sipId);
        /** 消息Type */
        ImHistoryMsg.setItemType(contentJson.contains("\"CMD\":104") ? RYMessageAdapter.MESSAGE_TYPE_SENT_PASSCARD : type);
        /** 消息 */
        ImHistoryMsg.setContent(contentJson);
        /** 消息方向(1:出去) */
        ImHistoryMsg.setIsOut(1);
        /** 保存大图的路径 */
        if (bigImgPath != null) {
            ImHistoryMsg.setBigImg(bigImgPath);
        }
        /** 状态 */
        ImHistoryMsg.setStatus(1);
        try {
            UbiApplication.getDbManager().saveOrUpdate(ImHistoryMsg);
            return ImHistoryMsg;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Undoes the registrations made in initData: the Linphone listener and the "get_im_msg"
     * receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UbiLinphoneManager.removeListener(this);
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * On "get_im_msg" it fetches the newest row for this pair (descending timestamp, first result)
     * and appends it, which relies on the sender having stored the row before broadcasting.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent format_intent) {
            if (format_intent.getAction().equals("get_im_msg")) {
                try {
                    ImHistoryMsg deliverMsg = UbiApplication.getDbManager().selector(ImHistoryMsg.class).where("friendSipId", "==", mFriendSipId).and("mySipId", "==", NewMainActivity.loginBean.getUsername()).orderBy("timestamp", true).findFirst();
                    saveMsgAndRefresh(deliverMsg);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_im_msg");
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Message state, IMDN and file-transfer callbacks are no-ops here; onFileTransferSend supplies
     * no data by returning null.
     */
    @Override
    public void onMsgStateChanged(ChatMessage chatMessage, ChatMessage.State state) {

    }

    @Override
    public void onParticipantImdnStateChanged(ChatMessage chatMessage, ParticipantImdnState participantImdnState) {

    }

    @Override
    public void onFileTransferProgressIndication(ChatMessage chatMessage, Content content, int i, int i1) {

    }

    @Override
    public void onFileTransferRecv(ChatMessage chatMessage, Content content, Buffer buffer) {

    }

    @Override
    public Buffer onFileTransferSend(ChatMessage chatMessage, Content content, int i, int i1) {
        return null;
    }
}
