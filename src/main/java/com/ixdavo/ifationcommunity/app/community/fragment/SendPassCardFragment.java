/*
 * Shows the user's pass cards of pass type 2 in a pull-to-refresh list and lets each row be
 * opened, recalled or deleted, or the whole list cleared. httpPost asks UbiHttpPosts for all
 * passes, and a code 157 callback stores the AllPassBean in passBean. sendPassList then filters
 * that bean into listParams, which feeds the PassAdapter. Row actions from the adapter store the
 * tapped index in the shared position field before recallPass (a JSON message over SIP) or
 * deletePass (a Volley POST) read listParams at that index. Pull-to-refresh, the clear button, an
 * RxBus RxForSendPassCardFrag event and a successful delete all end by calling httpPost again.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.SharedPassCardQRCodeActivity;
import com.ixdavo.ifationcommunity.app.adapter.PassAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllPassBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.CancelPassBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.DetailPassBean;
import com.ixdavo.ifationcommunity.app.db.DbHelper;
import com.ixdavo.ifationcommunity.app.db.model.SendPassInfo;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.message.SendSipMessage;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForSendPassCardFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.CustomListView;
import com.google.gson.Gson;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Send Pass Card Fragment
 * 发送的通行证fragment
 */
public final class SendPassCardFragment extends Fragment implements View.OnClickListener,RxImpl{

	/**
	 * Created in initViews, which runs before the first httpPost, so sendPassList can always call
	 * setList on it.
	 */
	private PassAdapter adapter;
	private ArrayList<SendPassInfo> sendList;
	private ArrayList<String[]> passCardInfos;

	/**
	 * Latest full response; recallPass copies its username, PV and SEQ into the recall message.
	 */
	private AllPassBean passBean;
	/**
	 * Index into listParams of the row whose action button was last tapped, shared with recallPass
	 * and deletePass, which take no arguments.
	 */
	private int position;

	/**
	 * Type argument the clear button passes to httpPost; every other fetch passes an empty string.
	 */
	public static final String HttpType="1";

	private SwipeRefreshLayout swipeRefreshLayout;
	private ScrollView scrollView;
	private  LinearLayout llSearch,llDelete;

	/**
	 * Null until the first response, then replaced on each response by the type 2 entries of the
	 * latest passBean.
	 */
	private List<AllPassBean.AllPassParams> listParams = null;

	private static final String KEY_CONTENT = "InterestFragment:Content";

	public SendPassCardFragment() {
	}

