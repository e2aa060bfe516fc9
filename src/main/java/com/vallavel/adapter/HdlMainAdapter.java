/*
 * Shows one RecyclerView row per HDLDevicesBean, using the row layout of a single category (light,
 * curtain, air conditioner, TV, DVD or music) chosen by typeCode for the whole list, and turns
 * taps and seek-bar releases into device commands. Most rows hand prebuilt command data to the
 * OnItemClickLitener callback. Light and curtain rows whose getDeviceType() is 1 instead send
 * CMD_ON, CMD_OFF or CMD_STOP through a DeviceManagerTcp built from the user info that
 * IntelligenceDevActivity holds statically. Binding fills per-category caches (parsed TV, DVD and
 * curtain command beans, power-state lists, power icons and music holders), and the click handlers
 * later index these by the row position stored as each view's tag. The constructor subscribes to
 * RxBus for RxForHDLMainAdapter events, which relay TV keys from a detail screen and push song,
 * volume, list and progress updates to the music row. unSubRx ends that subscription and the
 * progress thread.
 */
package com.vallavel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForHDLMainAdapter;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.ixdavo.smart.config.Cmd;
import com.ixdavo.smart.protocol.DeviceManagerTcp;
import com.ixdavo.smart.protocol.OnTcpResultListener;
import com.vallavel.entity.HDLAirHWBean;
import com.vallavel.entity.HDLCurtainBean;
import com.vallavel.entity.HDLDVDBean;
import com.vallavel.entity.HDLDevicesBean;
import com.vallavel.entity.HDLTVBean;
import com.vallavel.entity.HWAirCmd;
import com.vallavel.listener.OnItemClickLitener;
import com.vallavel.ui.HDLActivity;
import com.vallavel.ui.TVDetailActivity;
import com.vallavel.utils.HDLJsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implementing RxImpl gives the owner initRx, which the constructor already calls, and unSubRx,
 * which must be called when the adapter is discarded so the RxBus subscription and the progress
 * thread stop.
 */
public class HdlMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RxImpl {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder. No category
     * uses the value 4, and an unknown typeCode yields 0, which has no layout branch, so
     * onCreateViewHolder returns null for it.
     */
    private static final int LIGHT_VIEW = 2;
    private static final int TV_VIEW = 1;
    private static final int AIR_VIEW = 3;
    private static final int DVD_VIEW = 5;
    private static final int CURTAIN_VIEW = 6;
    private static final int MUSIC_VIEW = 7;
    /**
     * These two values are the entries kept in TVPowStatus and DVDPowStatus. PowOn is 0 and PowOff
     * is 1, and binding appends PowOff. So a freshly bound TV or DVD row counts as off, and its
     * first power tap sends the power-on command.
     */
    public static final int PowOn = 0;//电视开电源
    public static final int PowOff = 1;//电视关电源
    /**
     * Must be an Activity. The popups cast it to Activity, and the default TV key branch and the
     * progress thread call runOnUiThread on it.
     */
    private Context context;
    /**
     * Receives every command that is not sent directly over TCP: TV, DVD, curtain, light, air
     * conditioner and music commands, plus the request for fresh air-conditioner status.
     */
    private OnItemClickLitener listener;
    /**
     * Applies to every row, because getItemViewType ignores the position. Changing it through
     * setList or setItemChanged changes which layout all rows use the next time they are bound.
     */
    private int typeCode = HDLActivity.TYPE_LIGHT;
    /**
     * Static, and read only by the music power button. 0 makes a tap show the open icon and send
     * *S1PLAY, and any other value sends *S1STOP. Nothing in this class assigns it, so it stays 0
     * unless code elsewhere sets it.
     */
    public static int MusicPowStatus;     //音频电源
    private static final String TAG = "HdlMainAdapter";
    /**
     * Holds one parsed command set per TV device, appended in the order the devices are first
     * bound. tvTags keeps the matching moduleId+id keys so each device is parsed only once.
     * Handlers read TVBeans by row position, so the n-th distinct device bound is expected to be
     * the one at position n.
     */
    private List<HDLTVBean> TVBeans = new ArrayList<>();
    private List<String> tvTags = new ArrayList<>();
    /**
     * Holds the curtain command beans and their moduleId+id keys. They are built the same way as
     * the TV cache and read by position in clickListener for curtains that do not use direct TCP.
     */
    private List<HDLCurtainBean> HDLCurtainBeans = new ArrayList<>();
    private List<String> curtainTags = new ArrayList<>();
    /**
     * Holds the DVD command beans and their keys. They are filled in onBindViewHolder and read by
     * position in dvdOnClickListener.
     */
    private List<HDLDVDBean> HDLDVDBeans = new ArrayList<>();
    private List<String> dvdTags = new ArrayList<>();

    /**
     * Created lazily on the first TV or DVD bind, and appended to on every bind. tvPower uses
     * TVPowViews.get(position) to update a list row's icon when the power key comes from the
     * detail screen. The dvd_on_off handler returns early while DVDPowViews is empty.
     */
    private List<ImageView> TVPowViews;
    private List<ImageView> DVDPowViews;
    /**
     * Holds the PowOn/PowOff state per row for TV and DVD power toggles. Entries are read and
     * replaced by position and passed to TVDetailActivity as "TVStatu".
     */
    private List<Integer> TVPowStatus;
    private List<Integer> DVDPowStatus;
    /**
     * The caller's list object itself, because only the reference is assigned. setItemChanged and
     * the light and air handlers change its elements or their command data in place, so the caller
     * sees those changes.
     */
    private List<HDLDevicesBean> devices = null;
    /**
     * Static and shared by every adapter. The first TV, DVD or curtain bind that sees it true
     * clears that category's bean and tag caches and resets it to false. So one set clears only
     * one category's cache.
     */
    public static boolean is_button_type_change = false;     //为true时清空已缓存的设备命令
    /**
     * Passes TCP results to OnTcpResultListener's own handling. No row state or icon is updated
     * from the result.
     */
    private OnTcpResultListener controlListener = new OnTcpResultListener() {
        @Override
        public void onSuccessWithAction(String action, String actionObject) {
            super.onSuccessWithAction(action, actionObject);
        }

        @Override
        public void onError(String callback, int errorCode) {
            super.onError(callback, errorCode);
        }
    };

    /**
     * Subscribes to RxBus at once through initRx, so music and TV events can reach this adapter
     * before any row is bound.
     */
    public HdlMainAdapter(Context context, List<HDLDevicesBean> devices, OnItemClickLitener listener) {
        this.context = context;
        this.devices = devices;
        this.listener = listener;
        initRx();
    }

    /**
     * Replaces the whole list and the category, then rebinds every row. The parsed caches are not
     * cleared here. That only happens through is_button_type_change when the next TV, DVD or
     * curtain row is bound.
     */
    public void setList(List<HDLDevicesBean> devices, int typeCode) {
        this.devices = devices;
        this.typeCode = typeCode;
        notifyDataSetChanged();
    }

