/*
 * Popup that lists three fixed estate names and copies the chosen name into a caller's TextView.
 * The static isSelectP holds the chosen index across all instances, so a newly built popup marks
 * and shows the last choice.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.household.fragment.HouseingEstateAdapter;

/**
 * @说明: 住户管理楼盘选择PopupWindow
 *
 */

public class HoursingEstatePopWindow extends PopupWindow {

    private Context context;
    private TextView title;

    public static int isSelectP = 0;

    public HoursingEstatePopWindow(Context context, TextView textView) {
        this.context = context;
        this.title = textView;
        initPopWindow();
    }

    //初始化popWindow
    private void initPopWindow() {
        // Width is a fixed 350 pixels, while the height follows the list.
        this.setWidth(350);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);//可聚焦
        this.setOutsideTouchable(true);//点击屏幕其他部分消失
        this.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.test_dialog));//设置背景图
        this.setContentView(initListView());//设置popWindow里的视图

    }

    private ListView initListView() {
        final String[] title = {"大冲城市花园", "圣拿威空中花园", "坪洲水上花园"};
        boolean[] isSelect = {false, false, false};
        // isSelectP must be between 0 and 2, the bounds of title, or this index throws.
        isSelect[isSelectP] = true;
        ListView listView = new ListView(context);
        HouseingEstateAdapter adapter = new HouseingEstateAdapter(context, title, isSelect);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click shows the clicked name, stores its index for later popups and closes the
                // popup.
                HoursingEstatePopWindow.this.title.setText((String) parent.getItemAtPosition(position));
                isSelectP = position;
                dismiss();
            }
        });
        // The caller's TextView is set to the current choice as soon as the popup is built, before
        // it is shown.
        this.title.setText((String) listView.getItemAtPosition(isSelectP));
        return listView;
    }
}
