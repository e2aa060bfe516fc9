/*
 * Shows and drives home-automation devices for the xqId and mainId passed in the launching intent.
 * It loads a cached project tree from shared preferences, keeps only the matching entries, and
 * lets the user pick an area, then a zone, then a device-type tab whose devices fill a
 * RecyclerView. User actions from the adapters become commands queued through
 * CommandData.AddSendData. Those commands go to the broadcast address and device port once a LAN
 * gateway is recognised, and to the configured server host and port otherwise. Replies come back
 * through ReceiveAndSendManager to myHandler, which updates light levels, air status, curtain
 * toasts and connection steps, and gathers music metadata that is pushed out as RxBus events. The
 * pair modelPosition and mainPosition picks the area and zone that every lookup, send target and
 * status update uses.
 */
package com.vallavel.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForHDLMainAdapter;
import com.ixdavo.ifationcommunity.util.HostSetting;
import com.ixdavo.ifationcommunity.util.NetUtils;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.smart.IxdavoUserInfoBean;
import com.vallavel.adapter.AreaSpinnerAdapter;
import com.vallavel.adapter.HdlMainAdapter;
import com.vallavel.adapter.HdlModelAdapter;
import com.vallavel.adapter.PositionSpinnerAdapter;
import com.vallavel.adapter.SpaceItemDecoration;
import com.vallavel.entity.HDLBaseBean;
import com.vallavel.entity.HDLDataBean;
import com.vallavel.entity.HDLDevicesBean;
import com.vallavel.entity.HDLLightReadBean;
import com.vallavel.entity.HDLModulesBean;
import com.vallavel.entity.HDLMusicBean;
import com.vallavel.entity.HDLZonesBean;
import com.vallavel.entity.MusicData;
import com.vallavel.entity.MusicList;
import com.vallavel.entity.MusicSongInfo;
import com.vallavel.entity.MusicType;
import com.vallavel.listener.OnClickItemListenerModel;
import com.vallavel.listener.OnItemClickLitener;
import com.vallavel.sdk.CommandData;
import com.vallavel.sdk.ReceiveAndSendManager;
import com.vallavel.utils.HdlUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All state lives in fields shared by the spinner and click listeners, the reply handler and, for
 * the song maps, the worker started by saveSongInfoThread. The adapter fields exist only when
 * onCreate found matching data, so methods that touch them depend on that path having run.
 */
public class HDLActivity extends BaseActivity {

    private static final String TAG = "HDLActivity";
    /**
     * The whole project tree, read from the binary preference hdl_keydata. Null means nothing is
     * cached, and the control panels stay hidden.
     */
    private HDLBaseBean baseBean = null;
    /**
     * The entries of baseBean that match the intent's xqId and mainId with main type 2. Its index
     * is the area chosen in spinnerOne.
     */
    private List<HDLDataBean> dataBean = null; // 数据
    private RecyclerView modelRecycler, mainRecycler;
    /**
     * modelPosition indexes dataBean and mainPosition indexes that area's zones. BOTTON_TYPE is
     * the type code of the tab now shown; status replies redraw the list only when it equals their
     * type.
     */
    private int modelPosition = 0, // 选中区域
            mainPosition = 0,    // 二级分类选中
            BOTTON_TYPE = TYPE_LIGHT;     //默认标签类型为2,灯光
    private AreaSpinnerAdapter areaSpinnerAdapter; // 区域数据
    private Spinner spinnerOne, spinnerTow;  // 区域，位置
    private PositionSpinnerAdapter positionSpinnerAdapter; // 位置buttom数据
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static HDLActivity instance;
    private HdlModelAdapter modelAdapter; // 顶部灯分类
    private HdlMainAdapter hdlMainAdapter;// 具体操作

    /**
     * The light module last written by a 0x32 or 0x34 reply. setType shows its devices when the
     * light tab is reopened.
     */
    private HDLModulesBean responseModulesBean = null;
    /**
     * Set just before a curtain or air command is sent, and cleared by the next 0xE3E1 reply or by
     * a send exception. While it is set, 0xE3E1 replies produce a toast.
     */
    private boolean isCurtain = false;
    /**
     * Copies of the current zone's air devices. udp_1939 overwrites their cmd with the latest raw
     * status bytes, so units that did not answer can reuse their last state. getAirChang rebuilds
     * the list whenever the area or zone changes.
     */
    private List<HDLDevicesBean> airList = null;
    /**
     * Armed by networkStatus, so that only the first 0x3010 reply after each connection attempt is
     * acted on.
     */
    private boolean isLocalHandler;
    private boolean isLocalMac = false;              // 是否为局域网
    private boolean isFirse = false;
    /**
     * Raised by refresh() and cleared by the next handled 0x3010 reply. While it is raised that
     * reply shows no toast, and refresh() reads a cleared flag as success.
     */
    private boolean isRefresh = false;
    /**
     * Type codes compared with HDLModulesBean.getTypeCode(). Each code selects one tab and one
     * adapter layout.
     */
    public final static int TYPE_TV = 1;            // 电视
    public final static int TYPE_LIGHT = 2;         // 灯光
    public final static int TYPE_AIR = 3;          // 空调
    /**
     * Values compared with HDLDevicesBean.getType(). readAirStatus queries only devices of type
     * AIR_TYPE_MK.
     */
    public final static int AIR_TYPE_MB = 1;
    public final static int AIR_TYPE_HW = 2;
    public final static int AIR_TYPE_MK = 4;
    // 底部
    public final static int TYPE_DVD = 5;           // DVD
    public final static int TYPE_CURTAIN = 6;       // 窗帘
    public final static int TYPE_MUSIC = 7;         // 背景音乐

