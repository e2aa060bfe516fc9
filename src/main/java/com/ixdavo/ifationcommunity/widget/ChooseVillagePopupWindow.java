package com.ixdavo.ifationcommunity.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom popup listing the "name" value of each map, with a 取消 row under the list. A row click
 * goes to the caller's listener with the row index; the listener decides when to dismiss.
 * With showAll, a 全部小区 row is added after the given names, at index list.size().
 * It wraps a PopupWindow rather than extending it, so showAtLocation has only the View form and a
 * call with a generic findViewById(..) result is not ambiguous against PopupWindow's IBinder form.
 */
public class ChooseVillagePopupWindow {

    private Activity context;
    private PopupWindow popupWindow;
    private List<Map<String, String>> items;

    public ChooseVillagePopupWindow(Activity context, AdapterView.OnItemClickListener itemClickListener,
                                    List<Map<String, String>> list, boolean showAll) {
        this.context = context;
        // The rows are copied, so the "全部小区" row never ends up in the caller's list.
        items = new ArrayList<Map<String, String>>();
        if (list != null) {
            items.addAll(list);
        }
        if (showAll) {
            Map<String, String> all = new HashMap<String, String>();
            all.put("name", "全部小区");
            items.add(all);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        ListView listView = new ListView(context);
        listView.setAdapter(new SimpleAdapter(context, items, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}));
        listView.setOnItemClickListener(itemClickListener);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        cancel.setPadding(0, padding, 0, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
