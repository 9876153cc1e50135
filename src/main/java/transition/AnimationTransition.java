/*
 * Plays an Animation on the view behind a TransitionView, building the animation from that view's
 * context each time transition is called.
 */
package transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

/**
 * 在View上面执行一个Animation动画
 *
 * @param <R> 加载的数据类型
 */

public class AnimationTransition<R> implements Transition<R> {
    /**
     * Builds an animation at runtime based on the current context.
     */
    interface AnimationBuilder {
        Animation build(Context context);
    }

    private final AnimationBuilder animationBuilder;

    AnimationTransition(AnimationBuilder builder) {
        animationBuilder = builder;
    }


    @Override
    public boolean transition(R current, TransitionView adapter) {
        View view = adapter.getView();
        if (view == null) {
            // There is no view to animate, so nothing happens.
            return false;
        }
        // Stops any animation already on the view before the new one starts.
        view.clearAnimation();
        view.startAnimation(animationBuilder.build(view.getContext()));
        // Returns false even when an animation was started, like the other transitions here.
        return false;
    }
}
