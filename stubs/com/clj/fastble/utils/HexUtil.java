package com.clj.fastble.utils;

/**
 * Stand-in for the FastBle hex formatter.
 */
public class HexUtil {

    /** Two lower-case hex digits a byte, separated by a space when addSpace is set. */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }
}
