/*
 * Builds a custom action bar from R.layout.toolbar_base for every activity that extends this
 * class, keeps its views in fields, and offers many setters that fill the left and right icon
 * rows, the title, a two-part tab bar, a search box and a three-slot goods tab strip. onCreate
 * must run, with a support ActionBar present, before any of those setters or getters. Most of them
 * read the cached fields, and some do not null-check them. The lifecycle methods keep the shown,
 * active and created flags, register a UIBroadcastReceiver once when needBroadcast is set, and act
 * on a return from background by sending sync events, broadcasts and, when showPopFlag allows, a
 * splash ad dialog. onActiveReceive handles the action codes 1006 and 1005 by tearing down the
 * chat client, saving the previous login and asking the user to log in again. A Handler serves
 * messages that show or hide the soft keyboard and the loading dialog.
 */
package com.mirelor.common.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.agreement.LoginExpiredDialog;
import app.agreement.ThirdPartyLoginHelper;
import app.analytics.SyncClient;
import app.chat2.ChatClientProvider;
import app.log.LogUtils;
import app.prefs.AppSettings;
import app.user2.UserHelper;
import app.util.CommonUtils;
import app.util.ManagerRegistry;
import app.util.SplashAdDialog;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.main.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Title-bar state is split between the fields at the top and those declared near the end
 * (leftIconLayout, rightIconLayout, titleView, backIcon and the tab arrays). All of them are
 * filled only in onCreate.
 */
public class LightWebBaseActivity extends BaseBaseActivity{
    /**
     * Log tag used only by onNewIntent.
     */
    private static final String TAG = "BaseBaseActivity";
    /**
     * 标题栏tab相关View
     */
    private LinearLayout tabContainer;
    private LinearLayout leftTabLayout;
    private LinearLayout rightTabLayout;
    /**
     * Texts of the two-part tab bar; setTabTitle sets their strings and setTabTitleColor sets
     * their colors.
     */
    private TextView leftTabText, rightTabText;
    /**
     * Its text is set by setRed_point and its visibility by setRightIconShowRedPoint.
     */
    private TextView redPointView;
    /**
     * Same object as backIcon; its click runs onBackClick until setbackOnClick replaces the
     * listener.
     */
    private IconTextView backView;
    /**
     * setPoint keeps exactly one of these two visible.
     */
    private TextView firstPointView, secondPointView;
    /**
     * Shown and filled by the setLeftView overloads, and hidden by hiddenLeftView with INVISIBLE
     * so its space is kept.
     */
    private TextView leftView;
    /**
     * The search box row; setSearchLayoutVisiable swaps it with the title.
     */
    private LinearLayout searchLayout;
    private EditText searchEditText;
    private TextView searchButton;

    /**
     * Created lazily on first registration and unregistered in onDestroy; non-null here means it
     * was registered.
     */
    private UIBroadcastReceiver broadcastReceiver;

    /**
     * Public root of the custom bar; it stays null when the activity has no support ActionBar.
     */
    public RelativeLayout headerLayout;
    /**
     * A single ImageView that setLeftImage reuses on every call instead of inflating a new one.
     */
    private ImageView leftImage;
    /**
     * Taken from LoadingDialog.getInstance in onCreate; the handler fetches it again if it is
     * null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set to this in onCreate; Glide and the loading dialog use it, so both need onCreate to have
     * run.
     */
    private Context context;

    //监控入口
    private LinearLayout monitorLayout;
    /**
     * Its listener and state are set only through setSwitchListener and setSwitchStatus.
     */
    private SlideSwitch slideSwitch;
    /**
     * Shown by showGoodsDetailsTab and hidden by hideGoodsDetailTab, which in turn shows or hides
     * the plain title.
     */
    private RelativeLayout goodsDetailTabLayout;

    /**
     * Empty hook that dispatchTouchEvent calls right after it hides the keyboard, so a subclass
     * can react to a touch outside the focused EditText.
     */
    @Override
    protected void hidSoftToRun() {
    }

    /**
     * Needs onCreate to have found redPointView, which happens only when a support ActionBar
     * exists.
     */
    public void setRed_point(String str) {
        redPointView.setText(str);
    }

    /**
     * Reuses any existing receiver and makes this activity its callback. broadcastRegistered is
     * set here so that onResume does not register the same receiver twice.
     */
    private void registerBroadcastReceiver() {
        if (broadcastReceiver == null)
            broadcastReceiver = new UIBroadcastReceiver();
        broadcastReceiver.setOnActionReceive(this);
        this.registerReceiver(broadcastReceiver, UIBroadcastReceiver.getIntentFilter(this));
        broadcastRegistered = true;
    }

    /**
     * 显示闪屏广告
     */
    private void showFlashDialog() {
        // When CommonUtils.isDoubleClick(6000L) returns true, no dialog is created for this call.
        if (CommonUtils.isDoubleClick(6000L))
            return;
        new SplashAdDialog(this).showDialog();
    }

    /**
     * On ACTION_DOWN it may hide the keyboard and then uses normal dispatch. For other actions it
     * repeats Activity's own sequence of window dispatch and then onTouchEvent, but an exception
     * thrown during window dispatch is logged and the event falls through to onTouchEvent instead
     * of crashing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The keyboard is hidden only when an EditText has focus and the touch falls outside
            // its bounds; see isShouldHideInput.
            if (isShouldHideInput(v, ev)) {
                hideSoftInput();
                hidSoftToRun();
            }
            return super.dispatchTouchEvent(ev);
        }
        try {
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                // The window's view tree consumed the event, so onTouchEvent is skipped.
                return true;
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            // Also records the exception message through CommonUtils.writeToSd, behind a fixed
            // marker prefix.
            CommonUtils.writeToSd("%$%$%$%$%$%$%$%$$%$%" + e.getMessage());
        }
        return onTouchEvent(ev);
    }

    public static boolean SPUG_DEVICE_ATTACHED = false;

    /**
     * Empties and hides the left row. Any later setLeft* call makes the row visible again.
     */
    @Override
    public void clearLeftIcon() {
        if (leftIconLayout != null) {
            leftIconLayout.removeAllViews();
            leftIconLayout.setVisibility(View.GONE);
        }
    }

    /**
     * onPause sets showPopFlag back to true, so this suppresses the splash only when it is called
     * after onPause and before the next onResume.
     */
    @Override
    public void clearPopFlag() {
        showPopFlag = false;
    }

