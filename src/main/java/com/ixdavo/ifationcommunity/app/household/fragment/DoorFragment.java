/*
 * Shows the doors of one housing estate in a grid and sends an open-door request over SIP when a
 * door is tapped. The estate list comes from NewMainActivity.loginParams. The position field picks
 * which estate's doors fill the grid, which name fills the title and which estate ids go into each
 * request, and a drop-down on the title changes it. sendOpendoorMessage builds each request, Gson
 * serializes it, and SendSipMessage sends it while a loading dialog shows. A Linphone core
 * listener is added in onStart and removed in onStop; it hides that dialog on any incoming message
 * and shows a toast with the outcome when the message is a JSON reply with CMD 101.
 */
package com.ixdavo.ifationcommunity.app.household.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.adapter.DoorAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.RequestDoorBean;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.message.SendSipMessage;
import com.ixdavo.ifationcommunity.app.view.ItemsPPWindow;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.WidgetUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.UbiLinphoneManager;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

public final class DoorFragment extends Fragment {
    /**
     * Replaced in onCreate by the KEY_CONTENT string when the saved state holds one.
     */
    private String mContent = "???";
    private GridView gridview;
    private DoorAdapter adapter;
    private static final String KEY_CONTENT = "TestFragment:Content";
    private TextView title;
    /**
     * Index into loginBean and NewMainActivity.houseingEstateNames for the estate being shown; it
     * starts at 0 and changes only when an estate is picked from the title's drop-down.
     */
    private int position;
    /**
     * Taken from NewMainActivity.loginParams in onActivityCreated; each entry is one estate with
     * its door list and the ids that sendOpendoorMessage copies into a request.
     */
    private List<LoginBean.ParamsBean> loginBean = null;
    private RelativeLayout mPasscardRL;
    private ChatRoom chatRoom;
    /**
     * Rebuilt in each onStart and removed in onStop, so the removal targets the same instance that
     * was added.
     */
    private CoreListenerStub mListener;
    /**
     * Sender address written into the FROM field of every request.
     */
    private String mSipAccount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null)
            && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_door, container, false);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSipAccount = UbiApplication.getInstance().getMySipAccount();
        loginBean = NewMainActivity.loginParams;
        gridview = (GridView) getView().findViewById(R.id.gridview);
        // The adapter starts with a null list and gets the current estate's door details only when
        // the login data has at least one estate.
        adapter = new DoorAdapter(getActivity(), null);
        if (loginBean != null && loginBean.size() > 0) {
            adapter.setList(loginBean.get(position).getDetail());
        }
        gridview.setAdapter(adapter);

        // Sets the grid to twice the height WidgetUtils.getGridViewItemHight returns, so a value
        // of 150 px gives a 300 px grid.
        int itemHeight = WidgetUtils.getGridViewItemHight(adapter, gridview);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = itemHeight * 2;
        gridview.setLayoutParams(params);

        mPasscardRL = (RelativeLayout) getView().findViewById(R.id.re_passcard);
        mPasscardRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), ActivityPasscard.class));
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The callback's position is the tapped door's index, while
                // DoorFragment.this.position selects the estate; for example, estate 1 and door 2
                // send the devid of loginBean.get(1).getDetail().get(2).
                sendOpendoorMessage(Integer.valueOf(loginBean.get(DoorFragment.this.position).getDetail().get(position).getDevid()));
            }
        });

        title = (TextView) getView().findViewById(R.id.tv_housing_estate);
        if (NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0) {
            // The title uses this fragment's position field, the estate whose doors are shown.
            title.setText(NewMainActivity.houseingEstateNames[position]);
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ItemsPPWindow itemWindow = new ItemsPPWindow(getActivity(), (TextView) v, ItemsPPWindow.TITLEHOUSESELECT);
                itemWindow.setListener(new OnItemListener() {
                    @Override
                    public void call(Object value) {
                        // Storing the picked index in the field refreshes the grid here and also
                        // makes later door taps and requests use the new estate.
                        position = (Integer) value;
                        adapter.setList(loginBean.get(position).getDetail());
                    }
                }, 0);
                // The horizontal offset centres the popup under the title: a 400 px title and a
                // 300 px popup give (400 - 300) / 2 = 50 px.
                itemWindow.showAsDropDown(v, (v.getWidth() - itemWindow.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Core mLc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        // Marks the chat with Constants.AccsTempSipNumber, the address requests go to, as read;
        // this is skipped when there is no core or the number is empty.
        if (mLc != null && !TextUtils.isEmpty(Constants.AccsTempSipNumber)) {
            chatRoom = mLc.getChatRoomFromUri(Constants.AccsTempSipNumber);
            chatRoom.markAsRead();
        }
        mListener = new CoreListenerStub() {
            @Override
            public void onMessageReceived(Core lc, ChatRoom cr, ChatMessage message) {
                Log.i("messageReceived", message.getTextContent());
                // Any incoming message, door reply or not, ends the loading dialog that
                // sendMessage opened, before its content is parsed.
                Tools.hideLoadingDialog();
                String content = message.getTextContent();
                try {
                    JSONObject res = new JSONObject(content);
                    int cmd = res.getInt("CMD");
                    // Only CMD 101 produces a toast, the success one when resultNote equals
                    // Success; text that isn't JSON, or lacks CMD or resultNote, throws
                    // JSONException and is only logged.
                    if (cmd == 101) {
                        String result = res.getString("resultNote");
                        if (result != null && result.equals("Success")) {
                            Toast.makeText(getActivity(), "开门成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "开门失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onIsComposingReceived(Core lc, ChatRoom cr) {
                if (cr != null) {
                    cr.getPeerAddress().asStringUriOnly().equals(cr.getPeerAddress().asStringUriOnly());
                }
            }
        };
        // Without a core the listener is built but not registered, and onStop then skips the
        // removal as well.
        if (mLc != null) {
            mLc.addListener(mListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Core mLc = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (mLc != null) {
            mLc.removeListener(mListener);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 组装json开门指令
     */
    private void sendOpendoorMessage(int doorId) {
        Log.i("###mSipAccount", mSipAccount);
        // The estate-level fields jyhid and xqid come from the loginBean entry at position, and
        // the door id comes from the caller; opertype is always 1.
        RequestDoorBean.OpenDoorParams params = new RequestDoorBean.OpenDoorParams();
        params.setDoorid(doorId);
        params.setJyhid(loginBean.get(position).getJyhidclient());
        params.setOpertype(1);
        params.setXqid(loginBean.get(position).getXqid());
        RequestDoorBean bean = new RequestDoorBean();
        // The envelope carries the fixed values CMD 100, PV 1 and SEQ 1001, goes from this user's
        // SIP account to Constants.AccsTempSipNumber, and wraps the params object.
        bean.setCMD(100);
        bean.setFROM(mSipAccount);
        bean.setPV(1);
        bean.setSEQ(1001);
        bean.setTO(Constants.AccsTempSipNumber);
        bean.setParams(params);
        Gson gson = new Gson();
        // Gson turns the bean into the JSON text that becomes the SIP message body.
        String message = gson.toJson(bean);
        System.out.println("DoorFragment:" + message);
        sendMessage(message);
    }

    private void sendMessage(String message) {
        // The dialog stays up until the listener registered in onStart receives a message and
        // hides it.
        Tools.showLoadingDialog(getActivity());
        SendSipMessage.getInstance(getActivity()).sendMessage(message);
    }
}
