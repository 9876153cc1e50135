/*
 * Holds the endpoint addresses the app calls as string constants. Each one appends a path to a
 * base address inherited from HttpConstants: HOST_URL for most service calls, HOST_URL_OLD_1 for
 * the two query-style system calls, ACT_BASE_URL for web pages and WEB_HOST for shop and help
 * pages. Every field is a public static final String, so callers only read them; the one method
 * builds a head-photo address on each call. Some entries are templates with "%s" where a token
 * goes, meant for String.format. Others end in "=" or "?" so a value or a query string can be
 * appended.
 */
package app.api2;

import app.http.HttpConstants;

/**
 * Extending HttpConstants lets later entries write HOST_URL and WEB_HOST without the class prefix;
 * the qualified and unqualified forms name the same inherited field. Paths are joined to their
 * base by plain concatenation with no separator added, so the joining slash has to come from
 * either the base or the path.
 */
public class ApiUrls extends HttpConstants{

    /**
     * The key text is split over several literals joined with "\n", so the value itself contains
     * newline characters between chunks, and any code that decodes it must accept or strip those
     * breaks. Every piece is a literal, so the compiler folds the whole concatenation into a
     * single constant string.
     */
    public static  final String RSA_PUB_KEY="MIIEIjANBgkqhkiG9w0BAQEFAAOCBA8AMIIECgKCBAEAyN1+6MZ0jE3SkAJ6usbT\n" +
            "yUYZRAOZPqeM1NJZZfitLG/ZV7AzJ6xGX8wnm1NRNAyajayQ66EuM374O20QUObB\n" +
            "+LAfkUUIGKXMqYqyGSixSFy8SWhxu+qjwu3vdraezyTLPJ4oxsb924QajB5wxGVM\n" +
            "a6xV40ah4ZjwGTlQM01YTIznly5PImyK8t+OD0RxiJRKBDuCUb14Hhc3VRCkzMFV\n" +
            "pI1LmHYv4fAftkSzalTmCeCdWsXzxe5/pxVVamuzZpElOlUcqu/vJYYAjbnLQSUM\n" +
            "7I+8TP9wTjElxitXzVRCL/KhEcS27470btqgMRVWyMhCITHsy5pOqchWwlbW2Po5\n" +
            "C74BtNqR+XnPN2UnHo1YFyYp/Ky02KIKNVDy2XWO3EgAkVGtLa5m7lA0TP3P7QR/\n" +
            "EaFSYxpQ3I6lvtAPtlxeMv3HLv4DgeP5BMYS4K1BL6a4h4IMa53o5JwbWSjvcrSE\n" +
            "YwBDF865txNpmrmU8EpQ5Efz2IPz3fR6V4fB2fNthw6ngIzPQNCWqjTxh01MmFk+\n" +
            "nB/jflWb9DhDa3fCQfGGSqfIJk9bM5pklXJ3FPaNfpo4t566rsjAADJ/HcUsuhL/\n" +
            "W496ZK3aoOZj9qWS+SlJtcW2D0ZrqUIIpWyfftBnCYH5DOAd2h3GCVogq8AOxS0E\n" +
            "pYLJhYi92eWZA2hJJVFizMRjA8LvXqLRRo2HGz7dx/5mzRKx7Zw/9+OpMuDgD99a\n" +
            "kxGH24EE6Y8g3uVeBb63J/3/RIxEK4PDxWNB6trALBlApuxR/X3balVNGaj8scrO\n" +
            "zoyjl//2/jHDGTac3mn0qnZ+9BhyJmaOD2dfZkFE3rJU9vj/FYS3zLsJ851b/uZQ\n" +
            "vuxf/f+Xqs2ELz36csvNNICXGxHx3KQYpi2xwEfg+jMFQkBx7AMtMQuv2YsUtVuv\n" +
            "4DxtiWFifAxSbDFVM8QwniprzfUXLOldnO9c5OcD2O3+Onb4ePPfgDsE1NiwTy2X\n" +
            "W5QigZU+E1taSZMFGD9bM+cosPCfZrAc3ueJ2dz/vGkOmIrw1KetmIxJHRZiwbbQ\n" +
            "Y7ZuIU9xSJA6Cq+/ddyceriaLEtknxR/tntsmKipR6g35N2O638ylmzRECiSqGx2\n" +
            "ODNWn/VED/1LeGs9jPOR+eiZIOP5MgL+4j70r6fDiksjQW8MXx2Sm4/dcV7lh7TV\n" +
            "ZE2lwKbVDNahw5m5jSe5FSLPS+hQ91riZyi7AzuxGcNn+GgpdN1JT1zfIUmJf5wd\n" +
            "ZCQF70sMYLy3VpRvgcUb0mTllnIan06K11Vl+Xwr66E2Y1DPwX9+lpInp9SPqD0w\n" +
            "aSwKJiiLL+SEj78+604m+8HYvOg/UABiP6OSKvCp6cUTXgktBWpxhq0FidSkYjAe\n" +
            "KQIDAQAB";


