package com.mirelor.data.facade;

import android.content.Context;

import com.mirelor.data.db.bean.ModelData;

import java.util.ArrayList;

import app.data.query.DataQueryHelper;

/**
 * 首页尿酸卡片：近 28 天的尿酸点图，点击打开尿酸历史数据
 */
public class UADataFacadeView extends DataFacadeView {

    public UADataFacadeView(Context context) {
        super(context);
        trendView.setUaModel(true);
    }

    @Override
    protected String getSource() {
        return "ua";
    }

    @Override
    protected ArrayList<ModelData> loadData(String sn, long startTime, long endTime) {
        return DataQueryHelper.getInstance(getContext()).getSpugDataByDate(sn, startTime, endTime);
    }

    @Override
    protected void showData(String sn, ArrayList<ModelData> list) {
        trendView.setData(list);
        trendView.invalidate();
    }
}
