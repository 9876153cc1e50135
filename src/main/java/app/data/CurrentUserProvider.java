package app.data;

/**
 * 提供显示用户ID可译值
 */
public interface CurrentUserProvider {

    /**
     * 获取当前显示用户
     */
    String getCurrentDisplayUserSn();
}