    // 第三方绑定状态检测
    public static final String loginThirdV2 = HttpConstants.HOST_URL+"user/check_third_login";
    //检查注册体检
    public static final String checkRegisterBody = HttpConstants.HOST_URL+"user/check_is_valid";

    // 第三方绑定登录后，检测手机账号
    public static final String THIRD_LOGIN_BIND_MOBILE_CHECK = HttpConstants.HOST_URL+"user/third_login_bind_mobile_check";


    // 绑定第三方和已有手机账号
    public static final String BIND_THIRD_TO_MOBILE_ACCOUNT = HttpConstants.HOST_URL+"user/bind_third_to_mobile_account";


    //检测手机验证码是否正确
    public static final String checkPhoneCode =   HttpConstants.HOST_URL+ "user/check_phone_code";

    //发送短信验证码
    public static final String sendMobileCode = HttpConstants.HOST_URL+"user/send_mobile_code";
    /**
     * Resolves to exactly the same address as sendMobileCode, so the two names are interchangeable
     * as a request target; any difference between the flows that use them has to come from the
     * parameters the caller sends, not from the URL.
     */
    public static final String sendMobileCodeV3 = HttpConstants.HOST_URL+"user/send_mobile_code";
    /**
     * Reads the user's profile from "user_info/get_user_info". Neighbouring profile paths spell
     * this segment as "user_info", "User_info" and "user-info", and each string is sent exactly as
     * written, so copy a path character for character rather than normalising its spelling.
     */
    public static final String getUserInfo = HttpConstants.HOST_URL+"user_info/get_user_info";

    //修改用户信息
    public static final String updataUserInfo = HttpConstants.HOST_URL+"User_info/update_user_info" ;
    //获取安全等级
    public static final String loadSafeLevel = HttpConstants.HOST_URL+"user/safe";
    //修改用户名
    public static final String resetUsername = HttpConstants.HOST_URL+"user/modify_username";
    //修改邮箱
    public static final String changeEmail = HttpConstants.HOST_URL+"user/modify_email";

    //绑定第三方账号
    public static final String thirdBound = HttpConstants.HOST_URL+"user/bind_third_account";
    //解绑第三方账号
    public static final String thirdUnBound = HttpConstants.HOST_URL+"user/unbind_third_account";

    //修改手机号
    public static final String changeMobile = HttpConstants.HOST_URL+"user/modify_mobile";

    //发送更新邮箱的验证码
    public static final String sendCheckEmail = HttpConstants.HOST_URL+"user/send_mail_code";

    //获取积分排名
    public static final String getScoreRank = HttpConstants.HOST_URL+"data/result";


    /**
     * 登录
     */
    public static final String login = HttpConstants.HOST_URL+"user/login";

    /**
     * 手机找回密码或者注册
     */
    public static final String findPassword = HttpConstants.HOST_URL+"user/find_password";
    /**
     * Registration has its own "user/register" path, separate from findPassword; the Javadoc above
     * describes findPassword only and does not apply to this constant.
     */
    public static final String register = HttpConstants.HOST_URL+"user/register";


    /**
     * 重置密码
     */
    public static final String resetPassword = HttpConstants.HOST_URL+"user/modify_password";

    /**
     * 忘记密码_第三方
     */
     public static final String forgetPassword = HttpConstants.HOST_URL+"user/reset_password";

    /**
     * 上传头像
     */
    public static final String uploadHeadPhoto = HttpConstants.HOST_URL+"user-info/change-avatar";


    //老用户访问合并用户
    public static final String USER_MIGRATE_STATUS_URL = HttpConstants.HOST_URL+"user/migrate-state";

    /**验证token 是否失效*/
    public static final String USER_CHECK_TOKEN = HttpConstants.HOST_URL+"user/check_token";

    /**刷新token */
    public static final String USER_REFRESH_TOKEN = HttpConstants.HOST_URL+"user/refresh_token";

