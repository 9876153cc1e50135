package app.chat2;

/**
 * 发送消息的回调接口
 */
public interface SendMessageCallback {

    /**
     * 消息发送成功，回调执行
     */
    void onSendMessageSuccess();

    /**
     * 消息发送失败，回调执行
     */
    void onSendMessageError();
}
