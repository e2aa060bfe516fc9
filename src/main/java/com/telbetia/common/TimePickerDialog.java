/*
 * Bottom-anchored, full-width dialog that lets the user pick a date, a time or both with up to six
 * NumberPickers, and reports the choice as a string plus the matching pattern in SimpleDateFormat
 * letters. The type bit mask decides which pickers are shown and which fields the OK handler
 * writes, and setType can change it after construction. Year and month changes recompute the day
 * picker's maximum through a shared Calendar. A non-zero split turns the minute picker into a list
 * of step indices, so split must be set before init runs, as the three-argument constructor does.
 */
package com.telbetia.common;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerDialog extends Dialog {

    /**
     * Log tag used by onDataChanged; built from the runtime class, so a subclass logs under its
     * own name.
     */
    private final String TAG = "joey_" + getClass().getSimpleName();

    // Minute step; when non-zero the minute picker shows multiples of this value
    private int split = 0;

    /**
     * Bit mask of the flags below; setType reads it for visibility and the OK handler reads it
     * again at click time to choose the output fields.
     */
    private int mType;
    private TextView mTvYear, mTvMonth, mTvDay, mTvHour, mTvMinute, mTvSecond;
    private NumberPicker mNpYear, mNpMonth, mNpDay, mNpHour, mNpMinute, mNpSecond;

    private OnTimeChangedListener mOnTimeChangedListener;

    /**
     * Single-bit flags combined with | to form a type; each bit controls one picker, its label and
     * one field of the result.
     */
    public static final int YEAR = 0x02;
    public static final int MONTH = 0x04;
    public static final int DAY = 0x08;
    public static final int HOUR = 0x10;
    public static final int MINUTE = 0x20;
    public static final int SECOND = 0x40;

    public static final int DATE = YEAR | MONTH | DAY;
    public static final int YEAR_MONTH = YEAR | MONTH;
    public static final int MONTH_DAY = MONTH | DAY;
    public static final int HOUR_MINUTE = HOUR | MINUTE;
    public static final int TIME = HOUR | MINUTE | SECOND;

    /**
     * Every field bit set, which yields values shaped like 2024-03-05 09:30:00 with pattern
     * yyyy-MM-dd HH:mm:ss.
     */
    public static final int ALL = DATE | TIME;

    /**
     * Created lazily by whichever of the year listener, month listener or setSelect runs first,
     * and used only to compute month lengths.
     */
    private Calendar mCalendar;

    /**
     * Receives the picked value, such as 2024-03-05, and its pattern, such as yyyy-MM-dd.
     */
    public interface OnTimeChangedListener {
        public void onTimeChanged(String str, String formatStr);
    }

    public TimePickerDialog(Context context, int type) {
        super(context, R.style.PickDialogStyle);
        init(type);
    }

    /**
     * split is assigned before init because initView and initNumberView read it to build the
     * minute list and its range.
     */
    public TimePickerDialog(Context context, int type, int split) {
        super(context, R.style.PickDialogStyle);
        this.split = split;
        init(type);
    }

    /**
     * Defaults to ALL, showing every picker.
     */
    public TimePickerDialog(Context context) {
        this(context, ALL);
    }

    /**
     * initView must run before setType, since setType only toggles the visibility of views that
     * initView looks up.
     */
    private void init(int type) {
        setCanceledOnTouchOutside(true);
        Context ctx = getContext();
        getWindow().setGravity(Gravity.BOTTOM);
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_picker, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initView(contentView);
        setType(type);
    }

    private void initView(View v) {

        mNpYear = (NumberPicker) v.findViewById(R.id.np_year_customize);
        mNpMonth = (NumberPicker) v.findViewById(R.id.np_month_customize);
        mNpDay = (NumberPicker) v.findViewById(R.id.np_day_customize);
        mNpHour = (NumberPicker) v.findViewById(R.id.np_hour_customize);
        mNpMinute = (NumberPicker) v.findViewById(R.id.np_minute_customize);
        mNpSecond = (NumberPicker) v.findViewById(R.id.np_second_customize);

        // Blocking descendant focus keeps each picker's inner text field from taking focus, so
        // values change by scrolling rather than typing.
        mNpYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNpMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNpDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNpHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNpMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With a step, the minute picker holds indices 0 to 60/split-1 and shows multiples of
        // split: split 15 gives 0, 15, 30, 45. Integer division drops a partial last step, so
        // split 7 gives 0 to 49.
        if (split != 0) {
            String[] mins = new String[60 / split];
            for (int i = 0; i < 60 / split; i++) {
                mins[i] = "" + (split * i);
            }
            mNpMinute.setDisplayedValues(mins);
        }
        mNpSecond.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        mTvYear = (TextView) v.findViewById(R.id.tv_year_customize);
        mTvMonth = (TextView) v.findViewById(R.id.tv_month_customize);
        mTvDay = (TextView) v.findViewById(R.id.tv_day_customize);
        mTvHour = (TextView) v.findViewById(R.id.tv_hour_customize);
        mTvMinute = (TextView) v.findViewById(R.id.tv_minute_customize);
        mTvSecond = (TextView) v.findViewById(R.id.tv_second_customize);

        initNumberView();

        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel_customize);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvOk = (TextView) v.findViewById(R.id.tv_ok_customize);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sb collects the value and sb2 the pattern, one separator and field at a time, so
                // both stay the same length: the year range keeps the year at four digits and
                // every other field is zero-padded to two. That equal length lets the later edits
                // use one index for both.
                StringBuffer sb = new StringBuffer();
                StringBuilder sb2 = new StringBuilder();

                if ((mType & YEAR) != 0) {
                    sb.append("-").append(mNpYear.getValue());
                    sb2.append("-").append("yyyy");
                }

                if ((mType & MONTH) != 0) {
                    sb.append("-");
                    // Padding is done here because getValue returns the raw int; the picker
                    // formatters only change what is displayed.
                    if (mNpMonth.getValue() < 10) {
                        sb.append(0).append(mNpMonth.getValue());
                    } else {
                        sb.append(mNpMonth.getValue());
                    }
                    sb2.append("-").append("MM");
                }

                if ((mType & DAY) != 0) {
                    sb.append("-");
                    if (mNpDay.getValue() < 10) {
                        sb.append(0).append(mNpDay.getValue());
                    } else {
                        sb.append(mNpDay.getValue());
                    }
                    sb2.append("-").append("dd");
                }

                // Each date field starts with '-', so the first one sits at index 0 in both
                // strings and is dropped from both: for YEAR|MONTH with 2024 and 3, -2024-03
                // becomes 2024-03 and -yyyy-MM becomes yyyy-MM.
                int index = sb.indexOf("-");
                if (index != -1) {
                    sb.deleteCharAt(index);
                    sb2.deleteCharAt(index);
                }

                if ((mType & HOUR) != 0) {
                    sb.append(":");
                    if (mNpHour.getValue() < 10) {
                        sb.append(0).append(mNpHour.getValue());
                    } else {
                        sb.append(mNpHour.getValue());
                    }
                    sb2.append(":").append("HH");
                }

                if ((mType & MINUTE) != 0) {
                    sb.append(":");
                    // With a step, getValue is an index, so it is multiplied by split to get
                    // minutes: split 15 and index 2 give 30.
                    if (split == 0) {
                        if (mNpMinute.getValue() < 10) {
                            sb.append(0).append(mNpMinute.getValue());
                        } else {
                            sb.append(mNpMinute.getValue());
                        }
                    } else {
                        if (mNpMinute.getValue() * split < 10) {
                            sb.append(0).append(mNpMinute.getValue() * split);
                        } else {
                            sb.append(mNpMinute.getValue() * split);
                        }
                    }
                    sb2.append(":").append("mm");
                }

                if ((mType & SECOND) != 0) {
                    sb.append(":");
                    if (mNpSecond.getValue() < 10) {
                        sb.append(0).append(mNpSecond.getValue());
                    } else {
                        sb.append(mNpSecond.getValue());
                    }
                    sb2.append(":").append("ss");
                }

                // The first ':' becomes a space between date and time, so 2024-03-05:09:30 becomes
                // 2024-03-05 09:30. With no date fields the result keeps that as a leading space,
                // as in " 09:30".
                int index2 = sb.indexOf(":");
                if (index2 != -1) {
                    sb.replace(index2, index2 + 1, " ");
                    sb2.replace(index2, index2 + 1, " ");
                }

                // The dialog is dismissed before the listener runs.
                dismiss();

                onDataChanged(sb.toString(), sb2.toString());
            }
        });

    }

    /**
     * Fixed ranges: years 2000 to 2100, months 1 to 12, hours 0 to 23, and days 1 to 31 until a
     * year or month change narrows the day range.
     */
    private void initNumberView() {
        mNpYear.setMinValue(2000);
        mNpYear.setMaxValue(2100);

        mNpMonth.setMinValue(1);
        mNpMonth.setMaxValue(12);

        mNpDay.setMinValue(1);
        mNpDay.setMaxValue(31);

        mNpHour.setMinValue(0);
        mNpHour.setMaxValue(23);

        mNpMinute.setMinValue(0);
        if (split != 0) {
            // The maximum is the last step index, 3 for split 15.
            mNpMinute.setMaxValue(60 / split - 1);
        } else {
            mNpMinute.setMaxValue(59);
        }

        mNpSecond.setMinValue(0);
        mNpSecond.setMaxValue(59);

        // These formatters only pad the displayed text to two digits.
        mNpMonth.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10
                        ? "0" + value
                        : String.valueOf(value);
            }
        });

        mNpDay.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10
                        ? "0" + value
                        : String.valueOf(value);
            }
        });

        mNpHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10
                        ? "0" + value
                        : String.valueOf(value);
            }
        });

        mNpMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10
                        ? "0" + value
                        : String.valueOf(value);
            }
        });

        mNpSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10
                        ? "0" + value
                        : String.valueOf(value);
            }
        });

        mNpYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mCalendar == null) {
                    mCalendar = Calendar.getInstance(Locale.CHINA);
                }
                // Day 1 keeps the Calendar inside the chosen month; the picker's month is 1-based
                // and Calendar's 0-based, hence the -1. Switching 2023-01-31 to February gives
                // maxDay 28, so the day is pulled back to 28.
                mCalendar.set(newVal, mNpMonth.getValue() - 1, 1);
                int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int nowDay = mNpDay.getValue();
                mNpDay.setMaxValue(maxDay);
                if (nowDay > maxDay) {
                    mNpDay.setValue(maxDay);
                } else {
                    mNpDay.setValue(nowDay);
                }
            }
        });

        // Same clamp as the year listener, using the new month with the current year.
        mNpMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mCalendar == null) {
                    mCalendar = Calendar.getInstance(Locale.CHINA);
                }
                mCalendar.set(mNpYear.getValue(), newVal - 1, 1);
                int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int nowDay = mNpDay.getValue();
                mNpDay.setMaxValue(maxDay);
                if (nowDay > maxDay) {
                    mNpDay.setValue(maxDay);
                } else {
                    mNpDay.setValue(nowDay);
                }
            }
        });
    }

    /**
     * Shows the label and picker for each set bit and removes the rest from layout with GONE.
     */
    public void setType(int type) {
        mType = type;
        if ((mType & YEAR) == 0) {
            mTvYear.setVisibility(View.GONE);
            mNpYear.setVisibility(View.GONE);
        } else {
            mTvYear.setVisibility(View.VISIBLE);
            mNpYear.setVisibility(View.VISIBLE);
        }
        if ((mType & MONTH) == 0) {
            mTvMonth.setVisibility(View.GONE);
            mNpMonth.setVisibility(View.GONE);
        } else {
            mTvMonth.setVisibility(View.VISIBLE);
            mNpMonth.setVisibility(View.VISIBLE);
        }
        if ((mType & DAY) == 0) {
            mTvDay.setVisibility(View.GONE);
            mNpDay.setVisibility(View.GONE);
        } else {
            mTvDay.setVisibility(View.VISIBLE);
            mNpDay.setVisibility(View.VISIBLE);
        }
        if ((mType & HOUR) == 0) {
            mTvHour.setVisibility(View.GONE);
            mNpHour.setVisibility(View.GONE);
        } else {
            mTvHour.setVisibility(View.VISIBLE);
            mNpHour.setVisibility(View.VISIBLE);
        }
        if ((mType & MINUTE) == 0) {
            mTvMinute.setVisibility(View.GONE);
            mNpMinute.setVisibility(View.GONE);
        } else {
            mTvMinute.setVisibility(View.VISIBLE);
            mNpMinute.setVisibility(View.VISIBLE);
        }
        if ((mType & SECOND) == 0) {
            mTvSecond.setVisibility(View.GONE);
            mNpSecond.setVisibility(View.GONE);
        } else {
            mTvSecond.setVisibility(View.VISIBLE);
            mNpSecond.setVisibility(View.VISIBLE);
        }
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mOnTimeChangedListener = listener;
    }

    /**
     * Logs the value, then forwards both strings to the listener; with no listener set, only the
     * log happens.
     */
    public void onDataChanged(String str, String formatStr) {
        Log.w(TAG, "onDataChanged: " + str);
        if (mOnTimeChangedListener != null) {
            mOnTimeChangedListener.onTimeChanged(str, formatStr);
        }
    }

    /**
     * -1 leaves a field unchanged; month is 1-based and minute is a real minute, not a step index.
     * The day range is recomputed before the day is set, so 2024-02-29 lands on 29; passing only a
     * day keeps the current range.
     */
    public void setSelect(int year, int month, int day, int hour, int minute, int second) {
        if (year != -1) {
            mNpYear.setValue(year);
        }
        if ((month != -1)) {
            mNpMonth.setValue(month);
        }
        if (year != -1 || month != -1) {
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance(Locale.CHINA);
            }
            mCalendar.set(mNpYear.getValue(), mNpMonth.getValue() - 1, 1);
            mNpDay.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        if ((day != -1)) {
            mNpDay.setValue(day);
        }
        if ((hour != -1)) {
            mNpHour.setValue(hour);
        }
        if ((minute != -1)) {
            if (split == 0) {
                mNpMinute.setValue(minute);
            } else {
                // Rounds down to the step: split 15 and minute 40 select index 2, which shows 30.
                mNpMinute.setValue(minute / split);
            }
        }
        if ((second != -1)) {
            mNpSecond.setValue(second);
        }
    }

    @Override
    public void show() {
        // Sets the window width to the full display width each time, before super.show().
        Window window = this.getWindow();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        super.show();
    }
}
