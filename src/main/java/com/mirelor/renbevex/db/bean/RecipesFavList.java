package com.mirelor.renbevex.db.bean;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 食谱列表的一页：回复的 d 为食谱数组，或为带 list 数组的对象
 */
public class RecipesFavList {

    private ArrayList<RecipesDetail> recipesList = new ArrayList<RecipesDetail>();

    public static RecipesFavList fromJSONObject(JSONObject json, Context context) {
        RecipesFavList favList = new RecipesFavList();
        JSONArray array = json.optJSONArray("d");
        if (array == null && json.optJSONObject("d") != null) {
            array = json.optJSONObject("d").optJSONArray("list");
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                RecipesDetail detail = RecipesDetail.fromJSONObject(array.optJSONObject(i), context);
                if (detail != null) {
                    favList.recipesList.add(detail);
                }
            }
        }
        return favList;
    }

    public ArrayList<RecipesDetail> getRecipesList() {
        return recipesList;
    }
}
