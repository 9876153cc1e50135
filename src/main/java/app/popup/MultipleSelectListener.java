package app.popup;

import app.quaterex.FoodRecord;

/**
 * Reports each FoodRecord selection along with the index where it was chosen.
 */
public interface MultipleSelectListener {

    /**
     * 数据选中后回调
     *
     * @param data           数据
     * @param selectPosition 当前下标
     */
    void onMultipleDataSelected(FoodRecord data, int selectPosition);

    // 判断是否能添加数据
    boolean isRepeat(FoodRecord data, int selectPosition);
}
