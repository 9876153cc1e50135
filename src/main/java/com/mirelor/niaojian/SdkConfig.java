/*
 * Supplies the partner web login address and the app key pair, and derives two request values from
 * them: a Base64 form of a user name and a time-bound signature. getSign hashes key and secret
 * with MD5, keeps the middle 16 hex digits, appends ':' and the caller's timestamp, and hashes
 * again.
 */
package com.mirelor.niaojian;

import java.math.BigInteger;
import java.security.MessageDigest;

import app.http.HttpConstants;

public class SdkConfig {
    // the urine-test service's pages, served from the app's own server setting
    public static String BASE_URL = HttpConstants.SERVER + "sdk";
    public static String web_url = HttpConstants.SERVER + "wap/login?";
    public static String appKey = "YOUR_APP_KEY";
    /**
     * appSercet 密钥 与appKey配对
     */
    public static String appSercet = "YOUR_APP_SECRET";

    private static String md5(String src) {
        String text = src;
        if (src != null) {
            try {
                MessageDigest mdTemp = MessageDigest.getInstance("MD5");
                mdTemp.update(src.getBytes());
                byte[] md = mdTemp.digest();
                BigInteger bi = new BigInteger(1, md);
                // 转换成十六进制字符串（适用于所有字符，包括多字节的语言）
                text = bi.toString(16);
                // BigInteger drops leading zeros, so a digest whose first byte is 0x0a would print
                // as 31 hex digits; left-padding with '0' restores all 32.
                text = String.format("%32s", text).replace(' ', '0');
            } catch (Exception e) {
                e.printStackTrace();
                text = "";
            }
        }
        return text;
    }

    public static String getMobile(String username) {
        return Base64Util.encode(username.getBytes());
    }

    public static String getSign(long atime) {
        String signTemp = appKey + ":" + appSercet;
        signTemp = md5(signTemp).substring(8, 24);
        signTemp += ":" + atime;
        return md5(signTemp);
    }
}
