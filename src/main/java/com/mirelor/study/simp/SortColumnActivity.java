/*
 * Lets the user arrange study column tags in two grids, loaded from three cached JSON strings:
 * selected tags in a draggable order and unselected tags below. A fixed 推荐 tag is put at the head
 * of the selected list and can't be moved to the unselected grid. Tapping the edit row toggles
 * edit mode, and leaving edit mode writes both lists back to the cache. Outside edit mode, tapping
 * a selected tag finishes the page with its position as the result.
 */
package com.mirelor.study.simp;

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

import app.util.CacheManager;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.study.adapter.SortTagAdapter;
import com.mirelor.study.bean.SortTagBean;

import java.util.ArrayList;

import app.touch.ItemDragCallback;
import com.mirelor.common.ui.SpaceItemDecoration;

public class SortColumnActivity extends BaseBaseActivity implements SortTagAdapter.OnItemClickListener, View.OnClickListener {

	private RecyclerView selectedRecycler;

	private RecyclerView unselectedRecycler;

	/**
	 * Backing list of the top grid; loadTags may replace it, so the adapters must be built only
	 * after loading.
	 */
	private ArrayList<SortTagBean> selectedTags = new ArrayList<>();

	/**
	 * Backing list of the bottom grid, replaced by the cached unselected list when one exists.
	 */
	private ArrayList<SortTagBean> unselectedTags = new ArrayList<>();

	private SortTagAdapter selectedAdapter;

	private SortTagAdapter unselectedAdapter;

	private TextView editButton;

	private TextView hintText;

	private IconTextView iconText;

	private LinearLayout editLayout;

	private CacheManager cacheManager;