    /**
     * Empties and hides the right row. Views that carried tags are gone afterwards, so tag lookups
     * return null.
     */
    @Override
    public void clearRightIcon() {
        if (rightIconLayout != null) {
            rightIconLayout.removeAllViews();
            rightIconLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tags are attached by setRightImageIcon. The result is null when no child has the tag or when
     * there is no right row.
     */
    @Override
    public View findRightIconViewByTag(String tag) {
        if (rightIconLayout != null) {
            View view = rightIconLayout.findViewWithTag(tag);
            if (view != null)
                return view;
        }
        return null;
    }

    /**
     * Exposes the search button from the custom bar so a caller can attach its own click handling.
     */
    public TextView getEt_search_button() {
        return searchButton;
    }

    /**
     * getChildAt returns null for an index out of range, which fails the instanceof check, so the
     * result is null. Needs rightIconLayout to be non-null.
     */
    @Override
    public String getRightIcon(int index) {
        View iconTxt = rightIconLayout.getChildAt(index);
        if (iconTxt instanceof IconTextView) {
            return ((IconTextView) iconTxt).getText().toString();
        }
        return null;
    }

    /**
     * Reads only child 0. IconTextView is a TextView (setRightIcon(int,String,int) assigns one to
     * a TextView), so an icon's glyph text is returned too. The result is "" when the row is
     * missing, empty, or starts with an image.
     */
    @Override
    public String getRightText() {
        if (rightIconLayout != null && rightIconLayout.getChildCount() > 0) {
            View iconTxt = rightIconLayout.getChildAt(0);
            if (iconTxt instanceof TextView) {
                return ((TextView) iconTxt).getText().toString();
            }
        }
        return "";
    }

    @Override
    public EditText getSearchEt() {
        return searchEditText;
    }

    @Override
    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    /**
     * Reads the custom title view, not the Activity title, so the two can differ after setLeftView
     * calls super.setTitle.
     */
    @Override
    public String getTitleStr() {
        return titleView.getText().toString();
    }

    /**
     * Returns the activity's handler; send it a message whose what is one of the four constants at
     * the end of this class.
     */
    @Override
    public Handler getmHandler() {
        return handler;
    }

    /**
     * The flag is inverted: true hides the back icon. false shows it and also hides the left icon
     * row, so this call never leaves both visible.
     */
    @Override
    public void hiddenBack(boolean isShown) {
        if (isShown) {
            backIcon.setVisibility(View.GONE);
        } else {
            backIcon.setVisibility(View.VISIBLE);
            leftIconLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true hides the left row with GONE, and its space collapses.
     */
    @Override
    public void hiddenLeftIcon(boolean isShown) {
        if (isShown)
            leftIconLayout.setVisibility(View.GONE);
        else
            leftIconLayout.setVisibility(View.VISIBLE);
    }

    /**
     * true hides with INVISIBLE, so leftView keeps its space.
     */
    @Override
    public void hiddenLeftView(boolean isShown) {
        if (isShown)
            leftView.setVisibility(View.INVISIBLE);
        else
            leftView.setVisibility(View.VISIBLE);
    }

    /**
     * true hides the right row with GONE; its children are kept and reappear on false.
     */
    @Override
    public void hiddenRightIcon(boolean isShown) {
        if (isShown)
            rightIconLayout.setVisibility(View.GONE);
        else
            rightIconLayout.setVisibility(View.VISIBLE);
    }

    /**
     * true hides the title with INVISIBLE, so the bar layout does not shift.
     */
    @Override
    public void hiddenTitle(boolean isShown) {
        if (isShown)
            titleView.setVisibility(View.INVISIBLE);
        else
            titleView.setVisibility(View.VISIBLE);
    }

    /**
     * backView and backIcon are the same view, so this matches hiddenBack(true) but leaves the
     * left row untouched.
     */
    @Override
    protected void hideBack() {
        backView.setVisibility(View.GONE);
    }

    /**
     * Undoes showGoodsDetailsTab by bringing back the plain title.
     */
    @Override
    public void hideGoodsDetailTab() {
        titleView.setVisibility(View.VISIBLE);
        goodsDetailTabLayout.setVisibility(View.GONE);
    }

    /**
     * Removes the view instead of hiding it. Re-adding it needs another setRightImageIcon call
     * with the tag.
     */
    @Override
    public void hideRightIconViewByTag(String tag) {
        if (rightIconLayout != null) {
            View view = rightIconLayout.findViewWithTag(tag);
            if (view != null) {
                rightIconLayout.removeView(view);
            }
        }
    }

    /**
     * peekDecorView returns null before the decor view exists; in that case nothing is hidden.
     */
    @Override
    public void hideSoftInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null)
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean isActive() {
        // True from onResume until the delayed task posted by onStop runs 200 ms later.
        return active;
    }

    @Override
    public boolean isAlreadyRegisterBroadcast() {
        // Set in registerBroadcastReceiver and cleared in onDestroy.
        return broadcastRegistered;
    }

    @Override
    public boolean isCreated() {
        return created;
    }

    @Override
    public boolean isDisableViewFit() {
        // When true, setContentView leaves fitsSystemWindows unchanged.
        return disableViewFit;
    }

    @Override
    public boolean isNeedBroadcast() {
        return needBroadcast;
    }

    /**
     * 是否需要屏蔽软键盘
     *
     * @param v     当前获取焦点的View
     * @param event MotionEvent
     * @return true:需要隐藏软键盘，false：不需要隐藏软键盘
     */
    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Callers can turn off tap-outside hiding through the public softInputHideEnabled flag.
        if (!softInputHideEnabled)
            return false;
        // Only an EditText with focus can trigger hiding; any other focused view, or none, returns
        // false.
        if (v != null && (v instanceof EditText)) {
            // The view's window position is compared with the touch coordinates. Example: an
            // EditText at (40,300) that is 200 by 60 covers x 40 to 240 and y 300 to 360. A touch
            // at (100,330) keeps the keyboard; a touch at (100,500) hides it. The inequalities are
            // strict, so a touch exactly at x 40 counts as outside.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShow() {
        // True between onResume and onPause.
        return shown;
    }

    @Override
    public boolean isShowBack() {
        // Reads the visibility of the back icon, which hiddenBack and hideBack change.
        return backIcon.getVisibility() == View.VISIBLE;
    }

    /**
     * Callback that registerBroadcastReceiver hands to the receiver; empty here, so a subclass
     * overrides it to react to UI broadcasts.
     */
    @Override
    public void onActionReceive(int whatAction, Bundle bundle) {

    }

    /**
     * onResume passes this activity to AppContext.setOnActiveReceive, and the codes are handled
     * here. Codes other than 1006 and 1005 are ignored.
     */
    @Override
    public void onActiveReceive(int whatAction, Bundle bundle) {
        switch (whatAction) {
            case 1006:
                // The chat client is started and then disconnected only when a RongCloud app key
                // is stored; with no key this step is skipped.
                AppContext appContext = (AppContext) getApplicationContext();
                if (!TextUtils.isEmpty(AppSettings.getInstance(appContext).getRongCloudAppKey())) {
                    ChatClientProvider.getClient(appContext).init();
                    ChatClientProvider.getClient(appContext).disconnect();
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "0");
                // Analytics event with type 0; the 1005 branch sends the same event with type 1.
                MobclickAgent.onEvent(this,"c410013",hashMap);
                AppSettings.getInstance(appContext).setLogintoOut(true);

                // These reads come before UserHelper.switchToTemp below, so they see the user that
                // was active when the action arrived.
                AppSettings.getInstance(appContext).setPreLoginTYpe(appContext.getActiveUser().getLoginType().getName());
                AppSettings.getInstance(appContext).setPreLoginUserSn(appContext.getActiveUser().getSn());

                // Only the 1006 branch pops the main activity and switches to the temporary user;
                // 1005 leaves both alone.
                AppManager.getAppManager().popMainActivity();

                UserHelper.switchToTemp(this.getBaseContext());
                ToastUtil.ToastMessage(this, R.string.token_expired);
                // Code 49 is broadcast in both branches after the toast.
                UIBroadcastReceiver.sendBroadcast(this, 49, null);

                // The pre-login type was written just above from the old user's login type name.
                // If that name is non-empty, a cancelable LoginExpiredDialog is shown; otherwise
                // the third-party login helper is started.
                if (!TextUtils.isEmpty(AppSettings.getInstance(this).getPreLoginType())){
                    final Dialog dialog = new LoginExpiredDialog(this, R.style.defaultStyle);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }else {
                    ThirdPartyLoginHelper.getInstance().onCreate(this);
                }
                break;
            // Same steps as 1006 with three differences: the analytics type is 1, the toast text
            // is different, and it does not pop the main activity or switch to the temporary user.
            case 1005:
                AppContext appContextt = (AppContext) getApplicationContext();
                if (!TextUtils.isEmpty(AppSettings.getInstance(appContextt).getRongCloudAppKey())) {
                    ChatClientProvider.getClient(appContextt).init();
                    ChatClientProvider.getClient(appContextt).disconnect();
                }
                HashMap<String, String> hashMapw = new HashMap<>();
                hashMapw.put("type","1");
                MobclickAgent.onEvent(this,"c410013",hashMapw);
                AppSettings.getInstance(appContextt).setLogintoOut(true);

                AppSettings.getInstance(appContextt).setPreLoginTYpe(appContextt.getActiveUser().getLoginType().getName());
                AppSettings.getInstance(appContextt).setPreLoginUserSn(appContextt.getActiveUser().getSn());

                ToastUtil.ToastMessage(this, R.string.register_scope_error_ret);
                UIBroadcastReceiver.sendBroadcast(this, 49, null);

                if (!TextUtils.isEmpty(AppSettings.getInstance(this).getPreLoginType())){
                    final Dialog dialog = new LoginExpiredDialog(this, R.style.defaultStyle);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }else {
                    ThirdPartyLoginHelper.getInstance().onCreate(this);
                }
                break;
            // Any other action code falls through with no effect.
            default:
        }
    }

    /**
     * Default back handling finishes the activity. setbackOnClick replaces the back listener, and
     * after that this method is no longer called from the bar.
     */
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // created stays true until onDestroy; isCreated reports it.
        created = true;
        context = this;
        loadingDialog = LoadingDialog.getInstance();
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        // Sets a white status bar with dark icons before the bar is built.
        setBaseStatus();

        ActionBar actionBar = getSupportActionBar();   //得到ActionBar 对象
        // With no support ActionBar, none of the title-bar fields are set. Setters that do not
        // null-check them then throw.
        if (actionBar != null) {
            // Shows only the custom view, so the default title and home elements are not drawn.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // 自定义Actionbar 标题，左右按钮
            View mCustomBar = getLayoutInflater().inflate(R.layout.toolbar_base,
                    null);
            headerLayout = (RelativeLayout) mCustomBar.findViewById(R.id.headerlayout);
            searchLayout = (LinearLayout) mCustomBar.findViewById(R.id.ll_search);
            searchEditText = (EditText) mCustomBar.findViewById(R.id.et_search);
            searchButton = (TextView) mCustomBar.findViewById(R.id.et_search_button);

            closeView = (IconTextView) mCustomBar.findViewById(R.id.iconTextViewClose);
            secondRightView = (IconTextView) mCustomBar.findViewById(R.id.secondRightIconTxt);
            // The close icon runs onFinishClick, which subclasses can override.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFinishClick();
                }
            });


            backView = (IconTextView) mCustomBar.findViewById(R.id.back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
            // backIcon is the same view as backView; visibility checks go through backIcon.
            backIcon = backView;

            TextView textView = (TextView) mCustomBar.findViewById(R.id.action_bar_title);
            // Starts with the activity's own title, usually its label, until a setTitle overload
            // changes it.
            textView.setText(this.getTitle()); // 标题
            titleView = textView;
            angleView = (IconTextView) mCustomBar.findViewById(R.id.angleView);
            leftIconLayout = (LinearLayout) mCustomBar
                    .findViewById(R.id.leftIconLayout);
            rightIconLayout = (LinearLayout) mCustomBar
                    .findViewById(R.id.rightIconLayout);
            redPointView = (TextView) mCustomBar.findViewById(R.id.red_point);
            leftView = (TextView) mCustomBar.findViewById(R.id.left_text);

            tabContainer = (LinearLayout) mCustomBar.findViewById(R.id.tab_container);
            leftTabLayout = (LinearLayout) mCustomBar.findViewById(R.id.tab_left);
            rightTabLayout = (LinearLayout) mCustomBar.findViewById(R.id.tab_right);
            leftTabText = (TextView) mCustomBar.findViewById(R.id.tab_left_text);
            rightTabText = (TextView) mCustomBar.findViewById(R.id.tab_right_text);
            firstPointView = (TextView) mCustomBar.findViewById(R.id.first_point);
            secondPointView = (TextView) mCustomBar.findViewById(R.id.second_point);
            monitorLayout = (LinearLayout) mCustomBar.findViewById(R.id.monitor_layout);
            slideSwitch = (SlideSwitch) mCustomBar.findViewById(R.id.title_switch);
            // The custom bar fills the whole action bar area, with its content centered.
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            actionBar.setCustomView(mCustomBar, layout);

            // A wide limit so long titles can show; setTitleLimit narrows this to 6 ems.
            titleView.setMaxEms(100);
            goodsDetailTabLayout = (RelativeLayout) mCustomBar.findViewById(R.id.goods_detail_tab_layout);
            // These lookups go through the activity's findViewById, not mCustomBar. They come
            // after setCustomView, which has attached the bar to the window. The three-entry id
            // arrays fill the three slots used by showGoodsDetailsTab.
            for (int i = 0; i < tabIconIds.length; i++) {
                tabIconViews[i] = (IconTextView) findViewById(tabIconIds[i]);
                tabTextViews[i] = (TextView) findViewById(tabTextIds[i]);
            }
        }
        // Cleared so the splash is not armed until the first onPause sets the flag again.
        showPopFlag = false;
    }

