package com.mirelor.tools;

import app.http.HttpConstants;

/**
 * Addresses of the reimbursement plan, share poster and plan tip requests: HOST_URL followed by
 * a fixed path.
 */
public class ApiEndpoints extends HttpConstants {

    /** 报销方案信息 */
    public static final String GET_PLAN_INFO = HOST_URL + "reimburse/get_plan_info";

    /** 获取报销权益规则 */
    public static final String GET_RIGHT_RULE = HOST_URL + "reimburse/get_right_rule";

    /** 用户类型 */
    public static final String GET_USER_TYPE = HOST_URL + "reimburse/get_user_type";

    /** 申请绑定 */
    public static final String APPLY_BIND = HOST_URL + "reimburse/apply_bind";

    /** 领取优惠券 */
    public static final String USER_GET_COUPON = HOST_URL + "reimburse/user_get_coupon";

    /** 分享海报数据 */
    public static final String GET_SHARE_POSTER_DATA = HOST_URL + "poster/get_share_poster_data";

    /** 分享结果 */
    public static final String SHARE_RESULT = HOST_URL + "poster/share_result";

    /** 上传图片 */
    public static final String UPLOAD_IMAGE = HOST_URL + "upload/image";

    /** 录入数据后进入方案的提示 */
    public static final String GET_TIP_ENTER_PLAN = HOST_URL + "plan/get_tip_enter_plan";
}