    /**
     * Replaces one element and rebinds itemCount rows starting at position. typecode is stored for
     * all rows, but only the notified range is rebound at once.
     */
    public void setItemChanged(int position, int itemCount, int typecode, HDLDevicesBean b) {
        this.typeCode = typecode;
        this.devices.set(position, b);
        notifyItemRangeChanged(position, itemCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view inflated for each branch is wrapped in its own holder type. onBindViewHolder
        // then uses instanceof on that holder to choose how to fill the row.
        if (LIGHT_VIEW == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hdl_light, null);
            LightViewHodler viewHodler = new LightViewHodler(view);
            return viewHodler;
        } else if (CURTAIN_VIEW == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hdl_curtain, null);
            CurtainViewHodler viewHodler = new CurtainViewHodler(view);
            return viewHodler;
        } else if (AIR_VIEW == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hdl_air, null);
            AirViewHodler viewHodler = new AirViewHodler(view);
            return viewHodler;
        } else if (TV_VIEW == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hdl_tv, null);
            TVViewHodler viewHodler = new TVViewHodler(view);
            return viewHodler;
        } else if (DVD_VIEW == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hdl_dvd, null);
            DVDViewHodler viewHodler = new DVDViewHodler(view);
            return viewHodler;
        } else if (MUSIC_VIEW == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hdl_music, null);
            MusicViewHodler viewHodler = new MusicViewHodler(view);
            return viewHodler;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The light branch reads the device's cmd as a list of integers. Element 4 picks the icon
        // and the bar progress, and the last element decides whether the bar is shown at all.
        if (holder instanceof LightViewHodler) {
            LightViewHodler lightViewHodler = (LightViewHodler) holder;
            lightViewHodler.lightName.setText(devices.get(position).getName());
            if (devices != null && devices.size() > 0) {
                // A null or empty cmd leaves the icon and the bar as they were. A non-empty cmd
                // needs at least five elements, because element 4 is read.
                List<Integer> cmd = (List) devices.get(position).getCmd();
                if (cmd != null && cmd.size() > 0) {
                    // Element 4 set to 0 shows the closed icon, and any other value shows the open
                    // one. For example, a cmd of [a, b, c, d, 60, 0] shows the open icon and a
                    // visible bar at 60.
                    if (cmd.get(4) == 0) {
                        lightViewHodler.lightImg.setImageResource(R.drawable.jy_airco_close);
                    } else {
                        lightViewHodler.lightImg.setImageResource(R.drawable.jy_airco_open);
                    }
                    // When the last element is 1 the bar is hidden. Otherwise the bar is shown
                    // with its progress set to element 4, the same value that chose the icon.
                    if (cmd.get(cmd.size() - 1) == 1) {
                        lightViewHodler.lightBar.setVisibility(View.GONE);
                    } else {
                        lightViewHodler.lightBar.setProgress(cmd.get(4));
                        lightViewHodler.lightBar.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The row position is stored as the tag so the shared listeners can find the device.
            // clickListener and seekBarChangeListener cast the tag back to an int.
            lightViewHodler.lightImg.setTag(position);
            lightViewHodler.lightImg.setOnClickListener(clickListener);
            lightViewHodler.lightBar.setTag(position);
            lightViewHodler.lightBar.setOnSeekBarChangeListener(seekBarChangeListener);
        } else if (holder instanceof CurtainViewHodler) {
            // Clears the curtain caches at most once per set of the static flag. This lets beans
            // be rebuilt after the list has switched category.
            if (is_button_type_change) {
                HDLCurtainBeans.clear();
                curtainTags.clear();
                is_button_type_change = false;
            }
            // The key is the module id and the device id joined as text. For example, module 3 and
            // id 7 give "37", and a key already in curtainTags skips the parse.
            String tagCurtain = devices.get(position).getModuleId() + "" + devices.get(position).getId() + "";
            if (!curtainTags.contains(tagCurtain)) {
                curtainTags.add(tagCurtain);
                // A device with a null cmd still records its key but adds no bean, so it adds no
                // entry to HDLCurtainBeans.
                if (devices.get(position).getCmd() != null) {
                    HDLCurtainBeans.add(HDLJsonUtil.getInstance().CurtainJsonChanger(devices.get(position).getCmd().toString()));
                }
            }
            CurtainViewHodler curtainViewHodler = (CurtainViewHodler) holder;
            curtainViewHodler.curtainName.setText(devices.get(position).getName());
            curtainViewHodler.layoutOn.setTag(position);
            curtainViewHodler.layoutOn.setOnClickListener(clickListener);

            curtainViewHodler.layoutOff.setTag(position);
            curtainViewHodler.layoutOff.setOnClickListener(clickListener);

            curtainViewHodler.layoutStop.setTag(position);
            curtainViewHodler.layoutStop.setOnClickListener(clickListener);
        } else if (holder instanceof TVViewHodler) {
            // TV rows start by creating the power icon list if needed and applying the same
            // cache-clearing and key check as curtains. Unlike curtains, the cmd is parsed without
            // a null check.
            if (TVPowViews == null) {
                TVPowViews = new ArrayList<>();
            }
            if (is_button_type_change) {
                TVBeans.clear();
                tvTags.clear();
                is_button_type_change = false;
            }
            String tagCurtain = devices.get(position).getModuleId() + "" + devices.get(position).getId() + "";
            if (!tvTags.contains(tagCurtain)) {
                tvTags.add(tagCurtain);
                // TVJsonChanger parses the text of cmd into an HDLTVBean. The TV helpers later
                // read individual key commands from it, such as getPowOn and getAddVol.
                TVBeans.add(HDLJsonUtil.getInstance().TVJsonChanger(devices.get(position).getCmd().toString()));
            }
            if (TVPowStatus == null) {
                TVPowStatus = new ArrayList<>();
            }
            // An off entry is appended on every bind, not only for new devices. tvPower reads and
            // replaces the entry at the row's position.
            TVPowStatus.add(PowOff);
            TVViewHodler tvViewHodler = (TVViewHodler) holder;
            tvViewHodler.TVName.setText(devices.get(position).getName());
            tvViewHodler.imgOnOff.setTag(position);
            tvViewHodler.imgOnOff.setOnClickListener(tvOnClickListener);
            // Records this row's power icon so tvPower can also change it when the power key is
            // pressed on the detail screen.
            TVPowViews.add(tvViewHodler.imgOnOff);
            // Every TV key shares tvOnClickListener and carries the row position as its tag. The
            // listener routes by view id to the matching helper.
            tvViewHodler.tv_addvol.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_addvol.setTag(position);

            tvViewHodler.tv_decreasevol.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_decreasevol.setTag(position);

            tvViewHodler.TVDetail.setOnClickListener(tvOnClickListener);
            tvViewHodler.TVDetail.setTag(position);

            tvViewHodler.tv_last.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_last.setTag(position);

            tvViewHodler.tv_next.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_next.setTag(position);

            tvViewHodler.tv_up.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_up.setTag(position);
            tvViewHodler.tv_down.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_down.setTag(position);
            tvViewHodler.tv_left.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_left.setTag(position);
            tvViewHodler.tv_right.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_right.setTag(position);
            tvViewHodler.tv_ok.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_ok.setTag(position);

            tvViewHodler.tv_menu.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_menu.setTag(position);
            tvViewHodler.tv_back.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_back.setTag(position);
            tvViewHodler.tv_exit.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_exit.setTag(position);
            tvViewHodler.tv_mute.setOnClickListener(tvOnClickListener);
            tvViewHodler.tv_mute.setTag(position);
        } else if (holder instanceof DVDViewHodler) {
            if (DVDPowViews == null) {
                DVDPowViews = new ArrayList<>();
            }
            // DVD rows repeat the TV pattern: the same cache clearing, parsing each moduleId+id
            // key once with DVDJsonChanger, and an off entry appended to DVDPowStatus on every
            // bind.
            if (is_button_type_change) {
                HDLDVDBeans.clear();
                dvdTags.clear();
                is_button_type_change = false;
            }
            String tagCurtain = devices.get(position).getModuleId() + "" + devices.get(position).getId() + "";
            if (!dvdTags.contains(tagCurtain)) {
                dvdTags.add(tagCurtain);
                HDLDVDBeans.add(HDLJsonUtil.getInstance().DVDJsonChanger(devices.get(position).getCmd().toString()));
            }
            if (DVDPowStatus == null) {
                DVDPowStatus = new ArrayList<>();
            }
            DVDPowStatus.add(PowOff);
            DVDViewHodler dvdViewHodler = (DVDViewHodler) holder;
            dvdViewHodler.DVDName.setText(devices.get(position).getName());

            // The power icon and every other DVD key share dvdOnClickListener. Each one carries
            // the row position as its tag.
            dvdViewHodler.imgOnOff.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.imgOnOff.setTag(position);
            DVDPowViews.add(dvdViewHodler.imgOnOff);
            dvdViewHodler.dvdAddVol.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdAddVol.setTag(position);

            dvdViewHodler.dvdDecreasevol.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdDecreasevol.setTag(position);

            dvdViewHodler.dvdMenu.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdMenu.setTag(position);

            dvdViewHodler.dvdSDX.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdSDX.setTag(position);

            dvdViewHodler.dvdUp.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdUp.setTag(position);
            dvdViewHodler.dvdDown.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdDown.setTag(position);
            dvdViewHodler.dvdOK.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdOK.setTag(position);
            dvdViewHodler.dvdLeft.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdLeft.setTag(position);
            dvdViewHodler.dvdRight.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdRight.setTag(position);

            dvdViewHodler.dvdZimu.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdZimu.setTag(position);
            dvdViewHodler.dvdBack.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdBack.setTag(position);
            dvdViewHodler.dvdLast.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdLast.setTag(position);
            dvdViewHodler.dvdBoFang.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdBoFang.setTag(position);
            dvdViewHodler.dvdNext.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdNext.setTag(position);
            dvdViewHodler.dvdLRVol.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdLRVol.setTag(position);
            dvdViewHodler.dvdMute.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdMute.setTag(position);
            dvdViewHodler.dvdKuaiTui.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdKuaiTui.setTag(position);
            dvdViewHodler.dvdStop.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdStop.setTag(position);
            dvdViewHodler.dvdKuaiJin.setOnClickListener(dvdOnClickListener);
            dvdViewHodler.dvdKuaiJin.setTag(position);
        } else if (holder instanceof MusicViewHodler) {
            // Each bind of a music row appends its holder. RxBus music events and the progress
            // thread look holders up by rxPosition.
            if (rxViewHolders == null) {
                rxViewHolders = new ArrayList<>();
            }
            MusicViewHodler musicViewHodler = (MusicViewHodler) holder;
            rxViewHolders.add(musicViewHodler);
            musicViewHodler.MusicName.setText(devices.get(position).getName());
            List<Integer> mcmd = (List<Integer>) devices.get(position).getCmd();
            // Binding also sends a status query for the row. The query text is "*Z", then element
            // 2 of the device's cmd without padding, then "STATUS?". For example, element 2 equal
            // to 1 gives "*Z1STATUS?".
            listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[15], mcmd, "*Z" + mcmd.get(2) + "STATUS?");
            // A single list object becomes the tag of every music control, so after the final
            // clear and adds each of these views holds [position, cmd element 2]. The handlers
            // read index 0 for the row and index 1 for that cmd element.
            List<Integer> postion = new ArrayList<>();
            musicViewHodler.MusicPrev.setOnClickListener(musicOnClickListener);
            postion.clear();
            postion.add(position);
            musicViewHodler.MusicPrev.setTag(postion);
            musicViewHodler.MusicPlay_Pause.setOnClickListener(musicOnClickListener);
            postion.clear();
            postion.add(position);
            musicViewHodler.MusicPlay_Pause.setTag(postion);
            musicViewHodler.MusicNext.setOnClickListener(musicOnClickListener);
            postion.clear();
            postion.add(position);
            musicViewHodler.MusicNext.setTag(postion);
            musicViewHodler.MusicPow.setOnClickListener(musicOnClickListener);
            postion.clear();
            postion.add(position);
            musicViewHodler.MusicPow.setTag(postion);
            musicViewHodler.MusicVolSeekBar.setOnSeekBarChangeListener(musicSeekBarChangeListener);
            postion.clear();
            postion.add(position);
            postion.add(mcmd.get(2));
            musicViewHodler.MusicVolSeekBar.setTag(postion);
            musicViewHodler.MusicList.setOnClickListener(musicOnClickListener);
            postion.clear();
            postion.add(position);
            postion.add(mcmd.get(2));
            musicViewHodler.MusicList.setTag(postion);
        } else if (holder instanceof AirViewHodler) {
            AirViewHodler airViewHodler = (AirViewHodler) holder;
            airViewHodler.airName.setText(devices.get(position).getName());
            // Only air rows of type AIR_TYPE_MK are drawn from their cmd. Other air types show
            // just the name and the tagged buttons.
            if (devices.get(position).getType() == HDLActivity.AIR_TYPE_MK) {
                // The cmd of an MK air device is either a list of integers or a byte array. Each
                // form is handled separately below.
                boolean is_cmd_list = devices.get(position).getCmd() instanceof List;
                boolean is_cmd_bytes = devices.get(position).getCmd() instanceof byte[];
                List<Integer> caps = new ArrayList<>();
                byte[] cmds = null;
                if (is_cmd_list) {
                    caps = (List<Integer>) devices.get(position).getCmd();
                }
                if (is_cmd_bytes) {
                    cmds = (byte[]) devices.get(position).getCmd();
                }
                // An 8-element list hides each mode button whose flag is 0. Elements 3 to 7 map to
                // airZl, airZr, airSf, airCs and airZd, and hidden buttons are not made visible
                // again here.
                if (caps != null && caps.size() == 8) {
                    if (caps.get(3) == 0) {
                        airViewHodler.airZl.setVisibility(View.GONE);
                    }
                    if (caps.get(4) == 0) {
                        airViewHodler.airZr.setVisibility(View.GONE);
                    }
                    if (caps.get(5) == 0) {
                        airViewHodler.airSf.setVisibility(View.GONE);
                    }
                    if (caps.get(6) == 0) {
                        airViewHodler.airCs.setVisibility(View.GONE);
                    }
                    if (caps.get(7) == 0) {
                        airViewHodler.airZd.setVisibility(View.GONE);
                    }
                }
                // A 13-byte array holds the live state. Byte 2 is shown as the room temperature,
                // byte 8 is power, byte 9 is mode, byte 10 is fan speed, and bytes 3 to 6 are
                // per-mode setpoints.
                if (cmds != null && cmds.length == 13) {
                    // Each byte is cast to int and keeps its sign. For example, byte 2 equal to 25
                    // shows "室温：25℃".
                    airViewHodler.indoorTemp.setText("室温：" + (int) cmds[2] + "℃");

                    // With power byte 0, every mode, speed and temperature button is dimmed to 0.4
                    // alpha and disabled. airSwitch stays enabled so the unit can still be turned
                    // on.
                    if (cmds[8] == 0) {
                        airViewHodler.airSwitch.setImageResource(R.drawable.jy_airco_close);

                        airViewHodler.airZr.setAlpha(0.4f);
                        airViewHodler.airZr.setEnabled(false);
                        airViewHodler.airSf.setAlpha(0.4f);
                        airViewHodler.airSf.setEnabled(false);
                        airViewHodler.airZdm.setAlpha(0.4f);
                        airViewHodler.airZdm.setEnabled(false);
                        airViewHodler.airCs.setAlpha(0.4f);
                        airViewHodler.airCs.setEnabled(false);
                        airViewHodler.airZl.setAlpha(0.4f);
                        airViewHodler.airZl.setEnabled(false);
                        airViewHodler.airGf.setAlpha(0.4f);
                        airViewHodler.airGf.setEnabled(false);
                        airViewHodler.airZf.setAlpha(0.4f);
                        airViewHodler.airZf.setEnabled(false);
                        airViewHodler.airDf.setAlpha(0.4f);
                        airViewHodler.airDf.setEnabled(false);
                        airViewHodler.airZd.setAlpha(0.4f);
                        airViewHodler.airZd.setEnabled(false);
                        airViewHodler.airDown.setAlpha(0.4f);
                        airViewHodler.airDown.setEnabled(false);
                        airViewHodler.airUp.setAlpha(0.4f);
                        airViewHodler.airUp.setEnabled(false);
                    } else {
                        airViewHodler.airSwitch.setImageResource(R.drawable.jy_airco_open);

                        airViewHodler.airZr.setAlpha(1f);
                        airViewHodler.airZr.setEnabled(true);
                        airViewHodler.airSf.setAlpha(1f);
                        airViewHodler.airSf.setEnabled(true);
                        airViewHodler.airZdm.setAlpha(1f);
                        airViewHodler.airZdm.setEnabled(true);
                        airViewHodler.airCs.setAlpha(1f);
                        airViewHodler.airCs.setEnabled(true);
                        airViewHodler.airZl.setAlpha(1f);
                        airViewHodler.airZl.setEnabled(true);
                        airViewHodler.airGf.setAlpha(1f);
                        airViewHodler.airGf.setEnabled(true);
                        airViewHodler.airZf.setAlpha(1f);
                        airViewHodler.airZf.setEnabled(true);
                        airViewHodler.airDf.setAlpha(1f);
                        airViewHodler.airDf.setEnabled(true);
                        airViewHodler.airZd.setAlpha(1f);
                        airViewHodler.airZd.setEnabled(true);
                        airViewHodler.airDown.setAlpha(1f);
                        airViewHodler.airDown.setEnabled(true);
                        airViewHodler.airUp.setAlpha(1f);
                        airViewHodler.airUp.setEnabled(true);
                    }

                    // The shown setpoint follows the mode byte: mode 1 uses byte 4, mode 2 uses
                    // byte 2, mode 3 uses byte 5, mode 4 uses byte 6, and any other value uses
                    // byte 3. For example, mode 1 with byte 4 equal to 24 shows "24℃" and
                    // highlights the airZr icon.
                    if (cmds[9] == 1) {//制热模式
                        setAirMode((int) cmds[9], airViewHodler, (int) cmds[4] + "℃");
                    } else if (cmds[9] == 2) {//送风模式
                        setAirMode((int) cmds[9], airViewHodler, (int) cmds[2] + "℃");
                    } else if (cmds[9] == 3) {//自动模式
                        setAirMode((int) cmds[9], airViewHodler, (int) cmds[5] + "℃");
                    } else if (cmds[9] == 4) {//抽湿模式
                        setAirMode((int) cmds[9], airViewHodler, (int) cmds[6] + "℃");
                    } else {//制冷模式
                        setAirMode((int) cmds[9], airViewHodler, (int) cmds[3] + "℃");
                    }
                    // Byte 10 picks the highlighted fan-speed icon. The air click handler writes
                    // the same values 0 to 3 into this byte.
                    setAirSpeed(airViewHodler, (int) cmds[10]);

                }
            }
            // Tags and listeners are attached for every air type. airOnClickListener decides per
            // device type whether a tap does anything.
            airViewHodler.airSwitch.setTag(position);
            airViewHodler.airSwitch.setOnClickListener(airOnClickListener);

            airViewHodler.airDown.setTag(position);
            airViewHodler.airDown.setOnClickListener(airOnClickListener);

            airViewHodler.airUp.setTag(position);
            airViewHodler.airUp.setOnClickListener(airOnClickListener);

            airViewHodler.airZd.setTag(position);
            airViewHodler.airZd.setOnClickListener(airOnClickListener);

            airViewHodler.airGf.setTag(position);
            airViewHodler.airGf.setOnClickListener(airOnClickListener);

            airViewHodler.airZf.setTag(position);
            airViewHodler.airZf.setOnClickListener(airOnClickListener);

            airViewHodler.airDf.setTag(position);
            airViewHodler.airDf.setOnClickListener(airOnClickListener);

            airViewHodler.airZl.setTag(position);
            airViewHodler.airZl.setOnClickListener(airOnClickListener);

            airViewHodler.airZr.setTag(position);
            airViewHodler.airZr.setOnClickListener(airOnClickListener);

            airViewHodler.airSf.setTag(position);
            airViewHodler.airSf.setOnClickListener(airOnClickListener);

            airViewHodler.airZdm.setTag(position);
            airViewHodler.airZdm.setOnClickListener(airOnClickListener);

            airViewHodler.airCs.setTag(position);
            airViewHodler.airCs.setOnClickListener(airOnClickListener);
        }
    }

    /**
     * First resets all four speed icons to their plain images, then highlights one. This is needed
     * because recycled holders can still show an earlier highlight.
     */
    private void setAirSpeed(AirViewHodler airViewHodler, int speed) {
        airViewHodler.airGf.setImageResource(R.drawable.jy_airco_gaofeng);
        airViewHodler.airZf.setImageResource(R.drawable.jy_airco_zhongfeng);
        airViewHodler.airDf.setImageResource(R.drawable.jy_airco_difeng);
        airViewHodler.airZd.setImageResource(R.drawable.jy_airco_zidong);
        // 1 highlights airGf, 2 airZf and 3 airDf. Any other value, including 0, which air_zd
        // writes, highlights airZd.
        switch (speed) {
            case 1:
                airViewHodler.airGf.setImageResource(R.drawable.jy_airco_gaofeng_light);
                break;
            case 2:
                airViewHodler.airZf.setImageResource(R.drawable.jy_airco_zhongfeng_light);
                break;
            case 3:
                airViewHodler.airDf.setImageResource(R.drawable.jy_airco_difeng_light);
                break;
            default:
                airViewHodler.airZd.setImageResource(R.drawable.jy_airco_zidong_light);
                break;
        }
    }

    /**
     * Like setAirSpeed, this resets all five mode icons and writes the temperature text before
     * highlighting the icon for the mode.
     */
    private void setAirMode(int mode, AirViewHodler airViewHodler, String nowtemp) {
        airViewHodler.airZr.setImageResource(R.drawable.jy_airco_zhire);
        airViewHodler.airSf.setImageResource(R.drawable.jy_airco_songfeng);
        airViewHodler.airZdm.setImageResource(R.drawable.jy_airco_zidong);
        airViewHodler.airCs.setImageResource(R.drawable.jy_airco_choushi);
        airViewHodler.airZl.setImageResource(R.drawable.jy_airco_zhileng);
        // The text is built by the caller from the setpoint byte of the active mode, for example
        // "24℃".
        airViewHodler.nowTemp.setText(nowtemp);
        switch (mode) {
            case 1:
                airViewHodler.airZr.setImageResource(R.drawable.jy_airco_zhire_light);
                break;
            case 2:
                airViewHodler.airSf.setImageResource(R.drawable.jy_airco_songfeng_light);
                break;
            case 3:
                airViewHodler.airZdm.setImageResource(R.drawable.jy_airco_zidong_light);
                break;
            case 4:
                airViewHodler.airCs.setImageResource(R.drawable.jy_airco_choushi_light);
                break;
            default:
                airViewHodler.airZl.setImageResource(R.drawable.jy_airco_zhileng_light);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position is not consulted. Every row gets the view type of the current typeCode, and an
        // unmatched code gives 0.
        switch (typeCode) {
            case HDLActivity.TYPE_TV:
                return TV_VIEW;
            case HDLActivity.TYPE_LIGHT:
                return LIGHT_VIEW;
            case HDLActivity.TYPE_AIR:
                return AIR_VIEW;
            case HDLActivity.TYPE_DVD:
                return DVD_VIEW;
            case HDLActivity.TYPE_CURTAIN:
                return CURTAIN_VIEW;
            case HDLActivity.TYPE_MUSIC:
                return MUSIC_VIEW;
            default:
                return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so binding is never asked to read from a null
        // list.
        if (devices != null && devices.size() > 0) {
            return devices.size();
        }
        return 0;
    }

    /**
     * pause takes priority: when true, CMD_STOP is sent whatever onOff is.
     * IntelligenceDevActivity.mIxdavoUserInfoBean must be set.
     */
    private void startControl(int channel, boolean onOff, boolean pause) {
            // channel is a row position in devices, not a hardware channel. The device type,
            // number and channel sent come from that row's bean and DeviceManagerTcp's device
            // info. A new DeviceManagerTcp is created for each call.
            new DeviceManagerTcp(context, IntelligenceDevActivity.mIxdavoUserInfoBean.getIotDeviceName(), IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(), controlListener).ctrDev(
                    devices.get(channel).getDeviceType(), devices.get(channel).getDeviceInfo().getDeviceNum(), devices.get(channel).getDeviceInfo().getDeviceChannel(), !pause ? (onOff ? Cmd.CMD_ON : Cmd.CMD_OFF) : Cmd.CMD_STOP

            );
    }

    /**
     * Shared by the curtain buttons and the light icon. A device whose getDeviceType() is 1 is
     * driven over TCP directly, and any other device goes through the listener with command data
     * from the caches or the bean.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the int position set in onBindViewHolder. A view without such a tag would
            // fail the unboxing cast.
            int position = (int) v.getTag();
            switch (v.getId()) {
                // For direct devices, on maps to startControl(on, no pause), off to (off, no
                // pause) and stop to (on, pause). Because pause wins, stop always sends CMD_STOP.
                case R.id.layout_on:
                    if(devices.get(position).getDeviceType() ==1){
                        startControl(position, true, false);
                    }else {
                        // Other curtains forward the open command from the bean parsed at bind
                        // time. The bean is looked up by row position.
                        listener.onItemClickCurtain(HDLCurtainBeans.get(position).getOpen());
                    }
                    break;
                case R.id.light_img:
                    // A direct light sends ON when its stored power state is 0 and OFF otherwise.
                    // It then flips the stored state and updates the icon to match the new state.
                    if(devices.get(position).getDeviceType() ==1){
                        new DeviceManagerTcp(context, IntelligenceDevActivity.mIxdavoUserInfoBean.getIotDeviceName(), IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(), controlListener).ctrDev(
                                devices.get(position).getDeviceType(), devices.get(position).getDeviceInfo().getDeviceNum(), devices.get(position).getDeviceInfo().getDeviceChannel(),
                                devices.get(position).getIxdavoPowerState() == 0 ? Cmd.CMD_ON : Cmd.CMD_OFF
                        );
                        // The state is flipped only after the command is sent, so the command
                        // reflects the old state. For example, state 0 sends CMD_ON, becomes 1,
                        // and shows hdl_on.
                        devices.get(position).setIxdavoPowerState(devices.get(position).getIxdavoPowerState() == 0 ? 1 : 0);
                        if (devices.get(position).getIxdavoPowerState() == 1) {
                            ((ImageView) v).setImageResource(R.mipmap.hdl_on);
                        } else {
                            ((ImageView) v).setImageResource(R.mipmap.hdl_off);
                        }

                    }else {
                        // Non-direct lights send the row's whole cmd list. The listener builds the
                        // toggle command from it.
                        listener.onItemClickSwitchLight((List<Integer>) devices.get(position).getCmd());
                    }

                    break;
                case R.id.layout_off:
                    if(devices.get(position).getDeviceType() ==1){
                        startControl(position, false, false);
                    }else {
                        listener.onItemClickCurtain(HDLCurtainBeans.get(position).getCloss());
                    }
                    break;
                case R.id.layout_stop:
                    if(devices.get(position).getDeviceType() ==1){
                        startControl(position, true, true);
                    }else {
                        listener.onItemClickCurtain(HDLCurtainBeans.get(position).getStop());
                    }
                    break;
            }
        }
    };

    /**
     * Handles the TV keys in the list rows. tv_on_off and tv_on_off_detail both go to tvPower, and
     * tv_detail opens the detail screen.
     */
    View.OnClickListener tvOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.tv_addvol:
                    tvAddvol(position);
                    break;
                case R.id.tv_decreasevol:
                    tvDecreasevol(position);
                    break;
                case R.id.tv_last:
                    tvLastCH(position);
                    break;
                case R.id.tv_next:
                    tvNextCH(position);
                    break;
                case R.id.tv_up:
                    tvUp(position);
                    break;
                // tvPower tells the two buttons apart by view id, so both ids can share one case
                // path here.
                case R.id.tv_on_off:
                    tvPower(v, position);
                    break;
                case R.id.tv_on_off_detail:
                    tvPower(v, position);
                    break;
                case R.id.tv_down:
                    tvDown(position);
                    break;
                case R.id.tv_left:
                    tvLeft(position);
                    break;
                case R.id.tv_right:
                    tvRight(position);
                    break;
                case R.id.tv_menu:
                    tvMenu(position);
                    break;
                case R.id.tv_exit:
                    tvExit(position);
                    break;
                case R.id.tv_mute:
                    tvMute(position);
                    break;
                case R.id.tv_ok:
                    tvOK(position);
                    break;
                case R.id.tv_back:
                    tvBack(position);
                    break;
                // The detail screen receives the row's current power entry, the row position and
                // the device bean. The bean must be Serializable, or the cast throws at runtime.
                case R.id.tv_detail:
                    if (devices.get((Integer) v.getTag()) != null) {
                        Intent intent = new Intent(context, TVDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The detail screen's keys come back through RxBus as RxForHDLMainAdapter
                        // events. initRx then handles them with the position stored in rxPosition.
                        intent.putExtra("TVStatu", (Serializable) TVPowStatus.get((int) v.getTag()));
                        intent.putExtra("position", (Integer) v.getTag());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("devicedata", (Serializable) devices.get((Integer) v.getTag()));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * @param view    区别电视是那个编辑页面
     * @param postion
     */
    private void tvPower(View view, int postion) {
        // Without any registered TV power icons the toggle does nothing, because it would
        // otherwise update an icon list with no entries.
        if (TVPowViews == null || TVPowViews.size() == 0) {
            return;
        }
        // The toggle reads the stored state, not the icon. PowOff sends getPowOn and stores PowOn,
        // and PowOn does the reverse.
        if (TVPowStatus.get(postion) == PowOff) {
            // The list row's own button only changes its own image. A button from the detail
            // screen changes both that button and the list row's icon at the same position, so the
            // two screens match.
            if (view.getId() == R.id.tv_on_off) {
                ((ImageView) view).setImageResource(R.drawable.jy_airco_open);
            } else {
                TVPowViews.get(postion).setImageResource(R.drawable.jy_airco_open);             //联动
                ((ImageView) view).setImageResource(R.drawable.jy_alltv_open);
            }
            TVPowStatus.set(postion, PowOn);
            listener.onItemClickTV(TVBeans.get(postion).getPowOn());
        } else {
            if (view.getId() == R.id.tv_on_off) {
                ((ImageView) view).setImageResource(R.drawable.jy_airco_close);
            } else {
                TVPowViews.get(postion).setImageResource(R.drawable.jy_airco_close);
                ((ImageView) view).setImageResource(R.drawable.jy_alltv_close);
            }
            TVPowStatus.set(postion, PowOff);
            listener.onItemClickTV(TVBeans.get(postion).getPowOff());
        }
    }

    /**
     * Each key helper below reads one command from the TV bean at the given position and passes it
     * to onItemClickTV. An unknown position throws IndexOutOfBoundsException.
     */
    private void tvAddvol(int position) {
        listener.onItemClickTV(TVBeans.get(position).getAddVol());
    }

    private void tvDecreasevol(int position) {
        listener.onItemClickTV(TVBeans.get(position).getDesVol());
    }

    private void tvLastCH(int position) {
        listener.onItemClickTV(TVBeans.get(position).getLastCH());
    }

    private void tvNextCH(int position) {
        listener.onItemClickTV(TVBeans.get(position).getNextCH());
    }

    private void tvMenu(int position) {
        listener.onItemClickTV(TVBeans.get(position).getMenu());
    }

    private void tvExit(int position) {
        listener.onItemClickTV(TVBeans.get(position).getReturn());
    }

    private void tvMute(int position) {
        listener.onItemClickTV(TVBeans.get(position).getMute());
    }

    private void tvUp(int position) {
        listener.onItemClickTV(TVBeans.get(position).getUp());
    }

    private void tvDown(int position) {
        listener.onItemClickTV(TVBeans.get(position).getDown());
    }

    private void tvOK(int position) {
        listener.onItemClickTV(TVBeans.get(position).getOK());
    }

    private void tvLeft(int position) {
        listener.onItemClickTV(TVBeans.get(position).getLeft());
    }

    private void tvRight(int position) {
        listener.onItemClickTV(TVBeans.get(position).getRight());
    }

    /**
     * The digit keys and the extra keys further down (switch, recall, aspect, 3D, input, info and
     * source) are reached only from the RxBus handler in initRx.
     */
    private void tvNO0(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo0());
    }

    private void tvNO1(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo1());
    }

    private void tvNO2(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo2());
    }

    private void tvNO3(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo3());
    }

    private void tvNO4(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo4());
    }

    private void tvNO5(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo5());
    }

    private void tvNO6(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo6());
    }

    private void tvNO7(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo7());
    }

    private void tvNO8(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo8());
    }

    private void tvNO9(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getNo9());
    }

    private void tvSwitch(int postion) {     //切换
        listener.onItemClickTV(TVBeans.get(postion).getSwich());
    }

    private void tvBack(int postion) {     //返回
        listener.onItemClickTV(TVBeans.get(postion).getCancel());
    }

    private void tvSearch(int postion) {    //回看
        listener.onItemClickTV(TVBeans.get(postion).getRecall());
    }

    private void tvBili(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getAspect());
    }

    private void tv3D(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getTD());
    }

    private void tvInsert(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getInput());
    }

    private void tvMsg(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getInfo());
    }

    private void tvSource(int postion) {
        listener.onItemClickTV(TVBeans.get(postion).getSource());
    }

    /**
     * Handles the DVD keys. dvd_on_off toggles DVDPowStatus, and every other id maps to exactly
     * one HDLDVDBeans getter for the tagged row.
     */
    View.OnClickListener dvdOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.dvd_on_off:
                    // With no registered DVD power icons the tap returns before reading
                    // DVDPowStatus.
                    if (DVDPowViews == null || DVDPowViews.size() == 0) {
                        return;
                    }
                    // Unlike the TV toggle, this only changes the tapped icon, because no DVD
                    // detail screen is linked here.
                    if (DVDPowStatus.get(position) == PowOff) {
                        ((ImageView) v).setImageResource(R.drawable.jy_airco_open);
                        DVDPowStatus.set(position, PowOn);
                        listener.onItemClickDVD(HDLDVDBeans.get(position).getPowOn());
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.jy_airco_close);
                        DVDPowStatus.set(position, PowOff);
                        listener.onItemClickDVD(HDLDVDBeans.get(position).getPowOff());
                    }
                    break;
                // The remaining cases read the tag again as an Integer. It is the same row
                // position as position above.
                case R.id.dvd_up:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getUp());
                    break;
                case R.id.dvd_down:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getDown());
                    break;
                case R.id.dvd_left:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getLeft());
                    break;
                case R.id.dvd_right:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getRight());
                    break;
                case R.id.dvd_ok:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getOK());
                    break;
                case R.id.dvd_menu:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getMenu());
                    break;
                case R.id.dvd_bofang:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getPlay());
                    break;
                case R.id.dvd_zimu:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getSubtitle());
                    break;
                case R.id.dvd_addvol:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getAddVol());
                    break;
                case R.id.dvd_decreasevol:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getDesVol());
                    break;
                case R.id.dvd_back:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getReturn());
                    break;
                case R.id.dvd_sdx:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getOut());
                    break;
                case R.id.dvd_last:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getLast());
                    break;
                case R.id.dvd_next:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getNext());
                    break;
                case R.id.dvd_mute:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getMute());
                    break;
                case R.id.dvd_lrvol:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getSound());
                    break;
                case R.id.dvd_kuaitui:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getRewind());
                    break;
                case R.id.dvd_kuaijin:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getFast());
                    break;
                case R.id.dvd_stop:
                    listener.onItemClickDVD(HDLDVDBeans.get((Integer) v.getTag()).getStop());
                    break;
            }
        }
    };

    // 空调操作
    View.OnClickListener airOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every air tap first resolves the device's command data. MK devices use the live byte
            // array, HW devices use parsed JSON, and other types get neither, so every case below
            // does nothing for them.
            int position = (int) v.getTag();
            int type = devices.get(position).getType();
            List<HDLAirHWBean> cmds = null;
            byte[] cmd = null;
            // cmd is the device's own array, so every edit below also stays in devices until the
            // next status update replaces it.
            if (type == HDLActivity.AIR_TYPE_MK) {
                if (devices.get(position).getCmd() instanceof byte[]) {
                    cmd = (byte[]) devices.get(position).getCmd();
                } else {
                    // While an MK device still holds its capability list instead of the live
                    // 13-byte state, a tap only asks the listener for status and sends no command.
                    listener.onItemClickAirStatus();
                    return;
                }
            } else if (type == HDLActivity.AIR_TYPE_HW) {
                // HW devices keep a JSON array of named commands. A parse failure is printed and
                // leaves cmds null, so the power toggle then does nothing.
                try {
                    cmds = JSON.parseArray(devices.get(position).getCmd().toString(), HDLAirHWBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            switch (v.getId()) {
                case R.id.air_switch:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        // The power byte flips between 0 and 1. The active mode's setpoint is then
                        // copied into byte 11 before the whole array is sent.
                        cmd[8] = (byte) (cmd[8] == 0 ? 1 : 0);

                        // Mode 0 uses byte 3, mode 1 byte 4, mode 3 byte 5 and mode 4 byte 6, and
                        // anything else, such as mode 2, uses byte 2. For example, mode 1 with
                        // byte 4 equal to 26 sets byte 11 to 26.
                        if (cmd[9] == 0) {//制冷模式
                            cmd[11] = cmd[3];
                        } else if (cmd[9] == 1) {//制热模式
                            cmd[11] = cmd[4];
                        } else if (cmd[9] == 3) {//自动模式
                            cmd[11] = cmd[5];
                        } else if (cmd[9] == 4) {//抽湿模式
                            cmd[11] = cmd[6];
                        } else {//送风模式
                            cmd[11] = cmd[2];
                        }

                        listener.onItemClickAir(cmd);
                    } else if (type == HDLActivity.AIR_TYPE_HW) {
                        if (cmds != null) {
                            // The HW power state lives in the "SP_AirHWPowerStatus" preferences
                            // under the device name, and defaults to false. Devices with the same
                            // name share one flag.
                            if ((boolean) SharedPreferencesUtil.getObject(UbiApplication.getInstance().getApplicationContext(), "SP_AirHWPowerStatus", devices.get(position).getName(), false)) {
                                // When the flag is true the command named 关 is sent and the flag
                                // becomes false. Otherwise the command named 开 is sent and the
                                // flag becomes true. Both go through onItemClickTV.
                                listener.onItemClickTV(getAirHWCmd(cmds, "关"));
                                ((ImageView) v).setImageResource(R.drawable.jy_airco_close);

                                SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(), "SP_AirHWPowerStatus", devices.get(position).getName(), false);
                            } else {
                                listener.onItemClickTV(getAirHWCmd(cmds, "开"));
                                ((ImageView) v).setImageResource(R.mipmap.hdl_on);
                                SharedPreferencesUtil.saveObject(UbiApplication.getInstance().getApplicationContext(), "SP_AirHWPowerStatus", devices.get(position).getName(), true);
                            }
                        }
                    }
                    break;
                case R.id.air_down:
                    // Lowers the active mode's setpoint by one while it is above 16, copies it
                    // into all four setpoint bytes and byte 11, and sends the array. Mode 2 has no
                    // branch, so it sends nothing. For example, mode 0 with byte 3 equal to 24
                    // writes 23 to bytes 3, 4, 5, 6 and 11.
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        if (cmd[9] == 0) {//制冷模式
                            // At 16 nothing is changed or sent, which keeps setpoints within 16 to
                            // 30 together with the air_up case.
                            if (cmd[3] > 16) {
                                cmd[3]--;
                                cmd[4] = cmd[3];
                                cmd[5] = cmd[3];
                                cmd[6] = cmd[3];
                                cmd[11] = cmd[3];
                                listener.onItemClickAir(cmd);
                            }
                        } else if (cmd[9] == 1) {//制热模式
                            if (cmd[4] > 16) {
                                cmd[4]--;
                                cmd[3] = cmd[4];
                                cmd[5] = cmd[4];
                                cmd[6] = cmd[4];
                                cmd[11] = cmd[4];
                                listener.onItemClickAir(cmd);
                            }
                        } else if (cmd[9] == 3) {//自动模式
                            if (cmd[5] > 16) {
                                cmd[5]--;
                                cmd[3] = cmd[5];
                                cmd[4] = cmd[5];
                                cmd[6] = cmd[5];
                                cmd[11] = cmd[5];
                                listener.onItemClickAir(cmd);
                            }
                        } else if (cmd[9] == 4) {//抽湿模式
                            if (cmd[6] > 16) {
                                cmd[6]--;
                                cmd[3] = cmd[6];
                                cmd[4] = cmd[6];
                                cmd[5] = cmd[6];
                                cmd[11] = cmd[6];
                                listener.onItemClickAir(cmd);
                            }
                        }
                    }
                    break;
                case R.id.air_up:
                    // The mirror of air_down: the active setpoint rises by one while it is below
                    // 30, so 29 becomes 30 and 30 sends nothing. The new value is copied to all
                    // four setpoints and byte 11.
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        if (cmd[9] == 0) {//制冷模式
                            if (cmd[3] < 30) {
                                cmd[3]++;
                                cmd[4] = cmd[3];
                                cmd[5] = cmd[3];
                                cmd[6] = cmd[3];
                                cmd[11] = cmd[3];
                                listener.onItemClickAir(cmd);
                            }
                        } else if (cmd[9] == 1) {//制热模式
                            if (cmd[4] < 30) {
                                cmd[4]++;
                                cmd[3] = cmd[4];
                                cmd[5] = cmd[4];
                                cmd[6] = cmd[4];
                                cmd[11] = cmd[4];
                                listener.onItemClickAir(cmd);
                            }
                        } else if (cmd[9] == 3) {//自动模式
                            if (cmd[5] < 30) {
                                cmd[5]++;
                                cmd[3] = cmd[5];
                                cmd[4] = cmd[5];
                                cmd[6] = cmd[5];
                                cmd[11] = cmd[5];
                                listener.onItemClickAir(cmd);
                            }
                        } else if (cmd[9] == 4) {//抽湿模式
                            if (cmd[6] < 30) {
                                cmd[6]++;
                                cmd[3] = cmd[6];
                                cmd[4] = cmd[6];
                                cmd[5] = cmd[6];
                                cmd[11] = cmd[6];
                                listener.onItemClickAir(cmd);
                            }
                        }
                    }
                    break;
                // The mode buttons set byte 9 and copy that mode's setpoint into byte 11. airCs
                // gives mode 4 with byte 6, airSf mode 2 with byte 2, airZdm mode 3 with byte 5,
                // airZl mode 0 with byte 3, and airZr mode 1 with byte 4.
                case R.id.air_cs:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[9] = 4;
                        cmd[11] = cmd[6];
                        listener.onItemClickAir(cmd);
                    }
                    break;
                // The speed buttons set only byte 10: airDf 3, airGf 1, airZd 0, airZf 2. These
                // are the values setAirSpeed highlights.
                case R.id.air_df:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[10] = 3;
                        listener.onItemClickAir(cmd);
                    }
                    break;
                case R.id.air_gf:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[10] = 1;
                        listener.onItemClickAir(cmd);
                    }
                    break;
                case R.id.air_sf:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[9] = 2;
                        cmd[11] = cmd[2];
                        listener.onItemClickAir(cmd);
                    }
                    break;
                case R.id.air_zd:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[10] = 0;
                        listener.onItemClickAir(cmd);
                    }
                    break;
                case R.id.air_zdm:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[9] = 3;
                        cmd[11] = cmd[5];
                        listener.onItemClickAir(cmd);
                    }
                    break;
                case R.id.air_zf:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[10] = 2;
                        listener.onItemClickAir(cmd);
                    }
                    break;
                case R.id.air_zl:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[9] = 0;
                        cmd[11] = cmd[3];
                        listener.onItemClickAir(cmd);
                    }
                    break;
                case R.id.air_zr:
                    if (type == HDLActivity.AIR_TYPE_MK) {
                        cmd[9] = 1;
                        cmd[11] = cmd[4];
                        listener.onItemClickAir(cmd);
                    }
                    break;
            }
        }
    };
    /**
     * These fill from MUSICTYPE_LIST events. Once both are non-empty, the list button shows the
     * cached popup instead of querying the device again.
     */
    private List<String> listNames = new ArrayList<>();
    private List<String> listNums = new ArrayList<>();            //播放列表编号
    /**
     * These are cleared and refilled on every MUSICTYPE_SONG event. songNums supplies the
     * three-character song number when a song is picked.
     */
    private List<String> songNames = new ArrayList<>();
    private List<String> songNums = new ArrayList<>();     //各个歌名
    /**
     * These values are compared with telegram.getMusicTypes() to decide which part of the music
     * row an RxBus event updates.
     */
    private static final int MUSICTYPE_VOL = 3;
    private static final int MUSICTYPE_SEEKBAR = 2;
    private static final int MUSICTYPE_SONGNAME = 1;
    private static final int MUSICTYPE_LIST = 4;
    private static final int MUSICTYPE_SONG = 5;

    /**
     * Music taps read the row from tag element 0 and send fixed command strings through
     * onItemClickMusic.
     */
    View.OnClickListener musicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception, such as a tag that is not a list or a row without a cmd list, is
            // caught and ignored, so the tap does nothing.
            try {
                List<Integer> postion = (List<Integer>) v.getTag();
                int index = (int) postion.get(0);
                List<Integer> music = (List) devices.get(index).getCmd();
                switch (v.getId()) {
                    case R.id.music_prev:                                                               //上一首
                        listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[15], music, "*S1PREV");
                        break;
                    case R.id.music_play:                                                               //播放
                        listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[15], music, "*S1PLAYPAUSE");
                        break;

                    case R.id.music_next:                                                               //下一首
                        listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[15], music, "*S1NEXT");
                        break;
                    case R.id.music_on_off:                                                             //电源控制
                        // The icon and the command follow the static MusicPowStatus, not the
                        // displayed icon.
                        if (MusicPowStatus == 0) {
                            ((ImageView) v).setImageResource(R.drawable.jy_airco_open);
                            listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[15], music, "*S1PLAY");   //播放
                        } else {
                            ((ImageView) v).setImageResource(R.drawable.jy_airco_close);
                            listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[15], music, "*S1STOP");
                        }
                        break;
                    case R.id.music_list:        //根据list查找，或没有list就要重手机获取song
                        // Without a cached list the query is sent instead. The answer then comes
                        // back as a MUSICTYPE_LIST event, which fills the cache and shows the
                        // popup.
                        if (listNames.size() > 0 && listNums.size() > 0) {
                            showListPop();
                        } else {
                            // Tag element 1 is padded to two digits. For example, 1 becomes "01"
                            // and the query is "*Z011LIST0010010".
                            String num = String.format("%02d", postion.get(1));
                            listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[16], music, "*Z" + num + "1LIST0010010");      //编号为001的list当前有多少歌曲
                        }
                        break;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Does nothing until initListPopup has built the window. It anchors the window to the list
     * button of the music holder at rxPosition.
     */
    private void showListPop() {
        if (listPopupWindow != null) {
            listPopupWindow.showAtLocation(((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Builds the rows for ChooseVillagePopupWindow as maps under the "name" key. Any earlier
     * window is dismissed first, so only one list popup exists at a time.
     */
    private void initListPopup(final List<String> listNames, final List<String> listNums) {
        list = new ArrayList<>();
        if (listNames != null && listNames.size() > 0) {
            for (int i = 0; i < listNames.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", listNames.get(i));
                list.add(map);
            }
        }
        if (listPopupWindow != null) {
            listPopupWindow.dismiss();
            listPopupWindow = null;
        }
        // Choosing a list sends sendSongCMD with that list's number and song "001". The captured
        // listNums parameter is the adapter's own field, so it still holds later additions.
        listPopupWindow = new ChooseVillagePopupWindow((Activity) context, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listPopPosition = position;
                sendSongCMD(listNums.get(listPopPosition), "001");      //默认第一首歌
            }
        }, list, false);
    }

    /**
     * Like showListPop, this anchors at the music list button of the row at rxPosition, and does
     * nothing until initSongPopup has run.
     */
    private void showSongPop() {
        if (songPopupWindow != null) {
            songPopupWindow.showAtLocation(((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Built for each MUSICTYPE_SONG event with that event's list number, so a chosen song is
     * played within the list it came from.
     */
    private void initSongPopup(final List<String> songNames, final List<String> songNums, final String list_num) {
        songs = new ArrayList<>();
        if (songNames != null && songNames.size() > 0) {
            for (int i = 0; i < songNames.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", songNames.get(i));
                songs.add(map);
            }
        }
        if (songPopupWindow != null) {
            songPopupWindow.dismiss();
            songPopupWindow = null;
        }
        // Choosing a song sends sendSongPlayCMD with the stored list number and the song's
        // three-character number.
        songPopupWindow = new ChooseVillagePopupWindow((Activity) context, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                songPopPosition = position;
                sendSongPlayCMD(list_num, songNums.get(songPopPosition));
            }
        }, songs, false);
    }

    /**
     * 获取当前list的所有songs
     *
     * @param list_num
     * @param type_num
     */
    public void sendSongListCMD(String list_num, String type_num) {
        // Uses the row at rxPosition, so it targets whichever music row the last RxBus event
        // named. Exceptions are ignored.
        try {
            List<Integer> music = (List) devices.get(rxPosition).getCmd();
            // Element 2 of cmd is padded to two digits. For example, element 2 equal to 3 with
            // list "002" and type "001" gives "*Z031LIST0020010".
            listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[16], music, "*Z" + String.format("%02d", music.get(2)) + "1LIST" + list_num + type_num + "0");
            Log.i("sendSongListCMD", "type_num:" + type_num + ",list_num:" + list_num);
        } catch (Exception e) {
        }
    }

    /**
     * 打开列表
     *
     * @param list_num
     * @param song_num
     */
    public void sendSongCMD(String list_num, String song_num) {
        // Same row choice and error handling as sendSongListCMD. The command text ends in "0".
        try {
            List<Integer> music = (List) devices.get(rxPosition).getCmd();
            // For example, element 2 equal to 3, list "002" and song "001" give
            // "*Z031SONG0010020010".
            listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[16], music, "*Z" + String.format("%02d", music.get(2)) + "1SONG001" + list_num + song_num + "0");
            Log.i("sendSongCMD", "list_num:" + list_num + ",song_num:" + song_num);
        } catch (Exception e) {
        }
    }

    /**
     * 打开播放
     *
     * @param list_num
     * @param song_num
     */
    public void sendSongPlayCMD(String list_num, String song_num) {
        // Identical to sendSongCMD except for the final character "2". The same inputs give
        // "*Z031SONG0010020012".
        try {
            List<Integer> music = (List) devices.get(rxPosition).getCmd();
            listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[16], music, "*Z" + String.format("%02d", music.get(2)) + "1SONG001" + list_num + song_num + "2");
            Log.i("sendSongPlayCMD", "list_num:" + list_num + ",song_num:" + song_num);
        } catch (Exception e) {
        }
    }

    // 音频设备
    SeekBar.OnSeekBarChangeListener musicSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        boolean isTouch = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouch = true;
            Log.i(TAG, "onStartTrackingTouch: ");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTouch = false;
            // Volume is sent only when the finger lifts, not on every progress change. The tag's
            // element 0 picks the device row.
            int index = (int) ((List<Integer>) seekBar.getTag()).get(0);
            // The device scale runs the other way from the bar. Progress 0 gives 79, progress 79
            // gives 0, and progress 30 gives 49.
            int vol = 79 - seekBar.getProgress();     //设备音量与进度条方向相反
            listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[15], (List<Integer>) devices.get(index).getCmd(), "*Z" + ((List<Integer>) seekBar.getTag()).get(1) + "VOL" + vol);
            Log.i(TAG, "onStopTrackingTouch: ");
        }
    };
    /**
     * The light bar also sends only on release. It passes the row's cmd list and the raw progress
     * to onItemClickProgressLight.
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        boolean isTouch = false;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouch = true;
            Log.i(TAG, "onStartTrackingTouch: ");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTouch = false;
            // Here the tag is the plain int position set in the light branch of onBindViewHolder,
            // not a list as on the music bar.
            int index = (int) seekBar.getTag();
            listener.onItemClickProgressLight((List<Integer>) devices.get(index).getCmd(), seekBar.getProgress());
            Log.i(TAG, "onStopTrackingTouch: ");
        }
    };

    /**
     * 返回指定名称对应的空调命令
     *
     * @param airHWs
     * @param cmd
     * @return
     */
    private List<Integer> getAirHWCmd(List<HDLAirHWBean> airHWs, String cmd) {
        // Returns the first entry whose name equals cmd, or null if no entry matches. Only that
        // entry's first sub-command is used.
        for (int i = 0; i < airHWs.size(); i++) {
            if (airHWs.get(i).getCmdName().equals(cmd)) {
                List<Integer> ev = new ArrayList<>();
                // The five text fields are parsed as integers in a fixed order: subnet, devno,
                // openType, para1, para2. For example, "1", "12", "3", "0", "255" give [1, 12, 3,
                // 0, 255], and non-numeric text throws NumberFormatException.
                ev.add(Integer.parseInt(((HWAirCmd) airHWs.get(i).getSub_cmds().get(0)).getSubnet()));
                ev.add(Integer.parseInt(((HWAirCmd) airHWs.get(i).getSub_cmds().get(0)).getDevno()));
                ev.add(Integer.parseInt(((HWAirCmd) airHWs.get(i).getSub_cmds().get(0)).getOpenType()));
                ev.add(Integer.parseInt(((HWAirCmd) airHWs.get(i).getSub_cmds().get(0)).getPara1()));
                ev.add(Integer.parseInt(((HWAirCmd) airHWs.get(i).getSub_cmds().get(0)).getPara2()));
                return ev;
            }
        }
        return null;
    }

    /**
     * 以下为音频设备，获取播放状态，列表编号
     **/
    private int rxPosition = 0;
    /**
     * Indexes of the last item picked in the list and song popups. They are read right away in the
     * popup callbacks.
     */
    private int listPopPosition = 0;
    private int songPopPosition = 0;
    /**
     * Filled in bind order by music rows. Event handlers, popups and the progress thread index it
     * with rxPosition.
     */
    private List<RecyclerView.ViewHolder> rxViewHolders;
    /**
     * Rows for the list and song popups, rebuilt on each event. Each entry maps "name" to one
     * title.
     */
    private List<Map<String, String>> list;
    private List<Map<String, String>> songs;
    /**
     * Total length and current position in seconds, taken from MUSICTYPE_SEEKBAR events. The
     * progress thread then advances progress once per second.
     */
    private int max;
    private int progress;
    /**
     * At most one progress thread runs at a time. The thread clears this field itself when play
     * turns false.
     */
    private Thread timeBarThread;
    /**
     * Loop condition for the progress thread. Set by play events, and cleared by stop, pause and
     * unSubRx.
     */
    private boolean play;
    private ChooseVillagePopupWindow listPopupWindow;
    private ChooseVillagePopupWindow songPopupWindow;
    /**
     * Payload of the latest music event. Its element types depend on the music type.
     */
    private List<Object> datas;

    @Override
    public void initRx() {
        // Events are observed on the main thread, so the handler may touch views directly. The
        // empty error action hides failures, and in RxJava an error also ends the subscription.
        Subscription initTree = RxBus.getInstance().tObservable(RxForHDLMainAdapter.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForHDLMainAdapter>() {
                    @Override
                    public void call(RxForHDLMainAdapter telegram) {
                        // Every event, TV or music, sets rxPosition before anything else. The
                        // later music sends and popups rely on it.
                        rxPosition = telegram.getPosition();
                        // TV events carry the button view from the detail screen. Its id picks the
                        // helper, using the position from the event.
                        if (telegram.getType() == RxForHDLMainAdapter.RXTYPE_TV) {
                            switch (telegram.getV().getId()) {
                                case R.id.tv_addvol:
                                    tvAddvol(rxPosition);
                                    break;
                                case R.id.tv_decreasevol:
                                    tvDecreasevol(rxPosition);
                                    break;
                                case R.id.tv_last:
                                    tvLastCH(rxPosition);
                                    break;
                                case R.id.tv_next:
                                    tvNextCH(rxPosition);
                                    break;
                                case R.id.tv_up:
                                    tvUp(rxPosition);
                                    break;
                                case R.id.tv_on_off_detail:
                                    tvPower(telegram.getV(), rxPosition);
                                    break;
                                case R.id.tv_down:
                                    tvDown(rxPosition);
                                    break;
                                case R.id.tv_left:
                                    tvLeft(rxPosition);
                                    break;
                                case R.id.tv_right:
                                    tvRight(rxPosition);
                                    break;
                                case R.id.tv_menu:
                                    tvMenu(rxPosition);
                                    break;
                                case R.id.tv_exit:
                                    tvExit(rxPosition);
                                    break;
                                case R.id.tv_mute:
                                    tvMute(rxPosition);
                                    break;
                                case R.id.tv_back:
                                    tvBack(rxPosition);
                                    break;
                                case R.id.tv_bili:
                                    tvBili(rxPosition);
                                    break;
                                case R.id.tv_ok:
                                    tvOK(rxPosition);
                                    break;
                                case R.id.tv_3d:
                                    tv3D(rxPosition);
                                    break;
                                case R.id.tv_shuru:        //输入
                                    tvInsert(rxPosition);
                                    break;
                                case R.id.tv_xinxi:        //消息
                                    tvMsg(rxPosition);
                                    break;
                                case R.id.tv_xinhaoyaun:        //信号源
                                    tvSource(rxPosition);
                                    break;
                                case R.id.tv_btns:        //切换
                                    tvSwitch(rxPosition);
                                    break;
                                case R.id.tv_search:        //回看
                                    tvSearch(rxPosition);
                                    break;
                                case R.id.tv_btn0:        //数字0
                                    tvNO0(rxPosition);
                                    break;
                                case R.id.tv_btn1:        //数字1
                                    tvNO1(rxPosition);
                                    break;
                                case R.id.tv_btn2:        //数字2
                                    tvNO2(rxPosition);
                                    break;
                                case R.id.tv_btn3:        //数字3
                                    tvNO3(rxPosition);
                                    break;
                                case R.id.tv_btn4:        //数字4
                                    tvNO4(rxPosition);
                                    break;
                                case R.id.tv_btn5:        //数字5
                                    tvNO5(rxPosition);
                                    break;
                                case R.id.tv_btn6:        //数字6
                                    tvNO6(rxPosition);
                                    break;
                                case R.id.tv_btn7:        //数字7
                                    tvNO7(rxPosition);
                                    break;
                                case R.id.tv_btn8:        //数字8
                                    tvNO8(rxPosition);
                                    break;
                                case R.id.tv_btn9:        //数字9
                                    tvNO9(rxPosition);
                                    break;
                                // Unknown ids only show a toast. runOnUiThread runs at once here
                                // because the subscriber already observes on the main thread.
                                default:
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Tools.showToast(context, "无效按钮");
                                        }
                                    });
                                    break;
                            }

                        } else if (telegram.getType() == RxForHDLMainAdapter.RXTYPE_MUSIC) {
                            // Music events are ignored until a music row has been bound and the
                            // payload is non-empty.
                            datas = telegram.getDatas();
                            // For MUSICTYPE_SONGNAME and MUSICTYPE_VOL, element 0 is the song
                            // title or the volume progress. It is written straight into the holder
                            // at rxPosition.
                            if (rxViewHolders != null && rxViewHolders.size() > 0 && datas != null && datas.size() > 0) {
                                if (telegram.getMusicTypes() == MUSICTYPE_SONGNAME) {
                                    Log.i("RXTYPE_MUSIC", "MUSICTYPE_SONGNAME :" + (String) datas.get(0));
                                    ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicSong.setText((String) datas.get(0));
                                } else if (telegram.getMusicTypes() == MUSICTYPE_VOL) {
                                    Log.i("RXTYPE_MUSIC", "MUSICTYPE_VOL");
                                    ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicVolSeekBar.setProgress((int) datas.get(0));
                                } else if (telegram.getMusicTypes() == MUSICTYPE_LIST) {
                                    Log.i("RXTYPE_MUSIC", "MUSICTYPE_LIST");
                                    // For MUSICTYPE_LIST, element 0 is a list of strings. Each
                                    // string is split into its first three characters, the number,
                                    // and the remainder, the name. For example, "002Jazz" gives
                                    // "002" and "Jazz".
                                    List<String> list = (List<String>) datas.get(0);
                                    for (int i = 0; i < list.size(); i++) {
                                        String num = list.get(i).substring(0, 3);
                                        listNums.add(num);
                                        String name = list.get(i).substring(3);
                                        listNames.add(name);
                                    }
                                    initListPopup(listNames, listNums);
                                    showListPop();
                                } else if (telegram.getMusicTypes() == MUSICTYPE_SONG) {
                                    Log.i("RXTYPE_MUSIC", "MUSICTYPE_SONG");
                                    // For MUSICTYPE_SONG, the cached songs are replaced, not added
                                    // to. Element 1 is the list number that the song popup keeps.
                                    List<String> list = (List<String>) datas.get(0);
                                    songNums.clear();
                                    songNames.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        String num = list.get(i).substring(0, 3);
                                        songNums.add(num);
                                        String name = list.get(i).substring(3);
                                        songNames.add(name);
                                    }
                                    initSongPopup(songNames, songNums, (String) datas.get(1));
                                    showSongPop();
                                } else if (telegram.getMusicTypes() == MUSICTYPE_SEEKBAR) {
                                    Log.i("RXTYPE_MUSIC", "MUSICTYPE_SEEKBAR");
                                    // For MUSICTYPE_SEEKBAR, the elements are total seconds,
                                    // elapsed seconds and a state code 1, 2 or 3. For example, 245
                                    // total seconds shows "04:05".
                                    max = (int) datas.get(0);
                                    ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicTimeSeekBar.setMax(max);
                                    String maxTime = String.format("%02d:%02d", max / 60, max % 60);
                                    ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicTime.setText(maxTime);
                                    progress = (int) datas.get(1);
                                    ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicTimeSeekBar.setProgress(progress);
                                    // State 1 stops playback and resets the bar to 0, state 2
                                    // shows the open icon and starts or keeps the timer, and state
                                    // 3 pauses without moving the bar.
                                    switch (((Integer) datas.get(2))) {
                                        case 1:                     //播放停止
                                            play = false;
                                            ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicPow.setImageResource(R.drawable.jy_airco_close);
                                            progress = 0;
                                            ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicTimeSeekBar.setProgress(progress);
                                            break;
                                        case 2:                     //播放
                                            ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicPow.setImageResource(R.drawable.jy_airco_open);
                                            play = true;
                                            // play must be true before the thread starts, or its
                                            // loop would exit at once.
                                            timeBarThread();
                                            break;
                                        case 3:                     //播放暂停
                                            ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicPow.setImageResource(R.drawable.jy_airco_close);
                                            play = false;
                                            break;
                                    }
                                }
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        // Registering under the event class lets unSubRx remove the subscription through RxBus by
        // the same class.
        RxBus.getInstance().addSubscription(RxForHDLMainAdapter.class, initTree);
    }

    @Override
    public void unSubRx() {
        // Clearing play ends the progress thread at its next loop check, up to one second later.
        play = false;
        RxBus.getInstance().unSubscribe(RxForHDLMainAdapter.class);
        Log.i("unSubscribe", "RxForHDLMainAdapter");
    }

    //线程修改进度条
    private void timeBarThread() {
        // Synchronizing on the adapter keeps repeated play events from creating a second thread
        // while one is running.
        synchronized (this) {
            if (timeBarThread == null) {
                Log.i("==timeBarThread==", "new timeBarThread");
                timeBarThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread ticks once per second while play holds and advances progress
                        // by one each time. UI changes are posted to the Activity's main thread.
                        while (play) {
                            try {
                                Thread.sleep(1000);
                                Log.i("==timeBarThread==", "play");
                                progress += 1;                      //进度加1
                                // Below the total, the bar and elapsed time are updated. For
                                // example, progress 125 shows "02:05". Reaching the total resets
                                // progress to 0 and requests the next track.
                                if (progress < max) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String prog = String.format("%02d:%02d", progress / 60, progress % 60);
                                            ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicTimeSeekBar.setProgress(progress);
                                            ((MusicViewHodler) rxViewHolders.get(rxPosition)).posTime.setText(prog);    //当前播放时间
                                        }
                                    });
                                } else {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress = 0;
                                            ((MusicViewHodler) rxViewHolders.get(rxPosition)).MusicTimeSeekBar.setProgress(progress);
                                        }
                                    });

                                    // This callback runs on the worker thread, not the main
                                    // thread. The row is the one at rxPosition.
                                    listener.onItemClickMusic(Constants.HDL_SWITCH_TYPE[15], (List<Integer>) devices.get(rxPosition).getCmd(), "*S1NEXT");
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Clearing the field lets the next play event create a fresh thread.
                        // Interrupting the current thread here has no effect on the
                        // already-finished loop.
                        timeBarThread.interrupt();
                        timeBarThread = null;
                        Log.i("==timeBarThread==", "timeBarThread = null && interrupt");
                    }
                });
                timeBarThread.start();
            } else {
                Log.i("==timeBarThread==", "timeBarThread != null");
            }
        }
    }

}
