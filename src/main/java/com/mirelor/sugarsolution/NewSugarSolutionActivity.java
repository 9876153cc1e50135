/*
 * Hosts a tabbed screen: a custom title bar, a tab indicator and a ViewPager of fragments supplied
 * by SugarPagerAdapter. The adapter has four pages, plus a fifth when the active user is
 * temporary. Back from the hardware key and back from the bar both check for unsaved changes on
 * the health tab, then let confirmTempUserExit decide whether a temporary user may leave. Launch
 * extras can mark the screen as opened from a task, which triggers one reward-points request on
 * the first window focus, and can jump straight to the page at index 3. On destroy, two sync
 * events are sent for the active user.
 */
package com.mirelor.sugarsolution;

import com.mirelor.R;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.agreement.ThirdPartyLoginHelper;
import app.analytics.SyncClient;
import app.database.UserDbManager;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.RewardPointsLoader;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.common.bean.SerializableMap;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.CommonBarView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 血糖管理
 */

public class NewSugarSolutionActivity extends BaseBaseActivity {

    @BindView(R.id.tpi_title) TabPageIndicator tpiTitle;
    @BindView(R.id.vp_content) ViewPager vpContent;
    @BindView(R.id.main_container) LinearLayout mainContainer;

    // APP全局变量
    private AppContext appContext = null;

    private HashMap<String,String> paramMap;
    private boolean fromTask;
    private boolean integrationSent;

    private boolean healthTabSelected = false;
    private SugarHealthInfoFragment healthInfoFragment;

    /**
     * Returns true at once for non-temporary users. For temporary users it shows the dialog and
     * returns false so the caller does not finish; the dialog's buttons then decide whether the
     * activity closes.
     */
    private boolean confirmTempUserExit(){
        if (!appContext.getActiveUser().isTemp()) {
            return true;
        }
        // 提示框
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_confirm_temp_user_exit);

        Button btn = (Button) dialog.findViewById(R.id.btn_dialog_exit);
        btn.setText(getResources().getString(R.string.no_regist_login));

        Button btn2 = (Button) dialog.findViewById(R.id.btn_dialog_input);
        btn2.setText(getResources().getString(R.string.a_second));

        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        TextView tvMsg=(TextView)dialog.findViewById(R.id.tv_message);
        tvMsg.setText(getResources().getString(R.string.if_no_regist_tip1));
        TextView tvTitle=(TextView)dialog.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(getResources().getString(R.string.if_no_regist_title));

        btn.setOnClickListener(new View.OnClickListener() { // 删除临时用户并退出
            @Override
            public void onClick(View arg0) {
                // Deletes the stored record of the temporary user, found by its sn, before closing
                // the screen.
                UserDbManager.getInstance(appContext).deleteUserInfoBySn(appContext.getActiveUser().getSn());
                finish();
                dialog.dismiss();

            }
        });

