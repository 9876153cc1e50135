/*
 * Drives one shared full-screen popup that shows a scan state: a scan image, or a check or close
 * icon, plus a title and a message. getInstance inflates and wires it on first use. The show,
 * update and dismiss methods take a Bundle keyed by the PARAM_KEY constants and apply it to the
 * views. Show and dismiss move view work onto the current activity's UI thread, and the dismiss
 * path posts the close on the shared handler after a delay. Each dismissal, by any route, resets
 * LibreNfcUtils.OperateEnum to its scan value.
 */
package com.mirelor.cgm.main.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.cgm.nfc.LibreNfcUtils;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.IconTextView;

public class DNUNFCScanPopupWindow extends PopupWindow {

    /**
     * These codes are stored in the Bundle under PARAM_KEY_STATE.
     */
    public enum NFCScanState {
        NFCScanStateSCAN(1), NFCScanStateSUCCEED(2), NFCScanStateFAIL(3);

        public int code;

        NFCScanState(int code) {
            this.code = code;
        }

        /**
         * Reverse lookup by code. 2 and 3 map to their states, and every other code falls back to
         * the scan state. This is separate from the built-in valueOf(String) lookup by name.
         */
        public static NFCScanState valueOf(int code) {
            switch (code) {
                case 2: {
                    return NFCScanStateSUCCEED;
                }
                case 3: {
                    return NFCScanStateFAIL;
                }
                default: {
                    return NFCScanStateSCAN;
                }
            }
        }
    }

    private static final String TAG = "DNUNFCScanPopupWindow";

    public static String PARAM_KEY_TITLE = "title";
    public static String PARAM_KEY_CONTENT = "msg";
    public static String PARAM_KEY_STATE = "state";

    /**
     * Single shared instance, built lazily by getInstance and never reset, so its views stay those
     * of the first inflation.
     */
    private static DNUNFCScanPopupWindow sSingleton;
    private TextView titleView;
    private IconTextView stateIcon;
    private ImageView scanImage;
    private TextView contentView;
    /**
     * Created with the no-argument constructor in getInstance, so posted closes run on the looper
     * of the thread that first called getInstance.
     */
    private Handler handler;

    public DNUNFCScanPopupWindow(final View contentView, final int width, final int height) {
        super(contentView, width, height);
    }

    private void dismissPopup() {
        this.dismiss();
    }

    private void applyParam(Bundle param) {
        this.applyParamToViews(param);
    }

