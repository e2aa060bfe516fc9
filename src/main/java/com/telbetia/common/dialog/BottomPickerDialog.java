/*
 * Shows a picker sheet by adding an inflated view to the bottom of the host Activity's content
 * frame instead of opening a Dialog window. The context must be an Activity that implements
 * OnConfirmeListener: the constructor casts it to the listener, and initView casts it to Activity.
 * The list is copied into an array once. The chosen index is tracked as the wheel moves and read
 * when submit is pressed.
 */
package com.telbetia.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telbetia.common.R;

import java.util.List;

public class BottomPickerDialog {
    private Context context;
    private String[] dataString = null;
    private OnConfirmeListener confirmeListener;
    private NumberPicker dataView;
    /**
     * Last value reported by the wheel; it stays 0 until the user scrolls, so submitting at once
     * returns the first entry.
     */
    private int resultValue;
    /**
     * 中间填充的布局文件
     **/
    private View view;
    /**
     * 内容容器
     **/
    private ViewGroup decorView;

    public BottomPickerDialog(Context context, List<String> data) {
        this.context = context;
        confirmeListener = (OnConfirmeListener) context;
        dataString = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            dataString[i] = data.get(i);
        }
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        view = inflater.inflate(R.layout.alertview_data1, decorView, false);
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);//是否置底
        LP.gravity = Gravity.BOTTOM;
        view.setLayoutParams(LP);
        dataView = (NumberPicker) view.findViewById(R.id.testdata);
        // An empty list leaves the displayed values unset and the range at 0..0.
        if (dataString.length > 0) {
            dataView.setDisplayedValues(dataString);
        }
        dataView.setMinValue(0);
        dataView.setMaxValue(Math.max(0, dataString.length - 1));
        dataView.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                resultValue = newVal;
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        View btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view is removed before the callback. Any exception from the lookup or the
                // listener is dropped; with an empty list dataString[0] throws and nothing is
                // reported.
                dismiss();
                try {
                    confirmeListener.result(dataString[resultValue]);
                } catch (Exception e) {
                    ;
                }
            }
        });

        View btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }

        });

        tvTitle.setText("请选择选项");

    }

    public void dismiss() {
        decorView.removeView(view);
    }

    public interface OnConfirmeListener {
        void result(String text);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(view);
    }

    /**
     * Showing is judged by whether the content frame holds a view with the outmost_container id;
     * show uses this to avoid adding the view twice.
     */
    public boolean isShowing() {
        return decorView.findViewById(R.id.outmost_container) != null;
    }
}
