/*
 * Adapter for a list of dose records in which each row binds one ModelGarrivikData. The checkbox,
 * time text, time-point text and dose field of a row write changes straight back to that item.
 * Tapping the time opens a wheel picker, and its result goes through onDateSet and then onTimeSet,
 * which drop changes that land in the future (the date only when asked). Tapping the point opens a
 * TimePointPopup. The checkbox hands the item to the listener from setSelectLister, while the host
 * supplies the checked list through setSelectedData, and setEditable shows or hides the
 * checkboxes.
 */
package app.garrivik.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelPickerDialog;
import com.mirelor.data.common.DataCommon;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.garrivik.bean.ModelGarrivikData;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each row shows the time, time point and an editable dose; edits are written straight into the
 * ModelGarrivikData items of the list.
 */
public class GarrivikDataAdapter extends BaseAdapter {
    Context context;
    private ArrayList<ModelGarrivikData> data;
    private LayoutInflater inflater;
    private OnSelectListener selectListener;
    private ArrayList<ModelGarrivikData> selectedItems = new ArrayList<>();
    /**
     * editable controls checkbox visibility. selectedAll sets selectAll but does not refresh the
     * list itself.
     */
    private boolean editable, selectAll;
    TimePointPopup timePicker ;
    WheelPickerDialog pickerDialog;
    List<WheelColumn> pickerOptions;

    /**
     * minDose is stored when the dose text cannot be parsed, and maxDose caps typed values.
     * afterTextChanged skips its checks if either one is -1.
     */
    private float minDose = 0.1f ,maxDose = 99.9f;

    /**
     * Only stored and returned through getType and setType; nothing else in this adapter reads it.
     */
    private int type = 1;

