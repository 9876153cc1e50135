package com.mirelor.main.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.data.test.TestActivity;
import com.mirelor.find.shop.ShopFragment;
import com.mirelor.general.GeneralFragment;
import com.mirelor.study.fragments.StudyFragmentMain;
import com.mirelor.uric_acid.SecondFragment;
import com.mirelor.user.main.UserMainFragment;

import java.util.HashMap;
import java.util.Map;

import app.main.MainTabs;
import app.prefs.AppSettings;
import app.util.DailySignSwiperDialog;

/**
 * 主页面：底部五个 Tab（首页、学习、血尿酸、商城、我的），顶部为各 Tab 共用的标题栏。
 */
public class MainActivity extends BaseActivity implements MainTabs {

    private static final Class<?>[] TAB_FRAGMENTS = {GeneralFragment.class, StudyFragmentMain.class,
            SecondFragment.class, ShopFragment.class, UserMainFragment.class};
    private static final int[] TAB_TITLES = {R.string.main_tab_general, R.string.main_tab_study,
            R.string.main_tab_ua, R.string.main_tab_shop, R.string.main_tab_user};
    private static final int[] TAB_ICONS = {R.drawable.main_tab_general, R.drawable.main_tab_study,
            R.drawable.main_tab_ua, R.drawable.main_tab_shop, R.drawable.main_tab_user};

    private FragmentTabHost mTabHost;
    private LinearLayout commonBarContainer;
    private CommonBarView commonBarView;
    private View moreView;
    private View giftBg;
    private View shopGuide;
    private final TextView[] badgeViews = new TextView[TAB_FRAGMENTS.length];
    /** 按类名保存的各 Fragment 的广播监听 */
    private final HashMap<String, UIBroadcastReceiver.OnActionReceiveListener> receivers = new HashMap<>();
    private int currentFragmentIndex;
    private int previousTab;
    /** 当前显示的 Tab，用于在切换时记下离开的 Tab */
    private int shownTab;
    private boolean dailySignDialogOpen;

