/*
 * Models a reply with a status int s, a string m and a nested data object d that carries a message
 * and a boolean state. Every value is set and read through plain getters and setters, with no
 * checks.
 */
package com.mirelor.blelink.db.bean;

import android.support.annotation.Keep;

@Keep
public class BindStateBean {

    // Field names match the keys of the server response
    private data d;
    private String m;
    private int s;
    /**
     * data is a non-static inner class, so each instance is tied to an enclosing BindStateBean;
     * code that builds one directly needs an outer instance, as in outer.new data().
     */
    @Keep
    public class data {

        private String msg;
        private boolean state;

        public String getMsg() {
            return msg;
        }

        public boolean isState() {
            return state;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }

    public BindStateBean.data getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public int getS() {
        return s;
    }

    public void setD(BindStateBean.data d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(int s) {
        this.s = s;
    }
}
