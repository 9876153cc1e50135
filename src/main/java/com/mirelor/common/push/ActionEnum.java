/*
 * Maps the action names that arrive in push messages to a numeric id and the activity class to
 * open for each. getActionByName turns a name into a constant, and NotificationClickReceiver
 * launches the class that constant carries.
 */
package com.mirelor.common.push;

import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.rankinglist.main.RankingMainActivity;
import com.mirelor.rankinglist.main.RankingUser;
import com.mirelor.treasure.main.CommonSenseMain;
import com.mirelor.user.main.UserHealthInfo;
import com.mirelor.user.main.UserMessageFrendsActivity;

/**
 * 描述：服务端推送的消息动作枚举<br/>
 */
public enum ActionEnum {

    /**
     * Several constants share MainActivity or GeneralWebViewActivity, so the class alone does not
     * tell them apart; NotificationClickReceiver adds extras built from the full action string,
     * such as the url for SHOP and URL.
     */
    ACTION_SHOP(1, "SHOP", GeneralWebViewActivity.class),
    ACTION_HOME(2, "HOME", MainActivity.class),
    ACTION_KL(3, "KL", MainActivity.class),
    ACTION_MASTER(4, "MASTER", RankingMainActivity.class),
    ACTION_MIGR(5, "MIGR", MainActivity.class),
    ACTION_SYNC(6, "SYNC", MainActivity.class),
    ACTION_GUESS(7, "GUESS", TestActivity.class),
    ACTION_TEST_BLOOD(8, "TEST_BLOOD", TestActivity.class),
    ACTION_ADD_DATA(9, "ADD_DATA", DataOperationActivity.class),
    ACTION_KLN(11, "KLN", CommonSenseMain.class),
    ACTION_USER_INFO(12, "USER_INFO", UserHealthInfo.class),
    ACTION_INFO(13, "INFO", RankingUser.class),
    ACTION_FREEPAPER(15, "FREEPAPER", GeneralWebViewActivity.class),
    ACTION_URL(16, "URL", GeneralWebViewActivity.class),
    /**
     * The constant name and its matched name differ here: a push must send "INFOKNOW" to reach
     * this constant.
     */
    ACTION_TLD(19, "INFOKNOW", GeneralWebViewActivity.class),
    ACTION_REFRESH_LIST(21, "REFRESH_LIST", UserMessageFrendsActivity.class),
    ACTION_SCAN(23, "SCAN", DoctorAccountQRCapture.class);

    public Class getClazz() {
        return clazz;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * 功能描述：根据名称查询枚举，找不到时返回首页<br/>
     * 参数说明：<br/>
     *
     * @param name 功能名称
     */
    public static ActionEnum getActionByName(String name) {

        // Names are compared case-sensitively except for URL, which uses equalsIgnoreCase, so
        // "url" and "URL" both map to ACTION_URL. For example, "KLN" resolves to ACTION_KLN, while
        // "APRICOT" or "LORREMEX" match nothing and fall through.
        if (ACTION_SHOP.getName().equals(name)) {
            return ACTION_SHOP;
        } else if (ACTION_HOME.getName().equals(name)) {
            return ACTION_HOME;
        } else if (ACTION_KL.getName().equals(name)) {
            return ACTION_KL;
        } else if (ACTION_MASTER.getName().equals(name)) {
            return ACTION_MASTER;
        } else if (ACTION_MIGR.getName().equals(name)) {
            return ACTION_MIGR;
        } else if (ACTION_SYNC.getName().equals(name)) {
            return ACTION_SYNC;
        } else if (ACTION_GUESS.getName().equals(name)) {
            return ACTION_GUESS;
        } else if (ACTION_TEST_BLOOD.getName().equals(name)) {
            return ACTION_TEST_BLOOD;
        } else if (ACTION_KLN.getName().equals(name)) {
            return ACTION_KLN;
        } else if (ACTION_USER_INFO.getName().equals(name)) {
            return ACTION_USER_INFO;
        } else if (ACTION_INFO.getName().equals(name)) {
            return ACTION_INFO;
        } else if (ACTION_FREEPAPER.getName().equals(name)) {
            return ACTION_FREEPAPER;
        } else if (ACTION_URL.getName().equalsIgnoreCase(name)) {
            return ACTION_URL;
        } else if (ACTION_TLD.getName().equals(name)) {
            return ACTION_TLD;
        } else if (ACTION_REFRESH_LIST.getName().equals(name)) {
            return ACTION_REFRESH_LIST;
        } else if (ACTION_ADD_DATA.getName().equals(name)) {
            return ACTION_ADD_DATA;
        } else if (ACTION_SCAN.getName().equals(name)) {
            return ACTION_SCAN;
        }
        // Fallback for unknown names; a null name also ends up here because equals and
        // equalsIgnoreCase return false for null.
        return ACTION_HOME;
    }

    /**
     * id
     */
    private int id;

    /**
     * 名称
     */
    private String name;

    /**
     * 要打开的界面
     */
    private Class clazz;


    /**
     * Ids are not contiguous (there is no 10, 14 or 17); lookup goes only by name, and nothing in
     * this enum searches by id.
     */
    ActionEnum(int id, String name, Class clazz) {

        this.id = id;
        this.name = name;
        this.clazz = clazz;
    }
}