    //错误日志提交
    public static final String ReportBug= HttpConstants.HOST_URL_OLD_1+"system.php?act=reportBug";

    //推送数据统计
    public static final String USER_DO_PUSH_SAVE = HttpConstants.HOST_URL_OLD_1+"system.php?act=doPushSave";

    //获取后台开屏轮播图
    public static final String GET_STARTUP_PIC = HttpConstants.HOST_URL+"boot/get-latest-items";

    //活动 > 开药了
    public static final String MIRELOR_APRICOT_URL = HttpConstants.ACT_BASE_URL+"xing?no_nav=1&token=%s&from=android";

    //活动 > 邀请分享页
    public static final String MIRELOR_RECOMMEND_URL = HttpConstants.ACT_BASE_URL+"invite/share_page";

    //我的血糖报告
    public static final String WEEK_REPORT = HttpConstants.ACT_BASE_URL+"week-report?token=%s&inner=1&sn=";

    //获取文章列表
    public static final String GET_ARTICAL_DATA = HttpConstants.HOST_URL+"article/get_tang_list_v2";

    //获取课堂首页的目录列表
    public static final String GET_KT_DATA = HttpConstants.HOST_URL+"article_catalogue/index_catalogue";

    // 获取所有知识的目录树
    public static final String GET_KT_DATA_CATALOGUE = HttpConstants.HOST_URL+"article_catalogue/catalogue";

    // 根据文章目录，获取目录下的文章列表
    public static final String GET_KT_DATA_CATALOGUE_ARTICLE_LIST = HttpConstants.HOST_URL+"Article_catalogue/catalogue_article_list";


    //获取后台配置列表信息
    public static final String GET_CONFIG_LIST=HttpConstants.HOST_URL+"article/get_config_list";


    //消息已读接口
    public static final String READ_NOTICE = HttpConstants.HOST_URL+"notice/read_notice";


    //获取血糖测量建议
    public static final String GET_SUGGEST =HttpConstants.HOST_URL+"data/get_recommend";

    //获取尿酸测量建议
    public static final String GET_SUGGEST_UA = HttpConstants.HOST_URL+"uric_acid_data/get_recommend";

    //知识详情
    public static final String ARTICLE_DETAILS = HttpConstants.HOST_URL +"article/knowledge-detail";

    //消息已读接口
    public static final String MESSAGE_HAVE_READ = HttpConstants.HOST_URL+"message_center/set_message_read";

    //邀请家人
    public static final String INVITE_FAMILY = HttpConstants.HOST_URL+"bind-family/invite_family";

    //检查是否显示连接家人
    public static final String CHECK_SHOW_LINK_FAMILY = HttpConstants.HOST_URL+"bind-family/check-show-dialog";

    //处理绑定家人的邀请
    public static final String PROCESS_FAMILY_INVITED = HttpConstants.HOST_URL+"bind-family/process-bind-family-invited";


    //获取用户的绑定邀请列表
    public static final String GET_BIND_INVITE = HttpConstants.HOST_URL+"bind-family/get-bind-invite";

    //提醒家人
    public static final String REMINDER_FAMILY = HttpConstants.HOST_URL+"bind-family/remind-family";
    /**
     * Fetches the current user's family binding information. It shares the "bind-family/" prefix
     * on HOST_URL with the invite, dialog check, invite processing, invite list and reminder
     * entries above, so a change to that prefix touches all six.
     */
    public static final String GET_USER_BIND_INFO = HttpConstants.HOST_URL+"bind-family/get-user-bind-family-info";



   //提交反馈
    public static final String SAVE_FEEDBACK_COMMMENT = HttpConstants.HOST_URL+"feedback/save-feedback-comment";

    /**
     * Points at "user/round_list" on HOST_URL; it has no "%s" placeholder, so it is used as is and
     * any parameters come from the request the caller builds.
     */
    public static final String GET_ROUND_USER_LIST = HttpConstants.HOST_URL+"user/round_list";


    //上传二维码内容
    public static final String UPLOAD_QRCODE_CONTENT=HttpConstants.HOST_URL+"short_url/upload_qrcode_content";


    //获取用户信息短网址
    public static final String GET_USERINFO_SHORT_URL = HttpConstants.HOST_URL+"user_info/get_userinfo_short_url";



    //上传血氧、心率
    public static final String UPLOAD_OXY = HttpConstants.HOST_URL+"user_info/add_oxy";

    //获取 所有 血氧、心率参数
    public static final String GET_OXY = HttpConstants.HOST_URL+"user_info/get_oxy";

