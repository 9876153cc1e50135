package com.mirelor.viplevels.bean;

import android.support.annotation.Keep;

import java.util.List;

/**
 * Reply of the experience task list: a list of ScoreVTask in d, a String in m and an int in s.
 */
@Keep
public class UserVipTask {

    List<ScoreVTask> d;
    String m;
    int s;

    public List<ScoreVTask> getD() {
        return d;
    }

    public int getS() {
        return s;
    }

    @Keep
    public class ScoreVTask {

        public String title;
        public String info;
        public String icon;
        public String text;
        public String url;
        public int state;
        public int done_count;
        public int day_count;

        public int getDone_count() {
            return done_count;
        }

        public int getDay_count() {
            return day_count;
        }
    }
}
