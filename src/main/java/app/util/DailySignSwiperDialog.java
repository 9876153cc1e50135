/*
 * Shows a full-width dialog with a horizontal pager of daily sign cards fetched month by month,
 * plus a collapsible bottom panel of share and navigation buttons. showDialog checks the network
 * and the image path, inflates the layout, then initViews starts the panel collapsed and
 * setupViewPager loads the current month. Each month's cards are inserted at the front of the list
 * shared with the adapter, so the newest card stays last and the pager opens on it. Reaching index
 * 1, or the only card, requests the previous month. Tapping a loaded card toggles the panel,
 * dragging collapses it, and share taps go to the listener.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.general.bean.DailySignCardBean;
import com.mirelor.general.bean.LoadableCard;
import com.mirelor.general.dailysign.DailySignDiyActivity;
import com.mirelor.general.dailysign.DailySignListActivity;
import com.mirelor.general.view.FlexibleViewPager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.prefs.AppSettings;
import app.database.UserDbManager;
import app.api2.ApiUrls;
import app.net.ApiClient;
import app.net.FinishListener;
import app.net.ResponseCallback;

/**
 * Acts as its own click, page-change, scroll-distance and refresh listener, so the callbacks below
 * all read and write the same view and panel state.
 */
public class DailySignSwiperDialog implements View.OnClickListener, ViewPager.OnPageChangeListener, FlexibleViewPager.OnScrollDistanceListener, FlexibleViewPager.OnRefreshListener {

	private static final String TAG = "DailySignSwiperDialog";

	private AppContext appContext;

	private Context context;
	private Activity activity;

	private DailySignActionListener userClickListener;

	/**
	 * Panel height and button top margins saved when the panel collapses; expanding animates back
	 * to these values, and a value still 0 at that point is read again from the view.
	 */
	private int panelHeight;
	private int closeTopMargin;
	private int listTopMargin;
	private int diyTopMargin;
	/**
	 * Y of the share box before it slides off screen, restored on expand.
	 */
	private int shareBoxOriginY;

	/**
	 * Backing list of the pager; the adapter keeps this same list and inserts new cards at its
	 * front.
	 */
	public ArrayList<LoadableCard> dailySignItems = new ArrayList<>();

	private boolean shareMode;
	private String imagePath;

	private FlexibleViewPager viewPager;
	private DailySignPagerAdapter adapter;

	private Dialog dialog;
	private FrameLayout backgroundLayer;
	private FrameLayout bottomPanel;
	private TextView bottomText;
	private IconTextView closeButton;
	private IconTextView listButton;
	private IconTextView diyButton;

	/**
	 * Share icons whose taps onClick forwards to the listener.
	 */
	private int[] clickableIds = {R.id.friend, R.id.wei_xin, R.id.qq};
	private TextView titleText;
	private FrameLayout overlayView;
	/**
	 * True while the panel is shown; initViews resets it to false and togglePanel flips it after
	 * starting each set of animations.
	 */
	private boolean panelExpanded = true;
	/**
	 * Cards that have already triggered a previous-month request; a card is removed again when
	 * that request fails, so reaching it again retries.
	 */
	private ArrayList<DailySignCardBean> shownCards = new ArrayList<>();

	private static final int WHAT_SCROLL_LAST = 1;

	/**
	 * Makes the first successful image load expand the panel only once per dialog.
	 */
	private boolean autoHideTriggered = false;
	/**
	 * Starts true; in share mode onPageSelected sets it only while the last card is selected, and
	 * the share box animates only when it is set.
	 */
	private boolean showShareBox = true;
	/**
	 * Index of the selected page, set in onPageSelected and used to pick the card passed to the
	 * list screen.
	 */
	private int currentPos;
	/**
	 * Page view the adapter last made primary, read by getIvCard.
	 */
	private View currentView;
	private com.google.gson.Gson gson;
	private Handler handler = new Handler();

	private boolean userScrolled = false;
	private TextView hintText;

	/**
	 * The Activity serves both as context and as the activity used for screen size and starting
	 * screens; its application object must be an AppContext.
	 */
	public DailySignSwiperDialog(Activity context, String imagePath, boolean shareMode) {
		this.context = context;
		this.activity = context;
		appContext = (AppContext)context.getApplicationContext();
		this.imagePath = imagePath;
		this.shareMode = shareMode;
		gson = new com.google.gson.Gson();
	}

