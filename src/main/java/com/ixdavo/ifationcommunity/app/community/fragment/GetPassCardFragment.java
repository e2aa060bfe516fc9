/*
 * Fragment that lists received pass cards: it fetches every pass through UbiHttpPosts, keeps those
 * with passtype 3 and shows them in a PassAdapter inside a pull-to-refresh scroll view. A fetch
 * starts when the view is built, on each swipe, on a clear-all tap, after a single delete succeeds
 * and whenever an RxForGetPassCardFrag event arrives on the RxBus. Each reply replaces listParams,
 * which the delete path then indexes by row position, so adapter rows and listParams share one
 * order. Tapping a row opens SharedPassCardQRCodeActivity with that pass's details.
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
import com.ixdavo.ifationcommunity.app.comunication.bean.DetailPassBean;
import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForGetPassCardFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.CustomListView;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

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

public final class GetPassCardFragment extends Fragment implements View.OnClickListener,RxImpl {
	/**
	 * Sent as the state argument of http_156_162 by the clear button; plain fetches send an empty
	 * state.
	 */
	public static final String HttpType="2";
	private LinearLayout llSearch, llDelete;
	private ScrollView scrollView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private PassAdapter adapter;
	private AllPassBean passBean;
	/**
	 * Holds the passes currently shown; receivePassList replaces it after each reply, and
	 * deleteOnePass and onClick read it.
	 */
	private List<AllPassBean.AllPassParams> listParams=new ArrayList<AllPassBean.AllPassParams>();
	private static final String KEY_CONTENT = "LifeFragment:Content";
	private ArrayList<ReceivePassInfo> receiveList;
	private String mContent                   = "???";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bus subscription is made once per fragment instance, before any view is created.
		initRx();
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View  view = inflater.inflate(R.layout.fragment_interest, container, false);
		initViews(view);
        initSwipeLayout(view);
		Log.v("GetPassCardFragment","GetPassCardFragment");

        // Initial load; the reply comes back through the callback in httpPost and fills the
        // adapter.
        httpPost("");

		return view;
	}

	private void initViews(View view) {
		llSearch=(LinearLayout)view.findViewById(R.id.ll_searchs);
		llDelete=(LinearLayout)view.findViewById(R.id.ll_delete);

		llSearch.setOnClickListener(this);
		llDelete.setOnClickListener(this);

		CustomListView listView=(CustomListView)view.findViewById(R.id.lv_passcard);
		adapter=new PassAdapter(getActivity(),1);

        adapter.setListener(new OnItemListener() {
            @Override
            public void call(Object object) {
                // The adapter reports a delete tap as a HashMap whose "position" entry is an
                // Integer; any other object fails the cast with ClassCastException.
                int position = (Integer) ((HashMap<String, Object>) object).get("position");
                deleteOnePass(position);
            }
        });

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any exception while building the intent, such as a position out of range, is
				// swallowed and the tap does nothing.
				try {
					Intent intent = new Intent(getActivity(), SharedPassCardQRCodeActivity.class);
					// getXqname and getHousename are joined with no separator.
					intent.putExtra("houseName", adapter.getItem(position).getXqname() + adapter.getItem(position).getHousename());
					intent.putExtra("passcard_statu", adapter.getItem(position).getStatus());
					intent.putExtra("passcard_data", adapter.getItem(position).getPasscard());
					intent.putExtra("passcard_time", adapter.getItem(position).getStarttime() + " 至 " + adapter.getItem(position).getEndtime());
					intent.putExtra("hidebuttom", true);
					startActivity(intent);
				}catch (Exception e){
				}
			}
		});
	}




	private void initSwipeLayout(View view) {
		// scrollView停留到最上，下拉刷新启用
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        // Progress indicator colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // Set a listener to be invoked when the list should be refreshed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {

                httpPost("");

				// The spinner always stops after 3000 ms, whether or not the fetch has replied;
				// the reply does not stop it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 3000);
			}
        });
        if (scrollView != null) {
            // Pull-to-refresh is enabled only while the scroll view sits at scrollY 0, so dragging
            // down inside a scrolled list scrolls instead of refreshing.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                    }
                }
            });
        }
	}


	private void receivePassList() {
		// A new list is built on every reply, and the adapter receives it on every reply. With no
		// params, listParams is empty and the adapter shows an empty list.
		if (listParams!=null&&listParams.size()>0){
			listParams.clear();
			listParams=null;
		}
		listParams=new ArrayList<AllPassBean.AllPassParams>();
		if (passBean!=null&&passBean.getParams()!=null&&passBean.getParams().size()>0){
			for (AllPassBean.AllPassParams params:passBean.getParams()){
				// Passes of any other type are dropped; for example, a reply with passtypes 1, 3
				// and 3 yields two rows.
				if (params.getPasstype()==3){
					listParams.add(params);
				}
			}
		}
		adapter.setList(listParams);
	}


	private void intoDetail(int position){
		// Reads receiveList at position - 1, so position here counts from one; a null entry still
		// sends a null info in the bundle.
		ReceivePassInfo passInfo=receiveList.get(position-1);
		DetailPassBean info=null;
		if (passInfo!=null){
			DetailPassBean.DetailParamsInfo paramsInfo=new DetailPassBean.DetailParamsInfo();
			paramsInfo.setJyhid(passInfo.getParams().getJyhidhost());
			paramsInfo.setPasscardid(passInfo.getParams().getPasscardid());
			paramsInfo.setXqid(passInfo.getParams().getXqid());
			paramsInfo.setType(passInfo.getParams().getType());
			info=new DetailPassBean();
			info.setCMD(112);
			info.setFROM(UbiApplication.getInstance().getMySipAccount());
			info.setPV(passInfo.getPV());
			info.setSEQ(passInfo.getSEQ());
			info.setTO(Constants.AccsTempSipNumber);
			info.setParams(paramsInfo);
		}
		Bundle bundle=new Bundle();
		bundle.putSerializable("info",info);
		Intent intent=new Intent(getActivity(), PassCardDetailActivity.class);
		intent.putExtra("isSend",false);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}



	public void onStop(){
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	private void httpPost(String   state) {
		UbiHttpPosts.getInstance().http_156_162(state, new OnResultListener() {
			@Override
			public void onCall(int cmd, Object obj) {
				// Reply 157 carries the pass list; reply 163 starts a new fetch with an empty
				// state so the list reloads, and any other cmd is ignored.
				if (cmd==157) {
					passBean = (AllPassBean) obj;
					receivePassList();
				}else if(cmd==163){
					httpPost("");
				}
			}
		});
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_searchs:
				break;
			case R.id.ll_delete:
				// A clear request is sent only while at least one pass is shown; otherwise only a
				// toast appears.
				if (listParams==null||listParams.size()<=0){
					Tools.showToast(getActivity(),"无通行证清空！");
				}else{
                    httpPost(HttpType);
				}
				break;
		}
	}


	private void deleteOnePass(int position) {
		// PV, SEQ and CMD are fixed values and jyhid is the logged-in username, so
		// NewMainActivity.loginBean must already be set.
		Map<String, String> params = new HashMap<String, String>();
		params.put("PV", "1");
		params.put("SEQ", "1001");
		params.put("CMD", "188");
		params.put("jyhid", NewMainActivity.loginBean.getUsername());
		// position indexes listParams, so it must come from the adapter holding the list last
		// passed to setList.
		params.put("xqid", listParams.get(position).getXqid() + "");
		params.put("passcardid", listParams.get(position).getPasscardid() + "");
		// The loading dialog is hidden in both the success and the error callback.
		Tools.showLoadingDialog(getActivity());
		VolleyUtil.RequestPost("https://api.community-host.example:8443/service_interface.php", params, new VolleyListenerInterface(getActivity()) {
			@Override
			public void onMySuccess(String result) {
				Tools.hideLoadingDialog();
				Log.d("SendPassCardFragment", "result>>>>>" + result);
				try {
					JSONObject jo = new JSONObject(result);
					int value = jo.getInt("result");
					// Result 0 reloads the list from the server instead of removing the row
					// locally, and any other value shows a failure toast. A reply that is not JSON
					// or has no result field is only logged.
					if (value == 0) {
						httpPost("");
					} else {
						Tools.showToast(getActivity(), "删除失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onMyError(VolleyError volleyError) {
				Tools.hideLoadingDialog();
				Tools.showToast(getActivity(), "网络链接异常！");
			}
		});
	}

    private void deletePass(int position) {
    }

	@Override
	public void initRx() {
		// observeOn delivers each event on the main thread, where httpPost starts a new fetch; the
		// empty error handler drops failures.
		Subscription subscription = RxBus.getInstance().tObservable(RxForGetPassCardFrag.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RxForGetPassCardFrag>() {
					@Override
					public void call(RxForGetPassCardFrag rxForGetPassCardFrag) {
						httpPost("");
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

					}
				});
		// The subscription is registered with RxBus under the event class as its key.
		RxBus.getInstance().addSubscription(RxForGetPassCardFrag.class, subscription);
	}

	@Override
	public void unSubRx() {

	}
}
