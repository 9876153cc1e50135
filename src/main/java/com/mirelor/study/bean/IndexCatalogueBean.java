/*
 * Holds a single list of Next entries, without the s and m fields that the other beans carry.
 */
package com.mirelor.study.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 首页栏目列表的实体类
 */
@Keep
public class IndexCatalogueBean {
    private List<Next> list;

    public List<Next> getList() {
        return list;
    }

    public void setList(List<Next> list) {
        this.list = list;
    }

}
