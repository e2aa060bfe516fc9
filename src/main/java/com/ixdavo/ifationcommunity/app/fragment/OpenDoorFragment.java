/*
 * Sets up the single door button according to the login. An owner with login type 2 gets a button
 * that opens NewDoorActivity when the network is up and UbiLinphoneService has registered. Login
 * types 0 and 3 get a button that opens the dial pad instead. Any other case keeps the layout's
 * default image and hint and adds no click handler.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.NewDoorActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.util.NetUtils;
import com.ixdavo.ifationcommunity.util.Tools;

import org.linphone.UbiLinphoneService;

public class OpenDoorFragment extends BaseFragment {

    private View view;
    private ImageView iv_open_door;
    private TextView tv_hint;
    /**
     * Copy of NewMainActivity.loginBean taken in initView; later changes to the static field are
     * not seen here.
     */
    private LoginBean loginBean;
    private LinearLayout headRigh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_open_door, container, false);
        initView();

        return view;
    }

    private void initView() {
        loginBean = NewMainActivity.loginBean;
        iv_open_door = view.findViewById(R.id.iv_open_door);
        tv_hint = view.findViewById(R.id.tv_hint);

        // Tools.isHwUser turns the login params into a number, which here only chooses one of the
        // two branches below.
        int loginType = Tools.isHwUser(NewMainActivity.loginParams); //登录账号信息
        if (loginBean != null && loginBean.getOwner() == 1 && loginType == 2) {
            tv_hint.setText("按下可选择开门");
            iv_open_door.setImageResource(R.mipmap.jy_home_network_open_door);
            iv_open_door.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs both a network connection and a successful UbiLinphoneService
                    // registration; if either fails, the connect-to-network toast appears.
                    if (NetUtils.haveNet() && !UbiLinphoneService.isFailToRegister) {
                        startActivity(new Intent(getActivity(), NewDoorActivity.class));
                    } else {
                        Tools.showToast(getContext(), "请先连接网络");
                    }
                }
            });
        } else if (loginType == 0 || loginType == 3) {
            tv_hint.setText("按下即可对讲通话");
            iv_open_door.setImageResource(R.mipmap.jy_fangke_duijiang_xx);
            iv_open_door.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拨号界面
                    startActivity(new Intent(getActivity(), KeyBoardActivity.class));
                }
            });
        }
    }
}
