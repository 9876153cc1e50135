/*
 * Loads glucose or Spug records for one user on a Handler thread, downloads from the server
 * whatever the locally synced time intervals do not cover, and posts the local query result back
 * to a caller's Handler. sendLoadMessage packs a request into a Bundle, and handleMessage unpacks
 * it and routes it by data type and request tag. Tag 0 goes to a log loader that pages by row
 * count; any other tag goes to a table loader that works on a time range. The loaders choose a
 * LoadDataType and call resolver and gap-filling methods that download ranges through DataSyncApi
 * and record covered spans with CommonUtils.updateInterval. They then answer from DataQueryHelper,
 * and every glucose method has a Spug twin that works on the Spug tables and intervals.
 */
package com.mirelor.data.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.data.db.bean.ModelStatistic;

import api.sync.DataSyncApi;

import app.data.query.DataQueryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load runs on the thread of the Looper handed to the constructor. The DataSyncApi calls
 * return their results directly, so a load holds that thread until its downloads finish; requests
 * can be queued from any thread through sendLoadMessage.
 */
public class LoadDataHandler extends Handler {
	private static String TAG = "LoadDataHandler";
	/**
	 * Bundle keys that sendLoadMessage writes and handleMessage reads back; both sides must use
	 * the same constant or the value arrives as the Bundle default.
	 */
	private static String Param_Usersn = "usersn";
	private static String Param_StartTime = "startTime";
	private static String Param_EndTime = "endTime";
	private static String Param_IsNextPage = "nextPage";
	private static String Param_IsFriend = "isfriend";
	private static String Param_LoadToken = "loadToken";
	private static String Param_RequestTag = "tag";
	private static String Param_Action = "action";
	private static String Param_AccessToken = "accessToken";
	private static String Param_DataType = "dataType";
	// 血糖数据
	public final static int DATA_TYPE_GLUCOSE = 0;
	// SPUG数据
	public final static int DATA_TYPE_UA = 1;
	/**
	 * Values for the order argument of updateIntervals and the DataSyncApi info calls; only
	 * OPTION_ACS is tested for, so any other value takes the backward branch.
	 */
	public final static int OPTION_DESC = 1;
	public final static int OPTION_ACS = 2;
	/**
	 * Sent as arg1 of the reply Message: DATA_QUERY_OK when the result list holds at least one
	 * element, DATA_QUERY_NO_MORE when it is empty.
	 */
	public final static int DATA_QUERY_NO_MORE = -1;
	public final static int DATA_QUERY_OK = 1;

	/**
	 * Queues one request on loadDataHandler and returns what sendMessage returns, or false without
	 * sending when either handler is null. handler receives the reply, token comes back unchanged
	 * inside LoadResult, and times are in milliseconds. For requestTag 0 the endTime argument is
	 * read as the row limit, not as an end time. action must be non-null, since its id is read
	 * here.
	 */
	public static boolean sendLoadMessage(LoadDataHandler loadDataHandler,
			Handler handler, DataAction action, final long token,
			int requestTag, String usersn, long startTime, long endTime,
			boolean isNextPage, boolean isFriend, int dataType) {
		if (loadDataHandler == null || handler == null) {
			return false;
		}
		Bundle data = new Bundle();
		data.putString(Param_Usersn, usersn);
		data.putLong(Param_StartTime, startTime);
		data.putLong(Param_EndTime, endTime);
		data.putBoolean(Param_IsNextPage, isNextPage);
		data.putBoolean(Param_IsFriend, isFriend);
		data.putInt(Param_RequestTag, requestTag);
		data.putInt(Param_Action, action.getActionId());
		data.putLong(Param_LoadToken, token);
		data.putInt(Param_DataType, dataType);
		// what must be non-zero, because handleMessage returns at once for what 0. The reply
		// handler travels in obj and is cast back in handleMessage.
		Message msg = loadDataHandler.obtainMessage(1);
		msg.setData(data);
		msg.what = 1;
		msg.obj = handler;
		return loadDataHandler.sendMessage(msg);
	}
	// 从服务器单次加载数据的条数
	private static int DATA_NET_LOADING_COUNT = 300;
	/**
	 * Used for database access, network checks and DataSyncApi calls. Its application context is
	 * cast to AppContext to read the active user's access token, so that cast must hold.
	 */
	private Context context;

	/**
	 * The looper decides which thread runs handleMessage, and with it every download and query.
	 */
	public LoadDataHandler(Looper looper, Context context) {
		super(looper);
		this.context = context;
	}

	/**
	 * Serves one page of at most limit log rows, starting at startTime in milliseconds. When
	 * online and the user has local DataInfo with a positive minimum data time, a resolver first
	 * downloads missing ranges. The rows sent back are always read from the local database, so a
	 * failed download only means fewer rows.
	 */
	private void loadDataLog(long loadToken, Handler handler, String usersn,
			DataAction action, int requestTag, long startTime, long limit,
			boolean isNextPage, boolean isFriend) {

		LoadDataType loadType = LoadDataType.LoadingNone;
		DataQueryHelper helper = DataQueryHelper.getInstance(context);
		// Intervals and local queries use seconds; integer division drops the milliseconds, e.g.
		// 5000999 ms becomes 5000 s.
		long tm = startTime / 1000;
		// The network check only gates the resolvers; the local query below runs either way, and
		// offline replies are flagged LoadingNoNetwork.
		if (!CommonUtils.isNetworkConnected(context)) {
			loadType = LoadDataType.LoadingNoNetwork;
		} else {
			// The token comes from the active user, so getActiveUser must return a user whenever
			// the device is online.
			AppContext appContext = (AppContext) context.getApplicationContext();
			String accessToken = appContext.getActiveUser().getAccessToken();

			DataInfo dataInfo = helper.queryModelDataInfo(usersn);
			// Without DataInfo, or with a minimum data time of zero, no download is tried and
			// loadType stays LoadingNone.
			if (dataInfo != null && dataInfo.getMinDataTime() > 0) {
				if (isFriend) {
					// Friend data is re-requested for every already-synced interval before
					// deciding what else to fetch.
					syncIntervalData(usersn, helper, accessToken);
				}
				// Not next page: resolveLoadTypeOlder works on data from tm forward. Next page:
				// resolveLoadTypeNewer works on data before tm.
				if (!isNextPage) {
					loadType = resolveLoadTypeOlder(dataInfo, usersn,
							accessToken, tm, limit, isFriend);
				} else {
					loadType = resolveLoadTypeNewer(dataInfo, usersn,
							accessToken, tm, limit, isFriend);
				}

			}
		}
		if (helper != null) {
			// limit is narrowed to int here; isNextPage is passed through to queryDataLog as well.
			ArrayList<ModelDataLog> logs = helper.queryDataLog(usersn,
					(int) limit, tm, isNextPage);
			Log.d(TAG, "getDataLog: " + usersn);
			Log.d(TAG, "getDataLog: " + limit);
			Log.d(TAG, "getDataLog: " + tm);
			Log.d(TAG, "getDataLog: " + isNextPage);
			Log.d(TAG, "getDataLog: " + logs.size());
			LoadResult result = new LoadResult(logs, usersn, loadType,
					loadToken);
			// what carries the request tag and arg2 the action id, so the receiver can tell
			// replies apart; arg1 says whether any row came back.
			if (logs.size() > 0)
				handler.obtainMessage(requestTag, DATA_QUERY_OK,
						action.getActionId(), result).sendToTarget();
			else
				handler.obtainMessage(requestTag, DATA_QUERY_NO_MORE,
						action.getActionId(), result).sendToTarget();
		}
	}

