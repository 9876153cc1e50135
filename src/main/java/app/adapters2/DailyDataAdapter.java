/*
 * Binds a list of DataTableBean day rows to a day-by-day table, one row per item. For each row,
 * getView resets the reading cells. It then loads that day's ModelData records for the current or
 * displayed user and passes each of the eight time points, with its latest record, to bindValue.
 * Slot 0 gets a month/day label, and the header line, footer line and first-day marks are styled
 * from the day numbers of this row and the next. Every cell click goes to the single
 * OnItemValueClickListener with the row's date, while the user provider is a static shared by
 * every instance.
 */
package app.adapters2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.CurrentUserProvider;
import app.data.query.DataQueryHelper;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * class describe 每日视图的Adapter
 */
public class DailyDataAdapter extends BaseAdapter {
    /**
     * 数据列表
     */
    private ArrayList<DataTableBean> items = new ArrayList<>();
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据设置
     */
    private ModelDataSettings dataSettings;
    /**
     * 布局加载器
     */
    private LayoutInflater inflater;


    /**
     * item值点击的接口
     */
    private OnItemValueClickListener itemValueListener;

    /**
     * Cell views of a row in slot order. getView writes the label into slot 0, and bindValue
     * writes into the slot whose index equals the time point's getPointId(), so every point id
     * used must fall inside these nine slots.
     */
    private int[] valueViewIds = {
            R.id.daydata_value1,
            R.id.daydata_value2,
            R.id.daydata_value3,
            R.id.daydata_value4,
            R.id.daydata_value5,
            R.id.daydata_value6,
            R.id.daydata_value7,
            R.id.daydata_value8,
            R.id.daydata_value9
    };

