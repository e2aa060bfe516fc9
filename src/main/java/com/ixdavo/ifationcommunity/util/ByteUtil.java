package com.ixdavo.ifationcommunity.util;

import java.util.Locale;

public class ByteUtil {

    /**
     * Lowercase, two digits per byte; null or empty input gives null.
     */
    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            String hv = Integer.toHexString(b & 0xFF);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Two hex digits per byte, either case; null or empty input gives null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase(Locale.US);
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (Character.digit(hexChars[pos], 16) << 4 | Character.digit(hexChars[pos + 1], 16));
        }
        return d;
    }

    /**
     * Device type as four uppercase hex digits: 260 gives "0104".
     */
    public static String intToHexIxdavo(int value) {
        return String.format(Locale.US, "%04X", value);
    }
}
