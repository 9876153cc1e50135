/*
 * Lists the drugs of a plan, each row showing a name, an editable count and a unit, and reports
 * each edited count with its row position to a DrugCountListener. A text watcher is attached on
 * each bind and removed before the next bind of the same recycled row, so text set during binding
 * is never reported and only user edits are. Counts are clamped before they are reported: empty
 * input, "." or "0" report 0.1, and values above 99.9 report 99.9 and rewrite the field.
 */
package app.reminder2;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.renbevex.db.bean.ModelDrug;

import java.util.ArrayList;

import com.mirelor.R;

/**
 * <p>药物列表适配器</p>
 */

public class PlanDrugAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * When null, the watcher ignores edits.
     */
    private DrugCountListener countListener;

    private ArrayList<ModelDrug> drugList = new ArrayList<>();

    /**
     * Read during getView to color the drug name.
     */
    private boolean fromTask;

    private static final String TAG = "ReminderDrugPlanDrugAda";

    /**
     * 药物数量监听器
     *
     */
    public interface DrugCountListener {

        void onChangeCount(float count, int position);
    }

    /**
     * 药物删除事件监听
     *
     */
    public interface DrugDeleteListener {
        void onDelete(Object drug, int position);
    }

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param modelDrugs 药物列表
     */
    public PlanDrugAdapter(Context context, ArrayList<ModelDrug> modelDrugs) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list by reference.
        drugList = modelDrugs;

    }

    @Override
    public int getCount() {
        return drugList.size();
    }

    @Override
    public Object getItem(int position) {
        return drugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return drugList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DrugItemViewHolder holder;
        if (convertView == null) {
            holder = new DrugItemViewHolder();
            convertView = inflater.inflate(R.layout.adapter_plan_drug, null);

            holder.nameView = convertView.findViewById(R.id.name_view_2);

            holder.countInput = convertView.findViewById(R.id.count_input);
            holder.unitView = convertView.findViewById(R.id.unit_view);

            convertView.setTag(holder);
        } else {
            holder = (DrugItemViewHolder) convertView.getTag();
        }

        final ModelDrug model = drugList.get(position);

        holder.nameView.setText(model.getName());

        // The watcher left on this recycled input is removed before setText, and the new watcher
        // is added afterwards.
        if (holder.countWatcher != null) {
            holder.countInput.removeTextChangedListener(holder.countWatcher);
        }
        // Without the removal above, this call would fire the watcher from the row's previous bind
        // and report this count for that earlier position.
        holder.countInput.setText(String.valueOf(model.getCount()));
        holder.unitView.setText(model.getDrugType().getResUnitString(context));
        // fromTask is read at each bind, so set it before rows are bound.
        if(fromTask){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.plan_drug_adapter_name_view));
        }
        // A final copy lets the watcher rewrite this row's input.
        final DrugItemViewHolder holderCopy = holder;
        holder.countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (countListener != null) {
                    String value = s.toString();
                    // Empty text is reported as 0.1, the smallest count, rather than 0.
                    if (TextUtils.isEmpty(value)) {
                        countListener.onChangeCount(0.1f, position);
                    } else {
                        // A lone "." would not parse as a float and a lone "0" is raised to 0.1;
                        // longer inputs are parsed as written.
                        if (value.length() == 1 && (".".equals(value) || "0".equals(value))) {
                            countListener.onChangeCount(0.1f, position);
                        } else {
                            float f = Float.parseFloat(value);
                            if (f > 99.9f) {
                                countListener.onChangeCount(99.9f, position);
                                // Rewriting the field runs this watcher again with "99.9", which
                                // is not above the limit, so the listener gets 99.9 a second time
                                // and the loop stops there.
                                holderCopy.countInput.setText(String.valueOf(99.9f));
                            } else {
                                countListener.onChangeCount(Float.parseFloat(value), position);
                            }
                        }
                    }
                }
            }
        };
        // Attached after the text is set, so only later edits reach the listener.
        holder.countInput.addTextChangedListener(holder.countWatcher);
        return convertView;
    }

    /**
     * 设置来源是否为任务
     *
     * @param fromTask 是任务 true , 否则为 false
     */
    public void setFromTask(boolean fromTask) {
        this.fromTask = fromTask;
    }

    /**
     * 设置药物数量监听器
     *
     * @param listener 监听器
     */
    public void setListener(DrugCountListener listener) {
        // Read when an edit happens, so it may be set after rows are bound.
        this.countListener = listener;
    }


    /**
     * countWatcher keeps the watcher added on the last bind so the next bind of this row can
     * remove it.
     */
    static class DrugItemViewHolder {
        TextView nameView;
        TextView unitView;
        EditText countInput;
        TextWatcher countWatcher;
    }
}
