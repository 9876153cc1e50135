/*
 * Feeds an expandable list in which each group is one ModelDataLog, shown as its date string and
 * weekday, and each child is one ModelData record taken from that group's getLogs(). The
 * constructor loads the weekday names and looks up the active user's info once, and the gender
 * from that info picks the colour of each child's value. Both view methods inflate a layout only
 * when no recycled view is given, and keep the looked-up subviews in a holder stored in the view's
 * tag. getGroupPosition and getPosition turn a timestamp into a group index and into a flat row
 * index that counts group headers. clearData notifies the list after emptying it, while setList
 * does not.
 */
package app.datalog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.log.views.DataLogValueView;
import com.mirelor.user.db.bean.UserInfo;

import java.util.ArrayList;

import app.database.UserDbManager;

/**
 * 数据记录列表的数据适配器。该类使用{@link  BaseExpandableListAdapter}的适配器类实现
 */
public class DataLogAdapter extends BaseExpandableListAdapter {
    // 上下文引用
    private Context context;

    /**
     * Day groups, each owning its child records. getList returns this same list and setList
     * replaces the reference, so changes made by callers show up here directly.
     */
    private ArrayList<ModelDataLog> groups = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Indexed in getGroupView by DateUtils.getWeekdayIndex, so the resource array must hold an
     * entry for every index that method can return.
     */
    private String[] weekdayNames;
    private ModelDataSettings dataSettings;
    /**
     * Read once in the constructor and not refreshed, so a later change of active user is not seen
     * here. getChildView falls back to gender 1 when this is null.
     */
    private UserInfo userInfo;

    /**
     * Builds default settings and the inflater from the given context, then resolves the active
     * user's serial number through the application context to fetch the stored user info.
     */
    public DataLogAdapter(Context context) {
        this.context = context;
        dataSettings = new ModelDataSettings(context);
        inflater = LayoutInflater.from(this.context);
        weekdayNames = this.context.getResources().getStringArray(R.array.weekday_names);

        AppContext ag = (AppContext) context.getApplicationContext();
        UserDbManager dbManager = UserDbManager.getInstance(context);
        userInfo = dbManager.getUserInfoBySn(ag.getActiveUser().getSn());
    }

    /**
     * Replaces the settings object created in the constructor.
     */
    public void setDataSettings(ModelDataSettings dataSettings) {
        this.dataSettings = dataSettings;
    }

    /**
     * 清空数据list
     */
    public void clearData() {
        // Clears the shared list in place, so a list handed in through setList is emptied as well,
        // then redraws the view.
        groups.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 获得某个父项的某个子项
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<ModelData> childs = groups.get(groupPosition).getLogs();
        return childs.get(childPosition);
    }

