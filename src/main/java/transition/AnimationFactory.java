/*
 * Transition factory that plays a view Animation only when an image is the first resource and did
 * not come from the memory cache. Every other load gets the shared no-op transition. The animation
 * is supplied either as a ready Animation or as a resource id. Each is wrapped in a builder that
 * AnimationTransition calls at play time with the view's context.
 */
package transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;

/**
 * 生成一个Animation动画到imageview上面
 * @param <R> 数据加载的类型
 */
public class AnimationFactory<R> implements TransitionFactory<R> {
    private static class ResourceAnimationBuilder implements AnimationTransition.AnimationBuilder {
        private final int resourceId;
        ResourceAnimationBuilder(int resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public Animation build(Context context) {
            // Inflates a new Animation on every build, so each view gets its own instance.
            return AnimationUtils.loadAnimation(context, resourceId);
        }
    }

    private static class FixedAnimationBuilder implements AnimationTransition.AnimationBuilder {
        private final Animation animation;

        FixedAnimationBuilder(Animation animation) {
            this.animation = animation;
        }

        @Override
        public Animation build(Context context) {
            // Returns the same Animation object every time, so all views animated through this
            // factory share one instance.
            return animation;
        }
    }
    /**
     * 构建动画的对象
     */
    private final AnimationTransition.AnimationBuilder animationFactory;

    /**
     * 构造函数一个已经生好的Animation，直接传递传递到AnimationTransition中即可
     *
     * @param animation 加载的动画
     */
    public AnimationFactory(Animation animation) {
        this(new FixedAnimationBuilder(animation));
    }

    /**
     * 使用一个Resource id构造
     *
     * @param resourceId 传递的资源
     */
    public AnimationFactory(int resourceId) {
        this(new ResourceAnimationBuilder(resourceId));
    }

    AnimationFactory(AnimationTransition.AnimationBuilder builder) {
        this.animationFactory = builder;
    }

    /**
     * 缓存上一个生成的动画
     */
    private Transition<R> cachedTransition;

    /**
     * 生成一个动画
     */
    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        //不是从内存缓存加载，并且是第一次加载时才使用动画
        if (dataSource == DataSource.MEMORY_CACHE || !isFirstResource) {
            return NoTransition.get();
        }
        // Created once and reused for later qualifying loads; the transition holds only the
        // builder.
        if (cachedTransition == null) {
            cachedTransition = new AnimationTransition<R>(animationFactory);
        }
        return cachedTransition;
    }
}
