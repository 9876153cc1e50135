/*
 * Shows three statistic summaries, for the last week, last month and last three months, in a list
 * whose header captions come from the current data settings. Loads can start from resume, data
 * changes, setting changes and reload calls. Each caller checks whether this page is shown, and if
 * not it sets needsRefresh so that onResume loads later. A load runs StatisticQueryTask in the
 * background, which posts one message per period to statisticHandler. The handler puts each result
 * into the shared statistics list. When a friend's data is shown, a data-source query is started
 * as well, and dataComplete runs the task again once that query finishes.
 */
package com.mirelor.data.Statistic;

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
import app.util.ToastUtil;

import app.adapters2.StatisticAdapter;
import app.data.query.DataQueryHelper;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

import app.navigation.ActivityNavigator;

/**
 * 此类用于使用者的“统计”界面。
 */
public class DataStatisticFragment extends DataFragmentBase implements View.OnClickListener{
	/**
	 * 统计界面在主界面中的序号为3
	 */
	public static final int FRAGMENT_INDEX = 3;
	
	/**
	 * 上周统计
	 */
	private static final int LAST_WEEK = 1;
	/**
	 * 上月统计
	 */
	private static final int LAST_MONTH = 2;
	/**
	 * 上三个月统计
	 */
	private static final int LAST_THREE_MONTH = 3;
	/**
	 * 分享、截屏
	 */
	private static final int SHARE = 4;
	/**
	 * 统计界面的列表
	 */
	private ListView listView;
	/**
	 * Off-screen layout used for sharing: buildShareView fills container with the user header and
	 * copies of the adapter rows, and the enclosing scrollView is the view handed to the share
	 * helper.
	 */
	private ScrollView scrollView;
	private LinearLayout container;
	/**
	 * 统计界面的适配器
	 */
	private StatisticAdapter adapter;
	/**
	 * 数据在加载中的提示框
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * 统计查询条件已经改变
	 */
	private boolean needsReload = false;
	
	private IconTextView shareIcon;
	
	/**
	 * Column captions in the list header, filled from ModelDataSettings by refreshSettingTexts.
	 */
	private TextView eatBeforeText;
	private TextView eatAfterText;
	private TextView sleepBeforeText;
	private TextView dawnText;
	private TextView emptyText;
	
