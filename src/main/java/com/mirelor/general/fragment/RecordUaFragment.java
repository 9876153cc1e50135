/*
 * Runs the uric-acid home tab inside a MainTabs host: it builds one scrollable page with the
 * newest reading and its target, the task list, a card pager, a banner, articles and a message
 * strip, and rebuilds that page through reloadPage, onResume and host actions. The page shows
 * either the signed-in account (ownSn) or a family member (currentSn). A switch runs switchUser,
 * then UserSwitchTask, then changeCurrentUser, then LoadDataHandler on a worker thread, then
 * dataLoadHandler, which makes the pending user current and rebuilds the page. onActionReceive
 * maps numeric host actions to task, card, banner and scroll updates. The fragment also keeps
 * after-meal reminders as a bitmask in AppSettings and saves camera shots as food records.
 * onCreate must run before onCreateView, because a switch started there posts through the worker
 * thread that onCreate starts.
 */
package com.mirelor.general.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.main.MainTabs;

import app.util.BlurHelper;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.IdGenerator;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.banner.main.views.BannerBoxUtils;
import com.mirelor.banner.main.views.BannerBoxDialog;
import com.mirelor.banner.main.views.BannerFacadeView;
import com.mirelor.banner.main.views.PersonalityBoxUtils;
import com.mirelor.blelink.view.DietAndExerciseView;
import com.mirelor.blelink.view.InsulinView;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.views.BaseDialog;
import com.mirelor.common.ui.views.CardViewPager;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ObservableScrollView;
import com.mirelor.common.ui.views.TaskView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.facade.DataFacadeView;
import com.mirelor.data.facade.UADataFacadeView;
import com.mirelor.data.main.LoadDataHandler;
import com.mirelor.data.views.DataValueView;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.game.GameDetailsActivity;
import com.mirelor.game.bean.GameStateBean;
import com.mirelor.general.card.CardDetailsActivity;
import com.mirelor.general.card.MyListView;
import com.mirelor.general.card.db.CardDBManager;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.reminder.main.DrugPlanActivity;
import com.mirelor.reminder.main.ReDetails;
import com.mirelor.study.adapter.RecommandAdapter;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.user.MessageManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.view.MessageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import app.data.query.DataQueryHelper;
import app.chat2.ChatClientProvider;
import app.database.UserDbManager;
import app.task2.TaskManager;
import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.analytics.SyncClient;
import app.reminder3.ReminderUtils;
import app.reminder4.ReminderUrls;
import app.meldelor.MeldeLorUtils;
import app.timepoint.TimePointHelper;
import app.user2.UserHelper;
import app.router.ModuleRouter;
import app.router2.AppModule;
import app.router2.DownloadState;
import app.monitor.ReminderDao;
import app.datasync.DataProvider;
import friend.db.FriendDao;
import api.sync.DataSyncApi;
import app.log.LogUtils;
import app.photopicker.PhotoBitmapUtils;
import app.prefs.AppSettings;
import app.activityrouter.ActivityRouter;
import app.navigation.ActivityNavigator;
import com.mirelor.rankinglist.router.RankingActivityRouter;
import app.study.StudyRouter;
import app.agreement.ThirdPartyLoginHelper;
import guidedialog.GuideLoginDialog;
import com.mirelor.game.helper.GameCardHelper;
import app.http.HttpConstants;
import app.api.UserService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:尿酸界面
 */
public class RecordUaFragment extends DataFragmentBase implements OnClickListener,ObservableScrollView.ScrollViewListener{
	/**
	 * Request code for the camera intent from openCamera; onActivityResult matches it to save the
	 * shot as a food record.
	 */
	private static final int RESULT_CAPTURE_IMAGE = 5;//打开照相机
	private TextView timeText,dateText,timeSlotText,targetText,tipText;
	private TextView reminderHintView;
	/**
	 * Handler bound to loadThread's looper, built once in initDataHandler; loadDataRange posts
	 * load requests to it, and the reply comes back through dataLoadHandler.
	 */
	private LoadDataHandler dataHandler;

	private DataFacadeView dataFacadeView,secondDataFacadeView;
	private UADataFacadeView uaDataFacadeView;
	private BannerFacadeView bannerView;
	private DataValueView dataValueView;
	private InsulinView insulinView;
	private DietAndExerciseView dietAndExerciseView;
	private ImageView articleImage;

	private LinearLayout taskContainer,topContainer,bannerContainer,labelContainer;
	private TaskView taskView;
	private ViewGroup contentContainer;
	private ObservableScrollView scrollView;
	private CardViewPager cardPager;

	private Context context;
	private AppSettings preferences;
	private DataQueryHelper dataManager;
	private ModelDataSettings dataSettings;
	private TaskManager taskManager;
	private AppContext appContext;
	/**
	 * Newest reading for the shown user, refreshed by refreshUaData and refreshLatestUa; the
	 * dataHistory click reads its data type to pick which history opens.
	 */
	private ModelData latestData;
	private BaseDialog baseDialog;
	private UserSwitchTask userSwitchTask;
	private FrameLayout clickableFrame;
	private CommonBarView commonBarView;
	private Bundle pendingModifyBundle;
	private Bundle bindPhoneBundle;
	private MainTabs host;
	private Handler updateHandler;
	private HandlerThread loadThread;

	private View rootView;

	/**
	 * Static, so every instance shares it; it is set true whenever the page is rebuilt for a
	 * signed-in user.
	 */
	private static boolean IS_HAVE_DATA = false;
	private static final String TAG = "RecordFragment";
	private static final int TIMER_RUNNING = 0;
	private static final int CANCLE_ALARM = 1;
	public static final boolean GETDATATYPE = false;
	public static final String IS_ALARM_RUNNING = "isAllarmRunning";
	public static final String NEVER_REMINDER_AGAIN = "never";
	/**
	 * Reminder offsets in milliseconds: 30 min is 30*60*1000 = 1,800,000 and 180 min is
	 * 3*60*60*1000 = 10,800,000.
	 */
	public static final long REMINDER_PERIOD_30_MIN = 1*30*60*1000;
	public static final long REMINDER_PERIOD_60_MIN = 1*60*60*1000;
	public static final long REMINDER_PERIOD_120_MIN = 2*60*60*1000;
	public static final long REMINDER_PERIOD_180_MIN = 3*60*60*1000;
	/**
	 * Indexed in step with the reminder buttons built in showReminderDialog, so button i uses
	 * REMINER_PERIODS[i]. Slot 4 starts at 0, and onTimeSet overwrites it with the custom offset;
	 * because the array is static, every instance sees that change.
	 */
	public static long[] REMINER_PERIODS = {REMINDER_PERIOD_30_MIN,REMINDER_PERIOD_60_MIN,REMINDER_PERIOD_120_MIN,REMINDER_PERIOD_180_MIN,0};
	private int[] reminderButtonIds;
	private ArrayList<Button> reminderButtons,reminderTimeTexts;
	private LinearLayout reminderPanel;
	private static long SURPLUS_TIME = 2*60*60*1000;
	private static final int DATA_TIP = 1;

	private long switchStartTime;										//切换用户的时间戳
	/**
	 * ownSn is the signed-in account and currentSn is the user whose data is shown; the two are
	 * equal unless a family member was switched to. Editing, targets, messages and cards check
	 * whether the two match.
	 */
	private String ownSn;
	private String currentSn;
	/**
	 * Set true in the constructor; UserSwitchTask finishes the host activity on failure only while
	 * this is false.
	 */
	private boolean userLoaded;
	private boolean needsFrameReset = false;								//是否需要恢复view状态
	private boolean userChanged = false;
	private static final int REQUEST_CODE_ADD_DATA = 40;
	/**
	 * While this stays true, refreshTaskView leaves insulinView alone.
	 */
	private boolean insulinSyncEnabled = true;

	private boolean drugModified;
	private boolean sportModified;
	private boolean foodModified;
	private boolean bindPhoneModified;

	/**
	 * What-code sent to messageHandler after a photo record is saved, so the confirmation toast is
	 * shown on that handler's thread rather than on the saving thread.
	 */
	private final int messageReceive = 8;
	/**
	 * Card type of the game card; cardClickListener routes it to the game screens instead of the
	 * card details.
	 */
	private final int gameCardType = 50;
	private int loadLimitTime = 10000;

	private static int LIMIT_SECONDS = 3000;			//防止重复刷新的时间间隔
	private static final int REQUEST_CODE_ADD_DOCTOR_CODE = 30;
	private IconTextView infoIcon;
	private String userName;

	//文件保存的路径
	private File photoFile;
	//图片的名称
	private String photoFileName;
	//保存的图片的信息
	private String[] savedPhotoInfo = new String[3];
	/**
	 * Bundle key under which onSaveInstanceState stores savedPhotoInfo as [absolute path, path,
	 * file name] and onCreate reads it back.
	 */
	private static final String FILEINFO = "filinfo";

	private String currentUserName;

	/**
	 * Result flag of mergeWithExistingData. saveCapturedPhoto sets it true, a merge flips it to
	 * false when an existing record absorbs the photo, and the caller then updates that record
	 * instead of inserting a new one.
	 */
	private boolean insertNew = true;

	@SuppressLint("HandlerLeak")
	private void initUpdateHandler()
	{
		// Created once; a Handler made without a looper argument runs on the thread that creates
		// it, which is the thread that calls onCreate.
		if (updateHandler == null)
		{
			updateHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
					// What 0 (TIMER_RUNNING) carries a text in obj. Only while tab 0 of the host
					// is current, it puts that text and the total reminder count on the bar's
					// right icon, and a click on the icon opens the reminder dialog.
					case 0:
						if (host != null && host.getCurrentTab() == 0)
						{
							// 只有当主界面有效时这些操作才执行
							String scannerLength = (String) msg.obj;
							int total = ReminderUtils.getTotalReminderCount(preferences);
							commonBarView.setRightIcon(scannerLength, total,
									new OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											// 显示提醒界面
											showReminderDialog();
										}
									},true);
						}
						break;
					// What 1 re-queues itself every 500 ms until the bar has a positive height; a
					// null bar ends the loop.
					case 1:
						if (commonBarView == null)
						{
							return;
						}

