/*
 * Lets the user search foods for a meal and returns the chosen foods to the caller. One tab shows
 * local matches plus network results, and the other tab shows custom foods. Each text change
 * drives performSearch. On the library tab it shows StorageDao matches at once and schedules
 * searchFood after an 800 ms pause; searchFood merges the network items into loadedBeans by name.
 * On the custom tab it delegates to SearchCustomDefaultFragment. Both fragments and this activity
 * share the selectedBeans list, and onDataChanged recomputes the calorie total and pushes the list
 * back to them. The confirm button returns that list as a result extra and finishes the activity.
 */
package com.mirelor.data.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.DataUrls;
import app.data.query.StorageDao;
import app.http.HttpConstants;
import app.log.LogUtils;
import app.navigation.ActivityNavigator;
import app.net.RequestClient;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.PreferenceStore;
import app.util.CommonUtils;
import app.util.SoftKeyboardHelper;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CustomToast;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.model.FoodType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录中添加食物时候搜索食物的界面
 *
 */
public class SearchFoodActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, View.OnFocusChangeListener, View.OnClickListener, CustomFoodListener, DataChangedListener, AddMoreListener, SoftKeyboardHelper.SoftKeyboardStateListener {

    /**
     * Preference key for the search history, stored as keywords joined by "##" with the newest
     * first.
     */
    public static String SEARCH_FOOD_HISTORY_CACHE_KEY = "search_food_history";


    private TextView tvBack;
    private EditText etSearch;
    private TextView tvTabLib, tvTabCustom;
    private View layoutLib, layoutCustom;
    private ImageButton btnClear;

    // FragmentManager
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    // 内容主体Fragment
    private SearchLibDefaultFragment libFragment;
    private SearchCustomDefaultFragment customFragment;

    private StorageDao foodDb;

    /**
     * Foods shown on the library tab. performSearch sets it to the local query result, and
     * searchFood then appends network foods whose names are not already present.
     */
    private ArrayList<StorageBean> loadedBeans;
    /**
     * Set true when searchFood sends a request. A success response with status -200 and onError
     * set it back to false.
     */
    private boolean loading;
    /**
     * Page number sent with each request; it is reset to 1, together with loadedTotal, whenever
     * the keyword changes.
     */
    private int page = 1;
    /**
     * Running count of items received for lastKey, including items later skipped as duplicates.
     */
    private int loadedTotal;
    private String lastKey;
    private static final int PAGE_SIZE = 10;
    private String TAG = "SearchFoodActivity";

    private PreferenceStore keyValueCache;
    private SoftKeyboardHelper keyboardHelper;

    /**
     * Foods chosen so far, taken from the launching intent. The same list object is shared with
     * both fragments and returned on confirm.
     */
    private ArrayList<StorageBean> selectedBeans;
    private FoodType foodType;
    /**
     * 1 is the library tab and 2 the custom tab; the library tab is shown first.
     */
    private int tabIndex = 1;
    private ImageView ivMeal;
    private TextView tvSelectedCalories;
    private TextView tvConfirm;

