/*
 * Lists sent or received passcards, with one boolean choosing the button for all rows. Each row's
 * String[] holds the account number in [0], parsed with Integer.parseInt, plus the nickname in [1]
 * and the signature in [2]. Sender rows open an ItemsPPWindow for that account, and receiver rows
 * show a toast with the account.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.view.ItemsPPWindow;

import java.util.ArrayList;

/*
    显示发送的或接收的通行证列表
 */
public class PasscardAdapter extends BaseAdapter {

    private ArrayList<String[]> passCardInfos;
    private boolean isSend;         //选择是删除通行证还是设置通行证
    private Context context;

    public PasscardAdapter(Context context, ArrayList<String[]> passCardInfos, boolean isSend) {
        this.context = context;
        this.passCardInfos = passCardInfos;
        this.isSend = isSend;
    }

    @Override
    public int getCount() {
        // A null list is not checked here, so the constructor needs a non-null one.
        return passCardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return passCardInfos.get(position)[0];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // This fresh holder is replaced by the tagged one when the view is recycled.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.passcardlv_item, null);
            // isSend is fixed for the adapter, so a recycled row already has the right button
            // visible.
            if (isSend) {
                viewHolder.setOrDelete = (Button) convertView.findViewById(R.id.passcardseting1);
                viewHolder.setOrDelete.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.passcardseting2).setVisibility(View.GONE);
            } else {
                viewHolder.setOrDelete = (Button) convertView.findViewById(R.id.passcardseting2);
                viewHolder.setOrDelete.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.passcardseting1).setVisibility(View.GONE);
            }
            viewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.tv_signature = (TextView) convertView.findViewById(R.id.tv_signature);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_nickName.setText(passCardInfos.get(position)[1]);
        viewHolder.tv_signature.setText(passCardInfos.get(position)[2]);
        // A new click object is made on each bind so that it holds this row's position.
        if (isSend) {
            viewHolder.setOrDelete.setOnClickListener(new SettingClick(position));
        } else {
            viewHolder.setOrDelete.setOnClickListener(new DeleteClick(position));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_nickName;
        TextView tv_signature;
        Button setOrDelete;
    }

    /**
     * @describe 删除当前通行证的按钮点击
     */
    private class DeleteClick implements View.OnClickListener {
        /**
         * Only the index is stored. The entry at that index is read at click time, and a
         * non-numeric [0] throws NumberFormatException.
         */
        private int pisition;

        private DeleteClick(int pisition) {
            this.pisition = pisition;
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(context, "用于删除通行证的按钮,sipAccount=" + Integer.parseInt(passCardInfos.get(pisition)[0]), Toast.LENGTH_SHORT).show();
        }
    }

    private class SettingClick implements View.OnClickListener {
        private int pisition;

        private SettingClick(int pisition) {
            this.pisition = pisition;
        }

        /**
         * Parses the row's account and opens the popup in passcard-setting mode, anchored below
         * the tapped button. No listener is attached to the window.
         */
        @Override
        public void onClick(View v) {
            //弹出选择消息
            ItemsPPWindow window = new ItemsPPWindow(context, Integer.parseInt(passCardInfos.get(pisition)[0]), ItemsPPWindow.SENDPASSCARD_SETING);
            window.showAsDropDown(v);
        }
    }
}
