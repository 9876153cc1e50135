package com.mirelor.study.bean;

import annotation.BeanMarker;

import java.util.List;

/**
 * 首页栏目列表的实体类
 */
@BeanMarker
public class IndexCatalogueBean {
    /**
     * list is null until setList is called, and getList returns the stored list itself.
     */
    private List<Next> list;

    public List<Next> getList() {
        return list;
    }

    public void setList(List<Next> list) {
        this.list = list;
    }

}
