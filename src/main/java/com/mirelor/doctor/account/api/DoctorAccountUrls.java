package com.mirelor.doctor.account.api;

import app.http.HttpConstants;

/**
 * 医生账号用到的URL
 */
public class DoctorAccountUrls extends HttpConstants {
    /** 提交医生认证、简介、手势密码等资料 */
    public static final String URL_DOCTOR_AUTHENTICATION = HOST_URL + "doctor/set_authentication";
    /** 读取医生认证资料 */
    public static final String URL_DOCTOR_GET_AUTHENTICATION = HOST_URL + "doctor/get_authentication";
    /** 医生收入走势 */
    public static final String URL_DOCTOR_GET_INCOME_TREND = HOST_URL + "doctor/get_income_trend";
    /** 设置图文与电话咨询价格 */
    public static final String URL_DOCTOR_SET_DOC_TEL_PRICE = HOST_URL + "doctor/set_doc_tel_price";
    /** 按关键字查找用户(是否患者、是否我的患者) */
    public static final String URL_DOCTOR_SEARCH_PATIENT = HOST_URL + "Doc_patient_relation/search_patient";
    /** 设置患者备注名 */
    public static final String URL_DOCTOR_SET_PATIENT_REMARK = HOST_URL + "Doc_patient_relation/set_remark";
    /** 上传图片 */
    public static final String uploadPhoto = HOST_URL + "doctor/upload_photo";
}
