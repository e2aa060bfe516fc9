/*
 * ListView adapter that keeps its own copy of the message entries. setList empties the copy,
 * copies the given list in and notifies, so later changes to the caller's list do not reach the
 * rows. Each row uses the platform's two-line item layout and is recycled through convertView.
 */
package com.smarthome.junyue.app.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsatra.jnisdk.InfoDownloadUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of left messages: the device name, and under it the file name taken from the download URL.
 */
public class LeaveWordAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * Changed only by setList. A null list leaves it empty, so getCount returns 0.
     */
    private final List<InfoDownloadUrl> mList = new ArrayList<>();

    public LeaveWordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows and refreshes the list.
     */
    public void setList(List<InfoDownloadUrl> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public InfoDownloadUrl getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay the same across setList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        InfoDownloadUrl item = mList.get(position);
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        TextView file = (TextView) convertView.findViewById(android.R.id.text2);
        name.setText(item.deviceName);
        // A null url is treated as empty, so the file-name step below always has a string to work
        // on.
        String url = item.url == null ? "" : item.url;
        int slash = url.lastIndexOf('/');
        // The file name is the text after the last '/'. For example, "dir/sub/a.amr" shows
        // "a.amr", a url with no '/' is shown whole, and one ending in '/' shows an empty line.
        file.setText(slash >= 0 ? url.substring(slash + 1) : url);
        return convertView;
    }
}
