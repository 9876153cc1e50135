/*
 * Shows one shared dialog for editing the doses of a list of drugs and the time they were taken,
 * and reports both when the user confirms. showDialog copies the given drugs and sets the time to
 * now. It then builds the views and fills the list through setupList. Tapping the time text opens
 * a wheel picker. The picker's result passes through onDateSet and onTimeSet, and then
 * updateTimeText redraws the label. Dose edits arrive through onChangeCount and are set on the
 * adapter's items. Dismissal clears the view and context references, so showDialog must run again
 * before any other method touches the views.
 */
package app.drug.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.reminder2.PlanDrugAdapter;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.ToastUtil;

import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description : 药物时间编辑dailog
 */
public class DrugTimeDialog implements PlanDrugAdapter.DrugCountListener {
    /**
     * Single instance handed out by getInstance; its fields hold the state of whichever dialog
     * showDialog opened last.
     */
    private static DrugTimeDialog affrimDialog;;
    private Context context;
    private Dialog dialog;
    private List<WheelColumn> wheelColumns;
    private WheelPickerDialog wheelDialog;

    private PlanDrugAdapter drugAdapter;

    private OnAffirmListener listener;

    private ArrayList<ModelDrug> drugs = new ArrayList<>();

    /**
     * Chosen moment in epoch milliseconds; reset to the current time by each showDialog and
     * afterwards changed only by onDateSet and onTimeSet.
     */
    private long time;

    IconTextView closeView;
    TextView timeText;
    ListView drugList;
    Button affirmButton;

    /**
     * Joins the date, the half-day marker and the clock parts of the time label.
     */
    public final String SEPARATOR = " ";

    /**
     * Reused for every label build; it is created at the start of showDialog, so updateTimeText
     * needs showDialog to have run first.
     */
    private StringBuilder timeBuilder;

    /**
     * Lazily creates the instance under a class lock; every caller gets the same object, which
     * outlives each dialog it shows.
     */
    public static DrugTimeDialog getInstance() {
        synchronized (DrugTimeDialog.class) {
            if (affrimDialog == null) {
                affrimDialog = new DrugTimeDialog();
            }
        }
        return affrimDialog;
    }

    private DrugTimeDialog() {

    }

    /**
     * Only a showing dialog is dismissed; dismissal fires the listener set in showDialog, which
     * clears the view references.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Scans from the end, so the last wheel entry that the month-day text starts with wins. With
     * no match it falls back to the last entry, e.g. ten entries with no prefix match start the
     * wheel at index 9.
     */
    private int findDayIndex(List<String> values, long time) {
        String day = DateUtils.formatDate(time, "MM月dd日");
        for (int i = values.size() - 1; i >= 0; i--) {
            if (day.startsWith(values.get(i))) {
                return i;
            }
        }
        return values.size() - 1;
    }

    /**
     * Redraws the label, then binds a new adapter over the drugs with this dialog as the
     * dose-change listener, and sizes the list to its rows.
     */
    private void setupList(ArrayList<ModelDrug> drugs, long time) {

        updateTimeText();

        drugAdapter = new PlanDrugAdapter(context, drugs);
        drugAdapter.setListener(this);
        drugAdapter.setFromTask(true);
        drugList.setAdapter(drugAdapter);
        adjustListHeight();
    }

