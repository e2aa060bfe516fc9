/*
 * Static, stateless helpers for the binary protocol: reading chunks from a byte stream, turning
 * ints into bytes and back, packing hex text as BCD and unpacking it, hex dumps for logging and
 * parsing MAC strings.
 */
package com.ixdavo.ifationcommunity.pack;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

/*
 * 主要提供数据的封包
 */
public class ProtocolUtil {

    /**
     * Reads once into a new array of paramInt bytes; if fewer bytes remain, the tail stays zero.
     * It throws RuntimeException only when the stream is already at its end.
     */
    public static byte[] readBytes(ByteArrayInputStream paramByteArrayInputStream, int paramInt) {
        byte[] paramBytes = new byte[paramInt];
        try {
            int i = paramByteArrayInputStream.read(paramBytes);
            if (i != -1) {
                return paramBytes;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new RuntimeException("the end of the stream has been reached");
    }

    /**
     * BigInteger gives the shortest two's-complement form, so the length varies: 127 gives {0x7F},
     * 255 gives {0x00, 0xFF}, -1 gives {0xFF}.
     */
    public static byte[] intToByteArray(int acount) {
        BigInteger bigInt = BigInteger.valueOf(acount);
        return bigInt.toByteArray();
    }

    /**
     * Reads data as a signed big-endian number and keeps its low 32 bits; an empty array makes
     * BigInteger throw NumberFormatException.
     */
    public static int byteArrayToInt(byte[] data) {
        BigInteger bigInt = new BigInteger(data);
        return bigInt.intValue();
    }

    /**
     * Packs two hex digits per byte, first adding a leading '0' to odd-length input: "123" becomes
     * "0123" and then {0x01, 0x23}. Characters outside 0-9 and a-f are computed as if they were
     * 'A'-'F'.
     */
    public static byte[] str2Bcd(String asc) {
        int len = asc.length();
        int mod = len % 2;

        if (mod != 0) {
            asc = "0" + asc;
            len = asc.length();
        }

        if (len >= 2) {
            len = len / 2;
        }

        byte bbt[] = new byte[len];
        char abt[] = asc.toCharArray();
        int j, k;

        for (int p = 0; p < asc.length() / 2; p++) {
            if ((abt[2 * p] >= '0') && (abt[2 * p] <= '9')) {
                j = abt[2 * p] - '0';
            } else if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'f')) {
                j = abt[2 * p] - 'a' + 0x0a;
            } else {
                j = abt[2 * p] - 'A' + 0x0a;
            }

            if ((abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9')) {
                k = abt[2 * p + 1] - '0';
            } else if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'f')) {
                k = abt[2 * p + 1] - 'a' + 0x0a;
            } else {
                k = abt[2 * p + 1] - 'A' + 0x0a;
            }

            int a = (j << 4) + k;
            byte b = (byte) a;
            bbt[p] = b;
        }

        // Results shorter than 8 bytes are right-aligned into 8 bytes: {0x01, 0x23} becomes six
        // zero bytes then 01 23. An empty string gives 8 zero bytes.
        if (bbt.length < 8) {
            byte bytes[] = new byte[8];
            for (int i = 7, j1 = bbt.length - 1; j1 >= 0; j1--, i--) {
                bytes[i] = bbt[j1];
            }
            return bytes;
        } else {
            return bbt;
        }
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first.
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            int h = (bytes[i] & 0xff) >> 4;
            if (h > 9) {
                h += 'A' - 10;
            } else {
                h += '0';
            }
            temp.append((char) h);
            int l = bytes[i] & 0xf;
            if (l > 9) {
                l += 'A' - 10;
            } else {
                l += '0';
            }
            temp.append((char) l);
        }
        // Deletes the first run of '0' characters. For left-padded str2Bcd output this is the
        // padding: 00 00 00 00 00 00 01 23 gives "123", and all-zero input gives "".
        return temp.toString().replaceFirst("0+", "");
    }

    /**
     * Lowercase, two digits per byte: {0x0A, 0xFF} gives "0aff"; null or empty input returns null,
     * not "".
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * For non-negative num this is big-endian: 70000 splits into top 1 and bottom 0x1170, giving
     * {0x00, 0x01, 0x11, 0x70}.
     */
    public static byte[] intToHexBytes(int num) {
        byte[] hexBytes = new byte[4];
        char top = (char) (num / 65536);
        char buttom = (char) (num & 0xffff);
        hexBytes[0] = (byte) (top / 256);
        hexBytes[1] = (byte) (top & 0xff);
        hexBytes[2] = (byte) (buttom / 256);
        hexBytes[3] = (byte) (buttom & 0xff);
        return hexBytes;
    }

    /**
     * Expects colon-separated hex pairs: "ff" becomes (byte) 255, which is -1. Fewer than six
     * parts leave zero bytes at the end, more than six overrun the array, and non-hex text throws
     * NumberFormatException.
     */
    public static byte[] getMacBytes(String mac) {
        byte[] macBytes = new byte[6];
        String[] macStrBytes = mac.split(":");
        for (int i = 0; i < macStrBytes.length; i++) {
            macBytes[i] = (byte) Integer.parseInt(macStrBytes[i], 16);
        }
        return macBytes;
    }

    /**
     * Big-endian for any int, the same byte order DataOutputStream.writeInt uses: 258 gives {0, 0,
     * 1, 2}.
     */
    public static byte[] intTo4Byte(int i) {
        byte[] bt = new byte[4];
        bt[3] = (byte) (0xff & i);
        bt[2] = (byte) ((0xff00 & i) >> 8);
        bt[1] = (byte) ((0xff0000 & i) >> 16);
        bt[0] = (byte) ((0xff000000 & i) >> 24);
        return bt;
    }

}
