/*
 * Encodes bytes as two lower-case hex digits each. test() logs an encode-then-decode round trip.
 */
package com.solviro.reader.util;

/**
 * 字节与十六进制字符串的互相转换
 */
public class Hex {

    private static final String TAG = "Hex";
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Shifting right by four gives the high nibble, and & 0x0F undoes the sign extension
            // of negative bytes. For example, (byte) 0xA5 gives 'a' then '5'.
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * @throws IllegalArgumentException 长度为奇数或含非十六进制字符时
     */
    public static byte[] decodeHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd number of hex characters");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for a character that is not a hex digit, and it accepts
            // upper case as well as lower case.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("illegal hex character at " + i * 2);
            }
            // The int result lies in 0-255, and the byte cast keeps those bits, so "ff" becomes
            // -1.
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    /**
     * 自检：编码再解码一段字节，结果写入日志
     */
    public static void test() throws Exception {
        byte[] data = "solviro".getBytes("UTF-8");
        String hex = encodeHex(data);
        boolean ok = new String(decodeHex(hex), "UTF-8").equals("solviro");
        LogUtil.logd(TAG, "hex=" + hex + " roundTrip=" + ok);
    }
}
