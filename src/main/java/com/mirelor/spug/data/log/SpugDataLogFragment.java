/*
 * Shows a user's measurement records in a pull-to-refresh expandable list, with one group per day
 * and the records of that day as children. The code treats group 0 as the latest loaded day and
 * the last group as the earliest. reloadData clears the adapter and starts a refresh. The pull
 * handlers then ask the data source for up to 60 records around an anchor time. Results come back
 * through dataChanged, dataReload and dataComplete, which merge day groups into the adapter list
 * and switch between the content, empty and loading panels. Scrolling maps the top visible row
 * back to a record time and reports it to the parent listener.
 */
package com.mirelor.spug.data.log;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.umeng.analytics.MobclickAgent;

import app.data.DataUrls;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.datalog.DataLogAdapter;
import app.log.LogUtils;
import app.navigation.ActivityNavigator;
import app.net.RequestClientProvider;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpugDataLogFragment extends DataFragmentBase
        implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        PullToRefreshBase.OnRefreshListener2,
        AbsListView.OnScrollListener,
        View.OnClickListener {
    private static final String TAG = "DataLogFragment";
    /**
     * Index passed to every queryData call and compared with the data source's shown index, so
     * dateChanged reloads only while this page is the one on screen.
     */
    public static final int FRAGMENT_INDEX = 0;

    private PullToRefreshExpandableListView refreshList;

    /**
     * Adapter list of day groups; dataChanged and dataReload mutate it, and the scroll and pull
     * handlers read its first and last groups as the newest and oldest loaded days.
     */
    private DataLogAdapter adapter;

    /**
     * Set in onCreate, and by onReloadData while hidden; onResume consumes it with a reload, and
     * onScroll reports no dates while it is set.
     */
    private boolean pendingReload; //数据还没加载过
    /**
     * True from onCreate until onDestroy; reloadData does nothing outside that window.
     */
    private boolean isActive;

    //当前显示的时间
    private long currentDateTime;

    /**
     * Set by reloadData and cleared by dataComplete, unless currentDateTime is below the stored
     * minimum data time; onScroll reports no dates while it is true.
     */
    private boolean loadingData;

    /**
     * Makes the next onPullDownToRefresh issue the initial RELOAD query instead of a PULL_DOWN
     * query.
     */
    private boolean firstLoadPending;

    /**
     * Set by dataComplete when results arrive while hidden, so that onResume can end the refresh
     * indicator.
     */
    private boolean refreshOnShow;

    /**
     * emptyLayout, contentLayout and loadingLayout are the three panels that updateViewState
     * switches between.
     */
    private RelativeLayout emptyLayout;
    private LinearLayout contentLayout;
    private RelativeLayout loadingLayout;
    private TextView dateHintView;
    private TextView headerView;
    private Button actionButton;
    private TextView tipView3;
    /**
     * Kept across onCreateView calls so that the layout is inflated only once per fragment
     * instance.
     */
    private View rootView;

    /**
     * Taken in onCreate; dataChanged uses it to decide whether a new record's day can be inserted
     * next to the loaded days.
     */
    private DataQueryHelper spugDb;

    /**
     * 从服务器获取最小时间戳
     */
    private void requestMinDataTime() {
        // Sends no request when the fragment is detached, when there is no active user, or when
        // the user is a temporary one.
        if (getActivity() == null)
            return;
        AppContext mContext = (AppContext) getActivity().getApplicationContext();
        if (mContext == null)
            return;
        final User user = mContext.getActiveUser();
        if (user == null)
            return;
        if (user.isTemp()) {
            return;
        }

        // Captured as final so the async callback writes into the same helper instance.
        final DataQueryHelper helper = DataQueryHelper.getInstance(getActivity());

        //签名：md5( md5(ctime + token) + key )
        HashMap<String, String> params = new HashMap<>();
        // ctime is whole seconds, for example 1234567 ms gives "1234"; the same string is both
        // sent and used in the signature, so the two must match.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);
        params.put("token", user.getAccessToken());
        String str = ctime + user.getAccessToken();
        str = StringUtils.MD5(str);
        String sign = StringUtils.MD5(str + "YOUR_SIGN_KEY");
        params.put("csign", sign);
        RequestClientProvider.getClient(getActivity()).requestJsonData(DataUrls.GET_USER_DATA_INFO_MINTIME, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                int status = object.optInt("s");
                Log.i("nan", object.toString() + "GET_USER_DATA_INFO_MINTIME+oPPPPPP");

                // Only status -200 with a non-empty "d" that is not the literal text "null"
                // updates local data; any other reply, and onError, change nothing.
                if (status == -200) {
                    String datux = object.optString("d");
                    if (!TextUtils.isEmpty(datux) && !"null".equals(datux)) {
                        JSONObject dataObj;
                        try {
                            dataObj = new JSONObject(datux);
                            DataInfo mData = new DataInfo();
                            mData.dataFromJsonMinDataTime(dataObj);
                            if (helper != null) {
                                DataInfo localData = helper.querySpugModelDataInfo(user.getSn());
                                // A server minimum of 0 keeps the stored minimum, and the local
                                // record is written back either way.
                                if (localData != null && mData.getMinDataTime() != 0) {
                                    localData.setMinDataTime(mData.getMinDataTime());
                                }

                                helper.updateSpugDataInfoMInTime(localData);
                            }

                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }

                    }
                }


            }

            @Override
            public void onError(String errMsg) {

            }
        });

    }

    /**
     * 刷新界面状态
     */
    private void updateViewState(boolean showContent, boolean isLoading) {
        // Three states. Content shows the list. Not loading shows the empty panel with a hint.
        // Loading shows the spinner panel. The list goes INVISIBLE rather than GONE, so it keeps
        // its layout space.
        if (showContent) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        } else {
            if (!isLoading) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.GONE);

                // Compares only year and month; when the viewed month differs from the current
                // month, for example while browsing an earlier month, the hint asks for older data
                // to be uploaded instead of saying there is no data.
                String black = DateUtils.formatDate(currentDateTime, "yyyy-MM"); // 当前日期
                String today = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM");// 今日日期

                if (black.equals(today)) {
                    dateHintView.setText(R.string.no_data_hint);
                } else {
                    dateHintView.setText(R.string.upload_last_black_data);
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // With no data source the method carries on; with one, it waits while login sync runs or
        // while the source is not ready to load.
        if (getDataSource() != null) {
            if (getDataSource().isLoginSyncData())
                return;
            if (!getDataSource().isReadyLoadData())
                return;
        }
        if (!isActive) {
            Log.e("DataLogFragment", "reloadData-error : " + System.currentTimeMillis());
            return;
        }
        // Assumes the fragment is attached, because isActive is only cleared in onDestroy.
        AppContext context = (AppContext) getActivity().getApplicationContext();
        tipView3.setVisibility(View.GONE);
        if (context.getActiveUser().isTemp()) {
            emptyLayout.setVisibility(View.GONE);
        }
        // Shows the content panel and empties the list before the refresh, so stale groups from
        // another date or user are never merged with new results.
        updateViewState(true, false);
        adapter.clearData();
        if (getDataSource() != null) {
            adapter.setDataSettings(getDataSource().getSetting());
        }
        // loadingData keeps onScroll from overwriting currentDateTime with positions from the list
        // being rebuilt, and firstLoadPending routes the coming pull-down to the RELOAD query.
        refreshList.setMode(Mode.BOTH);
        loadingData = true;
        firstLoadPending = true;
        refreshList.setRefreshing(true);
    }

    /**
     * 通知 Adapter 数据改变
     */
    private void notifyDataSetChanged() {
        // Re-expands every group after each change, because new groups start collapsed;
        // onGroupClick consumes clicks, so groups are never collapsed by the user.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            refreshList.getRefreshableView().expandGroup(i);
        }
    }

    @Override
    public void dataChanged(Object obj, DataAction action) {
        super.dataChanged(obj, action);
        // A single ModelData is one added, edited or deleted record; an ArrayList is a batch of
        // day groups from a pull query.
        if (obj == null)
            return;
        if (obj instanceof ModelData) {
            ModelData data = (ModelData) obj;
            // temp is a day key built from the record's time and its yyyy/MM/dd text, found in the
            // list through indexOf, and added as a new group when its day is missing.
            ModelDataLog temp = new ModelDataLog();
            temp.setDate(data.getDataTime());
            temp.setDateStr(DateUtils.formatDate(data.getDataTime(), "yyyy/MM/dd"));
            User user = ((AppContext) getActivity().getApplicationContext()).getActiveUser();
            switch (action) {
                case DATA_ACTION_ADD: {
                    int idx = adapter.getList().indexOf(temp);
                    if (idx >= 0) { // 已经存在
                        // Changes are applied only when the data source is showing the active
                        // user's own data, not a friend's.
                        if (getDataSource().getCurUser().equals(user.getSn())) {
                            ModelDataLog day = adapter.getList().get(idx);
                            day.getLogs().add(data);
                            Collections.sort(day.getLogs(), descComparator);
                        }
                    } else {
                        if (getDataSource().getCurUser().equals(user.getSn())) {
                            // A record for an unloaded day is inserted only if no gap would
                            // appear. Either it falls between the start of the oldest loaded day
                            // and the end of the newest, or it is newer and nothing lies between
                            // it and the newest day. A record older than the oldest loaded day is
                            // not added here; a pull-up loads it later.
                            if (adapter.getList().size() > 0) {
                                if (data.getDataTime() <= DateUtils.getSomeDayEndTime(adapter.getList().get(0).getDate()) && data.getDataTime() >= DateUtils.getSomeDayStartTime(adapter.getList().get(adapter.getGroupCount() - 1).getDate())) {
                                    temp.getLogs().add(data);
                                    adapter.getList().add(temp);
                                    Collections.sort(adapter.getList(), logComparator);
                                } else if (data.getDataTime() >= DateUtils.getSomeDayStartTime(adapter.getList().get(0).getDate())) {


                                    // The helper works in seconds, hence /1000. The record goes in
                                    // when the interval containing the end of the newest loaded
                                    // day reaches past the record and the count between those two
                                    // times is 0 or less.
                                    ModelInterval modelInterval = spugDb.querySpugIntervalContainTime(user.getSn(), DateUtils.getSomeDayEndTime(adapter.getList().get(0).getDate()) / 1000);
                                    long count = spugDb.querySpugCountAtTimes(user.getSn(), DateUtils.getSomeDayEndTime(adapter.getList().get(0).getDate()) / 1000, data.getDataTime() / 1000, true);
                                    if (modelInterval != null && modelInterval.getEndTime() >= data.getDataTime() / 1000 && count <= 0) {
                                        temp.getLogs().add(data);
                                        adapter.getList().add(temp);
                                        Collections.sort(adapter.getList(), logComparator);
                                    } else if (modelInterval != null) {
                                        // Otherwise the same count is taken from the end of that
                                        // interval to the record, and the day is added only if
                                        // that count is 0 or less.
                                        long sameDayCount = spugDb.querySpugCountAtTimes(user.getSn(), modelInterval.getEndTime(), data.getDataTime() / 1000, true);

                                        if (sameDayCount <= 0) {
                                            temp.getLogs().add(data);
                                            adapter.getList().add(temp);
                                            Collections.sort(adapter.getList(), logComparator);
                                        }
                                    }

                                }
                            } else {
                                // With an empty list, the record's day becomes the only group.
                                temp.getLogs().add(data);
                                adapter.getList().add(temp);
                                Collections.sort(adapter.getList(), logComparator);
                            }
                        }
                    }
                }
                break;
                case DATA_ACTION_MODIFY: {

                    // Removes the record from the first group that holds it, dropping the group if
                    // it empties, then files the record under its current day, so a changed time
                    // moves it between days.
                    if (getDataSource().getCurUser().equals(user.getSn())) {
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            ModelDataLog logs = adapter.getList().get(i);
                            if (logs.getLogs().contains(data)) {
                                logs.getLogs().remove(data);
                                if (logs.getLogs().size() == 0) {
                                    adapter.getList().remove(logs);
                                }

                                break;
                            }
                        }
                        int idx = adapter.getList().indexOf(temp);
                        if (idx >= 0) {
                            ModelDataLog logs = adapter.getList().get(idx);
                            logs.getLogs().add(data);
                            Collections.sort(logs.getLogs(), descComparator);
                        } else {
                            temp.getLogs().add(data);
                            adapter.getList().add(temp);
                            Collections.sort(adapter.getList(), logComparator);
                        }


                    }
                }
                break;
                case DATA_ACTION_DELETE: {
                    // Delete looks only in the group for the record's own day and has no user
                    // check, unlike add and modify.
                    int idx = adapter.getList().indexOf(temp);
                    if (idx >= 0) {
                        ModelDataLog day = adapter.getList().get(idx);
                        day.getLogs().remove(data);
                        if (day.getLogs().size() == 0) {
                            adapter.getList().remove(day);
                        }
                    }
                }
                break;
                default:
                    break;
            }
            // Every single-record change reports a count of 1 to dataComplete so that the empty or
            // content panel is re-evaluated.
            notifyDataSetChanged();
            dataComplete(action, 1);
        } else if (obj instanceof ArrayList) {
            // c is the group count before merging; the pull-up branch uses it to find where the
            // appended groups start.
            ArrayList<ModelDataLog> temps = (ArrayList<ModelDataLog>) obj;
            ArrayList<ModelDataLog> currentLogs = adapter.getList();
            int c = currentLogs.size();

            //汇总同一天的数据(日期对比)
            for (int i = 0; i < temps.size(); i++) {
                ModelDataLog log = temps.get(i);
                int idx = currentLogs.indexOf(log);

                // For a day that is already loaded, only records it lacks are appended and then
                // re-sorted, so overlapping query windows cause no duplicates.
                if (idx >= 0) {
                    ModelDataLog dataLog = currentLogs.get(idx);
                    for (int j = 0; j < log.getLogs().size(); j++) {
                        ModelData data = log.getLogs().get(j);
                        if (!dataLog.getLogs().contains(data))
                            dataLog.getLogs().add(data);
                    }
                    //重新排序
                    Collections.sort(dataLog.getLogs(), descComparator);
                } else {
                    currentLogs.add(log);
                }
            }
            //重新排序
            Collections.sort(currentLogs, logComparator);
            adapter.notifyDataSetChanged();
            // A pull-down adds newer days, which sort to the front. selIdx counts their flat rows,
            // one header plus the children per group. For example, two new days with 3 and 1
            // records give (3+1)+(1+1)=6, so the previously top day stays in view.
            if (action == DataAction.DATA_ACTION_PULL_DOWN) { // 下拉刷新，添加数据
                if (temps.size() > 0) {
                    refreshList.onRefreshComplete(false);
                    notifyDataSetChanged();
                    int count = temps.size();
                    int selIdx = 0;

                    for (int i = 0; i < count; i++) {
                        selIdx += (currentLogs.get(i).getLogs().size() + 1);
                    }
					AbsListView absListView = refreshList.getRefreshableView();

                    AppContext ac = (AppContext) getActivity().getApplicationContext();
                    // When the first record of the last fetched group is the latest stored record,
                    // the list is not repositioned and stays at the newest data.
                    boolean isSet = true;
                    if (ac != null && ac.getActiveUser() != null) {
                        ArrayList<ModelData> modelDatas = temps.get(temps.size() - 1).getLogs();

                        ModelData modelData = new ModelData();
                        if (modelDatas != null) {
                            modelData = modelDatas.get(0);
                        }
                        //最后一条时间是否为最新时间
                        DataQueryHelper spugSqlHelper = DataQueryHelper.getInstance(getActivity());
                        ModelDataBase spugLastestData = spugSqlHelper.getSpugLastestData(ac.getCurrentUserSn());
                        if (modelData != null && (spugLastestData != null && spugLastestData.getDid().equals(modelData.getDid()))) {
                            isSet = false;
                        }
                    }
                    if (isSet) {
                        absListView.setSelectionFromTop(selIdx, refreshList.getHeaderSize());
                    }
                    Log.e("IUHIUHIUHU", "selIndex = " + selIdx + " , mList.getHeaderSize() = " + refreshList.getHeaderSize());
                } else {
                    // With no new days, the refresh ends with true rather than false.
                    refreshList.onRefreshComplete(true);
                }
            } else if (action == DataAction.DATA_ACTION_PULL_UP) {
                // A pull-up appends older days after the first c groups; selIdx counts the rows of
                // those c groups, for example 3 and 2 records give 4+3=7, and that row is placed
                // near the bottom of the list.
                if (temps.size() > 0 && c < adapter.getGroupCount()) {
                    refreshList.onRefreshComplete(false);
                    notifyDataSetChanged();
                    int selIdx = 0;
                    for (int i = 0; i < c; i++) {
                        selIdx += (currentLogs.get(i).getLogs().size() + 1);
                    }
                    refreshList.getRefreshableView().setSelectionFromTop(selIdx, refreshList.getHeight() - refreshList.getHeaderSize());
                } else
                    refreshList.onRefreshComplete(true);
            }
        }
    }

    @Override
    public void dataComplete(DataAction action, int count) {
        super.dataComplete(action, count);
        DataQueryHelper helper = DataQueryHelper.getInstance(getActivity());
        // A nonzero minimum data time, or a friend view, first selects the content panel; the
        // list-size check below then overrides that choice.
        DataInfo dataInfo = helper.queryModelDataInfo(getDataSource().getOwnUser());
        if (dataInfo.getMinDataTime() != 0 || getDataSource().isShowFriend()) {
            updateViewState(true, false);
        } else {
            updateViewState(false, false);
        }
        // Results that arrive while hidden leave the refresh indicator for onResume to end.
        if (!isShow()) {
            refreshOnShow = true;
        }

        // Final state. A non-empty list shows content. An empty own list shows the empty panel. An
        // empty friend list shows the loading panel.
        if (adapter.getList().size() > 0) {
            tipView3.setText(null);
            tipView3.setVisibility(View.GONE);
            updateViewState(true, false);
        } else {
            if (!getDataSource().isShowFriend()) {
                tipView3.setText(R.string.no_data);

                tipView3.setVisibility(View.GONE);
                updateViewState(false, false);

            } else {
                updateViewState(false, true);
            }
        }
        // While currentDateTime is below the stored minimum, loadingData stays true and onScroll
        // keeps reporting no dates.
        if (currentDateTime < dataInfo.getMinDataTime()) {
            loadingData = true;
        } else {
            loadingData = false;
        }

    }

    @Override
    public void dataReload(Object obj) {
        super.dataReload(obj);
        // A null obj keeps the current list but still ends the refresh; the server minimum time is
        // requested even when the fragment is not added.
        if (isAdded()) {
            if (obj != null) {
				ArrayList<ModelDataLog> temp = (ArrayList<ModelDataLog>) obj;
                adapter.setList(temp);
            }
            refreshList.onRefreshComplete();

            notifyDataSetChanged();

        }

        requestMinDataTime();

    }

    @Override
    public void dateChanged(Date date) {
        super.dateChanged(date);
        // Takes the new date even when another page is showing, so the next reload of this page
        // uses it.
        currentDateTime = date.getTime();
        if (getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX) {
            reloadData();
            isShow();
        }

    }

    @Override
    public long getDatetime() {
        return currentDateTime;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Records analytics event "c77". For own data, a record with flag 1 is opened with
        // is_monitor_data, then its flag is set to 0 and saved, so the marker shows only until
        // first opened.
        MobclickAgent.onEvent(getActivity(), "c77");
        if (!getDataSource().isShowFriend()) {
            ModelData data = (ModelData) adapter.getChild(groupPosition, childPosition);
            Bundle arg = new Bundle();
            arg.putParcelable("data", data);
            if (data.getDataFlag() == 1) {
                arg.putBoolean("is_monitor_data", true);
                data.setDataFlag(0);
                DataQueryHelper.getInstance(getActivity()).updateData(data, true);
            }
            parentListener.onShowData(arg);
        } else {
            // Friend records are opened with is_friend_data, and their flags are left untouched.
            ModelData data = (ModelData) adapter.getChild(groupPosition, childPosition);
            Bundle arg = new Bundle();
            arg.putBoolean("is_friend_data", true);
            arg.putParcelable("data", data);
            parentListener.onShowData(arg);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // actionButton is the only view given this listener, so any click opens navigator screen
        // 5001 from the parent fragment's activity.
        ActivityNavigator.getInstance(getParentFragment().getActivity()).showActivity(5001);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment starts at midnight of today with a reload pending, which the first onResume
        // carries out.
        isActive = true;
        pendingReload = true;
        currentDateTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();

        spugDb = DataQueryHelper.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views, listeners and the adapter are wired only on first inflation; later calls return
        // the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_data_log, null);

            // tipView belongs to the base class and is shown when there is no network.
            tipView = (TextView) rootView.findViewById(R.id.review_blood_text);
            refreshList = (PullToRefreshExpandableListView) rootView
                    .findViewById(R.id.datalog_refresh_list);
            if (adapter == null) {
                adapter = new DataLogAdapter(getActivity());
            }
            refreshList.getRefreshableView().setOnGroupClickListener(this);
            refreshList.getRefreshableView().setOnChildClickListener(this);
            // Removes the group arrows and dividers; groups are kept open by notifyDataSetChanged
            // and onGroupClick.
            refreshList.getRefreshableView().setGroupIndicator(null);
            refreshList.getRefreshableView().setDividerHeight(0);
            refreshList.getRefreshableView().setAdapter(adapter);
            refreshList.setMode(Mode.BOTH);
            refreshList.setOnRefreshListener(this);
            refreshList.setOnScrollListener(this);

            tipView3 = (TextView) rootView.findViewById(R.id.tip3);
            tipView3.setVisibility(View.GONE);
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty);
            dateHintView = (TextView) rootView.findViewById(R.id.data_empty_date_hint_tv);
            dateHintView.setText(R.string.no_data_hint);

            loadingLayout = (RelativeLayout) rootView.findViewById(R.id.layout_loading);
            headerView = (TextView) rootView.findViewById(R.id.data_date_tv);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.data_content_lay);

            actionButton = (Button) rootView.findViewById(R.id.action_measure_btn);
            actionButton.setClickable(true);
            actionButton.setOnClickListener(this);
        }
        // A retained rootView may still sit in its old container, and Android throws if a view
        // with a parent is added again, so it is detached first.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Consuming every group click stops groups from collapsing.
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // First load after reloadData: a RELOAD of 60 records anchored at midnight of
        // currentDateTime's day plus one month, for example the 10th gives midnight of the 10th of
        // the next month.
        if (firstLoadPending) {
            firstLoadPending = false;
            long date = currentDateTime;
            // 历史数据首次加载
            Date dateD = DateUtils.getDateZero(new Date(date));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateD);
            calendar.add(Calendar.MONTH, 1);
            long dateLong = calendar.getTime().getTime();
            getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, dateLong, 60L, true);
        } else {
            tipView3.setText("");
            updateViewState(true, false);
            if (adapter.getList().size() > 0) {
                // hasLoadTime is the first record of group 0, the newest record loaded.
                long hasLoadTime = adapter.getList().get(0).getLogs().get(0).getDataTime();
                if (getActivity() != null) {
                    DataQueryHelper spugSqlHelper = DataQueryHelper.getInstance(getActivity());
                    User mUser = ((AppContext) getActivity().getApplicationContext())
                            .getActiveUser();
                    if (mUser != null && mUser.getSn() != null) {
                        // The helper's latest time is in seconds, hence *1000. When the newest
                        // loaded day is the newest stored day, the query starts 1000 ms after
                        // hasLoadTime and the indicator ends at once, showing the offline tip when
                        // there is no network.
                        long spugLatestTime = spugSqlHelper.getSpugLatestDataTime(mUser.getSn());
                        Date date = DateUtils.getDateZero(spugLatestTime * 1000);

                        Date lateDate = DateUtils.getDateZero(hasLoadTime);
                        long lastestTime = date.getTime();
                        long hasLoadT = lateDate.getTime();
                        if (hasLoadT == lastestTime) {
                            getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, hasLoadTime + 1000, 60L, false);

                            if (!CommonUtils.isNetworkConnected(getActivity())) {
                                tipView.setVisibility(View.VISIBLE);
                                refreshList.onRefreshComplete();
                            } else {
                                tipView.setVisibility(View.GONE);
                                refreshList.onRefreshComplete();
                            }
                            return;
                        }
                    }
                }

                // Otherwise the anchor is midnight after the newest loaded day; if that is later
                // than today's midnight, there is nothing newer to ask for.
                long date = hasLoadTime;
                Date dateD = DateUtils.getDateZero(new Date(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateD);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                long dateLong = calendar.getTime().getTime();
                long currentDatelong = DateUtils.getDateZero(new Date()).getTime();


                if (dateLong > currentDatelong) {
                    refreshList.onRefreshComplete();
                    return;
                }
                getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, dateLong, 60L, false);
            } else {
                // With an empty list, own data is anchored at the stored minimum data time
                // (seconds *1000) and friend data at currentDateTime, in each case one month past
                // that day's midnight.
                long date = getDatetime();
                DataQueryHelper mDataDbManager = DataQueryHelper.getInstance(getActivity());
                if (!getDataSource().isShowFriend()) {
                    DataInfo mInfo = mDataDbManager.querySpugModelDataInfo(getDataSource()
                            .getOwnUser());
                    date = mInfo.getMinDataTime() * 1000;
                }

                Date dateD = DateUtils.getDateZero(new Date(date));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateD);
                calendar.add(Calendar.MONTH, 1);
                long dateLong = calendar.getTime().getTime();
                getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, dateLong, 60L, true);

            }
        }


    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Older data is anchored at the last group's date; with nothing loaded there is no anchor,
        // so the refresh just ends.
        if (adapter.getList().size() > 0) {
            // 有数据，加载更多的数据
            ArrayList<ModelDataLog> temps = adapter.getList();
            long dataTime = temps.get(temps.size() - 1).getDate();
            getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_UP, dataTime, 60L, true);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onReloadData() {
        // While hidden, the reload is deferred to onResume.
        if (isShow()) {
            reloadData();
        } else {
            pendingReload = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records behaviour and analytics event "c64", then shows the offline tip when there is no
        // network.
        UserDbManager.getInstance(getActivity()).insertUserBehaviorNew("c64");

        MobclickAgent.onEvent(getActivity(), "c64");
        AppContext context = (AppContext) getActivity().getApplicationContext();
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            tipView.setVisibility(View.VISIBLE);

        }

        // Sets the panels from the current list just as dataComplete does; an empty friend list
        // shows the loading panel.
        if (adapter.getList().size() > 0) {
            tipView3.setText(null);
            updateViewState(true, false);
            tipView3.setVisibility(View.GONE);
        } else {

            if (!getDataSource().isShowFriend()) {
                updateViewState(false, false);
                tipView3.setVisibility(View.GONE);
            } else {
                if (getDataSource().isShowFriend()) {
                    updateViewState(false, true);
                    tipView3.setVisibility(View.GONE);
                }
            }
        }

        // Ends a refresh whose results arrived while hidden.
        if (refreshOnShow) {
            refreshList.onRefreshComplete();
        }
        refreshOnShow = false;

        parentListener.onShowIndexChanged(FRAGMENT_INDEX);

        // Runs a pending reload; otherwise it reloads only an empty list that is not already
        // refreshing, so no second query starts.
        if (pendingReload) {
            reloadData();
            pendingReload = false;
        } else {
            refreshList.resetHeaderLayout();
            if (adapter.getGroupCount() == 0) {
                if (!refreshList.isRefreshing()) {
                    reloadData();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Each group takes its children plus one header row. The loop stops at the first group
        // whose running row total reaches firstVisibleItem+1. The child is that row minus the rows
        // before the group minus one, and a header row gives -1, which is clamped to 0.
        if (adapter.getList().size() > 0) {
            if (!pendingReload && !loadingData) {
                // 由列表位置换算出分组和子项，找不到时取最后一组的第一项
                int groupPosition = 0;
                int childPosition = 0;
                int currentIdx = 0;
                // Example: children 3 and 2 with firstVisibleItem 5 give totals 4 then 7, so group
                // 1 and child 5-7+2+1-1=0, which is the row just below group 1's header at row 4.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    groupPosition = i;
                    currentIdx += adapter.getChildrenCount(i) + 1;
                    if (currentIdx >= firstVisibleItem + 1) {
                        childPosition = firstVisibleItem - currentIdx
                                + adapter.getChildrenCount(i) + 1 - 1;
                        break;
                    }
                }
                if (childPosition < 0)
                    childPosition = 0;
                // Guards against an empty last group before reading the child's time and reporting
                // it as the shown date.
                if (adapter.getGroupCount() > groupPosition
                        && adapter.getChildrenCount(groupPosition) > childPosition) {
                    currentDateTime = ((ModelData) adapter.getChild(groupPosition,
                            childPosition)).getDataTime();
                    parentListener.onDatetimeChanged(currentDateTime,
                            SpugDataLogFragment.this);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only records analytics event "c81"; scroll state does not change any data.
        MobclickAgent.onEvent(getActivity(), "c81");
    }

    @Override
    public void onStop() {
        // Ends any running refresh before the fragment stops.
        refreshList.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void setToLatestTime() {
        // Uses the current instant rather than midnight, unlike onCreate.
        currentDateTime = System.currentTimeMillis();
    }

    @Override
    public void settingChanged(Object obj) {
        super.settingChanged(obj);
        // Applies the new display settings to the rows without reloading data.
        adapter.setDataSettings(getDataSource().getSetting());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void syncDataFinish() {
        // After a sync, a 60-record RELOAD is anchored one month past midnight of
        // currentDateTime's day, the same as the first load in onPullDownToRefresh, and
        // firstLoadPending is left untouched.
        long date = currentDateTime;
        Date dateD = DateUtils.getDateZero(new Date(date));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateD);
        calendar.add(Calendar.MONTH, 1);
        long dateLong = calendar.getTime().getTime();
        getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, dateLong, 60L, true);
    }

}
