/*
 * Shows two purine-intake statistics for the shown user: one comes from DataQueryHelper, and one
 * is computed here from the last 30 days of food records. A StatisticLoadTask does the work in the
 * background and posts each result to handler, which puts it into the statistics slot the
 * message's what value selects and refreshes the adapter. loadData picks the user and settings (a
 * friend's or the user's own) and defers itself through needsRefresh when it cannot run yet.
 * Data-source callbacks (dataChanged, settingChanged, dataReload, dataComplete) start new loads.
 * onDoShare copies the rows into contentLayout to build the shared image.
 */
package com.mirelor.spug.data.Statistic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.data.views.Unit;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import ui.statistic.StatisticAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.query.DataQueryHelper;
import app.data.query.StorageDao;

import com.google.gson.reflect.TypeToken;

import app.navigation.ActivityNavigator;

import app.json.GsonParser;

/**
 * Spug display data statistics.
 */
public class SPUGDataStatisticFragment extends DataFragmentBase implements View.OnClickListener {

	/**
	 * Container for the share content; buildContentView fills it and onResume empties it again.
	 */
	private LinearLayout contentLayout;

	private ListView listView;

	private TextView eatBeforeView;
	private TextView eatAfterView;
	private TextView sleepBeforeView;
	private TextView dawnView;
	private TextView emptyView;
	private IconTextView shareIcon;

	private ScrollView scrollView;

	private LoadingDialog loadingDialog;
	private boolean reloadPending = false;
	/**
	 * Set whenever a load is skipped or deferred, and consumed by onResume, which then calls
	 * loadData.
	 */
	private boolean needsRefresh;
	public static final int FRAGMENT_INDEX = 3;

	/**
	 * statistics adapter
	 */
	private StatisticAdapter adapter;
	/**
	 * Holds exactly two slots, created in onCreateView: slot 0 is the week entry and slot 1 is the
	 * month entry. handler replaces the slots in place and never adds to the list.
	 */
	private ArrayList<ModelStatistic> statistics = new ArrayList<ModelStatistic>();
	/**
	 * User-name header kept for the share content; it is not part of the list.
	 */
	private LinearLayout headerView;


	/**
	 * Shows the active user's name, or the default label when there is no user or the user is
	 * temporary.
	 */
	private LinearLayout createHeaderView() {
		LinearLayout headerView = (LinearLayout) View
				.inflate(getActivity(), R.layout.list_spug_separate_header, null);
		TextView headerText = (TextView) headerView
				.findViewById(R.id.tv_expourl_head_item_name);
		User activeUser = ((AppContext) getActivity().getApplication()).getActiveUser();
		if (activeUser != null && !activeUser.isTemp()) {
			headerText.setText(activeUser.getName());
		} else {
			headerText.setText(R.string.sp_app_this_user);
		}
		return headerView;
	}

	/**
	 * The adapter gets the setting even when it is null, but the five threshold labels are only
	 * updated when a setting exists.
	 */
	private void refreshSettingsViews() {
		ModelDataSettings setting = getDataSource().getSetting();
		adapter.setDataSettings(setting);
		if(setting!=null){
			eatBeforeView.setText(setting.getEatBefore(getActivity()));
			eatAfterView.setText(setting.getEatAfter(getActivity()));
			sleepBeforeView.setText(setting.getSleepBefore(getActivity()));
			dawnView.setText(setting.getDawn(getActivity()));
			emptyView.setText(setting.getEmpty(getActivity()));
		}
	}

	/******
	 * handler for async task
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what value of 1 or 2 maps to slot 0 or 1; any other value falls outside the bounds
			// check and is dropped, so the posted what values must stay in step with the slot
			// order.
			int index = msg.what - 1;
			if ((index >= 0) && (index < statistics.size())) {
				statistics.set(index, (ModelStatistic) msg.obj);
				adapter.setList(statistics);
				adapter.notifyDataSetChanged();
			}
		}
	};

	private static final int LAST_MONTH = 2;
	private static final int LAST_WEEK = 1;

	private static final int LAST_THREE_MONTH = 3;

	private static final int SHARE = 4;

	/**
	 * 分析当前用户的高值和低值
	 */
	public class StatisticLoadTask extends AsyncTask<String, String, Void> {

		/**
		 * Supplied through the setters before execute; loadData and dataComplete choose them from
		 * the friend or own view.
		 */
		private ModelDataSettings settings;
		private String userSn;

		public ModelDataSettings getSettings() {
			return settings;
		}

		public String getUserSn() {
			return userSn;
		}

		public void setSettings(ModelDataSettings settings) {
			this.settings = settings;
		}

