/*
 * Shows the custom foods stored through StorageDao, lets the user pick, edit or delete them, and
 * reports the chosen list to the host. onCreateView binds the views and then loads the foods for
 * an empty key; searchKey later reloads them by keyword and switches between the result list and
 * an empty-state layout. Tapping a food opens a StorageChoiceDialog whose result replaces or
 * appends an entry in the shared selectedBeans list, and that list then goes to the
 * DataChangedListener. Positions past the loaded foods, and the add buttons, call the
 * AddMoreListener instead. The host must call setSelectStorageBeans before a food is tapped,
 * because the click handler iterates selectedBeans.
 */
package com.mirelor.data.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters2.SelectedStorageAdapter;
import app.data.query.StorageDao;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页的Fragment
 *
 */
public class SearchCustomDefaultFragment extends DNUFragmentBase {

    // 布局控件
    private RelativeLayout layoutResult, layoutEmpty;
    private ListView listView;
    private TextView tvEmptyHint;

    /**
     * The foods currently shown, in adapter order; click and long-click positions index into this
     * list.
     */
    private List<StorageBean> beans;
    private SelectedStorageAdapter adapter;
    /**
     * Both listeners may be null; every call site checks before invoking them.
     */
    private DataChangedListener searchDataListener;
    private AddMoreListener searchCustomListener;
    /**
     * Obtained in initData, so searchKey relies on onCreateView having run first.
     */
    private StorageDao foodDb;
    /**
     * The last keyword passed to searchKey.
     */
    private String keyword;

    /**
     * The selected foods, shared by reference with the host. The click dialog edits this list in
     * place and hands it back through the DataChangedListener.
     */
    private ArrayList<StorageBean> selectedBeans;

    /**
     * 初始化布局控件
     */
    private void bindViews(View view) {

        layoutEmpty = (RelativeLayout) view.findViewById(R.id.fragment_search_result_empty);
        layoutResult = (RelativeLayout) view.findViewById(R.id.fragment_search_result_result);
        listView = (ListView) view.findViewById(R.id.fragment_search_result_list);
        tvEmptyHint = (TextView) view.findViewById(R.id.selected_food_w_empty_hint);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Positions at or beyond beans.size() belong to the footer added to the adapter,
                // so they trigger the add-more callback instead of the dialog.
                if (position < beans.size()) {
                    StorageBean bean = beans.get(position);

                    // 已选中的食物使用已选列表中的对象
                    int i = 0;
                    // Looks for an already selected food with the same did, so that the dialog
                    // edits the selected instance. i ends as that food's index, or as
                    // selectedBeans.size() when none matches; for example, with three selected
                    // foods and no match, i is 3.
                    for (StorageBean beanTemp: selectedBeans) {
                        if (bean.getDid() == beanTemp.getDid()) {
                            bean = beanTemp;
                            break;
                        }
                        i++;
                    }

                    final int beanIndex = i;
                    StorageChoiceDialog choiceDialog = new StorageChoiceDialog(getContext(), bean, "from_add_familiar_food");
                    choiceDialog.setOnChoiceListener(new StorageChoiceDialog.OnChoiceListener() {
                        @Override
                        public void onChoiceBean(StorageBean storageBean, String tag) {
                            // An index inside the list means the tapped food was already selected,
                            // so it is replaced. The not-found index equals the old size, so it
                            // leads to an append.
                            if (beanIndex < selectedBeans.size()) {
                                selectedBeans.set(beanIndex, storageBean);
                            } else {
                                selectedBeans.add(storageBean);
                            }
                            if (searchDataListener != null) {
                                searchDataListener.onDataChanged(selectedBeans);
                            }
                        }
                    });
                    choiceDialog.show();
                } else {
                    if (searchCustomListener != null) {
                        searchCustomListener.onClickAddMore();
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Only real food rows can be deleted; long presses on the footer do nothing.
                if (i < beans.size()) {
                    final StorageBean bean = beans.get(i);
                        CommonUtils.showTwoButtonDialog(getContext(), getContext().getString(R.string.fragment_folder_delete_food_dialog_message), new CommonUtils.RightButtonListener() {
                            @Override
                            public void onRightButtonClick(View v) {
                                // Deletes by did in the database first, and removes the row from
                                // the list only when the returned count is positive. This keeps
                                // the list in step with storage.
                                int result = foodDb.deleteStorageBeanById(bean.getDid());
                                if (result > 0) {
                                    beans.remove(i);
                                    adapter.setDataList(beans);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                }
                // Returns true for every long press, which consumes it so the normal click
                // listener does not also fire.
                return true;
            }
        });

        // 添加自定义按钮
        view.findViewById(R.id.fragment_search_result_empty_btn_add_custom).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (searchCustomListener != null) {
                    searchCustomListener.onClickAddMore();
                }
            }
        });
    }

