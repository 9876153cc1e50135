/*
 * Backs a list in which each row shows a weekday label and a grid of time-period strings for one
 * ConsultationTimeItem. Rows are recycled through a view holder kept in the view's tag. Each bind
 * gives the row's grid a fresh nested adapter over that item's periods. Items only accumulate
 * through addDatas until clearData empties the list.
 */
package lorremex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.lorremex.main.addpicture.AddPictureGridView;
import com.mirelor.lorremex.main.bean.ConsultationTimeItem;

import java.util.ArrayList;
import java.util.List;

public class ConsultationTimeAdapter extends BaseAdapter {
    private static final String TAG = "ConsultationTimeAdapter";
    private ArrayList<ConsultationTimeItem> datas = new ArrayList<>();
    private Context context;

    private static class ConsultationViewHolder {
        private TextView weekText;
        private GridView picturesGrid;
    }

    public ConsultationTimeAdapter(Context context) {
        this.context = context;
    }

    public void addDatas(List<ConsultationTimeItem> datas) {
        if (datas == null) {
            return;
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        // No refresh is sent here, so the list view keeps its old rows until the next
        // notifyDataSetChanged, such as the one in addDatas.
        this.datas.clear();
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConsultationViewHolder viewHolder;

        // A new row is inflated and its child views are looked up only once; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ConsultationViewHolder();
            convertView = View.inflate(context, R.layout.item_time_period, null);
            viewHolder.weekText = (TextView) convertView.findViewById(R.id.item_consultation_time_weekdays_text);
            // The view is cast to AddPictureGridView, so the layout must use that type for this
            // id, or a ClassCastException is thrown.
            viewHolder.picturesGrid = (AddPictureGridView) convertView.findViewById(R.id.consultation_pictures_grid);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConsultationViewHolder) convertView.getTag();
        }

        ConsultationTimeItem item = this.datas.get(position);
        viewHolder.weekText.setText(item.getWeek());
        // A new period adapter is built on every bind so that a recycled row's grid shows this
        // item's periods and not those of the row it last held.
        viewHolder.picturesGrid.setAdapter(new TimePeriodAdapter(item.getTimePeriods(), this.context));
        return convertView;
    }


    /**
     * Adapter over a list of period strings. It keeps the given list rather than copying it, so
     * later changes to that list show on the next refresh.
     */
    protected static class TimePeriodAdapter extends BaseAdapter {

        List<String> periods;
        Context context;

        public TimePeriodAdapter(List<String> periods, Context context) {
            this.periods = periods;
            this.context = context;
        }

        @Override
        public int getCount() {
            return periods.size();
        }

        @Override
        public Object getItem(int position) {
            return periods.get(position);
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh view for every position and ignores convertView, so grid cells are
            // never recycled.
            convertView = View.inflate(context, R.layout.item_time_period_grid, null);

            TextView periodText = (TextView) convertView.findViewById(R.id.item_time_period_text);
            periodText.setText(periods.get(position));

            return convertView;
        }
    }
}
