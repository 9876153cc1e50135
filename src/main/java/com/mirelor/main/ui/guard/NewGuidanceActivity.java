/*
 * Four-page onboarding screen with images in a `ViewPager`. A page listener updates the title, the
 * description, four dot buttons and two hint labels to match the selected page. Two buttons both
 * open the main screen with "from"="guard"; the view with id `tv_skip_for_now` also passes
 * `is_login_by_guidance`. Both then store 17 as the version code and finish the activity, so Back
 * does not return here.
 */
package com.mirelor.main.ui.guard;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.agreement.StatusBarHelper;
import app.log.LogUtils;
import app.pager.ImagePagerAdapter;
import app.prefs.AppSettings;
import app.router.ModuleRouter;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;

/**
 * 新的app引导页面
 */
public class NewGuidanceActivity extends BaseBaseActivity {

    private TextView descriptionText;
    private TextView titleText;
    private RadioButton pageDot1;
    private RadioButton pageDot2;
    private RadioButton pageDot3;
    private RadioButton pageDot4;
    private ViewPager guidancePager;
    private TextView loginButton;
    private TextView skipButton;
    private TextView hintLeftText;
    private TextView hintRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The white status bar is paired with light mode so its icons draw dark and stay visible.
        setStatusBarColor(Color.WHITE);
        StatusBarHelper.StatusBarLightMode(this);
        setContentView(R.layout.newguidance);
        // `initview` must run first: `initdata` and `bindClickListeners` use the views it finds.
        initview();
        initdata();
        bindClickListeners();
    }

    /**
     * 初始化view
     */
    private void initview() {
        guidancePager = (ViewPager) findViewById(R.id.guidance_pager);
        // The field names are crossed with the view ids: `loginButton` is the `tv_skip_for_now`
        // view and `skipButton` is the `tv_enter_app` view, as the click handlers below rely on.
        loginButton = (TextView) findViewById(R.id.tv_skip_for_now);
        skipButton = (TextView) findViewById(R.id.tv_enter_app);
        descriptionText = (TextView) findViewById(R.id.description);
        titleText = (TextView) findViewById(R.id.title);
        hintLeftText = (TextView) findViewById(R.id.hint1);
        hintRightText = (TextView) findViewById(R.id.hint2);
        pageDot1 = (RadioButton) findViewById(R.id.radio_guid1);
        pageDot2 = (RadioButton) findViewById(R.id.radio_guid2);
        pageDot3 = (RadioButton) findViewById(R.id.radio_guid3);
        pageDot4 = (RadioButton) findViewById(R.id.radio_guid4);
        // The selected dot is drawn 50 px wide and the others 10 px. Page 0 starts selected here
        // because `onPageSelected` is not called for the initial item.
        pageDot1.setWidth(50);
        pageDot1.setChecked(true);
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        int[] imgResId = new int[]{
                R.mipmap.guidance_p1, R.mipmap.guidance_p2, R.mipmap.guidance_p3, R.mipmap.guidance_p4};
        //小米特殊处理
        if (isXiaomiChannel()) {
            imgResId = new int[]{R.mipmap.guidance_p1, R.mipmap.guidance_p2, R.mipmap.guidance_p3, R.mipmap.guidance_p4};
        }
        /** 判断屏幕宽高比 */
        // 屏幕宽度
        int width = getResources().getDisplayMetrics().widthPixels;
        // 屏幕高度
        int height = getResources().getDisplayMetrics().heightPixels;
        // Height divided by width in floating point; for example, 2340 by 1080 gives about 2.17,
        // which is above 2.1.
        double wh = (1.0f * height / width) * 1.0f;
        if (wh > 2.1) {
            imgResId = new int[]{R.mipmap.guidance_p1, R.mipmap.guidance_p2, R.mipmap.guidance_p3, R.mipmap.guidance_p4};
        }

        // The adapter receives one image per page, so the pager has the four positions 0 to 3 that
        // the listener's switch handles.
        ImagePagerAdapter adapter = new ImagePagerAdapter(imgResId, this);
        guidancePager.setAdapter(adapter);
        guidancePager.setOnPageChangeListener(new NewGuidancePageListener());
        guidancePager.setCurrentItem(0);
    }

    /**
     * 判断渠道
     */
    private boolean isXiaomiChannel() {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // The value is held as an Object, so `String.valueOf(Object)` turns a missing key into
            // the text "null", which does not match.
            Object channelNameObject = applicationInfo.metaData.getString("UMENG_CHANNEL");
            String channelName = String.valueOf(channelNameObject);
            // Only an exact, case-sensitive match returns true; every other channel and a lookup
            // failure return false.
            if ("xiaomi".equals(channelName)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printThrowable(e);
        }
        return false;
    }

    /**
     * 记录引导页对应的版本号
     */
    private void markGuidanceShown(Activity activity) {
        if (activity == null) return;
        // Stores the same version code, 17, that `GuardFragment` records when its guide is left.
        AppSettings.getInstance(activity.getApplicationContext()).setVersionCode(17);
    }


    /**
     * 初始化点击事件
     */
    private void bindClickListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This button also flags the main screen that it was opened from the guidance
                // login entry.
                bundle.putBoolean("is_login_by_guidance", true);
                bundle.putString("from", "guard");
                ModuleRouter.getInstance(NewGuidanceActivity.this).showActivity("main", 12000, bundle);
                markGuidanceShown(NewGuidanceActivity.this);
                NewGuidanceActivity.this.finish();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "guard");
                ModuleRouter.getInstance(NewGuidanceActivity.this).showActivity("main", 12000, bundle);
                markGuidanceShown(NewGuidanceActivity.this);
                NewGuidanceActivity.this.finish();
            }
        });
    }


    /**
     * 引导页面页签改变事件
     */
    public class NewGuidancePageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * All dots are first reset to 10 px and both hints hidden. Only the selected case widens
         * its dot to 50 px and sets the texts, and the hints reappear only on the last page,
         * position 3. A position outside 0 to 3 would leave every dot narrow and the texts
         * unchanged.
         */
        @Override
        public void onPageSelected(int position) {
            hintRightText.setVisibility(View.GONE);
            hintLeftText.setVisibility(View.GONE);
            pageDot1.setWidth(10);
            pageDot2.setWidth(10);
            pageDot3.setWidth(10);
            pageDot4.setWidth(10);
            switch (position) {
                case 0:
                    pageDot1.setChecked(true);
                    pageDot1.setWidth(50);
                    titleText.setText("专题精选");
                    descriptionText.setText("系统了解痛风糖尿病");
                    break;
                case 1:
                    pageDot2.setChecked(true);
                    pageDot2.setWidth(50);
                    titleText.setText("全面数据");
                    descriptionText.setText("轻松管理血糖，一目了然");
                    break;
                case 2:
                    pageDot3.setChecked(true);
                    pageDot3.setWidth(50);
                    titleText.setText("分析建议");
                    descriptionText.setText("智能建议，如贴心护士");
                    break;
                case 3:
                    pageDot4.setChecked(true);
                    pageDot4.setWidth(50);
                    titleText.setText("智能血糖尿酸仪");
                    descriptionText.setText("测量准确、自动记录、试纸便宜");
                    hintRightText.setVisibility(View.VISIBLE);
                    hintLeftText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
