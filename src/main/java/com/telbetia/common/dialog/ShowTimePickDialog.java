/*
 * Opens a TimePickerDialog whose columns follow the date pattern given, preselects the current
 * time, and forwards the chosen start and end strings to the caller's listener.
 */
package com.telbetia.common.dialog;

import android.content.Context;
import android.util.Log;

import com.telbetia.common.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

public class ShowTimePickDialog {
    /**
     * 按格式显示时间选择对话框
     */
    public void showTimePickDialog(Context context, String display, final TimePickerDialog.OnTimeChangedListener listener) {
        Date currentDate = new Date(System.currentTimeMillis());
        // Calendar months are zero-based, which is why setSelect below is passed MONTH + 1.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Adds one flag per pattern token found, case-sensitively. "yyyy-MM-dd HH:mm" gives YEAR +
        // MONTH + DAY + HOUR + MINUTE, and "MM" does not match the "mm" test. Either "HH" or "hh"
        // enables the hour. A null display throws NullPointerException.
        int pickType = 0;
        if (display.contains("yyyy")) {
            pickType += TimePickerDialog.YEAR;
        }
        if (display.contains("MM")) {
            pickType += TimePickerDialog.MONTH;
        }
        if (display.contains("dd")) {
            pickType += TimePickerDialog.DAY;
        }
        if (display.contains("HH") || display.contains("hh")) {
            pickType += TimePickerDialog.HOUR;
        }
        if (display.contains("mm")) {
            pickType += TimePickerDialog.MINUTE;
        }
        if (display.contains("ss")) {
            pickType += TimePickerDialog.SECOND;
        }
        TimePickerDialog builder = new TimePickerDialog(context, pickType);
        //监听时间选择
        builder.setOnTimeChangedListener(new TimePickerDialog.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(String start, String end) {
                // Any exception thrown by the caller's listener is logged here.
                try {
                    // With a null listener, the selection has no effect.
                    if (listener != null) {
                        listener.onTimeChanged(start, end);
                    }
                } catch (Exception e) {
                    Log.e("ShowTimePickDialog", "onTimeChanged listener failed", e);
                }
            }
        });
        //默认选择当前时间
        builder.setSelect(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
        builder.show();
    }
}
