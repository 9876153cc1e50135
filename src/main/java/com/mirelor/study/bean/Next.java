/*
 * Plain data holder with five String fields, the same fields as CatalogueListAllBean.D without its
 * child list.
 */
package com.mirelor.study.bean;

import android.support.annotation.Keep;

@Keep
public class Next {
    private String id;
    private String title;
    private String is_show;
    private String sort;
    private String parent_id;

    /**
     * Prints with the label "Bean{" and puts parent_id and sort before is_show, so its field order
     * differs from the declarations.
     */
    @Override
    public String toString() {
        return "Bean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", sort='" + sort + '\'' +
                ", is_show='" + is_show + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
