/*
 * Shows one detail view per card in a ViewPager and picks the view class from the card's type
 * code. When more than one card is set, the page list gets a copy of the last card at the front
 * and of the first card at the back. Swiping onto either copy then jumps back to the matching real
 * page, and the indicators and click callbacks map a page index to a card index by subtracting
 * one. Auto-advance runs through a Handler and a Runnable that compare elapsed time with the
 * interval. initViewPager must run before addDatas, addData or clearDatas, because it creates the
 * card list and the adapter.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.general.card.view.CardViewDetailsBloodMatching;
import com.mirelor.general.card.view.CardViewDetailsBloodStatistics;
import com.mirelor.general.card.view.CardViewDetailsBloodTip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Card Details 下的viewPager，可用来实现轮播图效果, 手动/自动切换
 */
public class CardDetailsViewPager extends FrameLayout implements
		ViewPager.OnPageChangeListener {

	private static final String TAG = "CycleViewPager";

	private Context context;

	/**
	 * What codes for the handler: one moves to the next page and reschedules, the other only
	 * reschedules.
	 */
	private int msgNextPage = 100;
	private int msgResetTimer = 101;

	private List<View> views = new ArrayList<>();

	private ViewPager viewPager;

	private ImageClickListener clickListener;

	private CardPagerAdapter pagerAdapter;

	/**
	 * Set by onPageScrollStateChanged. While it is true, an auto-advance skips the page change but
	 * still restarts the timer.
	 */
	private boolean dragging = false;

	/**
	 * True means views holds two extra padded copies around the real cards. populateCards and
	 * setWheel recompute it.
	 */
	private boolean cycle = true;
	private boolean wheel = false;

	/**
	 * The runnable accepts a switch once at least intervalMillis - 500 ms have passed since
	 * lastSwitchTime, which is 3500 ms at the default.
	 */
	private int intervalMillis = 4000;

	// 当前页索引
	private int currentPosition = 0;

	/**
	 * Index into the padded views list, not into cards; in cycle mode card index = currentPosition
	 * - 1.
	 */
	private TextView titleView;

	private LinearLayout indicatorLayout;

	private ArrayList<ModelCard> cards;

	private Handler handler;

	/**
	 * Refreshed by onPageSelected and by instantiateItem from whichever card view is current.
	 */
	private ScrollView shareScroll;

	public interface ImageClickListener {
		/**
		 * 点击卡片事件
		 * 
		 * @param imageIndex
		 *            被点击卡片的类型
		 * @param position
		 *            当前页索引
		 * @param imageView
		 *            被点击的View
		 */

		void onImageClick(String imageIndex, int position, View imageView);
	}

	public CardDetailsViewPager(Context context) {
		this(context, null);
	}

	public CardDetailsViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardDetailsViewPager(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}
	
	/**
	 * 创建卡片视图
	 */
	private View createCardView(Context context, ModelCard modelCard) {
		View cardView = getCardViewByCardType(context, modelCard);
		return cardView != null ? cardView : new View(context);
	}

	/**
	 * 填充卡片
	 */
	private void populateCards() {
		// cards must already be set. Example: cards A,B,C give views [C,A,B,C,A], with real cards
		// at pages 1..3; a single card A gives [A] with no padding.
		views.clear();

		if (cards.size() > 1) {
			cycle = true;
		} else {
			cycle = false;
		}
		if (cycle) {
			// 添加首部视图
			views.add(createCardView(context, cards.get(cards.size() - 1)));
			// 添加正常项
			for (int i = 0; i < cards.size(); i++) {
				views.add(createCardView(context, cards.get(i)));
			}
			// 添加尾视图
			views.add(createCardView(context, cards.get(0)));
		} else {
			for (int i = 0; i < cards.size(); i++) {
				views.add(createCardView(context, cards.get(i)));
			}
		}
	}

	// 指示器容器
	private ImageView[] indicators;
	private int selectedIndicatorRes;
	private int normalIndicatorRes;

	/**
	 * 创建或更改指示器
	 */
	private void createIndicators() {

		// In cycle mode the two padded copies are excluded, so 5 views give 3 dots, one per card.
		int indicatorLength = views.size();

		indicators = new ImageView[indicatorLength];

		if (cycle)
			indicators = new ImageView[indicatorLength - 2];

		indicatorLayout.removeAllViews();
		// With fewer than two dots the cleared layout stays empty, so a single card shows no
		// indicator.
		if (indicators.length < 2)
			return;

		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new ImageView(context);
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
					(int) getContext().getResources().getDimension(
							R.dimen.base_dim_7), (int) getContext()
							.getResources().getDimension(R.dimen.base_dim_7));
			// Dot size comes from a dimension resource, while the side margins are raw pixels.
			margin.setMargins(10, 0, 10, 0);
			indicators[i].setLayoutParams(margin);
			indicatorLayout.addView(indicators[i]);
		}

		updateIndicators(0);
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.cardview_pager, this,
				true);
		viewPager = (ViewPager) findViewById(R.id.cardview_pager_viewpager);
		viewPager.setPageTransformer(true, new CardPageTransformer());

		titleView = (TextView) findViewById(R.id.tv_title);
		indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);

		// Advancing uses (currentPosition + 1) % size. With 5 views and currentPosition 3 that is
		// page 4, the trailing copy; onPageSelected maps it to 1, and the idle scroll state then
		// jumps there without animation.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				if (msg.what == msgNextPage && views.size() > 0) {
					if (!dragging) {
						int position = (currentPosition + 1) % views.size();
						viewPager.setCurrentItem(position, true);
					}

					// The switch time is stamped even while dragging, so the next advance waits a
					// full interval.
					lastSwitchTime = System.currentTimeMillis();
					// 移除旧的轮播任务并重新计时
					handler.removeCallbacks(autoPlayRunnable);
					handler.postDelayed(autoPlayRunnable, intervalMillis);

				} else if (msg.what == msgResetTimer && views.size() > 0) {
					handler.removeCallbacks(autoPlayRunnable);
					handler.postDelayed(autoPlayRunnable, intervalMillis);
				}
			}
		};
	}

	/**
	 * 更新指示器
	 */
	private void updateIndicators(int position) {
		// Exceptions are caught and ignored, for example when indicators has not been created yet.
		// The length check leaves every dot normal when position is past the last one.
		try {
			for (int i = 0; i < indicators.length; i++) {
				indicators[i].setBackgroundResource(normalIndicatorRes);
			}
			if (indicators.length > position)
				indicators[position].setBackgroundResource(selectedIndicatorRes);
		} catch (Exception e) {

		}
	}

	/**
	 * 添加卡片数据
	 */
	public void addData(ModelCard modelCard) {
		// Rebuilds every view and indicator, then shows page 1, which is the first real card in
		// cycle mode.
		cards.add(modelCard);
		populateCards();
		createIndicators();
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(1);
	}

	/**
	 * 设置卡片数据并刷新界面
	 */
	public void addDatas(ArrayList<ModelCard> lists, int position) {
		// position is a card index; cycle mode shifts it onto the padded list, so with 3 cards
		// position 2 becomes page 3.
		cards = lists;
		populateCards();
		createIndicators();
		if (cycle) {
			position++;
		}
		pagerAdapter.notifyDataSetChanged();
		if (position == 0)
			viewPager.setCurrentItem(1);
		else
			viewPager.setCurrentItem(position);
	}

	/**
	 * 清空CardViewPager数据
	 */
	public void clearDatas() {
		// The adapter returns POSITION_NONE, so the notify makes the pager drop every page.
		cards = new ArrayList<>();
		views.clear();
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 通过卡片类型创建不同视图
	 */
	public View getCardViewByCardType(Context context, ModelCard modelCard) {
		// 判读卡片类型
		View cardview = null;
		// Types not listed here return null, which createCardView replaces with an empty View.
		switch (modelCard.getType()) {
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
				cardview = new CardViewDetailsBloodTip(
						context, modelCard);
				break;
		case 600:
			cardview = new CardViewDetailsBloodStatistics(context, modelCard);
			break;
		case 800:
		case 900:
		case 1000:
		case 1100:
		case 1200:
			cardview = new CardViewDetailsBloodMatching(context,
					modelCard);
			break;
		default:
			break;
		}

		return cardview;
	}

	/**
	 * 获取数据源
	 */
	public ArrayList<ModelCard> getInfos() {
		return cards;
	}

	/**
	 * 获取当前卡片用于分享的ScrollView
	 */
	public ScrollView getShareView() {
		return shareScroll;
	}

	/**
	 * The bounds check uses views.size(), so while no pages exist any position becomes 0, and then
	 * 1 if cycle is still on.
	 */
	public void initViewPager(ImageClickListener listener, int position) {
		cards = new ArrayList<>();
		this.clickListener = listener;
		pagerAdapter = new CardPagerAdapter();


        // Keeps up to five pages on each side attached, so nearby card views are not destroyed and
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);

		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);

		if (position < 0 || position >= views.size())
			position = 0;

		if (cycle) {
			position = position + 1;
		}
		viewPager.setCurrentItem(position);
	}

	public void isCardDetails(boolean cardDetails) {
	}

	/**
	 * 是否循环滚动
	 */
	public boolean isCycle() {
		return cycle;
	}

	public boolean isWheel() {
		return wheel;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// On idle, currentPosition has already been remapped by onPageSelected, so landing on a
		// padded copy snaps without animation to the real page holding the same card.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			lastSwitchTime = System.currentTimeMillis();
			viewPager.setCurrentItem(currentPosition, false);
			dragging = false;
		} else {
			dragging = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Each card view class exposes its own share ScrollView; an unknown view type leaves the
		// previous value.
		View view = views.get(position);
		if (view instanceof CardViewDetailsBloodMatching) {
			shareScroll = ((CardViewDetailsBloodMatching) view)
					.getShare_scroll();
		} else if (view instanceof CardViewDetailsBloodStatistics) {
			shareScroll = ((CardViewDetailsBloodStatistics) view)
					.getShare_scroll();
		} else if (view instanceof CardViewDetailsBloodTip) {
			shareScroll = ((CardViewDetailsBloodTip) view).getShare_scroll();
		}

		int lastReal = views.size() - 1;
		currentPosition = position;
		// 矫正上一页索引
		if (cycle) {
			if (position == 0) {
				currentPosition = lastReal - 1;
			} else if (position == lastReal) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		updateIndicators(position);
        // Reports a Umeng analytics event on every page selection, including the padded copies.
        MobclickAgent.onEvent(getContext(), "c36019");
	}

	/*
	 * 图片轮播
	 */
	private long lastSwitchTime = 0;

	final Runnable autoPlayRunnable = new Runnable() {

		@Override
		public void run() {
			// If a recent swipe or switch moved lastSwitchTime, less than interval - 500 ms has
			// passed, and a reset message delays the next advance instead.
			if (context == null || !wheel)
				return;
			long now = System.currentTimeMillis();
			if (now - lastSwitchTime > intervalMillis - 500)
				handler.sendEmptyMessage(msgNextPage);
			else
				handler.sendEmptyMessage(msgResetTimer);
		}
	};

	public void refreshData() {
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置指示器资源id
	 * 
	 * @param selected
	 *            选中指示器
	 * @param normal
	 *            默认指示器
	 */
	public void setIndicators(int selected, int normal) {
		selectedIndicatorRes = selected;
		normalIndicatorRes = normal;
	}

	/**
	 * 启用或禁用自动轮播，默认不启用，多于一张卡片时为无限循环模式
	 */
	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		// Loop mode follows the card count once cards are set; before that it stays on. The next
		// populateCards call still resets it from the card count.
		cycle = cards == null || cards.size() > 1;
		// Posts the first auto-advance only when turning it on. Turning it off takes effect when
		// the runnable next runs and returns early.
		if (wheel) {
			handler.postDelayed(autoPlayRunnable, intervalMillis);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (wheel) {
			// Removing first keeps a single pending runnable after re-attaching.
			handler.removeCallbacks(autoPlayRunnable);
			handler.postDelayed(autoPlayRunnable, intervalMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A null token removes every pending message and runnable, which stops auto-advance until
		// the view is attached again.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * cardview（卡片）使用的适配器
	 */
	private class CardPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces the pager to destroy and re-create every page on notifyDataSetChanged,
			// because populateCards builds new View objects.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// The click callback reads currentPosition rather than this page's position. In cycle
			// mode it subtracts one to get the card, then passes the type code as a string.
			View cardView = views.get(position);
			if (clickListener != null) {
				cardView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cycle) {
							clickListener.onImageClick(
									cards.get(currentPosition - 1).getType()
											+ "", currentPosition, v);
						} else {
							clickListener.onImageClick(
									cards.get(currentPosition).getType() + "",
									currentPosition, v);
						}
					}
				});
			}
			// A view kept in views may still belong to a container from an earlier adapter pass,
			// and adding a view that has a parent throws, so it is detached first.
			ViewGroup parent = (ViewGroup) cardView.getParent();
			if (parent != null) {
				parent.removeView(cardView);
			}
			container.addView(cardView);
			View mView;
			// The share view follows the pager's current item, not the page being created. Index 1
			// or 0 is the fallback when the current item is past the end.
			int current = viewPager.getCurrentItem();
			if (current < views.size()) {
				mView = views.get(current);
			} else if (views.size() > 1) {
				mView = views.get(1);
			} else {
				mView = views.get(0);
			}
			if (mView instanceof CardViewDetailsBloodMatching) {
				shareScroll = ((CardViewDetailsBloodMatching) mView)
						.getShare_scroll();
			} else if (mView instanceof CardViewDetailsBloodStatistics) {
				shareScroll = ((CardViewDetailsBloodStatistics) mView)
						.getShare_scroll();
			} else if (mView instanceof CardViewDetailsBloodTip) {
				shareScroll = ((CardViewDetailsBloodTip) mView)
						.getShare_scroll();
			}
			return cardView;
		}

	}
}