		public void setUserSn(String userSn) {
			this.userSn = userSn;
		}

		/**
		 * Runs two queries in order and posts each result as soon as it is ready, checking for
		 * cancellation between the steps.
		 */
		@Override
		protected Void doInBackground(String... params) {
			if (getActivity() == null)
				return null;
			if (isCancelled()) {
				return null;
			}
			long time = System.currentTimeMillis();
			DataQueryHelper helper = DataQueryHelper.getInstance(getActivity());
			
			// 查询上个月的统计
			ModelStatistic lastMonthStatistic = helper.getLastMonthSpugStatistic(userSn, settings, time);

			// what 1 lands in slot 0, the week slot, through handler.
			handler.obtainMessage(1, 0, 0, lastMonthStatistic).sendToTarget();
			if (isCancelled()) {
				return null;
			}
			
			// 查询近一个月的统计
			ModelStatistic statistic = new ModelStatistic();
			// 2592000 seconds is 30 days, so the window ends now and starts 30 days earlier, in
			// epoch seconds.
			ArrayList<ModelFood> list = helper.getFoodListWithTime(userSn, time / 1000 - 2592000L, time / 1000);
			
			// Per-day accumulators: dvalue is the running total for the current day, and it is
			// folded into min, max and the low/high counts when the day changes.
			long day = 0;
			int days = 0; // days
			float dvalue = 0.0f; // day value
			float minDay = 0.0f;
			float maxDay = 0.0f;
			int low = 0; // low testing
			int high = 0;
			float sumValue = 0.0f; // record sumValue(month);
			
			GsonParser gson = new GsonParser();
			for(ModelFood food : list){
				// User-sourced foods are skipped before the day check, so they never start or
				// count a day.
				if(food.getFromType() == FromType.User){
					continue;
				}
				
				long tmpDay = DateUtils.getSomeDayStartTime(food.getModifyTime());
				// Grouping relies on each day's foods arriving next to each other; a day split
				// across the list is counted as several days.
				if(day != tmpDay){
					// On the first food, days is 0 and no day has ended yet, so nothing is
					// recorded. On the second day change, days is 1, so the first day's total sets
					// minDay directly.
					if (days == 1 || minDay > dvalue)
						minDay = dvalue;
					if (maxDay < dvalue)
						maxDay = dvalue;
					// A day totalling under 600 counts as low and one over 1000 counts as high;
					// for example, 450 counts as low, and 800 counts as neither.
					if (days > 0) {
						if (dvalue < 600)
							low += 1;
						else if (dvalue > 1000)
							high += 1;
					}
					days ++;
					day = tmpDay;
					dvalue = 0.0f;
				}
				
				// This lookup happens after the day change, so a day whose foods all fail the
				// check below still counts in days with a total of 0.
				StorageBean bean = StorageDao.getInstance(getContext()).queryStorageBeanBySName(food.getName(),1);
				// Foods with no storage entry, a negative did, or the custom-food storage class
				// add nothing.
				if(bean == null || bean.getDid() < 0 || "自定义食物".equals(bean.getStorageClass()))
					continue;
				
				float f = food.getValue();
				// Amounts not given in the gram unit are converted to grams through the JSON
				// standards. Each range whose unit name matches sets f to value times its ratio,
				// and the last match wins. With no match, f stays 0; for example, 2 units at ratio
				// 150 give f = 300.
				if(!"克".equals(food.getUnit())){
					f = 0.0f;
					ArrayList<RangeLevel> ranges = gson.fromJson(bean.getStandards(),new TypeToken<ArrayList<RangeLevel>>(){}.getType());
					for(RangeLevel level : ranges){
						if(food.getUnit().equals(Unit.getUnitById(level.getU()).getName())){
							f = food.getValue() * level.getR();
						}
					}
				}
				
				float v = 0.0f;
				// Takes the first decimal or integer found in the purine text; if there is none, v
				// stays 0.
				Matcher m = Pattern.compile("(\\d+\\.\\d+)|(\\d+)").matcher(bean.getPurine());
				if(m.find())
					v = Float.parseFloat(m.group());
				// The purine figure is per 100 grams, so 25.5 over 200 grams adds 25.5 × 200 / 100
				// = 51 to both the month sum and the day total.
				sumValue += v*f/100.00f;
				dvalue += v*f/100.00f;
			}
			
			// The loop only folds a day when the next day starts, so the last day is handled here,
			// but only if its total is positive.
			if (dvalue > 0) {
				if (days == 1 || minDay > dvalue)
					minDay = dvalue;
				if (maxDay < dvalue)
					maxDay = dvalue;
				if (dvalue < 600)
					low += 1;
				else if (dvalue > 1000)
					high += 1;
			}
			
			statistic.testCount = days;
			statistic.minValue = minDay;
			statistic.maxValue = maxDay;
			statistic.lowCount = low;
			statistic.highCount = high;
			// The average divides by every counted day, including days with a total of 0; with no
			// days it is 0 instead of a division by zero.
			statistic.averageValue = days>0?sumValue/days:0.0f;
			// LAST_MONTH is 2, so this result goes to slot 1, the month slot.
			handler.obtainMessage(LAST_MONTH, 0, 0, statistic).sendToTarget();

			if (isCancelled()) {
				return null;
			}

			return null;
		}
	}
	/**
	 * Rebuilds the share layout from scratch: the user header, then one new view per adapter row,
	 * none of them reused. The returned scrollView wraps contentLayout.
	 */
	private View buildContentView() {
		/** ******content view****** */
		contentLayout.removeAllViews();
		if (headerView != null) {
			contentLayout.addView(headerView);
		} else {
			contentLayout.addView(createHeaderView());
		}
		/** ******Statistic View****** */
		for (int i = 0; i < adapter.getCount(); i++) {
			View vi = adapter.getView(i, null, null);
			contentLayout.addView(vi);
		}
		return scrollView;
	}


