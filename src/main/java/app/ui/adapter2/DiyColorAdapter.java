/*
 * Binds a list of theme items to a RecyclerView. Each cell's image gets a top-to-bottom gradient
 * built from the item's start and end color strings. A selection mark shows only on the cell whose
 * position equals the stored index. Taps on the image go to an optional listener with the bound
 * position. The adapter never changes the index by itself, so the mark moves only when the caller
 * invokes setindex, which rebinds every cell.
 */
package app.ui.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.general.bean.DailyDiyBean;

import java.util.ArrayList;

public class DiyColorAdapter extends RecyclerView.Adapter<DiyColorAdapter.DiyViewHolder> {

    /**
     * A non-null list from the constructor replaces this one by reference, so later outside
     * changes to it show here after a notify. With null, the list stays empty and getItemCount
     * returns 0.
     */
    private ArrayList<DailyDiyBean.Theme.ThemeItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Defaults to 0, so the first cell is marked at start; a value outside 0..size-1 leaves every
     * mark hidden.
     */
    private int index = 0;

    public  DiyColorAdapter(Context context,ArrayList<DailyDiyBean.Theme.ThemeItem> items){
        inflater = LayoutInflater.from(context);
        if(items !=null){
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
    public void setOnItemClickLitener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setindex(int i){
        this.index = i;
        // The whole list is rebound so that the previously marked cell hides its mark as well as
        // the new one showing it.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final DiyViewHolder holder, final int position) {

        int[] colors = new int[2];

        final DailyDiyBean.Theme.ThemeItem item = this.items.get(position);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so both
        // item colors must be valid color strings.
        colors[0] = Color.parseColor(item.getBg_start_color());
        colors[1] = Color.parseColor(item.getBg_end_color());

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

        holder.image.setBackground(gradientDrawable);

        // INVISIBLE keeps the mark's space in the layout, so marked and unmarked cells keep the
        // same size.
        if(this.index == position){
            holder.selected.setVisibility(View.VISIBLE);
        }else{
            holder.selected.setVisibility(View.INVISIBLE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // The position is the one captured when this holder was last bound, not looked
                    // up at click time.
                    listener.onItemClick(holder.image, position);
                }
            }
        });

    }

    @Override
    public DiyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View itemView = inflater.inflate(com.mirelor.R.layout.adapter_diy_color,viewGroup,false);

        DiyViewHolder viewHolder = new DiyViewHolder(itemView);
        viewHolder.image = (ImageView) itemView.findViewById(R.id.image);
        viewHolder.selected = (IconTextView)itemView.findViewById(R.id.selected);
        return viewHolder;
    }

    class DiyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        IconTextView selected;
        public DiyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