						if (commonBarView.getHeight() <= 0)
						{
							Message m = updateHandler.obtainMessage();
							m.what = 1;
							updateHandler.sendMessageDelayed(m, 500);
						}
					default:
						break;
					}
				}

			};
		}
	}


	//处理闹铃提醒
	private Timer reminderTimer;

	private View messageContainer,extraView;
	private MessageView messageView;
	private MyListView recommendListView;
	private LinearLayout articleContainer;
	private ArrayList<RecommandBean> recommends;
	private RecommandAdapter articleAdapter;
	private String wechatId;

	private void openDoctorScanner(){
		// Opens the QR scanner with CLEAR_TOP. Request code 30 equals
		// REQUEST_CODE_ADD_DOCTOR_CODE, whose result onActivityResult parses as JSON.
		MobclickAgent.onEvent(context,"c9");
		Intent intent = new Intent();
		intent.setClass(getActivity(), DoctorAccountQRCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("user_sweep", true);
		startActivityForResult(intent, 30);
	}

	/**
	 * 上传闹钟的设定
	 */
	private void uploadReminderSettings() {
		Map<String,String> params = new HashMap<>();
		// The record id is kept per active user, and an empty stored id gets a new id tagged R, so
		// repeated uploads update the same record.
		String did = preferences.getReminderDid(appContext.getActiveUser().getSn());
		if (TextUtils.isEmpty(did)) {
			did = IdGenerator.newIdWithTag("R");
			preferences.setReminderDid(appContext.getActiveUser().getSn(),did);
		}
		params.put("did", did);
		params.put("reminder",preferences.getReminderArray());
		// An array equal to [] is sent with deleted=1 and the stored id is cleared, so the next
		// non-empty upload starts a new record. The server reply is only logged.
		if ("[]".equals(preferences.getReminderArray())) {
			params.put("deleted", "1");
			preferences.setReminderDid(appContext.getActiveUser().getSn(), "");
		}
		RequestClientProvider.getClient(getActivity()).requestJsonDataNew(ReminderUrls.REMINDER_AFTER_MEAL_SAVE, params, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String errorMsg) {
				Log.e(TAG, "onError: " + errorMsg);
			}

			@Override
			public void onSuccess(JSONObject o) {
				Log.e(TAG, "onSuccess: " + o.toString());
			}
		});
	}

	/**
	 * 绑定手机后更新任务
	 */
	private void onBindPhoneChanged() {
		boolean fromTask;
		// from_task is read, and judgeBinding runs, only when action 92 brought a bundle. Either
		// way the bind-phone task is updated for the active user, the task list is redrawn and
		// sync event 2005 is sent.
		if (bindPhoneBundle != null) {
			fromTask = bindPhoneBundle.getBoolean("from_task", false);
			judgeBinding();
		} else {
			fromTask = false;
		}
		taskManager.updateBindPhoneTask(appContext.getActiveUser().getSn(), fromTask, getActivity());
		refreshTaskView();
		SyncClient.sendSyncEvent(getActivity(), 2005, appContext.getActiveUser().getSn(), true, false);
	}

	private void updateDrugTask() {
		// updateDrugTask, updateFoodTask and updateSportTask share one pattern: update that single
		// task for the active user with the activity, redraw the task list, then send sync event
		// 2005.
		taskManager.updateDrugTask(appContext.getActiveUser().getSn(), true, getActivity());
		refreshTaskView();
		SyncClient.sendSyncEvent(getActivity(), 2005, appContext.getActiveUser().getSn(), true, false);
	}

	private void updateFoodTask() {
		taskManager.updateFoodTask(appContext.getActiveUser().getSn(), true, getActivity());
		refreshTaskView();
		SyncClient.sendSyncEvent(getActivity(), 2005, appContext.getActiveUser().getSn(), true, false);
	}

	private void updateSportTask() {
		taskManager.updateSportTask(appContext.getActiveUser().getSn(), true, getActivity());
		refreshTaskView();
		SyncClient.sendSyncEvent(getActivity(), 2005, appContext.getActiveUser().getSn(), true, false);
	}

	private void updateFoodTaskSilently() {
		// Same as updateFoodTask but with the one-argument TaskManager call; saveCapturedPhoto
		// posts it to updateHandler so the redraw runs on that handler's thread rather than on the
		// capture worker.
		taskManager.updateFoodTask(appContext.getActiveUser().getSn());
		refreshTaskView();
		SyncClient.sendSyncEvent(getActivity(), 2005, appContext.getActiveUser().getSn(), true, false);
	}

	/**
	 * 根据修改的数据更新任务
	 */
	private void updateModifiedTasks() {
		new ArrayList<String>();
		// Applies what action 81 or 113 left in pendingModifyBundle. Time points from
		// modify_data_point go to updateTaskByTimePoint with is_ua as the last flag, then each
		// drug, sport or food flag that is true updates its task. The bundle is cleared at the
		// end, so a second call without a new bundle returns at once.
		Bundle bundle = pendingModifyBundle;
		if (bundle == null) {
			return;
		}
		ArrayList<String> points = bundle.getStringArrayList("modify_data_point");
		if (!pendingModifyBundle.getBoolean("is_ua")) {
			taskManager.updateTaskByTimePoint(appContext.getActiveUser().getSn(), true, getActivity(), points, false);
		} else {
			taskManager.updateTaskByTimePoint(appContext.getActiveUser().getSn(), true, getActivity(), points, true);
		}
		if (pendingModifyBundle.containsKey("is_drug_modify") && pendingModifyBundle.getBoolean("is_drug_modify", false)) {
			taskManager.updateDrugTask(appContext.getActiveUser().getSn());
		}
		if (pendingModifyBundle.containsKey("is_sport_modify") && pendingModifyBundle.getBoolean("is_sport_modify", false)) {
			taskManager.updateSportTask(appContext.getActiveUser().getSn());
		}
		if (pendingModifyBundle.containsKey("is_food_modify") && pendingModifyBundle.getBoolean("is_food_modify", false)) {
			taskManager.updateFoodTask(appContext.getActiveUser().getSn());
		}
		taskManager.updateBindPhoneTask(appContext.getActiveUser().getSn());
		refreshTaskView();
		SyncClient.sendSyncEvent(getActivity(), 2005, appContext.getActiveUser().getSn(), true, false);
		pendingModifyBundle = null;
	}

	/**
	 * 刷新任务列表
	 */
	private void refreshTaskView() {
		// Runs only when taskView exists and the active user is not temporary; it stamps the
		// punch-task refresh time under currentSn, then reloads the active user's tasks.
		if (taskView != null && !appContext.getActiveUser().isTemp()) {
			preferences.setLastRefreshPunchTaskTime(currentSn, System.currentTimeMillis());
			List<ModelTask> tasks = TaskManager.getInstance(getActivity()).getAllModelTask(appContext.getActiveUser().getSn(), System.currentTimeMillis(), true, appContext.getActiveUser().isTemp(), true);
			taskView.setList(tasks);
		}
		// insulinView is refreshed here only when insulinSyncEnabled is false.
		if (taskView != null && !insulinSyncEnabled) {
			insulinView.refreshData(appContext.getActiveUser().getSn());
		}
	}

	/**
	 * Background step of switching to a family member; params are [sn, name]. It checks that the
	 * member's data was migrated, fetches their target settings and stores them through
	 * dataManager. isCancelled is checked between steps so switchUser can drop the task.
	 * errorMessage carries the text for onPostExecute, and resources are read only while the
	 * fragment is added.
	 */
	public class UserSwitchTask extends AsyncTask<String,String,Boolean>
	{
		private String userSn;
		private String userName;
		private String errorMessage;
		@Override
		protected Boolean doInBackground(String...params) {

			String sn = params[0];
			String name = params[1];
			userSn = sn;
			userName = name;

			if (getActivity() == null)
			{
				return false;
			}

			if (isCancelled())
			{
				return false;
			}

			User user = appContext.getActiveUser();

			try
			{
				//判断用户数据是否已迁移
				boolean ok = UserHelper.isUserMigrate(getActivity(), user.getAccessToken(), sn);
				if(!ok){
					errorMessage = isAdded()?getActivity().getResources().getString(R.string.errcode_user_not_migrate):null;
					return false;
				}

				if (isCancelled())
				{
					return false;
				}

				// 获取好友的目标设置
				ModelDataSettings friendTarget = DataSyncApi.getFriendTarget(getActivity(),user.getAccessToken(),sn);

				if (friendTarget == null)
				{
					errorMessage = isAdded()?getActivity().getResources().getString(R.string.error_server_load_fail):null;
					return false;
				}

				dataManager.updateSettings(friendTarget);

				if (isCancelled())
				{
					return false;
				}
			}
			catch (AppException e)
			{
				// An AppException gives its own description while an activity is attached; any
				// error while building that text is logged and swallowed.
				LogUtils.printThrowable(e);
				try {
					if(getActivity() != null) {
						errorMessage = e.getExceptionDescprit(getActivity());
					}
				} catch (Exception e1) {
					LogUtils.printThrowable(e1);
				}
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// The task reference is cleared first so switchUser sees no task running. On success,
			// changeCurrentUser only starts the data load, and the page changes when
			// dataLoadHandler receives the result. On failure, a null message falls back to the
			// server-load error, and the host activity is finished only while userLoaded is false.
			Log.d(TAG, "onPostExecute: yyyyyyyyyyy");
			userSwitchTask = null;
			if (ok)
			{
				if (!userLoaded)
					userLoaded = true;

				changeCurrentUser(userSn, userName);
			}
			else
			{
				if (errorMessage == null && isAdded())
					errorMessage = getActivity().getResources().getString(R.string.error_server_load_fail);

				if (isAdded()) {
					ToastUtils2.showToast(getActivity(), errorMessage, 0);
					if (!userLoaded && getActivity() != null)
						getActivity().finish();
				}
			}
		}

		public String getUserSn()
		{
			return userSn;
		}
		public void setUserSn(String userSn)
		{
			this.userSn = userSn;
		}
	}


	public RecordUaFragment()
	{
		// With userLoaded starting true, a failed switch shows a toast instead of closing the
		// host.
		userLoaded = true;
	}

	/**
	 * Loading dialog taken from LoadingDialog.getInstance; switchUser shows it, and
	 * dataLoadHandler or the offline branch dismisses it.
	 */
	LoadingDialog loadingDialog;


	@Override
	public void onDestroy()
	{
		// Quitting the looper ends loadThread. The saved family name and sn are cleared so a later
		// instance starts on the own account.
		super.onDestroy();

		if (loadThread != null)
		{
			loadThread.quit();
			loadThread = null;
		}

		if (preferences != null)
		{
			preferences.setFamilyName("");
			preferences.setFamilySn("");
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a MainTabs host is kept, and it is told tab 0 is current. With any other activity,
		// host stays null, so updateTitleBar and onActionReceive return early.
		if (activity instanceof MainTabs)
		{
			host = (MainTabs) activity;
			host.setCurrentTab(0);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		// Both handlers are built before any view exists, so a switch started in onCreateView can
		// post to the worker at once.
		initDataHandler();
		initUpdateHandler();

		if(savedInstanceState!=null){
			// A restored state replaces savedPhotoInfo with the paths that onSaveInstanceState
			// stored, so a pending capture survives recreation.
			savedPhotoInfo = savedInstanceState.getStringArray(FILEINFO);
		}

		DataSyncApi.getBooksInfo(context);
	}

	private void initDataHandler()
	{
		// Starts a background-priority HandlerThread once and binds LoadDataHandler to its looper;
		// onDestroy quits the thread.
		if (dataHandler == null)
		{
			loadThread = new HandlerThread("load data worker thread", Process.THREAD_PRIORITY_BACKGROUND);
			loadThread.start();
			dataHandler = new LoadDataHandler(loadThread.getLooper(), getActivity());
		}
	}

	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// saveCapturedPhoto runs on a plain worker thread and sends messageReceive here, so
			// the toast is shown on this handler's looper.
			if (msg.what == messageReceive)
			{
				ToastUtil.ToastMessage(context, R.string.exchange_get);
			}

			super.handleMessage(msg);
		}
	};

	Handler delayHandler = new Handler();

	/**
	 * 标题栏
	 */
	private void updateTitleBar() {

		// Configures the host's shared title bar each time the page is refreshed. It needs host
		// from onAttach, and the bar is fetched lazily in case the host had not built it yet. The
		// method registers this fragment for host actions, hides the bar container while isShow is
		// true, and re-applies currentSn and currentUserName to the app context.
		if (host == null)
			// 如果还未实例化，就可以不处理相关工作了
			return;

		if (commonBarView == null)
		{
			commonBarView = host.getCommonBarView();
		}


		if (commonBarView == null)
			return;
		this.host.putReceive(this);

		if (this.isShow())
			host.getCommonBarContainer().setVisibility(View.GONE);

		commonBarView.setSearchLayoutVisiable(false);
		commonBarView.setStudySearchLayoutVisiable(false);

		commonBarView.setTitleLimit();

		commonBarView.setAngleViewVisibility(true);
		commonBarView.setAngleView(getResources().getString(R.string.diabetes));

		commonBarView.hiddenBack(true);

		if (appContext != null) {
			if (appContext.getActiveUser() == null) {
				return;
			}
			setCurrentUser(currentSn, currentUserName);
		}

		// 提醒
		commonBarView.setRightIcon(R.string.bloodsugar_warn_day_null, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 显示提醒界面
				showReminderDialog();
			}
		},true);

		// Left icon: a signed-in, non-temporary user opens the scanner, or permission request 3 is
		// issued when the camera is not granted. A temporary user gets a toast and the third-party
		// login flow with to_where set to TO_SCAN_CODE.
		commonBarView.setLeftIcon(R.string.monitor_doctor_icon, new OnClickListener() {
			@Override
			public void onClick(View view) {
				//扫一扫
				if (appContext != null && appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()) {
					FragmentActivity activity = RecordUaFragment.this.getActivity();
					if (activity != null) {
						if (hasCameraPermission()) {
							openDoctorScanner();
						} else {
							CommonUtils.checkAndRequestPermission(activity, 3);
						}
					}
					return;
				}
				ToastUtil.ToastMessage(context, R.string.config_temp_user);
				Bundle bundle = new Bundle();
				bundle.putString("to_where","TO_SCAN_CODE");
				ThirdPartyLoginHelper.getInstance().onCreate(getActivity(),bundle);
			}
		},true);
		commonBarView.hiddenLeftView(true);
	}

	/**
	 * 显示头像提示框
	 */
	private void showAvatarDialog() {
		// Shown when the data frame is tapped while a family member is displayed; isDoubleClick
		// drops rapid repeats. The background is a blurred capture from BlurHelper, and the head
		// image and name come from the active user.
		if (CommonUtils.isDoubleClick()) return;
		final Dialog dialog = new Dialog(getActivity(), R.style.personal_info_dialog);
		dialog.setContentView(R.layout.normal_user_avatar_dialog);
		Bitmap bitmap = BlurHelper.getBlurBackgroundDrawer(getActivity());
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		dialog.show();
		// MATCH_PARENT in both directions, applied after show().
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		TextView normalUserName = (TextView) dialog.findViewById(R.id.user_text);
		CircleHeadImageView headIcon = (CircleHeadImageView) dialog.findViewById(R.id.head_icon);
		String sn = appContext.getActiveUser().getSn();
		RequestClientProvider.getClient(context).loadImage(headIcon, HttpConstants.getBaseHeadUrl_new(sn));
		normalUserName.setText(appContext.getActiveUser().getName());
		View close = dialog.findViewById(R.id.close_dialog);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 显示提醒界面
	 */
	private Dialog reminderDialog;
	private void showReminderDialog()
	{
		MobclickAgent.onEvent(getActivity(),"c3123");
		// Builds a new dialog on each open; its window's y attribute is set to the display height
		// before the content view is set.
		reminderDialog = new Dialog(getActivity(), R.style.reminder_dialog_theme);
		WindowManager.LayoutParams attributes = reminderDialog.getWindow().getAttributes();
		attributes.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		// 创建视图
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.reminder_panel, null);

		ImageWithText medicineReminder = (ImageWithText) view.findViewById(R.id.medicineReminder);
		ImageWithText liveReminder = (ImageWithText) view.findViewById(R.id.liveReminder);
		reminderPanel = (LinearLayout) view.findViewById(R.id.reminder_panel);
		ImageWithText monitorReminder = (ImageWithText) view.findViewById(R.id.monitorReminder);
		reminderHintView = (TextView) view.findViewById(R.id.reminder_hint);

		// The lists are rebuilt on every open. Index i of reminderButtons, reminderTimeTexts and
		// REMINER_PERIODS refers to the same reminder, and index 4 is the custom one. Each button
		// starts with tag 0 and routes its clicks to this fragment's onClick.
		reminderButtons = new ArrayList<Button>();
		reminderTimeTexts = new ArrayList<Button>();
		reminderButtonIds = new int[]{R.id.reminder_5_min, R.id.every_3_hour, R.id.every_2_hour,
				R.id.every_hour, R.id.every_half_hour};
		int[] reminderTimeIds = new int[]{R.id.reminder_time_5_min, R.id.reminder_time_3_hour, R.id.reminder_time_2_hour,
				R.id.reminder_time_hour, R.id.reminder_time_half_hour};
		reminderButtons.clear();
		reminderTimeTexts.clear();
		for (int i = 0; i < reminderButtonIds.length; i++) {
			Button button = (Button) view.findViewById(reminderButtonIds[i]);
			button.setTag(0);
			button.setOnClickListener(this);
			reminderButtons.add(button);
			Button timeButton = (Button) view.findViewById(reminderTimeIds[i]);
			reminderTimeTexts.add(timeButton);
		}

		// 点击创建提醒
		medicineReminder.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				MobclickAgent.onEvent(getActivity(), "c153");
				MobclickAgent.onEvent(getActivity(), "C31210");
				Intent intent = new Intent(getActivity(), DrugPlanActivity.class);

				startActivity(intent);
				reminderDialog.dismiss();
			}
		});

		liveReminder.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				MobclickAgent.onEvent(getActivity(), "c156");
				MobclickAgent.onEvent(getActivity(), "c3129");
				Intent intent = new Intent(getActivity(), ReDetails.class);

				startActivity(intent);
				reminderDialog.dismiss();
			}
		});

		monitorReminder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//相机权限判断
				if (hasCameraPermission()) {
					openCamera();
					reminderDialog.dismiss();
				} else {
					CommonUtils.checkAndRequestPermission(getActivity(), 3);
				}
			}
		});

		// Buttons are coloured from the stored bitmask before the view is attached and shown.
		refreshReminderButtons();
		reminderDialog.setContentView(view);
		reminderDialog.show();
		reminderDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		reminderDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling uploads the recorded reminder times only when the stored array is
				// neither empty nor [], so an empty set is not sent from here.
				if (!TextUtils.isEmpty(preferences.getReminderArray())
						&& !"[]".equals(preferences.getReminderArray())) {
					uploadReminderSettings();
				}
			}
		});
	}

	private void openCamera() {
		// Prepares a timestamp-named JPEG under the app folder and launches the capture with that
		// file as output. Below API 24 a file Uri is passed directly. From API 24 on, a MediaStore
		// content Uri is inserted instead, because a file Uri handed to another app throws there.
		MobclickAgent.onEvent(getActivity(), "c3128");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		File mPhotoFile = new File(AppSettings.DIR_IN_SDCARD,"/mirelor");
		if(!mPhotoFile.exists()){
			boolean mkdir = mPhotoFile.mkdir();
			CommonUtils.printFileDirState(mkdir);
		}
		photoFileName = System.currentTimeMillis()+".jpg";
		photoFile = new File(mPhotoFile, photoFileName);
		if (Build.VERSION.SDK_INT < 24) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
		} else {
			// Without storage permission on API 24 and up, only the request with code 767 is made,
			// and the camera is not launched by this call.
			if (!CommonUtils.isPermissionsGranted(getActivity(),"android.permission.WRITE_EXTERNAL_STORAGE")) {
				ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 767);
			} else {
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
				Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
			}
		}
	}

	private boolean hasCameraPermission() {
		return CommonUtils.isPermissionsGranted(getActivity(), "android.permission.CAMERA");
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The root view is inflated only once and kept. The first creation wires the singletons,
		// resets per-user flags, resolves ownSn, currentSn and the names, and may switch to the
		// family member named by the host intent's sn extra.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_new_record_ua, null);
			scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollview);
			scrollView.setScrollViewListener(this);
			contentContainer = (ViewGroup) rootView.findViewById(R.id.contentContainer);

			if (dataManager == null) {
				dataManager = DataQueryHelper.getInstance(context);
			}

			if (appContext == null) {
				appContext = (AppContext) context.getApplicationContext();
			}

			if (preferences == null) {
				preferences = AppSettings.getInstance(context);
			}
			if (taskManager == null) {
				taskManager = TaskManager.getInstance(context);
			}

			User user = appContext.getActiveUser();

			if (user != null) {
				boolean clearQrTime = preferences.getClearQrTime(user.getSn());
				// The QR expiry time is reset once per user, and setClearQrTime marks that reset
				// as done.
				if (!clearQrTime) {
					preferences.setQrcodeExpireTime(appContext.getActiveUser().getSn(), 0);
					preferences.setClearQrTime(user.getSn());
				}
				//默认设置不展示游戏激活弹框
				preferences.setShowGameAnimal(user.getSn(), false);
				preferences.setLogintoOut(false);
				if (user.isTemp()) {
					preferences.setUserShowMeldeLor(user.getSn(), false);
				}
				if (currentSn == null) {
					currentSn = user.getSn();
				}

				// 验证名字
				if (currentUserName == null || (currentSn.equals(ownSn) && !currentUserName.equals(userName))) {
					currentUserName = user.isTemp() ? getString(R.string.tempAccount) : user.getName();
				}

				ownSn = user.getSn();
				userName = user.isTemp() ? getString(R.string.tempAccount) : user.getName();

				// 初始化时显示默认用户
				if (getActivity().getIntent().getStringExtra("sn") != null) {
					String sn = getActivity().getIntent().getStringExtra("sn");
					ModelFriend friend = FriendDao.getInstance(appContext).queryFriend(user.getSn(), sn);

					// Only a known friend who is not already shown triggers a switch. With a
					// network, switchUser gets sync=true; offline it gets false, so cached data
					// can still be shown.
					if (friend != null) {
						if (!friend.getDid().equals(currentSn)) {
							// 默认显示指定的用户
							if (CommonUtils.isNetworkConnected(getActivity())) {
								switchUser(friend.getDid(), friend.getName(), true);
							} else {
								switchUser(friend.getDid(), friend.getName(), false);
							}
						}
					}
				} else if (preferences.getLoginFromRegister() ||
                        getActivity().getIntent().getBooleanExtra("guard_login", false)) {
					updateTitleBar();//刷新页面
					preferences.setLoginFromRegister(false);
				}
			}
			// The customer-service id is fetched unless the add-WeChat entry was closed.
			if (!preferences.getCloseAddMirelorWechatFlag()) {
				requestWechatQrCode();
			}

			// Builds the page, unless the reload throttle in reloadPage skips this call.
			reloadPage(409);

			MeldeLorUtils.loadNewBagInfo(appContext);

		} else {
			// A view can have only one parent; adding the kept root while it is still attached to
			// the old container throws IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	/**
	 * 保存当前的家人信息
	 */
	private void saveFamilyInfo(String sn, String name) {
		// Persists the shown family member; onDestroy and action 2 clear it again.
		preferences.setFamilyName(name);
		preferences.setFamilySn(sn);
	}


	Handler dataLoadHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// Receives the LoadDataHandler reply for a switch. It relies on pendingUserSn and
			// pendingUserName, which loadDataRange set before sending the request; it makes them
			// current, rebuilds the page and saves them as the family member. When the page
			// exists, it locks the data frame and hides infoIcon, because the shown data is not
			// the user's own.
			super.handleMessage(msg);
			Log.d(TAG, "handleMessage: yyyssssfsf=====");
			if (loadingDialog != null && loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}

			if (isAdded())
			{
				RecordUaFragment.this.setCurrentUser(pendingUserSn, getString(R.string.space) + pendingUserName);
			}

			reloadPage(2187);
			saveFamilyInfo(pendingUserSn, pendingUserName);

			// 重新设置显示
			if (clickableFrame != null)
			{
				clickableFrame.setClickable(false);
				infoIcon.setVisibility(View.GONE);
				initViews();
				refreshAllViews(pendingUserSn);
			}
		}
	};

	private String pendingUserSn;
	private String pendingUserName;

	private void reloadPage(int resultCode)
	{
		// Code 2000 bypasses the throttle. Any other code returns early when
		// CommonUtils.isDoubleClick(LIMIT_SECONDS) reports a repeat, so reloadPage(409) that
		// follows another reload closely can be skipped. Apart from 2000, the codes only tag the
		// caller.
		if (resultCode != 2000 && CommonUtils.isDoubleClick(LIMIT_SECONDS))
			return;
		// A zero interval is replaced with 5000 ms for later calls; the initial value is 3000.
		if(LIMIT_SECONDS==0){
			LIMIT_SECONDS = 5000;
		}
		if(commonBarView==null){
			if(host!=null){
				commonBarView = host.getCommonBarView();
			}
		}

		// The container is emptied even when there is no active user; in that case nothing is
		// rebuilt.
		contentContainer = (ViewGroup) rootView.findViewById(R.id.contentContainer);
		contentContainer.removeAllViews();

		User user = appContext.getActiveUser();
		if(user != null){
			IS_HAVE_DATA = true;
			initViews();
			refreshAllViews(currentSn);//删除完数据后进来之后，数据依然存在
		}
	}

	//加载其余view
	private void initViews() {

		// Inflates a fresh copy of the page on every call and replaces whatever contentContainer
		// held, so every view field then points at the newest copy. It needs currentSn, ownSn and
		// an active user to be set already.
		View view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_sub_item_second_ua, null);
		cardPager = (CardViewPager) view.findViewById(R.id.card_pager);
		cardPager.setaBoolean(false);
		topContainer = (LinearLayout) view.findViewById(R.id.topContainer);
		bannerContainer = (LinearLayout) view.findViewById(R.id.bannerContainer);
		taskContainer = (LinearLayout) view.findViewById(R.id.taskContainer);
		labelContainer = (LinearLayout) view.findViewById(android.support.design.R.id.labeled);

		// Tasks are loaded for currentSn, which can be a family member.
		List<ModelTask> tasks = TaskManager.getInstance(getActivity()).getAllModelTask(currentSn, System.currentTimeMillis(), true, appContext.getActiveUser().isTemp(), true);
		taskView = new TaskView(getActivity(), tasks, true);
		taskContainer.addView(taskView);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The banner comes from the first registered module, and bannerView is resumed before it
		// is placed.
		AppModule router = appContext.getMods().get(0);
		bannerView = (BannerFacadeView) router.getFacadeView(context);
		if (bannerView != null) {
			bannerView.onResume();
		}
		bannerContainer.addView(bannerView, lp);


		// Two separate glucose facade views and the insulin, diet/exercise and uric-acid views
		// come from DataProvider; the uric-acid view is filled for the active user right away.
		dataFacadeView = (DataFacadeView) DataProvider.getInstance(appContext).getFacadeView(context);
		insulinView = (InsulinView) DataProvider.getInstance(appContext).getInsulinView(context);
		dietAndExerciseView = (DietAndExerciseView) DataProvider.getInstance(appContext).getDietAndExerciseView(context);
		secondDataFacadeView = (DataFacadeView) DataProvider.getInstance(appContext).getFacadeView(context);
		uaDataFacadeView =  (UADataFacadeView) DataProvider.getInstance(appContext).getUaFacadeView(context);
		uaDataFacadeView.refreshData(appContext.getActiveUser().getSn());

		targetText = (TextView) view.findViewById(R.id.ua_time);
		view.findViewById(R.id.dataValueDate).setOnClickListener(this);
		targetText.setOnClickListener(this);
		clickableFrame = (FrameLayout) view.findViewById(R.id.dataClickableFrame);
		infoIcon=(IconTextView)view.findViewById(R.id.infoIcon);
		// For own data, the frame, the target text and the date open their editors and infoIcon
		// shows. For a family member, the frame and target text are not clickable and infoIcon is
		// invisible, while the date stays clickable so onClick can answer with a toast.
		if (currentSn.equals(ownSn)) {
			clickableFrame.setClickable(true);
			clickableFrame.setOnClickListener(this);
			targetText.setClickable(true);
			view.findViewById(R.id.dataValueDate).setClickable(true);
			infoIcon.setVisibility(View.VISIBLE);
		} else {
			clickableFrame.setClickable(false);
			targetText.setClickable(false);
			view.findViewById(R.id.dataValueDate).setClickable(true);
			infoIcon.setVisibility(View.INVISIBLE);
		}
		dateText = (TextView) view.findViewById(R.id.iconDataDate);
		timeSlotText = (TextView) view.findViewById(R.id.dataTimeSlot);
		timeText = (TextView) view.findViewById(R.id.dataTime);
		dataValueView = (DataValueView) view.findViewById(R.id.dataValue);
		dataValueView.getValueView().setOnClickListener(this);
		dataValueView.getValueView().setFocusableInTouchMode(false);
		dataValueView.setEditBackground(null);
		dataValueView.setEditable(true);

		dataValueView.setProgressUseType("TYPE_RECORD");
		dataValueView.setProgressViewWidth((int) CommonUtils.dip2px(getActivity().getBaseContext(), 11));
		dataValueView.setProgressViewTrackWidth((int) CommonUtils.dip2px(getActivity().getBaseContext(), 22));

		// 获取内容
		contentContainer.removeAllViews();
		contentContainer.addView(view);

		messageContainer = view.findViewById(R.id.messageContainer);
		messageView = (MessageView) view.findViewById(R.id.messageView);
		recommendListView = (MyListView) view.findViewById(R.id.list);


		articleContainer = (LinearLayout) view.findViewById(R.id.articleContainer);
		recommends = new ArrayList<>();
		recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// recommends is read when the tap happens, so the list that loadArticles assigned
				// last is used. The tap logs the title, opens the article through StudyRouter with
				// is_update false, and raises the local read count by one before redrawing.
				RecommandBean bean = recommends.get(position);
				HashMap<String,String> map =new HashMap<>();
				map.put("title",bean.getNotice_title());
				map.put("type","0");
				MobclickAgent.onEvent(appContext,"c410027",map);
				Bundle bd = new Bundle();
				bd.putParcelable("bean",bean);
				bd.putBoolean("is_update",false);
				StudyRouter.getInstance(appContext).showActivity(23007,bd);
				bean.setRead(bean.getRead() + 1);
				articleAdapter.notifyDataSetChanged();
			}
		});

		IconTextView aboutTask = (IconTextView) view.findViewById(R.id.aboutTask);
		aboutTask.setOnClickListener(this);
		articleImage = (ImageView) view.findViewById(R.id.articleImage);
		loadArticles();

		tipText = (TextView) view.findViewById(R.id.tip);
		LinearLayout studyEntry = (LinearLayout) view.findViewById(R.id.study);
		studyEntry.setOnClickListener(this);

		TextView diabetes = (TextView) view.findViewById(R.id.diabetes);
		diabetes.setOnClickListener(this);
		extraView = view.findViewById(R.id.extraView);

		view.findViewById(R.id.service_layout).setOnClickListener(new CustomerServiceClickListener());

		TextView openQrcode = (TextView) view.findViewById(R.id.open_qrcode);
		openQrcode.setOnClickListener(this);

		View doctor = view.findViewById(R.id.doctor);
		doctor.setOnClickListener(this);

	}

	//加载文章数据
	private void loadArticles() {
		// Requests type-2 articles. Only a response whose s is -200 is used, and a null d leaves
		// the views unchanged. A list shows the section and gives the parsed beans to a new
		// adapter; a missing list, or an error, hides the image and the container.
		Map<String,String> params = new HashMap<>();
		params.put("type", "2");
		RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.GET_INDEX_ARTICLES, params, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String errorMsg) {
			articleImage.setVisibility(View.GONE);
			articleContainer.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(JSONObject o) {
				if (o.optInt("s") == -200) {
					JSONObject d = o.optJSONObject("d");
					if (d == null) {
						return;
					}
					JSONArray jsonArray = d.optJSONArray("list");
					if (jsonArray != null && articleImage != null) {
						articleImage.setVisibility(View.VISIBLE);
						articleContainer.setVisibility(View.VISIBLE);
						articleContainer.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
									UIBroadcastReceiver.sendBroadcast(context,146,null);
							}
						});
						recommends = RecommandBean.fromJSONArray(jsonArray);
						articleAdapter = new RecommandAdapter(getActivity(), false, null);
						articleAdapter.setNoBackground(true);
						if(recommendListView != null) {
							recommendListView.setAdapter(articleAdapter);
							articleAdapter.setList(recommends);
						}
					} else if(articleImage != null){
						articleImage.setVisibility(View.GONE);
						articleContainer.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void refreshAllViews(String sn) {
		// The title bar goes first, so currentSn is re-applied to the app context before the
		// facade views, the reading and the card pager are refreshed.
		updateTitleBar();
		if (dataFacadeView != null) {
			dataFacadeView.refreshData(sn);
			MobclickAgent.onEvent(context,"c22");
		}

		if(uaDataFacadeView != null){
			uaDataFacadeView.refreshData(sn);
		}

		refreshUaData(sn);
		refreshCardPager(false);
	}

	/**
	 * 刷新尿酸数据
	 */
	private void refreshUaData(String sn) {
		// Needs initViews to have run first, since dateText must be set. With a newest reading,
		// refreshLatestUa draws it. Otherwise the value shows 0 with the current date, time slot
		// and time, the target line is built from the user's empty-stomach low and high settings,
		// and the task list is reloaded with both flags false.
		if (appContext.getActiveUser() == null || dateText == null) {
			return;
		}

		latestData = dataManager.getNewLastestData(sn, 1);
		if (latestData != null && dateText != null) {
			refreshLatestUa(sn);
		} else {
			dataValueView.setSpug(true);
			dataValueView.setUAUnit(DataCommon.getDataUAUnit(getActivity()));
			dataValueView.setValue(0f);
			String timeSlot;
			timeSlot = TimePointHelper.getCurrentTimePoint(getActivity(), appContext.getActiveUser().getSn(), System.currentTimeMillis()).getResString(getActivity());
			String date = DateUtils.formatDate(System.currentTimeMillis(), "MM月dd日");
			dateText.setText(date);
			timeSlotText.setText(timeSlot);
			String time = DateUtils.formatDate(System.currentTimeMillis(), "HH:mm");
			timeText.setText(time);

			ModelDataSettings modelDataSettings = dataManager.querySettingsUa(sn);
			String low =DataCommon.formatDataUAValueNoHL(appContext,modelDataSettings.getLowEmptyStomach());
			String high =DataCommon.formatDataUAValueNoHL(appContext,modelDataSettings.getHighEmptyStomach());
			targetText.setText("血尿酸正常值范围:" + low + "~" + high + DataCommon.getDataUAUnit(appContext).getName());
			List<ModelTask> list = TaskManager.getInstance(getActivity()).getAllModelTask(appContext.getActiveUser().getSn(), System.currentTimeMillis(), false, appContext.getActiveUser().isTemp(),false);
			taskView.setList(list);
		}
	}

	private void refreshLatestUa(String sn) {
		// 显示指标
		if (uaDataFacadeView != null) {
			uaDataFacadeView.refreshData(sn);
		}

		latestData = dataManager.getNewLastestData(sn, 1);

		if (latestData == null || dateText == null)
			return;
		String timeString = DateUtils.formatDate(latestData.getDataTime(), "MM月dd日");
		dateText.setText(timeString);
		timeSlotText.setText(this.getResources().getString(latestData.getTimePoint().getResId()));

		String time = DateUtils.formatDate(latestData.getDataTime(), "HH:mm");
		timeText.setText(time);

		// 获取配置目标
		dataSettings = dataManager.querySettings(sn);

		String target;
		targetText.setVisibility(View.VISIBLE);

		if("mg/dL".equals(DataCommon.UA_UNIT(appContext))){
			// A double plus a String concatenates, so 2.0 renders as 2.0mg/dL.
			target = 2.0 + DataCommon.UA_UNIT(appContext) + "～" + 7.0 + DataCommon.UA_UNIT(appContext);
			targetText.setText("尿酸目标:" + target);
		}else{
			target = "120" + DataCommon.UA_UNIT(appContext) + "～" + "420" + DataCommon.UA_UNIT(appContext);
			targetText.setText("尿酸目标:" + target);
		}

		dataValueView.setSpug(true);
		dataValueView.setValueColor(Color.parseColor("#ffffff"));
		dataValueView.getValueView().setText(DataCommon.formatUaDataValue(appContext,latestData.getValue()));
		dataValueView.getUnitView().setText(DataCommon.UA_UNIT(appContext));
		dataValueView.updateProgress(latestData.getValue(), true);
		dataValueView.setTimePoint(latestData.getTimePoint());
		dataValueView.setEditTextColor(Color.BLACK);

	}

	/**
	 * 发送加载数据的消息
	 */
	private void loadDataRange(int index, DataAction event, long startUa,long endUa, boolean loadPreDate, String newSn, String newName) {
		// The target user is stored before posting, because dataLoadHandler reads these fields
		// when the reply arrives. The message goes to the worker handler and names dataLoadHandler
		// as the reply target, and switchStartTime travels with the range.
		this.pendingUserSn = newSn;
		this.pendingUserName = newName;

		LoadDataHandler.sendLoadMessage(dataHandler, dataLoadHandler, event, switchStartTime, index, newSn, startUa, endUa, loadPreDate, true, 0);
	}

	//加载前后约一个月内的数据
	private void loadRecentData(String sn, String name)
	{
		// 30 days is 2,592,000,000 ms back and 31 days is 2,678,400,000 ms ahead; each bound goes
		// through DateUtils.getDateZeroMonth before a RELOAD request with index 1 and loadPreDate
		// true.
		long startUa = DateUtils.getDateZeroMonth(System.currentTimeMillis() - 2592000000L).getTime();
		long endUa = DateUtils.getDateZeroMonth(System.currentTimeMillis() + 2678400000L).getTime();
		loadDataRange(1, DataAction.DATA_ACTION_RELOAD, startUa, endUa, true,sn, name);
	}

	public void changeCurrentUser(String sn, String name) {
		// switchStartTime is stamped before loading so the load message carries the start of this
		// switch.
		switchStartTime = System.currentTimeMillis();
		loadRecentData(sn, name);
	}

	/**
	 * 视图向导提示
	 */
	private void showGuideDialog()
	{
		// The right button opens router screen 2206.
		CommonUtils.showTwoButtonDialog(context, getString(R.string.health_info_complete_guide_tip), new CommonUtils.RightButtonListener() {
			@Override
			public void onRightButtonClick(View view) {
				ActivityRouter.getInstance(getActivity()).showActivity(2206);
			}
		});
	}

	// 切换用户
	private void switchUser(String sn, String name, boolean sync)
	{
		// Shows the loading dialog and cancels any switch task still running.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getInstance();
		}
		loadingDialog.dismiss();
		loadingDialog.showWithLimt(getActivity(), getActivity().getResources().getString(R.string.refresh_data), false);
		if (userSwitchTask != null)
		{
			userSwitchTask.cancel(true);
		}

		if (!CommonUtils.isNetworkConnected(getActivity())) {
			// Offline, the switch fails with a toast when sync is requested, when sn is empty, or
			// when there is no cached reading. Otherwise the cached data is shown at once and the
			// own-data controls are locked. With a network, UserSwitchTask does the check and the
			// load.
			if (sync || StringUtils.isEmpty(sn) || dataManager.getLastestData(sn) == null) {
				ToastUtil.ToastMessage(getActivity(), getString(R.string.network_not_connected));
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else {
				// 无网络但有缓存数据时，直接显示缓存数据
				MobclickAgent.onEvent(getActivity(), "c233");
				setCurrentUser(sn, getString(R.string.space) + name);
				reloadPage(2248);
				saveFamilyInfo(sn, name);
				clickableFrame.setClickable(false);
				infoIcon.setVisibility(View.GONE);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

		} else
		{
			MobclickAgent.onEvent(getActivity(), "c233");
			userSwitchTask = new UserSwitchTask();
			userSwitchTask.execute(sn, name);
		}
	}

	public void setCurrentUser(String currentSn, String currentUserName)
	{
		// Changes state only: the app context's current sn and the two fields. Callers rebuild the
		// page afterwards. The bar is also fetched from host when it is not held yet.
		if(commonBarView == null)
		{
			if(host!=null){
				commonBarView = host.getCommonBarView();
			}
		}

		appContext.setCurrentUserSn(currentSn);
		this.currentSn = currentSn;
		this.currentUserName = currentUserName;
	}

	public void judgeBinding() {
		// For a non-temporary user, the security info is loaded from the server when none is
		// stored or its prize_time is 0.
		User activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
		if (activeUser != null && !activeUser.isTemp()) {
			SafeInfo safeInfo = UserDbManager.getInstance(context).getSafeInfoBySn(activeUser.getSn());
			if (safeInfo == null || safeInfo.getPrize_time() == 0L) {
				loadSafe(activeUser, context);
			}
		}
	}

	public static void loadSafe(final User user, final Context context) {
		// The request is signed with ctime in seconds, so 1,700,000,000,123 ms becomes 1700000000,
		// and with csign set to MD5(MD5(ctime + token) + a fixed salt).
		HashMap<String, String> params = new HashMap<>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000L);
		String accessToken = user.getAccessToken();
		params.put("ctime", ctime);
		params.put("token", accessToken);
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + accessToken) + "YOUR_SIGN_SALT"));
		RequestClientProvider.getClient(context).requestJsonData(ApiUrls.loadSafeLevel, params, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String errorMsg) {

			}

			@Override
			public void onSuccess(JSONObject o) {
				// Only s == -200 is handled: d is parsed, stamped with the user's sn and stored,
				// then broadcasts 72 and 93 are sent. A parse failure is printed and nothing is
				// stored; request errors are ignored.
				if (o != null && o.optInt("s") == -200) {
					String d = o.optString("d");
					try {
						SafeInfo safeInfo = SafeInfo.fromJSON(new JSONObject(d));
						if (safeInfo != null) {
							safeInfo.setSn(user.getSn());
							UserDbManager.getInstance(context).addSafeInfo(safeInfo);
							UIBroadcastReceiver.sendBroadcast(context, 72, null);
							UIBroadcastReceiver.sendBroadcast(context, 93, null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onActionReceive(int action, Bundle bundle) {
		// Dispatches numeric actions from the host, and nothing runs before onAttach has set host.
		// Several branches test action != X, so X falls through to nothing: 100, 65, 6, 103 and 75
		// are ignored, and 71 reaches no handler. Actions 48, 49 and 62 act only while tab 0 is
		// current.
		super.onActionReceive(action, bundle);
		if (host == null) {
			return;
		}
		// 76 opens the banner box only while this tab is shown, baseDialog is not showing, and
		// neither the banner box nor the login guide is up.
		if (action == 76) {
			if (!isShow()) {
				return;
			}
			Dialog dialog = baseDialog;
			if (dialog != null && dialog.isShowing()) {
				return;
			}
			if (!BannerBoxDialog.getInstance(getActivity()).isShow()
					&& !GuideLoginDialog.getInstance(getActivity()).isShow()) {
				BannerBoxUtils.loadBoxData(getActivity());
			}
		} else if (action != 100) {
			if (action == 2) {
				// Action 2 resets the page to the active account. Both sns and names are reset and
				// the family prefs cleared, and needsFrameReset is set so onResume restores
				// clickability. The task list is emptied before tasks are re-inserted (the full
				// set for a real user, temporary ones otherwise), then the page is rebuilt.
				User activeUser = appContext.getActiveUser();
				currentSn = ownSn = activeUser.getSn();
				String name;
				if (activeUser.isTemp()) {
					name = getString(R.string.tempAccount);
				} else {
					name = activeUser.getName();
				}
				userName = name;
				currentUserName = name;
				appContext.setCurrentUserSn(currentSn);
				needsFrameReset = true;
				preferences.setFamilyName("");
				preferences.setFamilySn("");
				userChanged = true;
				if (taskView != null) {
					ArrayList<ModelTask> list = new ArrayList<>();
					taskView.setList(list);
				}
				updateTitleBar();
				if (!appContext.getActiveUser().isTemp()) {
					TaskManager.getInstance(context).insertAllModelTask(appContext.getActiveUser().getSn());
					UserService.getTaskList(appContext, appContext.getActiveUser().getSn());
				} else {
					TaskManager.getInstance(context).insertTempTask(appContext.getActiveUser().getSn());
				}
				if (!appContext.getActiveUser().isTemp() && GuideLoginDialog.getInstance(getActivity()).isShow()) {
					GuideLoginDialog.getInstance(getActivity()).dismissDialog();
				}
				MeldeLorUtils.loadNewBagInfo(appContext);
				loadArticles();
				initViews();
				refreshCardPager(false);
			} else if (action == 47) {
				CardDBManager.getInstance(appContext).initCardDatas(appContext.getActiveUser().getSn(), true);
			} else if (action == 93) {
				taskManager.updateBindPhoneTask(currentSn);
			} else if (action != 65) {
				if (action == 48 && host.getCurrentTab() == 0) {
					updateTitleBar();
					if (appContext.getActiveUser() != null) {
						IS_HAVE_DATA = true;
					}
				} else if (action == 49 && host.getCurrentTab() == 0) {
					User activeUser = appContext.getActiveUser();
					ownSn = currentSn = activeUser.getSn();
					String name;
					if (activeUser.isTemp()) {
						name = getString(R.string.tempAccount);
					} else {
						name = activeUser.getName();
					}
					userName = name;
					currentUserName = name;
					updateTitleBar();
					reloadPage(1954);
				} else if (action == 62 && host.getCurrentTab() == 0) {
					if (appContext != null) {
						User activeUser = appContext.getActiveUser();
						// 62 reloads only when the active user is the one shown and no data
						// download is running.
						if (activeUser != null && activeUser.getSn().equals(currentSn) && !DownloadState.isDataDownLoading()) {
							reloadPage(1963);
						}
					}
				} else if (action == 78) {
					// 78 hides the banner container and 74 shows it again.
					if (bannerContainer != null) {
						bannerContainer.setVisibility(View.GONE);
					}
				} else if (action == 74) {
					if (bannerContainer != null) {
						bannerContainer.setVisibility(View.VISIBLE);
					}
					MobclickAgent.onEvent(context, "c33045");
				} else if (action != 71 || host.getCurrentTab() != 0) {
					if (action == 79) {
						preferences.setTargetIsChange(false);
						CardDBManager.getInstance(appContext).initCardDatas(appContext.getActiveUser().getSn(), true);
					} else if (action == 80) {
						taskManager.updateTaskByReminder(currentSn);
					} else if (action == 81) {
						// 81 only stores the bundle; 113 stores it and applies it at once through
						// updateModifiedTasks.
						pendingModifyBundle = bundle;
					} else if (action == 92) {
						bindPhoneModified = true;
						bindPhoneBundle = bundle;
						onBindPhoneChanged();
					} else if (action == 82) {
						taskManager.updateTaskByUserInfo(currentSn);
					} else if (action == 83) {
						drugModified = true;
					} else if (action == 85) {
						foodModified = true;
					} else if (action == 84) {
						sportModified = true;
					} else if (action == 15) {
						TaskManager.getInstance(getActivity()).refreshTaskList(appContext.getActiveUser().getSn());
						CardDBManager.getInstance(appContext).initCardDatas(appContext.getActiveUser().getSn(), true);
						loadArticles();
					} else if (action == 10) {
						// Action 10 refreshes the page for a signed-in, non-temporary user. It
						// shows the guide dialog when the user is not a patient, at least 4
						// records exist, and the health-completeness text formatted with the US
						// locale and trimmed is not 100%.
						User activeUser = appContext.getActiveUser();
						if (activeUser == null || activeUser.isTemp()) {
							return;
						}
						UserInfo userInfo = UserDbManager.getInstance(getActivity()).getUserInfoBySn(activeUser.getSn());
						refreshAllViews(currentSn);
						if (userInfo != null && !userInfo.is_patient()) {
							String format = getResources().getString(R.string.health_info_percent);
							if (!"100%".equals(String.format(Locale.US, format,
									Float.valueOf(CommonUtils.getHealthInfoPercent(appContext))).trim())
									&& dataManager.queryData(activeUser.getSn(), false).size() >= 4) {
								showGuideDialog();
							}
						}
					} else if (action != 6) {
						if (action == 86) {
							TaskManager.getInstance(context).refreshTaskList(appContext.getActiveUser().getSn());
							refreshTaskView();
						} else if (action == 138) {
							refreshTaskView();
						} else if (action == 87) {
							// Only for the own account: scrolls so that offset = content height -
							// top container height, floored at 0. For example, 2400 - 600 scrolls
							// to 1800, while 500 - 600 gives 0.
							if (appContext.getActiveUser().getSn().equals(currentSn) && scrollView.getChildAt(0) != null && topContainer != null) {
								int offset = scrollView.getChildAt(0).getMeasuredHeight() - topContainer.getMeasuredHeight();
								int y = offset < 0 ? 0 : offset;
								scrollView.smoothScrollTo(0, y);
							}
						} else if (action == 88) {
							// With the own account shown, the reminder task is updated and the
							// cards shown; with a family member, the cards are hidden and both sns
							// are written to the SD log.
							if (currentSn.equals(ownSn)) {
								taskManager.updateTaskByReminder(currentSn);
								refreshTaskView();
								cardPager.setVisibility(View.VISIBLE);
							} else {
								CommonUtils.writeToSd("1614BROADCAST_ACTION_DOWNLOAD_REMINDER_SCUUESS - currentSn = " + currentSn
										+ " , ownSn = " + ownSn);
								cardPager.setVisibility(View.GONE);
							}
						} else if (action == 101) {
							refreshTaskView();
						} else if (action != 103) {
							if (action == 107) {
								taskManager.updateDailySignTask(appContext.getActiveUser().getSn(), getActivity());
							} else if (action != 75) {
								if (action == 111) {
									refreshCardPager(false);
								} else if (action == 114) {
									PersonalityBoxUtils.loadBoxData(getActivity());
								} else if (action == 118) {
									if (bundle != null) {
										// From getcardsuccess with game state 3, the game
										// animation flag is set when the success animation for
										// that level was not shown yet, and cleared otherwise. An
										// action without a bundle also clears it.
										String from = bundle.getString("from");
										if (!TextUtils.isEmpty(from) && "getcardsuccess".equals(from)) {
											GameStateBean currentGameBean = new GameCardHelper()
													.getCurrentShowState(preferences.getGameCardData(appContext.getActiveUser().getSn()));
											if (currentGameBean.getState() == 3) {
												if (!preferences.getShowGameSuccessAnimal(appContext.getActiveUser().getSn(),
														currentGameBean.getLevel())) {
													preferences.setShowGameAnimal(appContext.getActiveUser().getSn(), true);
												} else {
													preferences.setShowGameAnimal(appContext.getActiveUser().getSn(), false);
												}
											}
										}
									} else {
										preferences.setShowGameAnimal(appContext.getActiveUser().getSn(), false);
									}
								} else if (action == 119) {
									if (scrollView.getChildAt(0) != null && topContainer != null && cardPager != null) {
										// Posted 200 ms later so the views are measured. The
										// offset also subtracts the card pager's height, is
										// floored at 0, and scrollToPosition animates to it.
										dataLoadHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												int offset = scrollView.getChildAt(0).getMeasuredHeight()
														- topContainer.getMeasuredHeight()
														- cardPager.getMeasuredHeight();
												int y = offset < 0 ? 0 : offset;
												scrollToPosition(scrollView, 0, y);
											}
										}, 200L);
									}
								} else if (action == 121) {
									// 121 opens the scanner, or requests the camera with code 3
									// when it is not granted.
									if (hasCameraPermission()) {
										openDoctorScanner();
									} else {
										CommonUtils.checkAndRequestPermission(getActivity(), 3);
									}
								} else if (action == 127) {
									MeldeLorUtils.loadNewBagInfo(appContext);
								} else if (action == 130) {
									updateFoodTask();
								} else if (action == 113) {
									pendingModifyBundle = bundle;
									updateModifiedTasks();
								} else if ((action == 139 || action == 142) && action == 139) {
									updateDrugTask();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.diabetes:
			MobclickAgent.onEvent(getActivity(), "c21");
			Bundle data = new Bundle();
			data.putString("data_history_source", "ua");
			ActivityNavigator.getInstance(context).showActivity(5013, data);

			//尿酸历史
			MobclickAgent.onEvent(context, "c34315");
			UserDbManager.getInstance(appContext).insertUserBehaviorNew("c34315");
			break;

			// 指标
		case R.id.dataLayout:
		case R.id.dataClickableFrame:

			// Own data opens the add screen (router 5001) for a result with request code 40 and
			// add_spug set. A family member, or an empty currentSn, gets the avatar dialog
			// instead.
			if (!TextUtils.isEmpty(currentSn) && currentSn.equals(ownSn))
			{

				MobclickAgent.onEvent(getActivity(), "c19");
				UserDbManager.getInstance(appContext).insertUserBehaviorNew("c19");
				Bundle bd = new Bundle();

				bd.putString("currentSn", appContext.getCurrentUserSn());
				bd.putBoolean("add_spug",true);
				MobclickAgent.onEvent(getActivity(),"c410030");
				ActivityNavigator.getInstance(getActivity()).showActivityForResult(getActivity(), 5001,REQUEST_CODE_ADD_DATA, bd);
				break;
			}
			showAvatarDialog();
			return;

		case R.id.doctor:
			ThirdPartyLoginHelper.getInstance().onCreate(getActivity());
			break;
		case R.id.open_qrcode:
			 ((ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE)).setText(wechatId);
			 Toast.makeText(getContext(),"复制成功"+wechatId,Toast.LENGTH_LONG).show();
			HashMap<String, String> qrcodeMap = new HashMap<>();
			qrcodeMap.put("type", "0");
			MobclickAgent.onEvent(context,"c410035", qrcodeMap);
			break;
		case R.id.chatOnline:
			UserDbManager.getInstance(appContext).insertUserBehaviorNew("c253");
			MobclickAgent.onEvent(getActivity().getBaseContext(), "c253");
			Bundle bundle = new Bundle();
			bundle.putBoolean("manual_test", true);
			ActivityNavigator.getInstance(getActivity()).showActivity(5002,bundle);
			MobclickAgent.onEvent(context,"c34316");
			break;
		case R.id.dataHistory:
			// Needs storage permission, requested with code 4. latestData of data type 1 selects
			// the uric-acid history with spug; anything else, including no reading, selects
			// glucose.
			if (!CommonUtils.isPermissionsGranted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
				CommonUtils.checkAndRequestPermission(getActivity(), 4);
				return;
			}
			UserDbManager.getInstance(context).insertUserBehaviorNew("c33044");
			MobclickAgent.onEvent(context, "c33044");
			Bundle history = new Bundle();
			if (latestData != null && latestData.getDataType() == 1) {
				history.putBoolean("spug", true);
				history.putString("data_history_source", "ua");
			} else {
				history.putString("data_history_source", "glucose");
			}
			ActivityNavigator.getInstance(context).showActivity(5013, history);
			break;
		case R.id.aboutTask:
			HashMap<String, String> map = new HashMap<>();
			map.put("type", "0");
			MobclickAgent.onEvent(context, "c410026", map);
			Bundle taskExplain = new Bundle();
			taskExplain.putBoolean("to_normal_task_explain", true);
			ActivityRouter.getInstance(appContext).showActivity(2268, taskExplain);
			break;
		case R.id.aboutNewTask:
			HashMap<String, String> maps = new HashMap<>();
			maps.put("type", "0");
			MobclickAgent.onEvent(context, "c410025", maps);
			Bundle bundle1 = new Bundle();
			bundle1.putBoolean("to_new_task_explain", true);
			ActivityRouter.getInstance(appContext).showActivity(2268, bundle1);
			break;
		case R.id.study:
			MobclickAgent.onEvent(context, "c410021");
			if (!CommonUtils.isDoubleClick()) {
				app.navigation3.ActivityRouter.getInstance(appContext).showActivity(1017);
			}
			break;
		case R.id.ua_time:
		case R.id.dataValueDate:
			// Targets can be edited only while the own account is shown.
			if(!currentSn.equals(ownSn)){
				ToastUtils.showLong("无法修改家人目标");
				return;
			}
			MobclickAgent.onEvent(getActivity(),"c410031");
			app.navigation3.ActivityRouter.getInstance(getActivity()).showActivity(1016);
			break;
		case R.id.reminder_5_min:
		case R.id.every_3_hour:
		case R.id.every_2_hour:
		case R.id.every_hour:
			// A fixed reminder is its period after the first open time, as refreshReminderButtons
			// shows it; bit 3 - index marks it set.
			int index = reminderButtons.indexOf(v);
			// The first open time is fixed on the first such tap. For example, every_3_hour is
			// index 1, so bit 3 - 1 = 2 (value 4) is ORed into the mask and the period is
			// REMINER_PERIODS[1] = 3,600,000 ms.
			if (preferences.getFirstOpenTime() == 0) {
				preferences.setFirstOpenTime(System.currentTimeMillis());
			}
			preferences.setAfterMealReminder(preferences.getAfterMealReminder() | (1 << (3 - index)));
			ReminderUtils.setAllReminder(REMINER_PERIODS[index], preferences);
			UIBroadcastReceiver.sendBroadcast(appContext, 64, null);
			refreshReminderButtons();
			// The recorded time is the first open time plus the period in ms; recordReminderTime
			// stores it in seconds.
			recordReminderTime(index, preferences.getFirstOpenTime() + REMINER_PERIODS[index]);
			break;
		case R.id.every_half_hour:
			// The custom reminder takes a clock time from the wheels; the old custom one is
			// dropped before onTimeSet sets the new one.
			final Button customButton = (Button) v;
			Calendar now = Calendar.getInstance();
			List<WheelColumn> columns = new ArrayList<WheelColumn>();
			// Both wheels start at the current hour and minute; the picked strings are parsed to
			// ints for onTimeSet.
			columns.add(new WheelColumn(CommonUtils.getHourNum(), now.get(Calendar.HOUR_OF_DAY), 1, getString(R.string.hour)));
			columns.add(new WheelColumn(CommonUtils.getMinuteNum(1), now.get(Calendar.MINUTE), 1, getString(R.string.minute)));
			new WheelPickerDialog(getActivity(), columns, new WheelPickerDialog.ResultListener() {
				@Override
				public void getResult(List<String> result) {
					List<String> reminders = ReminderUtils.getAllReminder(preferences);
					if (reminders != null) {
						// The old custom entry is looked up by the current REMINER_PERIODS[4]
						// value as text.
						ReminderUtils.removeReminder(reminders, REMINER_PERIODS[4] + "", preferences);
					}
					onTimeSet(CommonUtils.parseStringtoInt(result.get(0)), CommonUtils.parseStringtoInt(result.get(1)), customButton);
				}
			}).show();
			break;
		default:
			break;
		}
	}


	private void showReminderAnimation()
	{
		// Slides the hint in only once; while it is visible, further calls do nothing.
		if (reminderHintView.getVisibility() == View.VISIBLE)
		{
			return;
		}

		reminderHintView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.base_slide_right_in);
		reminderHintView.startAnimation(animation);
	}

	/**
	 * 重置提醒按钮的状态
	 */
	private void refreshReminderButtons() {
		// Bits 0-3 of the after-meal mask map to button index 3 - bit, and a mask of 16 or more
		// marks the custom button. A set bit gets the used style and its time. A clear bit shows
		// expired once first open time + period is past, and unused otherwise. For example, mask
		// 20 = 16 + 4 sets bit 2, which is index 1, plus the custom button. A mask of 0 or below
		// leaves the panel as it is.
		if (preferences == null) {
			return;
		}
		int afterMealReminder = preferences.getAfterMealReminder();
		if (afterMealReminder <= 0) {
			return;
		}
		reminderPanel.setVisibility(View.VISIBLE);
		for (int i = 0; i < 4; i++) {
			// 每一位对应一个餐后提醒
			if (((afterMealReminder >> i) & 1) > 0) {
				long firstOpenTime = preferences.getFirstOpenTime();
				showReminderAnimation();
				int index = 3 - i;
				String time = DateUtils.formatDate(firstOpenTime + REMINER_PERIODS[index], "HH:mm");
				setReminderButton(reminderButtons.get(index), reminderTimeTexts.get(index), true, R.drawable.reminder_used, Color.parseColor("#E9573F"), time, 1);
			} else {
				long firstOpenTime = preferences.getFirstOpenTime();
				int index = 3 - i;
				if (firstOpenTime + REMINER_PERIODS[index] < System.currentTimeMillis()) {
					setReminderButton(reminderButtons.get(index), reminderTimeTexts.get(index), false, R.drawable.reminder_expired, Color.parseColor("#5D9CEC"), "", -1);
				} else {
					setReminderButton(reminderButtons.get(index), reminderTimeTexts.get(index), true, R.drawable.reminder_unused, Color.parseColor("#5D9CEC"), "", -1);
				}
			}
		}
		if (afterMealReminder >= 16) {
			showReminderAnimation();
			reminderButtons.get(4).setText(String.format("%s（自定义）", preferences.getCustomReminder()));
			setReminderButton(reminderButtons.get(4), null, true, R.drawable.reminder_used, Color.parseColor("#E9573F"), preferences.getCustomReminder(), 1);
		} else {
			reminderButtons.get(4).setText("自定义");
			setReminderButton(reminderButtons.get(4), null, true, R.drawable.reminder_unused, Color.parseColor("#5D9CEC"), "", -1);
		}
	}


	private void setReminderButton(Button button,Button textView, boolean enable, int backgroundId,int textColor, String text, int tag) {
		// A tag of -1 keeps the current tag, and tag 1 marks a set reminder. A null text button
		// skips the time label, as for the custom slot.
		button.setEnabled(enable);
		button.setBackgroundResource(backgroundId);
		button.setTextColor(textColor);
		if (tag != -1) {
			button.setTag(tag);
		}
		if(textView != null) {
			textView.setText(text);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The whole page is rebuilt on every resume while a user is signed in; after that, both
		// glucose views and the settings are refreshed for currentSn.
		if (appContext.getActiveUser() != null) {
			IS_HAVE_DATA = true;
			initViews();
			refreshAllViews(currentSn);//删除完数据后进来之后，数据依然存在
		}

		updateTitleBar();

		if (dataFacadeView != null) {
			dataFacadeView.refreshData(currentSn);
		}

		if (secondDataFacadeView != null) {
			secondDataFacadeView.refreshData(currentSn);
		}
		dataSettings = dataManager.querySettings(currentSn);

		// After action 2 has set needsFrameReset, the own-data controls are made clickable again
		// once the views exist.
		if (needsFrameReset  && clickableFrame != null && targetText != null  && infoIcon != null) {
			needsFrameReset = false;
			clickableFrame.setClickable(true);
			clickableFrame.setOnClickListener(this);
			targetText.setClickable(true);
			infoIcon.setVisibility(View.VISIBLE);
		}

		if (bannerView != null) {
			// bannerView may still sit in an older container, so that parent is emptied first and
			// the banner can join the current one. With no banner, reloadPage(2000) rebuilds
			// without the throttle.
			ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
			if (viewGroup != null) {
				viewGroup.removeAllViews();
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bannerContainer.addView(bannerView, lp);
		} else {
			reloadPage(2000);
		}
		loadMessages();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Keeps the pending photo's absolute path, path and file name so onActivityResult can find
		// the capture after recreation; nothing is stored before openCamera has set photoFile.
		if (photoFile != null && savedPhotoInfo != null) {
			if (photoFile.getAbsolutePath() != null) {
				savedPhotoInfo[0] = photoFile.getAbsolutePath();
			}
			if (photoFile.getPath() != null) {
				savedPhotoInfo[1] = photoFile.getPath();
			}
			if (photoFileName != null) {
				savedPhotoInfo[2] = photoFileName;
			}
			if (!TextUtils.isEmpty(FILEINFO)) {
				outState.putStringArray(FILEINFO, savedPhotoInfo);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode) {
			case RESULT_CAPTURE_IMAGE:
				// -1 is Activity.RESULT_OK. The gallery insert, the media scan and the record save
				// run on a new thread, and they need all three savedPhotoInfo entries.
				if (resultCode == -1) {
					if (reminderDialog != null && reminderDialog.isShowing()) {
						reminderDialog.dismiss();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								if(savedPhotoInfo == null || savedPhotoInfo.length<3){
									CommonUtils.writeToSd("1083 - 20170119断网拍照崩溃-- Attempt to read from null array");
									return;
								}

								//保存图片到系统相册
								MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), savedPhotoInfo[0], savedPhotoInfo[2], null);
								File file = new File(savedPhotoInfo[1]);
								Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
								getActivity().sendBroadcast(intent);
								saveCapturedPhoto(savedPhotoInfo[0]);
							} catch (FileNotFoundException e) {
								LogUtils.printThrowable(e);
								CommonUtils.writeToSd("1100 - 20170119断网拍照崩溃-- Attempt to read from null array");
							}
						}
					}).start();
				}
				break;
			case REQUEST_CODE_ADD_DOCTOR_CODE:
				if (resultCode == Activity.RESULT_OK && data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						//获取主界面扫码的结果
						String result = bundle.getString("result");
						// Scanner results need the network. The result is JSON: with key C_R_P,
						// C_R_U and C_R_SN go to ranking screen 9001 as name and uid. Any other
						// JSON, invalid JSON or an empty result shows the same error toast.
						if (!CommonUtils.isNetworkConnected(getActivity())){
							ToastUtils2.showToast(getActivity(),R.string.network_not_connected_cant_refresh,0);
							return;
						}
						Bundle b = new Bundle();
						if (!StringUtils.isEmpty(result)) {
							try {
								//解析二维码
								JSONObject obj = new JSONObject(result);
								if (obj.has("C_R_P")) {
									b.putString("name", obj.optString("C_R_U"));
									b.putString("uid", obj.optString("C_R_SN"));
									RankingActivityRouter.getInstance(context).showActivity(9001, b);
								} else {
									ToastUtil.ToastMessage(getActivity(), getResources().getString(R.string.doctor_account_qr_doc_2));
								}
							} catch (JSONException e) {
								LogUtils.printThrowable(e);
								ToastUtil.ToastMessage(getActivity(), getResources().getString(R.string.doctor_account_qr_doc_2));
							}
						} else {
							ToastUtil.ToastMessage(getActivity(), getResources().getString(R.string.doctor_account_qr_doc_2));
						}
					}
				}
				break;
			case 12009:
				// from_add_drug updates the drug task; any other from value updates the sport
				// task.
				if (data != null && data.hasExtra("from")) {
					if (data.getStringExtra("from").equals("from_add_drug")) {
						updateDrugTask();
					} else {
						updateSportTask();
					}
				}
				break;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 保存拍照的图片为饮食记录
	 * @param path 图片路径
	 */
	private void saveCapturedPhoto(String path){
		// Runs on the capture worker thread. It compresses the photo to a new timestamped file,
		// then builds a user-entered record: flag 1, food type from the current time, time point
		// from the monitor plan, and one food item pointing at that file. The record is then
		// merged and either inserted or updated.
		CommonUtils.writeToSd("insertMonitorData  starting");
		File savePhotoDir = new File(AppSettings.SAVE_CUT_PHO_PATH, System.currentTimeMillis() + ".jpg");
		PhotoBitmapUtils.getCompressImageFormPath(context, path, savePhotoDir);
		ModelData newData = new ModelData();
		newData.setDataFrom(DataFrom.DATA_FROM_USER);
		newData.setDataFlag(1);
		newData.setUid(ownSn);
		newData.setDataTime(System.currentTimeMillis());
		newData.setFoodType(DataCommon.getFoodTypeByDataTime(newData.getDataTime()));
		ArrayList<ModelDataBase> foodList = new ArrayList<>();
		ModelFood foodData = new ModelFood();
		foodData.setPic(savePhotoDir.getAbsolutePath());
		foodData.setDid(ownSn);
		foodData.setName("");
		foodData.setFromType(FromType.User);
		// The list is attached before the item is added; both calls use the same list object, so
		// the record still carries the item.
		newData.setFoodList(foodList);
		newData.setTimePointFromUserSet(ReminderDao.getInstance(context).queryMonitorPlan(ownSn));
		foodList.add(foodData);
		// Reset before each merge, because mergeWithExistingData only ever clears the flag.
		insertNew = true;
		newData = mergeWithExistingData(newData);
		boolean insertSuccess;
		if (insertNew) {
			insertSuccess = DataQueryHelper.getInstance(context).insertData(newData, true) > 0;
		} else {
			insertSuccess = DataQueryHelper.getInstance(context).updateData(newData, true) > 0;
		}

		// Success sends sync event 5012, triggers the toast through messageHandler, and runs the
		// food task update through updateHandler.
		if (insertSuccess) {
			CommonUtils.writeToSd("insertMonitorData  success");
			SyncClient.sendSyncEvent(getActivity(), 5012, appContext.getActiveUser().getSn(), true, false);
			//刷新界面
			messageHandler.sendEmptyMessage(messageReceive);
			updateHandler.post(new Runnable() {
				@Override
				public void run() {
					updateFoodTaskSilently();
				}
			});
		}else{
			CommonUtils.writeToSd("insertMonitorData  failure");
		}
	}

	private boolean isNetworkAvailable() {
		return CommonUtils.isNetworkConnected(getActivity());
	}

	private ModelData mergeWithExistingData(ModelData newData) {
		// With merging off for the active user, the record is returned unchanged. Otherwise the
		// newest record with the same time point and type absorbs the new one. Failing that, a
		// record-only entry with the same point, type and did is merged with the new data. Either
		// merge clears insertNew and marks the result modified, so the caller updates it.
		if (!AppSettings.getInstance(appContext).getIsMergeData(appContext.getActiveUser().getSn())) {
			return newData;
		}

		DataQueryHelper dataQueryHelper = DataQueryHelper.getInstance(appContext);
		ModelData lastestTimeData = dataQueryHelper.getLatestDataByTimePointAndType(appContext.getActiveUser().getSn(),
				newData.getTimePoint(),newData.getDataTime(), newData.getDataType());
		if (lastestTimeData != null) {
			insertNew = false;
			newData = dataQueryHelper.mergeRecordToData(newData, lastestTimeData, false);
			newData.markModify();
		}  else {
			ModelData onlyRecordData = dataQueryHelper
					.getDataOnlyRecordByPointAndType(appContext.getActiveUser().getSn(),
					newData.getTimePoint(),newData.getDataTime(), newData.getDid(), newData.getDataType());
			if (onlyRecordData != null) {
				insertNew = false;
				newData = dataQueryHelper.mergeRecordToData(onlyRecordData, newData, true);
				newData.markModify();
			}
		}
		return newData;
	}

	private void refreshCardPager(boolean refreshData) {
		// Every call in this class passes false. With false, a temporary user gets the uric-acid
		// view, the diet/exercise view and card type 100, and anyone else gets the uric-acid view
		// and card type 1700. The true path shows the glucose and insulin views; for a family
		// member it returns with no cards and skips refreshData, and for the own account it drops
		// type-50 cards.
		cardPager.initViewPager(cardClickListener, 0);
		if (cardPager != null) {
			ArrayList<View> viewList = new ArrayList<View>();
			ArrayList<ModelCard> cardsQuest = new ArrayList<ModelCard>();
			viewList.clear();
			if (refreshData) {
				dataFacadeView.refreshData(currentSn);
				uaDataFacadeView.refreshData(currentSn);
				insulinView.refreshData(currentSn);
				viewList.add(dataFacadeView);
				viewList.add(insulinView);
				cardPager.setVisibility(View.VISIBLE);
				if (appContext.getActiveUser().isTemp()) {
					viewList.add(dietAndExerciseView);
					cardsQuest.add(CardDBManager.getInstance(appContext).queryModelCardByType(appContext.getActiveUser().getSn(),100));
					cardPager.addDatas(cardsQuest, viewList);
				}else {
					if (!currentSn.equals(ownSn)){
						cardPager.addDatas(null,viewList);
						return;
					}
					ArrayList<ModelCard> cards = CardDBManager.getInstance(appContext).queryModelCardsByUid(appContext.getActiveUser().getSn());
					for (int i = 0;i<cards.size();i++){
						if (cards.get(i).getType() == 50) {
							cards.remove(i);
						}
					}
					cardPager.addDatas(cards,viewList);
				}
			} else if (appContext.getActiveUser().isTemp()) {
				viewList.add(uaDataFacadeView);
				viewList.add(dietAndExerciseView);
				cardsQuest.add(CardDBManager.getInstance(appContext).queryModelCardByType(appContext.getActiveUser().getSn(), 100));
				cardPager.addDatas(cardsQuest, viewList);
			} else {
				viewList.add(uaDataFacadeView);
				cardsQuest.add(CardDBManager.getInstance(appContext).queryModelCardByType(appContext.getActiveUser().getSn(), 1700));
				cardPager.addDatas(cardsQuest, viewList);
			}
			cardPager.refreshData();
		}
	}

	private CardViewPager.OnImageClickListener cardClickListener = new CardViewPager.OnImageClickListener() {
		@Override
		public void onImageClick(String url ,int position, View view) {
			// Handles a tap on a pager card. Type 1700 is ignored, and every other card needs the
			// network. The game card goes to its own screens. Other cards open CardDetailsActivity
			// with the list minus the game and 1700 cards, so the position is recomputed with
			// indexOf in that shorter list.
			ArrayList<ModelCard> list = (ArrayList<ModelCard>) cardPager.getInfos().clone();
			ModelCard gameCard = null;
			ModelCard defaultCard = null;
			for (ModelCard card : list) {
				if (card.getType() == 50) {
					gameCard = card;
				}
				if (card.getType() == 1700) {
					defaultCard = card;
				}
			}

			ArrayList<ModelCard> cardsList = new ArrayList<ModelCard>();
			ModelCard card;
			try {
				card = (ModelCard) cardPager.getInfos().get(position);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return;
			}
			if (card.getType() == 1700) {
				return;
			}
			if (!CommonUtils.isNetworkConnected(appContext)) {
				ToastUtil.ToastMessage(appContext, R.string.network_not_connected);
				return;
			}
			if (card.getType() == gameCardType) {
				GameStateBean currentGameBean = new GameCardHelper().getCurrentShowState(preferences.getGameCardData(appContext.getActiveUser().getSn()));
				HashMap<String, String> map = new HashMap<>();
				map.put("state", new GameCardHelper().getGameUMState(currentGameBean));
				MobclickAgent.onEvent(appContext, "c36701", map);
				UserDbManager.getInstance(appContext).insertUserBehaviorNew("c36701");
				if (currentGameBean != null && currentGameBean.getShow_guide_packet() == 0) {
					Bundle bd = new Bundle();
					int galkey = currentGameBean.getLevel();
					// For example, a game at level 2 in state 3, exchanged, and unable to start or
					// restart opens at pos 3; level 3 stays at 3.
					if (currentGameBean.getState() == 3 && currentGameBean.getIs_exchange() == 1 && currentGameBean.getCan_start() == 0 && currentGameBean.getCan_restart() == 0 && galkey<3){
						galkey++;
					}
					// showTipDialog is added when the game is active, in state 2 or at level 3,
					// and the tip dialog has not been shown.
					if (currentGameBean.getIs_act()>0 && (currentGameBean.getState() == 2 || currentGameBean.getLevel() == 3) && !preferences.getGameActTipDialogShow()){
						bd.putBoolean("showTipDialog",true);
					}
					bd.putInt("pos", galkey);
					Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
					intent.putExtras(bd);
					getActivity().startActivity(intent);
				}else {
					Bundle bd = new Bundle();
					bd.putString("from", "record");
					if (currentGameBean != null){
						bd.putSerializable("current_game", currentGameBean);
					}
					ActivityRouter.getInstance(appContext).showActivity(2263, bd);
				}
				return;
			}
			if (gameCard != null) {
				list.remove(gameCard);
			}
			if (defaultCard != null) {
				list.remove(defaultCard);
			}
			for (int i = 0; i < list.size(); i++) {
				cardsList.add(list.get(i));
			}
			Bundle bd = new Bundle();
			bd.putInt("position", cardsList.indexOf(card));
			bd.putParcelableArrayList("modelCards", cardsList);
			Intent intent = new Intent(getActivity(), CardDetailsActivity.class);
			intent.putExtras(bd);
			getActivity().startActivity(intent);
			switch (card.getType()) {
				case 100:
					MobclickAgent.onEvent(getActivity(), "c36002");
					MobclickAgent.onEvent(getActivity(), "c410062");
					break;
				case 200:
					MobclickAgent.onEvent(getActivity(), "c36004");
					break;
				case 700:
					MobclickAgent.onEvent(getActivity(), "c36007");
					break;
				case 800:
					MobclickAgent.onEvent(getActivity(), "c36011");
					break;
				case 900:
					MobclickAgent.onEvent(getActivity(), "c36009");
					break;
				case 1000:
					MobclickAgent.onEvent(getActivity(), "c36013");
					break;
				case 1100:
					MobclickAgent.onEvent(getActivity(), "c36017");
					break;
				case 1200:
					MobclickAgent.onEvent(getActivity(), "c36015");
					break;
					default:break;
			}
			// A priority-23100 card stores its first tap time in seconds, so later taps skip this
			// branch.
			if (card.getPriority() == 23100 && card.getReg_time() == 0) {//第一次点击时
				card.setReg_time(System.currentTimeMillis() / 1000);
				CardDBManager.getInstance(appContext).updateHealthCard(card);
			}
		}
	};

	@Override
	public void onPause()
	{
		// Cancels the reminder timer and drops pending what-0 updates so none reach the title bar
		// while the fragment is paused.
		if (reminderTimer != null && updateHandler != null)
		{
			reminderTimer.cancel();
			reminderTimer = null;
			updateHandler.removeMessages(TIMER_RUNNING);
		}
		super.onPause();
	}

	private void loadMessages() {
		// Fetches blood-type messages; the callback shows or hides the message strip.
		if (messageContainer != null && context != null && messageView != null) {
			MessageManager messageManager = MessageManager.getInstance(context);
			if (messageManager != null) {
				messageView.setMsgType(MessageManager.MsgType.blood);
				messageManager.getMessage(MessageManager.MsgType.blood, list -> showMessageList(list));
			}
		}
	}

	private void showMessageList(ArrayList list) {
		// Messages are set and flipped whenever there are any, but the container is shown only for
		// the own account; an empty or null list hides it.
		if (list != null && list.size() > 0) {
			if (currentSn != null && currentSn.equals(ownSn)) {
				messageContainer.setVisibility(View.VISIBLE);
			}
			messageView.setMessage(list);
			messageView.startFlipping();
		} else {
			messageContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		// 773 is the camera grant for the scanner and 774 the one for openCamera. A denial with a
		// rationale shows a toast, while a 773 denial without one opens the app settings. An empty
		// result opens the permission settings, and a 774 denial also requests the camera again.
		switch (requestCode) {
			case 773:
				if (grantResults.length > 0) {
					int grantResult = grantResults[0];
					if (grantResult == PackageManager.PERMISSION_GRANTED) {
						//相机权限被用户允许
						if (getActivity() != null) {
							openDoctorScanner();
						}

					} else if (grantResult == PackageManager.PERMISSION_DENIED) {
						//相机权限被用户禁用
						Log.e(TAG, "拍照权限拒绝");
						if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.CAMERA")) {
							ToastUtil.ToastMessage(appContext, R.string.cant_photograph);
						} else {
							// 用户选择了拒绝并且不再提示,则跳转到应用设置界面
							CommonUtils.toSetting(getActivity());
						}
					}
				} else {
					Log.e(TAG, "拍照权限拒绝");
					CommonUtils.startPermissionSetting(getActivity());
					if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.CAMERA")) {
						ToastUtil.ToastMessage(appContext, R.string.cant_photograph);
					}
				}
				break;
			case 774:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//相机权限被用户允许
					if (getActivity() != null) {
						openCamera();
					}
				} else {

					Log.e(TAG, "拍照权限拒绝");
					CommonUtils.startPermissionSetting(getActivity());
					if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.CAMERA")) {
						ToastUtil.ToastMessage(appContext, R.string.cant_photograph);
					}
					ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"}, 774);

				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private int[] locationOnScreen = new int[2];
	private boolean trackBannerVisible = true;
	private boolean trackScrollTop = true;

	/**
	 * 获取微信客服二维码信息
	 */
	private void requestWechatQrCode() {
		// Offline, it shows a toast and skips the request. The reply content is JSON, only the id
		// is kept through setWechatInfo, and errors are dropped.
		if (!CommonUtils.isNetworkConnected(getActivity())) {
			ToastUtil.ToastMessage(getActivity(), R.string.network_not_connected);
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("is_doc","0");
		params.put("kind","1");
		RequestClientProvider.getClient(appContext).requestJsonDataNew(ApiUrls.GET_MY_WECHAT_CODE, params, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String errorMsg) {

			}

			@Override
			public void onSuccess(JSONObject o) {
				RequestHelper.requestComplete(o, new RequestHelper.RequestCallback() {
					@Override
					public void error(int errorCode, String errorDesc) {

					}

					@Override
					public void success(String content) {
						try {
							JSONObject jsonObject = new JSONObject(content);
							String wechatQrCode = jsonObject.optString("mirelor_wx_service_qrcode");
							String wechatId = jsonObject.optString("mirelor_wx_id");
							setWechatInfo(appContext, wechatQrCode, wechatId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		});

	}

	private void setWechatInfo(Context context,String wechatQrCode,String wechatId) {
		if(context == null){
			return;
		}
		this.wechatId = wechatId;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		//曝光量数据
		if (y >= 100) {
			if (trackScrollTop) {
				MobclickAgent.onEvent(getActivity(), "c377003");
				trackScrollTop = false;
			}
		} else {
			if (!trackScrollTop) {
				trackScrollTop = true;
			}
		}

		if (bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
			bannerContainer.getLocationOnScreen(locationOnScreen);

			// The banner event fires when the banner's bottom (screen y + height) is above the
			// screen height, and re-arms once it drops below. For example, y 1500 with height 300
			// on a 1920 screen gives 1800 < 1920, so the event is sent.
			if (locationOnScreen[1] + bannerContainer.getMeasuredHeight() < CommonUtils.getScreenHeight(getActivity())) {
				if (trackBannerVisible) {
					MobclickAgent.onEvent(getActivity(), "c377004");
					trackBannerVisible = false;
				}
			} else {
				trackBannerVisible = true;
			}
		}
	}

	private class CustomerServiceClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Logs the tap and gets the chat client before the network check; customer service
			// opens only when the device is online.
			HashMap<String, String> map = new HashMap<>();
			map.put("type","0");
			MobclickAgent.onEvent(getActivity(),"c410034",map);
			ChatClientProvider.getClient(getActivity());

			if (!isNetworkAvailable()) {
				ToastUtils2.showToast(getActivity(),R.string.network_not_connected_cant_refresh,0);
				return;
			}

			CommonUtils.zhiCustomerService(appContext);
		}
	}

	/**
	 * 设置自定义提醒时间
	 *
	 * @param hourOfDay
	 * @param minute
	 */
	public void onTimeSet(int hourOfDay, int minute, Button btn) {
		// Turns the picked clock time into an offset from the first open time. A time later than
		// now is used today plus 1 s; otherwise, including the current minute, it is the same
		// clock time tomorrow. The seconds and milliseconds of now are kept. For example, at 14:30
		// picking 09:15 gives 09:15 tomorrow.
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);

		long time;
		if (hourOfDay > hour || (hourOfDay == hour && minute > minutes)) {
			// 显示的时间为今天
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, hourOfDay);
			today.set(Calendar.MINUTE, minute);
			time = today.getTimeInMillis() + 1000;
		} else {
			// 显示的时间为明天
			Calendar tomorrow = Calendar.getInstance();

			tomorrow.set(Calendar.HOUR_OF_DAY, hourOfDay);
			tomorrow.set(Calendar.MINUTE, minute);
			time = tomorrow.getTimeInMillis() + 86400000L;
		}
		Log.d("==========","" + time);
		// Offset = target time - first open time. 16 is added once to mark the custom reminder,
		// and the offset is stored both in REMINER_PERIODS[4] and in the preferences.
		long miliSeconds = time - preferences.getFirstOpenTime();
		if (preferences.getAfterMealReminder() < 16) {
			preferences.setAfterMealReminder(preferences.getAfterMealReminder() + 16);
		}
		ReminderUtils.setAllReminder(miliSeconds, preferences);


		REMINER_PERIODS[4] = miliSeconds;
		preferences.setCustomReminderPeriod(miliSeconds);

		btn.setTag(1);
		preferences.setCustomReminder(DateUtils.getTimeStr(hourOfDay, minute));
		// The custom slot is the last entry of reminderButtonIds, index 4.
		reminderTimeTexts.get(reminderButtonIds.length-1).setText(DateUtils.getTimeStr(hourOfDay, minute));
		UIBroadcastReceiver.sendBroadcast(appContext, 64, null);
		refreshReminderButtons();
		recordReminderTime(-1,time);
	}

    /**
     * Belongs to this instance and starts empty, so each save replaces the stored array with only
     * the times set since the fragment was created.
     */
    private JSONArray reminderRecords = new JSONArray();
    /**
     * type is the button index 0-3, or -1 for the custom reminder. time is stored in seconds, so
     * 1,700,000,000,123 ms becomes 1700000000.
     */
    private void recordReminderTime(int type,long time){
		try {
			JSONObject ob = new JSONObject();
			ob.put("type", type);
			ob.put("time",time/1000L);
			reminderRecords.put(ob);
			preferences.setReminderArray("");
			preferences.setReminderArray(reminderRecords.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void scrollToPosition(final ScrollView scrollView, final int x, final int y) {
		// Nothing happens while a family member is shown; otherwise scrollX and scrollY are
		// animated together over 1000 ms.
		if (!appContext.getActiveUser().getSn().equals(currentSn)) {
			return;
		}
		final ObjectAnimator animatorX = ObjectAnimator.ofInt(scrollView, "scrollX", x);
		final ObjectAnimator animatorY = ObjectAnimator.ofInt(scrollView, "scrollY", y);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(1000);
		animatorSet.playTogether(animatorX, animatorY);
		animatorSet.start();
	}

}
