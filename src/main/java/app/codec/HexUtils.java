/*
 * Converts between byte arrays and uppercase hex strings, and reads four bytes as an unsigned
 * little-endian number. For even-length input made of hex digits, hexStringToBytes reverses
 * bytesToHexString.
 */
package app.codec;

public class HexUtils {


    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }

        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString().toUpperCase();
    }


    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        if (hexString.length() % 2 != 0) {
            // Odd-length input is left-padded, so "ABC" is read as "0ABC" and gives {0x0A, 0xBC}.
            hexString = "0"+hexString;
        }
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (hexCharToNibble(hexChars[pos]) << 4 | hexCharToNibble(hexChars[pos + 1]));
        }
        return d;
    }

    /** input[0..3] as an unsigned little-endian 32-bit number. */
    public static long byteToLong(byte[] input) {
        return ((long) (input[3] & 0xff) << 24)
                | ((long) (input[2] & 0xff) << 16)
                | ((long) (input[1] & 0xff) << 8)
                | (input[0] & 0xff);
    }

    private static byte hexCharToNibble(char c) {
        // The lookup string holds only uppercase letters. Lowercase input still works because
        // hexStringToBytes uppercases first.
        return (byte)"0123456789ABCDEF".indexOf(c);
    }

}
