/*
 * Home screen fragment that shows a swipeable pager of door, QR-code and elevator child fragments
 * and four shortcut entries opening other screens. onCreateView reads the shared login record,
 * binds views, builds the pager and its indicator, subscribes to RxForHomeFrag events on RxBus,
 * and starts a worker that sets red notice dots from stored flags. Bus events in mode 1 refresh
 * the dots and tell the main activity whether any dot is on; mode 3 and call(Object) rebuild the
 * pager from a fresh login record. Dot updates are computed on worker threads and applied through
 * runOnUiThread.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.ContactsListActivity;
import com.ixdavo.ifationcommunity.app.activity.HistoryActivity;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.adapter.CycleVPAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.household.activity.ActivityPasscard;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.PointUtil;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForHomeFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForMineFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewMain;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.CyclePonits;

import java.util.ArrayList;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeFragment extends BaseFragment implements OnItemListener, RxImpl {

    private LinearLayout ll_device;
    private QRCodeOpenDoorFragment codeFragment;
    private OpenDoorFragment doorFragment;
    private LoginBean loginBean;
    /**
     * Child pages for the pager; replaced by a new list on each initPager call, so the adapter
     * only sees the new list after setFragment.
     */
    private ArrayList<Fragment> fragments;
    private CycleVPAdapter adapter;
    private View view;
    private ViewPager cycleViewPager;
    private CyclePonits cyclePonits;
    /**
     * Index of the current pager page, written by the page listener on the UI thread and by the
     * cycling thread.
     */
    private int currenttab = 0;
    private View tempView;
    private boolean isShowItemPoints;
    private Thread cycleThread;
    private OpenElevatorFragment elevatorFragment;
    /**
     * Result of the latest red-dot check; both synchronized methods write it, so all writes happen
     * while holding this fragment's monitor.
     */
    private boolean hasPoints;
    private LinearLayout ll_pass, ll_lately, ll_address;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Read once here; call(Object) reads it again when the login state changes.
        loginBean = NewMainActivity.loginBean;

        initView();
        initPager();
        initCyclePoints();
        initRx();
        // Must run after initView, because showItemPoints looks up the dot views inside view.
        showPoints();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {

        headBackimg = (ImageView) view.findViewById(R.id.head_backimg);
        headRighimg = (ImageView) view.findViewById(R.id.head_righimg);
        headRigh = (LinearLayout) view.findViewById(R.id.head_righ);
        headTitle = (TextView) view.findViewById(R.id.head_title);
        ll_pass = (LinearLayout) view.findViewById(R.id.ll_pass);
        ll_lately = (LinearLayout) view.findViewById(R.id.ll_lately);
        ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        ll_device = (LinearLayout) view.findViewById(R.id.ll_device);
        ll_pass.setOnClickListener(clickListener);
        ll_lately.setOnClickListener(clickListener);
        ll_address.setOnClickListener(clickListener);
        ll_device.setOnClickListener(clickListener);
        headRigh.setOnClickListener(clickListener);
        headRighimg.setImageResource(R.mipmap.jy_home_call);
        cycleViewPager = (ViewPager) view.findViewById(R.id.property_pager);
        hideOrShowViews();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

            case R.id.ll_pass:
                Intent it = new Intent(getActivity(), ActivityPasscard.class);
                startActivity(it);
                break;
            case R.id.ll_lately:
                Intent it0 = new Intent(getActivity(), HistoryActivity.class);
                startActivity(it0);
                break;
            case R.id.head_righ:
                Intent lintent = new Intent(getActivity(), KeyBoardActivity.class);
                startActivity(lintent);
                break;
            case R.id.ll_address:
                Intent it1 = new Intent(getActivity(), ContactsListActivity.class);
                startActivity(it1);
                break;
            case R.id.ll_device:
                Intent it2 = new Intent(getActivity(), IntelligenceDevActivity.class);
                it2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it2);
                break;
            }
        }
    };

    private void initPager() {

        // Emptying the old list before dropping it also empties it for the adapter, which keeps
        // that list until setFragment replaces it.
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        fragments = new ArrayList<Fragment>();

        // Page order follows insertion: QR code first when allowed, then door, then elevator, e.g.
        // an owner with both flags set gets three pages and the door page at index 1.
        if (loginBean.getOwner() == 1 && loginBean.getQr_code() == 1) {
            codeFragment = new QRCodeOpenDoorFragment();
            fragments.add(codeFragment);
        }

        doorFragment = new OpenDoorFragment();
        fragments.add(doorFragment);

        if (loginBean != null && loginBean.getOwner() == 1 && loginBean.getElevator() == 1) {
            elevatorFragment = new OpenElevatorFragment();
            fragments.add(elevatorFragment);
        }
        // Recreates the indicator so its dot count matches the list just built.
        initCyclePoints();
        // The adapter and page listener are created only on the first call; later calls leave the
        // existing adapter, so callers pass the new list to it themselves.
        if (adapter == null) {
            adapter = new CycleVPAdapter(getChildFragmentManager(), fragments);
            cycleViewPager.setAdapter(adapter);

            if (loginBean != null && loginBean.getOwner() == 1) {

                // Registered only when the first build was for an owner; otherwise page swipes do
                // not move the indicator or currenttab.
                cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int arg0) {
                        currenttab = arg0;
                        if (cyclePonits != null) {
                            cyclePonits.showCurPoint(arg0);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
            }
        }

    }

    final private int STARTCYCLEIMGS = 0;
    /**
     * Runs on the thread that created the fragment, so page changes asked for by the cycling
     * thread are applied there.
     */
    private Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STARTCYCLEIMGS) {
                cycleViewPager.setCurrentItem(currenttab, true);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 循环图片
     * 
     * @param time
     */
    private void startCycleImgs(final int time) {

        cycleThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Loops until the process ends; each pass advances currenttab and asks the handler
                // to scroll, e.g. with three pages 2 becomes 3 and wraps to 0.
                while (true) {

                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    currenttab = currenttab + 1;
                    if (currenttab == fragments.size()) {

                        currenttab = 0;
                    }

                    Message msg = new Message();
                    msg.what = STARTCYCLEIMGS;
                    // Only the what code is sent; the Message built above is not passed on.
                    handle.sendEmptyMessage(STARTCYCLEIMGS);
                }
            }
        });
        cycleThread.start();
    }

    /**
     * Rebuilds the pager from the current login record and pushes the new pages to the adapter.
     */
    @Override
    public void call(Object obj) {

        loginBean = NewMainActivity.loginBean;
        initPager();
        adapter.setFragment(fragments);

        int hwUser = Tools.isHwUser(NewMainActivity.loginParams);
        // For an owner with hwUser 2 the call icon and indicator are shown; for hwUser 0 or 3 they
        // are hidden; any other value leaves them as they were.
        if (loginBean != null && loginBean.getOwner() == 1 && hwUser == 2) {
            headRighimg.setVisibility(View.VISIBLE);
            if (cyclePonits != null) {
                cyclePonits.getCyclePointsLayout().setVisibility(View.VISIBLE);
            }
        } else if (hwUser == 0 || hwUser == 3) {
            headRighimg.setVisibility(View.GONE);
            if (cyclePonits != null) {
                cyclePonits.getCyclePointsLayout().setVisibility(View.GONE);
            }
        }

        hideOrShowViews();
        // Tells the other fragment subscribed for RxForMineFrag to switch views, with mode 2.
        RxForMineFrag forMineFrag = new RxForMineFrag(2);
        Log.i("==========", "MODE_CHANGEVIEWS");
        RxBus.getInstance().post(forMineFrag);
    }

    

    /**
     * Builds the page indicator sized to fragments, so fragments must be set first; for hwUser 0
     * or 3 it only hides the call icon.
     */
    private void initCyclePoints() {
        int hwUser = Tools.isHwUser(NewMainActivity.loginParams);
        if (loginBean != null && loginBean.getOwner() == 1 && hwUser == 2) {
            if (cyclePonits != null) {
                cyclePonits = null;
            }
            cyclePonits = new CyclePonits(getActivity(), view, fragments.size(), R.mipmap.app_home_point_on,
                    R.mipmap.app_home_point_off);
        }else if(hwUser == 0 || hwUser == 3) {
            headRighimg.setVisibility(View.GONE);
        }
    }

    @Override
    public void initRx() {
        // Events arrive on the main thread, but each is handed to a new worker because hasPoints
        // reads preferences and sleeps.
        Subscription subscription = RxBus.getInstance().tObservable(RxForHomeFrag.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RxForHomeFrag>() {
                    @Override
                    public void call(final RxForHomeFrag forHomeFrag) {

                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                final Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                // Mode 1 reloads the recent-contacts dot from the server and
                                // reports to the main activity whether any dot is on; mode 3
                                // rebuilds the pager; other modes are ignored.
                                if (forHomeFrag.getMode() == 1) {

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            doHttps();
                                        }
                                    });

                                    RxForNewMain forNewMain = new RxForNewMain(1);
                                    // Runs on the worker thread and blocks it for at least 400 ms
                                    // while both item checks sleep.
                                    forNewMain.setShow(hasPoints(forHomeFrag));
                                    forNewMain.setL_F(RxForNewMain.LEFT);
                                    RxBus.getInstance().post(forNewMain);
                                } else if (forHomeFrag.getMode() == 3) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initPager();
                                            adapter.setFragment(fragments);
                                            Log.e("================", "MODE_REGISTER");
                                        }
                                    });

                                }
                            }
                        }).start();

                    }
                }, new Action1<Throwable>() {
                    // Bus errors are dropped, so a failing event leaves the screen unchanged.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        // Registered under the event class with the bus; unSubRx here removes nothing.
        RxBus.getInstance().addSubscription(RxForHomeFrag.class, subscription);
    }

    private void hideOrShowViews() {
        // The device entry ends visible whatever the owner value is.
        if (loginBean.getOwner() == 1) {
            ll_device.setVisibility(View.VISIBLE);
        } else {
            ll_device.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unSubRx() {
    }

    /**
     * Starts from the event's showPoint flag, or false when the event is null, and each item check
     * can only turn the result on; e.g. a false event flag with SP_RecvNewPassCard stored as true
     * returns true. Synchronized so concurrent checks from the bus worker and showPoints do not
     * mix their hasPoints writes.
     */
    public synchronized boolean hasPoints(RxForHomeFrag forHomeFrag) {
        hasPoints = false;
        if (forHomeFrag != null) {
            boolean isShow = forHomeFrag.isShowPoint();
            forHomeFrag.getPosition();
            hasPoints = isShow;
        }
        showItemPoints(RxForHomeFrag.ITEM_PASSCARD, "SP_RecvNewPassCard");
        showItemPoints(RxForHomeFrag.ITEM_DEVICE, "SP_IsDevAlarmMsg");

        return hasPoints;
    }

    /**
     * Reads the stored flag for an item and shows or hides its red point.
     */
    private synchronized void showItemPoints(int position, String sp_key) {

        isShowItemPoints = false;
        // The device dot combines two stored flags, sp_key and the door alarm flag, so either
        // alarm turns it on.
        if (position == RxForHomeFrag.ITEM_DEVICE) {
            boolean gjBoolean = (boolean) (SharedPreferencesUtil.getObject(UbiApplication.getInstance()
                    .getApplicationContext(), "Login", sp_key, false));
            boolean xfBoolean = (boolean) (SharedPreferencesUtil.getObject(UbiApplication.getInstance()
                    .getApplicationContext(), "Login", "SP_IsDoorAlarmMsg", false));
            if (gjBoolean || xfBoolean) {
                hasPoints = true;
                isShowItemPoints = true;
            } else {
                isShowItemPoints = false;
            }
        } else {

            // Preferences come from the "Login" store; a missing key counts as false.
            boolean boolean1 = (boolean) (SharedPreferencesUtil.getObject(UbiApplication.getInstance()
                    .getApplicationContext(), "Login", sp_key, false));
            if (boolean1) {
                hasPoints = true;
                isShowItemPoints = true;

            } else {
                isShowItemPoints = false;
            }
        }

        // The dot view is chosen by item position; the passcard and device items are the ones used
        // inside this class.
        if (view != null) {
            if (position == RxForHomeFrag.ITEM_PASSCARD) {
                tempView = view.findViewById(R.id.passcard_notice_piont);
            } else if (position == RxForHomeFrag.ITEM_ZJTX) {
                tempView = view.findViewById(R.id.zjtx_notice_piont);
            } else if (position == RxForHomeFrag.ITEM_DEVICE) {
                tempView = view.findViewById(R.id.alarm_notice_piont);
            }
            // Copied into finals because the UI runnable runs later, when the shared fields may
            // already hold another item's values.
            final View pointView = tempView;
            final boolean showPoint = isShowItemPoints;
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        PointUtil.showPoint(pointView, showPoint);
                    }
                });
            }
        }
        // Holds the monitor for 200 ms after each item, so it blocks the calling thread; callers
        // in this class run it on workers.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the recent-contacts entry has news and sets its dot; the second
     * listener handles failure by doing nothing, so the dot keeps its last state.
     */
    private void doHttps() {
        UbiHttpPosts.getInstance().http_214(new OnResultListener() {

            @Override
            public void onCall(int status, Object obj) {
                try {
                    // The reply is expected as UTF-8 JSON bytes; a wrong type, bad JSON or a
                    // missing "result" key is caught below and leaves the dot unchanged.
                    byte[] indata = (byte[]) obj;
                    String resultstr = new String(indata, "utf-8");
                    JSONObject object = new JSONObject(resultstr);
                    Log.i("“最近通讯”是否显示红点", resultstr);
                    // Only a result of exactly 1 shows the dot; any other number hides it.
                    if (object.getInt("result") == 1) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PointUtil.showPoint(view.findViewById(R.id.zjtx_notice_piont), true);
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                PointUtil.showPoint(view.findViewById(R.id.zjtx_notice_piont), false);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new OnResultListener() {

            @Override
            public void onCall(int status, Object obj) {

            }
        });

    }

    /**
     * Runs the check with no event, so only the stored preference flags decide the dots; the
     * returned value is not used here.
     */
    private void showPoints() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                hasPoints(null);
            }
        });
        thread.start();
    }
}
