/*
 * Glucose-meter photo screen: the photo path comes from the intent and is uploaded for reading
 * recognition at once. When a result arrives, a new ModelData is built from the recognized time,
 * value and unit, red boxes are drawn on a copy of the photo, and the time-point grid is synced.
 * The user can then edit the value (kept in mmol and capped), pick date, time and time point in a
 * wheel dialog, and save. Saving writes the record, updates the earliest-data time, broadcasts and
 * navigates on. The value watcher, the picker and save all write into modelData, which exists only
 * once a recognition result has been handled.
 */
package com.mirelor.data.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.ToastUtil;
import app.util.ResultCallback;
import app.util.DateUtils;
import app.util.CommonUtils;
import app.util.FileUploader;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.DataInfo;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.SyncClient;

import app.monitor.ReminderDao;

import app.data.DataUrls;

import app.data.query.DataQueryHelper;

import app.navigation.ActivityNavigator;

/**
 * Implements OnClickListener for the date row, save and QR views, dispatched by view id in
 * onClick.
 */
public class GsrActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Serial of the active user; used as the record uid and to query monitor plans.
     */
    private String userSn;

    @BindView(R.id.iv_main_2) ImageView ivMain;         //图像视图
    @BindView(R.id.time_scroll) HorizontalScrollView horizontalScrollView;
    @BindView(R.id.time_grid) GridView gv_select_time_point;          //时间点网格
    @BindView(R.id.itv_back_2) IconTextView itvBack;
    @BindView(R.id.date_text_2) TextView selectDateTv;
    @BindView(R.id.tv_select_point_2) TextView tvSelectPoint;
    @BindView(R.id.tv_unit) TextView tvUnit;                        //血糖单位或种类
    @BindView(R.id.et_value_2) EditText etValue;                       //血糖值
    @BindView(R.id.rl_gsr_result) RelativeLayout rlGsrResult;
    @BindView(R.id.rl_result_2) RelativeLayout rlResult;
    @BindView(R.id.date_row) RelativeLayout selectDate;
    @BindView(R.id.rl_no_result) RelativeLayout rlNoResult;
    @BindView(R.id.tv_save_2) TextView tvSave;


    private ModelData modelData;                   //数据对象
    private TimePointAdapter pointAdapter;         //时间点adapter
    /**
     * Filled from R.array.time_point_names; a name's position here is its grid column, and
     * TimePoint resource strings are matched against it with indexOf.
     */
    private List<String> timePointNames = new ArrayList<>();   //所有时间点名称

    private StringBuilder dateBuilder;
    private int screenWidth = 0;                   //屏幕宽度
    /**
     * Grid column currently highlighted; -1 means none.
     */
    private int selectedIndex = -1;

    /**
     * Chosen meal time point; written into modelData only in saveRecord.
     */
    private TimePoint timePoint = TimePoint.Time_Random;    //选中的用餐时间点

    Unbinder unbinder;

    /**
     * When set, onResume shows the photo through this URI; photoPath is still what gets uploaded
     * and decoded for drawing.
     */
    private Uri photoUri;
    private String photoPath;

    private boolean fromTask;    //是否是任务拍照

    /**
     * Appended three times in updateDateText, so date and time are separated by three spaces.
     */
    public final String separator = " ";

    /**
     * True once recognition returned a non-empty value; decides whether Save stores the record or
     * uploads again.
     */
    private boolean hasResult = false;

    /**
     * Loaded in onCreate before the upload starts so the recognition handler can derive a time
     * point from the plans.
     */
    private ArrayList<ModelMonitorPlan> monitorPlans; //监测计划
    /**
     * Starts as mmol; replaced by the recognized unit string, and read by the value watcher to
     * decide on mg-to-mmol conversion.
     */
    private String glucoseUnit = GlucoseUnit.GLUCOSE_UNIT_MOLE.getName();
    private AppContext appContext;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gsr);
        unbinder = ButterKnife.bind(this);
        appContext = (AppContext) getApplicationContext();
        userSn = appContext.getActiveUser().getSn();
        // Queried before uploadPhoto so that monitorPlans is ready when the result handler calls
        // setTimePointFromUserSet.
        monitorPlans = ReminderDao.getInstance(this).queryMonitorPlan(userSn);
        Bundle args = getIntent().getExtras();
        String uriString = args.getString("uri", null);
        if (!TextUtils.isEmpty(uriString)) {
            photoUri = Uri.parse(uriString);
        }
        photoPath = args.getString("path");
        // Upload begins before the grid is set up; the result is applied later through the
        // callback.
        uploadPhoto(photoPath);
        //根据是否是相机拍照，显示不同的缩放方式
        boolean fromCamera = args.getBoolean("from_camera", false);
        if (fromCamera) {
            ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        fromTask = args.getBoolean("from_task");
        // The resource order fixes the grid column order and the indices used by the wheel picker.
        String[] stringArray = getResources().getStringArray(R.array.time_point_names);
        timePointNames.addAll(Arrays.asList(stringArray));
        //初始化时间点
        setupTimePointGrid();
        // Tapping a column centers it, moves the highlight and maps the tapped name back to a
        // TimePoint.
        gv_select_time_point.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                scrollToView(view);
                selectedIndex = position;
                pointAdapter.setSelectId(selectedIndex);
                MobclickAgent.onEvent(GsrActivity.this, "c34025");
                timePoint = TimePoint.getTimePointByResName(timePointNames.get(position), GsrActivity.this);
                tvSelectPoint.setText(timePointNames.get(selectedIndex));
            }
        });
        itvBack.setOnClickListener(v -> onBackButtonClick(v));
        dateBuilder = new StringBuilder();
        //监听血糖值改变
        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Kept so that text that fails to parse can be put back in afterTextChanged.
                lastValueText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String glucoseString = s.toString();
                // An emptied field leaves modelData with its previous value.
                if (TextUtils.isEmpty(glucoseString)) {
                    return;
                }
                float newGlucose = 0;
                // For example, typing just "." makes parseFloat throw, so the field reverts to the
                // text held in lastValueText.
                try {
                    newGlucose = Float.parseFloat(glucoseString);
                } catch (NumberFormatException e) {
                    etValue.setText(lastValueText);
                    e.printStackTrace();
                    return;
                }
                // An mg reading is converted first, so the cap check and the stored value are
                // always in mmol.
                if (GlucoseUnit.GLUCOSE_UNIT_MG.getName().equals(glucoseUnit)) {
                    newGlucose = DataCommon.MGValue2MMOLValue(newGlucose);
                }
                // Strictly above 33.34 mmol is capped: typing 40 in mmol resets the text to
                // "33.3". That setText runs this watcher again, and the outer call then stores
                // 33.3 last.
                if (Float.compare(newGlucose, 33.34f) > 0) {
                    String s1 = "";
                    if(GlucoseUnit.GLUCOSE_UNIT_MG.getName().equals(glucoseUnit)){
                        s1 = "600";
                    }else{
                        s1 = "33.3";
                    }
                    etValue.setText(s1);
                    newGlucose = 33.3f;
                }
                modelData.setValue(newGlucose);
            }
        });
    }

    private String lastValueText;

    /**
     * <p>初始化时间点列表的网格
     */
    private void setupTimePointGrid() {
        // Screen width in pixels; the scroll tasks use it to center a column.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int len = timePointNames.size();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        // Grid width is fixed at 84dp per name so every column fits in one row inside the
        // horizontal scroll view; with 6 names at density 2 that is 1008 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (84 * len * density),
                LinearLayout.LayoutParams.MATCH_PARENT);
        gv_select_time_point.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        gv_select_time_point.setColumnWidth((int) (80 * density)); // 设置列表项宽
        gv_select_time_point.setHorizontalSpacing(5); // 设置列表项水平间距
        gv_select_time_point.setStretchMode(GridView.NO_STRETCH);
        // One column per name keeps the grid to a single row.
        gv_select_time_point.setNumColumns(len); // 设置列数量=列表集合数

        // The adapter shares timePointNames, so adapter positions equal list indices.
        pointAdapter = new TimePointAdapter(getApplicationContext(), timePointNames, selectedIndex);
        gv_select_time_point.setAdapter(pointAdapter);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.selectDate) {
            // Four wheels: day from the year-day list, hour, minute in 5-minute steps, and time
            // point.
            List<WheelColumn> columns = new ArrayList<WheelColumn>();
            List<String> yearDays = CommonUtils.getYearDays(this);
            columns.add(new WheelColumn(yearDays, findIndexByDate(yearDays, modelData.getDataTime()), 5));
            columns.add(new WheelColumn(CommonUtils.getHourNum(), modelData.getHour(), 3, getString(R.string.drug_time_dialog_wheel_column)));
            // The minute wheel index is minute/5, so a stored minute of 37 opens on index 7, the
            // 35 entry.
            columns.add(new WheelColumn(CommonUtils.getMinuteNum(), modelData.getMinute() / 5, 3, getString(R.string.drug_time_dialog_wheel_column_2)));
            columns.add(new WheelColumn(timePointNames, selectedIndex, 4));
            //显示滚轮
            WheelPickerDialog wheelPickerDialog = new WheelPickerDialog(this, columns, new WheelPickerDialog.ResultListener() {
                @Override
                public void getResult(List<String> result) {
                    // The first wheel's value is compared with R.string.drug_time_dialog_str_date;
                    // on a match today's date is applied without the future check.
                    if (getString(R.string.drug_time_dialog_str_date).equals(result.get(0))) {
                        Calendar c = Calendar.getInstance();
                        onDateSet(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), false);
                        // When the first column matches R.string.drug_time_dialog_str_date, the date becomes the
                        // current day. An hour:minute later than now is replaced by the current
                        // time, with a toast. Hours are compared first, and minutes only when the
                        // hours are equal.
                        if (CommonUtils.parseStringtoInt(result.get(1)) > c.get(Calendar.HOUR_OF_DAY)
                                || (CommonUtils.parseStringtoInt(result.get(1)) == c.get(Calendar.HOUR_OF_DAY) && CommonUtils.parseStringtoInt(result.get(2)) > c.get(Calendar.MINUTE))) {
                            onTimeSet(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
                            ToastUtil.ToastMessage(GsrActivity.this, R.string.drug_time_dialog_toast);
                        } else {
                            onTimeSet(CommonUtils.parseStringtoInt(result.get(1)), CommonUtils.parseStringtoInt(result.get(2)));
                        }
                    } else {
                        // Any other day entry is parsed into year, month and day, and the date
                        // changes only when all three parts come back; the time is applied either
                        // way, and onTimeSet refuses a time in the future.
                        List<Integer> intgetetgetets = CommonUtils.getYearMonthDay(result.get(0), GsrActivity.this);
                        if (intgetetgetets.size() == 3) {
                            onDateSet(intgetetgetets.get(0), intgetetgetets.get(1), intgetetgetets.get(2), true);
                        }
                        onTimeSet(CommonUtils.parseStringtoInt(result.get(1)), CommonUtils.parseStringtoInt(result.get(2)));
                    }
                    // The fourth wheel gives the time point, and its index in timePointNames
                    // becomes the grid selection.
                    timePoint = TimePoint.getTimePointByResName(result.get(3), GsrActivity.this);
                    selectedIndex = timePointNames.indexOf(result.get(3));
                    tvSelectPoint.setText(timePointNames.get(selectedIndex));
                    updateDateText();
                    // Food type follows the chosen data time here; saveRecord later sets it again
                    // from the time point.
                    modelData.setFoodType(DataCommon.getFoodTypeByDataTime(modelData.getDataTime()));
                }
            });
            // Date and time-point wheels stop at their ends; the hour and minute wheels keep
            // wrapping.
            wheelPickerDialog.setNoCyclic(0);
            wheelPickerDialog.setNoCyclic(3);
            wheelPickerDialog.show();
        } else if (v.getId() == R.id.tvSave) {
            //点击保存按钮，如果本次识别血糖失败则重新上传，否则保存记录
            if (hasResult) {
                saveRecord();
            } else {
                // Without a result, Save hides the result panel and uploads the same photo again.
                rlResult.setVisibility(View.GONE);
                uploadPhoto(photoPath);
            }
        } else if(v.getId() == R.id.iv_qrcode){
            // Opens the QR capture screen with the scan and camera flags, without a transition,
            // and closes this screen.
            Intent intent = new Intent();
            intent.setClass(this, DoctorAccountQRCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("user_sweep",true);
            intent.putExtra("to_camera",true);
            startActivity(intent);
            overridePendingTransition(0,0);
            finish();
        }
    }

    private void onBackButtonClick(View v) {
        onBackClick();
    }

    /**
     * Only the lower bound of 1.1 mmol is checked here; the value watcher already caps the upper
     * end. Both return paths give false.
     */
    private boolean saveRecord() {
        if(modelData.getValue() < 1.1){
            ToastUtil.ToastMessage(this,"血糖值应该在1.1到33.3之间");
            return false;
        }
        //设置用餐时间点
        modelData.setTimePoint(timePoint);
        //设置食物种类
        modelData.setFoodType(FoodType.getFoodTypeByTypeId(modelData.getTimePoint().getFoodPoint()));
        //插入数据库
        DataQueryHelper.getInstance(this).insertData(modelData, false);
        // The intent below carries the add action and the record back to the caller with result
        // code 0.
        ToastUtil.ToastMessage(this, R.string.save_succeed);
        //返回结果
        Intent intent = new Intent();
        intent.putExtra("data_action",
                DataAction.DATA_ACTION_ADD.getActionId());
        intent.putExtra("data", modelData);
        setResult(0, intent);

        //发送同步事件
        SyncClient.sendSyncEvent(this, 5012, appContext.getActiveUser().getSn(), true, false);
        // 更新最早数据时间
        DataInfo dataInfo = DataQueryHelper.getInstance(this).queryModelDataInfo(appContext.getActiveUser().getSn());
        // Earliest data time is kept in seconds while data time is in ms, so it is scaled by 1000
        // to compare. With a stored minimum of 1,700,000 s, a record at 1,600,000,000 ms is
        // earlier and becomes the new minimum of 1,600,000. A minimum of 0 is treated as none yet.
        if (dataInfo.getMinDataTime() == 0 || modelData.getDataTime() <= dataInfo.getMinDataTime() * 1000) {
            dataInfo.setUid(appContext.getActiveUser().getSn());
            dataInfo.setMinDataTime(modelData.getDataTime() / 1000);
            DataQueryHelper.getInstance(this).updateDataInfoMInTime(dataInfo);
        }

        //发送数据修改广播
        Bundle bundle = new Bundle();
        // Data-change broadcast with the task flag and an empty modified-point list, then a second
        // broadcast with no extras.
        bundle.putBoolean("from_task", fromTask);
        bundle.putStringArrayList("modify_data_point", new ArrayList<String>());
        UIBroadcastReceiver.sendBroadcast(this, 81, bundle);

        UIBroadcastReceiver.sendBroadcast(appContext, 130, null);

        Bundle param = new Bundle();
        param.putParcelable("uesr_add_data", modelData);
        // The saved record is handed to the screen opened for id 5015 before this one finishes.
        ActivityNavigator.getInstance(GsrActivity.this).showActivity(5015, param);
        finish();

        return false;
    }

    /**
     * Single-row grid adapter; the item at selectedId gets the marker view and the highlight
     * color, all others the plain color with the marker hidden.
     */
    public class TimePointAdapter extends BaseAdapter {
        List<String> timePoints;
        Context context;
        private int selectedId;

        public TimePointAdapter(Context context, List<String> timePoints,
                                int selecId) {
            this.timePoints = timePoints;
            this.context = context;
            this.selectedId = selecId;
        }

        @Override
        public int getCount() {
            return timePoints.size();
        }

        @Override
        public Object getItem(int position) {
            return timePoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call, so convertView is never reused.
            View view = LayoutInflater.from(context).inflate(R.layout.activity_data_operation_v, null);
            TextView unitButton = (TextView) view.findViewById(R.id.tv_itp_name);
            TextView tv_available_point = (TextView) view
                    .findViewById(R.id.tv_available_point);
            if (selectedId == position) {
                tv_available_point.setVisibility(View.VISIBLE);
                unitButton.setTextColor(getResources().getColor(R.color.data_operation_activity_v_button));
            } else {
                tv_available_point.setVisibility(View.INVISIBLE);
                unitButton.setTextColor(getResources().getColor(R.color.user_third_bound_phone_activity_get_code_button));
            }
            unitButton.setText(timePoints.get(position));
            return view;
        }

        /**
         * Setting the selection and notifying redraws all cells, so only the new index stays
         * highlighted.
         */
        public void setSelectId(int selectId) {
            this.selectedId = selectId;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Takes a 1-based month and turns it into Calendar's 0-based month. Hour and minute come from
     * the stored data time, so only the day changes.
     */
    public void onDateSet(int year, int month, int day, boolean isCheckTime) {
        month = month - 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(modelData.getDataTime());
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
        // The future check runs with the new year, month and day applied.
        if (isCheckTime) {
            // When the check is on, a date that would fall after now only shows a toast, and
            // modelData is left as it was.
            if (c.getTime().getTime() > System.currentTimeMillis()) {
                ToastUtil.ToastMessage(this, R.string.drug_time_dialog_toast);
                return;
            }
        }
        // Reloaded with the stored time to compare; the data time changes and is marked modified
        // only when year, month or day differ.
        c.setTimeInMillis(modelData.getDataTime());
        if (year != c.get(Calendar.YEAR) || month != c.get(Calendar.MONTH) || day != c.get(Calendar.DAY_OF_MONTH)) {
            // getAppointDateByDate receives the 0-based month.
            modelData.setDataTime(DateUtils.getAppointDateByDate(modelData.getDataTime(), year, month, day).getTime());
            modelData.markModify();
        }
    }

    /**
     * Checks the new hour and minute on the stored date against now: if the stored day is today
     * and now is 10:00, asking for 11:30 only toasts and changes nothing.
     */
    public void onTimeSet(int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(modelData.getDataTime());
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        if (c.getTime().getTime() > System.currentTimeMillis()) {
            ToastUtil.ToastMessage(this, R.string.drug_time_dialog_toast);
            return;
        }
        c.setTimeInMillis(modelData.getDataTime());
        // The data time is rewritten and marked modified only when hour or minute actually differ.
        if (hourOfDay != c.get(Calendar.HOUR_OF_DAY) || minute != c.get(Calendar.MINUTE)) {
            modelData.setDataTime(DateUtils.getAppointDateByTime(modelData.getDataTime(), hourOfDay, minute, 0).getTime());
            modelData.markModify();
            // After a change, the grid highlight and scroll follow modelData's time point, unless
            // it is Time_None.
            if (modelData.getTimePoint() != TimePoint.Time_None) {
                selectedIndex = timePointNames.indexOf(modelData.getTimePoint().getResString(this));
                pointAdapter.setSelectId(selectedIndex);
                scrollToPosition(selectedIndex, true);
            }
        }
    }

    /**
     * Formats the data time as month and day and searches from the end for the first entry it
     * starts with; with no match the last entry is chosen.
     */
    private int findIndexByDate(List<String> dates, long dataTime) {
        String dateinfo = DateUtils.formatDate(dataTime, "MM月dd日");
        for (int i = dates.size() - 1; i >= 0; i--) {
            if (dateinfo.startsWith(dates.get(i))) {
                return i;
            }
        }
        return dates.size() - 1;
    }

    /**
     * At most one scroll is pending; each new request removes the previous runnable from the
     * scroll view.
     */
    private Runnable scrollTask;

    /**
     * Posted so it runs after the grid has been laid out.
     */
    private void scrollToPosition(int index, boolean needAnimation) {

        if (scrollTask != null) {
            horizontalScrollView.removeCallbacks(scrollTask);
        }

        scrollTask = new Runnable() {

            @Override
            public void run() {
                // Bound views are nulled by unbind in onDestroy, so a task running after that does
                // nothing.
                if (gv_select_time_point == null) {
                    return;
                }
                // A child not yet laid out, or index -1, gives null and the scroll is skipped;
                // scrollTask stays set in that case.
                if (gv_select_time_point.getChildAt(index) != null) {
                    // Centers the column: left 500, width 160 on a 1080 px screen gives 500 -
                    // (1080 - 160) / 2 = 40.
                    int sx = gv_select_time_point.getChildAt(index).getLeft() - (screenWidth - gv_select_time_point.getChildAt(index).getWidth()) / 2;
                    if (needAnimation) {
                        horizontalScrollView.smoothScrollTo(sx, 0);
                    } else {
                        horizontalScrollView.scrollTo(sx, 0);
                    }
                    scrollTask = null;
                }
            }
        };
        horizontalScrollView.post(scrollTask);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, which the scroll tasks and the upload callback check.
        unbinder.unbind();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the photo from the URI if one was given, else decodes it from
        // photoPath; a missing file is only logged.
        if (photoUri != null) {
            ivMain.setImageURI(photoUri);
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(photoPath);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                ivMain.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void updateDateText() {
        // The builder is cleared and reused, giving text such as "yyyy.MM.dd   HH:mm" with three
        // spaces.
        dateBuilder.delete(0, dateBuilder.length());
        String dateString = DateUtils.formatDate(modelData.getDataTime(), "yyyy.MM.dd");
        dateBuilder.append(dateString);
        dateBuilder.append(separator).append(separator);
        dateBuilder.append(separator).append(DateUtils.formatDate(modelData.getDataTime(), "HH:mm"));
        selectDateTv.setText(dateBuilder.toString());
    }

    /**
     * Same centering as scrollToPosition, but for a tapped view, always with animation.
     */
    private void scrollToView(View view) {
        if (scrollTask != null) {
            horizontalScrollView.removeCallbacks(scrollTask);
        }

        scrollTask = new Runnable() {

            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                int sx = view.getLeft() - (screenWidth - view.getWidth()) / 2;
                horizontalScrollView.smoothScrollTo(sx, 0);
                scrollTask = null;
            }
        };
        horizontalScrollView.post(scrollTask);
    }

    private void uploadPhoto(final String path) {
        // The dialog is fetched once and reused for later uploads.
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.getInstance();
        }
        loadingDialog.show(this,"识别中...",false);
        // The JSON result is looked up in the returned map by the file path that was uploaded.
        FileUploader.uploadFile(
                (AppContext) getApplicationContext(),
                DataUrls.POST_GSR_PHOTO,
                path,
                new ResultCallback() {
                    @Override
                    public void onResult(Map<String, String> result) {
                        // A null bound view means the screen was destroyed, so the callback stops
                        // before touching any view.
                        if (rlResult == null) {
                            return;
                        }
                        // The dialog is dismissed and the result panel shown even when the result
                        // is missing or empty; hasResult then stays false, so Save uploads again.
                        loadingDialog.dismiss();
                        rlResult.setVisibility(View.VISIBLE);
                        if (result == null) {
                            return;
                        }
                        String json = result.get(path);
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        try {
                            handleRecognitionResult(new JSONObject(json));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Expects "value" and "unit" objects, each with a "value" string and an "item.location" of
     * left, top, width and height, plus a "datetime" string. The record, the grid selection and
     * the boxed image are all rebuilt from them.
     */
    private void handleRecognitionResult(final JSONObject result) {
        getmHandler().post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(photoPath);
                    // The photo is decoded again here because drawing needs a fresh bitmap; if
                    // decoding fails, the whole result is ignored.
                    bitmap = BitmapFactory.decodeStream(fis);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (bitmap == null) {
                    return;
                }
                // Decoded bitmaps are immutable, and a Canvas needs a mutable ARGB_8888 copy.
                final Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);//照片的Bitmap对象
                JSONObject gsrInfo = result.optJSONObject("value");
                JSONObject unit = result.optJSONObject("unit");
                String datetime = result.optString("datetime");
                String value = "";
                // Each result replaces modelData with a new record for the active user, source 5.
                modelData = new ModelData();
                modelData.setUid(userSn);
                modelData.setSource(5);
                try {
                    // If the datetime cannot be parsed, neither the data time nor the time point
                    // from the plans is set.
                    modelData.setDataTime(DateUtils.getDateFromyyyyMMddHHmm(datetime).getTime());
                    modelData.setTimePointFromUserSet(monitorPlans);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                timePoint = modelData.getTimePoint();
                // The grid index is found by matching the time point's resource string against
                // timePointNames.
                selectedIndex = timePointNames.indexOf(timePoint.getResString(appContext));
                tvSelectPoint.setText(timePointNames.get(selectedIndex));
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint(); //设置画笔
                paint.setStyle(Paint.Style.STROKE);//不填充
                paint.setStrokeWidth(1);  //线的宽度
                paint.setColor(Color.RED);  //画笔颜色
                if (gsrInfo != null) {
                    value = gsrInfo.optString("value");
                    if (!TextUtils.isEmpty(value)) {
                        gsrInfo = gsrInfo.optJSONObject("item");
                        JSONObject location = gsrInfo == null ? null : gsrInfo.optJSONObject("location");
                        if (location != null) {
                            // The box runs from left/top to left+width/top+height: left 100, top
                            // 40, width 200, height 80 gives (100, 40, 300, 120).
                            canvas.drawRect(location.optInt("left"), location.optInt("top"), location.optInt("left") + location.optInt("width"), location.optInt("top") + location.optInt("height"), paint); //画一个矩形，矩形坐标为（左上右下，画笔对象）
                        }
                        try {
                            // This setText also runs the value watcher, which applies the unit
                            // held in glucoseUnit at that moment.
                            modelData.setValue(Float.parseFloat(value));
                            etValue.setText(value);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A value switches the panels, turns the button into save and sets
                        // hasResult.
                        rlNoResult.setVisibility(View.GONE);
                        rlGsrResult.setVisibility(View.VISIBLE);
                        tvSave.setText("保存记录");
                        hasResult = true;
                    }
                }
                if (unit != null) {
                    // glucoseUnit takes the recognized string even when it is empty; only a
                    // non-empty unit draws its box and updates the label.
                    glucoseUnit = unit.optString("value");
                    if (!TextUtils.isEmpty(glucoseUnit)) {
                        unit = unit.optJSONObject("item");
                        if (unit != null) {
                            JSONObject location = unit.optJSONObject("location");
                            canvas.drawRect(location.optInt("left"), location.optInt("top"), location.optInt("left") + location.optInt("width"), location.optInt("top") + location.optInt("height"), paint); //画一个矩形，矩形坐标为（左上右下，画笔对象）
                        }
                        // An mg reading is stored in mmol, matching what the value watcher keeps.
                        if (GlucoseUnit.GLUCOSE_UNIT_MG.getName().equals(glucoseUnit)) { //毫克单位换算为毫摩尔
                            modelData.setValue(DataCommon.MGValue2MMOLValue(modelData.getValue()));
                        }
                        tvUnit.setText(glucoseUnit);
                    }
                }
                canvas.save(); //保存
                // Setting the text again after the unit is known makes the watcher store the value
                // using the recognized unit.
                if (!TextUtils.isEmpty(value)) {
                    etValue.setText(value);
                }
                // The boxed image, the date label, the grid highlight and an unanimated scroll to
                // the chosen column are applied on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivMain.setImageBitmap(resultBitmap); //在imageView显示出来
                        updateDateText();
                        selectedIndex = timePointNames.indexOf(modelData.getTimePoint().getResString(appContext));
                        pointAdapter.setSelectId(selectedIndex);
                        scrollToPosition(selectedIndex, false);
                    }
                });
            }
        });
    }
}
