/*
 * Backs a list of storage items in which each row shows the item's name and its calories per 100
 * g, plus the chosen amount when the item also appears in the selected list. An optional footer
 * view takes one extra trailing position: getCount adds one for it, getItem returns null past the
 * data, and getView returns the footer for that null. Data rows are inflated once and then reused
 * through a ViewHolder kept in the view's tag.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;
import java.util.List;

public class SelectedStorageAdapter extends BaseAdapter {

    private Context context;
    private List<StorageBean> beans;
    /**
     * Items already chosen. They are matched to rows by did, and the matching item's value and
     * unit are shown in that row. When this is null, the value is hidden on every row.
     */
    private ArrayList<StorageBean> selectedBeans;
    private View footerView;
    
    public SelectedStorageAdapter(Context context,
            List<StorageBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // The footer sits right after the last bean. For example, 3 beans with a footer give 4
        // rows, and position 3 is the footer.
        return footerView != null ? beans.size() + 1 : beans.size();
    }

    @Override
    public Object getItem(int i) {
        // Any index past the data, including the footer position, yields null, which getView takes
        // to mean the footer.
        if (beans != null && i < beans.size()) {
            return beans.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        StorageBean mStorageBean = (StorageBean) getItem(i);
        if (mStorageBean == null) {
            return footerView;
        } else if (convertView == null || convertView == footerView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_food_item, viewGroup, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view_4);
            holder.caloriesView = (TextView) convertView.findViewById(R.id.new_food_calories);
            holder.valueView = (TextView) convertView.findViewById(R.id.new_food_calories_value);
            holder.unitView = (TextView) convertView.findViewById(R.id.new_food_calories_unit);
            holder.iconView = (IconTextView) convertView.findViewById(R.id.new_food_delete);
            // The unit view stays hidden because the unit is appended directly to the value text.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.unitView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(mStorageBean.getName());
        holder.caloriesView.setText(mStorageBean.getCalories100gStr());
        if (selectedBeans != null) {
            boolean isSelected = false;
            // Linear scan by did. The first match wins and supplies the shown text, which is the
            // value and unit joined with no separator.
            for(StorageBean bean : selectedBeans) {
                if (bean.getDid() == mStorageBean.getDid()) {
                    isSelected = true;
                    holder.valueView.setText(bean.getValue() + bean.getUnit());
                    break;
                }
            }
            // Visibility is set in both branches because a recycled holder may still carry the
            // previous row's state.
            holder.valueView.setVisibility( isSelected ? View.VISIBLE : View.GONE);
        } else {
            holder.valueView.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    static class ViewHolder {
        TextView nameView, caloriesView, valueView, unitView;
        IconTextView iconView;
    }

    /**
     * This only swaps the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDataList(List<StorageBean> beans) {
        this.beans = beans;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setSelectStorageBeans(ArrayList<StorageBean> selectedBeans) {
        this.selectedBeans = selectedBeans;
    }
}
