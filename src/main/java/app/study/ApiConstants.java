package app.study;

import app.http.HttpConstants;
import com.mirelor.treasure.main.TreasureUrls;

/**
 * Addresses of the study, favourite and knowledge requests: HOST_URL followed by a fixed path;
 * the web pages (%s is the article id) are on WEB_HOST.
 */
public class ApiConstants extends HttpConstants {

    /** 文章详情页 */
    public static final String ARTICAL_DETAIL_URL = WEB_HOST + "article/detail/%s";

    /** 收藏或取消收藏文章 */
    public static final String ARTICAL_FAVORITE = HOST_URL + "article/favorite";

    /** 收藏的文章列表 */
    public static final String ARTICAL_FAVORITE_LIST = HOST_URL + "article/favorite_list";

    /** 收藏的食物和药品列表 */
    public static final String FOOD_DRUGS_FAVORITE_LIST = HOST_URL + "food/favorite_list";

    /** 搜索文章 */
    public static final String STUDY_ARTICAL_SEARCH_URL = HOST_URL + "article/search";

    /** 分类轮播列表 */
    public static final String STUDY_GET_TYPE_BANNER_LIST = HOST_URL + "article/get_type_banner_list";

    /** 常识分类列表 */
    public static final String getClassList = HOST_URL + "treasure/get_class_list";

    /** 搜索百科 */
    public static final String searchKnowledge = HOST_URL + "treasure/search";

    /** 百科内容页 */
    public static final String TREASURE_CONTENT_NEW = TreasureUrls.TREASURE_CONTENT_NEW;
}