	/** 是否编辑模式 */
	private boolean isEdit = false;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyEvent) {
		switch (i) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first back event runs exitPage; repeats from a held key fall through to
				// the default handling.
				if (keyEvent.getRepeatCount() == 0) {
					exitPage();
					return true;
				}
				break;
		}
		return super.onKeyDown(i, keyEvent);
	}

	/**
	 * Closes the page without writing anything; the cache is written only when edit mode ends.
	 */
	private void exitPage() {
		if (selectedTags != null && selectedTags.size() > 0) {

		}
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_activity_sort_column);
		setContentView(R.layout.activity_sort_column);

		selectedRecycler = findViewById(R.id.edit_column_recycler);
		unselectedRecycler = findViewById(R.id.unselected_column_recycler);

		editButton = findViewById(R.id.edit_column_tv);
		iconText = findViewById(R.id.edit_column_icon);
		editLayout = findViewById(R.id.edit_column_layout);
		editLayout.setOnClickListener(this);

		hintText = findViewById(R.id.hint_text);

		cacheManager = CacheManager.getInstance(this);

		// Must run before the adapters are created, because it can reassign selectedTags and
		// unselectedTags to new lists.
		loadTags();

		SortTagBean bean = new SortTagBean();
		bean.setName("推荐");

		// The pinned tag is added after loading, so it is never part of the cached data that
		// loadTags reads.
		selectedTags.add(0, bean);

		SpaceItemDecoration spaceItemDecoration;

		selectedRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		selectedAdapter = new SortTagAdapter(selectedTags, this, false);
		selectedAdapter.setOnItemClickListener(this);

		// Drag reordering is attached only to the selected grid.
		ItemDragCallback callback = new ItemDragCallback(selectedAdapter);
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(selectedRecycler);
		selectedRecycler.setAdapter(selectedAdapter);
		spaceItemDecoration = new SpaceItemDecoration(10);
		selectedRecycler.addItemDecoration(spaceItemDecoration);

		unselectedRecycler.setLayoutManager(new GridLayoutManager(this, 4));
		unselectedAdapter = new SortTagAdapter(unselectedTags, this, false);
		unselectedAdapter.setOnItemClickListener(this);
		unselectedRecycler.setAdapter(unselectedAdapter);
		spaceItemDecoration = new SpaceItemDecoration(10);
		unselectedRecycler.addItemDecoration(spaceItemDecoration);

		setRightIcon(R.string.save, v -> onSaveClick(v), true);
	}

	/**
	 * Merges the cached full list with the cached split. Tags whose id appears in the unselected
	 * cache are dropped from the full list. Then the saved selected order is kept for tags still
	 * present, and the rest of the full list is appended. Example: full [A,B,C,D], unselected [B],
	 * saved selected [D,X,A] gives [A,C,D], then [D,A] with X dropped, then [D,A,C].
	 */
	private void loadTags() {
		String tags = cacheManager.readCacheString(CacheType.StudyIndicatorTag);
		// An empty full list leaves both lists empty and the other two caches unread.
		if ("".equals(tags)) {
			return;
		}
		ArrayList<SortTagBean> listAll = SortTagBean.fromJSONArray(tags);
		if (listAll == null) {
			return;
		}
		selectedTags = listAll;

		tags = cacheManager.readCacheString(CacheType.StudyIndicatorTag_Selected);
		ArrayList<SortTagBean> listSelected = new ArrayList<>();
		if (tags != null && !"".equals(tags)) {
			listSelected = SortTagBean.fromJSONArray(tags);
		}

		tags = cacheManager.readCacheString(CacheType.StudyIndicatorTag_Unselected);
		if (tags != null && !"".equals(tags)) {
			unselectedTags = SortTagBean.fromJSONArray(tags);
		}

		if (unselectedTags.size() > 0) {
			ArrayList<SortTagBean> removeList = new ArrayList<>();
			for (SortTagBean bean : selectedTags) {
				for (SortTagBean b : unselectedTags) {
					if (bean.getId().equals(b.getId())) {
						removeList.add(bean);
						break;
					}
				}
			}
			if (removeList.size() > 0) {
				selectedTags.removeAll(removeList);
			}
		}
		if (listSelected.size() > 0) {
			ArrayList<SortTagBean> removeList = new ArrayList<>();
			ArrayList<SortTagBean> deleteListAll = new ArrayList<>();
			// has stays true when a saved tag is no longer in the full list, marking it for
			// removal; found tags are taken out of selectedTags so they are not appended twice.
			for (SortTagBean bean : listSelected) {
				boolean has = true;
				for (SortTagBean b : selectedTags) {
					if (b.getId().equals(bean.getId())) {
						has = false;
						deleteListAll.add(b);
						break;
					}
				}
				if (has) {
					removeList.add(bean);
				}
			}
			if (removeList.size() > 0) {
				listSelected.removeAll(removeList);
			}
			if (deleteListAll.size() > 0) {
				selectedTags.removeAll(deleteListAll);
			}
			if (selectedTags.size() > 0) {
				listSelected.addAll(selectedTags);
			}
			selectedTags = listSelected;
		}
	}

	@Override
	public void onItemClicked(SortTagAdapter tagAdapter, int position) {
		// Fast repeated taps are ignored.
		if (CommonUtils.isDoubleClick()) return;
		if (tagAdapter.equals(selectedAdapter)) {
			if (!isEdit) {
				Intent intent = new Intent();
				intent.putExtra("SELECT_ITEM", position);
				setResult(RESULT_OK, intent);
				finish();
				return;
			}
			// The pinned tag can't leave the selected grid.
			if ("推荐".equals(selectedTags.get(position).getName())) return;
			SortTagBean tag = selectedTags.get(position);
			selectedAdapter.removeData(position);
			unselectedAdapter.addData(tag, 0);
		} else {
			if (!isEdit) return;
			SortTagBean tag = unselectedTags.get(position);
			unselectedAdapter.removeData(position);
			// Passes the current size of selectedTags as the index, so the tag goes after the last
			// selected one.
			selectedAdapter.addData(tag, selectedTags.size());
		}
	}

	@Override
	public void onClick(View view) {
		if (CommonUtils.isDoubleClick()) return;
		switch (view.getId()) {
			case R.id.edit_column_layout:
				if (isEdit) {
					editButton.setText("编辑");
					iconText.setText(R.string.ic_edit);
					hintText.setText("点击进入栏目");
					selectedAdapter.setDelete(false);

					// 保存数据
					String jsonString = SortTagBean.arrayListToJson(unselectedAdapter.getData());
					cacheManager.writeCacheString(jsonString, CacheType.StudyIndicatorTag_Unselected);
					// A shallow clone is edited, so the pinned tag expected at index 0 is left out
					// of the saved list but stays in the grid.
					ArrayList l = (ArrayList) selectedAdapter.getData().clone();
					l.remove(0);
					jsonString = SortTagBean.arrayListToJson(l);
					cacheManager.writeCacheString(jsonString, CacheType.StudyIndicatorTag_Selected);
				} else {
					editButton.setText("完成");
					iconText.setText(R.string.ic_delete);
					hintText.setText("拖动排序");
					selectedAdapter.setDelete(true);
				}
				isEdit = !isEdit;
				break;
		}
	}

	/**
	 * The save icon only closes the page, the same as back.
	 */
	private void onSaveClick(View v) {
		exitPage();
	}
}
