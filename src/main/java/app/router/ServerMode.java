/*
 * Static holder of the application context and of a developer-mode flag read from the APK's
 * SERVER_MODE meta value. init has to run first, because isDevelopeMode needs the stored context.
 */
package app.router;

import android.content.Context;

import app.prefs.AppSettings;
import app.util.CommonUtils;

/**
 * 功能： 服务器模式选择区分
 */
public class ServerMode {
    private static Context context ;
    private static boolean developeMode;

    /**
     * 保存应用的上下文对象
     * @param context 应用的上下文对象
     */
    public static void init(Context context) {
        ServerMode.context = context;
        
        //根据JAVA端的读取apk里meta信息发布模式（release or developer）来对developeMode赋值
        String serverMode = CommonUtils.getMetaValue(context, "SERVER_MODE");
        if ("release".equalsIgnoreCase(serverMode)) {
            developeMode = false;
        }
    }

    /**
     * 获取是否为开发者模式 
     * @return boolean true 开发者模式；false反之
     */
    public static boolean isDevelopeMode() {
        // The flag is reset to false before each read, so AppSettings is always given false as the
        // default.
        developeMode = false;
        return AppSettings.getInstance(context).isDevelopeMode(developeMode);
    }

}
