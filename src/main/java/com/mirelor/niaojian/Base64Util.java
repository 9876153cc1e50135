package com.mirelor.niaojian;

import android.util.Base64;

/**
 * Base64 text of raw bytes, on one line (sensor packages sent to the server, the mobile number in
 * the urine-test login).
 */
public class Base64Util {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