    /**
     * Starts with a ModelDataSettings built from the context; setDataSettings can replace it, and
     * bindValue reads it when choosing a value color.
     */
    public DailyDataAdapter(Context context) {
        this.context = context;
        dataSettings = new ModelDataSettings(context);
        inflater = LayoutInflater.from(context);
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
    public long getItemId(int i) {
        return i;
    }

    /**
     * Clamps instead of throwing: a negative index gives 0, an index past the end is pulled back
     * to the last item, and an empty list gives 0. With five items, index 7 becomes 4 and returns
     * that item's date.
     */
    public long getItemTime(int index) {
        if (index < 0) {
            return 0;
        }
        if (index >= items.size()) {
            index = items.size() - 1;
        }
        return items == null || items.size() == 0 ? 0 : items.get(Math.max(0, index)).getDate();
    }

    /**
     * Two-digit day of month, or "0" past the end. getView parses this as an int, so on the last
     * row the next-day value is 0 and never triggers the next-month mark; a row on day 7 gives
     * "07", parsed as 7.
     */
    private String getDayLabel(int index) {
        if (index >= items.size()) {
            return "0";
        }
        return DateUtils.formatDate(getItemTime(index), "dd");
    }

    public String getKey(int index) {
        return DateUtils.formatDate(getItemTime(index), "M");
    }

    /**
     * Skips null entries and keeps the record for this time point with the largest getDataTime; on
     * equal times the earlier one wins. Returns null when nothing matches, and the list itself
     * must not be null.
     */
    private ModelData findLatestData(List<ModelData> data, TimePoint timePoint) {
        ModelData tmp = null;
        for (ModelData bean : data) {
            if (bean != null) {
                if (bean.getTimePoint() == timePoint) {
                    if (tmp == null || bean.getDataTime() > tmp.getDataTime()) {
                        tmp = bean;
                    }
                }
            }
        }
        return tmp;
    }
    /**
     * A zero value from the day row falls back to the record's value. Only a positive result is
     * written, so a zero or negative value leaves the cell as getView reset it. Records with
     * source 3 use formatDataValueTwo and all others use formatDataValueNoHL.
     */
    private void bindValue(final int index,
                           DayViewHolder holder,
                           long id,
                           float value, TimePoint timePoint, final ModelData data) {
        if (value == 0f) {
            if (data != null) {
                value = data.getValue();
            }
        }
        if (Float.compare(value, 0) > 0) {
            final int i = timePoint.getPointId();
            if (data != null && data.getSource() == 3) {
                holder.valueViews[i].setText(DataCommon.formatDataValueTwo(context, value));
            } else {
                holder.valueViews[i].setText(DataCommon.formatDataValueNoHL(context, value));
            }
            int color = DataCommon.getValueColor(context, value, timePoint, dataSettings);
            holder.valueViews[i].setTextColor(color);
            // Replaces the empty-cell listener set in getView. It logs an analytics event and
            // reports the record (null when the value came only from the day row), the row's date
            // and the point id as the data type.
            holder.valueViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "c78");

                    if (itemValueListener != null) {
                        // 落库数据的时间选取
                        itemValueListener.onItemValueClick(data, getItemTime(index), i);
                    }
                }
            });
        }

    }

    /**
     * 落库回调接口--当用户点击数值时，会回调本接口，进行数据录入
     *
     * @param earDataCallback
     */
    public void setOnItemValueClickListener(OnItemValueClickListener earDataCallback) {
        this.itemValueListener = earDataCallback;
    }

    /**
     * Row views are recycled, so every cell is reset before binding; the reset-then-bind order
     * matters because bindValue only touches cells that get a positive value.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewHandler = convertView;
        DayViewHolder holder;
        // On first use the cells and the four decoration views are looked up once and kept in a
        // DayViewHolder stored as the view's tag.
        if (convertView == null) {
            holder = new DayViewHolder();
            viewHandler = inflater.inflate(R.layout.layout_item_day1, null);
            for (int i = 0; i < holder.valueViews.length; i++) {
                holder.valueViews[i] = (TextView) viewHandler.findViewById(valueViewIds[i]);
            }
            holder.headerLine = viewHandler.findViewById(R.id.top_line);
            holder.footerLine = viewHandler.findViewById(R.id.bottom_line);
            holder.firstDayMark = viewHandler.findViewById(R.id.menstrual_first_mark1);
            holder.nextFirstDayMark = viewHandler.findViewById(R.id.menstrual_first_mark2);
            viewHandler.setTag(holder);
        } else {
            holder = (DayViewHolder) convertView.getTag();
        }
        // 无数据时进行录入入口
        for (TextView valueView : holder.valueViews) {
            // Each cell's tag must hold an integer string, or parseInt throws. Cells tagged 0 are
            // left alone; every other cell is cleared, set to black and given an entry listener
            // that reports a null record, the row's date and the tag as the data type.
            final int type = Integer.parseInt(valueView.getTag().toString());
            if (type != 0) {
                valueView.setText(null);
                valueView.setTextColor(Color.BLACK);
                valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemValueListener != null) {
                            MobclickAgent.onEvent(context, "c79");
                            itemValueListener.onItemValueClick(null, getItemTime(position), type);
                        }
                    }
                });
            }

        }
        //设置数值
        DataTableBean dbBean = items.get(position);
        if (dbBean != null) {
            // Readings belong to the app's current user unless the static provider is set and
            // returns a non-empty display user, whose data is then shown instead.
            String currUserSn = ((AppContext) context.getApplicationContext()).getCurrentUserSn();
            if(dataPageInterface!=null){
                String displayUserSn = dataPageInterface.getCurrentDisplayUserSn();
                if (!TextUtils.isEmpty(displayUserSn)) {
                    currUserSn = displayUserSn;
                }
            }
            // The query is bounded by the start and end of the row's day, and it runs on every
            // bind of a row.
            long stime = DateUtils.getSomeDayStartTime(getItemTime(position));
            long etime = DateUtils.getSomeDayEndTime(getItemTime(position));
            ArrayList<ModelData> resources = DataQueryHelper.getInstance(context).getDataByDate(currUserSn, stime, etime);
            //凌晨血糖
            bindValue(position, holder, dbBean.getDawnId(), dbBean.getDawn(),
                    TimePoint.Time_Dawn, findLatestData(resources, TimePoint.Time_Dawn));
            //早餐前血糖
            bindValue(position, holder, dbBean.getBeforeBreakfastId(),
                    dbBean.getBeforeBreakfast(), TimePoint.Time_Breakfast_Before, findLatestData(resources, TimePoint.Time_Breakfast_Before));
            //早餐后血糖
            bindValue(position, holder, dbBean.getAfterBreakfastId(),
                    dbBean.getAfterBreakfast(), TimePoint.Time_Breakfast_After, findLatestData(resources, TimePoint.Time_Breakfast_After));
            //午餐前血糖
            bindValue(position, holder, dbBean.getBeforeLunchId(),
                    dbBean.getBeforeLunch(), TimePoint.Time_Lunch_Before, findLatestData(resources, TimePoint.Time_Lunch_Before));
            //午餐后血糖
            bindValue(position, holder, dbBean.getAfterLunchId(),
                    dbBean.getAfterLunch(), TimePoint.Time_Lunch_After, findLatestData(resources, TimePoint.Time_Lunch_After));
            //晚餐前血糖
            bindValue(position, holder, dbBean.getBeforeSupperId(),
                    dbBean.getBeforeSupper(), TimePoint.Time_Supper_Before, findLatestData(resources, TimePoint.Time_Supper_Before));
            //晚餐后血糖
            bindValue(position, holder, dbBean.getAfterSupperId(),
                    dbBean.getAfterSupper(), TimePoint.Time_Supper_After, findLatestData(resources, TimePoint.Time_Supper_After));
            //睡前血糖
            bindValue(position, holder, dbBean.getSleepId(),
                    dbBean.getSleep(), TimePoint.Time_Night, findLatestData(resources, TimePoint.Time_Night));

        }
        // Month then padded day, so month 3 and day 7 give "3/07".
        String dayLabel = getDayLabel(position);
        holder.valueViews[0].setText(getKey(position) + "/" + dayLabel);
        // 两条数据之间分割条
        int currentDay = Integer.parseInt(dayLabel);
        int nextDay = Integer.parseInt(getDayLabel(position + 1));
        // The header line shows on the first row and on any row that falls on day 1. It is black
        // on day 1 and base_line otherwise: position 0 on day 15 gets a visible base_line header,
        // a later row on day 1 gets a black one, and every other row hides it.
        if (position == 0 || currentDay == 1) {
            holder.headerLine.setVisibility(View.VISIBLE);
            if (currentDay == 1) {
                holder.headerLine.setBackgroundResource(R.color.base_text_black);
            } else {
                holder.headerLine.setBackgroundResource(R.color.base_line);
            }
        } else {
            holder.headerLine.setVisibility(View.GONE);
            holder.headerLine.setBackgroundResource(R.color.base_line);
        }
        if(currentDay == 1){
            holder.firstDayMark.setVisibility(View.VISIBLE);
        }else{
            holder.firstDayMark.setVisibility(View.GONE);
        }
        // When the following row falls on day 1, this row shows the next-first-day mark and a
        // black footer; otherwise both return to the plain style.
        if (nextDay == 1) {
            holder.nextFirstDayMark.setVisibility(View.VISIBLE);
            holder.footerLine.setBackgroundResource(R.color.base_text_black);
        } else {
            holder.nextFirstDayMark.setVisibility(View.GONE);
            holder.footerLine.setBackgroundResource(R.color.base_line);
        }

        return viewHandler;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取数据列表
     *
     * @return 返回数据列表
     */
    public ArrayList<DataTableBean> getList() {
        // Returns the adapter's own list, so edits through it show after the next
        // notifyDataSetChanged.
        return items;
    }

    /**
     * 设置数据列表
     *
     * @param resource 数据源列表
     */
    public void setList(ArrayList<DataTableBean> resource) {
        // Stores the given list itself without notifying; the caller must refresh, and later
        // append or insert calls change this same list.
        items = resource;
    }

    /**
     * 设置数据设置
     *
     * @param settings 数据设置记录
     */
    public void setDataSettings(final ModelDataSettings settings) {
        // Affects value colors only when rows are next bound; nothing is refreshed here.
        dataSettings = settings;
    }

    /**
     * 向列表中添加新的数据
     *
     * @param resource 数据列表
     */
    public void appendItems(ArrayList<DataTableBean> resource) {
        items.addAll(resource);
        notifyDataSetChanged();
    }

    /**
     * 向列表头部插入数据
     *
     * @param resource 要插入的数据列表
     */
    public void insertAtFront(ArrayList<DataTableBean> resource) {
        items.addAll(0, resource);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the first item whose date equals the new bean's date, then refreshes; with no
     * match nothing changes.
     */
    public void replaceData(final DataTableBean tb) {
        int i = 0;
        for (DataTableBean o : items) {
            if (o.getDate() == tb.getDate()) {
                items.set(i, tb);
                notifyDataSetChanged();
                break;
            }
            i += 1;
        }
    }

    /**
     * 获取第一个元素的时间
     *
     * @return 时间
     */
    public long getFirstDate() {
        // Empty list gives 0 instead of throwing, as getLastDate does.
        if (items.size() == 0) {
            return 0;
        }
        return items.get(0).getDate();
    }

    /**
     * 获取最后一个元素的时间
     *
     * @return 元素时间
     */
    public long getLastDate() {
        if (items.size() == 0) {
            return 0;
        }
        return items.get(items.size() - 1).getDate();
    }

    /**
     * 函数功能描述 item值点击的接口
     */
    public interface OnItemValueClickListener {
        /**
         * For an empty cell, data is null and dataType is the cell's tag. For a filled cell, data
         * is the latest record, possibly null, and dataType is the time point id.
         */
        public abstract void onItemValueClick(ModelData data, long itemTime, int dataType);
    }


    /**
     * 界面加载类
     */
    class DayViewHolder {
        /**
         * Non-static so it can size the array from the outer valueViewIds, one slot per id.
         */
        TextView[] valueViews = new TextView[valueViewIds.length];
        View headerLine;
        View footerLine;
        View firstDayMark;
        View nextFirstDayMark;
    }

    /**
     * Static, so one provider serves every adapter instance until it is replaced; getView reads it
     * only when it is non-null.
     */
    private static CurrentUserProvider dataPageInterface;
    public static void setDataPageInterface(CurrentUserProvider dataPageInterface) {
        DailyDataAdapter.dataPageInterface = dataPageInterface;
    }

}
