package com.mirelor.common.ui.views;

import java.util.List;

/**
 * 列表滚轮适配器：第 index 项是列表中的第 index 个元素的文字。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final List<T> items;
    private final int length;

    public ArrayWheelAdapter(List<T> items) {
        this(items, -1);
    }

    /**
     * @param length 最长文字的长度，-1 时按元素计算
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return String.valueOf(items.get(index));
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        if (length >= 0) {
            return length;
        }
        int max = 0;
        for (T item : items) {
            max = Math.max(max, String.valueOf(item).length());
        }
        return max;
    }
}
