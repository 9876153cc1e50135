/*
 * Builds a show or hide animation that fades a view and slides it vertically by exactly its own
 * height, running both at once. The constructor picks alpha and translate ranges from the visible
 * flag and attaches a listener that reads the same view and flag. The height is read when the
 * animation is constructed, so the view should already be laid out.
 */
package animation;

import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 该动画用于满足移动距离等于view高度的View进入显示和隐藏的动画。方向根据显示和隐藏而定。
 * 显示：从上往下。隐藏：从下往上
 */
public class HeightSlideFadeAnimation extends AnimationSet {
    private boolean visible; // 显示或隐藏

    private View view;

    /**
     * @param view 动画执行对象
     * @param visible true：显示动画，false：隐藏动画
     * @param duration 动画持续时间，单位毫秒
     */
    public HeightSlideFadeAnimation(View view, boolean visible, long duration) {
        // Passing false keeps each child's own interpolator, so the translate interpolator set
        // below is not replaced by a shared one.
        super(false);
        this.visible = visible;
        this.view = view;
        float fromAlpha = visible ? 0.0f : 1.0f;
        float toAlpha = visible ? 1.0f : 0.0f;
        Animation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnim.setDuration(duration);

        // 开始时的位置（显示时从自身高度之上进入）
        int startY = visible ? -view.getHeight() : 0;
        // 结束时的位置
        int endY = visible ? 0 : -view.getHeight();

        // For a view 120 px tall, showing moves from -120 to 0 (dropping in from above) and hiding
        // moves from 0 to -120; a height of 0 leaves only the fade.
        Animation transAnim = new TranslateAnimation(0, 0, startY, endY);
        // Showing decelerates into its resting place, while hiding accelerates away.
        transAnim.setInterpolator(visible ? new LinearOutSlowInInterpolator() : new FastOutLinearInInterpolator());
        transAnim.setDuration(duration);

        this.addAnimation(alphaAnim);
        this.addAnimation(transAnim);

        setAnimationListener(new HeightSlideVisibilityListener());
    }



    private class HeightSlideVisibilityListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart (Animation animation) {
            // Making the view visible at start lets a GONE view be seen while the show animation
            // plays.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding ends in GONE, which also frees its layout space; showing leaves it VISIBLE.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
