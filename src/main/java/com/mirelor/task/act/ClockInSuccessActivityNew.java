/*
 * Shows the screen after a successful clock-in. onCreate reads the card image, card name, reward
 * flags, a JSON button list and banner text from the launching intent. It closes at once if the
 * name or image URL is empty; otherwise it builds the views and runs a timed chain of animations.
 * Every delayed step is posted on one shared Handler, so onDestroy can drop all pending steps with
 * one call. The share buttons fill an inflated share layout through prepareShareView and pass it
 * to ScreenshotShareHelper together with a platform code of 1, 2 or 4.
 */
package com.mirelor.task.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.agreement.ThirdPartyLoginHelper;
import app.data.DataUrls;
import app.net.RequestClientProvider;
import reward.RewardDialog;
import reward.RewardDialogManager;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.third.share.ScreenshotShareHelper;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.view.ScrollTextview;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpConstants;

/**
 * 打卡成功页面
 */
public class ClockInSuccessActivityNew extends BaseActivity implements View.OnClickListener {


    private ImageView iconImage;        // 动画的图标
    private ImageView cardImage;        // 卡片图片
    private TextView cardNameText;      // 卡片的名称

    private View overlayView;            // 遮盖物（点亮效果）
    private RelativeLayout cardLayout;    //动画的卡片和不规则白色矩形布局
    private LinearLayout infoLayout;    // 打卡信息布局
    private LinearLayout buttonLayout;  // 按钮布局
    private LinearLayout shareLayout;   // 分享时截图的前景布局
    private LinearLayout exchangeLayout;    // 兑换按钮

    private ScrollTextview topScrollText;      // 顶部滚动文字View
    private String topText;         // 顶部滚动文字

    private String cardUrl;        // 卡片的图片URL
    private String cardName;       // 卡片的名称
    private String exchangeUrl;   //资产兑换地址
    /**
     * Parsed from the "btn_list" extra in onCreate; stays null when the extra is absent or is not
     * valid JSON, and then no buttons are added.
     */
    private JSONArray buttonList;
    private boolean showDiamond; //是否显示钻石提示弹窗
    /**
     * isAct, diamondCount and actUrl are not read here; they are only passed to the RewardDialog
     * built in initView.
     */
    private boolean isAct;
    private int diamondCount;
    private String actUrl;


    private ImageView headImage;        // 用户头像
    private ImageView shareCardImage;   // 分享页面的卡片图片
    private IconTextView shareButtonFirst;        // 分享按钮 - 微信好友
    private IconTextView shareButtonSecond;       // 分享按钮 - 微信朋友圈
    private IconTextView shareButtonFourth;       // 分享按钮 - 微博
    private TextView messageText;       // 分享的信息

    // 进入动画处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * 初始化视图（刚进来的动画）
     */
    private void initView() {
        // Relies on onCreate having already filled cardUrl, cardName, topText, buttonList and
        // showDiamond from the intent.
        overlayView = findViewById(R.id.click_in_success_overlay);
        cardLayout = (RelativeLayout) findViewById(R.id.layout_card);
        cardImage = (ImageView) findViewById(R.id.img_clock_in_success_card);

        // The same default drawable serves as both the placeholder and the error image.
        RequestClientProvider.getClient(this).loadImage(cardImage, cardUrl, R.drawable.icon_card_default, R.drawable.icon_card_default);

        cardNameText = (TextView) findViewById(R.id.tv_clock_in_success_card_name);
        cardNameText.setText(getString(R.string.clock_in_success, cardName));

        iconImage = (ImageView) findViewById(R.id.img_clock_in_success_icon);

        shareButtonFirst = (IconTextView) findViewById(R.id.share_first);
        shareButtonSecond = (IconTextView) findViewById(R.id.share_second);
        shareButtonFourth = (IconTextView) findViewById(R.id.share_fourth);
        shareButtonFirst.setOnClickListener(this);
        shareButtonSecond.setOnClickListener(this);
        shareButtonFourth.setOnClickListener(this);
        shareButtonFirst.setIconBg(200, R.color.clickincard_share_wx_bg);
        shareButtonSecond.setIconBg(200, R.color.clickincard_share_weixinpengyouquan);
        shareButtonFourth.setIconBg(200, R.color.clickincard_share_weibo);

        infoLayout = (LinearLayout) findViewById(R.id.layout_clock_in_success_info);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_clock_in_success_buttons);

