/*
 * Binds a list of day groups to an expandable list, with one header row per day and one row for
 * each record in that day. Group rows show the day's date string and a weekday name. Child rows
 * show one ModelData reading: a colored value, its unit, its time point, an optional clock time,
 * insulin, hypoglycemic, food, sport and weight indicators, a source icon and a sample-type glyph.
 * The caller replaces the whole list with setList and must then call notifyDataSetChanged, or
 * empties it with clearData. getGroupPosition and getPosition turn a day timestamp into a group
 * index or a flattened row index.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.log.views.DataLogValueView;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;

public class DataLogAdapter extends BaseExpandableListAdapter {
    /** 数据日志列表 */
    private ArrayList<ModelDataLog> logs = new ArrayList<ModelDataLog>();

    private Context context;
    /**
     * inflater，用于加载布局
     */
    private LayoutInflater inflater;

    /**
     * Passed to DataCommon.getValueColor on every child bind; created from the context here and
     * replaceable through setDataSettings.
     */
    private ModelDataSettings settings;

    /** 星期的名称列表 */
    private String[] weekdayNames;

    public DataLogAdapter(Context context) {
        this.context = context;
        this.settings = new ModelDataSettings(context);

        inflater = LayoutInflater.from(this.context);
        weekdayNames = this.context.getResources().getStringArray(
                R.array.week_array);
    }

    /**
     * 清空列表数据
     */
    public void clearData() {
        // Clears in place, which also empties a list earlier handed to setList, because that list
        // is held directly.
        logs.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return logs.get(groupPosition).getLogs().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the entry's hashCode, so entries that hash alike share an id; hasStableIds
        // reports these ids as stable to the list view.
        return logs.get(groupPosition).getLogs().get(childPosition).hashCode();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LogChildHolder holder = null;
        View view = null;

        // View-holder pattern: the layout is inflated and its views looked up once, then cached in
        // the tag. A recycled row keeps its previous state, which is why the branches below set
        // both the shown and the hidden form of each field.
        if (convertView == null) {
            holder = new LogChildHolder();

            // Inflating with a null parent means the layout_ attributes of the layout's root are
            // not applied.
            view = inflater
                    .inflate(R.layout.widget_data_log_list_item, null);
            holder.valueView = (DataLogValueView) view.findViewById(R.id.log_value);
            holder.timeLabel = (TextView) view.findViewById(R.id.time_label);
            holder.timeText = (TextView) view.findViewById(R.id.time_text);

            holder.insulinIcon = (IconTextView) view
                    .findViewById(R.id.log_insulin_icon);
            holder.insulinText = (TextView) view
                    .findViewById(R.id.log_insulin_text);

            holder.hypoIcon = (IconTextView) view.findViewById(R.id.log_hyp_icon);
            holder.hypoText = (TextView) view
                    .findViewById(R.id.log_hyp_text);

            // 膳食
            holder.foodIcon = (IconTextView) view
                    .findViewById(R.id.log_food_icon);
            holder.foodText = (TextView) view
                    .findViewById(R.id.log_food_text);

            // 补录
            holder.flagText = (TextView) view.findViewById(R.id.log_flag_text);


            // 运动
            holder.sportIcon = (IconTextView) view
                    .findViewById(R.id.log_sports_icon);
            holder.sportText = (TextView) view
                    .findViewById(R.id.log_sports_text);

            // 体重
            holder.weightIcon = (IconTextView) view
                    .findViewById(R.id.log_weight_icon);
            holder.weightText = (TextView) view
                    .findViewById(R.id.log_weight_text);

            holder.guessImage = (ImageView) view.findViewById(R.id.guess_image);

            holder.sampleIcon = (IconTextView) view.findViewById(R.id.line_sample_type);

            view.setTag(holder);
        } else {
            holder = (LogChildHolder) convertView.getTag();
            view = convertView;
        }

        // The cast requires every entry in a group's log list to be a ModelData.
        ModelData data = (ModelData) logs.get(groupPosition).getLogs()
                .get(childPosition);

        GlucoseUnit unit = DataCommon.getDataUnit(context);
        // The color comes from the value, its time point and the current settings; it is replaced
        // with gray below when there is no positive value.
        int color = DataCommon.getValueColor(context, data.getValue(), data
                .getTimePoint(), settings);

        // A value above zero counts as a recorded reading; otherwise the value view gets null and
        // the gray color.
        if (data.getValue() > 0) {
            // 来源3使用精确值显示
            if(data.getSource() == 3){
                holder.valueView.setValue(DataCommon.formatDataValueTwo(context, data.getAccurateValue()));
            }else {
                holder.valueView.setValue(DataCommon.formatDataValue(context, data.getValue()));
            }
        } else {
            holder.valueView.setValue(null);
            color = context.getResources().getColor(R.color.background_gray);
        }

        // A random time point always gets the white background and text_color_white font, whatever
        // color was computed. Other time points use the computed color, with white text only when
        // a value exists.
        if (data.getTimePoint() == TimePoint.Time_Random) {
            holder.valueView.setColor(
                    context.getResources().getColor(R.color.white));
            holder.valueView.setValueFontColor(context.getResources().getColor(R.color.text_color_white));
        } else {
            holder.valueView
                    .setColor(color);

            if (data.getValue() > 0.0f) {
                holder.valueView.setValueFontColor(context.getResources().getColor(R.color.white));
            } else {
                holder.valueView.setValueFontColor(context.getResources().getColor(R.color.text_color_white));
            }
        }
        holder.valueView.setUnit(unit.getResString(context));

        holder.timeLabel.setText(data.getTimePoint().getResString(context));
        // The HH:mm time is made visible and filled only when CommonUtils.isNotChinese returns
        // false.
        if(!CommonUtils.isNotChinese(context)){
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(DateUtils.formatDate(data.getDataTime(), "HH:mm"));
        }
        float insulin = data.getInsulinCount();
        // Each indicator below follows the same rule: the icon is selected and the text is
        // orange_dark when the amount is positive, otherwise the icon is unselected and a
        // placeholder string is shown in gray. Insulin is rounded by CommonUtils.round and
        // suffixed with U.
        holder.insulinIcon.setSelected(insulin > 0.0f);
        if (insulin > 0.0f) {
            holder.insulinText.setText(CommonUtils.round(insulin) + "U");
            holder.insulinText.setTextColor(context.getResources().getColor(R.color.orange_dark));
        } else {
            holder.insulinText.setText(R.string.data_log_insulin_unselected);
            holder.insulinText.setTextColor(context.getResources().getColor(R.color.background_gray));
        }

        float hypoglycemicValue = data.getHypoglycemicCount();
        holder.hypoIcon.setSelected(hypoglycemicValue > 0.0f);
        if (hypoglycemicValue > 0.0f) {
            holder.hypoText.setText(CommonUtils.round(hypoglycemicValue));
            holder.hypoText.setTextColor(context.getResources().getColor(R.color.orange_dark));
        } else {
            holder.hypoText.setText(R.string.data_log_unselected);
            holder.hypoText.setTextColor(context.getResources().getColor(R.color.background_gray));
        }

        int foodCaloric = data.getFoodCaloric();
        // Food counts as selected only when the food list is non-empty and the data flag is 0, so
        // a record with flag 1 never shows its calories even if it has food items.
        holder.foodIcon.setSelected(data.getFoodList().size() > 0 && data.getDataFlag()==0);
        // The branch reads back the selection state just set on the icon.
        if (holder.foodIcon.isSelected()) {

            holder.flagText.setVisibility(View.GONE);

            holder.foodText.setText(String.valueOf(foodCaloric));
            holder.foodText.setTextColor(context.getResources().getColor(R.color.orange_dark));
        } else {

            // 未选择时则根据记录的数据标志显示[补录]
            holder.foodText.setText(R.string.data_log_unselected);
            holder.foodText.setTextColor(context.getResources().getColor(R.color.background_gray));
            // 1：补录
            if (data.getDataFlag() == 1) {
                holder.flagText.setVisibility(View.VISIBLE);
            } else {
                holder.flagText.setVisibility(View.GONE);
            }
        }

        int sportCaloric = data.getSportCaloric();
        // Sport selection depends on the list being non-empty, not on the calorie value, so a
        // non-empty list with zero calories shows 0.
        holder.sportIcon.setSelected(data.getSportList().size() > 0);
        if (holder.sportIcon.isSelected()) {
            holder.sportText.setText(String.valueOf(sportCaloric));
            holder.sportText.setTextColor(context.getResources().getColor(R.color.orange_dark));
        } else {
            holder.sportText.setText(R.string.data_log_unselected);
            holder.sportText.setTextColor(context.getResources().getColor(R.color.background_gray));
        }

        // Weight shows only when positive, formatted by CommonUtils.formatFloat.
        if (data.getWeight() > 0) {
            holder.weightIcon.setSelected(true);
            holder.weightText.setText(CommonUtils.formatFloat(data.getWeight()));
            holder.weightText.setTextColor(context.getResources().getColor(R.color.orange_dark));
        } else {
            holder.weightIcon.setSelected(false);
            holder.weightText.setText(R.string.data_log_weight_unselected);
            holder.weightText.setTextColor(context.getResources().getColor(R.color.background_gray));
        }

        // 有猜测值或设备上传时显示图标
        if (data.getGuessValue() > 0) {
            holder.guessImage.setVisibility(View.VISIBLE);
            holder.guessImage.setImageResource(R.drawable.empty_guess);
        } else if (data.getDataFrom() == DataFrom.DATA_FROM_DEVICE) {
            // 设备上传
            holder.guessImage.setVisibility(View.VISIBLE);
            if (data.getSource() == 4){
                holder.guessImage.setImageResource(R.drawable.ic_data_sinocare);
            }else if(data.getSource() == 6) {
                holder.guessImage.setImageResource(R.mipmap.ic_data_infopia);
            }else{
                holder.guessImage.setImageResource(R.drawable.K_01);
            }

        } else {
            holder.guessImage.setVisibility(View.GONE);
        }

        // 指尖血or静脉血
        if(data.getSampleType() == 0){
            holder.sampleIcon.setVisibility(View.GONE);
        }else{
            if(data.getSampleType() == 1){
                holder.sampleIcon.setVisibility(View.VISIBLE);
                holder.sampleIcon.setText(context.getText(R.string.fontico_blood_vein_format));
            }else{
                holder.sampleIcon.setVisibility(View.VISIBLE);
                holder.sampleIcon.setText(context.getText(R.string.fontico_blood_finger_format));
            }
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return logs.get(groupPosition).getLogs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return logs.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return logs.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return logs.get(groupPosition).hashCode();
    }

    /**
     * 根据给定的时间，返回所在的位置,如果位置不存在，则返回第一项<br>
     * time的格式为yyyy/MM/dd,只处理天单位时间
     */
    public int getGroupPosition(long time) {
        // Builds a probe ModelDataLog with the day's date and its yyyy/MM/dd string. Whether
        // indexOf finds a match depends on how ModelDataLog.equals compares these fields.
        int position = 0;

        ModelDataLog item = new ModelDataLog();
        item.setDate(time);
        item.setDateStr(DateUtils.formatDate(item.getDate(),
                "yyyy/MM/dd"));

        int index = logs.indexOf(item);
        // A missing day falls back to 0, which callers cannot tell apart from a real match on the
        // first group.
        if (index >= 0) {
            position = index;
        }

        return position;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        LogGroupHolder holder = null;
        if (convertView == null) {
            holder = new LogGroupHolder();

            convertView = inflater.inflate(
                    R.layout.widget_data_log_list_group, null);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.date_text);
            holder.weekText = (TextView) convertView
                    .findViewById(R.id.week_text);
            holder.divider = (TextView) convertView
                    .findViewById(R.id.divider_bottom);

            convertView.setTag(holder);
        } else {
            holder = (LogGroupHolder) convertView.getTag();
        }

        ModelDataLog group = logs.get(groupPosition);
        holder.dateText.setText(group.getDateStr());
        // The weekday is derived from the stored date, not parsed from the date string.
        holder.weekText.setText(weekdayNames[DateUtils.getWeekdayIndex(group
                .getDate())]);

        // The first group hides its divider; every later group shows it.
        if (groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 获取数据列表
     * @return ArrayList of log list
     */
    public ArrayList<ModelDataLog> getList() {
        // Returns the live list rather than a copy.
        return logs;
    }

    /**
     * 根据日期获取该日期在列表中的位置，如果不存在，则返回0. time的格式为yyyy/MM/dd,只处理天单位时间
     */
    public int getPosition(long time) {
        // Counts a flattened row position as if every group were expanded: each earlier group adds
        // its header plus its children. For example, with groups of 3 and 2 children and a target
        // of group 1, i=0 adds 4 and i=1 adds 1, giving 5, the row just after group 1's header at
        // 0-based position 4.
        int group = getGroupPosition(time);
        int position = 0;
        for (int i = 0; i < logs.size(); i++) {
            if (group > i) {
                position += logs.get(i).getLogs().size() + 1;
            } else if (group == i) {
                // When the day is not found, group is 0, so a non-empty list gives 1 and an empty
                // list gives 0.
                position++;
                break;
            } else {
                break;
            }
        }
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setDataSettings(ModelDataSettings settings) {
        // Takes effect on the next bind; rows already shown keep their colors until they are
        // rebound.
        this.settings = settings;
    }

    /**
     * 设置数据集，数据将直接存储，调用此方法后，必须调用notifyDataSetChanged()
     * @param list ：修改后的数据列表
     */
    public void setList(ArrayList<ModelDataLog> list) {
        // Stores the reference without copying. Passing null makes the later getGroupCount call
        // throw a NullPointerException.
        this.logs = list;
    }

    /**
     * Caches the views of a group row in the row's tag.
     */
    static class LogGroupHolder {
        TextView dateText;
        TextView weekText;
        TextView divider;
    }

    /**
     * Caches the views of a child row, looked up once when the row is inflated.
     */
    static class LogChildHolder {

        DataLogValueView valueView;
        TextView timeLabel;
        TextView timeText;

        IconTextView insulinIcon;
        TextView insulinText;

        IconTextView hypoIcon;
        TextView hypoText;

        // 膳食
        IconTextView foodIcon;
        TextView foodText;

        // 补录
        TextView flagText;

        // 运动
        IconTextView sportIcon;
        TextView sportText;

        // 体重
        IconTextView weightIcon;
        TextView weightText;

        ImageView guessImage;
        // 测量方式标识(指尖血or静脉血)
        IconTextView sampleIcon;
    }
}
