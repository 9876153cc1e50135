/*
 * Shows one shared reward dialog after the user records data, shakes a box image until it is
 * tapped, then asks the server for a task prize and opens a card or points screen based on the
 * reply. showDialog stores the activity, did, type and taskTag in fields that the tap handlers and
 * requestPrize read later, so each showDialog call replaces the previous dialog's state. Closing
 * goes through a Handler message, sent at once or after a delay of 2, 3 or 4 seconds. A background
 * thread posts a shake animation every 1300 ms until its dialog is no longer showing or the box is
 * tapped. Demo mode skips the network and shows a fixed sample card.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.data.db.bean.RewardIntegral;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.DataUrls;
import app.database.UserDbManager;
import app.navigation.ActivityRegistry;
import app.net.ApiClient;
import app.net.ResponseCallback;
import app.prefs.PreferenceStore;
import app.json.GsonParser;

/**
 * 添加记录获取奖励
 */
public class RewardDialog implements View.OnClickListener {
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static RewardDialog rewardDialog;

    /**
     * Holds the dialog now on screen; each showDialog drops the old one and builds a new one.
     */
    private Dialog dialog;

    /**
     * 奖励请求参数 did
     */
    private String did;

    /**
     * 任务类型， 比如 1 表示血糖
     */
    private String type;

    /**
     * Derived from type by IdGenerator.taskTag. It is sent as tid and compared with the suffix of
     * a stored share-channel value.
     */
    private String taskTag;

    /**
     * 开启 or 关闭体验模式
     */
    private boolean demoMode;
    /**
     * 摇一摇显示的图片
     */
    private ImageView imageView;

    /**
     * 标题的文本
     */
    private TextView titleText;

    /**
     * 显示对话框上下文的activity
     */
    private Activity activity;

    /**
     * Called from requestPrize when the server state is -200 or -4303. Only the overloads that
     * take a listener pass one through.
     */
    public interface OpenBoxListener {
        void openBoxListener();
    }

    /**
     * 任务类型
     */

    public static final String BLOOD_SUGAR_RECORD = "1";
    /**
     * Task type values sent as the "type" request parameter.
     */
    public static final String ADD_FOOD = "2";
    public static final String ADD_DRUG = "3";
    public static final String ADD_SPORT = "4";

    /**
     * Preference keys whose stored strings requestPrize splits on '-' to pick a share channel.
     */
    public static final String MONTH_REPORT_SHARE_CHANNEL = "month_report_share_channel";
    public static final String WEEK_REPORT_SHARE_CHANNEL = "week_report_share_channel";
    public static final String DAILY_SIGN_SHARE_CHANNEL = "daily_sign_share_channel";

    /**
     * get Instance of RewardDialog
     *
     * @return dialog
     */
    public static RewardDialog getInstance() {
        // Locking on the class makes the null check and the creation atomic, so two threads cannot
        // each build an instance.
        synchronized (RewardDialog.class) {
            if (rewardDialog == null) {
                rewardDialog = new RewardDialog();
            }
            return rewardDialog;
        }
    }

    private RewardDialog() {
        super();
    }

    /**
     * Message code for closing the dialog; the handler ignores any other code.
     */
    private final int dismissWhat = 11;
    /**
     * Created on the thread that first calls getInstance. Closing runs on that thread's looper,
     * including closes scheduled from network callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == dismissWhat) {
                dismissDialog();
            }
        }

    };

    /**
     * Set false when shaking starts and true on a tap. It is volatile so the shake thread sees the
     * change.
     */
    private volatile boolean clicked;