	private String mContent = "???";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContent keeps its default unless the saved bundle holds KEY_CONTENT.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		// Subscribing here means an RxBus event refetches the list even before the view exists.
		initRx();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_interest, container, false);
		initViews(rootView);
		initSwipeLayout(rootView);
		Log.v("SendPassCardFragment","SendPassCardFragment");
		httpPost("");
		return rootView;
	}

	private void initViews(View v){
		llSearch=(LinearLayout)v.findViewById(R.id.ll_searchs);
		llDelete=(LinearLayout)v.findViewById(R.id.ll_delete);
		llSearch.setOnClickListener(this);
		llDelete.setOnClickListener(this);
		CustomListView mListView= (CustomListView) v.findViewById(R.id.lv_passcard);
		adapter=new PassAdapter(getActivity(),0);
		adapter.setListener(new OnItemListener() {
			@Override
			public void call(Object obj) {
				// The adapter sends a map with "type", "position" and "text"; position is stored
				// before dispatch because the handlers read it from the field.
				Map map=(Map)obj;
				String type=(String)map.get("type");
				position=(Integer)map.get("position");
				if(map != null && type !=null){
					// Type "0" only logs, "1" recalls the pass and "2" deletes it.
					if(type.equals("0")) {
						Log.v("OnItemListener",type+":"+map.get("text"));
					} else if (type.equals("1")) {
						recallPass();
						Log.v("OnItemListener",type+":"+map.get("text"));
					}else if (type.equals("2")) {
						Log.v("OnItemListener",type+":"+map.get("text"));
						deletePass();
					}
				}
			}
		});
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),SharedPassCardQRCodeActivity.class);
				// The QR screen gets the estate and house names joined without a separator, and a
				// time string shaped like "start 至 end".
				intent.putExtra("houseName",adapter.getItem(position).getXqname() + adapter.getItem(position).getHousename());
				intent.putExtra("passcard_statu",adapter.getItem(position).getStatus());
				intent.putExtra("passcard_data",adapter.getItem(position).getPasscard());
				intent.putExtra("passcard_time",adapter.getItem(position).getStarttime() + " 至 "
						+ adapter.getItem(position).getEndtime());
				startActivity(intent);;
			}
		});
	}

	/**
	 * 初始化下拉刷新
	 * @param v
     */
	private void initSwipeLayout(View v){
		scrollView = (ScrollView) v.findViewById(R.id.scrollView);

		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		// 修改动画圈的颜色
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				httpPost("");
				// The spinner is hidden after 3000 ms whether or not the response has arrived.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 3000);
			}
		});


		// 只有滚动到顶部时才允许下拉刷新
		if(scrollView != null){
			scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					if (swipeRefreshLayout != null) {
						// Refresh is enabled only at scrollY 0, so a pull at scrollY 120 scrolls
						// the content instead of refreshing.
						swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
					}
				}
			});
		}
	}

	private void recallPass(){

		// Nothing is sent before the first response or while the list is empty.
		if(passBean != null && listParams != null && listParams.size() > 0){
			String sip=listParams.get(position).getAccssipid();
			// Only the part after the first "@" becomes the TO address, so "x@host" gives "host";
			// without "@", TO is null.
			if(sip != null && sip.contains("@")){
				sip=sip.substring(sip.indexOf("@") + 1,sip.length());
			}else {
				sip=null;
			}
			String FROM= UbiApplication.getInstance().getMySipAccount();
			CancelPassBean.CancelParamsInfo params=new CancelPassBean.CancelParamsInfo();
			params.setHouseid(listParams.get(position).getHouseid());
			params.setJyhidclient(listParams.get(position).getJyhidclient());
			params.setJyhidhost(passBean.getUsername());
			params.setPasscardid(listParams.get(position).getPasscardid());
			params.setXqid(listParams.get(position).getXqid());
			CancelPassBean info=new CancelPassBean();
			// Command 120 is sent from the user's own SIP account, with the house, client, pass
			// card and estate ids taken from the tapped row.
			info.setCMD(120);
			info.setFROM(FROM);
			info.setPV(passBean.getPV());
			info.setSEQ(passBean.getSEQ());
			info.setTO(sip);
			info.setParams(params);
			Gson gson = new Gson();
			String text = gson.toJson(info);
			System.out.println(text);
			// The loading dialog is shown just before the message is handed to SendSipMessage.
			Tools.showLoadingDialog(getActivity());
			SendSipMessage.getInstance(getActivity()).sendMessage(text); //发送 撤销通行证 消息
		}
	}

	/**
	 * Rebuilds listParams from the latest passBean and keeps only entries with passtype 2. The
	 * adapter is always updated, so an empty response clears the rows on screen.
	 */
	private void sendPassList(){
		if(listParams != null && listParams.size() > 0){
			listParams.clear();
			listParams=null;
		}
		// A new list object is built on every response, and the adapter is pointed at it below.
		listParams=new ArrayList<>();
		if(passBean != null && passBean.getParams() != null && passBean.getParams().size() > 0){
			System.out.println(passBean.getParams());
			for (AllPassBean.AllPassParams obj: passBean.getParams()){
				// For entries with pass types 1, 2, 2, only the two type 2 entries become rows.
				if(obj.getPasstype() == 2){
					listParams.add(obj);
				}
			}

		}
		adapter.setList(listParams);
	}

	// 撤销返回 信息处理
	private void recallResponse(int spiAccound){
		try {
			// Deletes the database record whose id sits at index spiAccound of sendList, removes
			// it from sendList, then redraws from listParams; a SQLException is only printed.
			DbHelper.getInstance().getAllDao(SendPassInfo.class).deleteById(sendList.get(spiAccound).getId());
			sendList.remove(spiAccound);
			adapter.setList(listParams);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void intoDetail(AdapterView<?> parent,int position){
		// Integer.parseInt throws NumberFormatException if the item at this position is not a
		// numeric string.
		int spiAccound=Integer.parseInt((String)parent.getItemAtPosition(position));
		// The stored record is read at position minus one, one below the index used for the parsed
		// item.
		SendPassInfo info=sendList.get(position - 1);
		DetailPassBean mInfo=null;
		// If the record is null, mInfo stays null and the detail screen is still started with a
		// null "info" extra.
		if(info != null){
			DetailPassBean.DetailParamsInfo params=new DetailPassBean.DetailParamsInfo();
			params.setJyhid(info.getParams().getJyhidhost());

			params.setPasscardid(info.getParams().getPasscardid());
			params.setXqid(info.getParams().getXqid());
			params.setType(info.getParams().getType());

			mInfo=new DetailPassBean();
			// Detail query with command 112, sent from the user's SIP account to
			// Constants.AccsTempSipNumber, reusing the record's PV and SEQ.
			mInfo.setCMD(112);
			mInfo.setFROM(UbiApplication.getInstance().getMySipAccount());
			mInfo.setPV(info.getPV());
			mInfo.setSEQ(info.getSEQ());
			mInfo.setTO(Constants.AccsTempSipNumber);
			mInfo.setParams(params);
		}

		Bundle car = new Bundle();
		car.putSerializable("info", mInfo);
		Intent intent=new Intent(getActivity(), PassCardDetailActivity.class);
		intent.putExtra("isSend",true);
		intent.putExtra("spiAccound",spiAccound);
		intent.putExtras(car);
		getActivity().startActivity(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 获取通行证
	 */
	public void httpPost(String type) {
		UbiHttpPosts.getInstance().http_156_162(type, new OnResultListener() {
			@Override
			public void onCall(int i, Object o) {
				// Code 157 carries the AllPassBean; code 163 starts a fresh fetch with an empty
				// type, so a clear request ends with the list reloaded.
				if (i == 157) {
					passBean = (AllPassBean) o;
					sendPassList();
				}else if(i == 163){
					httpPost("");
				}
			}
		});
	}

	private  void  deletePass(){
		Map params = new HashMap();
		// All form values are strings; xqid and passcardid come from the row at position, turned
		// into strings by concatenation.
		params.put("PV", "1");
		params.put("SEQ", "1001");
		params.put("CMD", "188");
		params.put("jyhid", NewMainActivity.loginBean.getUsername());
		params.put("xqid", ""+listParams.get(position).getXqid());
		params.put("passcardid", ""+listParams.get(position).getPasscardid());
		Tools.showLoadingDialog(getActivity());
		// The dialog is hidden first in both callbacks, so it closes on success, failure or a
		// parse error.
		VolleyUtil.RequestPost("https://api.example:8443/service_interface.php",params,new VolleyListenerInterface(getActivity()) {
			@Override
			public void onMySuccess(String result) {
				Tools.hideLoadingDialog();
				Log.d("SendPassCardFragment","result>>>>>"+result);
				try {
					JSONObject jsonobject=new JSONObject(result);
					int results=jsonobject.getInt("result");
					// A result of 0 reloads the list so the deleted row disappears; any other
					// value shows a failure toast and leaves the list as it is.
					if(results==0){
						httpPost("");
					}else{
						Tools.showToast(getActivity(),"删除失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				Tools.hideLoadingDialog();
				Tools.showToast(getActivity(), "网络链接异常！");
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.ll_delete:
				// A clear request goes out only when rows are shown; otherwise a toast says there
				// are no passes to clear.
				if(listParams == null || listParams.size() <= 0){
					Tools.showToast(getActivity(),"无通行证清空！");
				}else {
					httpPost(HttpType);
				}
				break;
		}

	}


	@Override
	public void initRx() {
		// Events are observed on the main thread, so httpPost and any adapter update start there;
		// errors from the stream are ignored.
		Subscription rxSub = RxBus.getInstance()
				.tObservable(RxForSendPassCardFrag.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RxForSendPassCardFrag>() {
					@Override
					public void call(RxForSendPassCardFrag rxTestObj) {
						httpPost("");
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

					}
				});
		// The subscription is registered with RxBus under the event class.
		RxBus.getInstance().addSubscription(RxForSendPassCardFrag.class, rxSub);
	}

	@Override
	public void unSubRx() {

	}
}
