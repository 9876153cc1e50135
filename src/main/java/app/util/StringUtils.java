package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.LogUtils;

public class StringUtils {
    private static final String PREFS = "device_id";
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** Empty, blank or the text "null". */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(CharSequence password) {
        return password != null && password.toString().matches("^[0-9A-Za-z]{6,16}$");
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String MD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.printThrowable(e);
            return "";
        }
    }

    public static String GetMD5Code(String str) {
        return MD5(str);
    }

    /** A random id made once per install and kept in the preferences. */
    public static String genUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /** The device's Android id (no telephony identifier is read); the install id when there is none. */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? genUUID(context) : id;
    }

    /** The first run of {@code length} digits in a message, or "". */
    public static String getMessageCode(String message, int length) {
        if (message == null) {
            return "";
        }
        Matcher m = Pattern.compile("(?<!\\d)\\d{" + length + "}(?!\\d)").matcher(message);
        return m.find() ? m.group() : "";
    }

    /** Default tables hold Chinese rows; other languages have a table with the language suffix. */
    public static String getTableByLanguage(String table, String language) {
        if (isEmpty(language) || language.startsWith("zh")) {
            return table;
        }
        return table + "_" + language;
    }

    /** A lower-case sort key for a name (letters as they are; other characters kept). */
    public static String getPinYin(String str) {
        return str == null ? "" : str.trim().toLowerCase(Locale.US);
    }

    /** "刚刚", "n分钟前", "n小时前", "n天前", else the date; time in milliseconds. */
    public static String friendlyTime(Context context, long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60000L) {
            return "刚刚";
        } else if (diff < 3600000L) {
            return diff / 60000L + "分钟前";
        } else if (diff < 86400000L) {
            return diff / 3600000L + "小时前";
        } else if (diff < 7 * 86400000L) {
            return diff / 86400000L + "天前";
        }
        return DateUtils.formatDate(time, "yyyy-MM-dd");
    }
}
