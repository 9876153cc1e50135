/*
 * Interprets the server's reply to a login request built by UserLoginManager, reading that
 * manager's context, database, listener and flags throughout. On status -200 it builds a User from
 * the "d" payload, adds third-party fields and a password hash, and inserts or updates it in the
 * local user database. Depending on login_v, it then either reports success and posts a
 * DelayedUserSwitch, or hands off to the manager's migration polling. Other statuses and a null
 * reply end in a listener error, and -702 may also open the third-party bind screen.
 */
package com.mirelor.user.main;

import app.net.ResultCallback;
import app.log.LogUtils;
import app.router2.DownloadState;
import app.database.UserDbManager;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements ResultCallback<JSONObject> {
    final UserLoginManager manager;
    /**
     * Third-party id, nickname and token from the request; a null value is not copied onto the
     * saved user.
     */
    final String thirdId;
    final String thirdNick;
    final String thirdToken;
    final String[] loginParams;
    /**
     * True when the request carried a mobile number and a code (five parameters);
     * DelayedUserSwitch reads it.
     */
    final boolean hasPhoneCode;

    LoginResponseHandler(UserLoginManager manager, String uid, String nick, String auth, String[] loginParams, boolean bindPhone){
        this.manager = manager;
        this.thirdId = uid;
        this.thirdNick = nick;
        this.thirdToken = auth;
        this.loginParams = loginParams;
        this.hasPhoneCode = bindPhone;
    }

    @Override
    public void onError(String reason) {
        // The toast is shown on every transport error, whether or not a listener is set.
        ToastUtil.ToastMessage(manager.context, reason);
        if (manager.loginListener != null) {
            manager.loginListener.onError();
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optInt yields 0 when "s" is missing, so such a reply falls through to the generic
            // error branch.
            int s = jsonObject.optInt("s");
            if (s == -200) {
                try {
                    // The "d" field holds JSON as a string, so it is parsed again; malformed
                    // content lands in the JSONException handler, which reports onError().
                    JSONObject dataObject = new JSONObject(jsonObject.optString("d"));
                    User user = User.fromJSON(dataObject);
                    // Shows the already-registered toast only for an existing user while the phone
                    // registration screen is in front.
                    if ((!user.isNewUser()) && (AppManager.getAppManager().currentActivity() instanceof UserRegisterByPhoneActivity)) {
                        ToastUtil.ToastMessage(manager.context, "该账号之前已注册，已为您直接登录");
                    }
                    user.setActived(true);
                    user.setTemp(false);
                    user.setLoginType(manager.loginType);
                    if (thirdId != null) {
                        user.setThirdId(thirdId);
                    }
                    if (thirdNick != null) {
                        user.setThirdNick(thirdNick);
                    }
                    if (thirdToken != null) {
                        user.setThirdToken(thirdToken);
                    }
                    // The stored password is always a bare hash. A local password is taken as
                    // typed, while a third-party login reuses the hash already saved for this sn,
                    // tagged with MD5: so it is not hashed twice. Example: "secret" becomes
                    // MD5("secret"), "MD5:abc" becomes "abc", and a third-party user not yet saved
                    // keeps an empty string.
                    String pwd = "";
                    if (manager.loginType == LoginType.MIRELOR) {
                        pwd = loginParams[1];
                    } else {
                        User loginUser = manager.userDb.queryUserBySn(user.getSn());
                        if (loginUser != null) {
                            pwd = "MD5:" + loginUser.getPassword();
                        }
                    }
                    if (pwd.startsWith("MD5:")) {
                        pwd = pwd.substring(4);
                    } else if (!StringUtils.isEmpty(pwd)) {
                        pwd = StringUtils.MD5(pwd);
                    }
                    user.setPassword(pwd);
                    user.setLoginTime(System.currentTimeMillis());
                    // Insert or update keyed by sn: an existing row is updated, otherwise a new
                    // one is added.
                    if (manager.userDb.queryUserBySn(user.getSn()) != null) {
                        manager.userDb.updateUser(user);
                    } else {
                        manager.userDb.addUser(user);
                    }
                    // Links the third-party record held by the manager to this sn before saving
                    // it.
                    if (manager.thirdLoginInfo != null) {
                        manager.thirdLoginInfo.setSn(user.getSn());
                        UserDbManager.getInstance(manager.context).addThirdLoginInfo(manager.thirdLoginInfo);
                    }
                    int log_v = dataObject.optInt("login_v");
                    // The download flag is raised before either branch, so it stays set even if
                    // the migration check later fails.
                    DownloadState.setDataDownLoading(true);
                    // login_v 1 or 4 means an immediate login; any other value, including 0 when
                    // the key is absent, waits for the migration poll.
                    if (log_v == 1 || log_v == 4) {
                        if (manager.loginListener != null) {
                            manager.loginListener.onSuccess();
                        }
                        // Waits 200 ms when MainActivity is not in the activity stack, otherwise
                        // switches on the next handler turn; the listener's onSuccess runs before
                        // the switch either way.
                        int loginDelay = 0;
                        if (!AppManager.getAppManager().containsActivity(MainActivity.class)) {
                            loginDelay = 200;
                        }
                        manager.handler.postDelayed(new DelayedUserSwitch(this, user), loginDelay);
                    } else {
                        manager.startMigrationCheck(user);
                    }
                } catch (JSONException e) {
                    LogUtils.printThrowable(e);
                    if (manager.loginListener != null) {
                        manager.loginListener.onError();
                    }
                }
            } else if (s == -702) {
                if (manager.loginListener != null) {
                    manager.loginListener.onError();
                }
                if (!manager.skipBindPrompt) {
                    manager.openThirdBindActivity(manager.loginType.getName(), thirdId, thirdNick, thirdToken);
                }
            } else if (s == -739) {
                if (manager.loginListener != null) {
                    manager.loginListener.onError(manager.context.getString(R.string.msg_user_logout));
                }
            } else if (manager.loginListener != null) {
                if (s == -703) {
                    manager.loginListener.onError(manager.context.getString(R.string.error_code_703));
                } else {
                    manager.loginListener.onError(jsonObject.optString("m"));
                }
            }
        } else if (manager.loginListener != null) {
            manager.loginListener.onError(manager.context.getResources().getString(R.string.msg_network_exception));
        }
    }
}