        topScrollText = (ScrollTextview) findViewById(R.id.top_scroll_text);
        // The banner is made visible and starts scrolling only when there is banner text;
        // otherwise it keeps its visibility from the layout.
        if(!TextUtils.isEmpty(topText)){
            topScrollText.setVisibility(View.VISIBLE);
            topScrollText.initScrollTextView(getWindowManager(), topText, 2.0f);
            topScrollText.starScroll();
        }
        if(buttonList != null){
            // Each entry becomes an equal-width button (weight 1, width 0) wrapped in a
            // RelativeLayout. With 3 entries, the first gets a 15dp left margin and the
            // white-stroke style, the middle keeps a 20dp right margin, and the last has its right
            // margin changed to 15dp. With a single entry only the i == 0 branch runs, so its
            // right margin stays 20dp.
            for (int i=0; i<buttonList.length(); i++){
                try {
                    // Declared final so the click lambda below can capture this entry.
                    final JSONObject object = buttonList.getJSONObject(i);

                    TextView b = new TextView(this);
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0, (int) CommonUtils.dip2px(this, 51));
                    ll.weight = 1;
                    ll.rightMargin = (int) CommonUtils.dip2px(this, 20);
                    RelativeLayout layout = new RelativeLayout(this);

                    b.setGravity(Gravity.CENTER);
                    b.setBackgroundResource(R.drawable.shape_deep_skyblue);
                    b.setTextSize(18);
                    b.setTextColor(getResources().getColor(R.color.color_ffffff));
                    if(i == 0){
                        ll.leftMargin = (int) CommonUtils.dip2px(this, 15);
                        b.setBackgroundResource(R.drawable.shape_white_stroke);
                        b.setTextColor(getResources().getColor(R.color.clickincard_share_weibo));
                    } else if(i == buttonList.length()-1){
                        ll.rightMargin = (int) CommonUtils.dip2px(this, 15);
                    }
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)CommonUtils.dip2px(this, 40));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // getString throws when "text" is missing. The wrapper is then never added at
                    // the addView call further down, so that entry is skipped and the loop goes
                    // on.
                    b.setText(object.getString("text"));
                    b.setOnClickListener((view) -> {jumpToAction(object, view);});
                    layout.addView(b, layoutParams);

