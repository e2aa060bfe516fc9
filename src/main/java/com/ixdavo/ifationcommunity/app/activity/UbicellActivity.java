/*
 * Shows the account menu screen, routes each menu row to its screen, dialog, outgoing call or
 * logout, and keeps a new-version marker dot in step with a shared flag. On creation the title bar
 * is wired and a background thread runs hasPoints(null), then initRx subscribes to RxForUbicell
 * events on RxBus. A mode 1 event is handled on a fresh thread: hasPoints works out whether a dot
 * is due and updates the marker view through runOnUiThread. The result is then posted back onto
 * RxBus as an RxForMineFrag for ITEM_UBICELL. The subscription is registered under
 * RxForUbicell.class and dropped in onDestroy.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.PointUtil;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForMineFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewVersion;
import com.ixdavo.ifationcommunity.app.rxutil.RxForUbicell;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;

import org.linphone.UbiLinphoneManager;
import org.linphone.mediastream.Log;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UbicellActivity extends BaseActivity implements RxImpl{

	/**
	 * Last result of hasPoints, rewritten on each call while the instance lock is held.
	 */
	private boolean hasPoints = false;
	/**
	 * Marker state chosen only when no item position is given, taken from
	 * RxForNewVersion.isNewVersion().
	 */
	private boolean isShowItemPoints = false;
	public static boolean isCustomLogOut = false;//主动注销flag
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ubicell);
		initTitle();
		initRx();
	}
	
	
	private void initTitle() {
		// 左侧按钮
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headRightext = (TextView) findViewById(R.id.head_rightext);
		headTitle = (TextView) findViewById(R.id.head_title);
		headBack.setVisibility(View.VISIBLE);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText(getResources().getString(R.string.app_my_fzjy));
		// 返回按钮
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Runs the first marker check off the main thread; the view change inside hasPoints is
		// posted back to the UI thread.
		showPoints();
	}

	/**
	 * onClick
	 * @param v
	 */
	public void itemClick(View v)
	{
		// Built up front but used only by the system-message and complaint-record rows, which
		// differ just in the "title" extra.
		Intent intent = new Intent(this,PleaseExpectingActivity.class);
		switch(v.getId())
		{
		case R.id.ll_loginback://退出登录
			
			new TwoBtnDialogFrag(this, R.mipmap.emptydialog_bg, getResources().getString(R.string.exit_tip), 
					Gravity.CENTER ,new OnResultListener() {
				
				@Override
				public void onCall(int state, Object result) {
					// Only state 0 logs out; any other state closes the dialog with no action.
					if(state == 0)
					{
						tryTOForceStop();//用户注销登录
					}
				}
			}).showDialog();
			
			break;
		case R.id.ll_help://帮助
			startActivity(new Intent(this,HelpActivity.class));
			break;
		case R.id.ll_message://系统消息
			intent.putExtra("title", "系统通知");
			startActivity(intent);
			break;
		case R.id.ll_tsjl://投诉记录
			intent.putExtra("title", "投诉记录");
			startActivity(intent);
			break;
		case R.id.ll_service:
			new TwoBtnDialogFrag(this, R.mipmap.call_custom_service, new OnResultListener() {
				
				@Override
				public void onCall(int state, Object result) {
					// Only state 0 places the call, handing the fixed target "ubicell_service" to
					// UbiLinphoneManager.
					if(state == 0)
					{
						UbiLinphoneManager.getInstance().newOutgoingCall("ubicell_service");
					}
				}
			}).showDialog();
			
			break;
		case R.id.ll_agreement:
			startActivity(new Intent(this,AgreementActivity.class));
			break;
		case R.id.ll_version:
			Intent intent2 = new Intent(this, VersionUpdateActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
		
	}
	
	private synchronized void tryTOForceStop(){
		// Set before backLogin runs, so the static flag is already true when the login flow
		// starts.
		isCustomLogOut = true;
		UbiApplication.getInstance().backLogin(this,true);
	}

	@Override
	public void initRx() {
		Subscription subscription = RxBus
				.getInstance()
				.tObservable(RxForUbicell.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RxForUbicell>() {

					@Override
					public void call(final RxForUbicell rxForPropertyFrag) {
						// Work moves off the main thread because hasPoints takes the instance
						// lock; its view changes go through runOnUiThread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Events with any mode other than 1 are ignored.
								if (rxForPropertyFrag.getMode() == 1) {
									Log.i("============================",
											"UbiCellActivity_Point");
									boolean hasPoint = hasPoints(rxForPropertyFrag);
									RxForMineFrag rxForMineFrag=new RxForMineFrag(hasPoint, RxForMineFrag.ITEM_UBICELL);
									rxForMineFrag.setShowPoint(hasPoint);
									rxForMineFrag.setNoticeMain(rxForPropertyFrag.isNoticeMain());
									RxBus.getInstance().post(rxForMineFrag);
								}
							};
						}).start();
					}
				}, new Action1<Throwable>() {

					// Errors are dropped here, which also ends this subscription.
					@Override
					public void call(Throwable arg0) {
					}
				});
		RxBus.getInstance().addSubscription(RxForUbicell.class, subscription);
	}

	@Override
	public void unSubRx() {
		RxBus.getInstance().unSubscribe(RxForUbicell.class);
	}
	
	public synchronized boolean hasPoints(RxForUbicell rxForUbicell)
	{
		// Reset so that a null event counts as no dot unless the new-version flag sets it.
		hasPoints = false;
		int pos = -1;
		if (rxForUbicell != null) {
			hasPoints = rxForUbicell.isShowPoint();
			pos = rxForUbicell.getPosition();
		}
		// Example: a null event leaves pos at -1, so with the new-version flag set both the result
		// and the marker become true; with it clear the result is false and the marker is hidden.
		if (pos == -1) {
			if (RxForNewVersion.isNewVersion()) {
				hasPoints = true;
				isShowItemPoints = true;
			} else {
				isShowItemPoints = false;
			}
			final boolean showItemPoints = isShowItemPoints;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// Wrapped so that a missing view or a torn-down activity does not throw
						// out of the UI task.
						PointUtil.showPoint(findViewById(R.id.newversion_notice_piont), showItemPoints);
					} catch (Exception e) {}
				}
			});
		}else if (pos == RxForUbicell.ITEM_NEWVERSION) {
			final boolean showPoint = hasPoints;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						PointUtil.showPoint(findViewById(R.id.newversion_notice_piont), showPoint);
					} catch (Exception e) {}
				}
			});
		}
		return hasPoints;
	}
	
	private void showPoints() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				hasPoints(null);
			}
			
		}).start();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unSubRx();
	}
	
}
