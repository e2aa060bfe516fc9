/*
 * Shows a completed repair order passed in through newInstance, including its title and creation
 * time, description, appointment and finish times, property, cost, and a horizontal strip of its
 * comma-separated pictures. It also lets the user rate the order. Submit posts the whole-number
 * star rating, the trimmed comment, an anonymous flag and the repair id, together with the
 * logged-in username, through VolleyUtil. A response code of 200 broadcasts "update_mine_page",
 * shows a success toast and finishes the host activity; any other code or a network error shows a
 * failure toast.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.adapter.PsRepairDetailAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.view.SpaceItemDecorationHorizontal;
import com.ixdavo.ifationcommunity.util.Tools;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class PsRepairCommentFragment extends Fragment {
    /**
     * The key is "param" here, so newInstance and onCreate must keep using this same constant to
     * find the bean.
     */
    private static final String ARG_PARAM1 = "param";
    private TextView tvName;
    private TextView tvDetail;
    private TextView tvPay;
    private TextView finishTime, updateTime;
    private TextView tvTenement;
    private RecyclerView recyclerView;
    private CheckBox checkBox;
    private RatingBar ratingBar;
    private EditText tvContent;
    private TextView tvSubmit;

    private PsCommonRepairBean detailBean;
    private OnFragmentInteractionListener mListener;

    public PsRepairCommentFragment() {
        // Required empty public constructor
    }


    public static PsRepairCommentFragment newInstance(PsCommonRepairBean bean) {
        PsRepairCommentFragment fragment = new PsRepairCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments detailBean stays null, which leaves the layout's default texts in
            // place in initView.
            detailBean = (PsCommonRepairBean) getArguments().getSerializable(ARG_PARAM1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ps_repair_comment, container, false);
        initView(view);

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initView(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvDetail = (TextView) view.findViewById(R.id.tv_detail);
        tvPay = (TextView) view.findViewById(R.id.tv_pay);
        updateTime = (TextView) view.findViewById(R.id.update_time);
        finishTime = (TextView) view.findViewById(R.id.finish_time);
        tvTenement = (TextView) view.findViewById(R.id.tv_tenement);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        checkBox = (CheckBox) view.findViewById(R.id.check_box);
        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
        tvContent = (EditText) view.findViewById(R.id.et_content);
        tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        // Each tap sends a new request; the loading dialog is the only visible sign that a request
        // is in progress.
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpAssesmentSubmit();
            }
        });
        if (detailBean != null) {
            if (!TextUtils.isEmpty(detailBean.getPicture())) {
                // Picture names are split on commas, so "a.jpg,b.jpg" becomes two items in the
                // horizontal list; an empty string skips the list setup.
                String[] split = detailBean.getPicture().split(",");
                PsRepairDetailAdapter psNoticeAdapter = new PsRepairDetailAdapter(getActivity(), split);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
                SpaceItemDecorationHorizontal itemDecoration = new SpaceItemDecorationHorizontal(10, true);
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setAdapter(psNoticeAdapter);
            }
            // The title and creation time are joined by two spaces on one line.
            tvName.setText(detailBean.getTitle() + "  " + detailBean.getCreateTime());
            tvDetail.setText(detailBean.getDesc());
            finishTime.setText("完成时间：" + detailBean.getEndTime());
            updateTime.setText("预约维修时间：" + detailBean.getAppointmentTime());
            tvTenement.setText("物业：" + detailBean.getPropertyName());
            tvPay.setText("付款：￥" + detailBean.getCost());
        }
    }

    private void httpAssesmentSubmit() {
        // With no logged-in user or an empty username, submit returns without a request or a
        // toast.
        if (NewMainActivity.loginBean == null || TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            return;
        }
        String fromSystemJyh = NewMainActivity.loginBean.getUsername();
        // The int cast drops the fraction, so a rating of 3.5 is sent as "3".
        String rating = String.valueOf((int) ratingBar.getRating());
        String content = tvContent.getText().toString().trim();
        // A checked box sends anonymous as "1" and an unchecked one sends "0".
        int status = checkBox.isChecked() ? 1 : 0;
        Map<String, String> map = new HashMap<>();
        map.put("fromSystemJyh", fromSystemJyh);
        // The repair id comes from the bean passed to newInstance.
        map.put("repairId", String.valueOf(detailBean.getRepairId()));
        map.put("level", rating);
        map.put("assess", content);
        map.put("anonymous", String.valueOf(status));
        // Both the success and the error callback hide this dialog as their first step.
        Tools.showLoadingDialog(getActivity());
        VolleyUtil.RequestPost("https://repair.example/intellmanagerV2.0/assessment/repair", map, new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // Parses the body into JBaseBean, and only a non-null result with code 200 counts
                // as success.
                JBaseBean jBeanBase = JSON.parseObject(result, JBaseBean.class);
                if (jBeanBase != null && jBeanBase.getCode() == 200) {
                    Intent intent = new Intent();
                    // Broadcasts "update_mine_page" through the application context so receivers
                    // can refresh after the review is saved.
                    intent.setAction("update_mine_page");
                    UbiApplication.getContext().sendBroadcast(intent);
                    Tools.showToast(UbiApplication.getContext(), "评论成功！！！");
                    // The response can arrive after the fragment is detached, so finish() is
                    // called only while an activity is still attached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    Tools.showToast(UbiApplication.getContext(), "评论失败！！！");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
                // Network or server errors show the same failure toast as a non-200 response.
                Tools.showToast(UbiApplication.getContext(), "评论失败！！！");
            }
        });
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
