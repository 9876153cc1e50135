/*
 * Shows daily sign cards in a sticky-header grid with one header section per month label, starting
 * from the cards and current card passed in the intent and scrolling to that card. When scrolling
 * stops on the last item, loadMonthCards requests the month before that card's date and appends
 * the parsed cards. timeSectionMap and the static section counter number the sections so each
 * month label keeps one id. Tapping a card opens DailySignSwiperDialog over a date-sorted copy of
 * the list; the dialog calls back here to share the visible card, or on close to rebuild the grid
 * around its current card. Sharing the dialog's last card can mark the stored daily sign task
 * finished.
 */
package com.mirelor.general.dailysign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.analytics.SyncClient;
import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.task2.TaskManager;
import app.ui.adapter2.StickyGridAdapter;
import app.util.CommonUtils;
import app.util.DailySignActionListener;
import app.util.DateUtils;
import app.util.FileUploader;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CommonBarView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.mirelor.general.bean.DailySignCardBean;
import com.mirelor.task.bean.ModelTask;
import com.mirelor.third.share.MirelorShareEnum;
import com.mirelor.third.share.ShareClient;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * dailysignlistactivity
 * 日签列表的页面
 *
 * 通过stickygridview来实现网格布局以及分组显示。
 */
public class DailySignListActivity extends Activity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        DailySignActionListener, DailySignSwiperDialog.OnCloseIndexListener {

    @Override
    public void clickClose() {
    }

    @Override
    public void clickSina() {
    }

    /**
     * The share ids 1, 2 and 4 go through MirelorShareEnum.getShareEnumById. Each click logs its
     * own event before sharing.
     */
    @Override
    public void clickWX() {
        MobclickAgent.onEvent(this, "c35007");
        shareCard(1);
    }

    @Override
    public void clickQQZ() {
    }

    @Override
    public void clickWXZ() {
        MobclickAgent.onEvent(this, "c35008");
        shareCard(2);
    }

    @Override
    public void clickQQ() {
        MobclickAgent.onEvent(this, "c36025");
        shareCard(4);
    }

    private CommonBarView commonBar;
    private LinearLayout barContainer;
    private static final String TAG = "DailySignListActivity";

    StickyGridHeadersGridView gridView;
    /**
     * Created on each item click; shareCard reads the card view and position from it, so sharing
     * works only after a dialog has been opened.
     */
    private DailySignSwiperDialog cardDialog;
    private AppContext appContext;
    private User activeUser;
    /**
     * Loaded once in onCreate; a finish state of 1 hides the dialog's share tip and stops
     * shareCard from updating the task again.
     */
    private ModelTask dailySignTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseStatus();
        commonBar = new CommonBarView(this);
        commonBar.setTitle(getString(R.string.daily_sign));
        setContentView(R.layout.activity_daily_sign_list);
        appContext = (AppContext) getApplicationContext();
        activeUser = appContext.getActiveUser();
        // Requires an active user, because its serial number keys the task query.
        dailySignTask = TaskManager.getInstance(appContext).queryModelTaskByType(activeUser.getSn(), 19, false);
        barContainer = (LinearLayout) findViewById(R.id.bar_container);
        barContainer.addView(commonBar);
        gridView = (StickyGridHeadersGridView) findViewById(R.id.list);
        initAdapter();
        Bundle extras = getIntent().getExtras();

