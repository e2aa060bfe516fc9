/*
 * Builds the "mine" tab: it binds nine menu entries that each open an activity, shows or hides
 * entries from the logged-in user's owner flag and a permission request, and runs an
 * auto-advancing banner pager. The banner holds an optional notice page followed by ad pages that
 * a request returns. It also caches the user's profile in shared preferences and reacts to
 * RxForMineFrag bus events. The fragment list is shared by the adapter, the point indicator and
 * the handler loop. setCycleViewPager posts to the handler that onActivityCreated creates.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.AD_Fragment;
import com.ixdavo.ifationcommunity.app.Property.fragment.NotificationFlagment;
import com.ixdavo.ifationcommunity.app.activity.CommunityDynamicActivity;
import com.ixdavo.ifationcommunity.app.activity.InterestTribeActivity;
import com.ixdavo.ifationcommunity.app.activity.LifeOnlineActivity;
import com.ixdavo.ifationcommunity.app.activity.MyTenementActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.PsHouseKeeperActivity;
import com.ixdavo.ifationcommunity.app.activity.PsWorkOrderMainActivity;
import com.ixdavo.ifationcommunity.app.activity.TenementServeActivity;
import com.ixdavo.ifationcommunity.app.activity.UbicellActivity;
import com.ixdavo.ifationcommunity.app.adapter.CycleVPAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.ADBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.mine.Mine;
import com.ixdavo.ifationcommunity.app.rxutil.PointUtil;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForMineFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewMain;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewVersion;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.CyclePonits;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.linphone.mediastream.Log;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements RxImpl {
    private View view;
    /**
     * Public and static, so other classes can read it; it is set to true as soon as a view is
     * inflated.
     */
    public static boolean isMineFragReady = false;
    private ViewPager cycleViewPager;//轮播广告
    private ArrayList<Fragment> fragments;
    private CyclePonits cyclePonits;//轮播点
    private CycleVPAdapter adapter;
    /**
     * Message code of the banner auto-advance message; it is the only code the handler acts on.
     */
    private final int STARTCYCLEIMGS = 0;
    private Handler handle;
    private NotificationFlagment notice;

    private LinearLayout mine_life_tenement;   //生活租赁
    private LinearLayout property_service;  //物业服务
    private LinearLayout property_manager;   //  物业管家
    private LinearLayout community_activity;   // 社区活动
    private LinearLayout mine_work_order_manager;   // 工单管理
    private LinearLayout interest;   //兴趣部落
    private LinearLayout life_online;   //生活在线
    private LinearLayout setting;     // 设置中心
    private LinearLayout fzjy;     // 分真技运
    private View tempView;
    /**
     * A counter that only grows; the pager shows currenttab modulo the page count. With 3 pages, a
     * value of 5 becomes 6, which shows page 0.
     */
    private int currenttab = 0;
    /**
     * Shared by every menu entry and dispatched on the clicked view's id; each case starts one
     * activity, and any other id does nothing.
     */
    private View.OnClickListener mime_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.mine_community_activity://社区动态
                    intent = new Intent(getActivity(), CommunityDynamicActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_life_tenement://我的租赁
                    intent = new Intent(getActivity(), MyTenementActivity.class);
                    startActivity(intent);
                    break;

                case R.id.mine_property_service://物业服务
                    intent = new Intent(getActivity(), TenementServeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_property_manager://物业管家
                    intent = new Intent(getActivity(), PsHouseKeeperActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_interest://兴趣部落
                    intent = new Intent(getActivity(), InterestTribeActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_life_online://生活在线
                    intent = new Intent(getActivity(), LifeOnlineActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_setting://设置中心
                    intent = new Intent(getActivity(), Mine.class);
                    startActivity(intent);
                    break;
                case R.id.mine_work_order_manager:   //工單管理
                    intent = new Intent(getActivity(), PsWorkOrderMainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.mine_fzjy://分真技运
                    intent = new Intent(getActivity(), UbicellActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: later calls read the view field, and initViews creates the fragment list
        // before initCyclePoints reads its size. The entries must be bound before hideOrShowViews
        // changes their visibility.
        view = inflater.inflate(R.layout.minefrag, container, false);
        isMineFragReady = true;
        initViews();
        initData();
        showPoints();
        hideOrShowViews();
        initPersonInfo();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Drops messages queued on an earlier handler so that a recreated host does not leave two
        // advance loops running.
        if (handle != null) handle.removeCallbacksAndMessages(null);
        handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each message moves one page with a smooth scroll and reposts itself 5 s later,
                // so the loop lasts until the handler is cleared. With no pages it only
                // reschedules.
                if (msg.what == STARTCYCLEIMGS) {
                    currenttab++;
                    if (fragments.size() > 0) {
                        cycleViewPager.setCurrentItem((currenttab) % fragments.size(), true);
                    }
                    sendEmptyMessageDelayed(STARTCYCLEIMGS, 5000);
                }

                super.handleMessage(msg);
            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the queue stops the self-reposting loop. Nulling the field lets
        // onActivityCreated build a fresh handler.
        if (handle != null) handle.removeCallbacksAndMessages(null);
        handle = null;
    }

    private void initViews() {
        initView();
        //轮播广告
        initCycleViewPager();
        //轮播点
        initCyclePoints();
    }

    /**
     * An owner flag of 1 shows five entries and any other value hides them. A null loginBean
     * leaves every entry as it is.
     */
    private void hideOrShowViews() {
        if (NewMainActivity.loginBean != null) {
            if (NewMainActivity.loginBean.getOwner() != 1) {
                //getOwner()不为1时，隐藏5个item
                community_activity.setVisibility(View.GONE);
                interest.setVisibility(View.GONE);
                life_online.setVisibility(View.GONE);
                property_service.setVisibility(View.GONE);
                mine_life_tenement.setVisibility(View.GONE);
            } else {
                community_activity.setVisibility(View.VISIBLE);
                interest.setVisibility(View.VISIBLE);
                life_online.setVisibility(View.VISIBLE);
                property_service.setVisibility(View.VISIBLE);
                mine_life_tenement.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the banner in step with the owner flag. Owners, e.g. with [AD1, AD2], get the same
     * notice instance put back at index 0, giving [notice, AD1, AD2] and 3 points. Non-owners lose
     * the notice only if it is first.
     */
    private void ChangeFrag() {
        if (NewMainActivity.loginBean != null) {
            if (NewMainActivity.loginBean.getOwner() != 1) {
                //移除第一个frag
                if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof NotificationFlagment) fragments.remove(0);
            } else {
                //通知frag放回第一位
                if (fragments != null && notice != null) {
                    if (fragments.isEmpty() || !(fragments.get(0) instanceof NotificationFlagment)) {//第一个Fragment不是NotificationFragment
                        fragments.add(0, notice);
                    }
                }
            }
            adapter.setFragment(fragments);
            cyclePonits.setPoints(getActivity(), fragments.size());
        }
    }

    private void initData() {
        initRx();
        initItem();
    }

    /**
     * Created directly with new; its only use is the hasPoints call that decides the fzjy red
     * point.
     */
    UbicellActivity ubicellActivity = new UbicellActivity();

    private void initItem() {
        initPermission();
    }

    private void initPermission() {

        Map<String, String> map = new HashMap<>();
        // loginBean must be set here, since its username is read with no null check and sent as
        // "systemJyh".
        map.put("systemJyh", NewMainActivity.loginBean.getUsername());

        // The response is parsed as a JBaseBean holding an Integer permission value.
        VolleyUtil.RequestPost("https://www.community-server.example/intellmanagerV2.0/ps/appUserAuth", map, new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<Integer> data = gson.fromJson(result, new TypeToken<JBaseBean<Integer>>() {
                }.getType());
                if (data != null) {
                    if (data.getCode() == 200) {
                        // A value of 0 reveals the property manager entry and 1 reveals the work
                        // order entry. Other values, non-200 codes and failures change neither
                        // entry.
                        int auth = data.getData();
                        if (auth == 0) {
                            property_manager.setVisibility(View.VISIBLE);
                        } else if (auth == 1) {
                            mine_work_order_manager.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    private void initPersonInfo() {
        UbiHttpPosts.getInstance().http_152(NewMainActivity.loginBean.getUsername(), new OnResultListener() {
            @Override
            public void onCall(int id, Object obj) {
                // An id of 0 is treated as success, and obj is then read as a JSONObject.
                if (id == 0) {
                    String nickName = null;
                    String show_name = null;
                    String phone = null;
                    // getString throws on a missing key, so fields after the failing one stay
                    // null. With nickname and show_name present but no phone, the bean is still
                    // saved with a null phone.
                    try {
                        nickName = ((JSONObject) obj).getString("nickname");
                        show_name = ((JSONObject) obj).getString("show_name");
                        phone = ((JSONObject) obj).getString("phone");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (nickName != null) {
                        PersonalBean bean = new PersonalBean();
                        bean.setNickname(nickName);
                        bean.setPhone(phone);
                        bean.setShow_name(show_name);
                        // Saved only when a nickname was read, under the key "personal_key".
                        SharedPreferencesUtil.saveBinary(getActivity(), "personal_key", bean);
                    }
                }
            }
        });
    }

    private void initView() {
        headBackimg = (ImageView) view.findViewById(R.id.head_backimg);
        headRighimg = (ImageView) view.findViewById(R.id.head_righimg);
        headRigh = (LinearLayout) view.findViewById(R.id.head_righ);
        headTitle = (TextView) view.findViewById(R.id.head_title);
        mine_life_tenement = (LinearLayout) view.findViewById(R.id.mine_life_tenement);
        mine_life_tenement.setOnClickListener(mime_onClick);
        property_service = (LinearLayout) view.findViewById(R.id.mine_property_service);
        property_manager = (LinearLayout) view.findViewById(R.id.mine_property_manager);
        community_activity = (LinearLayout) view.findViewById(R.id.mine_community_activity);
        mine_work_order_manager = (LinearLayout) view.findViewById(R.id.mine_work_order_manager);
        interest = (LinearLayout) view.findViewById(R.id.mine_interest);
        life_online = (LinearLayout) view.findViewById(R.id.mine_life_online);
        setting = (LinearLayout) view.findViewById(R.id.mine_setting);
        fzjy = (LinearLayout) view.findViewById(R.id.mine_fzjy);
        property_service.setOnClickListener(mime_onClick);
        property_manager.setOnClickListener(mime_onClick);
        community_activity.setOnClickListener(mime_onClick);
        mine_work_order_manager.setOnClickListener(mime_onClick);
        interest.setOnClickListener(mime_onClick);
        life_online.setOnClickListener(mime_onClick);
        setting.setOnClickListener(mime_onClick);
        fzjy.setOnClickListener(mime_onClick);
        headTitle.setText(getString(R.string.app_my));
        // Shows the red point on the fzjy entry when RxForNewVersion reports a new version.
        PointUtil.showPoint(view.findViewById(R.id.fzjy_notice_piont), RxForNewVersion.isNewVersion());
    }

    //轮播ViewPager
    private void initCycleViewPager() {
        // Throwing away the old list and adapter makes setCycleViewPager take its adapter == null
        // branch and attach a new adapter.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
            adapter = null;
        }
        fragments = new ArrayList<Fragment>();
        // A notice page is always created but only added for owners. ChangeFrag keeps the instance
        // so it can reinsert it later.
        notice = new NotificationFlagment();
        if (NewMainActivity.loginBean.getOwner() == 1) {
            fragments.add(notice);
        }

        // Ads are appended after any notice page. setCycleViewPager runs on every callback, so the
        // pager is set up even with no ads or a failed request.
        UbiHttpPosts.getInstance().http_246(NewMainActivity.loginBean.getUsername(), new OnResultListener() {
            @Override
            public void onCall(int id, Object obj) {
                if (id == 0) {
                    List<ADBean.Detail> list = (List<ADBean.Detail>) obj;
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            // One AD_Fragment per returned URL, kept in the order received.
                            fragments.add(new AD_Fragment(list.get(i).getUrl()));
                        }
                    }
                }
                setCycleViewPager();
            }
        });
    }

    private void setCycleViewPager() {
        if (cyclePonits != null)
            cyclePonits.setPoints(getActivity(), fragments.size());
        // The adapter and the first handler message are created once per view. Later calls only
        // refresh the point count, so auto-play is never scheduled twice.
        if (adapter == null) {
            // The pager field is first assigned here; the handler's advance step reads it only
            // after this block has posted the first message.
            cycleViewPager = (ViewPager) view.findViewById(R.id.property_pager);
            adapter = new CycleVPAdapter(getChildFragmentManager(), fragments);
            cycleViewPager.setAdapter(adapter);
            cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Syncs the counter with manual swipes, so auto-advance carries on from the
                    // page the user picked.
                    currenttab = position;
                    cyclePonits.showCurPoint(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            // The first advance comes 2 s after setup, and the handler then repeats every 5 s.
            handle.sendEmptyMessageDelayed(STARTCYCLEIMGS, 2000);
        }
    }


    @Override
    public void initRx() {

        // Events are delivered on the main thread, but each one is then handed to a new thread. UI
        // work returns through runOnUiThread and is skipped when no activity is attached.
        Subscription subscription = RxBus.getInstance().tObservable(RxForMineFrag.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForMineFrag>() {
                    @Override
                    public void call(final RxForMineFrag param) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Mode 1 computes the item points off the main thread, because
                                // hasPoints sleeps. When isNoticeMain is set, it posts an
                                // RxForNewMain(1) to the RIGHT side showing whether any point is
                                // on.
                                if (param.getMode() == 1) {

                                    if (param.isNoticeMain()) {
                                        Log.i("============================", "MineFrag_Point");
                                        RxForNewMain rx = new RxForNewMain(1);
                                        rx.setShow(hasPoints(param));
                                        rx.setL_F(RxForNewMain.RIGHT);
                                        RxBus.getInstance().post(rx);

                                    }
                                } else if (param.getMode() == 2) {
                                    // Mode 2 reapplies the owner-based entry visibility and then
                                    // rebuilds the banner list to match.
                                    Activity activity = getActivity();
                                    if (activity != null) activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideOrShowViews();
                                            ChangeFrag();
                                        }
                                    });
                                } else if (param.getMode() == 7) {
                                    // Mode 7 asks the notice page, if one was created, to refresh
                                    // its content.
                                    Activity activity = getActivity();
                                    if (activity != null) activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (notice != null) notice.getNotice();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }, new Action1<Throwable>() {
                    // Stream errors are swallowed; nothing is logged or retried.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Registered with the bus under the event class; unSubRx here has an empty body.
        RxBus.getInstance().addSubscription(RxForMineFrag.class, subscription);
    }

    /**
     * Result accumulated by hasPoints and set to true by any item that reports a point.
     */
    private boolean hasPoints = false;
    private boolean isShowItemPoint = false;

    /**
     * Synchronized so that showPoints and bus threads cannot interleave the reset and the item
     * checks. param is not read. The result is true if any checked item, currently only fzjy,
     * needs a point.
     */
    public synchronized boolean hasPoints(RxForMineFrag param) {
        hasPoints = false;
        //item的小红点
        showItemPoints(ubicellActivity.hasPoints(null), RxForMineFrag.ITEM_UBICELL);//分真技运
        return hasPoints;
    }

    /**
     * Shows or hides the point view for the given item. An unknown id leaves tempView as it was,
     * so the previous item's view is updated. The call ends with a 200 ms sleep while holding the
     * lock, so callers run it off the main thread.
     */
    private synchronized void showItemPoints(boolean itemPoint, int i) {
        isShowItemPoint = false;
        if (itemPoint) {
            hasPoints = true;
            isShowItemPoint = true;
        } else isShowItemPoint = false;
        if (view != null) {
            switch (i) {//点位
                case RxForMineFrag.ITEM_UBICELL://分真技运
                    tempView = view.findViewById(R.id.fzjy_notice_piont);
                    break;
                default:
                    break;
            }
            // Copies the values into finals so the posted Runnable uses this call's view and flag,
            // even if a later call changes the fields first.
            final View pointView = tempView;
            final boolean showPoint = isShowItemPoint;
            Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PointUtil.showPoint(pointView, showPoint);
                }
            });
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void unSubRx() {

    }

    /**
     * Runs hasPoints on its own thread and discards the result; the only visible effect is the
     * item point.
     */
    private void showPoints() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                hasPoints(null);
            }
        }).start();

    }

    //轮播点
    private void initCyclePoints() {
        // Built with whatever the list holds at this point; setCycleViewPager and ChangeFrag
        // update the point count as pages are added or removed.
        cyclePonits = new CyclePonits(getActivity(), view, fragments.size(), R.mipmap.app_home_point_on, R.mipmap.app_home_point_off);
    }
}
