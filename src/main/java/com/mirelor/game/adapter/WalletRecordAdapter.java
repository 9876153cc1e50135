package com.mirelor.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.List;

import records.DetailResponse;

/**
 * Rows of the wallet record: what happened, the amount and when. Pages are appended.
 */
public class WalletRecordAdapter extends BaseAdapter {

    private Context context;
    private List<DetailResponse.DetailItem> items = new ArrayList<>();

    public WalletRecordAdapter(Context context) {
        this.context = context;
    }

    public void addDatas(List<DetailResponse.DetailItem> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.details_item, parent, false);
        }
        DetailResponse.DetailItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getInfo());
        ((TextView) convertView.findViewById(R.id.number)).setText(item.getMoney());
        ((TextView) convertView.findViewById(R.id.time)).setText(item.getRecord_time());
        return convertView;
    }
}
