package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.mirelor.R;

/**
 * 请求失败时的提示文字: 有服务器或网络层给出的信息就用它, 没有则用通用的网络错误提示
 */
public class ErrorCodeHelper {

    private static ErrorCodeHelper instance;
    private Context context;

    private ErrorCodeHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ErrorCodeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorCodeHelper(context);
        }
        return instance;
    }

    public String getErrorCode(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return context.getString(R.string.main_common_http_err);
        }
        return errorMsg;
    }
}
