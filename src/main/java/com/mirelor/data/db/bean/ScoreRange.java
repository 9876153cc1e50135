/*
 * Pairs an id and a string score with a float range from range1 to range2 and three message
 * strings. The constructor and setters store values as given; no lookup that matches a value to a
 * range happens here, and nothing checks that range1 is below range2.
 */
package com.mirelor.data.db.bean;

import com.mirelor.app.model.BaseModel;

/**
 *
 * 功能描述：评分的bean
 */
public class ScoreRange extends BaseModel {
    private String id;
    private float range1;
    private float range2;
    private String score;
    private String msg1;
    private String msg2;
    private String msg3;

    /**
     * All seven fields are set here in parameter order; there is no no-argument constructor, so
     * every instance starts with explicit values.
     */
    public ScoreRange(String id, float range1, float range2, String score, String msg1, String msg2, String msg3) {
        this.id = id;
        this.range1 = range1;
        this.range2 = range2;
        this.score = score;
        this.msg1 = msg1;
        this.msg2 = msg2;
        this.msg3 = msg3;
    }

    public String getId() {
        return id;
    }

    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }

    public String getMsg3() {
        return msg3;
    }

    public float getRange1() {
        return range1;
    }

    public float getRange2() {
        return range2;
    }

    public String getScore() {
        return score;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public void setMsg3(String msg3) {
        this.msg3 = msg3;
    }

    public void setRange1(float range1) {
        this.range1 = range1;
    }

    public void setRange2(float range2) {
        this.range2 = range2;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