	/**
	 * 统计列表
	 */
	private ArrayList<ModelStatistic> statistics = new ArrayList<>();
	/**
	 * 统计查询结果的处理Handler
	 */
	private Handler statisticHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes are LAST_WEEK to LAST_THREE_MONTH (1 to 3), so subtracting one gives
			// the slot in statistics that onCreateView created. For example, LAST_MONTH = 2 maps
			// to index 1, the one-month entry. Other codes are ignored.
			final int index = msg.what - 1;
			if(index >= 0 && index < statistics.size()){
				statistics.set(index, (ModelStatistic)msg.obj);
				adapter.setList(statistics);
				adapter.notifyDataSetChanged();
			}
		}
		
	};
	
	/**
	 * 刷新标记，用于数据或设置被修改后是否需要刷新的标记
	 */
	private boolean needsRefresh;

	/**
	 * Built once in onCreateView with the active user's name, then reused by buildShareView for
	 * the share image.
	 */
	private LinearLayout userHeader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_data_statistic, null);
		listView = (ListView) rootView.findViewById(R.id.listview);
		this.container = (LinearLayout) rootView.findViewById(R.id.ll_container);
		this.scrollView = (ScrollView)rootView.findViewById(R.id.sv_sharecontainer);
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.formatset_tablehead, null);
		shareIcon = (IconTextView) headerView.findViewById(R.id.iv_share);
		shareIcon.setOnClickListener(this);
		tipView = (TextView) rootView.findViewById(R.id.tv_nonetwork);
		eatBeforeText = (TextView)headerView.findViewById(R.id.tv_eat_before);
		eatAfterText = (TextView)headerView.findViewById(R.id.tv_eat_after);
		sleepBeforeText = (TextView)headerView.findViewById(R.id.tv_sleep_before);
		dawnText = (TextView)headerView.findViewById(R.id.tv_dawn);
		emptyText = (TextView)headerView.findViewById(R.id.tv_empty);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(headerView);

		// The three entries are created only while there is no adapter, so a recreated view reuses
		// the same list and adapter. The list keeps the week, month, three-month order that the
		// handler's index mapping depends on.
		if(adapter == null && statistics != null){
			ModelStatistic statistic1 = new ModelStatistic();
			statistic1.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK;
			statistics.add(statistic1);
			ModelStatistic statistic2 = new ModelStatistic();
			statistic2.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;
			statistics.add(statistic2);
			ModelStatistic statistic3 = new ModelStatistic();
			statistic3.statisticTimeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_THREE_MONTH;
			statistics.add(statistic3);
			
			adapter = new StatisticAdapter(getActivity());
			adapter.setList(statistics);
		}
		listView.setAdapter(adapter);
		// An invisible view also receives no touches, so the header share icon cannot trigger
		// onClick while hidden.
		shareIcon.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires on every scroll state change, so one drag that ends in a fling can log
				// several events.
				MobclickAgent.onEvent(getActivity(),"c84");
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		userHeader = createUserHeader();
		return rootView;
	}
	
	@Override
	public void onReloadData() {
		// Loads at once only if isShow() reports the page visible; otherwise the load is deferred
		// through needsRefresh.
		if(isShow()){
			loadStatistics();
		}else{
			needsRefresh = true;
		}
	}
	
	private LinearLayout createUserHeader(){
		LinearLayout userHeader  = (LinearLayout) View.inflate(getActivity(), R.layout.layout_share_user, null);

		TextView userName = (TextView) userHeader.findViewById(R.id.username);
		
		
		User user = ((AppContext)getActivity().getApplication()).getActiveUser();
		// A missing active user and a temporary user both fall back to a fixed string resource.
		if(user != null && !user.isTemp()){
			userName.setText(user.getName());
		}else{
			userName.setText(R.string.hello_world);
		}
		return userHeader;
	}
	private View buildShareView(){
		// Clearing first detaches userHeader from any earlier share, because a view that already
		// has a parent cannot be added again.
		container.removeAllViews();
		if(userHeader != null){
			container.addView(userHeader);
		}else{
			container.addView(createUserHeader());
		}
		for(int i=0;i<adapter.getCount();i++){
			// A null convertView makes the adapter build a new row, so the list's on-screen rows
			// are not moved. The list header itself is not copied.
			container.addView(adapter.getView(i, null, null));
		}
		return scrollView;
	}
	
	/**
	 *加载统计信息
	 */
	private void loadStatistics(){
		// While login sync runs or the source is not ready, the load is skipped and needsRefresh
		// makes a later trigger retry it.
		if(getDataSource() != null){
			if(getDataSource().isLoginSyncData()){ needsRefresh = true; return; }
			if(!getDataSource().isReadyLoadData()){ needsRefresh = true; return; }
		}

		adapter.notifyDataSetChanged();
		if(getDataSource().isShowFriend()){
			if(!loadingDialog.isShowing()){
				loadingDialog.show(getActivity(), getString(R.string.analysis_launch), false);
			}
			adapter.notifyDataSetChanged();
			// The window ends 2,592,000,000 ms (30 days) after now and starts four calendar months
			// before that end. So if now is the first of a 31-day month, the end is that month's
			// last day, and the start is four months earlier, clamped to that month's length.
			long endTime = System.currentTimeMillis() + 2592000000L;
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(endTime);
			calendar.add(Calendar.MONTH, -4);
			long startTime = calendar.getTime().getTime();
			getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, startTime, endTime, true);
			
		}
		// The statistic task runs in both modes: own user and own settings when no friend is
		// shown, otherwise the current user and settings, which also go to the adapter.
		StatisticQueryTask task = new StatisticQueryTask();
		if((getDataSource() != null && !getDataSource().isShowFriend())){
			task.setUserSn(getDataSource().getOwnUser());
			task.setSettings(getDataSource().getOwnSetting());
		}else{
			task.setUserSn(getDataSource().getCurUser());
			task.setSettings(getDataSource().getSetting());
			adapter.setDataSettings(getDataSource().getSetting());
		}
		task.execute("");
		//动态设置表格头
		refreshSettingTexts(); 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity(),"c70");
		// 检查网络连接
		if (!CommonUtils.isNetworkConnected(getActivity())) {
			// The tip view is declared in the base class; this only makes it visible when offline.
			tipView.setVisibility(View.VISIBLE);
		}
		if (parentListener != null) {
			parentListener.onShowIndexChanged(FRAGMENT_INDEX);
		}
		// The flag is cleared before the load starts, and the load sets it again if it cannot run
		// yet. onCreate sets it, so the first resume always loads.
		if(needsRefresh){
			needsRefresh = false;
			loadStatistics();
		}

		// Captions are refreshed on every resume, and the share container is emptied so rows
		// copied for an earlier share are not kept.
		refreshSettingTexts();
		container.removeAllViews();
	}
	
	private void refreshSettingTexts(){
		// Uses getSetting() even when own data is shown, and passes it to the adapter. If the
		// settings are null, the captions keep their previous text.
		ModelDataSettings set = getDataSource().getSetting();
		adapter.setDataSettings(set);
		if(set != null){
			eatBeforeText.setText(set.getEatBefore(getActivity()));
			eatAfterText.setText(set.getEatAfter(getActivity()));
			sleepBeforeText.setText(set.getSleepBefore(getActivity()));
			dawnText.setText(set.getDawn(getActivity()));
			emptyText.setText(set.getEmpty(getActivity()));
		}
	}
	
	/**
	 * 统计异步查询数据
	 */
	public class StatisticQueryTask extends AsyncTask<String, String, Void> {

		private String userSn;
		private ModelDataSettings settings;
		
		@Override
		protected Void doInBackground(String... params) {
			// Stops if the fragment is detached, because the query helper is created from the
			// activity.
			if(getActivity() == null)return null;
			
			// Cancellation is checked before each query. A cancelled task therefore stops after
			// the query in progress, and results already posted stay in the list.
			if(isCancelled()){
				return null;
			}
			long now = System.currentTimeMillis();
			DataQueryHelper helper = DataQueryHelper.getInstance(getActivity());
			
			//获取上周数据
			ModelStatistic week = helper.getLastWeekStatistic(userSn, settings, now);
			// The what code selects the list slot (LAST_WEEK goes to index 0) and obj carries the
			// result; the two int arguments are unused.
			statisticHandler.obtainMessage(LAST_WEEK, 0, 0, week).sendToTarget();
			
			if(isCancelled()){
				return null;
			}

			//获取上月数据
			ModelStatistic month = helper.getLastMonthStatistic(userSn, settings, now);
			statisticHandler.obtainMessage(LAST_MONTH, 0, 0, month).sendToTarget();

			if(isCancelled()){
				return null;
			}

			//获取上三个月数据
			ModelStatistic three = helper.getLastThreeMonthStatistic(userSn, settings, now);
			statisticHandler.obtainMessage(LAST_THREE_MONTH, 0, 0, three).sendToTarget();

			return null;
		}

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

		

	}

	@Override
	public void dataChanged(Object param, DataAction action) {
		super.dataChanged(param, action);
		// Only add, modify and delete trigger a reload. It runs at once only if the data source
		// reports this page as the one shown; otherwise it is deferred.
		switch (action) {
		case DATA_ACTION_DELETE:
		case DATA_ACTION_MODIFY:
		case DATA_ACTION_ADD:
			if(getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX){
				loadStatistics();
			}else{
				needsRefresh = true;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 数据查询完成后的处理
	 */
	@Override
	public void dataComplete(DataAction action, int days) {
		super.dataComplete(action, days);
		// Closes the dialog opened by loadStatistics or dataReload. In friend mode the data-source
		// query has finished by now, so the statistic task runs again on the fetched data.
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
		if(getDataSource().isShowFriend()){
			StatisticQueryTask task = new StatisticQueryTask();
			task.setUserSn(getDataSource().getCurUser());
			task.setSettings(getDataSource().getSetting());
			adapter.setDataSettings(getDataSource().getSetting());
			task.execute("");
		}
	}

	@Override
	public void settingChanged(Object param) {
		super.settingChanged(param);
		// Captions change at once even when the page is hidden; only the statistic load is
		// deferred.
		refreshSettingTexts();
		if (getDataSource() != null
				&& getDataSource().getShowIndex() == FRAGMENT_INDEX) {
			loadStatistics();
		} else {
			needsRefresh = true;
		}
	}

	@Override
	public void dataReload(Object result) {
		super.dataReload(result);
		// A non-null result replaces the adapter's list directly, bypassing statistics. The next
		// handler message sets the adapter back to statistics.
		needsReload = true;
		if(!loadingDialog.isShowing()){
			loadingDialog.show(getActivity(), getString(R.string.analysis_launch), false);
		}
		
		if (result != null) {
			ArrayList list = (ArrayList) result;
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 弹出数据设置值
	 */
	@Override
	public void onClick(View view) {
		if(getDataSource() != null){
			Bundle b = new Bundle();
			// Own settings are passed under "data_settings" even when a friend's data is shown.
			// The launch goes through the parent fragment, with 5004 in both numeric arguments.
			b.putParcelable("data_settings", getDataSource().getOwnSetting());
			ActivityNavigator.getInstance(getActivity()).showActivityForResult(getParentFragment(),5004 ,5004,b);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needsRefresh = true;
		needsReload = true;
		// The dialog is obtained once per fragment instance and reused. loadStatistics and
		// dataReload show it only if it is not already showing, and dataComplete dismisses it.
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.getInstance();
		}
	}

	@Override
	public boolean onDoShare() {
		// Offline, only a toast is shown; both paths return true.
		if(!CommonUtils.isNetworkConnected(getActivity())){
			ToastUtil.ToastMessage(getActivity(), getString(R.string.no_network_connection));
			return true;
		}
		ShareHelper shareHelper = new ShareHelper(getActivity(),listView,true,false);
		// The share image is rebuilt from the adapter on every call, and a successful share logs
		// an analytics event.
		shareHelper.setShareContent(buildShareView(),null,null,getString(R.string.share_statistical_content));
		shareHelper.setShareListener(new ShareHelper.ShareListener() {
			@Override
			public void shareSuccess() {
				MobclickAgent.onEvent(getActivity(),"c37514");
			}
		});

		return true;
	}
}
