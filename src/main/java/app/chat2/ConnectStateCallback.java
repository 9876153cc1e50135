package app.chat2;

/**
 * connect连接到融云的回调函数
 */
public interface ConnectStateCallback {
    /** 正在连接融云*/
    void onCalling();

    /** 回调成功*/
    void onResult();

    /**  服务器连接失败，断开*/
    void onNone();

    /**
     * Called when the connection state changes; the new state is not passed.
     */
    void onChange();

    /** token获取失败 */
    void onFail();

    /**  token获取成功 */
    void onSuccess();
}
