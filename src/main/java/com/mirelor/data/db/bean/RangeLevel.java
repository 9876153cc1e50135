/*
 * Holds two ints, u and r, together with a RangeBound s, whose nested class stores min, max and x
 * as strings. All fields are mutable and kept exactly as passed in; no bound is parsed or compared
 * here.
 */
package com.mirelor.data.db.bean;

import com.mirelor.app.model.BaseModel;

/**
 *
 * 功能描述：有范围区间（x）的bean
 */
public class RangeLevel extends BaseModel {
    private int u;
    private int r;
    private RangeBound s;

    /**
     * Stores the three arguments as given without checks, so s can be null.
     */
    public RangeLevel(int u, int r, RangeBound s) {
        this.u = u;
        this.r = r;
        this.s = s;
    }

    public int getR() {
        return r;
    }

    public RangeBound getS() {
        return s;
    }

    public int getU() {
        return u;
    }

    public void setR( int r ) {
        this.r = r;
    }

    public void setS( RangeBound s ) {
        this.s = s;
    }

    public void setU( int u ) {
        this.u = u;
    }

    /**
     * min, max and x are kept as text, so nothing checks that min is at most max or that either
     * one is numeric; toString prints all three, with a null shown as null.
     */
    public static class RangeBound extends BaseModel {
        private String min;
        private String max;
        private String x;

        public RangeBound(String min, String max, String x) {
            this.min = min;
            this.max = max;
            this.x = x;
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getX() {
            return x;
        }

        public void setMax( String max ) {
            this.max = max;
        }

        public void setMin( String min ) {
            this.min = min;
        }

        public void setX( String x ) {
            this.x = x;
        }

        @Override
        public String toString() {
            return "min:  " + min + "   max:" + max + "   x:" + x;
        }

    }

}
