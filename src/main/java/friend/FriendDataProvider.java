/*
 * Keeps the local friend list in step with the server and manages the chat client's connection
 * settings for the active user. It owns the friends_table schema (create and stepwise upgrade),
 * answers sync requests by pulling recommended friends, requests, friends and doctors into
 * FriendDao, then prunes chat conversations with strangers or recommended friends. A sync runs as
 * onDoSync, which sets the refresh flag first, then getFriendList, then syncFriendList. The
 * version fields, pageIndex, state and listListener are shared instance state that each sync
 * rewrites. Broadcast actions and server push messages re-fetch the chat config, which may
 * reconnect the chat client.
 */
package friend;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.messager.FriendListState;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.user.db.bean.User;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.RelationUrls;
import app.chat2.ChatClientProvider;
import app.chat2.ConnectStateCallback;
import app.chat2.SuccessCallback;

import app.router2.AppModule;
import app.router2.RouteTarget;
import app.router2.ActivityLauncher;

import app.net.ResultCallback;
import app.net.RequestClientProvider;

import api.sync.DataSyncApi;
import app.analytics.SyncClient;
import app.log.LogUtils;
import app.notice.NoticeManager;
import app.prefs.AppSettings;
import app.shealth.SHealthManager;
import app.message.MessageActivityRouter;
import app.chat3.RongCloudClient;
import app.util.CacheManager;
import friend.db.FriendDao;

/**
 * 好友方法处理类
 * 
 */
public class FriendDataProvider extends AppModule implements UIBroadcastReceiver.OnActionReceiveListener {

	/**
	 * Created once, under the class lock in getInstance, and never replaced afterwards.
	 */
	private static FriendDataProvider sSingleton;
	private static final String TAG = "ghc";
	/**
	 * Passed to the base class as the database version; onDatabaseUpgrade steps through versions 1
	 * to 5, so a new schema step needs both a new block there and a higher value here.
	 */
	private static final int DB_VER = 6;

	/**
	 * Version baselines sent to the server: all zero on a full refresh, otherwise the highest
	 * stored version for that friend type.
	 */
	private int friendVersion;
	private int doctorVersion;
	private int requestVersion;
	/**
	 * True asks for a full resync from version 0; onDoSync sets it before each call to
	 * getFriendList.
	 */
	private boolean refresh = true;
	/**
	 * Set by upgradeFriendTypes during migration and cleared in onAfterAppInit after it fires one
	 * sync event of category 4.
	 */
	private boolean needsSync = false;
	/**
	 * Page counter shared by both paging loops in syncFriendList, so it is reset to 0 before each
	 * loop.
	 */
	private int pageIndex = 0;
	/**
	 * Page size by page index; pages past the end reuse the last entry, so page 5 also asks for
	 * 100 rows.
	 */
	private static final int[] PAGENUM = { 100, 100,100 };

	/**
	 * NONE after onAppInit, CHANGE while a sync runs (unless still NONE), HAVE once syncFriendList
	 * finishes.
	 */
	private FriendListState state;
	private FriendDao friendDao;
	private AppContext appContext;
	private ConnectStateCallback listListener;
	/**
	 * Scratch object that saveFriends overwrites for every JSON entry.
	 */
	private ModelFriend currentFriend;
	private AppSettings settings;

	private static final int CODE_MESSAGE = 4000;
	private static final int CODE_FRIENDS = 4001;

