/*
 * Hosts the ask-a-doctor home screen: a pager fed by SingleQuestionPagerAdapter, an ask button, a
 * research record entry and two title-bar icons. Both ask entries first stop temporary users with
 * a login dialog. They then need a health-info percent above 30, and otherwise send the user to
 * fill in health info on screen 2206; the ask button also needs a network. The adapter reports a
 * time flag that is kept in redPointTime. That flag is compared with the per-user last-click time
 * in AppSettings to show or clear the red dot on the question record icon.
 */
package com.mirelor.lorremex.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.navigation.ActivityNavigator;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.ToastUtil;

import lorremex.adapter.SingleQuestionPagerAdapter;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

public class LorreMexMainActivity extends BaseActivity implements View.OnClickListener{

    private String tag = LorreMexMainActivity.class.getSimpleName();

    private ViewPager viewPager;

    private LinearLayout askLayout;

    private SingleQuestionPagerAdapter pagerAdapter;

    private long redPointTime;

    /**
     * When AppManager reports an instance of this class as the current activity, finish() is
     * called on the new one, yet the setup below still runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 如果该界面已经在前台,就关闭新打开的界面,保留旧的

        if (AppManager.getAppManager().currentActivity() instanceof LorreMexMainActivity) {
            // 关闭新Activity
            finish();
        }
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_ask_doctor_main, null);
        setContentView(contentView);
        CommonUtils.setViewMargin(this,contentView);
        viewPager = (ViewPager) findViewById(R.id.ask_main_pager);
        askLayout = (LinearLayout) contentView.findViewById(R.id.ask_layout);
        askLayout.setOnClickListener(this);
        pagerAdapter = new SingleQuestionPagerAdapter(this);
        pagerAdapter.setCacheFile(CacheManager.getInstance(this));
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnShowRedPoint(new SingleQuestionPagerAdapter.MainHeadListener() {
            @Override
            public void show(long timeFlag) {
                // Kept for the record icon handler. The dot is shown only for a non-temporary user
                // whose flag is later than the stored last click, so 1500 against a stored 1200
                // shows it.
                redPointTime = timeFlag;
                User activeUser = ((AppContext)getBaseContext().getApplicationContext()).getActiveUser();
                if (activeUser != null && !activeUser.isTemp()) {
                    setRightIconShowRedPoint(timeFlag > AppSettings.getInstance(LorreMexMainActivity.this).getMyQuestionLastClick(getActiveUserSn()));
                }
            }
        });

        //触发问医生
        LinearLayout askResearchRecord = (LinearLayout) findViewById(R.id.ask_research_record_layout);
        askResearchRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActiveUserTemp()){
                    CommonUtils.showLoginDialog(LorreMexMainActivity.this,getResources().getString(R.string.ask_doctor_list_clicktask_tip));
                    return;
                }

                // The threshold is just above 30, so exactly 30 percent still counts as too low.
                if (CommonUtils.getHealthInfoPercent(LorreMexMainActivity.this) < 30.000002F) {//没超过30%
                    AppCompatActivity self = LorreMexMainActivity.this;
                    ToastUtil.ToastMessage(self, self.getResources().getString(R.string.ask_doctor_list_record_tip));
                    ModuleRouter.getInstance(getBaseContext()).showActivity(2206);
                } else {
                    MobclickAgent.onEvent(getBaseContext(), "c54");
                    openLorreMex();
                }
            }
        });
        // The trial icon checks only the network before opening screen 10006; it has no login or
        // health-info check.
        setRightIcon(R.mipmap.ic_mine_clinical_trial, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isNetworkConnected(LorreMexMainActivity.this)) {
                    MobclickAgent.onEvent(getBaseContext(), "c57");
                    ActivityNavigator.getInstance(getBaseContext()).showActivity(10006);
                } else {
                    ToastUtil.ToastMessage(LorreMexMainActivity.this, getString(R.string.network_no_connection));
                }
            }
        }, true);
        //问题按钮
        setRightIcon(R.mipmap.question_record, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActiveUserTemp()){
                    CommonUtils.showLoginDialog(LorreMexMainActivity.this,getResources().getString(R.string.ask_doctor_list_clicktask_tip));
                    return;
                }

                // Hides the dot and moves the stored last-click time only forward, so an older
                // redPointTime never overwrites a newer stored value.
                setRightIconShowRedPoint(false);
                if (redPointTime > AppSettings.getInstance(LorreMexMainActivity.this).getMyQuestionLastClick(getActiveUserSn())) {
                    AppSettings.getInstance(LorreMexMainActivity.this).setMyQuestionLastClick(getActiveUserSn(), redPointTime);
                }
                MobclickAgent.onEvent(getBaseContext(), "c59");
                ActivityNavigator.getInstance(getBaseContext()).showActivity(10001);
            }
        }, false);
    }


    /**
     * Returns an empty string when nobody is logged in, so the AppSettings lookups still get a
     * key.
     */
    private String getActiveUserSn() {
        User activeUser = ((AppContext)getBaseContext().getApplicationContext()).getActiveUser();
        return activeUser == null ? "" : activeUser.getSn();
    }

    /**
     * Having no user counts as not temporary, so the login dialog appears only for a logged-in
     * temporary user.
     */
    private boolean isActiveUserTemp(){
        User activeUser = ((AppContext)getBaseContext().getApplicationContext()).getActiveUser();
        return activeUser == null ? false : activeUser.isTemp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_layout:
                // The same gate as the research record entry, with a network check first.
                if (!CommonUtils.isNetworkConnected(this)) {
                    ToastUtil.ToastMessage(this, getString(R.string.network_no_connection));
                    return;
                }
                if (isActiveUserTemp()) {
                    CommonUtils.showLoginDialog(this, getResources().getString(R.string.ask_doctor_list_clicktask_tip));
                    return;
                }
                if (CommonUtils.getHealthInfoPercent(this) < 30.000002F) {//没超过30%
                    ToastUtil.ToastMessage(this, getResources().getString(R.string.ask_doctor_list_record_tip));
                    ModuleRouter.getInstance(getBaseContext()).showActivity(2206);
                } else {
                    MobclickAgent.onEvent(getBaseContext(), "c54");
                    openLorreMex();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Logs an analytics event, then opens the question screen through navigator code 10002.
     */
    private void openLorreMex() {//打开问问题
        MobclickAgent.onEvent(getBaseContext(), "askdnurse");
        ActivityNavigator.getInstance(getBaseContext()).showActivity(10002);
    }

}
