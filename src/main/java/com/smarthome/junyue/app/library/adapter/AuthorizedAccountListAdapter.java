/*
 * Feeds a ListView with authorized user accounts, one user name per row. setData copies the given
 * list into the adapter's own list and drops null entries. getCount, getItem and getView all read
 * that internal list, so the rows reflect only the most recent setData call.
 */
package com.smarthome.junyue.app.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.jnisdk.InfoUser;
import com.smarthome.junyue.app.library.R;

import java.util.ArrayList;

public class AuthorizedAccountListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<InfoUser> mInfoUserList = new ArrayList<>();

    public AuthorizedAccountListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents rather than appending. For example, [a, null, b] leaves two rows, a
     * and b. A null list argument throws in the for-each loop.
     */
    public void setData(ArrayList<InfoUser> infoUserList) {
        mInfoUserList.clear();
        for (InfoUser infoUser : infoUserList) {
            if (infoUser != null) {
                mInfoUserList.add(infoUser);
            }
        }
    }

    public ArrayList<InfoUser> getData() {
        return mInfoUserList;
    }

    @Override
    public int getCount() {
        return getData().size();
    }

    @Override
    public InfoUser getItem(int position) {
        return getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    private static class Holder {
        TextView userName = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its Holder as the view tag. The text view is still looked up on
        // every bind before the user name is written into it.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.authorized_account_adapter_item, null);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.userName = (TextView) convertView.findViewById(R.id.deviceName);
        holder.userName.setText(getData().get(position).userName);
        return convertView;
    }
}
