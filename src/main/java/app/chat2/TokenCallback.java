package app.chat2;

/**
 * 获取token的回调接口
 */
public interface TokenCallback {
    /** 正在获取token */
    void getTokening();
    /** 获取token的状态，当token为none时重新获取 */
    void getTokenNone();

    /** 重新获取token */
    void reGetToken();
}