    /** 动态 Tab 图标的加载视图与选中图标地址（DrawableFallbackCallback 使用） */
    ImageView iconLoaderView;
    String selectedIconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.main_activity, null));
        setNeedBroadcast(true);
        if (getClass() == MainActivity.class) {
            hiddenBack(true);
        }
        commonBarView = new CommonBarView(this);
        commonBarView.hiddenBack(true);
        commonBarContainer = (LinearLayout) findViewById(R.id.main_common_bar_container);
        commonBarContainer.addView(commonBarView);
        commonBarContainer.setVisibility(View.GONE);
        moreView = findViewById(R.id.main_more_view);
        giftBg = findViewById(R.id.main_gift_bg);
        shopGuide = findViewById(R.id.main_shop_guide);
        iconLoaderView = new ImageView(this);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content_framelayout);
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
            ((ImageView) indicator.findViewById(R.id.main_tab_icon)).setImageResource(TAB_ICONS[i]);
            ((TextView) indicator.findViewById(R.id.main_tab_title)).setText(TAB_TITLES[i]);
            badgeViews[i] = (TextView) indicator.findViewById(R.id.main_tab_badge);
            mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i)).setIndicator(indicator),
                    TAB_FRAGMENTS[i], null);
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int tab = Integer.parseInt(tabId);
                if (tab != shownTab) {
                    previousTab = shownTab;
                    shownTab = tab;
                }
                commonBarContainer.setVisibility(View.GONE);
                // 学习、血尿酸、商城显示容器里的标题栏，首页和我的显示本页的标题栏；不用滑动动画（恢复页面时会再打开它）：
                // 动画进行中学习、商城设置状态栏，内容会停在错位处
                getSupportActionBar().setShowHideAnimationEnabled(false);
                if (tab == MAIN_INDEX_GENERAL || tab == MAIN_INDEX_USER) {
                    getSupportActionBar().show();
                } else {
                    getSupportActionBar().hide();
                }
                if (tab != previousTab) {
                    setShopGuide(false, false);
                }
            }
        });
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 其它页面指定要显示的 Tab（TO_WHICH_FRAGMENT），推送或网页的每日签到打开签到卡片（action_show_task_list），
     * 提醒测试或插入测试仪时打开测试页（launch_test / manual_test）
     */
    private void handleIntent(Intent intent) {
        String to = intent.getStringExtra("TO_WHICH_FRAGMENT");
        if ("to_home_fragment".equals(to)) {
            setCurrentTab(MAIN_INDEX_GENERAL);
        } else if ("to_study_fragment".equals(to) || "to_tools_fragment".equals(to)) {
            setCurrentTab(MAIN_INDEX_STUDY);
        } else if ("to_shop_fragment".equals(to)) {
            setCurrentTab(MAIN_INDEX_SHOP);
        } else if ("to_more_fragment".equals(to)) {
            setCurrentTab(MAIN_INDEX_USER);
        }
        if (intent.getBooleanExtra("action_show_task_list", false)) {
            String sn = ((AppContext) getApplication()).getActiveUser().getSn();
            new DailySignSwiperDialog(this, AppSettings.getInstance(this).getDailyImage(sn), false).showDialog();
        }
        if (intent.getBooleanExtra("launch_test", false) || intent.getBooleanExtra("manual_test", false)) {
            Intent test = new Intent(this, TestActivity.class);
            test.putExtras(intent);
            startActivity(test);
        }
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);
        for (Map.Entry<String, UIBroadcastReceiver.OnActionReceiveListener> entry : receivers.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onActionReceive(action, bundle);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public FragmentTabHost getmTabHost() {
        return mTabHost;
    }

    @Override
    public int getCurrentTab() {
        return mTabHost.getCurrentTab();
    }

    @Override
    public void setCurrentTab(int index) {
        int current = mTabHost.getCurrentTab();
        if (current != index) {
            previousTab = current;
            mTabHost.setCurrentTab(index);
        }
    }

    /** 回到进入当前 Tab 之前的 Tab */
    public void returnTabPage() {
        setCurrentTab(previousTab);
    }

    public void setCurrentFragmentIndex(int index) {
        currentFragmentIndex = index;
    }

    @Override
    public boolean needInit() {
        return true;
    }

    @Override
    public void putReceive(UIBroadcastReceiver.OnActionReceiveListener listener) {
        if (listener != null) {
            receivers.put(listener.getClass().getName(), listener);
        }
    }

    /** Tab 上的红点：count 大于 0 时显示 */
    @Override
    public void setBadgeCount(int index, int count) {
        if (index < 0 || index >= badgeViews.length || badgeViews[index] == null) {
            return;
        }
        badgeViews[index].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShopGuide(boolean isShow, boolean close) {
        if (shopGuide != null) {
            shopGuide.setVisibility(isShow && !close ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getTitleBarHeight() {
        return commonBarContainer.getHeight();
    }

    @Override
    public CommonBarView getCommonBarView() {
        return commonBarView;
    }

    @Override
    public View getCommonBarContainer() {
        return commonBarContainer;
    }

    @Override
    public boolean openDailySignDialog() {
        return dailySignDialogOpen;
    }

    @Override
    public void setOpenDailySignDialog(boolean open) {
        dailySignDialogOpen = open;
    }

    @Override
    public void hideGiftBg() {
        if (giftBg != null) {
            giftBg.setVisibility(View.GONE);
        }
    }

    /** 商城页切换礼物背景的显示 */
    public void showOrHideGift() {
        if (giftBg != null) {
            giftBg.setVisibility(giftBg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** 首页引导指向的"更多"按钮 */
    public View getMoreView() {
        return moreView;
    }

    /** 给 Tab 图标设置选中与普通两种状态 */
    void applyIconStates(Drawable selected, Drawable normal, ImageView imageView) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{}, normal);
        imageView.setImageDrawable(states);
    }
}
