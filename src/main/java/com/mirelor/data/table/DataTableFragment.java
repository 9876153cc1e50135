/*
 * Shows readings as a pull-to-refresh list of daily rows built from DataTableBean, fed by the data
 * source that the base class provides, and can share one month of rows. Pull-down loads either the
 * first window or the 30 days before the earliest row; pull-up loads the 30 days after the latest
 * row. Results come back through dataReload, dataChanged and dataComplete. Flags such as loading,
 * needsReload, pendingShare and refreshCompletePending carry state between these callbacks and the
 * fragment lifecycle, so work requested while hidden runs in onResume. Scrolling keeps datetime on
 * the top row's date and reports it to the parent.
 */
package com.mirelor.data.table;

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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.DateUtils;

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

import app.adapters2.DailyDataAdapter;
import app.data.query.DataQueryHelper;
import app.net.RequestClientProvider;
import app.http.HttpConstants;

import java.util.ArrayList;
import java.util.Date;

/**
* 表格数据主视图，提供对当前数据进行其他处理的选项。
* <p/>
*/
public class DataTableFragment extends DataFragmentBase implements PullToRefreshBase.OnRefreshListener2,
        DailyDataAdapter.OnItemValueClickListener, AbsListView.OnScrollListener {
    /** 视图自动增加的默认天数 */
    public static final int DEFAULT_INCREMENT = 30;
    /**
     * Identifies this fragment: it is passed to queryData and compared with the data source's show
     * index in dateChanged.
     */
    public static final int FRAGMENT_INDEX = 1;
    private AppContext appContext;
    /**
     * Message code 2 ends the list's refresh indicator; other codes do nothing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 2:
                listView.onRefreshComplete();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    private View rootView;
    private ScrollView scrollView;
    private LinearLayout container;
    private LinearLayout bottomLayout;
    // 表格数据
    private ModelData selectedData;
    /**
     * True while the list should open on the latest 30 days and jump to the last row after the
     * first reload. setToLatestTime sets it again.
     */
    private boolean scrollToBottom;
    private PullToRefreshListView listView;
    private DailyDataAdapter listAdapter;
    /**
     * The date the view is on. It is set at creation, moved by scrolling and dateChanged, and its
     * month is the one that gets shared.
     */
    private long datetime;
    /**
     * A reload requested while hidden. onResume performs it, and onScroll ignores scrolling until
     * it is cleared.
     */
    private boolean needsReload;
    private LinearLayout headerLayout;
    private TextView dateTextView;
    private String userSn;
    /**
     * True from a pull-down query until dataComplete. It blocks repeat pull-downs and onScroll
     * date updates.
     */
    private boolean loading;
    /**
     * Set when sharing must wait for the month's data; dataReload opens the share view if it is
     * still set.
     */
    private boolean pendingShare;
    private boolean refreshPending;
    /**
     * Set when data finishes loading while the fragment is hidden, so onResume can end the refresh
     * indicator.
     */
    private boolean refreshCompletePending;
    /**
     * One-shot flag: whichever of the callbacks that check it runs first clears it and returns
     * without acting.
     */
    private boolean skipNextCallback;
    /**
     * Blocks repeated share taps for two seconds.
     */
    private boolean shareInProgress;
    /**
     * 判断是否可以切换用户
     */
    private boolean canChangeUser = false;

    /**
     * @see Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment starts with a pending reload aimed at the latest days, with today's date
        // as normalized by DateUtils.getDateZero.
        this.needsReload = true;
        this.scrollToBottom = true;
        this.datetime = DateUtils.getDateZero(new Date()).getTime();
        appContext = (AppContext) getActivity().getApplicationContext();
        if (appContext.getActiveUser() != null) {
            userSn = appContext.getActiveUser().getSn();
        }
    }

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and adapter are built once and reused when the view is recreated, so
        // loaded rows survive. The local rootView is stored in the field only after setup.
        if (rootView == null) {
            View rootView = inflater.inflate(R.layout.data_table_main, null);

            if (listAdapter == null) {
                listAdapter = new DailyDataAdapter(getActivity());
                listAdapter.setOnItemValueClickListener(this);
            }
            tipView = (TextView) rootView.findViewById(R.id.tip_text);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.data_listview);
            listView.getRefreshableView().setSelector(new ColorDrawable(0));
            listView.getRefreshableView().setDivider(new ColorDrawable(0));
            listView.getRefreshableView().setDividerHeight(0);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.setOnScrollListener(this);

            this.container = (LinearLayout) rootView.findViewById(R.id.detail_main_layout);
            bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_view);
            scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

            // 初始化列表视图
            ListAdapter adapter = listView.getRefreshableView().getAdapter();
            // 当没有加载过Adapter时直接加载，加载过时直接从数据源获取
            if (adapter == null || adapter == listAdapter) {
                listView.setAdapter(listAdapter);
            }

            this.rootView = rootView;
        }
        // A reused root may still be attached to its old parent. It is detached here because a
        // view can have only one parent.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        // Rebuilding the header each time also rebinds dateTextView, which buildDataView writes
        // into.
        headerLayout = createHeaderView();

        return this.rootView;
    }

    @Override
    public boolean isCanChangeUser() {
        if (canChangeUser) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoShare() {
        // Taps within two seconds of a share start are ignored, and true is returned either way.
        if (!shareInProgress) {
            shareInProgress = true;
            resetShareFlagDelayed();
            showData();
        }
        return true;
    }

    /**
     * Clears shareInProgress on a background thread after sleeping 2000 ms.
     */
    private void resetShareFlagDelayed() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SystemClock.sleep(2000);
                shareInProgress = false;

            };
        }).start();
    }

    /**
     * 显示数据
     */
    private void showData() {
        // Shares at once when a loaded row reaches back to the start of datetime's month, or when
        // offline. Otherwise it moves to that month's start and leaves dataReload to open the
        // share once the data arrives.
        if (hasDataBefore() || !CommonUtils.isNetworkConnected(getActivity())) {
            showDataView();
        } else {
            pendingShare = true;
            dateChanged(new Date(DateUtils.getDateZeroMonth(datetime).getTime()));
        }
    }

    /**
     * 显示分享对话框
     */
    private void showDataView() {
        pendingShare = false;
        // 显示分享界面
        final ShareHelper shareHelper = new ShareHelper(getActivity(), listView, true, false);
        shareHelper.setShareContent(buildDataView(), null, null, getString(R.string.share_blood_value_content));
        shareHelper.setShareListener(new com.mirelor.third.share.ShareHelper.ShareListener() {
            @Override
            public void shareSuccess() {
                MobclickAgent.onEvent(getActivity(),"c37512");
            }
        });
    }

    // 检查是否有更早的数据
    private boolean hasDataBefore() {
        // True when any loaded row is dated at or before the month start that getDateZeroMonth
        // gives for datetime.
        ArrayList<DataTableBean> list = listAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDate() <= DateUtils.getDateZeroMonth(datetime).getTime()) {
                return true;
            }
        }
        return false;
    }

    // 生成数据视图
    private View buildDataView() {
        // The container is cleared first so the header and rows from an earlier build can be added
        // again.
        container.removeAllViews();

        dateTextView.setText(DateUtils.formatDate(getDatetime(), getString(R.string.all_month_fomat)));
        if (headerLayout != null) {
            container.addView(headerLayout);
        } else {
            container.addView(createHeaderView());
        }

        // Only rows from the start to the end of datetime's month are copied. Each is built by the
        // adapter without a recycled view, so the list's own row views are left alone.
        ArrayList<DataTableBean> list = listAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            DataTableBean data = list.get(i);
            if (data.getDate() <= DateUtils.getDateEndMonth(datetime).getTime()
                    && data.getDate() >= DateUtils.getDateZeroMonth(datetime).getTime()) {
                container.addView(listAdapter.getView(i, null, null));
            }
        }

        return scrollView;
    }

    // 建立一个分享的头部文件
    private LinearLayout createHeaderView() {
        LinearLayout headerLayout = (LinearLayout) View.inflate(getActivity(), R.layout.data_table_share_header, null);

        ImageView headImageView = (ImageView) headerLayout.findViewById(R.id.head_img);
        TextView nameTextView = (TextView) headerLayout.findViewById(R.id.name_text);
        // Stored in the field so buildDataView can set the month text on the newest header.
        dateTextView = (TextView) headerLayout.findViewById(R.id.date_text);

        // 获取用户头像
        User user = ((AppContext) (getActivity().getApplication())).getActiveUser();
        // The avatar and name are shown only for a non-temporary user; otherwise the
        // temporary-user label is used.
        if (user != null && !user.isTemp()) {
            RequestClientProvider.getClient(getActivity()).loadImage(headImageView,
                    HttpConstants.getBaseHeadUrl_new(user.getSn()));
            nameTextView.setText(user.getName());
        } else {
            nameTextView.setText(R.string.temporary_user);
        }

        return headerLayout;
    }

    /**
     * @see Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(),"c66");
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            tipView.setVisibility(View.VISIBLE);
        }
        // Finishes a refresh whose data arrived while the fragment was hidden.
        if (refreshCompletePending) {
            listView.onRefreshComplete();
        }
        refreshCompletePending = false;
        // Tells the parent this fragment is now the one showing.
        parentListener.onShowIndexChanged(FRAGMENT_INDEX);
        // A reload requested while hidden runs now; otherwise only the pull header text is reset.
        // Either way, share views built earlier are then dropped from the container.
        if (needsReload) {
            refreshData();
            needsReload = false;
        } else {
            // 重置字样
            listView.resetHeaderLayout();
        }
        // 重置缓存的视图
        container.removeAllViews();
    }

    // 刷新当前数据
    private void refreshData() {
        // 如果在登录时同步获取数据，则放弃更新
        if (getDataSource() != null) {
            // Refresh is also skipped while the source is not ready to load.
            if (getDataSource().isLoginSyncData()) {
                return;
            } else if (!getDataSource().isReadyLoadData()) {
                return;
            }
        }

        if (skipNextCallback) {
            skipNextCallback = false;
            return;
        }
        // No new refresh starts while one is already running.
        if (getDataSource() == null || this.listView.isRefreshing()) {
            return;
        }
        refreshPending = true;
        // Settings are applied and rows cleared before the refresh starts, so the next pull-down
        // takes its empty-adapter branch and builds a fresh window.
        listAdapter.setDataSettings(getDataSource().getSetting());
        listAdapter.clearData();

        this.listView.setRefreshing(true);
    }

    @Override
    public void onReloadData() {
        // Reloads now if the fragment is shown; otherwise it defers to onResume through
        // needsReload.
        if (skipNextCallback) {
            skipNextCallback = false;
            return;
        }
        if (isShow()) {
            refreshData();
        } else {
            needsReload = true;
        }
    }

    @Override
    public void dataReload(Object data) {
        if (skipNextCallback) {
            skipNextCallback = false;
            return;
        }
        super.dataReload(data);
        // The refresh indicator ends before rows are replaced, even when data is null.
        this.listView.onRefreshComplete();
        if (data != null) {
            // The loaded rows replace the adapter's contents. On the first load the list jumps to
            // the last row, for example row 29 of a 30-day window.
            ArrayList<DataTableBean> list = (ArrayList<DataTableBean>) data;
            listAdapter.clearData();
            listAdapter.appendItems(list);
            if (scrollToBottom) {
                this.listView.getRefreshableView().setSelectionFromTop(list.size() - 1, 0);
                scrollToBottom = false;
            }
        }

        // A share that was waiting for this month's data opens now.
        if (pendingShare) {
            showDataView();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dataChanged(Object data, DataAction action) {
        if (skipNextCallback) {
            skipNextCallback = false;
            return;
        }
        super.dataChanged(data, action);
        if (data == null) {
            return;
        }

        // A single reading matters only if its time falls in the loaded range. The end is the last
        // row's date plus one day (86400000 ms), so a reading late on the last day still counts.
        if (data instanceof ModelData) {
            final ModelData modelData = (ModelData) data;
            long curFirst = listAdapter.getFirstDate();
            long curLast = listAdapter.getLastDate() + 86400000L;
            if (modelData.getDataTime() >= curFirst && modelData.getDataTime() < curLast) {
                if (getActivity() == null) {
                    return;
                }
                // That day's row is queried again and replaces the old one. When the last tapped
                // reading lies on another day, that day's row is refreshed as well.
                long referenceDate = DateUtils.getDateZero(new Date(modelData.getDataTime())).getTime();
                DataTableBean dataTable = DataQueryHelper.getInstance(getActivity()).queryTableDataAtTime(
                        getDataSource().getCurUser(), referenceDate);
                listAdapter.replaceData(dataTable);
                if (selectedData != null) {
                    long referenceDate1 = DateUtils.getDateZero(new Date(selectedData.getDataTime())).getTime();
                    if (referenceDate1 != referenceDate) {
                        dataTable = DataQueryHelper.getInstance(getActivity()).queryTableDataAtTime(
                                getDataSource().getCurUser(), referenceDate1);
                        listAdapter.replaceData(dataTable);
                    }
                }
            }
        } else if (data instanceof ArrayList<?>) {
            // 已经转换的DataTableBean数组
            ArrayList<DataTableBean> list = (ArrayList<DataTableBean>) data;
            // For converted rows, an empty adapter takes them as the first page. Otherwise
            // pull-down rows go in front and pull-up rows at the end.
            if (listAdapter.getCount() == 0) {
                listAdapter.appendItems(list);
                listView.onRefreshComplete(true);
            } else {
                if (action == DataAction.DATA_ACTION_PULL_DOWN) {
                    listAdapter.insertAtFront(list);
                    listView.onRefreshComplete(false);
                    // After inserting in front, the list is set to position list.size() + 1 with
                    // the header's offset, which keeps the row that was on top in view; for
                    // example 30 new rows give position 31.
                    listView.getRefreshableView().setSelectionFromTop(list.size() + 1, listView.getHeaderSize());
                } else if (action == DataAction.DATA_ACTION_PULL_UP) {
                    listAdapter.appendItems(list);
                    listView.onRefreshComplete(false);
                }
            }
        }
    }

    @Override
    public void onItemValueClick(ModelData data, long dataTime, int segment) {
        // The tapped reading is kept so dataChanged can refresh its day later.
        this.selectedData = data;
        if (getDataSource() == null) {
            return;
        }
        if (!getDataSource().isShowFriend()) {
            // For the user's own data, an existing reading is filled with its extra, drug, food
            // and sport records and sent under data. An empty cell at a past or present time sends
            // its segment and time, and a future time only shows a toast.
            if (data != null) {
                // 扩展内容
                if (parentListener != null) {
                    if (DataQueryHelper.getInstance(appContext) != null) {
                        data.setExtra(DataQueryHelper.getInstance(appContext).queryExtra(data));
                        data.setDrugList(DataQueryHelper.getInstance(appContext).queryDrug(data, false));
                        data.setFoodList(DataQueryHelper.getInstance(appContext).queryFood(data, false));
                        data.setSportList(DataQueryHelper.getInstance(appContext)
                                .querySport(data, false));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("data", data);
                        parentListener.onShowData(bundle);
                    }
                }
            } else if (dataTime <= System.currentTimeMillis()) {
                if (parentListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("time_point", segment);
                    bundle.putLong("data_time", dataTime);
                    parentListener.onShowData(bundle);
                }
            } else {
                Toast.makeText(getActivity(), R.string.cannot_add_data_for_future_message, Toast.LENGTH_SHORT).show();
            }
        } else {
            // For friend data, only existing readings open. They are marked is_friend_data and
            // skip the extra queries.
            if (data != null) {
                if (parentListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", data);
                    bundle.putBoolean("is_friend_data", true);
                    parentListener.onShowData(bundle);
                }
            }
        }
    }

    /**
     * 响应获取初始数据。在获取数据完成后返回到该方法
     *
     * @param what 操作的类型
     * @param result 操作结果状态码
     */
    @Override
    public void dataComplete(DataAction what, int result) {
        super.dataComplete(what, result);
        // Loading ends and user switching is allowed again. If the fragment is hidden, onResume
        // will end the refresh indicator.
        loading = false;
        canChangeUser = true;// 加载数据完成后可以切换用户
        if (!isShow()) {
            refreshCompletePending = true;
        }
    }

    @Override
    public void dateChanged(Date newDate) {
        if (skipNextCallback) {
            skipNextCallback = false;
            return;
        }
        super.dateChanged(newDate);

        // The new date is kept even while hidden. A refresh starts only if this fragment is the
        // data source's current index and is showing.
        this.datetime = newDate.getTime();

        // 刷新界 面
        if (getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX && isShow()) {
            refreshData();
        }
    }

    @Override
    public void settingChanged(Object newValue) {
        super.settingChanged(newValue);
        // New settings go to the adapter and the rows redraw without reloading data.
        listAdapter.setDataSettings(getDataSource().getSetting());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void setToLatestTime() {
        // Acts only when not already aimed at the latest data. The date resets to today and the
        // adapter is emptied, so the next pull-down loads the latest 30 days and scrolls to the
        // end.
        if (!scrollToBottom) {
            this.datetime = DateUtils.getDateZero(new Date()).getTime();
            this.scrollToBottom = true;
            listAdapter.setList(new ArrayList<DataTableBean>());
        }
    }

    @Override
    public void onStop() {
        // Ends any running refresh indicator as the fragment stops.
        listView.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Date tracking pauses while a reload is pending, a load is running, or there is no parent
        // to notify.
        if (needsReload || loading || parentListener == null) {
            return;
        }

        // Positions 0 and 1 both read the time of row 0.
        if (firstVisibleItem == 1) {
            firstVisibleItem = 0;
        }

        // 更新顶部的内容
        int index = firstVisibleItem < 0 ? 0 : firstVisibleItem;
        long time = listAdapter.getItemTime(index);
        // A time of 0 gives no date, so the shown date stays and the parent is not notified.
        if (time != 0) {
            this.datetime = time;
            parentListener.onDatetimeChanged(this.datetime, this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each scroll state change is recorded as an analytics event.
        MobclickAgent.onEvent(getActivity(),"c82");
    }

    /**
     * @see PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(PullToRefreshBase)
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A second pull within 1000 ms ends the refresh at once and loads nothing.
        if(CommonUtils.isDoubleClick(1000)){
            listView.onRefreshComplete(false);
            return;
        }
        // 防止重复加载
        if (loading) {
            return;
        }
        // loading blocks repeat pulls and onScroll until dataComplete, and user switching stays
        // off until then too.
        loading = true;
        canChangeUser = false;
        if(getDataSource() != null){
            if(listAdapter.getCount() == 0){
                long curTime, curFirst;
                // On a first load with scrollToBottom, the window is the 30 days ending today:
                // curTime is tomorrow's start and curFirst is 30 days before that, so a today of
                // day D gives days D-29 up to D+1.
                if (scrollToBottom) {
                    datetime = DateUtils.getDateZero(new Date()).getTime();
                    curTime = datetime + 86400000L;
                    curFirst = curTime - 30 * 86400000L;
                } else {
                    // Otherwise the window starts at datetime and spans as many days as the day
                    // number of its month's end, for example 31 days for a month ending on day 31.
                    curFirst = datetime;
                    curTime = Integer.parseInt(DateUtils.formatDate(DateUtils.getDateEndMonth(curFirst), "d"))
                            * 86400000L + curFirst;
                }
                // Placeholder rows for the window are shown at once and the last is selected. The
                // data source is then asked to fill them as a reload.
                ArrayList<DataTableBean> dataList = DataTableBean.genDataList(curFirst, curTime);
                listAdapter.appendItems(dataList);
                listView.getRefreshableView().setSelection(dataList.size() - 1);
                getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, curFirst, curTime, true);
            }else{
                // Later pulls fetch the 30 days before the earliest loaded date as a pull-down
                // page.
                long curLast = listAdapter.getFirstDate();
                long curFirst = curLast - 30 * 86400000L;
                getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, curFirst, curLast, false);
            }
        }
    }

    /**
     * @see PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(PullToRefreshBase)
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(skipNextCallback){
            skipNextCallback = false;
            return;
        }
        if(getDataSource() != null){
            long curFirst, curLast;
            // Pull-up fetches 30 days starting the day after the last loaded date.
            curFirst = listAdapter.getLastDate() + 86400000L;
            curLast = curFirst + 30 * 86400000L;
            getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_UP, curFirst, curLast, true);
        }
    }

    @Override
    public long getDatetime() {
        // buildDataView reads this value to set the share header's month text.
        return datetime;
    }
}