	private void loadData() {
		// Returns without loading while hidden, during login sync, or before the source is ready,
		// and sets needsRefresh to retry later.
		if(!isShow()) { needsRefresh = true; return ; }
		if ((getDataSource() != null)) {
			if (getDataSource().isLoginSyncData()) {
				needsRefresh = true;
				return;
			}
			if (!getDataSource().isReadyLoadData()) {
				needsRefresh = true;
				return;
			}
		}

		// When a friend is shown, the loading dialog stays up until dataComplete dismisses it.
		adapter.notifyDataSetChanged();

		if (getDataSource().isShowFriend()) {
			if(!loadingDialog.isShowing()){
				loadingDialog.show(getActivity(), getString(R.string.sp_data_loading), false);
			}
			adapter.notifyDataSetChanged();


			// end_time is 30 days ahead of now, and the start is 4 calendar months before that,
			// which gives a window of about three months back to one month ahead.
			long end_time = System.currentTimeMillis()+30 * 24 * 3600 * 1000L;
			Calendar ca = Calendar.getInstance();
			ca.setTimeInMillis(end_time);
			ca.add(Calendar.MONTH, -4);
			long start_time = ca.getTime().getTime();
			getDataSource().queryData(
					FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, start_time, end_time, true);
		}

		StatisticLoadTask task = new StatisticLoadTask();
		// For a friend, the task uses the current user and that user's setting; otherwise it uses
		// the own user and the own setting.
		if ((getDataSource() == null) || getDataSource().isShowFriend()) {
			task.setUserSn(getDataSource().getCurUser());
			task.setSettings(getDataSource().getSetting());
			adapter.setDataSettings(getDataSource().getSetting());
		} else {
			task.setUserSn(getDataSource().getOwnUser());
			task.setSettings(getDataSource().getOwnSetting());
		}
		// For a friend, this first run happens before the query above returns; dataComplete runs
		// the task again once the data has arrived.
		task.execute("");
		refreshSettingsViews();
	}

	/**
	 * Only add, delete and modify trigger a reload, and only while this fragment's index is shown;
	 * in any other case the reload waits for onResume.
	 */
	@Override
	public void dataChanged(Object data, DataAction action) {
		super.dataChanged(data, action);
		switch (action) {
			case DATA_ACTION_ADD:
			case DATA_ACTION_DELETE:
			case DATA_ACTION_MODIFY:
				if ((getDataSource() != null)
						&& getDataSource()
						.getShowIndex() == FRAGMENT_INDEX) {
					loadData();
				} else {
					needsRefresh = true;
				}
				break;
			default:
		}
	}

	/**
	 * The threshold labels update at once, but the statistics are only recomputed while this
	 * fragment's index is shown.
	 */
	@Override
	public void settingChanged(Object data) {
		super.settingChanged(data);

		refreshSettingsViews();

		if ((getDataSource() != null)
				&& getDataSource()
				.getShowIndex() == FRAGMENT_INDEX) {
			loadData();
		} else {
			needsRefresh = true;
		}
	}

	@Override
	public void dataReload(Object data) {
		super.dataReload(data);
		reloadPending = true;
		loadData();
	}

