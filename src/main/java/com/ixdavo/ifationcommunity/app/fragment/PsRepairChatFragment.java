/*
 * Shows a chat screen for one repair order. In onCreate it loads the stored conversation between
 * the logged-in user and the order's call-master SIP id from the local database. It also registers
 * a receiver that appends the newest stored row whenever a "get_im_msg" broadcast arrives.
 * Outgoing text, photo, video and audio messages follow one path: savePrivateOutTextMsgHistory1
 * saves an ImHistoryMsg row, saveMsgAndRefresh appends it to the list, and then it is sent over a
 * linphone ChatRoom. Media rows are sent only after UpSipImgUtil reports that the upload has
 * finished. The ChatRoom is looked up in initData, and sendTextMessage does nothing unless the
 * room exists and the network is reachable.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.adapter.RYMessageAdapter;
import com.ixdavo.ifationcommunity.app.db.imdb.ImHistoryMsg;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.mine.UpSipImgUtil;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.telbetia.common.activity.MakeMediaActivity;
import com.telbetia.common.help.DateTime;
import com.telbetia.common.library.AudioManager;
import com.zhihu.matisse.Matisse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.linphone.UbiLinphoneManager;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageListener;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListener;
import org.xutils.ex.DbException;

/**
 * Clicks on the send, picture, photo and call buttons go to onClick, and press-and-release on the
 * audio button goes to onTouch.
 */
