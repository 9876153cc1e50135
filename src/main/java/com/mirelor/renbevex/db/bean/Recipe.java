package com.mirelor.renbevex.db.bean;

import android.content.Context;

import com.mirelor.R;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 首页推荐的健康食谱
 */
public class Recipe {
    private int aid;
    private String subject;
    private String info;
    private String kcal;
    private String pic;
    private boolean isSave;

    /**
     * 读取食谱的字段，与食谱详情相同：aid、subject、info、field_01（热量）、pic、issave
     */
    public static Recipe fromJson(Context context, JSONObject json) {
        Recipe recipe = new Recipe();
        recipe.aid = json.optInt("aid", json.optInt("id"));
        recipe.subject = json.optString("subject");
        recipe.info = json.optString("info");
        recipe.kcal = String.format(Locale.US, context.getResources().getString(R.string.facade_today_recipes_calorie),
                json.optString("field_01"));
        recipe.pic = json.optString("pic");
        recipe.isSave = json.optInt("issave") == 1;
        return recipe;
    }

    public int get_aid() {
        return aid;
    }

    public String get_subject() {
        return subject;
    }

    public String get_info() {
        return info;
    }

    public String get_kcal() {
        return kcal;
    }

    public String get_pic() {
        return pic;
    }

    public boolean get_isSave() {
        return isSave;
    }

    public void set_isSave(boolean isSave) {
        this.isSave = isSave;
    }
}
