/*
 * Holds the result returned after points are granted: the points total, the first-time grant count
 * and a list of prize goods, as a Serializable model with plain accessors.
 */
package com.mirelor.data.db.bean;

import com.mirelor.app.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：  积分赠送后返回实体
 */
public class RewardIntegral extends BaseModel implements Serializable {
    /**
     * 积分结果
     */
    private int sum;

    /**
     * 首次赠送数量
     */
    private int num;

    /**
     * 奖品列表
     */
    private List<Goods> goods_list;

    public List<Goods> getGoods_list() {
        return goods_list;
    }

    /**
     * 积分结果
     */
    public int getSum() {
        return sum;
    }

    /**
     * 首次赠送数量
     */
    public int getNum() {
        return num;
    }

    public void setGoods_list(List<Goods> goods_list) {
        this.goods_list = goods_list;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    @Override
    public String toString() {
        // goods_list prints through each Goods element's own toString, and as null when the list
        // is unset.
        return "ReturnsResult_UploadDataIntegration{" +
                "sum=" + sum +
                ", num=" + num +
                ", goods_list=" + goods_list +
                '}';
    }
}
