/*
 * Lets the user pick a housing estate from NewMainActivity.houseingEstateNames and opens a QR code
 * pass for it. initView sets the labels and wires the button and the estate selector, and
 * initPopup turns the names into single-key maps for a popup whose item clicks store the chosen
 * index in position. onClick then launches SharedPassCardQRCodeActivity with the passcard at that
 * same index in NewMainActivity.loginParams, so one position indexes both lists.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.SharedPassCardQRCodeActivity;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRCodeOpenDoorFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView tvState;
    private ImageView ivChoose;
    private ImageView ivOpenQRCode;
    private Button btnOpenQRCode;
    private ChooseVillagePopupWindow popupWindow;
    /**
     * Index of the chosen estate; 0 matches the first name that initView puts in tv_village.
     */
    private int position = 0;
    private boolean isReserve;
    private List<Map<String, String>> list;
    private TextView tv_village;
    private String villageName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView replaces the state text and image that come with this layout.
        view = inflater.inflate(R.layout.fragment_open_elevator, container, false);
        initView();
        return view;
    }

    private void initView() {
        tvState = (TextView) view.findViewById(R.id.tv_state);
        tvState.setText("按下即可使用二维码扫描开门");
        tv_village = (TextView) view.findViewById(R.id.tv_village);
        // With a null or empty names array, tv_village keeps its layout text and villageName stays
        // null.
        if (NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0) {
            tv_village.setText(NewMainActivity.houseingEstateNames[0]);
        }
        ivChoose = (ImageView) view.findViewById(R.id.iv_choose);
        ivOpenQRCode = (ImageView) view.findViewById(R.id.iv_open_elevato);
        ivOpenQRCode.setImageResource(R.mipmap.jy_home_qrcode_opendoor);
        btnOpenQRCode = (Button) view.findViewById(R.id.btn_open_elevato);
        btnOpenQRCode.setOnClickListener(this);
        if (NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0) {
            villageName = NewMainActivity.houseingEstateNames[0];
        }

        view.findViewById(R.id.ll_xzxq).setOnClickListener(this);

        initPopup();
    }

    private void initPopup() {
        list = new ArrayList<>();
        // Each name becomes a map with the key "name", the form the popup is given; missing names
        // give an empty list.
        if (NewMainActivity.houseingEstateNames != null && NewMainActivity.houseingEstateNames.length > 0) {
            for (int i = 0; i < NewMainActivity.houseingEstateNames.length; i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", NewMainActivity.houseingEstateNames[i]);
                list.add(map);
            }
        }
        popupWindow = new ChooseVillagePopupWindow(getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long itemId) {
                // The popup's row index becomes position, and the label is read from the same row
                // of list.
                position = itemPosition;

                tv_village.setText(list.get(position).get("name"));
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, list, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_elevato:
                Intent intent = new Intent(getActivity(), SharedPassCardQRCodeActivity.class);
                intent.putExtra("title", "二维码通行证");
                intent.putExtra("isHideView", true);
                // The passcard comes from loginParams at the chosen position; picking the second
                // estate sends loginParams.get(1).
                intent.putExtra("passcard_data", NewMainActivity.loginParams.get(position).getPasscard());
                getActivity().startActivity(intent);
                break;
            case R.id.ll_xzxq:
                // The popup opens at the bottom centre, anchored to the R.id.layout view; this
                // case runs on into default, which only breaks.
                if (popupWindow != null) {
                    popupWindow.showAtLocation(view.findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            default:
                break;
        }
    }
}
