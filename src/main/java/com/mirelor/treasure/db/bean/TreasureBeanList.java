package com.mirelor.treasure.db.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 藏宝库文章列表：一页文章 ("list") 和是否还有下一页 ("more" 为 1)
 */
public class TreasureBeanList {

    private ArrayList<TreasureBean> beanArrayList = new ArrayList<TreasureBean>();

    private boolean more = false;

    public static TreasureBeanList fromObject(JSONObject json) {
        TreasureBeanList beanList = new TreasureBeanList();
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            beanList.beanArrayList = TreasureBean.fromJSONArray(array.toString());
        }
        beanList.more = json.optInt("more") == 1;
        return beanList;
    }

    public ArrayList<TreasureBean> getBeanArrayList() {
        return beanArrayList;
    }

    public boolean isMore() {
        return more;
    }
}
