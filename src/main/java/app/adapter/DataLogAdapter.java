/*
 * Feeds an expandable list with ModelDataLog groups, each shown as a date header with its
 * ModelData entries as child rows. Child rows follow the mode given at construction: in the drug
 * modes the first drug's dose is rounded to two decimals and shown in a fixed dark color, and
 * otherwise the glucose value is formatted in the current unit and colored by DataCommon against
 * the data settings. Delete taps report group and child positions to an optional listener.
 * setList, clearData and setDataSettings each refresh the list.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.renbevex.db.model.TimePoint;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DataLogAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so the group count is 0 until setList is called.
     */
    private ArrayList<ModelDataLog> logs = new ArrayList<ModelDataLog>();
    /**
     * Built from the context in the constructor, then replaced by setDataSettings; it is read only
     * for glucose coloring.
     */
    private ModelDataSettings dataSettings;
    private OnDeleteClickListener deleteListener;
    /**
     * Fixed at construction and checked on every child bind.
     */
    private int mode;

    public DataLogAdapter(Context ctx, int mode) {
        this.context = ctx;
        this.mode = mode;
        dataSettings = new ModelDataSettings(context);
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Clears the current list in place; after setList this empties the caller's own list too,
     * since the reference is shared.
     */
    public void clearData(){
        logs.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int _childPosition) {
        return logs.get(groupPosition).getLogs().get(_childPosition);
    }

    @Override
    public long getChildId(int _groupPosition, int _childPosition) {
        // Ids come from the child's hashCode, and hasStableIds below tells the list to trust them
        // across refreshes.
        return logs.get(_groupPosition).getLogs().get(_childPosition).hashCode();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // A new row is inflated and its views cached in a tag; a recycled row takes its holder
        // from that tag.
        if(convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_data_log, null);

            holder.timePoint = (TextView)convertView.findViewById(R.id.log_time_point);
            holder.time = (TextView)convertView.findViewById(R.id.log_time);
            holder.value = (TextView)convertView.findViewById(R.id.log_value);
            holder.deleteButton = (IconTextView) convertView.findViewById(R.id.log_delete);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder)convertView.getTag();
        }

        ModelData d = logs.get(groupPosition).getLogs().get(childPosition);
        // Modes 0 and 2 show the first drug dose instead of a glucose value
        if(mode==0||mode==2){
            holder.time.setText(DateUtils.formatDate(d.getDataTime(), "HH:mm"));
            int colorId = Color.parseColor("#FF202123");
            holder.timePoint.setText(d.getTimePoint().getResString(context));
            holder.timePoint.setTextColor(colorId);
            String valueStr = "";
            List<com.mirelor.common.database.model.ModelDataBase> drugList=d.getDrugList();
            // With no drugs the value text stays empty.
            if(drugList.size()>0) {
                // The first entry is cast to ModelDrug, so the drug list must hold ModelDrug
                // items.
                ModelDrug model = (ModelDrug) drugList.get(0);
                BigDecimal b = new BigDecimal(model.getCount());
                // Rounds half up to two places, then converts to float, which drops trailing zeros
                // when printed; for example a count of 4.125 shows as "4.13" followed by the unit.
                float temp = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                valueStr =temp+ " "+model.getDrugType().getResUnitString(context);
            }
            Log.d("TAG", "getChildView: "+valueStr);
            holder.value.setTextColor(colorId);
            holder.value.setText("" + valueStr);
        }else{
            GlucoseUnit dataUnit = DataCommon.getDataUnit(context);

            // The color comes from the value, its time point and the current data settings.
            int colorId = DataCommon.getValueColor(context, d.getValue(), d.getTimePoint(), dataSettings);
            // A random time point overrides that color with text_time_random.
            if(d.getTimePoint() == TimePoint.Time_Random){
                colorId = context.getResources().getColor(R.color.text_time_random);
            }
            String valueStr = DataCommon.formatDataValue(context, d.getValue()) +" "+ dataUnit.getResString(context);

            holder.value.setTextColor(colorId);
            holder.value.setText(valueStr);
            holder.timePoint.setText(d.getTimePoint().getResString(context));
            holder.timePoint.setTextColor(colorId);
            holder.time.setText(DateUtils.formatDate(d.getDataTime(), "HH:mm"));
        }

        // Set on every bind so a recycled row reports its current positions; taps do nothing while
        // no listener is set.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteListener != null){
                    deleteListener.onDeleteClick(groupPosition, childPosition);
                }
            }
        });
        return convertView;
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
        // Like the child ids, this relies on hashCode staying the same for a group.
        return logs.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if(convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.item_data_log_group, null);
            holder.date = (TextView)convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder)convertView.getTag();
        }
        ModelDataLog g = logs.get(groupPosition);
        holder.date.setText(g.getDateStr());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores the given list itself, so later clearData calls empty it.
     */
    public void setList(ArrayList<ModelDataLog> data){
        this.logs = data;
        notifyDataSetChanged();
    }

    /**
     * The refresh recolors glucose rows against the new thresholds.
     */
    public void setDataSettings(ModelDataSettings dataSettings) {
        this.dataSettings = dataSettings;
        notifyDataSetChanged();
    }

    static class GroupHolder{
        TextView date;
    }

    static class ChildHolder{
        TextView timePoint;
        TextView time;
        TextView value;
        IconTextView deleteButton;
    }

    /**
     * Optional; child rows check for null before calling it.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener listener){
        this.deleteListener = listener;
    }

    public static interface OnDeleteClickListener{
        void onDeleteClick(int groupPosition, int childPosition);
    }
}