    /**
     * Fixes the list height at one dimension resource per row, e.g. 3 drugs with a 60 px row
     * dimension make it 180 px tall, so the height follows the row count rather than measured
     * content.
     */
    private void adjustListHeight() {
        ViewGroup.LayoutParams layoutParams = drugList.getLayoutParams();
        layoutParams.height = drugAdapter.getCount()
                * context.getResources().getDimensionPixelOffset(
                        R.dimen.drug_time_dialog);
        drugList.setLayoutParams(layoutParams);
        drugAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the label as date, half-day marker and clock. The date is replaced by a resource
     * string when it equals today's date. CommonUtils.isNotChinese decides between the numeric
     * year-month-day format and the Chinese one.
     */
    private void updateTimeText() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Drops the text from the previous build, since the builder is reused.
        timeBuilder.delete(0, timeBuilder.length());
        DateUtils.formatDate(time, "yyyy年MM月dd日");

        if (CommonUtils.isNotChinese(context)) {
            String strDate = DateUtils.formatDate(time, "yyyy-MM-dd");
            if (strDate.equals(DateUtils.formatDate(System.currentTimeMillis(),
                    "yyyy-MM-dd"))) {
                strDate = context.getString(R.string.drug_time_dialog_str_date);
            }
            timeBuilder.append(strDate);
        } else {

            String strDate = DateUtils
                    .formatDate(time, "yyyy年MM月dd日");
            if (strDate.equals(DateUtils.formatDate(
                    System.currentTimeMillis(),
                    "yyyy年MM月dd日"))) {
                strDate = context.getString(R.string.drug_time_dialog_str_date);
            }
            timeBuilder.append(strDate);
        }
        // Hours 12 to 23 get the afternoon string and 0 to 11 the morning one; the hh:mm pattern
        // then gives a 12-hour clock, so 14:30 shows the afternoon string and 02:30.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {

            timeBuilder.append(SEPARATOR).append(
                    context.getString(R.string.drug_time_dialog_append));
        } else {

            timeBuilder.append(SEPARATOR).append(
                    context.getString(R.string.am));
        }
        timeBuilder
                .append(SEPARATOR)
                .append(DateUtils.formatDate(time, "hh:mm"));
        timeText.setText(timeBuilder.toString());
    }

    /**
     * Receives the drug list and the chosen time in milliseconds when the affirm button is
     * pressed.
     */
    public interface OnAffirmListener {
        void onAffirm(ArrayList<ModelDrug> drugs, long time);
    }

    /**
     * Called by the adapter when a row's dose changes; writes the new count onto the adapter item
     * at that position.
     */
    @Override
    public void onChangeCount(float count, int itemPosition) {
        ((ModelDrug) drugAdapter.getItem(itemPosition)).setCount(count);
    }

    /**
     * 设置时间发生了改变
     * 
     * @param year
     * @param month 从1开始的
     * @param day
     * @param checkNotFuture 是否判断传回来的时间不应该大于当前时间
     */
    public void onDateSet(int year, int month, int day, boolean checkNotFuture) {
        // Turns the 1-based month into Calendar's 0-based month, e.g. 3 for March becomes 2.
        month -= 1;
        // Puts the new date onto the stored time of day, so the future check compares the full
        // moment; with checkNotFuture, a moment later than now shows a toast and leaves time
        // unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(year, month, day);
        if (checkNotFuture && calendar.getTime().getTime() > System.currentTimeMillis()) {

            ToastUtil.ToastMessage(context, R.string.drug_time_dialog_toast);
            return;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // Reloads the stored time so the comparison sees the old date. time is rebuilt only when
        // year, month or day differ, and getAppointDateByDate gets the 0-based month.
        calendar.setTimeInMillis(time);
        if (year != calendar.get(Calendar.YEAR)
                || month != calendar.get(Calendar.MONTH)
                || day != calendar.get(Calendar.DAY_OF_MONTH)) {
            this.time = DateUtils.getAppointDateByDate(time, year, month, day)
                    .getTime();
        }
    }

    /**
     * 时间更新
     * 
     * @param hour
     * @param minute
     */
    public void onTimeSet(int hour, int minute) {
        // Keeps the stored date, seconds and milliseconds and replaces only the hour and minute; a
        // result later than now shows a toast and is dropped, so this method never moves time into
        // the future.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        if (calendar.getTime().getTime() > System.currentTimeMillis()) {
            ToastUtil.ToastMessage(context, R.string.drug_time_dialog_toast);
            return;
        }
        this.time = calendar.getTime().getTime();
    }

    public void setListener(OnAffirmListener listener) {
        this.listener = listener;
    }

    /**
     * A missing or finishing activity is ignored. Each drug is cloned, so dose edits go to the
     * clones and not to the caller's objects. A drug whose clone fails is left out, so the dialog
     * can list fewer drugs than it was given.
     */
    public void showDialog(Activity activity, ArrayList<ModelDrug> list,
            final OnAffirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        timeBuilder = new StringBuilder();
        // The same list object is kept across calls and is cleared rather than replaced, so a
        // listener that still holds it from an earlier confirm sees it refilled.
        drugs.clear();
        for (int i = 0; i < list.size(); i++) {
            ModelDrug drug = (ModelDrug) list.get(i);
            try {
                drug = (ModelDrug) drug.clone();
                drugs.add(drug);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // Each opening starts from the current moment.
        time = System.currentTimeMillis();
        context = activity;
        dialog = new Dialog(activity, R.style.drug_time_dialog_dialog);
        // References are cleared only if the dismissed dialog is still the current one, so a late
        // dismiss of an earlier dialog cannot wipe a newer dialog's views.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface d) {
                if (d == dialog) {
                    context = null;
                    dialog = null;
                    closeView = null;
                    timeText = null;
                    drugList = null;
                    affirmButton = null;
                    drugAdapter = null;
                    wheelDialog = null;
                    wheelColumns = null;
                }
            }
        });
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_drug_time, null);
        closeView = (IconTextView) view.findViewById(R.id.close_view);
        timeText = (TextView) view.findViewById(R.id.time);
        drugList = (ListView) view.findViewById(R.id.drug_list);
        affirmButton = (Button) view.findViewById(R.id.affirm_button);

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Confirming calls the listener passed to this method and leaves the dialog open.
        affirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAffirm(drugs,time);
                }
            }
        });

        // Opens a three-column wheel. The first column holds day entries positioned by
        // findDayIndex, the second holds hours at the current hour, and the third holds minutes at
        // index minute / 5, e.g. minute 37 selects index 7.
        timeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "c36208");
                wheelColumns = new ArrayList<WheelColumn>();
                List<String> values = CommonUtils.getYearDays(context);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                WheelColumn wheelColumn = new WheelColumn(values,
                        findDayIndex(values, time),
                        3);
                wheelColumns.add(wheelColumn);
                wheelColumn = new WheelColumn(CommonUtils.getHourNum(),
                        calendar.get(Calendar.HOUR_OF_DAY), 2,
                        context.getString(R.string.drug_time_dialog_wheel_column));
                wheelColumns.add(wheelColumn);
                wheelColumn = new WheelColumn(CommonUtils.getMinuteNum(),
                        calendar.get(Calendar.MINUTE) / 5, 2,
                        context.getString(R.string.drug_time_dialog_wheel_column_2));
                wheelColumns.add(wheelColumn);
                wheelDialog = new WheelPickerDialog(context, wheelColumns,
                        new WheelPickerDialog.ResultListener() {

                            @Override
                            public void getResult(List<String> arrayList) {
                                Calendar calendar;
                                // A day column showing the today string forces the date to today
                                // without a future check. A picked time later than now is then
                                // replaced by the current hour and minute, with a toast. At 09:20,
                                // picks of 10:05 or 09:45 become 09:20, while 09:10 is kept.
                                if (context.getString(R.string.drug_time_dialog_str_date).equals(arrayList.get(0))) {
                                    calendar = Calendar.getInstance();
                                    onDateSet(calendar.get(Calendar.YEAR),
                                            calendar.get(Calendar.MONTH) + 1,
                                            calendar.get(Calendar.DAY_OF_MONTH), false);
                                    if (CommonUtils.parseStringtoInt(arrayList
                                            .get(1)) > calendar
                                            .get(Calendar.HOUR_OF_DAY)
                                            || (CommonUtils
                                                    .parseStringtoInt(arrayList
                                                            .get(1)) == calendar
                                                    .get(Calendar.HOUR_OF_DAY) && CommonUtils
                                                    .parseStringtoInt(arrayList
                                                            .get(2)) > calendar
                                                    .get(Calendar.MINUTE))) {
                                        onTimeSet(calendar.get(Calendar.HOUR_OF_DAY),
                                                calendar.get(Calendar.MINUTE));
                                        ToastUtil.ToastMessage(context, R.string.drug_time_dialog_toast);
                                    } else {

                                        onTimeSet(CommonUtils.parseStringtoInt(arrayList.get(1)),
                                                CommonUtils.parseStringtoInt(arrayList.get(2)));
                                    }
                                } else {

                                    // Other days are parsed into year, month and day, and the date
                                    // is left as it is unless three values come back. If onDateSet
                                    // rejects a future date, the hour and minute still land on the
                                    // previously stored date.
                                    List<Integer> list = CommonUtils
                                            .getYearMonthDay(arrayList.get(0), context);
                                    if (list.size() == 3) {
                                        onDateSet(list.get(0), list.get(1), list.get(2), true);
                                    }
                                    onTimeSet(CommonUtils.parseStringtoInt(arrayList.get(1)),
                                            CommonUtils.parseStringtoInt(arrayList.get(2)));
                                }
                                // The label is redrawn whether or not the steps above accepted the
                                // picked values.
                                updateTimeText();
                            }

                        });
                wheelDialog.setNoCyclic(0);
                wheelDialog.show();
            }
        });

        // A tap on the content root, outside controls that handle their own clicks, closes the
        // dialog.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        dialog.setContentView(view);

        // Runs after the views, context and timeBuilder are set, because setupList reads all of
        // them.
        setupList(drugs, time);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // The window size comes from two dimension resources, not from the content.
        dialogWindow.setLayout((int) context.getResources().getDimension(R.dimen.drug_time_dialog_set_layout),
                (int) context.getResources().getDimension(R.dimen.drug_time_dialog_set_layout_2));
        dialogWindow.setWindowAnimations(R.style.drug_time_dialog_set_window_animations);
        dialog.show();

    }
}
