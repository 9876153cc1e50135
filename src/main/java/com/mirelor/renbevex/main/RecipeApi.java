package com.mirelor.renbevex.main;

import app.http.HttpConstants;

/**
 * 食谱的请求地址；以 "?" 结尾的其后可接 "&参数=值"
 */
public class RecipeApi extends HttpConstants {

    /** 收藏或取消收藏食谱（aid、class=SAVE、del） */
    public static final String operateRecipesSave = HOST_URL + "recipes/save_recipes";

    /** 食谱详情，其后接 "&aid=" */
    public static final String getDetailRecipes = HOST_URL + "recipes/get_detail?";

    /** 首页推荐的食谱 */
    public static final String getHomeRecipes = HOST_URL + "recipes/get_home_recipes";

    /** 食谱列表（class、per、page，收藏为 class=favRecipes，搜索带 key） */
    public static final String getMoreRecipes = HOST_URL + "recipes/get_more_recipes?";
}
