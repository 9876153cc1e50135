/*
 * Feeds an expandable list with group labels and, for each label, a list of RecommandBean children
 * looked up in childrenMap. Each group string holds a title and an icon address separated by
 * "&&&", and a child is drawn as read when readData holds its id. Group and child views are
 * inflated anew on every call, and the last group shows one child fewer than its list holds.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.RequestClientProvider;

import com.alibaba.fastjson.JSONObject;
import com.mirelor.R;
import com.mirelor.study.bean.RecommandBean;

import java.util.List;
import java.util.Map;

/**
 * 推荐阅读列表适配器
 * 适配分组Group和子项Child数据
 */
public class RecommandListAdapter extends BaseExpandableListAdapter {

	private List<String> groups;
	private Map<String,List<RecommandBean>> childrenMap;
	private Context context ;
	/**
	 * While true, the first child of the first group shows a breathing guide icon;
	 * setGuideIconState redraws only when the value changes.
	 */
	private boolean guideIconState = true;

	/**
	 * 构造函数
	 * @param	context Android上下文
	 * @param	groups	分组列表
	 * @param	childrenMap	文章列表
	 */
	public RecommandListAdapter(Context context , List<String> groups , Map<String,List<RecommandBean>> childrenMap) {
		this.context = context ;
		this.groups = groups ;
		this.childrenMap = childrenMap ;
	}

	// --------------------------------------------重写父类方法---------------------------------------------

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String groupText = groups.get(groupPosition);
		// A group label with no entry in the map throws here.
		return childrenMap.get(groupText).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		String groupText = groups.get(groupPosition);
		RecommandBean bean = childrenMap.get(groupText).get(childPosition);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The recycled view is not reused, so every call inflates a new row.
		convertView = inflater.inflate(R.layout.recommand_list_item, null) ;
		TextView title = (TextView) convertView.findViewById(R.id.title) ;
		title.setText(bean.getSubject()) ;

		ImageView guide = (ImageView) convertView.findViewById(R.id.recommand_item_first_guide);
		if(groupPosition ==0 && childPosition==0 && guideIconState) {
			guide.setVisibility(View.VISIBLE);
			//加载引导图标的动画
			Animation alphaAnimation= AnimationUtils.loadAnimation(context, R.anim.view_breath);
			//开始动画
			guide.startAnimation(alphaAnimation);
		}else{

			guide.clearAnimation();
			guide.setVisibility(View.GONE);
		}
		final ImageView readIcon = (ImageView) convertView.findViewById(R.id.recommand_item_read_icon);
		// setReadData must be called before children are drawn; keys are each item's id as a
		// string.
		if(readData.containsKey(String.valueOf(bean.getDid()))){
			readIcon.setImageResource(R.drawable.haveread);
			title.setTextColor(context.getResources().getColor(R.color.text_color_main_forth));
		}else{
			readIcon.setImageResource(R.drawable.iread);
			title.setTextColor(context.getResources().getColor(R.color.text_color_main_second));
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Gives -1 for a negative position or a label with no child list.
		if(groupPosition<0){
			return -1;
		}
		String groupText = groups.get(groupPosition);
		if(childrenMap.get(groupText)==null){
			return -1;
		}
		int count=childrenMap.get(groupText).size();
		// The last group hides its final item, so a list of 6 shows 5.
		if(groupPosition==(getGroupCount()-1)){
			count--;//不显示更多列表项
		}
		return count ;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		if(groups != null){
			return groups.size() ;
		}
		return 0 ;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.recommand_list_group_item, null) ;
		TextView text = (TextView) convertView.findViewById(R.id.title) ;
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon) ;
		// "Diet&&&icon" splits into the title "Diet" and the icon address "icon"; a label without
		// the separator has no second part and throws at the icon line.
		String[] groupData = groups.get(groupPosition).split("&&&") ;
		text.setText(groupData[0]) ;

		RequestClientProvider.getClient(context).loadImage(icon, groupData[1]) ;
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 *  清空列表,所有数据
	 */
	public void clearDatas(){
		// The constructor kept the caller's collections, so this empties them for the caller too.
		childrenMap.clear() ;
		groups.clear() ;
	}

	private JSONObject readData;
	public void setReadData(JSONObject jsonObject){
		readData = jsonObject;
	}

	public void setGuideIconState(boolean status) {
		if(guideIconState != status) {
			guideIconState = status;
			this.notifyDataSetChanged();
		}
	}
}
