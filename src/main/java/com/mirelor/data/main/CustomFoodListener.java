package com.mirelor.data.main;

/**
 * Custom Food
 */
interface CustomFoodListener {
    /**
     * 点击添加自定义食物
     */
    void onClickAddCustom();

    /**
     * 点击搜索框内按了键盘上的搜索按钮
     */
    void onClickSearchKey(String string);
}
