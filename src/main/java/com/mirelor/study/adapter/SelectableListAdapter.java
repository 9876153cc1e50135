/*
 * Binds SelectableItem rows in a list: each row shows the item's name, and the selection flag
 * picks the row background, white when selected and a color resource otherwise.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.data.db.bean.SelectableItem;

import java.util.List;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import com.mirelor.R;

public class SelectableListAdapter extends BaseListAdapter<SelectableItem> {

	private ImageView iconView;
	private LinearLayout backgroundLayout;
	
	public SelectableListAdapter(Context context, List<SelectableItem> data,
			int itemLayoutId) {
		super(context, data, itemLayoutId);
	}

	@Override
	protected void convert(ViewHolder holder, SelectableItem item,
			int position) {
		holder.setText(R.id.text_3, item.getName()) ;
		// Both views are kept in fields that each convert call overwrites, so they refer only to
		// the row bound last.
		iconView = (ImageView) holder.getView(R.id.icon_view_3) ;
		backgroundLayout = (LinearLayout) holder.getView(R.id.background_layout) ;
		// The icon is hidden in both branches; only the background changes with selection.
		if(item.isSelected()){
			iconView.setVisibility(View.GONE) ;
			backgroundLayout.setBackgroundColor(0xffffffff);
		}else{
			iconView.setVisibility(View.GONE) ;
			backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.selectable_list_adapter_background_layout));
		}
	}

}
