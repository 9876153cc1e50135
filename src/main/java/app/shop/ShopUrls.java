/*
 * Holds shop web pages and API addresses, built from WEB_HOST, ACT_BASE_URL, WEB_HOST_NOT_V2 and
 * HOST_URL. Page addresses containing %s are templates that need the token filled in, for example
 * with String.format, before loading. GOOD_SEARCH and SHOP_URL carry no query, and SHOP_URL ends
 * with a slash so a path can be appended.
 */
package app.shop;

import app.http.HttpConstants;

/**
 * 商城地址
 */

public class ShopUrls extends HttpConstants {

    /**
     * The single %s receives the token. DISCOUNT repeats only the token part and omits source and
     * i.
     */
    private static final String DEFAULT_PARAMS = "?token=%s&source=android&i=1";

    /**
     * 医械页面
     */
    public static final String Main             = WEB_HOST + "shop" + DEFAULT_PARAMS;

    /**
     * 卡券页面
     */
    public static final String COUPONS          = WEB_HOST + "coupon" + DEFAULT_PARAMS;

    /**
     * 积分页面
     */
    public static final String SCORE            = WEB_HOST + "score" + DEFAULT_PARAMS;

    /**
     * 促销页面
     */
    public static final String DISCOUNT         = ACT_BASE_URL + "discount" + "?token=%s";

    /**
     * 搜索结果页面
     */
    public static final String GOOD_SEARCH      = WEB_HOST + "shop_search";

    /**
     * 获取所有未评价订单信息
     */
    public static final String GET_NEED_EVALUATE_ORDER = HOST_URL + "shop_order/get_need_evaluate_order";

    /**
     * 医械商品跳转地址
     */
    public static final String SHOP_URL = HttpConstants.WEB_HOST_NOT_V2 + "shop/";

}