    //OXY 删除 根据id
    public static final String DELETE_OXY = HttpConstants.HOST_URL+"user_info/del_oxy";


    //获取用户综合健康信息接口
    public static  final String GET_MORE_INFO = HttpConstants.HOST_URL+"user-info/get_more_info";


    //日志上报接口
    public static  final String USER_BEHAVE_LOG = HttpConstants.HOST_URL+"user/user_behave_log";


    //用户分享统计接口
    public static final String SHARE_RECORD = HttpConstants.HOST_URL+"share_record/add_share";
    //检测是否是二次信任设备接口
    public static final String ModCode = HttpConstants.HOST_URL+"user/check-mod-code";

    //获取消息中心列表
    public static final String MESSAGE_LIST = HttpConstants.HOST_URL+"Message_center/get_message_center_list";

    //一键已读消息中心的数据
    public static final String READ_ALL_MESSAGE = HttpConstants.HOST_URL+"Message_center/read_all_message";

    //获取我的优惠券数量
    public static final String COUPON_SUM = HttpConstants.HOST_URL+"coupon/get-sum-coupon";


    //妊娠期糖尿病报告
    public static final String GDM_REPORT = HttpConstants.ACT_BASE_URL + "gdm-report";

    //智能书架 获取所有智能书籍列表
    public static final String GET_BOOK_LIST = HttpConstants.HOST_URL + "book/get_book_list";

    //所有绑定书籍
    public static final String GET_USER_BOOKS = HttpConstants.HOST_URL + "book/get_user_book";

    //删除绑定书籍
    public static final String DELETE_BOOKS = HttpConstants.HOST_URL + "book/user_delete_book";

    //绑定书籍
    public static final String ADD_BOOKS = HttpConstants.HOST_URL + "book/user_add_book";

   //绑定家庭
    public static final String BIND_FAMILY = HttpConstants.ACT_BASE_URL + "bind_family?token=%s";
    //获取营养指导目录分类
    public static final String ARTICLE_GUIDE_CATALOG = HttpConstants.HOST_URL + "article/get_catalog";

    //获取指南中营养区宫格配置
    public static final String ARTICLE_GET_NUTRITION_ZONE_CONFIG = HttpConstants.HOST_URL + "article/get_nutrition_zone_config";

    //获取营养指导文章列表
    public static final String ARTICLE_GUIDE_LIST = HttpConstants.HOST_URL + "article/get_list";

    //用户登陆
    public static final String USER_LOGIN_BY_PHONE_CODE = HttpConstants.HOST_URL + "user/login_by_mobile";

    //闪验登录方式
    public static final String USER_LOGIN_BY_SHAN_YAN = HttpConstants.HOST_URL + "user/shan_yan_login";

    //发现列表
    public static final String USER_FIND_CONTENT = HttpConstants.HOST_URL + "find/get_find_content";

    //发现列表下  详情页
    public static final String USER_GET_ARTICLE_BY_TAG = HttpConstants.HOST_URL + "find/get_article_by_tag";

    //定制方案
    public static final String GET_CUSTOMIZED_SCHEME = HttpConstants.ACT_BASE_URL+"Personalize_report?";


    //没有积分的用户进入定制方案
    public static final String GET_CUSTOMIZED_SCHEME_SCORE_0 = HttpConstants.ACT_BASE_URL+"Personalize_report?give_score=0";

    //我的血糖报告 无数据页
    public static final String REPORT_DETAIL = HttpConstants.ACT_BASE_URL+"week-report/report-detail?token=%s&inner=1&type=";

    //上传任务
    public static final String UPLOAD_TASK = HttpConstants.HOST_URL+"task/update_task";
    //下载任务
    public static final String DOWNLOAD_TASK = HttpConstants.HOST_URL+"task/download_task";
    //日常打卡时间
    public static final String PUNCH_CHECK_TIME = HttpConstants.HOST_URL+"task/check_past_time";

    //每日一读-详情页
    public static final String USER_TODAY_ARTICLE_DETAIL = HttpConstants.ACT_BASE_URL+"today/item-detail?";
    //每日一读-提交评论
    public static final String USER_UPLOAD_COMMENT = HttpConstants.HOST_URL+"article/add_article_comment";

    //我的服务
    public static final String MY_SERVICE = HttpConstants.ACT_BASE_URL + "One_day_care/my_service_list?token=%s";

