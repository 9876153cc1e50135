/*
 * Shows a floating promotional popup with a 60-second countdown, based on configuration fetched
 * from the server. requestSaleMessage stores the returned URLs and text, then calls showPopup.
 * showPopup starts a one-second countdownTask on the handler and plays an entry animation. The
 * entry animation reveals the text and starts a background thread that pulses the icon. Clicking
 * the popup opens RewardDialog, which countdownTask keeps updated with the remaining seconds. When
 * the count reaches zero, dismiss stops the task and slides the layout out. All of these steps
 * share countdownSeconds, and the pulse thread also reads it to know when to stop.
 */
package app.data;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * 说明: 聚划算悬浮tips类
 */
public class GiftPopup implements View.OnClickListener{

    /**
     * Values sent as the "type" parameter of requestSaleMessage to identify the requesting page.
     */
    public final static String TYPE_USER = "1";    //用户
    public final static String TYPE_DEVICE = "2";    //血糖仪

    /**
     * Starting value of countdownSeconds, in seconds.
     */
    private static final int MAX_SHOW_TIME = 60;

    private ImageView iconView;
    private LinearLayout popupLayout;
    private Activity activity;
    /**
     * Created lazily on the first click; once it exists, countdownTask pushes the remaining
     * seconds into it.
     */
    private RewardDialog dialog;
    private TextView countdownText;
    private String shopUrl;
    private String imageUrl;
    private String popupText;
    private String popupIcon;
    private boolean isDeviceMode;
    /**
     * Set to MAX_SHOW_TIME by showPopup and decremented once per second by countdownTask. Zero
     * also stops the icon pulse thread.
     */
    private int countdownSeconds;
    /**
     * Bound to the looper of the thread that builds this object, so the countdown and the pulses
     * posted from the worker thread run on that thread.
     */
    private Handler handler=new Handler();
    // 倒计时任务
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The dialog is updated before the zero check, so an open dialog also receives the
            // final 0.
            if (dialog != null) dialog.setSeconds(countdownSeconds);
            // The first run is posted immediately and shows 60, then each run decrements and
            // reposts after 1000 ms. The run that finds 0 dismisses, so the popup lasts about 60
            // seconds.
            if (countdownSeconds <= 0) {
                dismiss();
                // 消失统计事件
                MobclickAgent.onEvent(activity, "c34314");
                return;
            }
            String format = activity.getString(R.string.gift_popup_desc);
            // Server text is used as a literal prefix: "%" is doubled so String.format keeps it,
            // and the seconds are appended. For example, "50% off" becomes "50%% off%1$ds", which
            // renders as "50% off59s". Empty text falls back to the resource string.
            if (!TextUtils.isEmpty(popupText)) {
                format = popupText.replace("%", "%%") + "%1$ds";
            }
            countdownText.setText(String.format(format, countdownSeconds));
            // Decrementing after formatting means the value shown is the value before this tick's
            // decrement.
            countdownSeconds--;
            handler.postDelayed(countdownTask, 1000);
        }
    };

    /**
     * 构造方法
     * @param activity 上下文
     * @param countdownText 倒计时TextView
     * @param iconView gif图标
     * @param popupLayout 悬浮窗口布局
     * @param isDeviceMode 是否是血糖仪
     */
    public GiftPopup(Activity activity,
                     TextView countdownText,
                     ImageView iconView,
                     LinearLayout popupLayout,
                     boolean isDeviceMode) {
        this.countdownText = countdownText;
        this.iconView = iconView;
        this.popupLayout = popupLayout;
        this.activity = activity;
        this.isDeviceMode = isDeviceMode;
        countdownText.setVisibility(View.GONE);
    }

    /**
     * 隐藏悬浮窗
     */
    private void hideWithAnimation() {
        // Without the layout there is nothing to animate, so the method returns early.
        if (popupLayout == null)return;
        // 停止图标动画
        iconView.clearAnimation();
        Animation hideAnimation= AnimationUtils.loadAnimation(activity, R.anim.activity_right_out);
        // fillAfter keeps the layout at its off-screen end position until onAnimationEnd sets it
        // to GONE.
        hideAnimation.setFillAfter(true);
        hideAnimation.setInterpolator(new AccelerateInterpolator(1f));
        popupLayout.startAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
    * 消失
    */
    private void dismiss() {
        // The task is removed before countdownSeconds is zeroed, so no further ticks run. The zero
        // also ends the pulse thread's loop.
        handler.removeCallbacks(countdownTask);
        countdownSeconds = 0;
        hideWithAnimation();
    }

    /**
     * 显示
     */
    private void showPopup() {
        // Without a shop URL the popup stays hidden and no countdown starts.
        if (TextUtils.isEmpty(shopUrl))return;
        popupLayout.setVisibility(View.VISIBLE);

        popupLayout.setOnClickListener(this);
        countdownSeconds = MAX_SHOW_TIME;
        String format = activity.getString(R.string.gift_popup_desc);
        // Unlike countdownTask, this check tests only for null, so an empty string here yields
        // just the seconds, e.g. "60s".
        if (popupText != null) {
            format = popupText.replace("%", "%%") + "%1$ds";
        }
        countdownText.setText(String.format(format, countdownSeconds));
        if (popupIcon != null) {
            RequestClientProvider.getClient(activity).loadImage(iconView, popupIcon, R.drawable.icon_redpackage,R.drawable.icon_redpackage);
        }
        // Posting instead of running directly lets the first tick happen on the handler's looper
        // after this method returns.
        handler.post(countdownTask);
        startEntryAnimation();
    }

    /**
     * 出现动画
     */
    private void startEntryAnimation() {
        // The entry animation needs both views, so it returns early if either is missing.
        if (iconView == null || countdownText == null) return;
        Animation inAnimation= AnimationUtils.loadAnimation(activity, R.anim.gift_popup_in);
        inAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new AccelerateInterpolator(1f));
        iconView.startAnimation(inAnimation);

        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text appears 500 ms after the icon starts moving in.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        revealText();
                    }
                }, 500);

                startIconPulse();
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 开始gif图标动画
     */
    private void startIconPulse() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop rechecks countdownSeconds only before each 1500 ms sleep. Each pass
                // plays one pulse cycle through the handler, because animations must start on the
                // handler's thread.
                while (countdownSeconds > 0) {
                    SystemClock.sleep(1500);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Animation pulseAmimation= AnimationUtils.loadAnimation(activity, R.anim.gift_nav_pulse);
                            pulseAmimation.setInterpolator(new CycleInterpolator(1));
                            iconView.startAnimation(pulseAmimation);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 显示文字
     */
    private void revealText() {
        countdownText.setVisibility(View.VISIBLE);
        Animation inAnimation= AnimationUtils.loadAnimation(activity, R.anim.gift_text_in);
        inAnimation.setFillAfter(true);
        inAnimation.setInterpolator(new AccelerateInterpolator(1f));
        countdownText.startAnimation(inAnimation);
    }

    @Override
    public void onClick(View view) {
        // RewardDialog.getInstance supplies the dialog. It is kept in the field so later countdown
        // ticks reach the same dialog.
        if (dialog == null) dialog = RewardDialog.getInstance();
        // 点击统计事件
        if (this.isDeviceMode) {
            MobclickAgent.onEvent(activity, "c34301");
        } else {
            MobclickAgent.onEvent(activity, "c34304");
        }
        // The dialog opens with the seconds remaining at the moment of the click.
        dialog.showDialog(activity, imageUrl, countdownSeconds, new RewardDialog.RewardDialogListener() {
            @Override
            public void giveUpClick(View view) {
                if (isDeviceMode) {
                    MobclickAgent.onEvent(activity, "c34302");
                } else {
                    MobclickAgent.onEvent(activity, "c34305");
                }
            }
            @Override
            public void snapUpClick(View view) {
                // The shop URL is passed, with a token flag, to route 12004 in ModuleRouter.
                Bundle extras = new Bundle();
                extras.putString("url", shopUrl);
                extras.putBoolean("need_adn_token", true);
                ModuleRouter.getInstance(activity).showActivity(12004, extras);
                if (isDeviceMode) {
                    MobclickAgent.onEvent(activity, "c36201");
                } else {
                    MobclickAgent.onEvent(activity, "c36202");
                }
            }

            @Override
            public void onDissmiss() {

            }
        });
    }

    /**
     * 请求聚划算配置数据
     * @param type 请求来源页面
     * 1：用户
     * 2：血糖仪
     */
    public void requestSaleMessage(String type) {
        // 临时用户不请求
        if (((AppContext)activity.getApplicationContext()).getActiveUser().isTemp()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        RequestClientProvider.getClient(activity).requestJsonDataNew(DataUrls.GET_GIFT_CONFIG, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // A finishing activity ignores late responses, so no views are touched after it is
                // closed.
                if (activity.isFinishing()) return;
                // Only status -200 carries the configuration in "d". Any other status shows the
                // server message "m" as a toast, if that message is non-empty.
                if (obj.optInt("s") == -200) {
                    JSONObject rep = obj.optJSONObject("d");
                    if (rep != null) {
                        // optString never yields null, so missing keys arrive as empty strings; an
                        // empty shop_url makes showPopup return early.
                        shopUrl = rep.optString("shop_url");
                        imageUrl = rep.optString("image_url");
                        popupText = rep.optString("popup_text");
                        popupIcon = rep.optString("popup_icon");
                        showPopup();
                        // 获取红包信息后统计事件
                        if (isDeviceMode) {
                            MobclickAgent.onEvent(activity, "c35013");
                        } else {
                            MobclickAgent.onEvent(activity, "c35014");
                        }
                    }

                } else {
                    String msg = obj.optString("m");
                    if (!TextUtils.isEmpty(msg)) ToastUtil.ToastMessage(activity,msg);
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