                    // optString yields an empty string when "red_tips" is absent, so no tip badge
                    // is made.
                    String tipString = object.optString("red_tips");
                    if(!TextUtils.isEmpty(tipString)){
                        TextView tv = new TextView(this);
                        tv.setPadding((int)CommonUtils.dip2px(this, 6),
                                0,
                                (int)CommonUtils.dip2px(this, 6),
                                0);
                        tv.setSingleLine(true);
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        tv.setBackgroundResource(R.drawable.shape_red_ed0e0e);
                        tv.setTextColor(getResources().getColor(R.color.color_ffffff));
                        tv.setTextSize(12);
                        tv.setText(tipString);
                        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)CommonUtils.dip2px(this, 20));
                        l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        l.topMargin = 0;
                        layout.addView(tv, l);

                        // The wrapper is 51dp tall with the 40dp button at its bottom, so the 20dp
                        // tip at its top overlaps the button by 9dp. The -13dp top margin then
                        // lifts the whole wrapper upward.
                        ll.topMargin = -(int)CommonUtils.dip2px(this, 13);
                    }
                    buttonLayout.addView(layout, ll);

                } catch (JSONException e) {
                    // A malformed entry only loses its own button; the other entries are still
                    // built.
                    e.printStackTrace();
                }
            }
        }

        // The share layout is filled here so that share_card_img and share_text_message exist when
        // initCardViews looks them up later.
        shareLayout = (LinearLayout) findViewById(R.id.layout_clock_in_card_share);
        exchangeLayout = (LinearLayout) findViewById(R.id.layout_exchange_diamond);
        //在 shareLayout 中加载分享布局
        getLayoutInflater().inflate(R.layout.fragment_clockin_success_share, shareLayout);

        headImage = (ImageView) findViewById(R.id.clockin_head_image);

        AppContext ac = (AppContext) getApplication();
        User user = ac.getActiveUser();
        // Temporary users keep the head image from the layout; only other users get their avatar
        // loaded.
        if (!user.isTemp()){
            RequestClientProvider.getClient(this).loadImage(headImage, HttpConstants.getBaseHeadUrl_new(user.getSn()));
        }

        // Title-bar action: a null or temporary user gets the leave-or-login dialog, any other
        // user opens the card list.
        setRightSmallerIcon(R.string.my_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext ac = (AppContext) getApplication();
                User user = ac.getActiveUser();
                if(user == null || user.isTemp()){
                    showLeaveDialog(getString(R.string.unlogin_leave_tips));
                }else {
                    openMyCards();
                }
            }
        }, true);

        startEntryAnimation();

        // Posted at 3200 ms, which is after the result phase starts at 2200 ms. The dialog is
        // shown only if isShow() is true when the delay ends.
        if(showDiamond) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isShow()) {
                        new RewardDialog(ClockInSuccessActivityNew.this, R.style.center_dialog, isAct, diamondCount, actUrl).show();
                    }
                }
            }, 3200);
        }
    }


    /**
     * 分享打开弹出框
     * @param sharePlatform 分享平台
     *      1为微信好友；
     *      2为微信朋友圈；
     *      4为新浪微博。
     */
    private void shareCard(int sharePlatform) {
        // Checks the network first; with no connection it shows a toast and shares nothing.
        if(!CommonUtils.isNetworkConnected(this)){
            ToastUtil.ToastMessage(this, getResources().getString(R.string.network_connection_is_break));
            return;
        }

        // Without a card image URL there is nothing to share, so it returns silently.
        if (TextUtils.isEmpty(cardUrl)) return;

        new ScreenshotShareHelper(this, sharePlatform, prepareShareView(), getString(R.string.clock_in_success_share_title),
                true, new ScreenshotShareHelper.ShareSuccessListener() {
            @Override
            public void onShareSuccess(int type) {
                // The callback type matches the platform codes 1, 2 and 4 passed by onClick; any
                // other value logs no event.
                switch (type){
                    case 1:
                        MobclickAgent.onEvent(ClockInSuccessActivityNew.this, "c37504");
                        break;
                    case 2:
                        MobclickAgent.onEvent(ClockInSuccessActivityNew.this, "c37505");
                        break;
                    case 4:
                        MobclickAgent.onEvent(ClockInSuccessActivityNew.this, "c37506");
                        break;
                }
            }
        });
    }

    /**
     * 准备好需要分享的卡片布局（使用者的卡片）
     */
    private View prepareShareView() {

        // Looks up the share views before they are filled, so this method works on the first share
        // as well as later ones.
        initCardViews();  // 初始化卡片中的view

        AppContext ac = (AppContext) getApplication();
        User user = ac.getActiveUser();

        //显示图像
        RequestClientProvider.getClient(this).loadImage(shareCardImage, cardUrl);

        if (TextUtils.isEmpty(cardName)) {
            // The fallback is written back into the field, so later shares and messages keep using
            // it.
            cardName = "cardName";
        }

        // Temporary users appear as "YOU" in the share message instead of their name.
        String userName = "YOU";
        if(!user.isTemp()){
            userName = user.getName();
        }

        messageText.setText(getString(R.string.clock_in_success_message, userName, cardName));

        return shareLayout;
    }


    /**
     * 初始化卡片中的view
     */
    private void initCardViews() {

        // Looked up only once; later shares reuse the cached views.
        if (shareCardImage == null)
            shareCardImage = (ImageView) findViewById(R.id.share_card_img);

        if (messageText == null)
            messageText = (TextView) findViewById(R.id.share_text_message);
    }

    private void jumpToAction(JSONObject object, View view) {
        try {
            // When "action" is missing, getString throws, the error is caught, and the tap does
            // nothing.
            JumpActivityUtils.jumpActivity(object.getString("action"), this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游客点击返回弹出提示框
     *
     * @param message 提示内容
     */
    private void showLeaveDialog(String message) {
        // The left button just closes this screen; the right button starts the login helper first
        // and then closes the screen.
        CommonUtils.showTwoButtonDialog(this, message, getString(R.string.action_leave), getString(R.string.str_register_or_login),
                new CommonUtils.LeftButtonListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        ClockInSuccessActivityNew.this.finish();
                    }
                },
                new CommonUtils.RightButtonListener() {
                    @Override
                    public void onRightButtonClick(View v) {
                        ThirdPartyLoginHelper.getInstance().onCreate(ClockInSuccessActivityNew.this);
                        ClockInSuccessActivityNew.this.finish();
                    }
                });
    }

    /**
     * 启动入场动画
     */
    private void startEntryAnimation() {

        // 卡片缓慢变大
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.clock_in_card_enlarge);
        // Timeline from here: the card enlarges at 0 ms, the icon fades at 200 ms, and the result
        // phase begins at 2200 ms.
        cardImage.startAnimation(animation);

        // 云雾开始消散
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(ClockInSuccessActivityNew.this,
                        R.anim.clock_in_animator_icon_scale_and_alpha);
                animation.setInterpolator(new AccelerateInterpolator(1f));
                iconImage.startAnimation(animation);
            }
        }, 200);


        // 进入打卡结果
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startResultAnimation();
            }
        }, 2200);
    }

    /**
     * Set to true once the result phase starts, so onResume knows whether to put the card back
     * into its shrunk state.
     */
    private boolean hasShownResult = false;

    /**
     * 启动显示结果动画
     */
    private void startResultAnimation() {

        // Set before any animation starts, so a resume right after this point also sees the result
        // phase as shown.
        hasShownResult = true;

        // 启动一个卡尺；消失的动画（缩小）
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.clock_in_card_shrink);
        animation.setFillAfter(true);       // 设置为真，是动画结束后，仍旧保持在结束画面，不会重新回到动画执行前的状态
        animation.setInterpolator(new AccelerateInterpolator(1f)); // 在开始处速度比较慢，然后开始加速
        cardImage.startAnimation(animation);


        // 启动不规则白色矩形；消失的动画（渐隐）
        Animation overlayAnim = AnimationUtils.loadAnimation(this, R.anim.clock_in_overlay_disappear);
        overlayView.startAnimation(overlayAnim);
        // The overlay animation does not keep its end state, so the view would reappear once it
        // ends; hiding it after 500 ms keeps it gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                overlayView.setVisibility(View.GONE);
            }
        }, 500);

        // 启动打卡动作（签到，点亮，时间等； 兑换按钮）信息；出现动画
        infoLayout.setVisibility(View.VISIBLE);
        Animation infoAnimation = AnimationUtils.loadAnimation(this, R.anim.clock_in_view_appear);
        infoLayout.startAnimation(infoAnimation);
        // The exchange area appears at 600 ms, after the buttons, which appear at 400 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exchangeLayout.setVisibility(View.VISIBLE);
                final Animation exchangeAnimation = AnimationUtils.loadAnimation(ClockInSuccessActivityNew.this, R.anim.exchange_in);
                exchangeAnimation.setInterpolator(new OvershootInterpolator(2.5f));
                exchangeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The reward dialog is offered only when an exchange URL was passed in,
                        // 500 ms after the exchange animation ends.
                        if (!TextUtils.isEmpty(exchangeUrl)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the dialog if the activity is already finishing by the
                                    // time the delay ends.
                                    if (!isFinishing()) {
                                        RewardDialogManager.getInstance().showDialog(ClockInSuccessActivityNew.this,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Tapping the dialog opens routed screen 12004 with
                                                        // the exchange URL under the "url" key.
                                                        Bundle bundleEx = new Bundle();
                                                        bundleEx.putString("url", exchangeUrl);
                                                        ModuleRouter.getInstance(ClockInSuccessActivityNew.this).showActivity(12004, bundleEx);
                                                    }
                                                });
                                    }
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                exchangeLayout.startAnimation(exchangeAnimation);
            }
        }, 600);

        // 启动按钮布局的出现动画(看卡包列表，分享（3个按钮）)，在打卡信息动画启动后400毫秒开始
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The button row made in initView stays hidden until this point in the sequence.
                buttonLayout.setVisibility(View.VISIBLE);
                Animation buttonAnimation = AnimationUtils.loadAnimation(ClockInSuccessActivityNew.this, R.anim.clock_in_buttons_appear);
                buttonLayout.startAnimation(buttonAnimation);
            }
        }, 400);


    }

    /**
     * 清除图标的动画
     */
    private void clearAnimations() {
        // Only the icon animation is stopped on onStop; card and other animations are left as they
        // are.
        iconImage.clearAnimation();
    }


    /**
     * 打开我的卡包
     */
    private void openMyCards() {
        // Uses the same route, 12004, as the exchange dialog, but passes the card-list URL and a
        // "from" marker.
        Bundle bundle = new Bundle();
        bundle.putString("url", DataUrls.MY_CARDS);
        bundle.putString("from", "my_card");
        ModuleRouter.getInstance(this).showActivity(12004, bundle);
    }


    @Override
    public void onClick(View v) {
        // Each share button first logs its own click event and then shares with its platform code:
        // 1, 2 or 4.
        switch (v.getId()) {
            case R.id.share_first:
                MobclickAgent.onEvent(this, "c37501");
                shareCard(1);
                break;
            case R.id.share_second:
                MobclickAgent.onEvent(this, "c37502");
                shareCard(2);
                break;
            case R.id.share_fourth:
                MobclickAgent.onEvent(this, "c37503");
                shareCard(4);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in_success_new);
        // Every field stays at its default (null, false or 0) when the intent has no extras.
        Bundle b = getIntent().getExtras();
        if(b != null){
            cardUrl = b.getString("cardUrl");
            cardName = b.getString("cardName");
            exchangeUrl = b.getString("exchange_url");
            showDiamond = b.getBoolean("showDiamond");
            isAct = b.getBoolean("isAct");
            // The key is read exactly as spelled; the sender must use the same spelling, or the
            // count stays 0.
            diamondCount = b.getInt("diamongdCount");
            actUrl = b.getString("act_url");

            String buttonListString = b.getString("btn_list");
            if(buttonListString != null){
                try {
                    buttonList = new JSONArray(buttonListString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            topText =  b.getString("top_text");
        }
        // Both the name and the image URL are required; without them the screen closes and
        // initView never runs, so no views or animations are set up.
        if(TextUtils.isEmpty(cardName) || TextUtils.isEmpty(cardUrl)){
            finish();
        }else {
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume, so the entry sequence runs unchanged. After the result phase
        // it re-runs the shrink with fill-after, so the card ends up small again on return.
        if (hasShownResult) {
            // 启动一个卡尺；消失的动画（缩小）
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.clock_in_card_shrink);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator(1f));
            cardImage.startAnimation(animation);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the icon animation when the screen is no longer visible.
        clearAnimations();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so no posted step, including the reward dialogs, runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
