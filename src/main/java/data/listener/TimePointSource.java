package data.listener;

import com.mirelor.renbevex.db.model.TimePoint;

/**
 * 时间段的变化源<br>
 */
public interface TimePointSource {

    /**
     * 获取当前的时间段
     */
    public TimePoint getTimePoint();

    /**
     * 是否处理业务
     * @return
     */
    public boolean isPerformTask();
}
