package app.chat2;

/**
 * 联系融云的回调函数接口
 */
public interface SuccessCallback {
    /** 连接成功*/
    void onSuccess();
}
