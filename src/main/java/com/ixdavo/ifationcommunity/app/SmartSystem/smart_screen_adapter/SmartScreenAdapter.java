/*
 * Shows the scenes of the first SmartDataBean as RecyclerView rows and keeps one scene at a time
 * marked as selected. Every holder created here gets the shared commonListener. When that listener
 * is called with a row position, changeHolderView clears each scene's selected flag, sets the flag
 * on that row and refreshes the list, so each holder redraws its on or off icon. When the base
 * class gets new data, doSomethingAfterSetData reloads the scene list from the new first element
 * and clears all selections.
 */
package com.ixdavo.ifationcommunity.app.SmartSystem.smart_screen_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartDataBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.device_data_analysis.beans.SmartScreensBean;
import com.ixdavo.ifationcommunity.app.SmartSystem.interfaces.CommonListener;
import com.ixdavo.ifationcommunity.app.SmartSystem.smart_screen_holders.SmartScreenHolder;
import com.ixdavo.ifationcommunity.app.adapter.recycleradapter.baseitem.DefaultRecyclerAdapter;
import com.ixdavo.ifationcommunity.app.adapter.recycleradapter.baseitem.DefaultRecyclerHolder;

import java.util.List;

public class SmartScreenAdapter extends DefaultRecyclerAdapter<SmartDataBean> {
    private CommonListener commonListener = new CommonListener() {
        @Override
        public void onCall(Object obj) {
            // The object passed in must be an Integer row position; a null or any other type fails
            // on this cast.
            int postion = (int) obj;
            changeHolderView(postion);

        }
    };
    private List<SmartScreensBean> smartScreensBeans;
    /**
     * Only the most recently created holder is kept here, because each new row replaces it.
     */
    private DefaultRecyclerHolder defaultRecyclerHolder;

    public SmartScreenAdapter(Context context, List<SmartDataBean> data) {
        super(context, data);
        // data must contain at least one element, or get(0) throws IndexOutOfBoundsException.
        smartScreensBeans = data.get(0).getScreens();
    }

    @Override
    protected void doSomethingAfterSetData() {
        smartScreensBeans = datas.get(0).getScreens();
        reSetSelectedPostition(smartScreensBeans);
    }

    @Override
    public DefaultRecyclerHolder getDefaultRecyclerHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.holder_screen, null);
        defaultRecyclerHolder = new SmartScreenHolder(inflate, context, commonListener);
        return defaultRecyclerHolder;
    }

    @Override
    public void setOnBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DefaultRecyclerHolder) holder).setData(position, smartScreensBeans);
    }

    @Override
    public int getItemCount() {
        // one row per scene of the first SmartDataBean
        return smartScreensBeans.size();
    }

    private void changeHolderView(int postion) {
        reSetSelectedPostition(smartScreensBeans);
        // Example: with scene 0 selected, a tap on row 2 clears scene 0 in the reset loop and then
        // marks scene 2, so after the refresh only row 2 shows the on icon.
        smartScreensBeans.get(postion).setSelected(true);
        notifyDataSetChanged();
    }

    private void reSetSelectedPostition(List<SmartScreensBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelected(false);//全部改成未选中
        }
    }
}
