/*
 * Shows a horizontal pager of cards, optionally preceded by caller-supplied extra views, with a
 * radio-button indicator bar and a clickable "more" label. Callers first call initViewPager, which
 * creates the card list and adapter, then one of the addData methods, which copy the inputs,
 * rebuild pageViews through refreshPages and notify the adapter. The adapter reads pageViews
 * directly, so that list is shared state that must be rebuilt before each notify. Page selection
 * and radio checks drive each other: onPageSelected checks a button, and onCheckedChanged moves
 * the pager. A posted WheelRunnable advances pages on a timer.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.general.card.view.CardViewBloodMatching;
import com.mirelor.general.card.view.CardViewBloodStatistics;
import com.mirelor.general.card.view.CardViewBloodTip;
import com.mirelor.general.card.view.CardViewDietSport;
import com.mirelor.general.card.view.CardViewGameState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CardViewPager2 extends FrameLayout implements
        ViewPager.OnPageChangeListener ,RadioGroup.OnCheckedChangeListener {

    private final static String TAG = "CycleViewPager";
    public final static String APP_START_COUNT = "app_start_count_card";//启动应用次数
    Context context;
    AppContext appContext;
    ArrayList<ModelCard> cards;
    private LinearLayout dotsLayout;
    private TextView titleText;
    private TextView moreText;//查看更多
    private RelativeLayout titleLayout;
    private RadioGroup radioGroup;
    private RadioButton typeRadioButton;
    private RadioButton secondRadioButton;
    private RadioButton thirdRadioButton;
    private RadioButton fourthRadioButton;
    private ConstraintLayout bottomLayout;
    private int selectedIndicatorSize;
    private int unselectedIndicatorSize;
    private ViewPager viewPager;
    private CardPagerAdapter pagerAdapter;
    /**
     * 将创建好的pageView存入集合
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * 其他不需要改变位置的PageView
     */
    private List<View> extraViews = new ArrayList<>();
    private boolean isScrolling = false;
    private boolean cycle = false;
    boolean wheel = false;
    int wheelInterval = 4000;
    int currentPosition = 0;
    long lastScrollTime = 0;
    private boolean hasIndicator = false;

    public interface ImageClickListener {
        void onImageClick(String data, int position, View imageView);
    }

    ImageClickListener imageClickListener;

    public CardViewPager2(Context context) {
        this(context, null);
    }

    public CardViewPager2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean isTempUser;
    Handler handler = new Handler();

    public CardViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The application context is cast to AppContext, so this view only works in an app whose
        // Application class is AppContext; the temp-user flag is read once here and never
        // refreshed.
        appContext = (AppContext)this.context.getApplicationContext();
        isTempUser = appContext.getActiveUser().isTemp();
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.widget_cycle_viewpager_content_layout, this, true);
        viewPager = findViewById(R.id.vp_cycle_viewpager_content);
        radioGroup = findViewById(R.id.rg_indicator);
        typeRadioButton = findViewById(R.id.rb_indicator_pagetype);
        secondRadioButton = findViewById(R.id.rb_indicator_two);
        thirdRadioButton = findViewById(R.id.rb_indicator_three);
        fourthRadioButton = findViewById(R.id.rb_indicator_four);
        moreText = findViewById(R.id.tv_card_more);
        moreText.setOnClickListener(new MoreClickListener(this));
        bottomLayout = findViewById(R.id.cl_bottom);
        // The bottom indicator bar starts visible only for temp users.
        if(!isTempUser){
            bottomLayout.setVisibility(GONE);
        }else{
            bottomLayout.setVisibility(VISIBLE);
        }
        viewPager.setPageTransformer(true, new CardPageTransformer());
        titleText = findViewById(R.id.tv_cycle_viewpager_title);
        dotsLayout = findViewById(R.id.cycle_view_dot);
        titleLayout = findViewById(R.id.home_title_body);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Reschedules itself every wheelInterval ms while the user is temp or wheel is on; once both
     * are false it returns without reposting and the timer stops.
     */
    class WheelRunnable implements Runnable{

        @Override
        public void run() {
            if (isTempUser || isWheel()) {
                // Advances only if the last scroll ended more than wheelInterval minus 500 ms ago,
                // 3500 ms with the default 4000, so a recent swipe is not followed at once by an
                // automatic move.
                if ((System.currentTimeMillis() - lastScrollTime) > (wheelInterval - 500)) {
                    if(!isScrolling) {
                        // With 5 pages, positions 0 to 2 animate forward by one; from position 3
                        // or 4 the pager jumps without animation to the last page, index 4.
                        if (currentPosition < pagerAdapter.getCount() - 2) {

                            viewPager.setCurrentItem(currentPosition + 1, true);
                        } else {

                            viewPager.setCurrentItem(pageViews.size() - 1, false);
                        }
                    }
                    handler.postDelayed(WheelRunnable.this, wheelInterval);
                } else {

                    handler.postDelayed(WheelRunnable.this, wheelInterval);
                }
            }
        }
    }
    final Runnable wheelTask = new WheelRunnable();

    /**
     * The list is copied before clearDatas runs; a null list leaves extraViews null, which
     * clearDatas and refreshPages both accept.
     */
    public void addData(ArrayList<View> views){
        ArrayList<View> newViews = views == null ? null : new ArrayList<>(views);
        clearDatas();
        // A copy of the caller's list is kept, so clearDatas never empties the caller's list.
        extraViews = newViews;
        refreshPages();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }


    /**
     * Replaces all cards with the single given card; cards must already exist, so initViewPager
     * has to be called first.
     */
    public void addData(ModelCard modelCard,ArrayList<View> views){
        ArrayList<View> newViews = views == null ? null : new ArrayList<>(views);
        clearDatas();
        cards.add(modelCard);
        extraViews = newViews;
        refreshPages();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }
    /**
     * infos must not be null, since it is copied without a check; currentPosition is applied after
     * the adapter is notified, so it indexes the rebuilt pages.
     */
    public void addDatas(ArrayList<ModelCard> infos, int currentPosition, ArrayList<View> views){
        ArrayList<ModelCard> newCards = new ArrayList<>(infos);
        ArrayList<View> newViews = views == null ? null : new ArrayList<>(views);
        clearDatas();
        // Both lists are copied, so clearDatas never empties the caller's lists.
        this.cards = newCards;
        extraViews = newViews;
        refreshPages();
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * cards is null until initViewPager runs, so calling this earlier throws.
     */
    public void clearDatas(){
        cards.clear();
        pageViews.clear();
        if(extraViews != null)extraViews.clear();
    }

    /**
     * 刷新轮播图
     */
    private void refreshPages(){
        pageViews.clear();
        // The stored boolean, true when absent, decides the first indicator's label and which of
        // the other three buttons are shown.
        boolean isGlucose = SPUtils.getInstance().getBoolean("GETDATATYPE",true);
        if(isGlucose){
            typeRadioButton.setText("\u8840\u7cd6");
            secondRadioButton.setVisibility(View.VISIBLE);
            thirdRadioButton.setVisibility(View.VISIBLE);
            fourthRadioButton.setVisibility(View.VISIBLE);

        }else {
            typeRadioButton.setText("\u5c3f\u9178");
            secondRadioButton.setVisibility(View.GONE);
            thirdRadioButton.setVisibility(View.VISIBLE);
            fourthRadioButton.setVisibility(View.GONE);

        }
        for(int i = 0; extraViews != null && i < extraViews.size();i++){
            pageViews.add(extraViews.get(i));
        }
        // Walking forward and stepping i back after a removal keeps the loop from skipping the
        // card that shifts into the removed slot.
        for (int i = 0; i < cards.size(); i++) {
            View view = createCardView(context,cards.get(i));
            if (view == null) {
                // A card of an unlisted type gets no page and is dropped, so cards and pages stay aligned.
                cards.remove(i--);
                continue;
            }
            pageViews.add(view);
        }
    }

    /**
     * 创建view
     * @param context
     * @param modelCard
     * @return
     */
    private View createCardView(Context context,ModelCard modelCard){
        return getCardViewByCardType(context,modelCard);
    }

    /**
     * 获取ViewPager广告信息
     * @return
     */
    public ArrayList<ModelCard> getInfos() {
        return cards;
    }

    /**
     * 初始化ViewPager
     * @param listener
     */
    public void initViewPager(ImageClickListener listener, int position){
        cards = new ArrayList<>();
        imageClickListener = listener;
        pagerAdapter = new CardPagerAdapter();
        // Keeps up to five pages on each side of the current one attached, so most card views stay
        // alive while the user swipes.
        viewPager.setOffscreenPageLimit(5);//limit set
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);//设置适配器
        viewPager.setCurrentItem(position);
    }

    /**判断是否循环轮播
     * @return
     */
    public boolean isCycle() {
        return cycle;
    }

    public boolean isWheel() {
        return wheel;
    }

    public void setHasIndicatior(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
    }

    public void setIndicators(int selectedIndicatorSize,int unselectedIndicatorSize) {
        this.selectedIndicatorSize = selectedIndicatorSize;
        this.unselectedIndicatorSize = unselectedIndicatorSize;
    }
    /**设置Wheel，自动轮播，如果自动轮播生效则先决条件cycle设置为true
     */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        cycle = true;
        if (wheel) {
            handler.postDelayed(wheelTask, wheelInterval);
        }
    }

    public void setTitle(String title){
        titleLayout.setVisibility(VISIBLE);
        titleText.setText(title);
    }

    /**
     * 滑动侦测
     *
     * @see ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                lastScrollTime = System.currentTimeMillis();
                viewPager.setCurrentItem(currentPosition, false);
            }
            isScrolling = false;
        }
    }

    @Override
    public void onPageSelected(int position) {

        currentPosition = position;
        checkPageRadio(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void refreshData() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Checking a button fires onCheckedChanged, which moves the pager to the matching page.
     * Position 1 maps to the second button only when there are more than 2 pages, otherwise to the
     * third; any position from 3 up hides the bottom bar and checks the fourth.
     */
    private void checkPageRadio(int position){
        if(isTempUser){
            bottomLayout.setVisibility(VISIBLE);
        }
        switch (position){
            case 0:
                radioGroup.check(R.id.rb_indicator_pagetype);
                break;
            case 1:
                if(pageViews.size() > 2){
                    radioGroup.check(R.id.rb_indicator_two);
                }else {
                    radioGroup.check(R.id.rb_indicator_three);
                }
                break;
            case 2:
                radioGroup.check(R.id.rb_indicator_three);
                break;
                default:
                    bottomLayout.setVisibility(GONE);
                    radioGroup.check(R.id.rb_indicator_four);
                    break;
        }
    }

    int firstTagId = 100;
    int secondTagId = 101;
    /**
     * 填充ViewPager的页面适配器
     */
    class CardPagerAdapter extends PagerAdapter {
        private CardPagerAdapter() {
        }

        /**
         * Each page's tag holds the index it was added at. A view no longer in pageViews returns
         * POSITION_NONE so the pager destroys it; a view found at a new index above 0 is re-tagged
         * and reported at that index; index 0 and unmoved views are reported unchanged.
         */
        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            int i = (int) view.getTag();
            int position = pageViews.indexOf(object);
            if (position > 0 && position != i) {
                view.setTag(position);
                return position;
            }
            return position < 0 ? POSITION_NONE : POSITION_UNCHANGED;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            if (imageClickListener != null) {
                view.setOnClickListener(new ItemClickListener(CardPagerAdapter.this));
            }
            // A view can have only one parent, and pageViews keeps the same view objects across
            // refreshes, so the view is detached from any earlier container before being added.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            container.addView(view);
            // The tag written here is what getItemPosition and ItemClickListener read back.
            view.setTag(position);
            return view;
        }

    }

    class ItemClickListener implements OnClickListener{
        CardPagerAdapter pagerAdapter;
        public ItemClickListener(CardPagerAdapter cardPagerAdapter){
            this.pagerAdapter = cardPagerAdapter;
        }
        @Override
        public void onClick(View view) {
            // Page index taken from the tag written by instantiateItem, less the extra views before the cards.
            int position = (int) view.getTag() - (extraViews == null ? 0 : extraViews.size());
            ModelCard modelCard = position >= 0 ? cards.get(position) : null;
            // When the title equals this literal, or the page is an extra view, the listener gets
            // an empty string and -1 instead of the card type.
            if("全部".equals(titleText.getText()) || modelCard == null){
                imageClickListener.onImageClick("", -1, view);
            }else {
                imageClickListener.onImageClick(String.valueOf(modelCard.getType()), modelCard.getType(), view);
            }
        }
    }

    class MoreClickListener implements OnClickListener{

        public MoreClickListener(CardViewPager2 cardViewPager2){
        }

        @Override
        public void onClick(View view) {
            // Always reports an empty string and -1, the same values ItemClickListener sends for a
            // page with no card.
            imageClickListener.onImageClick("", -1, view);

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        ArrayList<ModelCard> infos = getInfos();//获取当前页面所对应得数据信息
        // Only writes debug log lines; the card list read above is not used by the switch.
        for(int pos = 0;pos < pageViews.size();pos++){
            int type = pageViews.get(pos).getLayerType();
            Log.d(TAG, "onCheckedChanged: "+pageViews + type);
        }
        // The third button targets page 2 only when there are more than 2 pages, else page 1,
        // matching checkPageRadio. The default asks for index pageViews.size(), which ViewPager
        // clamps to the last page.
        switch (i){
            case R.id.rb_indicator_pagetype:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_indicator_three:
                if(pageViews.size() > 2){
                    viewPager.setCurrentItem(2);
                }else {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.rb_indicator_two:
                viewPager.setCurrentItem(1);
                break;
            default:
                viewPager.setCurrentItem(pageViews.size());
                break;
        }
    }

    /**
     * Maps a card's numeric type to a view class; any type not listed returns null, which
     * refreshPages uses to drop that card.
     */
    public View getCardViewByCardType(Context context, ModelCard modelCard){
        View view = null;
        switch (modelCard.getType()){
            case 50://游戏
                view = new CardViewGameState(context);
                break;
            case 100:
            case 200:
            case 300:
            case 400:
            case 500:
            case 700:
            case 1300:
            case 1400:
            case 1500:
            case 1600:
                view = new CardViewBloodTip(context,modelCard);
                break;
            case 600://今日血糖统计
                view = new CardViewBloodStatistics(context,modelCard);
                break;
            case 800://血糖匹配
            case 900:
            case 1000:
            case 1100:
            case 1200:
                view = new CardViewBloodMatching(context,modelCard);
                break;
            case 1700://饮食运动
                view = new CardViewDietSport(context,modelCard);
                break;
        }
        //发送友盟消息
        switch (modelCard.getType()){
            case 100:
                MobclickAgent.onEvent(context,"c36001");
                break;
            case 200:
                MobclickAgent.onEvent(context,"c36003");
                break;
            case 600:
                MobclickAgent.onEvent(context,"c36005");
                break;
            case 700:
                MobclickAgent.onEvent(context,"c36006");
                break;
            case 800:
                MobclickAgent.onEvent(context,"c360010");
                break;
            case 900:
                MobclickAgent.onEvent(context,"c36008");
                break;
            case 1000:
                MobclickAgent.onEvent(context,"c36012");
                break;
            case 1100:
                MobclickAgent.onEvent(context,"c36016");
                break;
            case 1200:
                MobclickAgent.onEvent(context,"c36014");
                break;
        }
        return view;
    }

}
