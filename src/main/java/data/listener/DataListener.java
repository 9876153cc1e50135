package data.listener;

import com.mirelor.data.common.DataAction;

import java.util.Date;

/**
 * 数据变化的监听器</br>
 */
public interface DataListener {

    /**
     * 重新加载了数据
     * @param who
     */
    void dataReload(Object who);

    /**
     * 数据发生了变化
     * @param who
     */
    void dataChanged(Object who, DataAction action);

    /**
     * 设置变化了
     * @param who
     */
    void settingChanged(Object who);

    /**
     * 当前的报告日期发生了变化。
     * @param date
     */
    void dateChanged(Date date);
}
