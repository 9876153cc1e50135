/*
 * Feeds a grid with sticky section headers from an accumulating list of sign-card items. Items are
 * grouped by their section value. Each header's text is the time of the item at the position the
 * grid asks for. Item cells load their image with Picasso, keeping the mark view visible until the
 * load succeeds. Every cell also gets a fixed height taken from a dimension resource.
 */
package app.ui.adapter2;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.common.ui.views.IconTextView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.mirelor.general.bean.DailySignCardBean;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import com.mirelor.R;

public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private final static String TAG = "StickyGridAdapter";
    /**
     * Only grows here: addDatas appends and nothing clears it. getList hands out this same live
     * list.
     */
    private List<DailySignCardBean> items = new ArrayList<DailySignCardBean>();
    private LayoutInflater inflater;
    private Point size = new Point(0, 0);
    private GridView gridView;
    private Context context;

    public static class HeaderViewHolder {
        public TextView time;
    }

    public static class ItemViewHolder {
        public ImageView image;
        public IconTextView selected;
    }

    public StickyGridAdapter(Context context, GridView gridView) {
        inflater = LayoutInflater.from(context);
        this.gridView = gridView;
        this.context = context;
    }

    public void addDatas(ArrayList<DailySignCardBean> items) {
        // addAll throws NullPointerException on a null argument; on success the grid redraws.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<DailySignCardBean> getList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        // The section value serves as the header id, so items that return the same id share one
        // header. Items of a section need to sit next to each other to form one group.
        return items.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A header view is inflated once and reused; its holder rides in the view's tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.adapter_sticky_grid_2, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.time_2);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Text comes from whatever item sits at the given position, so all items in a section
        // should carry the same time for the header to read consistently.
        holder.time.setText(items.get(position).getTime());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        // A recycled cell reuses the holder stored in its tag instead of looking the views up
        // again.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.adapter_sticky_grid, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.image_2);
            holder.selected = (IconTextView) convertView.findViewById(R.id.selected_2);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        String url = this.items.get(position).getImage();

        holder.image.setTag(url);


        // Reset to visible on every bind, so a recycled cell shows the mark again while its new
        // image loads. After a failed load it stays visible, because onError does nothing.
        holder.selected.setVisibility(View.VISIBLE);
        final ItemViewHolder current = holder;

        // Picasso cancels any earlier request aimed at the same ImageView, so a recycled cell does
        // not receive the previous image.
        Picasso.get().load(url).into(holder.image, new Callback() {
            @Override
            public void onSuccess() {
                current.selected.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        });

        // Width wraps content, while height is the dimension in pixels, truncated to int by the
        // cast. It is set on every call, so recycled cells get it too.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,(int)this.context.getResources().getDimension(R.dimen.sticky_grid_adapter_layout_params));


        convertView.setLayoutParams(params);

        return convertView;
    }
}
