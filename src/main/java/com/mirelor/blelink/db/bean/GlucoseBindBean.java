/*
 * Holds a bound sn and its time, both fixed at construction, plus a syncTime that starts at 0
 * unless the three-argument constructor sets it, and that setSyncTime can change later.
 */
package com.mirelor.blelink.db.bean;

import android.support.annotation.Keep;

@Keep
public class GlucoseBindBean {

    private final String sn;

    private final long time;

    private long syncTime = 0;

    public GlucoseBindBean(String sn, long time) {
        this.sn = sn;
        this.time = time;
    }

    public GlucoseBindBean(String sn, long time, long syncTime) {
        this.sn = sn;
        this.time = time;
        this.syncTime = syncTime;
    }

    public String getSn() {
        return sn;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public long getTime() {
        return time;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }
}
