/*
 * Backs a list whose rows show either sent or received passcards, or community entries, depending
 * on the kind fixed at construction. getView sends each kind to a builder that inflates
 * passcardlv_item and shows or hides its two buttons. Each builder then binds fields from the
 * row's String[] by index. Button clicks either open an ItemsPPWindow, pass a map to the
 * registered OnItemListener, or show a toast. setList and setListener replace shared state and
 * call notifyDataSetChanged so that visible rows are rebound.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.view.ItemsPPWindow;

import java.util.ArrayList;

public class LVAdapter extends BaseAdapter {

    //列表类型：0 发送的通行证 1 接收的通行证 2、3 社区情况
    private final int SENDPASSCARD = 0;
    private final int GETPASSCARD = 1;
    private final int COMMUNITYSITUATION1 = 2;
    private final int COMMUNITYSITUATION2 = 3;

    private Context context;
    /**
     * Each entry is read by index: [0] is parsed as an int (the account for kind 0, the sign-up
     * state for kind 2), [1] is the nickname, [2] the signature, [3] the bottom-right text (kinds
     * 2 and 3) and [4] the button label (kind 2).
     */
    private ArrayList<String[]> sipAccountURLs;      //SipAccound和名称
    /**
     * Indexed by row position in kinds 2 and 3, so it must be at least as long as the list or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    private int[] imgs;                 //用户头像
    private int kind;                   //判断显示通行证还是社区信息
    private OnItemListener itemListener;

    public LVAdapter(Context context, ArrayList<String[]> sipAccountURLs, int[] imgs, int kind) {
        this.context = context;
        this.sipAccountURLs = sipAccountURLs;
        this.imgs = imgs;
        this.kind = kind;
    }

    /**
     * @param listener 接口回调
     * @description 注册接口
     */
    public void setListener(OnItemListener listener) {
        // Click handlers read itemListener when tapped. The refresh re-creates the handlers for
        // rows already on screen.
        this.itemListener = listener;
        notifyDataSetChanged();             //刷新页面
    }

    /**
     * @param data 要传递的数据
     * @description 刷新数据
     */
    public void setList(ArrayList<String[]> data) {
        // A null list is accepted here, because getCount then reports 0 rows.
        this.sipAccountURLs = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        // Null and empty lists both give 0, so getView is not called for them.
        if (sipAccountURLs != null && sipAccountURLs.size() > 0) {
            return sipAccountURLs.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {

        // Returns only the first field of the row, for example "1" for {"1","Tom","hi"}.
        return sipAccountURLs.get(position)[0];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Sent and received passcards share one builder, which reads kind again to pick the
        // button.
        if (kind == SENDPASSCARD || kind == GETPASSCARD) {
            convertView = getPassCardViews(convertView, position);
        } else if (kind == COMMUNITYSITUATION1) {
            convertView = getCommunitySituation1Views(convertView, position);
        } else if (kind == COMMUNITYSITUATION2) {
            convertView = getCommunitySituation2Views(convertView, position);
        }

        return convertView;
    }

    /**
     * @description 获取社区情况（无按钮）对应Item的布局
     */
    private View getCommunitySituation2Views(View convertView, final int position) {

        // This fresh holder is dropped when a recycled view already carries one in its tag.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.passcardlv_item, null);
            convertView.setBackgroundColor(Color.TRANSPARENT);

            // INVISIBLE keeps the first button's space in the row, while GONE removes the second
            // button entirely.
            convertView.findViewById(R.id.passcardseting1).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.passcardseting2).setVisibility(View.GONE);

            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.userhead);
            viewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.tv_signature = (TextView) convertView.findViewById(R.id.tv_signature);
            viewHolder.tv_rightBottom = (TextView) convertView.findViewById(R.id.tv_rightbottom);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This kind needs fields [1] to [3] in every entry, and an image for every position.
        viewHolder.iv_head.setImageResource(imgs[position]);
        viewHolder.tv_nickName.setText(sipAccountURLs.get(position)[1]);
        viewHolder.tv_signature.setText(sipAccountURLs.get(position)[2]);
        viewHolder.tv_rightBottom.setText(sipAccountURLs.get(position)[3]);

        return convertView;
    }


    /**
     * @describe 获取社区情况（带报名按钮）对应Item的布局
     */
    private View getCommunitySituation1Views(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.passcardlv_item, null);
            convertView.setBackgroundColor(Color.TRANSPARENT);

            // The button is kept in the holder so that its label and click handler can be reset
            // each time a recycled row is bound.
            viewHolder.setOrDelete = (Button) convertView.findViewById(R.id.passcardseting1);
            viewHolder.setOrDelete.setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.passcardseting2).setVisibility(View.GONE);

            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.userhead);
            viewHolder.tv_nickName = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.tv_signature = (TextView) convertView.findViewById(R.id.tv_signature);
            viewHolder.tv_rightBottom = (TextView) convertView.findViewById(R.id.tv_rightbottom);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.iv_head.setImageResource(imgs[position]);
        viewHolder.tv_nickName.setText(sipAccountURLs.get(position)[1]);
        viewHolder.tv_signature.setText(sipAccountURLs.get(position)[2]);
        viewHolder.tv_rightBottom.setText(sipAccountURLs.get(position)[3]);
        viewHolder.setOrDelete.setText(sipAccountURLs.get(position)[4]);

        // Field [0] is parsed on every bind. With 0 the tap shows the cancel prompt, and with 1
        // the confirm prompt. With any other number, a recycled button keeps whatever handler it
        // had before. A non-numeric value throws NumberFormatException.
        if (Integer.parseInt(sipAccountURLs.get(position)[0]) == 0) {                           //点击取消报名
            viewHolder.setOrDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出选择消息
                    Toast.makeText(context, "跳出弹窗：确定取消报名？", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (Integer.parseInt(sipAccountURLs.get(position)[0]) == 1) {                    //点击确定报名
            viewHolder.setOrDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "跳出弹窗：确定报名？", Toast.LENGTH_SHORT).show();
                }
            });
        }

        return convertView;

    }

    /**
     * @description 获取通行证列表对应Item的布局
     */
    private View getPassCardViews(View convertView, final int position) {
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            // Unlike the community builders, this one keeps the layout's own background.
            convertView = LayoutInflater.from(context).inflate(R.layout.passcardlv_item, null);

            // Senders get the first button and receivers the second, and the holder stores
            // whichever one is shown.
            if (kind == SENDPASSCARD) {
                viewHolder.setOrDelete = (Button) convertView.findViewById(R.id.passcardseting1);
                viewHolder.setOrDelete.setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.passcardseting2).setVisibility(View.GONE);
            } else if (kind == GETPASSCARD) {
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

        viewHolder.tv_nickName.setText(sipAccountURLs.get(position)[1]);
        viewHolder.tv_signature.setText(sipAccountURLs.get(position)[2]);

        // The handler is replaced on every bind so that the position it captures matches the row
        // now shown.
        if (kind == SENDPASSCARD) {
            viewHolder.setOrDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出选择消息
                    ItemsPPWindow window = new ItemsPPWindow(context, Integer.parseInt(sipAccountURLs.get(position)[0]), ItemsPPWindow.SENDPASSCARD_SETING);
                    // The window receives the adapter's listener and this row's position, so it
                    // can report the chosen item against the right row.
                    window.setListener(itemListener, position);
                    window.showAsDropDown(v);
                }
            });
        } else if (kind == GETPASSCARD) {
            viewHolder.setOrDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, tapping row 2 sends {type="3", text="删除", position=2}, with
                    // position boxed as an Integer.
                    ArrayMap<String, Object> map = new ArrayMap<>();
                    map.put("type", "3");
                    map.put("text", "删除");
                    map.put("position", position);
                    // Before setListener is called, the tap does nothing.
                    if (itemListener != null) {                       //回调方法
                        itemListener.call(map);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * @describe 创建ViewHolder类
     */
    private class ViewHolder {
        TextView tv_nickName;
        TextView tv_signature;
        /**
         * tv_rightBottom and iv_head are filled only by the two community builders. setOrDelete is
         * filled for kinds 0, 1 and 2.
         */
        TextView tv_rightBottom;
        ImageView iv_head;
        Button setOrDelete;
    }
}
