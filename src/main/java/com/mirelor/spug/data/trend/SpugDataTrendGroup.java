/*
 * Stacks two trend charts vertically, blood uric acid at child 0 and daily food purine load at
 * child 1, and keeps them in step. Both charts report to this group. The group treats the child at
 * pageIndex as the source, copies its mode and time window to the other child, and passes the
 * event on to its own outer listener. setList wraps uric acid records as chart points. setFoodList
 * adds up each day's purine load into one point per day. Paging scrolls vertically by whole view
 * heights through snapToScreen, and the scrollTo override clamps the offset.
 */
package com.mirelor.spug.data.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.ui.chart.ChartPoint;
import app.data.query.StorageDao;
import app.util.DateUtils;

import com.mirelor.R;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.RangeLevel;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.trend.TouchOrder;
import com.mirelor.data.trend.TrendViewMode;
import com.mirelor.data.trend.views.DataBubblePopup;
import com.mirelor.data.views.Unit;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

/**
 * 数据走势图容器，纵向排列尿酸走势图与食物总嘌呤负载走势图，并同步两者的模式与时间范围。
 */
public class SpugDataTrendGroup extends LinearLayout implements
        PopupWindow.OnDismissListener, SpugDataTrendLineView.OnModeChangedListener,
        SpugDataTrendLineView.OnPointClickListener, DataBubblePopup.PopupClickListener,
        SpugDataTrendLineView.OnTrendDateChangedListener, SpugDataTrendLineView.OnDataLoadListener {

    private static final float BASELINE_FLING_VELOCITY = 1.0f;
    private static final float FLING_VELOCITY_INFLUENCE = 0.01f;

    private static final int INVALID_POINTER = -1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private final static int VELOCITY = 600;
    /**
     * Created on the first setList call and cleared on later calls. The same list object is handed
     * to uricAcidView each time.
     */
    private ArrayList<ChartPoint> dataPoints;
    private ArrayList<ChartPoint> foodPoints;
    private SpugDataTrendLineView.OnModeChangedListener modeChangedListener;
    private SpugDataTrendLineView.OnTrendDateChangedListener trendDateChangedListener;
    private SpugDataTrendLineView.OnDataLoadListener dataLoadListener;
    private OnPageChangedListener pageChangedListener;
    private DataBubblePopup.PopupClickListener popupViewClickListener;
    /**
     * Refreshed from getHeight() in snapToScreen, so one page is exactly one view height.
     */
    private int pageHeight;
    /**
     * Index of the child treated as current. The getters read this child, and the callbacks use it
     * to tell which chart started an event. setPageIndex stores the index as given, while
     * snapToScreen stores the clamped index only when it actually scrolls.
     */
    private int pageIndex;
    private DataBubblePopup popupWindow;
    private SpugDataTrendView uricAcidView;
    private SpugDataTrendView purineView;
    private int touchSlop;
    private int touchState = TOUCH_STATE_REST;
    private int activePointerId = INVALID_POINTER;
    private int maximumFlingVelocity;

    public SpugDataTrendGroup(Context context) {
        super(context);
        init(context);
    }

    public SpugDataTrendGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpugDataTrendGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 将数据点添加到数据集合中。
     *
     * @param data
     */
    private void addPoint(ModelData data) {
        // chart point
        ChartPoint point = new ChartPoint(getContext());
        // Points are added to dataPoints, so setList must create that list before this is called.
        point.data = data;

        dataPoints.add(point);
    }

    private void init(Context context) {

        // Vertical orientation puts page i at y = i * height, which is what snapToScreen and
        // scrollTo assume.
        setOrientation(LinearLayout.VERTICAL);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();


        // Clears any existing children so that the two views created below sit at indexes 0 and 1,
        // the order the paging code relies on.
        removeAllViews();

        uricAcidView = new SpugDataTrendView(getContext());
        uricAcidView.setTitle("血尿酸浓度");
        uricAcidView.setTip("尿酸数据");
        // Both charts report to this group, which compares the sender with the child at pageIndex
        // before it forwards anything.
        uricAcidView.setOnModeChangedListener(this);
        uricAcidView.setOnPointClickListener(this);
        uricAcidView.setOnTrendDateChangedListener(this);
        uricAcidView.setOnDataLoadListener(this);
        addView(uricAcidView);

        purineView = new SpugDataTrendView(getContext());
        purineView.setTitle("食物总嘌呤负载");
        purineView.setTip("饮食数据");
        purineView.setOnModeChangedListener(this);
        purineView.setOnPointClickListener(this);
        purineView.setOnTrendDateChangedListener(this);
        purineView.setOnDataLoadListener(this);
        addView(purineView);

        // One popup serves both charts. Its dismiss callback clears the highlight through
        // onDismiss.
        popupWindow = new DataBubblePopup(getContext());
        popupWindow.setOnDismissListener(this);
        popupWindow.setOnPopupViewClickListener(this);
    }

    public long getEndTime() {
        // Looks up the line view inside the current page by id and returns 0 when that page has
        // none.
        SpugDataTrendLineView view = (SpugDataTrendLineView) getChildAt(pageIndex).findViewById(R.id.datatrendlineview);
        if (view != null)
            return view.getEndTime();
        else
            return 0;
    }

    public TrendViewMode getMode() {
        return ((SpugDataTrendView) getChildAt(pageIndex)).getMode();
    }

    public long getStartTime() {
        SpugDataTrendLineView view = (SpugDataTrendLineView) getChildAt(pageIndex).findViewById(R.id.datatrendlineview);
        if (view != null)
            return view.getStartTime();
        else
            return 0;
    }

    /**
     * Does not scroll the current page. It copies that page's start and end to the neighbouring
     * pages and scrolls them by x. With the two children built in init, page 0 updates child 1 and
     * page 1 updates child 0.
     */
    public void lineScrollTo(int x) {
        SpugDataTrendView trendView = ((SpugDataTrendView) getChildAt(pageIndex));
        long start = trendView.getStartTime();
        long end = trendView.getEndTime();

        if (pageIndex == 0) { // 第一页，只需滚动第二页即可
            SpugDataTrendView pageTwo = ((SpugDataTrendView) getChildAt(pageIndex + 1));
            pageTwo.setStartTime(start);
            pageTwo.setEndTime(end);
            pageTwo.lineScrollTo(x);
        } else if (pageIndex == getChildCount() - 1) {// 最后一页，只需滚动上一页
            SpugDataTrendView pageTwo = ((SpugDataTrendView) getChildAt(pageIndex - 1));
            pageTwo.setStartTime(start);
            pageTwo.setEndTime(end);
            pageTwo.lineScrollTo(x);
        } else {
            SpugDataTrendView lastPage = ((SpugDataTrendView) getChildAt(pageIndex - 1));
            lastPage.setStartTime(start);
            lastPage.setEndTime(end);
            lastPage.lineScrollTo(x);

            SpugDataTrendView nextPage = ((SpugDataTrendView) getChildAt(pageIndex + 1));
            nextPage.setStartTime(start);
            nextPage.setEndTime(end);
            nextPage.lineScrollTo(x);
        }
    }

    /**
     * Scrolls the current page first and only then reads its start and end. This order means the
     * neighbours get the new window rather than the old one.
     */
    public void lineScrollTo(long time) {
        SpugDataTrendView trendView = ((SpugDataTrendView) getChildAt(pageIndex));
        trendView.lineScrollTo(time);
        long start = trendView.getStartTime();
        long end = trendView.getEndTime();

        if (pageIndex == 0) { // 第一页，只需滚动第二页即可
            SpugDataTrendView pageTwo = ((SpugDataTrendView) getChildAt(pageIndex + 1));
            pageTwo.setStartTime(start);
            pageTwo.setEndTime(end);
            pageTwo.lineScrollTo(time);
        } else if (pageIndex == getChildCount() - 1) {// 最后一页，只需滚动上一页
            SpugDataTrendView pageTwo = ((SpugDataTrendView) getChildAt(pageIndex - 1));
            pageTwo.setStartTime(start);
            pageTwo.setEndTime(end);
            pageTwo.lineScrollTo(time);
        } else {
            SpugDataTrendView lastPage = ((SpugDataTrendView) getChildAt(pageIndex - 1));
            lastPage.setStartTime(start);
            lastPage.setEndTime(end);
            lastPage.lineScrollTo(time);

            SpugDataTrendView nextPage = ((SpugDataTrendView) getChildAt(pageIndex + 1));
            nextPage.setStartTime(start);
            nextPage.setEndTime(end);
            nextPage.lineScrollTo(time);
        }
    }

    @Override
    public void onDataLoad(View view, TouchOrder order, long start, long end) {
        // Events from a page that is not current are ignored, so syncing is driven only by the
        // visible chart.
        View child = getChildAt(pageIndex).findViewById(R.id.datatrendlineview);
        if (view == child) {
            // All the syncing sits inside this check, so the other pages' start and end are copied
            // only when an outer listener is set.
            if (dataLoadListener != null) {
                dataLoadListener.onDataLoad(view, order, start, end);
                for (int i = 0; i < getChildCount(); i++) { // 要及时从这里更新属性
                    SpugDataTrendLineView lineView = (SpugDataTrendLineView) getChildAt(i).findViewById(R.id.datatrendlineview);
                    if (lineView != child) {
                        lineView.setStartTime(start);
                        lineView.setEndTime(end);
                    }
                }
            }
        }
    }

    @Override
    public void onDateChanged(View v, long millisecond) {
        // Forwards the date moved forward by the mode's span in milliseconds. For example, 7 days
        // adds 7 * 86,400,000 = 604,800,000 ms. The 24L literal makes the product a long.
        if (v == getChildAt(pageIndex).findViewById(R.id.datatrendlineview)) {
            if (trendDateChangedListener != null)
                trendDateChangedListener.onDateChanged(v, millisecond + getMode().getDays() * 24L * 60
                        * 60 * 1000);
        }
    }

    @Override
    public void onDismiss() {
        // Clears the popup's flag and redraws every chart so that the highlighted point returns to
        // normal.
        popupWindow.setCliclPointBlow(false);
        for (int i = 0; i < getChildCount(); i++) {
            ((SpugDataTrendView) getChildAt(i)).invalidate();
        }
    }

    @Override
    public void onModeChanged(View view, TrendViewMode mode) {
        // Skips the sending chart, which already has the new mode, and pushes the mode to every
        // other chart before the outer listener hears of it.
        for (int i = 0; i < getChildCount(); i++) {
            SpugDataTrendView trendView = (SpugDataTrendView) getChildAt(i);
            if (view != trendView) {
                trendView.setMode(mode);
            }
        }
        if (modeChangedListener != null) {
            modeChangedListener.onModeChanged(view, mode);
        }
    }

    @Override
    public void onPointClick(View view, ChartPoint chartPoint, float x, float y) {
        // 饮食走势图的点不弹出气泡
        if (view == purineView.getLineView())
            return;
        // Marks the point as highlighted and redraws it before the bubble opens. onDismiss undoes
        // this.
        chartPoint.setBlow(true);
        view.invalidate();
        //在HEIGHT的一半该显示气泡在上面，否则显示气泡在下面
        popupWindow.show(view, x, y, y < view.getHeight() / 2f, chartPoint);

    }

    @Override
    public void onPopupViewClick(View anchor, Object clickData) {
        if (popupViewClickListener != null)
            popupViewClickListener.onPopupViewClick(anchor, clickData);
    }


    /**
     * 对View的滚动进行处理
     *
     * @param x
     * @param y
     */
    @Override
    public void scrollTo(int x, int y) {
        // Keeps the offset within 0 to height * (childCount - 1). With two children 600 px tall, a
        // request for y = 900 becomes 600.
        if (y < 0) {
            y = 0;
        } else {
            final int bottom = getHeight() * (getChildCount() - 1);
            if (y > bottom) {
                y = bottom;
            }
        }
        super.scrollTo(x, y);
    }

    public void setDataSettings(ModelDataSettings dataSettings) {
        for (int i = 0; i < getChildCount(); i++) {
            SpugDataTrendView trendView = (SpugDataTrendView) getChildAt(i);
            trendView.setDataSettings(dataSettings);
            trendView.setTargetMinValue(dataSettings.getLowNight());
            trendView.setTargetMaxValue(dataSettings.getHighNight());
        }
    }

    /**
     * 设置食物列表，并设置总嘌呤负荷
     * @param foodList
     */
    public void setFoodList(ArrayList<ModelFood> foodList) {
        // Rebuilds the purine points on every call. The list is reused and cleared rather than
        // reallocated.
        if (foodPoints == null) {
            foodPoints = new ArrayList<>();
        } else
            foodPoints.clear();
        //这里对每一天的数据进行分割并计算总和，每天一个数据点
        float sumPurine = 0; // 当天的总嘌呤负荷
        // lastTime starts at 0, so the first counted food always looks like a new day. Because
        // sumPurine is still 0 at that point, no empty point is added.
        long lastTime = 0;
        Gson parser = new Gson();
        for (ModelFood modelFood : foodList) {
            // 过滤掉用户自己输入的数据，不显示
            if (modelFood.getFromType() == FromType.User) continue;
            // Foods are grouped by the start of their modify day. Only runs of neighbouring items
            // share a total, so a day that appears twice in the list, separated by other days,
            // gives two points.
            long date = DateUtils.getSomeDayStartTime(modelFood.getModifyTime());
            // 换天了
            if (lastTime != date) {
                // Days that add up to zero produce no point. Each point is stamped with the day
                // start and a fixed time point.
                if (sumPurine > 0) { // 要是嘌呤负荷有值才添加点
                    ChartPoint point = new ChartPoint(getContext());
                    ModelData data = new ModelData();
                    data.setDataTime(lastTime);
                    data.setTimePoint(TimePoint.Time_Breakfast_Before);
                    data.setValue(sumPurine);

                    point.data = data;
                    foodPoints.add(point);
                }
                lastTime = date;
                sumPurine = 0;
            }
            // 查询食物库中的标准参考量
            StorageBean bean = StorageDao.getInstance(getContext()).queryStorageBeanBySName(modelFood.getName(),1);
            // Foods not found by name, those with a negative id and those in the custom class add
            // nothing to the day.
            if (bean == null || bean.getDid() < 0 || "自定义食物".equals(bean.getStorageClass())) continue;
            // Gram amounts are used as they are. Other units are turned into grams below.
            float unitValue = modelFood.getValue();
            // 这里需要对数量（磅等单位）计算出重量来
            if (!"克".equals(modelFood.getUnit())) {
                // Starts at 0, so a unit with no matching entry in the standards list contributes
                // nothing. If several entries match, the last one wins.
                unitValue = 0;
                ArrayList<RangeLevel> levels = parser.fromJson(bean.getStandards(),
                        new com.google.gson.reflect.TypeToken<ArrayList<RangeLevel>>() {
                        }.getType());
                for (RangeLevel level : levels) {
                    if (modelFood.getUnit().equals(Unit.getUnitById(level.getU()).getName())) {
                        // For example, 2 portions with a ratio of 50 gives 2 * 50 = 100 g.
                        unitValue = modelFood.getValue() * level.getR();
                    }
                }
            }

            // Takes the first decimal or integer number in the purine text. A text with no digits
            // adds nothing.
            Pattern pattern = Pattern.compile("(\\d+\\.\\d+)|(\\d+)");
            Matcher matcher = pattern.matcher(bean.getPurine());
            // 只要包含有数字，就提取出来。若没有，则嘌呤为0，即对结果无影响
            if (matcher.find()) {
                // The division by 100 treats the number as an amount per 100 g. For example, 150.5
                // with 100 g adds 150.5 * 100 / 100 = 150.5.
                sumPurine += Float.parseFloat(matcher.group()) * unitValue / 100;
            }
        }

        // 最后如果有值，添加最后一个点
        if (sumPurine > 0) {
            ChartPoint point = new ChartPoint(getContext());
            ModelData data = new ModelData();
            data.setDataTime(lastTime);
            data.setTimePoint(TimePoint.Time_Breakfast_Before);
            data.setValue(sumPurine);

            point.data = data;
            foodPoints.add(point);
        }

        purineView.setPointList(foodPoints);
    }

    /**
     * 设置尿酸列表
     * @param uricAcidList
     */
    public void setList(ArrayList<ModelData> uricAcidList) {
        if (dataPoints == null) {
            dataPoints = new ArrayList<>();
        } else
            dataPoints.clear();

        // Keeps the input order, one chart point per record.
        for (ModelData data : uricAcidList) { // 将数据转为描点
            addPoint(data);
        }
        uricAcidView.setPointList(dataPoints);
    }

    public void setMode(TrendViewMode mode, long target) {
        for (int i = 0; i < getChildCount(); i++) {
            SpugDataTrendView trendView = (SpugDataTrendView) getChildAt(i);
            // Applies the mode and target to every chart, the current one included.
            trendView.setMode(mode, target);
        }
    }

    public void setOnDataLoadListener(SpugDataTrendLineView.OnDataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public void setOnModeChangedListener(SpugDataTrendLineView.OnModeChangedListener modeChangedListener) {
        this.modeChangedListener = modeChangedListener;
    }

    public void setOnPageChangedListener(OnPageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    public void setOnPopupViewClickListener(DataBubblePopup.PopupClickListener listener) {
        this.popupViewClickListener = listener;
    }

    public void setOnTrendDateChangedListener(SpugDataTrendLineView.OnTrendDateChangedListener listener) {
        this.trendDateChangedListener = listener;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
        // pageIndex is set before snapping, so it keeps the raw index even when snapToScreen finds
        // nothing to scroll.
        snapToScreen(index, 0);
    }

    /**
     * 切换到指定页并通知页码变化
     *
     * @param whichScreen 页码
     * @param velocity    速率
     */
    public void snapToScreen(int whichScreen, int velocity) {
        // Clamps the index to the children. With two children, 5 becomes 1 and -1 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        pageHeight = getHeight();
        // Target offset is page index times height, for example 1 * 600 = 600.
        int newY = pageHeight * whichScreen;
        // When the view is already at the target, nothing changes and the page listener is not
        // called.
        if (getScrollY() != newY) {
            int height = getHeight();
            int scrollY = getScrollY();
            if (velocity > 0) {
                int duration = Math.abs(velocity) / 4;
            }
            // Jumps straight to the page through the clamping scrollTo override.
            scrollTo(getScrollX(), newY);
            invalidate();
            // pageIndex changes before the listener runs, so the listener already sees the new
            // page through the getters.
            pageIndex = whichScreen;
            if (pageChangedListener != null)
                pageChangedListener.onPageChanged(whichScreen,
                        (SpugDataTrendView) getChildAt(whichScreen));
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int index, SpugDataTrendView view);
    }

}
