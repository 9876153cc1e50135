package com.mirelor.renbevex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mirelor.renbevex.main.Views.RenbeVexMonthView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 月历中有记录的每一天：日期和当天热量占目标的圆环
 */
public class CalorieGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<Integer, Integer>> data = new ArrayList<HashMap<Integer, Integer>>();
    private float[] viewData = new float[]{0, 0};
    private String circleTopText = "";
    private int viewHeight;

    public CalorieGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * {起点, 目标}
     */
    public void setViewData(float[] viewData) {
        this.viewData = viewData;
    }

    public void setCircleTopText(String text) {
        this.circleTopText = text;
    }

    public void setViewHeight(int height) {
        this.viewHeight = height;
    }

    public void setData(ArrayList<HashMap<Integer, Integer>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RenbeVexMonthView view = convertView instanceof RenbeVexMonthView
                ? (RenbeVexMonthView) convertView : new RenbeVexMonthView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
        for (Map.Entry<Integer, Integer> day : data.get(position).entrySet()) {
            view.setDay(day.getKey());
            view.setValues(new float[]{viewData[0], viewData[1], day.getValue()});
        }
        view.setTopTest(circleTopText);
        return view;
    }
}