	/**
	 * 更新区间本地和服务器数据
	 * 
	 * @param usersn
	 * @param access_token
	 * @param start
	 * @param end
	 * @param included_count
	 *            需要加载的数据条数
	 * @param isFriend
	 * @param count
	 *            当前已经加载的总数
	 * @param queryHelper
	 * @param loadType
	 * @param order
	 *            加载方向，OPTION_ACS：从开始时间向后，其余：从结束时间向前
	 * @param targetInterval
	 *            区间目标
	 * @param inteferInterval
	 *            目标的干扰区间
	 */
	private void updateIntervals(String usersn, String access_token,
			long start, long end, long included_count, boolean isFriend,
			long count, DataQueryHelper queryHelper, LoadDataType loadType,
			int order, ModelInterval targetInterval,
			ModelInterval inteferInterval) {
		// Forward walk: each round downloads from start for the rows still wanted, receives the
		// time reached as tmp_end, and extends the interval holding start to that time. Once
		// tmp_end reaches end, the span is joined to the neighbour in tmpInerval and the loop
		// stops; otherwise start moves to tmp_end. Example: start 1000, end 5000, included_count
		// 300, the server reaches 3000, 120 local rows lie in range and [800,1200] holds start, so
		// [800,3000] is recorded and the next round asks for 180 rows from 3000.
		if (order == OPTION_ACS) {
			ModelInterval tmpInerval = inteferInterval;
			while (start < end && count < included_count) {
				// 将开始时间~最大数据时间区间内的数据加载
				long tmp_end = queryDataInfos(usersn, access_token, order, start,
						end, isFriend, included_count - count);
				// queryDataInfos also returns 0 when DataSyncApi throws, so a failed call ends the
				// walk the same way.
				if (tmp_end == 0) {
					// 服务器没有数据直接退出
					return;
				}
				// The count covers the whole [start, end] window, not just this round's download;
				// count is this method's own copy, so callers never see it grow.
				count += queryHelper.queryCountAtTimes(usersn, start, end, false);
				ModelInterval interval = queryHelper.queryIntervalContainTime(
						usersn, start);
				if (interval != null) {
					// The entry after the containing interval in list order 0 becomes the merge
					// partner for when end is reached; without a later entry, the partner kept so
					// far, first inteferInterval, stays.
					List<ModelInterval> list = queryHelper.getIntervalListByOrder(usersn, 0);
					if (list.indexOf(interval) + 1 < list.size())
						tmpInerval = list.get(list.indexOf(interval) + 1);
				}
				if (interval != null) {
					// End reached: when a neighbour is known, both intervals collapse into one
					// span from the smaller start to the larger end.
					if (tmp_end >= end) {
						if (tmpInerval != null) {
							CommonUtils.updateInterval(
									context,
									usersn,
									Math.min(interval.getStartTime(),
											tmpInerval.getStartTime()),
									Math.max(interval.getEndTime(),
											tmpInerval.getEndTime()),
									interval, tmpInerval);
							break;
						} else {
							CommonUtils.updateInterval(
									context,
									usersn,
									Math.min(interval.getStartTime(),
											start),
									Math.max(interval.getEndTime(),
											tmp_end), interval, null);
							break;
						}
					} else {
						// Partial progress: grow the containing interval to cover [start, tmp_end]
						// and keep walking.
						CommonUtils.updateInterval(context, usersn,
								Math.min(start, interval.getStartTime()),
								Math.max(tmp_end, interval.getEndTime()),
								interval, null);
					}
				} else {
					// No interval holds start, so a new span from start to tmp_end is recorded,
					// and it is joined to the neighbour when end was reached and a neighbour is
					// known.
					if (tmp_end >= end) {
						if (tmpInerval == null) {
							CommonUtils.updateInterval(context, usersn,
									start, tmp_end, null, null);
							break;
						}
						else {
							CommonUtils.updateInterval(context, usersn,
									Math.min(start, tmpInerval.getStartTime()),
									Math.max(tmp_end, tmpInerval.getEndTime()), null, tmpInerval);
							break;
						}
					}
					else {
						CommonUtils.updateInterval(context, usersn,
								start, tmp_end, null, null);
					}
				}
				// The next round resumes where this download stopped.
				start = tmp_end;
			}
		} else {
			// Backward walk: each round downloads ending at end, tmp_end is the earliest time
			// reached, and the interval holding end grows down to tmp_end. When tmp_end reaches
			// start, the span merges with the older neighbour from list order 1 or, without one,
			// stops at the later of tmp_end and the minimum data time, and the loop ends. Example:
			// start 2000, end 9000, the server reaches 6000 and [8000,9500] holds end, so
			// [6000,9500] is recorded and the next round ends at 6000.
			ModelInterval tmpInterval = inteferInterval;
			while (end > start && count < included_count) {
				long tmp_end = queryDataInfos(usersn, access_token, order,
						start, end, isFriend, included_count - count);
				if (tmp_end == 0)
					break;
				ModelInterval interval = queryHelper.queryIntervalContainTime(
						usersn, end);
				if (interval != null) {
					List<ModelInterval> list = queryHelper
							.getIntervalListByOrder(usersn, 1);
					if (list.indexOf(interval) + 1 < list.size())
						tmpInterval = list.get(list.indexOf(interval) + 1);

				}

				// Only rows in the freshly downloaded window [tmp_end, end] are added to count.
				count += queryHelper.queryCountAtTimes(usersn, tmp_end, end, false);
				if (interval != null) {
					if (tmp_end > start) {
						CommonUtils.updateInterval(
								context,
								usersn,
								Math.min(tmp_end, interval.getStartTime()),
								Math.max(end, interval.getEndTime()), interval,
								null);
					} else {
						if (tmpInterval != null) {
							CommonUtils.updateInterval(
									context,
									usersn,
									Math.min(interval.getStartTime(),
											tmpInterval.getStartTime()),
									Math.max(interval.getEndTime(),
											tmpInterval.getEndTime()),
									interval, tmpInterval);
						} else {
							// The span's lower bound is the later of tmp_end and DataInfo's
							// minimum data time, so it never starts before that minimum.
							if (tmp_end >= queryHelper.queryModelDataInfo(
									usersn).getMinDataTime()) {
								CommonUtils.updateInterval(context, usersn, tmp_end,
										interval.getEndTime(), interval, null);
							} else {
								CommonUtils.updateInterval(
										context,
										usersn,
										queryHelper.queryModelDataInfo(usersn)
												.getMinDataTime(),
										interval.getEndTime(), interval, null);
							}
						}
						break;
					}
				} else {
					if (tmp_end > start) {
						CommonUtils.updateInterval(context, usersn, tmp_end, end,
								null, null);
					} else {
						if (tmpInterval != null) {
							// An end later than the current time in seconds is replaced by now
							// before taking the larger end with the neighbour's.
							long limitEnd = end > System.currentTimeMillis() / 1000 ? System
									.currentTimeMillis() / 1000
									: end;
							CommonUtils.updateInterval(context, usersn,
									Math.min(tmp_end, tmpInterval.getStartTime()),
									Math.max(limitEnd, tmpInterval.getEndTime()),
									null, tmpInterval);
							break;
						} else {
							CommonUtils.updateInterval(context, usersn, tmp_end,
									end, null, null);
							break;
						}
					}
				}
				// The next round ends where this round's download stopped.
				end = tmp_end;
			}
		}
	}

