package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.database.UserDbManager;
import app.data.query.DataQueryHelper;
import app.agreement.ThirdPartyLoginHelper;
import app.log.LogUtils;

/**
 * Helpers shared by the screens: network state, screen sizes, number parsing, dialogs, request
 * parameters and the user log file.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";
    public static final String[] months = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    /** Clicks closer together than this count as one. */
    private static final long CLICK_INTERVAL = 800;
    private static long lastClickTime;

    public interface LeftButtonListener {
        void onLeftButtonClick(View view);
    }

    public interface RightButtonListener {
        void onRightButtonClick(View view);
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    // ---------------------------------------------------------------- clicks

    /**
     * True for the IME search action or a search or enter key press, as an editor action reports
     * them.
     */
    public static boolean isSearchAction(int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER));
    }

    public static boolean isDoubleClick() {
        return isDoubleClick(CLICK_INTERVAL);
    }

    /** True when the last click was less than {@code interval} ms ago; the click is recorded either way. */
    public static synchronized boolean isDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        boolean doubleClick = now - lastClickTime >= 0 && now - lastClickTime < interval;
        lastClickTime = now;
        return doubleClick;
    }

    public static boolean isMultiClickClick(Context context) {
        return isDoubleClick();
    }

    public static synchronized void initLastClickTime() {
        lastClickTime = 0;
    }

    // ---------------------------------------------------------------- sizes

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dip2px(context, dp) + 0.5f);
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** With {@code real}, the full display including the system bars. */
    public static int getScreenWidth(Context context, boolean real) {
        return getRealMetrics(context, real).widthPixels;
    }

    public static int getScreenHeight(Context context, boolean real) {
        return getRealMetrics(context, real).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context, boolean real) {
        if (!real) {
            return context.getResources().getDisplayMetrics();
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /** Pushes a title bar below the status bar of a translucent window. */
    public static void setViewMargin(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
            view.setLayoutParams(lp);
        }
    }

    public static void fullScreen(Activity activity, boolean full) {
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = total + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the notification shade after a notification was tapped. */
    public static void collapseStatusBar(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    // ---------------------------------------------------------------- numbers and text

    public static int parseStringtoInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int StringParseInt(String str) {
        return parseStringtoInt(str);
    }

    public static float parseStringtoFloat(String str) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /** With one decimal place. */
    public static String round(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** Whole numbers without ".0", else one decimal place. */
    public static String formatFloat(float value) {
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    public static int getHashCode(Object first, String... keys) {
        int hash = first == null ? 17 : first.hashCode();
        if (keys != null) {
            for (String key : keys) {
                hash = 31 * hash + (key == null ? 0 : key.hashCode());
            }
        }
        return hash;
    }

    public static int getHashCode(Object first, long[] keys) {
        int hash = first == null ? 17 : first.hashCode();
        if (keys != null) {
            for (long key : keys) {
                hash = 31 * hash + (int) (key ^ (key >>> 32));
            }
        }
        return hash;
    }

    /** Length in bytes, a Chinese character counting two. */
    public static int getBytes(String str) {
        int n = 0;
        for (int i = 0; i < str.length(); i++) {
            n += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return n;
    }

    /** The longest prefix of at most {@code maxBytes} bytes (see getBytes). */
    public static String subStr(String str, int maxBytes) {
        int n = 0;
        for (int i = 0; i < str.length(); i++) {
            n += str.charAt(i) < 0x80 ? 1 : 2;
            if (n > maxBytes) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    public static Map<String, String> stringToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (StringUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jo.optString(key));
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return map;
    }

    public static String mapToJSONStr(Map<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /** key=value pairs joined by "&". */
    public static String mapForString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Adds the user's token to a web address. */
    public static String addToken(String url, String token) {
        return url + (url.contains("?") ? "&" : "?") + "token=" + token;
    }

    public static String getRandomTipStrStr(Resources resources, int arrayId) {
        String[] tips = resources.getStringArray(arrayId);
        return tips.length == 0 ? "" : tips[new Random().nextInt(tips.length)];
    }

    // ---------------------------------------------------------------- time

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinite() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 0 = Sunday ... 6 = Saturday. */
    public static int getCurrentWeekday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Days in the month (month from 1). */
    public static int getDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** "00" .. "23". */
    public static List<String> getHourNum() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    /** Minutes in steps of five. */
    public static List<String> getMinuteNum() {
        return getMinuteNum(5);
    }

    public static List<String> getMinuteNum(int step) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i += step) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    /** The days of the past year up to today, as yyyy-MM-dd, oldest first. */
    public static List<String> getYearDays(Context context) {
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        long today = System.currentTimeMillis();
        while (c.getTimeInMillis() <= today) {
            list.add(DateUtils.formatDate(c.getTimeInMillis(), "yyyy-MM-dd"));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** Year, month (from 1) and day of a yyyy-MM-dd text. */
    public static List<Integer> getYearMonthDay(String date, Context context) {
        Calendar c = DateUtils.YYYYMMDDString2Calendar(date);
        List<Integer> list = new ArrayList<>();
        list.add(c.get(Calendar.YEAR));
        list.add(c.get(Calendar.MONTH) + 1);
        list.add(c.get(Calendar.DAY_OF_MONTH));
        return list;
    }

    /** A birth year (or a time in seconds) as seconds. */
    public static long getbirth(int birth) {
        if (birth > 0 && birth < 10000) {
            return DateUtils.changeYearToMills(birth);
        }
        return birth;
    }

    /** Seconds of a "yyyy-MM-dd HH:mm:ss" text. */
    public static long string2Seconds(String time) {
        try {
            return DateUtils.getDateFromyyyyMMddHHmmss(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return System.currentTimeMillis() / 1000;
        }
    }

    // ---------------------------------------------------------------- app and device

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printThrowable(e);
            return null;
        }
    }

    /** A meta-data value of the manifest's application element, or "". */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printThrowable(e);
        }
        return "";
    }

    public static String getChannel(Context context) {
        return getMetaValue(context, "UMENG_CHANNEL");
    }

    /** The app and phone a login comes from, as JSON text. */
    public static String getLoginSet(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("os", "android");
            jo.put("osv", Build.VERSION.RELEASE);
            jo.put("brand", Build.BRAND);
            jo.put("model", Build.MODEL);
            jo.put("appv", getVersion(context));
            jo.put("channel", getChannel(context));
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return jo.toString();
    }

    /** The app's language is Chinese unless the system language is another one. */
    public static boolean isNotChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && !"zh".equals(locale.getLanguage());
    }

    public static boolean isPermissionsGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return isPermissionsGranted(context, permission);
    }

    /**
     * Asks for the permissions of a request code (1 and 2 the notifications of the reminders, 3
     * the camera, 9 pictures, else storage) when they are not granted. True when it had to ask.
     */
    public static boolean checkAndRequestPermission(Activity activity, int requestCode) {
        String[] permissions;
        switch (requestCode) {
            case 1:
            case 2:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    return false;
                }
                permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                break;
            case 3:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case 9:
                permissions = new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            default:
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
        }
        return requestPermissions(activity, requestCode, permissions);
    }

    /** As above; the two events record in the statistics whether the permission had to be asked for. */
    public static boolean checkAndRequestPermission(Activity activity, int requestCode, String askedEvent, String grantedEvent) {
        boolean asked = checkAndRequestPermission(activity, requestCode);
        MobclickAgent.onEvent(activity, asked ? askedEvent : grantedEvent);
        return asked;
    }

    private static boolean requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isPermissionsGranted(activity, p)) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
            return true;
        }
        return false;
    }

    public static void bluetoothPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(activity, 1, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            requestPermissions(activity, 1, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestAlertWindowPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 1);
    }

    /** The app's page in the system settings. */
    public static void toSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void startPermissionSetting(Activity activity) {
        toSetting(activity);
    }

    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Whether the page that the web view shows is on siteUrl's host: a bridge's check before it
     * hands the token to the page.
     */
    public static boolean isPageOnSite(WebView webView, Handler handler, String siteUrl) {
        String pageUrl = getPageUrl(webView, handler);
        return pageUrl != null && Uri.parse(siteUrl).getHost().equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * The address of the page that the web view shows, read on the handler's (UI) thread, as a
     * bridge call comes on another; null when there is none or no answer comes within 3 s.
     */
    public static String getPageUrl(WebView webView, Handler handler) {
        FutureTask<String> task = new FutureTask<>(() -> webView == null ? null : webView.getUrl());
        handler.post(task);
        try {
            return task.get(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** Customer service is the service hot line. */
    public static void zhiCustomerService(AppContext appContext) {
        String phone = app.prefs.AppSettings.getInstance(appContext).getCustomerServicePhone();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    public static void finishTestActivity() {
        AppManager.getAppManager().finishActivity(com.mirelor.data.test.TestActivity.class);
    }

    /** Closes the screens of the first-run health questions. */
    public static void finishSetActivity() {
        AppManager.getAppManager().finishActivity(com.mirelor.user.main.SetUserHealthStateUaActivity.class);
        AppManager.getAppManager().finishActivity(com.mirelor.user.main.SetUserComplicationActivity.class);
        AppManager.getAppManager().finishActivity(com.mirelor.user.main.SetUserControlStateActivity.class);
    }

    public static void finishNewLoginActivitys() {
        AppManager.getAppManager().finishLoginRegisterForget();
    }

    // ---------------------------------------------------------------- dialogs and toasts

    public static void showCustomToast(Context context, String message) {
        ToastUtil.ToastMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showOneButtonDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** A message; with {@code finish}, closing it closes the screen. */
    public static void showMsgDialog(final Activity activity, String message, final boolean finish) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finish) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    public static Dialog showTwoButtonDialog(Context context, CharSequence message, RightButtonListener right) {
        return showTwoButtonDialog(context, message, null, right);
    }

    public static Dialog showTwoButtonDialog(Context context, CharSequence message, LeftButtonListener left, RightButtonListener right) {
        return showTwoButtonDialog(context, message, context.getString(android.R.string.cancel), context.getString(android.R.string.ok), left, right);
    }

    public static Dialog showTwoButtonDialog(Context context, CharSequence message, String leftText, String rightText,
                                             final LeftButtonListener left, final RightButtonListener right) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).create();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, leftText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (left != null) {
                    left.onLeftButtonClick(dialog.getButton(which));
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, rightText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (right != null) {
                    right.onRightButtonClick(dialog.getButton(which));
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /** Asks to sign in; the sign-in screen opens only when the person chooses it. */
    public static void showLoginDialog(final Activity activity, String message) {
        showTwoButtonDialog(activity, message, null, new RightButtonListener() {
            @Override
            public void onRightButtonClick(View view) {
                ThirdPartyLoginHelper.getInstance().onCreate(activity);
            }
        });
    }

    /** The first-time hint of the daily sign card. */
    public static Dialog showDialySignGuideDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity).setMessage("左右滑动查看每日签卡片").setPositiveButton(android.R.string.ok, null).show();
    }

    // ---------------------------------------------------------------- pictures and web

    public static RequestOptions getGlicdeOptions(int placeholder, int error) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return options;
    }

    /** Loads a picture from the network (call off the main thread); null on failure. */
    public static Bitmap getBitmapByUrl(Context context, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            LogUtils.printThrowable(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The page frame for server texts; "%@" stands for the text. */
    public static String getHtmlWithStyle(Context context) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<style>body{margin:0;padding:0;font-size:15px;color:#333333;line-height:1.6;}img{max-width:100%;}</style>"
                + "</head><body>%@</body></html>";
    }

    public static String getHtmlWithPlaceHolder(Context context) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<style>body{margin:0;padding:0;font-size:14px;color:#999999;line-height:1.6;}</style>"
                + "</head><body>%@</body></html>";
    }

    public static String formatWebContent(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
                + "<style>img{max-width:100%;}</style></head><body>" + content + "</body></html>";
    }

    // ---------------------------------------------------------------- files and the user log

    /** The external storage path when it is mounted, else null. */
    public static String getSDCardPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /** The app's cache directory, ending with a separator. */
    public static String getCachepath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath() + File.separator;
    }

    public static String getImageFileDir(Context context) {
        File dir = new File(getCachepath(context) + "images" + File.separator);
        if (!dir.exists()) {
            printFileDirState(dir.mkdirs());
        }
        return dir.getPath() + File.separator;
    }

    public static void printFileDirState(boolean state) {
        if (!state) {
            LogUtils.d(TAG, "file operation failed");
        }
    }

    /** The user log file that writeToSd appends to. */
    public static String getLogPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "Vitalog" + File.separator + "user_log.txt";
    }

    public static void writeToSd(String text) {
        File file = new File(getLogPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            printFileDirState(dir.mkdirs());
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write((DateUtils.printTime(System.currentTimeMillis()) + " " + text + "\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.printThrowable(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.printThrowable(e);
                }
            }
        }
    }

    /** Writes to the user log and logcat. */
    public static void writeToSdForce(String text) {
        LogUtils.d(TAG, text);
        writeToSd(text);
    }

    public static void clearLog() {
        File file = new File(getLogPath());
        if (file.exists()) {
            printFileDirState(file.delete());
        }
    }

    /** Copies the app's databases next to the user log, for a log upload. */
    public static void pullDB(Context context) {
        File target = new File(getLogPath()).getParentFile();
        String[] names = context.databaseList();
        for (String name : names) {
            File src = context.getDatabasePath(name);
            if (!src.isFile()) {
                continue;
            }
            if (!target.exists()) {
                printFileDirState(target.mkdirs());
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(new File(target, name))) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                LogUtils.printThrowable(e);
            }
        }
    }

    // ---------------------------------------------------------------- requests

    /** The user's token and the request data ("cdata"). */
    public static RequestParams getRequestParams(AppContext appContext, JSONObject data) {
        RequestParams params = new RequestParams();
        User user = appContext.getActiveUser();
        params.put("token", user == null ? "" : user.getAccessToken());
        params.put("cdata", data == null ? "{}" : data.toString());
        return params;
    }

    /** The user's token and a data array; {@code syncSetting} marks a settings sync. */
    public static RequestParams getRequestJsonArrayParams(AppContext appContext, JSONArray data, boolean syncSetting) throws JSONException {
        JSONObject cdata = new JSONObject();
        cdata.put("data", data);
        cdata.put("sync_setting", syncSetting ? 1 : 0);
        return getRequestParams(appContext, cdata);
    }

    /** Adds the user's token to request parameters. */
    public static Map<String, String> rebuildMap(Map<String, String> params, User user) {
        Map<String, String> map = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (user != null) {
            map.put("token", user.getAccessToken());
        }
        return map;
    }

    /** Parameters of the banner and box lists: token, language, version and whether only personal items are wanted. */
    public static HashMap<String, String> getNeedListParam(boolean isEn, Context context, boolean personality) {
        HashMap<String, String> map = new HashMap<>();
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        map.put("token", user == null ? "" : user.getAccessToken());
        map.put("lang", isEn ? "en" : "zh");
        map.put("version", getVersion(context));
        map.put("personality", personality ? "1" : "0");
        return map;
    }

    public static Bundle generateBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** The bundle that opens a study tool. */
    public static Bundle getStudyToolBundle(int toolId) {
        Bundle bundle = new Bundle();
        bundle.putInt("tool_id", toolId);
        return bundle;
    }

    // ---------------------------------------------------------------- health data

    private static UserInfo getUserInfo(Context context, String sn) {
        return UserDbManager.getInstance(context).getUserInfoBySn(sn);
    }

    /** Daily energy intake of the user, in kcal. */
    public static float getCaloricIntake(String sn, Context context) {
        return UserDbManager.getInstance(context).getIntakeAndConsume(getUserInfo(context, sn))[0];
    }

    /** Daily energy to spend on sport, in kcal. */
    public static int getCommandSport(String sn, Context context) {
        return Math.round(UserDbManager.getInstance(context).getIntakeAndConsume(getUserInfo(context, sn))[1]);
    }

    public static float getBmi(String sn, Context context) {
        UserInfo info = getUserInfo(context, sn);
        if (info == null || info.getHeight() == 0) {
            return 0;
        }
        float h = info.getHeight() / 100f;
        return Math.round(info.getWeight() / (h * h) * 10) / 10f;
    }

    /** Share of the health record that is filled in, 0 to 100. */
    public static float getHealthInfoPercent(Context context) {
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        UserInfo info = user == null ? null : getUserInfo(context, user.getSn());
        if (info == null) {
            return 0;
        }
        boolean[] filled = {info.getGender() != 0, info.getBirth() != 0, info.getHeight() != 0, info.getWeight() != 0,
                info.getSport() != 0, info.getDmType() != 0, info.getDiagnosis() != 0, info.getTreat() != 0,
                !StringUtils.isEmpty(info.getComplication()), !StringUtils.isEmpty(info.getHospital())};
        int n = 0;
        for (boolean f : filled) {
            if (f) {
                n++;
            }
        }
        return n * 100f / filled.length;
    }

    /**
     * The server's task type of a measurement at a time point: 100 + the point id (the reward
     * dialog keeps 2, 3, 19, 20 and 999 for the reports, the daily sign and special tasks).
     */
    public static String getTaskType(TimePoint timePoint) {
        return String.valueOf(100 + (timePoint == null ? 0 : timePoint.getPointId()));
    }

    /** True when the chosen time point already has a record on that day. */
    public static boolean isTostMessage(Context context, String sn, List<String> timePointNames, long dataTime, int position) {
        TimePoint tp = TimePoint.getTimePointByResName(timePointNames.get(position), context);
        if (tp == null) {
            return false;
        }
        return DataQueryHelper.getInstance(context).getUserDataCountAtTimePoint(sn, tp,
                DateUtils.getSomeDayStartTime(dataTime), DateUtils.getSomeDayEndTime(dataTime)) > 0;
    }

    // ---------------------------------------------------------------- synced intervals

    /** Merges overlapping intervals from index {@code start} on; the result is sorted by start. */
    public static List<ModelInterval> mergTimeInterval(int start, List<ModelInterval> list) {
        List<ModelInterval> sorted = new ArrayList<>(list.subList(start, list.size()));
        Collections.sort(sorted, new Comparator<ModelInterval>() {
            @Override
            public int compare(ModelInterval a, ModelInterval b) {
                return Long.compare(a.getStartTime(), b.getStartTime());
            }
        });
        List<ModelInterval> result = new ArrayList<>(list.subList(0, start));
        ModelInterval current = null;
        for (ModelInterval i : sorted) {
            if (current != null && i.getStartTime() <= current.getEndTime()) {
                current.setEndTime(Math.max(current.getEndTime(), i.getEndTime()));
            } else {
                current = i;
                result.add(current);
            }
        }
        return result;
    }

    /** Records that the glucose data of [start, end] is synced, merged with what is stored. */
    public static void updateInterval(Context context, String uid, long start, long end) {
        DataQueryHelper.getInstance(context).updateInterval(new ModelInterval(uid, start, end));
    }

    /** Replaces the given intervals (either may be null) by [start, end]. */
    public static void updateInterval(Context context, String uid, long start, long end, ModelInterval deleteStart, ModelInterval deleteEnd) {
        DataQueryHelper.getInstance(context).updateInterval(uid, new ModelInterval(uid, start, end), deleteStart, deleteEnd);
    }

    /** As updateInterval, for the uric acid data. */
    public static void updateSpugInterval(Context context, String uid, long start, long end) {
        DataQueryHelper.getInstance(context).updateSpugInterval(spugInterval(uid, start, end));
    }

    public static void updateSpugInterval(Context context, String uid, long start, long end, ModelInterval deleteStart, ModelInterval deleteEnd) {
        DataQueryHelper.getInstance(context).updateSpugInterval(uid, spugInterval(uid, start, end), deleteStart, deleteEnd);
    }

    private static ModelInterval spugInterval(String uid, long start, long end) {
        ModelInterval interval = new ModelInterval(uid, start, end);
        interval.setType(ModelInterval.DATA_TYPE_UA);
        return interval;
    }
}
