/*
 * Shows a list of car pass entries, each with the client name, car number, property, validity
 * period, remark and a usage state, and lets a row's edit area open a revoke-or-delete popup.
 * setList supplies the beans and getView builds or recycles each row through a ViewHolder kept in
 * the view tag. The constructor's type decides whether the edit icon shows and whether the edit
 * area is enabled, but revoked or expired rows are always enabled. A click opens a
 * RevokePopupWindow that passes the OnItemListener from setListener and the row position on, with
 * REVOKE_CODE or DELETE_CODE chosen by the bean status.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.community.fragment.BaseViewHolder;
import com.ixdavo.ifationcommunity.app.entity.PropertyPassCarBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.view.RevokePopupWindow;

import java.util.List;

public class CarPassAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PropertyPassCarBean> params;
    private OnItemListener itemListener;
    /**
     * When 1, the edit icon is hidden, the divider is made invisible and the edit area is disabled
     * for rows not revoked or expired; any other value shows and enables them.
     */
    private int type;

    private View convertView2=null;
    private View convertView3=null;

    public CarPassAdapter(Context context, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * The click handlers read this field when clicked rather than copying it when bound, so rows
     * already on screen also use the new listener.
     */
    public void setListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
        notifyDataSetChanged();
    }

    /**
     * Only the reference is kept; a null list simply shows no rows because getCount returns 0.
     */
    public void setList(List<PropertyPassCarBean> params) {
        this.params = params;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards against a null list so the ListView never calls getItem before setList has run.
        if (params != null && params.size() > 0) {
            return params.size();
        }
        return 0;
    }

    @Override
    public PropertyPassCarBean getItem(final int position) {
        // Has no bounds check and relies on the ListView asking only for positions below getCount.
        return params.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final PropertyPassCarBean bean = getItem(position);
        // A new row is inflated only when there is nothing to recycle, and its holder goes into
        // the tag so later binds skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_pass_car_qrcode, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both the icon and the divider are set on every bind, because a recycled row may still
        // hold the other type's visibility.
        if (type != 1) {
            viewHolder.item_ivedit.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_ivedit.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.INVISIBLE);
        }
        if (bean.getClientName() != null) {
            viewHolder.item_tvname.setText(bean.getClientName());
        } else {
            viewHolder.item_tvname.setText("");
        }
        if (bean.getCarNumber() != null) {
            viewHolder.item_tvhint.setText(bean.getCarNumber());
        } else {
            viewHolder.item_tvhint.setText("");
        }
        viewHolder.item_tvvillage.setText(bean.getPropertyName());
        // Both times must be present; a pass with a start time but a null end time shows neither
        // line.
        if (bean.getStartTime() != null && bean.getEndTime() != null) {
            viewHolder.start_time.setText("开始时间:" + bean.getStartTime());
            viewHolder.end_time.setText("结束时间:" + bean.getEndTime());
        } else {
            viewHolder.start_time.setText("");
            viewHolder.end_time.setText("");
        }
        // An empty remark is handled like null, so the prefix "备注：" never appears alone.
        if (bean.getRemark() != null && !bean.getRemark().equals("")) {
            viewHolder.item_tvremark.setText("备注：" + bean.getRemark());
        } else {
            viewHolder.item_tvremark.setText("");
        }
        // A use count of 0 gives the "未使用" (unused) label and any other count gives "已使用" (used);
        // both use the same background, and only type decides whether the area is enabled.
        if (bean.getUseCount() == 0) {
            viewHolder.item_tvstate.setText("未使用");
            viewHolder.ll_itemedit.setBackgroundResource(R.drawable.bg_pass_item_edit);
            if (type != 1) {
                viewHolder.ll_itemedit.setEnabled(true);

            } else {
                viewHolder.ll_itemedit.setEnabled(false);
            }

        } else {

            viewHolder.item_tvstate.setText("已使用");
            viewHolder.ll_itemedit.setBackgroundResource(R.drawable.bg_pass_item_edit);
            if (type != 1) {
                viewHolder.ll_itemedit.setEnabled(true);
            } else {
                viewHolder.ll_itemedit.setEnabled(false);
            }
        }
        // The status checks run after the usage check and overwrite it: a pass with use count 3
        // and status 2 ends up showing "已过期" (expired) with the off background and stays enabled
        // for either type, while status 0 keeps the usage label.
        if (bean.getStatus() == 1) {
            viewHolder.item_tvstate.setText("已撤回");
            viewHolder.ll_itemedit.setBackgroundResource(R.drawable.bg_pass_item_editoff);
            viewHolder.ll_itemedit.setEnabled(true);
        }
        if (bean.getStatus() == 2) {
            viewHolder.item_tvstate.setText("已过期");
            viewHolder.ll_itemedit.setBackgroundResource(R.drawable.bg_pass_item_editoff);
            viewHolder.ll_itemedit.setEnabled(true);
        }

        // The handler is replaced on every bind so a recycled row captures the current bean and
        // position, not those of the row it last showed.
        viewHolder.ll_itemedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //撤回或删除
                RevokePopupWindow win = new RevokePopupWindow(context, false);
                // Status 0 or 1 offers revoke and any other status, such as 2, offers delete; a
                // new popup is built on each click and anchored below the tapped area.
                if (bean.getStatus() == 0 || bean.getStatus() == 1) {
                    win.setListener(itemListener, position, RevokePopupWindow.REVOKE_CODE);
                    win.showAsDropDown(v);
                } else {
                    win.setListener(itemListener, position, RevokePopupWindow.DELETE_CODE);
                    win.showAsDropDown(v);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once per inflated row so getView does not search the layout on
     * every bind.
     */
    static class ViewHolder {
        TextView item_ivhead = null;
        TextView item_tvname = null;
        TextView item_tvvillage = null;
        TextView item_tvstate = null;
        TextView start_time = null;
        TextView end_time = null;
        TextView item_tvhint = null;
        TextView item_tvremark = null;
        LinearLayout ll_itemedit = null;
        ImageView item_ivedit = null;
        View line = null;


        public ViewHolder(View convertView) {
            item_ivhead = (TextView) BaseViewHolder.get(convertView, R.id.item_ivhead);
            item_tvname = (TextView) BaseViewHolder.get(convertView, R.id.item_tvname);
            item_tvvillage = (TextView) BaseViewHolder.get(convertView, R.id.item_tvvillage);
            item_tvstate = (TextView) BaseViewHolder.get(convertView, R.id.item_tvstate);
            start_time = (TextView) BaseViewHolder.get(convertView, R.id.car_pass_start_time);
            end_time = (TextView) BaseViewHolder.get(convertView, R.id.car_pass_end_time);
            item_tvhint = (TextView) BaseViewHolder.get(convertView, R.id.item_tvhint);
            item_tvremark = (TextView) BaseViewHolder.get(convertView, R.id.item_tvremark);
            ll_itemedit = (LinearLayout) BaseViewHolder.get(convertView, R.id.ll_itemedit);
            item_ivedit = (ImageView) BaseViewHolder.get(convertView, R.id.item_ivedit);

            // Kept as a plain View because only its visibility is changed.
            line = BaseViewHolder.get(convertView, R.id.item_line);

        }
    }

}
