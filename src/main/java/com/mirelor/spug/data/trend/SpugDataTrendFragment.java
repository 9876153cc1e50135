/*
 * Shows a trend chart of readings with five range tabs above a SpugDataTrendGroup, and drives its
 * data loading. Reading records are requested from the data source with queryData and come back
 * through dataReload. dataComplete decrements pendingLoadCount and dismisses the shared loading
 * dialog once it reaches zero. Food records for the current window are fetched by FoodLoadTask on
 * a background thread and handed to the chart through handler message 999. Reloads are debounced
 * by posting refreshTask 100 ms later after removing any pending copy, and a hidden fragment
 * defers its reload to onResume.
 */
package com.mirelor.spug.data.trend;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.query.DataQueryHelper;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.trend.TouchOrder;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.data.trend.views.DataBubblePopup;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.third.share.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class SpugDataTrendFragment extends DataFragmentBase implements
        View.OnClickListener, DataBubblePopup.PopupClickListener, SpugDataTrendLineView.OnModeChangedListener, SpugDataTrendGroup.OnPageChangedListener, SpugDataTrendLineView.OnTrendDateChangedListener, SpugDataTrendLineView.OnDataLoadListener{

    private static final String TAG = "DataTrendFragment";
    /**
     * 界面索引值
     */
    public static final int FRAGMENT_INDEX = 2;

    private TrendViewMode viewMode;
    /**
     * Tab order matches mode ids: each tab's tag is its index here, onClick reads that tag as
     * modeId, and updateTabStyles selects the tab whose index equals modeId.
     */
    private int[] tabIds = new int[] {R.id.line7_tab, R.id.line14_tab, R.id.line30_tab, R.id.line90_tab, R.id.line1_tab};
    private TextView [] tabViews = new TextView[this.tabIds.length];

    private LoadingDialog loadingDialog;

    private View rootView;
    private boolean needsReload;
    private int modeId = 1;
    private ScrollView scrollView;
    private SpugDataTrendGroup trendGroup;
    private int pageIndex = 0;
    /**
     * startDate is the first day of the chart window. currentTime is captured in onCreate and only
     * reset by setToLatestTime, so tab clicks measure windows back from that moment rather than
     * from now.
     */
    private long startDate, currentTime;

    /**
     * Set while a refreshTask reload is outstanding and cleared in dataComplete; onDataLoad
     * ignores scroll-triggered loads meanwhile.
     */
    private boolean loading = false;

    /**
     * Readings last handed to the chart; dataReload replaces it with the data source's list, and
     * onCreateView passes it to a newly built chart.
     */
    private ArrayList<ModelData> records = new ArrayList<ModelData>();

    /**
     * Loads food records between startTime and endTime for userSn off the main thread; setUserSn
     * and setTime must be called before execute, because doInBackground reads those fields.
     */
    public class FoodLoadTask extends AsyncTask<String, String, Void> {

        private String userSn;
        private ModelDataSettings settings;
        private long startTime, endTime;

        public ModelDataSettings getSettings() {
            return settings;
        }

        public String getUserSn() {
            return userSn;
        }

        public void setSettings(ModelDataSettings settings) {
            this.settings = settings;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Returns early once the fragment is detached, since getActivity() supplies the
            // context for the query.
            if (getActivity() == null) {
                return null;
            }
            if (isCancelled()) {
                return null;
            }
            // Times are held in milliseconds and divided by 1000 for the query, e.g. 1,000,000 ms
            // becomes 1,000. The result is posted through handler so setFoodList runs on the
            // handler's thread, not on this worker thread.
            ArrayList<ModelFood> foods = DataQueryHelper.getInstance(getActivity())
                    .getFoodListWithTime(userSn, startTime / 1000, endTime / 1000);
            handler.obtainMessage(999, 0, 0, foods).sendToTarget();
            return null;
        }

        public void setTime(long startDate, long endDate) {
            this.startTime = startDate;
            this.endTime = endDate;
        }

        public void setUserSn(String userSn) {
            this.userSn = userSn;

        }
    }
    /**
     * Counts loading requests not yet completed: each refreshTask run adds one, onDataLoad adds
     * one only when the dialog exists, and dataComplete subtracts one without going below zero.
     */
    private int pendingLoadCount = 0;

    /**
     * Built with the default constructor, so it runs on the looper of the thread that created the
     * fragment; message 999 carries the food list from FoodLoadTask.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 999) {
                trendGroup.setFoodList((ArrayList<ModelFood>) msg.obj);
            }

        };
    };

    @Override
    public void dataChanged(Object d, DataAction action) {
        super.dataChanged(d, action);
        // Debounces, so several changes within 100 ms cause a single refreshTask run.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 100);
    }

    @Override
    public void dataComplete(DataAction action, int result) {
        super.dataComplete(action, result);
        loading = false;
        // Clamped at zero because completions can outnumber counted requests, e.g. for an
        // onDataLoad query made before loadingDialog exists; the dialog closes only once the count
        // is back at zero.
        pendingLoadCount--;
        if (pendingLoadCount < 0)
            pendingLoadCount = 0;
        if (loadingDialog != null && pendingLoadCount == 0) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dataReload(Object d) {
        super.dataReload(d);
        // A null payload leaves the current records and the chart untouched.
        if (d == null) {
            return;
        }
        records = (ArrayList<ModelData>) d;
        trendGroup.setList(records);
    }

    @Override
    public void dateChanged(Date newDate) {
        super.dateChanged(newDate);

        // Moves the window start to midnight of the day before newDate; a reload runs only when
        // this fragment is the shown page and visible.
        startDate = DateUtils.getDateZero(newDate.getTime() - 24 * 3600 * 1000)
                .getTime();
        if (getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX && isShow()) {

            scheduleRefresh();
        }
    }

    @Override
    public long getDatetime() {
        // Reports the date 29 days after startDate, e.g. a startDate of midnight on the 1st gives
        // midnight on the 30th.
        return startDate + 29 * 24 * 3600 * 1000L;
    }

    @Override
    public void onClick(View v) {
        // The tag is the tab index set in onCreateView, used directly as the mode id. Window
        // starts count back from currentTime and are then cut to midnight: 26 days for the 30-day
        // tab, 13, 6 and 89 days for the 14-, 7- and 90-day tabs, and today's start for the 1-day
        // tab.
        modeId = (Integer) v.getTag();
        if (modeId == TrendViewMode.DataTrendModeDay30.getModeId()) {
            // The L suffix matters for 26 and 89 days: 26 * 86,400,000 = 2,246,400,000 exceeds the
            // int maximum of 2,147,483,647, while 13 and 6 days still fit in an int.
            startDate = currentTime - 26 * 24 * 3600 * 1000L;
        } else if (modeId == TrendViewMode.DataTrendModeDay14.getModeId()) {
            startDate = currentTime - 13 * 24 * 3600 * 1000;
        } else if (modeId == TrendViewMode.DataTrendModeDay7.getModeId()) {
            startDate = currentTime - 6 * 24 * 3600 * 1000;
        } else if (modeId == TrendViewMode.DataTrendModeDay1.getModeId()) {
            startDate = DateUtils.getTodayStartTime();
        } else if (modeId == TrendViewMode.DataTrendModeDay90.getModeId()) {
            startDate = currentTime - 89 * 24 * 3600 * 1000L;
        }

        startDate = DateUtils.getDateZero(startDate).getTime();
        updateTabStyles();

        TrendViewMode mode = TrendViewMode.getModeById(modeId);
        // setMode is skipped when the group is already in this mode, so tapping the current tab
        // does not pass the new startDate to the chart; food is reloaded either way.
        if (trendGroup.getMode() != mode) {
            trendGroup.setMode(mode, startDate);
        }
        // Reloads food records for the new window, from startDate up to now.
        FoodLoadTask load = new FoodLoadTask();
        load.setUserSn(getDataSource().getCurUser());
        load.setSettings(getDataSource().getSetting());
        load.setTime(startDate, System.currentTimeMillis());
        load.execute("");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the first onResume to schedule a refresh. The initial tab is the 7-day mode, with
        // a window starting at midnight six days before creation.
        needsReload = true;
        viewMode = TrendViewMode.DataTrendModeDay30;
        modeId = TrendViewMode.DataTrendModeDay7.getModeId();
        currentTime = System.currentTimeMillis();
        startDate = DateUtils.getDateZero(currentTime - 6 * 24 * 3600 * 1000L).getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewParent parent;
        // The inflated view is kept across view re-creation. A reused view is detached from its
        // old parent first, because a view that already has a parent cannot be added to another
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.spug_fragment_trend, null);
            scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
            tipView = (TextView) rootView.findViewById(R.id.tip_tv);

            for (int i = 0; i < tabViews.length; i++) {
                tabViews[i] = (TextView) rootView.findViewById(tabIds[i]);
                tabViews[i].setOnClickListener(this);
                tabViews[i].setTag(i);
            }

            trendGroup = (SpugDataTrendGroup) rootView.findViewById(R.id.data_line_layout);
            trendGroup.setOnPopupViewClickListener(this);
            trendGroup.setOnModeChangedListener(this);
            trendGroup.setOnTrendDateChangedListener(this);
            trendGroup.setOnPageChangedListener(this);
            trendGroup.setOnDataLoadListener(this);
            trendGroup.setMode(TrendViewMode.getModeById(modeId), startDate);
            trendGroup.setPageIndex(pageIndex);

            if (records != null) {
                trendGroup.setList(records);
            }
            updateTabStyles();

        } else {
            parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }

        // Settings are pushed on every call, including when the cached view is reused.
        if (getDataSource() != null) {
            trendGroup.setDataSettings(getDataSource().getSetting());
        }

        return rootView;
    }

    @Override
    public void onDataLoad(View v, TouchOrder order, long startTime, long endTime) {
        // Scroll-triggered loads are dropped, not queued, while a refresh is in progress or when
        // there is no data source.
        if (loading)
            return;
        if (getDataSource() == null)
            return;
        if (loadingDialog != null) {
            // The dialog appears only if the requested range starts before tomorrow's midnight;
            // pendingLoadCount is raised whenever a dialog instance exists, even if it was not
            // shown.
            if (startTime < DateUtils.getDateZero(new Date()).getTime() + 24 * 3600 * 1000
                    && !loadingDialog.isShowing() && getActivity() != null) {
                loadingDialog.show(getActivity(), getActivity().getString(R.string.loading_data),
                        false);
            }
            pendingLoadCount++;
        }
        // Left sends a pull-down query and Right a pull-up query over the given range; any other
        // order sends no query.
        switch (order) {
            case Left:
                getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN,
                        startTime, endTime, false);
                break;

            case Right:
                getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_UP, startTime,
                        endTime, true);
                break;
        }

    }

    @Override
    public void onDateChanged(View v, long dateTime) {
        // startDate moves to midnight of dateTime minus the current mode's day count, and only
        // when a parent listener exists to receive the new date.
        if (parentListener != null) {
            startDate = DateUtils.getDateZero(
                    dateTime - trendGroup.getMode().getDays() * 24 * 3600 * 1000L).getTime();
            this.parentListener.onDatetimeChanged(dateTime, this);
        }
    }

    @Override
    public boolean onDoShare() {
        // Always returns true; without a network connection only a toast is shown.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            ShareHelper shareHelper = new ShareHelper(getActivity(), rootView, true, false);
            shareHelper.setShareContent(scrollView, null, null, getString(R.string.none_data_share_content));
        } else {
            ToastUtil.ToastMessage(getActivity(), getString(R.string.net_work_error));
        }

        return true;
    }

    @Override
    public void onModeChanged(View v, TrendViewMode mode) {
        modeId = mode.getModeId();
        this.viewMode = mode;
        updateTabStyles();
    }

    @Override
    public void onPageChanged(int pageIndex, SpugDataTrendView trendPage) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void onPopupViewClick(View v, Object data) {
        if (getDataSource() != null) {
            MobclickAgent.onEvent(getActivity(),"c80");
            // Both branches hand the record to the parent listener under "data"; friend data is
            // also flagged with is_friend_data.
            if (!getDataSource().isShowFriend()) {
                if (parentListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", (ModelData)data);
                    parentListener.onShowData(bundle);
                }
            } else {
                if (parentListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", (ModelData)data);
                    bundle.putBoolean("is_friend_data", true);
                    parentListener.onShowData(bundle);
                }
            }
        }
    }

    @Override
    public void onReloadData() {
        // A hidden fragment leaves the reload to the next onResume through needsReload.
        if (isShow()) {
            scheduleRefresh();
        } else {
            needsReload = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent( getActivity(), "c68" );
        if (!CommonUtils.isNetworkConnected( getActivity() )){
            this.tipView.setVisibility( View.VISIBLE );
        }
        if (parentListener != null) {
            parentListener.onShowIndexChanged(FRAGMENT_INDEX);
        }

        if (needsReload) {
            scheduleRefresh();
            needsReload = false;
        }
    }

    /**
     * Set by setLoginBroadCast and consumed by the next refreshTask run, which then reloads around
     * the chart's scrolled range instead of the last 90 days.
     */
    private boolean reloadAfterLogin = false;
    @Override
    public void setLoginBroadCast() {
        super.setLoginBroadCast();
        reloadAfterLogin = true;
    }

    /**
     * 重置为最新时间
     */
    @Override
    public void setToLatestTime(){
        // Switches to the 30-day mode with a window starting 26 days before today's midnight and
        // empties the shown records in place; no query is made here.
        if (trendGroup != null) {
            long date_time = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
            long start_date_time = date_time - 26 * 24 * 3600 * 1000L;
            trendGroup.setMode(TrendViewMode.DataTrendModeDay30, start_date_time);
            currentTime = date_time;
            startDate = start_date_time;
            records.clear();
            trendGroup.setList(records);
        }
    }


    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {

            // loading blocks onDataLoad until dataComplete; the dialog instance is created on the
            // first run and reused afterwards.
            loading = true;
            trendGroup.setDataSettings(getDataSource().getSetting());
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.getInstance();
            }

            long todayTime = DateUtils.getDateZero(new Date()).getTime();
            // Same dialog condition as onDataLoad, but pendingLoadCount is raised on every run
            // here.
            if (trendGroup.getStartTime() < todayTime + 24 * 3600 * 1000 && !loadingDialog.isShowing()
                    && getActivity() != null) {
                loadingDialog.show(getActivity(), getActivity().getString(R.string.loading_data),
                        false);
            }
            pendingLoadCount++;

            if (getDataSource() != null) {
                long tempTime;

                // After a login, if the window starts today or later, the chart is scrolled back
                // 26 days and the group's resulting range is reloaded with its end cut to
                // midnight; clearing the flag makes this happen once. Otherwise the last 90 days
                // up to now are reloaded, starting at midnight.
                if (reloadAfterLogin && startDate >= DateUtils.getDateZero(System.currentTimeMillis()).getTime()){
                    tempTime = startDate - 26 * 24 * 3600 * 1000L;
                    trendGroup.lineScrollTo(tempTime);
                    long st = trendGroup.getStartTime();
                    long et = DateUtils.getDateZero(trendGroup.getEndTime()).getTime();
                    getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, st, et, true);
                    reloadAfterLogin = false;
                } else {
                    long endTime = System.currentTimeMillis();
                    long startTime = DateUtils.getDateZero(endTime - 90 * 24 * 3600 * 1000L).getTime();
                    getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD,
                            startTime, endTime, true);
                }
                // Food records cover startDate up to now whichever branch ran.
                FoodLoadTask load = new FoodLoadTask();
                load.setUserSn(getDataSource().getCurUser());
                load.setSettings(getDataSource().getSetting());
                load.setTime(startDate, System.currentTimeMillis());
                load.execute("");
            }
        }
    };

    @Override
    public void settingChanged(Object d) {
        super.settingChanged(d);
        // The payload is cast, so it must be a ModelDataSettings.
        trendGroup.setDataSettings((ModelDataSettings)d);
    }

    /**
     * 更新对应模式的选项卡样式
     */
    private void updateTabStyles() {
        // The selected tab gets the first colour and bold text, the others the second colour and
        // normal weight; a modeId outside 0 to 4 leaves no tab selected.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(modeId == i);
            tabViews[i].setTextColor(Color.parseColor(modeId == i ? "#434a54" : "#aab2bd"));
            tabViews[i].setTypeface( modeId == i ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL) );
        }
    }

    /**
     * Removing before posting makes repeated calls within 100 ms collapse into one refreshTask
     * run.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 100);
    }
}
