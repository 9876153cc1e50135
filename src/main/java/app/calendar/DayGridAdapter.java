/*
 * Binds one month's list of DateEntity cells into day views for a grid. A cell of type 1 is drawn
 * as an empty placeholder, and a cell of type 0 shows its day number. A type 0 cell with a
 * non-null desc is tinted and made clickable, and a click passes its dateTime and day to the
 * listener set through setClickListener. Holders are reused, so each bind first restores the
 * default text color and removes any click listener before applying the cell's own state.
 */
package app.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

import java.util.Date;
import java.util.List;

import model.datetime.DateEntity;

/**
 * Grid适配器
 */
public class DayGridAdapter extends RecyclerView.Adapter<DayGridAdapter.DayViewHolder> {

    /**
     * Cells in display order; may be null, which getItemCount treats as an empty grid.
     */
    private List<DateEntity> days;

    private Context context;

    /**
     * Per adapter instance, so each grid keeps its own listener.
     */
    private DayClickListener clickListener;

    public DayGridAdapter(Context context, List<DateEntity> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    public void setClickListener(DayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(DayViewHolder holder, final int position) {

        final DateEntity entity = days.get(position);
        // A recycled holder may still carry the tint and listener of a day bound earlier, so both
        // are reset before the switch decides again.
        holder.dayText.setTextColor(holder.defaultTextColors);
        holder.itemView.setOnClickListener(null);
        switch (entity.getType()) {
            case 1:
                holder.dayText.setText("");
                break;
            case 0:
                holder.dayText.setText(String.valueOf(entity.getDay()));
                // Only a non-null desc makes a day highlighted and clickable; the text of desc is
                // never shown here.
                if (null != entity.getDesc()) {
                    holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.lib_blue_A));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("TAG", "onClick: "+entity.getDateTime());
                            clickListener.onDateClick(entity.getDateTime(),entity.getDay());
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
        return new DayViewHolder(itemView);
    }

    public interface DayClickListener {
        void onDateClick(Date date, int day);
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;

        TextView dayText;
        TextView subText;

        /**
         * Captured from the inflated layout in the constructor, before any bind changes the color,
         * so every bind can restore it.
         */
        final ColorStateList defaultTextColors;

        DayViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.day_name);
            defaultTextColors = dayText.getTextColors();
            subText = (TextView) itemView.findViewById(R.id.day_desc);
            container = (LinearLayout) itemView.findViewById(R.id.day_container);
        }
    }
}
