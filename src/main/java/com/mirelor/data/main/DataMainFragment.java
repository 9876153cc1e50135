/*
 * Hosts the history data screen: a FragmentTabHost with four tab fragment classes (log, table,
 * trend, statistic) that register through putFragment and then read the shown user, settings and
 * date back from this host. Whose data is shown is kept in curUser, against ownUser for the
 * signed-in user; switching to another user runs DataLoadTask, which checks that user and fetches
 * its settings and data info over the network before changeCurrentUser makes every tab reload. Tab
 * queries go to a LoadDataHandler on a background HandlerThread built in onCreate, and replies
 * come back through a RefreshHandler, matched by userChangeTime. Actions from the host activity
 * and activity results fan out to every registered tab as data, setting, sync or date changes,
 * while the title bar shows the month of the current tab's date.
 */
package com.mirelor.data.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import app.prefs.AppSettings;
import com.mirelor.common.config.EventIds;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.fragments.DatePickerFragment;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.DateUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.Statistic.DataStatisticFragment;
import com.mirelor.data.adapter.PatientListAdapter;
import api.sync.DataSyncApi;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import app.data.query.DataQueryHelper;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelDataSettings;
import app.navigation.ActivityNavigator;
import com.mirelor.data.log.DataLogFragment;
import com.mirelor.data.table.DataTableFragment;
import com.mirelor.data.trend.DataTrendFragment;
import com.mirelor.doctor.patients.db.PatientDao;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.main.ui.MainActivity;

import app.data.DataChangeListener;
import app.data.DataHost;
import app.main.MainTabs;
import app.router2.DownloadState;
import app.activityrouter.ActivityRouter;
import com.mirelor.user.db.bean.User;
import app.user2.UserHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 历史数据的主Fragment
 * 
 * <p>历史数据模块内所有视图的载体
 * 
 */
