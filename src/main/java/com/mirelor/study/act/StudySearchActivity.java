/*
 * Runs a search screen that combines three sources: local storage entries of type 1, local entries
 * of types 3 and 4 (merged), and recommendations fetched from the server or, when offline, from a
 * local cache. Each text change runs the local lookup at once and schedules the network search 300
 * ms later through the shared handler, so quick typing sends only the last key. Results are
 * flattened into searchItems as rows of three kinds: section headers, items and a trailing "more"
 * row. In the overview (showingResults false), each section shows at most three items plus a
 * "more" row. Tapping "more" switches to a single-category view with every item, and pull-up
 * paging is available for recommendations; the back icon or back key rebuilds the overview from
 * the same lists. Every request reads the shared page counter, so it must be reset to 1 before a
 * new key is searched.
 */
package com.mirelor.study.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;
import app.util.ToastUtil;
import app.util.CommonUtils;

import com.blankj.utilcode.util.BarUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.adapter.SearchResultAdapter;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.bean.SearchItemBean;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.data.query.StorageDao;

import app.study.db.RecommandManager;

import app.study.ApiConstants;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.log.LogUtils;

import app.study.StudyRouter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * Description: 搜索页面。
 ******************************************************************************/
public class StudySearchActivity extends BaseBaseActivity implements TextView.OnEditorActionListener, View.OnClickListener,
        AdapterView.OnItemClickListener, TextWatcher, PullToRefreshBase.OnRefreshListener2 {

    /**
     * 清空搜索的ImageButton
     */
    private ImageButton clearButton;
    /**
     * 取消键
     */
    private TextView cancelText;
    /**
     * 返回键
     */
    private IconTextView backIcon;
    /**
     * 列表
     */
    private PullToRefreshListView listView;
    /**
     * 空显示View
     */
    private LinearLayout emptyLayout;
    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * SearchResultAdapter
     */
    private SearchResultAdapter adapter;
    /**
     * 上下文
     */
    private Activity context;
    /**
     * Queried by key and type code; it answers both local sections and resolves an item's did when
     * a type 1 or 3 row is tapped.
     */
    private StorageDao storageDao;
    /**
     * Offline source of recommendations, used when there is no network or while showing the
     * recommendation category.
     */
    private RecommandManager recommandManager;

    /**
     * Local matches of type 1 for the current key; replaced, not appended, on each local search.
     */
    private ArrayList<StorageBean> storageType1 = new ArrayList<>();
    /**
     * Local matches of type 3 with type 4 matches appended; all are later labelled with type3Code,
     * so both types share one section and one detail route.
     */
    private ArrayList<StorageBean> storageType3 = new ArrayList<>();
    /**
     * Recommendations for the current key. On network page 1 this is cleared, and later pages
     * append only beans not already present (by equals).
     */
    private ArrayList<RecommandBean> recommandBeans = new ArrayList<>();

    /**
     * Flattened row list handed to the adapter; every section builder appends to it, and the first
     * builder of a rebuild passes clear = true to empty it first.
     */
    private ArrayList<SearchItemBean> searchItems = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 for every new key and set to 2 on entering the
     * recommendation category, since page 1 is already shown.
     */
    private int page = 1;
    /**
     * Sent to the server as "pre"; a response of this size (or more) is treated as a sign that
     * another page may exist.
     */
    private final int pageSize = 20;
    private final int recommendType = 5;//推荐服务类型

    /**
     * Type codes double as row types and as currentSearchType values, so they are the keys every
     * switch in this class compares against.
     */
    private final int type3Code = 3;
    private final int type1Code = 1;

    /**
     * Row kinds for SearchItemBean: header rows ignore taps, item rows open details, and "more"
     * rows open the full category.
     */
    private final int titleShowType = 0;
    private final int itemShowType = 1;
    private final int moreShowType = 2;
    /**
     * 目前是否在显示类别
     */
    private boolean showingResults = false;
    /**
     * Category shown while showingResults is true. It starts as the recommendation type and is
     * only meaningful in the single-category view.
     */
    private int currentSearchType = 5;

    /**
     * 加载圈
     */
    private LoadingDialog loadingDialog;

    /**
     * Created with the activity, so the debounced search runs on the main thread and may touch
     * views directly.
     */
    private Handler handler = new Handler();

    /**
     * Debounced network search: starts again from page 1 with the current text, without toast or
     * loading dialog.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            page = 1;
            requestSearch(searchEdit.getText().toString(), false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up the widgets by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_activity_searchlayout);

        // Light status bar icons on a white bar, matching the white search header.
        BarUtils.setStatusBarLightMode(this,true);
        BarUtils.setStatusBarColor(this,Color.parseColor("#FFFFFFFF"));

        context = this;
        // Both stores are fetched from the application context, so they do not hold this activity.
        storageDao = StorageDao.getInstance(getApplicationContext());
        recommandManager = RecommandManager.getInstance(context.getApplicationContext());
        this.loadingDialog = LoadingDialog.getInstance();
        // Views are wired last, after context and stores exist, because the listeners read them.
        initViews();


    }

    /**
     * Starts in the empty state: list hidden, paging off, clear button invisible, and the adapter
     * given no list until the first results arrive.
     */
    private void initViews() {
        clearButton = (ImageButton) findViewById(R.id.button_sear_clear);
        backIcon = (IconTextView) findViewById(R.id.back_icon);
        cancelText = (TextView) findViewById(R.id.cancel_text);
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        listView.setVisibility(View.GONE);
        // Pull-to-refresh stays off in the overview; only the recommendation category with a full
        // page turns on pull-up.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton.setVisibility(View.INVISIBLE);

        //点击事件
        clearButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setHint(getString(R.string.study_baike_search_placeholder));
        //键盘
        searchEdit.requestFocus();


        // The empty layout is visible until updateResultView finds at least one row.
        emptyLayout.setVisibility(View.VISIBLE);
        adapter = new SearchResultAdapter(context,null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

    }

    /**
     * Each keystroke cancels the pending network search before anything else, so only the text
     * that stays unchanged for 300 ms is sent.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        handler.removeCallbacks(searchRunnable);
        String text = s.toString().trim();
        // The key is trimmed, so text made only of spaces resets the screen instead of searching.
        if (!TextUtils.isEmpty(text)) {
           clearButton.setVisibility(View.VISIBLE);
            searchLocal(text, false);
            // The network is only re-queried where it feeds the screen: the overview or the
            // recommendation category. In the type 1 or type 3 category, the local refresh above
            // is enough.
            if (!showingResults || (showingResults && currentSearchType == recommendType)) {
                handler.postDelayed(searchRunnable, 300);
            }
        } else {
            // Clearing the text empties all lists and shows the empty layout but leaves the view
            // mode unchanged.
            resetSearch(false, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The keyCode parameter is the action id from the editor. Both the search key and the IME
     * search action are handled and consumed; any other action is passed on by returning false.
     */
    @Override
    public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
            case EditorInfo.IME_ACTION_SEARCH:
                // The text is not trimmed here, so a key of spaces is still searched from the
                // keyboard.
                String cnt = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(cnt)) {

                    // The keyboard is hidden first so the loading dialog and toasts are not
                    // covered.
                    hideSoftInput();

                    // In the overview, or in the recommendation category, the search key forces a
                    // fresh network search from page 1 with toasts and the loading dialog. In a
                    // local category, only storage is queried.
                    if (!showingResults) {
                        page = 1;
                        requestSearch(cnt, true);
                    } else {
                        switch (currentSearchType) {
                            case recommendType:
                                page = 1;
                                requestSearch(cnt, true);
                                break;
                            case type1Code:
                            case type3Code:
                                searchLocal(cnt, true);
                                break;
                        }
                    }
                } else {
                    ToastUtils2.showToast(context, getResources().getString(R.string.study_baike_search_no_key), Toast.LENGTH_SHORT);
                }
                return true;
        }
        return false;
    }

    /**
     * Posts the key and the current page to the article search URL. Which sections are rebuilt
     * depends on showingResults and currentSearchType at the time the response arrives. showMsg
     * selects the user-triggered mode: network check, loading dialog and "no result" toasts. The
     * debounced and pull-up calls pass false and stay silent.
     */
    private void requestSearch(final String cnt, final boolean showMsg) {

        // A user-triggered search stops before any request when there is no network; silent calls
        // go ahead and rely on onError.
        if (showMsg) {
            if (!CommonUtils.isNetworkConnected(context)) {
                ToastUtils2.showToast(context, getString(R.string.user_check_network), Toast.LENGTH_SHORT);
                return;
            }
            showLoading();
        }

        // With no active user, the token stays null and is still put into the map and into the
        // signature.
        User a_user = ((AppContext) context.getApplicationContext()).getActiveUser();
        String accessToken = null;
        if (a_user != null) {
            accessToken = a_user.getAccessToken();
        }

        // The timestamp is in whole seconds, and the same value is used in ctime and in the
        // signature.
        String wCtime = String.valueOf(System.currentTimeMillis() / 1000);

        HashMap<String, String> data = new HashMap<>();
        data.put("token", accessToken);
        data.put("ctime", wCtime);

        JSONObject wCdataJson = new JSONObject();
        try {
            wCdataJson.put("key", cnt);
            // Page and page size are sent as strings, under "page" and "pre".
            wCdataJson.put("page", String.valueOf(page));
            wCdataJson.put("pre", String.valueOf(pageSize));
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        data.put("cdata", wCdataJson.toString());

        // The signature is MD5 of (MD5 of ctime + cdata + token) followed by a fixed suffix. Java
        // concatenation turns a null token into the text null, so the signature is still computed.
        String wCsign = StringUtils.MD5(StringUtils.MD5(wCtime + wCdataJson.toString() + accessToken) + "YOUR_CSIGN_SALT");
        data.put("csign", wCsign);

        RequestClientProvider.getClient(context).requestJsonData(ApiConstants.STUDY_ARTICAL_SEARCH_URL, data, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String err) {
                // Errors only stop the pull-up spinner and the dialog; the lists and the view are
                // left unchanged.
                listView.onRefreshComplete();
                dismissLoading();
            }

            @Override
            public void onSuccess(JSONObject obj) {
                listView.onRefreshComplete();
                dismissLoading();

                // With a null body, the "no result" toast appears only for a user search that has
                // nothing to show from earlier responses.
                if (obj == null) {
                    if (showMsg && recommandBeans.size() == 0) {
                        ToastUtil.ToastMessage(context, R.string.study_baike_no_result);
                    }
                    return;
                }
                // Only status -200 is processed; any other value ends the callback with the view
                // unchanged.
                int s = obj.optInt("s");
                switch (s) {
                    case -200:
                        // A stale response for a key the user has since changed is dropped; the
                        // view is just redrawn from the rows already built.
                        if (!cnt.equals(searchEdit.getText().toString())) {
                            updateResultView(cnt, showMsg);
                            return;
                        }
                        JSONObject d = obj.optJSONObject("d");
                        if (d == null)
                            return;
                        // The list is read both as raw text for RecommandBean.fromJSONArray and as
                        // an array for the emptiness check.
                        String list = d.optString("list");
                        JSONArray jsonArray = d.optJSONArray("list");
                        // An empty first page in the overview drops the recommendations of the
                        // previous key; otherwise it shows what searchItems already holds.
                        if (jsonArray.length() == 0) {
                            if (page == 1 && !showingResults) {
                                recommandBeans.clear();
                                addType1Section(storageType1,true);
                                addType3Section(storageType3,false);
                            }
                            updateResultView(cnt, showMsg);
                            if (showMsg) {
                                ToastUtil.ToastMessage(context, R.string.study_baike_no_result);
                            }
                            return;
                        }
                        // A first page replaces earlier recommendations; later pages are merged in
                        // below.
                        if (page == 1) {
                            recommandBeans.clear();
                        }
                        ArrayList<RecommandBean> beans = RecommandBean.fromJSONArray(list);
                        if (beans != null && beans.size() > 0) {
                            // Duplicates are skipped by equals, so re-requesting a page adds
                            // nothing twice. For example, a second request for page 2 that returns
                            // the same 20 beans leaves the list unchanged.
                            for (int i = 0; i < beans.size(); i++) {
                                RecommandBean bean = beans.get(i);
                                if (recommandBeans.contains(bean))
                                    continue;
                                recommandBeans.add(bean);
                            }
                            // The page advances only after a full page in the single-category
                            // view. A partial page keeps it, so the next pull-up asks for the same
                            // page again. For example, page 2 with 20 beans moves to 3; page 2
                            // with 7 beans stays at 2.
                            if (beans.size() >= 20 && showingResults) {
                                page++;
                            }
                        }
                        if (recommandBeans != null && recommandBeans.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // In the single-category view, only the recommendation category is
                            // rebuilt from the new beans; a type 1 or type 3 category keeps its
                            // rows.
                            if(showingResults){
                                if (currentSearchType == recommendType) {
                                    addRecommandSection(recommandBeans, true);
                                }
                                updateResultView(cnt, showMsg);
                            }else{
                                // The overview is rebuilt in a fixed order: type 1 clears, then
                                // type 3 and recommendations append, so the sections always appear
                                // in that order.
                                addType1Section(storageType1,true);
                                addType3Section(storageType3,false);
                                addRecommandSection(recommandBeans, false);
                                updateResultView(cnt, showMsg);
                            }
                        } else {
                            // Reached when every bean was filtered or failed to parse; the
                            // overview is redrawn from local data alone.
                            addType1Section(storageType1,true);
                            addType3Section(storageType3,false);
                            addRecommandSection(recommandBeans, false);
                            updateResultView(cnt, showMsg);
                            if (showMsg) {
                                ToastUtil.ToastMessage(context, R.string.study_baike_no_result);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Shared by the clear button and by emptying the text. Setting the text to "" triggers
     * onTextChanged, which calls this method again with clearText false.
     */
    private void resetSearch(final boolean clearText, boolean cleartype) {
        clearLists();
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (clearText) {
            searchEdit.setText("");
        }
        // cleartype chooses whether the clear button stays visible; both callers pass false.
        clearButton.setVisibility(cleartype ? View.VISIBLE : View.INVISIBLE);
    }

    private void clearLists() {
        searchItems.clear();
        storageType1.clear();
        storageType3.clear();
        recommandBeans.clear();
    }

    /**
     * Queries local storage for the key. In the single-category view, only the current category is
     * refreshed. In the overview, both storage sections are rebuilt, and cached recommendations
     * are added only when offline, because the network search fills them otherwise.
     */
    private void searchLocal(String cnt, boolean showMsg) {
        if(showingResults){
            switch (currentSearchType){
                case type1Code:
                    storageType1 = storageDao.getBeansByKey(cnt, type1Code+"");
                    // With showMsg, an empty result shows a toast and returns before the view is
                    // updated, so the previous rows stay on screen.
                    if(storageType1.size()==0&&showMsg){
                        ToastUtil.ToastMessage(context,R.string.study_baike_no_result);
                        return;
                    }
                    addType1Section(storageType1,true);
                    break;
                case type3Code:
                    storageType3 = storageDao.getBeansByKey(cnt, type3Code+"");
                    // Entries of type 4 are merged into the type 3 list and shown in the same
                    // section.
                    ArrayList<StorageBean> beans = storageDao.getBeansByKey(cnt, 4+"");
                    if(beans!=null&&beans.size()>0){
                        if(storageType3!=null){
                            storageType3.addAll(beans);
                        }
                    }
                    if(storageType3.size()==0&&showMsg){
                        ToastUtil.ToastMessage(context,R.string.study_baike_no_result);
                        return;
                    }
                    addType3Section(storageType3,true);
                    break;
                case recommendType:
                    // Offline cache only; network recommendations in this category are replaced by
                    // the cached ones until the debounced request returns.
                    recommandBeans = recommandManager.getBeansByKey(cnt);
                    if(recommandBeans.size()==0&&showMsg){
                        ToastUtil.ToastMessage(context,R.string.study_baike_no_result);
                        return;
                    }
                    addRecommandSection(recommandBeans, true);
                    break;
            }
        }else{
            storageType1 = storageDao.getBeansByKey(cnt, type1Code + "");
            addType1Section(storageType1, true);
            storageType3 = storageDao.getBeansByKey(cnt, type3Code + "");
            ArrayList<StorageBean> beans = storageDao.getBeansByKey(cnt, 4 + "");
            if (beans != null && beans.size() > 0) {
                if (storageType3 != null) {
                    storageType3.addAll(beans);
                }
            }
            addType3Section(storageType3, false);
            // Online, recommandBeans keeps the beans of the previous response, and no
            // recommendation section is added here; the debounced request rebuilds the overview
            // with the new ones.
            if (!CommonUtils.isNetworkConnected(context)) {
                recommandBeans = recommandManager.getBeansByKey(cnt);
                addRecommandSection(recommandBeans, false);
            }
        }
        // Every branch that does not return early ends by pushing searchItems to the adapter or
        // showing the empty layout.
        updateResultView(cnt, showMsg);
    }



    /**
     * 显示进度刷
     */
    private void showLoading() {
        // The dialog is shown only for user-triggered searches; dismissLoading runs on every
        // response.
        if (this.loadingDialog != null)
            this.loadingDialog.show(context, getResources().getString(R.string.study_baike_handling));
    }

    private void dismissLoading() {
        if (this.loadingDialog != null)
            this.loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The clear button empties lists and text. The back icon returns from a category to the
        // overview. Cancel closes the screen.
        switch (v.getId()) {
            case R.id.button_sear_clear:
                resetSearch(true, false);
                break;
            case R.id.back_icon:
                // Leaving the category view disables paging and resets page to 1. The overview is
                // rebuilt from the three lists already held, without a new query.
                backIcon.setVisibility(View.GONE);
                showingResults = false;
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                page = 1;
                addType1Section(storageType1,true);
                addType3Section(storageType3,false);
                addRecommandSection(recommandBeans, false);
                updateResultView(searchEdit.getText().toString(), false);
                break;
            case R.id.cancel_text:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The row id is used as the index into the adapter's list, and an id beyond the list ends the
     * tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<SearchItemBean> beans = adapter.getmList();
        if(beans==null||beans.size()<=id){
            return;
        }
        SearchItemBean bean = beans.get((int)id);
        switch (bean.getSearchShowType()) {
            case titleShowType:
                break;
            case itemShowType:
                Bundle bundle = new Bundle();
                // Type 1 and type 3 rows, including merged type 4 entries, are resolved through
                // storage by did and opened with route 23002.
                if(bean.getType()==Integer.parseInt(type1Code+"")||bean.getType()==Integer.parseInt(type3Code+"")){
                    bundle.putInt("did", storageDao.getBeanById(bean.getDid()).getDid());
                    StudyRouter.getInstance(context).showActivity(23002, bundle);
                }else if(bean.getType()==Integer.parseInt(recommendType+"")){
                    // Recommendation rows are matched to their bean by numeric did; beans whose
                    // did is not a number are skipped, and the first match is passed as a
                    // parcelable to route 23007.
                    for (RecommandBean recommandBean : recommandBeans) {
                        int recommandDid;
                        try {
                            recommandDid = Integer.parseInt(recommandBean.getDid());
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        if(recommandDid==bean.getDid()){
                            bundle.putParcelable("bean", recommandBean);
                            StudyRouter.getInstance(context).showActivity(23007, bundle);
                            break;
                        }
                    }
                }
                break;
            // A "more" row rebuilds searchItems with a header and every item of that category,
            // bypassing the three-item limit, and switches to the single-category view.
            case moreShowType:
                if(searchItems==null){
                    searchItems = new ArrayList<>();
                }
                searchItems.clear();
                if(bean.getType()==Integer.parseInt(type1Code+"")){
                    addSectionHeader(getString(R.string.study_baike_title_scale),type1Code+"");
                    for (StorageBean storageBean : storageType1) {
                        searchItems.add(new SearchItemBean(storageBean.getName(),itemShowType,Integer.parseInt(type1Code+""),storageBean.getDid()));
                    }
                    currentSearchType = Integer.parseInt(type1Code+"");
                }else if(bean.getType()==Integer.parseInt(type3Code+"")){
                    addSectionHeader(getString(R.string.study_baike_title_exercise),type3Code+"");
                    for (StorageBean storageBean : storageType3) {
                        searchItems.add(new SearchItemBean(storageBean.getName(),itemShowType,Integer.parseInt(type3Code+""),storageBean.getDid()));
                    }
                    currentSearchType = Integer.parseInt(type3Code+"");
                }else if(bean.getType()==Integer.parseInt(recommendType+"")){
                    addSectionHeader(getString(R.string.study_baike_title_recommend),recommendType+"");
                    for (RecommandBean recommandBean : recommandBeans) {
                        try {
                            searchItems.add(new SearchItemBean(recommandBean.getSubject(),itemShowType,Integer.parseInt(recommendType+""),Integer.parseInt(recommandBean.getDid())));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // A full page of recommendations turns on pull-up. Page 1 is what the
                    // overview shows, so the next request is page 2.
                    if(recommandBeans.size()>=pageSize){
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        page = 2;
                    }
                    currentSearchType = Integer.parseInt(recommendType+"");
                }
                showingResults = true;
                backIcon.setVisibility(View.VISIBLE);
                // The adapter is updated directly, since searchItems always has at least the
                // header here.
                adapter.setmListAndKey(searchItems, searchEdit.getText().toString());
                hideSoftInput();
                break;
        }
    }

    /**
     * Adds the type 1 section. A null or empty list adds nothing, not even its header.
     */
    private void addType1Section(ArrayList<StorageBean> type1Items,boolean clear){
        if(clear){
            searchItems.clear();
        }
        if(type1Items!=null&&type1Items.size()>0){
            addStorageSection(this.getString(R.string.study_baike_title_scale), type1Items, type1Code + "");
        }
    }

    private void addType3Section(ArrayList<StorageBean> type3Items,boolean clear){
        if(clear){
            searchItems.clear();
        }
        if(type3Items!=null&&type3Items.size()>0){
            addStorageSection(this.getString(R.string.study_baike_title_exercise), type3Items, type3Code + "");
        }
    }

    /**
     * The parameter shadows the field of the same name, so callers choose which list is drawn.
     */
    private void addRecommandSection(ArrayList<RecommandBean> recommandBeans,boolean clear){
        if(clear){
            searchItems.clear();
        }
        if(recommandBeans!=null&&recommandBeans.size()>0){
            addRecommandItems(this.getString(R.string.study_baike_title_recommend),recommandBeans);
        }
    }

    /**
     * With no rows, the empty layout is shown, and a toast appears only when showToast is true.
     */
    private void updateResultView(final String cnt, final boolean showToast) {
        if (searchItems.size() > 0) {
            adapter.setmListAndKey(searchItems, cnt);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            if(showToast){
                ToastUtil.ToastMessage(context,R.string.study_baike_no_result);
            }
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Beans whose did is not a number are dropped, but the header has already been added, so a
     * section can show a header with no items.
     */
    private void addRecommandItems(String title, ArrayList<RecommandBean> recommandBeans){
        addSectionHeader(title, recommendType + "");
        ArrayList<SearchItemBean> recommandItems = new ArrayList<>();
        for (RecommandBean recommandBean : recommandBeans) {
            try {
                SearchItemBean searchItemBean = new SearchItemBean(recommandBean.getSubject(), itemShowType, Integer.parseInt(recommendType + ""), Integer.parseInt(recommandBean.getDid()));
                recommandItems.add(searchItemBean);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        addLimitedItems(recommandItems,title,recommendType+"");
    }

    private void addStorageSection(String title,ArrayList<StorageBean> storageBeans,String type){
        addSectionHeader(title,type);
        ArrayList<SearchItemBean> storageItems = new ArrayList<>();
        for (StorageBean storageBean : storageBeans) {
            SearchItemBean storageItemBean = new SearchItemBean(storageBean.getName(),itemShowType,Integer.parseInt(type),storageBean.getDid());
            storageItems.add(storageItemBean);
        }
        addLimitedItems(storageItems,title,type);
    }

    private void addSectionHeader(String title,String type){
        SearchItemBean titleItemBean = new SearchItemBean();
        titleItemBean.setName(title);
        titleItemBean.setSearchShowType(titleShowType);
        titleItemBean.setType(Integer.parseInt(type));
        searchItems.add(titleItemBean);
    }

    /**
     * Caps a section in the overview. Under four items, all are shown. For example, with 5 items,
     * rows 1 to 3 are added and then a "more" row of the same type, so the section takes header
     * plus 4 rows. In the single-category view, every item is added.
     */
    private void addLimitedItems(ArrayList<SearchItemBean> sectionItems,String title,String type){
        if(sectionItems.size()<4){//长度小于4，全部显示
            searchItems.addAll(sectionItems);
        }else{//长度不小于4
            if(this.showingResults){//显示结果列表，全部显示
                searchItems.addAll(sectionItems);
            }else{//不显示结果列表，显示三个，后面加“更多”项
                searchItems.add(sectionItems.get(0));
                searchItems.add(sectionItems.get(1));
                searchItems.add(sectionItems.get(2));
                SearchItemBean moreItemBean = new SearchItemBean();
                // When CommonUtils.isNotChinese returns false, the section title is formatted into
                // the "more" label; otherwise the plain label is used.
                if(CommonUtils.isNotChinese(context)){
                    moreItemBean.setName(getResources().getString(R.string.study_baike_search_more));
                }else{
                    moreItemBean.setName(getResources().getString(R.string.study_baike_search_more,title));
                }
                moreItemBean.setSearchShowType(moreShowType);
                moreItemBean.setType(Integer.parseInt(type));
                searchItems.add(moreItemBean);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Loads the page held in page for the current text. It is only reachable once a "more" tap on
     * recommendations has enabled pull-up and set page to 2.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        requestSearch(searchEdit.getText().toString(), false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in the category view returns to the overview, the same as the back icon, but only
        // when searchItems holds at least five rows, e.g. header plus four items. Otherwise, and
        // always in the overview, the key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && showingResults) {
            if (!this.showingResults || searchItems.size() >= 5) {
                backIcon.setVisibility(View.GONE);
                this.showingResults = false;
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
                page = 1;
                addType1Section(storageType1,true);
                addType3Section(storageType3,false);
                addRecommandSection(recommandBeans, false);
                updateResultView(searchEdit.getText().toString(), false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending debounced search so it cannot run after the views are gone.
        if(handler!=null){
            handler.removeCallbacks(searchRunnable);
        }
    }
}
