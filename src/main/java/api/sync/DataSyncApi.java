/*
 * Wraps the server calls that pull and push a user's measurement records, targets, book lists and
 * small settings, and writes what comes back into local databases and preferences. Blocking
 * methods post a JSON parameter object through the inherited _postJSONObject, use a response only
 * when its s field equals -200, and read the payload from d. Several of them retry up to
 * NET_RETRY_TIMES and stop early on an AppException of type 8. Fetched record pages go through
 * saveDataList or saveSpugDataList, which merge server rows with local rows by record id. The
 * callback-based methods return at once and do their storage work later in onSuccess, while many
 * public methods are thin overloads that fix the friend flag before delegating.
 */
package api.sync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.data.DataUrls;
import app.data.UricAcidUrls;
import app.data.query.DataQueryHelper;
import app.api2.ApiUrls;
import app.book.storage.BookDataManager;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.network2.HttpRequestHelper;
import app.prefs.AppSettings;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.banner.ActionBean;
import com.mirelor.banner.main.views.BannerUrls;
import com.mirelor.book.bean.Book;
import com.mirelor.book.bean.BookShelf;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.user.db.bean.UserInfo;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and no mutable fields are declared, so the local databases and
 * AppSettings written by these methods are where results persist between calls.
 */
public class DataSyncApi extends HttpRequestHelper {

	/**
	 * 最大网络重试3次
	 */
	private final static int NET_RETRY_TIMES = 3;

	/**
	 * Request keys used by getDataCount, getDataOffset and getSpugDataOffset; other methods spell
	 * their keys inline (getDataInfos sends start and end, for example), so renaming these
	 * constants does not change those requests.
	 */
	private static final String PARAM_START_TIME 	= "start_time";
	private static final String PARAM_END_TIME 		= "end_time";
	private static final String PARAM_OFFSET 		= "offset";
	private static final String PARAM_SIZE 			= "size";

	/**
	 * Posts the serial as sn and, on status -200 with a d object, builds the UserInfo from it,
	 * converts the birth value and caches the record with UserDbManager. Returns null only when
	 * userID or url is null; any other outcome, including another status, a missing d or a
	 * JSONException, yields the empty UserInfo created up front, so a failure cannot be told apart
	 * from a blank profile by a null check.
	 */
	private static UserInfo fetchUserInfo(Context context,String userID,String url)throws AppException{
		if(userID==null||url==null){
			return null;
		}
		UserInfo userInfo = new UserInfo();
		AppContext appContext = (AppContext)context.getApplicationContext();
		String apiUrl = urls.ApiUrls.RANKING_USER;
		JSONObject postparams = new JSONObject();

		try {
			postparams.put("sn", userID);
			JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, postparams));

			int errCode = json.optInt("s");
			if(errCode == -200) {
				JSONObject user = json.optJSONObject("d");
				if(user != null) {
					userInfo = UserInfo.fromJSON(user, userID);
					// The birth value is turned into its string form, parsed back to an int and
					// passed to CommonUtils.getbirth; this runs before addUserInfo, so the cached
					// record holds the converted value.
					userInfo.setBirth(CommonUtils.getbirth(Integer.parseInt(String.valueOf(userInfo.getBirth()))));
					UserDbManager.getInstance(context).addUserInfo(userInfo);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}

		return userInfo;
	}