public class DataMainFragment extends DNUFragmentBase implements
		DatePickerDialog.OnDateSetListener, DialogInterface.OnClickListener, View.OnClickListener,
		DataHost, DataChangeListener {

	private static final String TAG = DataMainFragment.class.getName();
	/** 是否从好友列表打开分享数据页面 */
	public static final String IS_FRIEND_DATA = "is_friend_data";
	/** 历史数据模块内标签的名称 */
	private static String[] titles ;
	/** 本地数据页的TAG */
	public static final String DATA_TAG_LOG = DataLogFragment.class.getName();
	/** 表格数据页的TAG */
	public static final String DATA_TAG_TABLE = DataTableFragment.class.getName();
	/** 趋势数据页的TAG */
	public static final String DATA_TAG_TREND = DataTrendFragment.class.getName();
	/** 统计数据页的TAG */
	public static final String DATA_TAG_STATISTIC = DataStatisticFragment.class.getName();

	/** 所有的TAG */
	private static final String[] DATA_TAG = new String[]{ DATA_TAG_LOG, DATA_TAG_TABLE, DATA_TAG_TREND, DATA_TAG_STATISTIC };
	/** Fragment TabIndex */
	public static final int MAIN_FRAGMENT_INDEX = 1;
	/** 数据模块的 TabHost */
	FragmentTabHost tabHost;
	/** 各个视图 */
	protected Class[] tabClasses = {
			DataLogFragment.class,
			DataTableFragment.class,
			DataTrendFragment.class,
			DataStatisticFragment.class
	};

	/** 所有的Fragment对象 */
	protected HashMap<String, DataFragmentBase> fragments = new HashMap<String, DataFragmentBase>();
	/** 默认显示的标签 */
	private int defaultTab = 0;
	/** 所有的标签 View */
	private View[] tabViews = new View[tabClasses.length];
	/** 当前显示的Tab ,默认为0 */
	int showIndex;

	/** 当前显示用户的sn(ID) */
	String curUser;
	/** 当前显示用户的名称 */
	private String curUserName;
	/** 当前用户的Sn(ID) */
	String ownUser;
	/** 当前用户的名称 */
	String ownUserName;
	/** 当前用户数据配置 */
	private ModelDataSettings curSetting;
	/** 本人的配置 */
	private ModelDataSettings ownSetting;
	/** 日历组建 */
	private DatePickerFragment datePicker;
	/** 用于刷新Handler */
	private Handler refreshHandler;
	/** 数据库操作类对象 */
	private DataQueryHelper dataDb;
	/** 患者数据库操作对象 */
	private PatientDao patientDb;
	/** 程序全局对象 */
	AppContext appContext;
	/** 程序设置 */
	private AppSettings appSettings;
	/** 数据库查询方式Handler */
	private LoadDataHandler loadHandler;
	/** 用于 数据库 操作的 HandlerThread */
	private HandlerThread loadThread;
	/** 当前页面的信息 */
	private DataInfo modelDataInfo;
	/** 当前用户发生变更的时间。 */
	long userChangeTime;
	/** 等待的Dialog **/
	LoadingDialog loadingDialog;
	/** 当前用户更改的Task */
	private DataLoadTask loadTask;
	/** 当前第一次加载的时候，是否准备好加载数据 **/
	private boolean readyToLoad = true;
	/** 加载的数据类型，见 {@link LoadDataHandler#DATA_TYPE_GLUCOSE} **/
	protected int dataType = LoadDataHandler.DATA_TYPE_GLUCOSE;
	/** 数据标签配置中的附加信息 **/
	String[] tabInfos;
	/** 当前Fragment根 Activity **/
	BaseActivity activity;
	/** 当天零点的时间 */
	private long dateZero;

	/**
	 * 加载好友或患者数据的任务
	 */
	public class DataLoadTask extends AsyncTask<String,Void,Boolean>{
		/** 用户ID */
		private String userSn ;
		/** 用户名称 */
		private String userName;
		/** 错误信息描述 */
		private String errorMessage;
		/** 获取的用户配置 */
		private ModelDataSettings friendSettings;
		/** 获取的用户数据信息 */
		private DataInfo friendDataInfo;
		/**
		 * Runs on a worker thread. It returns true once the migration check passes and the target
		 * settings are fetched and stored, leaving them in friendSettings and the data info in
		 * friendDataInfo for onPostExecute on the main thread. Each false path leaves errorMessage
		 * set, or null when the fragment is no longer added, in which case onPostExecute falls
		 * back to a generic message.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			// The order of params must match the execute(userSn, userName) calls in loadFriendData
			// and onResume.
			this.userSn = params[0];
			this.userName = params[1];
			// 判断Activity是否存在
			if(getActivity() == null){
				return false ;
			}

			// Cancellation is checked between the network steps, so a task replaced by a newer
			// load stops before doing further requests.
			if(isCancelled()){
				return false ;
			}

			User u = appContext.getActiveUser();
			dataDb.querySettings(userSn);
			try {
				// A user that is not migrated ends the load here with a not-migrated message.
				if(!UserHelper.isUserMigrate(getActivity(),u.getAccessToken(),userSn)){

					// 该用户没有升级。如果是医生端的情况下则为患者
					errorMessage = !isAdded()?null:"patient".equals("doctor")?
							getActivity().getResources().getString(R.string.patient_not_migrate):
							getActivity().getResources().getString(R.string.user_not_migrate);
					return false;
				}
				if (isCancelled()) {
					return false;
				}
				// 获取好友配置
				ModelDataSettings modelTarget = DataSyncApi.getFriendTarget(getActivity(), u.getAccessToken(),userSn);
				// A null target means no settings came back for this user, so the load fails with
				// a data-failed message.
				if (modelTarget == null) {
					if("doctor".equals("patient")){
						errorMessage = isAdded()?getActivity().getResources().getString(R.string.get_patient_data_failed):null;
					}else{
						errorMessage = isAdded()?getActivity().getResources().getString(R.string.get_friend_data_failed):null;
					}
					return false;
				}
				// The fetched settings are written to the local database before the data info
				// step, so they stay stored even if a later step fails or the task is cancelled.
				dataDb.updateSettings(modelTarget);
				if (isCancelled()) {
					return false;
				}

				// This local variable hides the field of the same name; the field is only assigned
				// in onPostExecute, on the main thread.
				DataInfo modelDataInfo = dataDb.queryModelDataInfo(userSn);
				// 获取存储的数据信息
				if (modelDataInfo == null ||modelDataInfo.getMinTime() == 0) {
					// A minimum time of 0 is treated as no stored range, so the info is fetched
					// from the server; a null reply means the user is not a friend. An
					// AppException in this fetch is only printed, and the task carries on to
					// success with the local value.
					try{
						modelDataInfo = DataSyncApi.getFriendDataInfo(getActivity(),userSn,u.getAccessToken());
						if (modelDataInfo == null) {
							errorMessage = isAdded()?getActivity().getResources().getString(R.string.user_not_friend):null;
							return false;
						}
					}catch(AppException e){
						e.printStackTrace();
					}
				}
				friendSettings = modelTarget;
				friendDataInfo = modelDataInfo;
				return true ;
			} catch (AppException e) {
				e.printStackTrace();
				try{
					if(getActivity() != null)
						errorMessage = e.getExceptionDescprit(getActivity());
				}catch(Exception e2){
					e2.printStackTrace();
				}
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			// Clearing loadTask first means a later loadFriendData has no finished task to cancel.
			loadTask = null;
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}

			// On success the fetched settings and info become the current ones before
			// changeCurrentUser runs, so once curUser is switched getSetting returns them without
			// a database query as long as their uid matches.
			if(aBoolean){
				curSetting = friendSettings;
				modelDataInfo = friendDataInfo;
				// readyToLoad is only false when onCreateView marked the first entry as waiting
				// for this load; the first successful load clears it.
				if(readyToLoad == false){
					// 当前用户第一次切换的时候，readyToLoad则为false。代表第一次进入的时候不需要加载自己的数据
					readyToLoad = true;
				}
				changeCurrentUser(userSn, userName);
			}else{
				if(errorMessage == null && isAdded()){
					errorMessage = getActivity().getResources().getString(R.string.get_friend_data_failed);
				}
				// Nothing is shown once the fragment is detached. If readyToLoad is still false,
				// no user's data has been loaded on this screen yet, so the activity is finished
				// instead of staying on an empty page.
				if(isAdded()){
					ToastUtils.showToast(getActivity(), errorMessage, ToastUtils.DNUSHORT);
					// 如果用户此时第一次进入当前页面的时候，则关闭页面
					if(readyToLoad == false && getActivity() != null){
						getActivity().finish();
					}
				}
			}
		}

		public void setUserSn(String userSn) {
			this.userSn = userSn;
		}

		public String getUserSn() {
			return userSn;
		}
	}

	@Override
	public String getCurUser() {
		return this.curUser;
	}

	@Override
	public ModelDataSettings getOwnSetting() {
		// Cached settings are reused while their uid still matches ownUser; otherwise they are
		// read again from the database, for example after the own user changed.
		if(ownSetting == null || !ownUser.equals(ownSetting.getUid())){
			ownSetting = dataDb.querySettings(ownUser);
		}
		return this.ownSetting;
	}

	@Override
	public String getOwnUser() {
		return this.ownUser;
	}

	@Override
	public ModelDataSettings getSetting() {
		// Same caching as getOwnSetting but keyed on curUser; curUser must already be set, which
		// onCreateView does.
		if(curSetting == null || !curUser.equals(curSetting.getUid())){
			curSetting = dataDb.querySettings(curUser);
		}
		return this.curSetting;
	}

	@Override
	public int getShowIndex() {
		return this.showIndex;
	}

	@Override
	public boolean isReadyLoadData() {
		return this.readyToLoad;
	}

	@Override
	public boolean isShowFriend() {
		// Compared by sn, so any user other than the signed-in one counts as a friend view.
		return !curUser.equals(ownUser);
	}

	@Override
	public void onActionReceive(int actionId, Bundle bundle) {
		// Routes actions from the host activity after the base class handles them. Ids 10, 11 and
		// 12 carry a ModelData under "data" and map to add, delete and modify; ids 2, 18, 36 and
		// 15 reload the own user, refresh settings, report sync finished or re-send each tab's
		// date. Other ids are ignored here.
		super.onActionReceive(actionId, bundle);

		if(actionId == 10 || actionId == 11 || actionId == 12){
			// 当前页面接受到数据的操作参数之后，调用所有Fragment刷新
			
			ModelData data = bundle.getParcelable("data"); //解析出携带的值
			DataAction dataAction = null;
			if(actionId == 10){
				dataAction = DataAction.DATA_ACTION_ADD;
			}else if(actionId == 11){
				dataAction = DataAction.DATA_ACTION_DELETE;
			}else if(actionId == 12){
				dataAction = DataAction.DATA_ACTION_MODIFY;
			}
			// Nothing is sent when the bundle has no data; each registered tab gets the same
			// object and action.
			if(data != null && dataAction != null){
				for(String key : fragments.keySet()){
					DataFragmentBase fragment = fragments.get(key);
					if(fragment !=  null){
						fragment.dataChanged(data,dataAction);
					}
				}
			}
		} else if(actionId == 2){
			// 用户登录数据同步后调用。用于获取本用户数据库
			curSetting = ownSetting = dataDb.querySettings(appContext.getActiveUser().getSn());
			ownUser = appContext.getActiveUser().getSn();
			ownUserName =  appContext.getActiveUser().isTemp()?getString(R.string.user_tmep_name):appContext.getActiveUser().getName();
			changeCurrentUser(ownUser, ownUserName);
		} else if(actionId == 18){
			// Settings are read again for the active user; the shown user's settings follow only
			// while the own user is shown, but every tab receives the own settings.
			ownSetting = dataDb.querySettings(appContext.getActiveUser().getSn());
			if(curUser.equals(ownUser)){
				curSetting = ownSetting;
			}
			// 通知所有标签目标变化
			for(String key : fragments.keySet()){
				DataFragmentBase fragment = fragments.get(key);
				if(fragment !=  null){
					fragment.settingChanged(ownSetting);
				}
			}
		} else if(actionId == 36){

			// Every registered tab is told that the sync has finished.
			for(String key : fragments.keySet()){
				DataFragmentBase fragment = fragments.get(key);
				if(fragment !=  null){
					fragment.syncDataFinish();
				}
			}
		} else if(actionId == 15){
			// 通知所有Fragment，日期变化
			for(String key : fragments.keySet()){
				DataFragmentBase fragment = fragments.get(key);
				if(fragment !=  null){
					// Each tab is handed its own current datetime again, so it redraws for the
					// same date rather than moving to a new one.
					fragment.dateChanged(new Date(fragment.getDatetime()));
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 5001 is the result of startOperationActivity and carries a data action and the
		// changed ModelData; request 5004 carries new settings under "data_settings". Other
		// request codes are ignored.
		Log.e(TAG, "onActivityResult ---> " + requestCode);
		switch (requestCode) {
		case 5001:
			if(data != null){
				// A missing action extra defaults to DATA_ACTION_NONE, and getDataActionById maps
				// the stored id back to the enum.
				int daId = data.getIntExtra("data_action",DataAction.DATA_ACTION_NONE.getActionId());
				DataAction da = DataAction.getDataActionById(daId);
				ModelData modelData = (ModelData) data.getParcelableExtra("data");
				
				for(String key : fragments.keySet()){
					DataFragmentBase fragment = fragments.get(key);
					if(fragment !=  null){
						fragment.dataChanged(modelData,da);
					}
				}

				// The switch only logs the did of the changed data; any other action logs nothing.
				switch (da) {
				case DATA_ACTION_ADD:
					Log.d(getResources().getClass().getName(), "add data --> " + modelData.getDid());
					break;
				case DATA_ACTION_MODIFY:
					Log.d(getResources().getClass().getName(), "modify data --> " + modelData.getDid());
					break;
				case DATA_ACTION_DELETE:
					Log.d(getResources().getClass().getName(), "delete data --> " + modelData.getDid());
					break;
				}
			}
			break;
			
		case 5004:
			if(data != null){
				ownSetting = data.getParcelableExtra("data_settings");
				// The returned settings replace the shown user's settings only when they share its
				// uid, as when the own data is shown; tabs get the new own settings whenever they
				// are not null.
				if(ownSetting != null && ownSetting.getUid().equals(curSetting.getUid())){
					curSetting = ownSetting;
				}
				Log.e(getClass().getName(), "目标值发生变化 ----> " + (ownSetting == null));
				if(ownSetting != null){
					for(String key : fragments.keySet()){
						DataFragmentBase fragment = fragments.get(key);
						if(fragment !=  null){
							fragment.settingChanged(ownSetting);
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

	/**
	 * Handles the click on the title date: it opens a month-only picker (show_day false) set to
	 * the first day of the current tab's month and reports the choice to onDateSet.
	 */
	@Override
	public void onClick(View v) {
		/** 用于 TitleView 中间日历控件 */
		if (datePicker == null) {
			datePicker = new DatePickerFragment();
		}

		// A picker that is already added is not shown a second time, and it is not opened at all
		// while no tab has registered.
		if (!datePicker.isAdded()) {
			MobclickAgent.onEvent(appContext, EventIds.DATA_CHANGE_MONTH);
			Bundle bundle = new Bundle();
			bundle.putBoolean("show_day", false);
			datePicker.setArguments(bundle);
			datePicker.setOnDateSetListener(this);
			if (datePicker.isVisible()) {
				datePicker.dismiss();
			} else {
				DataFragmentBase fragment = currentFragment();
				if(fragment != null){
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(fragment.getDatetime());
					// The day is fixed to 1, so a tab showing the 17th of a month opens the picker
					// at the 1st of that month.
					datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
					datePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// dateZero survives view recreation; it is set once, to midnight at the start of the day
		// the fragment was created.
		if(dateZero == 0 ){
			// 获取当前时间的 0点
			Date dateZero2 = DateUtils.getDateZero(new Date());
			this.dateZero = dateZero2.getTime();
		}
		// The worker thread must exist before any tab queries data, because queryData sends its
		// messages to loadHandler.
		ensureLoadThread();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the tabs, reads the stored default tab, resolves the own and shown users, then
		// loads settings and data info for the shown user and may start a friend load.
		View mainView = inflater.inflate(R.layout.data_main_fragment, null);
		tabHost = (FragmentTabHost) mainView.findViewById(R.id.data_tab_host);
		// The tab fragments live in the child fragment manager and are shown in the data_content
		// container.
		tabHost.setup(getActivity(), getChildFragmentManager(), R.id.data_content);
		tabHost.getTabWidget().setDividerDrawable(R.color.icon_text_actionbar);

		// titles is static, so it is read from resources once and shared by all instances of this
		// fragment.
		if (titles == null) {
			titles = getResources().getStringArray(R.array.data_item);
		}
		/** 如果不是医生端，则读取默认标签的配置 */
		if( !"patient".equals("doctor")){
			// The stored tab setting is a JSON string with "tab" as the index to open first and
			// "info" as a comma-separated list kept in tabInfos; any parse error is printed and
			// defaultTab keeps its previous value, 0 on a fresh instance.
			try{
				AppSettings appSettings = AppSettings.getInstance(getActivity());
				String dataTab = appSettings.getDataTab();
				if(dataTab != null && !"".equals(dataTab)){
					JSONObject obj = new JSONObject(dataTab);
					defaultTab = Integer.parseInt(obj.optString("tab"));
					tabInfos = obj.optString("info").split(",");
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		tabHost.setOnTabChangedListener(new TabChangedListener(this));

		/** 初始化所有的标签页 */
		for (int i = 0, j = titles.length; i < j; i++) {
			tabViews[i] = createTabIndicator(i);
			TabHost.TabSpec spec = tabHost.newTabSpec(DATA_TAG[i]).setIndicator(tabViews[i] );
			tabHost.addTab(spec, tabClasses[i], null);
		}

		tabHost.setCurrentTab(defaultTab);

		// The lazy checks keep these objects when the view is rebuilt for the same fragment
		// instance.
		if(dataDb == null)
			dataDb = DataQueryHelper.getInstance(getActivity());
		if(appContext == null)
			appContext = (AppContext) getActivity().getApplicationContext();
		if(appSettings == null)
			appSettings = AppSettings.getInstance(getActivity());

		// 如果是 医生端，则需要载入传递过来的信息
		if("doctor".equals("patient")){
			// Reads the patient sn and name from the "did" and "name" arguments, clears that
			// patient's new-data mark in the local patient table, and sets readyToLoad to false so
			// onResume loads that patient instead of the own data.
			Bundle args = getArguments();
			patientDb = PatientDao.getInstance(appContext);
			ownUser = appContext.getActiveUser().getSn();
			ownUserName = appContext.getActiveUser().getName();
			if(curUser == null)curUser = args.getString("did");
			// The name is replaced when it is unset, or when the own user is shown but the stored
			// name differs from the own name.
			if(curUserName == null || curUser.equals(ownUser) && !curUserName.equals(ownUserName))
				curUserName = args.getString("name");

			// 清除患者的新数据标记
			ModelPatient patient = patientDb.queryPatient(ownUser, curUser);
			patient.setNewData("0");
			patientDb.updatePatient(patient);
			readyToLoad = false;
		}else{
			// curUser is kept if already set, so a rebuilt view still shows the user chosen
			// before, while ownUser is always read again from the active user. Temporary users get
			// a fixed placeholder name.
			if(curUser == null)curUser = appContext.getActiveUser().getSn();
			ownUser = appContext.getActiveUser().getSn();
			ownUserName = appContext.getActiveUser().isTemp()?getString(R.string.user_tmep_name):appContext.getActiveUser().getName();
			if(curUserName == null || curUser.equals(ownUser) && !curUserName.equals(ownUserName))
				curUserName = (appContext.getActiveUser().isTemp()?getString(R.string.user_tmep_name):appContext.getActiveUser().getName());
		}

		// Fills the settings cache used by getSetting before any tab queries.
		getSetting();
		// refreshHandler has to exist before tabs call queryData, which passes it along as the
		// reply target.
		ensureHandler();
		modelDataInfo = dataDb.queryModelDataInfo(curUser);

		// Opened for a friend ("from" = "friend_detail" with the friend's did and name, as the
		// friend and ranking screens pass it): his data is loaded instead of the own data.
		Bundle friendArgs = getArguments();
		// The check that the own user is shown stops a second friend load when the view is rebuilt
		// while that friend is already displayed.
		if (friendArgs != null && "friend_detail".equals(friendArgs.getString("from"))
				&& curUser.equals(ownUser)) {
			loadFriendData(friendArgs.getString("did"), friendArgs.getString("name"));
		}

		return mainView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// Nothing happens when no tab is registered or the picked day equals the tab's current
		// day. A day in the future shows an error; otherwise the title moves to the picked date
		// and the current tab is told only when the month changes.
		DataFragmentBase fragment = currentFragment();
		if (fragment != null) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(fragment.getDatetime());
			if (c.get(Calendar.YEAR) != year
					|| c.get(Calendar.MONTH) != monthOfYear
					|| c.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {

				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, monthOfYear);
				c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				if (c.getTime().getTime() > System.currentTimeMillis()) {
					ToastUtils.ToastMessage(getActivity(),
							R.string.data_date_error);
				} else {
					long time = DateUtils.getAppointDateByDate(
							System.currentTimeMillis(), year, monthOfYear,
							dayOfMonth).getTime();
					setCurrentDate(time, null);
					if (fragment != null) {
						// oldMonth comes from the tab's datetime, which setCurrentDate does not
						// touch since it only updates the title; so picking another day within the
						// same month sends nothing to the tab.
						long oldMonth = DateUtils.getDateZeroMonth(
								fragment.getDatetime()).getTime();
						long newMonth = DateUtils.getDateZeroMonth(time)
								.getTime();
						if (oldMonth != newMonth)
							fragment.dateChanged(new Date(newMonth));
					}
				}
			}
		}
	}

	@Override
	public void onDatetimeChanged(long datetime, Fragment source) {
		// Tabs report their own date changes here; only the title is updated and the other tabs
		// are not told.
		setCurrentDate(datetime, source);
	}

	@Override
	public void onDestroy() {
		// Queued messages with what 1 are removed and the looper quits, so no queued load runs
		// after the fragment is gone; both fields are cleared so ensureLoadThread would build a
		// new pair.
		if(loadHandler != null){
			loadHandler.removeMessages(1);
			loadHandler = null;
		}
		if(loadThread != null){
			loadThread.quit();
			loadThread = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This fragment re-registers as the host's action receiver on every resume.
		// Hosts are MainActivity, DataMainActivity and the friend data screen; only the MainTabs
		// hosts fan broadcasts out, and only MainActivity keeps a fragment index.
		if (getActivity() instanceof MainTabs) {
			((MainTabs) getActivity()).putReceive(this);
		}
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).setCurrentFragmentIndex(MAIN_FRAGMENT_INDEX);
		}

		// refreshTitle also reapplies the shown user's name and the share and add icons after
		// returning from another screen.
		refreshTitle();

		// 如果是医生端，当onResume的时候。当前为第一次进入到当前页面，则加载数据。
		// 第一次进入，不加载自己的数据，而是加载所需要查询的用户数据
		if("doctor".equals("patient") && readyToLoad == false){
			// Shows the loading dialog and starts the load for curUser. A running task is
			// cancelled first; a cancelled AsyncTask calls onCancelled instead of onPostExecute,
			// so only the newest result is applied.
			if(loadingDialog == null){
				loadingDialog = LoadingDialog.getInstance();
			}
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			loadingDialog.show(getActivity(), getActivity().getResources().getString(R.string.get_patient_data_info));
			if(loadTask != null){
				loadTask.cancel(true);
			}
			loadTask = new DataLoadTask();
			loadTask.execute(curUser,curUserName);
		}
	}

	@Override
	public void onShowData(Bundle bundle) {
		startOperationActivity(bundle);
	}

	@Override
	public void onShowIndexChanged(int index) {
		setCurrentFragmentIndex(index);
	}

	@Override
	public void putFragment(DataFragmentBase fragment) {
		// Tabs are keyed by class name, so a rebuilt tab of the same class replaces the old entry,
		// and fragmentAt finds them by the same key. The data source is set here, at registration.
		if (fragments != null) {
			fragments.put(fragment.getClass().getName(), fragment);
			fragment.setDataSource(this);
		}
	}

	@Override
	public void queryData(int tabIndex,DataAction action,long startTime, long endTime, boolean forceRefresh) {
		// Tab 0 loads the log; LoadDataHandler serves every other index from the table query.
		// userChangeTime goes along as the token, so RefreshHandler can drop replies for an earlier
		// user.
		LoadDataHandler.sendLoadMessage(loadHandler,
										refreshHandler,
										action,
										userChangeTime,
										tabIndex,
										curUser,
										startTime,
										endTime,
										forceRefresh,
										isShowFriend(),
										dataType);
	}

	@Override
	public boolean isLoginSyncData() {
		// Tabs hold back their reloads while the data download after login is running.
		return DownloadState.isDataDownLoading();
	}

	/**
	 * 宿主Activity切换显示的Fragment时调用
	 */
	public void setCurrentShow(boolean show) {
		// Only refreshes while attached; hiding needs no work here.
		if (show && isAdded()) {
			refreshTitle();
		}
	}

	/**
	 * 创建标签页的视图
	 * @param index						标签在显示页中的位置
	 * @return
	 */
	private View createTabIndicator(int index){
		View view = getActivity().getLayoutInflater().inflate(R.layout.data_main_tab_indicator_item, null);
		TextView itemText = (TextView) view.findViewById(R.id.data_main_tab_item);
		/** 设置标签文本内容 **/
		itemText.setText(titles[index]);
		return view;
	}

	/**
	 * 设置 Title 变化情况下的时间变换处理
	 * @param datetime					当前需要显示的时间
	 * @param source					调用的Fragment
	 */
	public void setCurrentDate(long datetime, Fragment source) {
		// Only the title text changes; no date is stored here, since each tab keeps its own
		// datetime. The yyyy-MM format shows the month only.
		if (getActivity() != null) {
			BaseActivity activity = (BaseActivity) getActivity();
			/** 如果是医生端，则直接显示右边标题的日期 **/
			if("doctor".equals("patient")){
				activity.setRightDateText(DateUtils.formatDate(datetime, "yyyy-MM"));
			}else{
				activity.setTitle(DateUtils.formatDate(datetime, "yyyy-MM"), this);
			}
		}
	}

	/**
	 * 设置当前显示标签页的索引，该方法由 {@link #onShowIndexChanged(int)} 调用
	 * @param index
	 */
	public void setCurrentFragmentIndex(int index) {
		// Index 3 is the statistic tab: the title is hidden and the left title shows the own name
		// there, while the other tabs show the shown user's name.
		showIndex = index;
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			/** 如果是用户端的情况下，则处理左标题 **/
			if(!"doctor".equals("patient")){
				activity.hiddenTitle(showIndex == 3);
				if (showIndex == 3) {
					activity.setLeftTitle(ownUserName, 0);
				} else {
					activity.setLeftTitle(curUserName, 0);
				}
			}
			
		}
		DataFragmentBase fragment = currentFragment();
		if (fragment != null) {
			/** 医生端显示右边标题的日期，用户端显示标题的日期 **/
			if("doctor".equals("patient")){
				this.activity.setRightText(DateUtils.formatDate(
						fragment.getDatetime(), "yyyy-MM"), true, this);
			}else{
				activity.setTitle(DateUtils.formatDate(fragment.getDatetime(),
						"yyyy-MM"), this);
			}
		}
	}

	/**
	 * 设置当前显示的用户对象
	 * @param userSn						用户ID
	 * @param userName						用户的名称
	 */
	public void setCurrentUser(String userSn, String userName) {
		// Only updates names and the header; the tabs are not reloaded, which changeCurrentUser
		// does after calling this.
		curUser = userSn;
		curUserName = userName;

		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			/** 如果是用户端则设置用户的名称。*/
			if(!"doctor".equals("patient"))
				activity.setLeftTitle(curUserName, 0);
		}
		
		/** 此处处理界面的设置。只要当前用户不为自己，则数据操作填写部分不显示。 **/
		/** 如果是用户端则处理自己与分享用户的情况**/
		if(!"doctor".equals("patient")){
			if (activity != null){
				// The right icons are hidden while another user's data is shown, so data entry is
				// offered only for the own data.
				activity.hiddenRightIcon(!curUser.equals(ownUser));
			}
			if (curUser.equals(ownUser)) {
				// The statistic tab indicator gets a TouchListener only while another user is
				// shown; tabViews[3] is filled in onCreateView, so this must run after it.
				tabViews[3].setOnTouchListener(null);
			} else {
				tabViews[3].setOnTouchListener(new TouchListener(this));
			}
		}
	}

	/**
	 * 获取当前显示的Fragment 。
	 * 每个Tab标签分别对应不同的 Fragment
	 * @return							返回当前显示的标签用于不同数据
	 */
	private DataFragmentBase currentFragment(){
		return fragmentAt(showIndex);
	}

	/**
	 * 标签索引对应的Fragment
	 */
	protected DataFragmentBase fragmentAt(int index){
		// Returns null for an index outside 0 to 3, or for a tab whose fragment has not yet
		// registered through putFragment.
		DataFragmentBase fragment = null;
		/** 根据当前标签索引获取对应的Fragment **/
		switch (index) {
		/** 本地数据对象 */
		case 0:
			fragment = fragments.get(DataLogFragment.class.getName());
			break;

			/** 表格数据对象 */
		case 1:
			fragment = fragments.get(DataTableFragment.class.getName());
			break;

			/** 趋势数据对象 */
		case 2:
			fragment = fragments.get(DataTrendFragment.class.getName());
			break;

			/** 统计数据对象 */
		case 3:
			fragment = fragments.get(DataStatisticFragment.class.getName());
			break;
		}
		return fragment ;
	}

	/**
	 * 显示操作的 Activity
	 * @param bundle					跳转的Activity携带的参数
	 * 
	 */
	public void startOperationActivity(Bundle bundle) {
		// A null bundle is replaced by an empty one so the operation_from flag can always be
		// added.
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putBoolean("operation_from", true);
		// The result comes back under request code 5001, which onActivityResult broadcasts to
		// every tab.
		ActivityNavigator.getInstance(getActivity()).showActivityForResult(
				this, 
				5001,
				5001,
				bundle);
	}

	/**
	 * 刷新标题栏
	 */
	private void refreshTitle(){
		// Keeps the activity in the field that setCurrentFragmentIndex later uses for the right
		// text.
		activity = (BaseActivity) getActivity();
		DataFragmentBase fragment = currentFragment();
		/** 如果是医生端，则直接显示右边标题的日期 **/
		if("doctor".equals("patient")){
			if (activity != null) {
				/** 是否隐藏后退按钮 **/
				activity.hiddenBack(false);
				if (fragment != null) {
					activity.setRightText(DateUtils.formatDate(
							fragment.getDatetime(), "yyyy-MM"), true, this);
				}
				activity.setTitle(curUserName,
						new TitleClickListener(this));
			}
		}else{

			if (activity != null) {
				if (fragment != null) {
					activity.setTitle(DateUtils.formatDate(
							fragment.getDatetime(), "yyyy-MM"), this);
				}
				// The share and add icons get their own listeners, each bound to this fragment.
				activity.setRightIcon(R.string.icon_string_share,
						new ShareIconListener(this), true);
				activity.setRightIcon(R.string.icon_string_add_circle,
						new AddIconListener(this), false);
				activity.setLeftIcon(curUserName, new LeftIconListener(this), true);

				/** 刷新当前显示的用户 **/
				setCurrentUser(curUser, curUserName);
			}
		}
	}

	/***
	 * 建立一个处理线程
	 */
	private void ensureLoadThread() {
		/** 主要为初始化 LoadHandler，参见 {@link LoadDataHandler} **/
		if(loadHandler == null){
			// A background-priority thread is built once per fragment instance, because
			// loadHandler is kept until onDestroy clears it.
			loadThread = new HandlerThread("load data worker thread", Process.THREAD_PRIORITY_BACKGROUND);
			loadThread.start();
			loadHandler = new LoadDataHandler(loadThread.getLooper(), getActivity());
		}
	}

	/**
	 * 创建一个刷新Handler，参见 {@link RefreshHandler}
	 */
	private void ensureHandler() {
		if(refreshHandler == null){
			// RefreshHandler is bound to this fragment and receives the results that
			// LoadDataHandler sends back.
			refreshHandler = new RefreshHandler(this);
		}
	}

	/**
	 * 显示好友列表
	 * @param anchor						被点击的视图
	 */
	void showFriendList(View anchor){
		// The anchor stays disabled while the list is built and is enabled again once the dialog
		// is shown, blocking repeat taps during this call.
		anchor.setEnabled(false);

		// Temporary users are sent to another screen instead of getting the list.
		if(appContext.getActiveUser().isTemp()){
			/** 临时用户打开指定页面 **/
			ActivityRouter.getInstance(getActivity()).showActivity(2201);
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// The adapter gets the own user while the statistic tab is shown, otherwise the shown
			// user.
			final PatientListAdapter adapter = new PatientListAdapter(
					getActivity(),
					showIndex==3?ownUser:curUser);

			/**
			 * 从本地数据库读取列表数据
			 */
			adapter.setPatients(PatientDao.getInstance(getActivity()).
					queryPatients(appContext.getActiveUser().getSn()));
			// The list comes from the local patient table for the active user, with no network
			// request.
			adapter.notifyDataSetChanged();

			View view = LayoutInflater.from(getActivity()).inflate(R.layout.data_main_friend_list, null);

			ExpandableListView friendList = (ExpandableListView) view.findViewById(R.id.data_main_friend_list);
			friendList.setGroupIndicator(null);
			friendList.setDividerHeight(0);
			friendList.setAdapter(adapter);
			// Every group starts expanded.
			for(int i=0,j=adapter.getGroupCount();i<j;i++){
				// 展开所有分组
				friendList.expandGroup(i);
			}

			builder.setView(view);
			final AlertDialog  dialog = builder.show();
			// 展开后不允许合并
			friendList.setOnGroupClickListener(new GroupClickListener(this));
			friendList.setOnChildClickListener(new ChildClickListener(this,adapter,dialog));
		}

		anchor.setEnabled(true);

	}

	/**
	 * 加载需要分享的用户数据。如果此类是在医生端调用。则这里为加载患者数据，否则为加载好友数据
	 * @param userSn						用户或患者的ID
	 * @param userName						用户或患者的名称
	 */
	final void loadFriendData(String userSn, String userName){
		// Replaces any running load with one for the given user. The dialog is dismissed before it
		// is shown again, so a dialog from an earlier load is not left open, and the earlier task
		// is cancelled.
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.getInstance();
		}
		loadingDialog.dismiss();
		if("doctor".equals("patient")){
			loadingDialog.show(getActivity(), getActivity().getResources().getString(R.string.get_patient_data_info));
		}else{
			loadingDialog.show(getActivity(), getActivity().getResources().getString(R.string.get_friend_data_info));
		}

		if(loadTask != null){
			loadTask.cancel(true);
		}
		loadTask = new DataLoadTask();
		loadTask.execute(userSn,userName);
	}

	/**
	 * 关闭对话框
	 * 当前线程未结束，页面跳转的时候关闭对话框
	 */
	final void dismissLoading(){
		if(loadingDialog != null && loadingDialog.isShowing() ){
			loadingDialog.dismiss();
		}
	}

	/**
	 * 切换当前的用户对象
	 * @param userSn						发生变更的用户的ID
	 * @param userName						发生变更的用户的名字
	 */
	public void changeCurrentUser(String userSn,String userName){
		// Order matters: setCurrentUser updates names and icons, then userChangeTime is renewed
		// before the tabs reload, so the queries they send carry the new token and RefreshHandler
		// can drop replies still arriving for the previous user.
		setCurrentUser(userSn, userName);
		// 全部从数据库读取数据
		userChangeTime = System.currentTimeMillis(); // 记录用户页面改变的时间
		for(String key: fragments.keySet()){
			DataFragmentBase fragment = fragments.get(key);
			if(fragment != null){
				fragment.onReloadData();
			}
		}
	}

	/**
	 * 设置当前标签的提示是否显示
	 * @param visible
	 */
	private void updateTip(boolean visible){
		DataFragmentBase fragment = currentFragment();
		if(fragment != null){
			fragment.setTipVisible(visible);
		}
	}

}