	/**
	 * Closes the dialog that loadData opened and, for a friend, recomputes the statistics from the
	 * newly queried data.
	 */
	@Override
	public void dataComplete(DataAction action, int num) {
		super.dataComplete(action, num);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (getDataSource().isShowFriend()) {
			StatisticLoadTask task = new StatisticLoadTask();
			task.setUserSn(getDataSource().getCurUser());
			task.setSettings(getDataSource().getSetting());
			adapter.setDataSettings(getDataSource().getSetting());
			task.execute("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needsRefresh = true;
		// Starts with needsRefresh set so that the first onResume loads the data.
		reloadPending = true;
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getInstance();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_spug_data_statistic, null);
		listView = (ListView) v.findViewById(R.id.listView);
		contentLayout = (LinearLayout) v.findViewById(R.id.fragment_container);
		scrollView = (ScrollView) v.findViewById(R.id.scrollview);
		/*****header******/
		View headerView = LayoutInflater.from(getActivity())
				.inflate(R.layout.fragment_spug_date_statistic_header, null);

		shareIcon = (IconTextView) headerView.findViewById(R.id.itv_share);
		shareIcon.setOnClickListener(this);
		
		tipView = (TextView) v.findViewById(R.id.tip);

		eatBeforeView = (TextView) headerView.findViewById(R.id.tv_eat_before);
		eatAfterView = (TextView) headerView.findViewById(R.id.tv_eat_after);
		sleepBeforeView = (TextView) headerView.findViewById(R.id.tv_sleep_before);
		dawnView = (TextView) headerView.findViewById(R.id.tv_ant_before_eating_body);
		emptyView = (TextView) headerView.findViewById(R.id.tv_empty_body);
		listView.addHeaderView(headerView);


		// The adapter and its two placeholder slots are made once, so view recreation keeps the
		// existing statistics.
		if ((adapter == null) && (statistics != null)) {
			ModelStatistic ms = new ModelStatistic();
			ms.statisticTimeLength = ModelStatistic.StatisticTimeLength.
					STATISTIC_TIME_LENGTH_ONE_WEEK;
			statistics.add(ms);
			ms = new ModelStatistic();
			ms.statisticTimeLength = ModelStatistic.StatisticTimeLength.
					STATISTIC_TIME_LENGTH_ONE_MONTH;
			statistics.add(ms);
			adapter = new StatisticAdapter(getActivity());
			adapter.setList(statistics);
		}

		listView.setAdapter(adapter);
		shareIcon.setVisibility(View.INVISIBLE);
		
		// 监听滑动事件
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {  
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				MobclickAgent.onEvent(getActivity(),"c84");
			} 
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// This header is separate from the list header above and is only used by buildContentView.
		this.headerView = createHeaderView();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity(),"c70");
		
		// The tip is only made visible here; nothing in this method hides it again.
		if (!CommonUtils.isNetworkConnected(getActivity()))
			tipView.setVisibility(View.VISIBLE);
		
		if (parentListener != null) {
			parentListener.onShowIndexChanged(FRAGMENT_INDEX);
		}
		// The flag is cleared before loadData, which sets it again when its guards skip the load.
		if (needsRefresh) {
			needsRefresh = false;
			loadData();
		}
		refreshSettingsViews();
		
		// Clears any rows that an earlier share left in contentLayout.
		contentLayout.removeAllViews();
	}

	@Override
	public boolean onDoShare() {
		
		if(CommonUtils.isNetworkConnected(getActivity())){
			ShareHelper helper = new ShareHelper(getActivity(), listView, true, false);
			helper.setShareContent(buildContentView(), null, null, getString(R.string.fragment_data_spug_statistic_title));
			helper.setShareListener(new ShareHelper.ShareListener() {
				@Override
				public void shareSuccess() {
					MobclickAgent.onEvent(getActivity(),"c37514");
				}
			});
		}else{
			ToastUtil.ToastMessage(getActivity(), getString(R.string.base_share_net_error));
		}
		
		return true;
	}

	/**
	 * Loads now when shown; otherwise the load is deferred to the next onResume.
	 */
	@Override
	public void onReloadData() {
		if(isShow()){
			loadData();
		}else{
			needsRefresh = true;
		}
	}

	/**
	 * Opens the settings screen with the user's own setting under "data_settings"; the request
	 * goes through the parent fragment, so the result arrives there.
	 */
	@Override
	public void onClick(View view) {
		if (getDataSource() != null){
			Bundle bundle = new Bundle();
			bundle.putParcelable("data_settings",
					getDataSource().getOwnSetting());
			ActivityNavigator.getInstance(getActivity()).showActivityForResult(
					getParentFragment(),
					5004,
					5004,
					bundle);
		}
	}
}