    public GarrivikDataAdapter(Context context, ArrayList<ModelGarrivikData> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Picks the day-wheel entry for time. A time inside today returns the index of the "today"
     * label, which is -1 if days lacks it. Any other time builds a month name from
     * CommonUtils.months plus "-dd天". For month 5, day 03 this is months[4] + "-03天". It then
     * returns the last entry that is a prefix of that string, searching from the end, or the last
     * index if none matches.
     */
    final int getDayIndex(List<String> days, long time) {
        String date = DateUtils.formatDate(time, "MM-dd");
        Calendar calendar = Calendar.getInstance();
        String[] date2 = date.split("-");
        StringBuilder sb = new StringBuilder();
        // Keeps the months index non-negative; otherwise the built string stays empty.
        if (date2 != null&& date2.length>1 && Integer.parseInt(date2[0]) - 1 >= 0) {
            sb.append(CommonUtils.months[Integer.parseInt(date2[0]) - 1]);
            sb.append("-").append(date2[1]).append("天");
        }

        if(time>= DateUtils.getSomeDayStartTime(System.currentTimeMillis())
                && time <= DateUtils.getSomeDayEndTime(System.currentTimeMillis())){
            return days.indexOf(context.getString(R.string.quick_date_today));
        }else {
            for (int i = days.size() - 1; i >= 0; i--) {
                if (sb.toString().startsWith(days.get(i))) {
                    return i;
                }
            }
        }

        return  days.size() - 1;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getType() {
        return type;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_garrivik_log_layout, null);
            viewHolder.checkIcon = convertView.findViewById(R.id.check);
            viewHolder.timeText = convertView.findViewById(R.id.tv_time);
            viewHolder.pointNameText = convertView.findViewById(R.id.date_point);
            viewHolder.doseEdit = convertView.findViewById(R.id.dose);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.checkIcon.setVisibility(editable?View.VISIBLE:View.INVISIBLE);
        viewHolder.checkIcon.setBackgroundResource(selectAll?R.drawable.icon_checkboxing:R.drawable.icon_checkbox_normal);


        final ModelGarrivikData item = (ModelGarrivikData) getItem(i);
        // Item times are held in seconds and turned into milliseconds for display. onDateSet and
        // onTimeSet store seconds back.
        viewHolder.timeText.setText(DateUtils.formatDate(item.getTime()*1000L, "yyyy-MM-dd HH:mm"));
        viewHolder.pointNameText.setText(item.getPointName());
        float dose = item.getDoseDose();
        viewHolder.doseEdit.setText(String.valueOf(dose));

        // This runs after the selectAll background, so membership in selectedItems decides the
        // icon that is shown.
        if(selectedItems.contains(item)){
            viewHolder.checkIcon.setBackgroundResource(R.drawable.icon_checkboxing);
        }else {
            viewHolder.checkIcon.setBackgroundResource(R.drawable.icon_checkbox_normal);
        }

        // Listeners are set again on every bind so a recycled view acts on its current item.
        // setSelectLister must have been called before a checkbox is tapped.
        viewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectListener.select(item);
            }
        });

        // The item's dose changes only here, when the field loses focus. Unparsable text, such as
        // an empty field, stores minDose (0.1).
        viewHolder.doseEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    String dosesString = viewHolder.doseEdit.getText().toString();
                    float dose;
                    try {
                        dose = Float.parseFloat(dosesString);
                    } catch (NumberFormatException e) {
                        dose = minDose;
                    }
                    item.setDoseDose(dose);
                }
            }
        });

        // addTextChangedListener adds listeners rather than replacing them. Without removing the
        // old watcher, a recycled row would also run the watchers bound to earlier items.
        if (viewHolder.doseWatcher != null) {
            viewHolder.doseEdit.removeTextChangedListener(viewHolder.doseWatcher);
        }
        viewHolder.doseWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field holding only "." becomes "0.1", and the cursor moves to start + 1.
                // Typing "." into an empty field at start 0 leaves the cursor at 1.
                if (viewHolder.doseEdit.getText().toString() != null && viewHolder.doseEdit.getText().toString().length() == 1 && s.toString().startsWith(".")) {
                    viewHolder.doseEdit.setText(String.valueOf(minDose));
                    viewHolder.doseEdit.setSelection(start + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                float d;
                // Text such as ".5" is parsed and written back as "0.5". The return skips the
                // upper-limit check for that pass.
                if (s.toString().startsWith(".") && s.toString().length() > 1) {
                    String dStr = viewHolder.doseEdit.getText().toString();
                    d = Float.parseFloat(dStr);
                    viewHolder.doseEdit.setText(String.valueOf(d));
                    return;
                }

                // Empty text is left alone so the user can clear the field; losing focus then
                // stores minDose.
                if ( "".equals(s) || s.length() == 0 ) return;
                if(minDose == -1 || maxDose == -1) return;

                try {
                    d = Float.parseFloat(s.toString());
                } catch (NumberFormatException e){
                    viewHolder.doseEdit.setText(String.valueOf(minDose));
                    d = 0;
                }

                // A typed value above 99.9 is replaced in the field only. The item takes it when
                // focus leaves.
                if (d > maxDose ) {
                    viewHolder.doseEdit.setText(String.valueOf(maxDose));
                }
            }
        };
        viewHolder.doseEdit.addTextChangedListener(viewHolder.doseWatcher);


        // The popup is built for the active user's serial and the current time. Choosing a point
        // updates the label and both the point name and point id of the item.
        viewHolder.pointNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext aCon = (AppContext) context.getApplicationContext();
                User mUser = aCon.getActiveUser();
                timePicker = new TimePointPopup(context, TimePoint.Time_Random,
                        TimePoint.Time_Random, mUser.getSn(), true, System.currentTimeMillis());
                timePicker.setSelectedListener(new TimePointPopup.TimePointSelectListener() {
                    @Override
                    public void onSelected(TimePoint timePoint) {
                        viewHolder.pointNameText.setText(DataCommon.getTypeString(context, timePoint));
                        item.setPointName(DataCommon.getTypeString(context, timePoint));
                        item.setDosePoint(timePoint.getPointId());
                    }
                });
            }
        });

        viewHolder.timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three columns: day (from CommonUtils.getYearDays, preselected by getDayIndex),
                // hour and minute (both preselected from the item's current time).
                pickerOptions = new ArrayList<WheelColumn>();

                List<String> days = CommonUtils.getYearDays(context);
                long recordTime = item.getTime() * 1000L;
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(recordTime);
                int hourIndex = cal.get(Calendar.HOUR_OF_DAY);
                int minuteIndex = cal.get(Calendar.MINUTE);
                WheelColumn dayColumn = new WheelColumn(days, getDayIndex(days, item.getTime() * 1000L), 3);
                pickerOptions.add(dayColumn);
                WheelColumn hourcolumn = new WheelColumn(CommonUtils.getHourNum(), hourIndex, 2, context.getString(R.string.hour_str));
                pickerOptions.add(hourcolumn);
                WheelColumn minutecolumn = new WheelColumn(CommonUtils.getMinuteNum(1), minuteIndex, 2, context.getString(R.string.minute_str));
                pickerOptions.add(minutecolumn);

                pickerDialog = new WheelPickerDialog(context, pickerOptions, new WheelPickerDialog.ResultListener() {
                    @Override
                    public void getResult(List<String> valueString) {
                        // The date is applied before the time, so onTimeSet checks for the future
                        // against the new day. A day other than today uses the limited date check,
                        // applied only when the label parses into three numbers.
                        if (!context.getString(R.string.quick_date_today).equals(valueString.get(0))) {
                            List<Integer> l = CommonUtils.getYearMonthDay(valueString.get(0), context);

                            if (l.size() == 3) {
                                onDateSet(l.get(0), l.get(1), l.get(2), true,item);
                            }
                            onTimeSet(CommonUtils.StringParseInt(valueString.get(1)), CommonUtils.StringParseInt(valueString.get(2)),item);
                        } else {
                            // For today the chosen time is clamped to now. At 14:20, choosing
                            // 14:35 or 15:00 gives 14:20, while 13:50 is kept.
                            Calendar c = Calendar.getInstance();
                            onDateSet(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                                    c.get(Calendar.DAY_OF_MONTH), false,item);
                            if (CommonUtils.StringParseInt(valueString.get(1)) <= c.get(Calendar.HOUR_OF_DAY)) {
                                if (CommonUtils.StringParseInt(valueString.get(1)) == c.get(Calendar.HOUR_OF_DAY)) {
                                    if (CommonUtils.StringParseInt(valueString.get(2)) <= c.get(Calendar.MINUTE)) {
                                        onTimeSet(CommonUtils.StringParseInt(valueString.get(1)), CommonUtils.StringParseInt(valueString.get(2)),item);
                                    } else {
                                        onTimeSet(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),item);
                                    }
                                } else {
                                    onTimeSet(CommonUtils.StringParseInt(valueString.get(1)), CommonUtils.StringParseInt(valueString.get(2)),item);
                                }
                            } else {
                                onTimeSet(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),item);
                            }
                        }
                        // Reads back from the item, so the label shows the stored time even when a
                        // change was dropped.
                        viewHolder.timeText.setText(DateUtils.formatDate(item.getTime()*1000L,"yyyy-MM-dd HH:mm"));
                    }
                });
                pickerDialog.setNoCyclic(0);
                pickerDialog.show();
            }
        });
        return convertView;
    }

    /**
     * monthOfYear is 1-based, so March is 3. With isLimit the change is dropped if moving the
     * item's time to the new year, month and day puts it in the future.
     */
    public void onDateSet(int year, int monthOfYear, int dayOfMonth, boolean isLimit,ModelGarrivikData d) {
        int monthIndex = monthOfYear - 1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(d.getTime() * 1000L);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthIndex);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (isLimit && c.getTime().getTime() > System.currentTimeMillis()) {
            return;
        }
        // Resets to the item's own time so the new day is compared with the stored one. The time
        // is rebuilt only when the year, month or day differs.
        c.setTimeInMillis(d.getTime() * 1000L);
        if (year != c.get(Calendar.YEAR) || monthIndex != c.get(Calendar.MONTH) || dayOfMonth != c.get(Calendar.DATE)) {
            Date date = DateUtils.getAppointDateByDate(d.getTime() * 1000L, year,
                    monthIndex, dayOfMonth);
            d.setTime(date.getTime() / 1000L);
        }
    }

    /**
     * Drops the change if the new hour and minute would pass the current moment on the item's day.
     * If the hour and minute already match, the item is left as is, seconds included; otherwise
     * seconds are set to 0.
     */
    public void onTimeSet(int hour, int minute,ModelGarrivikData d) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(d.getTime() * 1000L);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        if (c.getTime().getTime() > System.currentTimeMillis()) {
            return;
        }
        c.setTimeInMillis(d.getTime() * 1000L);
        if (hour != c.get(Calendar.HOUR_OF_DAY)
                || minute != c.get(Calendar.MINUTE)) {
            Date date = DateUtils.getAppointDateByTime(d.getTime() * 1000L, hour, minute,
                    0);
            d.setTime(date.getTime() / 1000L);
        }
    }

    /**
     * Only stores the flag; the caller must refresh the list.
     */
    public void selectedAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged.
     */
    public void setData(ArrayList<ModelGarrivikData> data) {
        this.data = data;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setSelectLister(OnSelectListener selectListener){
        this.selectListener = selectListener;
    }

    /**
     * Kept by reference; a row shows checked when the list contains its item, so
     * ModelGarrivikData.equals decides the match.
     */
    public void setSelectedData(ArrayList<ModelGarrivikData> data){
        this.selectedItems = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * doseWatcher is kept so the next bind of this view can remove it before adding a new one.
     */
    class ViewHolder {
        IconTextView checkIcon;
        TextView timeText,pointNameText;
        EditText doseEdit;
        TextWatcher doseWatcher;
    }

    /**
     * select receives the tapped row's item. The adapter never changes selectedItems itself, so
     * the host updates and refreshes it.
     */
    public interface OnSelectListener{
        void select(ModelGarrivikData item);

        void changed(ModelGarrivikData oldItem,ModelGarrivikData newItem);
    }
}