    @Override
    protected void onDestroy() {
        // Removed from AppManager first, matching addActivity in onCreate.
        AppManager.getAppManager().finishActivity(this);
        created = false;
        // A non-null receiver was registered in registerBroadcastReceiver, so unregistering it
        // here is balanced.
        if (broadcastReceiver != null) {
            this.unregisterReceiver(broadcastReceiver);
            broadcastRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Default close handling; the close icon wired in onCreate calls this.
     */
    @Override
    public void onFinishClick() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the extras; getIntent is not replaced, so a subclass must call setIntent if it
        // needs the new intent.
        Log.d(TAG, "onNewIntent: " + intent.getExtras());
    }

    @Override
    protected void onPause() {
        // Ends the analytics page under the class name; onResume starts it with the same name.
        MobclickAgent.onPageEnd(this.getClass().getName()); // 统计页面
        MobclickAgent.onPause(this);
        // The keyboard is hidden before the activity leaves the foreground.
        hideSoftInput();
        super.onPause();

        // Set after super.onPause. showPopFlag becoming true arms the splash for the next return
        // from background.
        this.shown = false;
        this.showPopFlag = true;
    }

    @Override
    protected void onResume() {
        // Read before super.onResume and used by both background blocks below.
        boolean wasBackground = AppManager.getAppManager().isRunBackground();
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        if (getSupportActionBar() != null) {
            // Runs on every resume and leaves the title white. For example, setTitle in onCreate
            // colors it with the theme primary color, then this call turns it white. Only a
            // setTitle call made after resume brings the primary color back.
            setTitleColor(Color.WHITE);
        }

        //将当前Acintivity设置为广播监听者(切换到后台具有监听功能)
        ((AppContext) getApplicationContext()).setOnActiveReceive(this);

        // Registration happens only here. setNeedBroadcast(true) must come before a resume to take
        // effect, and setting it false later does not unregister.
        if (isNeedBroadcast() && !isAlreadyRegisterBroadcast()) {
            registerBroadcastReceiver();
        }

        shown = true;
        active = true;

        // On a return from background it sends sync event 2, clears the login-state exception flag
        // and broadcasts code 76 after a 300 ms delay.
        if (wasBackground) {
            Log.e("isRunBackground", "onResume: isRunBackground---------------");
            SyncClient.sendWorkEvent(this, 2, null, null);
            AppSettings.getInstance(this).setLoginStateException(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UIBroadcastReceiver.sendBroadcast(LightWebBaseActivity.this, 76, null);
                }
            }, 300);
        }

