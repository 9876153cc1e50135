/*
 * Builds a two-pane food picker: a category strip backed by categories and a food list backed by
 * foods, where tapping a category reloads foods from StorageDao using that category's sub-class
 * string. In onCreate, initData builds the fixed categories, loads the starting category's foods
 * and reads cached medical-nutrition items. It also requests fresh items, and the request's
 * callback inserts or removes the 医学营养 row at index 1 and shifts the adapter's selection to match.
 * Choices made through StorageChoiceDialog collect in selectedBeans, which the food rows read to
 * show amounts and which is handed to SearchListener after each change.
 */
package com.mirelor.data.main;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.navigation.ActivityNavigator;
import app.data.query.StorageDao;
import app.prefs.PreferenceStore;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.data.DataUrls;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageChoiceDialog;
import com.mirelor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFoodFragment extends DNUFragmentBase {

    /**
     * Starting category index; CategoryAdapter copies it once when constructed and then keeps its
     * own selection, so this value only decides which category initData loads and marks first.
     */
    static int selectedIndex = 0;

    /**
     * Preference key under which the last medical-nutrition list is kept as a JSON array string,
     * read at start and rewritten after each successful response.
     */
    static String medicalCacheKey = "medical_nutrition_cache_key";

    /**
     * Rows of the currently selected category; reloadListData reassigns it either to a StorageDao
     * query result or to the medicalBeans list itself.
     */
    private List<StorageBean> foods;

    private StorageDao storageManager;

    /**
     * Foods the user has confirmed; the click handler keeps one entry per did by overwriting the
     * existing slot instead of appending.
     */
    private ArrayList<StorageBean> selectedBeans;
    /**
     * Category rows in display order; index 1 holds the 医学营养 row whenever medical data exists,
     * which moves every later category down by one.
     */
    private List<com.mirelor.data.db.bean.SelectableItem> categories;

    private RecyclerView categoryView;
    private ListView foodListView;

    FoodListAdapter foodListAdapter;
    CategoryAdapter categoryAdapter;

    // 医学营养数据原始数据
    private ArrayList<StorageBean> medicalBeans;
    /**
     * Receives search clicks and the updated selection; it may be null, so every call through it
     * is guarded.
     */
    private SearchListener searchListener;

    private RelativeLayout searchLayout;

    /**
     * Builds the seven fixed categories from parallel arrays where name, sub-class list and both
     * icons share one index, then loads foods for the starting category before the optional 医学营养
     * row is inserted.
     */
    private void initData() {
        storageManager = StorageDao.getInstance(getContext());

        String[] categoryArr = {"常用主食", "常用肉蛋豆", "常用蔬果", "常用小吃", "常用海鲜", "酒水调料", "自定义"};
        // Each entry is one string of single-quoted names separated by commas, passed whole to
        // getALLBeansByClassArr; category i uses entry i.
        String[] subClassArr = {"'谷薯类'",
                "'蛋奶类', '禽畜肉类', '豆类'",
                "'蔬菜类', '水果类', '菌藻类'",
                "'糖果类', '小吃糕点', '坚果类'", "'海鲜类'", "'油脂类', '调料类', '饮料酒类'", "'自定义食物'"};

        int[] imgRes = {R.drawable.zhushi, R.drawable.roulei, R.drawable.shuguo,
                R.drawable.xiaochi, R.drawable.haixian, R.drawable.jiushui,
                R.drawable.food_custom};

        int[] imgResSel = {R.drawable.zhushi_s, R.drawable.roulei_s, R.drawable.shuguo_s,
                R.drawable.xiaochi_s, R.drawable.haixian_s, R.drawable.jiushui_s,
                R.drawable.food_custom_s};

        categories = new ArrayList<>();
        int nI = 0;
        for (int i = 0, len = categoryArr.length; i < len; i++) {
            String item = categoryArr[i];
            com.mirelor.data.db.bean.SelectableItem selectedItem;
            selectedItem = new com.mirelor.data.db.bean.SelectableItem(item, subClassArr[nI]);
            // nI always equals i and stays within 0..6, so the modulo leaves the index unchanged;
            // for example i = 6 picks food_custom and food_custom_s.
            int nIndex = nI % 7;
            selectedItem.setImgId(imgRes[nIndex]);
            selectedItem.setSelImgId(imgResSel[nIndex]);
            categories.add(selectedItem);
            nI++;
        }

        // 当前分类的食物
        foods = storageManager.getALLBeansByClassArr(categories.get(selectedIndex).getSubClass());

        // 加载医学营养数据
        medicalBeans = loadMedicalNutritionBeans();
        // The medical row appears here only if the cache held a non-empty list; otherwise the
        // network callback may add it later. It is inserted after foods was loaded, so with the
        // default index 0 the first category's list is unaffected.
        if (null != medicalBeans && medicalBeans.size() > 0) {
            com.mirelor.data.db.bean.SelectableItem item;
            item = new com.mirelor.data.db.bean.SelectableItem("医学营养", "");
            item.setSelImgId(R.drawable.tuijian_s);
            item.setImgId(R.drawable.tuijian);
            categories.add(1, item);
        }

        // With index 0 this still marks the first fixed category, because the insertion at index 1
        // came after it.
        categories.get(selectedIndex).setIsSelected(true);

        selectedBeans = new ArrayList<>();
    }

    /**
     * 处理医学营养数据
     */
    private ArrayList<StorageBean> loadMedicalNutritionBeans() {
        // Returns only the cached list, or null when the cache is empty or fails to parse; the
        // network request runs asynchronously and its result reaches the UI through the callback,
        // never through this return value.
        ArrayList<StorageBean> beans = null;
        // 读取缓存数据
        String medical = PreferenceStore.newInstance(getContext()).getStringValue(medicalCacheKey);
        if (!TextUtils.isEmpty(medical)) {
            // 解析食物
            try {
                beans = parseStorageBeans(new JSONArray(medical));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 更新网络数据
        Map<String, String> params = new HashMap<>();
        // The request body is a JSON object of string fields, sent as cdata together with ctime in
        // seconds.
        JSONObject json = new JSONObject();
        try {
            json.put("kind", "1");
            json.put("page", "0");
            json.put("page_size", "0");
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        params.put("cdata", json.toString());
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", ctime);
        // csign is the MD5 of (the MD5 of ctime followed by cdata) followed by a fixed suffix, so
        // ctime and cdata must be the exact strings placed in params.
        params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + json.toString()) + "CSIGN_SALT_PLACEHOLDER"));

        RequestClientProvider.getClient(getContext()).requestJsonData(DataUrls.GET_MEDICAL_NUTRITION, params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    // A response whose s field is not -200 is ignored, leaving the cache and
                    // categories unchanged.
                    if (j.optInt("s") != -200) {
                        return;
                    }
                    JSONObject rows = j.optJSONObject("d");
                    JSONArray array = (JSONArray) rows.get("list");

                    // 存储，更新数据和UI
                    PreferenceStore.newInstance(getContext()).setValue(medicalCacheKey, array.toString());
                    // The fresh list replaces medicalBeans, which reloadListData reads whenever
                    // the 医学营养 row is chosen.
                    medicalBeans = parseStorageBeans(array);

                    // 加载
                    if (medicalBeans.size() > 0) {
                        // Checking the name at index 1 prevents a second medical row when the
                        // cache already produced one.
                        if (!"医学营养".equals(categories.get(1).getName())) {
                            com.mirelor.data.db.bean.SelectableItem item;
                            item = new com.mirelor.data.db.bean.SelectableItem("医学营养", "");
                            item.setSelImgId(R.drawable.tuijian_s);
                            item.setImgId(R.drawable.tuijian);
                            categories.add(1, item);
                            // Inserting at index 1 pushes every row at 1 or above down one place,
                            // so the selection is moved with its category; for example a selection
                            // of 2 becomes 3 and the same category stays highlighted.
                            int sel = categoryAdapter.getSelIndex();
                            if (sel >= 1) {
                                categoryAdapter.setSelIndex(sel + 1);
                            }
                        }
                    } else {
                        // An empty list removes the row. A selection above 1 moves up one to keep
                        // its category, while a selection of 1 was the medical row itself, so
                        // index 1 now names the next category and the food list is reloaded for
                        // it.
                        if ("医学营养".equals(categories.get(1).getName())) {
                            categories.remove(1);
                            int sel = categoryAdapter.getSelIndex();
                            if (sel > 1) {
                                categoryAdapter.setSelIndex(sel - 1);
                            } else if (sel == 1) {
                                reloadListData();
                            }
                        }
                    }

                    // Rebinds every category row, which also refreshes the positions captured by
                    // their click listeners.
                    categoryAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                }
            }

            @Override
            public void onError(String message) {

            }
        });

        return beans;
    }

    /**
     * Wires both lists to adapters that read categories, foods and selectedBeans directly, so it
     * relies on initData having filled them in onCreate.
     */
    private void initViews(View v) {
        categoryView = (RecyclerView) v.findViewById(R.id.recycler_view_2);
        categoryAdapter = new CategoryAdapter();
        categoryView.setAdapter(categoryAdapter);

        foodListView = (ListView) v.findViewById(R.id.content_list_view);
        foodListAdapter = new FoodListAdapter();
        foodListView.setAdapter(foodListAdapter);
        foodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 医学营养读不允许选择
                com.mirelor.data.db.bean.SelectableItem item = categories.get(categoryAdapter.getSelIndex());
                // Medical items are display-only here; they are reached through each row's buy
                // button instead of being chosen.
                if ("医学营养".equals(item.getName())) {
                    return ;
                }

                // Positions past foods.size() are the add-food footer row, which FoodListAdapter
                // shows only in the 自定义 category.
                if (position < foods.size()) {
                    // 添加食物
                    StorageBean bean = foods.get(position);
                    // nSelPos ends at the index of the selected bean with the same did, or at
                    // selectedBeans.size() when none matches. With three selected beans and a
                    // match at index 1 it is 1 and the choice overwrites slot 1; with no match it
                    // is 3 and the choice is appended. On a match the dialog receives the already
                    // selected instance.
                    int nSelPos = 0;
                    // 检测是否已经选择
                    for (StorageBean be : selectedBeans) {
                        if (bean.getDid() == be.getDid()) {
                            bean = be;
                            break ;
                        }
                        nSelPos ++;
                    }
                    StorageChoiceDialog dialog = new StorageChoiceDialog(getContext(), bean, "from_add_familiar_food");
                    final int finalNSelPos = nSelPos;
                    dialog.setOnChoiceListener(new StorageChoiceDialog.OnChoiceListener() {
                        @Override
                        public void onChoiceBean(StorageBean bean, String from) {
                            if (finalNSelPos < selectedBeans.size()) {
                                selectedBeans.set(finalNSelPos, bean);
                            } else {
                                selectedBeans.add(bean);
                            }

                            // Redraws the rows so the chosen amount and unit appear beside the
                            // food, then passes the live selection list to the listener.
                            foodListAdapter.notifyDataSetChanged();

                            if (null != searchListener) {
                                searchListener.onDataChanged(selectedBeans);
                            }
                        }
                    });

                    dialog.show();
                } else {
                    // 添加食物
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "from_add_familiar_food");
                    bundle.putInt("position", -1);

                    // 打开aciton
                    ActivityNavigator.getInstance(getActivity()).showActivityForResult(getActivity(), 5012, 5012, bundle);
                }
            }
        });
        foodListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 只有自定义和常用里面的数据可以删除
                com.mirelor.data.db.bean.SelectableItem item = categories.get(categoryAdapter.getSelIndex());
                // A long press acts only in the 自定义 category and never on the footer row.
                if (!"自定义".equals(item.getName())) {
                    return false;
                }
                if (position >= foods.size()) {
                    return false;
                }

                final StorageBean storageBean = foods.get(position);
                // Common foods are kept but un-flagged by setting frequent to 0, while foods with
                // a negative did are deleted outright; any other row returns false so the long
                // press is not consumed.
                if (storageBean.isCommonFood() || (storageBean.getDid() < 0)) {
                    CommonUtils.showTwoButtonDialog(getContext(), getResources().getString(R.string.are_you_sure_delete_this_item), new CommonUtils.RightButtonListener() {
                        @Override
                        public void onRightButtonClick(View view) {
                            if (storageBean.isCommonFood()) {
                                // 更新到数据库
                                storageBean.setFrequent(0);
                                storageManager.updateStorageBean(storageBean);
                            } else {
                                // 从数据库直接删除
                                storageManager.deleteStorageBeanById(storageBean.getDid());
                            }

                            // 更新列表
                            reloadListData();
                        }
                    });
                    return true;
                } else {
                    return false;
                }
            }
        });

        searchLayout = (RelativeLayout) v.findViewById(R.id.search_layout_2);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != searchListener) {
                    searchListener.onSearchClicked();
                }
            }
        });
    }

    /**
     * Builds minimal beans holding only the name from pid, tipsurl from pro_url and the calorie
     * string; no did is assigned here, so these rows depend on the 医学营养 checks in the click
     * handler and adapter rather than on did matching.
     */
    private ArrayList<StorageBean> parseStorageBeans(JSONArray array) {
        ArrayList<StorageBean> beans = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = null;
            try {
                json = (JSONObject) array.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StorageBean bean = new StorageBean();
            bean.setName(json.optString("pid"));
            bean.setTipsurl(json.optString("pro_url"));
            bean.setCalories100gStr(json.optString("calorie"));
            beans.add(bean);
        }

        return beans;
    }

    /**
     * Returns the field itself, so later choices also appear in the caller's reference.
     */
    public ArrayList<StorageBean> getSelectStorageBeans() {
        return selectedBeans;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflaater, ViewGroup container, Bundle bundle) {
        View v = inflaater.inflate(R.layout.fragment_select_food_v, container, false);
        initViews(v);
        return v;
    }

    /**
     * Chooses the list source from the adapter's current selection, not the static selectedIndex,
     * then redraws; the medical category reuses medicalBeans directly.
     */
    public void reloadListData() {
        com.mirelor.data.db.bean.SelectableItem item = categories.get(categoryAdapter.getSelIndex());
        if ("医学营养".equals(item.getName())) {
            foods = medicalBeans;
        } else {
            foods = storageManager.getALLBeansByClassArr(item.getSubClass());
        }

        foodListAdapter.notifyDataSetChanged();
    }

    public void setSearchClickedListener(SearchListener listener) {
        searchListener = listener;
    }

    /**
     * Replaces the selection list and redraws rows so the shown amounts follow it; foodListAdapter
     * must already exist, so this needs onCreateView to have run.
     */
    public void setSelectStorageBeans(ArrayList<StorageBean> selectedBeans) {
        this.selectedBeans = selectedBeans;
        foodListAdapter.notifyDataSetChanged();
    }

    /**
     * onSearchClicked fires from the search bar, and onDataChanged fires after each dialog choice
     * with the fragment's own selection list.
     */
    public interface SearchListener {
        void onSearchClicked();
        void onDataChanged(ArrayList<StorageBean> storageBeans);
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView nameView;
        View selectedMark;

        CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter-local selection seeded from the static field, then changed by row clicks and by
         * setSelIndex when the medical row is added or removed.
         */
        private int selectedIndex = SelectFoodFragment.selectedIndex;

        public CategoryAdapter() {
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public int getSelIndex() {
            return selectedIndex;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder)holder;

            com.mirelor.data.db.bean.SelectableItem item = categories.get(position);
            categoryViewHolder.nameView.setText(item.getName());
            // The selection flag is reset on every bind, so only the row at selectedIndex keeps
            // it.
            if (position == selectedIndex) {
                categoryViewHolder.selectedMark.setVisibility(View.VISIBLE);
                item.setIsSelected(true);
            } else {
                categoryViewHolder.selectedMark.setVisibility(View.GONE);
                item.setIsSelected(false);
            }

            categoryViewHolder.iconView.setImageResource(item.getShowImgId());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time; notifyDataSetChanged rebinds
                    // all rows to clear the old highlight, and reloadListData then swaps in the
                    // food list for the new category.
                    selectedIndex = position;
                    notifyDataSetChanged();

                    // 重新加载列表
                    reloadListData();
                }
            });
        }

        public void setSelIndex(int selIndex) {
            selectedIndex = selIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.fragment_select_food_v_2, parent, false);
            SelectFoodFragment.CategoryViewHolder holder = new SelectFoodFragment.CategoryViewHolder(v);
            holder.iconView = (ImageView) v.findViewById(R.id.icon_view_2);
            holder.nameView = (TextView) v.findViewById(R.id.name_view_4);
            holder.selectedMark = v.findViewById(R.id.v_sel);
            return holder;
        }
    }

    static class FoodViewHolder {
        TextView nameView, caloriesView, valueView, buyView;
        IconTextView iconView;
    }

    class FoodListAdapter extends BaseAdapter {
        private View footerView;

        @Override
        public int getCount() {
            // 如果是自定义
            int foodSize = foods.size();
            // The extra row at index foods.size() is the add-food footer; for example five custom
            // foods give a count of six.
            com.mirelor.data.db.bean.SelectableItem item = categories.get(categoryAdapter.getSelIndex());
            if ("自定义".equals(item.getName())) {
                foodSize += 1; // 增加一项显示增加食物
            }
            return foodSize;
        }

        public View getFooterView(ViewGroup parent) {
            // The footer is inflated once and reused, and it carries no FoodViewHolder tag.
            if (null == footerView) {
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_select_food_footer_view, parent, false);

            }
            return footerView;
        }

        @Override
        public Object getItem(int position) {
            if (position < foods.size()) {
                return foods.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            if (position < foods.size()) {
                return foods.get(position).getDid();
            } else {
                // The footer row has no bean, so it reports -1 as its id.
                return -1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < foods.size()) {
                FoodViewHolder holder;
                // A recycled view may be the footer, which has no holder tag, so a fresh row is
                // inflated instead of reading the tag.
                if (convertView == null || convertView == getFooterView(parent)) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_select_food, parent, false);

                    holder = new FoodViewHolder();
                    holder.nameView= (TextView) convertView.findViewById(R.id.name_view_4);
                    holder.caloriesView = (TextView) convertView.findViewById(R.id.calories_view_2);
                    holder.valueView= (TextView) convertView.findViewById(R.id.value_view);
                    holder.buyView = (TextView) convertView.findViewById(R.id.buy_view);
                    holder.iconView = (IconTextView) convertView.findViewById(R.id.icon_view);
                    convertView.setTag(holder);
                } else {
                    holder = (FoodViewHolder) convertView.getTag();
                }

                final StorageBean bean = (StorageBean) getItem(position);
                holder.nameView.setText(bean.getName());
                holder.caloriesView.setText(bean.getCalories100gStr());

                com.mirelor.data.db.bean.SelectableItem item = categories.get(categoryAdapter.getSelIndex());
                // Medical rows hide the amount and icon and show a buy button that opens the
                // item's tipsurl through the SHOP route; other rows show an amount only when a
                // selected bean has the same did.
                if ("医学营养".equals(item.getName())) {
                    holder.valueView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.buyView.setVisibility(View.VISIBLE);
                    holder.buyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转到购买网页
                            String tipsUrl = bean.getTipsurl();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", tipsUrl);
                            bundle.putInt("title", R.string.app_name);
                            ModuleRouter.getInstance(getContext()).showActivity(null, "SHOP", bundle);
                        }
                    });
                } else {
                    // ui值隐藏和显示
                    boolean bFind = false;
                    for (StorageBean be : selectedBeans) {
                        if (bean.getDid() == be.getDid()) {
                            // The amount text is the value followed directly by the unit, with no
                            // separator.
                            holder.valueView.setText(be.getValue() + be.getUnit());
                            bFind = true;
                            break;
                        }
                    }
                    holder.valueView.setVisibility(bFind ? View.VISIBLE : View.GONE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.buyView.setVisibility(View.GONE);
                }
            } else {
                // Any position from foods.size() onward renders the shared footer view.
                convertView = getFooterView(parent);
            }

            return convertView;
        }
    }
}
