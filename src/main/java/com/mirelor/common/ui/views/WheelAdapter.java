package com.mirelor.common.ui.views;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {

    /**
     * 获得项目数
     *
     * @return 项目数
     */
    public int getItemsCount();

    /**
     * 通过索引获得项目
     *
     * @param index 项目索引
     * @return 项目文本
     */
    public String getItem(int index);

    /**
     * 从项目中获取最大长度值
     *
     * @return 最大值
     */
    public int getMaximumLength();

}