    //获取我的微信二维码
    public static final String GET_MY_WECHAT_CODE = HttpConstants.HOST_URL + "task/get_my_wx_code";

    //获取最近的智能方案 和 智能方案列表
    public static final String GET_RECENT_PERSONAL_RECOMMEND = HttpConstants.HOST_URL+"Blood_recommend_personal/get_recent_personal_recommend";

    //检测智能方案的css 是否升级了
    public static final String DOWNLOAD_CSS_FILE = HttpConstants.HOST_URL+"Blood_recommend_personal/download_css_file";


    //埋点统计
    public static final String UPLOAD_EVENT = HttpConstants.HOST_URL+"Statistics/upload_event";

    //检测是否可以加入家庭组
    public static final String CHECK_GROUP = HttpConstants.HOST_URL+"group-user/check";

    //每日一读-获取日期列表
    public static final String GET_MONTH_LIST = HttpConstants.HOST_URL+"daily_sign/get_month_list";


    //每日一读-获取封面背景
    public static final String DIY_DAILY_FILE = HttpConstants.HOST_URL+"daily_sign/get_diy_config";

    //每日一读-获取餐后针对血糖水平加一般性饮食建议
    public static final String DIY_ADVICE_INFO = HttpConstants.HOST_URL+"daily_sign/diy_advice_info";

    //获取饮食建议
    public static final String GET_USER_FOOD_ADVICE = HttpConstants.HOST_URL+"user_update/get_user_food_advice";

    //更新饮食建议
    public static final String SAVE_USER_FOOD_ADVICE = HttpConstants.HOST_URL+"user_update/save_user_food_advice";

    /**
     * Unlike the constants, this address is computed on every call. The name is passed unchanged
     * to the inherited getBaseHeadUrl and its result is returned as is, so that method decides how
     * the name becomes a URL and what happens for a null or empty name.
     */
    public static String getUserHeadPhotoUrl(String name){
        return getBaseHeadUrl(name);
    }
    //获取新人礼包信息
    public static final String GET_NEW_GIFT_BAG_INFO = HttpConstants.HOST_URL+"New_user_gift_bag/get_new_gift_bag_info";

    //新人有礼二维码
    public static final String NEW_USER_GIFT_BAG = HttpConstants.ACT_BASE_URL+"new_user_gift_bag";

    //商城 获取商城列表
    public static final String GET_TAB_CONFIG = HttpConstants.HOST_URL+"shop_tab/get_tab_config";
    //商城 点击某个商品点图标 > 统计数据
    public static final String CLICK_TAB = HttpConstants.HOST_URL +"shop_tab/click_tab";

    // 根据分类 获取营养指导/点读机/关节营养
    public static final String GET_INDEX_ARTICLES = HttpConstants.HOST_URL +"article/get_index_articles";

    // 添加购物车
    public static final String ADD_CART = HttpConstants.HOST_URL + "shop_cart/add_cart";

    //弹幕记录
    public static final String BARRAGE_LIST = HttpConstants.HOST_URL + "barrage/get_barrage_record_list";
    //获取公共仪器的闲置记录
    public static final String PAPER_ACTIVITY_URL = HttpConstants.HOST_URL + "act_return_pager/get_act_return_pager_info";

    /**
     * 获取用户绑定的所有设备的列表
     * token + devices_type
     */
    public static final String DEVICE_BOUND_LIST = HttpConstants.HOST_URL + "device/getAllDeviceList";

    /**
     * 混合血糖仪列表页
     */
    public static final String GLUCOSE_LIST_PAGE = WEB_HOST + "goods/glucose_list";


    //实用工具活动默认选择界面
    public static final String SELECT_TO_SCAN3 = HttpConstants.ACT_BASE_URL + "/xing/select_to_scan?dev_type=3";
    //实用工具活动默认选择界面
    public static final String SELECT_TO_SCAN0 = HttpConstants.ACT_BASE_URL + "/xing/select_to_scan?dev_type=0";

    //购买工具商城
    public static final String BUY_PHONE_WEB = WEB_HOST + "/goods/buy_device?devid=1";

    //购买修血管商城
    public static final String BUY_SPUG_WEB = WEB_HOST + "/goods/buy_device?devid=2";

    //购买试纸商城
    public static final String BUY_PEN_WEB = WEB_HOST + "/goods/buy_device?devid=3";

    //购买尿酸仪
    public static final String BUY_UAJ_WEB = WEB_HOST + "/goods/buy_device?devid=7";

