/*
 * Shows a swipeable set of card details passed in through the launching intent, together with a
 * title bar and a share button. onCreate sets up the pager's mode, click listener and indicators
 * before handing it the card list and start position. The share button is installed in onResume.
 * When the network is connected, it asks the pager for its share view and passes that view to
 * ShareHelper; otherwise it shows a toast.
 */
package com.mirelor.general.card;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirelor.R;

import app.util.ToastUtil;
import app.util.CommonUtils;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CardDetailsViewPager;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.third.share.ShareHelper;

import java.util.ArrayList;

/**
 * [卡片详情]
 * <pre>
 * 提供通用卡片详情展示功能
 * </pre>
 *
 */
public class CardDetailsActivity extends BaseActivity {

    /**
     * 通用顶部标题栏组件
     */
    private CommonBarView titleBar;

    /**
     * 整个界面的容器
     */
    private LinearLayout container;

    /**
     * viewpager
     */
    private CardDetailsViewPager viewPager;

    /**
     * 当前卡片位置
     */
    private int position;

    /**
     * 卡片列表
     */
    private ArrayList<ModelCard> modelCards = new ArrayList<>();

    /**
     * 分享的卡片view
     */
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.cards_activity_details);

        // The title bar is created in code and added to the container, not declared in the layout.
        titleBar = new CommonBarView(this);
        container = findViewById(R.id.lll);
        container.addView(titleBar);
        titleBar.setTitle(getString(R.string.pop_content1));
        viewPager = findViewById(R.id.view_pager);
        viewPager.isCardDetails(true);
        // imageListener is a field initialiser, so it is already assigned when onCreate passes it
        // here.
        viewPager.initViewPager(imageListener, 0);
        viewPager.setIndicators(R.drawable.activity_sign_dot_s, R.drawable.activity_sign_dot_n);
        if (getIntent().getExtras() != null) {
            // Missing keys give position 0; with no extras at all, the initial empty list and
            // position 0 stay in place.
            position = getIntent().getExtras().getInt("position");
            modelCards = getIntent().getExtras().getParcelableArrayList("modelCards");
        }
        // getParcelableArrayList returns null when the key is absent, which would otherwise reach
        // addDatas.
        if (modelCards != null) {
            viewPager.addDatas(modelCards, position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so the click handler is replaced each time and never
        // duplicated.
        titleBar.setRightIcon(R.string.card_details_activity_title_bar, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkConnected(getBaseContext())) {
                    // The share view is fetched at click time, so it follows the page on screen
                    // when the button is pressed.
                    scrollView = viewPager.getShareView();
                    ShareHelper shareHelper = new ShareHelper(CardDetailsActivity.this, viewPager);
                    shareHelper.setShareContent(scrollView, null, null, getString(R.string.share_content1));
                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.warn_net_unavailable));

                }
            }
        }, true);
    }

    private CardDetailsViewPager.ImageClickListener imageListener = new CardDetailsViewPager.ImageClickListener() {
        @Override
        public void onImageClick(String path, int position, View imageView) {

        }
    };

}
