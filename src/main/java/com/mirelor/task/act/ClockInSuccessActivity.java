/*
 * Shows a bell that shakes until the user clocks in; a tap by a logged-in user records the click,
 * fetches a recommended card for the task id from the intent, and shows it in a swipe dialog. A
 * background thread posts a wobble animation to the main-thread handler about every 1.3 s. onPause
 * clears bellThread so the loop ends, and onResume starts a new thread only while alreadyClicked
 * is false. The dialog calls back through DailySignActionListener, whose share methods fill the
 * card view and pass it to ScreenshotShareHelper with a per-channel type. Users who are not logged
 * in are offered a login dialog instead.
 */
package com.mirelor.task.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.agreement.ThirdPartyLoginHelper;
import app.data.DataUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.DailySignActionListener;
import app.util.DailySignSwiperDialog;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.third.share.ScreenshotShareHelper;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONObject;

import app.http.HttpConstants;

/**
 * 任务「签到」成功页面
 *
 */
public class ClockInSuccessActivity extends BaseActivity implements View.OnClickListener, DailySignActionListener {
    private ImageView bellView;
    private boolean alreadyClicked;//是否已点击，已点击则只显示完成的动画
    /**
     * volatile so the loop sees the reset from onPause; each loop keeps running only while this
     * field still points at its own thread.
     */
    private volatile Thread bellThread;
    private String taskId;
    /**
     * Filled by showRecommendCard; shareCard does nothing while cardImage is empty.
     */
    String cardImage;
    String cardName;
    private LinearLayout cardContainer;
    private ImageView headImage;
    private ImageView cardImageView;
    private TextView messageText;
    /**
     * Posts the animation runnables; created as an activity field, it binds to the main thread's
     * looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int arg = msg.what;
        }
    };

    /**
     * 开始铃铛抖动动画
     */
    private void startBellAnimation() {
        bellThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The do-while posts at least one shake before checking, then stops after the
                // current sleep once the activity is finishing, the bell was clicked, or
                // bellThread was cleared or replaced.
                do {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Animation shakeBell = AnimationUtils.loadAnimation(ClockInSuccessActivity.this, R.anim.wobble);
                            // CycleInterpolator(1.0f) plays the wobble as one full back-and-forth
                            // cycle.
                            shakeBell.setInterpolator(new CycleInterpolator(1.0f));
                            bellView.startAnimation(shakeBell);
                        }
                    });
                    // Sleeping on this thread spaces shakes 1300 ms apart without blocking the
                    // main thread.
                    SystemClock.sleep(1300);
                } while (!isFinishing() && !alreadyClicked && bellThread == Thread.currentThread());
            }
        });
        bellThread.start();

    }

    /**
     * 分享卡片
     *
     * @param type 分享的类型
     */
    private void shareCard(int type) {
        if(!CommonUtils.isNetworkConnected(this)){
            ToastUtil.ToastMessage(this, getResources().getString(R.string.network_not_connected));
            return;
        }
        // Without a card image from showRecommendCard there is nothing to share.
        if (TextUtils.isEmpty(cardImage)) return;
        // The helper gets the card view filled with the current image and name; the type comes
        // from the click callbacks.
        new ScreenshotShareHelper(this, type, updateCardView(), getString(R.string.share_content_my_card));
    }


    /**
     * 显示推荐的卡片
     */
    private void showRecommendCard() {
        // Without a task id no request is made, and alreadyClicked stays true.
        if(TextUtils.isEmpty(taskId)) return;
        if(!CommonUtils.isNetworkConnected(this)){
            // Resetting alreadyClicked on network or request errors lets the user tap the bell
            // again.
            alreadyClicked = false;
            ToastUtil.ToastMessage(this, getResources().getString(R.string.network_not_connected));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("tid", taskId);
        RequestClientProvider.getClient(this).requestJsonDataNew(DataUrls.GET_RECOMMENDATIONS_CARD, map, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errMsg) {
                alreadyClicked = false;
                ToastUtil.ToastMessage(ClockInSuccessActivity.this, errMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Any status other than -200 shows the server's m message if present, and
                // alreadyClicked stays true.
                if (result.optInt("s") != -200) {
                    String msg = result.optString("m");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.ToastMessage(ClockInSuccessActivity.this, msg);
                    }
                    return;
                }
                JSONObject data = result.optJSONObject("d");
                cardImage = data.optString("image");
                cardName = data.optString("card_name");
                if (TextUtils.isEmpty(cardImage)) return;
                // Stops the current shake before the card dialog opens.
                bellView.clearAnimation();
                DailySignSwiperDialog tipDialog = new DailySignSwiperDialog(ClockInSuccessActivity.this, cardImage, false);
                tipDialog.setUserClickListener(ClockInSuccessActivity.this);
                tipDialog.showDialog();
            }
        });
    }


    /**
     * Fills the share-card layout with the card image and a message built from the user's name, or
     * YOU for a temporary user, plus the card name, and returns its container for the screenshot.
     */
    private View updateCardView() {
        ensureViews();
        User activeUser = ((AppContext) getApplication()).getActiveUser();
        RequestClientProvider.getClient(this).loadImage(cardImageView, cardImage);
        if (TextUtils.isEmpty(cardName)) {
            // An empty name falls back to the literal cardName, and that value stays in the field.
            cardName = "cardName";
        }
        String name = activeUser.isTemp() ? "YOU" : activeUser.getName();
        messageText.setText(getString(R.string.get_you_card, name, cardName));
        return cardContainer;
    }

    /**
     * 初始化View
     */
    private void initView() {
         bellView = (ImageView) findViewById(R.id.iv_bell);
        bellView.setOnClickListener(this);

        cardContainer = (LinearLayout) findViewById(R.id.scroll_container);
        // The share-card item is inflated into the container here so that ensureViews can later
        // find share_image and union_content.
        getLayoutInflater().inflate(R.layout.item_share_card, cardContainer);
        headImage=(ImageView)findViewById(R.id.head_image);
        //设置用户头像
        User activeUser = ((AppContext) getApplication()).getActiveUser();
        // Temporary users get no avatar load.
        if (!activeUser.isTemp()) {
            RequestClientProvider.getClient(this).loadImage(headImage, HttpConstants.getBaseHeadUrl_new(activeUser.getSn()));
        }
        // The toolbar icon opens the user's cards for logged-in users and offers login to everyone
        // else.
        setRightSmallerIcon(R.string.appbar_my_cards, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = ((AppContext) getApplication()).getActiveUser();
                if (user != null && !user.isTemp()) {
                    openMyCards();
                } else {
                    showLoginDialog(getString(R.string.dialog_tip_for_my_cards));
                }
            }
        }, true);
    }

    private void ensureViews() {
        // Each view is looked up once and then reused.
        if (cardImageView == null) {
            cardImageView = (ImageView) findViewById(R.id.share_image);
        }
        if (messageText == null) {
            messageText = (TextView) findViewById(R.id.union_content);
        }
    }

    /**
     * 签到
     */
    private void clockIn() {
        User activeUser = ((AppContext) getApplication()).getActiveUser();
        // Users who are not logged in get the login dialog, and the click is not recorded.
        if (activeUser == null || activeUser.isTemp()) {
            showLoginDialog(getString(R.string.dialog_tip_for_get_card));
            return;
        }
        if (alreadyClicked) {
            ToastUtil.ToastMessage(this, R.string.app_date_already_clocked_in);
            return;
        }
        // Set before the request so repeat taps are refused while it runs; showRecommendCard
        // clears it again on failure.
        alreadyClicked = true;
        bellView.setImageResource(R.mipmap.ic_clock_in);
        showRecommendCard();
    }

    private void showLoginDialog(String msg) {
        CommonUtils.showTwoButtonDialog(this, msg,
                getString(R.string.app_no_now),
                getString(R.string.app_login),
                new CommonUtils.LeftButtonListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                        // Both buttons finish the page; the right one first starts the login flow.
                        ClockInSuccessActivity.this.finish();
                    }
                },
                new CommonUtils.RightButtonListener() {
                    @Override
                    public void onRightButtonClick(View view) {
                        ThirdPartyLoginHelper.getInstance().onCreate(ClockInSuccessActivity.this);
                        ClockInSuccessActivity.this.finish();
                    }
                });
    }

    /**
     * 恢复铃铛晃动动画
     */
    private void resumeBellAnimation() {
        startBellAnimation();
    }

    /**
     * 停止铃铛晃动动画
     */
    private void stopBellAnimation() {
        // Clearing the field makes the running loop's identity check fail after its current sleep.
        bellThread = null;
        bellView.clearAnimation();
    }

    /**
     * 打开我的卡片页面
     */
    private void openMyCards() {
        Bundle bundle = new Bundle();
        bundle.putString("url", DataUrls.MY_CARDS);
        bundle.putString("from", "my_card");
        // Passes the cards URL and a from tag through the module router.
        ModuleRouter.getInstance(this).showActivity(12004, bundle);
    }

    @Override
    public void clickClose() {
        // Closing the card dialog shows the not-clocked-in bell again, though alreadyClicked stays
        // true.
        bellView.setImageResource(R.mipmap.ic_no_clock_in);
    }

    @Override
    public void clickQQ() {
        // Each share callback passes its own channel type to shareCard.
        shareCard(4);
    }

    @Override
    public void clickQQZ() {
        shareCard(3);
    }

    @Override
    public void clickSina() {
        shareCard(5);
    }

    @Override
    public void clickWX() {
        shareCard(1);
    }

    @Override
    public void clickWXZ() {
        shareCard(2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_bell) {
            clockIn();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in_success);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // tid from the extras is the task id sent with the card request; without extras it
            // stays null.
            taskId = bundle.getString("tid");
        }
        initView();
    }

    @Override
    public void onDismiss() {
        if (bellView != null) {
            bellView.setImageResource(R.mipmap.ic_no_clock_in);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopBellAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a click is recorded, the shake is not restarted, even after pause and resume.
        if (!alreadyClicked) {
            resumeBellAnimation();
        }
    }
}
