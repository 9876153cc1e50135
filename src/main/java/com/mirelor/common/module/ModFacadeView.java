/*
 * Vertical LinearLayout module that inflates a title plus a content area into itself and lets
 * callers replace the content views. Both constructors run init, which inflates
 * include_mod_facade_view into this view and caches the title TextView and the content
 * LinearLayout. The title and content methods work only through those two cached references.
 * userChanged, reload and onResume are empty public hooks that subclasses can override.
 */
package com.mirelor.common.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 模块视图：标题 + 内容区域
 *
 */
public class ModFacadeView extends LinearLayout {
    
    private TextView titleView;
    private LinearLayout contentLayout;
    
    public ModFacadeView(Context context) {
        
        super(context);
        init(context);
    }

    /**
     * Inflating with attachToRoot set to true makes this view the parent of the layout's children,
     * so findViewById on this view finds them.
     */
    private void init(Context context) {
        
        // 方向为垂直
        this.setOrientation(LinearLayout.VERTICAL);
        // 装载布局文件
        LayoutInflater.from(context).inflate(R.layout.include_mod_facade_view, this, true);
        // 获取标题
        titleView = (TextView) findViewById(R.id.mod_content_title);
        contentLayout = (LinearLayout) findViewById(R.id.mod_content_view);
    }
    
    /**
     * 自定构造
     * 
     * @param context
     * @param attrs
     */
    public ModFacadeView(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        init(context);
    }
    
    
    
    /** 设置标题 */
    public void setTitle(int resId) {
        
        // Nothing happens when the inflated layout has no mod_content_title view.
        if (titleView != null) {
            
            titleView.setText(resId);
        }
    }
    
    
    /**
     * 隐藏或显示标题
     * 
     * @param hide
     *            true: 隐藏,否则显示
     * */
    public void hideTitle(boolean hide) {
        
        if (titleView == null) {
            
            return;
        }
        
        if (hide) {
            
            titleView.setVisibility(View.GONE);
        } else {
            
            titleView.setVisibility(View.VISIBLE);
        }
    }
    
    
    /** 当前登录用户改变事件 */
    public void userChanged() {
    }
    
    /** 清空视图 */
    public void clearViews() {
        
        // Only the children of the content area are removed; the title stays.
        if (contentLayout != null) {
            
            contentLayout.removeAllViews();
        }
    }

    /**
     * 添加视图
     * @param view
     * @param param
     */
    public void insertView(View view, LinearLayout.LayoutParams param){

        // 先从原父视图中移除
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }

        // The view has already been detached from any old parent, because addView throws
        // IllegalStateException for a view that still has one. A null param makes addView fall
        // back to contentLayout's default layout params.
        if(param != null) {

            // 添加视图
            contentLayout.addView(view, param);
        } else {

            contentLayout.addView(view);
        }
    }

    
    public void reload(){}
    
    public void onResume(){}
}