    //购买动态血糖仪
    public static final String BUY_CGM_WEB = WEB_HOST + "/goods/buy_device?devid=8";

    //购买试纸商城
    public static final String BUY_PHONE_TEST_WEB = WEB_HOST + "/goods/buy_device?devid=paper";


    // 商城商品
    public static final String SHOP_GOODS = WEB_HOST + "/shop/goods";

    // 关节营养帮助
    public static final String UAJ_HOLP_WEB = WEB_HOST + "/product/help_youanjin";

    /**
     * Help page built on WEB_HOST, like UAJ_HOLP_WEB above. The WEB_HOST entries start their paths
     * with "/" while most HOST_URL paths do not, so write a new entry in the same form as its
     * neighbours on the same base.
     */
    public static final String INSU_HOLP_WEB = WEB_HOST + "/product/help_braradex_v2";

    //触发随机运动视频
    public static final String RAND_SPORT_VIDEO = HOST_URL + "custom-scheme/rand-sport";

    //随机运动视频列表
    public static final String SPORT_VIDEO_LIST = HOST_URL + "custom-scheme/sport-list";

    //校验是否能注销帐户
    public static final String CHECK_CAN_CANCELLATION = HOST_URL + "user/can_log_off";

    //用户注销帐户
    public static final String USER_CANCELLATION = HOST_URL + "user/log_off";


    //瓶中传信
    // 奖金信息
    public static final String GET_BOTTLE_MSG_INFO = HOST_URL + "bottle-message/get-bottle-msg-info";
    // 回复瓶中消息
    public static final String REPLAY_BOTTLE_MESSAGE = HOST_URL + "bottle-message/replay-bottle-message";
    //瓶中传信 投瓶子
    public static final String THROW_BOTTLE_MESSAGE = HOST_URL + "bottle-message/throw-bottle";

    // 用户主题
    public static final String USER_SUBSCRIBE_TOPIC = HOST_URL + "user/subscribe";

    //通用协议展示页
    public static final String USER_AGREEN_PR = HOST_URL + "user-agreement/agree-version";

    //版本校验协议
    public static final String USER_CHECK_VERSION = HOST_URL + "/user-agreement/check-version";


    // 获取新会员信息
    public static final String USER_GET_USER_MEMBER = HOST_URL + "user_info/get_user_member_v2";

    // 获取会员权益列表
    public static final String USER_GET_USER_EXP_LIST = HOST_URL + "user_info/get_user_exp_list_v2";

    // 获取用户优惠券列表
    public static final String USER_GET_USER_COUPON = HOST_URL + "user_info/get_user_coupon";

    // 获取新的用户信息
    public static final String USER_GET_NEW_USER_INFO = HOST_URL + "user_info/get_new_user_info";

    //获取用户积分
    public static final String USER_GET_USER_SCORE = HOST_URL + "user_info/get_user_score";

    //获取积分数据
    public static final String USER_GET_SCORE_DATA = HOST_URL +"user_info/get_score_data";

    //获取用户积分任务列表
    public static final String USER_GET_USER_SCORE_TASK = HOST_URL +"user_info/get_user_score_task";

    //获取会员商品接口
    public static final String USER_GET_MEMBER_GOODS_DATA= HOST_URL+"user_info/get_member_goods_data";

    //会员权益列表
    public static final String GET_USER_EXP_LIST = HOST_URL+"score/get_user_exp_list";
    //点击【积分】获取用户积分首页数据
    public static final String GET_USER_SCORE_PAGE= HOST_URL+"score/get_user_score_page";
    //查询用户是否可以开通会员
    public static final String GET_USER_CAN_OPEN_MEMBER= HOST_URL+"user_member/get_user_can_open_member";
    //开通会员
    public static final String OPEN_VIP_MEMBER= HOST_URL+"user_member/open_vip_member";
    //查询会员开通订单支付状态
    public static final String QUERY_OPEN_ORDER_PAY_STATUS= HOST_URL+"/user_member/query_open_order_pay_status";
    //获取会员开通订单列表
    public static final String GET_VIP_MEMBER_OPEN_RECORD_LIST= HOST_URL+"user_member/get_vip_member_open_record_list";

    // 获取广告平台流量配置
    public static final String GET_AD_PLATFORM_FLOW_CONFIG= HOST_URL+"config/get_ad_platform_flow_config";

    //动态数据激活控制
    public static final String ABBOTT_ACTIVE_CONTROL= HOST_URL+"dynamic_data/abbott_active_control";
    }
