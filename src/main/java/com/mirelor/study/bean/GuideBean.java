/*
 * Holds a list of D entries along with an int s and a string m, using the same layout as
 * CatalogueListAllBean. Each D is a flat record of ten strings with plain getters and setters;
 * nothing is checked or converted, so any field may be null.
 */
package com.mirelor.study.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 引导页的实体
 */
@Keep
public class GuideBean{
    private int s;
    private String m;
    /**
     * The getter returns this list itself, so edits through it change the bean.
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
        /**
         * All ten fields are Strings, including article_count, so a caller that needs a number
         * must parse it.
         */
        private String list_thumb_v4;
        private String article_count;
        private String thumb;
        private String catalog_name;
        private String catalog_nickname;
        private String catalog_icon;
        private String foot_title;
        private String list_thumb;
        private String title_thumb;
        private String id;

        public String getArticle_count() {
            return article_count;
        }

        public String getCatalog_icon() {
            return catalog_icon;
        }

        public String getCatalog_name() {
            return catalog_name;
        }

        public String getCatalog_nickname() {
            return catalog_nickname;
        }

        public String getFoot_title() {
            return foot_title;
        }

        public String getId() {
            return id;
        }

        public String getList_thumb() {
            return list_thumb;
        }

        public String getList_thumb_v4() {
            return list_thumb_v4;
        }

        public String getThumb() {
            return thumb;
        }

        public String getTitle_thumb() {
            return title_thumb;
        }

        public void setArticle_count(String article_count) {
            this.article_count = article_count;
        }

        public void setCatalog_icon(String catalog_icon) {
            this.catalog_icon = catalog_icon;
        }

        public void setCatalog_name(String catalog_name) {
            this.catalog_name = catalog_name;
        }

        public void setCatalog_nickname(String catalog_nickname) {
            this.catalog_nickname = catalog_nickname;
        }

        public void setFoot_title(String foot_title) {
            this.foot_title = foot_title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setList_thumb(String list_thumb) {
            this.list_thumb = list_thumb;
        }

        public void setList_thumb_v4(String list_thumb_v4) {
            this.list_thumb_v4 = list_thumb_v4;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setTitle_thumb(String title_thumb) {
            this.title_thumb = title_thumb;
        }
    }

}
