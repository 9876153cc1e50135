/*
 * Lists login providers with a string key, a numeric id and a Chinese display name. The two
 * lookups turn a stored id or key back into a constant. Both return LEYU for any input they do not
 * recognize, and both return PHONE for SHANYAN's id or key.
 */
package com.mirelor.user.db.bean;

public enum LoginType {
    MIRELOR("mirelor", 0, "Mirelor"),
    QQ("QQ", 1, "QQ"),
    WEIBO("WEIBO", 2, "微博"),
    JD("JD", 3, "京东"),
    LEYU("MIAO", 4, "秒健康"),
    WEIXIN("WEIXIN", 5, "微信"),
    PHONE("PHONE", 6, "手机"),
    SHANYAN("SHANYAN", 7, "闪验");

    /**
     * This is the key that getLoginTypeByName matches. It differs from the constant name for
     * MIRELOR ("mirelor") and LEYU ("MIAO").
     */
    private String name;
    private String nameZh;
    private int id;

    LoginType(String name, int id, String nameZh) {
        this.name = name;
        this.id = id;
        this.nameZh = nameZh;
    }

    public static LoginType getLoginTypeById(int loginId) {
        if (MIRELOR.getId() == loginId) {
            return MIRELOR;
        }
        if (QQ.getId() == loginId) {
            return QQ;
        }
        if (WEIBO.getId() == loginId) {
            return WEIBO;
        }
        if (JD.getId() == loginId) {
            return JD;
        }
        if (WEIXIN.getId() == loginId) {
            return WEIXIN;
        }
        if (PHONE.getId() == loginId) {
            return PHONE;
        }
        // SHANYAN's id 7 resolves to PHONE, so this lookup never returns SHANYAN.
        if (SHANYAN.getId() == loginId) {
            return PHONE;
        }
        return LEYU;
    }

    /**
     * Case-sensitive exact match. A null or unknown name falls through to LEYU.
     */
    public static LoginType getLoginTypeByName(String loginName) {
        if (MIRELOR.getName().equals(loginName)) {
            return MIRELOR;
        }
        if (QQ.getName().equals(loginName)) {
            return QQ;
        }
        if (WEIBO.getName().equals(loginName)) {
            return WEIBO;
        }
        if (JD.getName().equals(loginName)) {
            return JD;
        }
        if (WEIXIN.getName().equals(loginName)) {
            return WEIXIN;
        }
        if (PHONE.getName().equals(loginName)) {
            return PHONE;
        }
        if (SHANYAN.getName().equals(loginName)) {
            return PHONE;
        }
        return LEYU;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getNameZh() {
        return nameZh;
    }

    /**
     * Changes the shared enum constant, so the new name is seen by every user of that constant for
     * the rest of the process.
     */
    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

}
