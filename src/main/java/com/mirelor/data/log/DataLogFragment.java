/*
 * Shows the active user's or a friend's data records in a pull-to-refresh expandable list, one
 * group per day with that day's records as children, and keeps dateMillis in step with the list.
 * Record loads go through getDataSource().queryData as reload, pull-down or pull-up ranges.
 * Results come back through the base-class callbacks dataReload, dataChanged and dataComplete,
 * which merge into the adapter's list, expand the groups and switch between the list, loading and
 * no-data layouts. A reload waits for onResume while the fragment is hidden (needsInitialLoad). A
 * reload also sets pendingMonthLoad, so the next pull-down fetches a month-based range instead of
 * newer records, and scrolling writes the first visible record's time back into dateMillis for
 * parentListener.
 */
package com.mirelor.data.log;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.umeng.analytics.MobclickAgent;

import app.adapters2.DataLogAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import app.data.query.DataQueryHelper;

import app.data.DataUrls;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

import app.database.UserDbManager;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.navigation.ActivityNavigator;

public class DataLogFragment extends DataFragmentBase
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Index of this page among the data pages. dateChanged only reloads when
     * getDataSource().getShowIndex() equals it, and onResume reports it through
     * onShowIndexChanged.
     */
    public static final int FRAGMENT_INDEX = 0;
    private static final String TAG = "DataLogFragment";

    private PullToRefreshExpandableListView refreshList;
    private DataLogAdapter adapter;
    private TextView emptyText;//当没有来自数据库的数据时的显示信息
    private boolean needsInitialLoad;//是否需要重新加载数据
    private long dateMillis;//当前显示的日期时间
    private boolean pendingRefreshComplete;//数据刷新完成后是否完成下拉刷新
    private boolean pendingMonthLoad;//下一次下拉刷新是否重新加载当前月份的数据
    private boolean isActive;//当前是否为活动状态：destroy()方法中被赋值为false；而onCreate()中赋值为true
    /**
     * Set true by reloadData, and by dataComplete when dateMillis lies before the earliest data
     * time. While it is true, onScroll leaves dateMillis alone, so a list being rebuilt does not
     * overwrite the chosen date.
     */
    private boolean isReloading;

    private View rootView;

    /**
     * Query helper taken once in onCreate. dataChanged uses it to count stored records and find
     * intervals when deciding whether a newly added record belongs in the loaded range.
     */
    private DataQueryHelper modelDataDb;

    //数据加载状态
    private RelativeLayout noDataLayout;
    private RelativeLayout loadingLayout;
    // 正常显示
    private LinearLayout contentLayout;
    //某一月份中无数据时的提示
    private TextView monthHintText;
    //加载中的提示文字
    private TextView hintText;

    /**
     * Its clicks go to onClick, which opens a screen through ActivityNavigator.
     */
    private Button actionButton;

    /**
     * Asks the server for the user's earliest data time and stores it in the local DataInfo for
     * the user's sn. dataComplete and the empty-list pull-down read that value back. Runs after
     * every dataReload and returns quietly when there is no activity, context or active user.
     */
    private void loadMinDataTime() {

        if (getActivity() == null) return;

        AppContext appContext = (AppContext) getActivity().getApplicationContext();
        if (appContext == null ) return;

        final User curUser = appContext.getActiveUser();
        if (curUser == null) return;

        // Temporary users have no server data, so no request is made for them.
        if (curUser.isTemp()) return;

        final DataQueryHelper dataQueryHelper = DataQueryHelper.getInstance(getActivity());

        HashMap<String, String> params = new HashMap<>();
        // ctime is the current time in whole seconds. It is sent as is and also goes into the
        // signature, so both must come from this same value.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);
        params.put("token", curUser.getAccessToken());
        // csign is MD5 of (MD5 of ctime followed by the token) followed by a fixed suffix string.
        params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + curUser.getAccessToken()) + "YOUR_CSIGN_SALT"));

        RequestClientProvider.getClient(getActivity()).requestJsonData(DataUrls.GET_USER_DATA_INFO_MINTIME, params, new ResultCallback<JSONObject>() {
            // Failures are ignored, and the stored earliest time stays as it was.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(JSONObject result) {

                int code = result.optInt("s");
                Log.i("nan", result.toString() + "GET_USER_DATA_INFO_MINTIME+oPPPPPP");
                // Only a response whose s field is -200 is used. The d field must hold JSON object
                // text, and the literal text null counts as no value.
                if (code == -200) {
                    String mMinTime = result.optString("d");
                    if (!TextUtils.isEmpty(mMinTime) && !"null".equals(mMinTime)) {
                        try {
                            JSONObject jsonObject = new JSONObject(mMinTime);
                            DataInfo modelDataInfo = new DataInfo();
                            modelDataInfo.dataFromJsonMinDataTime(jsonObject);
                            if (dataQueryHelper != null) {
                                DataInfo dataInfo = dataQueryHelper.queryModelDataInfo(curUser.getSn());
                                // A zero earliest time from the server does not overwrite the
                                // stored one. The stored DataInfo is written back either way.
                                if (dataInfo != null && modelDataInfo.getMinDataTime() != 0) {
                                    dataInfo.setMinDataTime(modelDataInfo.getMinDataTime());
                                }
                                dataQueryHelper.updateDataInfoMInTime(dataInfo);
                            }
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据状态更新界面
     * @param hasData 是否显示数据列表
     * @param waiting 无数据时是否显示加载中
     */
    private void updateViewState(boolean hasData, boolean waiting) {
        if (hasData) {
            noDataLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            // Not waiting means the no-data layout is shown. The content is made INVISIBLE rather
            // than GONE, so it keeps its layout space.
            if (!waiting) {
                //没有数据
                noDataLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.GONE);

                String nowMonth = DateUtils.formatDate(dateMillis, "yyyy-MM");

                String currentMonth = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM");

                // Months are compared as yyyy-MM text. A dateMillis in the current month gets the
                // first hint; any other month gets the second.
                if (nowMonth.equals(currentMonth)) {
                    monthHintText.setText(R.string.data_log_fragment_month_hint_text);
                } else {
                    monthHintText.setText(R.string.data_log_fragment_month_hint_text_2);
                }
            } else {
                //数据请求中，显示刷新中
                noDataLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the list and starts a month reload around dateMillis. It does nothing while the data
     * source is syncing after login, or is not ready to load.
     */
    private void reloadData() {
        if (getDataSource() != null ) {
            if (getDataSource().isLoginSyncData()) return;
            if (!getDataSource().isReadyLoadData()) return;
        }
        // isActive is false after onDestroy, so a reload requested by a late callback stops here.
        if (!isActive) {
            Log.e(TAG, "reloadData-error : " + System.currentTimeMillis());
            return;
        }
        AppContext appContext = (AppContext) getActivity().getApplicationContext();
        emptyText.setVisibility(View.GONE);
        // 游客模式不显示暂无数据
        if (appContext.getActiveUser().isTemp()) {
            noDataLayout.setVisibility(View.GONE);
        }
        updateViewState(true, false);
        // The old groups are dropped before querying, so stale days are not shown during the
        // reload.
        adapter.clearData();
        if(getDataSource() != null ) {
            //加载之前更新数据设置
            adapter.setDataSettings(getDataSource().getSetting());
        }
        // Both pull directions are enabled again before refreshing.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        isReloading = true;
        // pendingMonthLoad sends the next onPullDownToRefresh into its month-reload branch.
        // isReloading keeps onScroll from changing dateMillis in the meantime.
        pendingMonthLoad = true;
        // Putting the list into refreshing state lets the pull-to-refresh library call
        // onPullDownToRefresh, which issues the query.
        refreshList.setRefreshing(true);
    }
    /**
     * Redraws and expands every group, so each day's records stay visible. Since onGroupClick
     * consumes clicks, groups never collapse.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            refreshList.getRefreshableView().expandGroup(i);
        }
    }

    /**
     * 用户数据变化时更新界面
     * @param data 变化数据
     * @param action 数据变化类型
     */
    @Override
    public void dataChanged(Object data, DataAction action) {
        super.dataChanged(data, action);
        if (data == null)
            return;
        // Single-record change. The record is filed under the group for its day.
        if (data instanceof ModelData) { // 单条数据变化时
            ModelData itemData = (ModelData) data;
            // Probe group built from the record's time and its yyyy/MM/dd day string. indexOf with
            // it finds the loaded group for that day, as far as ModelDataLog.equals matches them.
            ModelDataLog logItem = new ModelDataLog();
            logItem.setDate(itemData.getDataTime());
            logItem.setDateStr(DateUtils.formatDate(itemData.getDataTime(), "yyyy/MM/dd"));
            AppContext appContext = (AppContext) getActivity().getApplicationContext();
            User curUser = appContext.getActiveUser();
            switch (action) {
                case DATA_ACTION_ADD: {
                    int index = adapter.getList().indexOf(logItem);
                    //在当前日期的现有数据的基础上增加一个数据
                    if (index >= 0) {// 说明已存在 + item
                        // Records are merged only when the data source's current user is the
                        // active user's sn, so a friend's list is not changed by the user's own
                        // records.
                        if(getDataSource().getCurUser().equals(curUser.getSn())) {
                            ModelDataLog dataLogTemp = adapter.getList().get(index);
                            dataLogTemp.getLogs().add(itemData);
                            // descComparator keeps the day's records in order after the add.
                            Collections.sort(dataLogTemp.getLogs(), descComparator);
                        }
                    } else {// 不存在则创建
                        if(getDataSource().getCurUser().equals(curUser.getSn())) {
                            // New day with groups already loaded. The record is added directly
                            // when its time falls between the start of the last group's day and
                            // the end of the first group's day; for example, groups for days 3 to
                            // 7 accept a record on day 5. A newer record is added only when
                            // nothing stored lies between the loaded range and it, so the list
                            // stays continuous. Older records outside the range are left for a
                            // pull-up.
                            if (adapter.getList().size() > 0) {
                                // 数据时间在已加载的日期范围之内时直接添加
                                if(itemData.getDataTime() <= DateUtils.getSomeDayEndTime(adapter.getList().get(0).getDate())
                                        && itemData.getDataTime() >= DateUtils.getSomeDayStartTime(adapter.getList().get(adapter.getGroupCount() - 1).getDate())) {
                                    logItem.getLogs().add(itemData);
                                    adapter.getList().add(logItem);
                                    Collections.sort(adapter.getList(), logComparator);
                                } else {
                                    // 数据时间不早于列表中最新一天的起始时间
                                    if(itemData.getDataTime() >= DateUtils.getSomeDayStartTime(adapter.getList().get(0).getDate())) {
                                        // 获取包含列表最新一天结束时间的区间
                                        ModelInterval interval = modelDataDb.queryIntervalContainTime(curUser.getSn(),
                                                DateUtils.getSomeDayEndTime(adapter.getList().get(0).getDate())/1000L);
                                        // 列表最新一天结束到该数据时间之间的数据条数
                                        long count = modelDataDb.queryCountAtTimes(curUser.getSn(),
                                                DateUtils.getSomeDayEndTime(adapter.getList().get(0).getDate())/1000L,
                                                itemData.getDataTime()/1000L, true);
                                        // Times here are in seconds. The record joins directly
                                        // when the interval containing the end of the newest
                                        // loaded day reaches its time and no record is counted in
                                        // between. Otherwise it joins only if none is counted
                                        // between the interval end and the record. With no such
                                        // interval nothing is added.
                                        if(interval != null) {
                                            if(interval.getEndTime() >= itemData.getDataTime()/1000L && count <= 0) {
                                                logItem.getLogs().add(itemData);
                                                adapter.getList().add(logItem);
                                                Collections.sort(adapter.getList(), logComparator);
                                            } else {
                                                // 区间终点到该数据时间之间没有其他数据时添加
                                                count = modelDataDb.queryCountAtTimes(curUser.getSn(),
                                                        interval.getEndTime(),
                                                        itemData.getDataTime()/1000L, true);
                                                if(count <= 0) {
                                                    logItem.getLogs().add(itemData);
                                                    adapter.getList().add(logItem);
                                                    Collections.sort(adapter.getList(), logComparator);
                                                }
                                            }
                                        }
                                    }

                                }
                            } else {
                                // Empty list: the record starts the first group.
                                logItem.getLogs().add(itemData);
                                adapter.getList().add(logItem);
                                Collections.sort(adapter.getList(), logComparator);
                            }
                        }
                    }
                }
                    break;
                case DATA_ACTION_DELETE: {
                    // Delete does not check the user. The record is removed from its day group by
                    // equality, and a group left empty is dropped.
                    int index = adapter.getList().indexOf(logItem);
                    if (index >= 0) {
                        // 删除此条item，如果删除后，该组无任何数据，则删除该组
                        ModelDataLog dataLogTemp = adapter.getList().get(index);
                        dataLogTemp.getLogs().remove(itemData);
                        if (dataLogTemp.getLogs().size() == 0) {
                            adapter.getList().remove(dataLogTemp);
                        }
                    }
                }
                    break;
                case DATA_ACTION_MODIFY: {
                    // 修改此条数据，删除原旧的数据所在组中此数据；并在新组中添加此数据

                    if(getDataSource().getCurUser().equals(curUser.getSn())) {

                        // The modified record's old day is unknown, so the groups are scanned for
                        // it. Only the first group holding it loses it, and then the record is
                        // filed under the day of its new time.
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            ModelDataLog dataLogTemp = adapter.getList().get(i);
                            if (dataLogTemp.getLogs().contains(itemData)) {
                                dataLogTemp.getLogs().remove(itemData);
                                if (dataLogTemp.getLogs().size() == 0) {
                                    adapter.getList().remove(dataLogTemp);
                                }
                                break;
                            }
                        }
                        int index = adapter.getList().indexOf(logItem);
                        if (index >= 0) {
                            ModelDataLog dataLogTemp = adapter.getList().get(index);
                            dataLogTemp.getLogs().add(itemData);
                            // 排序
                            Collections.sort(dataLogTemp.getLogs(), descComparator);
                        } else {
                            logItem.getLogs().add(itemData);
                            adapter.getList().add(logItem);
                            Collections.sort(adapter.getList(), logComparator);
                        }
                    }
                }
                    break;
                default:
                    break;
            }
            // Redraws and expands the list, then reports one changed record through dataComplete
            // to refresh the layout state.
            notifyDataSetChanged();
            dataComplete(action, 1);
        } else if (data instanceof ArrayList) {
            // 当多条数据同时变化时，更新 一个或多个组的数据
            ArrayList<ModelDataLog> newList = (ArrayList<ModelDataLog>) data;
            // Multi-record path: the new groups are merged into the adapter's own list in place.
            // indexPosition remembers the old group count, which the pull-up branch needs for its
            // scroll position.
            ArrayList<ModelDataLog> oldList = adapter.getList();

            int indexPosition = oldList.size();

            for (int i = 0; i < newList.size(); i++) {
                ModelDataLog dataLog = newList.get(i);
                int index = oldList.indexOf(dataLog);
                if (index >= 0) {
                    ModelDataLog oldData = oldList.get(index);
                    for (int j = 0; j < dataLog.getLogs().size(); j++) {
                        ModelData item = dataLog.getLogs().get(j);
                        // Records already in the day group are skipped, so repeated loads do not
                        // duplicate children.
                        if (!oldData.getLogs().contains(item)) {
                            oldData.getLogs().add(item);
                        }
                    }
                    Collections.sort(oldData.getLogs(), descComparator);
                } else {
                    oldList.add(dataLog);
                }
            }
            // After sorting, newly added days sit among the old ones in logComparator order.
            Collections.sort(oldList, logComparator);
            adapter.notifyDataSetChanged();
            do {
                if(action == DataAction.DATA_ACTION_PULL_DOWN) {
                    if (newList.size() > 0) {
                        refreshList.onRefreshComplete(false);
                        notifyDataSetChanged();
                        // selIndex counts flat rows (one header plus its children) of the first
                        // newList.size() groups of the merged list. For example, groups with 2 and
                        // 3 records give 3 + 4 = 7, the row just after them, which is placed right
                        // below the header.
                        int selIndex = 0;
                        for (int i = 0; i < newList.size(); i++) {
                            // adapter.getList() should equals oldList
                            selIndex += oldList.get(i).getLogs().size() + 1;
                        }
                        ExpandableListView listView = refreshList.getRefreshableView();
                        //加载到的已是最新数据时不调整选中位置
                        boolean isDataLast = true;
                        AppContext appContext = (AppContext) getActivity().getApplicationContext();
                        if (appContext != null && appContext.getActiveUser() != null) {
                            ArrayList<ModelData> logsTemp = newList.get(newList.size() - 1).getLogs();
                            ModelData newLastestData = new ModelData();
                            if (logsTemp != null) {
                                newLastestData = logsTemp.get(0);
                            }
                            DataQueryHelper dataQueryHelper = DataQueryHelper.getInstance(getActivity());
                            ModelDataBase lastestData = dataQueryHelper.getLastestData(appContext.getCurrentUserSn());
                            if (newLastestData != null && lastestData != null) {
                                // If the first record of the last new group has the same did as
                                // the newest stored record for the current user, isDataLast
                                // becomes false and the position is kept.
                                if (lastestData.getDid().equals(newLastestData.getDid())) {
                                    isDataLast = false;
                                }
                            }
                        }
                        if (isDataLast){
                            listView.setSelectionFromTop(selIndex, refreshList.getHeaderSize());
                        }
                        Log.e("IUHIUHIUHU", "selIndex = " + selIndex + " , mList.getHeaderSize() = " + refreshList.getHeaderSize());
                    } else {
                        refreshList.onRefreshComplete(true);
                    }
                } else if (action == DataAction.DATA_ACTION_PULL_UP) {
                    // Pull-up moves the list only when the merge added groups beyond the old
                    // count.
                    if (newList.size() > 0 && indexPosition < adapter.getGroupCount()) {
                        refreshList.onRefreshComplete(false);
                        notifyDataSetChanged();
                        // selIndex counts rows of the groups present before the merge; for
                        // example, old groups with 4 and 1 records give 5 + 2 = 7, the first row
                        // after them. It is placed near the bottom by offsetting it by the list
                        // height minus the header size.
                        int selIndex = 0;
                        for (int i = 0; i < indexPosition; i++) {
                            // adapter.getList() should equals oldList
                            selIndex += oldList.get(i).getLogs().size() + 1;
                        }
                        refreshList.getRefreshableView().setSelectionFromTop(selIndex, refreshList.getHeight() - refreshList.getHeaderSize());
                    } else {
                        refreshList.onRefreshComplete(true);
                    }
                }
            } while (false);

        }
    }

    /**
     * 数据处理完成时更新界面
     * @param action 当前数据操作的类型
     * @param count  当前加载了的数据条数
     */
    @Override
    public void dataComplete(DataAction action, int count) {
        super.dataComplete(action, count);
        // The earliest time is read for the data source's own user, even while a friend's list is
        // shown.
        DataInfo dataInfo = DataQueryHelper.getInstance(getActivity()).queryModelDataInfo(getDataSource().getOwnUser());
        // A zero earliest time means the user's own list has no data at all. The list-size check
        // below then sets the final state.
        if (dataInfo.getMinDataTime() == 0 && !getDataSource().isShowFriend()) {
            updateViewState(false, false);
        } else {
            updateViewState(true, false);
        }

        // 不在显示时，等再次显示时完成刷新
        if (!isShow()) {
            // When this flag is set, onResume ends the refresh once the page is shown again.
            pendingRefreshComplete = true;
        }
        if (adapter.getList().size() > 0) {
            updateViewState(true, false);
            emptyText.setText(null);
            emptyText.setVisibility(View.GONE);
        } else {
            if (!getDataSource().isShowFriend()) {
                // 用户自己的数据
                updateViewState(false, false);
                emptyText.setText(R.string.text_data_empty);
                emptyText.setVisibility(View.GONE);
            } else {
                // A friend's empty list shows the loading layout instead of the no-data layout.
                updateViewState(false, true);
            }
        }
        // minDataTime is in seconds, hence the * 1000L; for example, 1000 s becomes 1 000 000 ms.
        // A date before it keeps isReloading on.
        if (dateMillis < dataInfo.getMinDataTime() * 1000L) { // 当前设置的日期小于最早日期
            isReloading = true;
        } else {
            isReloading = false;
        }
    }

    @Override
    public void dataReload(Object data) {
        super.dataReload(data);
        // Views are touched only while attached, but the earliest-time request below runs either
        // way.
        if (isAdded()) {
            if (data != null) {
                // The result replaces the adapter's list as a whole.
                ArrayList<ModelDataLog> dataLogs = (ArrayList<ModelDataLog>) data;
                adapter.setList(dataLogs);
            }
            refreshList.onRefreshComplete();
            notifyDataSetChanged();
        }
        loadMinDataTime();
    }

    /**
     * 日期更改时重新加载数据
     * @param date 当前更改的日期
     */
    @Override
    public void dateChanged(Date date) {
        super.dateChanged(date);
        //更改数据日期进行加载数据
        do {
            // The date is stored even when another page is shown, so a later reload of this page
            // uses it.
            this.dateMillis = date.getTime();
            if (getDataSource() == null || getDataSource().getShowIndex() != FRAGMENT_INDEX) {
                break;
            }
            reloadData();
            if (!isShow()) {
                break;
            }
        } while (false);
    }

    @Override
    public long getDatetime() {
        return dateMillis;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {
        // Records an analytics event for each record tap.
        MobclickAgent.onEvent(getActivity(), "c77");
        if (!getDataSource().isShowFriend()) {
            ModelData listItemData = (ModelData) adapter.getChild(groupPosition, childPosition);
            final Bundle bundle = new Bundle();
            bundle.putParcelable("data", listItemData);
            // A record with data flag 1 is opened with is_monitor_data set. Its flag is cleared to
            // 0 and saved, so later opens no longer pass it.
            if (listItemData.getDataFlag() == 1) {
                bundle.putBoolean("is_monitor_data", true);
                listItemData.setDataFlag(0);
                DataQueryHelper.getInstance(getActivity()).updateData(listItemData, true);
            }
            parentListener.onShowData(bundle);
        } else {
            ModelData listItemData = (ModelData) adapter.getChild(groupPosition, childPosition);
            final Bundle bundle = new Bundle();
            // Friend records carry is_friend_data and are not changed.
            bundle.putBoolean("is_friend_data",true);
            bundle.putParcelable("data", listItemData);
            parentListener.onShowData(bundle);
        }
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The screen is opened from the parent fragment's activity.
        ActivityNavigator.getInstance(getParentFragment().getActivity()).showActivity(5001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        needsInitialLoad = true;
        // Starts at today's day start as given by DateUtils.getDateZero.
        this.dateMillis = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
        modelDataDb = DataQueryHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The inflated view is kept and reused when the view is created again, so the list keeps
        // its adapter and rows.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_data_log, null);
            tipView = (TextView) rootView.findViewById(R.id.nonet_tv);
            refreshList = (PullToRefreshExpandableListView) rootView
                    .findViewById(R.id.lv_data_log_list);
            if (adapter == null) {
                adapter = new DataLogAdapter(getActivity());
            }
            refreshList.getRefreshableView().setOnGroupClickListener(this);

            refreshList.getRefreshableView().setOnChildClickListener(this);

            refreshList.getRefreshableView().setGroupIndicator(null);
            refreshList.getRefreshableView().setDividerHeight(0);
            refreshList.getRefreshableView().setAdapter(adapter);

            refreshList.setMode(PullToRefreshBase.Mode.BOTH);
            refreshList.setOnRefreshListener(this);

            refreshList.setOnScrollListener(this);
            emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
            emptyText.setVisibility(View.GONE);

            noDataLayout = (RelativeLayout) rootView.findViewById(R.id.item_data_no_data);
            monthHintText = (TextView) rootView.findViewById(R.id.no_data_hint_id);

            loadingLayout = (RelativeLayout) rootView.findViewById(R.id.item_loading_layout);
            hintText = (TextView) rootView.findViewById(R.id.loading_txt_hint);

            contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);

            actionButton = (Button) rootView.findViewById(R.id.bt_action);
            actionButton.setClickable(true);
            actionButton.setOnClickListener(this);
        }
        //避免重复创建view
        ViewParent viewParent = rootView.getParent();
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned.
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops reloadData from running after destruction.
        isActive = false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks, so the user cannot collapse groups.
        return true;
    }

    /**
     * 下拉刷新时加载更新的数据
     *
     * @param refreshView refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Set by reloadData: runs a RELOAD up to one month after the day of dateMillis. For
        // example, day 10 of a month queries up to day 10 of the next month at day start.
        if (pendingMonthLoad) {
            pendingMonthLoad = false;
            long nowTime = this.dateMillis;

            Date date = new Date(nowTime);
            date = DateUtils.getDateZero(date);
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTime(date);
            rightNow.add(Calendar.MONTH, +1);
            long monthLastMill = rightNow.getTime().getTime();
            getDataSource().queryData(0, DataAction.DATA_ACTION_RELOAD, monthLastMill, 60L, true);
        } else {
            //每次都重新设置文字
            emptyText.setText("");
            updateViewState(true, false);
            if (adapter.getList().size() > 0) {

                long currentTimeMillis;
                // Time of the first record in the first group, used as the newest shown record.
                currentTimeMillis = adapter.getList().get(0).getLogs().get(0).getDataTime();
                if (getActivity() != null) {
                    DataQueryHelper dataQueryHelper = DataQueryHelper.getInstance(getActivity());
                    AppContext appContext = (AppContext) getActivity().getApplicationContext();
                    User curUser = appContext.getActiveUser();
                    if(curUser != null && curUser.getSn() != null) {
                        // The latest stored time is in seconds and is converted to ms before its
                        // day is taken.
                        Date latestDataDate = DateUtils.getDateZero(dataQueryHelper.getLatestDataTime(curUser.getSn()) * 1000L);
                        Date temp = DateUtils.getDateZero(currentTimeMillis);
                        long nowLatestDate = latestDataDate.getTime();
                        // The newest shown record is on the same day as the newest stored record.
                        // The query asks for records from one second after it, and the refresh
                        // ends at once instead of waiting, showing the offline hint when there is
                        // no network.
                        if (temp.getTime() == nowLatestDate) {
                            //当前页面最晚的数据与全部数据中最晚的数据在同一天
                            //从该数据时间点之后一秒开始拉取数据
                            getDataSource().queryData(0, DataAction.DATA_ACTION_PULL_DOWN, currentTimeMillis + 1000, 60L, false);
                            //没有网络的情况
                            if (!CommonUtils.isNetworkConnected(getActivity())) {
                                //显示没有网络时的提示
                                tipView.setVisibility(View.VISIBLE);
                                //结束头部刷新状态
                                refreshList.onRefreshComplete();
                            } else {
                                //有网络的情况
                                // 隐藏没有网络时的提示
                                tipView.setVisibility(View.GONE);
                                refreshList.onRefreshComplete();
                            }
                            return;
                        }
                    }
                }
                //下拉刷新
                Date date = new Date(currentTimeMillis);
                date = DateUtils.getDateZero(date);
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(date);
                rightNow.add(Calendar.DAY_OF_MONTH, +1);
                // Otherwise the query starts at the day after the newest shown record; for
                // example, records up to day 8 query from day 9 at day start. The query is skipped
                // when that day is after today's start, so a list already showing today stops
                // here.
                long monthLastMill = rightNow.getTime().getTime();
                Date date2 = DateUtils.getDateZero(new Date());
                long nowDate = date2.getTime();
                if (monthLastMill > nowDate) {
                    //查询起点已超过今天凌晨，不再查询
                    refreshList.onRefreshComplete();
                    return;
                }
                getDataSource().queryData(0, DataAction.DATA_ACTION_PULL_DOWN, monthLastMill, 60L, false);
            } else {
                // Empty list. The user's own data starts from the stored earliest time, a friend's
                // from dateMillis, each extended by one month.
                long nowTime;
                if (!getDataSource().isShowFriend()) {
                    // 列表中无数据时，从最早数据时间开始加载
                    nowTime = DataQueryHelper.getInstance(getActivity()).queryModelDataInfo(getDataSource().getOwnUser()).getMinDataTime() * 1000L;
                } else {
                    nowTime = this.dateMillis;
                }
                // 加载从该时间点所在日期起一个月的区间
                Date date = new Date(nowTime);
                date = DateUtils.getDateZero(date);
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(date);
                rightNow.add(Calendar.MONTH, +1);
                long monthLastMill = rightNow.getTime().getTime();
                //当页面无数据且下拉刷新时，要进行下拉加载
                getDataSource().queryData(0, DataAction.DATA_ACTION_PULL_DOWN, monthLastMill, 60L, true);
            }

        }
    }

    /**
     * 上拉刷新时从列表中最早的日期继续加载
     *
     * @param refreshView refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (adapter.getList().size() > 0) {
            ArrayList<ModelDataLog> modelDataLogs = adapter.getList();
            // The last group's date is the point the pull-up continues from.
            long currentTimeMillis = modelDataLogs.get(modelDataLogs.size()-1).getDate();

            getDataSource()
                    .queryData(0, DataAction.DATA_ACTION_PULL_UP, currentTimeMillis, 60L, true);
        } else {
            // With nothing loaded, the pull ends immediately.
            refreshView.onRefreshComplete();
        }
    }

    /**
     * 在显示当前fragment时调用
     */
    @Override
    public void onReloadData() {
        // A hidden page defers its reload to onResume through needsInitialLoad.
        if (isShow()) { // 当前界面显示
            reloadData();
        } else {
            needsInitialLoad = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the page view both to the local behavior table and to analytics.
        UserDbManager.getInstance(getActivity()).insertUserBehaviorNew("c64");
        MobclickAgent.onEvent(getActivity(), "c64");
        AppContext appContext = (AppContext) getActivity().getApplicationContext();
        //网络连接情况，如果无网，弹出网络连接失败提示
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            //显示网络连接失败的提示
            tipView.setVisibility(View.VISIBLE);
        }
        if (adapter.getList().size() > 0) {
            //更新界面
            updateViewState(true, false);
            emptyText.setText(null);
            emptyText.setVisibility(View.GONE);
        } else {
            if (!getDataSource().isShowFriend()) {
                //更新界面
                updateViewState(false, false);
                emptyText.setVisibility(View.GONE);
            } else if (getDataSource().isShowFriend()) {
                updateViewState(false, true);
                emptyText.setVisibility(View.GONE);
            }
        }
        // A refresh that completed while hidden ends its spinner now.
        if (pendingRefreshComplete) {
            refreshList.onRefreshComplete();
        }
        pendingRefreshComplete = false;
        parentListener.onShowIndexChanged(FRAGMENT_INDEX);

        // A deferred reload runs once. Otherwise only an empty list that is not refreshing
        // triggers a reload.
        if(needsInitialLoad) {
            reloadData();
            needsInitialLoad = false;
        } else {
            refreshList.resetHeaderLayout();
            int size = adapter.getGroupCount();
            //没有数据且不在刷新状态时重新加载
            if(size == 0 && !refreshList.isRefreshing()) {
                reloadData();
            }
        }
    }

    /**
     * 滑动到哪个位置则显示对应的位置时间
     *
     * @param view 列表
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        int firstVisible = 0;
        // Skipped while the list is empty or a load is pending, so dateMillis keeps the chosen
        // date.
        if (adapter.getList().size() <= 0 || needsInitialLoad || isReloading) {
            return;
        }
        // 第一个可见条目所在的组
        int position = 0;
        int amount = 0;
        // Walks the groups, each taking one header row plus its children, until the running count
        // covers firstVisibleItem. For example, groups of 3 and 2 children with firstVisibleItem
        // 5: amount becomes 4, then 7, giving position 1 and child 5 - 4 - 1 = 0.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            int itemsBefore = amount;
            position = i;
            amount += adapter.getChildrenCount(i) + 1;
            if (amount >= firstVisibleItem + 1) {
                firstVisible = firstVisibleItem - itemsBefore - 1;
                break;
            } else {
                firstVisible = 0;
            }
        }

        // A group header row gives -1, which is clamped to that group's first child.
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        if (adapter.getGroupCount() > position) {
            if (adapter.getChildrenCount(position) > firstVisible) {
                // The first visible record's time becomes dateMillis and is reported to the
                // parent.
                this.dateMillis = ((ModelData) adapter.getChild(position, firstVisible))
                        .getDataTime();
                DataLogFragment.this.parentListener
                        .onDatetimeChanged(this.dateMillis, DataLogFragment.this);

            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Records an analytics event on every scroll state change.
        MobclickAgent.onEvent(getActivity(), "c81");
    }

    @Override
    public void onStop() {
        // Ends any running refresh before stopping, so the header does not stay in refreshing
        // state.
        refreshList.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void setToLatestTime() {
        // Uses the exact current time, not the day start that onCreate uses.
        this.dateMillis = System.currentTimeMillis();
    }

    @Override
    public void settingChanged(Object data) {
        super.settingChanged(data);
        // The adapter takes the new settings from the data source and redraws its rows.
        adapter.setDataSettings(getDataSource().getSetting());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void syncDataFinish() {
        //当前页面需要加载的区间
        long nowTime = this.dateMillis;
        Date date = new Date(nowTime);
        date = DateUtils.getDateZero(date);

        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(date);

        rightNow.add(Calendar.MONTH, +1);
        long monthLastMill = rightNow.getTime().getTime();

        getDataSource().queryData(0, DataAction.DATA_ACTION_RELOAD, monthLastMill, 60L, true);
    }
}
