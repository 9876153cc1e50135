package com.mirelor.treasure.db.bean;

import org.json.JSONObject;

/**
 * 文章的收藏状态、阅读数和收藏数
 */
public class TreasureDetail {
    private boolean issave;
    private int read;
    private int save;

    public static TreasureDetail fromJSONObject(JSONObject json) {
        TreasureDetail detail = new TreasureDetail();
        detail.issave = json.optInt("issave") == 1;
        detail.read = json.optInt("read");
        detail.save = json.optInt("save");
        return detail;
    }

    public boolean isIssave() {
        return issave;
    }

    public int getRead() {
        return read;
    }

    public int getSave() {
        return save;
    }
}
