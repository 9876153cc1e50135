/*
 * Animates a list section's height over 200 ms, growing from 0 to full height for action 0 and
 * shrinking from full height to 0 for any other action. The full height comes from a map shared
 * with the caller and is measured when it is not yet known. Each frame writes the animated height
 * into the layout params. At the end the view is left VISIBLE or GONE, with its params height
 * restored to the full value for the next run.
 */
package ui.anim;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * 可折叠ListView的折叠和展开效果
 */
public class ExpandCollapseAnimator implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        WeakHashMap<View,Integer> heights;

        public ExpandCollapseAnimator(WeakHashMap<View, Integer> heights) {
            this.heights = heights;
        }

        @Override
        public void executeAnim(final View view, final int action) {
            // Action 0 expands and is skipped if the view is already visible; action 1 collapses
            // and is skipped if it is not visible. Any other value passes both checks and animates
            // like a collapse.
            if(0 == action && View.VISIBLE == view.getVisibility()) {
                return;
            }else if(1 == action && View.VISIBLE != view.getVisibility()) {
                return;
            }

            // The first non-zero height seen for a view is cached and reused for every later run. The
            // WeakHashMap lets entries go when the view is collected.
            Integer cached = heights.get(view);
            if(null == cached){
                cached = view.getHeight();
                // A zero height means the view has not been laid out, for example while GONE. It
                // is measured against the parent's width, as AT_MOST when that width is known and
                // UNSPECIFIED otherwise, with an unspecified height to get its natural content
                // height.
                if (0 == cached && view.getParent() instanceof View) {
                    int parentWidth = ((View) view.getParent()).getWidth();
                    view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth,
                                    parentWidth > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    cached = view.getMeasuredHeight();
                }
                // Only positive heights are cached; a zero result is still used for this run,
                // which then animates 0 to 0, and measuring is retried next time.
                if (cached > 0) {
                    heights.put(view, cached);
                }
            }
            final int height = cached;
            float start=0,end=0;
            if(0 == action){
                start = 0;
                end = height;
            }else{
                start = height;
                end = 0;
            }

            final ViewGroup.LayoutParams lp = view.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
            valueAnimator.setDuration(200);
            // Made visible before starting so an expanding view shows while it grows from 0.
            view.setVisibility(View.VISIBLE);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (action == 0) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    // The params keep the full pixel height, not WRAP_CONTENT, so a later expand
                    // or layout uses the cached size.
                    view.getLayoutParams().height = height;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated float is truncated to an int; for example, a height of 300
                    // halfway through gives 150.
                    lp.height = ((Float) animation.getAnimatedValue()).intValue();
                    view.setLayoutParams(lp);
                    view.requestLayout();
                }
            });
            valueAnimator.start();
        }
}
