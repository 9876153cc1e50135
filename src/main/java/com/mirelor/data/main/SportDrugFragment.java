/*
 * Shows one source's list of storage beans, chosen by the "from" argument, and keeps it in step
 * with the host TabHostActivity. onCreateView builds the adapter, wires the list and calls
 * initData, which loads that source's storage class from StorageDao and adds a footer row.
 * refreshBeans lays the host's selection, unit, value and sport time over local beans with the
 * same did. Broadcast actions and onResume trigger reloads, syncs or in-place replacements, each
 * followed by notifyDataSetChanged.
 */
package com.mirelor.data.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapters2.StorageListAdapter;
import app.data.query.StorageDao;
import app.navigation.ActivityNavigator;
import app.study.SourceTypes;
import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.act.TabHostActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SportDrugFragment extends DNUFragmentBase implements AdapterView.OnItemClickListener {
    private StorageListAdapter adapter;
    private ArrayList<StorageBean> beans;
    private ListView listView;
    private String from;
    private String storageClass;
    /**
     * Scratch slot for refreshBeans; it holds the last lookup result and is null after a pass that
     * found no match.
     */
    private StorageBean selectedBean;
    private TabHostActivity tabHostActivity;
    private Activity activity;

    private void setupListView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a fling hides the host's recommend layout; idle and touch scrolling leave
                // it alone.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                    // The list can still report scrolling after the fragment is detached, so the
                    // cast is skipped when there is no activity.
                    if(getActivity()!=null){
                        ((TabHostActivity) getActivity()).setRecommendLayoutInVisible();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void bindAdapter() {
        // On first creation beans is still null here, because onCreateView calls this before
        // initData loads from the DAO.
        if (beans == null) {
            beans = new ArrayList<StorageBean>();
        }
        adapter.setmListAndFrom(beans, from);
    }

    // Syncs the local list with the beans selected in the host activity
    private void refreshBeans() {
        if (tabHostActivity != null) {
            for (StorageBean sb : tabHostActivity.getStorageBeans()) {
                // Matching is by did alone, and the first local bean with that did is the one
                // updated.
                selectedBean = findBeanByDid(sb.getDid());
                if (selectedBean != null) {
                    selectedBean.setIsSelected(sb.isSelected());
                    selectedBean.setUnit(sb.getUnit());
                    selectedBean.setValue(sb.getValue());
                    selectedBean.setSportTime(sb.getSportTime());
                } else {
                    // When from matched none of the known sources, host beans with no local match
                    // are skipped.
                    if (StringUtils.isEmpty(storageClass)) {
                        continue;
                    }
                    if (storageClass.equals(sb.getStorageClass())) {
                        // Inserting at index 0 puts newly seen host beans above the loaded ones;
                        // with two such beans, the later one ends up on top.
                        beans.add(0, sb);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private StorageBean findBeanByDid(int did) {
        for (StorageBean bean : beans) {
            if (bean.getDid() == did) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Returns -1 when the did is absent, so callers must check for a non-negative index before
     * replacing.
     */
    private int indexOfDid(int did) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getDid() == did) {
                return i;
            }
        }
        return -1;
    }

    private void initData() {
        StorageDao dao = StorageDao.getInstance(activity);
        // Each known source sets the storage class, reloads its beans from the DAO and adds the
        // footer once. Any other value leaves the beans and storage class unchanged.
        if ("from_add_insulin".equals(from)) {
            MobclickAgent.onEvent(activity, "c45");
            storageClass = "胰岛素";
            beans = dao.getALLBeansByClass(storageClass);
            addFooter();
        } else if ("from_add_drug".equals(from)) {
            MobclickAgent.onEvent(activity, "c44");
            storageClass = "口服药";
            beans = dao.getALLBeansByClass(storageClass);
            addFooter();
        } else if ("from_add_sport".equals(from)) {
            storageClass = "运动";
            beans = dao.getALLBeansByClass(storageClass);
            addFooter();
        } else if ("from_add_ua".equals(from)) {
            storageClass = "痛风药品";
            beans = dao.getALLBeansByClass(storageClass);
            addFooter();
        }
        // Runs even when from matched no branch, so the adapter then gets whatever beans already
        // held.
        adapter.setmListAndFrom(beans, from);
    }

    private void addFooter() {
        // initData runs again on action 54, so this guard keeps footers from stacking; any
        // existing footer, not only this one, blocks a new one.
        if (listView.getFooterViewsCount() > 0) {
            return;
        }
        View footer = View.inflate(activity,
                R.layout.st_list_footer_item, null);
        TextView tvTitle = (TextView) footer.findViewById(R.id.tv_title);
        TextView tvInfo = (TextView) footer.findViewById(R.id.tv_info);
        tvInfo.setVisibility(View.VISIBLE);
        // Drug sources get the drug title, the sport source gets the sport title, and every other
        // source falls back to the food title.
        if(SourceTypes.isDrugType(from)) {
            tvTitle.setText(getString(R.string.dialog_addtag_import_drug));
        }else if("from_add_sport".equals(from)) {
            tvTitle.setText(getString(R.string.dialog_addtag_import_sport));
        }else {
            tvTitle.setText(getString(R.string.dialog_addtag_import_food));
        }
        tvTitle.setTextColor(getResources().getColor(R.color.mirelor));
        listView.addFooterView(footer);
    }

    @Override
    public void onActionReceive(int action, Bundle data) {
        super.onActionReceive(action, data);
        switch (action) {
            case 54:
                // Reloads only while isShow() is true; the reload runs before the sync so host
                // selections are laid over the fresh DAO list.
                if (isShow()) {
                    initData();
                    refreshBeans();
                }
                break;
            case 56:{
                if(data==null){
                    return;
                }
                ArrayList<StorageBean> beans = data.getParcelableArrayList("storageBean");
                int position = data.getInt("position",-1);
                if(beans!=null && beans.size()>0){
                    // -2 marks an update coming from this sport/drug list
                    if(position==-2){
                        StorageBean storageBean = beans.get(0);
                        // Removing and re-adding at the same index swaps in the incoming bean
                        // without moving it; an unknown did is ignored, but the list still
                        // redraws.
                        int i = indexOfDid(storageBean.getDid());
                        if(i>-1){
                            this.beans.remove(i);
                            this.beans.add(i,storageBean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

            }
                break;
            case 102:{
                // Each incoming bean replaces the local bean with its did in place, e.g. an
                // incoming did 7 found at index 2 goes back to index 2.
                ArrayList<StorageBean> shownBeans = data.getParcelableArrayList("show_drug_list");
                if(shownBeans.size()>0){
                    for(int i=0;i<shownBeans.size();i++){
                        int index = indexOfDid(shownBeans.get(i).getDid());
                        if(index>-1){
                            this.beans.remove(index);
                            this.beans.add(index,shownBeans.get(i));
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Runs after the redraw, so the host reads the updated beans when it sets its
                // select tips.
                tabHostActivity.setSelectTips();
            }
                break;
            case 50:
                refreshBeans();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sport_drug_framgent, null);
        activity = getActivity();
        if (activity instanceof TabHostActivity) {
            this.tabHostActivity = (TabHostActivity) activity;
        }
        setNeedBroadcast(true);
        Bundle arguments = getArguments();
        // With no arguments the fragment defaults to the insulin source, so initData loads that
        // class.
        if (arguments != null) {
            from = arguments.getString("from");
        } else {
            from = "from_add_insulin";
        }
        adapter = new StorageListAdapter(this.activity, beans, from);
        this.adapter.setOnRemoveTListener(new StorageListAdapter.RemoveListener<StorageBean>() {
            @Override
            public void onRemoveListener(StorageBean removeBean) {
                if (tabHostActivity != null) {
                    // Hands the removed bean, the source and the bean's current selected flag to
                    // the host, then redraws the list.
                    tabHostActivity.setRedNum(removeBean, from, removeBean.isSelected());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // setupListView must run before initData, because addFooter reads the list view's footer
        // count.
        setupListView(rootView);
        bindAdapter();
        initData();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ((TabHostActivity)getActivity()).setRecommendLayoutInVisible();
        // A fast repeated tap is dropped, but only after the recommend layout has already been
        // hidden.
        if(CommonUtils.isDoubleClick()){
            return;
        }
        // The footer sits right after the last bean
        if (position == beans.size()) {
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            bundle.putInt("position", -1);
            ActivityNavigator.getInstance(activity).showActivityForResult(tabHostActivity,5012,5012,bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tabHostActivity.setBottomVisible(View.VISIBLE);
        // Re-syncs with the host on each resume so selections made elsewhere appear; the DAO list
        // itself is not reloaded here.
        refreshBeans();
    }
}
