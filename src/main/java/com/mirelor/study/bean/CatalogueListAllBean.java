/*
 * Holds a list of D nodes, each with string id, title, is_show, sort and parent_id plus a list of
 * Next children, alongside an int s and a string m. D is a non-static inner class, so each D is
 * tied to an outer CatalogueListAllBean instance.
 */
package com.mirelor.study.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 资源目录的实体类（所有）
 */
@Keep
public class CatalogueListAllBean {
    private int s;
    private String m;
    /**
     * The getter returns this list itself, not a copy.
     */
    private List<D> d;

    public List<D> getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public int getS() {
        return s;
    }

    public void setD(List<D> d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(int s) {
        this.s = s;
    }

    @Keep
    public class D{
        private String id;
        private String title;

        private String is_show;
        private String sort;
        private String parent_id;


        public String getId() {
            return id;
        }

        public String getIs_show() {
            return is_show;
        }

        public List<Next> getNext() {
            return next;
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

        public void setNext(List<Next> next) {
            this.next = next;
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

        /**
         * Declared after the accessors that use it, which Java allows because field order does not
         * matter to methods. Next has the same five string fields as D but no child list, so the
         * nesting stops one level down.
         */
        private List<Next> next;

    }

}
