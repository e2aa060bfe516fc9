/*
 * Turns a gateway device description, passed as the JSON string extra "devData", into a list of
 * DeviceItemBean entries and shows them. The header icon and name come from the first entry's
 * type. Tapping "保存" checks that every entry has a name and a chosen zone, then fetches the
 * devices the server already holds for the house. The gateway entries and any server entries they
 * do not already cover are merged into mDeviceListBeanForCombine. A Handler message then triggers
 * doSynDev, which serializes the merged list and uploads it. On success it shows a toast, closes
 * the screen and posts a refresh event; on any failure the save button is enabled again.
 */
package com.ixdavo.smart.dnakedevlayouts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForIntelligenceActivity;
import com.ixdavo.ifationcommunity.util.ByteUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.smart.adapter.IxdavoSmartSynDevAdapter;
import com.ixdavo.smart.bean.DeviceItemBean;
import com.ixdavo.smart.bean.DeviceListBean;
import com.ixdavo.smart.bean.SynDevDataForCombine;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 同步设备信息列表
 */
public class SynIxdavoDevLayout extends BaseActivity implements View.OnClickListener {
    private ListView lv_devInfoLv;//设备信息
    private IxdavoSmartSynDevAdapter adapter;//设备信息的适配器

    private TextView tv_devNmae;//设备名称
    private ImageView iv_devImg;//设备图片

