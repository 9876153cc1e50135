/*
 * Feeds a list of 99 month pages, each holding a 7-column day grid. Binding a position writes that
 * month's first day into the shared calendar field. buildMonthDays then builds its cells, padding
 * for a Monday-first week and flagging days the database reports as having data, and a fresh
 * DayGridAdapter receives them. Day clicks pass from that grid through an anonymous listener to
 * childClickListener. The constructor needs the application context to be an AppContext with an
 * active user, whose sn keys the database query.
 */
package app.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;

import app.cgm.db.CgmDbManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import model.datetime.DateEntity;

/**
 * 用于展示日历（月）的适配器
 */
public class MonthListAdapter extends RecyclerView.Adapter<MonthListAdapter.MonthViewHolder> {

    private Context context;

    public final int pageCount = 99;
    /**
     * Per adapter instance, so each calendar screen gets its own listener.
     */
    private MonthClickListener childClickListener;

    private final AppContext appContext;
    private final String userSn;

    public MonthListAdapter(Context context) {
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        userSn = appContext.getActiveUser().getSn();
    }


    @Override
    public int getItemCount() {
        return pageCount;
    }

    public void setChildClickListener(MonthClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    private Calendar calendar;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MonthViewHolder holder, final int position) {
        calendar = Calendar.getInstance();
        // Maps positions so the last page is the current month: position 98 adds 0 months, and
        // position 97 adds -1.
        calendar.add(Calendar.MONTH, (position - 99) + 1);
        // Fixing day 1 at midnight gives buildMonthDays the weekday the month starts on and one
        // time for every cell.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        holder.titleText.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        // The inner grid never scrolls and auto-measures, so it takes the full height of its rows
        // inside the outer list.
        RecyclerView.LayoutManager manager = new GridLayoutManager(context, 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setAutoMeasureEnabled(true);
        ArrayList<DateEntity> days = buildMonthDays(calendar);
        DayGridAdapter adapter = new DayGridAdapter(context, days);
        // childClickListener is read at click time, so a listener set after binding still receives
        // clicks.
        adapter.setClickListener(new DayGridAdapter.DayClickListener() {
            @Override
            public void onDateClick(Date date, int day) {
                if (null != childClickListener) {
                    childClickListener.onMonthClick(date, day);
                }
            }
        });
        holder.dayGrid.setAdapter(adapter);
        holder.dayGrid.setLayoutManager(manager);
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_month, parent, false);
        return new MonthViewHolder(itemView);
    }

    /**
     * 生成表格中所需要的数据
     */
    private ArrayList<DateEntity> buildMonthDays(Calendar calendar) {
        ArrayList<DateEntity> list = new ArrayList<>();

        // 以周一为一周的第一天，计算月初前需要留空的格数
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Sunday needs 6 blank cells, Monday 0,
        // and Tuesday 3-2=1.
        if (week == 1) {
            week = 6;
        } else {
            week = week - 2;
        }

        for (int i = 0; i < week; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.setType(1);
            list.add(dateEntity);
        }

        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < maxDay; i++) {
            DateEntity dateEntity = new DateEntity();
            dateEntity.setType(0);
            dateEntity.setDay(i + 1);
            // Every day cell gets the same first-of-month midnight instant; only the day number
            // tells the days apart.
            dateEntity.setDateTime(calendar.getTime());
            list.add(dateEntity);
        }

        List<Integer> datas = CgmDbManager.getInstance(context).getMonthHaveDataDaysUidAndDate(userSn, calendar.getTime());
        for (int v : datas) {
            // Each value is treated as a 1-based day of month: with week=2, day 1 sits at index 2,
            // right after the blanks. A non-null desc makes DayGridAdapter highlight the cell.
            DateEntity dateEntity2 = list.get(v + week - 1);
            dateEntity2.setDesc("");
        }
        return list;
    }


    static class MonthViewHolder extends RecyclerView.ViewHolder {
        RecyclerView dayGrid;
        TextView titleText;

        MonthViewHolder(View itemView) {
            super(itemView);
            dayGrid = (RecyclerView) itemView.findViewById(R.id.gridview);
            titleText = (TextView) itemView.findViewById(R.id.month_title);
        }
    }

    public interface MonthClickListener {
        void onMonthClick(Date dateTime, int day);
    }

}
