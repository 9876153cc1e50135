/*
 * Searches a food library as the user types. Each text change filters familiar foods, read once
 * from local storage, by substring and shows them in a sticky-header list. It then schedules a
 * delayed, paged remote search whose results are appended to the list or replace it. The
 * activity's Handler is shared: the delayed SearchTask runs on it, and this code sends it messages
 * with codes 0 to 3. Paging state (currentKey, currentPage, loadedCount, loading) restarts when
 * the key changes or the box is cleared, and the scroll listener reads it to request further
 * pages.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ui.anim.ExpandCollapseAnimator;
import app.data.DataUrls;
import app.http.HttpConstants;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.study.StudyRouter;
import app.data.query.StorageDao;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.act.FoodLibSearchActivity;
import com.mirelor.study.adapter.StorageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 搜索功能界面实现类
 */

public class FoodLibSearchFragment extends DNUFragmentBase implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * 显示搜索结果列表
     */
    private ExpandableStickyListHeadersListView listView;

    /**
     * Set to the hosting activity in onCreateView.
     */
    private Context context;

    private String TAG = "FoodLibSearchFragment";

    /**
     * 食物数据管理器
     */
    private StorageDao dataManager;

    private StorageAdapter adapter;

    /**
     * Page number sent with the next remote request. The scroll listener advances it before
     * calling searchRemote, and a new key sets it back to 1.
     */
    private int currentPage = 1;
    private String currentKey;
    /**
     * Used both as the page_size request parameter and in the scroll listener's check for whether
     * more pages can exist.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * True from the moment searchRemote sends a request until its callback finishes handling it.
     * While set, the scroll listener requests no further page.
     */
    private boolean loading;

    /**
     * 清除键
     */
    private ImageButton clearButton;

    /**
     * 取消按钮
     */
    private TextView cancelButton;

    /**
     * 搜索框
     */
    private EditText searchEdit;

    private LinearLayout emptyLayout;
    private TextView emptyHintText;

    /**
     * Taken from the host activity. It carries the delayed search task and the UI messages this
     * fragment sends.
     */
    private Handler handler;

    private FoodLibSearchActivity activity;

    /**
     * A single Runnable that is reused. scheduleSearch overwrites its key and flag each time, so
     * only the most recent arguments run when it fires.
     */
    private SearchTask searchTask;
    /**
     * Read once in initData and never reloaded here. searchLocal scans only this list.
     */
    private ArrayList<StorageBean> allFoods;

    /**
     * Running total of remote items received for currentKey over all pages. It is the value the
     * scroll listener's paging check is based on.
     */
    private int loadedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foodlibsearch, null);

        context = getActivity();
        dataManager = StorageDao.getInstance(context);
        activity = (FoodLibSearchActivity)getActivity();
        // The host must be a FoodLibSearchActivity. The handler has to be set before initViews,
        // because initViews posts a message to it.
        handler = activity.getmHandler();

        setNeedBroadcast(true);

        // initViews must run first, since initData attaches the adapter to listView.
        initViews(view);

        initData();

        return view;
    }

    private void initData() {
        adapter = new StorageAdapter(context);
        listView.setAnimExecutor(new ExpandCollapseAnimator(new WeakHashMap<>()));

        listView.setAdapter(adapter);

        // Foods added to storage later are not seen until the view is created again.
        allFoods = loadFamiliarFoods();

        adapter.setOnIcListener(new StorageAdapter.OnSectionClickListener() {
            @Override
            public void onClick(List<StorageBean> datalist, int index, boolean isNet) {
                // Ignores a second tap that arrives too soon, so the detail screen is not opened
                // twice.
                if(CommonUtils.isDoubleClick())
                    return;

                Bundle bundle = new Bundle();
                bundle.putBoolean("is_net_food", isNet);
                bundle.putInt("did", datalist.get(index).getDid());
                // Local foods pass only their id. Network foods also pass the parcelable bean and
                // a detail URL made by appending the id to DataUrls.FOOD_DETAIL.
                if(isNet) {
                    bundle.putParcelable("data", datalist.get(index));
                    bundle.putString("food_detail_url", DataUrls.FOOD_DETAIL + datalist.get(index).getDid());
                }
                StudyRouter.getInstance(activity).showActivity(23002, bundle);
            }
        });
    }

    /**
     * 初始化界面控件集实例化控件
     */
    private void initViews(View view) {
        listView = (ExpandableStickyListHeadersListView) view.findViewById(R.id.fragment_research_familiarfoodList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, the list and its descendants are excluded from autofill.
            listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                                 final int totalItemCount) {

                // Fires when fewer than 9 rows remain below the visible area. For example, total
                // 20, first visible 5 and visible count 7 leave 8 rows, so the paging check runs.
                if (totalItemCount - (firstVisibleItem + visibleItemCount) < 9) {
                    if (loading) {
                        LogUtils.i(TAG, "正在加载数据 - return");
                        return;
                    }

                    // Asks for another page only if every page so far came back full. After page 1
                    // returns 10 items, loadedCount is 10, which is at least 1×10 and divisible by
                    // 10, so page 2 is requested. If page 1 returns 7 items, 7 < 10 and paging
                    // stops.
                    if(loadedCount >= currentPage * PAGE_SIZE && loadedCount % PAGE_SIZE == 0) {
                        currentPage ++;
                        LogUtils.e(TAG, "开始加载第" + currentPage + "页数据, key = " + currentKey);

                        // force is false, so the new page is appended to what the list already
                        // shows.
                        searchRemote(currentKey, false);
                    }else {
                        LogUtils.i(TAG, "无更多数据,或正在加载第一次数据");
                    }
                }
            }
        });
        searchEdit = view.findViewById(R.id.act_foodlibsearch_searchEdit);
        // 清除键
        clearButton = view.findViewById(R.id.act_fragment_search_clear);
        clearButton.setOnClickListener(this);
        // 取消按钮
        cancelButton = view.findViewById(R.id.act_foodlibsearch_cancelBtn);
        cancelButton.setOnClickListener(this);

        // 设置搜索输入框的监听器
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);

        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyHintText = view.findViewById(R.id.empty_hint);

        // Sends message 0 with the search box to the handler 400 ms later.
        postShowKeyboardMessage();
    }

    /**
     * Requests one page for key. With force true, results replace the list and an empty result
     * shows the empty state. With force false, results are appended and an empty result leaves the
     * list unchanged.
     */
    private void searchRemote(String key, boolean force) {
        if(TextUtils.isEmpty(key))
            return;

        String searchWord = searchEdit.getText().toString();
        // Drops the request if the box text changed after this search was scheduled.
        if(!key.equals(searchWord)){    // 已经换词搜索，本次请求不执行
            return;
        }

        loading = true;

        // A new key restarts paging at page 1 with a zero count. The same key keeps currentPage,
        // which the scroll listener has already advanced.
        if(!key.equals(currentKey)) {
            currentPage = 1;
            currentKey = key;
            loadedCount = 0;

            LogUtils.e(TAG, "初始搜索 - key = " + key);
        }

        // Cancels any outstanding request to the search URL before sending a new one.
        RequestClientProvider.getClient(context).cancelRequest(DataUrls.SEARCH_FOOD);
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", String.valueOf(currentPage));
        params.put("page_size", String.valueOf(PAGE_SIZE));

        RequestClientProvider.getClient(context).requestJsonDataNew(DataUrls.SEARCH_FOOD, params, true,new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                ToastUtil.ToastMessage(context, error);

                // An error is handled like an empty result, so a forced search shows the empty
                // state.
                updateResults(key, null, force);
                loading = false;

                LogUtils.e(TAG, "数据加载失败 - loadedTotal = " + loadedCount);
            }

            @Override
            public void onSuccess(JSONObject response) {
                if(activity.isFinishing()){
                    return;
                }
                // Discards a response for a key that is no longer in the box.
                if(!key.equals(searchEdit.getText().toString())){
                    return;
                }
                int status = response.optInt("s");
                // Only status -200 is treated as carrying a list under d.list. Any other status
                // goes to the message branch below.
                if (status == -200) {
                    JSONObject data = response.optJSONObject("d");
                    JSONArray dataistjson = data.optJSONArray("list");
                    if (dataistjson != null && dataistjson.length() != 0) {
                        List<StorageBean> searchResult = new ArrayList<>();
                        // Counts the raw items of this page. The scroll listener's paging check
                        // depends on this total.
                        loadedCount += dataistjson.length();
                        LogUtils.e(TAG, "数据加载完成 - loadedTotal = " + loadedCount + ", key = " + key);
                        for (int i = 0; i < dataistjson.length(); i++) {
                            JSONObject food = dataistjson.optJSONObject(i);
                            StorageBean cpcfd = new StorageBean();
                            cpcfd.setDid(food.optInt("did"));
                            cpcfd.setName(food.optString("name"));

                            String imageurl = food.optString("image_url");
                            // A relative image path gets HttpConstants.HTTP as a prefix. Absolute
                            // http or https URLs and empty strings are kept as they are.
                            if(!TextUtils.isEmpty(imageurl) && !imageurl.startsWith("http://") && !imageurl.startsWith("https://")) {
                                imageurl = HttpConstants.HTTP + imageurl;
                            }
                            cpcfd.setImageurl(imageurl);
                            cpcfd.setUnit(food.optString("unit"));
                            // The unit field is also stored as the standards value.
                            cpcfd.setStandards(food.optString("unit"));
                            cpcfd.setCalories(food.optString("calories"));
                            cpcfd.setStarnum(food.optInt("star_num"));
                            cpcfd.setType(1);
                            cpcfd.setNetData(true);
                            cpcfd.setCalories100gStr(context);

                            searchResult.add(cpcfd);
                        }

                        updateResults(key, searchResult, force);
                    }else {
                        updateResults(key, null, force);
                    }
                    loading = false;
                } else {
                    // On any other status, the server's m message is shown if present, and the
                    // outcome is treated as an empty result.
                    String message = response.optString("m");
                    if(!TextUtils.isEmpty(message)) {
                        ToastUtil.ToastMessage(context, message);
                    }
                    updateResults(key, null, force);
                    loading = false;
                }
            }
        });
    }

    /**
     * Debounces remote searches. If the network is down, it only shows a toast. Otherwise the
     * shared task is updated and reposted 800 ms ahead, so typing again within 800 ms restarts the
     * wait and only the last key and flag run.
     */
    private void scheduleSearch(String key, boolean force) {
        if(!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, context.getResources().getString(R.string.err_network));
            return;
        }

        if(searchTask == null) {
            searchTask = new SearchTask(key, force);
        }else {
            searchTask.setArg(key, force);
        }

        handler.removeCallbacks(searchTask);
        handler.postDelayed(searchTask, 800);
    }

    private void postShowKeyboardMessage() {
        Message message = handler.obtainMessage(0, searchEdit);
        handler.sendMessageDelayed(message, 400);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text shows the clear button and runs a local search, which schedules the
        // remote one. Empty text cancels the pending task, resets paging and hides the list.
        if(s != null && s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            searchLocal(s.toString(), false, false);
        }else {
            clearButton.setVisibility(View.GONE);

            handler.removeCallbacks(searchTask);

            resetSearchState();

            listView.setVisibility(View.GONE);
        }
    }

    private void resetSearchState() {
        currentPage = 1;
        // An empty key makes the next searchRemote call see a changed key, which restarts paging
        // from page 1.
        currentKey = "";
        loadedCount = 0;
    }

    /**
     * For each familiar-food name returned by the store, adds every bean stored under that class,
     * in the store's order.
     */
    private ArrayList<StorageBean> loadFamiliarFoods() {
        ArrayList<SelectableItem> familiarList = new ArrayList<>();
        // 查找常吃食物列表
        List<String> tempList = dataManager.getFamiliarFoodList();
        for (String temp : tempList) {
            familiarList.add(new SelectableItem(temp, false));
        }
        ArrayList<StorageBean> familiarFoodList = new ArrayList<>();
        for (int i = 0; i < familiarList.size(); i++) {
            familiarFoodList.addAll(dataManager.getALLStroageBeanByClass(familiarList.get(i).getName()));
        }

        return familiarFoodList;
    }

    /**
     * Hides the list and shows the empty layout with the key in quotes. The toast appears only
     * when warningToast is true.
     */
    private void showEmptyState(String key, boolean warningToast) {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);

        // 显示搜索关键字
        emptyHintText.setText("\"" + key + "\"");

        if(warningToast) {
            ToastUtils2.showToast(context, R.string.search_result_empty, Toast.LENGTH_SHORT);
        }
    }

    private void showResultList() {
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 显示联网搜索结果；非首页时追加到已有列表之后
     */
    private void updateResults(String key, List<StorageBean> result, boolean force) {
        if (result != null && !result.isEmpty()) {
            showResultList();
            ArrayList<StorageBean> datas = new ArrayList<>();
            ArrayList<SelectableItem> sections = new ArrayList<>();
            int[] sectionIndices;
            if (!force) {
                ArrayList<StorageBean> oldDatas = adapter.getDatas();
                int[] oldIndices = adapter.getSectionIndices();
                List<SelectableItem> oldSections = adapter.getmSectionLetters();
                datas.addAll(oldDatas);
                datas.addAll(result);

                // 是否已有联网结果分组
                boolean hasNetSection = false;
                for (SelectableItem section : oldSections) {
                    // Looks for the network-results title among the existing section titles.
                    if (section.getName().equals(getString(R.string.food_net_result))) {
                        hasNetSection = true;
                        break;
                    }
                }

                if (hasNetSection) {
                    sectionIndices = new int[oldIndices.length];
                    for (int i = 0; i < oldIndices.length; i++) {
                        sectionIndices[i] = oldIndices[i];
                    }
                    // Correct only because the network section is always appended as the last
                    // section, so its end position is the last entry.
                    sectionIndices[oldIndices.length - 1] = datas.size();
                    sections.addAll(oldSections);
                } else {
                    sectionIndices = new int[oldIndices.length + 1];
                    for (int i = 0; i < oldIndices.length; i++) {
                        sectionIndices[i] = oldIndices[i];
                    }
                    sectionIndices[oldIndices.length] = datas.size();
                    sections.addAll(oldSections);
                    sections.add(new SelectableItem(getString(R.string.food_net_result), false));
                }
            } else {
                datas.addAll(result);
                // A forced result replaces everything with one network section that ends at the
                // result size.
                sectionIndices = new int[]{datas.size()};
                sections.add(new SelectableItem(getString(R.string.food_net_result), false));
            }
            adapter.setArguments(datas, sections, sectionIndices);
            return;
        }

        // With an empty result, a forced search shows the empty state without a toast. A
        // non-forced search leaves the list as it is.
        if (force) {
            showEmptyState(key, false);
        }
    }

    /**
     * Filters allFoods by case-sensitive substring. Foods with an empty fromuser are counted
     * separately to choose the section layout. If replace is true, message 2 is sent first.
     * Message 3 is sent at the end for any non-empty key.
     */
    private void searchLocal(String key, boolean replace, boolean force) {
        if(TextUtils.isEmpty(key))
            return;

        if(replace) {
            handler.sendEmptyMessage(2);
        }

        ArrayList<StorageBean> searchList = new ArrayList<>();
        int numLocalResult = 0;
        for (StorageBean foodRecord : allFoods) {
            if (foodRecord.getName().contains(key)) {
                searchList.add(foodRecord);
                if (StringUtils.isEmpty(foodRecord.getFromuser())) {
                    numLocalResult++;
                }
            }
        }

        if (searchList.size() > 0) {
            ArrayList<SelectableItem> displayResults = new ArrayList<>();
            int[] counts;
            // Two sections are used only when matches are mixed. For example, 5 matches with 3
            // lacking fromuser give counts {2,5} under the food-list and search-result titles.
            // Otherwise there is one section, titled search result if any match lacks fromuser and
            // food list if none does.
            if (numLocalResult > 0 && numLocalResult < searchList.size()) {
                counts = new int[]{searchList.size() - numLocalResult, searchList.size()};
                displayResults.add(new SelectableItem(getResources().getString(R.string.common_food_list), false));
                displayResults.add(new SelectableItem(getResources().getString(R.string.common_search_result), true));
            } else {
                counts = new int[]{searchList.size()};
                displayResults.add(new SelectableItem(getResources().getString(numLocalResult != 0 ? R.string.common_search_result : R.string.common_food_list), true));
            }
            showResultList();

            adapter.setArguments(searchList, displayResults, counts);
            // 联网搜索
            scheduleSearch(key, false);
        } else {
            // Offline with no local match: a network toast and the empty state, with a second
            // toast only if force is true.
            if(!CommonUtils.isNetworkConnected(context)) {
                ToastUtil.ToastMessage(context, context.getResources().getString(R.string.err_network));

                showEmptyState(key, force);
            }else {
                // 联网搜索
                scheduleSearch(key, true);
            }
        }

        handler.sendEmptyMessage(3);
    }

    /**
     * Holds the latest key and flag for the debounced search; the flag is passed to searchRemote
     * as force.
     */
    private class SearchTask implements Runnable {

        private String key;
        private boolean flag;

        public SearchTask(String key, boolean flag) {
            this.flag = flag;
            this.key = key;
        }

        @Override
        public void run() {
            searchRemote(key, flag);
        }

        public void setArg(String key, boolean flag) {
            this.flag = flag;
            this.key = key;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // For the search action, non-blank text sends message 1 with the search box, and blank
        // text shows a hint toast. The event is consumed in both cases.
        if (CommonUtils.isSearchAction(actionId, event)) {
            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {

                handler.obtainMessage(1, searchEdit).sendToTarget();
            } else {
                ToastUtils2.showToast(activity, getString(R.string.food_search_hint), Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_fragment_search_clear:
                (searchEdit).setText("");
                clearButton.setVisibility(View.GONE);
                handler.obtainMessage(0, searchEdit).sendToTarget();
                break;
            case R.id.act_foodlibsearch_cancelBtn:
                // Cancel reuses the clear handling by clicking the clear button.
                clearButton.performClick();
                break;
            default:
                break;
        }
    }
}
