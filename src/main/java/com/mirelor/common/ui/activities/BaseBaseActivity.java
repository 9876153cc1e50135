/*
 * Provides a shared base for the app's screens. In onCreate it inflates a custom action bar view,
 * keeps its subviews in fields, and offers setters that add icons or text to the left and right
 * icon rows, swap the title for tabs, a search box or goods tabs, and change visibility. A
 * main-thread Handler runs keyboard and loading-dialog actions sent as message codes. The
 * lifecycle callbacks register the activity with AppManager, report page start and end to the
 * analytics agent, register the UI broadcast receiver on demand, send foreground and background
 * events, and enable NFC foreground dispatch so tags arrive in onNewIntent. Most setters use the
 * cached action bar views, so they need onCreate to have found a support action bar.
 */
package com.mirelor.common.ui.activities;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.R;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ManagerRegistry;
import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.SplashAdDialog;

import com.blankj.utilcode.util.BarUtils;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.main.ui.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat2.ChatClientProvider;

import app.agreement.LoginExpiredDialog;
import app.agreement.ThirdPartyLoginHelper;

import app.prefs.AppSettings;
import app.user2.UserHelper;
import app.log.LogUtils;
import app.analytics.SyncClient;
import app.network.CgmModule;

/**
 * 尽量不要继承此类
 */
