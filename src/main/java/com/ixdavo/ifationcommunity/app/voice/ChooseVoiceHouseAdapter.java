/*
 * Lists the user's houses from NewMainActivity.loginParams so one can be chosen for voice control.
 * Each row shows the community and house names and a check image. The checked row is the one
 * clicked in this session, or else the row matching the saved SaveHDLUnitBean. A click is accepted
 * only for type 2 rows whose house and community ids appear in the HDL data read from preferences;
 * it then moves the check mark, records the row and notifies the ChooseListener.
 */
package com.ixdavo.ifationcommunity.app.voice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.vallavel.entity.HDLBaseBean;
import com.vallavel.entity.HDLDataBean;
import com.telbetia.common.listener.OnNoDoubleClickListener;
import com.telbetia.common.utils.T;

public class ChooseVoiceHouseAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The check image currently showing as selected, so a click can switch it off without
     * rebinding every row.
     */
    private ImageView lastView;
    private HDLBaseBean baseBean;
    private ChooseListener chooseListener;
    private SaveHDLUnitBean saveHDLUnitBean =null;
    private LoginBean.ParamsBean selectedBean;

    public ChooseVoiceHouseAdapter(Context mContext,ChooseListener chooseListener) {
        // Read once when the adapter is built; later changes to the stored HDL data are not seen
        // by this adapter.
        baseBean = (HDLBaseBean) SharedPreferencesUtil.readBinary(mContext, "hdl_keydata");
        this.chooseListener = chooseListener;
        this.mContext = mContext;
    }
    /**
     * Clears the in-session pick so the saved ids decide the check mark again; it does not refresh
     * the list itself.
     */
    public void setHisData(SaveHDLUnitBean saveHDLUnitBean){
        this.saveHDLUnitBean = saveHDLUnitBean;
        selectedBean = null;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_dynamic_range_item, parent, false);
        return new MyViewHolder(itemView);
    }


    public interface ChooseListener {
        void onItemClick(LoginBean.ParamsBean item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final LoginBean.ParamsBean bean = NewMainActivity.loginParams.get(position);
        if (bean.getXqname() != null) {
            viewHolder.tv_property.setText(bean.getXqname());
        }
        if (bean.getHousename() != null) {
            viewHolder.tv_address.setText(bean.getHousename());
        }

        // selectedBean is compared by reference. Example: with no click yet and saved ids xq 5 and
        // house 12, only the row with xqid 5 and houseid 12 is checked.
        if (selectedBean != null ? selectedBean == bean
                : saveHDLUnitBean != null && bean.getXqid() == saveHDLUnitBean.getSaveXqId() && bean.getHouseid() == saveHDLUnitBean.getSaveHouseId()) {
            viewHolder.iv_check_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jy_dongtai_fw_1));
            lastView = viewHolder.iv_check_img;
        } else {
            viewHolder.iv_check_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jy_dongtai_fw_2));
            // Holders are recycled, so if the remembered view now belongs to an unselected row it
            // is forgotten; otherwise a later click would blank a row that is not the selected
            // one.
            if (lastView == viewHolder.iv_check_img) {
                lastView = null;
            }
        }



        viewHolder.ly_item.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switch (bean.getType()) {
                    case 2://业主
                        boolean isNetWork = false;
                        // Missing HDL data gets the same prompt as a house that is not configured.
                        if(baseBean!=null&&baseBean.getData()!=null) {
                            for (HDLDataBean hdlDataBean : baseBean.getData()) {
                                //必须有房间id和小区id
                                if (bean.getHouseid() == hdlDataBean.getMain().getMainId() && bean.getXqid() == hdlDataBean.getXqid()) {
                                    isNetWork = true;
                                    break;
                                }
                            }
                            if (!isNetWork) {
                                T.showShort(mContext, "请先联系技术人员配置语音功能!");
                                return;
                            }
                            // Only a different row changes images; clicking the checked row again
                            // still calls the listener.
                            if (lastView != viewHolder.iv_check_img) {
                                if (lastView != null) {
                                    lastView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jy_dongtai_fw_2));
                                }
                                viewHolder.iv_check_img.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.jy_dongtai_fw_1));
                            }
                            lastView = viewHolder.iv_check_img;
                            selectedBean = bean;
                            chooseListener.onItemClick(bean);
                        }else{
                            //未配置
                            T.showShort(mContext, "请先联系技术人员配置语音功能!");
                        }
                        break;
                    default://非业主
                        T.showShort(mContext, "您不是该物业业主!");
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        return NewMainActivity.loginParams != null && NewMainActivity.loginParams.size() >= 1 ? NewMainActivity.loginParams.size() : 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly_item;
        private TextView tv_property, tv_address;
        private ImageView iv_check_img;

        public MyViewHolder(View view) {
            super(view);
            ly_item = (LinearLayout) view.findViewById(R.id.ly_item);

            tv_property = (TextView) view.findViewById(R.id.tv_property);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            iv_check_img = (ImageView) view.findViewById(R.id.iv_check_img);
        }
    }
}
