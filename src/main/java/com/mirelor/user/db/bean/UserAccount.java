/*
 * Holds a user's name and serial number and builds one from a JSON object with the keys User_Name
 * and User_Sn.
 */
package com.mirelor.user.db.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <div style="color:#5D4917;font-weight:bold;">Description:<br/>user类</div>
 */
public class UserAccount {

    private String userName;

    private String  userSn;

    public UserAccount() {
    }

    public UserAccount(String userName, String  userSn) {
        this.userName = userName;
        this.userSn = userSn;
    }

    public static UserAccount parseFromJson(JSONObject jsonObject) throws JSONException {

        UserAccount userAccount = new UserAccount();
        // getString throws JSONException when either key is missing, and the exception passes to
        // the caller instead of yielding a partial account.
        userAccount.setUserName(jsonObject.getString("User_Name"));
        userAccount.setUserSn(jsonObject.getString("User_Sn"));
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSn() {
        return userSn;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSn(String userSn) {
        this.userSn = userSn;
    }

}
