/*
 * Shows the order id and amount passed in the launching Intent and lets the user pick one of two
 * checkboxes that exclude each other, then starts a payment. For the Alipay option, getPayInfo
 * posts the order to a server and hands the returned order string to doPay, which runs the Alipay
 * PayTask on a background thread and posts PAY_SUCCESS or PAY_FAIL to the main-thread handler. The
 * handler then either reports RESULT_OK, broadcasts a page update and closes the activity, or
 * re-enables the pay button. The pay button is disabled when a payment starts, and each result
 * path below re-enables it or finishes the activity, which prevents double submission while a
 * request is in flight.
 */
package com.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.HostSetting;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {

	private String orderId;
	private String totalAmount;
	private TextView tv_order_detail;
	private TextView tv_order_money;
	private TextView tv_pay;
	private CheckBox cb_wx;
	private CheckBox cb_ali;
	private IWXAPI api;
	/**
	 * Message codes the payment thread sends to handler; their values only need to differ from
	 * each other.
	 */
	private final int PAY_SUCCESS = 0;
	private final int PAY_FAIL = 1;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it, which is the main
	 * thread for an activity field, so handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_SUCCESS:
				// The result is set before finish so the calling activity receives RESULT_OK; the
				// "update_mine_page" broadcast lets any registered receiver refresh.
				setResult(RESULT_OK);
				Intent intent = new Intent();
				intent.setAction("update_mine_page");
				PayActivity.this.sendBroadcast(intent);

				PayActivity.this.finish();

				break;
			case PAY_FAIL:
				// Re-enabling the button lets the user retry after a failed payment.
				tv_pay.setEnabled(true);
				T.showShort(UbiApplication.getContext(), "支付失败!!!");
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);

		// initView must run first because initData writes into the text views that initView looks
		// up.
		initView();

		initData();
	}

	private void initView() {
		// These header views are fields inherited from BaseActivity.
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headRighimg = (ImageView) findViewById(R.id.head_righimg);
		headTitle = (TextView) findViewById(R.id.head_title);

		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText("支付选择");

		tv_order_detail = (TextView) findViewById(R.id.tv_order_detail);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);

		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);

		cb_wx = (CheckBox) findViewById(R.id.cb_wx);
		cb_ali = (CheckBox) findViewById(R.id.cb_ali);
		// the two payment options are mutually exclusive
		cb_wx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// Only checking a box clears the other one; unchecking does nothing, so both boxes
				// can end up unchecked, which onClick treats as no selection.
				if (checked) {
					cb_ali.setChecked(false);
				}
			}
		});
		cb_ali.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					cb_wx.setChecked(false);
				}
			}
		});
	}

	private void initData() {
		orderId = getIntent().getStringExtra("orderId");
		totalAmount = getIntent().getStringExtra("totalAmount");

		// If either extra is missing, a toast is shown and the labels stay unset, but the activity
		// stays open.
		if (totalAmount == null || orderId == null) {
			T.showShort(UbiApplication.getContext(), "订单数据错误!");
			return;
		}

		tv_order_detail.setText(orderId);
		tv_order_money.setText("￥" + totalAmount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.tv_pay:
			// The button is disabled first; each branch that does not start a server request turns
			// it back on itself.
			tv_pay.setEnabled(false);
			if (cb_wx.isChecked()) {
				// 微信支付暂时不支持
				T.showShort(UbiApplication.getContext(), "暂时不支持微信支付!");
				tv_pay.setEnabled(true);
				return;
			}
			if (cb_ali.isChecked()) {
				getPayInfo();
			} else {
				tv_pay.setEnabled(true);
			}
			break;
		}
	}

	/**
	 * Posts the order with the user name and the device IPv4 from getIP, parses the reply as
	 * JBaseBean<WXPayOrderBean>, copies its fields into a PayReq and sends it through api.
	 */
	private void getOrderInfo() {
		// 获取订单
		Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("systemJyh", NewMainActivity.loginBean.getUsername());
		params.put("orderId", orderId);
		params.put("totalAmount", totalAmount);
		params.put("spbillCreateIp", PayActivity.getIP());
		String url = "http://" + HostSetting.of("203.0.113.10") + ":8080/intellmanagerV2.0/wechat/paycreate";
		VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
			@Override
			public void onMySuccess(String result) {
				tv_pay.setEnabled(true);
				Tools.hideLoadingDialog();
				Gson gson = new Gson();
				JBaseBean<WXPayOrderBean> ent = gson.fromJson(result,
						new TypeToken<JBaseBean<WXPayOrderBean>>() {
						}.getType());
				// A reply counts as valid only when it parses and its code is 200; anything else
				// ends with an error toast.
				if (ent == null || ent.getCode() != 200) {
					T.showShort(UbiApplication.getContext(), "数据错误,支付失败!");
				} else {
					// 生成调用微信API参数对象
					try {
						WXPayOrderBean pInfo = ent.getData();
						PayReq req = new PayReq();
						req.appId = pInfo.getAppid();
						req.partnerId = pInfo.getPartnerid();
						req.prepayId = pInfo.getPrepayid();
						req.nonceStr = pInfo.getNoncestr();
						req.timeStamp = pInfo.getTimestamp();
						req.packageValue = pInfo.getmPackage();
						req.sign = pInfo.getSign();
						req.extData = "app data";
						api.sendReq(req);// 发起支付
					} catch (Exception e) {
						T.showShort(UbiApplication.getContext(), e.toString());
					}
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				tv_pay.setEnabled(true);
				Tools.hideLoadingDialog();
				Tools.showToast(PayActivity.this, "请求异常...");
			}
		});
	}

	/**
	 * Shows the loading dialog, posts the order with the user name, and passes the reply's data to
	 * doPay on success; every other outcome hides the dialog and re-enables the button.
	 */
	private void getPayInfo() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("systemJyh", NewMainActivity.loginBean.getUsername());
		params.put("orderId", orderId);
		params.put("totalAmount", totalAmount);

		Tools.showLoadingDialog(this);
		String url = "https://www.payservice.example/intellmanagerV2.0/front/aliPay";
		VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
			@Override
			public void onMySuccess(String result) {
				Tools.hideLoadingDialog();
				Gson gson = new Gson();
				// The raw JBaseBean type leaves data as whatever Gson produced, so toString() on
				// it becomes the order string given to doPay.
				JBaseBean ent = gson.fromJson(result,
						new TypeToken<JBaseBean>() {
						}.getType());
				if (ent == null || ent.getCode() != 200) {
					tv_pay.setEnabled(true);
					Tools.showToast(PayActivity.this, "数据错误！！！");
				} else {
					if (ent.getData() != null) {
						doPay(ent.getData().toString());
					} else {
						tv_pay.setEnabled(true);
					}
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				tv_pay.setEnabled(true);
				Tools.hideLoadingDialog();
				Tools.showToast(PayActivity.this, "支付失败！！！");
			}
		});
	}

	/**
	 * payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true argument asks
	 * the SDK to show its own loading view.
	 */
	private void doPay(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				PayResult payResult = new PayResult(result);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为"9000"则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {

					// The outcome goes through handler because this thread cannot update views or
					// finish the activity.
					handler.sendEmptyMessage(PAY_SUCCESS);
				} else {
					// 判断resultStatus 为非"9000"则代表可能支付失败
					handler.sendEmptyMessage(PAY_FAIL);
				}
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * For request types 3, 4 and 6 a toast shows the type number; all other types are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3:
			T.showShort(UbiApplication.getContext(), "3");
			break;
		case 4:
			T.showShort(UbiApplication.getContext(), "4");
			break;
		case 6:
			T.showShort(UbiApplication.getContext(), "6");
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// For success, user cancel and auth denied, a toast shows the numeric error code as text;
		// other codes are ignored.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			T.showShort(UbiApplication.getContext(), "0");
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			T.showShort(UbiApplication.getContext(), "-2");
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			T.showShort(UbiApplication.getContext(), "-4");
			break;
		default:
			break;
		}
	}

	public static String getIP() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {

						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
