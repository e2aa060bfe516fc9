/*
 * Shared base for expandable lists of smart devices. The constructor and doSomethingAfterSetData
 * read the zones of the first data element and pass them to the subclass's transDataToMap, which
 * fills childDataByGroupPosition. Subclasses decide what a group is and which view type each child
 * has, and SmartDeviceFactory turns that view type into child holders and child view types. initRx
 * subscribes to RxForSmartAdapter events on the RxBus, and unSubRx cancels that subscription by
 * its class key.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_adapter;

import android.content.Context;
import android.view.View;

import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDataBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDevicesBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartZonesBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_device_holders.SmartGroupHolder;
import com.ixdavo.ifationcommunity.app.SmartSystem.smartfactory.SmartDeviceFactory;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultChildHolder;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultExpandableAdapter;
import com.ixdavo.ifationcommunity.app.adapter.expandableadapter.baseitem.DefaultGroupHolder;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForSmartAdapter;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class SmartExpandableAdapterForCommon extends DefaultExpandableAdapter<SmartDataBean> implements RxImpl {
    /**
     * Builds child holders and maps device view types to list child types.
     */
    SmartDeviceFactory smartDeviceFactory;
    /**
     * Only the zones of the first data element are ever used.
     */
    protected List<SmartZonesBean> smartZonesBeans;

    /**
     * Filled by the subclasses' getGroupCount and handed by reference to every SmartGroupHolder.
     */
    protected List<String> groupNames = new ArrayList<>();
    /**
     * Overwritten by the subclasses' getViewType with the list of the group last asked about.
     */
    protected List<SmartDevicesBean> smartDevicesBeans = new ArrayList<>();
    //该集合用于存放子集数据
    protected Map<Integer, List<SmartDevicesBean>> childDataByGroupPosition = new HashMap<>();

    /**
     * There is one group layout, so every group reports type 0.
     */
    private final int groupTypeCount = 1;
    protected final int groupType1 = 0;

    //上一级群组的个数
    @Override
    public abstract int getGroupCount();

    //获取子集对象
    @Override
    public abstract Object getChildByChilds(int groupPosition, int childPosition);

    /**
     * Called from the base constructor before the subclass constructor body and its field
     * initializers run, so any subclass field with an initializer is assigned after this call and
     * overwrites what it set.
     */
    protected abstract void transDataToMap(List<SmartZonesBean> smartZonesBeans);

    public static final int ItemType_Unknow = 0;
    public static final int ItemType_Light = 1;
    public static final int ItemType_Curtain = 2;
    public static final int ItemType_AC = 3;
    /**
     * Matches the four ItemType constants 0 to 3 and is reported by getChildTypeCount.
     */
    private final int ItemCount = 4;


    public SmartExpandableAdapterForCommon(Context context, List<SmartDataBean> datas) {
        super(context, datas);
        smartDeviceFactory = new SmartDeviceFactory(context);

        // datas must hold at least one element, or get(0) throws.
        smartZonesBeans = datas.get(0).getZones();
        transDataToMap(smartZonesBeans);
    }

    @Override
    protected void doSomethingAfterSetData() {
        // Rebuilds from the new first element. Group names and the child map are cleared first.
        groupNames.clear();
        // Without this clear, going from three zones to two would leave key 2 in the by-area map,
        // and the by-device map would keep lists for type codes that no longer occur.
        childDataByGroupPosition.clear();
        smartZonesBeans = datas.get(0).getZones();
        transDataToMap(smartZonesBeans);
    }

    //获取群组类型的个数
    @Override
    public int getGroupTypeCount() {
        return groupTypeCount;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return groupType1;
    }

    @Override
    protected DefaultGroupHolder getGroupConvertView(View convertView, int groupType) {
        DefaultGroupHolder groupHolder = null;
        switch (groupType) {
            case groupType1:
                // The convertView must carry a SmartGroupHolder tag or this cast fails; any group
                // type other than 0 returns null.
                groupHolder = (SmartGroupHolder) convertView.getTag();
                break;
        }
        return groupHolder;
    }

    @Override
    public abstract DefaultGroupHolder getGroupHolder(int position);


    //获取子集的个数
    @Override
    public abstract int getChildCountByChilds(int groupPosition);

    @Override
    public int getChildTypeCount() {
        //返回子集类型的个数
        return ItemCount;
    }

    //用于获取不同item所需item的标识
    @Override
    public int getChildType(int groupPositon, int childPosition) {
        // The subclass view type, which is a device type code, is mapped through the factory to a
        // list child type.
        int viewType = getViewType(groupPositon, childPosition);
        return smartDeviceFactory.getViewType(viewType);
    }

    @Override
    protected abstract int getItemIndex(int groupPosition, int childPosition);

    @Override
    public DefaultChildHolder getChildHolder(int groupPosition, int childPosition) {
        int viewType = SmartExpandableAdapterForCommon.this.getViewType(groupPosition, childPosition);
        // The factory receives the first element's gateway type and the whole child map, not just
        // this group's list.
        return smartDeviceFactory.createDevice(datas.get(0).getProjectParam().getGateway_type(), viewType, childDataByGroupPosition);
    }

    @Override
    protected DefaultChildHolder getChildConvertView(View convertView, int childType) {
        return smartDeviceFactory.createConvertView(childType, convertView);
    }


    //实现RxImpl
    @Override
    public void initRx() {
        // The work runs on the io scheduler and results arrive on the main thread; the
        // subscription is stored under the event class so that unSubRx can cancel it.
        Subscription subscribe = RxBus.getInstance()
                .tObservable(RxForSmartAdapter.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForSmartAdapter>() {
                    @Override
                    public void call(RxForSmartAdapter rxForSmartAdapter) {
                        // An event flagged this way cancels this listener instead of carrying
                        // data.
                        if (rxForSmartAdapter.isUnSubRx()) {
                            unSubRx();
                            return;
                        }
                        // Only KNX-brand events that carry a device reach the loop below; all
                        // other events do nothing.
                        if (rxForSmartAdapter.getBrand() == RxForSmartAdapter.BRAND_KNX) {
                            if (rxForSmartAdapter.getData() != null) {
                                SmartDevicesBean smartDevicesBean = rxForSmartAdapter.getData();
                                for (List<SmartDevicesBean> devices : childDataByGroupPosition.values()) {
                                    for (int j = 0; j < devices.size(); j++) {
                                        devices.get(j).getId();
                                        smartDevicesBean.getId();
                                    }
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors end up in this empty handler and are not passed on.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        RxBus.getInstance().addSubscription(RxForSmartAdapter.class, subscribe);
    }

    @Override
    public void unSubRx() {
        //取消订阅的时候记得传递类字节码类型
        RxBus.getInstance().unSubscribe(RxForSmartAdapter.class);
    }
}
