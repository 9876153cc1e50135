/*
 * Shows a full-screen dialog that lets the user swipe through daily sign-in cards, collapse or
 * expand the card panel, tap share buttons, and close on a chosen card. A FlexibleViewPager is
 * backed by the inner CardPagerAdapter, which shares the caller's card list with this class. When
 * the pager lands on index 1, the month before that card is fetched and its cards are prepended,
 * so browsing moves back in time. Clicks, dismissal and closing are passed out through a
 * DailySignActionListener and an OnCloseIndexListener.
 */
package com.mirelor.general.dailysign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DailySignActionListener;
import app.util.DateUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.general.bean.DailySignCardBean;
import com.mirelor.general.view.FlexibleViewPager;
import com.umeng.analytics.MobclickAgent;

import app.api2.ApiUrls;
import app.database.UserDbManager;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：签到抽取卡牌展示区域
 */

public class DailySignSwiperDialog implements View.OnClickListener, ViewPager.OnPageChangeListener, FlexibleViewPager.OnScrollDistanceListener, FlexibleViewPager.OnRefreshListener {
    private static final String TAG = "DailySignSwiperDialog";
    private static final int WHAT_SCROLL_LAST = 0x01;
    private Dialog dialog;
    private FlexibleViewPager viewPager;
    private TextView tipText;
    private FrameLayout closeLayout;
    private boolean showShareTip;
    private Context context;
    /**
     * Ids of the three share buttons; initViews routes each one to this class's onClick, which
     * passes it to the matching DailySignActionListener method.
     */
    private int[] buttonIds = {R.id.iv_login_wx, R.id.iv_login_wxz, R.id.iv_login_qq};
    private IconTextView closeIcon;
    private DailySignActionListener userClickListener;
    /**
     * Starts true, so the first toggleCardPanel call from a drag or card tap collapses the panel;
     * toggleCardPanel flips it on every call.
     */
    private boolean cardExpanded = true;
    private ImageView cardImage;
    private OnCloseIndexListener closeListener;
    private CardPagerAdapter adapter;
    /**
     * Starts at the constructor's position, is updated on each page selection, and picks the card
     * that is reported when the dialog is closed.
     */
    private int currentPos;
    /**
     * Cards whose previous month has already been requested, so returning to index 1 on the same
     * card does not fetch again; on a failed request the last entry is removed so a retry is
     * possible.
     */
    private ArrayList<DailySignCardBean> requestedCards = new ArrayList<DailySignCardBean>();
    /**
     * The adapter is given this same list object, so cards prepended through addDatas also show up
     * here.
     */
    public ArrayList<DailySignCardBean> cards = new ArrayList<DailySignCardBean>();
    private Gson gson;
    private FrameLayout cardContainer;
    /**
     * Container height and close icon top margin saved when collapsing; expanding animates back to
     * these values, so they only hold real sizes after a first collapse.
     */
    private int savedHeight;
    private int savedTopMargin;
    private boolean userScrolled = false;
    /**
     * Set only by the adapter's setPrimaryItem, so it stays null until the pager has chosen a
     * primary page; getIvCard reads it.
     */
    private View primaryView;
    private FrameLayout maskLayout;
    private AppContext appContext;

    /**
     * Keeps the activity as the dialog context and the application context as AppContext for
     * reading the active user; pos is the page the pager opens on.
     */
    public DailySignSwiperDialog(Activity context, ArrayList<DailySignCardBean> cards, int pos) {
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        this.cards = cards;

        currentPos = pos;
        gson = new Gson();
    }

