/*
 * Lets a resident grant a time-limited pass card to another user and send it as a SIP text
 * message. The send button runs httpPost, which looks up the typed user name on the server with
 * command 160. On success, sendAccredit asks UbiHttpPosts.http_152 for that user's details. Its
 * callback then builds a command 104 request from the selected house, its doors and the on-screen
 * start and end fields. It rejects a window identical to one stored in the local database,
 * otherwise sends the request and, when opened from a chat, returns a card summary to the calling
 * activity. The date and time pickers, the house popup and the contact popup only fill the fields
 * and the position index that this chain later reads.
 */
package com.ixdavo.ifationcommunity.app.household.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.AddChooseFolkActivity;
import com.ixdavo.ifationcommunity.app.activity.AddFolkContactActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.comunication.activity.ConversationActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.ChatPassCardBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.RequestPassBean;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.model.SendPassInfo;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.message.SendSipMessage;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.ChatRoom;

/**
 * Shared state: position picks the entry in loginParams; paramsBean, detailBean and sendPassBean
 * hold the last request built by sendAccredit for reserveData to store.
 */
public final class FragmentPasscardAuthorize extends Fragment implements View.OnClickListener {

	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * Static text of the last requested validity window, written in sendAccredit as start date and
	 * time, the separator 至, then end date and time.
	 */
	public static String time;
	LinearLayout mLinearLayout;
	private Button mOkButton;

	private LinearLayout startDate;
	private LinearLayout ll_startTime;
	private LinearLayout endDate;
	private LinearLayout ll_endTime;
	private TextView tvStartdate;
	private TextView tvStarttime;
	private TextView tvEnddate;
	private TextView tvEndtime;

	private LinearLayout chooseVillage;
	private TextView housingEstateName;
	private ImageView friendSelect;

	private List<LoginBean.ParamsBean> loginParams;
	private String showname;

	private View view;
	/**
	 * Only restored from the saved state in onCreate.
	 */
	private String mContent = "???";
	private EditText edtName;

	private EditText etRemark;
	private int position;
	private ChooseVillagePopupWindow popupWindow;
	private ChatPassCardBean chatPassCardBean;
	private List<RequestPassBean.ParamsBean.DetailBean> list = null;
	private RequestPassBean.ParamsBean.DetailBean detailBean = null;
	private RequestPassBean.ParamsBean paramsBean = null;
	private RequestPassBean sendPassBean = null;
	private List<Map<String, String>> vList = null;
	private ChatRoom chatRoom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			// onSaveInstanceState never puts KEY_CONTENT, so this restore finds the key only if
			// some other code puts it.
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		// Keeps a reference to the list held statically by NewMainActivity; initViews and
		// initPopup read that static field directly, while sendAccredit uses this copy.
		loginParams = NewMainActivity.loginParams;