    public static boolean isUpdata = false;
    private boolean isOnline = false;
    private IxdavoUserInfoBean.GatewayInfo gatewayInfo;
    private boolean isFirstResume = true;
    //=========================================================================
    private RelativeLayout rlTv, rlLight, rlAir, rlCurtain, rlDVD, rlMusic; //头部布局
    private TextView textAir, textCurtain, textDVD, textTV, textLight, textMusic; // 头部标签
    private View vAir, vCurtain, vDVD, vTv, vLight, vMusic; // 标签选中
    private ImageView imgAir, imgCurtain, imgDVD, imgTv, imgLight, imgMusic; // 标签图片
    //=========================================================================
    private MusicData musicData;
    private MusicType musicType;
    private MusicList musicList;
    private MusicSongInfo musicSongInfo;
    /**
     * The pending song-list publisher. It is non-null while a worker sleeps or posts, and further
     * publish requests are dropped until the worker clears it.
     */
    private Thread songThread;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdl);
        context = this;
        instance = this;
        // Starts the receiver with myHandler as the target for replies, before any view work;
        // Close in onDestroy is its counterpart.
        ReceiveAndSendManager.Start(myHandler);
        initHead();
        // The cast assumes the stored object is an HDLBaseBean; a missing entry yields null and
        // the empty branch below.
        baseBean = (HDLBaseBean) SharedPreferencesUtil.readBinary(this, "hdl_keydata");

        //intent中传入的id
        int xqId = this.getIntent().getIntExtra("xqId", 0);
        // Both extras default to 0 when absent, and then only entries whose xqid and main id are 0
        // can match.
        int mainId = this.getIntent().getIntExtra("mainId", 0);

        // With nothing cached, the area, position and main panels and the refresh text are hidden,
        // and no adapters are created.
        if (baseBean == null || baseBean.getData() == null || baseBean.getData().size() <= 0) {
            findViewById(R.id.model_layout).setVisibility(View.GONE);
            findViewById(R.id.sbkz_text).setVisibility(View.GONE);
            findViewById(R.id.position_layout).setVisibility(View.GONE);
            findViewById(R.id.main_layout).setVisibility(View.GONE);
            headRightext.setVisibility(View.GONE);
        } else {
            pickOutData(xqId, mainId);
            if (dataBean == null || dataBean.size() <= 0) {
                findViewById(R.id.model_layout).setVisibility(View.GONE);
                findViewById(R.id.sbkz_text).setVisibility(View.GONE);
                findViewById(R.id.position_layout).setVisibility(View.GONE);
                findViewById(R.id.main_layout).setVisibility(View.GONE);
                headRightext.setVisibility(View.GONE);
            } else {
                // initView binds the widgets that initSpinner uses, and the spinner listeners call
                // modelAdapter and hdlMainAdapter, which initRecycler creates.
                initView();
                initSpinner();
                initRecycler();
            }
        }
    }

    /**
     *  根据 xqid、main.mainId 和 mainType 挑出所需要的数据
     * @param xqId
     * @param mainId
     */
    private void pickOutData(int xqId, int mainId) {
        // Rebuilds dataBean with one pass over the cache. With xqId 5 and mainId 3, an entry with
        // xqid 5, mainId 3 and mainType 1 is dropped; only mainType 2 is kept.
        dataBean = new ArrayList<>();
        for (int i = 0; i < baseBean.getData().size(); i++) {
            if (baseBean.getData().get(i).getXqid() == xqId &&
                    baseBean.getData().get(i).getMain().getMainId() == mainId){
                if(baseBean.getData().get(i).getMain().getMainType()==2){
                    dataBean.add(baseBean.getData().get(i));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {//减少启动的时候执行刷新
            isFirstResume = false;
        } else {
            // Every later resume reruns the network check silently: isBack is true, so there is no
            // wait dialog and no result toast.
            refresh(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hdlMainAdapter != null) {
            hdlMainAdapter.unSubRx(); // 取消注册
        }
        // Stops the receiver started in onCreate; the static instance is cleared after it.
        ReceiveAndSendManager.Close();
        instance = null;
    }

    /**
     * 调用该方法刷新数据
     */
    public void setIsUpdata() {
        // Rereads the cache and resets the selection to the first area, then fills the adapters
        // from the current dataBean. It expects the adapters to exist, and a null cache leaves
        // everything as it was.
        baseBean = (HDLBaseBean) SharedPreferencesUtil.readBinary(this, "hdl_keydata");
        if (baseBean == null) {
            // 当前项目没有数据
            return;
        }
        modelPosition = 0;
        modelPosition = 0;
        areaSpinnerAdapter.setList(dataBean);
        positionSpinnerAdapter.setList(dataBean.get(modelPosition).getZones());
        modelAdapter.setList(dataBean.get(modelPosition).getScreens());
        hdlMainAdapter.setList(getOneLight().getDevices(), TYPE_LIGHT);
    }

    /**
     * 初始化头部
     */
    private void initHead() {
        // The back arrow finishes the screen. The right-hand text is the refresh trigger, routed
        // through the shared listener to refresh(false).
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("智能控制");
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRightext.setOnClickListener(listener);
        findViewById(R.id.head_righimg).setVisibility(View.GONE);
        headRightext.setText("刷新");
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The wait dialog is the one shown by refresh(false). The rest binds the six tab
        // containers with their underline views, icons and labels, and routes every tab click
        // through the shared listener.
        mWaitDialog = UbiHttpPosts.getInstance().createWaitDialog(context);
        modelRecycler = (RecyclerView) findViewById(R.id.model_recycler);
        mainRecycler = (RecyclerView) findViewById(R.id.main_recycler);
        spinnerOne = (Spinner) findViewById(R.id.spinner_one); // 区域
        spinnerTow = (Spinner) findViewById(R.id.spinner_tow); // 位置
        rlLight = (RelativeLayout) findViewById(R.id.rl_light);
        rlCurtain = (RelativeLayout) findViewById(R.id.rl_curtain);
        rlAir = (RelativeLayout) findViewById(R.id.rl_air);
        rlTv = (RelativeLayout) findViewById(R.id.rl_tv);
        //=================================================================
        vLight = findViewById(R.id.v_light);
        vCurtain = findViewById(R.id.v_curtain);
        vLight = findViewById(R.id.v_light);
        vAir = findViewById(R.id.v_air);
        vTv = findViewById(R.id.v_tv);
        //=================================================================
        imgLight = (ImageView) findViewById(R.id.img_light);
        imgCurtain = (ImageView) findViewById(R.id.img_curtain);
        imgAir = (ImageView) findViewById(R.id.img_air);
        imgTv = (ImageView) findViewById(R.id.img_tv);
        //=================================================================
        textLight = (TextView) findViewById(R.id.text_light);
        textCurtain = (TextView) findViewById(R.id.text_curtain);
        textAir = (TextView) findViewById(R.id.text_air);
        //=================================================================
        textTV = (TextView) findViewById(R.id.text_tv);
        textDVD = (TextView) findViewById(R.id.text_dvd);
        textMusic = (TextView) findViewById(R.id.text_music);

        //=================================================================
        rlDVD = (RelativeLayout) findViewById(R.id.rl_dvd);
        vDVD = findViewById(R.id.v_dvd);
        imgDVD = (ImageView) findViewById(R.id.img_dvd);
        rlDVD.setOnClickListener(listener);

        //=================================================================
        rlMusic = (RelativeLayout) findViewById(R.id.rl_music);
        vMusic = findViewById(R.id.v_music);
        imgMusic = (ImageView) findViewById(R.id.img_music);
        rlMusic.setOnClickListener(listener);

        //=================================================================
        textLight = (TextView) findViewById(R.id.text_light);
        textCurtain = (TextView) findViewById(R.id.text_curtain);
        textAir = (TextView) findViewById(R.id.text_air);
        //----------------------------------------------------------------
        rlLight.setOnClickListener(listener);
        rlCurtain.setOnClickListener(listener);
        rlAir.setOnClickListener(listener);
        rlTv.setOnClickListener(listener);

    }

    /**
     * 初始化spinner布局
     */
    private void initSpinner() {
        if (baseBean == null || dataBean == null || dataBean.size() <= 0) {
            return;
        }
        areaSpinnerAdapter = new AreaSpinnerAdapter(context, dataBean);
        // The zone list starts with the first area, which matches the initial modelPosition of 0.
        positionSpinnerAdapter = new PositionSpinnerAdapter(context, dataBean.get(0).getZones());
        if (positionSpinnerAdapter.getCount() > 0) {
            // Makes visible the tab of each module type found in the first zone.
            checkViewsForShowing(positionSpinnerAdapter.getItem(0));
        }
        spinnerOne.setAdapter(areaSpinnerAdapter);
        spinnerTow.setAdapter(positionSpinnerAdapter);
        // Seeds the editable air copies for area 0, zone 0.
        airList = getAirChang();
        // Spinner控件的监听器
        spinnerOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Static flag read by HdlMainAdapter. It is set before every list change that a
                // selection causes.
                HdlMainAdapter.is_button_type_change = true; // 刷新底部网格布局
                modelPosition = position;
                // A new area always restarts at its first zone, so getOneLight and getAirChang
                // below read zone 0 of the chosen area.
                mainPosition = 0;
                positionSpinnerAdapter.setList(dataBean.get(modelPosition).getZones());
                modelAdapter.setList(dataBean.get(modelPosition).getScreens());
                HDLModulesBean modulesBean = getOneLight();
                airList = getAirChang();
                // If the first zone of the area has no light module, the main list is emptied with
                // type 0.
                if (modulesBean == null) {
                    hdlMainAdapter.setList(null, 0);
                    return;
                }
                hdlMainAdapter.setList(modulesBean.getDevices(), TYPE_LIGHT);// 刷新子菜单栏
                // Queries the controllers of the loaded light module. The 0x32 and 0x34 handlers
                // then write levels into this same module through getOneLight.
                readLightStatus(modulesBean.getDevices()); // 单击查询
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Spinner控件的监听器
        spinnerTow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                HdlMainAdapter.is_button_type_change = true;
                // Clears every highlight and hides every tab, then shows again only the types the
                // new zone contains.
                defaultViewsState();
                hideViews();// ！！！这一块坑爹注释了显示出的都是所有的选项
                mainPosition = position;
                HDLZonesBean bean = positionSpinnerAdapter.getItem(mainPosition);// 右侧分类
                // Rebuilds the air copies for the new zone, so cached statuses from the previous
                // zone are not reused.
                airList = getAirChang();
                // Picks the first module of a known type as the active tab and loads its devices.
                mainViewState(bean); // 底部标签栏加载
                if (bean.getModules() == null || bean.getModules().size() <= 0) {
                    hdlMainAdapter.setList(null, 0);
                    return;
                }
                for (HDLModulesBean modulesBean : bean.getModules()) {
                    if (modulesBean.getTypeCode() == TYPE_LIGHT) {
                        rlLight.setVisibility(View.VISIBLE);
                        // Only the light module is queried right away on a zone change; air is
                        // queried when its tab is opened through setType.
                        readLightStatus(modulesBean.getDevices()); // 单击查询
                    } else if (modulesBean.getTypeCode() == TYPE_CURTAIN) {
                        rlCurtain.setVisibility(View.VISIBLE);
                    } else if (modulesBean.getTypeCode() == TYPE_AIR) {
                        rlAir.setVisibility(View.VISIBLE);
                    } else if (modulesBean.getTypeCode() == TYPE_TV) {
                        rlTv.setVisibility(View.VISIBLE);
                    } else if (modulesBean.getTypeCode() == TYPE_DVD) {
                        rlDVD.setVisibility(View.VISIBLE);
                    } else if (modulesBean.getTypeCode() == TYPE_MUSIC) {
                        rlMusic.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts the LAN-or-server decision once the spinners have their adapters.
        networkStatus();
    }


    /**
     * 隐藏所有的 rl 视图
     */
    private void hideViews() {
        rlLight.setVisibility(View.GONE);
        rlCurtain.setVisibility(View.GONE);
        rlAir.setVisibility(View.GONE);
        rlTv.setVisibility(View.GONE);
        rlDVD.setVisibility(View.GONE);
        rlMusic.setVisibility(View.GONE);
    }

    /**
     * 将底部标签全部重置为未选中状态
     */
    private void defaultViewsState() {
        // -1 matches no label id, so every label turns grey.
        textColorChanger(-1);
        vLight.setVisibility(View.GONE);
        vCurtain.setVisibility(View.GONE);
        vAir.setVisibility(View.GONE);
        //================================================================
        vTv.setVisibility(View.GONE);
        vDVD.setVisibility(View.GONE);
        //================================================================
        vMusic.setVisibility(View.GONE);
        //================================================================
        imgLight.setImageResource(R.drawable.jy_nav_light);
        imgAir.setImageResource(R.drawable.jy_nav_airco);
        imgCurtain.setImageResource(R.drawable.jy_nav_window);
        //================================================================
        imgTv.setImageResource(R.drawable.jy_tvw);
        imgDVD.setImageResource(R.drawable.jy_nav_dvd);
        //================================================================
        imgMusic.setImageResource(R.drawable.jy_nav_music);

    }

    private void mainViewState(HDLZonesBean bean) {
        // Walks the modules in zone order. Each one sets BOTTON_TYPE and loads its devices, and
        // the loop stops at the first recognised type. For modules [type 9, curtain 6, light 2],
        // the adapter ends on the curtain devices with the curtain tab highlighted.
        for (HDLModulesBean beanMain : bean.getModules()) {
            BOTTON_TYPE = beanMain.getTypeCode();
            hdlMainAdapter.setList(beanMain.getDevices(), BOTTON_TYPE);
            if (beanMain.getTypeCode() == TYPE_LIGHT) {
                vLight.setVisibility(View.VISIBLE);
                imgLight.setImageResource(R.drawable.jy_nav_light_light);
                textColorChanger(textLight.getId());
                break;
            } else if (beanMain.getTypeCode() == TYPE_CURTAIN) {
                vCurtain.setVisibility(View.VISIBLE);
                imgCurtain.setImageResource(R.drawable.jy_nav_window_light);
                textColorChanger(textCurtain.getId());
                break;
            } else if (beanMain.getTypeCode() == TYPE_AIR) {
                vAir.setVisibility(View.VISIBLE);
                imgAir.setImageResource(R.drawable.jy_nav_airco_light);
                textColorChanger(textAir.getId());
                break;
            } else if (beanMain.getTypeCode() == TYPE_TV) {
                vTv.setVisibility(View.VISIBLE);
                imgTv.setImageResource(R.drawable.jy_tvw_light);
                textColorChanger(textTV.getId());
                break;
            } else if (beanMain.getTypeCode() == TYPE_DVD) {
                vDVD.setVisibility(View.VISIBLE);
                imgDVD.setImageResource(R.drawable.jy_nav_dvd_light);
                textColorChanger(textDVD.getId());
                break;
            } else if (beanMain.getTypeCode() == TYPE_MUSIC) {
                vMusic.setVisibility(View.VISIBLE);
                imgMusic.setImageResource(R.drawable.jy_nav_music_light);
                textColorChanger(textMusic.getId());
                break;
            }
        }
    }

    private void mainViewState2(int type) {
       // Only highlights a tab and loads no devices. It relies on defaultViewsState having cleared
       // the previous highlight, as the click listener does first.
       if (type == TYPE_LIGHT) {
            vLight.setVisibility(View.VISIBLE);
            imgLight.setImageResource(R.drawable.jy_nav_light_light);
            textColorChanger(textLight.getId());
        } else if (type == TYPE_CURTAIN) {
            vCurtain.setVisibility(View.VISIBLE);
            imgCurtain.setImageResource(R.drawable.jy_nav_window_light);
            textColorChanger(textCurtain.getId());
        } else if (type == TYPE_AIR) {
            vAir.setVisibility(View.VISIBLE);
            imgAir.setImageResource(R.drawable.jy_nav_airco_light);
            textColorChanger(textAir.getId());
        } else if (type == TYPE_TV) {
            vTv.setVisibility(View.VISIBLE);
            imgTv.setImageResource(R.drawable.jy_tvw_light);
            textColorChanger(textTV.getId());
        } else if (type == TYPE_DVD) {
            vDVD.setVisibility(View.VISIBLE);
            imgDVD.setImageResource(R.drawable.jy_nav_dvd_light);
            textColorChanger(textDVD.getId());
        } else if (type == TYPE_MUSIC) {
            vMusic.setVisibility(View.VISIBLE);
            imgMusic.setImageResource(R.drawable.jy_nav_music_light);
            textColorChanger(textMusic.getId());
        }
    }

    /**
     * 展示不同类型的view
     *
     * @param type
     */
    private void showViews(int type) {
        if (type == TYPE_LIGHT) {
            rlLight.setVisibility(View.VISIBLE);
        } else if (type == TYPE_CURTAIN) {
            rlCurtain.setVisibility(View.VISIBLE);
        } else if (type == TYPE_AIR) {
            rlAir.setVisibility(View.VISIBLE);
        } else if (type == TYPE_TV) {
            rlTv.setVisibility(View.VISIBLE);
        } else if (type == TYPE_DVD) {
            rlDVD.setVisibility(View.VISIBLE);
        } else if (type == TYPE_MUSIC) {
            rlMusic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查应该展示的视图
     *
     * @param bean
     */
    private void checkViewsForShowing(HDLZonesBean bean) {
        // Null or empty module lists leave every tab as it is.
        if (bean.getModules() != null && bean.getModules().size() > 0) {
            for (HDLModulesBean beanMain : bean.getModules()) {
                showViews(beanMain.getTypeCode());
            }
        }
    }

    /**
     * 判断网络状态确定发送UDP还是TCP
     */
    public void networkStatus() {
        try {
            // isLocalMac is cleared, so sends go to the server until an 0xF004 reply proves the
            // gateway is on the LAN. Setting isLocalHandler arms the one-time 0x3010 handling.
            isLocalMac = false;
            isLocalHandler = true;
            // Connection parameters come from the selected area. Any exception in this block, such
            // as an empty dataBean, is swallowed and nothing is sent.
            final String userName = dataBean.get(modelPosition).getProjectParam().getUserName();
            final String groupRemark = dataBean.get(modelPosition).getProjectParam().getDesc();
            final String serverHost = dataBean.get(modelPosition).getProjectParam().getServerHost();
            final String serverPort = dataBean.get(modelPosition).getProjectParam().getServerPort();
            if (NetUtils.isWifi(context)) {
                int f = 3;// 查询三次本地mac，每次间隔0.1s
                // The sleeps run on the calling thread, so called from the UI it waits about 300
                // ms while three query commands are queued.
                while (f > 0) {
                    f--;
                    try {
                        Thread.sleep(100);
                        getLocalMac();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // ================================================================
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLocalMac) {
                            HdlUtil.getInstance().udp_300d(userName, groupRemark, serverHost, serverPort);
                        }
                    }
                }, 1500);
                // ================================================================
            } else {
                // Off Wi-Fi the LAN query is skipped and the server path starts at once.
                HdlUtil.getInstance().udp_300d(userName, groupRemark, serverHost, serverPort);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 传递查询本地mac获取命令
     */
    private void getLocalMac() {
        // Queues HDL_SWITCH_TYPE entry 11 with an empty payload to the area's device host and
        // port. A port string that fails to parse is logged and ignored.
        try {
            /** 查询局域网mac */
            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[11], dataBean.get(modelPosition).getProjectParam().getSubNetID(),
                    dataBean.get(modelPosition).getProjectParam().getDevID(), new byte[0], dataBean.get(modelPosition).getProjectParam().getDevHost(),
                    Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
        } catch (Exception e) {
            Log.e(TAG, "onClickItem: 灯光模式开关异常", e);
            e.printStackTrace();
        }
    }

    /**
     * 获取可编辑的空调数据
     *
     * @return
     */
    private List<HDLDevicesBean> getAirChang() {
        // Returns new beans that carry the same type, name, module id, id and cmd reference as the
        // zone's air devices. It returns null when the zone has no modules or no air module.
        // udp_1939 later replaces cmd on these copies without touching the originals.
        if (!notNullModules()) {
            return null;
        } else {
            List<HDLDevicesBean> list = null;
            List<HDLDevicesBean> listAir = getAirData();
            if (listAir != null && listAir.size() > 0) {
                list = new ArrayList<HDLDevicesBean>();
                for (HDLDevicesBean bean : listAir) {
                    HDLDevicesBean beanAir = new HDLDevicesBean();
                    beanAir.setType(bean.getType());
                    beanAir.setName(bean.getName());
                    beanAir.setModuleId(bean.getModuleId());
                    beanAir.setId(bean.getId());
                    beanAir.setCmd(bean.getCmd());
                    list.add(beanAir);
                }
            }
            return list;
        }
    }

    /**
     * 初始化recycler
     */
    private void initRecycler() {
        // The top row is a horizontal list of the area's screens, with taps going to
        // listenerModel. The main list is vertical, spaced by a dimension resource, and starts on
        // the zone's light devices.
        modelRecycler = (RecyclerView) findViewById(R.id.model_recycler);
        mainRecycler = (RecyclerView) findViewById(R.id.main_recycler);
        // ===================================================
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        modelRecycler.setLayoutManager(manager);
        modelAdapter = new HdlModelAdapter(context, dataBean.get(modelPosition).getScreens(), listenerModel);
        modelRecycler.setAdapter(modelAdapter);
        // ===================================================
        mainRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.realplay_text_size);
        mainRecycler.addItemDecoration(new SpaceItemDecoration(spacingInPixels, true));
        final HDLModulesBean modulesBean = getOneLight(); // 默认加载灯光
        if (modulesBean != null) {
            hdlMainAdapter = new HdlMainAdapter(context, modulesBean.getDevices(), itemClickLitener);
            // The query reads isLocalMac when it runs 1 s later, so it goes to the broadcast
            // address only if an 0xF004 reply has arrived by then.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    readLightStatus(modulesBean.getDevices()); // 单击查询
                }
            }, 1000);

        } else {
            // Zones without a light module still get an adapter, with no devices in it.
            hdlMainAdapter = new HdlMainAdapter(context, null, itemClickLitener);
        }
        mainRecycler.setAdapter(hdlMainAdapter);
    }

    /**
     * 刷新网关和本地mac
     *
     * @param isBack
     */
    private void refresh(boolean isBack) {
        // isRefresh is raised before networkStatus runs, so the 0x3010 reply that follows clears
        // it instead of showing a toast.
        isRefresh = true;
        if (!isBack) {
            mWaitDialog.show();
            // After 2 s the outcome is judged. It counts as success if the LAN gateway was
            // recognised or a 0x3010 reply cleared isRefresh, and as failure otherwise.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWaitDialog != null) {
                        mWaitDialog.dismiss();
                    }
                    if (isLocalMac || !isRefresh) {
                        Tools.showToast(context, "刷新成功！");
                    } else {
                        Tools.showToast(context, "刷新失败，请检查你的网络！");
                    }
                }
            }, 2000);
        }
        // Both the silent and the visible path rerun the LAN-or-server decision.
        networkStatus();
    }

    /**
     * 接收udp和tcp返回的数据
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created during construction on the main thread, so replies are
            // handled there. The switch uses msg.what, and msg.obj is cast to CommandData before
            // the switch, so every message is expected to carry one.
            CommandData cd = (CommandData) msg.obj;
            switch (msg.what) {
                case 0x32:
                    udp_32(cd);
                    break;
                case 0x34:
                    udp_34(cd);
                    break;
                case 0x192F://MUSIC_NAME;MUSIC_STATE;
                    // The source subnet and device ids are joined as decimal text to form the
                    // per-device music key. For example, subnet 1 and device 12 give "112".
                    musicRespon(cd.AddBytes, "" + cd.SourceSubnetID + cd.SourceDeviceID);
                    break;
                case 0x1939:
                    udp_1939(cd);
                    break;
                // 0x193B replies go through the same parser as 0x1939.
                case 0x193B:
                    udp_1939(cd);
                    break;
                case 0x1971://MUSIC_NAME_LIST
                    // The logging below decodes the same payload twice, once with the default
                    // charset and once as "Unicode", for inspection only.
                    musicListRespon(cd, "" + cd.SourceSubnetID + cd.SourceDeviceID);
                    try {
                        Log.i("===0x1971===", new String(cd.AddBytes));
                        Log.i("===0x1971===", "devicid:" + cd.SourceDeviceID);
                        Log.i("===0x1971===", new String(cd.AddBytes, "Unicode"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0x300E: {
                    // Bytes 29 to 34 of the payload are needed, so shorter replies are ignored.
                    if (cd.AddBytes == null || cd.AddBytes.length < 29 + 6) {
                        break;
                    }
                    // Builds a 7-byte command from the 6 bytes at offset 29 followed by a 1, and
                    // sends it to the area's server with udp_301f.
                    byte[] command = new byte[7];
                    command[6] = 1;
                    System.arraycopy(cd.AddBytes, 29, command, 0, 6);
                    String serverHost = dataBean.get(modelPosition).getProjectParam().getServerHost();
                    String serverPort = dataBean.get(modelPosition).getProjectParam().getServerPort();
                    HdlUtil.getInstance().udp_301f(serverHost, serverPort, command);
                    break;
                }
                case 0x3010: {
                    // Acted on only once per networkStatus call. During a refresh the reply
                    // silently clears isRefresh, which the refresh timer reads as success.
                    // Otherwise a first byte of 0xF8 toasts success, and anything else, including
                    // an empty payload, toasts failure.
                    byte[] command = cd.AddBytes;
                    if (isLocalHandler) {
                        //=========================================
                        if (!isRefresh) {
                            if (command != null && command.length > 0 && (command[0] & 0xFF) == 0xf8) {
                                Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            isRefresh =false;
                        }
                        //=========================================
                        isLocalHandler = false;
                    }
                    break;
                }
                case 0x3020: {
                    // A last payload byte of 0x01 continues the server exchange with udp_300f. It
                    // passes the area's description, user name, password and server address.
                    byte[] authenticationSuc = cd.AddBytes;
                    if (authenticationSuc != null && authenticationSuc.length > 0
                            && authenticationSuc[authenticationSuc.length - 1] == 0x01) {
                        String userName = dataBean.get(modelPosition).getProjectParam().getUserName();
                        String userPass = dataBean.get(modelPosition).getProjectParam().getUserPass();
                        String groupRemark = dataBean.get(modelPosition).getProjectParam().getDesc();
                        String serverHost = dataBean.get(modelPosition).getProjectParam().getServerHost();
                        String serverPort = dataBean.get(modelPosition).getProjectParam().getServerPort();
                        HdlUtil.getInstance().udp_300f(groupRemark, userName, userPass, serverHost, serverPort);
                    }
                    break;
                }
                case 0xE01D:
                    // DVD & TV
                    if (cd.AddBytes != null && cd.AddBytes.length > 0) {
                        Log.i("===DVD & TV===", "" + (int) cd.AddBytes[0]);
                    }
                    break;
                case 0xE3E1:// 窗帘非正常接口状态返回
                    // Replies shorter than two bytes return straight out of handleMessage, and
                    // isCurtain keeps its value.
                    if (cd.AddBytes == null || cd.AddBytes.length <= 1) {
                        return;
                    } else if (isCurtain) {
                        // Byte 1 picks the toast: 0 is stop, 1 is open and any other value is
                        // close. Only replies that follow a curtain or air send toast, and the
                        // flag is cleared afterwards either way.
                        if (cd.AddBytes[1] == 0x00) {
                            Tools.showToast(context, "停止窗帘");
                        } else if (cd.AddBytes[1] == 0x01) {
                            Tools.showToast(context, "开窗帘");
                        } else {
                            Tools.showToast(context, "关窗帘");
                        }
                    }
                    isCurtain = false;
                    break;
                case 0xE3E3: {// 窗帘反馈
                    if (cd.AddBytes == null || cd.AddBytes.length <= 1) {
                        break;
                    }
                    // Uses the same byte-1 mapping as 0xE3E1, but every reply toasts, whether or
                    // not a command was just sent.
                    byte opca = cd.AddBytes[1];
                    if (opca == 0x00) {
                        Tools.showToast(context, "停止窗帘");
                    } else if (opca == 0x01) {
                        Tools.showToast(context, "开窗帘");
                    } else {
                        Tools.showToast(context, "关窗帘");
                    }
                    break;
                }
                case 0xF004: {
                    // Compares the area's configured device MAC with the reply payload. On a
                    // mismatch, udp_300d is sent at once to the area's server.
                    isLocalMac = HdlUtil.isLocalMac(dataBean.get(modelPosition).getProjectParam().getDevMac(), cd.AddBytes);
                    if (!isLocalMac) {
                        String userName = dataBean.get(modelPosition).getProjectParam().getUserName();
                        String groupRemark = dataBean.get(modelPosition).getProjectParam().getDesc();
                        String serverHost = dataBean.get(modelPosition).getProjectParam().getServerHost();
                        String serverPort = dataBean.get(modelPosition).getProjectParam().getServerPort();
                        HdlUtil.getInstance().udp_300d(userName, groupRemark, serverHost, serverPort);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Playlist count per device key, parsed from the DISP LINE1 text. musicListRespon publishes
     * the playlist list once this many distinct ids have been collected for the key.
     */
    private Map<String, Integer> ListCounts = new HashMap<>();

    /**
     * 解析歌曲列表信息及处理 0x192F
     */
    private synchronized void musicRespon(byte[] AddBytes, String devicid) {
        // The first two bytes select the reply kind. For MUSIC_HEAD_S, the nine bytes from offset
        // 3 then select the display line. Results leave this method only through rxPost.
        int i;
        byte[] header = new byte[2];
        byte[] header2 = new byte[9];
        if (AddBytes == null || AddBytes.length < header.length) {
            return;
        }
        System.arraycopy(AddBytes, 0, header, 0, header.length);
        if (Arrays.equals(Constants.MUSIC_HEAD_Z, header)) {// Z
            Log.i("===MUSIC_HEAD_Z===", "MUSIC_HEAD_Z");
            String temp = new String(AddBytes);
            // 40 stays as the volume if the number after VOL cannot be parsed, and it is still
            // posted.
            int vol = 40;
            if (temp.contains("VOL")) {
                try {
                    // The digits between VOL and the last two bytes are subtracted from 79. A
                    // reply ending in VOL30 plus two trailing bytes gives 79 - 30 = 49.
                    vol = 79 - Integer.parseInt(temp.substring(temp.indexOf("VOL") + 3, temp.length() - 2));
                    Log.i("===MUSIC_HEAD_Z===", "vol:" + vol);
                    Log.i("===MUSIC_HEAD_Z===", "vol:" + temp.substring(temp.indexOf("VOL") + 3, temp.length() - 2));
                } catch (Exception e) {
                }
                List objects = new ArrayList<>();
                objects.add(vol);
                rxPost(RxForHDLMainAdapter.MUSICTYPE_VOL, 0, objects);
            }
        } else if (Arrays.equals(Constants.MUSIC_HEAD_S, header)) {// S 主信息
            Log.i("===MUSIC_HEAD_S===", "MUSIC_HEAD_S");
            // At least 12 bytes are needed to read the nine-byte line header at offset 3.
            if (AddBytes.length < 3 + header2.length) {
                return;
            }
            System.arraycopy(AddBytes, 3, header2, 0, header2.length);
            if (Arrays.equals(Constants.MUSIC_DISPLINE1, header2)) {// [DISP LINE1=第一行显示内容]
                Log.i("===MUSIC_DISPLINE===", "MUSIC_DISPLINE1");
                // Takes the text from offset 14 up to 4 bytes before the end and decodes it as
                // "Unicode". The part after the first '/' is stored as the playlist count, so a
                // decoded "2/5" stores 5. If it does not parse, nothing is stored.
                if ((i = AddBytes.length - 18) > 0) {
                    byte[] b_list = new byte[i];
                    System.arraycopy(AddBytes, 14, b_list, 0, b_list.length);
                    String list = "";
                    try {
                        list = new String(b_list, "Unicode");
                        list = list.substring(list.indexOf("/") + 1);
                        Log.i("===MUSIC_DISPLINE===", "s_list_count = " + list);

                        // 备注 List 歌曲数目
                        ListCounts.put(devicid, Integer.parseInt(list));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (Arrays.equals(Constants.MUSIC_DISPLINE2, header2)) {// [DISP LINE2=第二行显示内容]
                Log.i("===MUSIC_DISPLINE===", "MUSIC_DISPLINE2");
            } else if (Arrays.equals(Constants.MUSIC_DISPLINE3, header2)) {// [DISP LINE3=第三行显示内容]
                Log.i("===MUSIC_DISPLINE===", "MUSIC_DISPLINE3");
            } else if (Arrays.equals(Constants.MUSIC_DISPLINE4, header2)) {// [DISP LINE4=第四行显示内容]
                Log.i("===MUSIC_DISPLINE===", "MUSIC_DISPLINE4");
                String b_music_name = "";
                // The name is length - 2 - 1 - 9 - 2 - 12 = length - 26 bytes, starting at offset
                // 14. A reply of 26 bytes or fewer posts the fixed text 未知 instead.
                if ((i = AddBytes.length - header.length - 1
                        - header2.length - 2 - 12) > 0) {
                    byte[] b_list = new byte[i];
                    System.arraycopy(AddBytes, 14, b_list, 0, b_list.length);
                    try {
                        b_music_name = new String(b_list, "Unicode");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    b_music_name = "未知";
                }
                List objects = new ArrayList<>();
                objects.add(b_music_name);
                rxPost(RxForHDLMainAdapter.MUSICTYPE_SONGNAME, 0, objects);
                Log.i("===b_music_name===", b_music_name);
            } else if (Arrays.equals(Constants.MUSIC_DISPINFO, header2)) { // 时间进度
                Log.i("===MUSIC_DISPINFO===", "MUSIC_DISPINFO");
                String temp = new String(AddBytes);
                Log.i("===MUSIC_DISPINFO===", temp);
                try {
                    List objects = new ArrayList<>();
                    // DUR, POS and STATUS are read as decimal text, and DUR and POS are divided by
                    // 10. "DUR1800,POS600,STATUS2" gives 180, 60 and status 2, and status 2 also
                    // sets HdlMainAdapter.MusicPowStatus to 1. Any parse failure skips the post
                    // silently.
                    int TOTAL_TIME = (Integer.parseInt(temp.substring(temp.indexOf("DUR") + 3, temp.indexOf(",POS")))) / 10;
                    objects.add(TOTAL_TIME);

                    int CURRENT_TIME = (Integer.parseInt(temp.substring(temp.indexOf("POS") + 3, temp.indexOf(",STATUS"))) / 10);
                    objects.add(CURRENT_TIME);

                    int STATUS_TIME = Integer.parseInt(temp.substring(temp.indexOf("STATUS") + 6, temp.indexOf("STATUS") + 7));
                    if (STATUS_TIME == 2) {
                        HdlMainAdapter.MusicPowStatus = 1;
                    } else {
                        HdlMainAdapter.MusicPowStatus = 0;
                    }
                    objects.add(STATUS_TIME);

                    Log.i("===MUSIC_DISPINFO===", TOTAL_TIME + "," + CURRENT_TIME + "," + STATUS_TIME);
                    // A position beyond the duration is not posted.
                    if (CURRENT_TIME <= TOTAL_TIME) {
                        rxPost(RxForHDLMainAdapter.MUSICTYPE_SEEKBAR, 0, objects);
                    }
                } catch (Exception e) {
                }
            }
        }
        try {
            Log.i("===0x192F===", new String(AddBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保存音乐信息
    private HDLMusicBean hdlMusicBean = new HDLMusicBean();

    /**
     * ListNames and ListNums are keyed by device, while SongNames and SongNums are keyed by the
     * three-character playlist id. Names and ids are appended separately and skipped when already
     * present, and the posted text pairs them by index.
     */
    private Map<String, List<String>> ListNames;
    private Map<String, List<String>> ListNums;
    private Map<String, List<String>> SongNames;
    private Map<String, List<String>> SongNums;

    /**
     * 解析0x1971歌曲信息
     */
    private synchronized void musicListRespon(CommandData cd, String deviceid) {
        // The four bytes at offset 5 choose between List and Song; any other header is ignored.
        int i;
        byte[] AddBytes = cd.AddBytes;
        byte[] header = new byte[4];
        byte[] b_playlist_id = new byte[3];
        byte[] b_song_id = new byte[3];
        if (AddBytes == null || AddBytes.length < 5 + header.length) {
            return;
        }
        System.arraycopy(AddBytes, 5, header, 0, header.length);
        if (Arrays.equals(Constants.MUSIC_HEAD_LIST, header)) {// List
            Log.i("===musicListRespon===", "List");
            // 备注 初始化List
            if (ListNames == null) {
                ListNames = new HashMap();
            }
            if (ListNums == null) {
                ListNums = new HashMap();
            }
            if (ListNames.get(deviceid) == null) {
                ListNames.put(deviceid, new ArrayList<String>());
            }
            if (ListNums.get(deviceid) == null) {
                ListNums.put(deviceid, new ArrayList<String>());
            }
            // The name bytes run from offset 18 to 4 bytes before the end, which is length - 22
            // bytes. The three bytes at 12 to 14 are the playlist id, read as text.
            if ((i = AddBytes.length - header.length - 18) > 0) {
                byte[] b_list = new byte[i];
                System.arraycopy(AddBytes, 18, b_list, 0, b_list.length);
                System.arraycopy(AddBytes, 12, b_playlist_id, 0, b_playlist_id.length);
                String t_list = "";
                try {
                    t_list = new String(b_list, "Unicode");
                    Log.i("===musicListRespon===", "列表:" + t_list);

                    // A repeated reply adds nothing. Since the count check sits inside the new-id
                    // branch, a repeat also does not publish again.
                    if (!ListNames.get(deviceid).contains(t_list)) {
                        ListNames.get(deviceid).add(t_list);
                    }
                    t_list = new String(b_playlist_id);
                    Log.i("===musicListRespon===", "列表号:" + t_list);
                    if (!ListNums.get(deviceid).contains(t_list)) {
                        ListNums.get(deviceid).add(t_list);
                        // Publishes once the number of distinct ids reaches the DISP LINE1 count.
                        // Entries become id+name strings sorted as text, so "002Jazz" comes before
                        // "010Pop".
                        if (ListNums.get(deviceid).size() == ListCounts.get(deviceid)) {
                            Log.i("===ListCounts===", "ListCounts:" + ListNums.get(deviceid).size());
                            List objects = new ArrayList<>();
                            List tempList = new ArrayList<String>();
                            for (i = 0; i < ListNames.get(deviceid).size(); i++) {
                                tempList.add(ListNums.get(deviceid).get(i) + ListNames.get(deviceid).get(i));
                            }
                            Collections.sort(tempList);

                            objects.add(tempList);
                            rxPost(RxForHDLMainAdapter.MUSICTYPE_LIST, 0, objects);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("===musicListRespon===", "无列表");
            }
        } else if (Arrays.equals(Constants.MUSIC_HEAD_SONG, header)) {// Song
            Log.i("===musicListRespon===", "Song");
            if (SongNames == null) {
                SongNames = new HashMap();
            }
            if (SongNums == null) {
                SongNums = new HashMap();
            }
            // The song name runs from offset 21 to 4 bytes before the end. The song id is bytes 15
            // to 17 and the playlist id bytes 12 to 14.
            if ((i = AddBytes.length - header.length - 21) > 0) {
                String b_song_name = "";
                byte[] b_list = new byte[i];
                System.arraycopy(AddBytes, 21, b_list, 0, b_list.length);
                System.arraycopy(AddBytes, 15, b_song_id, 0, b_song_id.length);
                System.arraycopy(AddBytes, 12, b_playlist_id, 0, b_playlist_id.length);
                try {
                    b_song_name = new String(b_list, "Unicode");
                    String t_song = new String(b_song_id);
                    String t_playlist = new String(b_playlist_id);
                    if (SongNames.get(t_playlist) == null) {
                        SongNames.put(t_playlist, new ArrayList<String>());
                    }
                    if (SongNums.get(t_playlist) == null) {
                        SongNums.put(t_playlist, new ArrayList<String>());
                    }
                    if (!SongNames.get(t_playlist).contains(b_song_name)) {
                        SongNames.get(t_playlist).add(b_song_name);
                    }
                    // Only a song id not seen before triggers follow-up requests and a publish
                    // delayed by 2 s.
                    if (!SongNums.get(t_playlist).contains(t_song)) {
                        SongNums.get(t_playlist).add(t_song);

                        Log.i("===标识符===", " 标识符:1");
                        // Bytes 15 to 17 are ASCII digits (0x30 is '0'). Song 008 requests 009
                        // directly, and the two helpers below handle larger multiples of 8.
                        if (AddBytes[15] == 0x30 && AddBytes[16] == 0x30 && AddBytes[17] == 0x38) {
                            hdlMainAdapter.sendSongCMD(t_playlist, "009");
                        }
                        song_shifenwei(t_playlist, AddBytes);
                        song_baifenwei(t_playlist, AddBytes);
                        saveSongInfoThread(t_playlist, 2000);
                    }
                    // This second request is dropped while any earlier publisher is still pending.
                    // So a new song publishes after 2 s, and a reply that only repeats a song
                    // publishes after 0.5 s.
                    saveSongInfoThread(t_playlist, 500);

                    Log.i("===musicListRespon===", " 歌曲名:" + b_song_name);
                    Log.i("===musicListRespon===", " 歌曲号:" + t_song);
                    Log.i("===musicListRespon===", " 列表号:" + t_playlist);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("===musicListRespon===", "无歌曲");
            }
        }
    }

    /**
     * 解析0x1971歌曲信息
     */
    private void musicListRespon2(CommandData cd) {
        // Builds a per-device tree of type, then list, then song inside hdlMusicBean. New
        // MusicData, MusicType, MusicList and MusicSongInfo objects are made on each call and
        // replaced by a stored one when an id matches. An object whose id is still empty after the
        // search is treated as new and appended.
        synchronized (this) {
            musicData = new MusicData();
            musicType = new MusicType();
            musicList = new MusicList();
            musicSongInfo = new MusicSongInfo();
            String musicid;
            musicid = "" + cd.SourceSubnetID + cd.SourceDeviceID;
            if (hdlMusicBean.getMusicdata() == null) {
                musicData.setMusicid(musicid);
                List<MusicData> data = new ArrayList<>();
                data.add(musicData);
                hdlMusicBean.setMusicdata(data);
            } else if (hdlMusicBean.getMusicdata().size() > 0) {
                for (int i = 0; i < hdlMusicBean.getMusicdata().size(); i++) {
                    if (hdlMusicBean.getMusicdata().get(i).getMusicid().equals(musicid)) {
                        musicData = hdlMusicBean.getMusicdata().get(i);
                    }
                }
                if (musicData.getMusicid().equals("")) {
                    musicData.setMusicid(musicid);
                    hdlMusicBean.getMusicdata().add(musicData);
                }
            }

            byte[] AddBytes = cd.AddBytes;
            int i;
            byte[] header = new byte[4];
            byte[] b_type_id = new byte[3];
            byte[] b_playlist_id = new byte[3];
            byte[] b_song_id = new byte[3];
            System.arraycopy(AddBytes, 5, header, 0, header.length);
            // The type name runs from offset 15 to 4 bytes before the end, and the type id is
            // bytes 9 to 11. A newly seen type asks for its lists with sendSongListCMD(id, "001").
            if (Arrays.equals(Constants.MUSIC_HEAD_TYPE, header)) {// Type
                Log.i("===musicListRespon===", "Type");
                if ((i = AddBytes.length - header.length - 15) > 0) {
                    byte[] b_list = new byte[i];
                    System.arraycopy(AddBytes, 15, b_list, 0, b_list.length);
                    System.arraycopy(AddBytes, 9, b_type_id, 0, b_type_id.length);
                    String t_list_id = new String(b_type_id);
                    String t_list_name = "typename";
                    try {
                        t_list_name = new String(b_list, "Unicode");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (musicData.getMusictypes() == null) {
                        musicType.setTypename(t_list_name);
                        musicType.setTypeid(t_list_id);
                        List<MusicType> data = new ArrayList<>();
                        data.add(musicType);
                        musicData.setMusictypes(data);
                        hdlMainAdapter.sendSongListCMD(t_list_id, "001");
                    } else if (musicData.getMusictypes().size() > 0) {
                        for (int j = 0; j < musicData.getMusictypes().size(); j++) {
                            if (musicData.getMusictypes().get(j).getTypeid().equals(t_list_id)) {
                                musicType = musicData.getMusictypes().get(j);
                            }
                        }
                        if (musicType.getTypename().equals("")) {
                            musicType.setTypename(t_list_name);
                            musicType.setTypeid(t_list_id);
                            musicData.getMusictypes().add(musicType);
                            hdlMainAdapter.sendSongListCMD(t_list_id, "001");
                        }
                    }
                    Log.i("===musicListRespon===", "类型" + ":" + t_list_name);
                    Log.i("===musicListRespon===", "类型号" + ":" + t_list_id);
                }

            } else if (Arrays.equals(Constants.MUSIC_HEAD_LIST, header)) {// List
                Log.i("===musicListRespon===", "List");
                // A new playlist under a known type asks for its first songs with
                // sendSongCMD(listId, "001").
                if ((i = AddBytes.length - header.length - 18) > 0) {
                    byte[] b_list = new byte[i];
                    System.arraycopy(AddBytes, 18, b_list, 0, b_list.length);
                    System.arraycopy(AddBytes, 12, b_playlist_id, 0, b_playlist_id.length);
                    System.arraycopy(AddBytes, 9, b_type_id, 0, b_type_id.length);
                    String t_type_id = new String(b_type_id);
                    String t_list_id = new String(b_playlist_id);
                    String t_list = "listname";
                    try {
                        t_list = new String(b_list, "Unicode");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    //插入到type中
                    if (musicData.getMusictypes() != null) {
                        if (musicData.getMusictypes().size() > 0) {
                            for (int j = 0; j < musicData.getMusictypes().size(); j++) {
                                if (musicData.getMusictypes().get(j).getTypeid().equals(t_type_id)) {
                                    musicType = musicData.getMusictypes().get(j);
                                }
                            }
                            if (musicType.getMisiclist() == null) {
                                musicList.setListid(t_list_id);
                                musicList.setListname(t_list);
                                List<MusicList> data = new ArrayList<MusicList>();
                                data.add(musicList);
                                musicType.setMisiclist(data);
                                hdlMainAdapter.sendSongCMD(t_list_id, "001");
                            } else if (musicType.getMisiclist().size() > 0) {
                                for (int j = 0; j < musicType.getMisiclist().size(); j++) {
                                    if (musicType.getMisiclist().get(j).getListid().equals(t_list_id)) {
                                        musicList = musicType.getMisiclist().get(j);
                                    }
                                }
                                if (musicList.getListid().equals("")) {
                                    musicList.setListid(t_list_id);
                                    musicList.setListname(t_list);
                                    musicType.getMisiclist().add(musicList);
                                    hdlMainAdapter.sendSongCMD(t_list_id, "001");
                                }

                            }
                            Log.i("===musicListRespon===", "列表" + ":" + t_list);
                            Log.i("===musicListRespon===", "列表号" + ":" + t_list_id);
                        }
                    } else {
                        // Lists that arrive before any type is stored are only logged.
                        Log.i("LISTgetMusictypes null", new String(cd.AddBytes));
                    }
                } else {
                    Log.i("===musicListRespon===", "无列表");
                }
            } else if (Arrays.equals(Constants.MUSIC_HEAD_SONG, header)) {// Song
                Log.i("===musicListRespon===", "Song");
                // Songs are stored only when their type and playlist are already in the tree.
                // Otherwise the reply is logged and the method returns.
                if ((i = AddBytes.length - header.length - 21) > 0) {
                    String b_song_name = "";
                    byte[] b_list = new byte[i];
                    System.arraycopy(AddBytes, 21, b_list, 0, b_list.length);
                    System.arraycopy(AddBytes, 15, b_song_id, 0, b_song_id.length);
                    System.arraycopy(AddBytes, 12, b_playlist_id, 0, b_playlist_id.length);
                    System.arraycopy(AddBytes, 9, b_type_id, 0, b_type_id.length);
                    String t_playlist = new String(b_playlist_id);
                    String t_type_id = new String(b_type_id);
                    String t_song = new String(b_song_id);
                    try {
                        b_song_name = new String(b_list, "Unicode");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (musicData.getMusictypes() != null) {
                        if (musicData.getMusictypes().size() > 0) {
                            for (int j = 0; j < musicData.getMusictypes().size(); j++) {
                                if (musicData.getMusictypes().get(j).getTypeid().equals(t_type_id)) {
                                    musicType = musicData.getMusictypes().get(j);
                                }
                            }
                            if (musicType.getMisiclist() != null) {
                                if (musicType.getMisiclist().size() > 0) {
                                    for (int j = 0; j < musicType.getMisiclist().size(); j++) {
                                        if (musicType.getMisiclist().get(j).getListid().equals(t_playlist)) {
                                            musicList = musicType.getMisiclist().get(j);
                                        }
                                    }
                                    if (musicList.getMusicsonginfo() == null) {
                                        synchronized (this) {
                                            musicSongInfo.setSongid(t_song);
                                            musicSongInfo.setSongname(b_song_name);
                                            List<MusicSongInfo> data = new ArrayList<>();
                                            data.add(musicSongInfo);
                                            musicList.setMusicsonginfo(data);
                                            if (AddBytes[15] == 0x30 && AddBytes[16] == 0x30 && AddBytes[17] == 0x38) {
                                                hdlMainAdapter.sendSongCMD(t_playlist, "009");
                                            }
                                        }
                                    } else if (musicList.getMusicsonginfo().size() > 0) {
                                        for (int j = 0; j < musicList.getMusicsonginfo().size(); j++) {
                                            if (musicList.getMusicsonginfo().get(j).getSongid().equals(t_song)) {
                                                musicSongInfo = musicList.getMusicsonginfo().get(j);
                                            }
                                        }
                                        if (musicSongInfo.getSongid().equals("")) {
                                            musicSongInfo.setSongid(t_song);
                                            musicSongInfo.setSongname(b_song_name);
                                            musicList.getMusicsonginfo().add(musicSongInfo);
                                            if (AddBytes[15] == 0x30 && AddBytes[16] == 0x30 && AddBytes[17] == 0x38) {
                                                hdlMainAdapter.sendSongCMD(t_playlist, "009");
                                            }
                                            song_shifenwei(t_playlist, AddBytes);
                                            song_baifenwei(t_playlist, AddBytes);
                                        }
                                    }
                                }
                            } else {
                                Log.i("SONGgetMisiclist null", new String(cd.AddBytes));
                                return;
                            }
                        }
                    } else {
                        Log.i("SONGgetMusictypes null", new String(cd.AddBytes));
                        return;
                    }
                    Log.i("===musicListRespon===", " 歌曲名:" + b_song_name);
                    Log.i("===musicListRespon===", " 歌曲号:" + t_song);
                    Log.i("===musicListRespon===", " 列表号:" + t_playlist);

                } else {
                    Log.i("===musicListRespon===", "无歌曲");
                }
            }
        }
    }


    private void song_shifenwei(String t_playlist, byte[] AddBytes) {
        byte[] b_song_id = new byte[2];

        // 两位数歌曲号为8的倍数时请求后续歌曲
        if (AddBytes[15] == 0x30 && AddBytes[16] != 0x30) {
            System.arraycopy(AddBytes, 16, b_song_id, 0, b_song_id.length);
            // Handles a two-digit id in bytes 16 and 17. "16" gives 16 % 8 = 0 and requests "017",
            // while "12" gives 4 and requests nothing.
            int num = (Integer.parseInt(new String(b_song_id))) % 8;
            if (num == 0) {
                num = Integer.parseInt(new String(b_song_id)) + 1;
                hdlMainAdapter.sendSongCMD(t_playlist, "0" + num);
            }
        }
    }

    private void song_baifenwei(String t_playlist, byte[] AddBytes) {
        byte[] b_song_id = new byte[3];
        // 三位数歌曲号为8的倍数时请求后续歌曲
        if (AddBytes[15] != 0x30) {
            System.arraycopy(AddBytes, 15, b_song_id, 0, b_song_id.length);
            // The three bytes are read as a number. "104" gives 104 % 8 = 0 and requests "105",
            // while "100" requests nothing.
            int num = (Integer.parseInt(new String(b_song_id))) % 8;
            if (num == 0) {
                num = Integer.parseInt(new String(b_song_id)) + 1;
                hdlMainAdapter.sendSongCMD(t_playlist, num + "");
            }
        }
    }

    /**
     * 保存歌曲信息
     *
     * @param t_playlist
     * @param sleepTime
     */
    private synchronized void saveSongInfoThread(final String t_playlist, final int sleepTime) {
        // The worker sleeps sleepTime, then posts the playlist's songs as sorted id+name strings
        // together with the playlist id. It then waits another 1.5 s before clearing songThread,
        // so no second publish can start inside that window.
        if (songThread == null) {
            songThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.i("===musicListRespon===", "rxPost--MUSICTYPE_SONG");
                    List objects = new ArrayList<>();
                    List tempList = new ArrayList<String>();

                    // Pairs ids and names by index, so "003" and "Intro" become "003Intro" before
                    // the text sort.
                    for (int j = 0; j < SongNames.get(t_playlist).size(); j++) {
                        tempList.add(SongNums.get(t_playlist).get(j) + SongNames.get(t_playlist).get(j));
                    }
                    Collections.sort(tempList);

                    objects.add(tempList);
                    objects.add(t_playlist);
                    rxPost(RxForHDLMainAdapter.MUSICTYPE_SONG, 0, objects);

                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    songThread.interrupt();
                    songThread = null;
                }
            });
            songThread.start();
        } else {
            Log.i("===musicListRespon===", "songThread != null and has start");
        }

    }

    /**
     * rxjava    post 操作
     */
    private synchronized void rxPost(int type, int position, List<Object> datas) {
        // Each call builds a new event tagged RXTYPE_MUSIC with the music sub-type, position and
        // data list, and posts it on the shared RxBus.
        RxForHDLMainAdapter rxForHDLMainAdapter = new RxForHDLMainAdapter();
        rxForHDLMainAdapter.setRxTypes(RxForHDLMainAdapter.RXTYPE_MUSIC);
        rxForHDLMainAdapter.setPosition(position);
        rxForHDLMainAdapter.setMusicTypes(type);
        rxForHDLMainAdapter.setDatas(datas);
        RxBus.getInstance().post(rxForHDLMainAdapter);
    }

    /**
     * 获取当前位置的灯光模块
     *
     * @return
     */
    private HDLModulesBean getOneLight() {
        // Searches the selected zone of the selected area and returns the first module with the
        // light type code. It returns null when notNullModules fails or no light module exists.
        if (notNullModules()) {
            List<HDLModulesBean> listModules = dataBean.get(modelPosition).getZones().get(mainPosition).getModules();
            for (HDLModulesBean beanIn : listModules) {
                if (beanIn.getTypeCode() == TYPE_LIGHT) {
                    return beanIn;
                }
            }
        }
        return null;
    }

    /**
     * 调光开关
     *
     * @param cd
     */
    private void udp_32(CommandData cd) {
        // Single-channel reply: byte 0 is the channel and byte 2 the new level. A light device
        // whose cmd holds the sender's subnet at 0, its device at 1 and this channel at 3 gets the
        // level in slot 4. For example, cmd [1, 5, t, 2, 0, …] with a reply from 1/5 carrying [2,
        // x, 80] becomes level 80.
        if (cd.AddBytes == null || cd.AddBytes.length < 3) {
            return;
        }
        responseModulesBean = getOneLight();
        if (responseModulesBean == null) {
            return;
        }
        List<HDLDevicesBean> list = responseModulesBean.getDevices();//内存数据
        List tempList = new ArrayList<HDLDevicesBean>();
        for (HDLDevicesBean bean : list) {
            List<Integer> deviceList = (List<Integer>) bean.getCmd();
            if (deviceList.get(0) == cd.SourceSubnetID &&
                    deviceList.get(1) == cd.SourceDeviceID && deviceList.get(3) == cd.AddBytes[0]) {
                List cmdList = (List) bean.getCmd();
                cmdList.set(4, (int) cd.AddBytes[2]);
                bean.setCmd(cmdList);
            }
            tempList.add(bean);
        }
        // The same bean objects are written back in order, so the module keeps its devices with
        // updated levels. The visible list is redrawn only while the light tab is active.
        responseModulesBean.setDevices(tempList);
        if (BOTTON_TYPE == TYPE_LIGHT) {
            hdlMainAdapter.setList(responseModulesBean.getDevices(), TYPE_LIGHT);
        }
    }

    /**
     * 多路灯光状态返回
     *
     * @param cd
     */
    private void udp_34(CommandData cd) {
        if (cd.AddBytes == null || cd.AddBytes.length < 1) {
            return;
        }
        responseModulesBean = getOneLight();
        if (responseModulesBean == null) {
            return;
        }
        List<HDLDevicesBean> list = responseModulesBean.getDevices();//内存数据
        List tempList = new ArrayList<HDLDevicesBean>();
        for (HDLDevicesBean bean : list) {
            List<Integer> deviceList = (List<Integer>) bean.getCmd();
            if (deviceList.get(0) == cd.SourceSubnetID &&
                    deviceList.get(1) == cd.SourceDeviceID) {
                // Byte 0 is the channel count N, and bytes 1 to N are the levels. A device on
                // channel c takes byte c, so reply [3, 100, 0, 50] sets channel 2 to 0. The loop
                // also stops at the end of the payload if N is larger.
                for (int i = 0; i < cd.AddBytes[0] && i + 1 < cd.AddBytes.length; i++) {
                    if (deviceList.get(3) == i + 1) {
                        List cmdList = (List) bean.getCmd();
                        cmdList.set(4, (int) cd.AddBytes[i + 1]);
                        bean.setCmd(cmdList);
                    }
                }
            }
            tempList.add(bean);
        }
        responseModulesBean.setDevices(tempList);
        if (BOTTON_TYPE == TYPE_LIGHT) {
            hdlMainAdapter.setList(responseModulesBean.getDevices(), TYPE_LIGHT);
        }
    }

    /**
     * UDP空调 互相返回值
     */
    private void udp_1939(CommandData cd) {
        if (cd.AddBytes == null || cd.AddBytes.length < 1) {
            return;
        }
        List<HDLDevicesBean> listData = getAirData();
        if (listData == null || listData.size() <= 0) {
            return;
        }
        boolean isHasData = false;

        // Works on fresh copies, so the module's own devices keep the list-form cmd that is used
        // for matching.
        List<HDLDevicesBean> listAirData = new ArrayList<HDLDevicesBean>();
        for (HDLDevicesBean bean : listData) {
            HDLDevicesBean beanAir = new HDLDevicesBean();
            beanAir.setCmd(bean.getCmd());
            beanAir.setId(bean.getId());
            beanAir.setModuleId(bean.getModuleId());
            beanAir.setName(bean.getName());
            beanAir.setType(bean.getType());
            listAirData.add(beanAir);
        }

        // A unit matches when subnet, device and payload byte 0 equal its cmd slots 0, 1 and 2.
        // Its cmd becomes the raw reply bytes, which are also cached in airList at the same index.
        for (int i = 0; i < listAirData.size(); i++) {
            List tempList = (List) listAirData.get(i).getCmd();
            if (cd.SourceSubnetID == ((int) tempList.get(0)) &&
                    cd.SourceDeviceID == ((int) tempList.get(1)) && cd.AddBytes[0] == ((int) tempList.get(2))) {
                listAirData.get(i).setCmd(cd.AddBytes);
                // 写入可编辑cmd
                if (airList != null || airList.get(i) != null) {
                    airList.get(i).setCmd(cd.AddBytes);
                }
                isHasData = true;
            } else {
                // Units that did not reply take the cached byte array whose first byte equals
                // their slot 2, so states received earlier stay on screen.
                for (HDLDevicesBean beanEdit : airList) {
                    if (beanEdit.getCmd() instanceof byte[]) {
                        if (((byte[]) beanEdit.getCmd())[0] == ((int) tempList.get(2))) {
                            listAirData.get(i).setCmd(beanEdit.getCmd());
                        }
                    }
                }
            }
        }

        // Redraws only while the air tab is active and only when this reply matched a unit.
        if (BOTTON_TYPE == TYPE_AIR && isHasData) {
            hdlMainAdapter.setList(listAirData, TYPE_AIR);
        }
    }

    /**
     * 获取空调数据
     *
     * @return
     */
    private List<HDLDevicesBean> getAirData() {
        // Returns the devices of the first air-type module in the selected zone, or null.
        if (notNullModules()) {
            List<HDLModulesBean> listModules = dataBean.get(modelPosition).getZones().get(mainPosition).getModules();
            if (listModules == null || listModules.size() <= 0) {
                return null;
            }
            for (HDLModulesBean beanAir : listModules) {
                if (beanAir.getTypeCode() == TYPE_AIR) {
                    return beanAir.getDevices();
                }
            }
        }
        return null;
    }

    private boolean notNullModules() {
        // The check passes only when the cache exists, the selected area has zones, and the
        // selected zone has at least one module. getOneLight, getAirData, getAirChang and setType
        // all depend on it.
        if (baseBean == null || dataBean == null || dataBean.size() <= 0 ||
                dataBean.get(modelPosition) == null || dataBean.get(modelPosition).getZones() == null
                || dataBean.get(modelPosition).getZones().size() <= 0 ||
                dataBean.get(modelPosition).getZones().get(mainPosition).getModules() == null
                || dataBean.get(modelPosition).getZones().get(mainPosition).getModules().size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 单击查询
     *
     * @param modulesBean
     */
    private void readLightStatus(final List<HDLDevicesBean> modulesBean) {
        try {
            if (modulesBean == null || modulesBean.size() <= 0) {
                return;
            }
            // Sends one read per subnet and device pair instead of one per channel. Whether equal
            // pairs collapse in the HashSet depends on HDLLightReadBean's equals and hashCode.
            Set<HDLLightReadBean> lightSendList = new HashSet<>();
            for (HDLDevicesBean bean : modulesBean) {
                HDLLightReadBean beanLight = new HDLLightReadBean();
                List<Integer> commend = (List<Integer>) bean.getCmd();
                beanLight.setSubnetID(commend.get(0));
                beanLight.setDeviceID(commend.get(1));
                lightSendList.add(beanLight);
            }
            if (lightSendList.size() > 0) {
                for (HDLLightReadBean bean : lightSendList) {
                    try {
                        // Sends HDL_SWITCH_TYPE entry 8 with an empty payload. A failure for one
                        // pair is logged, and the remaining pairs are still sent.
                        if (isLocalMac) {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[8], bean.getSubnetID(), bean.getDeviceID(),
                                    new byte[0], HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                        } else {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[8], bean.getSubnetID(), bean.getDeviceID(),
                                    new byte[0], dataBean.get(modelPosition).getProjectParam().getServerHost(),
                                    Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onItemClickSwitchLight: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单击查询空调
     *
     * @param modulesBean
     */
    private void readAirStatus(final List<HDLDevicesBean> modulesBean) {
        if (modulesBean == null || modulesBean.size() <= 0) {
            return;
        }
        for (HDLDevicesBean bean : modulesBean) {
            // Only devices of type AIR_TYPE_MK are queried.
            if (bean.getType() != AIR_TYPE_MK) {
                continue;
            }
            boolean judgeList = bean.getCmd() instanceof List;
            boolean judgeArray = bean.getCmd() instanceof byte[];
            // For a list-form cmd, sends entry 9 with slot 2 as the one-byte payload, to subnet
            // slot 0 and device slot 1.
            if (judgeList) {
                List<Integer> commend = (List<Integer>) bean.getCmd();
                try {
                    if (isLocalMac) {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[9], (int) commend.get(0),
                                (int) commend.get(1), new byte[]{(byte) ((int) commend.get(2))},
                                HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                    } else {
                        CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[9], (int) commend.get(0),
                                (int) commend.get(1), new byte[]{(byte) ((int) commend.get(2))},
                                dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "readAirStatus: " + e.getMessage());
                    e.printStackTrace();
                }
            }
            // For a byte-array cmd, which is a cached reply, queries each device in the list whose
            // slot 2 equals the array's first byte.
            if (judgeArray) {
                byte[] array = (byte[]) bean.getCmd();
                if (getAirData() == null || modulesBean.size() <= 0) {
                    return;
                }
                for (HDLDevicesBean beanRe : modulesBean) {
                    List<Integer> listRe = (List<Integer>) beanRe.getCmd();
                    if (((int) listRe.get(2)) == array[0]) {
                        try {
                            if (isLocalMac) {
                                CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[9], (int) listRe.get(0),
                                        (int) listRe.get(1), new byte[]{(byte) ((int) listRe.get(2))},
                                        HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                            } else {
                                CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[9], (int) listRe.get(0),
                                        (int) listRe.get(1), new byte[]{(byte) ((int) listRe.get(2))},
                                        dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "readAirStatus: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    //    ===================================================================
    /**
     * 设置不同标签的选项卡颜色
     */
    private void textColorChanger(int id) {
        // Greys the light, curtain, air, TV and DVD labels, then colours the label whose view id
        // was passed. An id that matches no case leaves all five grey.
        textLight.setTextColor(Color.parseColor("#333333"));
        textCurtain.setTextColor(Color.parseColor("#333333"));
        textAir.setTextColor(Color.parseColor("#333333"));
        textTV.setTextColor(Color.parseColor("#333333"));
        textDVD.setTextColor(Color.parseColor("#333333"));
        switch (id) {
            case R.id.text_light:
                textLight.setTextColor(Color.parseColor("#e40165"));
                break;
            case R.id.text_curtain:
                textCurtain.setTextColor(Color.parseColor("#e40165"));
                break;
            case R.id.text_air:
                textAir.setTextColor(Color.parseColor("#e40165"));
                break;
            case R.id.text_tv:
                textTV.setTextColor(Color.parseColor("#e40165"));
                break;
            case R.id.text_dvd:
                textDVD.setTextColor(Color.parseColor("#e40165"));
                break;
        }
    }

    /**
     * 按类型刷新设备列表
     * @param type
     */
    private synchronized void setType(int type) {
        if (!notNullModules()) {
            return;
        }
        int j = 0;
        List<HDLModulesBean> listModules = dataBean.get(modelPosition).getZones().get(mainPosition).getModules();
        if (listModules == null || listModules.size() <= 0) {
            return;
        }
        // Loads the devices of the matching module. For lights, the module last written by a
        // status reply replaces them, and for air a status query follows. Those two cases stop at
        // the first match; other types keep scanning, so a later module of the same type wins.
        for (HDLModulesBean bean : listModules) {
            if (type == bean.getTypeCode() && bean.getDevices() != null && bean.getDevices().size() > 0) {
                j++;
                hdlMainAdapter.setList(bean.getDevices(), type);
                if (type == TYPE_LIGHT && responseModulesBean != null && responseModulesBean.getDevices() != null) {
                    hdlMainAdapter.setList(responseModulesBean.getDevices(), type);
                    break;
                }
                if (type == TYPE_AIR) {
                    readAirStatus(bean.getDevices());
                    break;
                }
            }
        }
        // If no module of this type has devices, the list is cleared with type 0.
        if (j <= 0) {
            hdlMainAdapter.setList(null, 0);
        }
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every tap clears all highlights first, including a tap on the refresh text. A tab
            // tap then highlights and loads the chosen type.
            defaultViewsState();
            switch (view.getId()) {
                case R.id.rl_light:
                    onclickChanger(TYPE_LIGHT);
                    break;
                case R.id.rl_curtain:
                    onclickChanger(TYPE_CURTAIN);
                    break;
                case R.id.rl_air:
                    onclickChanger(TYPE_AIR);
                    break;
                case R.id.rl_tv:
                    onclickChanger(TYPE_TV);
                    break;
                case R.id.rl_dvd:
                    onclickChanger(TYPE_DVD);
                    break;
                case R.id.rl_music:
                    onclickChanger(TYPE_MUSIC);
                    break;
                case R.id.head_rightext:
                    refresh(false);
                    break;
            }
        }
    };

    private void onclickChanger(int button_type) {
        // BOTTON_TYPE is set before setType, so status replies that arrive afterwards redraw the
        // tab now showing.
        mainViewState2(button_type);
        BOTTON_TYPE = button_type;
        HdlMainAdapter.is_button_type_change = true;
        setType(button_type);
    }

    /**
     * hdlMainAdapter调光item监听
     */
    private OnItemClickLitener itemClickLitener = new OnItemClickLitener() {
        @Override
        public void onItemClickSwitchLight(List<Integer> controlList) {
            if (controlList == null || controlList.size() <= 0) {
                return;
            }
            // controlList holds the subnet at 0, the device at 1, an index into HDL_SWITCH_TYPE at
            // 2, the channel at 3, the current level at 4, and extra bytes at 5 and 6. A level of
            // 0 sends 100 and any other level sends 0, so [1, 5, 2, 3, 40, 0, 0] turns channel 3
            // off.
            int openControl = 0;
            if ((int) controlList.get(4) == 0) {
                openControl = 100;
            } else {
                openControl = 0;
            }
            try {
                if (isLocalMac) {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) controlList.get(2)], (int) controlList.get(0),
                            (int) controlList.get(1), new byte[]{(byte) ((int) controlList.get(3)), (byte) openControl,
                                    (byte) ((int) controlList.get(5)), (byte) ((int) controlList.get(6))}, HostSetting.of("255.255.255.255"),
                            Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                } else {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) controlList.get(2)], (int) controlList.get(0),
                            (int) controlList.get(1), new byte[]{(byte) ((int) controlList.get(3)), (byte) openControl,
                                    (byte) ((int) controlList.get(5)), (byte) ((int) controlList.get(6))},
                            dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                }
            } catch (Exception e) {
                Log.e(TAG, "onItemClickSwitchLight: " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClickProgressLight(List<Integer> controlList, int progress) {
            if (controlList == null || controlList.size() <= 0) {
                return;
            }
            try {
                if (isLocalMac) {
                    // The slider value takes the place of the level byte; the other bytes match
                    // the switch case.
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) controlList.get(2)], (int) controlList.get(0),
                            (int) controlList.get(1), new byte[]{(byte) ((int) controlList.get(3)), (byte) progress,
                                    (byte) ((int) controlList.get(5)), (byte) ((int) controlList.get(6))}, HostSetting.of("255.255.255.255"),
                            Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                } else {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) controlList.get(2)], (int) controlList.get(0), (int) controlList.get(1),
                            new byte[]{(byte) ((int) controlList.get(3)), (byte) progress, (byte) ((int) controlList.get(5)), (byte) ((int) controlList.get(6))},
                            dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                }
            } catch (Exception e) {
                Log.e(TAG, "onItemClickProgressLight: " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClickCurtain(List<Integer> controlList) {
            if (controlList == null || controlList.size() <= 0) {
                return;
            }
            try {
                // Set before sending so the 0xE3E1 reply shows a toast; cleared again if the send
                // throws.
                isCurtain = true;
                if (isLocalMac) {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) controlList.get(2)], (int) controlList.get(0),
                            (int) controlList.get(1), new byte[]{(byte) ((int) controlList.get(3)), (byte) ((int) controlList.get(4))},
                            HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                } else {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) controlList.get(2)], (int) controlList.get(0),
                            (int) controlList.get(1), new byte[]{(byte) ((int) controlList.get(3)), (byte) ((int) controlList.get(4))},
                            dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                }

            } catch (Exception e) {
                isCurtain = false;
                Log.e(TAG, "onItemClickCurtain: " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClickAir(byte[] data) {
            if (data == null || data.length <= 0) {
                return;
            }
            // Sends the raw bytes with entry 10 to each air device whose slot 2 equals data[0].
            // isCurtain is set here too, so 0xE3E1 replies that follow an air command also toast.
            List<HDLDevicesBean> airData = getAirData();
            for (HDLDevicesBean bean : airData) {
                List<Integer> tempList = (List<Integer>) bean.getCmd();
                if (data[0] == ((int) tempList.get(2))) {
                    try {
                        isCurtain = true;
                        if (isLocalMac) {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[10], (int) tempList.get(0), (int) tempList.get(1), data, HostSetting.of("255.255.255.255"),
                                    Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                        } else {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[10], (int) tempList.get(0), (int) tempList.get(1), data,
                                    dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                        }
                    } catch (Exception e) {
                        isCurtain = false;
                        Log.e(TAG, "onItemClickCurtain: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onItemClickAirStatus() {
            List<HDLDevicesBean> airData = getAirData();
            if (airData == null || airData.size() <= 0) {
                return;
            }
            readAirStatus(airData);
        }

        @Override
        public void onItemClickTV(List<Integer> tvList) {
            if (tvList == null || tvList.size() <= 0) {
                return;
            }
            // The payload is two bytes, slots 3 and 4, with slot 2 choosing the command; DVD below
            // uses the same layout.
            try {
                if (isLocalMac) {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) tvList.get(2)], (int) tvList.get(0),
                            (int) tvList.get(1), new byte[]{(byte) ((int) tvList.get(3)), (byte) ((int) tvList.get(4))},
                            HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                } else {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) tvList.get(2)], (int) tvList.get(0),
                            (int) tvList.get(1), new byte[]{(byte) ((int) tvList.get(3)), (byte) ((int) tvList.get(4))},
                            dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                }
            } catch (Exception e) {
                Log.e(TAG, "onItemClickTV: " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClickDVD(List<Integer> dvdList) {
            if (dvdList == null || dvdList.size() <= 0) {
                return;
            }
            try {
                if (isLocalMac) {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) dvdList.get(2)], (int) dvdList.get(0),
                            (int) dvdList.get(1), new byte[]{(byte) ((int) dvdList.get(3)), (byte) ((int) dvdList.get(4))},
                            HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                } else {
                    CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[(int) dvdList.get(2)], (int) dvdList.get(0),
                            (int) dvdList.get(1), new byte[]{(byte) ((int) dvdList.get(3)), (byte) ((int) dvdList.get(4))},
                            dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                }
            } catch (Exception e) {
                Log.e(TAG, "onItemClickDVD: " + e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClickMusic(int controlCode, List<Integer> datas, String controlDatas) {
            if (controlDatas == null && controlDatas.length() > 0) {
                return;
            }
            // controlCode is the command itself. CommandData.getMusicBytes turns the control text
            // into the payload, and datas supplies the subnet and device.
            try {
                if (isLocalMac) {
                    CommandData.AddSendData(controlCode, datas.get(0),
                            datas.get(1), CommandData.getMusicBytes(controlDatas),
                            HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                } else {
                    CommandData.AddSendData(controlCode, datas.get(0), datas.get(1), CommandData.getMusicBytes(controlDatas),
                            dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                }
            } catch (Exception e) {
                Log.e(TAG, "onItemClickMusic: " + e.getMessage());
                e.printStackTrace();
            }
        }

    };
    private OnClickItemListenerModel listenerModel = new OnClickItemListenerModel() {
        @Override
        public void onClickItem(List<List<Integer>> sendList) {
            if (sendList == null || sendList.size() <= 0) {
                return;
            }

            // Each item holds the subnet at 0, the device at 1 and the kind at 2, followed by data
            // slots. Kind 4 sends four bytes (slots 3 to 6) with entry 4, and kinds 0 and 3 send
            // two bytes with entries 0 and 3. Kind 7 sends a mapped music command with entry 7,
            // and other kinds are skipped.
            for (List<Integer> item : sendList) {
                if (item.get(2) == 4) {
                    try {
                        if (isLocalMac) {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[4], item.get(0), item.get(1),
                                    new byte[]{(byte) ((int) item.get(3)), (byte) ((int) item.get(4)), (byte) ((int) item.get(5)), (byte) ((int) item.get(6))},
                                    HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                        } else {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[4], item.get(0), item.get(1),
                                    new byte[]{(byte) ((int) item.get(3)), (byte) ((int) item.get(4)), (byte) ((int) item.get(5)), (byte) ((int) item.get(6))},
                                    dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onClickItem: 灯光模式开关异常", e);
                        e.printStackTrace();
                    }

                } else if (item.get(2) == 0) {
                    try {
                        if (isLocalMac) {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[0], item.get(0), item.get(1),
                                    new byte[]{(byte) ((int) item.get(3)), (byte) ((int) item.get(4))},
                                    HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                        } else {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[0], item.get(0), item.get(1),
                                    new byte[]{(byte) ((int) item.get(3)), (byte) ((int) item.get(4))},
                                    dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onClickItem: 灯光模式开关异常", e);
                        e.printStackTrace();
                    }

                } else if (item.get(2) == 3) {
                    try {
                        if (isLocalMac) {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[3], item.get(0), item.get(1),
                                    new byte[]{(byte) ((int) item.get(3)), (byte) ((int) item.get(4))},
                                    HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                        } else {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[3], item.get(0), item.get(1),
                                    new byte[]{(byte) ((int) item.get(3)), (byte) ((int) item.get(4))},
                                    dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onClickItem: 窗帘模式开关异常", e);
                        e.printStackTrace();
                    }
                } else if (item.get(2) == 7) {
                    // 将界面按键号映射为音乐控制命令
                    byte data1 = (byte) ((int) item.get(3));
                    byte data2 = (byte) ((int) item.get(4));
                    // Button 11 becomes 3 with slot 4 toggled (0 becomes 1, anything else 0), and
                    // 12, 13, 14 and 15 become 6, 5, 9 and 10. Buttons 16, 17 and 18 become 4, 7
                    // and 8 with 16 added to slot 4; 19 keeps its code with 16 added, and 20 keeps
                    // its code with slot 4 toggled. Item [1, 2, 7, 16, 3, 5] sends {4, 19, 5, 0}.
                    if (item.get(3) == 11) {
                        data1 = 3;
                        data2 = (byte) (item.get(4) == 0 ? 1 : 0);
                    } else if (item.get(3) == 12) {
                        data1 = 6;
                    } else if (item.get(3) == 13) {
                        data1 = 5;
                    } else if (item.get(3) == 14) {
                        data1 = 9;
                    } else if (item.get(3) == 15) {
                        data1 = 10;
                    } else if (item.get(3) == 16) {
                        data1 = 4;
                        data2 = (byte) (16 + item.get(4));
                    } else if (item.get(3) == 17) {
                        data1 = 7;
                        data2 = (byte) (16 + item.get(4));
                    } else if (item.get(3) == 18) {
                        data1 = 8;
                        data2 = (byte) (16 + item.get(4));
                    } else if (item.get(3) == 19) {
                        data2 = (byte) (16 + item.get(4));
                    } else if (item.get(3) == 20) {
                        data2 = (byte) (item.get(4) == 0 ? 1 : 0);
                    }
                    try {
                        if (isLocalMac) {
                            // Slot 5 goes out as the third byte, and the fourth byte is always 0.
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[7], item.get(0), item.get(1),
                                    new byte[]{data1, data2, (byte) ((int) item.get(5)), (byte) 0},
                                    HostSetting.of("255.255.255.255"), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getDevPort()));
                        } else {
                            CommandData.AddSendData(Constants.HDL_SWITCH_TYPE[7], item.get(0), item.get(1),
                                    new byte[]{data1, data2, (byte) ((int) item.get(5)), (byte) 0},
                                    dataBean.get(modelPosition).getProjectParam().getServerHost(), Integer.parseInt(dataBean.get(modelPosition).getProjectParam().getServerPort()));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "onClickItem: 空调模式开关异常", e);
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private void getIxdavoGWInfo(String gwUser, String gwPass) {
        // Passes the gateway user and password to httpChangeGW; the callback is empty, so the
        // result is discarded.
        UbiHttpPosts.getInstance().httpChangeGW(gwUser, gwPass, new OnResultListener() {
            @Override
            public void onCall(int code, Object result) {
            }
        });
    }
}
