/*
 * Shows one contact card fetched by type and card name, splitting its entries into a property list
 * and a family list, each offering voice or video calls. onCreate reads type and cardname from the
 * launching intent and requests the card through UbiHttpPosts; the reply fills dataBean, the title
 * and both lists. Editing opens AddContactsActivity only for cards that are neither property nor
 * family. A successful edit supplies new keys, triggers a refetch and sets isEdit so that leaving
 * reports RESULT_OK. Calls go through UbiLinphoneManager, which first accepts any pending incoming
 * call.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.ContactsFolkAdapter;
import com.ixdavo.ifationcommunity.app.adapter.ContactsHomeAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.ContactsListBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.linphone.UbiLinphoneManager;

public class ContactsDetailsActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_home;
	private TextView tv_group;
	private CustomListView folkListView,homeListView;
	private ContactsFolkAdapter folkAdapter;
	private ContactsHomeAdapter homeAdapter;
	private int type;
	private String cardname;
	private ContactsListBean.ContactsDataBean dataBean=null;
	private List<ContactsListBean.ContactsDataBean.ContactsDetailBean> Detail=null;
	private List<ContactsListBean.ContactsDataBean.ContactsDetailBean> folkBean=new ArrayList<ContactsListBean.ContactsDataBean.ContactsDetailBean>();
	private List<ContactsListBean.ContactsDataBean.ContactsDetailBean> homeBean=new ArrayList<ContactsListBean.ContactsDataBean.ContactsDetailBean>();
	private TextView home_data;
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_details);
		initTitle();
		// httpPost reads the type and cardname that initTitle sets, so initTitle must run first.
		httpPost();
		initView();
	}
	private void initTitle() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRigh=(LinearLayout) findViewById(R.id.head_righ);
		headRightext= (TextView) findViewById(R.id.head_rightext);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		headRigh.setOnClickListener(this);
		headBacktext.setText(this.getString(R.string.app_door_back));
		headRightext.setText("编辑");
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		cardname = intent.getStringExtra("cardname");
	}

	private void initView() {
		folkListView = (CustomListView)findViewById(R.id.folk_listview);
		homeListView = (CustomListView)findViewById(R.id.home_listview);
		tv_group= (TextView) findViewById(R.id.tv_group);
		home_data= (TextView) findViewById(R.id.home_data);
		folkListView.setIndexScrollEnabled(false);
		homeListView.setIndexScrollEnabled(false);
	}
	/**
	 * Rebuilds both lists from dataBean, which the caller has already checked is non-null.
	 */
	private void initList() {
		// Clearing first keeps entries from an earlier fetch out of the lists when httpPost runs
		// again after an edit.
		if (folkBean!=null&&folkBean.size()>0) {
			folkBean.clear();
		}
		if (homeBean!=null&&homeBean.size()>0) {
			homeBean.clear();
		}
		if (dataBean.getDetail()!=null&&dataBean.getDetail().size()>0) {
			for (ContactsListBean.ContactsDataBean.ContactsDetailBean bean1 : dataBean.getDetail()) {
				// Detail type 1 goes to the property list and 2 to the family list; entries of any
				// other type are left out.
				if (bean1.getType()==1) {//物业
					folkBean.add(bean1);
				}else if(bean1.getType()==2){//家人
					homeBean.add(bean1);
				}
			}
		}
		folkAdapter = new ContactsFolkAdapter(ContactsDetailsActivity.this,folkBean, new OnItemListener() {
			@Override
			public void call(Object obj) {
				String sipid = (String)obj;
				// The property list passes 0 to showCall and the family list passes 1, which makes
				// the voice option place a video call for family entries.
				showCall(sipid,0);
			}
		});
		homeAdapter = new ContactsHomeAdapter(ContactsDetailsActivity.this,homeBean, new OnItemListener() {
			@Override
			public void call(Object obj) {
				String sipid = (String)obj;
				showCall(sipid,1);
			}
		});
		// home_data is only made visible here; an empty family list leaves it as the layout set
		// it.
		if(homeBean.size()>0)home_data.setVisibility(View.VISIBLE);
		folkListView.setAdapter(folkAdapter);
		homeListView.setAdapter(homeAdapter);
		// Card types 3 and 4 set the group label; any other type leaves tv_group's text unchanged.
		if (dataBean.getType()==3) {
			tv_group.setText("好友");
		}
		if (dataBean.getType()==4) {
			tv_group.setText("好邻居");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.head_righ:
			if (dataBean==null) {
				Tools.showToast(ContactsDetailsActivity.this,"无可编辑数据！");
				return;
			}
			if (dataBean!=null) {//判断是否是物业或是家人，是的话无法编辑
				// Property (1) and family (2) cards also disable the edit button, so later taps on
				// it do nothing.
				if (dataBean.getType()==1) {
					headRigh.setEnabled(false);
					Tools.showToast(ContactsDetailsActivity.this,"物业无法编辑！");
					return;
				}else if (dataBean.getType()==2) {
					headRigh.setEnabled(false);
					Tools.showToast(ContactsDetailsActivity.this,"家人无法编辑！");
					return;
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("bean", dataBean);
			Intent intent = new Intent(this, AddContactsActivity.class);
			intent.putExtras(bundle);
			// Request code 1 is matched in onActivityResult to refetch the edited card.
			startActivityForResult(intent, 1);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1&&resultCode==RESULT_OK) {
			// The result intent must carry the new type and cardname, because an edit can change
			// the name used as the lookup key.
			type = data.getIntExtra("type", 0);
			cardname = data.getStringExtra("cardname");
			httpPost();
			// isEdit makes the back key report RESULT_OK so that the previous screen can reload.
			isEdit=true;
		}
	}
	private void httpPost() {
		UbiHttpPosts.getInstance().http_174(ContactsDetailsActivity.this,NewMainActivity.loginBean.getUsername(), type,cardname, new OnResultListener() {
			@Override
			public void onCall(int type, Object obj) {
				// Inside this callback, type is the result code and hides the type field; 0 means
				// success, and then obj is the JSON reply.
				if (type==0) {
					if (dataBean!=null)dataBean=null;
					JSONObject jsonObject = (JSONObject) obj;
					dataBean= GsonUtil.GsonToBean(jsonObject.toString(),
							ContactsListBean.ContactsDataBean.class);
					if (dataBean != null) {
						if (dataBean.getCardname()!=null&&!"".equals(dataBean.getCardname())) {
							headTitle.setText(dataBean.getCardname());
						}else if (dataBean.getDetail()!=null&&dataBean.getDetail().size()>0) {
							// This fallback is used only when getDetail() holds at least one entry.
							headTitle.setText(dataBean.getDetail().get(0).getNickname());
						}
					}
					// A reply that parses to null stops here, so initList never receives a null
					// dataBean.
					if (dataBean==null) {
						return;
					}
					initList();
				} else {
					// Any non-zero code hides the loading dialog and keeps the card already shown.
					Tools.hideLoadingDialog();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// On back, RESULT_OK is set only after an edit and the screen then finishes;
			// super.onKeyDown still runs and its result is returned.
			if (isEdit) {
				setResult(RESULT_OK);
				finish();
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showCall(final String mFriendSipId,final int isGC) {
		final AlertDialog dlg = new AlertDialog.Builder(ContactsDetailsActivity.this).create();
		// The dialog is shown before its window content is replaced with R.layout.alertdialog, so
		// the custom layout takes the place of the default alert view.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		TextView txt_voice = (TextView) window.findViewById(R.id.tv_content1);
		txt_voice.setVisibility(View.VISIBLE);
		txt_voice.setText("语音呼叫");
		txt_voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// If an incoming call is waiting, the tap accepts it instead of dialing
					// mFriendSipId.
					if (!UbiLinphoneManager.getInstance()
							.acceptCallIfIncomingPending()) {
						if (mFriendSipId != null) {
							// isGC 1 (family entries) dials a video call even from the voice
							// option; 0 dials audio only.
							if (isGC == 1) {
								UbiLinphoneManager.getInstance().newOutgoingVideoCall(mFriendSipId);
							}
							else {
								UbiLinphoneManager.getInstance().newOutgoingCall(mFriendSipId);
							}
						}
						else {
							Toast.makeText(ContactsDetailsActivity.this,
									"拨打账号无效！", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					// Any exception while dialing ends the current call; the dialog is cancelled
					// afterwards on every path.
					UbiLinphoneManager.getInstance().terminateCall();
				}
				dlg.cancel();
			}
		});
		LinearLayout ll_content2 = (LinearLayout) window.findViewById(R.id.ll_content2);
		ll_content2.setVisibility(View.VISIBLE);
		TextView txt_video = (TextView) window.findViewById(R.id.tv_content2);
		txt_video.setText("视频呼叫");
		txt_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!UbiLinphoneManager.getInstance()
							.acceptCallIfIncomingPending()) {
						if (mFriendSipId != null) {
							// The video option always dials video, whatever isGC is.
							UbiLinphoneManager.getInstance().newOutgoingVideoCall(mFriendSipId);
						}
						else {
							Toast.makeText(ContactsDetailsActivity.this,
									"拨打账号无效！", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					UbiLinphoneManager.getInstance().terminateCall();
				}
				dlg.cancel();
			}
		});
	}
}
