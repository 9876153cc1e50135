package com.mirelor.xing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.xing.db.bean.XingData;

import java.util.ArrayList;

import app.util.DateUtils;

/**
 * 计步历史：每天的日期和步数
 */
public class StepAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<XingData> list = new ArrayList<XingData>();

    public StepAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<XingData> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.apricot_step_list_item, null);
        }
        TextView date = (TextView) convertView.findViewById(R.id.apricot_step_item_date);
        TextView steps = (TextView) convertView.findViewById(R.id.apricot_step_item_steps);
        XingData data = list.get(position);
        date.setText(DateUtils.formatDate(Long.parseLong(data.getDate()) * 1000L, "yyyy-MM-dd"));
        steps.setText(String.valueOf(data.getStep()));
        return convertView;
    }
}
