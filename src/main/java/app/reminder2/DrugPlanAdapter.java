/*
 * Lists medication reminder plans sorted by time of day, each row showing the time, a repeat
 * description built from the plan's weekday bits, its drugs, an on or off switch and a delete
 * button. The adapter keeps the caller's list by reference and sorts it in place in the
 * constructor and in setList. User switch changes and delete taps are reported with the row
 * position to listeners the caller sets. The state listener can force the switch off by returning
 * false.
 */
package app.reminder2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.reminder.db.bean.Weekday;
import com.mirelor.reminder.views.DrugPlanItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.mirelor.R;

/**
 * <p>药物方案提醒适配器</p>
 */

public class DrugPlanAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the caller's list itself; sortList reorders that same list, so callers see the new
     * order.
     */
    private ArrayList<ModelDrugPlan> planList = new ArrayList<>();

    private LayoutInflater inflater;

    private PlanDeleteListener deleteListener;

    private DrugPlanStateListener stateListener;

    /**
     * Seven labels indexed by weekday bit: label i is shown when bit i of the plan's repeat mask
     * is set.
     */
    private String[] weekdayNames;

    /**
     * 列表项删除事件监听器
     *
     */
    public interface PlanDeleteListener {
        void onDelete(int position);
    }

    /**
     * 状态变更
     *
     */
    public interface DrugPlanStateListener {
        /**
         * 药物计划变更事件
         *
         * @param position 当前位置
         * @param open     状态： true 开启 ， false 关闭
         * @return 返回false时，开关被置为关闭
         */
        boolean onDrugPlanStateChanged(int position, boolean open);
    }

    /**
     * 构造方法
     *
     * @param context     上下文对象
     * @param plans       提醒计划列表
     * @param weekdayName 周的名字
     */
    public DrugPlanAdapter(Context context, ArrayList<ModelDrugPlan> plans, String[] weekdayName) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        planList = plans;
        // Cloned so later changes to the caller's array do not alter the labels.
        weekdayNames = weekdayName.clone();
        sortList();
    }


    @Override
    public int getCount() {
        return planList.size();
    }

    @Override
    public Object getItem(int position) {
        return planList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the plan's hashCode, not from its position.
        return planList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DrugPlanViewHolder holder;
        if (convertView == null) {
            holder = new DrugPlanViewHolder();

            convertView = inflater.inflate(R.layout.adapter_drug_plan, null);

            holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
            holder.repeatView = (TextView) convertView.findViewById(R.id.repeat_view);
            holder.enableSwitch = (SlideSwitch) convertView.findViewById(R.id.enable_switch);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.delete_button);
            holder.drugContainer = (LinearLayout) convertView.findViewById(R.id.drug_plan_container);

            convertView.setTag(holder);
        } else {
            holder = (DrugPlanViewHolder) convertView.getTag();
        }
        final ModelDrugPlan plan = planList.get(position);

        holder.timeView.setText(plan.timeStr());
        // All and All2 both get the every-day text and Once gets its own text; any other value is
        // read as a bit mask.
        if (plan.getRepeated() != Weekday.All.getDayId() && plan.getRepeated() != Weekday.All2.getDayId()) {

            if (plan.getRepeated() == Weekday.Once.getDayId()) {
                holder.repeatView.setText(Weekday.Once.getReminderString(context));
            } else {
                StringBuilder sb = new StringBuilder();
                // Example: a repeat value of 5 (binary 101) sets bits 0 and 2, giving
                // weekdayNames[0] and weekdayNames[2], each followed by a space.
                for (int i = 0; i < 7; i++) {
                    if (((plan.getRepeated() >> i) & 0x1) > 0) {
                        sb.append(weekdayNames[i]).append(" ");
                    }
                }
                holder.repeatView.setText(sb.toString());
            }
        } else {
            holder.repeatView.setText(Weekday.All.getReminderString(context));
        }

        List<ModelDrug> drugs = plan.getDrugList();
        // A recycled row still holds the drug views of the plan it showed before, so they are
        // cleared first.
        holder.drugContainer.removeAllViews();
        if (drugs.size() > 0) {
            for (ModelDrug drug : drugs) {
                DrugPlanItemView itemView = new DrugPlanItemView(context, drug.getName(), drug.getUnit(context));
                holder.drugContainer.addView(itemView);
            }
        }

        // A recycled row's old listener is still attached here, but the listener acts only on
        // changes flagged as user-made.
        holder.enableSwitch.setStatus(plan.isEnable());
        // A final copy lets the anonymous listener reach this row's switch.
        final DrugPlanViewHolder holderCopy = holder;
        holder.enableSwitch.setOnChangedListener(new SlideSwitch.OnChangedListener() {
            @Override
            public void onChanged(SlideSwitch src, boolean on, boolean isUserSwitched) {
                if (isUserSwitched && stateListener != null) {
                    // If the listener returns false the switch is forced off whichever way the
                    // user moved it; for example, a rejected open=true reverts it to off.
                    if(!stateListener.onDrugPlanStateChanged(position, on)){
                        holderCopy.enableSwitch.setStatus(false);
                    }
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Reports the position captured when the row was bound.
                    deleteListener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    /**
     * 设置列表
     *
     * @param list 提醒计划列表
     */
    public void setList(ArrayList<ModelDrugPlan> list) {
        // Replaces the list reference and sorts the new list in place; no view refresh is
        // requested here.
        planList = list;
        sortList();
    }

    /**
     * Returns the live sorted list, not a copy.
     */
    public ArrayList<ModelDrugPlan> getList() {
        return planList;
    }

    /**
     * 设置列表项删除监听器
     *
     * @param listener 监听器
     */
    public void setOnClickDeleteListener(PlanDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * 设置列表项开关事件监听器
     *
     * @param listener 监听器
     */
    public void setOnDrugPlanStateChangedListener(DrugPlanStateListener listener) {
        stateListener = listener;
    }

    /**
     * Sorts in place by hour, then minute, ascending; plans at the same hour and minute compare
     * equal and keep their relative order. For example 8:30, 7:45, 8:05 becomes 7:45, 8:05, 8:30.
     */
    public void sortList(){
        Collections.sort(planList, new Comparator<ModelDrugPlan>() {
            @Override
            public int compare(ModelDrugPlan o1, ModelDrugPlan o2) {
                int h1 = o1.getHour();
                int m1 = o1.getMinute();

                int h2 = o2.getHour();
                int m2 = o2.getMinute();

                if(h1-h2 == 0){
                    int rs = m1 - m2;
                    if(rs==0){
                        return rs;
                    }else{
                        // Only the sign of the difference matters; zero was handled above, so this
                        // returns -1 or 1.
                        return rs<=0 ? -1 : 1;
                    }
                }else{
                    int rs = h1 - h2;
                    return rs<=0 ? -1 : 1;
                }
            }
        });
    }

    static class DrugPlanViewHolder {
        TextView timeView;
        TextView repeatView;
        SlideSwitch enableSwitch;
        TextView deleteButton;
        LinearLayout drugContainer;

    }
}
