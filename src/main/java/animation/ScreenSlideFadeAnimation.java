/*
 * Builds a show or hide animation that fades a view while sliding it between its laid-out position
 * and a point below by the display height minus the view's top. Showing slides up from that offset
 * to 0, and hiding slides down from 0 to that offset. Both distances come from
 * measureDistanceBelowTop at construction time, so the view's top must already be set. A listener
 * shares the view and flag to switch visibility at start and end.
 */
package animation;

import android.content.Context;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 该动画用于满足向下移出屏幕（Y轴向下）隐藏和从屏幕底部进入（Y轴向上）显示的动画
 */
public class ScreenSlideFadeAnimation extends AnimationSet {
    private boolean visible; // 显示或隐藏

    private View view;

    /**
     * @param view 动画执行对象
     * @param visible true：显示动画，false：隐藏动画
     * @param duration 动画持续时间，单位毫秒
     */
    public ScreenSlideFadeAnimation(View view, boolean visible, long duration) {
        // With false, the translate keeps its own interpolator instead of one shared across the
        // set.
        super(false);
        this.visible = visible;
        this.view = view;
        float fromAlpha = visible ? 0.0f : 1.0f;
        float toAlpha = visible ? 1.0f : 0.0f;
        Animation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnim.setDuration(duration);

        // With a display 1920 px tall and a view top of 400, showing runs from 1520 to 0 and
        // hiding from 0 to 1520.
        int startY = visible ? measureDistanceBelowTop(view) : 0;
        int endY = visible ? 0 : measureDistanceBelowTop(view);

        Animation transAnim = new TranslateAnimation(0, 0, startY, endY);
        // Showing decelerates as it arrives, and hiding accelerates as it leaves.
        transAnim.setInterpolator(visible ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator());
        transAnim.setDuration(duration);

        this.addAnimation(alphaAnim);
        this.addAnimation(transAnim);

        setAnimationListener(new ScreenSlideVisibilityListener());
    }

    /**
     * 获取视图的Top离屏幕底部的距离
     * @param view 目标视图
     * @return 距离，单位像素
     */
    private int measureDistanceBelowTop(View view) {
        // getMetrics fills this object with the default display's size.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        // getTop is measured within the parent, so the result matches the true distance to the
        // screen bottom only when the parent starts at the screen top; a top beyond the display
        // height gives a negative offset.
        return height - view.getTop();
    }


    private class ScreenSlideVisibilityListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart (Animation animation) {
            // A GONE view is shown at start so the entering motion is visible.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After hiding the view becomes GONE, so it no longer takes layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
