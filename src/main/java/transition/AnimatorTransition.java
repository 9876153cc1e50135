/*
 * Hands the target view to a caller-supplied Animator2 callback, which may run any animation on
 * it; transition returns false in both branches.
 */
package transition;

import android.view.View;

/**
 * 在View上面进行Animator动画
 *
 * @param <R> 加载的数据类型
 */
public class AnimatorTransition<R> implements Transition<R> {
    /**
     * 属性动画构造抽象类接口
     */
    public interface Animator2 {
        void animate(View view);
    }

    private final Animator2 animator;

    public AnimatorTransition(Animator2 animator) {
        this.animator = animator;
    }

    /**
     * 将一个动画加到view上面
     */
    @Override
    public boolean transition(R current, TransitionView adapter) {
        // Skips the callback when getView returns null, so Animator2 is never handed a null view.
        if (adapter.getView() != null) {
            animator.animate(adapter.getView());
        }
        return false;
    }
}
