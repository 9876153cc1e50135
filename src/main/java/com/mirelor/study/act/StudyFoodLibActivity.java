/*
 * Shows a food library screen with an optional timed banner above a fragment area. onCreate
 * inflates the layout, starts the banner request through initBanner, then calls init(tabHome) to
 * place StudyFoodLibFragment in the container. The banner callback keeps only items whose time
 * window contains the current time and passes them to processData, which builds the indicator dots
 * and a RollViewPager. currentPage records the shown tab: init sets it, back handling steps it
 * down by one while it is above zero, and refreshRightIcon shows the right-hand menu icon only
 * while it is not above zero.
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.JumpActivityUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.find.FindBannerItem;
import com.mirelor.study.fragments.StudyFoodLibFragment;
import com.mirelor.treasure.view.RollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.study.ApiConstants;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.study.StudyRouter;
import app.json.GsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyFoodLibActivity extends BaseActivity {
    // 当前页面下标
    private int currentPage = -1;
    private FragmentManager fragmentManager;
    private LinearLayout indicatorLayout;// 第二屏轮播点图片集合
    private RollViewPager rollViewPager;
    private ArrayList<View> indicatorViews;// 指示器的集合类
    private ArrayList<String> imageUrls;// 图片的地址集合类
    private ArrayList<String> bannerTitles;// 轮播标题的集合类
    private RelativeLayout bannerLayout;
    private LinearLayout bannerContainer;
    private GsonParser jsonParser;
    private ArrayList<FindBannerItem> bannerItems;// 轮播图里面所有的item集合实体类
    private TextView titleView;// 头标部的标题
    private OnHideMoreItemListener hideMoreItemListener;

    /**
     * These are final fields with constant initializers, so they can be used as case labels in the
     * switch in init.
     */
    private final int tabHome = 0;// 首页
    private final int tabDetail = 1;

    /**
     * Resolves the banner views before sending the request, because the success callback reaches
     * them later through processData.
     */
    private void initBanner(View topLayout) {

        jsonParser = new GsonParser();
        bannerLayout = (RelativeLayout) topLayout.findViewById(R.id.banner_layout);
        bannerContainer = (LinearLayout) topLayout.findViewById(R.id.banner_container);
        indicatorLayout = (LinearLayout) topLayout.findViewById(R.id.indicatorLayout);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(5));
        // The request asks for banner type 5 and bypasses the cache; on error nothing happens, so
        // the banner layout stays as it was inflated.
        RequestClientProvider.getClient(this).requestJsonDataWithoutCache(ApiConstants.STUDY_GET_TYPE_BANNER_LIST, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(JSONObject response) {
                int status = response.optInt("s");
                // Only a response whose "s" field equals -200 is parsed; any other status is
                // ignored.
                if (status == -200) {
                    JSONObject data = response.optJSONObject("d");
                    JSONArray jsonArray = data.optJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        try {
                            bannerItems = new ArrayList<FindBannerItem>();
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                FindBannerItem findBannerItem = jsonParser.fromJson(jsonArray.get(i).toString(), FindBannerItem.class);

                                if (findBannerItem != null) {
                                    long start_time = findBannerItem.getStart_time();
                                    long end_time = findBannerItem.getEnd_time();
                                    // Item times are compared in seconds, so milliseconds are
                                    // divided by 1000; with start 100 and end 200, a current time
                                    // of 150 is kept, while 100 or 200 is dropped because both
                                    // bounds are strict.
                                    long currentTime = System.currentTimeMillis() / 1000;

                                    if (currentTime > start_time && currentTime < end_time) {
                                        bannerItems.add(findBannerItem);
                                    }
                                }
                            }

                            // If every item falls outside its window, the list is empty and
                            // processData returns without showing the banner.
                            processData(bannerItems);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


    }

    /**
     * 添加指示器.
     *
     * @param count the count
     */
    private void initIndicator(int count) {
        // Each call builds a fresh list of dots, which the RollViewPager receives in processData.
        indicatorViews = new ArrayList<View>();
        // 将上次可能使用的indicator位置清掉
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            // Dots are 6dp squares converted to pixels; the 8 margin on each side is passed in raw
            // pixels.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((int) CommonUtils.dip2px(this, 6),
                    (int) CommonUtils.dip2px(this, 6));
            View mView = new View(this);
            mParams.setMargins(8, 0, 8, 0);
            mView.setLayoutParams(mParams);
            if (i == 0) {// 默认选中第一项
                mView.setBackgroundResource(R.drawable.icon_zero);
            } else {
                mView.setBackgroundResource(R.drawable.icon_one);
            }
            indicatorViews.add(mView);
            indicatorLayout.addView(mView);
        }
    }

    public interface OnHideMoreItemListener {
        void onHideMoreItem();
    }

    /**
     * 隐藏右上角更多按钮
     *
     * @param hideMoreItemListener
     */
    public void setOnHideMoreItemListener(OnHideMoreItemListener hideMoreItemListener) {
        this.hideMoreItemListener = hideMoreItemListener;
    }

    /**
     * 刷新头部右边的图标
     */
    private void refreshRightIcon() {
        // The icon is cleared first, so when currentPage is above zero the early return leaves no
        // icon at all.
        clearRightIcon();

        if (currentPage > 0) {
            return;
        }
        setRightIcon(R.string.menu_study, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index 1 is tabDetail, so the menu icon opens router screen 23017 through init.
                init(1);
            }
        }, false);

    }

    /**
     * 刷新头的标题
     */
    private void refreshTitle() {
        setTitle(getResources().getString(R.string.study_foodLib));
        setTitleColor(getResources().getColor(R.color.title_color));
    }

    /**
     * Any index other than tabHome or tabDetail only refreshes the right icon.
     */
    public void init(int index) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_food_detail");
        switch (index) {
            case tabHome: {
                // Skips rebuilding the fragment when the home tab is already shown, so repeated
                // calls don't replace it or log the analytics event again.
                if (currentPage != 0) {
                    MobclickAgent.onEvent(this, "c129");
                    Fragment fragment = new StudyFoodLibFragment();
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.study_next_container, fragment);
                    // commitAllowingStateLoss lets the replace go through even if the activity
                    // state has already been saved.
                    transaction.commitAllowingStateLoss();
                    titleView.setVisibility(View.VISIBLE);
                    currentPage = 0;
                }
            }
            break;
            case tabDetail: {
                // Opens a separate screen and leaves currentPage unchanged.
                StudyRouter.getInstance(this).showActivity(23017);
            }
            break;
        }
        refreshRightIcon();
    }

    /**
     * 重载返回按钮 当 currentPage>0 时index应该-1
     */
    @Override
    public void onBackClick() {
        // Moves back one tab instead of leaving while a later tab is shown; at zero or below it
        // falls through to the base back handling.
        if (currentPage > 0) {
            final int index = currentPage - 1;
            init(index);
        } else
            super.onBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_study_foodlib, null);
        setContentView(contentView);
        // titleView must be set before init(tabHome), which changes its visibility.
        titleView = (TextView) contentView.findViewById(R.id.title);
        setTitle(getResources().getString(R.string.study_foodLib));

        // The fragment manager must exist before init(tabHome) begins a transaction.
        fragmentManager = getSupportFragmentManager();
        initBanner(contentView);

        init(tabHome);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors onBackClick for the hardware back key and returns true to consume the event when
        // it steps back.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentPage > 0) {
            int index = currentPage - 1;
            init(index);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-applies the title, its color and the right icon each time the screen returns to the
        // foreground.
        refreshTitle();
        refreshRightIcon();
    }

    public void processData(List<FindBannerItem> datas) {
        // A null or empty list leaves the banner layout hidden and any previous pager in place.
        if (datas == null || datas.size() == 0) {
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        // 保存图片的地址集合
        imageUrls = new ArrayList<String>();
        // 保存标题头的集合
        bannerTitles = new ArrayList<String>();
        // 将集合的对象赋值
        for (FindBannerItem data : datas) {
            // The URL and title lists are filled in the same order as datas, so pager index tag
            // lines up with the item at that index.
            imageUrls.add(data.getShow_pic());
            bannerTitles.add(data.getTitle());
        }
        // 添加轮播小点
        initIndicator(datas.size());
        // 构造图片轮播的控件对象
        rollViewPager = new RollViewPager(this, indicatorViews, new RollViewPager.PagerClickListener() {
            @Override
            public void pagerClick(int tag) {

                if (CommonUtils.isDoubleClick()) return;

                // The click looks up bannerItems, not datas; they are the same list when
                // processData is called from initBanner.
                JumpActivityUtils.jumpActivity(bannerItems.get(tag).getAction(), StudyFoodLibActivity.this);
            }
        });


        // 将自定义的轮播控件对象添加到指定的布局容器里面
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        rollViewPager.setimageUrlList(imageUrls, bannerTitles);
        rollViewPager.startRoll();
        rollViewPager.setPointBg(R.drawable.icon_zero, R.drawable.icon_one);
        // Any earlier pager is removed before the new one is added, so a repeated call replaces
        // the banner instead of stacking it.
        bannerContainer.removeAllViews();
        bannerContainer.addView(rollViewPager, mParams);
    }
}
