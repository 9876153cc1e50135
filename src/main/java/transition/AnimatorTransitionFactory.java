/*
 * Counterpart of AnimationFactory for Animator2 callbacks. Memory-cache hits and non-first
 * resources get the no-op transition. Otherwise one AnimatorTransition, created on first need and
 * then reused, wraps the supplied callback.
 */
package transition;

import com.bumptech.glide.load.DataSource;

/**
 * 生成AnimatorTransition的工厂
 *
 * @param <R> 传递的类型
 */
public class AnimatorTransitionFactory<R> implements TransitionFactory<R> {
    /**
     * 提供一个Animator的构建模式
     */
    private final AnimatorTransition.Animator2 animatorFactory;

    public AnimatorTransitionFactory(AnimatorTransition.Animator2 animatorFactory) {
        this.animatorFactory = animatorFactory;
    }

    // 缓存上一个生成的动画
    private AnimatorTransition<R> transition;

    /**
     * 生成一个动画
     */
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        //如果不是从内存缓存获取，并且是第一次获取才加载
        if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
            return NoTransition.get();
        }
        // Built lazily once; every later qualifying load gets this same object.
        if (transition == null) {
            transition = new AnimatorTransition<>(animatorFactory);
        }
        return transition;
    }
}
