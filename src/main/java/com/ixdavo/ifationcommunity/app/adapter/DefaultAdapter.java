/*
 * Base list adapter that lets DefaultHolader subclasses build and bind rows. A fresh row gets a
 * holder from getHolder, and a recycled row gets it back from the view's tag. The item at the
 * position then goes to setData, and the holder's view is returned. Unlike DFAdapter, a null datas
 * gives zero rows.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DefaultAdapter<T>  extends BaseAdapter {

    int viewTypeCount=1;
    int viewType_TITLE=0;
    int viewType_CONNENT=1;

    protected List<T> datas;
    protected Context context;

    protected DefaultAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        if (datas==null){
            return 0;
        }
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
        DefaultHolader holder;
        if (view==null){
            Log.i("JL","==create");
            holder=getHolder(i);

        }else {
            Log.i("JL","reuse==");
            holder=(DefaultHolader)view.getTag();
        }
        Log.i("JLDefaultAdapter", "getView");
        holder.setData(datas.get(i));
        return holder.getConvertView();
    }

    /**
     * Package-private, so only subclasses in this package can implement it; it must return a
     * holder whose view is already built and tagged.
     */
    abstract DefaultHolader getHolder(int position);

}
