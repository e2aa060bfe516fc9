/*
 * Base list adapter that hands row creation and binding to DFHolader subclasses. A fresh row gets
 * a new holder from getHolder, and a recycled row gets its holder back from the view's tag. The
 * item at the position then goes to setData, and the holder's view is returned. datas must be
 * non-null, since getCount reads its size directly.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DFAdapter<T>  extends BaseAdapter {

    int viewTypeCount=1;
    int viewType_TITLE=0;
    int viewType_CONNENT=1;

    protected List<T> datas;
    protected Context context;

    public DFAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DFHolader holder;
        if (view==null){
            Log.i("JL","==create");
            holder=getHolder(i);

        }else {
            Log.i("JL","reuse==");
            // This cast works because the DFHolader constructor tags its view with the holder
            // itself.
            holder=(DFHolader)view.getTag();
        }
        holder.setData(datas.get(i));
        return holder.getConvertView();
    }

    /**
     * Must return a new holder whose view is already built; the position lets a subclass choose a
     * layout per row.
     */
    protected abstract DFHolader getHolder(int position);

}
