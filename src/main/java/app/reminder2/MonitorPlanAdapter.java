package app.reminder2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.reminder.db.bean.IconAction;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;

import java.util.ArrayList;

/**
 * <p>监测方案表格适配器: 每行是一周中的一天, 每格是一个监测时间点在这一天的提醒状态</p>
 * 点星期名切换这一天所有时间点, 点格子切换单个时间点
 */
public class MonitorPlanAdapter extends BaseAdapter {

    /**
     * 状态变更
     */
    public interface MonitorStateListener {
        /** 单个时间点在 weekDay 的状态变为 action */
        void onMonitorStateChanged(ModelMonitorPlan plan, int weekDay, IconAction action);

        /** weekDay 这一天所有时间点的状态变为 action */
        void onMonitorWeekdayClick(int weekDay, IconAction action);
    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ModelMonitorPlan> planList;
    private String[] weekdayNames;
    private MonitorStateListener stateListener;
    private boolean clickAble = true;

    public MonitorPlanAdapter(Context context, ArrayList<ModelMonitorPlan> plans) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.planList = plans == null ? new ArrayList<ModelMonitorPlan>() : plans;
        this.weekdayNames = context.getResources().getStringArray(R.array.run_time);
    }

    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public Object getItem(int position) {
        return weekdayNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.monitor_plan_item, parent, false);
        }
        TextView weekdayView = (TextView) convertView.findViewById(R.id.monitor_plan_weekday);
        LinearLayout cells = (LinearLayout) convertView.findViewById(R.id.monitor_plan_cells);
        weekdayView.setText(weekdayNames[position]);
        boolean allClock = !planList.isEmpty();
        cells.removeAllViews();
        for (final ModelMonitorPlan plan : planList) {
            final IconAction action = plan.getIconActionId(position);
            allClock &= action == IconAction.Icon_Clock;
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setText(action == IconAction.Icon_Normal ? "" : action.getResString(context));
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (clickAble) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stateListener != null) {
                            stateListener.onMonitorStateChanged(plan, position,
                                    action == IconAction.Icon_Clock ? IconAction.Icon_Normal : IconAction.Icon_Clock);
                        }
                    }
                });
            }
            cells.addView(cell);
        }
        final boolean dayOn = allClock;
        if (clickAble) {
            weekdayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.onMonitorWeekdayClick(position, dayOn ? IconAction.Icon_Normal : IconAction.Icon_Clock);
                    }
                }
            });
        } else {
            weekdayView.setOnClickListener(null);
        }
        return convertView;
    }

    public void setList(ArrayList<ModelMonitorPlan> list) {
        planList = list;
    }

    public ArrayList<ModelMonitorPlan> getList() {
        return planList;
    }

    public void setOnMonitorStateChangedListener(MonitorStateListener listener) {
        this.stateListener = listener;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }
}