	/**
	 * 从服务器获取图书列表
	 * @param context
	 */
	public static void getBooksInfo(final Context context) {
		// Fires an asynchronous request and returns immediately. On status -200 the d array goes
		// to saveBooks, which replaces the local book table; onError only logs, so a failed
		// request leaves the stored books untouched.
		String apiUrl = ApiUrls.GET_BOOK_LIST;
		RequestClientProvider.getClient(context).requestJsonDataNew(apiUrl, null,false, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String response) {
				Log.d("zhenqiang",response);

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// getInt throws when s is missing, which lands in the catch below and skips
					// saving entirely.
					if(-200 == jsonObject.getInt("s")){
						JSONArray list = jsonObject.getJSONArray("d");
						saveBooks(list,context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//订单热线
	public static void getCUstomerServicePhone(final Context context){
		// No status check is made here; only the presence of d.phone matters. An empty or missing
		// phone keeps whatever number AppSettings already holds.
		RequestClientProvider.getClient(context).requestJsonDataNew(DataUrls.GET_CUSTOMER_SERVICE_PHONE, null, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String response) {

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				JSONObject json = jsonObject.optJSONObject("d");
				if (json != null) {
					String phone = json.optString("phone");
					if (!TextUtils.isEmpty(phone)) {
						AppSettings appSettings = AppSettings.getInstance(context);
						appSettings.setCustomerServicePhone(phone);
					}
				}
			}
		});

	}
	/**
	 * 获取所有数据の条数
	 * @param context
	 * @param uid
	 * @param from
	 * @param to
	 * @param version
	 * @return
	 * @throws AppException
	 */
	public static long getDataCount(Context context, String uid, long from, long to, long version) throws AppException{
		// Delegates with sn set to null and isFriend false, so the own-data count URL is used and
		// no sn is sent.
		return getDataCount(context, uid, null, from, to, version, false);
	}

	/**
	 * Own-data form; getFriendDataInfo passes true to the same four-argument method.
	 */
	public static DataInfo getDataInfo(Context context,String uid,String sn) throws AppException{
		return getDataInfo(context,uid,sn,false);
	}
	/**
	 * Own-data form of the min-time lookup; the friend form passes true.
	 */
	public static DataInfo getDataInfoMinTime(Context context,String uid,String sn) throws AppException{
		return getDataInfoMinTime(context,uid,sn,false);
	}
	/**
	 * 从服务器获取数据列表信息
	 * @param context
	 * @param uid
	 * @param sn
	 * @param dataType
	 * @param startTime
	 * @param endTime
	 * @param offset
	 * @param isfriend
	 * @throws AppException
	 */
	public static long getDataInfos(Context context, String uid,String sn,
                                    int dataType, long startTime, long endTime, int offset,boolean isfriend)throws AppException {
		// Fetches one page of records by posting start, end, count (taken from offset) and option,
		// saves the list through saveDataList and returns d.stoptime. The result is 0 when sn or
		// uid is null, when the status is not -200 or d is missing, or when an AppException of
		// type 8 arrives before any response is accepted.
		Log.e("hoyouly", "请求服务器：startTime："+ DateUtils.printTime(startTime)+ "  endTime："+ DateUtils.printTime(endTime)+"  option: "+dataType);
		if(sn == null || uid == null){
			return 0;
		}
		String apiUrl = DataUrls.GET_USER_DATA_COUNT;;
		/** 添加到post里的参数 */
		JSONObject params = new JSONObject();
		try {
			params.put("start",startTime);
			params.put("end",endTime);
			params.put("count",offset);
			params.put("option",dataType);
			// In friend mode the URL switches and uid is sent under the sn key; the sn argument
			// itself is only checked for null.
			if(isfriend){
				apiUrl = DataUrls.GET_USER_FRIEND_DATA_COUNT;
				params.put("sn",uid);
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		AppContext appContext = (AppContext)context.getApplicationContext();

		long stopTime = 0;

		// A parsed response ends the loop after one pass whatever its status; only an AppException
		// leads to another attempt. Example: exceptions of a type other than 8 on i=0 and i=1 are
		// logged and retried, and on i=2 the exception is rethrown; a type-8 exception on any
		// attempt returns at once.
		for (int i = 0; i < NET_RETRY_TIMES; i++) {
			try {
				JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, params));
				if(json.optInt("s") == -200 && json.has("d")) {
					JSONObject data = json.optJSONObject("d");
					saveDataList(context, uid, data);
					// optLong gives 0 when stoptime is absent, so a page without it is saved but
					// reported as 0.
					stopTime = data.optLong("stoptime");
				}
				break;
			} catch (AppException e) {
				LogUtils.printThrowable(e);
				if (e.getType() != 8) {
					if (i >= NET_RETRY_TIMES - 1) {
						throw e;
					}
				} else {
					return stopTime;
				}
			}
		}
		return stopTime;
	}

	public static boolean getDataOffset(Context context, String uid, String sn, long from, long to,
                                        long version, int offset, int size) throws AppException{
		// Fixes isFriend to false and forwards every other argument unchanged.
		return getDataOffset(context, uid, sn, from, to, version, offset, size, false);
	}

	/**
	 * 获取diy_daily的静态文件
	 * @param context
	 */
	public static void getDiyDailyFile(final Context context){
		// Stores the whole response, envelope included, as a string in AppSettings; no check of s
		// is made before storing.
		RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.DIY_DAILY_FILE, null,false, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String response) {
				Log.d("zhenqiang",response);

			}

			@Override
			public void onSuccess(JSONObject response) {
				AppSettings.getInstance(context).setDiyDailyFile(response.toString());
				Log.e("zhenqiang", "onSuccess: " + response.toString());
			}
		});
	}

	public static DataInfo getFriendDataInfo(Context context,String uid,String sn) throws AppException{
		// Friend form: inside getDataInfo the uid is posted as sn to the friend URL.
		return getDataInfo(context,uid,sn,true);
	}

	public static DataInfo getFriendDataInfoMinTime(Context context,String uid,String sn) throws AppException{
		// Friend form of the min-time lookup, routed to the friend min-time URL.
		return getDataInfoMinTime(context,uid,sn,true);
	}

	public static ModelDataSettings getFriendTarget(Context context,String uid,String sn) throws AppException{
		// Friend target lookup; getTarget returns null early when sn is null.
		return getTarget(context,uid,sn,true);
	}

	public static UserInfo getFriendUserInfo(Context context,String sn,String url) throws AppException{
		// Forwards sn as the user id for fetchUserInfo, which also caches the result in
		// UserDbManager.
		return fetchUserInfo(context,sn,url);
	}

	/**
	 * 获取测量的关联数据
	 *
	 * @param context
	 * @param apiUrl
	 * @param params
	 * @return
	 */
	public static JSONObject getRelatedData(Context context, String apiUrl, HashMap<String, String> params) {
		// Flattens the string map into a JSON object via buildRequestParams and posts it to the
		// caller-supplied URL. Every AppException is logged and swallowed here, so null means any
		// failure, and a returned object is the raw response with s unchecked.
		AppContext appContext = (AppContext)context.getApplicationContext();
		try {
			RequestParams requestParams = buildRequestParams(appContext, params);
			return _postJSONObject(appContext, apiUrl, requestParams);
		} catch (AppException e) {
			LogUtils.printThrowable(e);
		}

		return null;
	}

	public static long getSpugDataCount(Context context, String uid, String sn, long startTime,long endTime,long version,boolean isFriend)throws AppException{
		// Next local midnight in seconds: getDateZero's Date is taken in milliseconds, one day of
		// 86400000 ms is added and the sum divided by 1000. Example: a midnight of 1700000000000
		// ms gives 1700086400, so startTime is compared in seconds and any start after that
		// returns 0 without a request.
		long tomorrow = (DateUtils.getDateZero(new Date()).getTime()+86400000L)/1000;    //明天0时的秒数
		if(startTime > tomorrow){
			return 0;
		}
		long count = 0;
		if(uid == null){
			return 0;
		}
		String apiUrl = UricAcidUrls.SPUG_GET_DATA_COUNT;
		JSONObject params = new JSONObject();
		AppContext appContext = (AppContext)context.getApplicationContext();
		try {
			params.put("start_time", String.valueOf(startTime));
			params.put("end_time", String.valueOf(endTime));
			params.put("version", String.valueOf(version));
			// In friend mode the count goes to the DataUrls friend endpoint instead of the
			// uric-acid one; sn passes through String.valueOf, so a null sn is sent as the text
			// null.
			if(isFriend){
				params.put("sn", String.valueOf(sn));
				apiUrl = DataUrls.GET_FRIEND_DATA_COUNT;
			}
			JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, params));
			if(json.optInt("s") == -200) {
				// d is read as a string and parsed again, so it may arrive as an object or as JSON
				// text; if StringUtils.isNull rejects it, count stays 0.
				String jsonCount = json.optString("d");
				if(!StringUtils.isNull(jsonCount)){
					JSONObject resultJson = new JSONObject(jsonCount);
					count = resultJson.optInt("count");
				}
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		} catch (AppException e) {
			LogUtils.printThrowable(e);
			// A single attempt: an AppException of any type but 8 propagates, while type 8 falls
			// through and returns the count, still 0.
			if (e.getType() != 8) {
				throw e;
			}
		}
		return count;
	}

	public static DataInfo getSpugDataInfo(Context context,String uid,String sn) throws AppException{
		return getSpugDataInfo(context,uid,sn,false);
	}
	public static DataInfo getSpugDataInfoMinTime(Context context,String uid,String sn) throws AppException{
		return getSpugDataInfoMinTime(context,uid,sn,false);
	}
	/**
	 * 从服务器获取主动测量信息
	 * @param context
	 * @param uid
	 * @param sn
	 * @param dataType
	 * @param startTime
	 * @param endTime
	 * @param offset
	 * @param isfriend
	 * @throws AppException
	 */
	public static long getSpugDataInfos(Context context, String uid,String sn,
                                        int dataType, long startTime, long endTime, int offset,boolean isfriend)throws AppException {
		// Same paged fetch as getDataInfos against the uric-acid endpoint, but rows are stored
		// through saveSpugDataList, which sets data type 1 on the rows it inserts or updates after
		// matching; the friend branch uses the shared DataUrls friend URL.
		Log.e("hoyouly", "请求服务器：startTime："+ DateUtils.printTime(startTime)+ "  endTime："+ DateUtils.printTime(endTime)+"  option: "+dataType);
		if(sn == null || uid == null){
			return 0;
		}
		String apiUrl = UricAcidUrls.SPUG_GET_USER_DATA_COUNT;;
		/** 添加到post里的参数 */
		JSONObject params = new JSONObject();
		try {
			params.put("start",startTime);
			params.put("end",endTime);
			params.put("count",offset);
			params.put("option",dataType);
			if(isfriend){
				apiUrl = DataUrls.GET_USER_FRIEND_DATA_COUNT;
				params.put("sn",uid);
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		AppContext appContext = (AppContext)context.getApplicationContext();

		long stopTime = 0;

		// Same retry rules as getDataInfos: a parsed response stops the loop, other exception
		// types retry up to three attempts, type 8 returns the current stopTime.
		for (int i = 0; i < NET_RETRY_TIMES; i++) {
			try {
				JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, params));
				if(json.optInt("s") == -200 && json.has("d")) {
					JSONObject data = json.optJSONObject("d");
					saveSpugDataList(context, uid, data);
					stopTime = data.optLong("stoptime");
				}
				break;
			} catch (AppException e) {
				LogUtils.printThrowable(e);
				if (e.getType() != 8) {
					if (i >= NET_RETRY_TIMES - 1) {
						throw e;
					}
				} else {
					return stopTime;
				}
			}
		}
		return stopTime;
	}

	public static boolean getSpugDataOffset(Context context, String uid, String sn, long startTime, long endTime,
											long version, int offset, int size) throws AppException{
		return getSpugDataOffset(context, uid, sn, startTime, endTime, version, offset, size, false);
	}

	public static void getTabConfig(final Context context, final String userId){
		// On status -200 the d object is saved per user as the shop tab config and broadcast code
		// 125 is sent afterwards, so receivers run only after the value is stored. Any other
		// status shows the server's m text as a toast; a null response or a missing d does
		// nothing.
		RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_TAB_CONFIG, null, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String response) {

			}

			@Override
			public void onSuccess(JSONObject response) {
				if(response!=null){
					if(response.optInt("s")== -200){
						JSONObject jsonObject = response.optJSONObject("d");
						if(jsonObject!=null){
							AppSettings.getInstance(context).setShopTabConfig(userId,jsonObject.toString());
							UIBroadcastReceiver.sendBroadcast(context, 125,null);
						}
					}else {
						String msg = response.optString("m");
						ToastUtil.ToastMessage(context,msg);
					}
				}
			}
		});
	}

	/**
	 * 获取目标
	 * @param context
	 * @param token
	 * @param sn
	 * @param isfriend
     * @return
     * @throws AppException
     */
	public static ModelDataSettings getTarget(Context context, String token, String sn, boolean isfriend) throws AppException {
		// Returns null without a request when context or token is null, or in friend mode when sn
		// is null. token is only null-checked here and is not added to the posted parameters.
		if(context == null || token == null){
			return null;
		}
		if(isfriend){
			if(sn == null){
				return null;
			}
		}
		try{
			AppContext appContext = (AppContext)context.getApplicationContext();
			String apiUrl = DataUrls.GET_TARGET;
			JSONObject params = new JSONObject();
			if(isfriend){
				apiUrl = DataUrls.GET_FRIEND_DATA_TARGET;
				params.put("sn", sn);
			}

			JSONObject result = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, params));

			int errCode = result.optInt("s");
			if(errCode == -200) {
				try {
					// d is reparsed from its string form; a parse failure is caught right here and
					// the method falls through to return null.
					JSONObject json = new JSONObject(result.optString("d"));
					ModelDataSettings modelDataSettings = new ModelDataSettings(context);
					modelDataSettings.getValuesFromJson(json);
					// Owner id rule: friend targets take sn; own targets take the active user's sn
					// only when isUserModify is false, otherwise they keep whatever uid
					// getValuesFromJson set.
					if(isfriend){
						modelDataSettings.setUid(sn);
					}

					if(!isfriend && !modelDataSettings.isUserModify()){
						modelDataSettings.setUid(appContext.getActiveUser().getSn());
					}

					return modelDataSettings;
				} catch (JSONException e) {
					LogUtils.printThrowable(e);
				}
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		} catch (AppException e) {
			LogUtils.printThrowable(e);
			// A type-8 AppException is swallowed and yields null, the same result as a non -200
			// status.
			if (e.getType() != 8) {
				throw e;
			}
		}

		return null;
	}

	/**
	 * Signs the request itself: ctime is the current Unix time in whole seconds, and csign is the
	 * MD5 of MD5(ctime + token) followed by a fixed suffix. Example: at 1700000000123 ms ctime is
	 * 1700000000, and the inner hash covers the text 1700000000 plus the token. Returns at once;
	 * the result is handled in onSuccess.
	 */
	public static void getTargetNew(final Context context,String token,final String uid){
		if(context==null||token==null){
			return;
		}else {
			HashMap<String, String> param = new HashMap<>();
			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			param.put("ctime", ctime);
			param.put("token", token);
			param.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + token) + "YOUR_SIGN_SALT"));

			RequestClientProvider.getClient(context).requestJsonData(DataUrls.GET_TARGET, param, new ResultCallback<JSONObject>() {

				@Override
				public void onError(String response) {

				}

				@Override
				public void onSuccess(JSONObject response) {
					if(response.optInt("s")==-200){
						try {
							JSONObject json = new JSONObject(response.optString("d"));
							ModelDataSettings modelDataSettings = new ModelDataSettings(context);
							modelDataSettings.getValuesFromJson(json);
							modelDataSettings.setUid(uid);
							// The parsed settings, stamped with uid, go to updateSettings first
							// and broadcast code 109 follows, so receivers see the written
							// settings.
							DataQueryHelper.getInstance(context).updateSettings(modelDataSettings);
							UIBroadcastReceiver.sendBroadcast(context, 109,null);
						} catch (JSONException e) {
							LogUtils.printThrowable(e);
						}
					}
				}
			});
		}
	}

	/**
	 * Same signed request and parsing as getTargetNew, but the result goes to insertSettings
	 * together with uid and no broadcast is sent.
	 */
	public static void getTargetNew2(final Context context,String token,final String uid){
		if(context==null||token==null){
			return;
		}else {
			HashMap<String, String> param = new HashMap<>();
			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			param.put("ctime", ctime);
			param.put("token", token);
			param.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + token) + "YOUR_SIGN_SALT"));

			RequestClientProvider.getClient(context).requestJsonData(DataUrls.GET_TARGET, param, new ResultCallback<JSONObject>() {

				@Override
				public void onError(String response) {

				}

				@Override
				public void onSuccess(JSONObject response) {
					if(response.optInt("s")==-200){
						try {
							JSONObject json = new JSONObject(response.optString("d"));
							ModelDataSettings modelDataSettings = new ModelDataSettings(context);
							modelDataSettings.getValuesFromJson(json);
							modelDataSettings.setUid(uid);
							DataQueryHelper.getInstance(context).insertSettings(modelDataSettings,uid);
						} catch (JSONException e) {
							LogUtils.printThrowable(e);
						}
					}
				}
			});
		}
	}

	/**
	 * 获得该用户所有的藏书
	 */
	public static void getUSerBookShelf(final Context context, final String userId) {
		// Each entry of d becomes a BookShelf tagged with userId and is inserted one at a time; a
		// malformed entry throws JSONException and stops the loop, so entries before it remain
		// inserted and later ones are skipped.
		RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_USER_BOOKS, null, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String response) {
				Log.d("nan",response);
			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					if(-200 == jsonObject.getInt("s")){
						JSONArray userbooks = jsonObject.getJSONArray("d");
						for (int i=0;i<userbooks.length();i++){
							BookShelf book=BookShelf.fromJSON(userbooks.getJSONObject(i));
							book.setUserId(userId);
							BookDataManager.getInstance(context).insertBooktoShelf(book);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取用户的饮食建议
     */
	public static void getUserFoodAdvice(final Context context, final String userId){
		// Stores d.food_advice as a JSON array string keyed by userId. A -200 reply without d or
		// without that array stores nothing and shows nothing, while any other status shows m as a
		// toast.
		RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_USER_FOOD_ADVICE, null, true, new ResultCallback<JSONObject>() {
			@Override
			public void onError(String response) {

			}

			@Override
			public void onSuccess(JSONObject jsonObject) {
				if (jsonObject.optInt("s") == -200) {
					JSONObject data = jsonObject.optJSONObject("d");
					if (data != null) {
						JSONArray foodAdvice = data.optJSONArray("food_advice");
						if (foodAdvice != null) {
							AppSettings.getInstance(context).setUserFoodAdvice(userId, foodAdvice.toString());
							Log.e("food_advice",foodAdvice+foodAdvice.toString());
						}
					}
				}else {
					String msg = jsonObject.optString("m");
					ToastUtil.ToastMessage(context,msg);
				}
			}
		});
	}

	public static ModelDataSettings getUserTarget(Context context,String token) throws AppException{
		// Own target: sn is null, which getTarget accepts because isfriend is false.
		return getTarget(context,token,null,false);
	}

	/**
	 * Sends the target only when isModified is true; otherwise an empty parameter object is still
	 * posted. Returns the raw response without checking s; a type-8 AppException or a
	 * JSONException from jsonFormat gives null.
	 */
	public static JSONObject syncTarget(Context context, String uid, ModelDataSettings modelDataSettings) throws AppException {

		JSONObject params = new JSONObject();
		try {
			if(modelDataSettings.isModified())params.put("target", modelDataSettings.jsonFormat());
			AppContext appContext = (AppContext)context.getApplicationContext();
			return _postJSONObject(appContext, DataUrls.SYNC_TARGET, CommonUtils.getRequestParams(appContext, params));
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		} catch (AppException e) {
			LogUtils.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}
		return null;
	}

	/**
	 * 同步行为
	 * @param actionList
	 * @param context
	 * @param uid
	 * @param syncSetting
	 * @return
	 * @throws AppException
     */
	public static JSONObject uploadAction(ArrayList<ActionBean> actionList, Context context, String uid, boolean syncSetting) throws AppException {

		// Returns null without a request for a null uid or a null or empty list.
		if(uid == null)return null;

		if(actionList==null||actionList.size()==0)return null;
		AppContext appContext = (AppContext)context.getApplicationContext();
		/** 包含所有ActionBean的Array */
		JSONArray dataArray = new JSONArray();
		for (ActionBean actionBean : actionList) {
			// Every ActionBean is serialized into one array and sent together with syncSetting via
			// getRequestJsonArrayParams; JSONException and AppException are both caught below, so
			// failures come back as null and no AppException from the post reaches the caller.
			dataArray.put(actionBean.jsonFormat());
		}
		String apiUrl = BannerUrls.uploadAction;
		try {
			return _postJSONObject(appContext, apiUrl, CommonUtils.getRequestJsonArrayParams(appContext, dataArray, syncSetting));
		} catch (JSONException e) {
			e.printStackTrace();

		} catch (AppException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 同步数据到服务器
	 * @param context
	 * @param uid
	 * @param author
	 * @param modelDatas
	 * @throws AppException
	 */
	public static JSONObject uploadData(Context context, String uid, String author, ArrayList<ModelData> modelDatas) throws AppException{

		// author is only null-checked and uid is not sent; the records travel in one array under
		// the key data.
		if(uid == null || author == null)return null;

		AppContext appContext = (AppContext)context.getApplicationContext();

		/** 包含所有ModelData的Array */
		JSONArray dataArray = new JSONArray();
		for (ModelData modelData : modelDatas) {
			dataArray.put(modelData.jsonFormat());
		}

		JSONObject params = new JSONObject();
		try {
			params.put("data", dataArray);
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}

		// Unlike getDataInfos, a reply whose s is not -200, or whose d does not parse, does not
		// end the loop, so the same payload is posted again. Example: three replies with another
		// status cause three posts and then null.
		for (int i=0; i<NET_RETRY_TIMES; i++) {
			try {
				JSONObject json = _postJSONObject(appContext, DataUrls.UPLOAD_DATA, CommonUtils.getRequestParams(appContext, params));
				if(json.optInt("s") == -200) {
					String data = json.optString("d");
					try {
						return new JSONObject(data);
					} catch (JSONException e) {
						LogUtils.printThrowable(e);
					}
				}
			} catch (AppException e) {
				LogUtils.printThrowable(e);
				if (e.getType() != 8) {
					if (i >= NET_RETRY_TIMES - 1) {
						throw e;
					}
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Same flow as uploadData, including its retry rules, against the uric-acid upload URL.
	 */
	public static JSONObject uploadSpugData(Context context, String uid, String author, ArrayList<ModelData> modelDatas) throws AppException{

		if(uid == null || author == null)return null;

		AppContext appContext = (AppContext)context.getApplicationContext();
		/** 包含所有ModelData的Array */
		JSONArray dataArray = new JSONArray();
		for (ModelData modelData : modelDatas) {
			dataArray.put(modelData.jsonFormat());
		}

		JSONObject params = new JSONObject();
		try {
			params.put("data", dataArray);
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}

		for (int i=0; i<NET_RETRY_TIMES; i++) {
			try {
				JSONObject json = _postJSONObject(appContext, UricAcidUrls.SPUG_UPLOAD_DATA, CommonUtils.getRequestParams(appContext, params));
				if(json.optInt("s") == -200) {
					String data = json.optString("d");
					try {
						return new JSONObject(data);
					} catch (JSONException e) {
						LogUtils.printThrowable(e);
					}
				}
			} catch (AppException e) {
				LogUtils.printThrowable(e);
				if (e.getType() != 8) {
					if (i >= NET_RETRY_TIMES - 1) {
						throw e;
					}
				} else {
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * Copies each map entry into a JSON object; a null or empty map gives an empty object, which
	 * is still passed to CommonUtils.getRequestParams, so a request is built either way.
	 */
	private static RequestParams buildRequestParams(AppContext context, Map<String, String> params){
		JSONObject jsonParams = new JSONObject();
		if(params != null && params.size() > 0){
			for(Map.Entry<String, String> param : params.entrySet()){
				try {
					jsonParams.put(param.getKey(), param.getValue());
				} catch (JSONException e) {
					LogUtils.printThrowable(e);
				}
			}
		}

		return CommonUtils.getRequestParams(context, jsonParams);
	}

	/**
	 * The current books are read before deleting them so each incoming book can keep the state of
	 * the stored book with the same id. The payload is a list of groups, each holding a data array
	 * of books; n incoming books against m stored ones cost up to n×m comparisons.
	 */
	private static void saveBooks(JSONArray bookShelf,Context context)throws JSONException{
		if (bookShelf==null){
			return;
		}else {
			BookDataManager manager= BookDataManager.getInstance(context);
			List<Book> books_all = manager.getAllBooks();
			manager.deleteAllBooks();
			for (int i=0;i< bookShelf.length();i++){
				JSONObject object = bookShelf.getJSONObject(i);
				JSONArray books = object.getJSONArray("data");
				for (int j=0;j<books.length();j++){
					Book book = Book.fromJSON(books.getJSONObject(j));
					if(books_all!=null){
						for(Book b:books_all){
							if(book.getBookId()==b.getBookId()){
								book.setState(b.getState());
								break;
							}
						}
					}
					manager.insertBook(book);
				}
			}
		}
	}

	/**
	 * 保存服务器返回的数据列表
	 * @param context
	 * @param uid
	 * @param jsonObject
	 */
	private static void saveDataList(Context context, String uid, JSONObject jsonObject) {
		// Merges one page of server rows into the local store. A missing or empty list returns
		// early; rows are matched to local ones by getDid through getDatasByIDs, and with no local
		// match at all the whole page goes to applyBatch with false.
		JSONArray jsonArray = jsonObject.optJSONArray("list");
		if(jsonArray == null || jsonArray.length() <= 0) return;

		ArrayList<ModelData> serveModelList = ModelData.arrayFromJson(jsonArray, uid);

		DataQueryHelper queryHelper = DataQueryHelper.getInstance(context);
		HashMap<String, ModelData> localModelMap = queryHelper.getDatasByIDs(uid, serveModelList);
		if(localModelMap.isEmpty()){
			queryHelper.applyBatch(serveModelList, false);
		}else {
			ArrayList<ModelData> insertList = new ArrayList<>();
			ArrayList<ModelData> updateList = new ArrayList<>();
			// Example: the page holds A, B and C, and local has A, modified at time 200, plus B. A
			// server A with modify time 150 is skipped, B is queued for update with the local data
			// flag, and C is queued for insert; equal modify times favour the server copy.
			for (ModelData serveModelData : serveModelList) {
				ModelData localModel = localModelMap.get(serveModelData.getDid());
				if(localModel != null){
					//本地已修改且较新的数据不同步
					if (localModel.isModified() && localModel.getModifyTime() > serveModelData.getModifyTime()) {
						continue;
					}
					serveModelData.setDataFlag(localModel.getDataFlag()); //沿用客户端的数据标记
					updateList.add(serveModelData);
				}else{
					insertList.add(serveModelData);
				}
			}
			// Inserts go with false like the no-match path and are applied before the updates,
			// which go with true.
			queryHelper.applyBatch(insertList, false);
			queryHelper.applyBatch(updateList, true);
		}
	}

	/**
	 * 保存服务器返回的数据列表
	 * @param context
	 * @param uid
	 * @param jsonObject
	 */
	private static void saveSpugDataList(Context context, String uid, JSONObject jsonObject) {
		// Same merge as saveDataList using arrayFromSpugJson, but rows queued for insert or update
		// get data type 1; rows taken through the no-match path keep whatever type
		// arrayFromSpugJson gave them.
		JSONArray jsonArray = jsonObject.optJSONArray("list");
		if(jsonArray == null || jsonArray.length() <= 0) return;

		ArrayList<ModelData> serveModelList = ModelData.arrayFromSpugJson(jsonArray, uid);

		DataQueryHelper queryHelper = DataQueryHelper.getInstance(context);
		HashMap<String, ModelData> localModelMap = queryHelper.getDatasByIDs(uid, serveModelList);
		if(localModelMap.isEmpty()){
			queryHelper.applyBatch(serveModelList, false);
		}else {
			ArrayList<ModelData> insertList = new ArrayList<>();
			ArrayList<ModelData> updateList = new ArrayList<>();
			for (ModelData serveModelData : serveModelList) {
				ModelData localModel = localModelMap.get(serveModelData.getDid());
				if(localModel != null){
					if (localModel.isModified() && localModel.getModifyTime() > serveModelData.getModifyTime()) {
						continue;
					}
					serveModelData.setDataType(1);
					serveModelData.setDataFlag(localModel.getDataFlag()); //沿用客户端的数据标记
					updateList.add(serveModelData);
				}else {
					serveModelData.setDataType(1);
					insertList.add(serveModelData);
				}
			}
			queryHelper.applyBatch(insertList, false);
			queryHelper.applyBatch(updateList, true);
		}
	}

	/**
	 * 总条数
	 * @param context
	 * @param uid
	 * @param sn
	 * @param from
	 * @param to
	 * @param version
	 * @param isFriend
	 * @return
	 * @throws AppException
	 */
	public static long getDataCount(Context context, String uid, String sn, long from, long to, long version, boolean isFriend) throws AppException{
		// Same single-attempt count as getSpugDataCount, built with the PARAM keys against the
		// general count URL; the seconds bound and the type-8 handling work the same way.
		long tomorrow = (DateUtils.getDateZero(new Date()).getTime()+86400000L)/1000;    //明天0时的秒数
		if(from > tomorrow){
			return 0;
		}
		long count = 0;
		if(uid == null){
			return 0;
		}
		String apiUrl = DataUrls.GET_DATA_COUNT;
		JSONObject params = new JSONObject();
		AppContext appContext = (AppContext)context.getApplicationContext();
		try {
			params.put(PARAM_START_TIME, String.valueOf(from));
			params.put(PARAM_END_TIME, String.valueOf(to));
			params.put("version", String.valueOf(version));
			if(isFriend){
				params.put("sn", String.valueOf(sn));
				apiUrl = DataUrls.GET_FRIEND_DATA_COUNT;
			}
			JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, params));
			if(json.optInt("s") == -200) {
				String jsonCount = json.optString("d");
				if(!StringUtils.isNull(jsonCount)){
					JSONObject resultJson = new JSONObject(jsonCount);
					count = resultJson.optInt("count");
				}
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		} catch (AppException e) {
			LogUtils.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}
		return count;
	}

	/**
	 * On status -200 returns a DataInfo filled from d, otherwise null. In friend mode uid is
	 * posted as sn and sn is only null-checked; if d is absent, dataFromJson receives null.
	 */
	public static DataInfo getDataInfo(Context context,String uid,String sn,boolean isFriend) throws AppException{
		if(uid == null || sn == null){
			return null;
		}
		AppContext appContext = (AppContext)context.getApplicationContext();
		String apiUrl = DataUrls.GET_USER_DATA_INFO;
		try{
			JSONObject postparams = new JSONObject();
			if(isFriend){
				apiUrl = DataUrls.GET_FRIEND_DATA_INFO;
				postparams.put("sn",uid);
			}
			JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, postparams));
			if(json.optInt("s") == -200) {
				JSONObject object = json.optJSONObject("d");
				DataInfo dataInfo = new DataInfo();
				dataInfo.dataFromJson(object);
				return dataInfo;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (AppException e) {
			LogUtils.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}

		return null;
	}

	/**
	 * Same as getDataInfo but against the min-time URLs, filling the result through
	 * dataFromJsonMinDataTime.
	 */
	public static DataInfo getDataInfoMinTime(Context context,String uid,String sn,boolean isFriend) throws AppException{
		if(uid == null || sn == null){
			return null;
		}
		AppContext appContext = (AppContext)context.getApplicationContext();
		String apiUrl = DataUrls.GET_USER_DATA_INFO_MINTIME;
		try{
			JSONObject postparams = new JSONObject();
			if(isFriend){
				apiUrl = DataUrls.GET_FRIEND_DATA_INFO_MINTIME;
				postparams.put("sn",uid);
			}
			JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, postparams));
			if(json.optInt("s") == -200) {
				JSONObject object = json.optJSONObject("d");
				DataInfo dataInfo = new DataInfo();
				dataInfo.dataFromJsonMinDataTime(object);
				return dataInfo;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (AppException e) {
			LogUtils.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}

		return null;
	}

	/**
	 * 分页获取数据列表
	 * @param context
	 * @param uid
	 * @param sn
	 * @param from
	 * @param to
	 * @param version
	 * @param offset
	 * @param size
	 * @param isFriend
	 * @throws AppException
	 */
	public static boolean getDataOffset(Context context, String uid, String sn, long from, long to,
			long version, int offset, int size, boolean isFriend) throws AppException{
		// Requests one page by offset and size. A true result means a -200 reply with d was
		// received and handed to saveDataList, not that the page had rows, since saveDataList
		// returns quietly on an empty list; rows are saved under sn, not uid.
		if(uid == null || sn == null){
			return false;
		}
		String apiUrl = DataUrls.GET_DATA_OFFSET;
		JSONObject params = new JSONObject();
		try {
			params.put(PARAM_START_TIME, String.valueOf(from));
			params.put(PARAM_END_TIME, String.valueOf(to));
			params.put("version", String.valueOf(version));
			params.put(PARAM_OFFSET, String.valueOf(offset));
			params.put(PARAM_SIZE, String.valueOf(size));
			// sv is sent as the Double 3.0, while every other value here is sent as a string.
			params.put("sv", Double.valueOf(3.0d));
			if(isFriend){
				apiUrl = DataUrls.GET_FRIEND_DATA_OFFSET;
				params.put("sn", sn);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		AppContext appContext = (AppContext)context.getApplicationContext();
		boolean hasData = false;

		// Here a type-8 exception breaks out and returns hasData, still false, instead of
		// returning from inside the loop; other types retry and are rethrown on the third attempt.
		for(int i = 0 ; i < NET_RETRY_TIMES ; i++){
			try{
				JSONObject json = _postJSONObject(appContext,
						apiUrl,
						CommonUtils.getRequestParams(appContext, params));
				if(json.optInt("s") == -200 && json.has("d")) {
					saveDataList(context, sn, json.optJSONObject("d"));
					hasData = true;
				}

				break;
			}catch (AppException e){
				LogUtils.printThrowable(e);
				if (e.getType() != 8) {
					if (i >= NET_RETRY_TIMES - 1) {
						throw e;
					}
				} else {
					break;
				}
			}
		}

		return hasData;
	}

	/**
	 * Same as getDataInfo against the uric-acid info URL, and the result is given type 1, the
	 * value saveSpugDataList sets on the rows it inserts or updates; the friend branch uses the
	 * DataUrls friend URL.
	 */
	public static DataInfo getSpugDataInfo(Context context,String uid,String sn,boolean isFriend) throws AppException{
		if(uid == null || sn == null){
			return null;
		}
		AppContext appContext = (AppContext)context.getApplicationContext();
		String apiUrl = UricAcidUrls.SPUG_GET_USER_DATA_INFO;
		try{
			JSONObject postparams = new JSONObject();
			if(isFriend){
				apiUrl = DataUrls.GET_FRIEND_DATA_INFO;
				postparams.put("sn",uid);
			}
			JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, postparams));
			if(json.optInt("s") == -200) {
				JSONObject object = json.optJSONObject("d");
				DataInfo dataInfo = new DataInfo();
				dataInfo.dataFromJson(object);
				dataInfo.setType(1);
				return dataInfo;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (AppException e) {
			LogUtils.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}

		return null;
	}

	/**
	 * Min-time form of getSpugDataInfo: the uric-acid min-time URL, or the DataUrls friend one,
	 * filled by dataFromJsonMinDataTime and given type 1.
	 */
	public static DataInfo getSpugDataInfoMinTime(Context context,String uid,String sn,boolean isFriend) throws AppException{
		if(uid == null || sn == null){
			return null;
		}
		AppContext appContext = (AppContext)context.getApplicationContext();
		String apiUrl = UricAcidUrls.SPUG_GET_USER_DATA_INFO_MINTIME;
		try{
			JSONObject postparams = new JSONObject();
			if(isFriend){
				apiUrl = DataUrls.GET_FRIEND_DATA_INFO_MINTIME;
				postparams.put("sn",uid);
			}
			JSONObject json = _postJSONObject(appContext, apiUrl, CommonUtils.getRequestParams(appContext, postparams));
			if(json.optInt("s") == -200) {
				JSONObject object = json.optJSONObject("d");
				DataInfo dataInfo = new DataInfo();
				dataInfo.dataFromJsonMinDataTime(object);
				dataInfo.setType(1);
				return dataInfo;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (AppException e) {
			LogUtils.printThrowable(e);
			if (e.getType() != 8) {
				throw e;
			}
		}

		return null;
	}

	/**
	 * Paged uric-acid fetch with the same keys, sv value and retry rules as getDataOffset; the
	 * friend branch switches to the DataUrls friend offset URL.
	 */
	public static boolean getSpugDataOffset(Context context, String uid, String sn, long from, long to,
											long version, int offset, int size, boolean isFriend) throws AppException{
		if(uid == null || sn == null){
			return false;
		}
		String apiUrl = UricAcidUrls.SPUG_GET_DATA_OFFSET;
		JSONObject params = new JSONObject();
		try {
			params.put(PARAM_START_TIME, String.valueOf(from));
			params.put(PARAM_END_TIME, String.valueOf(to));
			params.put("version", String.valueOf(version));
			params.put(PARAM_OFFSET, String.valueOf(offset));
			params.put(PARAM_SIZE, String.valueOf(size));
			params.put("sv", Double.valueOf(3.0d));
			if(isFriend){
				apiUrl = DataUrls.GET_FRIEND_DATA_OFFSET;
				params.put("sn", sn);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		AppContext appContext = (AppContext)context.getApplicationContext();
		boolean hasData = false;

		for(int i = 0 ; i < NET_RETRY_TIMES ; i++){
			try{
				JSONObject json = _postJSONObject(appContext,
						apiUrl,
						CommonUtils.getRequestParams(appContext, params));
				if(json.optInt("s") == -200 && json.has("d")) {
					// Rows are stored under sn through saveSpugDataList, so the rows it inserts or
					// updates get data type 1.
					saveSpugDataList(context, sn, json.optJSONObject("d"));
					hasData = true;
				}

				break;
			}catch (AppException e){
				LogUtils.printThrowable(e);
				if (e.getType() != 8) {
					if (i >= NET_RETRY_TIMES - 1) {
						throw e;
					}
				} else {
					break;
				}
			}
		}

		return hasData;
	}
}
