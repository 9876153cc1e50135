package app.login2;

import com.mirelor.common.login.db.LoginEnum;

import app.callback.ResultCallback;

/*
 * Client 主要功能是实现第三方登录功能
 * 仅对第三方登录相关进行，此为第三方登录入口。
 * 包括了登录和停止登录的方法。
 */
public interface LoginService {
    /**
     * Keys under which a login result carries the avatar, token, uid and user name.
     */
    String PARAM_ICON = "icon";// 头像信息
    String PARAM_TOKEN = "token";// TOKEN
    String PARAM_UID = "uid";// UID
    String PARAM_NAME = "name";// 用户名

    /*
     * 登录方法。登录完成后执行回掉。
     */
    void  dologin(LoginEnum type, ResultCallback callback);
    void  stop();
}
