/*
 * Shows the active user's sport logs or drug logs in an expandable list, depending on the "from"
 * extra. Only "from_add_sport" selects sport mode, which also shows today's burned calories, a
 * seven-day calorie bar header and a footer tip; any other value, or no extra, selects drug mode.
 * onCreate reads the extra, builds the header and footer, then initData loads logs into a
 * LogExpandableAdapter. loadWeekChart then fills the bar header from a background query. Deleting
 * an entry, or returning from the add screen (request 23006), rewrites the data and reloads the
 * list, and leaving always sets result 12009 with the source.
 */
package com.mirelor.task.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.SyncClient;
import app.data.query.DataQueryHelper;
import app.study.StudyRouter;
import app.task.LogExpandableAdapter;
import app.ui.guide.GridSpacingItemDecoration;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CommonProgressNewView;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.task.bean.LogBase;
import com.mirelor.task.bean.ModelDrugLog;
import com.mirelor.task.bean.ModelSportLog;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.Calendar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShowDrugSportActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, View.OnClickListener, LogExpandableAdapter.DeleteOperateListener {

    private PullToRefreshExpandableListView refreshList;

    private RelativeLayout emptyTipLayout;

    private LinearLayout addButton;

    /**
     * Replaced with a fresh query result on every reload and handed to the adapter through
     * setList.
     */
    private ArrayList<LogBase> logs = new ArrayList<>();

    private LogExpandableAdapter logAdapter;

    private Context context;

    private AppContext appContext;

    /**
     * Points at the drug or sport list taken from the parent ModelData during a delete.
     */
    private ArrayList<ModelDataBase> currentItems = new ArrayList<>();

    /**
     * Stays null when the intent has no "from" extra, which falls into drug mode everywhere.
     */
    private String fromSource = null;

    private View headerView;
    private View footerView;

    private TextView titleView;

    private TextView sportCalorieView;

    /**
     * Seven days, used both for the query loop and as the fixed item count of WeekAdapter.
     */
    private static final int DAY_COUNTS = 7;

    private RecyclerView weekView;

    private TextView footerTipView;

    /**
     * 变更运动消长显示
     */
    private void updateSportCalorie() {
        // Sums calories from the start of today up to the current moment, rounded to a whole
        // number for the string.
        long start = DateUtils.getTodayStartTime();
        long end = Calendar.getInstance().getTimeInMillis();
        float calorie = DataQueryHelper.getInstance(context).getSportCalorie(appContext.getActiveUser().getSn(),
                start, end, null);

        sportCalorieView.setText(getString(R.string.task_sport_calorie_history, Math.round(calorie)));
    }

    private void initFooterView(){

        footerView = View.inflate(context,R.layout.layout_task_sport_list_footer,null);

        footerTipView = (TextView)footerView.findViewById(R.id.tv_week_tip);
        // The footer tip is visible only in sport mode.
        if(!StringUtils.isEmpty(fromSource) && fromSource.equals("from_add_sport")){
            footerTipView.setVisibility(View.VISIBLE);
        }else{
            footerTipView.setVisibility(View.GONE);
        }
    }

    private void initHeaderView() {

        headerView = View.inflate(context, R.layout.layout_task_week_show, null);

        weekView = (RecyclerView) headerView.findViewById(R.id.rv_list);

        float width = getResources().getDimension(R.dimen.comm_width_35dp);

        // Splits the width left over after seven fixed items into eight equal gaps, e.g. a 1080 px
        // screen with 105 px items gives (1080 - 735) / 8 = 43.125, cast to 43 px per gap.
        float space = (CommonUtils.getScreenWidth(this) - width * 7) / (float)(7 + 1);

        weekView.addItemDecoration(new GridSpacingItemDecoration((int) space));

        // The header is always added to the list, but its bar row shows only in sport mode.
        if(!StringUtils.isEmpty(fromSource) && fromSource.equals("from_add_sport")){
            weekView.setVisibility(View.VISIBLE);
        }else{
            weekView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载最近7天的运动数据，用于柱状图的显示
     */
    private void loadWeekChart(){
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) throws Exception {
                //获取最近7天的运动消耗的值
                int[] values = new int[DAY_COUNTS];

                for (int i = 0; i < DAY_COUNTS; i++) {
                    // Day i counts back from today, so i = 0 is today and i = 6 starts six days
                    // earlier; 6 * 86,400,000 ms still fits in an int.
                    long start = DateUtils.getTodayStartTime() - (i * 24 * 3600 * 1000);
                    long end = DateUtils.getSomeDayEndTime(start);
                    float calorie = DataQueryHelper.getInstance(context).getSportCalorie(appContext.getActiveUser().getSn(),
                            start, end, null);

                    // Stored in reverse, so index 0 holds the oldest day and index 6 holds today,
                    // matching WeekAdapter's position order; the cast drops any fraction.
                    values[DAY_COUNTS - 1 - i] = (int) calorie;
                }
                // Emits one array and never completes; only onNext does any work, and errors are
                // silently dropped in onError.
                emitter.onNext(values);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        int[] arrs = (int[]) o;

                        // A new adapter is built on each load, so a reload fully replaces the
                        // bars.
                        WeekAdapter adapter = new WeekAdapter(arrs);

                        weekView.setAdapter(adapter);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 判断数据是否全部为空
    private boolean isEmptyData(ModelData modelData) {
        // Counts as empty only when value and systolic are not positive, weight is not above zero,
        // and the drug, food and sport lists are all empty; steps are not checked.
        if (Float.compare(modelData.getValue(), 0) <= 0
                && modelData.getDrugList().size() <= 0
                && modelData.getFoodList().size() <= 0
                && modelData.getSportList().size() <= 0
                && !(modelData.getWeight() > 0) && (modelData.getSystolic() <= 0)
        ) {
            return true;
        }

        return false;
    }

    /**
     * 返回时，根据来源设置返回结果并关闭界面
     */
    private void finishWithResult() {
        // Every non-sport source, including "from_add_ua", is reported back as "from_add_drug".
        Intent data = new Intent();

        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_add_sport")) {
            data.putExtra("from", "from_add_sport");
        } else {
            data.putExtra("from", "from_add_drug");
        }
        setResult(12009, data);
        finish();
    }

    private void initData() {

        // Must run before any query, since updateSportCalorie, loadWeekChart and deleteOperate all
        // read the active user from appContext.
        appContext = (AppContext) context.getApplicationContext();

        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_add_sport")) {
            logs = DataQueryHelper.getInstance(context).querySportLog(
                    appContext.getActiveUser().getSn(),
                    System.currentTimeMillis());

            // The adapter's boolean flag is false in sport mode and true in drug mode.
            logAdapter = new LogExpandableAdapter(context, logs, false);

            updateSportCalorie();
            emptyTipLayout.setVisibility(View.GONE);
        } else {
            logs = DataQueryHelper.getInstance(context).queryDrugLog(
                    appContext.getActiveUser().getSn(),
                    System.currentTimeMillis());

            logAdapter = new LogExpandableAdapter(context, logs, true);
            emptyTipLayout.setVisibility(View.GONE);
        }

        // Removes the default expand arrow, since groups are kept open and cannot be collapsed.
        refreshList.getRefreshableView().setGroupIndicator(null);
        refreshList.getRefreshableView().setDividerHeight(0);

        //添加头部，显示最近7天的运动状态
        refreshList.getRefreshableView().addHeaderView(headerView);

        // The header and footer are added before setAdapter, which older Android versions require
        // for list headers and footers.
        refreshList.getRefreshableView().addFooterView(footerView);
        refreshList.getRefreshableView().setAdapter(logAdapter);
        // Group clicks are consumed by onGroupClick, which keeps every group expanded.
        refreshList.getRefreshableView().setOnGroupClickListener(this);

        logAdapter.setOndeleteListener(this);

        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Expands every group after each refresh, so groups added by a reload also appear open.
        logAdapter.notifyDataSetChanged();
        for (int i = 0; i < logAdapter.getGroupCount(); i++) {
            refreshList.getRefreshableView().expandGroup(i);
        }
    }

    @Override
    public void deleteOperate(int groupPosition, int childPosition, boolean isDrugEffect) {

        currentItems.clear();
        // Positions past the current list end are ignored, which covers callbacks that arrive
        // after a reload shrank the list.
        if (groupPosition >= logAdapter.getList().size()) {
            return;
        }

        if (isDrugEffect) {// 删除药物
            if (childPosition >= ((ModelDrugLog) logAdapter.getList().get(groupPosition)).getLogs().size()) {
                return;
            }
            // The cast assumes the adapter holds ModelDrugLog groups, which is true only in drug
            // mode.
            ModelDrug drug = (ModelDrug) ((ModelDrugLog) logAdapter.getList().get(groupPosition)).getLogs().get(childPosition);
            // Loads the parent record that owns this drug, matched by the drug's did.
            ModelData modelData = DataQueryHelper.getInstance(context).queryData(
                    appContext.getActiveUser().getSn(), drug.getDid(), true);

            // If no parent record exists, nothing is changed, not even the drug's deleted flag.
            if (modelData != null) {
                // 删除该数据
                drug.setDeleted(true);
                // The drug is flagged deleted and then taken out of the parent's list; remove
                // depends on ModelDrug equality.
                drug.markModify();
                currentItems = modelData.getDrugList();
                currentItems.remove(drug);

                modelData.setDrugList(currentItems);
                modelData.markModify();

                // 判断是否全部数据为空
                if (isEmptyData(modelData)) {
                    modelData.setDeleted(true);
                }

                // Sync is requested only when the update reports more than zero rows, but the
                // broadcast and reload below run either way.
                if (DataQueryHelper.getInstance(context).updateData(modelData, false) > 0) {
                    // 同步到服务器
                    SyncClient.sendSyncEvent(ShowDrugSportActivity.this,
                            5012,
                            appContext.getActiveUser().getSn(), true, false);
                }

                // 发送UI广播，同步UI
                UIBroadcastReceiver.sendBroadcast(ShowDrugSportActivity.this, 84, null);
                // The list is requeried from the database rather than edited in place, so group
                // and child positions match stored data.
                logs = DataQueryHelper.getInstance(context).queryDrugLog(
                        appContext.getActiveUser().getSn(),
                        System.currentTimeMillis());
                logAdapter.setList(logs);
                notifyDataSetChanged();
            }
        } else {// 删除运动
            if (childPosition >= ((ModelSportLog) logAdapter.getList().get(groupPosition)).getLogs().size()) {
                return;
            }
            // The cast assumes ModelSportLog groups, which is true only in sport mode.
            ModelSport sport = (ModelSport) ((ModelSportLog) logAdapter.getList().get(groupPosition)).getLogs().get(childPosition);

            ModelData modelData = DataQueryHelper.getInstance(context).queryData(
                    appContext.getActiveUser().getSn(), sport.getDid(), true);

            if (modelData != null) {
                // 删除该数据
                sport.setDeleted(true);
                sport.markModify();
                currentItems = modelData.getSportList();
                currentItems.remove(sport);

                modelData.setSportList(currentItems);

                //如果此数据是由计步产生的运动数据，则将steps置为0
                if(sport.getIsFromWalk()){
                    // Steps are cleared for walk-derived sport before the emptiness check, which
                    // does not look at steps anyway.
                    modelData.setSteps(0);
                }

                modelData.markModify();

                // 判断是否全部数据为空
                if (isEmptyData(modelData)) {
                    modelData.setDeleted(true);
                }

                if (DataQueryHelper.getInstance(context).updateData(modelData, false) > 0) {
                    // 同步到服务器
                    SyncClient.sendSyncEvent(ShowDrugSportActivity.this,
                            5012,
                            appContext.getActiveUser().getSn(), true, false);
                }

                // 发送UI广播，同步UI
                UIBroadcastReceiver.sendBroadcast(ShowDrugSportActivity.this, 85, null);

                // After the reload, the calorie total and week bars are recomputed because the
                // deleted sport changed both.
                logs = DataQueryHelper.getInstance(context).querySportLog(
                        appContext.getActiveUser().getSn(),
                        System.currentTimeMillis());
                logAdapter.setList(logs);
                notifyDataSetChanged();

                //更新运动消长
                updateSportCalorie();
                //更新连续运动星期显示
                loadWeekChart();
            }
        }
    }

    /**
     * 根据获取字符串在控件中显示的字体大小
     *
     * @param textView    显示的控件
     * @param limitWidth  显示的宽度限制
     * @param limitString 显示的字符串
     * @return 字号
     */
    public float getTextSize(TextView textView, int limitWidth, final String limitString) {
        // Starts at 14sp in pixels and shrinks by 0.1 px per pass, applying each size to the view,
        // until the measured text width fits within limitWidth.
        float originSize = getResources().getDimension(R.dimen.comm_text_size_size_14sp);
        while (true) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originSize);

            if (textView.getPaint().measureText(limitString) <= limitWidth) {
                return originSize;
            }

            originSize = (float) (originSize - 0.1);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true swallows the click, so tapping a group header never collapses it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从添加界面返回，更新界面.
        if (requestCode == 23006) {
            if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_add_sport")) {
                logs = DataQueryHelper.getInstance(context).querySportLog(
                        appContext.getActiveUser().getSn(),
                        System.currentTimeMillis());

                updateSportCalorie();
            } else {
                logs = DataQueryHelper.getInstance(context).queryDrugLog(
                        appContext.getActiveUser().getSn(),
                        System.currentTimeMillis());
            }
            logAdapter.setList(logs);
            notifyDataSetChanged();

            // The week chart is reloaded in drug mode too, even though its row is hidden there.
            loadWeekChart();
        }
    }

    @Override
    public void onBackClick() {
        // The title-bar back button takes the same result path as the hardware back key.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_function_btn:
                Bundle bundle = new Bundle();
                // Sport mode always passes "from_add_sport"; other modes forward fromSource
                // unchanged, which may be null.
                if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_add_sport")) {
                    bundle.putString("from_task", "TASK");
                    bundle.putString("from", "from_add_sport");
                    bundle.putString("title", context.getString(R.string.task_drug_sport_add_title_sport));
                } else {
                    bundle.putString("from_task", "TASK");
                    bundle.putString("from", fromSource);
                    // The urine source gets its own title, and any other non-sport source gets the
                    // drug title.
                    if("from_add_ua".equals(fromSource)){
                        bundle.putString("title", context.getString(R.string.task_drug_sport_add_title_urine));
                    }else{
                        bundle.putString("title", context.getString(R.string.task_drug_sport_add_title_drug));
                    }

                }
                bundle.putString("from_drug_show", "from_drug_show");
                // Request code 23006 matches the check in onActivityResult.
                StudyRouter.getInstance(context).showActivityForResult(this, 23006, 23006, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_show_drug);

        refreshList = (PullToRefreshExpandableListView) findViewById(R.id.task_drug_list_view);
        emptyTipLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        sportCalorieView = (TextView)findViewById(R.id.task_sport_calorie);

        addButton = (LinearLayout) findViewById(R.id.base_function_btn);
        addButton.setOnClickListener(this);
        // context is set before the init methods, which inflate views and query data through it.
        context = this;

        // Without a "from" extra, fromSource stays null and the screen runs in drug mode.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("from")) {
            fromSource = getIntent().getExtras().getString("from");
        }
        titleView = (TextView) findViewById(R.id.base_title_text);

        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_add_sport")) {
            titleView.setText(getString(R.string.task_drug_sport_show_title_sport));
            setTitle(getString(R.string.task_drug_sport_show_title_sport));
        } else {
            titleView.setText(getString(R.string.task_drug_sport_show_title_drug));
            setTitle(getString(R.string.task_drug_sport_show_title_drug));
        }

        // Header and footer must exist before initData adds them to the list, and initData must
        // set appContext before loadWeekChart queries.
        initHeaderView();

        initFooterView();

        initData();

        loadWeekChart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                // finishWithResult sets the result and finishes, and the key event still goes to
                // the superclass.
                finishWithResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Draws one bar per day for the last seven days, where position 0 is the oldest day and
     * position 6 is today.
     */
    class WeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public WeekAdapter(int[] values) {
            this.values = values;
        }

        private int[] values;

        @Override
        public int getItemCount() {
            // The count is fixed at DAY_COUNTS and does not depend on the array's length, which
            // loadWeekChart always makes seven.
            return DAY_COUNTS;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(appContext).inflate(R.layout.item_task_week_day_show, parent, false);
            DayViewHolder holder = new DayViewHolder(view);

            holder.progressView = (CommonProgressNewView) view.findViewById(R.id.pv_progress_view);
            holder.valueView = (TextView) view.findViewById(R.id.tv_value_tip);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.markView = view.findViewById(R.id.iv_mark);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            DayViewHolder dayHolder = (DayViewHolder) holder;
            int value = values[position];
            final String valueText = String.valueOf(value);

            dayHolder.valueView.setText(valueText);

            // A non-zero value is drawn in white: one digit gets 18sp, and longer values shrink
            // through getTextSize to fit 25dp. Zero shows "-".
            if (value != 0) {
                dayHolder.valueView.setTextColor(Color.WHITE);
                if (valueText.length() == 1) {
                    dayHolder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.comm_text_size_size_18sp));
                } else {
                    dayHolder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getTextSize(dayHolder.valueView, (int) getResources().getDimension(R.dimen.comm_width_25dp), valueText));
                }
            } else {
                dayHolder.valueView.setText("-");
            }

            //计算实际的百分比
            float percent = value * 1.0f / 60;
            if (percent >= 1) {
                dayHolder.valueView.setTextColor(Color.parseColor("#4a90e2"));
                dayHolder.markView.setVisibility(View.VISIBLE);
            } else {
                dayHolder.progressView.setCurrentPercent(percent);
            }

            // Maps the position back to a day, e.g. position 6 gives today's start and position 0
            // gives six days earlier.
            long time = DateUtils.getTodayStartTime() - (DAY_COUNTS - 1 - position) * 24 * 3600 * 1000;

            String date = DateUtils.formatDate(time, "MM-dd");
            dayHolder.dateView.setText(date);

            final String dateShow = DateUtils.formatDate(time, "MM月dd日");

            dayHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated quick taps are ignored.
                    if (CommonUtils.isDoubleClick())
                        return;

                    // A zero value reports that no sport was recorded; otherwise the toast shows
                    // that day's calories.
                    if ("0".equals(valueText)) {
                        CommonUtils.showCustomToast(appContext, dateShow + "\n没有记录运动情况");
                    } else {
                        CommonUtils.showCustomToast(appContext, dateShow + "\n运动消耗" + valueText + "千卡");
                    }
                }
            });

        }
    }

    /**
     * The view fields are filled in WeekAdapter.onCreateViewHolder right after the holder is
     * constructed.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {

        public DayViewHolder(View itemView) {
            super(itemView);
        }

        CommonProgressNewView progressView;
        TextView dateView;
        TextView valueView;
        View markView;
    }
}
