/*
 * Represents one entry in a selectable list: a name, an optional subclass string, a selected flag
 * and two image ids, one of which getShowImgId returns depending on the flag.
 */
package com.mirelor.data.db.bean;

/**
 *
 * 功能描述：选择的项目
 */
public class SelectableItem {
    private String name;
    private String subClass;
    private boolean selected;
    /**
     * Package-private, so other code in this package can set them directly; both are 0 until set,
     * so getShowImgId returns 0 for an image never set.
     */
    int imgId, selImgId;

    /**
     * 仅用名字和是否选中来初始化，默认某一项要被选中，用false
     * @param name String
     * @param selected boolean
     */
    public SelectableItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    /**
     * 带有一个子项
     * @param name String
     * @param subClass String
     */
    public SelectableItem(String name, String subClass) {
        // selected is left false here, while the other constructor leaves subClass null.
        this.name = name;
        this.subClass = subClass;
    }

    public String getName() {
        return name;
    }

    /**
     * 根据是否选中显示相应的图片
     * @return int
     */
    public int getShowImgId() {
        if ( selected ) {
            return selImgId;
        } else {
            return imgId;
        }
    }

    public String getSubClass() {
        return subClass;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImgId( int imgId ) {
        this.imgId = imgId;
    }

    public void setIsSelected( boolean isSelected ) {
        this.selected = isSelected;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setSelImgId( int selImgId ) {
        this.selImgId = selImgId;
    }


}
