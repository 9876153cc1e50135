/*
 * Enumerates article kinds, each with a numeric id and a lowercase name; typeId comes from the
 * constructor argument rather than ordinal(), though the values shown match.
 */
package com.mirelor.study.bean;

public enum ArticalType {
    IndicatorType(0, "indicatortype"),

    BannerType(1, "bannertype"),

    SaveType(2,"savetype"),
    RecommandType(3,"recommandtype"),
    DefaultType(4,"defaulte");


    private int typeId;
    private String typeName;

    private ArticalType(int position, String typeName) {
        this.typeId = position;
        this.typeName = typeName;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
