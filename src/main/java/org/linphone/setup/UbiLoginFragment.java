/*
 * Drives the login screen of the setup flow: it inflates the form, and its click handler either
 * hands the typed credentials to the SetupActivity instance or opens registration. Two other entry
 * points, loginRequest and registerRequest, talk to the server directly instead. Each one replaces
 * the shared connection through createConnection, packs a request stamped by generateID and sends
 * it. Replies come back through the Callback methods, where onRecvData passes login and register
 * replies to ResponseFactory.
 */
package org.linphone.setup;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.pack.message.LoginRequest;
import com.ixdavo.ifationcommunity.pack.message.RegisterRequest;
import com.ixdavo.ifationcommunity.pack.message.ResponseFactory;
import com.ixdavo.ifationcommunity.socket.Callback;
import com.ixdavo.ifationcommunity.socket.SendData;
import com.ixdavo.ifationcommunity.socket.SocketConnection;
import com.ixdavo.ifationcommunity.util.HostSetting;
import com.ixdavo.ifationcommunity.util.Tools;

import java.io.IOException;

public class UbiLoginFragment extends Fragment implements View.OnClickListener, Callback {
	private EditText login, password;
	private ImageView apply;
	private TextView regTV;
	private SocketConnection mSocketConnection = null;
	/**
	 * Sequence counter for generateID. It starts at this base value and goes back to it on wrap.
	 */
	private int messageId = 1193046;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ubi_login, container, false);
		
		login = (EditText) view.findViewById(R.id.setup_username);
		password = (EditText) view.findViewById(R.id.setup_password);
		apply = (ImageView) view.findViewById(R.id.setup_apply);
		apply.setOnClickListener(this);

		regTV = (TextView) view.findViewById(R.id.reg_tv);
		regTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		regTV.setOnClickListener(this);
		// When this resource flag is set, the separate apply-button container is hidden.
		if (getResources().getBoolean(R.bool.setup_use_linphone_as_first_fragment)) {
			view.findViewById(R.id.setup_apply_button).setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Both fields must be non-empty before the loading dialog is shown. The actual login, with the
	 * validation-mandatory flag, is done by SetupActivity.
	 */
	public void UbiLogIn() {
		if ((login.getText() == null) || (login.length() == 0) || (password.getText() == null) || (password.length() == 0)) {
			Toast.makeText(getActivity(), getString(R.string.first_launch_no_login_password), Toast.LENGTH_LONG).show();
			return;
		}

		Tools.showLoadingDialog(getActivity());
		SetupActivity.instance().UbiLogIn(login.getText().toString(), password.getText().toString(),
				getResources().getBoolean(R.bool.setup_account_validation_mandatory));
	}

	/**
	 * Same as UbiLogIn() but also passes the API host and port through to SetupActivity.
	 */
	public void UbiLogIn(String apiIp, int apiPort) {
		if ((login.getText() == null) || (login.length() == 0) || (password.getText() == null) || (password.length() == 0)) {
			Toast.makeText(getActivity(), getString(R.string.first_launch_no_login_password), Toast.LENGTH_LONG).show();
			return;
		}

		Tools.showLoadingDialog(getActivity());
		SetupActivity.instance().UbiLogIn(login.getText().toString(), password.getText().toString(),
				getResources().getBoolean(R.bool.setup_account_validation_mandatory), apiIp, apiPort);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.setup_apply) {
			// The host is resolved through HostSetting.of and paired with port 5060.
			UbiLogIn(HostSetting.of("192.168.0.17"), 5060);
		}

		if (id == R.id.reg_tv) {
			SetupActivity.instance().goRegister();
		}
	}

	/**
	 * Synchronized so that concurrent callers never receive the same ID. The counter is
	 * incremented first, so the first call returns base+1. Once it reaches Integer.MAX_VALUE-1 it
	 * is reset and that call returns the base, so every result stays between the base and
	 * MAX_VALUE-2.
	 */
	private synchronized int generateID() {
		messageId++;

		if (messageId >= Integer.MAX_VALUE - 1) {
			messageId = 1193046;
		}

		return messageId;
	}

	public void loginRequest() {
		if ((login.getText() == null) || (login.length() == 0) || (password.getText() == null)
				|| (password.length() == 0)) {
			Toast.makeText(getActivity(), getString(R.string.first_launch_no_login_password), Toast.LENGTH_LONG).show();
			return;
		}

		// createConnection runs on the calling thread, so mSocketConnection is already replaced
		// before the send below. Only the connection's own run loop goes to the new thread.
		Thread t = new Thread(createConnection());
		t.start();
		// The request carries both field values, fixed client fields and the JPush registration ID
		// of the application context.
		LoginRequest loginRequestObj = new LoginRequest(1,
				login.getText().toString(),
				password.getText().toString(),
				"android", "2", 20, JPushInterface.getRegistrationID(UbiApplication.getInstance().getApplicationContext()));
		// The same sequence number is copied into sendData.messageId, and the protocol version
		// goes into protocolNo.
		loginRequestObj.messageSeq = this.generateID();

		SendData sendData = new SendData();
		sendData.isSuccessed = false;
		sendData.messageId = loginRequestObj.messageSeq;
		sendData.protocolNo = loginRequestObj.protocalVersion;

		try {
			// If pack throws IOException, the trace is printed and nothing is sent.
			sendData.data = loginRequestObj.pack();
			if (mSocketConnection != null)
				mSocketConnection.sendData(sendData);
			else
				Log.e("mSocketConnection", "mSocketConnection null!\n");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void registerRequest() {
		if ((login.getText() == null) || (login.length() == 0) || (password.getText() == null) || (password.length() == 0)) {
			Toast.makeText(getActivity(), getString(R.string.first_launch_no_login_password), Toast.LENGTH_LONG).show();
			return;
		}

		Thread t = new Thread(createConnection());
		t.start();
		// The password is passed as the second argument and the login text as the fourth. All
		// other fields are empty strings.
		RegisterRequest regRequestObj = new RegisterRequest("", password.getText().toString(), "", login.getText().toString(), "",
				"");

		regRequestObj.messageSeq = this.generateID();

		SendData sendData = new SendData();
		sendData.isSuccessed = false;
		sendData.messageId = regRequestObj.messageSeq;
		sendData.protocolNo = regRequestObj.protocalVersion;

		try {
			sendData.data = regRequestObj.pack();
			if (mSocketConnection != null)
			{
				mSocketConnection.sendData(sendData);
			}
			else
			{
				Log.e("mSocketConnection", "mSocketConnection null!\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The callback is detached before disconnecting so this fragment gets no further events. This
	 * must only follow createConnection, since the field is used without a null check.
	 */
	public void closeConnection() {
		mSocketConnection.setCallback(null);
		mSocketConnection.disconnect(false);
		mSocketConnection = null;
	}

	/**
	 * Any previous connection is detached and disconnected first, so only one connection ever
	 * reports to this fragment. The new one reconnects automatically and uses this fragment as its
	 * callback.
	 */
	public SocketConnection createConnection() {
		if (mSocketConnection != null) {
			mSocketConnection.setCallback(null);
			mSocketConnection.disconnect(false);
		}
		mSocketConnection = new SocketConnection(getActivity(), "www.server.example", 5120, 30000);
		mSocketConnection.setAutoReconnect(true);
		mSocketConnection.setCallback(this);
		return mSocketConnection;
	}

	/**
	 * Send and connect outcomes are ignored; only onRecvData reacts.
	 */
	@Override
	public void onSendFailed(int protocolNo) {
	}

	@Override
	public void onConnectFailed() {
	}

	@Override
	public void onConnectSuccessed() {
	}

	@Override
	public void onRecvData(byte[] data, int size, int protocolNo) {
		Log.d("ifationcommunity", "onRecvData!");
		// Only login and register replies are handed to ResponseFactory.create, and the built
		// object is not kept. Any other protocol number is only logged.
		if(ResponseFactory.MSG_USER_LOGIN_REPLY == protocolNo){
			ResponseFactory.create(data, protocolNo);
		}
		if(ResponseFactory.MSG_USER_REG_REPLY == protocolNo){
			Log.d("ifationcommunity", "register success!");
			ResponseFactory.create(data, protocolNo);
		}
	}
}
