/*
 * Chat screen with one SIP contact, built on Linphone. onCreate reads the intent extras, works out
 * the dial target and the group-call flag, then registers with UbiLinphoneManager, builds the
 * views (loading history over HTTP), opens the Linphone ChatRoom and subscribes to RxBus refresh
 * events. Outgoing text gets a login-name prefix and is sent through the chat room. Each sent
 * message is also kept in two SparseArrays keyed by its history id, so onMsgStateChanged can
 * update delivery status in memory and in DbHelper. onDestroy removes the core listener, clears
 * the static friend id and unregisters from the manager.
 */
package com.ixdavo.ifationcommunity.app.comunication.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.adapter.ConversationDetail;
import com.ixdavo.ifationcommunity.app.adapter.NewMessageAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.ChatPassCardBean;
import com.ixdavo.ifationcommunity.app.comunication.fragment.RecvMessageInfo;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.model.MsgHistory;
import com.ixdavo.ifationcommunity.app.db.model.MsgList;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.message.MessageListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForConversationDetail;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.app.view.MyPopupWindow;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.brivazo.tt.utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;
import org.linphone.core.Buffer;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatMessageListener;
import org.linphone.core.ChatRoom;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ParticipantImdnState;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConversationActivity extends BaseActivity implements ChatMessageListener,RxImpl{
	/**
	 * Extra keys passed to ActivityPasscard when it is opened from this chat.
	 */
	public static final String FRIEND_SIPID = "mFriendSipId";
	public static final String ISCHATING = "isChating";
	/**
	 * A result of 200 means a passcard was chosen. A result of 404, or any other code, is ignored
	 * in onActivityResult.
	 */
	public static final int CHATING_PASSCARD_REQUEST_CODE = 200;//到通行卡页面 请求码
	public static final int CHATING_PASSCARD_RESULT_CODE_S = 200;//到通行卡页面 回来的操作码
	public static final int CHATING_PASSCARD_RESULT_CODE_F = 404;
	/**
	 * The last passcard JSON returned by ActivityPasscard, and the bean parsed from it.
	 */
	private String sendPassInfo = null;
	private ChatPassCardBean sendPassBean = null;
	private ChatRoom chatRoom;
	private CoreListenerStub mListener;

	/**
	 * Static, so it is shared by every instance; onDestroy resets it to "".
	 */
	public static String mFriendSipId;

	private EditText mEditText;

	private Button mSendButton;

	private NewMessageAdapter mMessageAdapter;

	private ListView mListView;

	/**
	 * Keyed by MsgHistory id. Filled together with mMHSparseIntArray in sendTextMessage, so the
	 * same key maps a sent ChatMessage to its history row.
	 */
	private SparseArray<ChatMessage> mSparseIntArray = new SparseArray<>();

	private SparseArray<MsgHistory> mMHSparseIntArray = new SparseArray<>();

	private TextView nameTV;

	private ImageView callLL;

	/**
	 * 1 when the local MsgList row marks this contact as a group call, otherwise 0.
	 */
	private int isGC;
	private String userName,nickname;
	private String sipCode;
    private String theguy_id;
    /**
     * Replaced as a whole by the list in each getListData response.
     */
    private List<ConversationDetail.ConversationDetailParams> msgList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		if (getIntent() != null) {
			mFriendSipId = getIntent().getStringExtra("friendSipId");
			userName = getIntent().getStringExtra("userName");
			// The dial/chat target is userName, falling back to friendSipId when userName is null
			// or empty.
			sipCode = userName;
			if (sipCode == null || "".equals(sipCode)) {
				sipCode = mFriendSipId;
			}
			// Besides returning the flag, isGC sets the static
			// UbiLinphoneService.isGroupCallOutGoing.
			isGC = isGC(this, mFriendSipId);
			nickname = getIntent().getStringExtra("nickname");
			if (nickname == null || nickname.equals("")) {
				nickname = userName;
			}
			theguy_id = getIntent().getStringExtra("theguy_id");
			if (theguy_id==null || theguy_id.equals("")) {
				theguy_id = userName;
			}
		}

		UbiLinphoneManager.addListener(this);
		initViews();
		// May call finish() when there is no core or sipCode is empty. The rest of onCreate still
		// runs.
		initLinPhotoListener();
		initRx();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		nameTV = (TextView) findViewById(R.id.name);
		nameTV.setText(nickname);
		mListView = (ListView) findViewById(R.id.list);
		// The adapter starts with the empty msgList; getListData swaps in the server list later.
		mMessageAdapter = new NewMessageAdapter(this,msgList,nickname);
		mListView.setAdapter(mMessageAdapter);
        getListData();

		callLL = (ImageView) findViewById(R.id.iv_setting);
		callLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCall();
			}
		});
        findViewById(R.id.iv_setting_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RES_PASSCARD opens the passcard screen for a result, carrying this contact's id.
                // RES_BLACK posts http_182 with userName.
                new MyPopupWindow(ConversationActivity.this, null, R.layout.bottomdialog, false, new OnResultListener() {
                    @Override
                    public void onCall(int requestcode, Object what) {
                        // 1：发送通行卡，3：删除会话
                        if (requestcode == MyPopupWindow.RES_PASSCARD){
                            Intent gotoPassCard = new Intent(ConversationActivity.this, ActivityPasscard.class);
                            gotoPassCard.putExtra(ISCHATING, true);
                            gotoPassCard.putExtra(FRIEND_SIPID, mFriendSipId);
                            ConversationActivity.this.startActivityForResult(gotoPassCard, CHATING_PASSCARD_REQUEST_CODE);
                        }else if (requestcode == MyPopupWindow.RES_BLACK){
                            UbiHttpPosts.getInstance().http_182(ConversationActivity.this, userName);
                        }
                    }
                }).showAtLocation((View) findViewById(R.id.iv_setting_group),
                        Gravity.RIGHT|Gravity.TOP, 0, Tools.dip2px(ConversationActivity.this,70.0F));
            }
        });
		mEditText = (EditText) findViewById(R.id.et_sendmessage);
		mSendButton = (Button) findViewById(R.id.btn_send);

		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the raw text; sendTextMessage decides whether it is empty or the network
				// is down.
				sendTextMessage(mEditText.getText().toString());
			}
		});
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationActivity.this.finish();
            }
        });

	}

	/**
	 * 获取会话消息列表
	 */

	private void getListData() {
        // Requests the conversation between the logged-in user and theguy_id. reqcode 0 means
        // success; any other code leaves the list unchanged.
        UbiHttpPosts.getInstance().http_230(NewMainActivity.loginBean.getUsername(),theguy_id, new OnResultListener() {
            @Override
            public void onCall(int reqcode, Object what) {
                if (reqcode == 0) {
                    // The field and the adapter get the same list object, so both stay in step
                    // until the next response.
                    msgList = ((ConversationDetail) what).getParams();
                    mMessageAdapter.setList(msgList);
                    mListView.setSelection(0);
                }
            }
        });
	}

	private void initLinPhotoListener(){
		Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if ( core != null && !TextUtils.isEmpty(sipCode) ){
			// The room is looked up by sipCode, and markAsRead clears its unread count.
			chatRoom = core.getChatRoomFromUri(sipCode);
			chatRoom.markAsRead();
		}
		else{
			// finish() does not return early, so the listener below is still created; the null
			// check on core guards its registration.
			finish();
		}
		mListener = new CoreListenerStub() {
			@Override
			public void onMessageReceived(Core lc, ChatRoom cr, ChatMessage message) {
				// RecvMessageInfo parses the message text. Only messages whose sender name equals
				// mFriendSipId reach this screen; others are ignored here.
				RecvMessageInfo recvMessageInfo = new RecvMessageInfo(message.getText());
				if ( recvMessageInfo.getName().equals(mFriendSipId) ){
					saveMsgAndRefresh(recvMessageInfo);
				}
			}

		};
		if (core != null) {
			core.addListener(mListener);
		}
	}



	/**
	 *
	 * 接收信息时的操作
	 *
	 * @param recvMessageInfo
	 */
	private void saveMsgAndRefresh(RecvMessageInfo recvMessageInfo) {
		String content = recvMessageInfo.getMessage();
		MsgHistory mh = new MsgHistory();
		Date date = new Date(System.currentTimeMillis());
		// Builds an incoming text entry (itemType 6, isOut 1) stamped now. For example, 5 March at
		// 14:07 formats as "03月05日 14:07".
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
		String chatDate = sdf.format(date);
		mh.setChatDate(chatDate);
		mh.setMySipId(((UbiApplication) getApplication()).getMySipId());
		mh.setTimestamp(System.currentTimeMillis());
		mh.setItemType(6);
		mh.setIsOut(1);
		mh.setContent(content);
	}

	// 弹出选择呼叫方式的对话框
	private void showCall() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() is called before setting the window content, so the custom alertdialog layout
		// replaces the default dialog layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		TextView tvContent1 = (TextView) window.findViewById(R.id.tv_content1);
		tvContent1.setVisibility(View.VISIBLE);
		tvContent1.setText("语音呼叫");
		tvContent1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// If an incoming call is pending, it is accepted instead of dialing.
					if (!UbiLinphoneManager.getInstance().acceptCallIfIncomingPending()) {
						if (sipCode != null) {
							// Group contacts are dialed with video even from the voice option.
							if (isGC == 1) {
								// 群呼使用视频呼叫
								UbiLinphoneManager.getInstance().newOutgoingVideoCall(sipCode);
							} else {
								// 1v1的语音呼叫
								UbiLinphoneManager.getInstance().newOutgoingCall(sipCode);
							}
							mMessageAdapter.notifyDataSetInvalidated();
							mListView.setSelection(0);

						} else {
							Toast.makeText(ConversationActivity.this, "拨打账号无效！", Toast.LENGTH_LONG)
									.show();
						}
					}
				} catch (Exception e) {
					// Any failure while dialing ends the call and shows the wrong-address toast
					// with mFriendSipId.
					UbiLinphoneManager.getInstance().terminateCall();
					onWrongDestinationAddress();
				}
				// The dialog is closed whether dialing succeeded, was skipped or threw.
				dlg.cancel();
			}
		});
		LinearLayout layoutCall = (LinearLayout) window.findViewById(R.id.ll_content2);
		layoutCall.setVisibility(View.VISIBLE);
		TextView tvContent2 = (TextView) window.findViewById(R.id.tv_content2);
		tvContent2.setText("视频呼叫");
		tvContent2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Same flow as the voice option, but it always places a video call.
					if (!UbiLinphoneManager.getInstance().acceptCallIfIncomingPending()) {
						if (sipCode != null) {
							// 1v1的视频呼叫
							UbiLinphoneManager.getInstance().newOutgoingVideoCall(sipCode);
							mMessageAdapter.notifyDataSetInvalidated();
							mListView.setSelection(0);

						} else {
							Toast.makeText(ConversationActivity.this, "拨打账号无效！", Toast.LENGTH_LONG)
									.show();
						}
					}
				} catch (Exception e) {
					UbiLinphoneManager.getInstance().terminateCall();
					onWrongDestinationAddress();
				}
				dlg.cancel();
			}
		});
	}

	private String nameToSip(String name) {
		// Maps an account name to a SIP id stored in the "ACCOUNTSTOSIP" preferences; returns null
		// when the name has no entry.
		SharedPreferences prefs = getSharedPreferences("ACCOUNTSTOSIP",
				Context.MODE_PRIVATE);
		String sipid = prefs.getString(name, null);
		return sipid;

	}

	protected void onWrongDestinationAddress() {
		// The warning string is a format string filled with the current friend id.
		Toast.makeText(
				ConversationActivity.this,
				String.format(
						getResources().getString(R.string.warning_wrong_destination_address),
						mFriendSipId), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onMsgStateChanged(ChatMessage message, ChatMessage.State state) {
		// Finds the history key by scanning for the same ChatMessage reference (==), not by
		// equality.
		int size = mSparseIntArray.size();
		for (int i = 0; i < size; i++) {
			if (mSparseIntArray.valueAt(i) == message) {
				int key = mSparseIntArray.keyAt(i);
				MsgHistory msgHistory = mMHSparseIntArray.get(key);
				// Status mapping is Delivered → 1. NotDelivered → 2 when the device has no
				// network, else 1. Any other state → 0 (sending). Each result is set on the
				// in-memory row and in the database.
				if (message.getState() == ChatMessage.State.Delivered) {
					msgHistory.setStatus(1);// 消息已送达
					DbHelper.getInstance().updateMsgHistoryStatus(key,
							1);// 发送成功
				} else if (message.getState() == ChatMessage.State.NotDelivered) {
					if (!NetworkUtil.isNetWorkAvalible(this)) {
						msgHistory.setStatus(2);// 发送失败
						DbHelper.getInstance().updateMsgHistoryStatus(key,
								2);// 发送失败
					} else {
						msgHistory.setStatus(1);//送达
						DbHelper.getInstance().updateMsgHistoryStatus(key,
								1);
					}
				}else {
					msgHistory.setStatus(0);
					DbHelper.getInstance().updateMsgHistoryStatus(key,0);//正在发送
				}
				mMessageAdapter.notifyDataSetInvalidated();
				mListView.setSelection(0);
			}

		}
	}

	@Override
	public void onFileTransferProgressIndication(ChatMessage message, Content content, int offset,
			int total) {
	}

	@Override
	public void onFileTransferRecv(ChatMessage message, Content content, Buffer buffer) {
	}

	@Override
	public Buffer onFileTransferSend(ChatMessage message, Content content, int offset, int size) {
		return null;
	}

	@Override
	public void onParticipantImdnStateChanged(ChatMessage message, ParticipantImdnState state) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener added in initLinPhotoListener; if the core is already gone, nothing
		// is removed.
		Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (core != null) {
			core.removeListener(mListener);
		}
		// Cleared so the static id no longer matches incoming sender names once this screen is
		// gone.
		mFriendSipId = "";
		UbiLinphoneManager.removeListener(this);
	}

	private void sendTextMessage(String message) {
		SharedPreferences sPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
		// The stored login name is upper-cased with Locale.US and trimmed. For example, " bob" and
		// "hi" give "BOB#$hi".
		String myname = sPreferences.getString("name", null).toUpperCase(Locale.US).trim();
		String msg = myname + "#$" + message;

		Core lc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
		// A missing core counts as an unreachable network.
		boolean networkReachable = lc == null ? false : lc.isNetworkReachable();
		// 先去掉名称和特定的字符
		String temp = msg;
		// Cuts the text after the first "#$". msg always contains the marker, so "BOB#$hi" gives
		// "hi", and an empty input gives "".
		int splitIndex = msg.indexOf("#$");
		if (splitIndex >= 0) {
			temp = msg.substring(splitIndex + 2);
		}else {
			temp = msg;
		}
		// Sends only with an open room, non-empty text and a reachable network. Empty text on a
		// working network does nothing.
		if (chatRoom != null && temp != null && temp.length() > 0 && networkReachable) {
			// The full prefixed text is sent, but only the body (temp) is stored in history.
			ChatMessage msgDeliver = chatRoom.createMessage(msg);
			chatRoom.sendChatMessage(msgDeliver);
			if (NewMainActivity.isInstanciated()) {
				NewMainActivity.instance().onMessageSent(mFriendSipId, msg);
			}
			// The listener is attached to the message after sendChatMessage has been called.
			msgDeliver.setListener(UbiLinphoneManager.getInstance());

			MsgHistory mh = MessageListener.savePrivateOutTextMsgHistory(this, mFriendSipId, temp);

			mMessageAdapter.notifyDataSetInvalidated();

			mListView.setSelection(0);
			// Both maps use the history row id, which links later state callbacks back to that
			// row.
			mSparseIntArray.put(mh.getId(), msgDeliver);
			mMHSparseIntArray.put(mh.getId(), mh);
			mEditText.setText("");
		} else if (!networkReachable && NewMainActivity.isInstanciated()) {
			NewMainActivity.instance().displayCustomToast(
					getString(R.string.error_network_unreachable), Toast.LENGTH_LONG);
		}

	}

	/**
	 * 从sqlite数据库查询该好友sip号的会话是否为群呼，并设置群呼外呼标志
	 */
	private int isGC(Activity ctx, String sipID) {

		// Defaults to 0 when no MsgList row exists, and then the static group-call flag is left as
		// it was.
		int state = 0;
		MsgList mMsgList = DbHelper.getInstance().getMsgList(ctx, sipID);
		if (mMsgList != null) {
			state = mMsgList.getIsGC();

			// 是否是群呼
			if (state == 1) {
				UbiLinphoneService.isGroupCallOutGoing = true;
			} else {
				UbiLinphoneService.isGroupCallOutGoing = false;
			}

		}
		return state;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the passcard request is handled. On success, the returned "passcard_info" JSON is
		// sent as chat text first, then parsed with Gson into ChatPassCardBean.
		if(requestCode == CHATING_PASSCARD_REQUEST_CODE){
			switch (resultCode) {
				case CHATING_PASSCARD_RESULT_CODE_S:

					//获取返回的passcard信息
					sendPassInfo = data.getStringExtra("passcard_info");
					//发送消息
					sendTextMessage(sendPassInfo);
					sendPassBean = new Gson().fromJson(sendPassInfo, ChatPassCardBean.class);
					Log.i("sendPassBean", sendPassBean.getStartTime()+"");
					break;
				case CHATING_PASSCARD_RESULT_CODE_F:
					break;
	
				default:
					break;
			}
		}
	}

    /**
     * Loads a page of history for mFriendSipId, with the page given as params[0]. A null or empty
     * page shows a "no more data" toast.
     */
    class DbloadTask extends AsyncTask<Integer, Integer, List<MsgHistory>> {

		@Override
		protected List<MsgHistory> doInBackground(Integer... params) {
			return DbHelper.getInstance().pagingMsgHistory(ConversationActivity.this,mFriendSipId,params[0]);
		}

		@Override
		protected void onPostExecute(List<MsgHistory> result) {
			if (result != null && result.size() > 0) {
				mMessageAdapter.notifyDataSetInvalidated();
			} else {
				Toast.makeText(ConversationActivity.this, "没有数据了！", Toast.LENGTH_SHORT).show();
			}
		}

	}

    @Override
    public void initRx() {
        // Each RxForConversationDetail event refetches the list on the main thread, and errors are
        // swallowed. The subscription is stored under the event class so unSubRx can cancel it by
        // that key.
        Subscription subscription = RxBus.getInstance().tObservable(RxForConversationDetail.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForConversationDetail>() {
                    @Override
                    public void call(RxForConversationDetail rxForConversationDetail) {
                        getListData();
                    }
                }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        RxBus.getInstance().addSubscription(RxForConversationDetail.class,subscription);
    }

    @Override
    public void unSubRx() {
        // Cancels the subscription stored in initRx under the same class key.
        RxBus.getInstance().unSubscribe(RxForConversationDetail.class);
    }
}
