/*
 * Holds three integer values, insu, Glpone and userinsu, with plain getters and setters and no
 * checks; @Keep asks code shrinking to keep the class and its members.
 */
package com.mirelor.blelink.bean;

import android.support.annotation.Keep;

@Keep
public class InsulinBean {

    int insu;
    int Glpone;


    int userinsu;

    public int getGlpone() {
        return Glpone;
    }

    public int getInsu() {
        return insu;
    }

    public int getUserinsu() {
        return userinsu;
    }

    public void setGlpone(int glpone) {
        Glpone = glpone;
    }

    public void setInsu(int insu) {
        this.insu = insu;
    }

    public void setUserinsu(int userinsu) {
        this.userinsu = userinsu;
    }
}
