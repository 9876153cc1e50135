/*
 * Holds one custom card's data: a nested Theme reached through d, a string m and an int s, each
 * with a plain getter and setter. Theme keeps a list of ThemeItem styles and a list of icon
 * strings. Each ThemeItem keeps gradient start and end colours, date and text colours and an image
 * URL as raw strings. Nothing is checked or converted here, and fields that were never set read
 * back as null, or 0 for s.
 */
package com.mirelor.general.bean;

import com.mirelor.common.database.model.ModelDataBase;

import com.mirelor.app.model.BaseModel;

import java.util.List;

/**
 * 自定义卡片
 *
 */
public class DailyDiyBean extends ModelDataBase {
    /**
     * d is the only link from the card to its Theme; it stays null until setD is called.
     */
    private Theme d;
    private String m;
    private int s;

    public Theme getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public int getS() {
        return s;
    }

    public void setD(Theme d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(int s) {
        this.s = s;
    }

    /**
     * Static nested class, so a Theme can be created without an enclosing DailyDiyBean.
     */
    public static class Theme extends BaseModel {

        /**
         * The list is stored and returned as the same reference, so changes a caller makes to it
         * show up in the bean.
         */
        private List<ThemeItem> background_list;
        private List<String> icon_list;

        public List<ThemeItem> getBackground_list() {
            return background_list;
        }

        public List<String> getIcon_list() {
            return icon_list;
        }

        public void setBackground_list(List<ThemeItem> background_list) {
            this.background_list = background_list;
        }

        public void setIcon_list(List<String> icon_list) {
            this.icon_list = icon_list;
        }

        /**
         * One visual style for the card; the colours stay as text and are never parsed here.
         */
        public static class ThemeItem extends BaseModel {

            private String bg_end_color;
            private String bg_start_color;
            private String date_color;
            private String img_url;
            private String text_color;

            public String getBg_end_color() {
                return bg_end_color;
            }

            public String getBg_start_color() {
                return bg_start_color;
            }

            public String getDate_color() {
                return date_color;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getText_color() {
                return text_color;
            }

            public void setBg_end_color(String bg_end_color) {
                this.bg_end_color = bg_end_color;
            }

            public void setBg_start_color(String bg_start_color) {
                this.bg_start_color = bg_start_color;
            }

            public void setDate_color(String date_color) {
                this.date_color = date_color;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public void setText_color(String text_color) {
                this.text_color = text_color;
            }


        }

    }
}
