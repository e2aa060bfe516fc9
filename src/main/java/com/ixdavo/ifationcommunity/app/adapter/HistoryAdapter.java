/*
 * Renders call-history rows from a list of CallParams. Each getView call inflates a fresh row and
 * looks up every view again, so convertView is not reused. A row's integer type picks both the
 * direction label and the compound icon beside it. In multi-select mode each row shows a checkbox
 * whose state is read by position from a SparseBooleanArray. Callers can take or replace that
 * array through getCheckArray and setCheckArray, and they must refresh the list themselves after
 * changing the array or the mode.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.HistoryBean;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.List;

/**
 * 历史记录适配器
 */

public class HistoryAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    private List<HistoryBean.CallParams> normal_list;
    private boolean isMultiSelect = false;
    /**
     * Check state keyed by row position; a position with no entry reads as unchecked.
     */
    private SparseBooleanArray ischeck;

    public HistoryAdapter(Context context, List<HistoryBean.CallParams> normal_list) {
        this.context = context;
        this.normal_list = normal_list;
        this.inflater = LayoutInflater.from(context);
        this.ischeck = new SparseBooleanArray();
    }

    public SparseBooleanArray getCheckArray() {
        return ischeck;
    }

    public void setCheckArray(SparseBooleanArray ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Only stores the flag; the checkboxes appear once the list is redrawn.
     */
    public void setMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public boolean getMultiSelect() {
        return this.isMultiSelect;
    }

    @Override
    public int getCount() {
        return normal_list.size();
    }

    @Override
    public HistoryBean.CallParams getItem(int position) {
        return normal_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new row, so the holder below is never stored as a tag or reused.
        convertView = inflater.inflate(R.layout.item_history_single, null, false);
        ViewHolder holder = new ViewHolder();

        HistoryBean.CallParams normal = getItem(position);

        int type = normal.getType();

        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

        holder.tv_unread = (TextView) convertView.findViewById(R.id.tv_unread);

        holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

        // The icon is fixed by the type code before the label text is set, so a type without a
        // label still gets the transparent placeholder icon.
        Drawable drawable = getCallStateIcon(type);

        holder.tv_content.setCompoundDrawables(drawable, null, null, null);

        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

        holder.msgState = (ImageView) convertView.findViewById(R.id.msg_state);

        holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);

        // A null url skips the avatar load and leaves the layout's default image.
        if (normal.getUrl() != null) {
            UbiApplication.imageLoader.get(normal.getUrl(),
                    ImageLoader.getImageListener(holder.iv_avatar, R.mipmap.ic_launcher, R.mipmap.ic_launcher), 200, 200);
        }


        // A non-empty nickname is shown with the contact in brackets, e.g. nickname "Li" and
        // theguy "1001" give "Li  (1001)"; otherwise only theguy is shown.
        if(normal.getNickname() != null && !normal.getNickname().equals("")){
            holder.tv_name.setText(normal.getNickname() + "  (" + normal.getTheguy() + ")");
        }  else {
            holder.tv_name.setText(normal.getTheguy());
        }

        String callContent = "";
        // Types 1 to 6 map to voice out, video out, voice in, video in, intercom in and intercom
        // out; any other type leaves the label empty.
        if(type == 1){
            callContent = "  [语音呼出]";
        }else if(type == 2){
            callContent = "  [视频呼出]";
        }else if(type == 3){
            callContent = "  [语音呼入]";
        }else if(type == 4){
            callContent = "  [视频呼入]";
        }else if(type == 5) {
            callContent = "  [对讲呼入]";
        }else if(type == 6){
            callContent = "  [对讲呼出]";
        }
        holder.tv_content.setText(callContent);

        holder.tv_time.setText(normal.getCalldate());

        holder.cbLayout = (RelativeLayout) convertView.findViewById(R.id.re_check);

        holder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
        // 设置多选框是否可见
        if (isMultiSelect) {
            holder.cbLayout.setVisibility(View.VISIBLE);
            // 当前复选框是否被选中
            if (ischeck.get(position)) {
                holder.cbSelect.setChecked(true);
            } else {
                holder.cbSelect.setChecked(false);
            }
        } else {
            holder.cbLayout.setVisibility(View.GONE);
        }

        // Any non-zero redpoint shows the unread marker as an empty-text badge.
        if (normal.getRedpoint() == 0) {
            holder.tv_unread.setVisibility(View.GONE);
        } else {
            holder.tv_unread.setVisibility(View.VISIBLE);
            holder.tv_unread.setText("");
        }

        return convertView;
    }

    /**
     * 根据呼叫状态获取状态图标
     */
    private Drawable getCallStateIcon(int type) {
        Drawable drawable = null;
        // Types 3 and 4 use the incoming icon and types 1 and 2 the outgoing icon; intercom types
        // 5 and 6 and any other code fall through to the transparent image.
        if (type == 3 || type == 4) {
            drawable = context.getResources().getDrawable(
                    R.mipmap.call_in_icon);
        } else if (type == 1 ||  type == 2){
            drawable = context.getResources().getDrawable(
                    R.mipmap.call_out_icon);
        } else {
            drawable = context.getResources().getDrawable(
                    R.mipmap.transparent);
        }

        // setCompoundDrawables draws a drawable only within its bounds, so they are set here to
        // the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private static class ViewHolder {
        TextView tv_name, tv_unread, tv_content, tv_time;
        CircleImageView iv_avatar;
        ImageView iv_avatar1, iv_avatar2, iv_avatar3, iv_avatar4, iv_avatar5;
        RelativeLayout cbLayout;
        CheckBox cbSelect;
        ImageView msgState;
    }
}
