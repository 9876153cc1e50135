/*
 * Shows a login reminder panel through the WindowManager, attached to a window token from the
 * caller, with a login button, a close button and a "don't show again" checkbox. One shared
 * instance holds the view, the WindowManager and the showing flag. showAlarmDialog must run first,
 * because it builds the view and fetches the WindowManager that onClick and dismissDialog use to
 * remove the panel. Clicks and checkbox changes send analytics events, and the checkbox stores its
 * state in AppSettings.
 */
package guidedialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.util.CommonUtils;
import app.prefs.AppSettings;
import app.log.LogUtils;
import app.agreement.ThirdPartyLoginHelper;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录引导浮窗
 */
public class GuideLoginDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "GuideLoginDialog";
    private boolean showing;
    private WindowManager windowManager;
    private static GuideLoginDialog guideLoginDialog;
    private Context context;
    private View dialogView;
    private TextView loginButton;
    private TextView closeButton;
    private CheckBox notShowCheckBox;

    /**
     * Not synchronized, and only the context from the first call is kept; contexts passed on later
     * calls are ignored.
     */
    public static GuideLoginDialog getInstance(Context context){
        if(guideLoginDialog == null) {
            guideLoginDialog = new GuideLoginDialog(context);
        }
        return guideLoginDialog;
    }

    private GuideLoginDialog(Context context){
        this.context = context;
    }

    public void dismissDialog(){
        // Both checks matter: dialogView is null before the first show, and WindowManager throws
        // when asked to remove a view that is not attached.
        if(dialogView != null && showing){
            windowManager.removeView(dialogView);
            showing = false;
        }
    }

    public boolean isShow(){
        return showing;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if(checked){
            MobclickAgent.onEvent(context,"c33075");
        }
        // Stores the state on every change, so unchecking clears the setting again; the analytics
        // event fires only on checking.
        AppSettings.getInstance(context).setNotShowGuideLogin(checked);
    }

    /**
     * 登录/关闭按钮点击, 之后关闭浮窗
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.guide_login_button :
                //去登录
                ThirdPartyLoginHelper.getInstance().onCreate(context);
                MobclickAgent.onEvent(context,"c33073");
                break;
            case R.id.guide_close_button:
                //关闭登录提醒
                MobclickAgent.onEvent(context,"c33074");
                break;
        }
        // Runs after the switch, so each button closes the panel after its own action.
        if(dialogView != null){
            windowManager.removeView(dialogView);
            showing = false;
        }
    }

    /**
     * 显示登录提示框
     *
     * @param token
     */
    public void showAlarmDialog(IBinder token) {
        // A second call while the panel is up is logged and ignored, and the attached view stays
        // as it is.
        if(showing) {
            Log.e(TAG,"isShow = "+showing);
            return;
        }
        if(context == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        dialogView = inflater.inflate(R.layout.guide_alarm_dialog_layout, null, true);
        notShowCheckBox = (CheckBox) dialogView.findViewById(R.id.guide_notshow_login);

        Drawable boxDrawable = context.getResources().getDrawable(R.drawable.guide_not_show_radio_selector);
        // Sets 15dp square bounds, converted to pixels, because setCompoundDrawables draws with
        // the bounds as set, not with the intrinsic size.
        boxDrawable.setBounds(0, 0, (int) CommonUtils.dip2px(context, 15), (int) CommonUtils.dip2px(context, 15));
        notShowCheckBox.setCompoundDrawables(boxDrawable, null,null,null);
        notShowCheckBox.setOnCheckedChangeListener(this);
        loginButton = (TextView) dialogView.findViewById(R.id.guide_login_button);
        loginButton.setOnClickListener(this);
        closeButton = (TextView) dialogView.findViewById(R.id.guide_close_button);
        closeButton.setOnClickListener(this);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        // A panel window needs the token of an existing window, which is why the caller passes one
        // in.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.token = token;
        layoutParams.format = PixelFormat.RGBA_8888;

        // Without overlay permission the panel is not shown; only a permission request is started
        // on the current activity, if there is one, and a later call must show the panel.
        if(!CommonUtils.canDrawOverlays(context)) {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity != null) {
                CommonUtils.requestAlertWindowPermission(activity);
            }
        } else {
            try {
                // addView can throw, for example on a bad or expired token; the error is only
                // logged, showing stays false, and a later call can try again.
                windowManager.addView(dialogView, layoutParams);
                showing = true;
                MobclickAgent.onEvent(context,"c33072");
            }catch (Exception e){
                LogUtils.e(TAG,"showAlarmDialog: wm.addView failed." + e.getMessage());
            }
        }
    }
}
