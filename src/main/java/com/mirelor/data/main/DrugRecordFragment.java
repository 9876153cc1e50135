/*
 * Lists drug records for the active user in a ListView, or shows an empty-record layout when the
 * query returns nothing. Data comes from DataQueryHelper.queryRecomendDrugList, keyed by the
 * active user's sn. A row picked through the adapter callback is handed to the host
 * TabHostActivity's selectHistoryDrug. Each resume hides the host's bottom area and recommend
 * layout.
 */
package com.mirelor.data.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.study.act.TabHostActivity;

import app.adapters2.DrugPlanAdapter;

import java.util.ArrayList;

import app.data.query.DataQueryHelper;

/**
 * 用药记录Fragment
 */

public class DrugRecordFragment extends DNUFragmentBase implements DrugPlanAdapter.OnPlanSelectListener {
    private static final String TAG = "DrugRecordFragment";

    private ListView listView;
    private TabHostActivity tabHost;
    private DrugPlanAdapter adapter;
    //空记录提示页面
    @BindView(R.id.no_record_layout)
    RelativeLayout noRecordLayout;
    Unbinder unbinder;
    private Activity activity;
    private AppContext appContext;
    private TabHostActivity hostActivity;

    /**
     * 以下为初始化方法
     */
    //初始化列表
    private void initListView(View v) {
        listView = (ListView) v.findViewById(R.id.drug_record_listview);
    }


    //初始化数据
    private void initData() {
        // This requires appContext and an active user to be set, since the sn is read without a
        // null check.
        ArrayList<ModelData> listData = DataQueryHelper.getInstance(activity).queryRecomendDrugList(appContext.getActiveUser().getSn());
        // A null or empty list shows noRecordLayout instead of the list, and no adapter is
        // created.
        if (null != listData && listData.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noRecordLayout.setVisibility(View.GONE);
            adapter = new DrugPlanAdapter(activity, listData);
            // The adapter reports row selections back through onPlanSelect.
            adapter.setOnPlanSelect(this);
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.data_drug_record_list, null);
        activity = getActivity();
        // The fragment must be hosted by a TabHostActivity, because this cast is unconditional and
        // fails for any other host.
        hostActivity = (TabHostActivity) getActivity();
        appContext = (AppContext) activity.getApplicationContext();
        if (activity instanceof TabHostActivity) {
            tabHost = (TabHostActivity) activity;
        }
        this.setNeedBroadcast(true);
        // Binding must happen before initData, which toggles noRecordLayout.
        unbinder = ButterKnife.bind(this, v);
        initListView(v);
        initData();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears noRecordLayout, and the binding throws if it is unbound a second time.
        unbinder.unbind();
    }

    /**
     * 选择数据
     */
    @Override
    public void onPlanSelect(ModelData obj) {
        // The chosen record is passed straight to the host activity.
        hostActivity.selectHistoryDrug(obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the host's bottom bar stays hidden while this fragment is
        // shown.
        hostActivity.setBottomVisible(View.GONE);
        hostActivity.setRecommendLayoutInVisible();
    }
}