    private void initData() {

        foodDb = StorageDao.getInstance(getContext());
        // Loads with an empty key for the default view. When this returns nothing, the list gets
        // no adapter and the layouts keep the visibility the layout file gives them.
        beans = foodDb.queryCurtomFoodBeansByKey("");
        if ( beans.size() > 0) {
            adapter = new SelectedStorageAdapter(getContext(), beans);
            // Applies the selection only if the host has already supplied it; otherwise
            // setSelectStorageBeans passes it to the adapter later.
            if (selectedBeans != null) adapter.setSelectStorageBeans(selectedBeans);
            // The footer row adds a custom food. It follows the real rows, which is why click
            // positions past beans.size() are treated as the add action.
            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null, false);
            LinearLayout layoutAddCustom = (LinearLayout) footerView.findViewById(R.id.v_footer_layout_add_custom);
            layoutAddCustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchCustomListener != null) {
                        searchCustomListener.onClickAddMore();
                    }
                }
            });
            adapter.setFooterView(footerView);
            listView.setAdapter(adapter);
            layoutEmpty.setVisibility(View.GONE);
            layoutResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_custom_default, container, false);
        bindViews(view);

        initData();

        return view;
    }

    /**
     * 根据搜索的关键词查询数据库进行展示
     * @param key 用户搜索的关键词
     */
    public void searchKey(String key) {
        keyword = key;
        // Replaces beans with the new query result, so later click and long-click positions refer
        // to the filtered list.
        beans = foodDb.queryCurtomFoodBeansByKey(key);
        if ( beans.size() > 0) {
            // Reuses the adapter when initData or an earlier search created one; otherwise builds
            // one with the same footer that initData uses.
            if (adapter != null) {
                adapter.setDataList(beans);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new SelectedStorageAdapter(getContext(), beans);
                if (selectedBeans != null) adapter.setSelectStorageBeans(selectedBeans);
                View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null, false);
                LinearLayout layoutAddCustom = (LinearLayout) footerView.findViewById(R.id.v_footer_layout_add_custom);
                layoutAddCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (searchCustomListener != null) {
                            searchCustomListener.onClickAddMore();
                        }
                    }
                });
                adapter.setFooterView(footerView);
                listView.setAdapter(adapter);
            }

            layoutEmpty.setVisibility(View.GONE);
            layoutResult.setVisibility(View.VISIBLE);

        } else {
            // With no match, the hint names the keyword, in quotes, only when the query with a
            // null key returns any foods; otherwise the current hint text stays. The hint is never
            // reset, so it keeps the last keyword shown.
            if (foodDb.queryCurtomFoodBeansByKey(null).size() > 0)
                tvEmptyHint.setText("没有包含“" + key + "”的自定义食物");

            layoutEmpty.setVisibility(View.VISIBLE);
            layoutResult.setVisibility(View.GONE);
        }
    }

    public void setSearchCustomListener(AddMoreListener searchCustomListener) {
        this.searchCustomListener = searchCustomListener;
    }

    public void setSearchFoodListener(DataChangedListener searchFoodListener) {
        this.searchDataListener = searchFoodListener;
    }

    /**
     * Stores the host's list by reference and, if the adapter exists, refreshes it so the shown
     * check state follows the host's current selection.
     */
    public void setSelectStorageBeans(ArrayList<StorageBean> selectStorageBeans) {
        this.selectedBeans = selectStorageBeans;
        if (adapter != null) {
            adapter.setSelectStorageBeans(selectStorageBeans);
            adapter.notifyDataSetChanged();
        }
    }
}