        // Without extras the grid stays empty, and no load is ever triggered, because
        // onScrollStateChanged needs a non-empty list.
        if (extras != null) {
            ArrayList<DailySignCardBean> dailySignCards = extras.getParcelableArrayList("datas");
            DailySignCardBean currentCard = extras.getParcelable("current_daily_sign");
            showCardAndScroll(dailySignCards, currentCard);
        }
    }

    /**
     * Cards for which a previous-month request has been sent; an entry is removed when its request
     * fails, so the next idle scroll at the bottom retries it.
     */
    private ArrayList<DailySignCardBean> shownCards = new ArrayList<>();


    private StickyGridAdapter adapter;

    /**
     * Updated by onScroll and used by showCardAndScroll to turn the target index into a distance
     * from the top visible item.
     */
    private int firstVisibleItem;
    /**
     * Static, so section ids keep rising across instances of this activity in the same process
     * instead of restarting at 1.
     */
    private static int section = 1;

    /**
     * Maps a month label to the section id it was first given, so all cards with the same label
     * share one header.
     */
    private Map<String ,Integer>timeSectionMap = new HashMap<>();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到底部并且符合数据要求，滚动状态停止的时候,加载更多
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && adapter.getList().size() > 0) {
            DailySignCardBean dailySignCardBean = adapter.getList().get(adapter.getList().size() - 1);
            // The request fires only once per last card unless it fails, so repeated idle events at
            // the bottom do not reload the same month.
            if (!shownCards.contains(dailySignCardBean)) {
                shownCards.add(dailySignCardBean);
                String time = dailySignCardBean.getDate();
                // Dates are Unix seconds, hence the multiplication by 1000; the pattern "M" yields
                // the month as 1 to 12 without padding.
                String currentMonth = DateUtils.formatDate(Long.parseLong(time)*1000, "M");

                //请求上一个月的数据
                Calendar calendar= Calendar.getInstance();
                calendar.setTime(new Date(Long.parseLong(time) * 1000));
                // The day is set to 1 before the month changes, so a day such as 31 cannot
                // overflow into the following month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);

                // Calendar months start at 0, so subtracting 2 from the 1-based month gives the
                // previous month: a card in month 5 sets MONTH to 3, which is April. For month 1
                // the value is -1, which the lenient Calendar rolls back to December of the year
                // before.
                int previousMonth = Integer.parseInt(currentMonth) - 2;
                calendar.set(Calendar.MONTH, previousMonth);
                loadMonthCards(calendar.getTime().getTime());
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Every scroll callback restyles whichever header is currently stuck, giving it a white
        // background and hiding its month_view.
        final View stickedHeader = gridView.getStickiedHeader();

        if (stickedHeader != null) {
            stickedHeader.setBackgroundColor(Color.WHITE);
            View childView = stickedHeader.findViewById(R.id.month_view);
            childView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // The adapter's list is cloned so that the sort below does not reorder the grid's own
        // data.
        ArrayList<DailySignCardBean> datas = (ArrayList<DailySignCardBean>) ((ArrayList) adapter.getList()).clone();
        // The tapped card is taken before sorting, and indexOf then finds where it landed in the
        // sorted copy.
        DailySignCardBean currentCard = datas.get(position);

        //进行排序，使得查看图片的时候是从上向下递增的顺序排列的
        Collections.sort(datas, new Comparator<DailySignCardBean>() {
            @Override
            public int compare(DailySignCardBean o1, DailySignCardBean o2) {
                // Dates are compared as strings, not as numbers.
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        cardDialog = new DailySignSwiperDialog(this, datas, datas.indexOf(currentCard));
        if(dailySignTask.getFinishState() == 1){
            //任务已完成
            cardDialog.setShowShareTip(false);
        }else{
            cardDialog.setShowShareTip(true);
        }
        cardDialog.showDialog();
        // Listeners are attached after showDialog; the dialog reports shares through
        // DailySignActionListener and its close through onCloseIndex.
        cardDialog.setUserClickListener(this);
        cardDialog.setOnCloseListener(this);
    }

    private void initAdapter() {
        adapter = new StickyGridAdapter(this, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
    }

    ArrayList<DailySignCardBean> cards = new ArrayList<>();

    private void loadMonthCards(long time) {
        String url = ApiUrls.GET_MONTH_LIST;
        Map<String, String> parameters = new HashMap<>();
        // month_time is sent in Unix seconds.
        parameters.put("month_time", time / 1000 + "");
        parameters.put("is_group","1");
        // The last entry is the card that onScrollStateChanged added just before calling here, so
        // both failure paths remove the card that triggered this request.
        final DailySignCardBean requestCard = shownCards.get(shownCards.size() - 1);
        RequestClientProvider.getClient(this).requestJsonDataNew(url, parameters, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                shownCards.remove(requestCard);
                ToastUtil.ToastMessage(DailySignListActivity.this, errorMsg);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject response) {
                Log.e(TAG, "onSuccess: "+response.toString());
                // Only a status "s" of -200 is parsed. Any other status removes requestCard and
                // shows the "m" message, and a missing "d" object does neither.
                if(response.optInt("s") == -200){
                    JSONObject datas = response.optJSONObject("d");
                    if(null != datas){
                        Iterator it = datas.keys();
                        ArrayList<String>dates = new ArrayList<>();
                        while (it.hasNext()){
                            dates.add(((String) it.next()));
                        }
                        // Keys are walked from the last collected to the first, and each array
                        // from its end, so the cards are appended in reverse of the order the
                        // response yields them.
                        for(int i = dates.size() - 1; i >= 0; i--){
                            JSONArray array = datas.optJSONArray(dates.get(i));
                            for (int j = array.length() - 1; j >= 0; j--){
                                try {
                                    JSONObject object = (JSONObject) array.get(j);
                                    DailySignCardBean dailySignCardBean = new DailySignCardBean();
                                    dailySignCardBean.setDate(object.optString("date"));
                                    dailySignCardBean.setImage(object.optString("image"));
                                    dailySignCardBean.setDesc(object.optString("desc"));
                                    // The "yyyy年MM月" label set here is the key that decides the
                                    // card's section.
                                    dailySignCardBean.setTime(DateUtils.formatDate(Long.parseLong(dailySignCardBean.getDate())*1000,"yyyy年MM月"));
                                    cards.add(dailySignCardBean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        ListIterator listIterator = cards.listIterator();

                        // Numbered the same way as in showCardAndScroll: if section is 3, the
                        // first card with a new label gets 3 and section becomes 4, while later
                        // cards whose label is already in timeSectionMap reuse its stored id.
                        while(listIterator.hasNext()){
                            DailySignCardBean cardBean = (DailySignCardBean) listIterator.next();
                            String time = cardBean.getTime();
                            if (!timeSectionMap.containsKey(time)){
                                cardBean.setSection(section);
                                timeSectionMap.put(time,section);
                                section += 1;
                            }else{
                                cardBean.setSection(timeSectionMap.get(time));
                            }
                        }
                        adapter.addDatas(cards);
                        // cards is a field reused as a buffer, emptied after it is handed to the
                        // adapter so the next response starts from nothing.
                        cards.clear();
                    }
                }else{
                    shownCards.remove(requestCard);
                    ToastUtil.ToastMessage(DailySignListActivity.this,response.optString("m"));
                }
            }
        });
    }

    /**
     * 根据日签的时间,收集数据,同一月份下,添加头部
     *
     * @param cards 需求集合
     */
    private void showCardAndScroll(ArrayList<DailySignCardBean> cards, final DailySignCardBean currentCard) {
        // Rebuilds the grid from cards. Each card gets its month label and the labels are
        // collected in first-seen order; then the months are walked last to first and, inside each
        // month, the cards last to first. For input A (month m1), B (m2), C (m1), the months are
        // m1, m2 and the result is B, C, A.
        final ArrayList<DailySignCardBean> dailySignCardBeans = new ArrayList<>();
        ArrayList<String> monthList = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            DailySignCardBean dailySignCardBean = cards.get(i);
            dailySignCardBean.setTime(DateUtils.formatDate(Long.parseLong(dailySignCardBean.getDate()) * 1000, "yyyy年MM月"));
            if(!monthList.contains(dailySignCardBean.getTime())){
                monthList.add(dailySignCardBean.getTime());
            }
        }
        for (int i = monthList.size() - 1; i >= 0; i--){
            String month = monthList.get(i);
            for (int j = cards.size() - 1; j >= 0; j--){
                DailySignCardBean dailySignCardBean = cards.get(j);
                if(dailySignCardBean.getTime().equals(month)){
                    dailySignCardBeans.add(dailySignCardBean);
                }
            }
        }

        ListIterator listIterator = dailySignCardBeans.listIterator();

        while(listIterator.hasNext()){
            DailySignCardBean cardBean = (DailySignCardBean) listIterator.next();
            String time = cardBean.getTime();
            if (!timeSectionMap.containsKey(time)){
                cardBean.setSection(section);
                timeSectionMap.put(time,section);
                section += 1;
            }else{
                cardBean.setSection(timeSectionMap.get(time));
            }
        }
        // The adapter's list is cleared first, so this replaces the grid contents, including
        // months loaded by scrolling.
        adapter.getList().clear();
        adapter.addDatas(dailySignCardBeans);

        // Posted so the scroll runs after the grid has taken the new data.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                gridView.requestFocusFromTouch();
                int wantedPosition = dailySignCardBeans.indexOf(currentCard);
                int i = 0;
                // When equals finds no match, the card is looked up by date instead; if no date
                // matches either, wantedPosition stays -1.
                if(wantedPosition < 0){
                    for (i = 0; i < dailySignCardBeans.size(); i++){
                        if(dailySignCardBeans.get(i).getDate().equals(currentCard.getDate())){
                            wantedPosition = i;
                            break;
                        }
                    }
                }
                // The scroll is relative to the first visible item. For wantedPosition 9 and
                // firstVisibleItem 1, position is 8 and position / 2 is 4, so the grid scrolls
                // down 4 item heights plus a tenth of half the screen height. For position 0 or 1
                // it scrolls up by a third of half the screen height, and negative positions
                // scroll up further.
                int position = wantedPosition - firstVisibleItem;
                int itemHeight = (int) getResources().getDimension(R.dimen.daily_sign_grid_height);
                int offset = CommonUtils.getScreenHeight(DailySignListActivity.this) / 2;
                if(position / 2 <= 0){
                    gridView.smoothScrollBy(position / 2 * itemHeight - offset / 3, 1000);
                }else if(position / 2 > 0){
                    gridView.smoothScrollBy(position / 2 *itemHeight + offset / 10, 1000);
                }
            }
        });
    }

    @Override
    public void onCloseIndex(ArrayList<DailySignCardBean> datas, DailySignCardBean currentCard) {
        // Called by the dialog when it closes, so the grid is rebuilt from the dialog's data and
        // scrolled to the card shown at that moment.
        showCardAndScroll(datas, currentCard);
    }

    public void setBaseStatus(){
        Window window;
        window = this.getWindow();
        // Window.setStatusBarColor needs API level 21 or higher.
        window.setStatusBarColor(Color.parseColor("#4a89dc"));
    }

    /**
     * 分享图卡
     * @param shareType 分享类型
     */
    private void shareCard(final int shareType){
        // Without a network connection, only a toast is shown and nothing is shared.
        if(CommonUtils.isNetworkConnected(this)){
            View root = cardDialog.getIvCard();
            // Whether the dialog shows its final card is captured here, so the success listener,
            // which runs later, uses the position at share time.
            final boolean last = cardDialog.getCurrentPos() == cardDialog.totalDatsSize() - 1;
            // The dialog's card view is drawn into a bitmap of its own size; createBitmap throws
            // if the view has not been laid out and its width or height is 0.
            Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            root.draw(canvas);
            String path = FileUploader.saveBitmapPNG(this, b);
            MirelorShareEnum shareEnum = MirelorShareEnum.getShareEnumById(shareType);
            ShareClient.getInstance(this).share(shareEnum, path, null, null, getString(R.string.share_content_common), new ShareHelper.ShareListener() {
                @Override
                public void shareSuccess() {
                    MobclickAgent.onEvent(DailySignListActivity.this,"c35009");
                    // Only a successful share of the last card touches the task, and a task
                    // already in finish state 1 is left as is. Otherwise the task is set to state
                    // 2, marked modified and finished, and stored; the sync event is sent and the
                    // daily sign task refreshed only when updateModelTask returns a positive
                    // count.
                    if(last){
                        // 最后一张分享，更新任务
                        if(dailySignTask.getFinishState() == 1){
                            return;
                        }
                        dailySignTask.setFinishState(2);
                        dailySignTask.markModify();
                        dailySignTask.setFinish(true);
                        long status = TaskManager.getInstance(DailySignListActivity.this).updateModelTask(dailySignTask);
                        if(status > 0){
                            SyncClient.sendSyncEvent(DailySignListActivity.this, 2005, activeUser.getSn(), true, false);
                            TaskManager.getInstance(appContext).updateDailySignTask(appContext.getActiveUser().getSn(), DailySignListActivity.this);
                        }
                    }
                }
            });
        }else{
            ToastUtil.ToastMessage(this,getResources().getString(R.string.network_exception_title));
        }
    }

    @Override
    public void onDismiss() {

    }
}
