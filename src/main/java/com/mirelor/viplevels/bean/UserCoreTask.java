/*
 * Holds a list of ScoreTask entries alongside a String m and an int s, all package-private with
 * getters and setters. ScoreTask is a non-static inner class, so each task instance is bound to an
 * enclosing UserCoreTask and outside code creates one as outer.new ScoreTask().
 */
package com.mirelor.viplevels.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class UserCoreTask {

    /**
     * Stays null until setD runs, and setD keeps the caller's list itself rather than a copy.
     */
    List<ScoreTask> d;
    String m;
    int s;

    public List<ScoreTask> getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public int getS() {
        return s;
    }

    public void setD(List<ScoreTask> d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(int s) {
        this.s = s;
    }

    /**
     * Every field is public and also has a getter and setter, so it can be changed either way. No
     * setter validates its input, so done_count is not kept within count and a negative score is
     * stored as given.
     */
    @Keep
    public class ScoreTask {

        public int count;
        public String default_content;
        public int done_count;
        public String image;
        public String info;
        public String limit_text;
        public String rule_desc;
        public int score;
        /**
         * A plain int; this class defines no named values for it, so callers compare it against
         * raw numbers.
         */
        public int state;
        public String text;
        public String title;
        public String url;
        /**
         * Its getter follows the JavaBeans boolean form isDouble_score rather than
         * getDouble_score, and the field defaults to false when never set.
         */
        public boolean double_score;

        public int getCount() {
            return count;
        }

        public String getDefault_content() {
            return default_content;
        }

        public int getDone_count() {
            return done_count;
        }

        public String getImage() {
            return image;
        }

        public String getInfo() {
            return info;
        }

        public String getLimit_text() {
            return limit_text;
        }

        public String getRule_desc() {
            return rule_desc;
        }

        public int getScore() {
            return score;
        }

        public int getState() {
            return state;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isDouble_score() {
            return double_score;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDefault_content(String default_content) {
            this.default_content = default_content;
        }

        public void setDone_count(int done_count) {
            this.done_count = done_count;
        }

        public void setDouble_score(boolean double_score) {
            this.double_score = double_score;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setLimit_text(String limit_text) {
            this.limit_text = limit_text;
        }

        public void setRule_desc(String rule_desc) {
            this.rule_desc = rule_desc;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
