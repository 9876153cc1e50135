/*
 * Lists drug plans sorted by hour and minute, each row showing the plan's time text, a repeat
 * description from its weekday bits and its drugs. A detail view on each row passes the plan at
 * that position to a PlanSelectListener. Sorting is done in place on the caller's list, both in
 * the constructor and in setList.
 */
package app.reminder2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * <p>药物计划列表适配器</p>
 */

public class PlanListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the caller's list itself; sorting reorders that same list.
     */
    private ArrayList<ModelDrugPlan> planList = new ArrayList<>();

    private LayoutInflater inflater;

    private PlanSelectListener selectListener;

    /**
     * Seven labels indexed by weekday bit: label i is shown when bit i of the plan's repeat mask
     * is set.
     */
    private String[] weekdayNames;

    private PlanStateListener stateListener;

    public interface PlanSelectListener {
        void onPlanSelect(ModelDrugPlan modelDrugPlan);
    }

    public interface PlanStateListener{
        void onDrugPlanStateChanged(int position, boolean open);
    }

    /**
     * 构造方法
     *
     * @param context     上下文
     * @param plans       药物计划列表
     * @param weekdayName 周的名字
     */
    public PlanListAdapter(Context context, ArrayList<ModelDrugPlan> plans, String[] weekdayName) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        planList = plans;
        // Cloned so later changes to the caller's array do not alter the labels.
        weekdayNames = weekdayName.clone();
        sortList(plans);
    }

    /**
     * Orders by hour, then minute, ascending, using only the sign of each difference; for example
     * 9:05 against 9:40 gives a minute difference of -35 and returns -1, so 9:05 comes first.
     * Equal times return 0 and keep their existing order.
     */
    private void sortList(ArrayList<ModelDrugPlan> plans) {
        Collections.sort(plans, new Comparator<ModelDrugPlan>() {
            @Override
            public int compare(ModelDrugPlan o1, ModelDrugPlan o2) {
                int h1 = o1.getHour();
                int m1 = o1.getMinute();

                int h2 = o2.getHour();
                int m2 = o2.getMinute();

                if (h1 - h2 == 0) {
                    int rs = m1 - m2;
                    if (rs == 0) {
                        return rs;
                    } else {
                        return rs <= 0 ? -1 : 1;
                    }
                } else {
                    int rs = h1 - h2;
                    return rs <= 0 ? -1 : 1;
                }
            }
        });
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
        PlanViewHolder holder;
        if (convertView == null) {
            holder = new PlanViewHolder();

            convertView = inflater.inflate(R.layout.adapter_plan_list, null);

            holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
            holder.repeatView = (TextView) convertView.findViewById(R.id.repeat_view);
            holder.detailView = (TextView) convertView.findViewById(R.id.detail_view);
            holder.drugContainer = (LinearLayout) convertView.findViewById(R.id.drug_plan_container);

            convertView.setTag(holder);
        } else {
            holder = (PlanViewHolder) convertView.getTag();
        }

        final ModelDrugPlan plan = planList.get(position);

        holder.timeView.setText(plan.pointStr(context));
        // All and All2 both get the every-day text and Once gets its own text; any other value is
        // read as a bit mask.
        if (plan.getRepeated() != Weekday.All.getDayId() && plan.getRepeated() != Weekday.All2.getDayId()) {

            if (plan.getRepeated() == Weekday.Once.getDayId()) {
                holder.repeatView.setText(Weekday.Once.getReminderString(context));
            } else {
                StringBuilder sb = new StringBuilder();
                // Example: a repeat value of 3 (binary 11) sets bits 0 and 1, giving
                // weekdayNames[0] and weekdayNames[1], each followed by a space.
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

        // The listener is replaced on each bind, so a recycled row does not report the plan it
        // showed earlier.
        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // The plan is looked up at tap time with the position captured at bind time,
                    // so it is whatever the list holds at that index when tapped.
                    selectListener.onPlanSelect(planList.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * 设置列表
     *
     * @param mList 药物计划列表
     */
    public void setList(ArrayList<ModelDrugPlan> mList) {
        // Replaces the list reference and sorts the new list in place; no view refresh is
        // requested here.
        planList = mList;
        sortList(planList);
    }

    /**
     * 获取当前列表
     *
     * @return 当前列表
     */
    public ArrayList<ModelDrugPlan> getList() {
        // Returns the live sorted list, not a copy.
        return planList;
    }

    /**
     * 设置药物计划选择监听器
     *
     * @param planSelectListener 监听器
     */
    public void setOnPlanSelect(PlanSelectListener planSelectListener) {
        this.selectListener = planSelectListener;
    }


    public void setOnDrugPlanStateChangedListener(PlanStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Holds the child views found at inflation; stored as the row's tag so later binds reuse them.
     */
    static class PlanViewHolder {
        TextView timeView;
        TextView repeatView;
        TextView detailView;
        LinearLayout drugContainer;

    }
}
