/*
 * Shows the user's housing entries from the static NewMainActivity.loginParams list as a
 * single-choice list and returns the chosen entry to the caller. The adapter keeps the selection
 * in lastBean and lastCheckBox, and a tap swaps the check image from the old row to the new one.
 * Pressing the back header sends the selected entry's xqname plus housename as "address" and its
 * xqid as "xqId" with RESULT_OK. With nothing selected, the screen just finishes without setting a
 * result.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.entity.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class ExpressChooseAddressActivity extends BaseActivity {
    private AddressAdapter adapter;
    private List<AddressBean> addressBeans = new ArrayList<>();
    private RecyclerView mRecycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_address);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("选择地址");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists by the time this click can arrive, because onCreate runs
                // initData right after initView. With no row chosen, setResult is skipped, so the
                // caller gets the platform's default cancelled result.
                if (adapter.getLastBean() != null) {
                    Intent intent = new Intent();
                    // The two parts are joined with no separator, so xqname "A" and housename
                    // "B-101" give "AB-101".
                    intent.putExtra("address", adapter.getLastBean().getXqname() + adapter.getLastBean().getHousename());
                    intent.putExtra("xqId", adapter.getLastBean().getXqid());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        mRecycleView = (RecyclerView) findViewById(R.id.ry_express_address);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
    }

    private void initData() {
        addressBeans = (List<AddressBean>) getIntent().getSerializableExtra("address");
        initAdapter();
    }

    private void initAdapter() {
        adapter = new AddressAdapter();
        mRecycleView.setAdapter(adapter);
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly_item;
        private TextView tv_property;
        private TextView tv_address;
        private ImageView iv_check_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            ly_item = (LinearLayout) itemView.findViewById(R.id.ly_item);
            tv_property = (TextView) itemView.findViewById(R.id.tv_property);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            iv_check_img = (ImageView) itemView.findViewById(R.id.iv_check_img);
        }
    }

    /**
     * Rows come from the static NewMainActivity.loginParams list. The adapter keeps the one
     * selected bean and the ImageView that currently shows the checked drawable.
     */
    public class AddressAdapter extends RecyclerView.Adapter {
        /**
         * Because RecyclerView recycles views, this must be reassigned whenever the selected bean
         * is bound again. Otherwise a later tap would uncheck whatever bean that view now shows.
         */
        private ImageView lastCheckBox = null;
        private LoginBean.ParamsBean lastBean = null;

        public LoginBean.ParamsBean getLastBean() {
            return lastBean;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_dynamic_range_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            final LoginBean.ParamsBean bean = NewMainActivity.loginParams.get(position);
            viewHolder.tv_property.setText(bean.getXqname());
            viewHolder.tv_address.setText(bean.getHousename());
            // When the selected bean's row is rebound, lastCheckBox is pointed at its current
            // view, so the next selection clears the right image.
            if (bean == lastBean) {
                lastCheckBox = viewHolder.iv_check_img;
            }
            // The image is drawn from bean identity, not from leftover view state, so a recycled
            // holder never shows a stale check. jy_dongtai_fw_1 marks the selected row and fw_2
            // every other row.
            viewHolder.iv_check_img.setImageDrawable(getResources().getDrawable(bean == lastBean ? R.mipmap.jy_dongtai_fw_1 : R.mipmap.jy_dongtai_fw_2));
            viewHolder.ly_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First selection: there is no previous image to clear, so only the tapped row
                    // is checked.
                    if (lastCheckBox == null) {
                        viewHolder.iv_check_img.setImageDrawable(getResources().getDrawable(R.mipmap.jy_dongtai_fw_1));
                        lastCheckBox = viewHolder.iv_check_img;
                    } else {
                        // Tapping the row that is already selected returns early, leaving lastBean
                        // and the images unchanged.
                        if (lastBean == bean) {
                            return;
                        } else {
                            // Clears the previously checked image before checking the tapped row,
                            // so only one check is visible at a time.
                            lastCheckBox.setImageDrawable(getResources().getDrawable(R.mipmap.jy_dongtai_fw_2));
                            viewHolder.iv_check_img.setImageDrawable(getResources().getDrawable(R.mipmap.jy_dongtai_fw_1));
                            lastCheckBox = viewHolder.iv_check_img;
                        }
                    }
                    // Recording the bean last lets onBindViewHolder and the back handler read the
                    // new selection.
                    lastBean = bean;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while the static list is null, so the adapter can be attached
            // before login data exists.
            if (NewMainActivity.loginParams != null) {
                return NewMainActivity.loginParams.size();
            }
            return 0;
        }
    }
}