	/**
	 * Captured in the constructor and re-read at the start of each syncFriendList; saveFriends
	 * stamps its sn as the uid of each saved row.
	 */
	private User user;
	/**
	 * Bound to the thread that builds the provider; it runs the delayed chat connect and, for
	 * USER_BEHAVIOR messages, sends work event 6 for the active user.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == USER_BEHAVIOR) {
	 			User user = appContext.getActiveUser();
	 			SyncClient.sendWorkEvent(getContext(), 6, user.getSn(), null);
			}
		};
	};
	private static final long DELAYED_TIME = 30 * 1000;// 联系人延后30秒
	private static final int USER_BEHAVIOR = 1;

	/**
	 * getInstance always passes the application context, so the UI broadcast receiver registered
	 * here stays tied to the application for as long as it runs.
	 */
	private FriendDataProvider(Context context) {
		super(context, "message", DB_VER);
		friendDao = FriendDao.getInstance(getContext());
		appContext = (AppContext) getContext().getApplicationContext();
		user = appContext.getActiveUser();
		settings = AppSettings.getInstance(getContext());
		UIBroadcastReceiver receiver = new UIBroadcastReceiver();
		receiver.setOnActionReceive(this);
		context.registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(context));
	}

	/**
	 * If an app key is already stored, the chat client is initialised and disconnected before the
	 * config is requested again. A success with can_connect above zero stores the new key, shows
	 * the chat UI and reconnects; any other value clears the key. Errors are ignored.
	 */
	private void fetchRongCloudConfig(final AppContext context) {
		String appKey = AppSettings.getInstance(context).getRongCloudAppKey();
		if (!TextUtils.isEmpty(appKey)) {
			ChatClientProvider.getClient(context).init();
			ChatClientProvider.getClient(context).disconnect();
		}
		RequestClientProvider.getClient(context).requestJsonDataNew(RelationUrls.MESSAGE_GET_CONFIG, null, true, new ResultCallback<JSONObject>() {

			@Override
			public void onError(String err) {
			}

			@Override
			public void onSuccess(JSONObject obj) {
				// Only status -200 counts as success, the same check used in processFriendResponse
				// and syncFriendList.
				if (obj.optInt("s") != -200) {
					return;
				}
				JSONObject data = obj.optJSONObject("d");
				if (data == null) {
					return;
				}
				int canConnect = data.optInt("can_connect");
				if (canConnect > 0) {
					String appKey = data.optString("appkey");
					AppSettings.getInstance(context).setShowRongCloudUi(true);
					AppSettings.getInstance(context).setRongCloudAppKey(appKey);
					ChatClientProvider.getClient(context).init();
					// The connect waits 1000 ms after init, and the user sn is read when the
					// runnable runs, not when it is posted.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							ChatClientProvider.getClient(context).connect(context.getActiveUser().getSn());
						}
					}, 1000);
				} else {
					AppSettings.getInstance(context).setShowRongCloudUi(false);
					AppSettings.getInstance(context).setRongCloudAppKey("");
				}
				// Sent whether the key was stored or cleared, but not when the status or the d
				// object check fails.
				UIBroadcastReceiver.sendBroadcast(context, 132, null);
			}

		});
	}

	/**
	 * Removes every row for every user; upgradeFriendTypes refills the table straight after.
	 */
	private void clearFriendsTable(SQLiteDatabase db) {
		db.delete("friends_table", null, null);
	}

	/**
	 * Always a single request for page 0 with 20 rows; for example, a doctorCount of 45 still
	 * gives one call. The rows are saved as type 2.
	 */
	private void requestDocList(int version) {
		HashMap<String, String> params = new HashMap<>();
		params.put("version", String.valueOf(version));
		params.put("page_size", String.valueOf(20));
		params.put("page", String.valueOf(0));
		JSONObject retData = DataSyncApi.getRelatedData(appContext, RelationUrls.GET_DOC_LIST, params);
		processFriendResponse(retData, 2);
	}

	/**
	 * Synchronous call through DataSyncApi; the rows are saved as type 2, the same type used for
	 * doctors.
	 */
	private void requestFriendList(int version, int num, int page) {
		HashMap<String, String> params = new HashMap<>();
		params.put("version", String.valueOf(version));
		params.put("page_size", String.valueOf(num));
		params.put("page", String.valueOf(page));
		JSONObject retData = DataSyncApi.getRelatedData(appContext, RelationUrls.GET_MY_FRIEND_LIST, params);
		processFriendResponse(retData, 2);
	}

	/**
	 * The rows are saved as type 0.
	 */
	private void requestRequestList(int version, int num, int page) {
		HashMap<String, String> params = new HashMap<>();
		params.put("version", String.valueOf(version));
		params.put("page_size", String.valueOf(num));
		params.put("page", String.valueOf(page));
		JSONObject retData = DataSyncApi.getRelatedData(appContext, RelationUrls.GET_REQUEST_LIST, params);
		processFriendResponse(retData, 0);
	}

	/**
	 * Returns null if no instance exists yet and context is null; once created, any later context
	 * argument is ignored.
	 */
	public static FriendDataProvider getInstance(Context context) {
		synchronized (FriendDataProvider.class) {
			if (sSingleton == null && context != null) {
				context = context.getApplicationContext();
				sSingleton = new FriendDataProvider(context);
			}
		}
		return sSingleton;
	}

	private void insertFriend(SQLiteDatabase db, ModelFriend friend) {
		db.insert("friends_table", null, friend.getValues());
	}

	/**
	 * Type 1 first deletes the current user's recommended friends, so the list is replaced rather
	 * than merged. An entry with del above zero is deleted and its chat conversation is removed by
	 * did; any other entry goes through updateFriend. A JSONException on one entry stops the loop,
	 * but entries already written stay saved.
	 */
	private void saveFriends(JSONArray friends, int type) throws JSONException {
		if (friends == null) {
			return;
		}
		if (type == 1) {
			friendDao.deleteRecommandFriends(appContext.getCurrentUserSn());
		}
		for (int i = 0; i < friends.length(); i++) {
			JSONObject f = friends.getJSONObject(i);
			currentFriend = new ModelFriend();
			if (user != null) {
				currentFriend.setUid(user.getSn());
			}
			currentFriend.getValuesFromJson(f, type);
			if (currentFriend.getDel() > 0) {
				// 下行删除好友操作，本地数据库同步删除好友
				friendDao.deleteFriendNotStranger(currentFriend);
				ChatClientProvider.getClient(appContext).removeConversation(currentFriend.getDid());
			} else {
				friendDao.updateFriend(currentFriend);
			}
		}
	}

	/**
	 * Parses d only when it is the text of a non-empty JSON array; "[]", objects and missing data
	 * are skipped, and parse errors are only logged.
	 */
	private void processFriendResponse(JSONObject retData, int friendType) {
		if (retData != null && -200 == retData.optInt("s")) {
			try {
				String dataStr = retData.optString("d");
				if (!TextUtils.isEmpty(dataStr) && !"[]".equals(dataStr) && dataStr.startsWith("[") && dataStr.endsWith("]")) {
					JSONArray friends = new JSONArray(dataStr);
					saveFriends(friends,friendType);
				}
			} catch (JSONException e) {
				LogUtils.printThrowable(e);
			}
		}
	}

	/**
	 * Reads every row of the table, whatever the user, and closes the cursor once all rows are
	 * read.
	 */
	private ArrayList<ModelFriend> queryAllFriends(SQLiteDatabase db) {
		ArrayList<ModelFriend> result = new ArrayList<ModelFriend>();
		Cursor cursor = db.query("friends_table", null, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ModelFriend friend = new ModelFriend();
				ModelFriend.getValuesFromCursor(friend, cursor);
				result.add(friend);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Runs these steps in order: recommended friends, version baselines, changed counts, paged
	 * requests and friends, doctors, conversation pruning, family flag, broadcast. Ends by setting
	 * state HAVE and notifying the listener on every path.
	 */
	private void syncFriendList() {
		HashMap<String, String> params = new HashMap<String, String>();
		user = appContext.getActiveUser();
		/**
		 * 获取推荐好友列表
		 */
		JSONObject retData = DataSyncApi.getRelatedData(appContext, RelationUrls.GET_RECOMMANDFRIEND_LIST, params);
		// The recommended list is read from d.list without checking the status; if d is not an
		// object, getJSONObject throws and the exception is logged, so the sync goes on.
		if (retData != null) {
			try {
				if (retData.has("d")) {
					JSONObject dataObj = retData.getJSONObject("d");
					if (dataObj != null && dataObj.has("list")) {
						JSONArray recommandFriendsList = dataObj.getJSONArray("list");
						saveFriends(recommandFriendsList,1);
					}
				}
			} catch (JSONException e) {
				LogUtils.printThrowable(e);
			}
		}

		if (refresh) {
			requestVersion = 0;
			doctorVersion = 0;
			friendVersion = 0;
		} else {
			// user was re-read from the active user above; getFriendList has already checked that
			// it is not null.
			requestVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.STRANGER);
			doctorVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.DOCTOR);
			friendVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.FRIEND);
		}

		// 1获取需要下载的好友列表
		params.put("version_request", String.valueOf(requestVersion));
		params.put("version_doc", String.valueOf(doctorVersion));
		params.put("version_friend", String.valueOf(friendVersion));
		// Asks the server how many records of each kind changed since the three baselines.
		retData = DataSyncApi.getRelatedData(appContext, RelationUrls.GET_CHANGED_COUNT, params);
		if (retData != null && -200 == retData.optInt("s")) {
			int requestCount, friendCount, doctorCount;
			try {
				JSONObject dataObj = retData.getJSONObject("d");
				requestCount = dataObj.optInt("more_request");
				friendCount = dataObj.optInt("more_friend");
				doctorCount = dataObj.optInt("more_doc");
				pageIndex = 0;
				/**
				 * 邀请
				 */
				while (requestCount > 0) {
					if (pageIndex > 0 && refresh == false) {
						requestVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.STRANGER);
					}
					// Clamps the index so page indices past the array use its last size.
					int index = pageIndex < PAGENUM.length ? pageIndex : (PAGENUM.length - 1);
					requestRequestList(requestVersion, PAGENUM[index], pageIndex++);
					requestCount -= PAGENUM[index];
				}

				pageIndex = 0;
				/**
				 * 好友
				 */
				while (friendCount > 0) {
					if (pageIndex > 0 && refresh == false) {
						friendVersion = friendDao.queryMaxVersionNOtInFriend(user.getSn(), FriendType.FRIEND);
					}
					int index = pageIndex < PAGENUM.length ? pageIndex : (PAGENUM.length - 1);
					requestFriendList(friendVersion, PAGENUM[index], pageIndex++);
					friendCount -= PAGENUM[index];
				}
				/**
				 * 医生
				 */
				if (doctorCount > 0) {
					requestDocList(doctorVersion);
				}
				// 删除无效会话
				removeMessage();

				// Only when friends were loaded on an earlier sync and exactly one family friend
				// is stored does the family data flag turn on and broadcast 71 go out; the loaded
				// flag is set afterwards.
				ArrayList<ModelFriend> list = FriendDao.getInstance(appContext).queryFamilys(user.getSn(), FriendType.FRIEND);
				if (AppSettings.getInstance(appContext).isLoadedFriends(appContext.getActiveUser().getSn()) && list != null && list.size() == 1) {
					AppSettings.getInstance(appContext).setShowFamilyData(true);
					UIBroadcastReceiver.sendBroadcast(getContext(), 71, null);
				}
				AppSettings.getInstance(appContext).setLoadedFriends(appContext.getActiveUser().getSn(), true);

				UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST, null);
			} catch (JSONException e) {
				LogUtils.printThrowable(e);
				UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST_ERROR, null);
			}
		} else {
			UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST_ERROR, null);
		}
		// Set even after an error broadcast, so listeners see the end of every attempt.
		state = FriendListState.HAVE;
		if (listListener != null) {
			listListener.onCalling();
		}
	}

	/**
	 * Maps old type ids: 0 becomes a stranger marked as a request, 8 becomes system, 1 becomes
	 * friend, 2 becomes a friend marked as doctor, and 4 becomes MIRELOR; other ids keep their
	 * type. An empty table changes nothing and schedules no sync.
	 */
	private void upgradeFriendTypes(SQLiteDatabase db) {
		ArrayList<ModelFriend> list = queryAllFriends(db);
		if (list != null && list.size() > 0) {
			// 旧版本的类型值转换为新的好友类型
			for (ModelFriend friend : list) {
				switch (friend.getFriendType().getTypeId()) {
				case 0: {
					friend.setFriendType(FriendType.STRANGER);
					friend.setIsRequest(true);
					break;
				}
				case 8: {
					friend.setFriendType(FriendType.SYSTEM);
					break;
				}
				case 1: {
					friend.setFriendType(FriendType.FRIEND);
					break;
				}
				case 2: {
					friend.setFriendType(FriendType.FRIEND);
					friend.setDoctor(true);
					break;
				}
				case 4: {
					friend.setFriendType(FriendType.MIRELOR);
					break;
				}
				}
			}
			// The rows are already in memory, so the table is wiped and every row written back
			// once with its new type.
			clearFriendsTable(db);
			for (ModelFriend friend : list) {
				insertFriend(db, friend);
			}
			needsSync = true;
		}
	}

	/**
	 * Each column helper runs the SQL built by ModelFriend; onDatabaseCreate and onDatabaseUpgrade
	 * both call them.
	 */
	private void addIsDoctorColumn(SQLiteDatabase db) {
		db.execSQL(ModelFriend.addIsDoctor());
	}

	private void addVersionColumn(SQLiteDatabase db) {
		db.execSQL(ModelFriend.addVersion());
	}

	private void addIsFamilyColumn(SQLiteDatabase db) {
		db.execSQL(ModelFriend.addIsFamily());
	}

	private void addIsRequestColumn(SQLiteDatabase db) {
		db.execSQL(ModelFriend.addIsRequest());
	}

	private void addIsServiceColumn(SQLiteDatabase db) {
		db.execSQL(ModelFriend.addIsService());
	}

	public void connectRongCloud(String rongToken) {
		ChatClientProvider.getClient(getContext()).connect(rongToken);
	}

	@Override
	public String getDBTableName(int code) {
		// Maps the friends route code to the table; every other code is handled by the base class.
		if (code == CODE_FRIENDS) {
			return "friends_table";
		}
		return super.getDBTableName(code);
	}

	/** 获取联系人列表
	 * CHANGE,//联系人有更新 HAVE,//最新联系人*/
	public void getFriendList() {
		// A temporary user gets the list broadcast with no sync. State moves to CHANGE and
		// onChange fires only if a sync already finished since onAppInit, so the first sync after
		// init skips onChange.
		User user = appContext.getActiveUser();
		if (user != null) {
			if (user.isTemp()) {
				UIBroadcastReceiver.sendBroadcast(getContext(), UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST, null);
				return;
			}
			if (state != FriendListState.NONE) {
				state = FriendListState.CHANGE;
				if (listListener != null) {
					listListener.onChange();
				}
			}
			syncFriendList();
		}
	}

	@Override
	public ActivityLauncher getRouter(Context context) {
		return MessageActivityRouter.getInstance(context.getApplicationContext());
	}

	public FriendListState getState() {
		return state;
	}

	@Override
	public ArrayList<RouteTarget> getUriMatchers() {
		// Adds two routes to those of the base class; the friends_table route resolves through
		// getDBTableName.
		ArrayList<RouteTarget> pathMatchers = super.getUriMatchers();
		pathMatchers.add(new RouteTarget("message", CODE_MESSAGE));
		pathMatchers.add(new RouteTarget("friends_table", CODE_FRIENDS));
		return pathMatchers;
	}

	@Override
	public void onActionReceive(int action, Bundle bundle) {
		AppContext appContext = (AppContext) getContext().getApplicationContext();
		// Actions are ignored while there is no active user.
		if (appContext.getActiveUser() == null) {
			return;
		}
		switch (action) {
		// Action 2 deletes the active user's stored friends before re-fetching the chat config;
		// action 131 only re-fetches.
		case 2:
			friendDao.deleteFriends(appContext.getActiveUser().getSn());
			fetchRongCloudConfig(appContext);
			break;
		case 131:
			fetchRongCloudConfig(appContext);
			break;
		}
	}

	@Override
	public void onAfterAppInit(AppContext appContext) {
		// needsSync is only consumed when a user is active, so the sync waits for a later init if
		// none is.
		if (appContext.getActiveUser() == null) {
			return;
		}
		if (needsSync) {
			SyncClient.sendSyncEvent(appContext, 4, appContext.getActiveUser().getSn(), false, false);
			needsSync = false;
		}

	}

	@Override
	public void onAppInit(AppContext appContext) {
		// Resets the state so the next getFriendList does not report a change.
		state = FriendListState.NONE;
		if (listListener != null) {
			listListener.onNone();
		}
		SHealthManager.getInstance(getContext()).init();
	}

	@Override
	public boolean onDatabaseCreate(SQLiteDatabase db) {
		// A new install runs the base table SQL plus every column step, so it ends with the same
		// columns as an upgraded database; any SQLException returns false.
		try {
			db.execSQL(ModelFriend.getCreateSql());
			LogUtils.d(TAG, " create friend table ------> " + ModelFriend.getCreateSql());
			addIsDoctorColumn(db);
			addVersionColumn(db);
			addIsFamilyColumn(db);
			addIsRequestColumn(db);
			addIsServiceColumn(db);
			return true;
		} catch (SQLException e) {
			LogUtils.printThrowable(e);
			return false;
		}
	}

	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each block moves one step forward, so old version 3 adds the family column, then the
		// request column with the type migration, then the service column, ending at 6. Version 0,
		// or any version above 5, skips every block.
		if (oldVersion == 1) {
			addIsDoctorColumn(db);
			oldVersion++;
		}
		if (oldVersion == 2) {
			addVersionColumn(db);
			oldVersion++;
		}
		if (oldVersion == 3) {
			addIsFamilyColumn(db);
			oldVersion++;
		}
		if (oldVersion == 4) {
			addIsRequestColumn(db);
			upgradeFriendTypes(db);
			oldVersion++;
		}
		if (oldVersion == 5) {
			addIsServiceColumn(db);
			oldVersion++;
		}

		// True only if the steps reached the target version.
		return oldVersion == newVersion;
	}

	@Override
	public boolean onDoSync(int category, String mirelorId, boolean force, boolean autoSyncEvent) {
		LogUtils.d(TAG, "onDoSync thread:" + Thread.currentThread().getName());
		// Only categories 1, 4 and 4000 to 4999 pass the filter; 1 runs a full refresh, 4 an
		// incremental sync, and the 4000 range still returns false.
		if (category != 1 && category != 4 && (category < 4000 || category > 4999)) {
			return false;
		}else{
			switch (category) {
			case 1:
				this.refresh = true;
				getFriendList();
				return true;

			case 4:
				this.refresh = false;
				getFriendList();
				return true;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public boolean onDoWorker(int category, String mirelorId, Bundle data) {
		LogUtils.d(TAG, "onDoWorker thread:" + Thread.currentThread().getName());
		// Only category 1 returns true; the 4000 range and other codes return false.
		if (category != 1 && (category < 4000 || category > 4999)) {
			return false;
		} else {
			if (category == 1) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public boolean onReceiveMessage(Context context, String action, JSONObject jmsg) {
		// A REFRESH_LIST action, case ignored, queues sync events 4 and 1003 for the active user
		// and re-fetches the chat config. Other messages go to the base class.
		if ("REFRESH_LIST".equalsIgnoreCase(jmsg.optString("action"))) {
			SyncClient.sendSyncEvent(context, 4, appContext.getActiveUser().getSn(), false, false);
			SyncClient.sendSyncEvent(context, 1003, appContext.getActiveUser().getSn(), true, true);
			fetchRongCloudConfig((AppContext) context.getApplicationContext());
			return true;
		} else {
			return super.onReceiveMessage(context, action, jmsg);
		}
	}

	public void removeMessage() {
		// With no chat client instance nothing is pruned and broadcast 70 is not sent.
		if(RongIMClient.getInstance() == null){
            return;
        }
		RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				// An empty or null list sends broadcast 70 once; otherwise it goes out once per
				// conversation removed.
				if (conversations != null && conversations.size() != 0) {
					for (Conversation conversation : conversations) {
						// The loop stops as soon as there is no active user or the user is
						// temporary.
						if (appContext.getActiveUser() == null) {
							break;
						}
						if (appContext.getActiveUser().isTemp()) {
							break;
						}
						if (TextUtils.isEmpty(conversation.getTargetId())) {
							continue;
						}
						FriendDao friendDao = FriendDao.getInstance(appContext);
						ModelFriend friend = friendDao.queryFriend(appContext.getActiveUser().getSn(), conversation.getTargetId());
						// Only strangers and recommended friends lose their conversation; others
						// are left as they are.
						if (friend != null && (friend.getFriendType() == FriendType.STRANGER || friend.getFriendType() == FriendType.RECOMMANDFRIEND)) {
							String noticeName;
							String firName;
							NoticeManager noticeManager = NoticeManager.getInstance(appContext);
							ArrayList<ModelSettingNotice> modelSettingNotices = noticeManager.queryNotice(appContext.getActiveUser().getSn());
							if (modelSettingNotices != null && modelSettingNotices.size() > 0) {
								for (ModelSettingNotice modelSettingNotice : modelSettingNotices) {
									noticeName = modelSettingNotice.getName();
									firName = friend.getName();
									// Names are compared only when both are non-empty; otherwise a
									// diagnostic line is written through CommonUtils.
									if (!StringUtils.isEmpty(noticeName) && !StringUtils.isEmpty(firName)) {
										if (noticeName.equals(firName)) {
											noticeManager.deleteNotice(modelSettingNotice);
										}
									} else {
										CommonUtils.writeToSd("空指针" + "name" + "noticeName" + noticeName + "=====" + "friendName" + firName);
									}
								}
							} else {
								CommonUtils.writeToSd("空指针" + "modelSettingNotices" + modelSettingNotices);
							}
							// The cache key joins the user sn and the friend did.
							CacheManager.getInstance(appContext).writeCacheString("", appContext.getActiveUser().getSn() + friend.getDid());
							ChatClientProvider.getClient(appContext).removeConversation(friend.getDid());
							UIBroadcastReceiver.sendBroadcast(appContext, 70, null);
						}
					}
				} else {
					UIBroadcastReceiver.sendBroadcast(appContext, 70, null);
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	public void retryConnectRongCloud(String rongToken) {
		// Connects only when the retry counter equals exactly 5.
		if (RongCloudClient.getInstance(appContext).getRetryTokenTimes() == 5) {
			connectRongCloud(rongToken);
		}
	}

	public void setListListener(ConnectStateCallback listListener) {
		// Holds a single listener; a new call replaces the old one.
		this.listListener = listListener;
	}

	public void connectRongCloud(final String token, final SuccessCallback callback) {
		// Same as the one-argument connect, but passes the callback to the chat client.
		ChatClientProvider.getClient(getContext()).connect(token, callback);

	}

	public void retryConnectRongCloud(final String rongToken, final SuccessCallback callback) {
		// Same retry check as the one-argument version, passing the callback along.
		if (RongCloudClient.getInstance(appContext).getRetryTokenTimes() == 5) {
			connectRongCloud(rongToken, callback);
		}
	}

}
