package com.mirelor.app;

import android.content.Context;

/**
 * A failed server request: the kind of failure (getType) and its cause.
 */
public class AppException extends Exception {
    public static final int TYPE_NETWORK = 0x01;
    public static final int TYPE_HTTP_CODE = 0x03;
    public static final int TYPE_IO = 0x06;
    public static final int TYPE_RUN = 0x07;
    /** The reply was no JSON; asking again does not help. */
    public static final int TYPE_JSON = 0x08;

    /** Developer setting: failures are not shown as toasts. */
    private static boolean notToast;

    private final int type;
    private final int code;

    private AppException(int type, int code, Exception cause) {
        super(cause == null ? "type " + type + ", code " + code : cause.toString(), cause);
        this.type = type;
        this.code = code;
    }

    public static void setNotToast(boolean value) {
        notToast = value;
    }

    public int getType() {
        return type;
    }

    /** What went wrong, in words for the person using the app. */
    public String getExceptionDescprit(Context context) {
        switch (type) {
            case TYPE_NETWORK:
                return "网络连接失败，请检查网络设置";
            case TYPE_HTTP_CODE:
                return "服务器出错（" + code + "），请稍后再试";
            case TYPE_JSON:
                return "数据解析出错";
            case TYPE_RUN:
                return "程序运行出错";
            default:
                return "网络异常，请稍后再试";
        }
    }

    /** An HTTP status other than 200. */
    public static AppException http(int code) {
        return new AppException(TYPE_HTTP_CODE, code, null);
    }

    public static AppException network(Exception e) {
        return new AppException(TYPE_NETWORK, 0, e);
    }

    public static AppException io(Exception e) {
        return new AppException(TYPE_IO, 0, e);
    }

    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }

    public static AppException json(Exception e) {
        return new AppException(TYPE_JSON, 0, e);
    }
}
