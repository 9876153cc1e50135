package app.chat2;

/**
 * 联系融云的回调函数接口
 */
public interface CallConnectListener {
    /** 正在连接融云*/
    void onCalling();

    /** 回调成功*/
    void onResult();

    /**  服务器连接失败，断开*/
    void onNone();

    /** 连接状态发生变化*/
    void onChange();
}
