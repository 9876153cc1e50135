/*
 * Shows a scrollable trend chart of ModelData records, with a row of tabs that pick the chart's
 * day span, and keeps a sorted local copy of the records in step with the data source. Queries go
 * out through getDataSource().queryData, tagged with FRAGMENT_INDEX and an action. Results come
 * back through dataChanged, dataReload and dataComplete, which merge them into dataList and push
 * it to the DataTrendGroup. Reloads are debounced on a Handler and held back until the fragment is
 * shown. pendingRequests counts outstanding queries so the loading dialog closes only when they
 * have all completed.
 */
package com.mirelor.data.trend;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.ToastUtil;
import app.data.query.DataQueryHelper;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.trend.views.DataBubblePopup;
import com.mirelor.data.trend.views.DataTrendGroup;
import com.mirelor.data.trend.views.DataTrendLineView;
import com.mirelor.data.trend.views.DataTrendView;
import com.mirelor.third.share.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DataTrendFragment extends DataFragmentBase implements View.OnClickListener, DataTrendLineView.OnModeChangedListener, DataBubblePopup.PopupClickListener, DataTrendLineView.OnTrendDateChangedListener, DataTrendLineView.OnDataLoadListener, DataTrendGroup.PageChangedListener{

	private static final String TAG = "DataTrendFragment";
	/** Fragment index for fragment list */
	public static final int FRAGMENT_INDEX				= 2;
	
	/**
	 * Tab i carries tag i, and that index is used directly as a TrendViewMode mode id, so these
	 * ids must stay in the order of modeId 0 to 4.
	 */
	private int[] 				tabIds 					= new int[]{R.id.tabDayId, R.id.tabWeekId, R.id.tabMonthId, R.id.tabSeasonId,  R.id.tabSummaryId};
	private TextView[] 			tabViews 				= new TextView[tabIds.length];
	/**
	 * Serves as both the selected tab index and the mode id; it starts at the Day7 id, 1.
	 */
	private int					currentModeId			= TrendViewMode.DataTrendModeDay7.getModeId();

	/** 当前数据页面索引 */
	private int					pageIndex				= 0;
	/** 主视图容器(用于截屏显示) */
	private View				rootView;
	/** 滚动视图容器 */
	private ScrollView 			scrollView;
	/** 趋势视图展示。*/
	private DataTrendGroup 		trendGroup;

	/**
	 * Set in onCreate, and by onReloadData while the fragment is hidden; onResume then runs one
	 * reload and clears it.
	 */
	private boolean pendingReload;
	
	/** 当前日期对应的0点时间。*/
	private long				todayZero;	
	
	/** 趋势图起始时间 */
	private long				startTime;
	
	/**
	 * True from the start of reloadTask until dataComplete; onDataLoad ignores swipe loads during
	 * that time.
	 */
	private boolean				loading					= false;
	
	/**
	 * Sorted with ascComparator after each merge, and the trimming in dataChanged depends on that
	 * order. Entries are matched through indexOf and remove, that is, by ModelData.equals.
	 */
	private ArrayList<ModelData> dataList				= new ArrayList<ModelData>();
	
	private TrendViewMode 	viewMode;
	private LoadingDialog 		loadingDialog;


	/**
	 * Queries not yet answered by dataComplete; the loading dialog is dismissed only when this
	 * reaches zero.
	 */
	private int pendingRequests = 0;
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * fragment, and reloadTask runs on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * 登陆是否到最新绑定的用户首页 进行最新数据展示
	 */
	private  boolean needScrollToLatest = false;
	/**
	 * Create a instance of DataTrendFragment
	 */
	public DataTrendFragment(){}
	
	/**
	 * Reapplies the settings, shows the loading dialog when the chart starts before tomorrow's
	 * midnight, and issues one reload query. After a login broadcast, with startTime on or after
	 * today, the chart is first scrolled to start 26 days before startTime and that visible range
	 * is queried. Otherwise the last 90 days up to now are queried.
	 */
	private Runnable reloadTask = new Runnable() {
		@Override
		public void run() {
			loading = true;
			trendGroup.setDataSettings(getDataSource().getSetting());
			if(loadingDialog == null){
				loadingDialog = LoadingDialog.getInstance();
			}
			long now = DateUtils.getDateZero(new Date()).getTime() + 86400000L;
			if(trendGroup.getStartTime() < now && !loadingDialog.isShowing() && getActivity() != null){
				loadingDialog.show(getActivity(), getActivity().getString(R.string.loading_tip), false);
			}
			pendingRequests++;
			if(getDataSource() != null){
				if(needScrollToLatest && startTime >= DateUtils.getDateZero(System.currentTimeMillis()).getTime()) {
					trendGroup.lineScrollTo(startTime - 26 * 86400000L);
					long end = trendGroup.getEndTime();
					long start = trendGroup.getStartTime();

					getDataSource().queryData(DataTrendFragment.FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD,
							start, end, true);
					// Cleared, so later reloads use the 90-day query.
					needScrollToLatest = false;
				} else {
					long now1 = System.currentTimeMillis();
					getDataSource().queryData(DataTrendFragment.FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD,
							now1 - 90 * 86400000L, now1, true);
				}
			}
		}
	};

	/**
	 * Debounces reloads: any pending run is dropped and a new one is posted 100 ms later, so
	 * several calls in quick succession produce a single query.
	 */
	private void scheduleReload(){
		handler.removeCallbacks(reloadTask);
		handler.postDelayed(reloadTask, 100);
	}

	/**
	 * Draws the tab whose index equals currentModeId in bold dark text and the other tabs in
	 * normal grey.
	 */
	private void updateTabs(){
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(currentModeId == i);
			tabViews[i].setTextColor(Color.parseColor(currentModeId == i ? "#434a54" : "#aab2bd"));
			tabViews[i].setTypeface(currentModeId == i ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
		}
	}

	@Override
	public void dataChanged(Object o, DataAction action) {
		super.dataChanged(o, action);
		if(o instanceof ModelData){
			ModelData data = (ModelData) o;
			switch (action) {
			case DATA_ACTION_ADD:

				// Values below 1.1 or above 33.34 are ignored; the method returns before the list
				// or the chart is touched.
				boolean dataAvailable = data.getValue()<1.1F || data.getValue()>33.34F;
				if(dataAvailable) return;
				ModelData modelData = DataQueryHelper.getInstance(getActivity()).getOneDayUserLatestDataNotThis(data.getUid(), data.getDataTime(), data.getTimePoint(),data);
				// Of the new record and the other one found, the list keeps whichever has the
				// later data time, and removing before adding avoids a duplicate. Example: an
				// existing record at 08:10 and a new one at 08:05 leave the existing record in
				// place.
				if(modelData !=null){
					if(modelData.getDataTime() > data.getDataTime()){
						dataList.remove(modelData);
						dataList.add(modelData);//转化为最新数据
					} else {
						dataList.remove(modelData);
						dataList.add(data);
					}
				} else {
					dataList.add(data);
				}
				Collections.sort(dataList, ascComparator);
				
				break;
			case DATA_ACTION_DELETE:
				// Acts only when the deleted record is in the list; the other record for the same
				// slot then takes its place.
				int indexT = dataList.indexOf(data);
				if(indexT >= 0) {
					dataList.remove(indexT);
					ModelData d = DataQueryHelper.getInstance(getActivity()).getOneDayUserLatestData(data.getUid(), data.getDataTime(), data.getTimePoint(), 0);
					if(d != null) {
						dataList.remove(d);
						dataList.add(d);
						Collections.sort(dataList, ascComparator);
					}
				}
				break;
			case DATA_ACTION_MODIFY:
				if(Float.compare(data.getValue(), 0.0f) == 0) {
					//大于0 的时候也是修改, 当数值改变的时候也是修改, 该项数据删除时才有等于0的情况
					int index = dataList.indexOf(data);
					if(index >= 0) {
						dataList.remove(index);
						ModelData mData = DataQueryHelper.getInstance(getActivity()).getOneDayUserLatestData(data.getUid(), data.getDataTime(), data.getTimePoint(), 0);
						if(mData != null) {
							dataList.remove(mData);
							dataList.add(mData);
							Collections.sort(dataList, ascComparator);
						}
					}
				} else {
					//找到列表里原始数据比较
					int index = dataList.indexOf(data);
					if(index >= 0) {

						// First undoes the old copy held in the list: it is replaced by the other
						// record for its slot, or simply dropped when there is none.
						ModelData c = DataQueryHelper.getInstance(getActivity()).getOneDayUserLatestDataNotThis(dataList.get(index).getUid(), dataList.get(index).getDataTime(), dataList.get(index).getTimePoint(),dataList.get(index));
						if(c != null) {
							dataList.remove(index);
							dataList.add(c);
						} else {
							dataList.remove(index);
						}

						// Then merges the edited record as in the ADD case, keeping whichever of
						// it and its slot's other record is later.
						ModelData d = DataQueryHelper.getInstance(getActivity()).getOneDayUserLatestDataNotThis(data.getUid(),data.getDataTime(), data.getTimePoint(),data);
						if(d != null) {
							if(d.getDataTime() > data.getDataTime()) {
								dataList.remove(d);
								dataList.add(d);
							} else {
								dataList.remove(d);
								dataList.add(data);
							}
						} else {
							dataList.add(data);
						}
						Collections.sort(dataList, ascComparator);
					}
				}
				break;
			}
			trendGroup.setList(dataList);
		}else if(o instanceof ArrayList){
			// Each incoming record replaces an equal one already in the list, so overlapping query
			// ranges do not duplicate entries.
			ArrayList<ModelData> list = (ArrayList<ModelData>) o;
			for(ModelData d : list) {
				dataList.remove(d);
				dataList.add(d);
			}
			Collections.sort(dataList, ascComparator);
			
			long sTime = trendGroup.getStartTime();
			long eTime = trendGroup.getEndTime();
			// Trimming is skipped while either end of the chart's range is zero.
			if(sTime != 0 && eTime != 0) {
				switch(action) {
				case DATA_ACTION_PULL_DOWN:
					// After earlier data is loaded, records past the chart's end time are cut from
					// the tail, and the loop stops at the first record inside the range. Example:
					// with the end at 10:00, records at 12:00 and 11:00 go, and a record at 09:00
					// stops the loop.
					for(int i=dataList.size()-1; i>=0 && dataList.get(i).getDataTime() > eTime; i--) {
						dataList.remove(i);
					}
					break;
				case DATA_ACTION_PULL_UP:
					// After later data is loaded, records before the chart's start time are
					// removed from the head.
					while(dataList.size() > 0 && dataList.get(0).getDataTime() < sTime) {
						dataList.remove(0);
					}
					break;
				}
			}
			
			trendGroup.setList(dataList);
		}
	}
	
	@Override
	public void dataComplete(DataAction action, int count) {
		super.dataComplete(action, count);
		loading = false;
		pendingRequests --;
		if(pendingRequests < 0){
			pendingRequests = 0;
		}
		if(loadingDialog != null && pendingRequests == 0){
			loadingDialog.dismiss();
		}
	}
	
	@Override
	public void dataReload(Object o) {
		super.dataReload(o);
		if(o != null){
			dataList = (ArrayList<ModelData>) o;
			trendGroup.setList(dataList);
		}
	}
	
	@Override
	public void dateChanged(Date date) {
		super.dateChanged(date);
		startTime = date.getTime() - 86400000L;

		if(getDataSource() != null && getDataSource().getShowIndex() == DataTrendFragment.FRAGMENT_INDEX && isShow()) {

			scheduleReload();
		}
	}
	
	@Override
	public long getDatetime() {
		return startTime + 29 * 86400000L;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingReload = true;
		viewMode = TrendViewMode.DataTrendModeDay30;
		currentModeId = TrendViewMode.DataTrendModeDay7.getModeId();
		todayZero = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
		startTime = todayZero - 6 * 86400000L;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstance) {
		
		// The inflated view is kept when the view is recreated. On reuse it is detached from its
		// old parent, because Android refuses to add a view that already has a parent.
		if(this.rootView == null) {
			this.rootView = inflater.inflate(R.layout.data_trend, null);
			this.scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
			tipView = (TextView) rootView.findViewById(R.id.tipId);
			for (int i = 0; i < tabViews.length; i++) {
				tabViews[i] = (TextView) rootView.findViewById(tabIds[i]);
				tabViews[i].setOnClickListener(this);
				// The tag is the tab index, which onClick reads back as the mode id.
				tabViews[i].setTag(i);
			}
			this.trendGroup = (DataTrendGroup) rootView.findViewById(R.id.trendGroupId);
			this.trendGroup.setOnPopupViewClickListener(this);
			this.trendGroup.setOnModeChangedListener(this);
			this.trendGroup.setOnTrendDateChangedListener(this);
			this.trendGroup.setOnPageChangedListener(this);
			this.trendGroup.setOnDataLoadListener(this);
			this.trendGroup.setMode(TrendViewMode.getModeById(currentModeId), todayZero);
			this.trendGroup.setPageIndex(pageIndex);
			if(dataList != null){
				trendGroup.setList(dataList);
			}
			updateTabs();
		} else {
			ViewGroup parentViewGroup = (ViewGroup) this.rootView.getParent();
			if(parentViewGroup != null) {
				parentViewGroup.removeView(rootView);
			}
		}	
		// Settings are reapplied on every call, including when the cached view is reused.
		if(getDataSource() != null){
			trendGroup.setDataSettings(getDataSource().getSetting());
		}
		
		return this.rootView;
	}
	
	@Override
	public void onDataLoad(View view, TouchOrder order, long startTime,long endTime) {
		if(loading) return;
		if(getDataSource() == null) return;
		if(loadingDialog != null) {
			long now = DateUtils.getDateZero(new Date()).getTime() + 86400000L;
			if(startTime < now && !loadingDialog.isShowing() && getActivity() != null){
				loadingDialog.show(getActivity(), getActivity().getString(R.string.loading_tip), false);
			}
			pendingRequests++;
		}
		switch(order) {
		case Left://向左滑动加载前面数据
			getDataSource().queryData(DataTrendFragment.FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, startTime, endTime, false);
			break;
		case Right:
			getDataSource().queryData(DataTrendFragment.FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_UP, startTime, endTime, true);
			break;
		}
	}
	
	@Override
	public void onDateChanged(View view, long date) {
		if(this.parentListener != null) {
			this.startTime = date - (this.trendGroup.getMode().getDays() * 86400000L);
			this.parentListener.onDatetimeChanged(date, this);
		}
	}
	
	@Override
	public boolean onDoShare() {
		if (CommonUtils.isNetworkConnected(getActivity())){
			ShareHelper shareHelper = new ShareHelper(getActivity(),rootView, true,false);
			shareHelper.setShareContent(this.scrollView, null,null, getString(R.string.share_title_trend));
		}else{
			ToastUtil.ToastMessage(getActivity(), getString(R.string.has_no_connect));
		}
		return true;
	}
	
	@Override
	public void onModeChanged(View view, TrendViewMode mode) {
		currentModeId = mode.getModeId();
		this.viewMode = mode;
		updateTabs();
	}
	
	@Override
	public void onPageChanged(int page, DataTrendView trendView) {
		this.pageIndex = page;
	}

	@Override
	public void onPopupViewClick(View view, Object obj) {
		//弹出框点击
		if(getDataSource() == null){
			return;
		}

		MobclickAgent.onEvent(getActivity(), "c80");

		if(!getDataSource().isShowFriend()){
			if(this.parentListener != null){
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", (ModelData) obj);
				this.parentListener.onShowData(bundle);
			}
		}else {  // 好友数据的点击事件
			if(this.parentListener != null){
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", (ModelData) obj);
				bundle.putBoolean("is_friend_data",true);
				this.parentListener.onShowData(bundle);
			}
		}
	}

	@Override
	public void onReloadData() {
		if(isShow()) {
			scheduleReload();
		} else {
			pendingReload = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity(), "c68");
		if(!CommonUtils.isNetworkConnected(getActivity())){
			tipView.setVisibility(View.VISIBLE);
		}
		if(parentListener != null){
			parentListener.onShowIndexChanged(DataTrendFragment.FRAGMENT_INDEX);
		}
		if(pendingReload){
			scheduleReload();
			pendingReload = false;
		}
	}

	@Override
	public void setLoginBroadCast() {
		super.setLoginBroadCast();
		needScrollToLatest = true;
	}

	@Override
	public void setToLatestTime() {
		if(trendGroup != null){
			long sTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
			long startTime = sTime - 26 * 86400000L;
			trendGroup.setMode(TrendViewMode.DataTrendModeDay30, startTime);
			this.todayZero = sTime;
			this.startTime = startTime;
			dataList.clear();
			trendGroup.setList(dataList);
		}
	}

	@Override
	public void onClick(View v) {
		currentModeId = (int) v.getTag();
		if(currentModeId == TrendViewMode.DataTrendModeDay30.getModeId()){
			startTime = todayZero - 26 * 86400000L;
		} else if(currentModeId == TrendViewMode.DataTrendModeDay14.getModeId()){
			startTime = todayZero - 13 * 86400000L;
		} else if(currentModeId == TrendViewMode.DataTrendModeDay7.getModeId()){
			startTime = todayZero - 6 * 86400000L;
		} else if(currentModeId == TrendViewMode.DataTrendModeDay1.getModeId()){
			startTime = DateUtils.getTodayStartTime();
		} else if(currentModeId == TrendViewMode.DataTrendModeDay90.getModeId()){
			startTime = todayZero - 89 * 86400000L;
		}
		updateTabs();
		TrendViewMode mode = TrendViewMode.getModeById(currentModeId);
		if(trendGroup.getMode() != mode){
			trendGroup.setMode(mode, startTime);
		}
	}

	@Override
	public void settingChanged(Object obj) {
		super.settingChanged(obj);
		trendGroup.setDataSettings((ModelDataSettings) obj);
	}
}