public class BaseBaseActivity extends AppCompatActivity
        implements UIBroadcastReceiver.OnActionReceiveListener, UIBroadcastReceiver.OnActiveReceiveListener {
    /**
     * Root of the custom action bar view; settopbarbackground colours it. It stays null when the
     * activity has no support action bar.
     */
    public RelativeLayout common_actionbar_parent;
    private TextView titleView = null;
    /**
     * Message what codes handled by mHandler. Send them through getmHandler(): the keyboard codes
     * expect an EditText as obj, and SHOW_PROGRESS_DIALOG takes an optional String title.
     */
    public static final int SHOW_SOFT_KEYBOARD = 0;
    public static final int HIDE_SOFT_KEYBOARD = 1;
    public static final int SHOW_PROGRESS_DIALOG = 2;
    public static final int DISMISS_PROGRESS_DIALOG = 3;
    private IconTextView backView = null;
    public LinearLayout iconsRightLayout = null;// 右边菜单
    protected LinearLayout iconsLeftLayout = null;// 左边菜单
    private ImageView iconView;
    private TextView leftView;// 左边title
    private IconTextView angleView = null;// 展开收起图标
    /**
     * Created lazily on the first registration and reused afterwards. onDestroy unregisters it
     * whenever it exists.
     */
    private UIBroadcastReceiver broadcastReceiver;
    /**
     * Opt-in flag read in onResume. Set it with setNeedBroadcast(true) before the activity
     * resumes, or the receiver is not registered until the next onResume.
     */
    private boolean needBroadcast;
    /**
     * Set after registration and cleared after unregistration, so repeated onResume calls do not
     * register the same receiver twice.
     */
    private boolean alreadyRegisterBroadcast;
    public static boolean SPUG_DEVICE_ATTACHED;//PUGDevice
    private static final String TAG = "BaseBaseActivity";
    /**
     * True from onResume until 200 ms after onStop, when the delayed runnable clears it.
     */
    private boolean active;
    /**
     * True between onResume and onPause.
     */
    private boolean show;
    /**
     * True between onCreate and onDestroy.
     */
    private boolean created;
    /**
     * Two-tab header that setTabTitle shows in place of the title; each tab has a title view and a
     * dot view that setPoint toggles.
     */
    private LinearLayout tabContainer;
    private LinearLayout tab1Layout;
    private LinearLayout tab2Layout;
    private TextView tab1Point;
    private TextView tab2Point;
    private TextView tab1Title;
    private TextView tab2Title;
    private LinearLayout monitorLayout;//提醒开关；
    private SlideSwitch reminder_monitor_switcher;
    /**
     * When true, setContentView(View) leaves fitsSystemWindows alone. It has to be set before
     * setContentView to have any effect.
     */
    private boolean disableViewFit = false;
    /**
     * Search box views from the action bar. setSearchLayoutVisiable swaps the box with the title;
     * tv_close is the close icon whose visibility changes the box margin.
     */
    private LinearLayout searchLayout;
    private EditText etSsearch;
    private IconTextView tv_close;
    private IconTextView back;
    private IconTextView share;
    private View red_point;
    private RelativeLayout goods_details_tab;
    /**
     * Parallel arrays for the three goods-detail tab slots. Index i holds the underline icon and
     * the title of slot i, filled in onCreate from the id arrays below.
     */
    private IconTextView[] goodTabIcons;
    private TextView[] goodTabTitles;
    /**
     * The order matters: entry i here pairs with entry i of good_tab_title_ids to form one tab
     * slot.
     */
    private int[] good_tab_icon_ids = new int[]{
            R.id.gooddetails_tab1_bottomicon,
            R.id.gooddetails_tab2_bottomicon,
            R.id.gooddetails_tab3_bottomicon,
    };
    private int[] good_tab_title_ids = new int[]{
            R.id.gooddetails_tab1_title,
            R.id.gooddetails_tab2_title,
            R.id.gooddetails_tab3_title,
    };

    private Context mContext;
    /**
     * Loading dialog shown and dismissed through mHandler; onCreate takes it from
     * LoadingDialog.getInstance() and the handler fetches it again if it is null.
     */
    private LoadingDialog progressDialog;

    /**
     * Field initializers run before this body, so good_tab_icon_ids is already set. Both arrays
     * are sized from the icon id count, so the title id array has to be the same length.
     */
    public BaseBaseActivity() {
        this.goodTabIcons = new IconTextView[good_tab_icon_ids.length];
        this.goodTabTitles = new TextView[good_tab_icon_ids.length];
    }

    /**
     * Gates the splash ad shown when the app returns from the background. onCreate and
     * clearPopFlag set it false and onPause sets it true, so the resume right after creation never
     * shows the ad, while a resume after a pause can.
     */
    public boolean checkToActive = true;//flase 为不执行

    /**
     * Created during field initialization, so it is bound to the looper of the thread that builds
     * the activity, the main thread. Callers post UI work here from other threads by message code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_SOFT_KEYBOARD: // 隐藏键盘
                    // The keyboard is hidden through the window token first, then a passed
                    // EditText loses focus so that it no longer holds input.
                    hideSoftInput();
                    if (msg.obj instanceof EditText) {
                        EditText editText = (EditText) msg.obj;
                        editText.clearFocus();
                    }
                    break;
                case SHOW_SOFT_KEYBOARD:// 显示键盘
                    if (msg.obj instanceof EditText) {
                        EditText editText = (EditText) msg.obj;
                        //设置编辑框为第一个获取焦点
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        //显示键盘
                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }
                    break;
                case SHOW_PROGRESS_DIALOG:
                    // The default title is the loading string resource; a String in msg.obj
                    // replaces it, and any other obj type is ignored.
                    String dialogTitle = getString(R.string.loading);
                    if (msg.obj instanceof String) {
                        dialogTitle = (String) msg.obj;
                    }
                    if (null == progressDialog) {
                        progressDialog = LoadingDialog.getInstance();
                    }
                    // Checking isShowing keeps a second SHOW_PROGRESS_DIALOG from showing the
                    // dialog again while it is already up.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show(mContext, dialogTitle);
                    }
                    break;
                case DISMISS_PROGRESS_DIALOG:
                    // DISMISS before any dialog exists is a no-op.
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Called from onResume only when needBroadcast is set and nothing is registered yet. The
     * receiver sends actions back to this activity's onActionReceive, using the filter that
     * UIBroadcastReceiver builds for this activity.
     */
    private void registerBroadcastReceiver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new UIBroadcastReceiver();
        }
        //设置广播接收器回调，以及注册监听
        broadcastReceiver.setOnActionReceive(this);
        registerReceiver(broadcastReceiver, UIBroadcastReceiver.getIntentFilter(this));
        alreadyRegisterBroadcast = true;
    }

    private void showFlashDialog() {
        // No ad dialog is created when CommonUtils.isDoubleClick(6000L) returns true.
        if (CommonUtils.isDoubleClick(6000L)) {
            return;
        }
        SplashAdDialog adDialog = new SplashAdDialog(this);
        adDialog.showDialog();
    }
    /**
     * Hides the row as well as emptying it; any setLeft* call makes it visible again.
     */
    public void clearLeftIcon() {
        if (null != iconsLeftLayout) {
            iconsLeftLayout.removeAllViews();
            iconsLeftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * onPause sets the flag back to true, so this only suppresses the splash ad if it is called
     * after the last onPause and before the resume it should affect.
     */
    public void clearPopFlag(){
        checkToActive = false;
    }

    /**
     * 清空所有右侧图标
     */
    public void clearRightIcon() {
        if (null != iconsRightLayout) {
            iconsRightLayout.removeAllViews();
            iconsRightLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On ACTION_DOWN, a tap outside the focused EditText hides the keyboard and calls the
     * hidSoftToRun hook, then normal activity dispatch runs. Every other action skips
     * Activity.dispatchTouchEvent: it goes straight to the window, and falls back to onTouchEvent
     * when the window does not consume it or throws.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput();
                hidSoftToRun();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        try {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            // The exception is logged and written out through CommonUtils, and the event still
            // falls through to onTouchEvent.
            CommonUtils.writeToSd("%$%$%$%$%$%$%$%$$%$%" + e.getMessage());
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns null when the right row is missing or no descendant carries the tag. Only
     * setRightImageIcon tags the views it adds.
     */
    public View findRightIconViewByTag(String tag) {
        if (iconsRightLayout != null) {
            View view = iconsRightLayout.findViewWithTag(tag);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public LoadingDialog getProgressDialog(){
        return  progressDialog;
    }

    /**
     * Returns null when the child at index is not an IconTextView, which includes an out-of-range
     * index, because getChildAt then yields null. The right row itself must exist.
     */
    public String getRightIcon(int index) {
        View textView = iconsRightLayout.getChildAt(index);
        String tmp = null;
        if (textView instanceof IconTextView) {
            IconTextView iconTextView = (IconTextView) textView;
            tmp = iconTextView.getText().toString();
        }
        return tmp;
    }

    /**
     * Reads only the first child of the right row. It returns an empty string when the row is
     * missing, empty or starts with a non-TextView.
     */
    public String getRightText() {
        if (null != iconsRightLayout && iconsRightLayout.getChildCount() > 0) {
            View textView = iconsRightLayout.getChildAt(0);
            if (textView instanceof TextView) {
                TextView tmp = (TextView) textView;
                return tmp.getText().toString();
            }
        }
        return "";
    }

    public EditText getSearchEt() {
        return etSsearch;
    }

    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    /**
     * Needs titleView, which is only set when onCreate found a support action bar.
     */
    public String getTitleStr() {
        return titleView.getText().toString();
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Hook called from dispatchTouchEvent right after a tap outside an EditText hides the
     * keyboard; the default does nothing, and subclasses override it to react.
     */
    protected void hidSoftToRun() {

    }

    /**
     * hiddenBack(false) shows the back icon and also hides the whole left icon row, so showing
     * back this way never leaves left icons beside it.
     */
    public void hiddenBack(boolean hidden) {
        if (hidden) {
            backView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
            iconsLeftLayout.setVisibility(View.GONE);
        }
    }

    public void hiddenLeftIcon(boolean hidden) {
        if (hidden) {
            iconsLeftLayout.setVisibility(View.GONE);
        } else {
            iconsLeftLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the left title's space in the bar, unlike GONE.
     */
    public void hiddenLeftView(boolean hidden) {
        if (hidden) {
            leftView.setVisibility(View.INVISIBLE);
        } else {
            leftView.setVisibility(View.VISIBLE);
        }
    }

    public void hiddenRightIcon(boolean hidden) {
        if (hidden) {
            iconsRightLayout.setVisibility(View.GONE);
        } else {
            iconsRightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the title's width, so the other action bar items do not shift.
     */
    public void hiddenTitle(boolean hidden) {
        if (hidden) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * back and backView hold the same view, so this matches hiddenBack(true).
     */
    protected void hideBack() {
        back.setVisibility(View.GONE);
    }

    /**
     * Reverses showGoodsDetailsTab by bringing back the title it hid.
     */
    public void hideGoodsDetailTab() {
        titleView.setVisibility(View.VISIBLE);
        goods_details_tab.setVisibility(View.GONE);
    }

    /**
     * Removes the tagged view from the row instead of hiding it, so findRightIconViewByTag returns
     * null afterwards. An unknown tag changes nothing.
     */
    public void hideRightIconViewByTag(String tag) {
        if (iconsRightLayout != null) {
            View view = iconsRightLayout.findViewWithTag(tag);
            if (view != null) {
                iconsRightLayout.removeView(view);
            }
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
     * peekDecorView returns null before the window's decor exists, and then nothing happens.
     */
    public void hideSoftInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAlreadyRegisterBroadcast() {
        return alreadyRegisterBroadcast;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isDisableViewFit() {
        return disableViewFit;
    }

    public boolean isNeedBroadcast() {
        return needBroadcast;
    }

    /**
     * Compares the touch point with the focused EditText's window rectangle. For example, an
     * EditText at (100, 200) sized 300 by 50 covers x in (100, 400) and y in (200, 250): a tap at
     * (150, 220) keeps the keyboard and returns false, while a tap at (150, 300) returns true. The
     * bounds are strict, so a tap exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
		// With checkInputState false, taps outside an EditText never hide the keyboard.
		if(!checkInputState){
			return  false;
		}
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never triggers hiding.
        return false;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Needs backView from onCreate; it reads the same view that hideBack and hiddenBack change.
     */
    public boolean isShowBack() {
        return backView.getVisibility() == View.VISIBLE;
    }

    /**
     * Default does nothing; subclasses that set needBroadcast override it to react to UI broadcast
     * actions.
     */
    @Override
    public void onActionReceive(int action, Bundle extras) {
    }

    /**
     * Handles session codes that the application context sends to the resumed activity. Codes 1006
     * and 1005 both disconnect the chat client, log analytics event c410013 with type 0 or 1,
     * store the logout flag and the previous login type and user serial, send broadcast 49, and
     * then show LoginExpiredDialog or start third-party login. Only 1006 also pops the main
     * activity and switches to the temporary user. Any other code is ignored.
     */
    @Override
    public void onActiveReceive(int activeType, Bundle extras) {
        AppContext mAppContext;
        switch (activeType) {
            case 1006:
                mAppContext = (AppContext) getApplicationContext();
                // The chat client is only touched when a chat app key is stored: it is initialised
                // and then disconnected.
                if (!TextUtils.isEmpty(AppSettings.getInstance(mAppContext).getRongCloudAppKey())) {
                    ChatClientProvider.getClient(mAppContext).init();
                    ChatClientProvider.getClient(mAppContext).disconnect();
                }
                HashMap<String, String> map_logintimeout = new HashMap<String, String>();
                map_logintimeout.put("type", "0");
                MobclickAgent.onEvent(this, "c410013", map_logintimeout);
                // These settings are written before UserHelper.switchToTemp runs below, so they
                // record the user who was active before the switch.
                AppSettings.getInstance(mAppContext).
                        setLogintoOut(true);
                AppSettings.getInstance(mAppContext).
                        setPreLoginTYpe(mAppContext.getActiveUser().getLoginType().getName());
                AppSettings.getInstance(mAppContext).
                        setPreLoginUserSn(mAppContext.getActiveUser().getSn());
                AppManager.getAppManager().popMainActivity();
                UserHelper.switchToTemp(getBaseContext());
                ToastUtil.ToastMessage(this, R.string.login_timeout);

                UIBroadcastReceiver.sendBroadcast(this, 49, null);
                // This reads back the login type name stored a few statements earlier, so the
                // expired-login dialog appears whenever that name is non-empty; otherwise the
                // third-party login helper starts instead.
                if (!TextUtils.isEmpty(AppSettings.getInstance(BaseBaseActivity.this).getPreLoginType())) {
                    Dialog dialog = new LoginExpiredDialog(BaseBaseActivity.this, R.style.appUpdateDialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    ThirdPartyLoginHelper.getInstance().onCreate(this);
                }
                break;
            case 1005:
                // Same sequence as 1006, except that the main activity stays and the user is not
                // switched, and the toast uses a different string.
                mAppContext = (AppContext) getApplicationContext();
                if (!TextUtils.isEmpty(AppSettings.getInstance(mAppContext).getRongCloudAppKey())) {
                    ChatClientProvider.getClient(mAppContext).init();
                    ChatClientProvider.getClient(mAppContext).disconnect();
                }
                HashMap<String, String> map_liginoTime = new HashMap<>();
                map_liginoTime.put("type", "1");
                MobclickAgent.onEvent(this, "c410013", map_liginoTime);
                AppSettings.getInstance(mAppContext).
                        setLogintoOut(true);
                AppSettings.getInstance(mAppContext).
                        setPreLoginTYpe(mAppContext.getActiveUser().getLoginType().getName());
                AppSettings.getInstance(mAppContext).
                        setPreLoginUserSn(mAppContext.getActiveUser().getSn());
                ToastUtil.ToastMessage(this, R.string.antila);
                UIBroadcastReceiver.sendBroadcast(this, 49, null);
                if (!TextUtils.isEmpty(AppSettings.getInstance(BaseBaseActivity.this).getPreLoginType())) {
                    Dialog dialog = new LoginExpiredDialog(BaseBaseActivity.this, R.style.appUpdateDialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    ThirdPartyLoginHelper.getInstance().onCreate(this);
                }
                break;
        }
    }

    /**
     * Default action of the back icon; subclasses override it, or setbackOnClick replaces the
     * listener entirely.
     */
    public void onBackClick() {
        finish();
    }

    /**
     * super.onCreate runs first, then the activity is added to AppManager and the status bar is
     * styled. The custom bar is built only when getSupportActionBar is non-null; otherwise every
     * action bar field stays null, and setters that use them without a null check need a bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        mContext = this;
        // Fetched up front so that getProgressDialog and DISMISS_PROGRESS_DIALOG have a dialog
        // before any SHOW message arrives.
        progressDialog = LoadingDialog.getInstance();
        AppManager.getAppManager().addActivity(this);
        setBaseStatus();
        ActionBar bar = getSupportActionBar();
        if (null != bar) {
            // Only DISPLAY_SHOW_CUSTOM is set, so the bar shows the inflated view and none of its
            // default title or home parts.
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // Inflated with no parent; its layout params come from the setCustomView call below,
            // which makes it fill the bar.
            View view = getLayoutInflater().inflate(R.layout.activity_common_app_bar, null);
            common_actionbar_parent = view.findViewById(R.id.common_actionbar_parent);
            searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);// 搜索框布局
            etSsearch = (EditText) view.findViewById(R.id.et_search); // 点击显示键盘；
            tv_close = (IconTextView) view.findViewById(R.id.iv_close);
            share = (IconTextView) view.findViewById(R.id.right_share);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFinishClick();
                }
            });
            back = (IconTextView) view.findViewById(R.id.action_bar_back_icon);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClick();
                }
            });
            // The same view is kept under two names: backView for visibility checks and back for
            // hideBack and setbackOnClick.
            backView = back;
            titleView = (TextView) view.findViewById(R.id.action_bar_title);
            // The bar title starts as the activity title; the setTitle overrides keep the two in
            // step afterwards.
            titleView.setText(getTitle());
            angleView = (IconTextView) view.findViewById(R.id.action_bar_title_angle);
            iconsLeftLayout = (LinearLayout) view.findViewById(R.id.action_bar_left_icons);
            iconsRightLayout = (LinearLayout) view.findViewById(R.id.action_bar_right_icons);
            red_point = view.findViewById(R.id.red_point);
            leftView = (TextView) view.findViewById(R.id.action_bar_left_title);
            tabContainer = (LinearLayout) view.findViewById(R.id.action_bar_middle_tab);
            tab1Layout = (LinearLayout) view.findViewById(R.id.action_bar_tab_my_chat);
            tab2Layout = (LinearLayout) view.findViewById(R.id.action_bar_tab_feature);
            tab1Title = (TextView) view.findViewById(R.id.action_bar_tab_my_chat_title);
            tab2Title = (TextView) view.findViewById(R.id.action_bar_tab_feature_title);
            tab1Point = (TextView) view.findViewById(R.id.tab_1_point);
            tab2Point = (TextView) view.findViewById(R.id.tab_2_point);
            monitorLayout = (LinearLayout) view.findViewById(R.id.reminder_monitor_layout);
            reminder_monitor_switcher = (SlideSwitch) view.findViewById(R.id.reminder_monitor_switcher);
            bar.setCustomView(view, new ActionBar.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // 100 ems is a wide cap; setTitleLimit later narrows the title to 6 ems on a single
            // line.
            titleView.setMaxEms(100);
            // 商品详情标签切换
            goods_details_tab = (RelativeLayout) view.findViewById(R.id.goods_details_tab);
            // The loop runs over the icon id count, and each index pairs the icon and the title of
            // one goods tab slot.
            for (int i = 0; i < good_tab_icon_ids.length; i++) {
                goodTabIcons[i] = (IconTextView) findViewById(good_tab_icon_ids[i]);
                goodTabTitles[i] = (TextView) findViewById(good_tab_title_ids[i]);
            }
        }
        // Cleared last so that the first onResume after creation does not show the splash ad.
        checkToActive = false;
    }

    @Override
    protected void onDestroy() {
        // The activity leaves AppManager before super.onDestroy; the receiver is unregistered only
        // if one was created.
        AppManager.getAppManager().finishActivity(this);
        created = false;
        if (null != broadcastReceiver) {
            unregisterReceiver(broadcastReceiver);
            alreadyRegisterBroadcast = false;
        }
        super.onDestroy();
    }

    public void onFinishClick() {
        finish();
    }

    /**
     * With the foreground dispatch set up in onResume, a discovered tag reaches this instance
     * through onNewIntent. Any of the three NFC discovery actions is passed to CgmModule; other
     * intents are only logged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: "+intent.getExtras());
        String action = intent.getAction();
        Log.d(TAG, "onNewIntent: "+action);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            CgmModule.getInstance(this).onNFCNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        // The page end is reported before super.onPause, matching the page start in onResume.
        MobclickAgent.onPageEnd(getClass().getName()); // 手动统计页面
        MobclickAgent.onPause(this);
        // The keyboard is hidden on the way out, so it does not stay up over the next screen.
        hideSoftInput();
        super.onPause();
        show = false;
        // Reset here so that the next resume coming back from the background can show the splash
        // ad.
        checkToActive = true;
    }

    @Override
    protected void onResume() {
        // Read before super.onResume and the rest of this method, so both background branches
        // below use the same value.
        final boolean runBackground = AppManager.getAppManager().isRunBackground();
        super.onResume();
        /**
         * 统计页面
         */
        MobclickAgent.onPageStart(getClass().getName()); // 手动统计页面
        MobclickAgent.onResume(this); // 统计时长
        if (getSupportActionBar() != null) {
            // setTitleColor also colours the custom title view, which shows white text whenever a
            // support action bar exists.
            setTitleColor(Color.WHITE);
        }
        ((AppContext) getApplicationContext()).setOnActiveReceive(this);
        if (isNeedBroadcast() && !isAlreadyRegisterBroadcast()) {
            registerBroadcastReceiver();
        }
        show = true;
        active = true;
        // When coming back from the background, work event 2 is sent, the login-exception flag is
        // cleared, and broadcast 76 goes out 300 ms later through mHandler on the main thread.
        if (runBackground) {
            //应用在后台发送app可见事件
            Log.e("isRunBackground", "onResume: isRunBackground---------------");
            SyncClient.sendWorkEvent(this, 2, null, null);
            AppSettings.getInstance(this).setLoginStateException(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UIBroadcastReceiver.sendBroadcast(BaseBaseActivity.this,
                            76, null);
                }
            }, 300);
        }
        // The splash ad and its analytics event depend on checkToActive, but broadcast 128 is sent
        // on every return from the background.
        if (runBackground) {
            // 开启App 加载广告弹框  添加统计
            if (checkToActive) {
                MobclickAgent.onEvent(this, "c37005");
                showFlashDialog();
            }
            UIBroadcastReceiver.sendBroadcast(this, 128, null);
        }
        // 开启NFC读取
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        // Devices without NFC stop here; the NFC setup is the last step, so nothing else is
        // skipped.
        if (adapter == null) {
            return;
        }
        // SINGLE_TOP makes a discovered tag come back to this same instance through onNewIntent,
        // not start a new activity. The PendingIntent is FLAG_MUTABLE, so the system can add the
        // tag extras.
        Intent intent = new Intent(this, this.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Each inner array is one tech list, so a tag matches if it supports Ndef or
        // NdefFormatable.
        String[][] nfcTechTables = new String[][]{{Ndef.class.getName()},
                {NdefFormatable.class.getName()}};
        adapter.enableForegroundDispatch(this, pendingIntent, new IntentFilter[]{}, nfcTechTables);

    }

    /**
     * Clears ManagerRegistry at once. 200 ms later it marks the activity inactive and, if the app
     * is then in the background, sends work event 3. The background check runs after the delay,
     * not at the moment of onStop.
     */
    @Override
    protected void onStop() {

        super.onStop();
        ManagerRegistry.clearManager();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                active = false;
                if (AppManager.getAppManager().isRunBackground()) {
                    //应用在后台发送app 不可见事件
                    SyncClient.sendWorkEvent(BaseBaseActivity.this, 3, null, null);
                }
            }
        }, 200);
    }

    /**
     * Only switches the status bar to light mode; the colour set earlier is kept.
     */
    public void resetBaseStatus() {
        BarUtils.setStatusBarLightMode(this, true);
    }

    public void setAngleView(String s) {
        angleView.setText(s);
    }

    public void setAngleViewVisibility(boolean isVisible) {
        if (isVisible) {
            angleView.setVisibility(View.VISIBLE);
        } else {
            angleView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onCreate, so every screen starts with this fixed status bar colour and
     * light-mode status icons.
     */
    public void setBaseStatus() {
        getWindow().setStatusBarColor(Color.parseColor("#4a89dc"));
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Same as setBaseStatus but with a white status bar.
     */
    public void setBaseStatusNew() {
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Inflates the layout and passes it on to setContentView(View), so layout-id callers get the
     * same fitsSystemWindows handling.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    public void setDisableViewFit(boolean disableViewFit) {
        this.disableViewFit = disableViewFit;
    }

    /**
     * The tag string becomes the view's text, not its view tag, so findRightIconViewByTag cannot
     * find this view. isClear true replaces the row; false appends.
     */
    public void setDrugPlanManageIcon(String tag, View.OnClickListener listener,
                                      boolean isClear) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(
                    R.layout.app_bar_drug_126, null);
            textView.setText(tag);
            textView.setOnClickListener(listener);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconsRightLayout.addView(textView, textParams);
        }
    }

    /**
     * resourceId is a string resource shown as the icon glyph text. The view is appended unless
     * isClear empties the row first.
     */
    public void setLeftIcon(int resourceId, OnClickListener listener,
                            boolean isClear) {
        if (null != iconsLeftLayout) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsLeftLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(R.layout.app_bar_icon_text, null);
            if (null != textView) {
                textView.setText(resourceId);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsLeftLayout.addView(textView, textParams);
                textView.setOnClickListener(listener);
            }
        }
    }

    /**
     * A single ImageView is cached and reused. Because a view can have only one parent, it has to
     * be detached first (isClear true, or clearLeftIcon) before this is called again. A null
     * listener keeps the previous one.
     */
    public void setLeftImage(int resourceId, OnClickListener listener,
                             boolean isClear) {
        if (null != iconsLeftLayout) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsLeftLayout.removeAllViews();
            }
            if (iconView == null) {
                iconView = (ImageView) getLayoutInflater().inflate(R.layout.app_bar_icon_image, null);
            }
            if (null != iconView) {
                iconView.setImageResource(resourceId);
                if (null != listener) {
                    iconView.setOnClickListener(listener);
                }
                // The image is a 30dip square, centred, with the activity's horizontal margin on
                // its left.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        (int) getResources().getDimension(R.dimen.dimen_30_dip), (int) getResources().getDimension(R.dimen.dimen_30_dip));
                textParams.setMargins(getResources().getDimensionPixelSize(com.mirelor.R.dimen.activity_horizontal_margin), 0, 0, 0);
                textParams.gravity = Gravity.CENTER;
                iconsLeftLayout.addView(iconView, textParams);
            }
        }

    }

    /**
     * Uses the font_18 dimension in pixels; getDimension already returns pixels, hence
     * COMPLEX_UNIT_PX.
     */
    public void setLeftText(String str, OnClickListener listener,
                            boolean isClear) {
        if (null != iconsLeftLayout) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsLeftLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(R.layout.app_bar_icon_text, null);
            if (null != textView) {
                textView.setText(str);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_18));
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                textView.setOnClickListener(listener);
                iconsLeftLayout.addView(textView, textParams);
            }
        }
    }

    /**
     * Same as setLeftText but with the smaller font_16 size.
     */
    public void setLeftTextSmall(String str, OnClickListener listener,
                                 boolean isClear) {
        if (null != iconsLeftLayout) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsLeftLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(
                    R.layout.app_bar_icon_text, null);
            if (null != textView) {
                textView.setText(str);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.font_16));
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                textView.setOnClickListener(listener);
                iconsLeftLayout.addView(textView, textParams);
            }
        }
    }

    /**
     * An index at or past the child count is ignored, and so is a negative one, since getChildAt
     * returns null. Only TextView children change, to the dimen_21_dip size in pixels.
     */
    public void setLeftTitle(String str, int index) {
        if (index < iconsLeftLayout.getChildCount()) {
            View textView = iconsLeftLayout.getChildAt(index);
            if (textView instanceof TextView) {
                TextView tmp = (TextView) textView;
                tmp.setText(str);
                tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_21_dip));
            }
        }
    }

    /**
     * Also sets the activity title. textSize goes to setTextSize(float) and so is read in sp. Any
     * left-title listener is cleared.
     */
    public void setLeftView(int resId, int textSize) {
        super.setTitle(resId);
        /**
         * 设置左侧title
         */
        leftView.setVisibility(View.VISIBLE);
        leftView.setText(resId);
        leftView.setTextSize(textSize);
        leftView.setOnClickListener(null);
    }
    /**
     * 提醒开关布局
     */
    public void setMonitorLayoutVisiable(boolean inIsOpen) {
        // false makes the switch row INVISIBLE, so it keeps its space.
        monitorLayout.setVisibility(inIsOpen ? View.VISIBLE : View.INVISIBLE);
    }
    public void setNeedBroadcast(boolean needBroadcast) {
        this.needBroadcast = needBroadcast;
    }

    /**
     * Middle ellipsis keeps both the start and the end of a long name.
     */
    public void setPDFTitle(String str) {
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setText(str);
    }

    /**
     * Position 1 shows tab 1's dot; any other value shows tab 2's. Exactly one dot is visible
     * afterwards.
     */
    public void setPoint(int position) {
        if (position == 1) {
            tab1Point.setVisibility(View.VISIBLE);
            tab2Point.setVisibility(View.GONE);
        } else {
            tab2Point.setVisibility(View.VISIBLE);
            tab1Point.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the first right child, and only if it is a TextView; an empty or missing row is
     * left alone.
     */
    public void setRightDateText(String str) {
        if (null != iconsRightLayout && iconsRightLayout.getChildCount() > 0) {
            View textView = iconsRightLayout.getChildAt(0);
            if (textView instanceof TextView) {
                TextView tmp = (TextView) textView;
                tmp.setText(str);
            }
        }
    }

    /**
     * resourceId is a string resource used as glyph text. Unlike most of its siblings, the
     * inflated view is used without a null check.
     */
    public void setRightIcon(int resourceId, OnClickListener listener,
                             boolean isClear) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(
                    R.layout.app_bar_icon_text, null);
            textView.setText(resourceId);
            textView.setOnClickListener(listener);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconsRightLayout.addView(textView, textParams);
        }
    }

    /**
     * Independent of the right icon row; it is a no-op when the bar has no red point view.
     */
    public void setRightIconShowRedPoint(boolean isShow) {
        if (red_point != null) {
            red_point.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The tag is what findRightIconViewByTag, hideRightIconViewByTag and setRightVoiceIcon search
     * for; a null tag leaves the image untagged.
     */
    public void setRightImageIcon(String tag, int resourceId,
                                  OnClickListener listener, boolean isClear) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            ImageView icon = (ImageView) getLayoutInflater().inflate(
                    R.layout.app_bar_icon_image, null);
            if (null != icon) {
                icon.setImageResource(resourceId);
                icon.setOnClickListener(listener);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                         LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                if (null != tag) {
                    icon.setTag(tag);
                }
                iconsRightLayout.addView(icon, textParams);
            }
        }
    }

    /**
     * Uses the plain text layout; resId is a string resource.
     */
    public void setRightNormalText(int resId, OnClickListener listener,
                                   boolean isClear) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(R.layout.app_bar_text, null);
            if (null != textView) {
                textView.setText(resId);
                textView.setOnClickListener(listener);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(textView, textParams);
            }
        }
    }

    /**
     * Same as setRightIcon but inflates the smaller icon layout.
     */
    public void setRightSmallerIcon(int resourceId, OnClickListener listener,
                                    boolean isClear) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(
                    R.layout.app_bar_icon_text_smaller, null);
            if (null != textView) {
                textView.setText(resourceId);
                textView.setOnClickListener(listener);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(textView, textParams);
            }
        }
    }

    /**
     * Adds an image with a badge and returns the BadgeView so the caller can set its count.
     * Returns null when the bar has no right row.
     */
    public BadgeView setRightSmallerIconWithNumber(int resourceId,
                                                   OnClickListener listener, boolean isClear) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            View addIcon = getLayoutInflater().inflate(
                    R.layout.app_bar_icon_textview_imageview, null);
            ImageView imageView = addIcon.findViewById(R.id.app_bar_icon_label_view);
            imageView.setImageResource(resourceId);
            imageView.setOnClickListener(listener);
            BadgeView remindBadgeView = addIcon.findViewById(R.id.app_bar_bageview);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconsRightLayout.addView(addIcon, textParams);
            return remindBadgeView;
        }
        return null;
    }

    /**
     * No click listener is attached; the overload with an OnClickListener adds one.
     */
    public void setRightText(String str, boolean isClear) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.icon_text2, null);
            if (null != textView) {
                textView.setText(str);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(textView, textParams);
            }
        }
    }

    /**
     * resourceId -1 hides the tagged view; any other value shows it and sets its image. A tagged
     * view that is not an ImageView is logged, not thrown. The row is made visible even when the
     * tag is not found.
     */
    public void setRightVoiceIcon(String tag, int resourceId) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            View imVoice = iconsRightLayout.findViewWithTag(tag);
            if (null != imVoice) {
                if (resourceId == -1) {
                    imVoice.setVisibility(View.GONE);
                } else {
                    imVoice.setVisibility(View.VISIBLE);
                    try {
                        ((ImageView) imVoice).setImageResource(resourceId);
                    } catch (Exception e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
        }
    }

    /**
     * Showing search hides the title and the other way round. The left margin is 15dip, or 50dip
     * when the close icon is visible. The margin is worked out only here, so showClose has to be
     * called first. The search box's parent must be a RelativeLayout for this cast.
     */
    public void setSearchLayoutVisiable(boolean visiable) {
        searchLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
        titleView.setVisibility(visiable ? View.GONE : View.VISIBLE);
        if (visiable) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dimen_15_dip);
            if (tv_close.getVisibility() == View.VISIBLE) {//同时存在退出键 和 search
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dimen_50_dip);
            }
            searchLayout.setLayoutParams(layoutParams);
        }
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * context must implement SlideSwitch.OnChangedListener, or the cast throws ClassCastException.
     */
    public void setSwitchListener(Context context) {
        reminder_monitor_switcher.setOnChangedListener((SlideSwitch.OnChangedListener) context);
    }

    public void setSwitchStatus(boolean status) {
        reminder_monitor_switcher.setStatus(status);
    }

    /**
     * Shows the two-tab header in place of the title. Each listener is attached to the whole tab
     * layout, not just its title.
     */
    public void setTabTitle(String str, String str2,
                            OnClickListener listener, OnClickListener listener2) {
        tabContainer.setVisibility(View.VISIBLE);
        tab1Title.setText(str);
        tab2Title.setText(str2);
        tab1Layout.setOnClickListener(listener);
        tab2Layout.setOnClickListener(listener2);
        titleView.setVisibility(View.GONE);
    }

    /**
     * id1 and id2 are colour resource ids; this also makes the tab header visible.
     */
    public void setTabTitleColor(int id1, int id2) {
        tabContainer.setVisibility(View.VISIBLE);
        tab1Title.setTextColor(getResources().getColor(id1));
        tab2Title.setTextColor(getResources().getColor(id2));
    }

    /**
     * super.setTitle runs first, so the activity title updates even when titleView is null, before
     * the bar exists or without one. Unlike the int overload, this keeps any title click listener.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }
    /**
     * 设置Title字体颜色
     */
    @Override
    public void setTitleColor(int color) {
        super.setTitleColor(color);
        if (titleView == null) {
            return;
        }
        titleView.setTextColor(color);
    }

    /**
     * Limits the title to one line of 6 ems with a trailing ellipsis; no-op without an action bar.
     */
    public void setTitleLimit() {
        if (titleView == null) {
            return;
        }
        titleView.setSingleLine(true);
        titleView.setMaxEms(6);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Replaces the default listener, so onBackClick no longer runs for the back icon.
     */
    public void setbackOnClick(OnClickListener l) {
        back.setOnClickListener(l);
    }
    public void settopbarbackground(int color) {
        common_actionbar_parent.setBackgroundColor(color);
    }

    /**
     * setSearchLayoutVisiable reads this visibility to choose its margin, so change it before
     * showing the search box.
     */
    public void showClose(boolean isshow) {
        if (isshow) {
            tv_close.setVisibility(View.VISIBLE);
        } else {
            tv_close.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the title and shows the goods tab bar, resets slot 0 as highlighted, then wires titles
     * and clicks from jsonArray. Each click highlights its slot and runs the entry's click_func in
     * webView. The previous listeners and titles stay until replaced.
     */
    public void showGoodsDetailsTab(final WebView webView, JSONArray jsonArray) {
        titleView.setVisibility(View.GONE);
        goods_details_tab.setVisibility(View.VISIBLE);
        // The loop bound 3 matches the three slot arrays built in the constructor.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                goodTabTitles[i].setTextColor(Color.parseColor("#ffffff"));
                goodTabIcons[i].setVisibility(View.VISIBLE);
            } else {
                goodTabTitles[i].setTextColor(Color.parseColor("#ccffffff"));
                goodTabIcons[i].setVisibility(View.INVISIBLE);
            }
        }
        // Exactly three entries are required to set titles and clicks. A null entry leaves that
        // slot's previous title and listener in place. With other input, only the highlight reset
        // above takes effect.
        if (jsonArray.length() == 3) {
            // Brings back the middle title in case an earlier two-entry call hid it; the reset
            // loop above already set its icon.
            goodTabTitles[1].setVisibility(View.VISIBLE);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.optJSONObject(j);
                if (jsonObject != null) {
                    goodTabTitles[j].setText(jsonObject.optString("title"));
                    // Copied to a final local so that the click listener keeps this slot's index.
                    final int position = j;
                    goodTabTitles[j].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < 3; i++) {
                                if (position == i) {
                                    goodTabTitles[i].setTextColor(Color.parseColor("#ffffff"));
                                    goodTabIcons[i].setVisibility(View.VISIBLE);
                                } else {
                                    goodTabTitles[i].setTextColor(Color.parseColor("#ccffffff"));
                                    goodTabIcons[i].setVisibility(View.INVISIBLE);
                                }
                            }
                            // click_func is prefixed with javascript: and loaded into the WebView,
                            // so a click_func of showTab(1) runs javascript:showTab(1) in the
                            // page.
                            String clickFunc = "javascript:" + jsonObject.optString("click_func");
                            webView.loadUrl(clickFunc);
                        }
                    });
                }
            }
        }
        // With two object entries the middle slot is hidden, and slots 0 and 2 toggle the
        // highlight between each other.
        if (jsonArray.length() == 2 && jsonArray.optJSONObject(0) != null && jsonArray.optJSONObject(1) != null) {
            // Two-entry layout: JSON entry 0 drives slot 0 and entry 1 drives slot 2, and the
            // middle slot is hidden.
            goodTabIcons[1].setVisibility(View.INVISIBLE);
            goodTabTitles[1].setVisibility(View.INVISIBLE);
            final JSONObject fitstObject = jsonArray.optJSONObject(0);
            final JSONObject secondObject = jsonArray.optJSONObject(1);
            goodTabTitles[0].setText(fitstObject.optString("title"));
            goodTabTitles[2].setText(secondObject.optString("title"));
            goodTabTitles[0].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodTabTitles[0].setTextColor(Color.parseColor("#ffffff"));
                    goodTabIcons[0].setVisibility(View.VISIBLE);
                    goodTabTitles[2].setTextColor(Color.parseColor("#ccffffff"));
                    goodTabIcons[2].setVisibility(View.INVISIBLE);
                    String clickFunc = "javascript:" + fitstObject.optString("click_func");
                    webView.loadUrl(clickFunc);
                }
            });
            goodTabTitles[2].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodTabTitles[2].setTextColor(Color.parseColor("#ffffff"));
                    goodTabIcons[2].setVisibility(View.VISIBLE);

                    goodTabTitles[0].setTextColor(Color.parseColor("#ccffffff"));
                    goodTabIcons[0].setVisibility(View.INVISIBLE);

                    String clickFunc = "javascript:" + secondObject.optString("click_func");
                    webView.loadUrl(clickFunc);
                }
            });
        }
    }

    /**
     * A listener is attached only when showing; hiding keeps the old listener on the hidden view.
     */
    public void showSecondRight(boolean isShow,OnClickListener listeners) {
        if(isShow) {
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(listeners);
        }else {
            share.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the keyboard between shown and hidden, whichever is current.
     */
    public void switchSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Unless disabled, the root view fits system windows, so the content is padded for the system
     * bars.
     */
    @Override
    public void setContentView(View view) {
        if (!disableViewFit) {
            view.setFitsSystemWindows(true);
        }
        super.setContentView(view);
    }

    /**
     * showHome true makes a title tap start MainActivity; false removes any title listener.
     */
    public void setTitle(CharSequence title, boolean showHome) {
        super.setTitle(title);
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        if (showHome) {
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(BaseBaseActivity.this, MainActivity.class);
                    BaseBaseActivity.this.startActivity(i);
                }
            });
        } else {
            titleView.setOnClickListener(null);
        }
    }

    /**
     * Also sets the activity title. The left title gets the given listener, which may be null.
     */
    public void setLeftView(CharSequence resId, OnClickListener listener) {
        super.setTitle(resId);
        /**
         * 设置左侧title
         */
        leftView.setVisibility(View.VISIBLE);
        leftView.setText(resId);
        leftView.setOnClickListener(listener);
    }

    /**
     * Same as setRightText(String, boolean) plus a click listener, attached after the view is
     * added.
     */
    public void setRightText(String str, boolean isClear, OnClickListener listener) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            TextView textView = (TextView) getLayoutInflater().inflate(
                    R.layout.icon_text2, null);
            if (null != textView) {
                textView.setText(str);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(textView, textParams);
                textView.setOnClickListener(listener);
            }
        }
    }

    /**
     * str is the glyph text itself, not a resource id.
     */
    public void setLeftIcon(String str, OnClickListener listener, boolean isClear) {
        if (null != iconsLeftLayout) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsLeftLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(R.layout.app_bar_icon_text, null);
            if (null != textView) {
                textView.setText(str);
                textView.setOnClickListener(listener);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsLeftLayout.addView(textView, textParams);
            }
        }
    }

    public void setRightIcon(String str, OnClickListener listener, boolean isClear) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(R.layout.app_bar_icon_text, null);
            textView.setText(str);
            textView.setOnClickListener(listener);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconsRightLayout.addView(textView, textParams);
        }
    }

    /**
     * Clears any title listener; textSize goes to setTextSize(float) and is read in sp.
     */
    public void setTitle(int resId, int textSize) {
        super.setTitle(resId);
        if (titleView == null) {
            return;
        }
        titleView.setText(resId);
        titleView.setTextSize(textSize);
        titleView.setOnClickListener(null);
    }

    /**
     * Same as setLeftTextSmall with an added text colour; id is a colour resource.
     */
    public void setLeftTextSmall(String str, OnClickListener listener, boolean isClear, int id) {
        if (null != iconsLeftLayout) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsLeftLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(R.layout.app_bar_icon_text, null);
            if (null != textView) {
                textView.setText(str);
                textView.setTextColor(getResources().getColor(id));
                textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_16));
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                textView.setOnClickListener(listener);
                iconsLeftLayout.addView(textView, textParams);
            }
        }
    }

    /**
     * Adds an untagged image, so the tag-based lookups cannot find it.
     */
    public void setRightImageIcon(int resId, OnClickListener listener, boolean isClear) {
        setRightImageIcon(null, resId, listener, isClear);
    }

    /**
     * Unlike setTitle(CharSequence), this clears any title click listener.
     */
    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        if (titleView == null) {
            return;
        }
        titleView.setText(resId);
        titleView.setOnClickListener(null);
    }

    /**
     * str is shown in the count view, and show chooses between the jt_tb and jt_hb backgrounds for
     * the icon. The listener goes on the whole inflated row.
     */
    public void setLeftIcon(String str, OnClickListener listener,
                            boolean isClear, boolean show) {
        if (null != iconsLeftLayout) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsLeftLayout.removeAllViews();
            }
            LinearLayout baseView = (LinearLayout) getLayoutInflater().inflate(R.layout.app_bar_icon_text_bageview, null);
            IconTextView taskIconTextView = baseView.findViewById(R.id.task_title);
            TextView trackTextView = baseView.findViewById(R.id.task_size);
            trackTextView.setText(str);
            if (show) {
                taskIconTextView.setBackgroundResource(R.drawable.jt_tb);
            } else {
                taskIconTextView.setBackgroundResource(R.drawable.jt_hb);
            }
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconsLeftLayout.addView(baseView, textParams);
            baseView.setOnClickListener(listener);
        }
    }

    /**
     * size is in pixels because of COMPLEX_UNIT_PX.
     */
    public void setRightIcon(String str, OnClickListener listener, boolean isClear, float size) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(R.layout.app_bar_icon_text, null);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            textView.setText(str);
            textView.setOnClickListener(listener);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconsRightLayout.addView(textView, textParams);
        }
    }

    /**
     * A null listener removes title clicks; there is no change without an action bar.
     */
    public void setTitle(CharSequence title, OnClickListener listener) {
        super.setTitle(title);
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        titleView.setOnClickListener(listener);
    }

    /**
     * Same as the CharSequence version, with a string resource.
     */
    public void setTitle(int resId, OnClickListener listener) {
        super.setTitle(resId);
        if (titleView == null) {
            return;
        }
        titleView.setText(resId);
        titleView.setOnClickListener(listener);
    }

    /**
     * Updates the text of an existing right child; there is no change when the child at position
     * is missing or not an IconTextView.
     */
    public void setRightIcon(int position, String str) {
        View textView = iconsRightLayout.getChildAt(position);
        if (textView instanceof IconTextView) {
            IconTextView iconTextView = (IconTextView) textView;
            iconTextView.setText(str);
        }
    }

    /**
     * Also sets the text colour from the colour resource id.
     */
    public void setRightIcon(int position, String str, int id) {
        View textView = iconsRightLayout.getChildAt(position);
        if (textView instanceof IconTextView) {
            IconTextView iconTextView = (IconTextView) textView;
            iconTextView.setText(str);
            iconTextView.setTextColor(getResources().getColor(id));
        }
    }

    /**
     * With isNewIcon, resourceId is used as a drawable background and the text is a single space;
     * otherwise it is a string resource for the glyph text.
     */
    public void setRightIcon(int resourceId, OnClickListener listener, boolean isClear, boolean isNewIcon) {
        if (null != iconsRightLayout) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if (isClear) {
                iconsRightLayout.removeAllViews();
            }
            IconTextView textView = (IconTextView) getLayoutInflater().inflate(R.layout.app_bar_icon_text, null);
            if (null != textView) {
                if (isNewIcon) {
                    textView.setBackgroundResource(resourceId);
                    textView.setText(" ");
                } else {
                    textView.setText(resourceId);
                }
                textView.setOnClickListener(listener);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(textView, textParams);
            }
        }
    }

    /**
     * Public switch read by isShouldHideInput; setting it false stops taps outside an EditText
     * from hiding the keyboard.
     */
    public boolean checkInputState = true;
}
