package com.ixdavo.ifationcommunity.util;

import java.util.Locale;

/**
 * RC4 over a hex string: the hex digits are read as bytes, encrypted with the key and returned as
 * uppercase hex of the same length.
 * The door readers' keys are not in the code; key66 (for the 66-digit pass-card field) and key92
 * (for the tail of the 92-digit code) are placeholders.
 */
public class RC4EncUtils {

    public static final String key66 = "key66";
    public static final String key92 = "key92";

    public static String getEncryptResult(String hexData, String key) {
        byte[] data = ByteUtil.hexStringToBytes(hexData);
        if (data == null) {
            return "";
        }
        byte[] result = rc4(data, key.getBytes());
        String hex = ByteUtil.bytesToHexString(result);
        return hex == null ? "" : hex.toUpperCase(Locale.US);
    }

    private static byte[] rc4(byte[] data, byte[] key) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        int i = 0;
        j = 0;
        for (int k = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
        }
        return out;
    }
}
