/*
 * Plain Serializable data holder for an activity's state: participation and betting flags, day
 * counts, score amounts, a prize flag pair and several description strings. It carries no logic;
 * every member is a getter or setter for one field, and values are only set and read by other
 * code. Because no serialVersionUID is declared, renaming, adding or retyping a field changes the
 * computed serial identity, and previously serialized instances then fail to deserialize.
 */
package com.mirelor.guess.bean;

import java.io.Serializable;

import com.mirelor.app.model.BaseModel;

public class GuessActResponse extends BaseModel implements Serializable{
    private boolean join_act;   //是否参与过活动
    private boolean is_bet;     //是否投入积分参与活动
    private boolean is_doing_act; //是否在测试中
    private boolean in_act;    //是否在活动中
    private int act_days;       //活动周期
    private int remain_days;    //距离活动结束剩余天数
    private int use_score;      //赌注积分
    /**
     * Held as a float although use_score is an int, so fractional amounts are kept here.
     */
    private float give_score;     //活动中已送出的积分
    private String reason_desc; //活动说明
    private String score_desc;  //活动积分说明
    /**
     * Kept as a String rather than a number, so callers must parse it themselves if they need
     * arithmetic.
     */
    private String user_do_days;//本次活动已测试天数
    private String score_front_desc;
    private boolean can_get_prize; //是否可获取奖品
    /**
     * The only double field; read back unchanged through getScore_rate.
     */
    private double score_rate; //当前得分排名
    private boolean has_get_prize; //是否已领取奖品

    public int getAct_days() {
        return act_days;
    }

    public float getGive_score() {
        return give_score;
    }

    public String getReason_desc() {
        return reason_desc;
    }

    public int getRemain_days() {
        return remain_days;
    }

    public String getScore_desc() {
        return score_desc;
    }

    public String getScore_front_desc() {
        return score_front_desc;
    }

    public int getUse_score() {
        return use_score;
    }

    public String getUser_do_days() {
        return user_do_days;
    }

    public boolean isCan_get_prize() {
        return can_get_prize;
    }

    public boolean isHas_get_prize() {
        return has_get_prize;
    }

    public boolean isIn_act() {
        return in_act;
    }

    public boolean isIs_bet() {
        return is_bet;
    }

    public boolean isIs_doing_act() {
        return is_doing_act;
    }

    public boolean isJoin_act() {
        return join_act;
    }

    public double getScore_rate() {
        return score_rate;
    }

    public void setAct_days(int act_days) {
        this.act_days = act_days;
    }

    public void setCan_get_prize(boolean can_get_prize) {
        this.can_get_prize = can_get_prize;
    }

    public void setGive_score(float give_score) {
        this.give_score = give_score;
    }

    public void setHas_get_prize(boolean has_get_prize) {
        this.has_get_prize = has_get_prize;
    }

    public void setIn_act(boolean in_act) {
        this.in_act = in_act;
    }

    public void setIs_bet(boolean is_bet) {
        this.is_bet = is_bet;
    }

    public void setIs_doing_act(boolean is_doing_act) {
        this.is_doing_act = is_doing_act;
    }

    public void setJoin_act(boolean join_act) {
        this.join_act = join_act;
    }

    public void setReason_desc(String reason_desc) {
        this.reason_desc = reason_desc;
    }

    public void setRemain_days(int remain_days) {
        this.remain_days = remain_days;
    }

    public void setScore_desc(String score_desc) {
        this.score_desc = score_desc;
    }

    public void setScore_front_desc(String score_front_desc) {
        this.score_front_desc = score_front_desc;
    }

    public void setScore_rate(double score_rate) {
        this.score_rate = score_rate;
    }

    public void setUse_score(int use_score) {
        this.use_score = use_score;
    }

    public void setUser_do_days(String user_do_days) {
        this.user_do_days = user_do_days;
    }
}
