package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the one-tap (carrier number) sign-in SDK. There is no carrier service here, so it never
 * signs in: init, the number pre-fetch and opening the sign-in page all report failure (from the main
 * looper), and the sign-in listener is never called.
 */
public class OneKeyLoginManager {

    /** The SDK's "failed" code (success would be 1022 for init and pre-fetch, 1000 for the page). */
    private static final int FAILED = 1023;
    private static final String NO_SERVICE = "one-tap sign-in is not available";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, String appId, final InitListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(FAILED, NO_SERVICE);
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(FAILED, NO_SERVICE);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void setActionListener(ActionListener listener) {
    }

    public void setCheckBoxValue(boolean checked) {
    }

    public void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(FAILED, NO_SERVICE);
            }
        });
    }

    public void finishAuthActivity() {
    }
}