    /**
     * The context is used only for the first inflation; later calls return the existing instance
     * and ignore it.
     */
    public static DNUNFCScanPopupWindow getInstance(Context context) {
        if (sSingleton == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dnu_nfc_scan_popup_view, null, false);
            // MATCH_PARENT in both directions makes the popup cover the window it is shown over.
            sSingleton = new DNUNFCScanPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            View closeView = contentView.findViewById(R.id.close);
            sSingleton.titleView = contentView.findViewById(R.id.head_view);
            sSingleton.stateIcon = contentView.findViewById(R.id.icon_text);
            sSingleton.scanImage = contentView.findViewById(R.id.scan_img);
            sSingleton.contentView = contentView.findViewById(R.id.content_view);

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Goes through dismiss, so closing by button also resets the operate value.
                    sSingleton.dismissPopup();
                }
            });

            sSingleton.setTouchable(true);
            // With clipping off, the window may extend past the screen bounds.
            sSingleton.setClippingEnabled(false);
            sSingleton.setFocusable(true);

            sSingleton.update();
            sSingleton.setAnimationStyle(R.style.bottom_menu_animation);
            sSingleton.handler = new Handler();
        }
        return sSingleton;
    }

    /**
     * Target of the delayed close. It skips dismiss when the popup is already hidden, so a close
     * that fires after the button was used does nothing.
     */
    private static void dismissSingleton() {
        Log.d(TAG, "dismissPopupWindowWithParam: " + Thread.currentThread());
        if (sSingleton.isShowing()) {
            sSingleton.dismiss();
        }
    }

    private void showWithParam(Bundle param) {
        Log.d(TAG, "showPopupWindowWithParam: " + Thread.currentThread());

        // Views are updated before showing, and showAtLocation runs only when hidden, so a repeat
        // call just refreshes the contents.
        applyParamToViews(param);
        if (!sSingleton.isShowing()) {
            // Anchors on the decor view of whichever activity AppManager reports as current.
            sSingleton.showAtLocation(AppManager.getAppManager().currentActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        Log.d(TAG, "showPopupWindowWithParam: 已显示");

    }

    /**
     * A null Bundle leaves the views as they are.
     */
    private void applyParamToViews(Bundle param) {
        if (param == null) {
            return ;
        }
        NFCScanState state = NFCScanState.NFCScanStateSCAN;
        // getInt returns 0 for a missing key, and 0 keeps the default scan state.
        int stateCode = param.getInt(PARAM_KEY_STATE);
        if (stateCode != 0) {
            state = NFCScanState.valueOf(stateCode);
        }
        // Both indicators are hidden first, then exactly one is shown: the icon for success or
        // failure, the scan image otherwise.
        stateIcon.setVisibility(View.GONE);
        scanImage.setVisibility(View.GONE);
        switch (state) {
            case NFCScanStateSUCCEED: {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setText(R.string.fa_check_circle);
            }
            break;
            case NFCScanStateFAIL: {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setText(R.string.fa_close_circle);
            }
            break;
            default: {
                scanImage.setVisibility(View.VISIBLE);
            }
            break;
        }
        // Title and content are overwritten only when present, so a Bundle without them keeps the
        // previous text; an empty string clears it.
        String content = param.getString(PARAM_KEY_CONTENT, null);

        if (content != null) {
            contentView.setText(content);
        }

        String title = param.getString(PARAM_KEY_TITLE, null);

        if (title != null ) {
            titleView.setText(title);
        }
    }

    /**
     * Overriding dismiss covers every close path: the close button, the delayed close and any
     * direct caller.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // 关闭窗口时立即重置操作枚举值
        LibreNfcUtils.OperateEnum = LibreNfcUtils.LibreNfcOperateEnum.LibreNfcOperateEnum_SCAN;
    }

    /**
     * 隐藏弹窗
     */
    public void dismissPopupWindowWithParam(final Bundle param) {
        Bundle newParam = param;
        long delay = 3000;
        // A null param becomes a success state with a fixed title, empty content and a 2000 ms
        // delay instead of 3000.
        if (newParam == null) {
            newParam = new Bundle();
            newParam.putInt(PARAM_KEY_STATE, NFCScanState.NFCScanStateSUCCEED.code);
            newParam.putString(PARAM_KEY_TITLE, "操作成功");
            newParam.putString(PARAM_KEY_CONTENT, "");
            delay = 2000;
        }
        Activity currentActivity = AppManager.getAppManager().currentActivity();
        // A final copy lets the lambda capture the chosen Bundle.
        Bundle newParam2 = newParam;
        // Views update on the UI thread now, and the close is posted on handler after the delay.
        // Earlier posted closes stay queued until the next show drops them.
        currentActivity.runOnUiThread(() -> applyParam(newParam2));
        Log.d(TAG, "onNFCNewIntent: 调用关闭半弹框");
        handler.postDelayed(()-> {
            dismissSingleton();
        },delay);
    }

    /**
     * 更新弹窗并显示
     */
    public void showPopupWindowWithParam(final Bundle param) {

        Bundle newParam = param;
        // A null param becomes the scan state with the default title and a two-line prompt.
        if (param == null) {
            newParam = new Bundle();
            newParam.putInt(PARAM_KEY_STATE, NFCScanState.NFCScanStateSCAN.code);
            newParam.putString(PARAM_KEY_TITLE, "已准备好扫描");
            newParam.putString(PARAM_KEY_CONTENT, "握住您的手机\n使其顶部靠近传感器");
        }
        Log.d(TAG, "onNFCNewIntent: 调用显示半弹框");
        // A new scan drops any close still queued from the previous one.
        handler.removeCallbacksAndMessages(null);

        Bundle newParam2 = newParam;

        // From another thread the show is posted to the current activity's UI thread; on the UI
        // thread it runs at once.
        AppManager.getAppManager().currentActivity().runOnUiThread(() -> showWithParam(newParam2));
    }

    /**
     * Applies the Bundle on the calling thread. It does not switch to the UI thread, show the
     * popup or cancel a pending close.
     */
    public void updatePopupWindowWithParam(final Bundle param) {
        applyParamToViews(param);
    }}