    /**
     * Acts on whatever dialog the field holds when the message arrives, and only if that dialog is
     * showing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives the close button from both five-argument showDialog variants, and box taps only
     * from the variant without a listener. Guest users get a toast, and the box keeps shaking and
     * stays clickable.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_data_open:
                AppContext context = (AppContext) activity.getApplicationContext();
                if (context.getActiveUser().isTemp()) {
                    ToastUtil.ToastMessage(activity, R.string.alert_normal_tourist);
                    return;
                }
                // Setting clicked ends the shake thread after its next sleep. Making the box
                // unclickable blocks a second prize request.
                clicked = true;
                imageView.clearAnimation();
                imageView.setClickable(false);
                showPrize(null);

                MobclickAgent.onEvent(activity, "c34002");
                UserDbManager.getInstance(activity).insertUserBehaviorNew("c34002");
                break;
            // The close button closes the dialog directly rather than through the handler.
            case R.id.ib_hots_close:
                dialog.dismiss();
                return;
        }
    }

    /**
     * Demo mode shows the sample card and closes after 2000 ms. A non-empty type requests the
     * prize. An empty or null type makes no request and closes after 4000 ms.
     */
    private void showPrize(final OpenBoxListener listener) {
        if (demoMode) {
            // Fixed sample values: diamond shown, activity flag on, diamond count 4, and no button
            // list or top text.
            openCardActivity("南瓜", "http://cardimages.example/shop/U1482977215714.png", "ssss", true, true, 4, "", null, null);
            handler.sendEmptyMessageDelayed(dismissWhat, 2000);
            return;
        }
        if (!TextUtils.isEmpty(type)) {
            requestPrize(did, type, taskTag, listener);
        } else {
            handler.sendEmptyMessageDelayed(dismissWhat, 4000);
        }
    }

    /**
     * 显示摇奖励对话框
     *
     * @param activity 对话框上下文activity
     * @param did      id
     * @param type     类型
     * @param title    标题
     */
    public void showDialog(Activity activity, String did, String type, String title, OpenBoxListener listener) {
        // Both short overloads pass demo = false to the matching long overload.
        showDialog(activity, did, type, title, false, listener);
    }

    public void showDialog(Activity activity, String did, String type, String title) {
        showDialog(activity, did, type, title, false);
    }

    /**
     * A null activity keeps the one stored earlier, and the method returns without showing
     * anything if none was ever stored. The old dialog is closed and dropped before the network
     * check, so when offline the old dialog disappears and only a toast appears.
     */
    public void showDialog(Activity activity, String did, String type, String title, boolean demo, OpenBoxListener listener) {

        if (activity != null) {
            this.activity = activity;
        }
        if (this.activity == null) {
            return;
        }
        this.did = did;
        this.demoMode = demo;
        this.type = type;
        taskTag = IdGenerator.taskTag(type);
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }

        if (imageView != null) {
            imageView.clearAnimation();
        }

        if (!CommonUtils.isNetworkConnected(this.activity)) {
            ToastUtil.ToastMessage(this.activity,
                    this.activity.getResources().getString(R.string.app_no_network));
            return;
        }
        // dialog is always null here because of the block above, so every call builds a new
        // Dialog.
        if (dialog == null) {
            dialog = new Dialog(this.activity, R.style.cgm_chart_dialog);
        }

