package com.mirelor.common.config;

/**
 * 统计事件编号 (MobclickAgent.onEvent)
 */
public class EventIds {
    public static final String STORE = "store";
    public static final String KNOWLEDGE = "knowledge";
    public static final String APRICOT = "apricot";
    public static final String MY_ACCOUNT_SYNC = "my_account_sync";
    public static final String DATA_CHANGE_MONTH = "data_change_month";
    public static final String REGISTERDONE = "register_done";
    public static final String ANSWERCONSULT = "answer_consult";
    public static final String CONSULTLIST = "consult_list";
    public static final String PATIENTLIST = "patient_list";
    public static final String PATIENTLISTDATA = "patient_list_data";
    public static final String PROFILEDATA = "profile_data";
}
