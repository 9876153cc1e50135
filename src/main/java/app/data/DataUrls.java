/*
 * Holds the server endpoint strings for data, targets, the guess game, tasks, food, advice
 * feedback and data export. Most are formed by joining HOST_URL or ACT_BASE_URL, both inherited
 * from HttpConstants, with a relative path, so changing either base moves every endpoint built on
 * it. Entries ending in "?token=" expect the caller to append a token value, and FOOD_DETAIL ends
 * in a slash so the next path segment is joined on directly. The class adds no methods and only
 * exposes static final strings, which are fixed once the class is initialized.
 */
package app.data;

import app.http.HttpConstants;

/**
 *  @Describe: 数据接口接入列表
 */

public class DataUrls extends HttpConstants{

    /**
     * An absolute base not derived from HOST_URL, so changing the API host leaves this video
     * location unchanged.
     */
    public static final String MIRELOR_VIDEO_URL = "http://media.example/videos/";

    //上传数据url
    public static final String UPLOAD_DATA = HOST_URL + "data/update_data";

    //获取数据数据量
    public static final String GET_DATA_COUNT = HOST_URL + "data/get_count";

    //获取偏移数据
    public static final String GET_DATA_OFFSET = HOST_URL + "data/data_info_v2";

    //获取总量和最新数据添加的时间
    public static final String GET_USER_DATA_COUNT = HOST_URL + "data/get_user_data_count_v2";

    //对比朋友的总量和最新数据添加的时间
    public static final String GET_USER_FRIEND_DATA_COUNT = HOST_URL + "data/get_user_friend_data_count_v2";

    //从某个时点之后重新获取个人血糖最新数据
    public static final String GET_USER_DATA_INFO = HOST_URL + "data/add_data_time";

    //从某个时点之后重新获取个人血糖最新数据
    public static final String GET_USER_DATA_INFO_MINTIME = HOST_URL + "data/add_data_time_v2";

    //数据转换url
    public static final String MIGRATE_TEMP_USER_DATA = HOST_URL + "data/exchange_data";

//获取朋友数据量
    public static final String GET_FRIEND_DATA_COUNT = HOST_URL + "data/get_friend_data_count";

    //获取偏移数据
    public static final String GET_FRIEND_DATA_OFFSET = HOST_URL + "data/friend_data_info_v2";

    //获取朋友的目标参数值
    public static final String GET_FRIEND_DATA_TARGET = HOST_URL + "data/get_friend_target";

    //从某个时点之后重新获取朋友血糖最新数据
    public static final String GET_FRIEND_DATA_INFO = HOST_URL + "data/friend_add_data_time";

    //从某个时点之后重新获取朋友血糖最新数据
    public static final String GET_FRIEND_DATA_INFO_MINTIME = HOST_URL + "data/friend_add_data_time_v2";

    /**
    *获取当前目标参数值
    */
    public static final String GET_TARGET = HOST_URL + "data/get_target";

    /**
    *获取猜一猜配置
    */
    public static final String GET_GUESS_CONFIG = HOST_URL + "data/get_guess_config";

    /**
    *同步目标参数到服务器
    */
    public static final String SYNC_TARGET = HOST_URL + "data/update_target";

    /**
     * 上传血糖图片
     */
    public static final String UPLOAD_PIC = HOST_URL + "data/upload_data_image";

    /**
     * A bare file name rather than a URL; because it holds non-ASCII characters, it needs
     * percent-encoding when placed in a URL path.
     */
    public static final String GUESS_VIDEO = "示例应用猜一猜.mp4";

    /**
     * Also a bare file name with non-ASCII characters, handled the same way as GUESS_VIDEO.
     */
    public static final String TEST_BLOOD_VIDEO = "示例应用手机血糖仪操作指南.mp4";

    //规则
    public static final String GUESS_RULES = ACT_BASE_URL + "guess/rules?token=";

    /**
     * Built from the same base and path as GUESS_RULES, so both constants hold the same string and
     * resolve to the same endpoint.
     */
    public static final String GUESS_RULES_TEST = ACT_BASE_URL + "guess/rules?token=";

    //用户设定最终目标时获得积分

    public static final String PERSONALIZED_SOLUTIONS_ACQUISITION_INTEGRATION = HOST_URL + "score/get_user_update_info_score";

    /**
     * Uploads a guess result under the data path; GUESS_URL_UA below differs only in its
     * uric_acid_data prefix.
     */
    public static final String GUESS_URL = HOST_URL + "data/guess_upload";

    //上传血尿酸猜猜乐结果
    public static final String GUESS_URL_UA = HOST_URL + "uric_acid_data/guess_upload";

    //获取推荐卡片
    public static final String GET_RECOMMENDATIONS_CARD = HOST_URL + "task/get_recommend_card";

    //获取我的卡片
    public static final String MY_CARDS = ACT_BASE_URL + "task/my_cards?token=";

    //获取任务奖品
    public static final String GET_TASK_PRIZE = HOST_URL + "task/get_task_prize";

    //获取任务完成后得到的分数信息
    public static final String GET_TASK_FINISH_SCORE_INFO = HOST_URL + "task/get_task_finish_score_info";

    //搜索食物
    public static final String SEARCH_FOOD = HOST_URL + "data/search_food";
    //获取礼品配置
    public static final String GET_GIFT_CONFIG = HOST_URL + "gift_config/get_config";

    //食物详情
    public static final String FOOD_DETAIL = ACT_BASE_URL + "data/food_detail/";

    //血糖建议反馈
    public static final String ADD_BLOOD_ADVICE_FEEDBACK = HOST_URL + "data/add_blood_advice_feedback";

    //尿酸建议反馈
    public static final String ADD_UA_ADVICE_FEEDBACK = HOST_URL + "data/add_ua_advice_feedback";

    /***
     * 获取客服电话
     */
    public static final String GET_CUSTOMER_SERVICE_PHONE = HOST_URL + "data/get_customer_service_phone";

    /***
     * 获取医学营养列表
     */
    public static final String GET_MEDICAL_NUTRITION = HOST_URL + "medical-nutrition/get-medical-nutrition-list";

    /***
     * 提交血糖图片
     */
    public static final String POST_GSR_PHOTO = HOST_URL + "gsr/post-glucose";

    /***
     * 提交导出数据
     */
    public static final String POST_EXPORT_DATA = HOST_URL + "data/request-export-data";

    /***
     * 获取导出数据
     */
    public static final String GET_EXPORT_DATA_HISTORY = HOST_URL + "data/get-export-data-history";

    /***
     * 获取导出数据的次数
     */
    public static final String GET_EXPORT_TIMES = HOST_URL + "data/get-export-times";
}