    /**
     * A single reused Runnable for the delayed network search; scheduleSearch replaces its key
     * instead of creating a new task.
     */
    private SearchTask searchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_food);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A missing food_type extra falls back to type id 0.
            foodType = FoodType.getFoodTypeByTypeId(bundle.getInt("food_type", 0));
            selectedBeans = bundle.getParcelableArrayList("selected_food");
        }

        initView();
        // When the caller passed any selected foods, this fills the calorie label and hands the
        // list to the fragments.
        if (selectedBeans.size() > 0 ) {
            onDataChanged(selectedBeans);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyboardHelper.removeSoftKeyboardStateListener(this);
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        tvBack = (TextView) findViewById(R.id.activity_search_back);
        tvBack.setOnClickListener(this);

        etSearch = (EditText) findViewById(R.id.activity_search_edit);
        etSearch.requestFocus();
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnFocusChangeListener(this);
        // Watches the content view for the soft keyboard opening and closing. The listener is
        // removed again in onDestroy.
        keyboardHelper = new SoftKeyboardHelper(findViewById(android.R.id.content));
        keyboardHelper.addSoftKeyboardStateListener(this);

        tvTabLib = (TextView) findViewById(R.id.tv_tab_lib);
        tvTabCustom = (TextView) findViewById(com.mirelor.R.id.text2);

        layoutLib = findViewById(R.id.v_layout_lib);
        layoutCustom = findViewById(R.id.v_layout_custom);

        btnClear = (ImageButton) findViewById(R.id.activity_search_btn_clear);
        btnClear.setOnClickListener(this);

        ivMeal = (ImageView) findViewById(R.id.iv_meal);
        tvSelectedCalories = (TextView) findViewById(R.id.tv_selected_calories);
        tvConfirm = (TextView) findViewById(R.id.tv_search_food_confirm);

        // 初始化Fragment
        libFragment = new SearchLibDefaultFragment();
        // The library fragment receives the selection and both listeners before the transaction
        // adds it.
        libFragment.setSelectStorageBeans(selectedBeans);
        libFragment.setSearchLibListener(this);
        libFragment.setSearchFoodListener(this);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.activity_search_content_layout, libFragment).commit();

        int resId = R.drawable.drawable_circle_unknow;
        // Lunch and supper get their own circle drawables; every other type keeps the unknown
        // drawable.
        switch (foodType) {
            case FOOD_TYPE_LUNCH: resId = R.drawable.drawable_circle_lunch;break;
            case FOOD_TYPE_SUPPER: resId = R.drawable.drawable_circle_superper;break;
            default: break;
        }
        ivMeal.setImageResource(resId);

        // 确定按钮
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selected_food", selectedBeans);
                // Returns the current selection under the same selected_food key the activity was
                // started with, using the fixed result code 23022.
                setResult(23022, intent);
                finish();
            }
        });

    }

    /**
     * 请求网络查询数据
     * @param key 查询的关键字
     */
    private void searchFood(final String key) {

        // Empty keys never reach the network.
        if (TextUtils.isEmpty(key))
            return;

        // Ignores stale calls whose key no longer matches the search field. For example, a delayed
        // run for "app" is dropped once the text has become "apple".
        if (!key.equals(etSearch.getText().toString())) {
            return;
        }

        loading = true;

        // A new keyword restarts at page 1 and resets the count; the same keyword keeps the
        // current page and total.
        if (!key.equals(lastKey)) {
            page = 1;
            lastKey = key;
            loadedTotal = 0;
            LogUtils.e(TAG, "初始搜索 - key = " + key);
        }

        RequestClient requestClient = RequestClientProvider.getClient(this);
        String url = DataUrls.SEARCH_FOOD;
        requestClient.cancelRequest(url);
        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(PAGE_SIZE));

        RequestClientProvider.getClient(this).requestJsonDataNew(url, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                int status = jsonObject.optInt("s");
                // Only a status of -200 is parsed. Any other status shows the "m" message when it
                // is present and returns early.
                if (status == -200) {
                    JSONArray array = jsonObject.optJSONObject("d").optJSONArray("list");
                    // A missing or empty list leaves the shown data unchanged.
                    if (array != null && array.length() != 0) {

                        loadedTotal += array.length();
                        LogUtils.e(TAG, "数据加载完成 - loadedTotal = " + loadedTotal + ", key = " + key);

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);

                            String name = object.optString("name");
                            // Skips a network item whose name equals the name of a food already in
                            // the list, so local and network results are not shown twice. For
                            // example, a network "Apple" is dropped if the local query already
                            // returned "Apple".
                            boolean flag = true;
                            for (StorageBean bean : loadedBeans) {
                                if (name.equals(bean.getName())) {
                                    flag = false;
                                    break;
                                }
                            }

                            if (flag) {
                                StorageBean bean = new StorageBean();
                                bean.setDid(object.optInt("did"));
                                bean.setName(name);
                                String url = object.optString("image_url");
                                if (!TextUtils.isEmpty(url) && !(url.startsWith(HttpConstants.HTTP) || url.startsWith("http://"))) {
                                    url = HttpConstants.HTTP + url;
                                }
                                bean.setImageurl(url);
                                bean.setUnit(object.optString("unit"));
                                // Both unit and standards are filled from the same unit field.
                                bean.setStandards(object.optString("unit"));
                                bean.setCalories(object.optString("calories"));
                                bean.setStarnum(object.optInt("star_num"));
                                bean.setType(1);
                                bean.setNetData(true);
                                bean.setCalories100gStr(SearchFoodActivity.this);

                                loadedBeans.add(bean);
                            }
                        }
                        // Shows the merged list once, after the whole page has been processed.
                        libFragment.showData(loadedBeans);
                    }
                } else {
                    String msg = jsonObject.optString("m");
                    if (!TextUtils.isEmpty(msg))
                        ToastUtil.ToastMessage(SearchFoodActivity.this, msg);
                    return;
                }

                loading = false;
            }

            @Override
            public void onError(String message) {
                ToastUtil.ToastMessage(SearchFoodActivity.this, message);
                loading = false;
                LogUtils.e(TAG, "数据加载失败 - loadedTotal = " + loadedTotal);
            }
        });
    }

    // 延迟800毫秒发起网络搜索，期间的新输入会替换上一次的搜索
    private void scheduleSearch(String key, boolean flag) {
        // Without a network connection, only the local results that performSearch already showed
        // remain.
        if (!CommonUtils.isNetworkConnected(this)) {
            return;
        }

        // One task instance is reused. removeCallbacks cancels its pending run and postDelayed
        // restarts the 800 ms wait, so fast typing leads to a single search for the last key.
        if (searchTask == null)
            searchTask = new SearchTask(key, flag);
        else
            searchTask.setArg(key, flag);

        getmHandler().removeCallbacks(searchTask);
        getmHandler().postDelayed(searchTask, 800);
    }

    private void refreshDefault() {
        // With an empty field, the library tab shows its default view while the custom tab
        // searches with an empty key, the same key the custom fragment uses for its first load.
        if (tabIndex == 1) {
            libFragment.showDefault();
        } else {
            performSearch("");
        }
    }

    /**
     * 调用Fragment显示搜索结果
     * @param key 用户搜索的Key
     */
    private void performSearch(String key) {

        // The database is opened on first use, from text or tab events after onCreate.
        if (foodDb == null) foodDb = StorageDao.getInstance(this);
        if (tabIndex == 1) {
            // Replaces loadedBeans with the local matches, so network results for an earlier
            // keyword are dropped before the new network search appends to the list.
            loadedBeans = foodDb.queryLibFoodBeansByKey(key);
            libFragment.showData(loadedBeans);
            scheduleSearch(key, false);
        } else {
            // customFragment exists here because tabIndex becomes 2 only through switchTab, which
            // creates the fragment first.
            customFragment.searchKey(key);
        }
    }

    private void switchTab(int index) {

        // Selecting the current tab again does nothing, which also keeps the custom fragment from
        // being created twice.
        if (tabIndex == index) {
            return;
        }

        tabIndex = index;

        if (tabIndex == 1) {
            tvTabLib.setTextColor(getResources().getColor(R.color.text_select));
            layoutLib.setVisibility(View.VISIBLE);
            tvTabCustom.setTextColor(getResources().getColor(R.color.text_unselect));
            layoutCustom.setVisibility(View.INVISIBLE);
            fragmentTransaction = fragmentManager.beginTransaction();
            // The library fragment was added in initView, so here it is only shown or hidden. A
            // runOnCommit callback then refreshes the content: the default view for an empty
            // field, otherwise a search.
            fragmentTransaction.hide(customFragment).show(libFragment).commit();
            fragmentTransaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        libFragment.showDefault();
                    } else {
                        performSearch(etSearch.getText().toString());
                    }
                }
            });
        } else {
            tvTabLib.setTextColor(getResources().getColor(R.color.text_unselect));
            layoutLib.setVisibility(View.INVISIBLE);
            tvTabCustom.setTextColor(getResources().getColor(R.color.text_select));
            layoutCustom.setVisibility(View.VISIBLE);
            fragmentTransaction = fragmentManager.beginTransaction();

            // On first use, the custom fragment is created with the shared selection and this
            // activity as both listeners, and added with the tag search_custom. Later visits only
            // show it.
            if (customFragment == null) {
                customFragment = new SearchCustomDefaultFragment();
                customFragment.setSearchCustomListener(this);
                customFragment.setSelectStorageBeans(selectedBeans);
                customFragment.setSearchFoodListener(this);
                fragmentTransaction.hide(libFragment).add(R.id.activity_search_content_layout, customFragment,"search_custom").commit();
            } else {
                fragmentTransaction.hide(libFragment).show(customFragment).commit();
            }
            fragmentTransaction.runOnCommit(new Runnable() {
                @Override
                public void run() {
                    performSearch(etSearch.getText().toString());
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Every edit refreshes the results for the current tab. An empty field hides the clear
        // button and restores the default view.
        if (s != null && s.length() > 0) {
            btnClear.setVisibility(View.VISIBLE);
            performSearch(s.toString());
        } else {
            btnClear.setVisibility(View.GONE);
            refreshDefault();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        // 5012 is the request code that onClickAddMore uses.
        if (requestCode == 5012) {
            ArrayList<StorageBean> storageBeans = data.getParcelableArrayListExtra("storageBean");
            int position = data.getIntExtra("position", -1);
            if ( storageBeans != null && storageBeans.size() > 0) {
                // Only with position -1 are the returned foods marked selected and appended;
                // otherwise the existing selection is passed on unchanged. In both cases the
                // custom list is then reloaded with the current keyword.
                if ( position == -1) {
                    for (StorageBean bean: storageBeans) {
                        bean.setIsSelected(true);
                    }
                    selectedBeans.addAll(storageBeans);
                }
                onDataChanged(selectedBeans);
            }
            customFragment.searchKey(etSearch.getText().toString());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the keyboard's search action and the search or enter keys. A blank or
        // whitespace-only field shows a hint toast instead, and both cases consume the event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                CustomToast.showToast(SearchFoodActivity.this, getString(R.string.search_hint_null), 0);
            } else {
                getmHandler().obtainMessage(1, etSearch).sendToTarget();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_search_tab_lib: switchTab(1);break;
            case R.id.activity_search_tab_custom: switchTab(2);break;
            case R.id.activity_search_btn_clear:
                // Clearing the text also runs afterTextChanged with an empty value.
                etSearch.setText("");
                btnClear.setVisibility(View.GONE);
                getmHandler().obtainMessage(0, etSearch).sendToTarget();
                refreshDefault();
                break;
            case R.id.activity_search_back: finish(); break;
        }

    }

    @Override
    public void onClickSearchKey(String key) {
        // Setting the text fires afterTextChanged, which runs the search for the chosen key.
        etSearch.setText(key);
    }

    @Override
    public void onClickAddCustom() {
        switchTab(2);
    }

    @Override
    public void onClickAddMore() {

        Bundle bundle = new Bundle();
        bundle.putString("from", "from_add_familiar_food");
        bundle.putInt("position", -1);
        bundle.putString("search_key", etSearch.getText().toString());
        // Opens the add-food screen for a result with request code 5012, passing position -1 and
        // the current keyword. onActivityResult appends what comes back.
        ActivityNavigator.getInstance(this).showActivityForResult(this, 5012, 5012, bundle);
    }

    @Override
    public void onDataChanged(ArrayList<StorageBean> storageBeans) {
        // Adopts the given list as the shared selection before adding up its calories.
        selectedBeans = storageBeans;
        int sum = 0;
        for (StorageBean bean: storageBeans) {
            // Converts each food's calorie string with CommonUtils.parseStringtoInt and adds it to
            // the total shown in the label.
            sum += CommonUtils.parseStringtoInt(bean.getCalories());
        }
        tvSelectedCalories.setText("已选" + sum + "千卡");
        // Pushes the same list to the library fragment and, if it has been created, to the custom
        // fragment, so both show the same selection.
        libFragment.setSelectStorageBeans(selectedBeans);
        if (customFragment != null) customFragment.setSelectStorageBeans(selectedBeans);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the search field loses focus, its trimmed text is saved at the front of the
        // "##"-joined history unless that history already contains it. For example, with history
        // "rice##milk" and the text " egg ", the stored value becomes "egg##rice##milk".
        if (!hasFocus) {
            EditText editText = (EditText) v;
            if (editText.getText() != null && !TextUtils.isEmpty(editText.getText().toString())) {
                String key = editText.getText().toString();
                if (keyValueCache == null) keyValueCache = PreferenceStore.newInstance(this);
                String temp = keyValueCache.getStringValue(SEARCH_FOOD_HISTORY_CACHE_KEY);
                if (!TextUtils.isEmpty(temp)) {
                    String[] history = temp.split("##");
                    for (String h: history) {
                        if (key.trim().equals(h)) return;
                    }
                    key = key.trim() + "##" + temp;
                } else {
                    key = key.trim();
                }
                keyValueCache.setValue(SEARCH_FOOD_HISTORY_CACHE_KEY, key);
            }
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Keyboard opening and closing post messages 0 and 1, with the search field, to the base
        // activity's handler. The clear button and the search action send the same codes.
        getmHandler().obtainMessage(0, etSearch).sendToTarget();
    }

    @Override
    public void onSoftKeyboardClosed() {
        getmHandler().obtainMessage(1, etSearch).sendToTarget();
    }

    /**
     * The delayed search job; scheduleSearch replaces its arguments in place.
     */
    private class SearchTask implements Runnable {
        private boolean flag;
        private String key;

        public SearchTask(String key, boolean flag) {
            this.flag = flag;
            this.key = key;
        }

        @Override
        public void run() {
            // Runs on the handler after the delay. searchFood then ignores the key if the field
            // has changed since.
            searchFood(key);
        }

        public void setArg(String key, boolean flag) {
            this.flag = flag;
            this.key = key;
        }
    }
}
