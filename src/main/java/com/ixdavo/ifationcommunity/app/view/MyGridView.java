/*
 * A GridView that always measures tall enough to show every item, so it never needs to scroll
 * itself.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	
	public MyGridView(Context context,AttributeSet attr){
		super(context,attr);
	}
	
	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context,AttributeSet attr,int defStyleAttr){
		super(context, attr, defStyleAttr);
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can carry.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	

}