    //数据同步的Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 0 is the only message handled. combineSynData sends it once the merge is done,
            // so the upload starts on this Handler's looper, not inside the HTTP callback. The
            // Handler is built while the activity is constructed, so it is the main thread's
            // looper.
            if (msg.what == 0) {
                doSynDev();
            }
            super.handleMessage(msg);
        }
    };

    //设备列表的类
    DeviceListBean mDeviceListBean = new DeviceListBean();
    //用于请求服务器数据之后的合并处理
    DeviceListBean mDeviceListBeanForCombine = new DeviceListBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdavo_syn_dev);
        // This must run before initViews, because setViewData and the adapter both read the list
        // that getIntentData fills.
        getIntentData();
        initHeadBar();
        initViews();
    }

    //获取上一个界面传递回来的数据
    private void getIntentData() {
        Intent intent = getIntent();
        String recevieStr = intent.getStringExtra("devData");
        //将获取到的字符串进行处理,最后得到的是一个设备的列表
        setDeviceListBean(recevieStr);
    }

    private void initHeadBar() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("设备信息");

        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);

        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));


        // The right header text acts as the save button; onClick starts the sync from it.
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRightext.setOnClickListener(this);

        findViewById(R.id.head_righimg).setVisibility(View.GONE);

        headRightext.setText("保存");
    }

    private void initViews() {
        iv_devImg = (ImageView) findViewById(R.id.dev_type_img);
        tv_devNmae = (TextView) findViewById(R.id.dev_type_name);

        //需要通过获取到的设备列表信息去判断设备类型
        //根据设备类型设置对应的图标和对应的名称
        setViewData();


        lv_devInfoLv = (ListView) findViewById(R.id.dev_info);
        // The adapter gets the list object held by mDeviceListBean itself, so startSynDev
        // validates the same entries the ListView shows.
        adapter = new IxdavoSmartSynDevAdapter(this, mDeviceListBean.getDeviceList());
        lv_devInfoLv.setAdapter(adapter);
    }

    //设置界面上的图标和标题
    private void setViewData() {
        // Only the first entry's type chooses the icon and name. An empty list, or a type other
        // than these four, leaves both views as the layout set them.
        if (mDeviceListBean.getDeviceList() != null && mDeviceListBean.getDeviceList().size() > 0) {
            String devType = mDeviceListBean.getDeviceList().get(0).getDeviceType();
            if (devType.equals("0100")) {
                iv_devImg.setImageResource(R.mipmap.ixdavo_zn_lb_03);
                tv_devNmae.setText("灯面板");
            } else if (devType.equals("0104")) {
                iv_devImg.setImageResource(R.mipmap.ixdavo_zn_lb_03);
                tv_devNmae.setText("灯联控面板");
            } else if (devType.equals("0202")) {
                iv_devImg.setImageResource(R.mipmap.ixdavo_zn_lb_10);
                tv_devNmae.setText("窗帘面板");
            } else if (devType.equals("1100")) {
                iv_devImg.setImageResource(R.mipmap.ixdavo_zn_lb_08);
                tv_devNmae.setText("场景面板");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back: {
                finish();
                break;
            }
            case R.id.head_rightext: {
                //进行同步操作
                headRightext.setEnabled(false);
                startSynDev();

                break;
            }
        }
    }

    /**
     * 通过解析的字符串构建一个设备列表的实体类
     *
     * @param recevieStr
     */
    private void setDeviceListBean(String recevieStr) {
        try {
            // The expected shape is an object with an int "devNo" and an array "chList" of
            // objects, each holding int "devType" and "devCh". Any exception is caught and
            // printed, and the entries already added stay. For example, a bad third channel leaves
            // two entries.
            JSONObject devDataObject = new JSONObject(recevieStr);
            JSONArray jsonArray = devDataObject.getJSONArray("chList");
            if (jsonArray.length() <= 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = new JSONObject(jsonArray.get(i).toString());
                //给设备信息进行赋值
                List<DeviceItemBean> deviceList = mDeviceListBean.getDeviceList();
                // Each channel becomes an entry with an empty name, floor and zone "-1", and
                // isDecimal false. Every entry gets the outer object's devNo, and only the channel
                // differs. A zone of "-1" is what startSynDev treats as not yet chosen.
                DeviceItemBean deviceItemBean = getDeviceItemBean(false, "", "-1", "-1", dataObject.getInt("devType"), devDataObject.getInt("devNo"), dataObject.getInt("devCh"), i + 1);
                deviceList.add(deviceItemBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过这里最后设置成一个设备信息的一个实体类
     *
     * @param isDecimal    是否是十进制
     * @param deviceName   设备名称
     * @param floorId      楼层ID
     * @param zoneId       区域id
     * @param deviceType   设备类型
     * @param deviceNum    设备号
     * @param deviceChannel 通道号
     * @param index        序号(未使用)
     */
    private DeviceItemBean getDeviceItemBean(boolean isDecimal, String deviceName, String floorId, String zoneId, int deviceType, int deviceNum, int deviceChannel, int index) {
        DeviceItemBean deviceItemBean = new DeviceItemBean();
        deviceItemBean.setFloorId(floorId);
        deviceItemBean.setZoneId(zoneId);
        deviceItemBean.setDeviceName(deviceName);//设备名称
        //此处如果是非十进制类型,则需要进行转换
        if (!isDecimal) {
            // Gateway types arrive as ints and are converted with intToHexIxdavo; the same string
            // also sets the image type.
            deviceItemBean.setDeviceType(ByteUtil.intToHexIxdavo(deviceType));
            deviceItemBean.setImgType(ByteUtil.intToHexIxdavo(deviceType));
        } else {
            // Decimal types are left-padded with zeros to four characters: 104 becomes "0104", 7
            // becomes "0007", and 1100 stays "1100". Five or more digits are kept as they are.
            String changeDevTypeInt = deviceType + "";
            if (changeDevTypeInt.length() == 1) {
                changeDevTypeInt = "000" + changeDevTypeInt;
            } else if (changeDevTypeInt.length() == 2) {
                changeDevTypeInt = "00" + changeDevTypeInt;
            } else if (changeDevTypeInt.length() == 3) {
                changeDevTypeInt = "0" + changeDevTypeInt;
            }
            deviceItemBean.setDeviceType(changeDevTypeInt);
            deviceItemBean.setImgType(changeDevTypeInt);
        }

        //TODO　描述没有做
        deviceItemBean.setDeviceNum(deviceNum);
        // These are fixed values for fields this screen does not collect; every entry, from the
        // gateway or the server, gets the same ones.
        deviceItemBean.setDescription("des");
        deviceItemBean.setDeviceChannel(deviceChannel);
        deviceItemBean.setIsShow(1);
        deviceItemBean.setIsSecurity(0);
        deviceItemBean.setBindType(0);
        //TODO  控制器暂不做处理
        deviceItemBean.setParentDeviceNum(1);
        deviceItemBean.setParentDeviceChannel(255);
        //TODO  联动量不做处理
        deviceItemBean.setLinkageDeviceNum(0);
        deviceItemBean.setLinkageDeviceChannel(255);
        deviceItemBean.setDeviceCode(0);
        return deviceItemBean;
    }

    //合并从服务器获取到的设备列表的数据
    private void combineSynData() {
        //先获取服务器已有的数据
        UbiHttpPosts.getInstance().httpCombineIxdavoDev(IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getHouseId(), new OnResultListener() {
            @Override
            public void onCall(int code, Object object) {
                // Only code 0 takes the merge path. The merged list is cleared and rebuilt on each
                // call, so a retry after a failure does not add the same entries twice.
                if (code == 0) {
                    //先把dja的数据添加到列表中
                    mDeviceListBeanForCombine.getDeviceList().clear();
                    for (int i = 0; i < mDeviceListBean.getDeviceList().size(); i++) {
                        // Gateway entries go in first, as the same objects, so they come before
                        // any server entries in the upload.
                        mDeviceListBeanForCombine.getDeviceList().add(mDeviceListBean.getDeviceList().get(i));
                    }
                    SynDevDataForCombine synDevDataForCombine = (SynDevDataForCombine) object;
                    //再把服务器存在,而dja没有的数据添加到列表中
                    if (synDevDataForCombine != null) {
                        for (int i = 0; i < synDevDataForCombine.getDeviceList().size(); i++) {
                            boolean isNeedAdd = true;//是否需要再次添加标识
                            for (int j = 0; j < mDeviceListBean.getDeviceList().size(); j++) {
                                // The gateway entry's type string is parsed as a decimal int
                                // ("0104" gives 104), and the server's int type is used as it is.
                                // Both are passed through intToHexIxdavo before being compared.
                                String tempDevtype = ByteUtil.intToHexIxdavo(Integer.parseInt(mDeviceListBean.getDeviceList().get(j).getDeviceType()));
                                String temp = ByteUtil.intToHexIxdavo(synDevDataForCombine.getDeviceList().get(i).getDeviceType());//服务器端的设备
                                if (tempDevtype.equals(temp)) {
                                    // An entry counts as already present only when both type and
                                    // channel match. For example, a server device with the same
                                    // type but channel 3 is added if no gateway entry has channel
                                    // 3.
                                    if (mDeviceListBean.getDeviceList().get(j).getDeviceChannel() == synDevDataForCombine.getDeviceList().get(i).getDeviceChannel()) {
                                        isNeedAdd = false;
                                        break;
                                    }
                                }
                            }
                            //添加到列表中
                            if (isNeedAdd) {
                                // Server entries are built with isDecimal true, keeping the
                                // server's name, and their int floor and zone ids are turned into
                                // strings.
                                DeviceItemBean deviceItemBean = getDeviceItemBean(true, synDevDataForCombine.getDeviceList().get(i).getDeviceName(), synDevDataForCombine.getDeviceList().get(i).getFloorId() + "", synDevDataForCombine.getDeviceList().get(i).getZoneId() + "", synDevDataForCombine.getDeviceList().get(i).getDeviceType(), synDevDataForCombine.getDeviceList().get(i).getDeviceNum(), synDevDataForCombine.getDeviceList().get(i).getDeviceChannel(), i);
                                mDeviceListBeanForCombine.getDeviceList().add(deviceItemBean);//添加数据,继续合并
                            }
                        }
                    }
                    //然后提交同步到网络数据库
                    handler.sendEmptyMessage(0);
                } else {
                    // The UI changes are wrapped in runOnUiThread so they run on the main thread
                    // whichever thread calls onCall.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headRightext.setEnabled(true);
                            Tools.showToast(SynIxdavoDevLayout.this, "请求失败，请重试");
                        }
                    });
                }
            }
        });
    }

    //启动同步的接口
    private void startSynDev() {
        // The check stops at the first entry with an empty name or a zone of "-1". The toast
        // counts from 1, so index 2 shows "第3项". An empty list passes straight to the merge.
        int i = 0;
        for (i = 0; i < mDeviceListBean.getDeviceList().size(); i++) {
            if (TextUtils.isEmpty(mDeviceListBean.getDeviceList().get(i).getDeviceName())) {
                headRightext.setEnabled(true);
                Tools.showToast(SynIxdavoDevLayout.this, "请填写第" + (i + 1) + "项设备名字");
                return;
            }
            if (mDeviceListBean.getDeviceList().get(i).getZoneId().equals("-1")) {
                headRightext.setEnabled(true);
                Tools.showToast(SynIxdavoDevLayout.this, "请选择第" + (i + 1) + "项楼层信息");
                return;
            }
        }
        //合并服务器获取到的相关数据
        combineSynData();
    }

    //提交数据到服务器
    private void doSynDev() {
        try {
            if (mDeviceListBeanForCombine == null) {
                return;
            }
            Tools.showLoadingDialog(SynIxdavoDevLayout.this);
            Gson gson = new Gson();
            //序列化合并后的设备列表数据
            String str = gson.toJson(mDeviceListBeanForCombine);

            Log.e("同步网关设备", str);
            JSONObject jsonObject = new JSONObject(str);
            // The house id is read from IntelligenceDevActivity's static user info, the same
            // source combineSynData uses.
            UbiHttpPosts.getInstance().httpSynIxdavoDev(jsonObject.getJSONArray("deviceList"), IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getHouseId(), 1, new OnResultListener() {
                @Override
                public void onCall(int stateCode, Object bindInfo) {
                    // The loading dialog is hidden before either branch, so it closes on success
                    // and on failure alike.
                    Tools.hideLoadingDialog();
                    if (stateCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Tools.showToast(SynIxdavoDevLayout.this, "保存成功");
                                finish();
                            }
                        });
                        // The refresh event is posted after the finish is queued, so subscribers
                        // to RxForIntelligenceActivity receive IXDAVO_MODE_REFLESH.
                        RxBus.getInstance().post(new RxForIntelligenceActivity(RxForIntelligenceActivity.IXDAVO_MODE_REFLESH));
                    } else {
                        // The failure toast shows bindInfo's toString text as it is.
                        final String msg = bindInfo.toString();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                headRightext.setEnabled(true);
                                Tools.showToast(SynIxdavoDevLayout.this, msg);
                            }
                        });
                    }

                }
            });

        } catch (Exception e) {
            // Errors from JSON parsing or from building the request are printed and also logged
            // under the tag "add_device".
            e.printStackTrace();
            Log.e("add_device", Log.getStackTraceString(e));
        }
    }
}
