package app.push;

import android.content.Context;

/**
 * Push service operations used by the app. PushClientProvider supplies the instance.
 */
public interface PushClient2 {
    /**
     * 设置别名
     *
     * @param alias
     */
    void bindAlias(String alias);

    /**
     * 获取设备索引ID
     */
    String getClientId();

    /**
     * Returns the name of the push platform in use.
     */
    String getPlatgormName();

    /**
     * 发送反馈信息
     *
     * @param context
     * @param txt     描述内容
     * @param title   标题
     */
    boolean sendFeedbackMessage(android.content.Context context, String txt, String title);


    /**
     * 设置标签
     *
     * @param tag 待设置的tag名
     */
    void setTag(String[] tag);


    /**
     * 订阅服务
     *
     * @param config
     * @param topic
     */
    void subscribe(String config, String topic);


    /**
     * 解除绑定别名
     *
     * @param alias
     */
    void unbindAlias(String alias);
}
