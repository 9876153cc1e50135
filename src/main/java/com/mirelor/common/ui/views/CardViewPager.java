/*
 * Shows a swipeable strip of cards: error views come first, then one page per ModelCard built from
 * its type, with type 50 cards left out and a null card ending the list. initViewPager creates the
 * card list and the adapter, so it must run before addDatas or clearDatas. addDatas then rebuilds
 * cardViews, which the adapter, the indicator and the auto-advance handler all read. Page
 * selection and the RadioGroup drive each other: onPageSelected checks a button, and
 * onCheckedChanged moves to that button's page. When setWheel turns it on, wheelRunnable and the
 * handler take turns each wheelDelay and move one page forward only when the user has not scrolled
 * recently. Most steps also report MobclickAgent events.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.general.card.view.CardViewBloodMatching;
import com.mirelor.general.card.view.CardViewBloodStatistics;
import com.mirelor.general.card.view.CardViewBloodTip;
import com.mirelor.general.card.view.CardViewDietSport;
import com.umeng.analytics.MobclickAgent;
import app.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 卡片数据滑动控件
 */
public class CardViewPager extends FrameLayout implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "CycleViewPager";
    /**
     * Message codes for the handler. The switch code advances a page, and the wait code only
     * reschedules the next tick.
     */
    private int msgSwitchPage = 100;
    private int msgWaitPage = 101;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 卡片对象集合
     */
    private ArrayList<ModelCard> cards;
    /**
     * 卡片通用View 集合
     */
    private List<View> cardViews = new ArrayList<>();
    /**
     * 异常卡片集合
     */
    private List<View> extraViews = new ArrayList<>();
    /**
     * 适配器
     */
    private CardPagerAdapter adapter;
    /**
     * 用户是否正在拖动
     */
    private boolean isDragging = false;
    /**
     * 无限循环开关
     */
    private boolean cycle = false;
    /**
     * 自动轮播开关
     */
    private boolean wheel = false;
    /**
     * 自动轮播延时时间（单位毫秒）
     */
    private int wheelDelay = 4000;
    /**
     * 当前位置
     */
    private int currentPosition = 0;
    /**
     * 用户最后一次滑动时间
     */
    private long lastScrollTime = 0;
    /**
     * 图片点击回调接口
     */
    private OnImageClickListener imageClickListener;
    /**
     * 标题标签
     */
    private TextView tvTitle;
    private LinearLayout layoutDots;
    /**
     * 标题内容父容器
     */
    private RelativeLayout layoutTitle;
    /**
     * The no-argument Handler runs on the looper of the thread that builds this view, which is the
     * UI thread for an inflated view. So setCurrentItem here is called on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A switch moves to the next page unless the user is dragging; both messages then
            // schedule the next tick.
            if (msg.what == msgSwitchPage && !isDragging && cardViews.size() > 0) {
                // The modulo wraps the last page back to page 0. For example, with 4 pages and
                // currentPosition 3, the next item is (3 + 1) % 4 = 0.
                viewPager.setCurrentItem((currentPosition + 1) % cardViews.size(), true);
            }
            // All pending wheelRunnable posts are removed before one new post is queued. Repeated
            // setWheel(true) calls therefore collapse into a single timer after the first tick.
            removeCallbacks(wheelRunnable);
            postDelayed(wheelRunnable, wheelDelay);
        }
    };
    private TextView tvImage;
    private IconTextView iconTipAction;
    /**
     * 游客提示布局
     */
    private ConstraintLayout layoutCardTip;
    /**
     * Shown on page 0, and on page 1 only when there are more than two pages. It is hidden on
     * every other page.
     */
    private TextView tvIndicator;
    /**
     * 卡片切换组件
     */
    private RadioGroup radioGroup;
    /**
     * 血糖 / 尿酸
     */
    private RadioButton rbFirst;
    private RadioButton rbSecond;

    private RadioButton rbThird2;
    private RadioButton rbThird;
    /**
     * {@link ViewPager}
     */
    private ViewPager viewPager;
    /**
     * 系统上下文
     */
    private AppContext appContext;
    /**
     * 是否为临时用户
     */
    private boolean isTempUser;
    /**
     * A single map is reused for every radio-button event, and each put overwrites the previous
     * "type" value.
     */
    private HashMap<String, String> eventParams = new HashMap<>();
    /**
     * 当前卡片界面显示的模式 true:血糖卡片  false;尿酸卡片
     */
    private boolean aBoolean = true;
    private boolean hasIndicatior = false;

    /**
     * constructor
     *
     * @param context
     */
    public CardViewPager(Context context) {
        // Both shorter constructors pass through to the three-argument one, so every construction
        // path inflates the layout.
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     */
    public CardViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CardViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The application context must be an AppContext, or this cast throws.
        this.appContext = (AppContext) context.getApplicationContext();
        // The temp-user flag is read once here and used for the tip layout. buildCardViews and the
        // page click handler ask the active user again each time they run.
        this.isTempUser = appContext.getActiveUser().isTemp();
        initViews();
    }

    /**
     * 得到一个通用的卡片View
     *
     * @param context context
     * @param card    ModelCard
     * @return cardView
     */
    private View createCardView(Context context, ModelCard card) {
        // Any exception, or a null result for an unknown type, yields a blank View instead. The
        // page is still added, so page indices stay aligned with the non-50 cards that the click
        // offset in the adapter counts.
        try {
            View cardView = getCardViewByCardType(context, card);
            return cardView != null ? cardView : new View(this.context);
        } catch (Exception e) {
            Log.d(TAG, "getCardView:");
        }
        return new View(this.context);
    }

    /**
     * The page order is extraViews first, then card views. The radio labels and visibility depend
     * on aBoolean. rbThird starts hidden and is shown again only by getCardViewByCardType for the
     * types that set it.
     */
    private void buildCardViews() {
        // Called after cards is non-null, which requires initViewPager to have run.
        cardViews.clear();
        if (extraViews != null) {
            for (int i = 0; i < extraViews.size(); i++) {
                cardViews.add(extraViews.get(i));
            }
        }
        if (aBoolean) {
            //umeng统计点
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "0");
            MobclickAgent.onEvent(context, "c410032", map);
            rbFirst.setText("血糖");
            rbSecond.setVisibility(View.VISIBLE);
            rbThird2.setVisibility(View.VISIBLE);
            rbThird.setVisibility(GONE);
            if (cards.size() != 0) {
                for (int i = 0; i < cards.size(); i++) {
                    // A null entry stops the loop, so no card after it gets a page.
                    if (null == cards.get(i)) {
                        break;
                    }
                    if (50 != cards.get(i).getType()) {
                        cardViews.add(createCardView(context, cards.get(i)));
                    }
                }
            } else {
                // With no cards in this mode, only the first two buttons remain.
                rbThird2.setVisibility(View.GONE);
                rbThird.setVisibility(View.GONE);
            }
        } else {
            //umeng统计点
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "0");
            MobclickAgent.onEvent(context, "c410033", map);
            rbFirst.setText("尿酸");
            rbSecond.setVisibility(View.GONE);
            rbThird2.setVisibility(View.VISIBLE);
            rbThird.setVisibility(GONE);
            if (cards.size() != 0) {
                // In the other mode, temp users get no card pages at all, only extra views.
                if (!appContext.getActiveUser().isTemp()) {
                    for (int i = 0; i < cards.size(); i++) {
                        if (null == cards.get(i)) {
                            break;
                        }
                        if (50 != cards.get(i).getType()) {
                            cardViews.add(createCardView(context, cards.get(i)));
                        }
                    }
                }
            }
        }
    }

    private void initViews() {
        // The layout is inflated directly into this FrameLayout because attachToRoot is true. All
        // the findViewById lookups below depend on that.
        LayoutInflater.from(context).inflate(R.layout.card_viewpager_content, this, true);
        viewPager = (ViewPager) findViewById(R.id.id_cardviewpager);
        radioGroup = (RadioGroup) findViewById(R.id.rb_card_switch);
        rbFirst = (RadioButton) findViewById(R.id.rb_first);
        rbSecond = (RadioButton) findViewById(R.id.rb_second);
        rbThird2 = (RadioButton) findViewById(R.id.rb_third2);
        rbThird = (RadioButton) findViewById(R.id.rb_third);
        tvImage = (TextView) findViewById(R.id.tv_image);
        iconTipAction = (IconTextView) findViewById(R.id.tv_action);
        iconTipAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The action icon reports the first card with index 0. With no cards, get(0)
                    // throws IndexOutOfBoundsException, which is caught and printed, so the click
                    // does nothing.
                    imageClickListener.onImageClick(cards.get(0).getType() + "", 0, v);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        tvImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imageClickListener.onImageClick(cards.get(0).getType() + "", 0, v);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });

        layoutCardTip = (ConstraintLayout) findViewById(R.id.card_tip);
        tvIndicator = (TextView) findViewById(R.id.tv_indicatior);
        // The guest tip is visible only for temp users. updateIndicator shows it again on pages 0
        // to 2 and hides it on later pages.
        if (!isTempUser) {
            layoutCardTip.setVisibility(GONE);
        } else {
            layoutCardTip.setVisibility(VISIBLE);
        }
        // Tapping the tip only records an analytics event.
        layoutCardTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "0");
                MobclickAgent.onEvent(context, "c410036", map);
            }
        });
        viewPager.setPageTransformer(true, new CardPageTransformer());
        tvTitle = (TextView) findViewById(R.id.tv_cardtitle);
        layoutDots = (LinearLayout) findViewById(R.id.layout_dots);
        layoutTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // The listener is registered last, after the ViewPager and buttons exist, because
        // onCheckedChanged uses them.
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * The one-argument setCurrentItem animates the move once the pager has been laid out.
     */
    private void goToFirstPage() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Maps a page index to a radio button. check() re-enters onCheckedChanged, whose
     * setCurrentItem targets the page already shown in every case here, so this does not loop,
     * though it still fires that method's analytics event.
     */
    private void updateIndicator(int position) {
        if (isTempUser) {
            layoutCardTip.setVisibility(VISIBLE);
        }
        tvIndicator.setVisibility(View.GONE);
        switch (position) {
            case 0:
                //第一个卡片显示血糖
                tvIndicator.setVisibility(View.VISIBLE);
                radioGroup.check(R.id.rb_first);
                break;
            case 1:
                // With more than two pages, page 1 is the second tab. Otherwise page 1 is the last
                // page: it takes the second tab when there are no cards and the third tab when
                // there are.
                if (cardViews.size() > 2) {
                    radioGroup.check(R.id.rb_second);
                    tvIndicator.setVisibility(View.VISIBLE);
                } else {
                    if (cards.size() == 0) {
                        radioGroup.check(R.id.rb_second);
                    } else {
                        radioGroup.check(R.id.rb_third2);
                    }
                }
                break;
            case 2:
                radioGroup.check(R.id.rb_third2);
                break;
            default:
                // Any page index of 3 or more maps to the last button.
                layoutCardTip.setVisibility(GONE);
                radioGroup.check(R.id.rb_third);
                break;

        }
    }

    /**
     * 刷新首页卡片数据
     *
     * @param list         卡片对象列表
     * @param errViewsList 异常View列表
     */
    public void addDatas(ArrayList<ModelCard> list, ArrayList<View> errViewsList) {
        // Ownership: errViewsList is kept as given, not copied, so the next clearDatas empties the
        // caller's list. If list is null, the old cards list stays in place after being cleared.
        clearDatas();
        if (list != null) {
            cards = list;
        }
        extraViews = errViewsList;
        buildCardViews();
        // Old views are no longer in cardViews, so getItemPosition returns POSITION_NONE for them
        // and the pager destroys and re-creates its pages.
        adapter.notifyDataSetChanged();
        goToFirstPage();
    }

    /**
     * 清空卡片数据
     */
    public void clearDatas() {
        // Throws NullPointerException if initViewPager has not created cards yet.
        cards.clear();
        cardViews.clear();
        if (extraViews != null) {
            extraViews.clear();
        }
    }

    /**
     * 根据卡片类型返货响应的卡片view
     *
     * @param context 上下文
     * @param card    卡片对象
     */
    public View getCardViewByCardType(Context context, ModelCard card) {
        View cardView = null;
        // Types not listed leave cardView null and it is returned as null (createCardView then
        // gives a blank page). Type 1700 builds a view but does not show rbThird.
        switch (card.getType()) {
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
                rbThird.setVisibility(View.VISIBLE);
                cardView = new CardViewBloodTip(context, card);
                break;
            case 600:
                rbThird.setVisibility(View.VISIBLE);
                cardView = new CardViewBloodStatistics(context, card);
                break;
            case 800:
            case 900:
            case 1000:
            case 1100:
            case 1200:
                rbThird.setVisibility(View.VISIBLE);
                cardView = new CardViewBloodMatching(context, card);
                break;
            case 1700:
                cardView = new CardViewDietSport(context, card);
                break;
        }
        // The events are independent of the view switch above and fire every time a card view is
        // built, including each rebuild in addDatas.
        switch (card.getType()) {
            case 100:
                MobclickAgent.onEvent(context, "c36001");
                break;
            case 200:
                MobclickAgent.onEvent(context, "c36003");
                break;
            case 600:
                MobclickAgent.onEvent(context, "c36005");
                break;
            case 700:
                MobclickAgent.onEvent(context, "c36006");
                break;
            case 800:
                MobclickAgent.onEvent(context, "c360010");
                break;
            case 900:
                MobclickAgent.onEvent(context, "c36008");
                break;
            case 1000:
                MobclickAgent.onEvent(context, "c36012");
                break;
            case 1100:
                MobclickAgent.onEvent(context, "c36016");
                break;
            case 1200:
                MobclickAgent.onEvent(context, "c36014");
                break;
        }

        return cardView;
    }


    /**
     * Returns the live list, not a copy, so changes the caller makes affect the click mapping.
     */
    public ArrayList<ModelCard> getInfos() {
        return this.cards;
    }

    /**
     * 初始化 ViewPager
     *
     * @param listener
     * @param currentPosition 当前位置
     */
    public void initViewPager(OnImageClickListener listener, int currentPosition) {
        // This is the only place cards and adapter are created. The currentPosition argument is
        // only passed to setCurrentItem; the field is set by onPageSelected.
        this.cards = new ArrayList<>();
        this.imageClickListener = listener;
        this.adapter = new CardPagerAdapter();
        // Up to 5 pages on each side of the current one are kept attached, so card views are not
        // re-created on short swipes.
        viewPager.setOffscreenPageLimit(5);
        // The deprecated setter replaces any earlier listener.
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * 是否循环滑动
     *
     * @return true /false
     */
    public boolean isCycle() {
        // cycle is only ever cleared, by setWheel, so this returns false unless that changes.
        return cycle;
    }

    /**
     * 是否自动滑动
     *
     * @return true /false
     */
    public boolean isWheel() {
        return wheel;
    }

    /**
     * Each button moves the pager to its page. All buttons except the first also log an event with
     * a "type" value.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checked) {
        switch (checked) {
            case R.id.rb_first:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_second:
                eventParams.put("type", "1");
                MobclickAgent.onEvent(context, "c410032", eventParams);
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_third2:
                // With two or fewer pages there is no page 2, so this button goes to page 1 and
                // logs under the other event id.
                if (cardViews.size() > 2) {
                    viewPager.setCurrentItem(2);
                    eventParams.put("type", "2");
                    MobclickAgent.onEvent(context, "c410032", eventParams);
                } else {
                    viewPager.setCurrentItem(1);
                    eventParams.put("type", "1");
                    MobclickAgent.onEvent(context, "c410033", eventParams);
                }
                break;
            default:
                eventParams.put("type", "3");
                MobclickAgent.onEvent(context, "c410032", eventParams);
                // Index one past the last page; ViewPager clamps it to the last page. Pages 3 and
                // above already show this button, so only a page before them jumps.
                if (viewPager.getCurrentItem() < 3) {
                    viewPager.setCurrentItem(cardViews.size());
                }
                break;
        }
    }

    /**
     * isDragging is true only while a finger drags. Settling and idle both clear it, so the
     * auto-advance handler can move the page again once the drag ends.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isDragging = true;
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            lastScrollTime = System.currentTimeMillis();
            // At rest, the pager snaps without animation to the page last recorded by
            // onPageSelected.
            viewPager.setCurrentItem(currentPosition, false);
        }
        isDragging = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every selection overwrites the stored index under APP_START_COUNT, so the preference
        // holds the last page shown.
        PreferenceStore.newInstance(getContext()).setValue(APP_START_COUNT, position);
        this.currentPosition = position;
        updateIndicator(position);
    }

    /**
     * Safe to call before initViewPager because the null adapter is skipped.
     */
    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setHasIndicatior(boolean hasIndicatior) {
        this.hasIndicatior = hasIndicatior;
    }

    /**
     * 增加标题
     *
     * @param title 显示标题
     */
    public void setTitle(String title) {
        // The title bar is shown only when a title is set.
        layoutTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * Runs each wheelDelay while wheel is on. It sends the switch message only when the last
     * scroll was more than wheelDelay - 500 ms ago (3500 ms by default). For example, a scroll
     * that ended 2000 ms ago gives the wait message, which just reschedules.
     */
    final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // When wheel is false, no message is sent, so nothing reschedules and the timer stops.
            if (context != null && wheel) {
                long now = System.currentTimeMillis();
                if (now - lastScrollTime > (wheelDelay - 500)) {
                    handler.sendEmptyMessage(msgSwitchPage);
                } else {
                    handler.sendEmptyMessage(msgWaitPage);
                }
            }

        }
    };

    /**
     * Turning on auto-advance also turns cycle off. Turning it off only stops the loop at the next
     * tick.
     */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        cycle = false;
        if (wheel) {
            handler.postDelayed(wheelRunnable, wheelDelay);
        }
    }

    /**
     * 控制唯一卡片界面显示的状态
     *
     * @param aBoolean 当前显示的是尿酸界面还是血糖界面
     */
    public void setaBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    /**
     * Preference key under which onPageSelected saves the selected page index.
     */
    public static final String APP_START_COUNT = "app_start_count_card";

    /**
     * Serves cardViews as pages and keeps each view's page index in its tag. getItemPosition
     * compares that tag with the view's current place in cardViews to decide whether to keep, move
     * or drop it.
     */
    private class CardPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Reads cardViews directly, so notifyDataSetChanged must follow each change to that
            // list.
            return cardViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            // The tag is set in instantiateItem. A view that never passed through instantiateItem
            // has no tag, and this cast fails.
            int oldPosition = (Integer) view.getTag();
            int newPosition = cardViews.indexOf(object);
            // Index 0 falls to POSITION_UNCHANGED even when the view moved there. Only positive
            // indices update the tag.
            if (newPosition > 0 && newPosition != oldPosition) {
                view.setTag(newPosition);
                return newPosition;
            } else if (newPosition < 0) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public View instantiateItem(final ViewGroup view, final int position) {
            View rootView = cardViews.get(position);
            if (imageClickListener != null) {
                OnClickListener clickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Page-to-card offset: extra views come before card pages, and type 50
                        // cards have no page. Example: 2 extra views and cards A, 50, B give pages
                        // e, e, A, B, so page 2 maps to card 0 and page 3 to card 2. Extra-view
                        // pages give a negative index, which is caught below.
                        int mark = extraViews == null ? 0 : -extraViews.size();
                        // The bound is re-evaluated on each pass, so every type 50 card found
                        // extends the scan by one. For example, at page 3 with 2 extra views and
                        // cards A, 50, B, mark goes from -2 to -1 at index 1, and the scan stops
                        // at index 3, giving card 3 - 1 = 2.
                        for (int i = 0; i <= position + mark && i < cards.size(); i++) {
                            if (50 == cards.get(i).getType()) {
                                mark++;
                            }
                        }
                        Log.d(TAG, "onClick: " + mark);
                        try {
                            // Both branches pass the same type and index. Only the logging
                            // differs.
                            if (appContext.getActiveUser().isTemp()) {
                                imageClickListener.onImageClick(cards.get(position + mark).getType() + "", position + mark, v);
                            } else {
                                Log.d(TAG, "onClick: position" + position);
                                Log.d(TAG, "onClick: " + cards.get(mark + position).getType());
                                imageClickListener.onImageClick(cards.get(mark + position).getType() + "", mark + position, v);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                };
                rootView.setOnClickListener(clickListener);
            }
            // A View can have only one parent, so a card view left attached elsewhere is detached
            // first. Otherwise addView would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            view.addView(rootView);
            // Records the page index that getItemPosition later compares against.
            rootView.setTag(position);
            return rootView;
        }
    }

    /**
     * Receives the card type as a decimal string, the card's index in cards and the tapped view.
     * The tip icon and image always send index 0.
     */
    public interface OnImageClickListener {
        void onImageClick(String type, int position, View imageView);
    }
}
