/*
 * Shows either a default panel of fixed quick search keys plus a history grid read from
 * preferences, or a list of search results; showData switches to the results and showDefault
 * switches back. Tapping a result opens a StorageChoiceDialog. The choice is written into the
 * shared selectedBeans list, replacing the entry with the same did or appending, and the whole
 * list is then passed to searchFoodListener. Key taps and the results footer go to
 * searchLibListener instead. showData and showDefault need onCreateView to have run, and
 * selectedBeans must be set before a result row is tapped.
 */
package com.mirelor.data.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageChoiceDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapters2.SelectedStorageAdapter;
import com.mirelor.common.ui.SpaceItemDecoration;
import app.prefs.PreferenceStore;

/**
 * 食物库默认界面
 */

public class SearchLibDefaultFragment extends DNUFragmentBase {

    private RecyclerView quickFoodGrid;
    private RecyclerView historyGrid;

    private ListView resultList;
    /**
     * defaultLayout and resultLayout are toggled as a pair, so after showData or showDefault
     * exactly one of them is visible.
     */
    private RelativeLayout defaultLayout;
    private RelativeLayout resultLayout;

    /**
     * Preferences store created once in onCreate; it is the only source of the search history
     * string.
     */
    private PreferenceStore cache;

    private FoodKeyAdapter defaultAdapter;
    private FoodKeyAdapter historyAdapter;
    /**
     * Receives the full selection list after each dialog choice.
     */
    private DataChangedListener searchFoodListener;
    /**
     * Receives taps on search keys in either grid and on the results footer.
     */
    private CustomFoodListener searchLibListener;
    private SelectedStorageAdapter resultAdapter;

    // 选中的
    private ArrayList<StorageBean> selectedBeans;
    /**
     * Last list given to showData; result row positions index into it.
     */
    private List<StorageBean> dataList;