        // The splash dialog needs both a return from background and showPopFlag, which onPause
        // sets. Code 128 is broadcast either way.
        if (wasBackground) {
            //展示启动页广告
            if (showPopFlag) {
                MobclickAgent.onEvent(this, "c37005");
                showFlashDialog();
            }
            UIBroadcastReceiver.sendBroadcast(this, 128, null);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // ManagerRegistry is cleared on every stop, not just when the app goes to the background.
        ManagerRegistry.clearManager();
        // active stays true for 200 ms after stop. The background check reads isRunBackground at
        // that later time and sends sync event 3 only if it is true then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LightWebBaseActivity.this.active = false;
                if (AppManager.getAppManager().isRunBackground()) {
                    SyncClient.sendWorkEvent(LightWebBaseActivity.this, 3, null, null);
                }

            }
        }, 200);
    }

    /**
     * Same body as setBaseStatus and setBaseStatusNew: light status-bar mode (dark icons) on an
     * opaque white bar.
     */
    @Override
    public void resetBaseStatus() {
        Window window = this.getWindow();
        BarUtils.setStatusBarLightMode(this, true);
        window.setStatusBarColor(Color.parseColor("#FFFFFFFF"));
    }

    @Override
    public void setAngleView(String angle) {
        // Throws if angleView was not found in onCreate.
        angleView.setText(angle);
    }

    @Override
    public void setAngleViewVisibility(boolean isShown) {
        if (isShown) {
            angleView.setVisibility(View.VISIBLE);
        } else {
            angleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBaseStatus() {
        Window window = this.getWindow();
        BarUtils.setStatusBarLightMode(this, true);
        window.setStatusBarColor(Color.parseColor("#FFFFFFFF"));
    }

    @Override
    public void setBaseStatusNew() {
        Window window = this.getWindow();
        BarUtils.setStatusBarLightMode(this, true);
        window.setStatusBarColor(Color.parseColor("#FFFFFFFF"));
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View mContentView = inflater.inflate(layoutResID, null);
        setContentView(mContentView);
    }

    @Override
    public void setContentView(View view) {
        // fitsSystemWindows is applied before the view is attached, so setDisableViewFit(true)
        // must be called before setContentView.
        if (!disableViewFit) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    @Override
    public void setDisableViewFit(boolean disableViewFit) {
        this.disableViewFit = disableViewFit;
    }

    /**
     * 在右侧区域添加icon
     */
    @Override
    public void setDrugPlanManageIcon(String iconRes, View.OnClickListener clickListener, boolean cleaned) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleaned)
                rightIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_drug_plan_manage_icon, null);
            iconTxt.setText(iconRes);
            iconTxt.setOnClickListener(clickListener);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rightIconLayout.addView(iconTxt, layout);
        }
    }

    /**
     * 设置左侧View内容为Icon类型
     *
     * @param cleaned       true 清除以前的icon，false为不清楚，继续往后面添加
     */
    @Override
    public void setLeftIcon(int iconRes, View.OnClickListener clickListener,
                            boolean cleaned) {
        if (leftIconLayout != null) {
            leftIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏

            if (cleaned)
                leftIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            if (iconTxt != null) {
                iconTxt.setText(iconRes);
                iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                leftIconLayout.addView(iconTxt, layout);
                iconTxt.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * 设置左侧Icon为图片
     */
    @Override
    public void setLeftImage(int resId, View.OnClickListener clickListener, boolean cleaned) {
        if (leftIconLayout != null) {
            leftIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleaned)
                leftIconLayout.removeAllViews();
            if (leftImage == null)
                leftImage = (ImageView) this.getLayoutInflater()
                        .inflate(R.layout.base_action_bar_left_image, null);
            if (leftImage != null) {
                leftImage.setImageResource(resId);
                if (clickListener != null)
                    leftImage.setOnClickListener(clickListener);
                // A square of leftImageWidth with the horizontal activity margin on its left,
                // centered in the row.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.leftImageWidth)),
                        (int) (getResources().getDimension(R.dimen.leftImageWidth)));
                layout.setMargins(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0, 0);
                layout.gravity = Gravity.CENTER;
                leftIconLayout.addView(leftImage, layout);
            }
        }
    }

    /**
     * 左侧Icon的TextView设为使用普通字体的TextView
     */
    @Override
    public void setLeftText(String txt, View.OnClickListener clickListener, boolean cleaned) {
        if (leftIconLayout != null) {
            leftIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏

            if (cleaned)
                leftIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            if (iconTxt != null) {
                iconTxt.setText(txt);
                iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                iconTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.title_bar_size));
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                iconTxt.setOnClickListener(clickListener);
                leftIconLayout.addView(iconTxt, layout);

            }
        }

    }

    /**
     * 左侧Icon的TextView使用较小字体
     */
    @Override
    public void setLeftTextSmall(String txt, View.OnClickListener clickListener, boolean cleaned) {
        if (leftIconLayout != null) {
            leftIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏

            if (cleaned)
                leftIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            if (iconTxt != null) {
                iconTxt.setText(txt);
                iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                iconTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_size_middle));
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                iconTxt.setOnClickListener(clickListener);
                leftIconLayout.addView(iconTxt, layout);
            }
        }
    }

    /**
     * 调整字体大小
     */
    @Override
    public void setLeftTextSmall(String txt, View.OnClickListener clickListener, boolean cleaned, int dim) {
        if (leftIconLayout != null) {
            leftIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏

            if (cleaned)
                leftIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            if (iconTxt != null) {
                iconTxt.setText(txt);
                iconTxt.setTextColor(R.color.common_app_theme_primary_color);
                // This replaces the color set on the line above; the final text color comes from
                // dim.
                iconTxt.setTextColor(getResources().getColor(dim));
                iconTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_size_middle));
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                iconTxt.setOnClickListener(clickListener);
                leftIconLayout.addView(iconTxt, layout);

            }
        }
    }

    /**
     * size is a child index in the left row. An index at or beyond the child count, or a non-text
     * child, leaves everything unchanged.
     */
    @Override
    public void setLeftTitle(String title, int size) {
        if (size < leftIconLayout.getChildCount()) {
            View iconTxt = leftIconLayout.getChildAt(size);
            if (iconTxt instanceof TextView) {
                TextView tv = (TextView) iconTxt;
                tv.setText(title);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.text_size_right_title));
            }
        }
    }

    /**
     * 设置leftView
     */
    @Override
    public void setLeftView(int resId, int size) {
        super.setTitle(resId);
        leftView.setVisibility(View.VISIBLE);
        leftView.setText(resId);
        leftView.setTextSize(size);
        leftView.setOnClickListener(null);
    }

    /**
     * 设置leftView及其点击事件
     */
    @Override
    public void setLeftView(CharSequence text, View.OnClickListener listener) {
        super.setTitle(text);
        leftView.setVisibility(View.VISIBLE);
        leftView.setText(text);
        leftView.setOnClickListener(listener);
    }

    /**
     * 设置监控入口是否可见
     */
    @Override
    public void setMonitorLayoutVisiable(boolean isVisiable) {
        monitorLayout.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setNeedBroadcast(boolean need) {
        // Read only by onResume; see the registration rule there.
        this.needBroadcast = need;
    }

    /**
     * Long titles are shortened in the middle, which keeps both the start and the end of a file
     * name.
     */
    @Override
    public void setPDFTitle(String title) {
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
        titleView.setText(title); // 标题
    }

    @Override
    public void setPoint(int isFrist) {
        if (isFrist == 1) {
            firstPointView.setVisibility(View.VISIBLE);
            secondPointView.setVisibility(View.GONE);
        } else {
            secondPointView.setVisibility(View.VISIBLE);
            firstPointView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRightDateText(String title) {
        if (rightIconLayout != null && rightIconLayout.getChildCount() > 0) {
            View iconTxt = rightIconLayout.getChildAt(0);
            if (iconTxt instanceof TextView) {
                TextView txtview = (TextView) iconTxt;
                txtview.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                txtview.setText(title);
            }
        }
    }

    /**
     * 设置右边的View为Icon类型
     */
    @Override
    public void setRightIcon(int iconRes, View.OnClickListener onClickListener,
                             boolean isCleared) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (isCleared)
                rightIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            iconTxt.setText(iconRes);
            iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
            iconTxt.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rightIconLayout.addView(iconTxt, layout);
        }
    }

    /**
     * 设置右边的View为Icon类型，isBackground为true时iconRes作为背景
     */
    @Override
    public void setRightIcon(int iconRes, View.OnClickListener onClickListener,
                             boolean isCleared, boolean isBackground) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (isCleared)
                rightIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            if (iconTxt != null) {
                if (isBackground) {
                    iconTxt.setBackgroundResource(iconRes);
                    iconTxt.setText(" ");
                } else {
                    iconTxt.setText(iconRes);
                }
                iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                iconTxt.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rightIconLayout.addView(iconTxt, layout);
            }
        }
    }

    /**
     * 设置右边的View为Icon类型，内容为字符串
     */
    @Override
    public void setRightIcon(String iconRes, View.OnClickListener onClickListener,
                             boolean isCleared) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (isCleared)
                rightIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            iconTxt.setText(iconRes);
            iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
            iconTxt.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rightIconLayout.addView(iconTxt, layout);
        }
    }

    /**
     * 设置右边的View为Icon类型，并指定字体大小(px)
     */
    @Override
    public void setRightIcon(String iconRes, View.OnClickListener onClickListener,
                             boolean isCleared, float textSize) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (isCleared)
                rightIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            iconTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            iconTxt.setText(iconRes);
            iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
            iconTxt.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rightIconLayout.addView(iconTxt, layout);
        }
    }

    /**
     * 修改右边指定位置Icon的内容
     */
    @Override
    public void setRightIcon(int index, String iconRes) {
        View iconTxt = rightIconLayout.getChildAt(index);
        if (iconTxt instanceof IconTextView) {
            ((IconTextView) iconTxt).setText(iconRes);
        }
    }

    /**
     * 修改右边指定位置Icon的内容和颜色
     */
    @Override
    public void setRightIcon(int index, String iconRes, int colorRes) {
        View iconTxt = rightIconLayout.getChildAt(index);
        if (iconTxt instanceof IconTextView) {
            TextView tv = (IconTextView) iconTxt;
            tv.setText(iconRes);
            tv.setTextColor(getResources().getColor(colorRes));
        }
    }

    @Override
    public void setRightIconShowRedPoint(boolean isShown) {
        // Null-checked, so this is safe to call before onCreate or without an action bar.
        if (redPointView != null)
            redPointView.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边的View为网络图片
     */
    public void setRightImageGlide(String url, View.OnClickListener clickListener, boolean cleaned) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏

            if (cleaned)
                rightIconLayout.removeAllViews();
            ImageView iconTxt = (ImageView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_left_image, null);
            if (iconTxt != null) {
                if (!ActivityUtils.isActivityAlive(context))
                    return;
                Glide.with(context).load(url).into(iconTxt);
                iconTxt.setOnClickListener(clickListener);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        48, 48);
                rightIconLayout.addView(iconTxt, layout);
            }
        }
    }

    /**
     * 设置右边的View显示的为图标类型
     */
    @Override
    public void setRightImageIcon(String tag, int iconRes, View.OnClickListener onClickListener,
                                  boolean cleared) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleared)
                rightIconLayout.removeAllViews();
            ImageView iconTxt = (ImageView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_left_image, null);
            if (iconTxt != null) {
                iconTxt.setImageResource(iconRes);
                iconTxt.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                if (tag != null)
                    iconTxt.setTag(tag);
                rightIconLayout.addView(iconTxt, layout);
            }
        }
    }

    @Override
    public void setRightImageIcon(int iconRes, View.OnClickListener onClickListener,
                                  boolean cleared) {
        // Delegates with no tag, so the added view cannot be found by tag later.
        setRightImageIcon(null, iconRes, onClickListener, cleared);
    }

    @Override
    public void setRightNormalText(int iconRes, View.OnClickListener onClickListener,
                                   boolean cleared) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleared)
                rightIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_normal_icon, null);
            if (iconTxt != null) {
                iconTxt.setText(iconRes);
                iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                iconTxt.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rightIconLayout.addView(iconTxt, layout);
            }
        }
    }

    /**
     * 用来设置右边Icon，小版本
     */
    @Override
    public void setRightSmallerIcon(int iconRes, View.OnClickListener onClickListener,
                                    boolean cleared) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleared)
                rightIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_smaller_icon, null);
            if (iconTxt != null) {
                iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                iconTxt.setText(iconRes);
                iconTxt.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rightIconLayout.addView(iconTxt, layout);
            }
        }
    }

    /**
     * Returns the badge inside the new view so the caller can set its count, or null when the
     * right row does not exist.
     */
    @Override
    public BadgeView setRightSmallerIconWithNumber(int iconRes, View.OnClickListener onClickListener,
                                                   boolean cleared) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleared)
                rightIconLayout.removeAllViews();
            View v = this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_smaller_icon_with_number, null);
            ImageView iconView = (ImageView) v.findViewById(R.id.im_topbar_right);
            iconView.setImageResource(iconRes);
            iconView.setOnClickListener(onClickListener);
            BadgeView badgeView = (BadgeView) v.findViewById(R.id.topbar_right_badge);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rightIconLayout.addView(v, layout);
            return badgeView;
        }
        return null;
    }

    /**
     * 设置右边的View为普通的字符串
     */
    @Override
    public void setRightText(String txt, boolean cleared, View.OnClickListener listener) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleared)
                rightIconLayout.removeAllViews();
            TextView textView = (TextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_text, null);
            if (textView != null) {
                textView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                textView.setText(txt);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rightIconLayout.addView(textView, layout);
                textView.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置右边的View为普通的字符串
     */
    @Override
    public void setRightText(String txt, boolean cleared) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏

            if (cleared)
                rightIconLayout.removeAllViews();
            TextView textView = (TextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_text, null);
            if (textView != null) {
                textView.setText(txt);
                textView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                rightIconLayout.addView(textView, layout);
            }
        }
    }

    /**
     * The right row becomes visible even when no view has the tag. iconRes -1 hides the tagged
     * view; any other value shows it and sets that image. If the tagged view is not an ImageView,
     * the cast fails and the exception is only logged.
     */
    @Override
    public void setRightVoiceIcon(String tag, int iconRes) {
        if (rightIconLayout != null) {
            rightIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            View view = rightIconLayout.findViewWithTag(tag);
            if (view != null) {
                if (iconRes == -1)
                    view.setVisibility(View.GONE);
                else {
                    view.setVisibility(View.VISIBLE);
                    try {
                        ((ImageView) view).setImageResource(iconRes);
                    } catch (Exception e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
        }
    }

    /**
     * 设置左侧View为带文字的Icon，isChecked控制Icon背景
     */
    @Override
    public void setLeftIcon(String txt, View.OnClickListener clickListener,
                            boolean cleaned, boolean isChecked) {
        if (leftIconLayout != null) {
            leftIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleaned)
                leftIconLayout.removeAllViews();
            View iconLayout = (LinearLayout) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon_with_title, null);
            View iconView = (IconTextView) iconLayout.findViewById(R.id.left_icon_view);
            ((TextView) iconLayout.findViewById(R.id.left_icon_title)).setText(txt);
            if (isChecked) {
                iconView.setBackgroundResource(R.drawable.bg_left_icon_checked);
            } else {
                iconView.setBackgroundResource(R.drawable.bg_left_icon_unchecked);
            }
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            leftIconLayout.addView(iconLayout, layout);
            iconLayout.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置左侧View内容为Icon类型，内容为字符串
     */
    @Override
    public void setLeftIcon(String iconRes, View.OnClickListener clickListener,
                            boolean cleaned) {
        if (leftIconLayout != null) {
            leftIconLayout.setVisibility(View.VISIBLE); // 取消任何隐藏
            if (cleaned)
                leftIconLayout.removeAllViews();
            IconTextView iconTxt = (IconTextView) this.getLayoutInflater()
                    .inflate(R.layout.base_action_bar_icon, null);
            if (iconTxt != null) {
                iconTxt.setText(iconRes);
                iconTxt.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
                iconTxt.setOnClickListener(clickListener);
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                leftIconLayout.addView(iconTxt, layout);
            }
        }
    }

    /**
     * Search box and title are shown one at a time. The left margin is wider when the close icon
     * is visible, so call showClose first; the margin is read only at this moment.
     */
    @Override
    public void setSearchLayoutVisiable(boolean isVisiable) {
        searchLayout.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        titleView.setVisibility(isVisiable ? View.GONE : View.VISIBLE);
        if (isVisiable) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            lp.leftMargin = (int) getResources().getDimension(R.dimen.activity_left_margin);
            if (closeView.getVisibility() == View.VISIBLE) {
                lp.leftMargin = (int) getResources().getDimension(R.dimen.activity_left_margin_withClose);
            }
            searchLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        this.getWindow().setStatusBarColor(color);
    }

    @Override
    public void setSwitchListener(Context context) {
        // context must implement SlideSwitch.OnChangedListener, or the cast throws
        // ClassCastException.
        slideSwitch.setOnChangedListener((SlideSwitch.OnChangedListener) context);
    }

    @Override
    public void setSwitchStatus(boolean status) {
        slideSwitch.setStatus(status);
    }

    @Override
    public void setTabTitle(String leftTitle, String rightTitle, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Shows the two-part tab bar and hides the plain title.
        tabContainer.setVisibility(View.VISIBLE);
        leftTabText.setText(leftTitle);
        rightTabText.setText(rightTitle);

        leftTabLayout.setOnClickListener(leftListener);
        rightTabLayout.setOnClickListener(rightListener);

        titleView.setVisibility(View.GONE);
    }

    @Override
    public void setTabTitleColor(int leftColor, int rightColor) {
        tabContainer.setVisibility(View.VISIBLE);
        leftTabText.setTextColor(getResources().getColor(leftColor));
        rightTabText.setTextColor(getResources().getColor(rightColor));
    }

    /**
     * 设置标题内容
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView != null) {
            titleView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
            titleView.setText(title);
        }
    }

    /**
     * 设置标题内容
     *
     * @param toMain 为true时点击标题跳转到首页
     */
    @Override
    public void setTitle(CharSequence title, boolean toMain) {
        super.setTitle(title);
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
        titleView.setText(title);
        if (toMain) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LightWebBaseActivity.this, MainActivity.class);
                    LightWebBaseActivity.this.startActivity(intent);
                }
            });
        } else {
            titleView.setOnClickListener(null);
        }
    }

    /**
     * 设置标题内容及点击事件
     */
    @Override
    public void setTitle(CharSequence title, View.OnClickListener listener) {
        // A null listener leaves the title with no click action.
        super.setTitle(title);
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
        titleView.setText(title);
        titleView.setOnClickListener(listener);
    }

    /**
     * 设置标题内容及字体大小
     */
    @Override
    public void setTitle(int titleId, int size) {
        super.setTitle(titleId);
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
        titleView.setText(titleId);
        titleView.setTextSize(size);
        titleView.setOnClickListener(null);
    }

    @Override
    public void setTitle(int titleId) {
        // The title color resets to the theme primary color and any title click listener is
        // removed.
        super.setTitle(titleId);
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
        titleView.setText(titleId);
        titleView.setOnClickListener(null);
    }

    /**
     * 设置标题内容及点击事件
     */
    @Override
    public void setTitle(int titleId, View.OnClickListener listener) {
        // Resource-id version of setTitle with a listener.
        super.setTitle(titleId);
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(getResources().getColor(R.color.common_app_theme_primary_color));
        titleView.setText(titleId);
        titleView.setOnClickListener(listener);
    }

    /**
     * 设定标题颜色
     */
    @Override
    public void setTitleColor(int textColor) {
        // Both the Activity title color and the custom title view are updated.
        super.setTitleColor(textColor);
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(R.color.common_app_theme_primary_color);
        // titleView ends up with textColor; onResume passes Color.WHITE.
        titleView.setTextColor(textColor);
    }

    /**
     * 用来控制标题长度的
     */
    @Override
    public void setTitleLimit() {
        // A single line of at most 6 ems with an ellipsis at the end, replacing the 100-em limit
        // set in onCreate.
        if (titleView == null) {
            return;
        }
        titleView.setSingleLine(true);
        titleView.setMaxEms(6);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setbackOnClick(View.OnClickListener onClickListener) {
        // Replaces the listener set in onCreate, so onBackClick no longer runs from the back icon.
        backView.setOnClickListener(onClickListener);
    }

    @Override
    public void showClose(boolean isShown) {
        if (isShown) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示商品详情的tab，点击tab时在WebView中执行对应的click_func
     */
    @Override
    public void showGoodsDetailsTab(final WebView webView, JSONArray tabs) {
        this.titleView.setVisibility(View.GONE);
        goodsDetailTabLayout.setVisibility(View.VISIBLE);
        // Selection is reset to slot 0 on every call. "#FF2A86FF" is the same opaque blue as the
        // "#2a86ff" used on click.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                tabTextViews[i].setTextColor(Color.parseColor("#FF2A86FF"));
                tabIconViews[i].setVisibility(View.VISIBLE);
            } else {
                tabTextViews[i].setTextColor(Color.parseColor("#000000"));
                tabIconViews[i].setVisibility(View.INVISIBLE);
            }
        }
        // With exactly three entries each slot takes its entry's title and click action. A null
        // entry leaves that slot's earlier title and listener in place.
        if (tabs.length() == 3) {
            // The center text is shown again here because the two-entry path hides it.
            tabTextViews[1].setVisibility(View.VISIBLE);
            for (int i = 0; i < tabs.length(); i++) {
                final JSONObject tab = tabs.optJSONObject(i);
                if (tab != null) {
                    tabTextViews[i].setText(tab.optString("title"));
                    // The slot index is captured so that each click listener highlights its own
                    // slot.
                    final int index = i;
                    tabTextViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int j = 0; j < 3; j++) {
                                if (index == j) {
                                    tabTextViews[j].setTextColor(Color.parseColor("#2a86ff"));
                                    tabIconViews[j].setVisibility(View.VISIBLE);
                                } else {
                                    tabTextViews[j].setTextColor(Color.parseColor("#000000"));
                                    tabIconViews[j].setVisibility(View.INVISIBLE);
                                }
                            }
                            String url = "javascript:" + tab.optString("click_func");
                            webView.loadUrl(url);
                        }
                    });
                }
            }
        }
        // Two object entries use the outer slots 0 and 2 and hide the center one. Any other input only
        // resets the selection; titles and listeners stay as they were.
        if (tabs.length() == 2 && tabs.optJSONObject(0) != null && tabs.optJSONObject(1) != null) {
            // The center icon is set to GONE here; the reset loop above brings it back to
            // INVISIBLE on the next call.
            tabIconViews[1].setVisibility(View.GONE);
            tabTextViews[1].setVisibility(View.GONE);
            final JSONObject firstTab = tabs.optJSONObject(0);
            final JSONObject secondTab = tabs.optJSONObject(1);
            tabTextViews[0].setText(firstTab.optString("title"));
            tabTextViews[2].setText(secondTab.optString("title"));
            tabTextViews[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTextViews[0].setTextColor(Color.parseColor("#2a86ff"));
                    tabIconViews[0].setVisibility(View.VISIBLE);
                    tabTextViews[2].setTextColor(Color.parseColor("#000000"));
                    tabIconViews[2].setVisibility(View.INVISIBLE);
                    String url = "javascript:" + firstTab.optString("click_func");
                    webView.loadUrl(url);
                }
            });
            tabTextViews[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabTextViews[2].setTextColor(Color.parseColor("#2a86ff"));
                    tabIconViews[2].setVisibility(View.VISIBLE);
                    tabTextViews[0].setTextColor(Color.parseColor("#000000"));
                    tabIconViews[0].setVisibility(View.INVISIBLE);
                    String url = "javascript:" + secondTab.optString("click_func");
                    webView.loadUrl(url);
                }
            });
        }
    }

    @Override
    public void showSecondRight(boolean isShown, View.OnClickListener listener) {
        if (isShown) {
            secondRightView.setVisibility(View.VISIBLE);
            secondRightView.setOnClickListener(listener);
        } else {
            secondRightView.setVisibility(View.GONE);
        }
    }

    @Override
    public void switchSoftInput() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * protected and public respectively, so subclasses and outside callers can add to the rows
     * directly. Both are null until onCreate finds them.
     */
    protected LinearLayout leftIconLayout = null;
    public LinearLayout rightIconLayout = null;
    private TextView titleView = null;
    private IconTextView backIcon = null;
    private IconTextView angleView = null;
    private IconTextView closeView;
    private IconTextView secondRightView;

    /**
     * Parallel arrays: index 0 is the left slot, 1 the center and 2 the right. showGoodsDetailsTab
     * assumes exactly three slots.
     */
    private int tabIconIds[] = {R.id.tab_left_check_mark, R.id.tab_center_check_mark, R.id.tab_right_check_mark};
    private int tabTextIds[] = {R.id.goods_tab_left, R.id.goods_tab_center, R.id.goods_tab_right};
    private IconTextView tabIconViews[] = new IconTextView[tabIconIds.length];
    private TextView tabTextViews[] = new TextView[tabTextIds.length];
    /**
     * Read by setContentView; change it with setDisableViewFit.
     */
    private boolean disableViewFit = false;

    /**
     * 处理软键盘的显示/隐藏以及进度对话框的显示/关闭
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_SOFT_KEYBOARD:
                    // obj must be the EditText. It is made focusable and focused before
                    // showSoftInput, which has no effect on a view without focus.
                    if (msg.obj instanceof EditText) {
                        EditText editText = (EditText) msg.obj;
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }
                    break;
                case HIDE_SOFT_KEYBOARD:
                    hideSoftInput();
                    // Hides the keyboard in any case; obj is optional and, if it is an EditText,
                    // also loses focus.
                    if (msg.obj instanceof EditText)
                        ((EditText) msg.obj).clearFocus();
                    break;
                case SHOW_PROGRESS_DIALOG:
                    // obj can replace the default request_running text. The dialog is shown only
                    // if it is not already showing, so repeated messages do not stack.
                    String title = getString(R.string.request_running);
                    if (msg.obj instanceof String) {
                        title = (String) msg.obj;
                    }
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog.getInstance();
                    }
                    if (!loadingDialog.isShowing()) {
                        loadingDialog.show(LightWebBaseActivity.this.context, title);
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    // Dismisses the shared loading dialog; does nothing if none was obtained.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Armed by onPause and cleared by onCreate and clearPopFlag. onResume reads it on a return
     * from background.
     */
    public boolean showPopFlag = true;//默认展示
    /**
     * Lifecycle flags behind isShow, isActive and isCreated.
     */
    private boolean shown, active, created;
    private boolean needBroadcast;
    private boolean broadcastRegistered;
    /**
     * Public switch checked first by isShouldHideInput.
     */
    public boolean softInputHideEnabled = true;

    /**
     * Message what codes handled by the handler; obj carries the EditText or the dialog text.
     */
    public static final int SHOW_SOFT_KEYBOARD = 0;
    public static final int HIDE_SOFT_KEYBOARD = 1;
    public static final int SHOW_PROGRESS_DIALOG = 2;
    public static final int DISMISS_PROGRESS_DIALOG = 3;
}
