package app.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The user switches the listener when the date is changed
 */
public interface DataChangeListener {
    /**
     * Called when you select a date or swipe the set change will trigger
     * 选择日期或者左右滑动设置改变时触发
     *
     * @param time 时间戳
     * @param f    碎片
     */
    public void onDatetimeChanged(long time, Fragment f);

    /**
     * Date is changed with the center line of the marking point can be called
     * 日期变化可以带中间线的血值标记点时调用
     *
     * @param index 血值点的索引--从0开始
     */
    public void onShowIndexChanged(int index);

    /**
     * Passes display data as a Bundle. The interface fixes no keys, so sender and listener must
     * agree on them.
     */
    public void onShowData(Bundle bundle);

}
