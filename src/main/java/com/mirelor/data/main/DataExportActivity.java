/*
 * Lets the user request a server-side data export for a date range and shows how many exports are
 * allowed per day. Three tabs pick the range. The first two fill the start row with today minus 60
 * or 180 days and lock both date rows. The third unlocks them, so a tap opens a wheel date picker
 * whose chosen day is written back into the row text. Submitting parses both rows to Unix seconds
 * and posts them with the export type; on success a toast is followed two seconds later by opening
 * the history screen and closing this one.
 */
package com.mirelor.data.main;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ToastUtil;
import app.util.DateUtils;
import app.data.DataUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.router.ModuleRouter;

import com.blankj.utilcode.util.FileIOUtils;
import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.DatePickerWheelDialog;
import com.mirelor.common.ui.views.ImageWithText;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class DataExportActivity extends BaseActivity {

    private static final String TAG = "DataExportActivity";
    /**
     * Export kind read from the "type" extra (default 1); it is sent as export_type and passed on
     * to the history screen.
     */
    private int exportType = 1;
    @BindView(R.id.tv_3_1)
    TextView tv3_1;
    @BindView(R.id.tv_3_2)
    TextView tv3_2;
    @BindView(R.id.tv_3_3)
    TextView tv3_3;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv_4_1)
    ImageWithText tv4_1;
    @BindView(R.id.tv_5_1)
    ImageWithText tv5_1;

    /**
     * Index of the active tab, 0 to 2, matching tv3_1, tv3_2 and tv3_3; only 2 lets the date rows
     * open the picker.
     */
    private int selectedTab = 0;

    /**
     * Fetches the daily export allowance with no parameters. A status of -200 counts as success
     * and shows d.day_times in tv8; any other status shows the server message m as a toast.
     * Network errors are only logged.
     */
    private void loadExportTimes() {
        RequestClientProvider.getClient(this).requestJsonDataNew(
                DataUrls.GET_EXPORT_TIMES, null, true, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, "onError: " + errorMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result.optInt("s") == -200) {
                            JSONObject obj = result.optJSONObject("d");
                            tv8.setText("每天可导出" + obj.optString("day_times") + "次");
                        } else {
                            ToastUtil.ToastMessage(DataExportActivity.this, result.optString("m"));
                        }
                    }
                });
    }

    /**
     * Date-picker callback for the start row; the row text is the only place the chosen date is
     * kept, and submitExport parses it back from there.
     */
    private void updateStartDate(long t) {
        tv4_1.setRightText(DateUtils.formatDate(t, "yyyy年MM月dd日"));
    }

    private void updateEndDate(long t) {
        tv5_1.setRightText(DateUtils.formatDate(t, "yyyy年MM月dd日"));
    }

    /**
     * Title-bar handler: opens route 5018 with the same export type, so the history lists the
     * matching exports.
     */
    private void openHistory(View v) {
        Bundle args = new Bundle();
        args.putInt("type", exportType);
        ModuleRouter.getInstance(this).showActivity(5018, args);
    }

    /**
     * Both bounds are converted from the row text to epoch seconds: the start as parsed, the end
     * one day later. E.g. an end row parsed to T ms sends (T + 86,400,000) / 1000, which is 86,400
     * s after the parsed end day.
     */
    private void submitExport() {
        HashMap<String, String> params = new HashMap<>();
        params.put("export_type", String.valueOf(exportType));
        try {
            params.put("start_time",
                    String.valueOf(DateUtils.getDateFromString(tv4_1.getRightText(),
                            "yyyy年MM月dd日").getTime() / 1000L));
            // One day is added so the end date is included
            params.put("end_time",
                    String.valueOf(
                            (DateUtils.getDateFromString(tv5_1.getRightText(),
                                    "yyyy年MM月dd日").getTime() + 86400000) / 1000L));
        } catch (ParseException e) {
            e.printStackTrace();
            ToastUtil.ToastMessage(this, "日期格式错误");
        }
        // On success, the 2000 ms delay lets the confirmation toast show before
        // openHistoryAndFinish leaves the screen; other statuses show the server message m.
        RequestClientProvider.getClient(this).requestJsonDataNew(
                DataUrls.POST_EXPORT_DATA, params, true, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String errorMsg) {
                        Log.e(TAG, "onError: " + errorMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result.optInt("s") == -200) {
                            ToastUtil.ToastMessage(DataExportActivity.this, "导出申请已提交");
                            getmHandler().postDelayed(() -> openHistoryAndFinish(), 2000);
                        } else {
                            ToastUtil.ToastMessage(DataExportActivity.this, result.optString("m"));
                        }
                    }
                });
    }

    /**
     * Same navigation as openHistory, then finish() removes this screen so Back does not return to
     * the submitted form.
     */
    private void openHistoryAndFinish() {
        Bundle args = new Bundle();
        args.putInt("type", exportType);
        ModuleRouter.getInstance(this).showActivity(5018, args);
        finish();
    }

    /**
     * Click handler keyed by view id; the date-row cases return early outside the custom tab.
     */
    public void onClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_download_example:
                try {
                    // The sample spreadsheet is copied from the assets into the export folder only
                    // when it is not there yet, so later taps open the existing copy; an
                    // IOException is only printed.
                    String fileName = AppSettings.DATA_EXPORT_PATH + "/export_data_example.xlsx";
                    File f = new File(fileName);
                    if (!f.exists()) {
                        f.delete();
                        InputStream open = getAssets().open("export_data_example.xlsx");
                        FileIOUtils.writeFileFromIS(fileName, getAssets().open("export_data_example.xlsx"));
                        open.close();
                    }
                    ToastUtil.openFile(this, Uri.fromFile(f), "application/msexcel");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_submit:
                submitExport();
                break;
            case R.id.tv_3_1:
                selectedTab = 0;
                updateTabs();
                // 60 * 24 * 3600 is 5,184,000 as an int; multiplying by 1000L makes it a long, so
                // 5,184,000,000 ms (60 days) does not overflow int.
                tv4_1.setRightText(DateUtils.formatDate(System.currentTimeMillis() - 60 * 24 * 3600 * 1000L,
                        "yyyy年MM月dd日"));
                tv5_1.setRightText(DateUtils.formatDate(null, "yyyy年MM月dd日"));
                tv4_1.setRightIconVisible(View.GONE);
                tv5_1.setRightIconVisible(View.GONE);
                tv2.setVisibility(View.GONE);
                break;
            case R.id.tv_3_2:
                selectedTab = 1;
                updateTabs();
                // Same as the first tab but for 180 days: 180 * 24 * 3600 * 1000L = 15,552,000,000
                // ms.
                tv4_1.setRightText(DateUtils.formatDate(System.currentTimeMillis() - 180 * 24 * 3600 * 1000L, "yyyy年MM月dd日"));
                tv5_1.setRightText(DateUtils.formatDate(null, "yyyy年MM月dd日"));
                tv4_1.setRightIconVisible(View.GONE);
                tv5_1.setRightIconVisible(View.GONE);
                tv2.setVisibility(View.GONE);
                break;
            case R.id.tv_3_3:
                // The custom tab keeps whatever dates the rows already show and only reveals the
                // picker icons and tv2.
                selectedTab = 2;

                tv4_1.setRightIconVisible(View.VISIBLE);
                tv5_1.setRightIconVisible(View.VISIBLE);
                tv2.setVisibility(View.VISIBLE);
                updateTabs();

                break;
            case R.id.tv_4_1:
                // Date rows can be edited only on the custom tab; on the preset tabs the tap is
                // ignored.
                if (selectedTab != 2) {
                    return;
                }
                try {
                    // The current row text is parsed and passed in seconds as the picker's initial
                    // value; if it cannot be parsed, no picker opens.
                    showDatePicker("请选择起始日期",
                            DateUtils.getDateFromString(tv4_1.getRightText(), "yyyy年MM月dd日").getTime() / 1000L,
                            DataExportActivity.this::updateStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_5_1:
                if (selectedTab != 2) {
                    return;
                }
                try {
                    showDatePicker("请选择结束日期",
                            DateUtils.getDateFromString(tv5_1.getRightText(), "yyyy年MM月dd日").getTime() / 1000L,
                            DataExportActivity.this::updateEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Marks the tab at selectedTab and resets the other two: selected state, blue versus grey
     * text, bold versus normal.
     */
    private void updateTabs() {
        TextView[] views = new TextView[]{tv3_1, tv3_2, tv3_3};
        int index = 0;
        for (TextView i : views) {
            // index++ runs here, so on this line and the next two index - 1 is the position of the
            // current view.
            views[index++].setSelected(selectedTab == (index - 1));
            views[index - 1].setTextColor(getResources().getColor(selectedTab == (index - 1) ? R.color.custom_blue : R.color.text_color_3));
            views[index - 1].setTypeface(selectedTab == (index - 1) ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Opens the wheel dialog; the chosen year, month and day become a local-time Calendar at
     * 00:00:00, which is passed to the callback in epoch milliseconds.
     */
    private void showDatePicker(String title, long value, DateCallback callback) {
        DatePickerWheelDialog dialog = new DatePickerWheelDialog(this, title, value,
                new DatePickerWheelDialog.OnDateSelectedListener() {
                    @Override
                    public void getResult(int year, int month, int day) {
                        Calendar c = Calendar.getInstance();
                        // Calendar months start at zero, hence month - 1.
                        c.set(year, month - 1, day, 0, 0, 0);
                        callback.onResult(c.getTimeInMillis());
                    }
                });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_export);
        // With no extras, exportType stays 1.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            exportType = args.getInt("type", 1);
        }
        // Binding must happen before any of the @BindView fields below are touched.
        ButterKnife.bind(this);

        // The initial rows match what tapping the first tab sets, and updateTabs then marks tab 0.
        tv4_1.setRightText(DateUtils.formatDate(
                System.currentTimeMillis() - 60 * 24 * 3600 * 1000L, "yyyy年MM月dd日"));
        tv5_1.setRightText(DateUtils.formatDate(null, "yyyy年MM月dd日"));
        tv4_1.setRightIconVisible(View.GONE);
        tv5_1.setRightIconVisible(View.GONE);

        updateTabs();
        setRightText("历史记录", true, this::openHistory);
        loadExportTimes();
    }

    /**
     * Receives a picked day as epoch milliseconds; updateStartDate and updateEndDate are passed as
     * method references.
     */
    private interface DateCallback {
        void onResult(long value);
    }
}
