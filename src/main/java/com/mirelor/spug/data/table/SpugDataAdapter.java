/*
 * Backs a list of per-day rows, one DataTableBean each, where every row shows a month/day label
 * and one reading cell per measurement time point. For each row getView resets the reading cells
 * and works out which user is displayed. It then queries that user's stored ModelData for the
 * row's day, and bindValueView fills each time point from the bean or, when the bean's value is
 * zero, from the newest matching record found by findLatestData. Callers feed rows through
 * appendItems, insertAtFront, replaceData or setList, and cell taps go to the single
 * OnItemValueClickListener. The static CurrentUserProvider is shared by every adapter instance
 * and, when it returns a serial number, decides whose data is read.
 */
package com.mirelor.spug.data.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.CurrentUserProvider;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SpugDataAdapter extends BaseAdapter {

    /**
     * Kept in the order callers supply; getFirstDate, getLastDate and getItemTime read dates from
     * it by position, and getView looks at the entry after each row to decide whether the
     * following row falls on the 1st of a month.
     */
    private ArrayList<DataTableBean> items = new ArrayList<DataTableBean>();

    //上下文
    private Context context;

    //数据设置
    private ModelDataSettings settings;

    //布局物件
    private LayoutInflater inflate;

    //数据点击事件监听
    private OnItemValueClickListener listener;

    /**
     * Cell ids in column order: index 0 is the date label and the rest are reading cells.
     * bindValueView writes to valueViews at TimePoint.getPointId(), so point ids must match
     * positions in this array.
     */
    private int[] itemTextIds = new int[]{R.id.spug_day, R.id.spug_breakfast_before, R.id.spug_breakfast_after,
            R.id.spug_lunch_before, R.id.spug_lunch_after, R.id.spug_supper_before, R.id.spug_supper_after, R.id.spug_night,
            R.id.spug_dawn};
    private UserInfo userInfo;
    /**
     * Static, so a provider set through setDataPageInterface applies to every adapter instance;
     * when it returns a non-empty serial number, getView reads that user's data instead of the
     * app's current user.
     */
    private static CurrentUserProvider dataPageInterface = null;

    /**
     * Stored as each row's tag so recycled rows skip findViewById; valueViews is filled in
     * itemTextIds order.
     */
    class ViewHolder {
        TextView [] valueViews = new TextView[itemTextIds.length];
        View dayBackground;
        View nextDayBackground;
        View todayMarker;
        View nextTodayTarker;
    }

    /**
     * The application context must be an AppContext with an active user. The user info read here
     * supplies the initial gender used for colouring.
     */
    public SpugDataAdapter(Context c) {
        context = c;
        settings = new ModelDataSettings(context);
        inflate = LayoutInflater.from(context);
        AppContext mContext = (AppContext)context.getApplicationContext();
        // The cast fails unless the application object is an AppContext; this userInfo is replaced
        // as soon as getView loads the user being displayed.
        userInfo = UserDbManager.getInstance(context).getUserInfoBySn(mContext.getActiveUser().getSn());
    }

    public static void setDataPageInterface(CurrentUserProvider dataPageInterface) {
        SpugDataAdapter.dataPageInterface = dataPageInterface;
    }

    /**
     * Returns "0" past the end of the list, so getView can ask for the row after the last one and
     * get a day that never equals 1.
     */
    private String formatDayLabel(int index) {
        if (index >= items.size()) {
            return "0";
        }
        return DateUtils.formatDate(getItemTime(index), "dd");
    }

    /**
     * The elements are added after the existing rows; the passed list itself is not kept.
     */
    public void appendItems(ArrayList<DataTableBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearData(){
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获取数据列表中第一条数据的日期。
     */
    public long getFirstDate() {
        return items.size() == 0 ? 0 : items.get(0).getDate();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clamps the position: negative gives 0, past the end gives the last row's date, and an empty
     * list gives 0. Example: with 5 rows, position 7 returns the date of row 4.
     */
    public long getItemTime(int position) {
        if (position < 0) {
            return 0;
        }
        if (position >= items.size()) {
            position = items.size() - 1;
        }
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.get(Math.max(0, position)).getDate();
    }

    public String getKey(int position) {
        return DateUtils.formatDate(getItemTime(position), "M");
    }

    /**
     * 获取数据列表中最后一条数据的日期
     */
    public long getLastDate() {
        return items.size() == 0 ? 0 : items.get(items.size() - 1).getDate();
    }

    /**
     * Returns the live backing list, so a caller's changes reach the adapter without any
     * notifyDataSetChanged call.
     */
    public ArrayList<DataTableBean> getList() {
        return items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holders;
        View row = null;
        if (convertView == null) {
            holders = new ViewHolder();
            row = inflate.inflate(R.layout.spug_watch_list_item, null);
            for (int i = 0; i < holders.valueViews.length; i++) {
                holders.valueViews[i] = (TextView)row.findViewById(itemTextIds[i]);
            }
            holders.dayBackground = row.findViewById(R.id.spug_watch_list_item_layout);
            holders.nextDayBackground = row.findViewById(R.id.next_day_marker_layout);
            holders.todayMarker = row.findViewById(R.id.today_marker);
            holders.nextTodayTarker = row.findViewById(R.id.next_today_marker);
            row.setTag(holders);
        } else {
            holders = (ViewHolder )convertView.getTag();
            row = convertView;
        }

        // Every reading cell is reset first because rows are recycled; without this a row would
        // keep the previous day's text, colour and listener. Each cell's tag must parse as an
        // integer. Cells tagged 0 are skipped, and the others get a listener that reports a tap
        // with null data, the row's date and the tag as id, until bindValueView replaces it for a
        // cell that has a value.
        for (TextView value : holders.valueViews) {
            final int id = Integer.parseInt(value.getTag().toString());
            if (id != 0) {
                value.setText(null);
                value.setTextColor(Color.BLACK);
                value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            MobclickAgent.onEvent(context,"c79");
                            listener.onItemValueClick(null, getItemTime(position), id);
                        }
                    }
                });
            }
        }

        DataTableBean bean = items.get(position);

        if (bean != null) {
            // The displayed user is the app's current user unless the static provider supplies a
            // non-empty serial number; userInfo is reloaded so the colour chosen in bindValueView
            // uses that user's gender.
            String user = ((AppContext)context.getApplicationContext()).getCurrentUserSn();
            if (dataPageInterface != null) {
                String s = dataPageInterface.getCurrentDisplayUserSn();
                if (!TextUtils.isEmpty(s)){
                    user = s;
                }
            }
            userInfo = UserDbManager.getInstance(context).getUserInfoBySn(user);
            // One query per row covers the whole day of the row's date, from its start time to its
            // end time; findLatestData then picks from this list for each time point.
            ArrayList<ModelData> list = DataQueryHelper.getInstance(context).getSpugDataByDate(user, DateUtils.getSomeDayStartTime(getItemTime(position)), DateUtils.getSomeDayEndTime(getItemTime(position)));

            // Eight time points are bound in turn, each pairing the bean's own value with the
            // newest stored record for that point; each call writes the cell at its time point's
            // id.
            long id = bean.getDawnId();
            float value = bean.getDawn();
            TimePoint tp = TimePoint.Time_Dawn;
            ModelData data = findLatestData(list, tp);
            bindValueView(position, holders, id, value, tp, data);

            id = bean.getBeforeBreakfastId();
            value = bean.getBeforeBreakfast();
            tp = TimePoint.Time_Breakfast_Before;
            data = findLatestData(list, tp);
            bindValueView(position, holders, id, value, tp, data);

            id = bean.getAfterBreakfastId();
            value = bean.getAfterBreakfast();
            tp = TimePoint.Time_Breakfast_After;
            data = findLatestData(list, tp);
            bindValueView(position, holders, id, value, tp, data);

            id = bean.getBeforeLunchId();
            value = bean.getBeforeLunch();
            tp = TimePoint.Time_Lunch_Before;
            data = findLatestData(list, tp);
            bindValueView(position, holders, id, value, tp, data);

            id = bean.getAfterLunchId();
            value = bean.getAfterLunch();
            tp = TimePoint.Time_Lunch_After;
            data = findLatestData(list, tp);
            bindValueView(position, holders, id, value, tp, data);

            id = bean.getBeforeSupperId();
            value = bean.getBeforeSupper();
            tp = TimePoint.Time_Supper_Before;
            data = findLatestData(list, tp);
            bindValueView(position, holders, id, value, tp, data);

            id = bean.getAfterSupperId();
            value = bean.getAfterSupper();
            tp = TimePoint.Time_Supper_After;
            data = findLatestData(list, tp);
            bindValueView(position, holders, id, value, tp, data);

            id = bean.getSleepId();
            value = bean.getSleep();
            tp = TimePoint.Time_Night;
            data = findLatestData(list, tp);
            bindValueView(position, holders, id, value, tp, data);
        }
        String firstText = getKey(position) + "/" + formatDayLabel(position);
        holders.valueViews[0].setText(firstText);

        // The first row and any row on the 1st show the date background, with the today colour
        // only on the 1st; the row just before a 1st gets the next-day marker. Example: rows for
        // the 31st and the 1st give nextDay 1 on the first and day 1 on the second. For the last
        // row formatDayLabel returns "0", so no next-day marker appears.
        int day = Integer.parseInt(formatDayLabel(position));
        int nextDay = Integer.parseInt(formatDayLabel(position + 1));
        if (position == 0 || day == 1) {
            holders.dayBackground.setVisibility(View.VISIBLE);
            if (day == 1) {
                holders.dayBackground.setBackgroundResource( R.color.date_today_bg );
            } else {
                holders.dayBackground.setBackgroundResource( R.color.date_bg );
            }
        } else {
            holders.dayBackground.setVisibility(View.GONE);
            // The colour is reset even while hidden, so a recycled row that last showed a 1st does
            // not keep the today colour.
            holders.dayBackground.setBackgroundResource(R.color.date_bg);
        }

        if (day == 1) {
            holders.todayMarker.setVisibility( View.VISIBLE );
        } else {
            holders.todayMarker.setVisibility( View.GONE );
        }

        if (nextDay == 1) {
            holders.nextTodayTarker.setVisibility( View.VISIBLE );
            holders.nextDayBackground.setBackgroundResource( R.color.date_today_bg );
        } else {
            holders.nextTodayTarker.setVisibility( View.GONE );
            holders.nextDayBackground.setBackgroundResource( R.color.date_bg );
        }

        return row;
    }

    /**
     * @param position 列表位置
     * @param holders
     * @param id
     * @param value
     * @param tp       时间点
     * @param data     测量点数据
     */
    private void bindValueView(final int position, ViewHolder holders, long id, float value, final TimePoint tp, final ModelData data) {
        // A bean value of exactly 0 counts as missing, so the newest stored record for the time
        // point supplies the value instead.
        if (value == 0 && data != null) {
            value = data.getValue();
        }

        // Only positive values are shown; zero or negative leaves the cell as getView reset it.
        // The colour comes from the value's status for the user's gender, with 1 used when no user
        // info was found. The listener passes the newest record, which is null when no record
        // exists for the point even though the bean had a value.
        if (Float.compare(value, 0) > 0) {
            int index = tp.getPointId();
            holders.valueViews[index].setText( DataCommon.formatUaDataValue( context, value ));

            Resources resources = context.getResources();
            int color = resources.getColor( DataCommon.getUaValueStatus(value, userInfo == null ? 1 : userInfo.getGender() ).getResId() );
            holders.valueViews[index].setTextColor( color );

            holders.valueViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context,"c78");
                    if (listener != null)
                        listener.onItemValueClick(data, getItemTime(position), tp.getPointId());
                }
            });
        }
    }

    /**
     * 在数据列表头部插入数据
     *
     * @param list 数据列表
     */
    public void insertAtFront(ArrayList<DataTableBean> list) {
        // The new rows keep their order ahead of the existing ones, so getFirstDate then returns
        // the first date of list.
        items.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * 找出某一测量点的最新数据
     *
     * @param list     数据列表
     * @param timePont 数据测量点
     * @return 最新的数据
     */
    private ModelData findLatestData(List<ModelData> list, TimePoint timePont) {
        // Keeps the record with the greatest data time among those for the time point, skipping
        // null entries; on equal times the first one found stays. Returns null when nothing
        // matches or the list is empty.
        ModelData result = null;
        for (ModelData data : list) {
            if (data == null) {
                continue;
            }
            if (data.getTimePoint() == timePont) {
                if (result == null || data.getDataTime() > result.getDataTime()) {
                    result = data;
                }
            }
        }
        return result;
    }

    /**
     * 替换某一天的数据
     *
     * @param data 数据
     */
    public void replaceData(DataTableBean data) {
        // Replaces only the first row whose date equals data's date exactly, then redraws; with no
        // match nothing changes and no redraw happens. Setting an element during the for-each does
        // not change the list's size, so the iteration stays valid until the break.
        int index = 0;
        for (DataTableBean bean : items) {
            if (bean.getDate() == data.getDate()) {
                items.set(index, data);
                notifyDataSetChanged();
                break;
            } else {
                index++;
            }
        }
    }

    /**
     * 设置数据项配置
     *
     * @param settings 数据设置
     */
    public void setDataSettings(ModelDataSettings settings) {
        this.settings = settings;
    }

    /**
     * 设置列表数据
     *
     * @param list 数据列表
     */
    public void setList(ArrayList<DataTableBean> list) {
        // Adopts the caller's list as the backing list without redrawing, so the caller must call
        // notifyDataSetChanged, and later changes to that list affect the adapter.
        items = list;
    }

    /**
     * 设置item单条数据的监听
     *
     * @param listener 监听器
     */
    public void setOnItemValueClickListener(OnItemValueClickListener listener) {
        // Only one listener is kept; with null, taps on empty cells do nothing and taps on filled
        // cells only log the analytics event.
        this.listener = listener;
    }

    /**
     * 数据Item监听
     **/
    public interface OnItemValueClickListener {
        /**
         * 单条数据点击事件
         *
         * @param data 数据
         * @param time 时间
         * @param id   数据项的id
         */
        public void onItemValueClick(ModelData data, long time, int id);

    }
}
