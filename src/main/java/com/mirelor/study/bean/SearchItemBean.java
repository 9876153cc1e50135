/*
 * Value holder for one search entry: a display name, a show-style number, a type and a did, with
 * no parsing or storage logic of its own. Callers fill it through the four-argument constructor or
 * the setters and read it back through the getters; the empty constructor leaves the numbers at 0
 * and name null.
 */
package com.mirelor.study.bean;

import com.mirelor.app.model.BaseModel;

/************************************************************
 *                  搜索的bean
 ************************************************************/
public class SearchItemBean extends BaseModel{

    private String name;
    /**
     * 搜索项显示样式
     */
    private int searchShowType;

    private int type;

    private int did;


    public SearchItemBean() {
    }

    public SearchItemBean(String name, int searchShowType, int type, int did) {
        this.name = name;
        this.searchShowType = searchShowType;
        this.type = type;
        this.did = did;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSearchShowType() {
        return searchShowType;
    }

    public void setSearchShowType(int searchShowType) {
        this.searchShowType = searchShowType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
