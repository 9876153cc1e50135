/*
 * A plain Serializable bean of product fields, each stored as a string except score_price, which
 * is a float. It has no logic beyond getters, setters and toString. Prices, counts and flags are
 * kept as text exactly as set, so any parsing or defaulting falls to the caller. Unlike
 * AdNotice.NoticeListBean.getPrice, getPrice here returns null when no price was set, not "0".
 */
package com.mirelor.data.db.bean;

import java.io.Serializable;

import com.mirelor.app.model.BaseModel;

/**
 * Implements Serializable so instances can go through Java object serialization. It has only the
 * implicit no-arg constructor, so a new instance has null strings and a score_price of 0.0.
 */
public class Goods  extends BaseModel implements Serializable {

    private String id;
    private String title;
    private String price;
    private String now_price;
    private String score;
    private String pic_shop;
    private String description;
    private String un_shelve_time;
    private String order;
    private String is_activity;
    private String coupon_can;
    private String buy_count_limit;
    private String act_lib;
    private String act_tag;
    private String url;
    /**
     * The only non-string field. Its default is 0.0f rather than null, so an unset value cannot be
     * told apart from a real zero.
     */
    private float score_price;

    public String getAct_lib() {
        return act_lib;
    }

    public String getAct_tag() {
        return act_tag;
    }

    public String getBuy_count_limit() {
        return buy_count_limit;
    }

    public String getCoupon_can() {
        return coupon_can;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public String getNow_price() {
        return now_price;
    }

    public String getOrder() {
        return order;
    }

    public String getPic_shop() {
        return pic_shop;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public float getScore_price() {
        return score_price;
    }

    public String getTitle() {
        return title;
    }

    public String getUn_shelve_time() {
        return un_shelve_time;
    }

    public String getUrl() {
        return url;
    }

    public void setAct_lib(String act_lib) {
        this.act_lib = act_lib;
    }

    public void setAct_tag(String act_tag) {
        this.act_tag = act_tag;
    }

    public void setBuy_count_limit(String buy_count_limit) {
        this.buy_count_limit = buy_count_limit;
    }

    public void setCoupon_can(String coupon_can) {
        this.coupon_can = coupon_can;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public void setNow_price(String now_price) {
        this.now_price = now_price;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPic_shop(String pic_shop) {
        this.pic_shop = pic_shop;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * No range check is made; any float, including a negative value or NaN, is stored as given.
     */
    public void setScore_price(float score_price) {
        this.score_price = score_price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUn_shelve_time(String un_shelve_time) {
        this.un_shelve_time = un_shelve_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Concatenates all 16 fields. Unset strings print as null, and score_price prints in float
     * form: 12.5f gives score_price=12.5 and an unset one gives score_price=0.0.
     */
    @Override
    public String toString() {
        return "Goods{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", now_price='" + now_price + '\'' +
                ", score='" + score + '\'' +
                ", pic_shop='" + pic_shop + '\'' +
                ", description='" + description + '\'' +
                ", un_shelve_time='" + un_shelve_time + '\'' +
                ", order='" + order + '\'' +
                ", is_activity='" + is_activity + '\'' +
                ", coupon_can='" + coupon_can + '\'' +
                ", buy_count_limit='" + buy_count_limit + '\'' +
                ", act_lib='" + act_lib + '\'' +
                ", act_tag='" + act_tag + '\'' +
                ", url='" + url + '\'' +
                ", score_price=" + score_price +
                '}';
    }
}
