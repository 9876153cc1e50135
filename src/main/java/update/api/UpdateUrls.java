package update.api;

import app.http.HttpConstants;

/**
 * app升级使用的url集合
 */
public class UpdateUrls extends HttpConstants {
    /**
     * 获取升级检测的信息
     */
    public static final String GET_FOOD_DRUG_VERSION = HOST_URL + "user-update/get-version";
    /**
     * 获取最新的小贴士和食物热量内容
     */
    public static final String GET_TIPS_INFO = HOST_URL + "user-update/get-tips-info";

    /**
     * 获取存储库检查的相关内容
     */
    public static final String GET_STORAGE_INFO = HOST_URL + "user-update/get-storage-info";
}
