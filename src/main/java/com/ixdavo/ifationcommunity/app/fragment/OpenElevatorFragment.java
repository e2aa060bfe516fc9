/*
 * Lets the user pick a housing estate from a popup and reserve an elevator with a single button.
 * The estate names come from the static NewMainActivity.houseingEstateNames. A popup choice
 * updates both the shown name and elevatorName. A tap on the button shows the reserving state and
 * starts a 5-second timer on handler. A second tap within that time switches to the "reserved,
 * please wait" text; otherwise the timer restores the idle view. isReserve is the flag that
 * onClick and the handler share.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenElevatorFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView tv_village;
    private List<Map<String, String>> list;
    private ChooseVillagePopupWindow popupWindow;
    /**
     * Index of the last popup choice; it is only used to read list inside the item callback.
     */
    private int position;
    private ImageView ivChoose;
    private ImageView iv_open_elevato;
    private TextView tvState;
    /**
     * True from the first tap until the 5-second message runs or a second tap clears it.
     */
    private boolean isReserve;
    /**
     * Handler() with no arguments binds to the looper of the thread that creates the fragment, so
     * its messages run on that same thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Restores the idle view only while still reserving. Example: tap at 0 s, tap again at
            // 2 s, and the message at 5 s finds false, so the waiting text stays.
            if (isReserve) {
                iv_open_elevato.setImageResource(R.mipmap.jy_home_dtkz);
                tvState.setText("按下可查看电梯当前楼层");
                tv_village.setText(elevatorName);
                ivChoose.setVisibility(View.VISIBLE);
            }
            isReserve = false;
        }
    };
    /**
     * Name shown when the view returns to idle; it starts as the first estate name, or stays null
     * if there are none.
     */
    private String elevatorName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_open_elevator, container, false);

        initView();

        return view;
    }

    private void initView() {
        tvState = view.findViewById(R.id.tv_state);
        tv_village = view.findViewById(R.id.tv_village);
        // Reads the first login params entry, so loginParams must be non-empty when the view is
        // built.
        tv_village.setText(NewMainActivity.loginParams.get(0).getXqname());
        ivChoose = view.findViewById(R.id.iv_choose);
        iv_open_elevato = view.findViewById(R.id.iv_open_elevato);
        iv_open_elevato.setOnClickListener(this);
        // A null or empty name array leaves elevatorName null, so the idle view would later show
        // empty text.
        if (NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0) {
            elevatorName = NewMainActivity.houseingEstateNames[0];
        }
        view.findViewById(R.id.ll_xzxq).setOnClickListener(this);
        initPopup();
    }

    private void initPopup() {
        // One map per estate name, under the key "name"; this is the row shape
        // ChooseVillagePopupWindow gets.
        list = new ArrayList<>();
        if (NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0) {
            for (int i = 0; i < NewMainActivity.houseingEstateNames.length; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", NewMainActivity.houseingEstateNames[i]);
                list.add(map);
            }
        }
        popupWindow = new ChooseVillagePopupWindow(getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenElevatorFragment.this.position = position;
                // position indexes list, which holds the estate names in the same order as
                // houseingEstateNames.
                elevatorName = list.get(OpenElevatorFragment.this.position).get("name");
                tv_village.setText(list.get(OpenElevatorFragment.this.position).get("name"));
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        }, list, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_elevato:
                iv_open_elevato.setImageResource(R.mipmap.jy_home_dtkz);
                tvState.setText("按下即可预约电梯");
                tv_village.setText("电梯到达楼层：4F");
                ivChoose.setVisibility(View.GONE);
                // On a second tap the lines above still reapply the reserving texts first; the
                // else branch then overwrites the state text.
                if (!isReserve) {
                    isReserve = true;
                    // Removing any pending message 0 leaves only one timer, so the 5 seconds count
                    // from this tap.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 5000);
                } else {
                    isReserve = false;
                    tvState.setText("您已预约电梯，请等待");
                    tv_village.setText("电梯到达楼层：4F");
                }
                break;
            case R.id.ll_xzxq:
                if (popupWindow != null) {
                    // Anchored to R.id.layout inside the fragment's own view, at the bottom
                    // centre.
                    popupWindow.showAtLocation(this.view.findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }
}
