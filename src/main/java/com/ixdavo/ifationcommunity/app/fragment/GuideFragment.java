/*
 * Shows one page of the new-user guide: an image resource and, when isShowEnter is set, an enter
 * button with an agreement checkbox. The image id and flag travel in the arguments Bundle and are
 * read back in onCreate. Tapping enter with the box checked hides the host activity's guide
 * container and skip button and stores false under "SP_LOGIN_First". Without the check, it only
 * shows a toast asking the user to agree.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.AgreementActivity;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;

/**
 * @function 新手指引
 */
public class GuideFragment extends BaseFragment {

    private View layout;
    private ImageView iv_guide;
    private ImageView iv_enter;
    private LinearLayout ll_agreement;
    private TextView tv_agreement;
    private CheckBox cb_agree;
    private int res;
    private boolean isShowEnter;

    public GuideFragment() {
    }

    /**
     * Arguments are read back in onCreate, not stored in fields here, so the no-argument
     * constructor used on rebuild gets the same values.
     */
    public GuideFragment(int res,boolean isShowEnter) {
        //参数放在arguments里，系统重建fragment时还在
        Bundle args = new Bundle();
        args.putInt("res", res);
        args.putBoolean("isShowEnter", isShowEnter);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, which leaves res at 0 and
        // isShowEnter false.
        if (getArguments() != null) {
            res = getArguments().getInt("res");
            isShowEnter = getArguments().getBoolean("isShowEnter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_guide, container, false);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only after onCreateView has set layout.
        initViews();
    }

    private void initViews() {
        iv_guide = (ImageView) layout.findViewById(R.id.guide_pic);
        iv_guide.setImageResource(res);
        iv_enter = (ImageView) layout.findViewById(R.id.guide_pic2);
        ll_agreement = (LinearLayout) layout.findViewById(R.id.ll_checkagree);
        tv_agreement = (TextView) layout.findViewById(R.id.tv_agreement);
        cb_agree = (CheckBox) layout.findViewById(R.id.cb_agree);

        // Visibility is only ever switched on here; with isShowEnter false, the enter button and
        // agreement row keep their layout settings.
        if (isShowEnter)
        {
            iv_enter.setVisibility(View.VISIBLE);
            ll_agreement.setVisibility(View.VISIBLE);
        }

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至协议页面
                getActivity().startActivity(new Intent(getActivity(),AgreementActivity.class));
            }
        });

        iv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cb_agree.isChecked()){
                    // These ids are looked up in the host activity, so that activity's layout must
                    // contain rl_guide and iv_skip.
                    getActivity().findViewById(R.id.rl_guide).setVisibility(View.GONE);
                    getActivity().findViewById(R.id.iv_skip).setVisibility(View.GONE);
                    // Writes false under key "SP_LOGIN_First" in the "SP_UnClean" store, using the
                    // application context so the write does not depend on this fragment.
                    SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(),
                            "SP_UnClean", "SP_LOGIN_First", false);
                }else{
                    // The toast text is the prompt followed by the app's agreement name string.
                    Tools.showToast(getContext(),"请勾选同意"+getContext().getString(R.string.name_agreement));

                }
            }
        });


    }
}
