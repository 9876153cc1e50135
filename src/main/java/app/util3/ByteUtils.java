/*
 * Static helpers that convert between bytes and uppercase hex strings, compute a one-byte additive
 * hex checksum, format dates with a pattern, and log a message.
 */
package app.util3;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * <br>
 * <b>功能：</b>字节处理类<br>
 * <b>用法：</b><br>
 */
public class ByteUtils {
	  public static final String HHmmssGAP = "HH:mm:ss";


	private static byte charToByte(char c) {
		// Gives 0 to 15 for an uppercase hex digit and -1 for any other character.
		return (byte) "0123456789ABCDEF".indexOf(c);
	}


	public static String bytesToHexString(byte[] bytes) {
		String out = "";

		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns negative bytes into two digits, and single digits are
				// padded: {0x05, -1} gives "05FF". Null or empty input gives null.
				String temp = Integer.toHexString(bytes[i] & 0xFF);
				if (temp.length() < 2) {
					out += 0;
				}
				out += temp;
			}

			return out.toUpperCase();
		} else {
			return null;
		}
	}
	
	
	public static String formatDate(Date d, String gap) {

		if (d == null || gap == null) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(gap);
		return sdf.format(d);
	}
	public static String formatDate(long d, String gap) {



		return formatDate(new Date(d), gap);
	}
	
	
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}

		hexString = hexString.toUpperCase();

		int length = hexString.length();
		// Odd lengths get a leading zero: "abc" becomes "0ABC", then {0x0A, 0xBC}.
		if (length % 2 != 0) {
			hexString = "0" + hexString;
			length += 1;
		}

		char[] hexChars = hexString.toCharArray();
		byte[] bytes = new byte[length / 2];

		for (int i = 0; i < bytes.length; i++) {
			int position = i * 2;

			bytes[i] = (byte) (charToByte(hexChars[position]) << 4 | charToByte(hexChars[position + 1]));
		}

		return bytes;

	}

	public static String makeChecksum(String data) {
		if (data == null || data.equals("")) {
			return "";
		}

		int total = 0;
		int len = data.length();
		int num = 0;

		// Adds up each pair of hex digits, so the length must be even, or the last substring
		// throws. For example, "FF02" sums to 257, and 257 % 256 = 1 gives "01" in lowercase.
		while (num < len) {
			String s = data.substring(num, num + 2);

			total += Integer.parseInt(s, 16);
			num = num + 2;
		}

		/**
		 * 用256求余最大是255，即16进制的FF
		 */
		int mod = total % 256;

		String hex = Integer.toHexString(mod);
		len = hex.length();
		// 如果不够校验位的长度，补0,这里用的是两位数
		if (len < 2) {
			hex = "0" + hex;
		}

		return hex;
	}


	public static void writeToSd(String msg) {
		// Only writes msg to the Android log at info level.
		Log.i("SPUG LIB", "writeToSd: " + msg);
	}

}
