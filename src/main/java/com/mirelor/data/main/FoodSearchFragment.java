/*
 * Drives a food search screen. On creation it loads category names and every stored food from a
 * local database into allBeans, then shows a default list with two sections, custom foods and
 * frequently eaten foods. Each text change filters allBeans and shows the local matches at once,
 * then schedules a network search through the host activity's handler after an 800 ms pause.
 * Network pages are merged into the list as an extra section, and further pages are requested as
 * the user scrolls near the end. Every list is matched by did against the host activity's selected
 * beans, section boundaries go to the adapter as cumulative end indices that adjustCustomEntries
 * may rewrite, and showingDefault decides whether a refresh rebuilds the default list or re-runs
 * the current search.
 */
package com.mirelor.data.main;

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
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters2.FoodStorageAdapter;
import ui.anim.ExpandCollapseAnimator;
import app.data.query.StorageDao;
import app.http.HttpConstants;
import app.log.LogUtils;
import app.navigation.ActivityNavigator;
import app.net.RequestClient;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.data.DataUrls;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageChoiceDialog;
import com.mirelor.study.act.FoodSearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 功能：食物搜索页面的表现层
 */
public class FoodSearchFragment extends DNUFragmentBase implements TextView.OnEditorActionListener, View.OnClickListener, TextWatcher {

    // 食物库搜索页面待加载的项目，用该常量标识
    public static final String ADD_CUSRTOM = "add_custom";
    /**
     * Bundle key under which dataType is passed to every screen started for a result from here.
     */
    public static String FROM_DATA_TYPE = "from_data_type";
    /**
     * storageClass marker of the synthetic row that toggles showAllCustom; the item click listener
     * recognises that row by this value, not by its displayed name.
     */
    public static final String DISPLAY_ALL_CUSRTOM = "display_all_cusrtom";
    /**
     * storageClass marker of the placeholder row shown when there are no frequently eaten foods; a
     * click on it falls through every branch of the item listener and does nothing.
     */
    public static final String NO_COMMON_FOOD_CLASS = "no_common_food_class";
    // The log tag for this class
    private String logTag = "FoodSearchFragment";
    // 上下文
    private Context context;
    // 宿主 Activity
    private FoodSearchActivity activity;
    // 食物库数据库管理类
    private StorageDao foodDatabase;
    // 全部食物
    private ArrayList<StorageBean> allBeans = new ArrayList<>();
    // 启动其他页面时传递的来源标识
    private String fromTag = "from_add_familiar_food";
    // Food database tag categories
    private ArrayList<SelectableItem> categories;
    // 食物搜索结果列表
    private ExpandableStickyListHeadersListView listView;
    // 食物搜索结果适配器
    private FoodStorageAdapter foodListAdapter;
    // 清空按钮
    private ImageButton clearButton;
    // 搜索输入框
    private EditText searchInput;
    // 清空已选项按钮
    private TextView clearSelectionText;
    // 无结果布局
    private LinearLayout noResultLayout;
    // 无结果提示文本
    private TextView noResultText;
    // 添加按钮
    private Button addButton;
    // 消息处理器
    private Handler handler;
    // 延迟搜索任务
    private SearchTask delayedSearchTask;
    // 是否正在显示默认的内容
    private boolean showingDefault = true;

    // 数据类型，默认为血糖
    private String dataType = "glucose";

    // 当前页码
    private int pageIndex = 1;

    // 服务器单页最大数量
    private static final int PAGE_SIZE = 10;

    // 默认展示自定义食物数量
    private static final int CUSTOM_DEFAULT_SHOW_COUNT = 5;
    // 是否正在加载
    private boolean isLoading;

    // 当前搜索关键词，用于分页加载
    private String searchKey;

    // 加载总数
    private int loadedCount;

    // 是否展开全部自定义食物
    private boolean showAllCustom;

    /**
     * Rebuilds allBeans from the database in category order, so local searches see the
     * custom-class rows first and then each ordinary category. Index 0 of categories is taken as
     * custom foods and index 1 as frequent foods, which are skipped, matching the order initData
     * inserts them. categories must be set before any call.
     */
    private void reloadStorageBeans() {
        // Clearing first keeps repeated calls from duplicating entries.
        allBeans.clear();
        for(int i = 0 ; i < categories.size(); i ++) {
            // The custom section is read by a fixed class string rather than by the name at
            // categories.get(0), which comes from a string resource.
            if( 0 == i ) {
                // 自定义食物
                List<StorageBean> tempBeans = foodDatabase.getALLBeansByClass("自定义食物");
                if(tempBeans != null && !tempBeans.isEmpty()){
                    allBeans.addAll(tempBeans);
                }
            } else if(1 == i) {
                // 跳过常吃食物
            } else {
                // 普通类别食物
                ArrayList<StorageBean> tempBeans = foodDatabase.getALLStroageBeanByClass(categories.get(i).getName());
                allBeans.addAll(tempBeans);
            }
        }
        if(!allBeans.isEmpty()) {
            ArrayList<StorageBean> storageBeans = activity.getStorageBeans();
            // Each bean is first deselected and then selected again if any bean chosen in the
            // activity has the same did; the chosen copy's value, unit, sport time and calories
            // overwrite the stored ones, so the list shows the amounts the user picked.
            for (StorageBean tempBean : allBeans) {
                tempBean.setCalories100gStr(context);
                tempBean.setIsSelected(false);
                if(storageBeans != null && !storageBeans.isEmpty()) {
                    for (StorageBean tempStorageBean : storageBeans) {
                        if(tempBean.getDid() == tempStorageBean.getDid()) {
                            tempBean.setIsSelected(true);
                            tempBean.setValue(tempStorageBean.getValue());
                            tempBean.setUnit(tempStorageBean.getUnit());
                            tempBean.setSportTime(tempStorageBean.getSportTime());
                            tempBean.setCalories(tempStorageBean.getCalories());
                        }
                    }
                }
            }
        }
    }

