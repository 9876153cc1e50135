/*
 * Shows a list of strings, one per row, inflating article_item and keeping its text view in a
 * ViewHolder tag so recycled rows skip the lookup. The adapter keeps the caller's list object, so
 * changes to that list appear once the list view refreshes; item ids are simply positions.
 */
package com.mirelor.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter{
	
	private ArrayList<String> list = new ArrayList<String>();
	private LayoutInflater inflater;
	private Context context;
	
	public TextListAdapter(Context context,ArrayList<String> list)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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

	static class ViewHolder
	{
		TextView titleText;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.article_item, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.article_text);
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.titleText.setText(list.get(position));
		
		return convertView;
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		// Replaces only the list reference; notifyDataSetChanged is needed for the view to redraw.
		this.list = list;
	}
}