        // Logs an analytics event, starts third-party login with this activity, and then closes
        // both the dialog and the screen.
        btn2.setOnClickListener(new View.OnClickListener() { // 打开登录
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(appContext, "c33040");
                ThirdPartyLoginHelper login = ThirdPartyLoginHelper.getInstance();
                login.onCreate(NewSugarSolutionActivity.this);
                dialog.dismiss();
                finish(); // 退出
            }
        });
        dialog.show();
        return false;
    }

    private CommonBarView commonBarView;

    public CommonBarView getCommonBarView(){
        return commonBarView;
    }

    @Override
    public void onBackPressed() {
        // When all three conditions hold, hardware back only shows a toast and the screen stays
        // open. Otherwise it closes only if confirmTempUserExit allows it.
        if(healthTabSelected && !appContext.getActiveUser().isTemp() && healthInfoFragment.isModify()){
            ToastUtil.ToastMessage(appContext,getString(R.string.save_modify_tip));
        }else{
            if(confirmTempUserExit()){
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden, and the CommonBarView added below serves as the title bar
        // instead.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_new_sugar_solution);
        ButterKnife.bind(this);

        appContext = (AppContext)getApplicationContext();

        commonBarView = new CommonBarView(this);
        commonBarView.setTitle(getString(R.string.sugar_manage_title));
        commonBarView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike hardware back, this offers a two-button dialog. The left button finishes
                // without saving, and the right button saves but keeps the screen open.
                if(healthTabSelected && !appContext.getActiveUser().isTemp() && healthInfoFragment.isModify()){
                    CommonUtils.showTwoButtonDialog(NewSugarSolutionActivity.this, "修改了健康资料，\n是否保存？", new CommonUtils.LeftButtonListener() {
                        @Override
                        public void onLeftButtonClick(View view) {
                            finish();
                        }
                    }, new CommonUtils.RightButtonListener() {
                        @Override
                        public void onRightButtonClick(View view) {
                            healthInfoFragment.saveData();
                        }
                    });
                }else{
                    if(confirmTempUserExit())
                        finish();
                }
            }
        });

        // Only non-temporary users get the right-hand text, which opens router target 2206.
        if(!appContext.getActiveUser().isTemp()){
            commonBarView.setRightText("健康资料", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModuleRouter.getInstance(appContext).showActivity(2206);
                }
            });
        }
        mainContainer.addView(commonBarView);

        // Keeps up to three pages alive on each side of the current one, so fragment state
        // survives switching between tabs within that distance.
        vpContent.setOffscreenPageLimit(3);
        // The temporary flag is read once here and fixes whether the adapter has four or five
        // pages.
        final SugarPagerAdapter pagerAdapter = new SugarPagerAdapter(this,appContext.getActiveUser().isTemp());
        vpContent.setAdapter(pagerAdapter);

        tpiTitle.setTabViewWeight(1.0f);
        tpiTitle.setViewPager(vpContent);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 each log their own event, and every later position logs the
                // same final event.
                if (position == 0) {
                    MobclickAgent.onEvent(appContext, "c450001");
                } else if (position == 1) {
                    MobclickAgent.onEvent(appContext, "c450003");
                } else if(position == 2){
                    MobclickAgent.onEvent(appContext, "c450008");
                }else{
                    MobclickAgent.onEvent(appContext, "c450011");
                }

                // The title bar's right side changes on page selection only for temporary users:
                // it is cleared away from the health-info index and becomes a save icon on it.
                if(appContext.getActiveUser().isTemp()){
                    if(position != SugarHealthInfoFragment.INDEX){
                        healthTabSelected = false;
                        commonBarView.setRightText("", true, null);
                    }else{
                        healthTabSelected = true;
                        if(healthInfoFragment == null){
                            // Obtained from the adapter's cache on first selection, which creates
                            // the fragment if the cache has no entry for position 4.
                            healthInfoFragment = (SugarHealthInfoFragment) pagerAdapter.getItem(4);
                        }
                        commonBarView.setRightIcon(R.string.fa_save, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A temporary user gets the exit dialog instead of a save.
                                if(appContext.getActiveUser().isTemp()){
                                    confirmTempUserExit();
                                }else{
                                    healthInfoFragment.saveData();
                                }
                            }
                        }, true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.getBoolean("fromTask",false)){
                fromTask = true;
                // When fromTask is true, the extras must hold a SerializableMap under "map"; a
                // missing or differently typed value throws here.
                paramMap = ((SerializableMap)bundle.get("map")).getMap();
            }
            // The "" default keeps a missing solutionType from causing a null dereference.
            if(bundle.getString("solutionType","").equals("sugar_monitor")){
                vpContent.setCurrentItem(3);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 发送同步事件
        SyncClient.sendSyncEvent(getBaseContext(),2001,appContext.getActiveUser().getSn(),true,false);
        SyncClient.sendSyncEvent(getBaseContext(), 9013,appContext.getActiveUser().getSn(),true,false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start.
        setStatusBarColor(Color.parseColor("#2E51F0"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // The flag limits the reward-points request to the first focus gain of this instance,
            // and only when the screen was opened from a task.
            if(fromTask && !integrationSent){
                integrationSent  =true;
                new RewardPointsLoader(this,paramMap).getIntegrationMsgWithControlPlan();
            }
        }
    }

    /**
     * Supplies the pages and their titles. Page positions follow the order of titles, and generate
     * maps each position to a fragment class.
     */
    static class SugarPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titles;
        private Activity activity;
        private boolean tempUser;
        /**
         * Caches fragments by position so repeated getItem calls return the same instance while an
         * entry remains. A WeakHashMap entry may be dropped once its key is no longer strongly
         * reachable, after which a new fragment is generated.
         */
        private WeakHashMap<Integer, Fragment> fragmentCache = new WeakHashMap<>();

        public SugarPagerAdapter(FragmentActivity activity,boolean tempUser) {
            super(activity.getSupportFragmentManager());
            this.activity = activity;
            this.tempUser = tempUser;
            initTitles();
        }

        /**
         * The fifth title is added only for temporary users, which is what makes position 4
         * reachable in the pager.
         */
        private void initTitles(){
            titles = new ArrayList<>();
            titles.add(activity.getString(R.string.sugar_diet));
            titles.add(activity.getString(R.string.physical_excercitse_title));
            titles.add(activity.getString(R.string.sugar_target));
            titles.add(activity.getString(R.string.sugar_monitor_title));
            if(tempUser){
                titles.add(activity.getString(R.string.sugar_health_info));
            }
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Also called directly by the activity, so going through the cache keeps both callers on
         * one instance while the entry exists.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                fragment = generate(position);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Any position outside 0 to 4 falls back to the same fragment class as position 0.
         */
        public Fragment generate(int position) {
            switch (position){
                case 0:
                    return new SugarDietFragment();
                case 1:
                    return new SugarSportFragment();
                case 2:
                    return new SugarTargetFragment();
                case 3:
                    return new SugarMonitorFragment();
                case 4:
                    return new SugarHealthInfoFragment();
                default:
                    return new SugarDietFragment();
            }
        }

        /**
         * Returns the live cache, so changes made by the caller affect getItem.
         */
        public WeakHashMap<Integer, Fragment> getBufferMap() {
            return fragmentCache;
        }
    }
}
