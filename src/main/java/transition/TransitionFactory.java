package transition;

import com.bumptech.glide.load.DataSource;

/**
 * 生成一个动画
 * @param <R> 加载的数据类型
 */
public interface TransitionFactory<R> {
    /**
     * Implementations here return NoTransition for memory-cache loads, or when isFirstResource is
     * false.
     */
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
