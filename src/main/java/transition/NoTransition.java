/*
 * Shared do-nothing transition plus a matching factory. Both are single instances cast to any R,
 * which works because transition ignores its arguments and returns false.
 */
package transition;

import com.bumptech.glide.load.DataSource;

/**
 * 空的动画显示效果
 * @param <R> 图片的加载类型
 */
public class NoTransition<R> implements Transition<R> {
    static final NoTransition<?> INSTANCE = new NoTransition<>();
    private static final TransitionFactory<?> NO_ANIMATION_FACTORY = new NoTransitionFactory<Object>();

    public static <R> Transition<R> get() {
        // The unchecked cast lets one instance serve every R, since no R value is ever read.
        return (Transition<R>) INSTANCE;
    }

    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) NO_ANIMATION_FACTORY;
    }

    public static class NoTransitionFactory<R>
            implements TransitionFactory<R> {
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            // Ignores both the data source and the first-resource flag, returning the same no-op
            // transition for every load.
            return (Transition<R>) INSTANCE;
        }
    }

    @Override
    public boolean transition(Object current, TransitionView adapter) {
        return false;
    }
}