    /**
     * Clearing searchKey makes the next requestSearch treat any keyword as new and start from page
     * 1.
     */
    private void resetSearchState() {
        pageIndex = 1;
        searchKey = "";
        loadedCount = 0;
    }

    /**
     * 初始化界面元素
     * @param view
     */
    private void initViews(View view) {
        listView = view.findViewById(R.id.lv_add_food);
        // Autofill is excluded for the list and its children only on API 26 and above, where the
        // call exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // In default mode there is nothing to page, so scrolling never triggers requests.
                if (showingDefault) {
                    return;
                }
                // Paging starts when fewer than 9 rows remain below the visible ones, e.g. 40 rows
                // in all, first visible 28 and 5 visible leave 7.
                if (totalItemCount - (firstVisibleItem + visibleItemCount) < 9) {
                    if(isLoading) {
                        LogUtils.i(logTag, "正在加载数据 - return");
                        return;
                    }
                    // A page is requested only while every loaded page was full: after page 1
                    // returns 10 items, 10 >= 1 * 10 and 10 % 10 == 0, so page 2 follows; if page
                    // 1 returned 7, 7 < 10 and paging stops. Before the first response loadedCount
                    // is 0, which fails the first test.
                    if(loadedCount >= pageIndex * PAGE_SIZE && loadedCount % PAGE_SIZE == 0) {
                        pageIndex ++;
                        LogUtils.e(logTag, "开始加载第" + pageIndex + "页数据, key = " + searchKey);
                        // append false makes the new page merge after the rows already shown
                        // instead of replacing them.
                        requestSearch(searchKey, false);
                    } else {
                        LogUtils.i(logTag,"无更多数据,或正在加载第一次数据");
                    }

                }
            }
        });

        clearButton = view.findViewById(R.id.iv_clean_search_text);
        clearButton.setOnClickListener(this);

        clearSelectionText = view.findViewById(R.id.tv_clean_selection);
        clearSelectionText.setOnClickListener(this);

        searchInput = view.findViewById(R.id.et_search_food);
        // All search activity starts from this input, through afterTextChanged and onEditorAction
        // implemented below.
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);

        noResultLayout = view.findViewById(R.id.ll_no_result);

        noResultText = view.findViewById(R.id.tv_no_result_key);

        addButton = view.findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pendingSearchKey is only set by showNoResult, so the button does nothing until a
                // no-result screen has shown a keyword.
                if(TextUtils.isEmpty(pendingSearchKey)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("from", fromTag);
                bundle.putInt("position", -1);
                // Same request code and bundle keys as the other create paths, plus the unmatched
                // keyword as the new food's name.
                bundle.putString("storageBean_name", pendingSearchKey);
                bundle.putInt("selected_number", activity.getCustomFoodCount());
                bundle.putString(FROM_DATA_TYPE, dataType);
                ActivityNavigator.getInstance(context).showActivityForResult(
                        getActivity(),
                        5012,
                        5012,
                        bundle);
            }
        });
    }

    // 搜索：使用本地输入文本直接搜索
    private void searchWithInput() {
        // Re-runs the local search for the current text with no toast; used when the custom
        // section is toggled or data changes while a search is shown.
        searchLocal(searchInput.getText().toString(), false, false);
    }

    /**
     * Sends one page request for keyword and hands the parsed beans to appendSearchResults. append
     * true replaces the list with network results only; false merges them after the current rows.
     * isLoading is set so onScroll does not start overlapping page requests.
     */
    private void requestSearch(final String keyword, final boolean append) {
        // Empty keywords never reach the server.
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        // 异步搜索返回后，如果用户又重新输入新的内容，需要放弃此次结果
        if(!keyword.equals(searchInput.getText().toString())) {
            return;
        }
        isLoading = true;

        // A keyword different from searchKey starts over at page 1; the same keyword keeps the
        // pageIndex that onScroll just advanced.
        if(!keyword.equals(searchKey)) {
            pageIndex = 1;
            searchKey = keyword;
            loadedCount = 0;         // 加载总数置 0
            LogUtils.e(logTag,"初始搜索 - key = " + keyword);
        }

        RequestClient requestClient = RequestClientProvider.getClient(context);
        String url = DataUrls.SEARCH_FOOD;
        // 中断上一个搜索请求
        requestClient.cancelRequest(url);

        HashMap<String, String> params = new HashMap<>();
        params.put("key", keyword);
        // pageIndex is 1-based and both paging values go as strings.
        params.put("page", String.valueOf(pageIndex));
        params.put("page_size", String.valueOf(PAGE_SIZE));

        RequestClientProvider.getClient(context).requestJsonDataNew(url, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                // On failure, append true shows the no-result layout, while append false leaves
                // the current list as it is.
                ToastUtil.ToastMessage(context, errorMsg);
                appendSearchResults(keyword, null, append);
                isLoading = false;
                LogUtils.e(logTag, "数据加载失败 - loadedTotal = " + loadedCount);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A response arriving after the host activity is finishing is dropped.
                if (activity.isFinishing()) {
                    return;
                }
                // The same staleness check as before the request, because the user may have typed
                // again while it was in flight.
                if (!keyword.equals(searchInput.getText().toString())) {
                    return;
                }
                // Only an "s" value of -200 is handled as success; any other value shows the "m"
                // message, if present, and is then treated like an empty page.
                int code = response.optInt("s");
                if(code != -200) {
                    String errorMsg = response.optString("m");
                    if(!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.ToastMessage(context, errorMsg);
                    }
                    appendSearchResults(keyword, null, append);
                    isLoading = false;
                    return;
                }
                JSONObject data = response.optJSONObject("d");
                JSONArray array = data.optJSONArray("list");
                if(array == null || array.length() == 0) {
                    appendSearchResults(keyword, null, append);
                    isLoading = false;
                    return;
                }
                List<StorageBean> beans = new ArrayList<>();
                // loadedCount grows by the raw array length, so onScroll's full-page test sees
                // exactly how many rows the server returned.
                loadedCount += array.length();
                LogUtils.e(logTag, "数据加载完成 - loadedTotal = " + loadedCount + ", key = " + keyword);

                for(int i = 0 ; i < array.length(); i ++) {
                    JSONObject object = array.optJSONObject(i);
                    StorageBean bean = new StorageBean();
                    bean.setDid(object.optInt("did"));
                    bean.setName(object.optString("name"));
                    String url = object.optString("image_url");
                    if(!TextUtils.isEmpty(url)) {
                        if(!url.startsWith(HttpConstants.HTTP) && !url.startsWith("http://")) {
                            url = HttpConstants.HTTP + url;
                        }
                    }
                    bean.setImageurl(url);
                    bean.setUnit(object.optString("unit"));
                    // The unit string is stored as standards as well.
                    bean.setStandards(object.optString("unit"));
                    bean.setCalories(object.optString("calories"));
                    bean.setStarnum(object.optInt("star_num"));
                    // Network beans are marked type 1 and net data, and get their per-100g calorie
                    // text the same way local beans do.
                    bean.setType(1);
                    bean.setNetData(true);
                    bean.setCalories100gStr(context);
                    beans.add(bean);
                }
                appendSearchResults(keyword, beans, append);
                isLoading = false;
            }
        });
    }

    // 延迟发起网络搜索
    private void scheduleSearch(String keyword, boolean append) {
        // Without a connection a toast is shown and nothing is scheduled; the list on screen is
        // left unchanged.
        if(!CommonUtils.isNetworkConnected(context)){
            ToastUtil.ToastMessage(context, context.getResources().getString(R.string.network_not_connected));
            return;
        }
        // A single SearchTask is reused; setArg overwrites its arguments, so a post that is still
        // pending runs with the newest keyword.
        if(delayedSearchTask == null) {
            delayedSearchTask = new SearchTask(keyword, append);
        } else {
            delayedSearchTask.setArg(keyword, append);
        }
        // Removing before reposting restarts the 800 ms delay on every call, so typing "ap", "app"
        // and "apple" in quick succession sends only "apple".
        handler.removeCallbacks(delayedSearchTask);
        handler.postDelayed(delayedSearchTask, 800);
    }

    /**
     * 获取外部传进来的参数数据
     */
    private void readArguments() {
        // readArguments runs after initData in onCreateView, so dataType only matters for bundles
        // built later, when a click happens.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String from = bundle.getString("from");
        // 来源为 ua 时覆盖数据类型
        if ("ua".equals(from)) {
            // dataType becomes the literal "ua" in that case; otherwise it keeps the "glucose"
            // default.
            dataType = from;
        }
    }

    /**
     * 初始化控件和数据
     */
    private void initData() {
        // 第一次刷新：初始化默认值
        refreshFoodList();

        // 获取食物类别标签
        List<String> t = foodDatabase.getFamiliarFoodList();
        // The custom and frequent entries go in front at indices 0 and 1, which reloadStorageBeans
        // relies on; the list returned by the database call is changed in place.
        t.add(0, getString(R.string.custom_foods));
        t.add(1, getString(R.string.common_foods));
        categories  = new ArrayList<>();
        for (String item : t) {
            categories.add(new SelectableItem(item, false));
        }

        // 第一次调用
        reloadStorageBeans();

        // foodListAdapter exists here only because refreshFoodList, called at the start of
        // initData, created it.
        foodListAdapter.setOnIcListener(new FoodStorageAdapter.OnIcListener() {
            @Override
            public void onAddCustomClick() {
                Bundle bundle = new Bundle();
                bundle.putString("from", fromTag);
                bundle.putInt("position", -1);
                bundle.putInt("selected_number", activity.getCustomFoodCount());
                bundle.putString(FROM_DATA_TYPE, dataType);
                ActivityNavigator.getInstance(context).showActivityForResult(
                        getActivity(),
                        5012,
                        5012,
                        bundle);
            }

            @Override
            public void onClick(List<StorageBean> data, int position) {
                // Rapid repeat taps are ignored.
                if(CommonUtils.isDoubleClick()){
                    return;
                }
                StorageBean bean = data.get(position);
                MobclickAgent.onEvent(context, "c33");

                // Rows are told apart by storageClass: the add row opens the create screen, the
                // toggle row flips showAllCustom, frequent-class rows missing calories or sport
                // time toggle selection without a dialog, and every other row except the no-common
                // placeholder opens the amount dialog.
                if (ADD_CUSRTOM.equals(bean.getStorageClass())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", fromTag);
                    bundle.putInt("position", -1);
                    bundle.putInt("selected_number", activity.getCustomFoodCount());
                    bundle.putString(FROM_DATA_TYPE, dataType);
                    ActivityNavigator.getInstance(context).showActivityForResult(
                            getActivity(),
                            5012,
                            5012,
                            bundle);
                } else if (DISPLAY_ALL_CUSRTOM.equals(bean.getStorageClass())) {
                    // 切换自定义食物的展开状态
                    showAllCustom = !showAllCustom;
                    // The toggle is applied by rebuilding whichever view is showing, since both
                    // refreshFoodList and adjustCustomEntries read showAllCustom.
                    if(showingDefault) {
                        refreshFoodList();
                    } else {
                        searchWithInput();
                    }
                } else if (getResources().getString(R.string.Common_foods_class).equals(bean.getStorageClass()) &&
                        (StringUtils.isNull(bean.getCalories()) || StringUtils.isNull(bean.getSportTime()))) {
                    // 判断是否是常吃食物，以及是否能添加红点
                    activity.setRedNum(bean, fromTag, !bean.isSelected());

                    //更新数据源中的，食物库类别界面上点击显示个数
                    bean.setIsSelected(!bean.isSelected());
                    // The flipped state is copied to every adapter row with the same did, so the
                    // same food in another section changes too; setArguments then redraws with the
                    // current sections.
                    updateBeanSelection(foodListAdapter.getDatas(), bean);

                    foodListAdapter.setArguments(
                            foodListAdapter.getDatas(),
                            foodListAdapter.getmSectionLetters(),
                            foodListAdapter.getSectionIndices(),
                            showingDefault);
                } else if(!NO_COMMON_FOOD_CLASS.equals(bean.getStorageClass())){
                    // 从数据库读取最新的条目数据
                    StorageBean newBean = foodDatabase.queryStorageBeanBySDid(bean.getDid());
                    // Database calories and sport time replace the row's values only while it is
                    // unselected, so an amount already chosen is what the dialog opens with.
                    if (newBean != null && !bean.isSelected()) {
                        //修改原先数据源的callories和Sport
                        bean.setCalories(newBean.getCalories());
                        bean.setSportTime(newBean.getSportTime());
                    }
                    // 弹出卡路里时间选择框
                    StorageChoiceDialog dialog = new StorageChoiceDialog(context, bean, fromTag);
                    dialog.setOnChoiceListener(new StorageChoiceDialog.OnChoiceListener() {
                        @Override
                        public void onChoiceBean(StorageBean choiceBean, String from) {
                            // The dialog may answer after the fragment is detached; then nothing
                            // is updated.
                            if(choiceBean == null || getActivity() == null) {
                                return;
                            }
                            // A confirmed choice always reports the bean to the activity as
                            // selected.
                            activity.setRedNum(choiceBean, fromTag, true);

                            //更新数据源中的，食物库类别界面上点击显示个数
                            updateBeanSelection(foodListAdapter.getDatas(), choiceBean);
                            foodListAdapter.setArguments(
                                    foodListAdapter.getDatas(),
                                    foodListAdapter.getmSectionLetters(),
                                    foodListAdapter.getSectionIndices(),
                                    showingDefault);
                        }
                    });
                    dialog.show();
                }
            }
        });

        // 长按
        foodListAdapter.setOnLongIcListener(new FoodStorageAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick(final List<StorageBean> data, int position) {
                final StorageBean bean = data.get(position);
                // Only frequent foods and rows with a negative did react to a long press; the rest
                // ignore it.
                if(bean.isCommonFood() || bean.getDid() < 0) {
                    CommonUtils.showTwoButtonDialog(context, context.getString(R.string.delete_it), new CommonUtils.RightButtonListener() {
                        @Override
                        public void onRightButtonClick(View view) {
                            // A frequent food is only demoted by setting its frequency to 0, while
                            // any other row is deleted from the database by did.
                            if(bean.isCommonFood()) {
                                bean.setFrequent(0);
                                foodDatabase.updateStorageBean(bean);
                            } else {
                                foodDatabase.deleteStorageBeanById(bean.getDid());
                            }
                            // allBeans is reloaded before the list is shown or the search re-run, so
                            // the deleted row leaves it.
                            reloadStorageBeans();
                            if(showingDefault) {
                                refreshFoodList();
                            } else {
                                searchWithInput();
                            }
                            // The activity is told the bean is no longer selected only after the
                            // list has been rebuilt.
                            activity.setRedNum(bean, fromTag, false);
                        }
                    });
                }
            }
        });

        // 减少和增加事件
        foodListAdapter.setOperateBeanListener(new FoodStorageAdapter.OnOperateListener() {
            @Override
            public void onOperateListener(final List<StorageBean> data, int position, int operateType) {
                StorageBean bean = data.get(position);
                if (bean == null) {
                    return;
                }
                // Both operation types first report the bean to the activity as not selected.
                activity.setRedNum(bean, fromTag, false);

                // Type 2 clears the selection on every adapter row with the bean's did; any other
                // type opens the edit screen.
                if (operateType == 2) {
                    ArrayList<StorageBean> listBeans = foodListAdapter.getDatas();
                    if (listBeans == null || listBeans.isEmpty()) {
                        return;
                    }
                    // 更新本地数据里的值
                    for (StorageBean bean1 : listBeans) {
                        if (bean1.getDid() == bean.getDid()) {
                            bean1.setIsSelected(false);
                        }
                    }
                    foodListAdapter.setArguments(
                            listBeans,
                            foodListAdapter.getmSectionLetters(),
                            foodListAdapter.getSectionIndices(),
                            showingDefault);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", fromTag);
                    // The bean is re-read from the database by did; position -2 is the value
                    // onActionReceive treats as a request for a full reload.
                    StorageBean addBean = foodDatabase.queryStorageBeanBySDid(bean.getDid());
                    bundle.putParcelable("storageBean", addBean);
                    bundle.putInt("position", -2);
                    bundle.putString(FROM_DATA_TYPE, dataType);
                    ActivityNavigator.getInstance(context).showActivityForResult(
                            activity,
                            5012,
                            5012,
                            bundle);
                }
            }
        });
    }

    // 无结果时的搜索关键词，用于添加自定义食物
    private String pendingSearchKey;
    // 调整自定义bean的位置，对控件入参一并做调整
    private int [] adjustCustomEntries(ArrayList<StorageBean> datas, int[] sectionIndices, ArrayList<SelectableItem> sectionNames) {
        // 首先判断是否都是有效参数
        if(sectionIndices == null || sectionIndices.length < 1 || sectionNames == null || sectionNames.isEmpty()) {
            // sectionIndices holds the cumulative end index of each section, e.g. [8, 20] means
            // rows 0 to 7 and 8 to 19; datas and this array are changed in place and the same
            // array is returned. Invalid input returns it untouched.
            return sectionIndices;
        }

        // 自定义食物是第一类别，则校验参数
        if(!getString(R.string.custom_foods).equals(sectionNames.get(0).getName())) {
            // Only lists whose first section is titled custom foods are reshaped, so a list titled
            // only as net search passes through unchanged.
            return sectionIndices;
        }

        // 判断自定义类别是否有效
        if(datas == null || datas.isEmpty()) {
            return sectionIndices;
        }

        // 先遍历数据看有无展开/收起自定义食物的条目
        for (StorageBean customBean : datas) {
            // A toggle row already in the list is recognised by either of its two names. If
            // sectionIndices[0] is at most 5 the row is removed and every end index drops by one,
            // e.g. [5, 9] becomes [4, 8]; otherwise it stays. The method ends here either way, so
            // a second toggle row is never added.
            if(getString(R.string.display_all_cusrtom).equals(customBean.getName()) ||
                    getString(R.string.display_custom).equals(customBean.getName())) {
                // 自定义食物数量不超过默认数量时，删除该条目
                if(sectionIndices[0] <= CUSTOM_DEFAULT_SHOW_COUNT) {
                    datas.remove(customBean);
                    for (int i = 0; i < sectionIndices.length; i++) {
                        sectionIndices[i] = sectionIndices[i] - 1;
                    }
                }
                return sectionIndices;
            }
        }

        int firstSectionIndex = sectionIndices[0];
        // A custom section of 5 rows or fewer needs no toggle row.
        if(firstSectionIndex <= CUSTOM_DEFAULT_SHOW_COUNT) {
            return sectionIndices;
        }

        // 如果同时满足列表中大于默认数量，则开始处理列表
        if(showAllCustom) {
            // 此种情况下需要在第一个分类之下填入“所有自定义”，并且对应的所有分类索引 + 1
            StorageBean customBean = new StorageBean();
            customBean.setName(getString(R.string.display_all_cusrtom));
            customBean.setStorageClass(DISPLAY_ALL_CUSRTOM);
            // Expanded: the toggle row goes right after the last custom food, e.g. [8, 20] becomes
            // [9, 21] with the row at index 8.
            datas.add(sectionIndices[0], customBean);
            for (int i = 0; i < sectionIndices.length; i++) {
                sectionIndices[i] = sectionIndices[i] + 1;
            }

        } else {
            // 只保留前几个自定义食物并加入展开条目，所有分类索引相应前移
            int delta = firstSectionIndex - CUSTOM_DEFAULT_SHOW_COUNT - 1;
            // Collapsed: with [8, 20], delta = 8 - 5 - 1 = 2, giving [6, 18]; rows 0 to 4 are
            // kept, rows 5 to 7 are dropped, the toggle row becomes index 5 and the old rows 8 to
            // 19 follow, 18 rows in all.
            for (int i = 0; i < sectionIndices.length; i++) {
                sectionIndices[i] = sectionIndices[i] - delta;
            }
            // 重新确定数据取值范围
            List<StorageBean> firstNeedDatas = new ArrayList<>();
            List<StorageBean> remindNeedDatas = new ArrayList<>();
            // Rows from index 5 up to firstSectionIndex are the hidden custom foods and go into
            // neither list.
            for (int i = 0; i < datas.size(); i++) {
                if(i < CUSTOM_DEFAULT_SHOW_COUNT) {
                    firstNeedDatas.add(datas.get(i));
                } else if(i >= firstSectionIndex) {
                    remindNeedDatas.add(datas.get(i));
                }
            }
            datas.clear();
            datas.addAll(firstNeedDatas);
            // 在保留的自定义食物之后填入“显示剩余自定义”
            StorageBean customBean = new StorageBean();
            customBean.setName(getString(R.string.display_custom));
            customBean.setStorageClass(DISPLAY_ALL_CUSRTOM);
            datas.add(customBean);
            datas.addAll(remindNeedDatas);
        }
        return sectionIndices;
    }

    // 显示没有结果的界面
    private void showNoResult(String text, boolean showToast) {
        listView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);
        // The keyword is kept for the add button and for the re-search in onActionReceive.
        pendingSearchKey = text;
        noResultText.setText("\"" + text + "\"");
        if(showToast) {
            ToastUtils2.showToast(context, R.string.no_find_result, Toast.LENGTH_SHORT);
        }
    }

    private void showResultList() {
        listView.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
    }

    // 显示网络搜索结果
    private void appendSearchResults(String key, List<StorageBean> datas, boolean append) {
        // With no data, append true shows the no-result layout without a toast, and append false
        // leaves the current list untouched.
        if(datas == null || datas.isEmpty()) {
            if(append) {
                showNoResult(key, false);
            }
            return;
        } else {
            showResultList();
        }
        ArrayList<StorageBean> tempDatas = new ArrayList<>();
        ArrayList<SelectableItem> sectionLetters = new ArrayList<>();
        int[] sectionIndices;

        if(!append) {
            // 将网络结果接在当前列表之后
            ArrayList<StorageBean> originDatas = foodListAdapter.getDatas();
            int[] originIndices = foodListAdapter.getSectionIndices();
            List<SelectableItem> originSections = foodListAdapter.getmSectionLetters();

            tempDatas.addAll(originDatas);
            tempDatas.addAll(datas);

            // A net-search section already present means this is a later page, so only its end
            // index moves to the new total, e.g. [4, 7, 17] becomes [4, 7, 27] after 10 more rows.
            // Otherwise a net-search section ending at the total is added, e.g. [4, 7] with 10
            // results becomes [4, 7, 17].
            boolean isContainNET_SEARCH = false;
            for (SelectableItem section : originSections) {
                if(section.getName().equals(getString(R.string.net_search))){
                    isContainNET_SEARCH = true;
                    break;
                }
            }
            if(isContainNET_SEARCH) {
                sectionIndices = new int[originIndices.length];
                for (int i = 0; i < originIndices.length; i++) {
                    // The net-search section is always the one added last, so it is the only index
                    // that moves.
                    if(i == originIndices.length - 1) {
                        sectionIndices[i] = tempDatas.size();
                    } else {
                        sectionIndices[i] = originIndices[i];
                    }
                }
                sectionLetters.addAll(originSections);
            } else {
                sectionIndices = new int[originIndices.length + 1];
                for (int i = 0; i < originIndices.length; i++) {
                    sectionIndices[i] = originIndices[i];
                }
                sectionIndices[originIndices.length] = tempDatas.size();
                sectionLetters.addAll(originSections);
                sectionLetters.add(new SelectableItem(getString(R.string.net_search), false));
            }
        } else {
            // 只显示网络结果
            tempDatas.addAll(datas);
            // The list then holds a single section covering every row.
            sectionIndices = new int[] { tempDatas.size() };
            sectionLetters.add(new SelectableItem(getString(R.string.net_search), false));
        }
        // The merged list goes through the same custom-section rule, so a toggle row carried over
        // from the current rows is kept or removed consistently.
        sectionIndices = adjustCustomEntries(tempDatas, sectionIndices, sectionLetters);

        // 设置数据选中状态
        if(!tempDatas.isEmpty()) {
            // Unlike refreshFoodList, selection flags are reset only when the activity has
            // selected beans; with none, rows keep the flags they already carry.
            ArrayList<StorageBean> storageBeans = activity.getStorageBeans();
            if(storageBeans != null && !storageBeans.isEmpty()) {
                for (StorageBean tempBean : tempDatas) {
                    tempBean.setIsSelected(false);
                    for (StorageBean tempStorageBean : storageBeans) {
                        if(tempBean.getDid() == tempStorageBean.getDid()) {
                            tempBean.setIsSelected(true);
                            tempBean.setValue(tempStorageBean.getValue());
                            tempBean.setUnit(tempStorageBean.getUnit());
                            tempBean.setSportTime(tempStorageBean.getSportTime());
                            tempBean.setCalories(tempStorageBean.getCalories());
                        }
                    }
                }
            }
        }
        foodListAdapter.setArguments(tempDatas, sectionLetters, sectionIndices, showingDefault);
    }

    /**
     * 搜索数据
     *
     * @param searchKey
     */
    private void searchLocal(String searchKey, boolean fixInput, boolean isFromLocal) {
        // Filters allBeans and shows the matches at once, then schedules a network search.
        // fixInput first sends message 2 to the activity's handler; isFromLocal decides whether
        // the offline no-result screen also shows a toast.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        if (fixInput) {
            handler.sendEmptyMessage(2);
        }
        // Leaving default mode enables scroll paging, and the reset makes the coming network
        // request start at page 1.
        showingDefault = false;
        resetSearchState();
        ArrayList<StorageBean> s = new ArrayList<>();
        ArrayList<SelectableItem> sectionName = new ArrayList<>();
        int customSum = 0;

        // 遍历所有条目，找出包含对应文字的条目
        for (StorageBean bean : allBeans) {
            // Matching is a case-sensitive substring test on the name.
            if (bean.getName().contains(searchKey)) {
                s.add(bean);
                // 统计 fromuser 为空的条目，这些不是自定义食物
                if (StringUtils.isEmpty(bean.getFromuser())) {
                    customSum++;
                }
            }
        }
        // 调整下拉列表
        if (s.size() > 0) {
            int[] sectionIndices;
            // For example, 7 matches with customSum 3 give ends [4, 7]: the first 4 rows under the
            // custom title and the last 3 under search results. The split goes by position, not by
            // fromuser, so it follows allBeans order. With customSum 0 or 7 there is one section
            // of 7, titled custom foods for 0 and search results for 7.
            if (customSum <= 0 || customSum >= s.size()) {
                // 如果全都都是自定义项 或者 列表中根本不存在自定义项
                sectionIndices = new int[]{s.size()};
                String customName = customSum != 0 ? getResources().getString(R.string.search_result) : getResources().getString(R.string.custom_foods);
                sectionName.add(new SelectableItem(customName, true));
            } else {
                // 即搜索结果有自定义食物也有常用食物
                sectionIndices = new int[]{s.size() - customSum, s.size()};
                sectionName.add(new SelectableItem((getResources().getString(R.string.custom_foods)), false));
                sectionName.add(new SelectableItem(getResources().getString(R.string.search_result), true));
            }
            showResultList();
            sectionIndices = adjustCustomEntries(s, sectionIndices, sectionName);
            foodListAdapter.setArguments(s, sectionName, sectionIndices, showingDefault);
            // 使用本地搜索后，仍然尝试触发网络搜索的调用
            scheduleSearch(searchKey, false);
        } else {
            // 直接向服务器请求
            if(!CommonUtils.isNetworkConnected(context)){
                ToastUtil.ToastMessage(context, context.getResources().getString(R.string.network_not_connected));
                // Offline with no local match, the no-result screen is shown; the network toast
                // appears either way, the no-result toast only when isFromLocal is true.
                showNoResult(searchKey, isFromLocal);
            }else {
                // With no local rows, append true makes the network results replace the list
                // instead of merging.
                scheduleSearch(searchKey, true);
            }
        }

        // Message 3 is sent after every non-empty search, once the list has been updated or the
        // request scheduled.
        handler.sendEmptyMessage(3);

    }

    /**
     * 刷新所有数据
     */
    private void refreshFoodList() {
        // For example, 8 custom foods collapsed give 5 foods plus a toggle row, end 6, and 3
        // frequent foods make [6, 9]; expanded, all 8 foods plus the row and the same 3 give [9,
        // 12].
        ArrayList<SelectableItem> items = new ArrayList<>();
        items.add(new SelectableItem(getString(R.string.custom_foods), false));
        items.add(new SelectableItem(getString(R.string.common_foods), false));
        int[] sectionIndices = new int[2];
        ArrayList<StorageBean> tempBeans = new ArrayList<>();
        int customFoodsNum = 0;

        for (int i = 0 ; i < items.size(); i ++) {
            if( 0 == i ) {
                // 自定义食物
                List<StorageBean> tempCustomBeans = foodDatabase.getALLBeansByClass("自定义食物");
                if(tempCustomBeans != null && !tempCustomBeans.isEmpty()) {
                    // More than 5 custom foods always get a toggle row after the shown foods; the
                    // customFoodsNum++ below counts that row.
                    if(tempCustomBeans.size() > CUSTOM_DEFAULT_SHOW_COUNT) {
                        // 自定义食物大于 5 个
                        if(showAllCustom) {
                            customFoodsNum += tempCustomBeans.size();
                            tempBeans.addAll(tempCustomBeans);
                            StorageBean customBean = new StorageBean();
                            customBean.setName(getString(R.string.display_all_cusrtom));
                            customBean.setStorageClass(DISPLAY_ALL_CUSRTOM);
                            tempBeans.add(customFoodsNum, customBean);
                        } else {
                            customFoodsNum += CUSTOM_DEFAULT_SHOW_COUNT;
                            tempBeans.addAll(tempCustomBeans.subList(0, CUSTOM_DEFAULT_SHOW_COUNT));
                            StorageBean customBean = new StorageBean();
                            customBean.setName(getString(R.string.display_custom));
                            customBean.setStorageClass(DISPLAY_ALL_CUSRTOM);
                            tempBeans.add(customFoodsNum, customBean);
                        }
                        customFoodsNum ++;
                    } else {
                        // 自定义食物不大于 5 个
                        customFoodsNum += tempCustomBeans.size();
                        tempBeans.addAll(tempCustomBeans);
                    }
                } else {
                    // 自定义食物为空，需要显示添加自定义行
                    StorageBean tempBean = new StorageBean();
                    tempBean.setName(getString(R.string.custom_add_msg));
                    tempBean.setStorageClass(ADD_CUSRTOM);
                    // An empty custom section still gets the add row, so its section is never
                    // zero-length.
                    tempBeans.add(customFoodsNum, tempBean);
                    customFoodsNum ++;
                }
                sectionIndices[0] = customFoodsNum;
            } else if(1 == i) {
                // 常吃食物
                List<StorageBean> commonBeans = foodDatabase.getCommonFoods();
                // An empty frequent section likewise gets the placeholder row.
                if( commonBeans.size() == 0 ) {
                    StorageBean tempBean = new StorageBean();
                    tempBean.setName(getString(R.string.no_more_common_food));
                    tempBean.setStorageClass(NO_COMMON_FOOD_CLASS );
                    tempBeans.add(tempBean);
                    customFoodsNum ++;
                } else {
                    customFoodsNum += commonBeans.size();
                    for (StorageBean tempBean : commonBeans) {
                        // The common-food flag is what lets a long press demote these rows.
                        tempBean.setCommonFood(true);
                        tempBeans.add(tempBean);
                    }
                }
                sectionIndices[1] = customFoodsNum;
            }
        }

        // 设置数据选中状态
        if(!tempBeans.isEmpty()) {
            ArrayList<StorageBean> storageBeans = activity.getStorageBeans();
            for (StorageBean tempBean : tempBeans) {
                tempBean.setCalories100gStr(context);

                tempBean.setIsSelected(false);
                if(storageBeans != null && !storageBeans.isEmpty()) {
                    for (StorageBean tempStorageBean : storageBeans) {
                        if(tempBean.getDid() == tempStorageBean.getDid()) {
                            tempBean.setIsSelected(true);
                            tempBean.setValue(tempStorageBean.getValue());
                            tempBean.setUnit(tempStorageBean.getUnit());
                            tempBean.setSportTime(tempStorageBean.getSportTime());
                            tempBean.setCalories(tempStorageBean.getCalories());
                        }
                    }
                }
            }
        }

        // The first call, from initData, creates the adapter and attaches it with an
        // expand/collapse animator; later calls only replace its data.
        if (foodListAdapter == null) {
            foodListAdapter = new FoodStorageAdapter(context, tempBeans, items, sectionIndices, showingDefault);
            ExpandCollapseAnimator animationExecutor;
            animationExecutor = new ExpandCollapseAnimator(new WeakHashMap<View, Integer>());
            listView.setAnimExecutor(animationExecutor);
            listView.setAdapter(foodListAdapter);
        } else {
            foodListAdapter.setArguments(tempBeans, items, sectionIndices, showingDefault);
        }
    }

    /**
     * 同步列表中对应条目的选中状态和数值
     *
     * @param choiceDaysList
     * @param bean
     */
    private void updateBeanSelection(List<StorageBean> choiceDaysList, StorageBean bean) {
        if (choiceDaysList == null || bean == null) {
            return;
        }
        // Analytics events fire only for selected beans, and the event depends on whether the bean
        // has the frequent class or the common-food flag.
        if (bean.isSelected()) {
            if (getString(R.string.Common_foods_class).equals(bean.getStorageClass())) {
                MobclickAgent.onEvent(context, "c34213");
            } else {
                if (bean.isCommonFood()) {
                    MobclickAgent.onEvent(context, "c34212");
                }
            }
        }
        // Every row with the same did gets the flag and amounts, since one food can appear in more
        // than one section.
        for (StorageBean itemBean : choiceDaysList) {
            if (itemBean.getDid() == bean.getDid()) {
                itemBean.setIsSelected(bean.isSelected());
                // 防止在搜索过程中添加常用食物和自定义食物造成的数值不统一问题
                itemBean.setValue(bean.getValue());
                itemBean.setUnit(bean.getUnit());
                itemBean.setSportTime(bean.getSportTime());
                itemBean.setCalories(bean.getCalories());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every non-empty edit runs a full local search; only the network part is delayed by
        // scheduleSearch.
        if(s != null && s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            // 首次正式搜索
            searchLocal(s.toString(), false, false);
        } else {
            clearButton.setVisibility(View.GONE);
            // Emptied input cancels any pending network search and returns to the default list,
            // which also stops scroll paging.
            handler.removeCallbacks(delayedSearchTask);
            showingDefault = true;
            resetSearchState();
            showResultList();
            refreshFoodList();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onActionReceive(int type, Bundle bundle) {
        super.onActionReceive(type, bundle);
        // Only type 56 with a non-empty storageBean list is handled.
        if (type == 56) {
            if (bundle == null) {
                return;
            }
            ArrayList<StorageBean> beans = bundle.getParcelableArrayList("storageBean");
            if (beans == null || beans.isEmpty()) {
                return;
            }
            int position = bundle.getInt("position", -1);
            // -2 is the position the operate listener sends, so the whole data set is reloaded
            // from the database before redrawing.
            if (position == -2) {
                reloadStorageBeans();
                if(showingDefault) {
                    refreshFoodList();
                } else {
                    searchWithInput();
                }
            } else {
                // Other results go to the front of allBeans without a database reload; in search
                // mode the keyword that found nothing is searched again and then cleared.
                allBeans.addAll(0, beans);
                if(showingDefault) {
                    refreshFoodList();
                } else {
                    if(!TextUtils.isEmpty(pendingSearchKey)) {
                        searchLocal(pendingSearchKey, false, false);
                        pendingSearchKey = "";
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean_search_text:// 清空输入的文本
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                // setText("") has already run afterTextChanged with empty text, restoring the
                // default list before message 0 is sent with the input.
                handler.obtainMessage(0, searchInput).sendToTarget();
                break;

            case R.id.tv_clean_selection:// 清空所选择的食物
                // performClick runs the clear branch first, so the input is emptied before the
                // activity's selections are cleared and the list is rebuilt without them.
                clearButton.performClick();
                activity.emptySelected();
                reloadStorageBeans();
                refreshFoodList();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_food_search_layout, null);
        // The host must be a FoodSearchActivity or the cast fails. context, foodDatabase and
        // handler are set before initViews and initData use them, and initViews comes before
        // initData because refreshFoodList needs listView.
        context = getActivity();
        activity = (FoodSearchActivity) getActivity();
        foodDatabase = StorageDao.getInstance(context);
        handler = activity.getmHandler();
        setNeedBroadcast(true);
        initViews(contentView);
        initData();
        readArguments();
        return contentView;
    }

    @Override
    public boolean onEditorAction(TextView view, int action_code, KeyEvent key) {
        // Both the search key code and the IME search action are accepted, and the event is
        // consumed even when the text is blank.
        if (action_code == KeyEvent.KEYCODE_SEARCH
                || action_code == EditorInfo.IME_ACTION_SEARCH) {
            String desc = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(desc)) {
                // The trimmed text only decides whether to go on; message 1 carries the input view
                // itself.
                handler.obtainMessage(1, searchInput).sendToTarget();
            } else {
                ToastUtils2.showToast(getActivity(), getString(R.string.able_not_null),
                        Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Message 0 with the input is sent 400 ms after every resume.
        Message msg = handler.obtainMessage(0, searchInput);
        handler.sendMessageDelayed(msg, 400);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Posted by scheduleSearch; run calls requestSearch, which drops the keyword if the input has
     * changed since the task was posted.
     */
    private class SearchTask implements Runnable {
        private String keyword;
        private boolean append;

        public SearchTask(String keyword, boolean append) {
            this.append = append;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            requestSearch(keyword, append);
        }

        public void setArg(String keyword, boolean append) {
            this.append = append;
            this.keyword = keyword;
        }
    }
}
