/*
 * Turns a ScrollView into a pull-to-zoom container. When the content is at the top, dragging down
 * enlarges the header, which is the first child of the first LinearLayout child, by raising its
 * layout height; releasing animates it back. onMeasure captures the header once and gives it a
 * base height from a dimension resource. onTouchEvent tracks the drag, calls setT to resize, and
 * reports the drag distance to an optional alpha listener, while onScrollChanged pins the scroll
 * at zero during a pull. The content must be a LinearLayout whose first child is a ViewGroup, or
 * the casts in onMeasure throw.
 */
package com.mirelor.common.ui.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirelor.R;

/**
* 类的功能简述：滑动放大View的类。
* 实现思路：
*      1、继承ScrollView,监听onTouch和Scroll
*      2、获取第一个Child和第一个Child的Child，用于放大和设置Alpha
*/
public class PullToZoomScrollView extends ScrollView {

	/**
	 * 滚动监听.
	 */
	public interface ScrollChangedListener {
		public void onScrollChanged(PullToZoomScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	/**
	 * 顶部View透明度监听.
	 */
	public interface TopViewListener {

		/**
		 * Change Alpha.
		 * @param alpha Alpha
		 */
		public void onChangeAlpha(int alpha);

	}

	/**
	 * LinearLayout类型的子View.
	 */
	private LinearLayout contentLayout;

	/**
	 * 顶部图片区域高度.
	 */
	private int zoomViewHeight;

	/**
	 * 是否已经初始化放大View的高度.
	 */
	private boolean headerInitialized;

	/**
	 * 滚动Y.
	 */
	private int scrollY = 0;

	/**
	 * 松手后放大的图片缩回原始大小的动画.
	 */
	private ObjectAnimator resetAnimator;

	/**
	 * 按下的触点Y.
	 */
	private float downRawY = 0;

	/**
	 * 最后一次的触点Y.
	 */
	private float lastRawY = 0;

	/**
	 * 首次.
	 */
	private boolean firstMove = true;

	/**
	 * 被拖放区域.
	 */
	private ViewGroup zoomView;

	/**
	 * 下拉的距离.
	 */
	private float pullDistance = 0;

	/**
	 * 记录手指按下的位置.
	 */
	private float downY = 0;

	/**
	 * 是否向下拉.
	 */
	private boolean isPulling;

	/**
	 * 是否按下.
	 */
	private boolean isTouchDown;

	/**
	 * 滚动监听.
	 */
	private ScrollChangedListener scrollListener = null;

	/**
	 * 顶部View透明度监听.
	 */
	private TopViewListener topViewListener = null;

	/**
	 * PullToZoomScrollView.
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public PullToZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

		// 得到设备的高度
		WindowManager window = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();

		window.getDefaultDisplay().getMetrics(metrics);

		// Base header height in pixels. setT adds the pull offset on top of it.
		zoomViewHeight = (int)getResources().getDimension(R.dimen.zoomview_height);

	}

	/**
	 * 恢复放大.
	 */
	private void resetZoom() {
		// A release that comes while a reset animation is still running is ignored.
		if (resetAnimator != null && resetAnimator.isRunning()) {
			return;
		}

		// ObjectAnimator drives the public setT method by the property name "t", from minus a
		// quarter of the pull distance to 0 over 150 ms. A 200 px pull starts the animation at
		// -50.
		resetAnimator = ObjectAnimator.ofInt(this, "t", new int[] {(int)(-pullDistance / 4), 0});
		resetAnimator.setDuration(150);
		resetAnimator.start();

		if (topViewListener != null) {
			topViewListener.onChangeAlpha(0);
		}

		// Resetting firstMove makes the next drag record a fresh raw starting Y for the alpha
		// value.
		firstMove = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs only on the first measure pass. After that, contentLayout and zoomView keep the
		// children captured here.
		if (!headerInitialized) {
			contentLayout = (LinearLayout)getChildAt(0);
			zoomView = (ViewGroup)contentLayout.getChildAt(0);

			ViewGroup.LayoutParams localLayoutParams = this.zoomView.getLayoutParams();

			// The header starts at the dimension-resource height, whatever height its layout
			// declared.
			localLayoutParams.height = zoomViewHeight;

			headerInitialized = true;
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y, oldx, oldy);
		}

		// Cached so onTouchEvent can tell whether the content is at the top.
		scrollY = y;

		// During a pull, any scroll is undone so the content stays at the top while the header
		// grows.
		if (isPulling) {
			scrollTo(0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE :

				// A pull starts only at the top. downY comes from the first move event seen there,
				// not from ACTION_DOWN.
				if (scrollY <= 0) {
					if (!isTouchDown) {
						downY = event.getY();
						isTouchDown = true;
					}
					// Half the finger travel becomes the enlargement. A 120 px drag passes -60 to
					// setT, which makes the header 60 px taller.
					pullDistance = event.getY() - downY;
					if (pullDistance > 0) {
						isPulling = true;
						setT((int)(-pullDistance) / 2);
					}
				}

				// The alpha baseline is the raw screen Y of the first move after a reset, kept
				// apart from downY.
				if (firstMove) {
					downRawY = event.getRawY();
					firstMove = false;
				}

				lastRawY = event.getRawY();

				if (topViewListener == null) {
					break;
				} else if (lastRawY - downRawY > 0) {
					// The reported alpha is the raw downward travel in pixels, with no clamping.
					// Upward travel reports 0.
					topViewListener.onChangeAlpha((int)(lastRawY - downRawY));
				} else {
					topViewListener.onChangeAlpha(0);
				}

				break;
			case MotionEvent.ACTION_UP :

				// Only an active pull starts the reset animation. isTouchDown is cleared either
				// way, so the next pull records a new downY.
				if (isPulling) {
					resetZoom();
					isPulling = false;
				}

				isTouchDown = false;
				break;
			default :
				break;
		}

		// Every event still goes on to ScrollView, so ordinary scrolling keeps working.
		return super.onTouchEvent(event);
	}

	/**
	 * 设置监听.
	 * @param scrollViewListener 监听
	 */
	public void setScrollViewListener(ScrollChangedListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	/**
	 * 设置下拉偏移，小于0时放大顶部View.
	 * @param t 偏移量
	 */
	public void setT(int t) {
		// The scroll is pinned to the top first. Only a negative t resizes the header, to the base
		// height minus t.
		scrollTo(0, 0);
		if (t < 0) {

			zoomView.getLayoutParams().height = zoomViewHeight - t;

			zoomView.requestLayout();
		}
	}

	/**
	 * Set TopViewListener.
	 * @param topViewListener topViewListener
	 */
	public void setTopViewListener(TopViewListener topViewListener) {
		this.topViewListener = topViewListener;
	}

}
