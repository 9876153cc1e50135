package app.util;

import java.util.Map;

/**
 * 请求数据的结果回调
 */
public interface OnResultListener {

    /**
     * 数据获取成功，返回数据
     *
     * @param data 本次请求的数据，以键值对形式返回
     */
    public void onResult(Map<String, String> data);
}
