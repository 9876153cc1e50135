package com.mirelor.treasure.main;

import app.http.HttpConstants;

/**
 * Request actions of the knowledge pages and of the doctor pages that share them. Each is
 * HOST_URL followed by a fixed path.
 */
public class ApiActions extends HttpConstants {

    /** 百科列表（知识、漫画、收藏） */
    public static final String getTreasure = HOST_URL + "treasure/get_list";

    /** 百科内容页，其后接 "&数据ID&1" */
    public static final String TREASURE_CONTENT_NEW = WEB_HOST + "treasure/content?";

    /** 百科内容的收藏状态、阅读数和收藏数，其后接 "&aid=" */
    public static final String getTreasureContentBasic = HOST_URL + "treasure/get_content_basic?";

    /** 食物图片 */
    public static final String getFoodURL = HOST_URL + "food/get_food_image";

    /** 问题详情 */
    public static final String QUESTIONDETAIL = HOST_URL + "ask_doctor/question_detail";

    /** 问题评论列表 */
    public static final String GET_COMMENTSLIST = HOST_URL + "ask_doctor/get_comments_list";

    /** 添加评论 */
    public static final String ADD_COMMENTS = HOST_URL + "ask_doctor/add_comments";

    /** 特别关注患者 */
    public static final String ADD_SPECIAL = HOST_URL + "doc_patient_relation/add_special";

    /** 患者咨询列表 */
    public static final String GET_CONSULTLIST = HOST_URL + "ask_doctor/get_consult_list";
}
