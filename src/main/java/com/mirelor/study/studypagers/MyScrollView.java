/*
 * A ScrollView that passes each scroll change, with its new and old offsets, to one optional
 * listener set through setScrollViewListener.
 */
package com.mirelor.study.studypagers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

	/**
	 * 监听接口
	 */
	public interface ScrollListener{
		void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

	/**
	 * 创建监听对象
	 */
	private ScrollListener scrollListener = null;


	@Override
	/**
	 * 重写onScrollChanged，当发生滚动时调用监听对象的onScrollChanged
	 */
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling behaves as in a plain ScrollView; setting a new listener
		// replaces the old one.
		if(scrollListener != null){
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}



	/**
	 * 为当前的MyScrollView设置监听对象
	 * @param scrollListener
	 */
	public void setScrollViewListener(ScrollListener scrollListener){
		this.scrollListener = scrollListener;
	}

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