public class PsRepairChatFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * This field is static, so every instance shares it. onCreate overwrites it with
     * getCallMaster() on every call, including when that is null.
     */
    public static String mFriendSipId;
    /**
     * Key under which newInstance stores the serialized PsCommonRepairBean and from which onCreate
     * reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private OnFragmentInteractionListener mListener;
    /**
     * The repair order passed to newInstance; it supplies the call-master SIP id, receiving name,
     * repair id and the status that decides whether the text box stays editable.
     */
    private PsCommonRepairBean detailBean;
    private RecyclerView mListView;
    private EditText mEditMsg;
    private TextView mSendMsg;
    private ImageView mPicture;
    private ImageView mAudio;
    private ImageView mAudioShow;

    private ImageView mPhoto;
    private RYMessageAdapter mRYMessageAdapter;
    private LinearLayoutManager manager;
    /**
     * Keyed by the local ImHistoryMsg id, it maps each saved row to the linphone ChatMessage that
     * carried it; filled only after a successful send.
     */
    private SparseArray<ChatMessage> mSparseIntArray = new SparseArray<>();
    /**
     * Same keys as mSparseIntArray, pointing back to the local row, so a linphone message and its
     * history row can be matched by id.
     */
    private SparseArray<ImHistoryMsg> mMHSparseIntArray = new SparseArray<>();
    /**
     * Passed directly to the adapter in initView; loaded in ascending timestamp order, so the
     * oldest message is first and the newest is at the last index.
     */
    private List<ImHistoryMsg> mMsgList = new ArrayList<>();
    private String sendPassInfo = null;
    private UpSipImgUtil headImgUtil;
    /**
     * Upload and file name base: sipCode followed by a 14-digit yyyyMMddHHmmss timestamp, rebuilt
     * on each picture or photo click before the upload starts.
     */
    private String mTime = null;
    private String nickname, userName;
    private String theguy_id;
    private int isGC;
    private ImageView call_master;
    private String sipCode;
    private List<Uri> mSelected;

    /**
     * 拍照图片保存路径
     */
    private String mSavePhotoPath;
    private String videoFilePath;
    /**
     * The video row created when MakeMediaActivity returns, kept so the upload can update it.
     */
    private ImHistoryMsg lastSendHistory;
    /**
     * Wall-clock time of ACTION_DOWN on the audio button, used on ACTION_UP to measure the
     * recording length.
     */
    private long lastTouchTime;
    private AudioManager audioManager;
    private int findId;

    private CoreListener mLinphoneListener;
    /**
     * Linphone room for mFriendSipId, set in initLinPhotoListener; while null, sendTextMessage
     * never sends anything.
     */
    private ChatRoom chatRoom;

    public PsRepairChatFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PsRepairChatFragment.
     */
    public static PsRepairChatFragment newInstance(PsCommonRepairBean bean) {
        // The bean travels as a Serializable argument, so it is restored with the fragment's
        // arguments instead of being held as a constructor field.
        PsRepairChatFragment fragment = new PsRepairChatFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            detailBean = (PsCommonRepairBean) getArguments().getSerializable(ARG_PARAM1);
        }
        // Reads the static loginBean directly, so NewMainActivity must have set it before this
        // fragment is created.
        sipCode = NewMainActivity.loginBean.getUsername();
        // Overwrites the shared static id, so the most recently created chat fragment decides the
        // peer for every instance.
        mFriendSipId = detailBean.getCallMaster();
        // userName keeps its previous value (initially null) when the order has no receiving name.
        if (detailBean.getReceivingName() != null) {
            userName = detailBean.getReceivingName();
        }
        findId = detailBean.getRepairId();
        try {
            // Selects rows whose friendSipId is the peer and whose mySipId is the current user,
            // oldest first; if the query throws DbException, mMsgList keeps the empty list it was
            // initialised with.
            mMsgList = UbiApplication.getDbManager().selector(ImHistoryMsg.class).
                    where("friendSipId", "==", mFriendSipId).and("mySipId", "==", NewMainActivity.loginBean.getUsername())
                    .orderBy("timestamp").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Registered through getActivity(), so the fragment must already be attached; onDestroy
        // unregisters the same receiver object.
        registerBroadcastReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ps_repair_chat, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Casts the host activity to ChatMessageListener, so any host that does not implement it
        // throws ClassCastException here; onDestroy removes the same listener.
        UbiLinphoneManager.addListener(((ChatMessageListener) getActivity()));
        initLinPhotoListener();
    }

    private void initLinPhotoListener() {
        // Returns null once the linphone manager is destroyed, and an empty peer id also skips the
        // lookup; either way chatRoom stays null.
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null && !TextUtils.isEmpty(mFriendSipId)) {
            // Looks up the room by the peer's SIP id string and marks its messages as read when
            // the chat opens.
            chatRoom = lc.getChatRoomFromUri(mFriendSipId);
            chatRoom.markAsRead();
            }
        }

    /**
     * 添加消息并滚动到底部
     */
    private void saveMsgAndRefresh(ImHistoryMsg message) {
        // Appends and then scrolls to the last index; with 5 items the list scrolls to position 4,
        // which is the newest row.
        mRYMessageAdapter.add(message);
        if (mRYMessageAdapter.getItemCount() > 0) {    // 默认显示到最后一条
            mListView.smoothScrollToPosition(mRYMessageAdapter.getItemCount() - 1);
        }

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate; getActivity() must still be non-null here, as it
        // was at registration.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        // Removes the listener that initData added for the same activity.
        UbiLinphoneManager.removeListener((ChatMessageListener) getActivity());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initView(View view) {
        mListView = view.findViewById(R.id.list);
        mEditMsg = view.findViewById(R.id.edit_msg);
        mSendMsg = view.findViewById(R.id.send_msg);
        mPicture = view.findViewById(R.id.check_picture);
        mAudio = view.findViewById(R.id.check_audio);
        mPhoto = view.findViewById(R.id.take_photo);
        mAudioShow = view.findViewById(R.id.iv_audio_show);
        call_master = view.findViewById(R.id.call_master);
        mSendMsg.setOnClickListener(this);
        mPicture.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mAudio.setOnTouchListener(this);
        call_master.setOnClickListener(this);
        // Vertical and not reversed, so the last adapter position is the newest message and the
        // scroll target below is getItemCount() - 1.
        manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(manager);
        mRYMessageAdapter = new RYMessageAdapter(getActivity(), mMsgList);
        mListView.setAdapter(mRYMessageAdapter);
        if (mRYMessageAdapter.getItemCount() > 0) {    // 默认显示到最后一条
            mListView.smoothScrollToPosition(mRYMessageAdapter.getItemCount() - 1);
        }
        // Only statuses 0 and 1 leave input enabled; with status 2, for example, the box stays
        // empty, so send_msg returns at its empty-text check.
        if (detailBean.getStatus() != 0 && detailBean.getStatus() != 1) {//非未处理、未开始状态不可输入
            mEditMsg.setEnabled(false);
            mEditMsg.setEnabled(false);
        }
        // UpSipImgUtil drives media uploads: fileUpOk fires when an upload is done and sends the
        // row, and onProgressChange redraws the list as progress changes.
        headImgUtil = new UpSipImgUtil(new UpSipImgUtil.OnFileUpOk() {

            @Override
            public void fileUpOk(ImHistoryMsg msgD) {
                PsRepairChatFragment.this.sendTextMessage(msgD);
            }

            @Override
            public void onProgressChange(ImHistoryMsg msgD) {
                PsRepairChatFragment.this.mRYMessageAdapter.refresh();
                // Only the final progress value of 100 is written to the database; intermediate
                // values live only in the in-memory row.
                if (msgD.getProgress() == 100) {
                    try {
                        UbiApplication
                                .getDbManager().saveOrUpdate(msgD);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_picture://选择图片
                // Despite the picture button, this opens MakeMediaActivity with request 102, whose
                // result is handled as a video message in onActivityResult.
                mTime = sipCode + DateUtil
                        .getCurrentTime("yyyyMMddHHmmss");
                Intent intent1 = new Intent(getActivity(), MakeMediaActivity.class);
                startActivityForResult(intent1, 102);
                break;
            case R.id.take_photo://拍照
                mTime = sipCode + DateUtil
                        .getCurrentTime("yyyyMMddHHmmss");
                // The photo file is named HEADIMG_PATHPARENTS + mTime + ".jpg", and the same mTime
                // names the upload in onActivityResult.
                mSavePhotoPath = Constants.HEADIMG_PATHPARENTS + mTime + ".jpg";
                // When the upload reports a non-null path, an image row is saved with the file as
                // content and the path as bigImg, then appended, sent, and the loading dialog from
                // onActivityResult is hidden.
                headImgUtil.setContext(PsRepairChatFragment.this, new UpSipImgUtil.OnUpFileSucc() {
                    @Override
                    public void onUpFileSucc(String path, String file) {
                        if (path != null) {
                            ImHistoryMsg message = savePrivateOutTextMsgHistory1(RYMessageAdapter.MESSAGE_TYPE_SENT_IMG,
                                    mFriendSipId, file,
                                    path);
                            saveMsgAndRefresh(message);
                            sendTextMessage(message);
                            Tools.hideLoadingDialog();
                        }
                    }
                }).setIv_head(mPicture).setmSavePhotoPath(mSavePhotoPath).initViews();
                // Shows the source picker; its choice returns through GALLERY_RESULT or
                // TAKEPHOTO_RESULT in onActivityResult.
                headImgUtil.setShowing(true);
                headImgUtil.showSelectBar(true);
                break;
            case R.id.call_master://联系业主
                Intent intent = new Intent(getActivity(), KeyBoardActivity.class).setFlags(1);
                // Passes the order's call-master number to the dialer screen as the "callNum"
                // extra.
                intent.putExtra("callNum", detailBean.getCallMaster());
                startActivity(intent);
                break;
            case R.id.send_msg://发送文本消息
                // Empty input returns before anything is saved or sent.
                if (TextUtils.isEmpty(mEditMsg.getText())) return;
                // The row is saved and shown before the send is attempted, so it stays in history
                // even when sending fails.
                ImHistoryMsg message =
                        savePrivateOutTextMsgHistory1(RYMessageAdapter.MESSAGE_TYPE_SENT_TEXT, mFriendSipId, mEditMsg.getText().toString(), null);
                saveMsgAndRefresh(message);
                sendTextMessage(message);
                break;
            default:
                break;
        }
    }


    private void sendTextMessage(ImHistoryMsg message) {
        // Wire format is the upper-cased, trimmed username, then "#$", then the content; user
        // "ab12" sending "hi" produces "AB12#$hi".
        String textToSend = NewMainActivity.loginBean.getUsername().toUpperCase(Locale.US).trim() + "#$" + message.getContent();
        Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();

        // A null core counts as unreachable, which both blocks the send and triggers the network
        // toast.
        boolean networkReachable = lc == null ? false : lc.isNetworkReachable();
        // Finds the first "#$"; for "AB12#$hi" pos is 4 and the substring from 6 is "hi".
        int pos = textToSend.indexOf("#$");
        String showTextToSend = textToSend;
        if (pos >= 0) {
            showTextToSend = textToSend.substring(pos + 2);
        }
        // The stripped content must be non-empty, so a row whose content is still "" when this
        // runs is not sent.
        if (chatRoom != null && showTextToSend != null && showTextToSend.length() > 0 && networkReachable) {

            ChatMessage msg = chatRoom.createMessage(textToSend);
            chatRoom.sendChatMessage(msg);

            // the instance of the NewMainActivity might be null
            if (NewMainActivity.isInstanciated()) {
                // Notifies the main activity with the full prefixed text, not the stripped
                // content.
                NewMainActivity.instance().onMessageSent(mFriendSipId, textToSend);
            }
            // 记录本地消息与 linphone 消息的对应关系
            msg.setListener(UbiLinphoneManager.getInstance());
            // Both maps use the id the row got when it was saved, so the linphone message and the
            // history row share one key.
            mSparseIntArray.put(message.getId(), msg);
            mMHSparseIntArray.put(message.getId(), message);
            // The input is cleared only after a successful send; on failure the typed text stays
            // in the box.
            mEditMsg.setText("");
        } else {
            // The toast covers only the unreachable-network case; a null room or empty content on
            // a reachable network returns silently.
            if (!networkReachable && NewMainActivity.isInstanciated()) {    // 网络问题
                NewMainActivity.instance().displayCustomToast(getString(
                        R.string.error_network_unreachable), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Resolves the gallery content Uri to a file path through the MediaStore DATA column;
            // a null cursor, a missing column or an empty result breaks out without uploading.
            case UpSipImgUtil.GALLERY_RESULT://相册
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri contentUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null,
                            null, null);
                    if (cursor == null) {
                        break;
                    }
                    int idx = cursor.getColumnIndex(proj[0]);
                    if (idx < 0 || !cursor.moveToFirst()) {
                        cursor.close();
                        break;
                    }
                    String path = cursor.getString(idx);
                    headImgUtil.setmCurrentPhotoPath(path);
                    cursor.close();
                    // Uploads under the mTime name and shows a loading dialog, which onUpFileSucc
                    // hides once the path comes back.
                    headImgUtil.uploadFile(headImgUtil.getmCurrentPhotoPath(), mTime);
                    Tools.showLoadingDialog(getActivity());
                }
                break;

            case UpSipImgUtil.TAKEPHOTO_RESULT://拍照
                // Uploads only when the capture file exists and the camera returned RESULT_OK.
                if (headImgUtil.getmSavePhotoFile() != null && headImgUtil.getmSavePhotoFile().exists() && resultCode == Activity.RESULT_OK) {
                    headImgUtil.uploadFile(mSavePhotoPath, mTime);
                    Tools.showLoadingDialog(getActivity());
                }
                break;
            // When the result extras hold a "data" bitmap, the picture is handed to galleryAddPic.
            case 3:
                Bundle b = data == null ? null : data.getExtras();
                if (b != null) {
                    Bitmap bm = b.getParcelable("data");
                    if (bm != null) {
                        headImgUtil.galleryAddPic();
                    }
                }
                break;
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    // Stores the URIs chosen in Matisse; a null or empty result is replaced by a
                    // new list.
                    mSelected = Matisse.obtainResult(data);
                    Log.d("Matisse", "mSelected: " + mSelected);
                    if (mSelected == null || mSelected.size() <= 0) {
                        mSelected = new ArrayList<>();
                    }

                    mSelected.add(null);
                }
                break;
            // Result of MakeMediaActivity (request 102), handled whenever data is non-null; the
            // file path comes from the "PATH" extra.
            case 102:
                if (data != null) {
                    lastSendHistory = null;
                    videoFilePath = null;
                    videoFilePath = data.getStringExtra("PATH");
                    // The video row is saved with empty content and the file path as bigImg, then
                    // shown immediately.
                    lastSendHistory = savePrivateOutTextMsgHistory1(RYMessageAdapter.MESSAGE_TYPE_SENT_VIDEO,
                            mFriendSipId, "",
                            videoFilePath);
                    saveMsgAndRefresh(lastSendHistory);
                    // The row is passed along so the upload callbacks can update its progress and
                    // then send it through fileUpOk.
                    headImgUtil.upVideoFile(videoFilePath, 3, lastSendHistory);
                }
                break;
        }

    }


    /**
     * 语音消息
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.check_audio: {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchTime = System.currentTimeMillis();
                        // Recordings go under external storage at /media/audio, in a file named by
                        // the press time with an .amr extension.
                        String audioPath = Environment.getExternalStorageDirectory()
                                .getPath() + "/media/audio";
                        String fileName = new DateTime().toString("yyyyMMddHHmmss") + ".amr";
                        audioManager = new AudioManager(audioPath, fileName);
                        audioManager.setOnAudioStateListener(new AudioManager.AudioStateListener() {
                            @Override
                            public void wellPrepared() {
                            }
                        });
                        mAudioShow.setVisibility(View.VISIBLE);
                        // Recording starts on press and ends on release.
                        audioManager.prepareAudio();

                        break;
                    case MotionEvent.ACTION_UP:
                        mAudioShow.setVisibility(View.GONE);
                        long currentTime = (new Date(System.currentTimeMillis())).getTime();
                        long lastTime = new Date(lastTouchTime).getTime();
                        // The cast applies before dividing, so this is whole seconds: 900 ms gives
                        // 0 and the recording is cancelled, while 1500 ms gives 1 and it is kept.
                        int dTime = (int) (currentTime - lastTime) / 1000;
                        if (dTime < 1) {
                            audioManager.cancel();
                            return true;
                        }
                        // The file path is read before release(), then used as the audio row's
                        // bigImg.
                        String path = audioManager.getCurrentFilePath();
                        audioManager.release();
                        ////////////// 保存 history //////////////////
                        final ImHistoryMsg msg = savePrivateOutTextMsgHistory1(RYMessageAdapter.MESSAGE_TYPE_SENT_AUDIO,
                                mFriendSipId, "", path);
                        saveMsgAndRefresh(msg);
                        // Uploads the recording and passes its row so fileUpOk can send it when
                        // the upload ends.
                        headImgUtil.upVideoFile(path, 2, msg);
                        break;
                    default:
                        break;
                }
            }
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which is required for the view to receive the
        // matching ACTION_UP.
        return true;
    }


    /**
     * 保存 私聊 text 文本 所有接口一同
     */
    private ImHistoryMsg savePrivateOutTextMsgHistory1(
            int messageType,
            String friendSipId,
            String text,
            String bigImg) {
        // Every outgoing message gets its row here: the chat date is formatted as "MM月dd日 HH:mm"
        // in the default locale, the timestamp is in milliseconds, isOut and status are 1, and the
        // row is saved with saveOrUpdate.
        org.xutils.DbManager db;
        ImHistoryMsg message = new ImHistoryMsg();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
        String format = simpleDateFormat.format(date);
        message.setChatDate(format);
        message.setMySipId(NewMainActivity.loginBean.getUsername());
        message.setTimestamp(System.currentTimeMillis());
        message.setFriendSipId(friendSipId);
        // Text must be non-null because contains is called on it; content like {"CMD":104,...}
        // overrides the caller's type with MESSAGE_TYPE_SENT_PASSCARD.
        if (text.contains("\"CMD\":104")) {
            messageType = RYMessageAdapter.MESSAGE_TYPE_SENT_PASSCARD;//后台命令从后台接收
        }
        message.setItemType(messageType);
        message.setContent(text);
        message.setIsOut(1);
        // bigImg is set only when a media path is given, so text rows leave it unset.
        if (bigImg != null) {
            message.setBigImg(bigImg);
        }
        message.setStatus(1);
        try {
            db = UbiApplication.getDbManager();
            db.saveOrUpdate(message);
        } catch (
                DbException e) {
            // A DbException is only logged, and the row is still returned and shown.
            e.printStackTrace();
        }
        return message;
    }

    public void registerBroadcastReceiver() {
        // Listens only for the "get_im_msg" action, on the host activity's context.
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_im_msg");
        getActivity().registerReceiver(mBroadcastReceiver, filter);

    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("get_im_msg")) {
                ImHistoryMsg msg;
                try {
                    // Sorts by descending timestamp and takes the first row, so each broadcast
                    // appends just the newest stored message for this peer and user.
                    msg = UbiApplication
                            .getDbManager().selector(ImHistoryMsg.class).where("friendSipId", "==", mFriendSipId).and("mySipId", "==", NewMainActivity.loginBean.getUsername()).orderBy("timestamp", true).findFirst();
                    saveMsgAndRefresh(msg);
                } catch (DbException e) {
                    e.printStackTrace();
                }


            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;

                default:
                    break;
            }

        }
    };


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
