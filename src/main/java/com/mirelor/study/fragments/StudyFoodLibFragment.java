/*
 * Shows the food library as two linked lists: an index of food classes and a sectioned list of all
 * foods. initData reads the class names and each class's foods from the local database. It joins
 * the foods into one list and records where each class ends, for use by the section adapter.
 * Tapping a class jumps the food list to that section. Scrolling by hand moves the class highlight
 * to follow the first visible food, and scrollSyncing decides which list drives the other. Tapping
 * a food opens its detail screen only in the food detail flow.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.adapter.FoodSectionAdapter;
import com.umeng.analytics.MobclickAgent;

import app.adapters2.MealTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.data.query.StorageDao;

import ui.anim.ExpandCollapseAnimator;

import app.study.StudyRouter;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * 【摘要】：  食物库
 */
public class StudyFoodLibFragment extends DNUFragmentBase {

    private ExpandableStickyListHeadersListView foodList;
    private ListView indexList;

    private List<SelectableItem> groups;
    private StorageDao dataManager;
    private MealTypeAdapter indexAdapter;
    private FoodSectionAdapter foodAdapter;
    private List<StorageBean> foodBeans;
    private Context context;
    /**
     * Index of the one highlighted class in groups.
     */
    private int selectedIndex = 0;
    /**
     * groupOffsets[i] is the running total of foods through class i, e.g. classes with 3, 5 and 2
     * foods give {3, 8, 10}.
     */
    private int[] groupOffsets;
    /**
     * Set after an index tap so scroll callbacks from the jump leave the chosen highlight alone;
     * any touch on the food list clears it.
     */
    private boolean scrollSyncing;
    private String sourceType;

    private void initData() {
        dataManager = StorageDao.getInstance(context);
        List<String> mFamiliarFoodClasses = dataManager.getFamiliarFoodList();
        groups = new ArrayList<>();
        for(String c : mFamiliarFoodClasses){
        	groups.add(new SelectableItem(c, false));
       }
        groupOffsets = new int[groups.size()];
        foodBeans =  new ArrayList<>();
        int offset = 0;
        // Foods are appended class by class, so each class's rows are contiguous and follow the
        // order of groups.
        for (int i = 0; i < groups.size(); i++) {
            List<StorageBean> list = dataManager.getALLStroageBeanByClass( groups.get(i).getName() );
            offset += list.size();
            foodBeans.addAll(list);
            groupOffsets[i] = offset;
        }
        // Requires at least one class; the first one starts highlighted.
        groups.get(selectedIndex).setIsSelected(true);
        foodAdapter = new FoodSectionAdapter(context, foodBeans, groups, groupOffsets);
        indexAdapter = new MealTypeAdapter(context, groups, R.layout.view_mirelor_mealtype);

        indexList.setAdapter(indexAdapter);
        foodList.setAdapter(foodAdapter);
        foodList.setAnimExecutor(new ExpandCollapseAnimator(new WeakHashMap<>()));
        indexList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics event name is built from the tapped position.
                MobclickAgent.onEvent(getActivity(), "c" + (97 + position + 20));

                // The highlight is set first, and the flag is raised only after setSelection, so
                // the jump does not move the highlight back.
                scrollSyncing = false;
                selectGroup(position);
                foodList.setSelection(foodAdapter.getPosition(position - 1));
                scrollSyncing = true;
            }
        });

        foodList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollSyncing = false;
                return false;
            }
        });

        foodList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Callbacks are ignored while the fragment is not shown.
                if (!isShow()) return;
                MobclickAgent.onEvent(getActivity(), "c128");
                // The adapter is told whether the list is idle, and it redraws once scrolling
                // stops.
                if (scrollState != SCROLL_STATE_IDLE) {
                    foodAdapter.setListViewIdle(false);
                } else {
                    foodAdapter.setListViewIdle(true);
                    foodAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isShow()) return;
                // During hand scrolling, the class that owns the first visible food becomes the
                // highlighted one.
                if (!scrollSyncing) {
                    selectGroup(foodAdapter.getParentIndex(firstVisibleItem));
                }
            }
        });

        foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps open a detail screen only in the food detail flow; the tapped position is
                // used directly as an index into foodBeans.
                if (sourceType.equals("from_food_detail")) {
                    MobclickAgent.onEvent(context, "c114");
                    Bundle bundle = new Bundle();
                    bundle.putInt("did", foodBeans.get(position).getDid());
                    StudyRouter.getInstance(context).showActivity(23002, bundle);
                }
            }
        });
    }

    /**
     * Does nothing for the already selected index; otherwise it moves the single selected flag and
     * redraws the index list.
     */
    private void selectGroup(int newPosition) {
        if (selectedIndex == newPosition) {
            return;
        }

        groups.get(selectedIndex).setIsSelected(false);
        selectedIndex = newPosition;
        groups.get(selectedIndex).setIsSelected(true);
        indexAdapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        indexList = (ListView) view.findViewById(R.id.index_list);
        foodList = (ExpandableStickyListHeadersListView) view.findViewById(R.id.fooclib_list);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_study_foodlib, null);
        context = getActivity();

        Bundle bundle = getArguments();
        // Without arguments the fragment defaults to the food detail flow.
        if (bundle != null) {
            sourceType = bundle.getString("from");
        } else {
            sourceType = "from_food_detail";
        }

        initView(view);
        initData();
        return view;
    }
}