    /**
     * 初始化控件
     *
     * @param view 容器控件
     */
    private void initViews(View view) {
        defaultLayout = view.findViewById(R.id.search_lib_default_layout);
        resultLayout = view.findViewById(R.id.search_lib_result_layout);

        quickFoodGrid = view.findViewById(R.id.search_lib_quick_food_grid);
        // Four columns, so the five fixed keys lay out as one full row of four plus one cell.
        final GridLayoutManager quickLayoutManager = new GridLayoutManager(getContext(), 4);
        quickFoodGrid.setLayoutManager(quickLayoutManager);
        String[] keys = new String[]{"米饭", "馒头", "盐", "方便面", "煎饼果子"};
        defaultAdapter = new FoodKeyAdapter(keys);
        quickFoodGrid.setAdapter(defaultAdapter);
        quickFoodGrid.addItemDecoration(new SpaceItemDecoration(8));


        historyGrid = view.findViewById(R.id.search_lib_history_grid);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        historyGrid.setLayoutManager(layoutManager);
        historyGrid.addItemDecoration(new SpaceItemDecoration(8));

        resultList = view.findViewById(R.id.search_lib_result_list);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row whose position is not inside dataList is ignored.
                if (position < dataList.size()) {
                    // clickIndex counts the selected beans before the match, so it ends at
                    // selectedBeans.size() when nothing matches. Example: selected [A did 3, B did
                    // 7]. Tapping did 7 gives index 1 and the dialog starts from B. Tapping did 9
                    // gives index 2, so the choice is appended.
                    int clickIndex = 0;

                    StorageBean clickBean = dataList.get(position);
                    for (StorageBean selectBean :
                            selectedBeans) {
                        if (clickBean.getDid() == selectBean.getDid()) {
                            clickBean = selectBean;
                            break;
                        }

                        clickIndex++;
                    }

                    // A final copy is needed for the anonymous listener to capture it.
                    final int selectedIndex = clickIndex;
                    StorageChoiceDialog dialog = new StorageChoiceDialog(getContext(),
                            clickBean, "from_add_familiar_food");
                    dialog.setOnChoiceListener(new StorageChoiceDialog.OnChoiceListener() {
                        @Override
                        public void onChoiceBean(StorageBean choiceBean, String tag) {
                            // The size is checked again at choice time, because the list may have
                            // changed while the dialog was open.
                            if (selectedIndex < selectedBeans.size()) {
                                selectedBeans.set(selectedIndex, choiceBean);
                            } else {
                                selectedBeans.add(choiceBean);
                            }

                            if (searchFoodListener != null) {
                                // The same list object is passed, so the listener sees the
                                // mutation made just above.
                                searchFoodListener.onDataChanged(selectedBeans);
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only once per fragment instance, even if onCreate runs again.
        if (cache == null) {
            cache = PreferenceStore.newInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_lib_default_fragment, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // onHiddenChanged fires only on show and hide transactions, and onResume covers normal
            // resumes. Both run the same history refresh.
            String historyString =
                    cache.getStringValue(SearchFoodActivity.SEARCH_FOOD_HISTORY_CACHE_KEY);
            if (!TextUtils.isEmpty(historyString)) {
                // History keys are joined with "##", e.g. "米饭##盐" gives two keys. An empty or
                // absent string leaves the grid showing its previous keys.
                String[] keys = historyString.split("##");
                // The adapter is created lazily on the first non-empty history. Later refreshes
                // swap the array and redraw.
                if (historyAdapter == null) {
                    historyAdapter = new FoodKeyAdapter(keys);
                    historyGrid.setAdapter(historyAdapter);
                } else {
                    historyAdapter.setSearchKeys(keys);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        String historyString = cache.getStringValue(SearchFoodActivity.SEARCH_FOOD_HISTORY_CACHE_KEY);
        if (!TextUtils.isEmpty(historyString)) {
            String[] keys = historyString.split("##");
            if (historyAdapter == null) {
                historyAdapter = new FoodKeyAdapter(keys);
                historyGrid.setAdapter(historyAdapter);
            } else {
                historyAdapter.setSearchKeys(keys);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置选择食物的事件监听
     */
    public void setSearchFoodListener(DataChangedListener searchListener) {
        this.searchFoodListener = searchListener;
    }

    /**
     * 设置修改自定义库事件监听
     */
    public void setSearchLibListener(CustomFoodListener searchLibListener) {
        this.searchLibListener = searchLibListener;
    }

    /**
     * 设置选中的食物库数据
     */
    public void setSelectStorageBeans(ArrayList<StorageBean> selectedBeans) {
        // The reference is stored, not copied, so dialog choices mutate the caller's list
        // directly.
        this.selectedBeans = selectedBeans;
        if (resultAdapter != null) {
            resultAdapter.setSelectStorageBeans(selectedBeans);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示查询的结果
     */
    public void showData(List<StorageBean> newDatas) {
        this.dataList = newDatas;
        // The first call builds the adapter and its footer once. Later calls only swap the data
        // list.
        if (resultAdapter == null) {
            resultAdapter = new SelectedStorageAdapter(getContext(), dataList);

            // Passes the selection held at creation time. Later selections arrive through
            // setSelectStorageBeans.
            resultAdapter.setSelectStorageBeans(selectedBeans);
            View footerView = LayoutInflater.from(getContext()).inflate(
                    R.layout.foodfat_lib_add_custom_footer, null, false);
            LinearLayout addFooter = footerView.findViewById(R.id.foodfat_lib_add_custom);
            addFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchLibListener != null) {
                        searchLibListener.onClickAddCustom();
                    }
                }
            });

            resultAdapter.setFooterView(footerView);
            resultList.setAdapter(resultAdapter);
        }
        defaultLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        // Runs on every call, including the first, so the adapter always shows the latest list.
        resultAdapter.setDataList(dataList);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * The result data stays in the adapter, so a later showData call can reuse it.
     */
    public void showDefault() {
        defaultLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Grid of text cells, one per key string. A tap reports that cell's key to searchLibListener.
     */
    class FoodKeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private String[] searchKeys;

        FoodKeyAdapter(String[] searchKeys) {
            this.searchKeys = searchKeys;
        }

        @Override
        public int getItemCount() {
            return searchKeys.length;
        }

        public void setSearchKeys(String[] searchKeys) {
            this.searchKeys = searchKeys;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            FoodKeyViewHolder foodKeyViewHolder = (FoodKeyViewHolder) holder;
            foodKeyViewHolder.keyText.setText(searchKeys[position]);
            // The listener reads searchKeys at tap time using the position it was bound with. A
            // new array takes effect through the notifyDataSetChanged rebind.
            foodKeyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchLibListener != null) {
                        searchLibListener.onClickSearchKey(searchKeys[position]);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(getContext())
                    .inflate(R.layout.foodfat_lib_search_key_item, parent, false);
            FoodKeyViewHolder foodKeyViewHolder = new FoodKeyViewHolder(item);
            // keyText is assigned here rather than in the holder constructor.
            foodKeyViewHolder.keyText = item.findViewById(R.id.search_key_text);
            return foodKeyViewHolder;
        }
    }

    static class FoodKeyViewHolder extends RecyclerView.ViewHolder {
        TextView keyText;

        FoodKeyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
