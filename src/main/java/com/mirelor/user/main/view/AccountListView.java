/*
 * Lays out adapter rows as plain children of a vertical LinearLayout rather than a scrolling list,
 * so every row is built at once. setAdapter stores the adapter and calls notifyChange, which
 * discards all children and rebuilds one wrapper per adapter position. setIsTask only picks the
 * divider style, so it must be called before that rebuild to take effect. Click and long-click
 * listeners are read from their fields at press time, so they can be set before or after the
 * adapter.
 */
package com.mirelor.user.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 多好友选择列表
 *
 */
public class AccountListView extends LinearLayout {

    // 数据适配器
    private BaseAdapter adapter;
    // 是否是任务相关的
    private boolean isTask = false;

    /**
     * Receives the position and adapter item of a tapped row; while it is null, taps do nothing.
     */
    private AccountItemClickListener itemClickListener;

    private AccountItemLongClickListener itemLongClickListener;

    public AccountListView(Context context) {
        super(context);

        initView();
    }

    public AccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 生成分隔条
     */
    private TextView createDivider(){
        // Height comes from a dimension resource, so the divider is a fixed-height strip stretched
        // across the full width.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.mydevice_list_margin_top));
        TextView tv = new TextView(getContext());
        tv.setBackgroundColor(getResources().getColor(R.color.listview_divider_bg));
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * 任务详情中使用的分割线
     */
    private TextView createTaskDivider(){
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.task_item_division));
        TextView tv = new TextView(getContext());
        tv.setBackgroundColor(getResources().getColor(R.color.task_divider_line));
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    private void initView(){
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void notifyChange(){

        this.removeAllViews();

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The adapter must be set before this runs, which setAdapter guarantees; an empty adapter
        // leaves the view with no children.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++){
            final LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setLayoutParams(layoutParams);

            // No recycled view or parent is passed, so the adapter builds a fresh view on every
            // rebuild.
            View view = adapter.getView(i, null, null);
            ll.addView(view);
            // Dividers go only between rows: with 3 items, rows 0 and 1 get one and row 2 does
            // not.
            if ( i < count -1) {
                if(isTask){
                    ll.addView(createTaskDivider());
                }else{
                    ll.addView(createDivider());
                }
            }

            this.addView(ll);

            // Position and item are captured here, so if the adapter's data changes, the old
            // values are reported until notifyChange runs again.
            final Object item = adapter.getItem(i);
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener != null){
                        itemClickListener.onItemClick(index, item);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(itemLongClickListener != null){
                        itemLongClickListener.onItemLongClick(index, item);
                    }
                    // Returning false leaves the long press unconsumed, so Android can still
                    // deliver a click when the finger lifts.
                    return false;
                }
            });
        }

    }

    /**
     * 设置内容适配器
     */
    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        notifyChange();
    }

    /**
     * 设置是否是任务相关的
     */
    public void setIsTask(boolean isTask) {
        this.isTask = isTask;
    }

    /**
     * 设置列表项点击监听
     */
    public void setOnItemClickListener(AccountItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface AccountItemClickListener{
        public void onItemClick(int postion, Object item);
    }

    public void setonItemLongClickListener(AccountItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
    public interface AccountItemLongClickListener{
        public void onItemLongClick(int postion, Object item);
    }

}