	/**
	 * 同步区间数据，对本地每个数据区间重新从服务器同步数据
	 * 
	 * @param usersn
	 *            用户唯一标示
	 * @param queryHelper
	 *            数据库查询助手
	 * @param access_token
	 *            用户登录的token
	 */
	private void syncIntervalData(String usersn, DataQueryHelper queryHelper,
			String access_token) {
		// For each local interval, queryUpIdByData supplies an id inside that range, and one page
		// of DATA_NET_LOADING_COUNT rows from offset 0 is requested for it. An interval whose call
		// throws is logged and the rest still run.
		List<ModelInterval> list = queryHelper.getIntervalList(usersn);
		for (ModelInterval interval : list) {
			long id = queryHelper.queryUpIdByData(usersn,
					interval.getStartTime(), interval.getEndTime(), true);
			try {
				DataSyncApi
						.getDataOffset(context, access_token, usersn, interval.getStartTime(),
								interval.getEndTime(), id, 0,
								DATA_NET_LOADING_COUNT, true);
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从服务器分页获取某时间段的数据
	 * 
	 * @param type
	 * @param st
	 *            开始时间
	 * @param end
	 *            结束时间
	 * @param usersn
	 * @param access_token
	 * @param isfriend
	 * @return 是否获取成功
	 */
	private boolean fetchDataRange(LoadDataType type, long st, long end,
			String usersn, String access_token, boolean isfriend) {
		// Returns false without any request when offline or when st is not before end. Otherwise
		// it asks for the row count and pages through it in steps of DATA_NET_LOADING_COUNT, e.g.
		// a count of 650 gives offsets 0, 300 and 600.
		if (!CommonUtils.isNetworkConnected(context)) {
			return false;
		}
		if (st >= end)
			return false;
		try {
			long count = DataSyncApi.getDataCount(context, access_token,
					usersn, st, end, 0, isfriend);
			// A page that reports false ends the paging, yet the method still returns true; only
			// an AppException makes it return false after contacting the server.
			for (int offset = 0; offset < count; offset += DATA_NET_LOADING_COUNT) {
				boolean retVal = DataSyncApi.getDataOffset(context, access_token,
						usersn, st, end, 0, offset,
						DATA_NET_LOADING_COUNT, isfriend);
				if (!retVal) {
					break;
				}
			}
			return true;

		} catch (AppException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 加载表格、趋势或统计数据
	 * 
	 * @param loadToken
	 * @param handler
	 * @param usersn
	 * @param action
	 * @param requestTag
	 *            请求类型，2：趋势数据，3：统计数据，其余：表格数据
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param isNextPage
	 *            是否是下一页
	 * @param isFriend
	 */
	private void loadDataTable(long loadToken, Handler handler, String usersn,
			DataAction action, int requestTag, long startTime, long endTime,
			boolean isNextPage, boolean isFriend) {
		// Decides whether one local interval already covers [startSec, endSec]. If not, it
		// downloads only the part before the interval holding endSec, and in every case it answers
		// from the local database for the full requested range.
		long startSec = startTime / 1000;
		long endSec = endTime / 1000;
		List<ModelInterval> interList = DataQueryHelper.getInstance(context)
				.getIntervalListByOrder(usersn, 0);
		long limitEndSec = endSec;
		LoadDataType loadType = LoadDataType.LoadingFromLocal;
		DataQueryHelper queryHelper = DataQueryHelper.getInstance(context);

		AppContext appContext = (AppContext) context.getApplicationContext();
		String access_token = appContext.getActiveUser().getAccessToken();
		if (isFriend) {
			syncIntervalData(usersn, queryHelper, access_token);
		}

		ModelInterval startInterval = queryHelper.queryIntervalContainTime(
				usersn, startSec);
		ModelInterval endInterval = queryHelper.queryIntervalContainTime(usersn,
				endSec);
		// Covered only when one interval holds startSec and reaches endSec; every other case is
		// sent to the server.
		if (startInterval != null) {
			if (endSec <= startInterval.getEndTime()) {
				loadType = LoadDataType.LoadingFromLocal;
			} else {

				if (endInterval != null) {
					// Trims the download at the start of the interval holding endSec, e.g. a
					// request [1000,5000] with an interval [4000,6000] fetches only up to 4000.
					if (endSec >= endInterval.getStartTime())
						limitEndSec = endInterval.getStartTime();
				}
				loadType = LoadDataType.LoadingFromServer;
			}
		} else {
			if (endInterval != null) {
				if (endSec >= endInterval.getStartTime())
					limitEndSec = endInterval.getStartTime();
			}
			loadType = LoadDataType.LoadingFromServer;
		}
		// loadType records this decision and is not changed when the download fails or the device
		// is offline.
		if (loadType == LoadDataType.LoadingFromServer) {
			updateIntervalsFromServer(loadType, access_token, usersn, interList,
					startSec, limitEndSec, isFriend, startInterval, endInterval);
		}

		// The local queries use the untrimmed endSec, so the reply spans the whole request,
		// downloaded or not.
		switch (requestTag) {
		case 2:
			sendLoadResult(
					handler,
					loadToken,
					action,
					usersn,
					queryHelper.queryTrendData(usersn, startSec, endSec),
					loadType, access_token, requestTag);
			break;
		case 3:
			// Statistics ignore the request's times: all three windows are measured back from the
			// current time using the user's settings. The list always holds week, month and three
			// months in that order, so this reply always carries DATA_QUERY_OK.
			long currentTimeInMillis = System.currentTimeMillis();
			ModelDataSettings modelDataSettings = DataQueryHelper.getInstance(context).querySettings(usersn);
			List<ModelStatistic> trendData = new ArrayList<ModelStatistic>();
			ModelStatistic week = queryHelper.getLastWeekStatistic(usersn, modelDataSettings, currentTimeInMillis);
			ModelStatistic month = queryHelper.getLastMonthStatistic(usersn, modelDataSettings, currentTimeInMillis);
			ModelStatistic months3 = queryHelper.getLastThreeMonthStatistic(usersn, modelDataSettings, currentTimeInMillis);
			trendData.add(week);
			trendData.add(month);
			trendData.add(months3);
			sendLoadResult(handler, loadToken, action, usersn, trendData, loadType, access_token, requestTag);
			break;
		default:
			sendLoadResult(
					handler,
					loadToken,
					action,
					usersn,
					queryHelper.queryTableData(usersn, startSec, endSec,
							isNextPage), loadType, access_token, requestTag);
			break;
		}
	}

	private void updateIntervalsFromServer(LoadDataType loadType,
			String access_token, String usersn,
			List<ModelInterval> interList, long startSec, long endSec,
			boolean isFriend, ModelInterval startInterval,
			ModelInterval endInterval) {
		// Fetches the gaps between the local intervals that lie inside [startSec, endSec] and
		// merges each fetched gap with the intervals around it; startInter tracks the span built
		// so far. Example: range [100,1000], intervals [200,300] and [500,600], no start interval:
		// fetching [100,200] gives [100,300], fetching [300,500] gives [100,600], and the tail
		// [600,1000] gives [100,1000].
		List<ModelInterval> fetchList = DataQueryHelper
				.getInstance(context).queryIntervalContainTime(
						usersn, startSec, endSec);
		if (fetchList != null && fetchList.size() > 0) {
			ModelInterval startInter = startInterval;
			for (int i = 0; i < fetchList.size(); i++) {
				// fetchDataRange returns false when startSec is already at or past this interval's
				// start, so such an interval is skipped and startSec stays where it is.
				boolean success = fetchDataRange(loadType, startSec,
						fetchList.get(i).getStartTime(), usersn,
						access_token, isFriend);
				if (success) {
					if (startInter != null) {
						CommonUtils.updateInterval(
								context,
								usersn,
								Math.min(startInter.getStartTime(),
										startSec),
								Math.max(fetchList.get(i).getEndTime(),
										startInter.getEndTime()),
								startInter, fetchList.get(i));
						// Rebuilt with the merged bounds so the next merge extends the widened
						// span.
						startInter = new ModelInterval(usersn,
								Math.min(startInter.getStartTime(),
										startSec),
								Math.max(fetchList.get(i).getEndTime(),
										startInter.getEndTime()));
					} else {
						CommonUtils.updateInterval(context, usersn,
								Math.min(startSec, fetchList.get(i)
										.getStartTime()), fetchList
										.get(i).getEndTime(), null,
								fetchList.get(i));
						startInter = new ModelInterval(
								usersn,
								Math.min(startSec, fetchList.get(i)
										.getStartTime()),
								fetchList.get(i).getEndTime());
					}
					// The next gap begins after this interval's end.
					startSec = fetchList.get(i).getEndTime();
				}
			}
			// The tail up to endSec is fetched only when the last gap succeeded and moved startSec
			// to the last interval's end.
			if (startSec == fetchList.get(fetchList.size() - 1)
					.getEndTime()) {
				boolean success = fetchDataRange(loadType, startSec,
						endSec, usersn, access_token, isFriend);

				if (success) {
					if (endInterval != null) {
						CommonUtils.updateInterval(context, usersn,
								Math.min(startInter.getStartTime(), startSec),
								Math.max(endSec, endInterval.getEndTime()),
								startInter, endInterval);
					} else {
						CommonUtils.updateInterval(context, usersn,
								Math.min(startInter.getStartTime(), startSec),
								Math.max(endSec, startInter.getEndTime()),
								startInter, null);
					}
				}
			}
		} else {
			// No local interval lies inside the range: one download of the whole range, joined to
			// whichever intervals hold its two ends.
			boolean success = fetchDataRange(loadType, startSec, endSec,
					usersn, access_token, isFriend);
			if (success) {
				if (startInterval != null) {
					if (endInterval != null) {
						CommonUtils.updateInterval(context, usersn,
								Math.min(startSec,
										startInterval.getStartTime()),
								Math.max(endSec, endInterval.getEndTime()),
								startInterval, endInterval);
					} else {
						CommonUtils.updateInterval(context, usersn,
								Math.min(startSec,
										startInterval.getStartTime()),
								Math.max(endSec,
										startInterval.getEndTime()),
								startInterval, null);
					}
				} else {
					if (endInterval != null) {
						CommonUtils.updateInterval(context, usersn,
								Math.min(startSec, endInterval
										.getStartTime()), Math
										.max(endSec, endInterval
												.getEndTime()), null,
								endInterval);
					} else {
						CommonUtils.updateInterval(context, usersn, startSec,
								endSec, null, null);
					}
				}

			}
		}
	}

	/**
	 * 判断下一页数据的加载方式，必要时从服务器补齐数据
	 * 
	 * @param dataInfo
	 * @param usersn
	 * @param access_token
	 * @param startSec
	 * @param limit
	 * @param isFriend
	 * @return 加载类型
	 */
	private LoadDataType resolveLoadTypeNewer(DataInfo dataInfo, String usersn,
			String access_token, long startSec, long limit, boolean isFriend) {
		// Works on the span before startSec, starting from LoadingFromServer and downgrading.
		// Enough local rows between the containing interval's start and startSec give
		// LoadingFromLocal, and an interval already reaching DataInfo's minimum time gives
		// LoadingNone. Gap filling leaves LoadingFromServer in place, so the download block
		// further down still runs after it.
		DataQueryHelper queryHelper = DataQueryHelper.getInstance(context);
		LoadDataType loadType = LoadDataType.LoadingFromServer;
		ModelInterval interval = queryHelper.queryIntervalContainTime(usersn,
				startSec);
		if (interval != null) {
			long count = queryHelper.queryDataTimeByData(usersn,
					interval.getStartTime(), startSec, false);
			if (count > 0) {
				// 查询区间起点到开始点之间的数量是否足够60条
				long includeCount = queryHelper
						.queryCountAtTimes(usersn, interval.getStartTime(),
								startSec, false);
				// The threshold is a fixed 60 rows, independent of limit.
				if (includeCount >= 60) {
					loadType = LoadDataType.LoadingFromLocal;
				} else if (interval.getStartTime() > dataInfo.getMinTime()) {
					List<ModelInterval> list = queryHelper
							.getIntervalListByOrder(usersn, 1);
					if (list != null && list.size() > 0) {
						fillIntervalGapsBackward(list, interval, loadType,
								limit, includeCount, queryHelper, isFriend,
								usersn, access_token);
					}
				} else {
					loadType = LoadDataType.LoadingNone;
				}
			} else {
				// No local rows between the interval's start and startSec: fill older gaps
				// starting from a count of zero.
				List<ModelInterval> list = queryHelper.getIntervalListByOrder(
						usersn, 1);
				if (list != null && list.size() > 0) {
					fillIntervalGapsBackward(list, interval, loadType, limit,
							0, queryHelper, isFriend, usersn, access_token);
				}
			}
		}
		// A startSec earlier than DataInfo's minimum time has nothing older to fetch and ends as
		// LoadingNone.
		if (dataInfo.getMinDataTime() != 0) {
			if (startSec < dataInfo.getMinTime()) {
				loadType = LoadDataType.LoadingNone;
			}
			if (loadType == LoadDataType.LoadingFromServer) {
				// 查询此条数据之后最近的数据
				long nextDataTime = queryHelper.getMaxDataTime(usersn,
						startSec);
				// 查询此条数据之后离此条数据最近的区间
				ModelInterval injectInterval = queryHelper
						.queryIntervalLarger(usersn, startSec);
				// startTime becomes the lower bound of the backward download: injectInterval's end
				// when one exists, else the end of the interval holding nextDataTime, else the
				// minimum data time.
				long startTime = 0;

				if (nextDataTime != 0) {
					ModelInterval nextInterval = queryHelper
							.queryIntervalContainTime(usersn, nextDataTime);

					startTime = nextInterval.getEndTime();

				} else {
					startTime = dataInfo.getMinDataTime();
				}

				if (injectInterval != null) {
					startTime = injectInterval.getEndTime();
				}
				// Nothing lies between startTime and startSec, e.g. startTime 5000 and startSec
				// 4000, so nothing is downloaded.
				if (startTime >= startSec) {
					loadType = LoadDataType.LoadingNone;
				} else {
					// Downloads backward from startSec to startTime until limit rows are counted,
					// merging at the bottom with injectInterval when there is one.
					if (injectInterval != null) {
						updateIntervals(usersn, access_token, startTime,
								startSec, limit, isFriend, 0, queryHelper,
								loadType, OPTION_DESC, interval, injectInterval);
					} else {
						updateIntervals(usersn, access_token, startTime,
								startSec, limit, isFriend, 0, queryHelper,
								loadType, OPTION_DESC, interval, null);
					}

					if (startSec <= startTime
							&& startSec > dataInfo.getMinDataTime()) {
						ModelInterval info = queryHelper.queryIntervalContainTime(
								usersn, startSec);
						if (info != null) {
							long count = queryHelper.queryDataTimeByData(usersn,
									info.getStartTime(), startSec, false);
							if (count > 0) {
								long tmpcount = 0;
								tmpcount = queryHelper.queryCountAtTimes(usersn, info.getStartTime(),
										startSec, false);

								if (tmpcount >= limit) {
									loadType = LoadDataType.LoadingFromLocal;
								} else {
									List<ModelInterval> list = queryHelper
											.getIntervalListByOrder(usersn, 1);
									if (list != null && list.size() > 0) {
										fillIntervalGapsBackward(list, info,
												loadType, limit, tmpcount,
												queryHelper, isFriend, usersn,
												access_token);
									}
								}
							}
						}

					}
				}
			}
		}

		return loadType;
	}

	/**
	 * 判断首次或向前加载数据的方式，必要时从服务器补齐数据
	 * 
	 * @param dataInfo
	 * @param usersn
	 * @param access_token
	 * @param startSec
	 * @param limit
	 * @param isFriend
	 * @return 加载类型
	 */
	private LoadDataType resolveLoadTypeOlder(DataInfo dataInfo, String usersn,
			String access_token, long startSec, long limit, boolean isFriend) {
		// Works on the span from startSec forward. At least limit local rows between startSec and
		// the end of its interval give LoadingFromLocal; fewer trigger fillIntervalGapsForward but
		// leave LoadingNone. With no containing interval it downloads: e.g. startSec 1000 with the
		// nearest later data at 1500 inside [1400,2000] fetches [1000,1400] forward and joins it
		// to that interval.
		DataQueryHelper queryHelper = DataQueryHelper.getInstance(context);
		LoadDataType loadType = LoadDataType.LoadingNone;
		ModelInterval interval = queryHelper.queryIntervalContainTime(usersn,
				startSec);
		if (interval != null) {
			long count = queryHelper.queryDataTimeByData(usersn, startSec,
					interval.getEndTime(), false);
			if (count > 0) {
				// 查询开始点到区间终点之间的数量是否足够
				long includeCount = queryHelper.queryCountAtTimes(usersn, 
						startSec, interval.getEndTime(), false);
				if (includeCount >= limit) {
					loadType = LoadDataType.LoadingFromLocal;
				} else {
					List<ModelInterval> list = queryHelper
							.getIntervalListByOrder(usersn, 0);
					if (list != null && list.size() > 0) {
						fillIntervalGapsForward(list, interval, loadType,
								limit, includeCount, queryHelper, isFriend,
								usersn, access_token);
					}
				}
			} else {
				List<ModelInterval> list = queryHelper.getIntervalListByOrder(
						usersn, 0);
				if (list != null && list.size() > 0) {
					fillIntervalGapsForward(list, interval, loadType, limit, 0,
							queryHelper, isFriend, usersn, access_token);
				}
			}
		} else {
			loadType = LoadDataType.LoadingFromServer;
		}
		if (loadType == LoadDataType.LoadingFromServer) {
			// 返回开始时间向前最近的数据
			long minDataTime = queryHelper.getMinDataTime(usersn,
					startSec);
			ModelInterval injectInterval = null;
			long endTime = 0;
			// No later local data: download up to the current time. Later data outside any
			// interval leaves endTime at 0, which the check below turns into LoadingNone for any
			// non-negative startSec.
			if (minDataTime != 0) {
				injectInterval = queryHelper.queryIntervalContainTime(usersn,
						minDataTime);
				if (injectInterval != null) {
					endTime = injectInterval.getStartTime();
				}
			} else {
				injectInterval = null;
				endTime = System.currentTimeMillis() / 1000;
			}
			// 当前无网络，直接返回没有网络
			if (!CommonUtils.isNetworkConnected(context)) {
				return LoadDataType.LoadingNoNetwork;
			}
			if (startSec >= endTime) {
				return LoadDataType.LoadingNone;
			} else {
				// After this call the method returns LoadingFromServer, whatever the download
				// achieved.
				updateIntervals(usersn, access_token, startSec, endTime, limit,
						isFriend, 0, queryHelper, loadType, OPTION_ACS,
						interval, injectInterval);

				if (injectInterval != null && startSec >= endTime) {
					if (endTime < System.currentTimeMillis() / 1000) {
						ModelInterval info = queryHelper.queryIntervalContainTime(
								usersn, startSec);
						if (info != null) {
							long count = queryHelper.queryDataTimeByData(usersn,
									startSec, info.getEndTime(), false);
							if (count > 0) {
								long tmpcount = queryHelper.queryCountAtTimes(usersn,
										startSec, info.getEndTime(), false);
								if (tmpcount >= limit) {
									return LoadDataType.LoadingFromLocal;
								} else {
									List<ModelInterval> list = queryHelper
											.getIntervalListByOrder(usersn, 0);
									if (list != null && list.size() > 0) {
										fillIntervalGapsForward(list, info,
												loadType, limit, tmpcount,
												queryHelper, isFriend, usersn,
												access_token);
									}
								}
							}
						}
					}

				}
			}
		}
		return loadType;
	}

	// 同步Spug区间数据，对本地每个Spug数据区间重新从服务器同步数据
	private void syncSpugIntervalData(String usersn, DataQueryHelper queryHelper,
			String access_token) {
		// Spug twin of syncIntervalData: one page from offset 0 per local Spug interval, using the
		// id from queryUpIdBySpugData; failures are logged and skipped.
		List<ModelInterval> list = queryHelper.getSpugIntervalList(usersn);
		for (ModelInterval interval : list) {
			long id = queryHelper.queryUpIdBySpugData(usersn,
					interval.getStartTime(), interval.getEndTime(), true);
			try {
				DataSyncApi.getSpugDataOffset(context, access_token, usersn,
						interval.getStartTime(), interval.getEndTime(), id, 0,
						DATA_NET_LOADING_COUNT, true);
			} catch (AppException e) {
				e.printStackTrace();
			}
		}
	}

	// 更新Spug数据区间
	private void updateSpugIntervals(String usersn, String access_token,
			long start, long end, long included_count, boolean isFriend,
			long count, DataQueryHelper queryHelper, LoadDataType loadType,
			int order, ModelInterval targetInterval,
			ModelInterval inteferInterval) {
		// Step for step the same forward and backward walk as updateIntervals, but downloads
		// through querySpugDataInfos, counts Spug rows, and records spans with
		// CommonUtils.updateSpugInterval against the Spug intervals.
		if (order == OPTION_ACS) {
			ModelInterval tmpInerval = inteferInterval;
			while (start < end && count < included_count) {
				// 将开始时间~最大数据时间区间内的数据加载
				long tmp_end = querySpugDataInfos(usersn, access_token, order, start,
						end, isFriend, included_count - count);
				// querySpugDataInfos also returns 0 when it catches an AppException.
				if (tmp_end == 0) {
					// 服务器没有数据直接退出
					return;
				}
				long countTmp = queryHelper.querySpugCountAtTimes(usersn, start, end, false);
				count += countTmp;
				ModelInterval interval = queryHelper
						.querySpugIntervalContainTime(usersn, start);
				if (interval != null) {
					List<ModelInterval> list = queryHelper
							.getSpugIntervalListByOrder(usersn, 0);
					if (list.indexOf(interval) + 1 < list.size())
						tmpInerval = list.get(list.indexOf(interval) + 1);
				}
				if (interval != null) {
					if (tmp_end >= end) {
						if (tmpInerval != null) {
							CommonUtils.updateSpugInterval(context, usersn, Math.min(
									interval.getStartTime(),
									tmpInerval.getStartTime()),
									Math.max(interval.getEndTime(),
											tmpInerval.getEndTime()),
									interval, tmpInerval);
							break;
						} else {
							CommonUtils.updateSpugInterval(context, usersn, Math.min(
									interval.getStartTime(), start),
									Math.max(interval.getEndTime(), tmp_end),
									interval, null);
							break;
						}
					} else {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(start, interval.getStartTime()),
								Math.max(tmp_end, interval.getEndTime()),
								interval, null);
					}
				} else {
					if (tmp_end >= end) {
						if (tmpInerval != null) {
							CommonUtils.updateSpugInterval(context, usersn,
									Math.min(start,
											tmpInerval.getStartTime()),
									Math.max(tmp_end, tmpInerval.getEndTime()), null,
									tmpInerval);
							break;
						} else {
							CommonUtils.updateSpugInterval(context, usersn, start, tmp_end,
									null, null);
							break;
						}
					} else {
						CommonUtils.updateSpugInterval(context, usersn, start, tmp_end,
								null, null);
					}
				}
				start = tmp_end;
			}
		} else {
			// Backward walk as in updateIntervals: grow the Spug interval holding end down to
			// tmp_end until start is reached, then merge with the older neighbour or stop at the
			// Spug minimum data time.
			ModelInterval tmpInterval = inteferInterval;
			while (end > start && count < included_count) {
				long tmp_end = querySpugDataInfos(usersn, access_token, order,
						start, end, isFriend, included_count - count);
				if (tmp_end == 0)
					break;
				ModelInterval interval = queryHelper
						.querySpugIntervalContainTime(usersn, end);
				if (interval != null) {
					List<ModelInterval> list = queryHelper
							.getSpugIntervalListByOrder(usersn, 1);
					if (list.indexOf(interval) + 1 < list.size())
						tmpInterval = list.get(list.indexOf(interval) + 1);

				}
				long _count = queryHelper.querySpugCountAtTimes(usersn,
						tmp_end, end, false);
				count += _count;
				if (interval != null) {
					if (tmp_end > start) {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(tmp_end, interval.getStartTime()),
								Math.max(end, interval.getEndTime()), interval, null);
					} else {
						if (tmpInterval != null) {
							CommonUtils.updateSpugInterval(context, usersn,
									Math.min(interval.getStartTime(),
											tmpInterval.getStartTime()),
									Math.max(interval.getEndTime(),
											tmpInterval.getEndTime()), interval,
									tmpInterval);
						} else {
							// The lower bound is the later of tmp_end and the Spug DataInfo's
							// minimum data time.
							if (tmp_end >= queryHelper.querySpugModelDataInfo(
									usersn).getMinDataTime()) {
								CommonUtils.updateSpugInterval(context, usersn, tmp_end,
										interval.getEndTime(), interval, null);
							} else {
								CommonUtils.updateSpugInterval(context, usersn,
										queryHelper.querySpugModelDataInfo(usersn)
												.getMinDataTime(), interval
												.getEndTime(), interval, null);
							}
						}
						break;
					}
				} else {
					if (tmp_end > start) {
						CommonUtils.updateSpugInterval(context, usersn, tmp_end, end,
								null, null);
					} else {
						if (tmpInterval != null) {
							// An end later than the current time in seconds is replaced by now
							// before the merge.
							long limitEnd = end > System.currentTimeMillis() / 1000 ? System
									.currentTimeMillis() / 1000 : end;
							CommonUtils.updateSpugInterval(context, usersn,
									Math.min(tmp_end, tmpInterval.getStartTime()),
									Math.max(limitEnd, tmpInterval.getEndTime()),
									null, tmpInterval);
							break;
						} else {
							CommonUtils.updateSpugInterval(context, usersn, tmp_end, end,
									null, null);
							break;
						}
					}
				}
				end = tmp_end;
			}
		}
	}

	/**
	 * 从服务器分页获取某时间段的Spug数据
	 * 
	 * @param type
	 * @param st
	 *            开始时间
	 * @param end
	 *            结束时间
	 * @param usersn
	 * @param access_token
	 * @param isfriend
	 * @return 是否获取成功
	 */
	private boolean fetchSpugDataRange(LoadDataType type, long st, long end,
			String usersn, String access_token, boolean isfriend) {
		// Same paging as fetchDataRange, using the Spug count and offset calls: false when
		// offline, when st is not before end, or on AppException, and true once paging ends, even
		// after a page reported false.
		if (!CommonUtils.isNetworkConnected(context)) {
			return false;
		}
		if (st >= end)
			return false;
		try {
			long count = DataSyncApi.getSpugDataCount(context, access_token,
					usersn, st, end, 0, isfriend);
			for (int offset = 0; offset < count; offset += DATA_NET_LOADING_COUNT) {
				boolean retVal = DataSyncApi.getSpugDataOffset(context,
						access_token, usersn, st, end, 0, offset,
						DATA_NET_LOADING_COUNT, isfriend);
				if (!retVal) {
					break;
				}
			}
			return true;

		} catch (AppException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 加载Spug数据
	private void updateSpugIntervalsFromServer(LoadDataType loadType,
			String access_token, String usersn, List<ModelInterval> interList,
			long startSec, long endSec, boolean isFriend,
			ModelInterval startInterval, ModelInterval endInterval) {
		// Spug version of updateIntervalsFromServer: fetch the gap before each Spug interval
		// inside the range, merge, advance startSec, then fetch the tail.
		List<ModelInterval> fetchList = DataQueryHelper.getInstance(context)
				.querySpugIntervalContainTime(usersn, startSec, endSec);
		if (fetchList != null && fetchList.size() > 0) {
			ModelInterval startInter = startInterval;
			for (int i = 0; i < fetchList.size(); i++) {
				boolean success = fetchSpugDataRange(loadType, startSec, fetchList
						.get(i).getStartTime(), usersn, access_token, isFriend);
				if (success) {
					if (startInter != null) {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(startInter.getStartTime(), startSec),
								Math.max(fetchList.get(i).getEndTime(),
										startInter.getEndTime()), startInter,
								fetchList.get(i));
						startInter = new ModelInterval(usersn,
								Math.min(startInter.getStartTime(), startSec),
								Math.max(fetchList.get(i).getEndTime(),
										startInter.getEndTime()));
						// The rebuilt Spug span is given type 1 before the next merge uses it.
						startInter.setType(1);
					} else {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(startSec, fetchList.get(i)
										.getStartTime()), fetchList.get(i)
										.getEndTime(), null, fetchList.get(i));
						startInter = new ModelInterval(usersn,
								Math.min(startSec, fetchList.get(i)
										.getStartTime()), fetchList.get(i)
										.getEndTime());
						startInter.setType(1);
					}
					startSec = fetchList.get(i).getEndTime();
				}
			}
			// As in the glucose version, the tail is fetched only when the last gap download
			// succeeded.
			if (startSec == fetchList.get(fetchList.size() - 1).getEndTime()) {
				boolean success = fetchSpugDataRange(loadType, startSec, endSec,
						usersn, access_token, isFriend);

				if (success) {
					if (endInterval != null) {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(startInter.getStartTime(), startSec),
								Math.max(endSec, endInterval.getEndTime()),
								startInter, endInterval);
					} else {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(startInter.getStartTime(), startSec),
								Math.max(endSec, startInter.getEndTime()),
								startInter, null);
					}
				}
			}
		} else {
			// No Spug interval inside the range: fetch it whole and join it to the intervals
			// holding its ends.
			boolean success = fetchSpugDataRange(loadType, startSec, endSec,
					usersn, access_token, isFriend);
			if (success) {
				if (startInterval != null) {
					if (endInterval != null) {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(startSec, startInterval.getStartTime()),
								Math.max(endSec, endInterval.getEndTime()),
								startInterval, endInterval);
					} else {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(startSec, startInterval.getStartTime()),
								Math.max(endSec, startInterval.getEndTime()),
								startInterval, null);
					}
				} else {
					if (endInterval != null) {
						CommonUtils.updateSpugInterval(context, usersn,
								Math.min(startSec, endInterval.getStartTime()),
								Math.max(endSec, endInterval.getEndTime()), null,
								endInterval);
					} else {
						CommonUtils.updateSpugInterval(context, usersn, startSec,
								endSec, null, null);
					}
				}

			}
		}
	}

	/**
	 * 判断下一页Spug数据的加载方式，必要时从服务器补齐数据
	 * 
	 * @param dataInfo
	 * @param usersn
	 * @param access_token
	 * @param startSec
	 * @param limit
	 * @param isFriend
	 * @return 加载类型
	 */
	private LoadDataType resolveSpugLoadTypeNewer(DataInfo dataInfo,
			String usersn, String access_token, long startSec, long limit,
			boolean isFriend) {
		// Mirrors resolveLoadTypeNewer on the Spug tables: a fixed 60-row threshold for
		// LoadingFromLocal, gap filling that leaves LoadingFromServer in place, then a backward
		// download from startSec to the end of the nearest Spug interval or the minimum data time.
		DataQueryHelper queryHelper = DataQueryHelper.getInstance(context);
		LoadDataType loadType = LoadDataType.LoadingFromServer;
		ModelInterval interval = queryHelper.querySpugIntervalContainTime(usersn,
				startSec);
		if (interval != null) {
			long count = queryHelper.querySpugDataTimeByData(usersn,
					interval.getStartTime(), startSec, false);
			if (count > 0) {
				// 查询区间起点到开始点之间的数量是否足够60条
				long includeCount = queryHelper
						.querySpugCountAtTimes(usersn, interval.getStartTime(),
								startSec, false);
				// Same fixed 60-row threshold as resolveLoadTypeNewer.
				if (includeCount >= 60) {
					loadType = LoadDataType.LoadingFromLocal;
				} else if (interval.getStartTime() > dataInfo.getMinTime()) {
					List<ModelInterval> list = queryHelper
							.getSpugIntervalListByOrder(usersn, 1);
					if (list != null && list.size() > 0) {
						fillSpugIntervalGapsBackward(list, interval, loadType,
								limit, includeCount, queryHelper, isFriend,
								usersn, access_token);
					}
				} else {
					loadType = LoadDataType.LoadingNone;
				}
			} else {
				List<ModelInterval> list = queryHelper
						.getSpugIntervalListByOrder(usersn, 0);
				if (list != null && list.size() > 0) {
					fillSpugIntervalGapsBackward(list, interval, loadType, limit,
							0, queryHelper, isFriend, usersn, access_token);
				}
			}
		}
		// A startSec before the Spug minimum time ends as LoadingNone.
		if (dataInfo.getMinDataTime() != 0) {
			if (startSec < dataInfo.getMinTime()) {
				loadType = LoadDataType.LoadingNone;
			}
			if (loadType == LoadDataType.LoadingFromServer) {
				// 查询此条数据之后最近的数据
				long nextDataTime = queryHelper.getSpugMaxDataTime(usersn,
						startSec);
				// 查询此条数据之后离此条数据最近的区间
				ModelInterval injectInterval = queryHelper
						.querySpugIntervalLarger(usersn, startSec);
				long startTime = 0;

				if (nextDataTime != 0) {
					ModelInterval nextInterval = queryHelper
							.querySpugIntervalContainTime(usersn, nextDataTime);
					startTime = nextInterval.getEndTime();
				} else {
					startTime = dataInfo.getMinDataTime();
				}

				if (injectInterval != null) {
					startTime = injectInterval.getEndTime();
				}
				// Nothing lies between startTime and startSec, so nothing is downloaded.
				if (startTime >= startSec) {
					loadType = LoadDataType.LoadingNone;
				} else {
					if (injectInterval != null) {
						updateSpugIntervals(usersn, access_token, startTime,
								startSec, limit, isFriend, 0, queryHelper,
								loadType, OPTION_DESC, interval, injectInterval);
					} else {
						updateSpugIntervals(usersn, access_token, startTime,
								startSec, limit, isFriend, 0, queryHelper,
								loadType, OPTION_DESC, interval, null);
					}
					if (startSec <= startTime
							&& startSec > dataInfo.getMinDataTime()) {
						ModelInterval info = queryHelper
								.querySpugIntervalContainTime(usersn, startSec);
						if (info != null) {
							long count = queryHelper.querySpugDataTimeByData(usersn,
									info.getStartTime(), startSec, false);
							if (count > 0) {
								long tmpcount = 0;
								tmpcount = queryHelper.querySpugCountAtTimes(usersn,
										info.getStartTime(), startSec, false);
								if (tmpcount >= limit) {
									loadType = LoadDataType.LoadingFromLocal;
								} else {
									List<ModelInterval> list = queryHelper
											.getSpugIntervalListByOrder(usersn, 1);
									if (list != null && list.size() > 0) {
										fillSpugIntervalGapsBackward(list, info,
												loadType, limit, tmpcount,
												queryHelper, isFriend, usersn,
												access_token);
									}
								}
							}
						}

					}
				}
			}
		}

		return loadType;
	}

	/**
	 * 判断首次或向前加载Spug数据的方式，必要时从服务器补齐数据
	 * 
	 * @param dataInfo
	 * @param usersn
	 * @param access_token
	 * @param startSec
	 * @param limit
	 * @param isFriend
	 * @return 加载类型
	 */
	private LoadDataType resolveSpugLoadTypeOlder(DataInfo dataInfo,
			String usersn, String access_token, long startSec, long limit,
			boolean isFriend) {
		// Mirrors resolveLoadTypeOlder on the Spug tables. Local rows from startSec to the end of
		// its interval, compared with limit, decide LoadingFromLocal; otherwise gaps are filled
		// forward. Without a containing interval it downloads forward to the next Spug interval's
		// start or to the current time.
		DataQueryHelper queryHelper = DataQueryHelper.getInstance(context);
		LoadDataType loadType = LoadDataType.LoadingNone;
		ModelInterval interval = queryHelper.querySpugIntervalContainTime(usersn,
				startSec);
		if (interval != null) {
			long count = queryHelper.querySpugDataTimeByData(usersn, startSec,
					interval.getEndTime(), false);
			if (count > 0) {
				// 查询开始点到区间终点之间的数量是否足够
				long includeCount = queryHelper.querySpugCountAtTimes(usersn,
						startSec, interval.getEndTime(), false);
				if (includeCount >= limit) {
					loadType = LoadDataType.LoadingFromLocal;
				} else {
					List<ModelInterval> list = queryHelper
							.getSpugIntervalListByOrder(usersn, 0);
					if (list != null && list.size() > 0) {
						fillSpugIntervalGapsForward(list, interval, loadType,
								limit, includeCount, queryHelper, isFriend,
								usersn, access_token);
					}
				}
			} else {
				List<ModelInterval> list = queryHelper
						.getSpugIntervalListByOrder(usersn, 0);
				if (list != null && list.size() > 0) {
					fillSpugIntervalGapsForward(list, interval, loadType, limit,
							0, queryHelper, isFriend, usersn, access_token);
				}
			}
		} else {
			loadType = LoadDataType.LoadingFromServer;
		}
		// Downloads forward from startSec to the start of the Spug interval holding the nearest
		// later data, or to now when there is none.
		if (loadType == LoadDataType.LoadingFromServer) {
			// 返回开始时间向前最近的数据
			long minDataTime = queryHelper.getSpugMinDataTime(usersn,
					startSec);
			ModelInterval injectInterval = null;
			long endTime = 0;
			// Later Spug data outside any interval leaves endTime at 0, so the check below returns
			// LoadingNone.
			if (minDataTime != 0) {
				injectInterval = queryHelper.querySpugIntervalContainTime(usersn,
						minDataTime);
				if (injectInterval != null) {
					endTime = injectInterval.getStartTime();
				}
			} else {
				injectInterval = null;
				endTime = System.currentTimeMillis() / 1000;
			}
			// 当前无网络，直接返回没有网络
			if (!CommonUtils.isNetworkConnected(context)) {
				return LoadDataType.LoadingNoNetwork;
			}
			if (startSec >= endTime) {
				return LoadDataType.LoadingNone;
			} else {
				updateSpugIntervals(usersn, access_token, startSec, endTime, limit,
						isFriend, 0, queryHelper, loadType, OPTION_ACS, interval,
						injectInterval);

				if (injectInterval != null && startSec >= endTime) {
					if (endTime < System.currentTimeMillis() / 1000) {
						ModelInterval info = queryHelper
								.querySpugIntervalContainTime(usersn, startSec);
						if (info != null) {
							long count = queryHelper.querySpugDataTimeByData(usersn,
									startSec, info.getEndTime(), false);
							if (count > 0) {
								long tmpcount = queryHelper.querySpugCountAtTimes(
										usersn, startSec, info.getEndTime(), false);
								if (tmpcount >= limit) {
									loadType = LoadDataType.LoadingFromLocal;
								} else {
									List<ModelInterval> list = queryHelper
											.getSpugIntervalListByOrder(usersn, 0);
									if (list != null && list.size() > 0) {
										fillSpugIntervalGapsForward(list, info,
												loadType, limit, tmpcount,
												queryHelper, isFriend, usersn,
												access_token);
									}
								}
							}
						}
					}

				}
			}
		}
		return loadType;
	}

	/**
	 * 加载Spug日志数据
	 * 
	 * @param loadToken
	 * @param handler
	 * @param usersn
	 * @param action
	 * @param requestTag
	 * @param startTime
	 *            开始时间
	 * @param limit
	 *            加载条数
	 * @param isNextPage
	 * @param isFriend
	 */
	private void loadSpugDataLog(long loadToken, Handler handler, String usersn,
			DataAction action, int requestTag, long startTime, long limit,
			boolean isNextPage, boolean isFriend) {

		// Same flow as loadDataLog over the Spug tables: resolve and download when online and the
		// Spug DataInfo has a positive minimum data time, then always answer from
		// querySpugDataLog.
		LoadDataType loadType = LoadDataType.LoadingNone;
		DataQueryHelper helper = DataQueryHelper.getInstance(context);
		long tm = startTime / 1000;
		// Offline requests still get local rows, flagged LoadingNoNetwork.
		if (!CommonUtils.isNetworkConnected(context)) {
			loadType = LoadDataType.LoadingNoNetwork;
		} else {
			AppContext appContext = (AppContext) context.getApplicationContext();
			String accessToken = appContext.getActiveUser().getAccessToken();

			DataInfo dataInfo = helper.querySpugModelDataInfo(usersn);
			if (dataInfo != null && dataInfo.getMinDataTime() > 0) {
				if (isFriend) {
					syncSpugIntervalData(usersn, helper, accessToken);
				}
				if (!isNextPage) {
					loadType = resolveSpugLoadTypeOlder(dataInfo, usersn,
							accessToken, tm, limit, isFriend);
				} else {
					loadType = resolveSpugLoadTypeNewer(dataInfo, usersn,
							accessToken, tm, limit, isFriend);
				}
			}
		}
		if (helper != null) {
			ArrayList<ModelDataLog> logs = helper.querySpugDataLog(usersn,
					(int) limit, tm, isNextPage);
			LoadResult result = new LoadResult(logs, usersn, loadType, loadToken);
			if (logs.size() > 0)
				handler.obtainMessage(requestTag, DATA_QUERY_OK,
						action.getActionId(), result).sendToTarget();
			else
				handler.obtainMessage(requestTag, DATA_QUERY_NO_MORE,
						action.getActionId(), result).sendToTarget();
		}
	}

	/**
	 * 加载Spug表格或趋势数据
	 * 
	 * @param loadToken
	 * @param handler
	 * @param usersn
	 * @param action
	 * @param requestTag
	 *            请求类型，2：趋势数据，其余：表格数据
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param isNextPage
	 *            是否是下一页
	 * @param isFriend
	 */
	private void loadSpugDataTable(long loadToken, Handler handler, String usersn,
			DataAction action, int requestTag, long startTime, long endTime,
			boolean isNextPage, boolean isFriend) {
		// Same coverage test and trimmed download as loadDataTable, run against the Spug
		// intervals. There is no statistics case, so tag 3 gets table rows here.
		long startSec = startTime / 1000;
		long endSec = endTime / 1000;
		List<ModelInterval> interList = DataQueryHelper.getInstance(context)
				.getSpugIntervalListByOrder(usersn, 0);
		long limitEndSec = endSec;
		LoadDataType loadType = LoadDataType.LoadingFromLocal;
		DataQueryHelper queryHelper = DataQueryHelper.getInstance(context);

		AppContext appContext = (AppContext) context.getApplicationContext();
		String access_token = appContext.getActiveUser().getAccessToken();
		if (isFriend) {
			syncSpugIntervalData(usersn, queryHelper, access_token);
		}

		ModelInterval startInterval = queryHelper
				.querySpugIntervalContainTime(usersn, startSec);
		ModelInterval endInterval = queryHelper.querySpugIntervalContainTime(usersn,
				endSec);
		// One Spug interval holding both startSec and endSec means nothing is downloaded.
		if (startInterval != null) {
			if (endSec <= startInterval.getEndTime()) {
				loadType = LoadDataType.LoadingFromLocal;
			} else {

				if (endInterval != null) {
					if (endSec >= endInterval.getStartTime())
						limitEndSec = endInterval.getStartTime();
				}
				loadType = LoadDataType.LoadingFromServer;
			}
		} else {
			if (endInterval != null) {
				if (endSec >= endInterval.getStartTime())
					limitEndSec = endInterval.getStartTime();
			}
			loadType = LoadDataType.LoadingFromServer;
		}
		if (loadType == LoadDataType.LoadingFromServer) {
			updateSpugIntervalsFromServer(loadType, access_token, usersn,
					interList, startSec, limitEndSec, isFriend, startInterval,
					endInterval);
		}
		switch (requestTag) {
		case 2:
			sendLoadResult(
					handler,
					loadToken,
					action,
					usersn,
					queryHelper.querySpugTrendData(usersn, startSec, endSec),
					loadType, access_token, requestTag);
			break;
		default:
			sendLoadResult(
					handler,
					loadToken,
					action,
					usersn,
					queryHelper.querySpugTableData(usersn, startSec, endSec,
							isNextPage), loadType, access_token, requestTag);
			break;
		}
	}

	// tag为0时加载日志数据，其余加载表格、趋势或统计数据
	private void dispatchGlucoseLoad(int tag, long token, Handler handler, String usersn,
			DataAction action, int requestType, long startTime, long endTime,
			boolean isNextPage, boolean isAuto) {
		// Tag 0 hands endTime to loadDataLog as its limit, so log requests carry a row count in
		// the end-time slot. The tag also becomes the reply's what, and isAuto is the friend flag
		// from the request.
		switch (tag) {
		case 0:
			loadDataLog(token, handler, usersn, action, tag, startTime,
					endTime, isNextPage, isAuto);
			break;
		default:
			loadDataTable(token, handler, usersn, action, tag, startTime,
					endTime, isNextPage, isAuto);
			break;
		}
	}

	// tag为0时加载Spug日志数据，其余加载表格或趋势数据
	private void dispatchSpugLoad(int tag, long token, Handler handler, String usersn,
			DataAction action, int requestType, long startTime, long endTime,
			boolean isNextPage, boolean isAuto) {
		// Same routing for Spug data, including endTime read as the row limit for tag 0.
		switch (tag) {
		case 0:
			loadSpugDataLog(token, handler, usersn, action, tag,
					startTime, endTime, isNextPage, isAuto);
			break;
		default:
			loadSpugDataTable(token, handler, usersn, action, tag,
					startTime, endTime, isNextPage, isAuto);
			break;
		}
	}

	/**
	 * Reply payload sent as the obj of the result Message: the list read from the local database,
	 * the user it belongs to, how the data was obtained, and the token given to sendLoadMessage,
	 * unchanged.
	 */
	public static class LoadResult {
		/**
		 * Holds a List of log rows, trend or table data, or the three statistics, depending on the
		 * request tag.
		 */
		private Object obj;
		private String userSn;
		private LoadDataType loadDataType;
		private long loadToken;

		/**
		 * data is stored as Object, so receivers cast getObj back to the list type their tag
		 * implies.
		 */
		public LoadResult(List data, String userSn, LoadDataType loadDataType, long token) {
			this.obj = data;
			this.userSn = userSn;
			this.loadDataType = loadDataType;
			this.loadToken = token;
		}

		public LoadDataType getLoadDataType() {
			return loadDataType;
		}

		public long getLoadToken() {
			return loadToken;
		}

		public Object getObj() {
			return obj;
		}

		public String getUserSn() {
			return userSn;
		}

		public void setLoadDataType(LoadDataType loadDataType) {
			this.loadDataType = loadDataType;
		}

		public void setLoadToken(long loadToken) {
			this.loadToken = loadToken;
		}

		public void setObj(Object obj) {
			this.obj = obj;
		}

		public void setUserSn(String userSn) {
			this.userSn = userSn;
		}

	}

	/**
	 * Set by the loaders to LoadingFromLocal when local rows sufficed, LoadingFromServer when a
	 * download was decided on, LoadingNoNetwork when offline at decision time, and LoadingNone
	 * when nothing was to be fetched.
	 */
	public enum LoadDataType {
		LoadingFromLocal, LoadingFromServer, LoadingSyncLocal, LoadingNoNetwork, LoadingNetworkError, LoadingNone
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages with what 0 are dropped without a reply.
		if (msg.what == 0) {
			return;
		} else {
			Bundle data = msg.getData();
			String usersn = data.getString(Param_Usersn);
			long startTime = data.getLong(Param_StartTime);
			long endTime = data.getLong(Param_EndTime);
			boolean isNextPage = data.getBoolean(Param_IsNextPage);
			boolean isFriend = data.getBoolean(Param_IsFriend);
			int requestTag = data.getInt(Param_RequestTag);
			// Replies read action.getActionId() again, so this lookup must yield a non-null
			// action.
			DataAction action = DataAction.getDataActionById(data
					.getInt(Param_Action));
			long loadToken = data.getLong(Param_LoadToken);
			int dataType = data.getInt(Param_DataType);
			// Any message with a non-zero what must carry a Handler in obj, as sendLoadMessage
			// arranges.
			Handler handler = (Handler) msg.obj;
			// A dataType other than DATA_TYPE_GLUCOSE or DATA_TYPE_UA gets no reply at all.
			switch (dataType) {
			case DATA_TYPE_GLUCOSE:
				// requestTag is passed twice: once to choose the loader and once as the reply's
				// message code.
				dispatchGlucoseLoad(requestTag, loadToken, handler, usersn, action,
						requestTag, startTime, endTime, isNextPage, isFriend);
				break;
			case DATA_TYPE_UA:
				dispatchSpugLoad(requestTag, loadToken, handler, usersn, action,
						requestTag, startTime, endTime, isNextPage, isFriend);
				break;
			}
		}
	}

	/**
	 * Asks DataSyncApi to download up to included_count rows between start and end in the given
	 * order and returns the time it reached. 0 means nothing came back or the call threw, and
	 * updateIntervals treats it as the stop signal; included_count is narrowed to int.
	 */
	private long queryDataInfos(String usersn, String access_token, int order,
			long start, long end, boolean isFriend, long included_count) {
		long tmp_end = 0;
		try {
			tmp_end = DataSyncApi.getDataInfos(context, usersn, access_token,
					order, start, end, (int) included_count, isFriend);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return tmp_end;
	}

	/**
	 * Spug twin of queryDataInfos, with the same 0 result on failure.
	 */
	private long querySpugDataInfos(String usersn, String access_token, int order,
			long start, long end, boolean isFriend, long included_count) {
		long tmp_end = 0;
		try {
			tmp_end = DataSyncApi.getSpugDataInfos(context, usersn, access_token,
					order, start, end, (int) included_count, isFriend);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return tmp_end;
	}

	/**
	 * 从当前区间向更早的区间逐个补齐区间之间缺失的数据，直到数量满足limit
	 * 
	 * @param list
	 * @param interval
	 * @param loadType
	 * @param limit
	 * @param count
	 * @param queryHelper
	 * @param isFriend
	 * @param usersn
	 * @param access_token
	 */
	private void fillIntervalGapsBackward(List<ModelInterval> list,
			ModelInterval interval, LoadDataType loadType, long limit,
			long count, DataQueryHelper queryHelper, boolean isFriend,
			String usersn, String access_token) {
		// Walks list (order 1) from the given interval across its neighbours, downloading each gap
		// between one interval's start and the next entry's end. endTime stays the given
		// interval's start for every pass, and count rises only by each neighbour's local rows
		// because updateIntervals changes its own copy. Example: [900,1000], [600,800], [100,300],
		// count 10, limit 60: [800,900] is fetched and 30 rows make 40, then [300,900] is fetched
		// and 25 rows make 65, which stops the walk.
		int pos = list.indexOf(interval);
		boolean isfinish = true;
		long endTime = list.get(pos).getStartTime();
		while (isfinish && pos + 1 < list.size()) {
			// Touching or overlapping neighbours end the walk, and the tail step below is then
			// skipped because pos + 1 is still inside the list.
			if (list.get(pos).getStartTime() > list.get(pos + 1).getEndTime()) {
				long newStrtime = list.get(pos + 1).getEndTime();
				updateIntervals(usersn, access_token, newStrtime, endTime,
						limit, isFriend, count, queryHelper, loadType, OPTION_DESC,
						list.get(pos), list.get(pos + 1));
				// count has not changed since the loop check, so this break fires only when the
				// caller passed a count already at or above limit.
				if (count >= limit) {
					break;
				} else {
					count += queryHelper.queryCountAtTimes(usersn, list.get(pos + 1)
							.getStartTime(), list.get(pos + 1).getEndTime(),
							false);
				}
				if (count >= limit) {
					isfinish = false;
				}
				++pos;
			} else {
				break;
			}
		}

		// The walk ran past the last entry without reaching limit: fetch from the minimum data
		// time up to endTime, provided count is below 60.
		if (isfinish && pos + 1 >= list.size()) {
			long minTime = queryHelper.queryModelDataInfo(usersn).getMinDataTime();
			if (endTime >= minTime && count < 60) {
				updateIntervals(usersn, access_token, minTime, endTime, limit,
						isFriend, count, queryHelper, loadType, OPTION_DESC,
						interval, null);
			}
		}
	}

	/**
	 * 从当前区间向更新的区间逐个补齐区间之间缺失的数据，直到数量满足limit
	 * 
	 * @param list
	 * @param interval
	 * @param loadType
	 * @param limit
	 * @param count
	 * @param queryHelper
	 * @param isFriend
	 * @param usersn
	 * @param access_token
	 */
	private void fillIntervalGapsForward(List<ModelInterval> list,
			ModelInterval interval, LoadDataType loadType, long limit,
			long count, DataQueryHelper queryHelper, boolean isFriend,
			String usersn, String access_token) {
		// Forward counterpart over list order 0: each gap runs from the given interval's end, held
		// in startTime, to the next entry's start, and count grows by each neighbour's local rows
		// until limit is met. If the walk passes the last entry still short and count is below 60,
		// it downloads from startTime up to the current time in seconds.
		int pos = list.indexOf(interval);
		boolean isfinish = true;
		long startTime = list.get(pos).getEndTime();
		while (isfinish && pos + 1 < list.size()) {
			// A gap exists only when this interval ends before the next one starts; adjacent
			// intervals stop the walk and skip the tail fetch.
			if (list.get(pos).getEndTime() < list.get(pos + 1).getStartTime()) {
				long newEndTime = list.get(pos + 1).getStartTime();
				updateIntervals(usersn, access_token, startTime, newEndTime,
						limit, isFriend, count, queryHelper, loadType, OPTION_ACS,
						list.get(pos), list.get(pos + 1));
				if (count >= limit) {
					break;
				} else {
					count += queryHelper.queryCountAtTimes(usersn, list.get(pos + 1)
							.getStartTime(), list.get(pos + 1).getEndTime(),
							false);
				}
				if (count >= limit) {
					isfinish = false;
				}
				++pos;
			} else {
				break;
			}
		}

		if (isfinish && pos + 1 >= list.size()) {
			long maxTime = System.currentTimeMillis() / 1000;
			if (startTime <= maxTime && count < 60) {
				updateIntervals(usersn, access_token, startTime, maxTime, limit,
						isFriend, count, queryHelper, loadType, OPTION_ACS,
						interval, null);
			}
		}
	}

	/**
	 * 从当前Spug区间向更早的区间逐个补齐区间之间缺失的数据，直到数量满足limit
	 * 
	 * @param list
	 * @param interval
	 * @param loadType
	 * @param limit
	 * @param count
	 * @param queryHelper
	 * @param isFriend
	 * @param usersn
	 * @param access_token
	 */
	private void fillSpugIntervalGapsBackward(List<ModelInterval> list,
			ModelInterval interval, LoadDataType loadType, long limit,
			long count, DataQueryHelper queryHelper, boolean isFriend,
			String usersn, String access_token) {
		// Same walk as fillIntervalGapsBackward over the Spug intervals and Spug row counts,
		// ending at the Spug minimum data time.
		int pos = list.indexOf(interval);
		boolean isfinish = true;
		long endTime = list.get(pos).getStartTime();
		while (isfinish && pos + 1 < list.size()) {
			if (list.get(pos).getStartTime() > list.get(pos + 1).getEndTime()) {
				long newStrtime = list.get(pos + 1).getEndTime();
				updateSpugIntervals(usersn, access_token, newStrtime, endTime,
						limit, isFriend, count, queryHelper, loadType, OPTION_DESC,
						list.get(pos), list.get(pos + 1));
				if (count >= limit) {
					break;
				} else {
					count += queryHelper.querySpugCountAtTimes(usersn, list.get(pos + 1)
							.getStartTime(), list.get(pos + 1).getEndTime(),
							false);
				}
				if (count >= limit) {
					isfinish = false;
				}
				++pos;
			} else {
				break;
			}
		}

		if (isfinish && pos + 1 >= list.size()) {
			long minTime = queryHelper.querySpugModelDataInfo(usersn)
					.getMinDataTime();
			if (endTime >= minTime && count < 60) {
				updateSpugIntervals(usersn, access_token, minTime, endTime, limit
						- count, isFriend, count, queryHelper, loadType, OPTION_DESC,
						interval, null);
			}
		}
	}

	/**
	 * 从当前Spug区间向更新的区间逐个补齐区间之间缺失的数据，直到数量满足limit
	 * 
	 * @param list
	 * @param interval
	 * @param loadType
	 * @param limit
	 * @param count
	 * @param queryHelper
	 * @param isFriend
	 * @param usersn
	 * @param access_token
	 */
	private void fillSpugIntervalGapsForward(List<ModelInterval> list,
			ModelInterval interval, LoadDataType loadType, long limit,
			long count, DataQueryHelper queryHelper, boolean isFriend,
			String usersn, String access_token) {
		// Same walk as fillIntervalGapsForward over the Spug intervals and Spug row counts, ending
		// at the current time.
		int pos = list.indexOf(interval);
		boolean isfinish = true;
		long startTime = list.get(pos).getEndTime();
		while (isfinish && pos + 1 < list.size()) {
			if (list.get(pos).getEndTime() < list.get(pos + 1).getStartTime()) {
				long newEndTime = list.get(pos + 1).getStartTime();
				updateSpugIntervals(usersn, access_token, startTime, newEndTime,
						limit, isFriend, count, queryHelper, loadType, OPTION_ACS,
						list.get(pos), list.get(pos + 1));
				if (count >= limit) {
					break;
				} else {
					count += queryHelper.querySpugCountAtTimes(usersn, list.get(pos + 1)
							.getStartTime(), list.get(pos + 1).getEndTime(),
							false);
				}
				if (count >= limit) {
					isfinish = false;
				}
				++pos;
			} else {
				break;
			}
		}

		if (isfinish && pos + 1 >= list.size()) {
			long maxTime = System.currentTimeMillis() / 1000;
			if (startTime <= maxTime && count < 60) {
				updateSpugIntervals(usersn, access_token, startTime, maxTime, limit
						- count, isFriend, count, queryHelper, loadType, OPTION_ACS,
						interval, null);
			}
		}
	}

	/**
	 * Wraps data in a LoadResult and posts it to the caller's handler, with what set to
	 * requestType, arg1 saying whether data is empty, and arg2 the action id. data must be
	 * non-null, since its size is read.
	 */
	private void sendLoadResult(Handler handler, long token, DataAction action,
			String usersn, List data, LoadDataType loadType, String access_token,
			int requestType) {
		LoadResult loadResult = new LoadResult(data, usersn, loadType, token);
		if (data.size() > 0) {
			handler.obtainMessage(requestType, DATA_QUERY_OK, action.getActionId(),
					loadResult).sendToTarget();
		} else {
			handler.obtainMessage(requestType, DATA_QUERY_NO_MORE,
					action.getActionId(), loadResult).sendToTarget();
		}
	}
}
