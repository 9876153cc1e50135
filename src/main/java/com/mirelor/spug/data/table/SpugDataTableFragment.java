/*
 * Shows one row per day (DataTableBean) in a pull-to-refresh list backed by SpugDataAdapter,
 * fetching rows in day windows from the data source. The fragment asks for data through
 * getDataSource().queryData, and the results come back through the dataReload, dataChanged and
 * dataComplete callbacks. A pull-down on an empty adapter fills placeholder rows and requests a
 * RELOAD. A pull-down with rows present requests the 30 days before the first row, and a pull-up
 * requests the 30 days after the last row. currentTime is shared by scrolling, date changes and
 * sharing. Sharing may first load the month's start and then builds a copy of the month's rows for
 * the share dialog.
 */
package com.mirelor.spug.data.table;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DateUtils;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import app.data.query.DataQueryHelper;
import app.http.HttpConstants;
import app.net.RequestClientProvider;

import java.util.ArrayList;
import java.util.Date;

public class SpugDataTableFragment extends DataFragmentBase implements PullToRefreshBase.OnRefreshListener2<ListView>,
        SpugDataAdapter.OnItemValueClickListener, AbsListView.OnScrollListener{

    public final static int DEFAULT_INCREMENT = 30;
    /**
     * Reported to the parent on resume; dateChanged only reloads while the data source's show
     * index is 1, the same value.
     */
    public static final int FRAGMENT_INDEX = 1;
    private AppContext appContext;
    /** 下拉刷新列表 */
    private PullToRefreshListView refreshList;
    private SpugDataAdapter adapter;

    private View rootView;

    private boolean pendingRefresh;
    /** 分享动作 */
    private boolean pendingShare;
    /** 是否处理最新数据 */
    private boolean atLatest;
    /**
     * Set by onDoShare and cleared by a background thread 2000 ms later, so share presses within
     * that window are dropped.
     */
    private boolean shareLocked;
    /**
     * Set when data finishes while the fragment is hidden, so onResume can end the refresh
     * animation later.
     */
    private boolean completePending;
    /** 数据滚动指定日期 */
    private long currentTime;
    /**
     * dataContainer receives the header plus freshly built row views for the share image;
     * headerView is rebuilt in every onCreateView.
     */
    private LinearLayout dataContainer,headerView;
    private LinearLayout bottomLayout;
    private ScrollView scrollView;
    private TextView dateView;
    private String userSn;
    /**
     * True from the start of a pull-down until dataComplete; further pull-downs return early while
     * it is set, and onScroll does not track the date.
     */
    private boolean loading;
    /**
     * True after creation, or when a reload was requested while hidden; onResume performs the
     * reload and clears it.
     */
    private boolean needReload;
    /**
     * Last clicked item; dataChanged also re-reads this item's day row when it differs from the
     * changed day.
     */
    private ModelData selectedData;
    /**
     * When set, the next callback that checks it only clears it and does nothing else.
     */
    private boolean ignoreCallbacks;

    /**
     * 当前展示用户是否允许切换，数据拉取未完成的时候，不能切换用户
     */
    private boolean userChangeAllowed = false;
    /** 消息处理器，用于完成PullToRefresh刷新 */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 2 has an effect, ending the refresh animation; other codes fall
            // through to the base handler.
            switch (msg.what) {
                case 2:
                    refreshList.onRefreshComplete();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 显示分享对话框代码块
     */
    private void showShareDialog() {
        // Cleared first so that later dataReload calls do not open the dialog again.
        pendingShare = false;
        ShareHelper shareHelper = new ShareHelper(getActivity(),refreshList,true,false);
        // The shared content is the view buildDataView returns, rebuilt from the current adapter
        // rows at this moment.
        shareHelper.setShareContent(buildDataView(), null,null, getString(R.string.share_done_text));
        //使用回调接口
        shareHelper.setShareListener(new ShareHelper.ShareListener() {
            @Override
            public void shareSuccess() {
                MobclickAgent.onEvent(getActivity(), "c37512");
            }
        });
    }


    private LinearLayout createHeaderView(){
        // Inflates a fresh header each call and stores its date TextView in dateView, which
        // buildDataView writes the month label into.
        LinearLayout tmpLayout = (LinearLayout) View.inflate(getActivity(), R.layout.list_view_head_layout, null);
        ImageView imageView = (ImageView) tmpLayout.findViewById(R.id.header_image);
        TextView title = (TextView) tmpLayout.findViewById(R.id.header_title);
        dateView = (TextView) tmpLayout.findViewById(R.id.header_date);
        User user = ((AppContext) getActivity().getApplication()).getActiveUser();
        // With no active user or a temporary one, the header shows the temporary label and no
        // avatar request is made.
        if(user == null || user.isTemp()) {
            title.setText(R.string.temp_user_label);
        } else {
            RequestClientProvider.getClient(getActivity()).loadImage(imageView, HttpConstants.getBaseHeadUrl_new(user.getSn()));
            title.setText(user.getName());
        }
        return tmpLayout;
    }

    /**
     * 创建数据列表视图
     */
    private View buildDataView() {
        // Cleared first because each share rebuilds the content from scratch.
        dataContainer.removeAllViews();
        dateView.setText(DateUtils.formatDate(getDatetime(), getString(R.string.date_format_y_m)));
        // Reuses the header made in onCreateView so its avatar and name are already loaded.
        if(headerView != null) {
            dataContainer.addView(headerView);
        } else {
            dataContainer.addView(createHeaderView());
        }

        ArrayList<DataTableBean> list = adapter.getList();
        for (int index = 0;index<list.size();index++) {
            DataTableBean tableBean = list.get(index);
            // Keeps only rows between getDateZeroMonth and getDateEndMonth of currentTime, both
            // bounds inclusive, so the share holds just the displayed month.
            if(tableBean.getDate()>DateUtils.getDateEndMonth(currentTime).getTime() ||
                    tableBean.getDate()<DateUtils.getDateZeroMonth(currentTime).getTime()) {
                continue;
            }
            // Passing no convertView makes the adapter inflate a new row view, so the rows on
            // screen are not moved into the share layout.
            View view = adapter.getView(index,null,null);
            dataContainer.addView(view);
        }
        return scrollView;
    }


    /**
     * 判断界面数据是否含有当月之前的数据
     */
    private boolean hasEarlierData() {
        ArrayList<DataTableBean> list = adapter.getList();
        for (int index = 0;index<list.size();index++) {
            DataTableBean tableBean = list.get(index);
            // Uses <= so a row exactly at the month's start bound already counts as earlier data.
            if(tableBean.getDate()<=DateUtils.getDateZeroMonth(currentTime).getTime()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 响应分享请求
     */
    private void requestShare() {
        pendingShare = true;
        // If the month's start is not loaded yet and the network is up, jumps to it; the resulting
        // reload reaches dataReload, which sees pendingShare and opens the dialog. Otherwise the
        // dialog opens right away.
        if (!hasEarlierData()&& CommonUtils.isNetworkConnected(getActivity())) {
            dateChanged(new Date(DateUtils.getDateZeroMonth(currentTime).getTime()));
        } else {
            showShareDialog();
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadIfReady() {
        // Reloads only when the data source is absent, or is not syncing login data and is ready
        // to load; the inner block still requires a data source.
        if ((getDataSource() == null || !getDataSource().isLoginSyncData()) && (getDataSource() == null || getDataSource().isReadyLoadData())) {
            if (!ignoreCallbacks) {
                if (getDataSource() != null && !refreshList.isRefreshing()) {
                    pendingRefresh = true;
                    adapter.setDataSettings(getDataSource().getSetting());
                    // Empties the adapter so the pull-down that setRefreshing(true) starts takes
                    // the empty-adapter branch and rebuilds the whole window.
                    adapter.clearData();
                    refreshList.setRefreshing(true);
                }
            } else {
                ignoreCallbacks = false;
            }
        }
    }

    /**
     * 重置分享锁定时间
     */
    private void resetShareLock() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeps on a separate thread so the UI is not blocked during the 2000 ms share
                // lock.
                SystemClock.sleep(2000);
                shareLocked = false;
            }
        }).start();
    }

    /**
     * 处理主框架传递过来的数据变化事件
     *
     * @param object 根据页面来源，在界面响应时，传入不同数据类型
     * @param action 加载的动作
     */
    @Override
    public void dataChanged(Object object, DataAction action) {
        if (!ignoreCallbacks) {
            super.dataChanged(object, action);
            if (object != null) {
                // A single record changed: its day row is re-read and replaced in place rather
                // than reloading the list.
                if(object instanceof  ModelData) {
                    ModelData data = (ModelData)object;
                    long firstDate =adapter.getFirstDate();
                    long lastDate =adapter.getLastDate();
                    //更新当前添加的数据
                    if (getActivity() == null) {
                        return;
                    }
                    // Normalises to the start of the record's day, the key the day row is queried
                    // by; a record at 14:30 maps to 00:00 that day.
                    long time = DateUtils.getDateZero(new Date(data.getDataTime())).getTime();
                    DataTableBean tmpData = DataQueryHelper.getInstance(getActivity()).querySpugTableDataAtTime(getDataSource().getCurUser(),time);
                    adapter.replaceData(tmpData);
                    // When the clicked item belongs to another day, that day is re-read as well,
                    // so both affected rows update.
                    if(selectedData != null && DateUtils.getDateZero(new Date(selectedData.getDataTime())).getTime() != time) {
                        tmpData = DataQueryHelper.getInstance(getActivity()).querySpugTableDataAtTime(getDataSource().getCurUser(),DateUtils.getDateZero(new Date(selectedData.getDataTime())).getTime());
                        adapter.replaceData(tmpData);
                    }
                } else if (object instanceof ArrayList) {
                    ArrayList<DataTableBean> list = (ArrayList<DataTableBean>) object;
                    // The first batch into an empty list is appended as is; later batches are
                    // placed by the action that requested them.
                    if (adapter.getCount() == 0) {
                        adapter.appendItems(list);
                        refreshList.onRefreshComplete(true);
                    } else if (action == DataAction.DATA_ACTION_PULL_DOWN) {
                        adapter.insertAtFront(list);
                        refreshList.onRefreshComplete(false);
                        // Scrolls so the row that was first before the insert stays at the top;
                        // with 30 rows inserted the position is 31, the extra one skipping the
                        // list's own header row.
                        refreshList.getRefreshableView().setSelectionFromTop(list.size() + 1,
                                refreshList.getHeaderSize());
                    } else if (action == DataAction.DATA_ACTION_PULL_UP) {
                        adapter.appendItems(list);
                        refreshList.onRefreshComplete(false);
                    }
                }
            }

        } else {
            ignoreCallbacks = false;
        }
    }

    @Override
    public void dataComplete(DataAction action, int result) {
        // Releases the pull-down lock and allows user switching again.
        super.dataComplete(action, result);
        //数据拉取完成，释放锁
        loading = false;
        userChangeAllowed = true;
        // The refresh view is not touched while hidden; onResume ends the animation instead.
        if (!isShow()) {
            completePending = true;
        }
    }

    /**
     * 处理主框架传递过来的数据重新加载事件
     *
     * @param object 加载完的数据
     */
    @Override
    public void dataReload(Object object) {
        if (!ignoreCallbacks) {
            super.dataReload(object);
            refreshList.onRefreshComplete();
            if (object != null) {
                ArrayList<DataTableBean> list = (ArrayList<DataTableBean>) object;
                // Replaces every row, including the placeholders that onPullDownToRefresh added,
                // with the loaded list.
                adapter.clearData();
                adapter.appendItems(list);
                // After a reload at the latest date, jumps to the last row (today) once; clearing
                // atLatest keeps later reloads from jumping.
                if (atLatest) {
                    refreshList.getRefreshableView().setSelectionFromTop(list.size() - 1, 0);
                    atLatest = false;
                }
            }
            // Completes the share that requestShare started by jumping to the month's start.
            if (pendingShare) {
                showShareDialog();
            }
        } else {
            ignoreCallbacks = false;
        }
    }

    /**
     * 显示日期发生变化时的事件响应
     *
     * @param date 变化后的值
     */
    @Override
    public void dateChanged(Date date) {
        if (!ignoreCallbacks) {
            super.dateChanged(date);
            currentTime = date.getTime();
            // Only reloads when this fragment is the shown page (index 1) and visible; otherwise
            // only currentTime changes.
            if (getDataSource() != null && getDataSource().getShowIndex() == 1 && isShow()) {
                reloadIfReady();
            }
        } else {
            ignoreCallbacks = false;
        }
    }

    @Override
    public long getDatetime() {
        return currentTime;
    }

    @Override
    public boolean isCanChangeUser() {
        // False from creation and from each pull-down until dataComplete, so the user cannot
        // switch while a fetch is running.
        if (!userChangeAllowed) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags start true, so the first resume reloads and the first reload scrolls to
        // today.
        needReload = true;
        atLatest = true;
        currentTime = DateUtils.getDateZero(new Date()).getTime();
        appContext = ((AppContext) getActivity().getApplicationContext());
        if (appContext.getActiveUser() != null) {
            userSn = appContext.getActiveUser().getSn();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached in rootView; later calls return the same tree.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_data_spug_table, null);
            if (adapter == null) {
                adapter = new SpugDataAdapter(getActivity());
                adapter.setOnItemValueClickListener(this);
            }

            // tipView is inherited and is shown in onResume when there is no network.
            tipView = (TextView) view.findViewById(R.id.data_warning_tip);
            refreshList = (PullToRefreshListView) view.findViewById(R.id.spug_list);
            //取消滚动条点击的背景色
            refreshList.getRefreshableView().setSelector(new ColorDrawable(0));
            //设置隐藏list的divider
            refreshList.getRefreshableView().setDivider(new ColorDrawable(0));
            refreshList.getRefreshableView().setDividerHeight(0);
            refreshList.setMode(PullToRefreshBase.Mode.BOTH);
            refreshList.setOnRefreshListener(this);
            refreshList.setOnScrollListener(this);

            dataContainer = (LinearLayout)view.findViewById(R.id.ll_data_horizontal);
            bottomLayout = (LinearLayout)view.findViewById(R.id.ll_bottom_container);
            scrollView = (ScrollView)view.findViewById(R.id.sv_scroll);
            ListAdapter listAdapter = refreshList.getRefreshableView().getAdapter();
            // Attaches the adapter only when the list has none or already has this one.
            if (listAdapter == null || listAdapter == adapter) {
                refreshList.setAdapter(adapter);
            }

            rootView = view;
        }
        // Android views may have only one parent, so the cached root is detached from the previous
        // container before it is returned.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }

        // Rebuilt on each view creation so the name and avatar reflect the current active user.
        headerView = createHeaderView();

        return rootView;
    }

    /**
     * 响应主框架的分享动作
     */
    @Override
    public boolean onDoShare() {
        // Returns true even when the press is dropped by the share lock.
        if (!shareLocked) {
            shareLocked = true;
            resetShareLock();
            requestShare();
        }
        return true;
    }

    @Override
    public void onItemValueClick(ModelData data,long queryTime,int timePoint) {
        // Stored before the data source check, so dataChanged can refresh this day later.
        selectedData = data;
        if(getDataSource() == null) {
            return;
        }
        // For the user's own data, an existing record is filled with extra, drug, food and sport
        // lists before being passed on; an empty cell becomes an add request.
        if (!getDataSource().isShowFriend()) {
            if (data != null) {
                if (parentListener != null) {
                    DataQueryHelper helper = DataQueryHelper.getInstance(appContext);
                    if (helper != null) {
                        data.setExtra(DataQueryHelper.getInstance(appContext).queryExtra(data));
                        data.setDrugList(DataQueryHelper.getInstance(appContext).queryDrug(data, false));
                        data.setFoodList(DataQueryHelper.getInstance(appContext).queryFood(data, false));
                        data.setSportList(DataQueryHelper.getInstance(appContext).querySport(data, false));

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", data);
                        parentListener.onShowData(bundle);
                    }
                }
            } else {
                // Empty cells in the future only show a toast; past or present ones pass
                // time_point, data_time and add_spug to the parent.
                if(queryTime > System.currentTimeMillis()) {
                    Toast.makeText(getActivity(),
                            R.string.data_no_future, Toast.LENGTH_SHORT).show();
                } else {
                    if (parentListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("time_point",timePoint);
                        bundle.putLong("data_time",queryTime);
                        bundle.putBoolean("add_spug",true);
                        parentListener.onShowData(bundle);
                    }
                }
            }
        } else {
            // Friend records are passed unenriched and flagged; empty friend cells do nothing.
            if (data != null) {
                if (parentListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    bundle.putBoolean("is_friend_data",true);
                    parentListener.onShowData(bundle);
                }
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A second pull within 1000 ms ends the refresh at once without querying.
        if (CommonUtils.isDoubleClick(1000L)) {
            refreshList.onRefreshComplete(false);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        userChangeAllowed = false;
        if (getDataSource() != null) {
            String numStr;
            long endDate;
            // With no rows, placeholder rows are generated for the window and shown at once; the
            // RELOAD result arrives in dataReload and replaces them.
            if (this.adapter.getCount() == 0) {
                long st;
                if(this.atLatest) {
                    st = DateUtils.getDateZero(new Date()).getTime();
                    currentTime = st;
                    // The window ends at the start of tomorrow and begins 30 days earlier, so it
                    // covers the 30 days through today.
                    endDate = currentTime + 24L * 60 * 60 * 1000;
                    st = endDate - 30L * 24 * 60 * 60 * 1000 ;
                } else {
                    st = currentTime;
                    // The "d" format of the month's last day gives the month's length, so a 31-day
                    // month yields a 31-day window starting at currentTime.
                    numStr = DateUtils.formatDate(DateUtils.getDateEndMonth(st), "d");
                    endDate = st + (Integer.parseInt(numStr) * 24L * 60 * 60 * 1000);
                }


                ArrayList<DataTableBean> list = DataTableBean.genDataList(st,endDate);
                this.adapter.appendItems(list);
                refreshList.getRefreshableView().setSelection(list.size() - 1);

                getDataSource().queryData(1, DataAction.DATA_ACTION_RELOAD, st, endDate, true);
            } else {
                long st = this.adapter.getFirstDate();
                // Asks for the 30 days that end at the first loaded row; the batch is inserted at
                // the front by dataChanged.
                endDate = st - 30L * 24 * 60 * 60 * 1000;

                getDataSource().queryData(1, DataAction.DATA_ACTION_PULL_DOWN, endDate, st, false);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!ignoreCallbacks) {
            if (getDataSource() != null) {
                // Starts one day after the last loaded row and spans 30 days; this path neither
                // checks nor sets loading.
                long st = this.adapter.getLastDate() + 24L * 60 * 60 * 1000;
                long endDate = st + 30L * 24 * 60 * 60 * 1000;

                getDataSource().queryData(1, DataAction.DATA_ACTION_PULL_UP, st, endDate, true);
            }
        } else {
            ignoreCallbacks = false;
        }

    }

    /**
     * 响应主框架的数据重新加载动作
     */
    @Override
    public void onReloadData() {
        if (!ignoreCallbacks) {
            // While hidden, the reload waits for onResume through needReload.
            if (isShow()) {
                reloadIfReady();
            } else {
                needReload = true;
            }
        } else {
            ignoreCallbacks = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(), "c66");

        if (!CommonUtils.isNetworkConnected(getActivity())) {
            tipView.setVisibility(View.VISIBLE);
        }

        // Ends a refresh whose data finished while the fragment was hidden.
        if (completePending) {
            refreshList.onRefreshComplete();
        }
        completePending = false;
        parentListener.onShowIndexChanged(FRAGMENT_INDEX);
        if (needReload) {
            reloadIfReady();
            needReload = false;
        } else {
            // When no reload is due, only the refresh header is reset.
            refreshList.resetHeaderLayout();
        }

        // Drops row views left over from an earlier share build.
        dataContainer.removeAllViews();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (!needReload && !loading && parentListener != null) {
            // Position 1, the first row after the list's header, is mapped to adapter index 0.
            if (firstVisibleItem == 1){
                firstVisibleItem =0;
            }
            long t = this.adapter.getItemTime(firstVisibleItem >= 0 ? firstVisibleItem : 0);
            // A time of 0 means no item there, so the shown date stays and the parent is not told.
            if (t != 0) {
                // Keeps currentTime on the date at the top of the list and tells the parent, so
                // its date display and share month follow scrolling.
                currentTime = t;
                parentListener.onDatetimeChanged(t, this);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Sends an analytics event on every scroll state change.
        MobclickAgent.onEvent(getActivity(), "c82");

    }

    @Override
    public void onStop() {
        // Ends any running refresh animation before stopping.
        refreshList.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void setToLatestTime() {
        // Resetting to today and emptying the list makes the next pull-down rebuild the 30-day
        // window ending today and scroll to its last row.
        if (!atLatest) {
            currentTime = DateUtils.getDateZero(new Date()).getTime();
            atLatest = true;
            //清理数据
            adapter.setList(new ArrayList<DataTableBean>());
        }
    }

    @Override
    public void settingChanged(Object object) {
        super.settingChanged(object);
        // Applies the new settings to the adapter and redraws the rows without refetching them.
        adapter.setDataSettings(getDataSource().getSetting());
        adapter.notifyDataSetChanged();
    }
}