    /**
     * 获得某个父项的某个子项的ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        ArrayList<ModelData> childs = groups.get(groupPosition).getLogs();
        // The child id is the record's hashCode, which is what hasStableIds reports as stable.
        return childs.get(childPosition).hashCode();
    }

    /**
     * 得到子项显示的view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder wrapper;
        View result;
        // A new row is inflated and its subviews looked up only once. Recycled rows reuse the
        // holder from their tag, which is why every branch below sets text, colour and visibility
        // explicitly instead of relying on layout defaults.
        if (convertView == null) {
            wrapper = new ChildViewHolder();
            result = inflater.inflate(R.layout.data_log_item, null);
            wrapper.valueView = (DataLogValueView) result.findViewById(R.id.item_value);
            wrapper.typeView = (TextView) result.findViewById(R.id.item_type);
            wrapper.timeView = (TextView) result.findViewById(R.id.item_time);
            wrapper.insulinIcon = (IconTextView) result.findViewById(R.id.insulin_icon);
            wrapper.insulinView = (TextView) result.findViewById(R.id.insulin_portion);
            wrapper.drugIcon = (IconTextView) result.findViewById(R.id.ua_drug_icon);
            wrapper.drugView = (TextView) result.findViewById(R.id.ua_drug_portion);
            wrapper.foodIcon = (IconTextView) result.findViewById(R.id.food_icon);
            wrapper.foodView = (TextView) result.findViewById(R.id.food_calory);
            wrapper.foodFlagView = (TextView)result.findViewById(R.id.food_flag_text);
            wrapper.sportIcon = (IconTextView) result.findViewById(R.id.sport_icon);
            wrapper.sportView = (TextView) result.findViewById(R.id.sport_value);
            wrapper.weightIcon = (IconTextView) result.findViewById(R.id.weight_icon);
            wrapper.weightView = (TextView) result.findViewById(R.id.weight_value);

            wrapper.statusImage = (ImageView) result.findViewById(R.id.data_status_image);
            // 采样类型
            wrapper.sampleIcon = (IconTextView) result.findViewById(R.id.data_sample_type);
            result.setTag(wrapper);
        } else {
            wrapper = (ChildViewHolder) convertView.getTag();
            result = convertView;
        }

        // The same record that getChild returns for these positions.
        ModelData data = groups.get(groupPosition).getLogs().get(childPosition);

        //设置尿酸值
        Resources res = context.getResources();
        float value = data.getValue();
        // The colour comes from the value's status for the user's gender. When the value is zero
        // or negative, the grey set below replaces it, and the font colour falls back to the
        // common text colour.
        int color = res.getColor(DataCommon.getUaValueStatus(value, userInfo == null ? 1 : userInfo.getGender()).getResId());
        if (data.getValue() > 0) {
            // Only positive values are formatted and shown. Any other value clears the display
            // through setValue(null).
            wrapper.valueView.setValue(DataCommon.formatUaDataValue(context, data.getValue()));
        } else {
            wrapper.valueView.setValue(null);
            color = context.getResources().getColor(R.color.dview_grey);
        }

        // The panel styling is reapplied on every bind so that a recycled row carries no leftover
        // colours.
        wrapper.valueView.setColor(context.getResources().getColor(R.color.glucose_panel_default_color));
        if (data.getValue() > 0) {
            wrapper.valueView.setValueFontColor(color);
        } else {
            wrapper.valueView.setValueFontColor(context.getResources().getColor(R.color.common_text_color));
        }
        wrapper.valueView.setValueFontSize(24);
        wrapper.valueView.setUnit(DataCommon.UA_UNIT(context));
        wrapper.valueView.hideEdge(true);
        wrapper.valueView.setUnitFontColor(context.getResources().getColor(R.color.common_text_color));

        wrapper.typeView.setText(data.getTimePoint().getResString(context));

        wrapper.timeView.setVisibility(View.VISIBLE);
        // Shows the record time as a 24-hour hour and minute, for example 07:05.
        wrapper.timeView.setText(DateUtils.formatDate(data.getDataTime(), "HH:mm"));

        // 胰岛素
        float insulinCount = data.getInsulinCount();
        // The icon is highlighted only for a positive count. The text is then the rounded count
        // followed by "U", and otherwise a grey default string.
        wrapper.insulinIcon.setSelected(
                insulinCount > 0f);
        if (insulinCount > 0f) {
            wrapper.insulinView.setText(CommonUtils.round(insulinCount) + "U");
            wrapper.insulinView.setTextColor(context.getResources().getColor(R.color.data_item_value_text_color));
        } else {
            wrapper.insulinView.setText(R.string.data_item_default_detail_insulin);
            wrapper.insulinView.setTextColor(context.getResources().getColor(R.color.dview_grey));
        }

        // 降尿酸药
        float uaDrugCount = data.getUaDrugCount();
        wrapper.drugIcon.setSelected(
                uaDrugCount > 0);
        if (uaDrugCount > 0) {
            wrapper.drugView.setText(CommonUtils.round(uaDrugCount));
            wrapper.drugView.setTextColor(context.getResources().getColor(R.color.data_item_value_text_color));
        } else {
            wrapper.drugView.setText(R.string.data_item_default_detail_value);
            wrapper.drugView.setTextColor(context.getResources().getColor(R.color.dview_grey));
        }

        // 食物
        int foodCaloric = data.getFoodCaloric();
        // Food counts as present only when the food list is non-empty and the data flag is 0. The
        // number shown is getFoodCaloric, not a sum over the list.
        wrapper.foodIcon.setSelected(data.getFoodList().size() > 0 && data.getDataFlag() == 0);
        // The selected state just set decides the branch, keeping icon and text in agreement.
        if (wrapper.foodIcon.isSelected()) {
            wrapper.foodFlagView.setVisibility(View.GONE);
            wrapper.foodView.setText(String.valueOf(foodCaloric));
            wrapper.foodView.setTextColor(context.getResources().getColor(R.color.data_item_value_text_color));
        } else {
            wrapper.foodView.setText(R.string.data_item_default_detail_value);
            wrapper.foodView.setTextColor(context.getResources().getColor(R.color.dview_grey));
            // In the not-selected case, flag 1 shows the extra flag text and every other flag
            // hides it. A row with foods and flag 1 therefore shows the default value plus the
            // flag text.
            if(data.getDataFlag() == 1) {
                wrapper.foodFlagView.setVisibility(View.VISIBLE);
            }else{
                wrapper.foodFlagView.setVisibility(View.GONE);
            }
        }

        // 运动
        int sportCaloric = data.getSportCaloric();
        // Sport is marked present when its list is non-empty, and the stored sport calories are
        // shown.
        wrapper.sportIcon.setSelected(data.getSportList().size() > 0);
        if (wrapper.sportIcon.isSelected()) {
            wrapper.sportView.setText(String.valueOf(sportCaloric));
            wrapper.sportView.setTextColor(context.getResources().getColor(R.color.data_item_value_text_color));
        } else {
            wrapper.sportView.setText(R.string.data_item_default_detail_value);
            wrapper.sportView.setTextColor(context.getResources().getColor(R.color.dview_grey));
        }

        // 体重
        if (data.getWeight() > 0) {
            wrapper.weightIcon.setSelected(true);
            wrapper.weightView.setText(CommonUtils.formatFloat(data.getWeight()));
            wrapper.weightView.setTextColor(context.getResources().getColor(R.color.data_item_value_text_color));
        } else {
            wrapper.weightIcon.setSelected(false);
            wrapper.weightView.setText(R.string.data_item_default_detail_weight);
            wrapper.weightView.setTextColor(context.getResources().getColor(R.color.dview_grey));
        }

        // The estimate mark wins over the sync mark: a record with a positive guess value that
        // also came from a device shows only the estimate icon.
        if (data.getGuessValue() > 0) {
            wrapper.statusImage.setVisibility(View.VISIBLE);
            wrapper.statusImage.setImageResource(R.drawable.history_data_estimate);
        } else if (data.getDataFrom() == DataFrom.DATA_FROM_DEVICE) {
            wrapper.statusImage.setVisibility(View.VISIBLE);
            wrapper.statusImage.setImageResource(R.drawable.history_data_sync);
        } else {
            wrapper.statusImage.setVisibility(View.GONE);
        }

        // Sample type 0 hides the label, 1 shows the quick-mode text, and any other value shows
        // the heavy-mode text.
        if (data.getSampleType() == 0) {
            wrapper.sampleIcon.setVisibility(View.GONE);
        } else if (data.getSampleType() == 1) {
            wrapper.sampleIcon.setVisibility(View.VISIBLE);
            wrapper.sampleIcon.setText(context.getText(R.string.data_edit_mode_quick));
        } else {
            wrapper.sampleIcon.setVisibility(View.VISIBLE);
            wrapper.sampleIcon.setText(context.getText(R.string.data_edit_mode_heavy));
        }

        return result;
    }

    /**
     * 获得父采样的子项数目
     *
     * @param groupPosition ，采样日的位置
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions are not range-checked, so an index outside groups throws from ArrayList.get.
        return groups.get(groupPosition).getLogs().size();
    }

    /**
     * 获得采样日
     *
     * @param groupPosition 采样日的位置
     */
    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * 获得采样日的总数
     */
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 获得采样日的ID
     *
     * @param groupPosition 采样日的位置
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Like child ids, group ids come from hashCode to back the stable-id contract.
        return groups.get(groupPosition).hashCode();
    }

    /**
     * 根据时间戳获得该时间戳在list中的位置，找不到时返回0
     *
     * @param ts 数据的时间戳
     */
    public int getGroupPosition(long ts) {
        // Finds a group by building a probe ModelDataLog that carries both the timestamp and its
        // yyyy/MM/dd day string, and relies on ModelDataLog.equals in indexOf to match an existing
        // group.
        int pos = 0;

        ModelDataLog dl = new ModelDataLog();
        dl.setDate(ts);
        dl.setDateStr(DateUtils.formatDate(dl.getDate(), "yyyy/MM/dd"));

        // 获得该该采样日的位置
        pos = groups.indexOf(dl);

        // A miss returns 0, so a timestamp outside every group looks the same as one in the first
        // group.
        if (pos >= 0) {
            return pos;
        } else {
            return 0;
        }
    }

    /**
     * 获得采样日的显示View
     *
     * @param groupPosition 所选中的采样日位置
     * @param isExpanded    是否开启
     * @param convertView   采样日面板的引用
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        GroupViewHolder wrapper;
        if (convertView == null) {
            wrapper = new GroupViewHolder();
            // As with child rows, inflation and lookups happen only for a new view. The holder in
            // the tag serves recycled views.
            convertView = inflater.inflate(R.layout.data_log_group, null);
            wrapper.dateView = (TextView) convertView.findViewById(R.id.group_date);
            wrapper.weekdayView = (TextView) convertView.findViewById(R.id.group_weekday);
            wrapper.dividerView = (TextView) convertView.findViewById(R.id.group_divider);
            convertView.setTag(wrapper);
        } else {
            wrapper = (GroupViewHolder) convertView.getTag();
        }

        ModelDataLog pd = groups.get(groupPosition);
        wrapper.dateView.setText(pd.getDateStr());
        wrapper.weekdayView.setText(weekdayNames[DateUtils.getWeekdayIndex(pd.getDate())]);

        // The divider is hidden above the first group only, and shown again on recycled views used
        // further down.
        if (groupPosition == 0) {
            wrapper.dividerView.setVisibility(View.GONE);
        } else {
            wrapper.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 获得采样面板所使用的列表
     */
    public ArrayList<ModelDataLog> getList() {
        // Returns the live list, not a copy.
        return groups;
    }

    /**
     * 根据时间戳获得在第一个item的位置
     */
    public int getPosition(long ts) {
        // Counts flat rows with every group assumed expanded. Each earlier group adds its header
        // plus its children, then 1 is added for the target header, giving the target's first
        // child. Example: groups of 3 and 2 records and ts in the second group give 0+3+1 = 4,
        // then 5. An unmatched ts gives 1, and an empty list gives 0.
        int pos = 0;
        int groupPos = getGroupPosition(ts);

        int i = 0;
        while (i < groups.size()) {
            if (i < groupPos) {
                pos = pos + groups.get(i).getLogs().size() + 1;
                i++;
                continue;
            } else if (groupPos == i) {
                pos++;
                break;
            }
            break;
        }
        return pos;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the hash codes of the group and child objects, see getGroupId and getChildId.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    /**
     * 重新设置适配器所使用的list
     *
     * @param groups 父项元素的列表
     */
    public void setList(ArrayList<ModelDataLog> groups) {
        // Keeps the caller's list reference and does not call notifyDataSetChanged, so the caller
        // must refresh the view.
        this.groups = groups;
    }

    // 单个采样面板的viewholder
    static class ChildViewHolder {
        DataLogValueView valueView;
        TextView typeView;
        TextView timeView;
        IconTextView insulinIcon;
        TextView insulinView;
        IconTextView drugIcon;
        TextView drugView;
        IconTextView foodIcon;
        TextView foodView;
        IconTextView sportIcon;
        TextView sportView;
        IconTextView weightIcon;
        TextView weightView;

        /**
         * Visible only when a record has no selected food and its data flag is 1.
         */
        TextView foodFlagView;

        /**
         * Shows the estimate or the device-sync mark, or is hidden when neither applies.
         */
        ImageView statusImage;
        /**
         * Labels the sample mode from getSampleType, and is hidden for type 0.
         */
        IconTextView sampleIcon;
    }

    // 每日采样日面板的viewholder
    static class GroupViewHolder {
        TextView dateView;
        TextView weekdayView;
        /**
         * Separates a day group from the one above it, and is hidden on the first group.
         */
        TextView dividerView;
    }
}
