/*
 * Holds one parsed article-list result: an int s, a string m and a single D, where D carries a
 * title and a list of ListData rows, each with sixteen string fields. D and ListData are
 * non-static inner classes, so each D belongs to a CatalogueArticleListBean instance and each
 * ListData to a D, and code outside has to create them as outer.new D(). The classes are plain
 * data with getters, setters and nested toString methods; nothing is checked, so any field may be
 * null.
 */
package com.mirelor.study.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 资源/文章列表的实体
 */
@Keep
public class CatalogueArticleListBean {
    private int s;
    private String m;
    /**
     * Holds one D object, not a list, unlike the d fields of CatalogueListAllBean and GuideBean.
     */
    private D d;

    public D getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public int getS() {
        return s;
    }

    public void setD(D d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(int s) {
        this.s = s;
    }

    /**
     * Builds its text by string concatenation, which calls D.toString, then the list's toString,
     * then each ListData.toString, so one call prints the whole tree; a null d prints as "null".
     */
    @Override
    public String toString() {
        return "CatalogueArticleListBean{" +
                "s=" + s +
                ", m='" + m + '\'' +
                ", d=" + d +
                '}';
    }

    /**
     * 文章列表的资源实体
     */
    @Keep
    public class D{
        private String title;
        /**
         * The getter returns this stored list itself, so changes made through it show up in the
         * bean.
         */
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "D{" +
                    "title='" + title + '\'' +
                    ", list=" + list +
                    '}';
        }

        @Keep
        public class ListData{
            /**
             * Every field is kept as a String, whatever it holds, so any numeric use needs parsing
             * by the caller.
             */
            private String id;
            private String subject;
            private String cid;
            private String name;
            private String pic;
            private String big_pic;
            private String date1;
            private String date;
            private String read;
            private String save;
            private String source;
            private String type;
            private String carousel_pic;
            private String hold1;
            private String hold;
            private String sort;

            public String getBig_pic() {
                return big_pic;
            }

            public String getCarousel_pic() {
                return carousel_pic;
            }

            public String getCid() {
                return cid;
            }

            public String getDate() {
                return date;
            }

            public String getDate1() {
                return date1;
            }

            public String getHold() {
                return hold;
            }

            public String getHold1() {
                return hold1;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getRead() {
                return read;
            }

            public String getSave() {
                return save;
            }

            public String getSort() {
                return sort;
            }

            public String getSource() {
                return source;
            }

            public String getSubject() {
                return subject;
            }

            public String getType() {
                return type;
            }

            public void setBig_pic(String big_pic) {
                this.big_pic = big_pic;
            }

            public void setCarousel_pic(String carousel_pic) {
                this.carousel_pic = carousel_pic;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public void setDate1(String date1) {
                this.date1 = date1;
            }

            public void setHold(String hold) {
                this.hold = hold;
            }

            public void setHold1(String hold1) {
                this.hold1 = hold1;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setRead(String read) {
                this.read = read;
            }

            public void setSave(String save) {
                this.save = save;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public void setType(String type) {
                this.type = type;
            }

            /**
             * Lists the fields in the order they are declared, with each value in single quotes,
             * so a null field shows as 'null'.
             */
            @Override
            public String toString() {
                return "ListData{" +
                        "id='" + id + '\'' +
                        ", subject='" + subject + '\'' +
                        ", cid='" + cid + '\'' +
                        ", name='" + name + '\'' +
                        ", pic='" + pic + '\'' +
                        ", big_pic='" + big_pic + '\'' +
                        ", date1='" + date1 + '\'' +
                        ", date='" + date + '\'' +
                        ", read='" + read + '\'' +
                        ", save='" + save + '\'' +
                        ", source='" + source + '\'' +
                        ", type='" + type + '\'' +
                        ", carousel_pic='" + carousel_pic + '\'' +
                        ", hold1='" + hold1 + '\'' +
                        ", hold='" + hold + '\'' +
                        ", sort='" + sort + '\'' +
                        '}';
            }

        }
    }

}
