/*
 * Shows property notices in a short pull-to-refresh list that can be filtered by village.
 * onActivityCreated seeds two placeholder titles, wires the views and sizes the list, then asks
 * the server for the user's villages; when they arrive, the village label and chooser popup are
 * built and notices are fetched. getNotice asks for the chosen village's notices, or sends id 0
 * when none is chosen, and setAdapterContent refills the titles list, which is the same list
 * object the adapter holds. Notices are fetched again on every resume, on each pull-to-refresh and
 * on each village choice.
 */
package com.ixdavo.ifationcommunity.app.Property.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.WYNoticeActivity;
import com.ixdavo.ifationcommunity.app.activity.WYNoticeDetailActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageNotice;
import com.ixdavo.ifationcommunity.app.fragment.BaseFragment;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationFlagment extends BaseFragment {

    private View layout;
    private TextView title;
    private TextView content;

    private TextView tv_village;

    private TextView tv_more;

    private MyPullToRefreshLV noticeListView;
    private MineNoticeAdapter adapter;

    private ArrayList<String> titles;
    private List<Map<String, String>> list;
    /**
     * Holds the villages returned for the user. It stays null until the village request succeeds,
     * so getNotice sends id 0 until then.
     */
    private List<VillageBean.Detail> villageDetails;
    private ChooseVillagePopupWindow popupWindow;

    private final String TYPE_GETALLNOTICE = "0";
    private final String TYPE_GETSOMENOTICE = "1";
    /**
     * An index into villageDetails; -1, or any index past the end, means all villages.
     */
    private int villagePosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.notification_frag, container, false);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before initViews: the adapter is built on titles, and initLVWH measures
        // rows 0 and 1, so at least two entries must exist.
        initNoticeTips();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so notices are requested before the village
        // list comes back and again once it does.
        getNotice();
    }

    private void initNoticeTips(){
        titles = new ArrayList<String>();
        // Two placeholders give the list two rows to measure and show until notices load.
        titles.add("正在加载最新通知");
        titles.add("正在加载最新通知");
    }

    private void initPopup() {
        // The list is rebuilt on each call, so the popup's rows come only from this response.
        list = new ArrayList<Map<String, String>>();
        UbiHttpPosts.getInstance().http_242(NewMainActivity.loginBean.getUsername(), new OnResultListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onCall(int code, Object object) {
                if (code == 0) {
                    villageDetails = (List<VillageBean.Detail>) object;
                    // The fragment may have been detached while the request ran; this is checked
                    // again inside the runnable because the runnable runs later.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            getNotice();
                            // For example, with 3 villages and villagePosition at -1 (its start
                            // value) or 3, the label reads all villages.
                            if (villagePosition < 0 || villagePosition >= villageDetails.size()) {
                                tv_village.setText("全部小区");
                            } else {
                                tv_village.setText(villageDetails.get(villagePosition)
                                        .getXqname());
                            }
                            tv_village.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    if (popupWindow != null) {
                                        popupWindow
                                                .showAtLocation(
                                                        layout.findViewById(R.id.layout),
                                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }
                                }
                            });

                            for (int i = 0; i < villageDetails.size(); i++) {
                                Map<String, String> item = new HashMap<String, String>();
                                item.put("name",
                                        villageDetails.get(i).getXqname());
                                list.add(item);
                            }
                            popupWindow = new ChooseVillagePopupWindow(getActivity(),
                                    new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                                            // The popup row index becomes the village choice. An
                                            // index at or past the end of villageDetails shows the
                                            // all-villages label, and getNotice then sends id 0
                                            // because its range check fails.
                                            villagePosition = arg2;

                                            if (villagePosition < villageDetails
                                                    .size()) {
                                                tv_village.setText(villageDetails.get(villagePosition)
                                                        .getXqname());
                                            } else {
                                                tv_village.setText("全部小区");
                                            }
                                            getNotice();

                                            if (popupWindow != null
                                                    && popupWindow.isShowing()) {
                                                popupWindow.dismiss();
                                            }
                                        }
                                    }, list, true);
                        }
                    });

                }
            }
        });


    }

    private void initViews() {
        tv_village = (TextView) layout.findViewById(R.id.tv_village);
        tv_village
                .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        getResources().getDrawable(
                                R.mipmap.selecticon), null);
        LayoutUtil.getInstance().getFocus(tv_village);

        tv_more = (TextView) layout.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WYNoticeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        noticeListView = (MyPullToRefreshLV) layout.findViewById(R.id.lv_notice);
        // BOTH lets the user pull down at the top or up at the bottom, and each direction fires
        // the same refresh listener.
        noticeListView.setMode(PullToRefreshBase.Mode.BOTH);
        // initRefreshTips, called further down, replaces these three footer labels.
        noticeListView.getLoadingLayoutProxy(false, true).setPullLabel("setPullLabel");
        noticeListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("setRefreshingLabel");
        noticeListView.getLoadingLayoutProxy(false, true).setReleaseLabel("setReleaseLabel");
        // The adapter keeps this same titles list, which setAdapterContent clears and refills in
        // place.
        adapter = new MineNoticeAdapter(getActivity(), titles);
        noticeListView.setAdapter(adapter);
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                try {
                    // The click position counts the list's header row, so one is subtracted to get
                    // the adapter index. Any failure is caught and the click is ignored, for
                    // example a title string returned before details arrive, or index -1 from the
                    // header.
                    intoDetail((VillageNotice.Detail) adapter.getItem(arg2-1));
                } catch (Exception e) {
                }
            }
        });
        //set refresh listener
        noticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNotice();
                // The spinner closes after a fixed 1000 ms, whether or not the notice request has
                // answered.
                noticeListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        noticeListView.onRefreshComplete();
                    }
                }, 1000);
            }
        });
        initLVWH();
        noticeListView.initRefreshTips();
        // initPopup comes last, so its request starts only after the list and adapter exist for
        // its callback to fill.
        initPopup();
    }

    /**
     * Passes the chosen notice to the detail screen under NOTICE_DETAILS through putSerializable,
     * so VillageNotice.Detail must be Serializable.
     */
    private void intoDetail(VillageNotice.Detail detail){
        Intent intent = new Intent(getActivity(), WYNoticeDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("NOTICE_DETAILS",detail);
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    public void getNotice() {
        // A valid choice sends that village's xqid; otherwise 0 is sent, which matches the
        // all-villages label.
        if(villageDetails != null && villagePosition >=0 && villagePosition < villageDetails.size()){
            UbiHttpPosts.getInstance().http_240(NewMainActivity.loginBean.getUsername(), villageDetails.get(villagePosition).getXqid(), new OnResultListener() {
                @Override
                public void onCall(int code, Object object) {
                    if(code == 0){
                        // Only code 0 updates the list; any other code leaves the current rows in
                        // place.
                        setAdapterContent((List<VillageNotice.Detail>)object);
                    }
                }
            });
        }else {
            UbiHttpPosts.getInstance().http_240(NewMainActivity.loginBean.getUsername(), 0, new OnResultListener(){
                @Override
                public void onCall(int code, Object object) {
                    if(code == 0){
                        setAdapterContent((List<VillageNotice.Detail>)object);
                    }
                }
            });
        }
    }

    private void setAdapterContent(List<VillageNotice.Detail> details){
        // Details are set first because setNoticeDetails does not notify; setContent below
        // triggers a single redraw for both.
        adapter.setNoticeDetails(details);
        // Clearing and refilling keeps titles in step with details, so row i shows the title of
        // detail i. An empty response leaves no rows.
        titles.clear();
        for (int i = 0; i < details.size(); i++) {
            titles.add(details.get(i).getTitle());
        }
        adapter.setContent(titles);
    }


    /**
     * 获得某条Item条目的高
     * @param position int
     * @return view
     */
    private View getItemView(int position,MyPullToRefreshLV listview){
        // A fresh row is built with no recycled view, and measure(0, 0) passes unspecified specs,
        // so the row takes its natural size.
        View view = adapter.getView(position,null, listview);
        view.measure(0, 0);
        return view;
    }

    private void initLVWH(){
        int itemHeight0 = getItemView(0,noticeListView).getMeasuredHeight();
        int itemHeight1 = getItemView(1,noticeListView).getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams=noticeListView.getLayoutParams();
        // The width is half the display width. The height fits the larger 20 sp first row plus
        // three 15 sp rows; for example, rows of 60 and 45 px give 60 + 3 × 45 = 195 px, about
        // four rows.
        layoutParams.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        layoutParams.height = itemHeight0+itemHeight1*3;
        noticeListView.setLayoutParams(layoutParams);
    }


}