        View contentView = LayoutInflater.from(
                this.activity.getApplicationContext()).inflate(R.layout.dialog_hots,
                null);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.ib_hots_close)
                .setOnClickListener(this);

        imageView = (ImageView) contentView.findViewById(R.id.img_data_open);
        titleText = (TextView) contentView.findViewById(R.id.tv_hots_title);
        final TextView tipTxt = (TextView) contentView.findViewById(R.id.tv_zrb_tip);
        // Type "18" gets the weight-specific tip text. type must be non-null here, because equals
        // is called on it.
        if (type.equals(String.valueOf(18))) {
            tipTxt.setText(this.activity.getString(R.string.opentip_txt_weight));
        }
        // Taps go to onCardClick with the listener, unlike the other overload, which routes taps
        // through onClick with no listener.
        imageView.setOnClickListener(v -> {
            onCardClick(listener);
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // The dialog fills the screen width and is only as tall as its
        // content.
        dialogWindow.setLayout(CommonUtils.getScreenWidth(AppManager.getAppManager().currentActivity()), WindowManager.LayoutParams.WRAP_CONTENT);

        // The diet title is shown as it is; any other title is formatted into the
        // dialog_hots_title string.
        if (title.equals(this.activity.getString(R.string.record_diet))) {
            titleText.setText(title);
        } else {
            titleText.setText(this.activity.getString(R.string.dialog_hots_title,
                    title));
        }
        // Shaking starts before show(), but the thread checks isShowing only after its first 1300
        // ms sleep, by which time show() has run.
        startShakeAnimation();

        // Outside taps do not cancel the dialog, so it closes only through the close button or a
        // handler message.
        dialog.setCanceledOnTouchOutside(false);
        dialogWindow.setWindowAnimations(R.style.cgm_chart_scale_dialog);
        dialog.show();
        MobclickAgent.onEvent(this.activity, "c34001");
    }

    /**
     * Same flow as the listener variant, but the box tap goes to onClick, no tip text is set, and
     * the title is always formatted.
     */
    public void showDialog(Activity activity, String did, String type, String title, boolean demo) {


        if (activity != null) {
            this.activity = activity;
        }
        if (this.activity == null) {
            return;
        }
        this.did = did;
        this.demoMode = demo;
        this.type = type;
        taskTag = IdGenerator.taskTag(type);

        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }

        if (imageView != null) {
            imageView.clearAnimation();
        }

        if (!CommonUtils.isNetworkConnected(this.activity)) {
            ToastUtil.ToastMessage(this.activity,
                    this.activity.getResources().getString(R.string.app_no_network));
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(this.activity, R.style.cgm_chart_dialog);
        }

        View contentView = LayoutInflater.from(
                this.activity.getApplicationContext()).inflate(R.layout.dialog_hots,
                null);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.ib_hots_close)
                .setOnClickListener(this);

        imageView = (ImageView) contentView.findViewById(R.id.img_data_open);
        titleText = (TextView) contentView.findViewById(R.id.tv_hots_title);
        imageView.setOnClickListener(this);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        dialogWindow.setLayout(CommonUtils.getScreenWidth(AppManager.getAppManager().currentActivity()), WindowManager.LayoutParams.WRAP_CONTENT);

        titleText.setText(this.activity.getString(R.string.dialog_hots_title,
                title));
        startShakeAnimation();

        dialog.setCanceledOnTouchOutside(false);
        dialogWindow.setWindowAnimations(R.style.cgm_chart_scale_dialog);
        dialog.show();
        MobclickAgent.onEvent(this.activity, "c34001");
    }

    /**
     * 开始摇动
     */
    private void startShakeAnimation() {

        // The dialog and view are captured at start, so a later showDialog that replaces the
        // fields does not change this thread's exit test. clicked is shared, however, so a tap on
        // a newer dialog also stops older threads. Each loop posts the shake before it checks: a
        // tap at 2000 ms is seen when the thread wakes at 2600 ms, and the thread then exits.
        clicked = false;
        final Dialog shakeDialog = dialog;
        final ImageView shakeView = imageView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    SystemClock.sleep(1300);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The animation uses the activity field as read when the post runs,
                            // not the value captured at start.
                            Animation shakeAnimation = AnimationUtils.loadAnimation(activity,
                                    R.anim.cycle_shake);
                            shakeAnimation.setInterpolator(new CycleInterpolator(1.0f));
                            shakeView.startAnimation(shakeAnimation);
                        }
                    });
                    if (shakeDialog == null) {
                        break;
                    }
                    if (!shakeDialog.isShowing() || clicked) {
                        break;
                    }
                }
            }
        }).start();


    }

    /**
     * 获取奖励
     *
     * @param did  id
     * @param type 类型
     */
    private void requestPrize(String did, String type, String tid, OpenBoxListener listener) {
        // When offline, the box is made clickable again so the user can retry. The animation stays
        // cleared because clicked is still true.
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtil.ToastMessage(activity, activity.getResources().getString(R.string.app_no_network));
            imageView.setClickable(true);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("did", did);
        params.put("type", type);
        params.put("tid", tid);

        try {
            // Types 19, 3 and 2 add share_channel from their stored preference string. If the last
            // '-' piece equals tid, the first piece is sent; otherwise "1" is sent. For example,
            // stored "5-abc" with tid "abc" sends "5", and tid "xyz" sends "1". With no stored
            // value, the parameter is left out.
            switch (Integer.parseInt(type)) {
                case 19:
                    String log = PreferenceStore.newInstance(activity).getStringValue(DAILY_SIGN_SHARE_CHANNEL);
                    if(log!=null){
                        String[] datas = log.split("-");
                        params.put("share_channel",tid.equals(datas[datas.length-1])?datas[0]:"1");
                    }
                    break;
                case 3:
                    String log1 = PreferenceStore.newInstance(activity).getStringValue(WEEK_REPORT_SHARE_CHANNEL);
                    if(log1!=null){
                        String[] datas = log1.split("-");
                        params.put("share_channel",tid.equals(datas[datas.length-1])?datas[0]:"1");
                    }
                    break;
                case 2:
                    String log2 = PreferenceStore.newInstance(activity).getStringValue(MONTH_REPORT_SHARE_CHANNEL);
                    if(log2!=null){
                        String[] datas = log2.split("-");
                        params.put("share_channel",tid.equals(datas[datas.length-1])?datas[0]:"1");
                    }
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        ApiClient.getClient(activity).requestJsonDataNew(DataUrls.GET_TASK_PRIZE, params, true, new ResponseCallback<JSONObject>() {

            @Override
            public void onError(String msg) {
                // A failed request shows the message and closes the dialog after 3 seconds.
                handler.sendEmptyMessageDelayed(dismissWhat, 3 * 1000);
                ToastUtil.ToastMessage(activity, msg);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // optInt gives 0 when "s" is missing, and 0 falls into the branch that closes at
                // once.
                int state = response.optInt("s");

                // The listener fires for both -200 and -4303, but only -200 goes on to show a
                // prize. Every other state closes the dialog at once and shows "m" if it is
                // non-empty.
                if(state == -200 || state == -4303){
                    if(listener!=null){
                        listener.openBoxListener();
                    }
                }
                if (state != -200) {
                    handler.sendEmptyMessage(dismissWhat);

                    String errMsg = response.optString("m");
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtil.ToastMessage(activity, errMsg);
                    }

                    return;
                }
                // On success, closing is scheduled 3 seconds later while the prize screen opens.
                handler.sendEmptyMessageDelayed(dismissWhat, 3 * 1000);
                JSONObject data = response.optJSONObject("d");
                // "score" opens the points screen only when sum, num and goods_list are all
                // present. "card" opens the card screen. Any other prize type shows nothing before
                // the dialog closes.
                if ("score".equals(data.optString("prize_type", ""))) {
                    if (data.has("sum") && data.has("num") && data.has("goods_list")) {
                        String jsonStr = data.toString();
                        GsonParser parser = new GsonParser();
                        RewardIntegral mRewardIntegral = parser.fromJson(jsonStr, RewardIntegral.class);
                        openIntegralActivity(mRewardIntegral);
                    }
                } else if ("card".equals(data.optString("prize_type"))) {
                    String exchanggeUrl = "";
                    // The exchange link is sent only when show_pop is true, with the user's access
                    // token added by CommonUtils.addToken; otherwise it is "".
                    if (data.optBoolean("show_pop")) {
                        exchanggeUrl = data.optString("exchange_url");
                        exchanggeUrl = CommonUtils.addToken(exchanggeUrl, ((AppContext) activity.getApplicationContext()).getActiveUser().getAccessToken());
                    }
                    String imgUrl = data.optString("image");
                    String cardName = data.optString("card_name");
                    JSONObject rareObject = data.optJSONObject("rare_card");
                    int isAct = data.optInt("is_act");
                    String act_url = data.optString("act_url");
                    JSONArray jsonArray = data.optJSONArray("button_list");
                    String top_txt = data.optString("top_text");
                    // The card screen opens only when both name and image are non-empty. The
                    // diamond flag means rare_card is present; its count comes from
                    // rare_card.count, or 0. The activity flag is set when is_act is greater than
                    // 0.
                    if (!TextUtils.isEmpty(cardName) && !TextUtils.isEmpty(imgUrl)) {
                        openCardActivity(cardName, imgUrl, exchanggeUrl, rareObject != null, isAct > 0, rareObject == null ? 0 : rareObject.optInt("count"), act_url, jsonArray, top_txt);
                    }

                }
            }
        });
    }

    /**
     * Same steps as onClick's box branch, but the listener is passed on to showPrize.
     */
    private void onCardClick(OpenBoxListener listener) {
        AppContext context = (AppContext) activity.getApplicationContext();
        if (context.getActiveUser().isTemp()) {
            ToastUtil.ToastMessage(activity, R.string.alert_normal_tourist);
            return;
        }
        clicked = true;
        imageView.clearAnimation();
        imageView.setClickable(false);
        showPrize(listener);

        MobclickAgent.onEvent(activity, "c34002");
        UserDbManager.getInstance(activity).insertUserBehaviorNew("c34002");
    }

    /**
     * 跳到卡券详情
     *
     * @param cardName    名称
     * @param imageUrl    图片url
     * @param exchangeUrl 兑换链接
     * @param showDiamond 显示钻石
     * @param isAct       是否有活动
     */
    private void openCardActivity(String cardName, String imageUrl, String exchangeUrl, boolean showDiamond, boolean isAct, int diamondCount, String act_url, JSONArray jsonArray, String topText) {

        // The transition is applied to the foreground activity known to AppManager, falling back
        // to the stored activity.
        Activity act = AppManager.getAppManager().currentActivity();
        if (act == null) act = activity;
        // Swaps the box image for the opened-vessel icon before the screen opens.
        imageView.setImageResource(R.drawable.icon_vessel);

        Bundle mBundle = new Bundle();

        mBundle.putString("cardUrl", imageUrl);
        mBundle.putString("cardName", cardName);
        mBundle.putString("exchange_url", exchangeUrl);//兑换链接
        mBundle.putBoolean("showDiamond", showDiamond);//显示钻石
        mBundle.putBoolean("isAct", isAct);//是否有活动
        mBundle.putInt("diamongdCount", diamondCount);//钻石个数
        mBundle.putString("act_url", act_url);//活动链接
        // btn_list and top_text are added only when they are non-null, so the receiving screen may
        // find them missing.
        if (jsonArray != null) {//按钮列表
            mBundle.putString("btn_list", jsonArray.toString());
        }
        if (topText != null) {//提示文字
            mBundle.putString("top_text", topText);
        }

        // The screen is opened through ActivityRegistry by code 12008, with the bundle above.
        ActivityRegistry.getInstance(activity).showActivity(12008, mBundle);

        if (act != null) {
            act.overridePendingTransition(R.anim.dialog_left_enter, 0);
        }
    }

    /**
     * 打开会员积分奖励
     *
     * @param mRewardIntegral 积分数据
     */
    private void openIntegralActivity(RewardIntegral mRewardIntegral) {
        // Same flow as openCardActivity, but it passes the RewardIntegral as a Serializable under
        // "obj" to the screen with code 12005.
        Activity act = AppManager.getAppManager().currentActivity();
        if (act == null) act = activity;
        imageView.setImageResource(R.drawable.icon_vessel);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("obj", mRewardIntegral);
        ActivityRegistry.getInstance(activity).showActivity(12005, mBundle);

        if (act != null) {
            act.overridePendingTransition(R.anim.dialog_left_enter, 0);
        }

    }


}