	/**
	 * Builds, without starting, an int animator that on every frame sets either the view's
	 * absolute Y (animateY) or its layout height; for example start 300, end 0 with animateY false
	 * shrinks the view's height from 300 to 0 pixels.
	 */
	private ValueAnimator createSlideAnimator(View v, int start, int end, boolean animateY) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);

		if (animateY) {
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (int) animation.getAnimatedValue();
					v.setY(value);
				}
			});
		} else {
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (int) animation.getAnimatedValue();
					ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
					layoutParams.height = value;
					v.setLayoutParams(layoutParams);
				}
			});
		}
		return animator;
	}

	private void dismissIfShowing() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	// 加载 time 所在月份的签到卡片
	private void loadDailySignList(long time, boolean init) {
		HashMap<String, String> params = new HashMap<>();
		// The server takes the month time in whole seconds, so the millisecond time is divided by
		// 1000.
		params.put("month_time", String.valueOf(time / 1000));
		params.put("is_group", "0");
		// For a preload, the card that triggered it is the last one added to shownCards; removing
		// it on failure lets that card request again. The first load has no such card.
		final DailySignCardBean requestCard = init ? null : shownCards.get(shownCards.size() - 1);
		ApiClient.getClient(context)
				.requestJsonDataNew(ApiUrls.GET_MONTH_LIST, params, true, new ResponseCallback<JSONObject>() {

					@Override
					public void onError(String error) {
						shownCards.remove(requestCard);
						ToastUtil.ToastMessage(context, error);
					}

					@Override
					public void onSuccess(JSONObject result) {
						Log.e(TAG, "onSuccess: " + result.toString());
						int status = result.optInt("s");
						// A status of -200 marks success; any other status removes the request
						// card and shows the server message from m.
						if (status == -200) {
							JSONArray jsonArray = result.optJSONArray("d");
							if (jsonArray != null) {
								String json = jsonArray.toString();
								Type type = new com.google.gson.reflect.TypeToken<ArrayList<DailySignCardBean>>() { }.getType();
								ArrayList<DailySignCardBean> temp = gson.fromJson(json, type);
								// The first load keeps the server order: the last item is inserted
								// first, then the rest go in front of it, giving item0 up to
								// itemN-2 followed by the last. indexOf finds the first equal
								// item, so the last item lands in beans1 only when no earlier item
								// equals it.
								if (init) {
									if (temp != null && temp.size() > 0) {
										ArrayList<LoadableCard> beans1 = new ArrayList<>();
										ArrayList<LoadableCard> beans2 = new ArrayList<>();
										for (DailySignCardBean item : temp) {
											if (temp.indexOf(item) == temp.size() - 1){
												beans1.add(new LoadableCard(item));
											} else {
												beans2.add(new LoadableCard(item));
											}
										}
										adapter.addDatas(beans1);
										adapter.addDatas(beans2);
										// Opens on the newest card at the end of the list.
										viewPager.setCurrentItem(adapter.getDatas().size() - 1, false);
										// With a single card the pager stays on index 0, so
										// onPageSelected is called directly to run the preload and
										// title logic for it.
										if (adapter.getDatas().size() == 1) {
											onPageSelected(0);
										}
									}
								} else {
									// Older months go in front, shifting every existing index up
									// by the number of new cards.
									ArrayList<LoadableCard> beans = temp.stream().map(LoadableCard::new)
											.collect(Collectors.toCollection(ArrayList::new));
									adapter.addDatas(beans);
									// Re-selects the card that asked for this month at its new
									// index; if it sat at index 1 and 20 cards arrived, it moves
									// to 21.
									if (shownCards.size() > 0) {
										int tag = adapter.getDatas().stream().map(LoadableCard::getDailySignCardBean)
												.collect(Collectors.toList()).indexOf(shownCards.get(shownCards.size() - 1));
										viewPager.setCurrentItem(tag,false);
									}
								}
							}
						} else {
							shownCards.remove(requestCard);
							ToastUtil.ToastMessage(context, result.optString("m"));
						}
					}
				});
	}


	// Function that use to expand and collapse the bottom panel
	private void togglePanel(boolean isSlideUp) {
		// isSlideUp true collapses: it saves the panel height and button top margins, animates
		// them to 0 and hides each view when its animation ends.
		if (isSlideUp) {
			hintText.setVisibility(View.GONE);
			MobclickAgent.onEvent(context, "c36024");
			panelHeight = bottomPanel.getHeight();
			// click to collapse the panel
			ValueAnimator panelAnimator = createSlideAnimator(bottomPanel, panelHeight, 0, false);
			panelAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					bottomPanel.setVisibility(View.GONE);
				}
			});
			panelAnimator.start();

			// Margins are saved before the animators run; setting Y leaves them unchanged, so
			// expand can move the buttons back to these positions.
			FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
			closeTopMargin = cp.topMargin;

			FrameLayout.LayoutParams dp = (FrameLayout.LayoutParams) diyButton.getLayoutParams();
			diyTopMargin = dp.topMargin;

			ValueAnimator closeAnimator = createSlideAnimator(closeButton, closeTopMargin, 0, true);
			closeAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					closeButton.setVisibility(View.GONE);
				}
			});
			closeAnimator.start();

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listButton.getLayoutParams();
			listTopMargin = lp.topMargin;

			ValueAnimator listAnimator = createSlideAnimator(listButton, listTopMargin, 0, true);
			listAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					listButton.setVisibility(View.GONE);
				}
			});
			listAnimator.start();

			ValueAnimator diyAnimator = createSlideAnimator(diyButton, diyTopMargin, 0, true);
			diyAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					diyButton.setVisibility(View.GONE);
				}
			});
			diyAnimator.start();

			// 分享
			if (showShareBox) {
				// The share box slides down to the screen height, off screen, and returns to
				// shareBoxOriginY on expand.
				shareBoxOriginY = (int)bottomText.getY();
				// Moves the share box from its current Y down to the screen height, below the
				// visible area.
				ValueAnimator shareAnimator = createSlideAnimator(bottomText, shareBoxOriginY, CommonUtils.getScreenHeight(activity), true);
				shareAnimator.start();
			}
		} else {
			// Show the panel again
			if (panelHeight == 0 && bottomPanel.getVisibility() == View.INVISIBLE) {
				panelHeight = bottomPanel.getHeight();
			}
			bottomPanel.setVisibility(View.VISIBLE);
			ValueAnimator panelAnimator = createSlideAnimator(bottomPanel, 0, panelHeight, false);
			panelAnimator.start();

			// Margins are read here when no collapse has saved them yet.
			if (closeTopMargin == 0 && listButton.getVisibility() != View.GONE) { // not read yet
				FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
				closeTopMargin = cp.topMargin;
			}
			closeButton.setVisibility(View.VISIBLE);
			ValueAnimator closeAnimator = createSlideAnimator(closeButton, 0, closeTopMargin, true);
			closeAnimator.start();

			if (listTopMargin == 0 && listButton.getVisibility() != View.GONE) { // not read yet
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listButton.getLayoutParams();
				listTopMargin = lp.topMargin;
			}
			listButton.setVisibility(View.VISIBLE);
			ValueAnimator listAnimator = createSlideAnimator(listButton, 0, listTopMargin, true);
			listAnimator.start();

			if (diyTopMargin == 0 && diyButton.getVisibility() != View.GONE) { // not read yet
				FrameLayout.LayoutParams dp = (FrameLayout.LayoutParams) diyButton.getLayoutParams();
				diyTopMargin = dp.topMargin;
			}
			diyButton.setVisibility(View.VISIBLE);
			ValueAnimator diyAnimator = createSlideAnimator(diyButton, 0, diyTopMargin, true);
			diyAnimator.start();

			// 分享
			if (showShareBox) {
				if (shareBoxOriginY == 0 && bottomText.getVisibility() != View.GONE) {
					shareBoxOriginY = (int) bottomText.getY();
				}
				// In share mode the box starts INVISIBLE and is shown on expand.
				if (shareMode) {
					bottomText.setVisibility(View.VISIBLE);
				}
				ValueAnimator shareAnimator = createSlideAnimator(bottomText, CommonUtils.getScreenHeight(activity), shareBoxOriginY, true);
				shareAnimator.start();
			}
		}

		// Flipped for both directions, so callers choose the direction from this flag.
		panelExpanded = !panelExpanded;
	}

	/**
	 * Binds views and clicks, then sets the collapsed start state: panel, list and diy buttons are
	 * INVISIBLE rather than GONE, so they keep their layout space and their sizes and margins can
	 * be read later.
	 */
	private void initViews(View v) {
		titleText = (TextView)v.findViewById(R.id.title);
		backgroundLayer = (FrameLayout)v.findViewById(R.id.background);
		backgroundLayer.setOnClickListener(this);
		for (int i = 0; i < clickableIds.length; i++) {
			ImageView iv;
			iv = (ImageView)v.findViewById(clickableIds[i]);
			iv.setOnClickListener(this); }
		closeButton = (IconTextView)v.findViewById(R.id.back);
		closeButton.setOnClickListener(this);
		listButton = (IconTextView)v.findViewById(R.id.list);
		listButton.setOnClickListener(this);
		bottomPanel = (FrameLayout)v.findViewById(R.id.bottom);
		bottomText = (TextView)v.findViewById(R.id.shareBox);
		if (shareMode) {
			bottomText.setVisibility(View.INVISIBLE);
			titleText.setText("分享后拆宝箱");
		} else {
			titleText.setText("");
		}

		overlayView = (FrameLayout)v.findViewById(R.id.overlay_view);
		diyButton = (IconTextView)v.findViewById(R.id.diy_button);
		diyButton.setOnClickListener(this);

		hintText = (TextView)v.findViewById(R.id.hint_text);
		panelExpanded = false;
		panelHeight = bottomPanel.getHeight();
		bottomPanel.setVisibility(View.INVISIBLE);
		listButton.setVisibility(View.INVISIBLE);
		diyButton.setVisibility(View.INVISIBLE);
	}

	private void setupViewPager() {
		// The adapter keeps dailySignItems itself, so cards added through it also appear in that
		// public list.
		adapter = new DailySignPagerAdapter(dailySignItems);
		viewPager.setAdapter(adapter);
		viewPager.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
		viewPager.setOnRefreshListener(this);

		// 下拉时改变背景透明度
		viewPager.setOnScrollDistanceListener(this);

		// The first load asks for the month containing the current time.
		loadDailySignList(System.currentTimeMillis(), true);
	}

	public void dismissDialog() {
		dismissIfShowing();
	}

	public int getCurrentPos() {
		return currentPos;
	}

	/**
	 * Returns the card image of the current primary page, or null before any page has become
	 * primary.
	 */
	public ImageView getIvCard() {

		if (currentView == null) {
			return null;
		}
		return currentView.findViewById(R.id.iv_card);
	}

	public boolean isShow() {
		return dialog != null && dialog.isShowing();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				dismissIfShowing();
				break;
			case R.id.friend:
				if (userClickListener != null) {
					userClickListener.clickWX();
				}

				break;
			case R.id.wei_xin:
				if (userClickListener != null) {
					userClickListener.clickWXZ();
				}

				break;
			case R.id.qq:
				if (userClickListener != null) {
					userClickListener.clickQQ();
				}

				break;
			case R.id.list:

				// Needs a connection and at least one card; currentPos then picks the card passed
				// to the list screen along with all cards in pager order.
				if (!CommonUtils.isNetworkConnected(context)) {
					ToastUtils2.showToast(activity, R.string.network_net_work_weili, Toast.LENGTH_SHORT);
					return;
				}

				if (adapter.getDatas().size() == 0) {
					return;
				}

				UserDbManager.getInstance(context).insertUserBehaviorNew("c37301");
				HashMap<String, String> params = new HashMap<>();
				params.put("id",  ((AppContext)context.getApplicationContext()).getActiveUser().getSn());
				params.put("time",  String.valueOf(System.currentTimeMillis() / 1000));
				MobclickAgent.onEvent(context, "c37301", params);
				// The dialog is dismissed before the list screen starts, which also runs the
				// dismiss listener.
				dismissIfShowing();

				DailySignCardBean bean = adapter.getDatas().get(currentPos).getDailySignCardBean();

				Bundle bundle = new Bundle();

				bundle.putParcelable("current_daily_sign", bean);

				bundle.putParcelableArrayList("datas", adapter.getDatas().stream()
						.map(LoadableCard::getDailySignCardBean)
						.collect(Collectors.<DailySignCardBean, ArrayList<DailySignCardBean>>toCollection(ArrayList::new))
				);
				Intent intent = new Intent(context, DailySignListActivity.class);
				intent.putExtras(bundle);

				context.startActivity(intent);
				break;

			case R.id.diy_button:

				if (!CommonUtils.isNetworkConnected(context)) {
					ToastUtils2.showToast(activity, R.string.network_net_work_weili, Toast.LENGTH_SHORT);
					return;
				}

				MobclickAgent.onEvent(context, "c37529");
				Intent intent1 = new Intent(activity, DailySignDiyActivity.class);
				activity.startActivity(intent1);
				break;
			default:
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Any drag of the pager collapses an expanded panel.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			userScrolled = true;
		}

		if ((state == ViewPager.SCROLL_STATE_DRAGGING) && userScrolled) {
			if (panelExpanded) {
				togglePanel(true);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		return;
	}

	@Override
	public void onPageSelected(int position) {

		currentPos = position;
		viewPager.setTag(position);

		// Reaching the second card, or the only one, preloads the previous month. shownCards limits
		// this to once per card unless the load fails.
		int preloadIndex = Math.min(1, adapter.getDatas().size() - 1);
		if (position == preloadIndex) {
			DailySignCardBean bean = adapter.getDatas().get(preloadIndex).getDailySignCardBean();
			if (!shownCards.contains(bean)) {
				shownCards.add(bean);
				// 不在列表中
				String date = bean.getDate();
				// Card dates are second timestamps, hence the multiplication by 1000; the parsed
				// month runs from 1 to 12.
				String oMonth = DateUtils.formatDate(Long.parseLong(date) * 1000, "M");
				int month = Integer.parseInt(oMonth);
				Calendar cal = Calendar.getInstance();
				Date currTime = new Date(Long.parseLong(date) * 1000);
				cal.setTime(currTime);
				// Day is set to 1 before the month moves so a day such as the 31st cannot overflow
				// into the following month.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				// 加载上一个月
				cal.set(Calendar.MONTH, month - 2);
				long data = cal.getTime().getTime();
				Log.e(TAG, "onPageSelected: " + data);
				loadDailySignList(data, false);
			}
		}

		// In share mode the share box and title appear only on the last, newest card.
		if (shareMode) {
			if (currentPos == adapter.getCount() - 1) {
				showShareBox = true;
				titleText.setText("分享后拆宝箱:");
			} else {
				showShareBox = false;
				titleText.setText("");
			}
		} else {
			titleText.setText("");
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onScrollDistance(int distance) {
		// Overlay alpha grows with the pull distance relative to the overlay width; a 540 px pull
		// on a 1080 px overlay gives 0.5.
		float percent = (float)distance / (float)overlayView.getMeasuredWidth();
		overlayView.setAlpha(percent);
	}

	public void setUserClickListener(DailySignActionListener listener) {
		this.userClickListener = listener;
	}

	public void showDialog() {
		// Only a toast is shown when offline or when imagePath is empty.
		if (!CommonUtils.isNetworkConnected(context)) {
			ToastUtil.ToastMessage(context, context.getResources().getString(R.string.network_net_work_weili));
			return;
		}

		if (TextUtils.isEmpty(imagePath)) {
			ToastUtil.ToastMessage(context, "没有获取到图片，请稍后重试");
			return;
		}

		dialog = new Dialog(context, R.style.NotitleDialog);
		View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_daily_sign_swiper, null);
		dialog.setContentView(v);
		viewPager = (FlexibleViewPager) v.findViewById(R.id.pager);

		initViews(v);
		setupViewPager();

		Window w = dialog.getWindow();
		w.setGravity(Gravity.CENTER);
		// Window width is the screen width of AppManager's current activity; height fills the
		// screen.
		int screenWidth = CommonUtils.getScreenWidth(AppManager.getAppManager().currentActivity());
		w.setLayout(screenWidth, WindowManager.LayoutParams.MATCH_PARENT);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// On every dismiss, full screen is turned off for the activity and the listener is
				// told.
				CommonUtils.fullScreen(activity, false);
				if (userClickListener != null) {
					userClickListener.onDismiss();
				}
			}
		});

		dialog.setCanceledOnTouchOutside(false);

		// A finishing activity leaves the dialog unshown.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}

		dialog.show();

		// The guide appears once per active user: the flag is stored as soon as it is shown, and
		// dismissing the guide reveals the hint text, which collapsing the panel hides again.
		if (!AppSettings.getInstance(context).getHasShowDailyGuide(appContext.getActiveUser().getSn())) {
			Dialog guideDialog = CommonUtils.showDialySignGuideDialog((BaseBaseActivity)context);
			AppSettings.getInstance(context).setShowDailyGuide(appContext.getActiveUser().getSn(), true);
			if (guideDialog != null) {
				guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						hintText.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	/**
	 * Number of cards in the pager.
	 */
	public int totalDatsSize(){
		return adapter.getDatas().size();
	}

	/**
	 * Builds one page per card; because cards are added at the front, every page reports
	 * POSITION_NONE so the pager rebuilds its pages after each change.
	 */
	class DailySignPagerAdapter extends PagerAdapter implements View.OnClickListener {

		private ArrayList<LoadableCard> items;

		public DailySignPagerAdapter(ArrayList<LoadableCard> items) {
			this.items = items;
		}

		// 加载图片
		private void loadImageWithFallback(String url,
									   ImageView imageView,
									   View retryView,
									   LoadableCard bean,
									   boolean triedFallback) {

			// On success the card is marked loaded so taps act on it; the first success while the
			// share box is enabled expands the panel after 100 ms.
			ApiClient.getClient(context)
					.loadImage(imageView, url, 0, 0, new FinishListener() {
						@Override
						public void onFinish(boolean isSuccess, String filePath) {
							if (isSuccess) {
								bean.setLoaded(true);
								if (showShareBox && !autoHideTriggered) {
									autoHideTriggered = true;
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											togglePanel(false);
										}
									},100);

								}
							} else {
								//  如果没试过 fallback，而且是 https 图片域名开头的链接，就换成 http 备用域名
								if (!triedFallback) {
									// A first failure retries once, swapping the https image host
									// for its http alternative when the URL starts with it and
									// otherwise using the same URL; a second failure shows the
									// retry view.
									String fallbackUrl = url;
									if (fallbackUrl.startsWith("https://image.cards.example/")) {
										fallbackUrl = fallbackUrl.replace(
												"https://image.cards.example/",
												"http://image-s.cards.example/"
										);
									}

									loadImageWithFallback(fallbackUrl, imageView, retryView, bean, true);

								} else {
									retryView.setVisibility(View.VISIBLE);
								}
							}
						}
					});
		}

		public void addDatas(ArrayList<LoadableCard> datas) {
			// Inserts at index 0, so a batch lands before all current cards and keeps its own
			// order.
			items.addAll(0, datas);
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public ArrayList<LoadableCard> getDatas() {
			return items;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(context, R.layout.daily_sign_page, null);
			ImageView image = (ImageView)view.findViewById(R.id.iv_card);
			LoadableCard bean = items.get(position);
			// Each time a page is built, its card is reset to unloaded and its image is fetched
			// again.
			bean.setLoaded(false);
			DailySignCardBean imageModel = bean.getDailySignCardBean();

			final View retry = view.findViewById(R.id.iv_retry);

			// 重试按钮点击事件
			retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retry.setVisibility(View.GONE);
					loadImageWithFallback(imageModel.getImage(), image, retry, bean, false);
				}
			});

			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Taps are ignored until the image has loaded and for rapid double taps;
					// otherwise they toggle the panel by its current state.
					if (!bean.isLoaded()) {
						return;
					}

					if (CommonUtils.isDoubleClick()) {
						return;
					}
					if (panelExpanded) {
						togglePanel(true);
					} else {
						togglePanel(false);
					}
				}
			});

			loadImageWithFallback(imageModel.getImage(), image, retry, bean, false);

			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				// Toggles the panel for card image taps that reach this listener, skipping rapid
				// double taps.
				case R.id.iv_card:
					if (CommonUtils.isDoubleClick()) {
						break;
					}
					if (panelExpanded) {
						togglePanel(true);
					} else {
						togglePanel(false);
					}
					break;
				default:
					break;
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Keeps the page currently shown so getIvCard can find its image.
			currentView = (View) object;
		}
	}

}