    /**
     * Does nothing beyond a toast when there is no network; otherwise it builds, wires and shows
     * the dialog, and then shows the sign guide once for each active user serial.
     */
    public void showDialog() {
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, context.getResources().getString(R.string.net_error_warn));
        } else {
            dialog = new Dialog(context, R.style.context_menu_dialog);
            View primaryView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_daily_sign_swiper,
                    null);
            dialog.setContentView(primaryView);
            viewPager = (FlexibleViewPager) primaryView.findViewById(R.id.view_pager);
            // initViews must run before setupViewPager and before any page event, because
            // onPageSelected writes to tipText and onScrollDistance reads maskLayout.
            initViews(primaryView);
            setupViewPager();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // Width follows the screen width of the activity AppManager reports as current, and
            // height fills the parent.
            window.setLayout(CommonUtils.getScreenWidth(AppManager.getAppManager().currentActivity()), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (userClickListener != null) {
                        userClickListener.onDismiss();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The guide flag is stored per user serial, so another account on the same device
            // still sees the guide once.
            boolean flag = AppSettings.getInstance(context).getHasShowDailyGuide(appContext.getActiveUser().getSn());
            if (!flag) {
                CommonUtils.showDialySignGuideDialog((BaseBaseActivity) context);
                AppSettings.getInstance(context).setShowDailyGuide(appContext.getActiveUser().getSn(), true);
            }
        }
    }


    private void setupViewPager() {
        adapter = new CardPagerAdapter(cards);
        viewPager.setAdapter(adapter);
        viewPager.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnRefreshListener(this);
        viewPager.setOnScrollDistanceListener(this);
        viewPager.setCurrentItem(currentPos);
    }


    /**
     * Animates between two ints: with isY it moves the view's Y position, otherwise it sets its
     * layout height on every frame, so a height of 0 fully folds the view.
     */
    private ValueAnimator createSlideAnimator(final View v, int start, int end, final boolean isY) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        if (isY) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator value) {
                    int movingValue = (Integer) value.getAnimatedValue();
                    v.setY(movingValue);
                }
            });
        } else {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator value) {
                    int movingValue = (Integer) value.getAnimatedValue();
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    params.height = movingValue;
                    v.setLayoutParams(params);
                }
            });
        }

        return animator;
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it before showDialog or twice
     * does nothing; dismissal also fires userClickListener.onDismiss.
     */
    private void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * initViews reads this flag, so it has to be set before showDialog to affect the first tip
     * text.
     */
    public void setShowShareTip(boolean show) {
        showShareTip = show;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the new position and, when it is index 1 (the second card), loads the month before
     * that card once, then updates the share tip.
     */
    @Override
    public void onPageSelected(int position) {
        this.currentPos = position;
        viewPager.setTag(position);
        if (position == 1) {
            DailySignCardBean targetCard = adapter.getDatas().get(1);
            if (!requestedCards.contains(targetCard)) {

                requestedCards.add(targetCard);

                String date = targetCard.getDate();
                // Card dates are Unix seconds, so they are multiplied by 1000 for milliseconds;
                // monthNo is the 1-based month formatted from that time.
                int monthNo = Integer.parseInt(DateUtils.formatDate(Long.parseLong(date) * 1000L, "M"));

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(Long.parseLong(date) * 1000L));
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Calendar months are 0-based, so monthNo - 2 is the previous month: a card in
                // March gives monthNo 3, MONTH 1 (February), day 1; for January the value -1 rolls
                // back to December of the year before.
                calendar.set(Calendar.MONTH, monthNo - 2);
                long pastMonthMills = calendar.getTime().getTime();
                Log.e(TAG, "onPageSelected: " + pastMonthMills);
                loadMonthList(pastMonthMills);
            }
        }
        // The share tip appears only on the last card, and only when showShareTip is set; every
        // other case clears it.
        if (showShareTip) {
            if (currentPos == adapter.getCount() - 1) {
                tipText.setText("分享后拆宝箱:");
            } else {
                tipText.setText("");
            }
        } else {
            tipText.setText("");
        }

    }

    /**
     * Requests one month of cards with month_time in seconds; on success they are prepended and
     * the pager jumps back to the card the user was on.
     */
    private void loadMonthList(long monthTime) {
        HashMap<String,String> params = new HashMap<>();
        params.put("month_time", String.valueOf(monthTime/1000));
        params.put("is_group", "0");
        RequestClientProvider.getClient(context)
                .requestJsonDataNew(ApiUrls.GET_MONTH_LIST, params, true, new ResultCallback<JSONObject>() {

                    @Override
                    public void onError(String message) {
                        if (requestedCards.size() > 0) {
                            requestedCards.remove(requestedCards.size() - 1);
                        }
                        ToastUtil.ToastMessage(context, message);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.e(TAG, "onSuccess: "+result.toString());
                        // An "s" value of -200 is taken as success with the cards in array "d";
                        // any other value shows message "m" and drops the pending request.
                        if (result.optInt("s") == -200) {
                            JSONArray jsonArray = result.optJSONArray("d");

                            if (jsonArray != null) {
                                String tmp = jsonArray.toString();
                                Type type = new TypeToken<ArrayList<DailySignCardBean>>() {
                                }.getType();
                                ArrayList<DailySignCardBean> datas = gson.fromJson(tmp, type);
                                // Example: list [A, B, C] on B (index 1); the fetch returns [X,
                                // Y], the list becomes [X, Y, A, B, C], and indexOf(B) gives 3.
                                adapter.addDatas(datas);
                                // 滚动到上次浏览位置
                                if (requestedCards.size() > 0) {
                                    // Jumping without animation to the last requested card keeps
                                    // the visible card in place after the prepend shifted every
                                    // index.
                                    DailySignCardBean target = requestedCards.get(requestedCards.size() - 1);
                                    ArrayList<DailySignCardBean> datas2 = adapter.getDatas();
                                    int index = datas2.indexOf(target);
                                    viewPager.setCurrentItem(index,false);
                                }

                            }
                        } else {
                            if (requestedCards.size() > 0) {
                                requestedCards.remove(requestedCards.size() - 1);
                            }
                            ToastUtil.ToastMessage(context, result.optString("m"));
                        }
                    }
                });
    }

    /**
     * Any drag start collapses an expanded card panel, so the swiping cards are not covered.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            userScrolled = true;
        }

        if (state == ViewPager.SCROLL_STATE_DRAGGING && userScrolled) {
            if (cardExpanded) {
                toggleCardPanel(true);
            }
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {


    }

    /**
     * Share button clicks go to userClickListener only when one is set; the close icon needs
     * setOnCloseListener to have been called first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_wx:
                if (userClickListener != null) {
                    userClickListener.clickWX();
                }
                break;
            case R.id.iv_login_wxz:
                if (userClickListener != null) {
                    userClickListener.clickWXZ();
                }
                break;
            case R.id.iv_login_qq:
                if (userClickListener != null) {
                    userClickListener.clickQQ();
                }
                break;
            case R.id.iv_close_icon:
                // The close action is recorded both in the local behavior table and as an
                // analytics event with the user serial and a time in seconds.
                UserDbManager.getInstance(context).insertUserBehaviorNew("c37301");
                HashMap<String, String> map = new HashMap<>();
                map.put("id", ((AppContext) context.getApplicationContext()).getActiveUser().getSn());
                map.put("time",String.valueOf(System.currentTimeMillis()/1000));
                MobclickAgent.onEvent(context, "c37301",map);
                // Reports the whole list, including prepended cards, and the card at currentPos,
                // then dismisses the dialog.
                closeListener.onCloseIndex(adapter.getDatas(), adapter.getDatas().get(currentPos));
                dismiss();
                break;
            default:
                break;

        }

    }

    public interface OnCloseIndexListener {
        void onCloseIndex(ArrayList<DailySignCardBean> datas, DailySignCardBean entity);
    }

    /**
     * Inner pager adapter that shares the outer class's list, so it can call toggleCardPanel and
     * update primaryView and cardImage.
     */
    class CardPagerAdapter extends PagerAdapter implements View.OnClickListener {
        private ArrayList<DailySignCardBean> cards = new ArrayList<>();

        public CardPagerAdapter(ArrayList<DailySignCardBean> cards) {
            this.cards = cards;
        }

        public ArrayList<DailySignCardBean> getDatas() {
            return cards;
        }

        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates one card page, loads its image from the card's image field, and sets the card
         * as the click target for toggling the panel.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_daily_swiper_card, null);
            cardImage = (ImageView) view.findViewById(R.id.iv_daily_sign_card);
            cardImage.setOnClickListener(this);
            RequestClientProvider.getClient(context).loadImage(cardImage, cards.get(position).getImage(), 0, 0);
            container.addView(view);
            return view;
        }

        /**
         * Keeps the page the pager treats as current, which getIvCard then searches.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            primaryView = (View) object;
        }

        /**
         * Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
         * which is needed because prepending shifts every position.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Card taps flip the panel between collapsed and expanded, skipping taps for which
         * CommonUtils.isDoubleClick returns true.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_daily_sign_card:
                    if (CommonUtils.isDoubleClick()) {
                        return;
                    }
                    if (cardExpanded) {
                        toggleCardPanel(true);
                    } else {
                        toggleCardPanel(false);
                    }
                    break;
            }
        }

        /**
         * Inserts the fetched cards at the front, keeping their order, ahead of all older entries.
         */
        public void addDatas(ArrayList<DailySignCardBean> cards) {
            this.cards.addAll(0, cards);
            notifyDataSetChanged();

        }
    }

    /**
     * Collapse saves the current sizes and animates both views to zero before hiding them; expand
     * shows them first and animates back to the saved sizes.
     */
    private void toggleCardPanel(boolean collapse) {
        /**
         * toggle card view panel
         **/
        if (collapse) {
            MobclickAgent.onEvent(context, "c36024");
             // Read at call time, so the saved height is whatever the container measures when the
             // collapse starts.
             savedHeight = cardContainer.getHeight();
            ValueAnimator animator = createSlideAnimator(cardContainer, savedHeight, 0, false);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    cardContainer.setVisibility(View.GONE);
                }
            });

            animator.start();
            /**
             *
             toggle close index icon
             **/
             savedTopMargin = ((FrameLayout.LayoutParams) closeIcon.getLayoutParams()).topMargin;
            // The icon's Y position is animated from its top margin value down to 0, and expanding
            // animates it back up to the same value.
            ValueAnimator animator2 = createSlideAnimator(closeIcon, savedTopMargin, 0, true);
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    closeIcon.setVisibility(View.GONE);
                }
            });
            animator2.start();
        } else {
            // The view is made visible before its height grows from 0, or the expand animation
            // would not be seen.
            cardContainer.setVisibility(View.VISIBLE);
            ValueAnimator animator = createSlideAnimator(cardContainer, 0, savedHeight, false);
            animator.start();
            closeIcon.setVisibility(View.VISIBLE);
            createSlideAnimator(closeIcon, 0, savedTopMargin, true).start();
        }

        /** update expand state **/
        cardExpanded = !cardExpanded;
    }

    public void setOnCloseListener(OnCloseIndexListener closeListener) {
        this.closeListener = closeListener;

    }

    /**
     * Binds the dialog views, routes the close layout, share buttons and close icon to onClick,
     * and sets the first tip text from showShareTip.
     */
    private void initViews(View primaryView) {
        tipText = (TextView) primaryView.findViewById(R.id.tv_daily_swiper_tip);
        closeLayout = (FrameLayout) primaryView.findViewById(R.id.fl_close_index);
        closeLayout.setOnClickListener(this);
        for (int i = 0; i < buttonIds.length; i++) {
            ((ImageView) primaryView.findViewById(buttonIds[i])).setOnClickListener(this);
        }
        closeIcon = (IconTextView) primaryView.findViewById(R.id.iv_close_icon);
        closeIcon.setOnClickListener(this);
        cardContainer = (FrameLayout) primaryView.findViewById(R.id.fl_card_container);
        // The layout is shared with the sign card: its views (in background) stay hidden here, the viewer's own show.
        primaryView.findViewById(R.id.background).setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
        cardContainer.setVisibility(View.VISIBLE);

        // Only the first tip is set here; onPageSelected replaces it on each page change.
        if (showShareTip) {
            tipText.setText("分享后拆宝箱");
        } else {
            tipText.setText("");
        }

        maskLayout = (FrameLayout) primaryView.findViewById(R.id.fl_swiper_mask);
    }

    public void setUserClickListener(DailySignActionListener userClickListener) {
        this.userClickListener = userClickListener;

    }

    /**
     * Counts the adapter's current list, including any prepended months; it requires showDialog to
     * have run, since that creates the adapter.
     */
    public int totalDatsSize() {
        return adapter.getDatas().size();
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Maps the pager's scroll distance to mask opacity relative to the mask width: 270 px on a
     * 1080 px mask gives alpha 0.25.
     */
    @Override
    public void onScrollDistance(int distance) {
        float alpha = (float)distance/maskLayout.getMeasuredWidth();
        maskLayout.setAlpha(alpha);
    }

    /**
     * Looks up the card image inside the current primary page, not the last inflated one held in
     * cardImage.
     */
    public ImageView getIvCard(){
        return (ImageView) primaryView.findViewById(R.id.iv_daily_sign_card);
    }
}
