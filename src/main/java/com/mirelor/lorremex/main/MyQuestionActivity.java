package com.mirelor.lorremex.main;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import app.util.CacheManager;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.user.db.bean.User;

import lorremex.adapter.QuestionPagerAdapter;

import app.prefs.AppSettings;

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyQuestionActivity";
    private ViewPager viewPager;
    private QuestionPagerAdapter pagerAdapter;
    private LinearLayout askTab;
    private LinearLayout commTab;

    private View askRedPoint;
    private View commRedPoint;
    /**
     * The newest times reported by the fragments. Each is compared with the stored last-click time
     * for the current user to decide its red dot.
     */
    private long askLastTime;
    private long commLastTime;

    /**
     * Falls back to an empty sn when no user is active.
     */
    private String getCurrentUserSn() {
        User user = ((AppContext) getBaseContext().getApplicationContext()).getActiveUser();
        if (user != null) {
            return user.getSn();
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_question_list_cl_ask:
                askTab.setSelected(true);
                commTab.setSelected(false);
                viewPager.setCurrentItem(0, true);
                // The stored click time only moves forward. Opening the tab records the newer time
                // and clears the dot.
                if (askLastTime > AppSettings.getInstance(this).getMyAskLastClick(getCurrentUserSn())) {
                    AppSettings.getInstance(this).setMyAskastClick(getCurrentUserSn(), askLastTime);
                }
                askRedPoint.setVisibility(View.GONE);
                break;
            case R.id.tab_question_list_cl_community:
                askTab.setSelected(false);
                commTab.setSelected(true);
                viewPager.setCurrentItem(1, true);
                if (commLastTime > AppSettings.getInstance(this).getMyCommLastClick(getCurrentUserSn())) {
                    AppSettings.getInstance(this).setMyCommLastClick(getCurrentUserSn(), commLastTime);
                }
                commRedPoint.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_list);

        askTab = (LinearLayout) findViewById(R.id.tab_question_list_cl_ask);
        commTab = (LinearLayout) findViewById(R.id.tab_question_list_cl_community);

        askRedPoint = findViewById(R.id.tab_question_list_ask_red_point);
        commRedPoint = findViewById(R.id.tab_question_list_comm_red_point);

        askTab.setOnClickListener(this);
        commTab.setOnClickListener(this);

        // Matches the pager's initial page 0.
        askTab.setSelected(true);

        viewPager = (ViewPager) findViewById(R.id.question_list_view_pager);
        pagerAdapter = new QuestionPagerAdapter(this);
        pagerAdapter.setShowRedPointLisenter(new QuestionListFragment.RedPointListener() {
            @Override
            public void showMainHead(long unreadCount) {

            }

            @Override
            public void showAskTab(long lastTime) {
                askLastTime = lastTime;
                // The ask dot shows for 1 s, then hides and the time is stored as seen. The
                // community dot stays until its tab is opened.
                if (lastTime > AppSettings.getInstance(MyQuestionActivity.this).getMyAskLastClick(getCurrentUserSn())) {
                    askRedPoint.setVisibility(View.VISIBLE);
                    //延时1s取消显示
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The sleep runs off the UI thread. post brings the view change back
                            // to the thread that owns the view.
                            SystemClock.sleep(1000);
                            askRedPoint.post(new Runnable() {
                                @Override
                                public void run() {
                                    askRedPoint.setVisibility(View.GONE);
                                    // Reads askLastTime when it runs, so a later report in that
                                    // second is stored instead.
                                    AppSettings.getInstance(MyQuestionActivity.this).setMyAskastClick(getCurrentUserSn(), askLastTime);
                                }
                            });
                        }
                    }).start();
                } else {
                    askRedPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void showCommTab(long lastTime) {
                commLastTime = lastTime;
                if (lastTime > AppSettings.getInstance(MyQuestionActivity.this).getMyCommLastClick(getCurrentUserSn())) {
                    commRedPoint.setVisibility(View.VISIBLE);
                } else {
                    commRedPoint.setVisibility(View.GONE);
                }
            }
        });
        pagerAdapter.setCacheFile(CacheManager.getInstance(this));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping keeps the tabs in step. Only page 1 clears its dot and stores the time
                // here.
                askTab.setSelected(position == 0);
                commTab.setSelected(position == 1);
                if (position == 1) {
                    if (commLastTime > AppSettings.getInstance(MyQuestionActivity.this).getMyCommLastClick(getCurrentUserSn())) {
                        AppSettings.getInstance(MyQuestionActivity.this).setMyCommLastClick(getCurrentUserSn(), commLastTime);
                        commRedPoint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
