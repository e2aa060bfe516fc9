/*
 * Shows pass entries in a list. Each row has an image or QR icon, a name, a place, a time, a
 * remark, a status label, and an edit area that opens a RevokePopupWindow. The type given at
 * construction switches between two modes. With type 1 the edit icon is hidden and the edit area
 * is enabled only for statuses 2 and 3; with any other type the icon is shown and the area is
 * enabled for every status. setList and setListener both refresh the rows, and the listener is
 * handed to the popup with the row position and a revoke or delete code.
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

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.community.fragment.BaseViewHolder;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllPassBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.view.RevokePopupWindow;

import java.util.List;

/**
 * 通行证列表Adapter
 */
public class PassAdapter extends BaseAdapter {

    private List<AllPassBean.AllPassParams> params;
    private LayoutInflater inflater;
    private Context context;
    private View convertView2 = null, convertView3 = null;
    private OnItemListener itemListener;
    /**
     * 1 selects the mode with the edit icon hidden; any other value shows it.
     */
    private int type;

    public PassAdapter(Context context, int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * The click handler reads this field at click time, so a listener set later also reaches rows
     * already shown.
     */
    public void setListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
        notifyDataSetChanged();
    }

    public void setList(List<AllPassBean.AllPassParams> params) {
        this.params = params;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so getItem is never asked for a position.
        return params != null && params.size() > 0 ? params.size() : 0;
    }

    @Override
    public AllPassBean.AllPassParams getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final AllPassBean.AllPassParams bean = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_pass_qrcode, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind because holders are reused between rows. The divider
        // becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (type != 1) {
            holder.item_ivedit.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.item_ivedit.setVisibility(View.GONE);
            holder.line.setVisibility(View.INVISIBLE);
        }
        holder.item_tvname.setText(bean.getDisplayname());
        // qr_code 1 shows the fixed QR drawable. Any other value loads the bean's url image at
        // most 200 by 200 pixels, with the launcher icon shown while it loads and if loading
        // fails.
        if (bean.getQr_code() == 1) {
            holder.item_ivhead.setImageResource(R.mipmap.qrcode);
            holder.item_tvhint.setText("点击查看二维码通行证");
        } else {
            UbiApplication.imageLoader.get(bean.getUrl(), ImageLoader.getImageListener(holder.item_ivhead, R.mipmap.ic_launcher
                    , R.mipmap.ic_launcher), 200, 200);
            holder.item_tvhint.setText("摇一摇即可开门");
        }
        // The two names are joined with no separator.
        holder.item_tvvillage.setText(bean.getXqname() + bean.getHousename());
        // Time and remark are written when non-empty and cleared otherwise.
        if (bean.getEndtime() != null && !bean.getEndtime().equals("")) {
            holder.item_tvtime.setText("时间：" + bean.getEndtime());
        } else {
            holder.item_tvtime.setText("");
        }
        if (bean.getRemark() != null && !bean.getRemark().equals("")) {
            holder.item_tvremark.setText("备注：" + bean.getRemark());
        } else {
            holder.item_tvremark.setText("");
        }

        // Statuses 0 and 1 use the active background and are enabled only outside type 1. Statuses
        // 2 and 3 use the off background and are always enabled. A status outside 0 to 3 sets none
        // of these, so a recycled row keeps the label, background and enabled state it showed
        // before.
        if (bean.getStatus() == 0) {//未使用
            holder.item_tvstate.setText("未使用");
            holder.ll_itemedit.setBackgroundResource(R.drawable.bg_pass_item_edit);
            if (type != 1) {
                holder.ll_itemedit.setEnabled(true);
            } else {
                holder.ll_itemedit.setEnabled(false);
            }
        } else if (bean.getStatus() == 1) {//已使用
            holder.item_tvstate.setText("已使用");
            holder.ll_itemedit.setBackgroundResource(R.drawable.bg_pass_item_edit);
            if (type != 1) {
                holder.ll_itemedit.setEnabled(true);
            } else {
                holder.ll_itemedit.setEnabled(false);
            }
        } else if (bean.getStatus() == 2) {//已撤回
            holder.item_tvstate.setText("已撤回");
            holder.ll_itemedit.setBackgroundResource(R.drawable.bg_pass_item_editoff);
            holder.ll_itemedit.setEnabled(true);
        } else if (bean.getStatus() == 3) {//已过期
            holder.item_tvstate.setText("已过期");
            holder.ll_itemedit.setBackgroundResource(R.drawable.bg_pass_item_editoff);
            holder.ll_itemedit.setEnabled(true);
        }

        // Builds a new popup on each click. The status is read from the bean captured at this
        // bind: 0 or 1 gives REVOKE_CODE, and any other value gives DELETE_CODE. The captured
        // position is passed on, and the popup is anchored below the edit area.
        holder.ll_itemedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RevokePopupWindow window = new RevokePopupWindow(context, false);
                if (bean.getStatus() == 0 || bean.getStatus() == 1) {
                    window.setListener(itemListener, position, RevokePopupWindow.REVOKE_CODE);
                    window.showAsDropDown(v);
                } else {
                    window.setListener(itemListener, position, RevokePopupWindow.DELETE_CODE);
                    window.showAsDropDown(v);
                }
            }
        });
        return convertView;
    }


    /**
     * Static, so a holder keeps no reference to the adapter. Its views are looked up once per
     * inflated row.
     */
    static class ViewHolder {
        ImageView item_ivhead = null;
        TextView item_tvname = null;
        TextView item_tvvillage = null;
        TextView item_tvstate = null;
        TextView item_tvtime = null;
        TextView item_tvhint = null;
        TextView item_tvremark = null;
        LinearLayout ll_itemedit = null;
        ImageView item_ivedit = null;
        View line = null;

        public ViewHolder(View view) {
            item_ivhead = (ImageView) BaseViewHolder.get(view, R.id.item_ivhead);
            item_tvname = (TextView) BaseViewHolder.get(view, R.id.item_tvname);
            item_tvvillage = (TextView) BaseViewHolder.get(view, R.id.item_tvvillage);
            item_tvstate = (TextView) BaseViewHolder.get(view, R.id.item_tvstate);
            item_tvtime = (TextView) BaseViewHolder.get(view, R.id.item_tvtime);
            item_tvhint = (TextView) BaseViewHolder.get(view, R.id.item_tvhint);
            item_tvremark = (TextView) BaseViewHolder.get(view, R.id.item_tvremark);
            ll_itemedit = (LinearLayout) BaseViewHolder.get(view, R.id.ll_itemedit);
            item_ivedit = (ImageView) BaseViewHolder.get(view, R.id.item_ivedit);
            line = BaseViewHolder.get(view, R.id.item_line);
        }
    }


}