		chatPassCardBean = new ChatPassCardBean();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_passcard_authorize, container,
				false);

		initViews();
		initPopup();
		initPopupUser();
		return view;
	}

	/**
	 * Binds every view, routes all clickable rows and the send button to onClick, and seeds the
	 * form with the first house and the current time.
	 */
	private void initViews() {
		mLinearLayout = (LinearLayout) view.findViewById(R.id.main);
		edtName = (EditText) view.findViewById(R.id.edt_name);
		edtName.setText(getActivity().getIntent().getStringExtra("mFriendSipId"));
		etRemark = (EditText) view.findViewById(R.id.et_remark);
		mOkButton = (Button) view.findViewById(R.id.btn_go);
		startDate = (LinearLayout) view.findViewById(R.id.start_date);
		ll_startTime = (LinearLayout) view.findViewById(R.id.start_time);
		endDate = (LinearLayout) view.findViewById(R.id.end_date);
		ll_endTime = (LinearLayout) view.findViewById(R.id.end_time);
		chooseVillage = (LinearLayout) view.findViewById(R.id.choose_village);
		tvStartdate = (TextView) view.findViewById(R.id.tv_startdate);
		tvStarttime = (TextView) view.findViewById(R.id.tv_starttime);
		tvEnddate = (TextView) view.findViewById(R.id.tv_enddate);
		tvEndtime = (TextView) view.findViewById(R.id.tv_endtime);

		startDate.setOnClickListener(this);
		ll_startTime.setOnClickListener(this);
		endDate.setOnClickListener(this);
		ll_endTime.setOnClickListener(this);

		mOkButton.setOnClickListener(this);
		chooseVillage.setOnClickListener(this);
		friendSelect = (ImageView) view.findViewById(R.id.ib_friendselect);

		friendSelect.setOnClickListener(this);
		housingEstateName = (TextView) view.findViewById(R.id.housingestate_name);
		// Shows house entry 0, which matches the default value 0 of position, so the label and the
		// house used by sendAccredit agree until the popup changes them.
		if (NewMainActivity.loginParams != null
				&& NewMainActivity.loginParams.size() > 0) {
			housingEstateName.setText(NewMainActivity.loginParams.get(0).getXqname() + "-" + NewMainActivity.loginParams.get(0).getHousename());
		}

		// Splits the formatted string at its first space; for a value ending in "14:30", date gets
		// the part before the space and time gets "14:30". Both start and end fields start with
		// the same value.
		String strTime = DateUtil.formatData("yyyy-MM-dd HH:mm", System.currentTimeMillis());
		if (strTime != null) {
			String date = strTime.substring(0, strTime.indexOf(" "));
			String time = strTime.substring(strTime.indexOf(" ") + 1, strTime.length());
			tvStartdate.setText(date);
			tvStarttime.setText(time);
			tvEnddate.setText(date);
			tvEndtime.setText(time);
		}
	}

	/**
	 * Runs only after httpPost has confirmed the user, with jyhid being the username the server
	 * returned.
	 */
	private void sendAccredit(final String jyhid)	//授权
	{
		if (loginParams != null) {
			// The request is built inside this callback, so it happens after http_152 answers. A
			// result other than 0 only skips reading the nickname; the build and send below still
			// run.
			OnResultListener onResultListener = new OnResultListener(){
				@Override
				public void onCall(int result, Object params) {
					if(result == 0){
						try {
							showname = ((JSONObject) params).getString("nickname");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// position comes from the house popup and must index loginParams.
					int xqid = loginParams.get(position).getXqid();
					int houseid = loginParams.get(position).getHouseid();
					int passcardid = loginParams.get(position).getPasscardid();
					String jyhidclient = loginParams.get(position).getJyhidclient();
					String remark = etRemark.getText().toString();//备注
					String passcard = loginParams.get(position).getPasscard();
					String clientuser = UbiApplication.getInstance().getMySipAccount();
					String start_date = tvStartdate.getText().toString().trim();
					String end_date = tvEnddate.getText().toString().trim();
					// The pickers store only hours and minutes, so seconds are appended: "09:05"
					// becomes "09:05:00".
					String start_time = tvStarttime.getText().toString().trim() + ":00";
					String end_time = tvEndtime.getText().toString().trim() + ":00";
					FragmentPasscardAuthorize.time = start_date + " " + start_time + " 至 " + end_date + " " + end_time;

					list = new ArrayList<>();
					// Every door of the selected house becomes one DetailBean carrying its device
					// id as doorid; a null door list leaves the list empty. detailBean ends
					// holding the last door added.
					if (loginParams != null) {	//把要授权的每一个门都添加进去。
						if (loginParams.get(position).getDetail() != null) {
							for (LoginBean.DoorBean d :	loginParams.get(position).getDetail()) {
								detailBean = new RequestPassBean.ParamsBean.DetailBean();
								detailBean.setDoorid(d.getDevid());
								list.add(detailBean);
							}
						}
					}

					paramsBean = new RequestPassBean.ParamsBean();
					paramsBean.setEndtime(end_date + " " + end_time);
					paramsBean.setHouseid(houseid);
					// The client id is the jyhid parameter from the server lookup, not the value
					// read from loginParams above.
					paramsBean.setJyhidclient(jyhid);
					paramsBean.setJyhidhost(NewMainActivity.loginBean.getUsername());
					paramsBean.setPasscard(passcard);
					paramsBean.setStarttime(start_date + " " + start_time);
					paramsBean.setType(3);
					paramsBean.setXqid(xqid);
					paramsBean.setRemark(remark);
					paramsBean.setDetail(list);

					sendPassBean = new RequestPassBean();
					// Fixed envelope values; the receiver is the selected house's access SIP id as
					// converted by NewMainActivity.setAccsID.
					sendPassBean.setCMD(104);
					sendPassBean.setFROM(clientuser);
					sendPassBean.setPV(1);
					sendPassBean.setSEQ(1001);
					sendPassBean.setTO(NewMainActivity.setAccsID(loginParams.get(position).getAccssipid()));
					sendPassBean.setParams(paramsBean);

					Gson gson = new Gson();
					String sendJson = gson.toJson(sendPassBean);
					System.out.println(sendJson);

					// Summary card for the chat screen; yeah_month is the day the pass is sent,
					// formatted yyyy-MM-dd, not the start date.
					chatPassCardBean.setCMD(104);
					chatPassCardBean.setPasscard(passcard);
					chatPassCardBean.setSenter(((String) SharedPreferencesUtil.getObject(getActivity(),"Login", "name", "")).toUpperCase(Locale.US));
					chatPassCardBean.setXqName(loginParams.get(position).getXqname());
					SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
					Date sendtime = new Date();
					chatPassCardBean.setYeah_month(simple.format(sendtime));
					chatPassCardBean.setStartTime(start_time);
					chatPassCardBean.setEndTime(end_time);
					chatPassCardBean.setRemark(paramsBean.getRemark());

					// Only a positive difference lets the send go ahead; zero or less takes the
					// else branch with the end-before-start toast.
					long misrtime = DateUtil.time_diffrence(paramsBean.getStarttime(), paramsBean.getEndtime());
					if (misrtime > 0) {
						if (sendPassBean != null) {
							try {
								// Diagnostic print only; any exception from the parse is ignored.
								System.out.println(DateUtil.longData(paramsBean.getEndtime(), paramsBean.getStarttime()));
							} catch (Exception e) {
							}
							try {
								// Matches stored rows on client, start, end and xqid; house and
								// doors are not compared. Rows reach this table through
								// reserveData.
								List sameList = DbHelper.getInstance().getAllDao(SendPassInfo.SendParamsInfo.class).queryBuilder().
										where().eq("jyhidclient", jyhid).and().eq("starttime", paramsBean.getStarttime()).and()
										.eq("endtime", paramsBean.getEndtime()).and().eq("xqid", paramsBean.getXqid()).query();
								if (sameList != null && sameList.size() > 0) {
									Tools.hideLoadingDialog();
									Toast.makeText(getActivity(),
											"无法授权相同的通行证！", Toast.LENGTH_SHORT).show();
								} else {
									// Sending comes first; returnChatCard may then finish the
									// activity with the card as its result.
									sendTextMessage(sendJson);
									returnChatCard();
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					} else {
						Tools.showToast(getActivity(), "终止时间不能小于起始时间");
						Tools.hideLoadingDialog();
					}
				}
			};
			// The lookup uses the same jyhid that becomes the request's client id.
			UbiHttpPosts.getInstance().http_152(jyhid, onResultListener);
		} else {
			// With no login data the loading dialog opened by httpPost is closed and a failure
			// toast shown.
			Tools.hideLoadingDialog();
			Toast.makeText(getActivity(),
					"授权失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void returnChatCard() {
		// Runs from the http_152 callback once chatPassCardBean has been filled.
		// chatPassCardBean is created in onCreate and never set to null in this class, so
		// the 200 branch is the one taken.
		Intent intent = getActivity().getIntent();
		boolean isChating = intent.getBooleanExtra("isChating", false);
		if (isChating) {
			Intent result = new Intent();
			if (chatPassCardBean != null) {
				Gson gson = new Gson();
				result.putExtra("passcard_info", gson.toJson(chatPassCardBean));
				getActivity().setResult(ConversationActivity.CHATING_PASSCARD_RESULT_CODE_S, result);
			} else {
				getActivity().setResult(ConversationActivity.CHATING_PASSCARD_RESULT_CODE_F, result);
			}
			getActivity().finish();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Besides sending, records the visible house label in ActivityPasscard.QRCODE_HOUSENAME.
	 */
	private void sendTextMessage(String text) {
		Tools.showLoadingDialog(getActivity());
		SendSipMessage.getInstance(getActivity()).sendMessage(text);

		ActivityPasscard.QRCODE_HOUSENAME = housingEstateName.getText()
				.toString();
	}

	/**
	 * Precondition: sendAccredit must already have built paramsBean and sendPassBean; any
	 * exception here, including on missing data, is caught and logged.
	 */
	public void reserveData(int passcardid) {		//保存通行证
		if (loginParams != null) {
			try {
				SendPassInfo.SendParamsInfo params = new SendPassInfo.SendParamsInfo();
				Gson gsonparams = new Gson();
				// Only the last door's bean is serialized, since detailBean is overwritten on each
				// loop pass in sendAccredit; with no doors it is null.
				params.setDetail(gsonparams.toJson(detailBean));
				params.setEndtime(paramsBean.getEndtime());
				params.setHouseid(paramsBean.getHouseid());
				params.setJyhidclient(paramsBean.getJyhidclient());
				params.setJyhidhost(paramsBean.getJyhidhost());
				params.setPasscard(paramsBean.getPasscard());
				params.setStarttime(paramsBean.getStarttime());
				params.setType(paramsBean.getType());
				params.setXqid(paramsBean.getXqid());
				params.setPasscardid(passcardid);
				// The params row is saved before the SendPassInfo row that refers to it through
				// setParams.
				DbHelper.getInstance().getAllDao(SendPassInfo.SendParamsInfo.class).createOrUpdate(params);

				SendPassInfo pass = new SendPassInfo();
				pass.setCMD(sendPassBean.getCMD());
				pass.setFROM(sendPassBean.getFROM());
				pass.setPV(sendPassBean.getPV());
				pass.setSEQ(sendPassBean.getSEQ());
				pass.setTO(sendPassBean.getTO());
				pass.setParams(params);
				DbHelper.getInstance().getAllDao(SendPassInfo.class).createOrUpdate(pass);

				Log.v("FragmentPasscardAuthorize", "通行证储存成功！");
			} catch (Exception e) {
				e.printStackTrace();
				Log.v("FragmentPasscardAuthorize", "通行证储存失败：" + e.getMessage());
			}
		}
	}

	/**
	 * Each picker listener posts its update through runOnUiThread and writes only its own text
	 * view.
	 */
	DatePickerDialog.OnDateSetListener
			mOnStartDateChangeListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(final DatePicker view, final int year, final int monthOfYear,
							  final int dayOfMonth) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.d("FragmentPasscardAuthorize", "monthOfYear is >>" + monthOfYear);

					// monthOfYear is zero-based, so it is shifted by one: year, month 0, day 7
					// gives a string ending "-01-07".
					String strDate = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
					tvStartdate.setText(strDate);
				}
			});
		}
	};

	DatePickerDialog.OnDateSetListener
			mOnEndDateChangeListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(final DatePicker view, final int year,
							  final int monthOfYear, final int dayOfMonth) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					String strTime = String.format("%04d-%02d-%02d", year,
							monthOfYear + 1, dayOfMonth);

					tvEnddate.setText(strTime);
				}
			});
		}
	};

	TimePickerDialog.OnTimeSetListener
			mOnStartTimeChangeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, final int hourOfDay,
							  final int minute) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Zero-padded 24-hour text, e.g. hour 9 and minute 5 give "09:05", the shape
					// showTime parses back.
					String strTime = String.format("%02d:%02d", hourOfDay, minute);

					tvStarttime.setText(strTime);
				}
			});
		}
	};

	TimePickerDialog.OnTimeSetListener
			mOnEndTimeChangeListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, final int hourOfDay,
							  final int minute) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					String strTime = String.format("%02d:%02d", hourOfDay, minute);

					tvEndtime.setText(strTime);
				}
			});
		}
	};
	/**
	 * Shared by showDate and showTime and created on first use.
	 */
	private Calendar calendar = null;

	/**
	 * Opens on whatever date the shared calendar holds, which is the current time from creation or
	 * the last showTime call, not the date already in the field.
	 */
	private void showDate(DatePickerDialog.OnDateSetListener listener) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
				listener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
		);

		datePickerDialog.show();
	}

	/**
	 * Resets the calendar to now, then tries to open the dialog on the time already in the chosen
	 * field.
	 */
	private void showTime(boolean isStart, TimePickerDialog.OnTimeSetListener listener) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		if (calendar != null) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		}

		int hour = 0;
		int minute = 0;
		try {
			if (isStart) {
				// Reads "HH:mm": characters 0 and 1 are the hour and everything after index 3 the
				// minute, so "09:05" gives hour 9 and minute 5.
				hour = Integer.parseInt(tvStarttime.getText().toString().subSequence(0, 2).toString());
				minute = Integer.parseInt(tvStarttime.getText().toString().substring(3));
			} else {
				hour = Integer.parseInt(tvEndtime.getText().toString().subSequence(0, 2).toString());
				minute = Integer.parseInt(tvEndtime.getText().toString().substring(3));
			}
		} catch (Exception ex) {
			// A field that is too short or not numeric falls back to the current hour and minute.
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}

		TimePickerDialog datePickerDialog = new TimePickerDialog(getActivity(),
				listener, hour, minute, true);
		datePickerDialog.show();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		// Dates and times open pickers, btn_go starts the send chain, and the two popups open at
		// the bottom of the main layout.
		switch (view.getId()) {
			case R.id.start_date:
				showDate(mOnStartDateChangeListener);
				break;
			case R.id.start_time:
				showTime(true, mOnStartTimeChangeListener);
				break;
			case R.id.end_date:
				showDate(mOnEndDateChangeListener);
				break;
			case R.id.end_time:
				showTime(false, mOnEndTimeChangeListener);
				break;
			case R.id.btn_go:

				httpPost();

				break;
			case R.id.choose_village:
				if (popupWindow != null) {
					popupWindow.showAtLocation(this.view.findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			case R.id.ib_friendselect:
				if (poupWindowUser != null) {
					poupWindowUser.showAtLocation(this.view.findViewById(R.id.main),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the chat card from the on-screen fields instead of loginParams and returns it to the
	 * chat screen the same way returnChatCard does.
	 */
	private void test() {
		chatPassCardBean.setCMD(104);
		chatPassCardBean.setSenter(((String) SharedPreferencesUtil.getObject(getActivity(),"Login", "name", "")).toUpperCase(Locale.US));
		chatPassCardBean.setXqName((String) housingEstateName.getText());
		SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
		Date sendtime = new Date();
		chatPassCardBean.setYeah_month(simple.format(sendtime));
		chatPassCardBean.setStartTime((String) tvStarttime.getText());
		chatPassCardBean.setEndTime((String) tvEndtime.getText());
		chatPassCardBean.setRemark(etRemark.getText().toString());

		Intent intent = getActivity().getIntent();
		boolean isChating = intent.getBooleanExtra("isChating", false);
		if (isChating) {
			Intent result = new Intent();
			if (chatPassCardBean != null) {
				Gson gson = new Gson();
				result.putExtra("passcard_info", gson.toJson(chatPassCardBean));
				getActivity().setResult(ConversationActivity.CHATING_PASSCARD_RESULT_CODE_S, result);
			} else {
				getActivity().setResult(ConversationActivity.CHATING_PASSCARD_RESULT_CODE_F, result);
			}
			getActivity().finish();
		}
	}

	/**
	 * Builds one popup row per login entry in the same order as NewMainActivity.loginParams, so a
	 * row's index is also the index of its house.
	 */
	private void initPopup() {
		vList = new ArrayList<Map<String, String>>();
		if (NewMainActivity.loginParams != null
				&& NewMainActivity.loginParams.size() > 0) {
			for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", NewMainActivity.loginParams.get(i).getXqname()
						+ "-"
						+ NewMainActivity.loginParams.get(i).getHousename());
				vList.add(map);
			}
		}
		popupWindow = new ChooseVillagePopupWindow(getActivity(),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The clicked index updates both the label and position, which
						// sendAccredit uses to pick the house, doors and access id.
						String housename = NewMainActivity.loginParams
								.get(position).getXqname()
								+ "-"
								+ NewMainActivity.loginParams.get(position)
								.getHousename();
						housingEstateName.setText(housename);
						FragmentPasscardAuthorize.this.position = position;
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				}, vList, false);
	}

	private ChooseVillagePopupWindow poupWindowUser;
	/**
	 * Labels meaning recent contacts and address book; their indices 0 and 1 are matched in the
	 * switch of initPopupUser.
	 */
	private String[] userArray = {"最近通讯", "通讯录"};
	private List<Map<String, String>> userList = null;
	private final int getFriend = 100;

	private void initPopupUser() {
		userList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < userArray.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", userArray[i]);
			userList.add(map);
		}

		poupWindowUser = new ChooseVillagePopupWindow(getActivity(),
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						if (poupWindowUser != null && poupWindowUser.isShowing()) {
							poupWindowUser.dismiss();
						}
						// Recent contacts opens AddChooseFolkActivity with REQUEST and the address
						// book opens AddFolkContactActivity with CONTACT_REQUEST, each with type
						// 2.
						switch (position) {
							case 0:
								Intent intentRecenly = new Intent(getActivity(),
										AddChooseFolkActivity.class);
								intentRecenly.putExtra("type", 2);
								startActivityForResult(intentRecenly, REQUEST);
								break;
							case 1:
								Intent intentRecord = new Intent(getActivity(),
										AddFolkContactActivity.class);
								intentRecord.putExtra("type", 2);
								startActivityForResult(intentRecord, CONTACT_REQUEST);
								break;

							default:
								break;
						}
					}
				}, userList, false);
	}

	/**
	 * Request codes that onActivityResult uses to know which extra to read.
	 */
	private static final int REQUEST = 1;
	private static final int CONTACT_REQUEST = 2;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String sip = null;
		String name = null;
		// A cancelled pick that carries no intent leaves the name field unchanged.
		if (data == null) {
			return;
		}

		switch (requestCode) {
			// Recent contacts return a "sip" extra and the address book a "name" extra; an empty
			// value leaves the field as it was. The cursor is moved to the end of the new text.
			case REQUEST:
				sip = data.getStringExtra("sip");
				if (!TextUtils.isEmpty(sip)) {
					edtName.setText(sip);
					edtName.setSelection(sip.length());
				}
				break;
			case CONTACT_REQUEST:
				name = data.getStringExtra("name");
				if (!TextUtils.isEmpty(name)) {
					edtName.setText(name);
					edtName.setSelection(name.length());
				}
				break;
		}

	}

	private String clientUser = null;

	/**
	 * Checks the user name, then both dates, then both times, and only then opens the loading
	 * dialog and posts the lookup.
	 */
	private void httpPost() {
		clientUser = edtName.getText().toString().trim();
		if (TextUtils.isEmpty(clientUser)) {
			Tools.showToast(getActivity(), "用户名不能为空！");
		} else {
			if (tvStartdate.getText().length() == 0
					|| tvEnddate.getText().length() == 0) {
				Tools.showToast(getActivity(), "日期不能为空！");
			} else if (tvStarttime.getText().length() == 0
					|| tvEndtime.getText().length() == 0) {
				Tools.showToast(getActivity(), "时间不能为空！");
			} else {
				RequestParams params = new RequestParams();
				// Command 160 lookup of the typed id; the reply must carry result 0 and a
				// username.
				params.put("PV", 1);
				params.put("SEQ", 1001);
				params.put("CMD", 160);
				params.put("jyhid", clientUser);
				// Every failure path below closes this dialog; the success path leaves it open for
				// sendAccredit.
				Tools.showLoadingDialog(getActivity());
				HttpClientUtil.post("https://api.example:8443/interface.php", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
												  Header[] headers, byte[] responseBody) {
								try {
									String json = new String(responseBody, "utf-8");
									JSONObject jsonObject = new JSONObject(json);
									int result = jsonObject.getInt("result");
									// A non-zero result or empty username counts as an unknown
									// user and stops here.
									if (result == 0
											&& jsonObject.getString("username") != null
											&& !jsonObject.getString("username")
											.equals("")) {
										sendAccredit(jsonObject
												.getString("username"));
									} else {
										Tools.hideLoadingDialog();
										Tools.showToast(getActivity(), "用户不存在，发送失败！");
									}
								} catch (Exception e) {
									e.printStackTrace();
									Tools.hideLoadingDialog();
									Tools.showToast(getActivity(), "用户不存在，发送失败！");
								}
							}

							@Override
							public void onFailure(int errorCode,
												  Header[] headers, byte[] responseBody, Throwable error) {
								// Network failure or timeout closes the dialog and shows a timeout
								// toast.
								Tools.hideLoadingDialog();
								Tools.showToast(getActivity(), "请求超时，发送失败！");

							}

						});
			}
		}

	}
}
