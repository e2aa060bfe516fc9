/*
 * Shows the user's call and chat history, rebuilt from the server each time the screen resumes.
 * setAdapter clears the shared normal_list, installs an empty HistoryAdapter and starts
 * httpPost_getData, whose reply replaces the locally stored call rows and refills the list. A tap
 * opens the conversation for that row; a long press records the row in userName, mPressedSipId and
 * longClickPosition, and the popup handlers read those fields to call, add a contact, block or
 * delete. A Linphone core listener and an RxBus subscription both trigger refresh, and the
 * listener also shows or hides the registration error banner. Edit mode puts the adapter into
 * multi-select, where selectSum and the adapter's check array track which rows to delete locally.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.HistoryAdapter;
import com.ixdavo.ifationcommunity.app.community.fragment.CircleImgGvAdapter;
import com.ixdavo.ifationcommunity.app.comunication.activity.ConversationActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.HistoryBean;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.model.MsgHistory;
import com.ixdavo.ifationcommunity.app.db.model.MsgList;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.message.MessageListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForHomeFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForZJTX;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.pack.Response;
import com.ixdavo.ifationcommunity.pack.message.ResponseFactory;
import com.ixdavo.ifationcommunity.pack.message.SipResponse;
import com.ixdavo.ifationcommunity.socket.Callback;
import com.ixdavo.ifationcommunity.socket.SocketConnection;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;
import org.linphone.UbiLinphoneManager;
import org.linphone.UbiLinphoneService;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;
import org.linphone.core.ProxyConfig;
import org.linphone.core.RegistrationState;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HistoryActivity extends BaseActivity implements Callback,
		View.OnClickListener, RxImpl {
	private RxForHomeFrag forHomeFrag;
	private ListView listView;
	/**
	 * Set on long press to the same value as userName; the popup handlers use it as the fallback
	 * when userName is null.
	 */
	private String mPressedSipId = "";
	private String userName;
	/**
	 * Public static flag; the Linphone message callback here only clears it before refreshing.
	 */
	public static boolean isRefreshHistoryFragment = false;
	RelativeLayout registerRL;
	private static final long CLICK_GAP = 1000;
	private CircleImgGvAdapter circleAdapter;
	private ChooseVillagePopupWindow chooseVillagePopupWindow;
	private HistoryAdapter adapter;
	public static boolean isHangUp = false;
	public static boolean hasUnReadMsg = false;
	/**
	 * Backing list shared with every HistoryAdapter built here; it is cleared and refilled in
	 * place, so adapters built from it see the new rows.
	 */
	private List<HistoryBean.CallParams> normal_list;
	private CheckBox selectAll;
	private TextView tv_selectAll;
	private LinearLayout ll_selectAll;
	private Button btn_cancle;
	private Button btn_delete;
	private RelativeLayout rl_control;
	private RelativeLayout mSearchRL;
	private EditText searchBar;
	private String lastKeycode = "";
	private int lastClickCnt = 0;
	private long lastClickTime = 0;
	/**
	 * Number of checked rows in multi-select mode, kept in step with the adapter's check array by
	 * row taps and the select-all methods.
	 */
	private int selectSum;
	private boolean isEditMode;
	/**
	 * Row index saved on long press; the "add contact" popup entry reads the row at this index.
	 */
	private int longClickPosition;
	/**
	 * Only set by createConnection and set back to null by closeConnection.
	 */
	private SocketConnection mSocketConnection = null;
	/**
	 * Read by onRecvData to choose between an audio and a video call for a returned account.
	 */
	private boolean mIsCallAudio = true;
	private boolean mIsSelectAll = false;
	CountDownTimer mCountDownTimer;
	/**
	 * Kept in a field so onDestroy can remove the same listener instance it added to the core.
	 */
	CoreListenerStub mListener;
	private int count = 0;
	private Subscription subscription;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		// Records the first-run time once; refresh reads it back through
		// Tools.getFirstInstallTime.
		if (Tools.isFirstInstall(this)) {
			Tools.setFirstInstall(this, false, System.currentTimeMillis());
		}
		// Views must exist before the Linphone listener is added, because its registration
		// callbacks change registerRL's visibility.
		initViews();
		initPop();
		initLinPhoneListener();
		initRx();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(R.string.app_history_title);
		LayoutUtil.getInstance().getFocus(headTitle);
		headBackimg = (ImageView) findViewById(R.id.head_backimg);
		headBackimg.setImageResource(R.mipmap.history_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText(R.string.app_door_back);
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setOnClickListener(this);
		headBack.setVisibility(View.VISIBLE);
		headRightext = (TextView) findViewById(R.id.head_rightext);
		headRightext.setText(R.string.app_history_edit);
		headRightext.setOnClickListener(this);
		// Hidden at start, so edit mode is entered through the other calls to enterEditMode.
		headRightext.setVisibility(View.GONE);

		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		mSearchRL = (RelativeLayout) findViewById(R.id.rl_searchbar);
		searchBar = (EditText) findViewById(R.id.searchbar);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
		selectAll = (CheckBox) findViewById(R.id.selectall);
		ll_selectAll = (LinearLayout) findViewById(R.id.ll_selectall);
		ll_selectAll.setOnClickListener(this);
		tv_selectAll = (TextView) findViewById(R.id.tv_selectall);
		rl_control = (RelativeLayout) findViewById(R.id.rl_control);
		registerRL = (RelativeLayout) findViewById(R.id.net_error_rl);
		// setAdapter does nothing while normal_list or listView is null, so onResume only loads
		// data after this point.
		normal_list = new ArrayList<HistoryBean.CallParams>();
		listView = (ListView) findViewById(R.id.lv_history);

		initListViewOnItemClick();

	}

	private void initListViewOnItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// In normal mode the tap marks the row's conversation as read, sends the row's cid
				// to the server, then opens the conversation with the peer's id, nickname and
				// theguy_id.
				if (!adapter.getMultiSelect()) { // 未处于多选模式
					MessageListener.saveMsgHistoryListUnread(
							HistoryActivity.this,
							adapter.getItem(position).getTheguy(), 0); // 点到就算已读
					Log.d("msglist", "msglist is >>>" + adapter.getItem(position));
					Intent intent = new Intent(HistoryActivity.this,
							ConversationActivity.class);

					//				注意这里传递不太一样
					intent.putExtra("friendSipId", adapter.getItem(position).getTheguy());
					intent.putExtra("userName", adapter.getItem(position).getTheguy());
					intent.putExtra("nickname", adapter.getItem(position).getNickname());
					intent.putExtra("theguy_id",adapter.getItem(position).getTheguy_id());
					doHttp(adapter.getItem(position).getCid());
					startActivity(intent);
				} else {
					// 选择item
					CheckBox rbox = (CheckBox) view.findViewById(R.id.cb_select);
					if (rbox.isChecked()) {
						rbox.setButtonDrawable(R.mipmap.radio_unselect);
						rbox.setChecked(false);
						adapter.getCheckArray().put(position, false);
						selectSum--;
					} else {
						rbox.setButtonDrawable(R.mipmap.radio_select);
						rbox.setChecked(true);
						adapter.getCheckArray().put(position, true);
						selectSum++;
					}
					// Example: ticking rows 0 and 2 gives selectSum 2; unticking both brings it to
					// 0, which hides delete and clears every check while keeping multi-select on.
					if (selectSum <= 0) {
						btn_delete.setVisibility(View.GONE);
						exitSelAllMode();
					} else
						btn_delete.setVisibility(View.VISIBLE);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
			                               int position, long id) {
				// Long press only acts outside multi-select; it stores the row before showing the
				// popup, because the popup handlers read those fields.
				if (!adapter.getMultiSelect()) {
					longClickPosition = position;

					mPressedSipId = adapter.getItem(position).getTheguy();
					userName = adapter.getItem(position).getTheguy();
					chooseVillagePopupWindow.showAtLocation(
							HistoryActivity.this.findViewById(R.id.layout),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

				// Returning true consumes the long press so the item click listener does not also
				// fire for it.
				return true;
			}
		});
	}


	private void initLinPhoneListener() {

		mListener = new CoreListenerStub(){
			@Override
			public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
				// Each incoming chat message clears the static flag and reloads the list through
				// refresh.
				if (isRefreshHistoryFragment) {
					isRefreshHistoryFragment = false;
				}
				refresh();
			}

			@Override
			public void onRegistrationStateChanged(Core core, ProxyConfig proxy, RegistrationState state, String message) {
				// Ok hides the banner, while Failed and None show it; any other state leaves the
				// banner as it is.
				if (state.equals(RegistrationState.Ok)) {
					hideRegisterError();
				}
				if(state.equals(RegistrationState.Failed)){
					showRegisterError();
				}
				if (state.equals(RegistrationState.None)) {
					showRegisterError();
				}
			}
		};

		// The listener is only attached when a live core exists; onDestroy uses the same lookup to
		// remove it.
		org.linphone.core.Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (core != null) {
			core.addListener(mListener);
		}
	}

	/**
	 * Returns the stored isGC flag for this peer, or 0 when no list record exists. As a side
	 * effect, a found record sets UbiLinphoneService.isGroupCallOutGoing to true when the flag is
	 * 1 and false otherwise; with no record the static is left unchanged.
	 */
	private int isGC(Activity act, String friendSipId) {
		MsgList msgList = DbHelper.getInstance().getMsgList(
				act, friendSipId);
		if (msgList != null) {
			int isGC = msgList.getIsGC();
			if (isGC == 1) {
				UbiLinphoneService.isGroupCallOutGoing = true;
			} else {
				UbiLinphoneService.isGroupCallOutGoing = false;
			}
			return isGC;
		}
		return 0;
	}

	private void showRegisterError() {
		// Posted to the UI thread so it can be called from the core's callback thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				registerRL.setVisibility(View.VISIBLE);
			}
		});
	}

	private void hideRegisterError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				registerRL.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Posts the row's cid with http_216; the reply is decoded as UTF-8 JSON and its result read,
	 * and no screen state changes follow either way.
	 */
	private void doHttp(int cid) {

		UbiHttpPosts.getInstance().http_216(cid, new OnResultListener() {
			@Override
			public void onCall(int cmd, Object object) {
				try {
					String response = new String((byte[]) object, "utf-8");
					JSONObject dataObj = new JSONObject(response);
					int result = dataObj.getInt("result");

					if (result == 0) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so coming back from a call or a conversation
		// refetches the history from the server.
		setAdapter();
	}

	/**
	 * 初始化pop
	 */
	private void initPop() {
		// The popup positions 0 to 4 in onItemClick follow this array's order, so reordering it
		// changes which action each entry runs.
		String[] str = new String[]{"语音呼叫", "视频呼叫", "添至联系人", "拉黑", "删除"};
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		if (str.length > 0) {
			for (int i = 0; i < str.length; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", str[i]);
				list.add(map);

			}
			chooseVillagePopupWindow = new ChooseVillagePopupWindow(this,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
						                        int position, long id) {
							// userName is preferred and mPressedSipId is the fallback; a long
							// press sets both to the same peer id.
							if (position == 0) {
								if (userName != null) {
									callAudio(userName);
								} else {
									callAudio(mPressedSipId);
								}
								chooseVillagePopupWindow.dismiss();

							} else if (position == 1) {
								if (userName != null) {
									callVideo(userName);
								} else {
									callVideo(mPressedSipId);
								}
								chooseVillagePopupWindow.dismiss();

							} else if (position == 2) {
								// 添加联系人

								if (adapter != null) {
									Intent intent = new Intent(
											HistoryActivity.this,
											AddContactsActivity.class);
									String[] data = new String[]{
											adapter.getItem(longClickPosition)
													.getNickname(),
											adapter.getItem(longClickPosition)
													.getTheguy()};
									intent.putExtra("AddContactData", data);
									startActivity(intent);
								}
								chooseVillagePopupWindow.dismiss();

							} else if (position == 3) {
								// 拉黑
								UbiHttpPosts.getInstance().http_182(HistoryActivity.this, userName);
								chooseVillagePopupWindow.dismiss();
							} else if (position == 4) {//删除
							  // Delete removes the peer's local chat list record, if one exists,
							  // and its message history.
							  if (userName == null) {
									userName = mPressedSipId;
								}
								MsgList tMsgList = DbHelper.getInstance().getMsgList(HistoryActivity.this, userName);//找到SIP
								if (tMsgList != null) {
									MessageListener.deletePrivateMsgListHistory(
											HistoryActivity.this, tMsgList);//根据SIP删除数据库目标好友的聊天记录
								}
								MsgHistory mMsgListHistoryTemp = DbHelper.getInstance().getMsgHistory(HistoryActivity.this, userName);
								MessageListener.deletePrivateMsgHistory(HistoryActivity.this, mMsgListHistoryTemp);
								// Only when a list record existed is the server asked to delete,
								// using that record's last conversation time; setAdapter then
								// refetches the list.
								if (tMsgList != null) {
									Log.i("tMsgList.getSipId()", tMsgList.getSipId() + "," + tMsgList.getLastConversationTime());
									httpPost_delete(tMsgList.getSipId(), tMsgList.getLastConversationTime());
								}
								setAdapter();
								chooseVillagePopupWindow.dismiss();
							}
						}
					}, list, false);
		}
	}

	private void invalidateAdapter() {
		setAdapter();
	}

	/**
	 * Shows an empty list at once, then starts the server fetch whose reply installs a filled
	 * adapter. It also posts RxForHomeFrag(1) on RxBus each time it reloads.
	 */
	private void setAdapter() {

		if (normal_list != null && listView != null) {
			normal_list.clear();
			adapter = new HistoryAdapter(this, normal_list);
			listView.setAdapter(adapter);
			httpPost_getData();
			RxBus.getInstance().post(new RxForHomeFrag(1));
		}

	}


	private List<? extends MsgList> loadHistoryWithRecentChat() {

		List<? extends MsgList> list = null;
		list = DbHelper.getInstance().getAllMsgList(HistoryActivity.this);
		return list;
	}

	private List<? extends MsgList> loadHistoryWithRecentChatByEdit(String theguy) {

		List<? extends MsgList> list = null;
		list = DbHelper.getInstance().getMsgListsByParamString(HistoryActivity.this, theguy);
		return list;
	}

	private void showMenu() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置alertdialog的显示view
		window.setContentView(R.layout.alertdialog);
		TextView tvVoice = (TextView) window.findViewById(R.id.tv_content1);
		tvVoice.setText("语音拨号");
		tvVoice.setVisibility(View.VISIBLE);
		tvVoice.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				callAudio(mPressedSipId);
				dlg.cancel();
			}
		});

		window.findViewById(R.id.ll_content2).setVisibility(View.VISIBLE);
		TextView tvVedio = (TextView) window.findViewById(R.id.tv_content2);
		tvVedio.setText("视频拨号");
		tvVedio.setVisibility(View.VISIBLE);
		tvVedio.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				callVideo(mPressedSipId);
				dlg.cancel();
			}
		});
		TextView tvAddContacts = (TextView) window
				.findViewById(R.id.tv_content3);
		tvAddContacts.setText("添至通讯录");
		window.findViewById(R.id.ll_content3).setVisibility(View.VISIBLE);
		tvAddContacts.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

			}
		});

		TextView edit = (TextView) window.findViewById(R.id.tv_content4);
		edit.setText("编辑");
		window.findViewById(R.id.ll_content4).setVisibility(View.GONE);
		edit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				enterEditMode();
				dlg.cancel();
			}
		});

		TextView delete = (TextView) window.findViewById(R.id.tv_content5);
		delete.setText("删除");
		window.findViewById(R.id.ll_content5).setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				invalidateAdapter();
				dlg.cancel();
			}
		});

	}




	private void callAudio(String sipId) {
		try {
			// When acceptCallIfIncomingPending returns true, the pending incoming call is taken
			// instead and no outgoing call is placed.
			if (!UbiLinphoneManager.getInstance().acceptCallIfIncomingPending()) {

				if (sipId != null) {
					// Group peers, whose isGC flag is 1, are dialled through the video-call
					// function; any other peer gets a plain outgoing call.
					if (isGC(HistoryActivity.this, sipId) == 1) {
						UbiLinphoneManager.getInstance().newOutgoingVideoCall(sipId);//视频，群组也是这个函数来

					} else {
						UbiLinphoneManager.getInstance().newOutgoingCall(sipId);
					}
					// The list is reloaded after dialling; any exception during these steps ends
					// up in terminateCall.
					invalidateAdapter();
				} else {
					Toast.makeText(HistoryActivity.this, "拨打账号无效！", Toast.LENGTH_LONG).show();
				}
			}
		}catch (Exception e){
			UbiLinphoneManager.getInstance().terminateCall();
		}
	}

	private void callVideo(String sipId) {
		try {
			// Same flow as callAudio, except every peer, group or not, is dialled as a video call
			// and isGC is not consulted.
			if (!UbiLinphoneManager.getInstance().acceptCallIfIncomingPending()) {

				if (sipId != null) {
					UbiLinphoneManager.getInstance().newOutgoingVideoCall(sipId);//视频，群组也是这个函数来
					invalidateAdapter();
				} else {
					Toast.makeText(HistoryActivity.this, "拨打账号无效！", Toast.LENGTH_LONG).show();
				}
			}
		}catch (Exception e){
			UbiLinphoneManager.getInstance().terminateCall();
		}
	}

	private String nameToSip(String name) {
		SharedPreferences preferences = getSharedPreferences("ACCOUNTSTOSIP",
				Context.MODE_PRIVATE);
		String sipAccount = preferences.getString(name, null);
		return sipAccount;
	}

	@Override
	public void onDestroy() {
		// The listener is detached and the Rx subscription cancelled before super.onDestroy, so
		// neither can call into this activity after it is destroyed.
		org.linphone.core.Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (core != null) {
			core.removeListener(mListener);
		}
		unSubRx();
		super.onDestroy();
	}

	/**
	 * 进入编辑模式
	 */
	private void enterEditMode() {
		// Edit mode hides the back button, shows the control bar and the search bar is hidden on
		// the UI thread, while the adapter switches to multi-select rows.
		headBack.setVisibility(View.GONE);
		isEditMode = true;
		headRightext.setText(R.string.app_history_cancle);
		rl_control.setVisibility(View.VISIBLE);
		adapter.setMultiSelect(true);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSearchRL.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 退出编辑
	 */
	private void exitEditMode() {
		// Undoes enterEditMode and resets the select-all label and flag; the adapter leaves
		// multi-select.
		headBack.setVisibility(View.VISIBLE);
		isEditMode = false;
		headRightext.setText(R.string.app_history_edit);
		selectAll.setSelected(false);
		rl_control.setVisibility(View.GONE);
		tv_selectAll.setText("全选");
		mIsSelectAll = false;
		adapter.setMultiSelect(false);

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSearchRL.setVisibility(View.VISIBLE);
				btn_delete.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 进入全选模式，将所有item的check都设为TRUE
	 */
	private void enterSelAllMode() {
		selectAll.setSelected(true);
		// Example: with 5 rows, selectSum becomes 5 and check-array keys 0 to 4 are set true.
		selectSum = normal_list.size();
		tv_selectAll.setText("取消全选");
		mIsSelectAll = true;
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getCheckArray().put(i, true);

		}
		adapter.setMultiSelect(true);
	}

	/**
	 * 退出全选模式，将所有item的check都设为FALSE
	 */
	private void exitSelAllMode() {
		// Clears every check and sets selectSum to 0 but keeps multi-select on, so the user stays
		// in edit mode.
		selectAll.setSelected(false);
		selectSum = 0;
		tv_selectAll.setText("全选");
		mIsSelectAll = false;
		for (int i = 0; i < adapter.getCount(); i++) {
			adapter.getCheckArray().put(i, false);

		}
		adapter.setMultiSelect(true);
	}

	/**
	 * 删除达到check条件的item， 根据check获取数据库对机器对应机器的记录，将记录删除
	 */
	public void deleteSelItem() {
		SparseBooleanArray checkArray = adapter.getCheckArray();
		// keyAt gives the row position stored in the sparse array; only entries whose value is
		// true delete that row's local chat list record.
		for (int i = 0; i < checkArray.size(); i++) {
			int key = checkArray.keyAt(i);
			if (checkArray.get(key)) {
				MessageListener.deletePrivateMsgListHistory(
						HistoryActivity.this,
						DbHelper.getInstance().getMsgList(HistoryActivity.this, adapter.getItem(key).getTheguy()));
			}
		}
		// Only local records are removed here; no server request is sent for these rows.
		exitEditMode();
	}

	public void closeConnection() {
		// Requires a live connection; mSocketConnection must be non-null here.
		mSocketConnection.setCallback(null);
		mSocketConnection.disconnect(false);
		mSocketConnection = null;
	}

	public SocketConnection createConnection() {
		// An existing connection is detached and disconnected first, so its callbacks stop
		// reaching this activity once it is replaced.
		if (mSocketConnection != null) {
			mSocketConnection.setCallback(null);
			mSocketConnection.disconnect(false);
		}
		mSocketConnection = new SocketConnection(this, "www.service.example",
				5120, 30 * 1000);
		mSocketConnection.setAutoReconnect(true);
		mSocketConnection.setCallback(this);
		return mSocketConnection;
	}

	@Override
	public void onConnectSuccessed() {
	}

	@Override
	public void onConnectFailed() {

	}

	@Override
	public void onSendFailed(int arg0) {

	}

	@Override
	public void onRecvData(byte[] data, int seq, int type) {
		Log.d("ifationcommunity", "onRecvData!");
		Response r = null;
		// This first result is replaced whenever the type matches below; for any other type
		// nothing further happens.
		r = ResponseFactory.create(data, ResponseFactory.MSG_USER_SIP_REPLY);
		// Only type 8194 replies are acted on. Status 200 dials the returned account, and
		// mIsCallAudio picks audio or video.
		if (ResponseFactory.MSG_USER_SIP_REPLY == type) {
			r = ResponseFactory.create(data, type);
			// instanceof also rejects a null result, so a reply that fails to parse is ignored.
			if (r != null && r instanceof SipResponse) {
				SipResponse response = (SipResponse) r;
				if (response.mStatus == 200) {

					if (mIsCallAudio) {
						callAudio(response.sipAccount);
					} else {
						callVideo(response.sipAccount);
					}
				} else {
					// Any status other than 200 is only logged; no call is placed.
					String msg = "onRecvData sip account failed code: "
							+ response.mStatus;
					Log.d("FragmentCommunication", msg);

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_selectall:
				// The select-all control toggles by its current selected state and shows the
				// delete button only when everything is selected.
				if (selectAll.isSelected()) {
					exitSelAllMode();
					btn_delete.setVisibility(View.GONE);
				} else {
					enterSelAllMode();
					btn_delete.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_cancle: // 如果点击取消状态，则退出编辑
				exitEditMode();
				break;
			case R.id.btn_delete: // 删除选中项
				deleteSelItem();
				break;
			case R.id.head_back:
				// The soft keyboard opened from the search bar is hidden before finishing.
				InputMethodManager imm = (InputMethodManager) searchBar
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {// 如果开启
					imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0); // 隐藏软键盘
				}
				finish();
				break;
			case R.id.head_rightext:
				// The header text toggles edit mode; its label is switched between edit and cancel
				// by the two mode methods.
				if (isEditMode) {
					exitEditMode();
				} else {
					enterEditMode();
				}
				break;
			default:
				break;
		}
	}

	public void refresh() {
		try {
			MsgList msgList = new MsgList();
			msgList.setFriendJid("客服");
			msgList.setSipId("0");
			msgList.setLastMsg("欢迎来到i尚社区！");
			msgList.setLastType(-1);
			msgList.setLastTimestamp(Tools.getFirstInstallTime(this));
			msgList.setMySipId(((UbiApplication)getApplication()).getMySipId());
			final List recentChat = new ArrayList<MsgList>();
			if (recentChat.size() > 0) {
				normal_list.addAll(recentChat);
			}
			// Ends by reloading the whole list from the server through setAdapter.
			setAdapter();
		} catch (Exception e) {
			// On any exception a toast is shown, and a background thread waits 5 seconds, then
			// retries refresh on the UI thread; this repeats until refresh completes.
			Tools.showToast(this, "正在获取数据，请稍候");
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i("-------->>>>>>>>>>",
							"loadHistoryWithRecentChat() == null");
					try {
						Thread.sleep(5000);

					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							refresh();
						}
					});
				}
			});
			thread.start();

		}
	}

	@Override
	public void initRx() {
		// Each RxForZJTX event on the bus triggers refresh on the main thread; errors are ignored.
		subscription = RxBus.getInstance().tObservable(RxForZJTX.class).
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Action1<RxForZJTX>() {
					@Override
					public void call(RxForZJTX rxForZJTX) {
						refresh();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

					}
				});
		// Registered with RxBus under the event class so unSubRx can cancel it by that class.
		RxBus.getInstance().addSubscription(RxForZJTX.class, subscription);
	}

	@Override
	public void unSubRx() {
		RxBus.getInstance().unSubscribe(RxForZJTX.class);
	}

	/**
	 * 从服务器获取曾经的通话记录。
	 */
	private void httpPost_getData() {
		//通话记录
		UbiHttpPosts.getInstance().http_202(new OnResultListener() {
			@Override
			public void onCall(int cmd, Object object) {
				// A reply arriving after the activity is destroyed is dropped before any view or
				// database work.
				if (isDestroyed()){
					return;
				}
				try {
					// The body is decoded as UTF-8 and mapped by Gson onto HistoryBean; the whole
					// recive_params table is then cleared with raw SQL.
					String response = new String((byte[]) object, "utf-8");
					System.out.println(response);
					HistoryBean mBean = GsonUtil.GsonToBean(response, HistoryBean.class);

					/**
					 * 清空本地通话记录表。
					 */
					Dao mHistoryDao = DbHelper.getInstance().getAllDao(MsgList.class);
						mHistoryDao.executeRaw("delete from recive_params");
					Dao mMsgListDao = DbHelper.getInstance().getAllDao(MsgHistory.class);
						// The stored calls (item types 1-4) are deleted before the server entries
						// are written, so after a successful reply the local store holds only the
						// calls the server returned.
						DeleteBuilder callRows = mMsgListDao.deleteBuilder();
						callRows.where().in("itemType", 1, 2, 3, 4);
						callRows.delete();
					// The list is emptied even if parsing produced null, in which case no adapter
					// is rebuilt.
					normal_list.clear();

					if (null != mBean) {
						// Rows go into the list in server order but are saved to the database in
						// reverse: with entries A, B and C, the list becomes A, B, C and the saves
						// run C, B, A.
						for (int i = 0; i < mBean.getParams().size(); i++) {
							normal_list.add(mBean.getParams().get(i));
							/**
							 * 保存进数据库
							 */
							MessageListener.saveCallMsgHistory(HistoryActivity.this,mBean.getParams().get(mBean.getParams().size() - 1 - i));
						}

					// A new adapter is installed after the loop, so the screen shows the server's
					// full list at once.
					adapter = new HistoryAdapter(HistoryActivity.this,
							normal_list);
					if (null != listView) {
						listView.setAdapter(adapter);
					}
					}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}


				}
			}, new OnResultListener() {
				@Override
				public void onCall(int cmd, Object object) {
					// The second listener handles a failed request by showing a toast.
					Tools.showToast(HistoryActivity.this, "请求失败！");
				}
			});
	}

	/**
	 * 删除数据
	 */
	private void httpPost_delete(String sipno, String theTime) {


		// The form carries fixed PV, SEQ and CMD fields, the logged-in user's name as jyhid, and
		// the call date to delete.
		RequestParams params = new RequestParams();
		params.put("PV", 1);
		params.put("SEQ", 1001);
		params.put("CMD", 212);
		// NewMainActivity.loginBean must be set before this runs, since its username is read
		// directly.
		params.put("jyhid", NewMainActivity.loginBean.getUsername());//   发送自己的jyhid
		params.put("calldate", theTime);

		HttpClientUtil.post(
				"https://www.service.example:8443/service_interface.php", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1,
					                      byte[] arg2) {
						try {
							// The reply is decoded as UTF-8 JSON and its resultNote read; no state
							// here changes from it.
							String response = new String(arg2, "utf-8");
							JSONObject dataObj = new JSONObject(response);
							String resultNote = dataObj.getString("resultNote");

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
						// A failed request is only printed.
						System.out.println(throwable);
					}
				});
	}

}
