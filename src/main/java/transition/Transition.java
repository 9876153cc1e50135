package transition;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 定义一个动画过渡的行为接口
 * @param <R> 加载的数据类型
 */
public interface Transition<R> {

    /**
     * 动画过渡实现
     * @param current 加载的资源
     * @param adapter 显示到view上面
     * @return 是否执行了动画
     */
    boolean transition(R current, TransitionView adapter);

    /**
     * 包含一个视图
     */
    interface TransitionView {
        /**
         * 设置一个绘制上去
         */
        void setDrawable(Drawable drawable);
        /**
         * 获取一个view，实现了这个接口的可能不一定是一个view
         */
        View getView();

        /**
         * 获取当前绘制的Drawable
         */
        @Nullable
        Drawable getCurrentDrawable();

    }
}
