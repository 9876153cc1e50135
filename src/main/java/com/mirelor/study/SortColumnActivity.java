/*
 * Lets the user arrange study columns in two four-column grids, then either returns a chosen
 * column or stores the new arrangement. onCreate fills both lists from the cache through loadTags,
 * puts a fixed "推荐" tag at the head of the selected list, and gives each grid its own adapter;
 * only the selected grid gets drag support. Outside edit mode, tapping a selected tag finishes
 * with its position as SELECT_ITEM. In edit mode, taps move tags between the grids. Leaving edit
 * mode writes both lists back to the cache entries that StudyFragment.refreshTabs reads.
 */
package com.mirelor.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import app.util.CacheManager;
import app.util.CommonUtils;
import com.mirelor.study.adapter.TagAdapter;
import com.mirelor.study.bean.SortTagBean;

import java.util.ArrayList;

/**
 * DESC：排序栏目页
 */

public class SortColumnActivity extends BaseBaseActivity implements TagAdapter.OnTagClickListener, View.OnClickListener {
    private RecyclerView selectedRecyclerView;
    private RecyclerView unselectedRecyclerView;
    private TagAdapter selectedAdapter;
    private TagAdapter unselectedAdapter;
    /**
     * loadTags replaces this object outright, so it has to run before the adapter receives the
     * list in onCreate; after that, index 0 holds the "推荐" tag.
     */
    private ArrayList<SortTagBean> selectedTags = new ArrayList<SortTagBean>();//已选择的标签
    private ArrayList<SortTagBean> unselectedTags = new ArrayList<SortTagBean>();//未选择的标签
    /**
     * Only a tap on the edit container flips this. While it is false, taps on the selected grid
     * return a result and taps on the unselected grid are ignored.
     */
    private boolean editMode = false;//编辑模式
    private TextView editTextView;
    private TextView hintTextView;
    private IconTextView actionIconText;
    private CacheManager cacheManager;//缓存管理器
    private LinearLayout editContainer;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isDoubleClick()) {
            return;
        }

        // 设置或完成编辑
        if (v.getId() == R.id.ll_tab_edit_container) {
            // Leaving edit mode saves both grids. The unselected list is saved as shown; the
            // selected list is saved without its first entry.
            if (editMode) {//如果在编辑模式，则退出编辑
                editTextView.setText("编辑");
                actionIconText.setText(R.string.ic_remark_comment);
                hintTextView.setText("点击进入栏目");
                selectedAdapter.setDelete(false);

                //保存未选择的标签，保存为JSON格式的字符串
                String jsonString = SortTagBean.arrayListToJson(unselectedAdapter.getData());
                cacheManager.writeCacheString(jsonString, CacheType.StudyIndicatorTag_Unselected);

                //保存已经选择的JSON格式字符串，需要去除第一个推荐标签
                ArrayList<SortTagBean> data = (ArrayList<SortTagBean>) selectedAdapter.getData().clone();
                // The removal runs on a shallow clone, so dropping index 0 (where onCreate put the
                // "推荐" tag) leaves the adapter's displayed list intact; the tag is never stored
                // and is re-added on the next onCreate.
                data.remove(0);
                jsonString = SortTagBean.arrayListToJson(data);
                cacheManager.writeCacheString(jsonString, CacheType.StudyIndicatorTag_Selected);
            } else {
                //设置编辑状态
                editTextView.setText("完成");
                actionIconText.setText(R.string.ic_remark_save);
                hintTextView.setText("拖动排序");
                selectedAdapter.setDelete(true);
            }
            editMode = !editMode;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.study_home_sort_subjects);
        setContentView(R.layout.activity_study_sort_columns);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.rv_tab_s_selected);
        unselectedRecyclerView = (RecyclerView) findViewById(R.id.rv_tab_s_unselected_recommend);
        editTextView = (TextView) findViewById(R.id.tv_tab_s_edit);
        actionIconText = (IconTextView) findViewById(R.id.itv_tab_s_action);
        editContainer = (LinearLayout) findViewById(R.id.ll_tab_edit_container);
        editContainer.setOnClickListener(this);
        hintTextView = (TextView) findViewById(R.id.tv_tab_s_hint);

        cacheManager = CacheManager.getInstance(this);
        // This call must come before the adapters are built, because it can swap in new
        // selectedTags and unselectedTags objects.
        loadTags();

        //添加一个推荐的TAB标签
        SortTagBean tagBean = new SortTagBean();
        tagBean.setName("推荐");
        selectedTags.add(0, tagBean);

        //初始化RecyclerView
        selectedRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        selectedAdapter = new TagAdapter(selectedTags, this, false);
        selectedAdapter.setOnItemClickListener(this);
        //实现拖动效果
        ItemDragCallback callback = new ItemDragCallback(selectedAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(selectedRecyclerView);
        selectedRecyclerView.setAdapter(selectedAdapter);
        selectedRecyclerView.addItemDecoration(new SpaceItemDecoration(10));

        //未选择的栏目列表
        unselectedRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        unselectedAdapter = new TagAdapter(unselectedTags, this, false);
        unselectedAdapter.setOnItemClickListener(this);
        unselectedRecyclerView.setAdapter(unselectedAdapter);
        unselectedRecyclerView.addItemDecoration(new SpaceItemDecoration(10));

        setRightIcon(R.string.ic_shere, view -> exitPage(), true);
    }

    /**
     * Builds both lists from three cache entries: the full tag list, the saved unselected list and
     * the saved selected order. If the full list is empty or fails to parse, it returns early and
     * both lists stay empty. Otherwise it drops ids found in the unselected cache, then applies
     * the saved order: saved tags that are still present come first, stale ones are discarded, and
     * new tags are appended. Example: full [A,B,C,D], unselected [B], saved [D,A,X] gives [D,A,C].
     */
    private void loadTags() {
        ArrayList<SortTagBean> all;
        String allData = cacheManager.readCacheString(CacheType.StudyIndicatorTag);
        if ("".equals(allData)) {
            return;
        }
        all = SortTagBean.fromJSONArray(allData);
        if (all == null) {
            return;
        }
        this.selectedTags = all;

        String saved = cacheManager.readCacheString(CacheType.StudyIndicatorTag_Selected);
        ArrayList<SortTagBean> select = new ArrayList<>();
        if (saved != null && !"".equals(saved)) {
            select = SortTagBean.fromJSONArray(saved);
        }

        String readCacheString = cacheManager.readCacheString(CacheType.StudyIndicatorTag_Unselected);
        if (readCacheString != null && !readCacheString.equals("")) {
            this.unselectedTags = SortTagBean.fromJSONArray(readCacheString);
        }
        if (this.unselectedTags.size() > 0) {
            ArrayList<SortTagBean> selected = new ArrayList<>();
            for (SortTagBean item : this.selectedTags) {
                for (SortTagBean temp : unselectedTags) {
                    // Tags are matched by getId() with equals rather than by object identity,
                    // because each cache entry is parsed into separate objects.
                    if (item.getId().equals(temp.getId())) {
                        selected.add(item);
                        break;
                    }
                }
            }
            if (selected.size() > 0) {
                this.selectedTags.removeAll(selected);
            }
        }
        if (select.size() > 0) {
            ArrayList<SortTagBean> reserve = new ArrayList<>();
            ArrayList<SortTagBean> removeSaveItemList = new ArrayList<>();
            for (SortTagBean item : select) {
                boolean needRemove = true;
                for (SortTagBean temp : this.selectedTags) {
                    if (temp.getId().equals(item.getId())) {
                        needRemove = false;
                        removeSaveItemList.add(temp);
                        break;
                    }
                }
                // A saved tag with no id match in the remaining list is stale, for example because
                // it is now in the unselected cache or absent from the full list, so it is left
                // out of the result.
                if (needRemove) {
                    reserve.add(item);
                }
            }
            if (reserve.size() > 0) {
                select.removeAll(reserve);
            }

            // 移除已选得数据
            if (removeSaveItemList.size() > 0) {
                selectedTags.removeAll(removeSaveItemList);
            }
            if (selectedTags.size() > 0) {
                // Tags present in the full list but in neither cache end up after the saved order.
                select.addAll(selectedTags);
            }

            this.selectedTags = select;
        }
    }

    @Override
    public void onItemClicked(TagAdapter adapter, int position) {
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        // Both grids share this listener, so the adapter identity decides which grid was tapped.
        if (adapter.equals(selectedAdapter)) {
            if (!editMode) {//如果不是编辑状态，点击栏目则直接选中，排序结束页
                Intent intent = new Intent();
                // StudyFragment.onActivityResult passes this position straight to its tab
                // indicator, so grid order is expected to match tab order, with "推荐" at 0 in both.
                intent.putExtra("SELECT_ITEM", position);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // The "推荐" tag cannot be tapped out of the selected grid; the index-0 removal in
            // onClick depends on that.
            if (selectedTags.get(position).getName().equals("推荐")) {
                return;
            }
            //从已选中移出去
            SortTagBean tagBean = selectedTags.get(position);
            // The bean is read before removeData, so the same object goes to the head of the
            // unselected grid.
            selectedAdapter.removeData(position);
            unselectedAdapter.addData(tagBean, 0);
        } else {
            if (!editMode) {
                return;
            }
            SortTagBean tagBean = unselectedTags.get(position);
            unselectedAdapter.removeData(position);
            // Passing the current size as the index appends the tag to the end of the selected
            // grid.
            selectedAdapter.addData(tagBean, selectedTags.size());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled here; auto-repeat events fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Finishes without setting a result, so StudyFragment skips its RESULT_OK branch. Edits are
     * stored only if edit mode was left through the edit container first.
     */
    private void exitPage() {
        if (selectedTags != null) {
            selectedTags.size();
        }
        finish();
    }
}
