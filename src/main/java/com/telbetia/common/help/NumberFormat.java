/*
 * Rounds a numeric value with BigDecimal HALF_UP and returns it as a double or a string.
 * toString(int, int) rounds the constructor's value to any scale. The getDoubleByRound,
 * getStringByRound and getStringByDouble methods round their own argument to roundSize places.
 * getStringByRound also pads the fraction with zeros to exactly roundSize digits.
 */
package com.telbetia.common.help;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 保留小数
 */
public class NumberFormat {
    /**
     * 四舍五入
     */
    public final static int HALF_UP = 1;
    private Object mValue;
    /**
     * Scale used by the getDoubleByRound and getStringByRound paths; toString(int, int) takes its
     * own scale instead.
     */
    private int roundSize = 2;

    public NumberFormat(Object value) {
        this.mValue = value;
    }

    /**
     * 四舍五入
     *
     * @param scale 保留几位小数
     * @param type  1表示四舍五入，其他值返回空字符串
     */
    public String toString(int scale, int type) {
        // A null value becomes the text "null" here and throws NumberFormatException.
        Double v = Double.parseDouble(String.valueOf(mValue));//转换,可能抛数字格式化异常
        if (v.isNaN())
            return "";
        // The BigDecimal holds the exact binary value of the double, so 2.675 (stored slightly
        // below) rounds to 2.67.
        BigDecimal bd = new BigDecimal(v.doubleValue());

        switch (type) {
            case HALF_UP:
                // Going back through doubleValue drops trailing zeros: 1.499 at scale 2 gives
                // "1.5", not "1.50".
                return String.valueOf(bd.setScale(scale, RoundingMode.HALF_UP).doubleValue());
        }
        return "";
    }

    public double getDoubleByRound(Double number) {
        BigDecimal bigDecimal = new BigDecimal(number.doubleValue());
        return bigDecimal.setScale(roundSize, RoundingMode.HALF_UP).doubleValue();
    }

    public double getDoubleByRound(String number) {
        if (TextUtils.isEmpty(number)) {
            // Empty input, and any parse failure below, gives 0.
            return 0;
        }
        try {
            return getDoubleByRound(Double.valueOf(Double.parseDouble(number)));
        } catch (Exception e) {
            return 0;
        }
    }

    public String getStringByRound(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            double value = getDoubleByRound(Double.valueOf(Double.parseDouble(number)));
            // valueOf goes through Double.toString, and toPlainString then expands exponents:
            // 1.0E10 becomes "10000000000", which has no dot.
            String final_value = BigDecimal.valueOf(value).toPlainString();
            if (!final_value.contains(".")) {
                // The dot-less case gets "." and roundSize zeros, e.g. "10000000000.00".
                final_value += ".";
                for (int i = 0; i < roundSize; i++) {
                    final_value += "0";
                }
                return final_value;
            }

            int index = final_value.indexOf(".");
            int back_count = final_value.length() - index - 1;

            if (back_count == roundSize) {
                return final_value;
            } else {
                // Pads short fractions: "1.5" has back_count 1 and becomes "1.50".
                for (int i = back_count; i < roundSize; i++) {
                    final_value += "0";
                }
                return final_value;
            }
        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    public String getStringByDouble(double value) {
        return String.valueOf(getDoubleByRound(Double.valueOf(value)));
    }
}
