package com.mirelor.common.ui.views;

import java.util.List;

/**
 * Wheel滚轮列参数
 */
public class WheelColumn {

    /**
     * 列表数据
     */
    private List<String> datas;

    /**
     * 当前项目索引
     */
    private int currentIndex;

    /**
     * 滚轮宽度权重
     */
    private int weight;

    /**
     * 标签显示的值
     */
    private String label;

    /**
     * 构造函数初始化滚轮数据
     *
     * @param datas 滚轮数据
     */
    public WheelColumn(List<String> datas){
        // Starts at the first item; the constructor chain below adds weight 1 and no label.
        this(datas,0);
    }

    /**
     * 构造函数初始化滚轮数据、当前索引
     *
     * @param datas         滚轮数据
     * @param currentIndex  当前索引
     */
    public WheelColumn(List<String> datas, int currentIndex) {
        this(datas,currentIndex,1);
    }

    /**
     * 构造函数初始化滚轮数据、当前索引、权重
     *
     * @param datas         滚轮数据
     * @param currentIndex  当前索引
     * @param weight        滚轮宽度权重
     */
    public WheelColumn(List<String> datas, int currentIndex, int weight) {
        // Passes a null label, which the picker treats the same as no label.
        this(datas,currentIndex,weight,null);
    }

    /**
     * 构造函数初始化滚轮数据、当前内容、权重、标签值
     *
     * @param datas           滚轮数据
     * @param currentContent  当前内容
     * @param weight          滚轮宽度权重
     * @param label           滚轮标签
     */
    public WheelColumn(List<String> datas, String currentContent,int weight,String label) {
        this.datas = datas;
        // The content is matched with equals against each item; when it is not found, or the list
        // is empty, the column starts at index 0.
        this.currentIndex = findIndex(datas,currentContent);
        this.weight = weight;
        this.label = label;
    }

    /**
     * 构造函数初始化滚轮数据、当前索引、权重、标签值
     *
     * @param datas         滚轮数据
     * @param currentIndex  当前索引
     * @param weight        滚轮宽度权重
     * @param label         滚轮标签
     */
    public WheelColumn(List<String> datas, int currentIndex, int weight,String label) {
        this.datas = datas;
        // The index is kept as given and later becomes the wheel's starting item.
        this.currentIndex = currentIndex;
        this.weight = weight;
        this.label = label;
    }

    /**
     * 匹配项目所在索引值
     *
     * @param datas     列表数据
     * @param content   当前内容
     * @return 当前索引
     */
    private int findIndex(List<String> datas, String content){
        // When the list holds duplicates, the first matching item wins.
        for(int i =0;i<datas.size();i++){
            if(content != null && content.equals(datas.get(i))){
                return i;
            }
        }
        return 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<String> getDatas() {
        return datas;
    }

    public String getLabel() {
        return label;
    }

    public int getWeight() {
        return weight;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
