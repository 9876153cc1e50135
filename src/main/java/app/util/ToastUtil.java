/*
 * Shows toast messages, reports bugs, and opens or shares files through intents. The two
 * two-argument ToastMessage overloads each reuse one static Toast and only replace its text, so
 * repeated messages update a single toast. The overloads with a duration create a new Toast on
 * every call. sendBug2 writes the report locally, then uploads it through UserService. openFile
 * and shareFile start activities and fall back to a toast when none can handle the intent.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;

import app.api.UserService;
import app.log.LogUtils;

public final class ToastUtil {

    /**
     * Created on the first call with that call's context and LENGTH_LONG. Later calls only change
     * the text, so the duration stays long.
     */
    static Toast textToast;
    static Toast resourceToast;

    public ToastUtil() {
    }

    /**
     * 显示提示
     */
    public static void ToastMessage(Context context, String msg) {
        // A null context or empty text returns without showing anything.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (textToast == null) {
            textToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            textToast.setText(msg);
        }
        try {
            textToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示
     */
    public static void ToastMessage(Context context, int msgId) {
        if (context == null) {
            return;
        }
        // A resource ID of 0 is treated as no message.
        if (msgId == 0) {
            return;
        }
        if (resourceToast == null) {
            resourceToast = Toast.makeText(context, context.getResources().getString(msgId), Toast.LENGTH_LONG);
        } else {
            // setText(int) resolves the resource through the cached toast's own context.
            resourceToast.setText(msgId);
        }
        try {
            resourceToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示
     */
    public static void ToastMessage(Context context,int  msgId, int mask) {
        try {
            // A new toast on each call, with mask passed as the duration, such as
            // Toast.LENGTH_SHORT.
            Toast.makeText(context, msgId, mask).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ToastMessage(Context context,String  msgId, int mask) {
        try {
            Toast.makeText(context, msgId, mask).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when UserService.reportBug reports success. An AppException is logged and
     * yields false. The info is written to storage before the upload, so it is kept even when the
     * upload fails.
     */
    public static boolean sendBug2(Context context, String info) {
        boolean report;
        AppContext appContext = (AppContext) context.getApplicationContext();
        // The report title combines the app version and the SERVER_MODE meta-data value.
        String title = " Vitanote2 " + " android bug report"
                + CommonUtils.getVersion(context) + "-" + CommonUtils.getMetaValue(context, "SERVER_MODE");
        try {
            CommonUtils.writeToSd(info);
            report = UserService.reportBug(appContext, title, info);
        } catch (AppException e) {
            LogUtils.printThrowable(e);
            report = false;
        }
        return report;
    }

    /**
     * 打开文件
     *
     * @param context
     * @param uri
     * @param type
     */
    public static void openFile(Context context, Uri uri, String type) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // NEW_TASK lets a non-Activity context start the viewer. The read grant lets the receiving
        // app open a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastMessage(context, "尚未安装可以打开该文件的应用");
            e.printStackTrace();
        }

    }

    /**
     * 分享文件
     *
     * @param context 上下文
     * @param uri     文件Uri
     * @param type    文件类型
     */
    public static void shareFile(Context context, Uri uri, String type) {
        Intent share_intent = new Intent(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        share_intent.setType(type);
        share_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Wraps the send intent in a chooser titled "分享文件". Failures show the same toast as
            // openFile.
            context.startActivity(Intent.createChooser(share_intent, "分享文件"));
        } catch (Exception e) {
            ToastMessage(context, "尚未安装可以打开该文件的应用");
            e.printStackTrace();
        }
    }

}
