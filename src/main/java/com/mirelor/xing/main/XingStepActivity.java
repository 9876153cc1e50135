/*
 * Step-history screen, with a bar chart in the list header and a list of records below it.
 * onCreate shows a loading dialog and asks DeviceRequest for the device's step data. Replies go to
 * a DetailHandler built from this activity. showSteps then turns the records into seven daily bar
 * values with a shared maximum and refreshes the list.
 */
package com.mirelor.xing.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.DateUtils;
import com.mirelor.xing.adapter.StepAdapter;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.db.bean.XingData;
import com.mirelor.xing.request.DeviceRequest;
import com.mirelor.xing.view.StepColumnarView;

import java.util.ArrayList;

/**
 *
 * 描述：计步历史数据
 *
 *
 */
public class XingStepActivity extends BaseActivity {

    private Handler handler;


    private StepColumnarView columnarView;
    private ListView stepList;
    private LoadingDialog loadingDialog;
    private StepAdapter adapter;
    private String serialNumber;
    private AppContext appContext;

    ArrayList<XingData> steps;

    private void initHandler() {
        handler = new DetailHandler(this);
    }




    /**
     * The argument feeds only the chart; the adapter is set to the steps field.
     */
    final void showSteps(ArrayList<XingData> list) {
        columnarView.setValues(buildWeekValues(list));
        adapter.setList(steps);
        adapter.notifyDataSetChanged();
    }



    /**
     * 计算七天内各天步数值以及最大步值
     * @param list  数据源
     * @return 七天内各天步数（int[]）
     */
    private int[] buildWeekValues(ArrayList<XingData> list) {
        // Slot 0 is the oldest of the seven days and slot 6 is today.
        int[] weekValues = new int[7];
        long st = System.currentTimeMillis();
        int step, maxStep = 0;
        for (int i = 0; i < list.size(); i++) {
            XingData data = list.get(i);
            if (data != null) {
                // Record dates are in seconds, and multiplying by 1000 gives milliseconds; a
                // non-numeric date throws NumberFormatException.
                long time = Long.parseLong(data.getDate()) * 1000;
                // Keeps records from the start of the day six days ago (518400000 ms is six days)
                // up to the end of today (86400000 ms is one day), which is seven days in all.
                if (time >= (DateUtils.getTodayStartTime() - 518400000L)
                        && time < DateUtils.getTodayStartTime() + 86400000L) {

                    // Maps the record's weekday to a slot relative to today's weekday. If today's
                    // weekday is 3, a record from today gives (3+7-3-1)%7 = 6, and one with
                    // weekday 4 gives (4+7-3-1)%7 = 0. When two records fall on the same day, the
                    // one later in the list overwrites the other.
                    int alterTime = (DateUtils.getWeekday(time) + 7
                            - DateUtils.getWeekday(st) - 1) % 7;
                    step = data.getStep();
                    weekValues[alterTime] = step;
                    if (maxStep <= step) {
                        maxStep = step;
                    }

                }
            }
        }
        // The chart scales its bars to the largest step count kept, or to 0 when no record falls
        // in range.
        columnarView.setMaxStep(maxStep);

        return weekValues;
    }

    /**
     * 设置上下文属性
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apricot_steps_activity_layout);

        //设置TitleBar标题
        setTitle(getResources().getString(R.string.my_mirelor_apricot_steps));
        View headerView = LayoutInflater.from(this).inflate(R.layout.xing_steps_layout_top_view, null);
        columnarView = (StepColumnarView) headerView.findViewById(R.id.apricot_step_columnar_id);
        stepList = (ListView) findViewById(R.id.apricot_step_list_id);
        stepList.addHeaderView(headerView);

        if (appContext == null) {
            appContext = ((AppContext) getApplicationContext());
        }
        serialNumber = appContext.getActiveUser().getSn();
        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show(this, "");
        steps = new ArrayList<XingData>();
        adapter = new StepAdapter(this);
        adapter.setList(steps);
        stepList.setAdapter(adapter);
        initHandler();

        // Step data arrives later through the handler, which is why initHandler must run before
        // this call.
        new DeviceRequest(this, handler, null, loadingDialog).getDeviceInfo(DeviceAction.DEVICE_STEPS);
    }
}
