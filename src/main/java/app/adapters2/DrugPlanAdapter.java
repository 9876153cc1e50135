/*
 * Lists medication plans, one row per ModelData. Each row shows the plan time and one
 * DrugPlanItemView per drug, rebuilt on every bind, and its delete view hands the plan to the
 * OnPlanSelectListener.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.reminder.views.DrugPlanItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药计划列表
 *
 */
public class DrugPlanAdapter extends BaseAdapter {


    private ArrayList<ModelData> plans = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;


    private OnPlanSelectListener planSelectListener;

    /**
     * Keeps the caller's list itself in place of the empty default, so the caller's later edits
     * show after notifyDataSetChanged; a null list would fail in getCount.
     */
    public DrugPlanAdapter(Context context, ArrayList<ModelData> plans) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int i) {
        return plans.get(i);
    }

    /**
     * The id is the plan's hashCode, so two plans with equal hash codes share an id.
     */
    @Override
    public long getItemId(int i) {
        return plans.get(i).hashCode();
    }

    public ArrayList<ModelData>  getList(){
        return plans;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        PlanViewHolder holder;
        if(view == null){
            holder = new PlanViewHolder();
            view = inflater.inflate(R.layout.reminder_plan_item_layout,null);
            holder.dateView = (TextView) view.findViewById(R.id.date_tv_id);
            holder.titleView = (TextView) view.findViewById(R.id.title_tv_id);
            holder.deleteView = (TextView) view.findViewById(R.id.plan_delete_tv_id);
            holder.drugContainer = (LinearLayout) view.findViewById(R.id.plan_drug_container_id);
            view.setTag(holder);
        }else{
            holder = (PlanViewHolder) view.getTag();
        }

        ModelData planData = plans.get(i);
        // 新一条的时候，清空原来的布局，防止重复加载
        holder.drugContainer.removeAllViews();
        // Every drug entry is cast to ModelDrug, so any other ModelDataBase subtype in the list
        // throws ClassCastException.
        List<ModelDataBase> drugs = planData.getDrugList();
        for(ModelDataBase drug:drugs){
            ModelDrug md = (ModelDrug) drug;
            DrugPlanItemView item = new DrugPlanItemView(context,md.getName(),md.getUnit(context));
            holder.drugContainer.addView(item);
        }

        // Year-month-day plus 24-hour hours and minutes.
        holder.dateView.setText(DateUtils.formatDate(planData.getDataTime(),"yyyy-MM-dd HH:mm"));
        // The listener looks up plans.get(i) at click time, so if the list changed after binding
        // it reports whatever plan now sits at that index.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(planSelectListener!=null){
                    planSelectListener.onPlanSelect(plans.get(i));
                }
            }
        });

        return view;
    }


    /**
     * 设置计划在ListView中选择的接口处理
     * @param selectListener
     */
    public void setOnPlanSelect(OnPlanSelectListener selectListener){
        // Only one listener is kept; with null, delete taps do nothing.
        planSelectListener = selectListener;
    }

    /**
     * 计划在ListView中选择的接口处理
     */
    public interface OnPlanSelectListener{
        public void onPlanSelect(ModelData planData);
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row.
     */
    static class PlanViewHolder{
        TextView dateView;
        TextView titleView;
        TextView deleteView;
        LinearLayout drugContainer;
    }
}
