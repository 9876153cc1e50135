/*
 * Shows a reorderable list of SortTagBean names in a RecyclerView, with a per-row delete icon that
 * is shown in delete mode. It implements ItemTouchAdapter, so drag moves swap entries in the
 * shared items list. addData and removeData change the list and send matching item notifications.
 * Each bound row stores its position as a tag; clicks read that tag and pass it to
 * OnItemClickListener.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.touch.ItemTouchAdapter;
import app.touch.ItemTouchViewHolder;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.study.bean.SortTagBean;

import java.util.ArrayList;
import java.util.Collections;

public class SortTagAdapter extends RecyclerView.Adapter<SortTagAdapter.TagViewHolder> implements ItemTouchAdapter{

	/**
	 * This is the same list object the caller passed in and getData returns, so changes made on
	 * either side are seen by the other.
	 */
	private ArrayList<SortTagBean> items;
	private Context context;
	private boolean deleteMode;
	private OnItemClickListener listener;
	
	public SortTagAdapter(ArrayList<SortTagBean> items,Context context,boolean deleteMode){
		this.items = items;
		this.context = context;
		this.deleteMode = deleteMode;
	}
	
	@Override
	public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_sub,parent,false);
		TagViewHolder holder = new TagViewHolder(view);
		return holder;
	}
	
	
	
	public void addData(SortTagBean item,int position){
		items.add(position,item);
		notifyItemInserted(position);
        // Rows after the insertion point shift by one and are rebound to refresh their position
        // tags; inserting at 2 into a list that now holds 6 rebinds rows 2 to 5.
        notifyItemRangeChanged(position, items.size() - position);
	}
	
	public ArrayList<SortTagBean> getData(){
		return items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
        // Exchanges only the two entries; for a move between neighbouring rows this equals moving
        // one entry.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Rebind the moved rows so their position tags stay current; the payload keeps the same
        // holders in place while a drag is in progress.
        notifyItemRangeChanged(Math.min(fromPosition, toPosition),
                Math.abs(fromPosition - toPosition) + 1, "position");
	}
	
	public void removeData(int position){
		items.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up and are rebound so their tags match the new
        // positions.
        notifyItemRangeChanged(position, items.size() - position);
	}
	
	public class TagViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder{
		public View itemView;
		public TextView nameView;
		public IconTextView deleteView;
		
		public TagViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			nameView = (TextView)itemView.findViewById(R.id.item_sub_name);
			deleteView = (IconTextView)itemView.findViewById(R.id.item_sub_delete);
		}

		/**
		 * Drag start and drag end leave the row's look unchanged.
		 */
		@Override
		public void onItemSelected() {
			
		}

		@Override
		public void onItemClear() {
			
		}
	}
	
	public void setDelete(boolean delete){
		deleteMode = delete;
		notifyDataSetChanged();
	}


	@Override
	public void onBindViewHolder(TagViewHolder holder, int position) {
		holder.nameView.setText(items.get(position).getName());
		holder.deleteView.setVisibility(deleteMode?View.VISIBLE:View.GONE);
		// A tag named "推荐" never shows the delete icon, in either mode.
		if("推荐".equals(items.get(position).getName()))
			holder.deleteView.setVisibility(View.GONE);
		holder.itemView.setTag(position);
		// The click handler reads the position from the tag set just above, not from the holder.
		holder.itemView.setOnClickListener(v -> onItemClick(v));
	}
	
	private void onItemClick(View v){
		int position = (int)v.getTag();
		// A tag from a row not yet rebound after a removal can exceed the list size; such clicks
		// are dropped.
		if(position >= items.size())
			return;
		if(listener!=null)
			listener.onItemClicked(this,position);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	public interface OnItemClickListener{
		public void onItemClicked(SortTagAdapter adapter,int position);
	}

}
