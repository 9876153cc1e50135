/*
 * Keeps one process-wide logging manager that gathers device and configuration details into a JSON
 * object of upload parameters, and uploads log files left by an earlier session. Initialization
 * runs once. If shared preferences hold the abnormal-end flag set through c(String, boolean),
 * initialization clears it, adds the stored play URL and schedules an upload of the directory's
 * log files on a background handler. Without an upload listener, the files are zipped and sent by
 * the built-in uploader. With a listener, the listener gets the raw paths instead.
 */
package com.netease.neliveplayer.i.e;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.storage.StorageType;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class f_2 {
    /**
     * Application context, set only during initialization; every preference helper below reads it,
     * so none of them can run before a(Context, c_2).
     */
    private Context c;
    private c_2 f;
    /**
     * Set on the first initialization so later calls to a(Context, c_2) do nothing.
     */
    private boolean g;
    /**
     * Copy of config.d; when true, c(String, boolean) records nothing.
     */
    private boolean e;
    private DateFormat a = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss:SSS", Locale.CHINA);
    /**
     * Uses hyphens only, and names the zip archive built by a(List).
     */
    private DateFormat b = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.CHINA);
    private NELivePlayer.OnDataUploadListener h;

    /**
     * Shared upload parameters: b() and c() fill it, and a() copies it into a string map.
     */
    private JSONObject d = new JSONObject();

    private static final String TAG = "NELogManager";
    private static final String KEY_LAST_PLAY_URL = "key_last_play_url";
    private static final String KEY_UPLOAD_LOG = "key_upload_log";

    /**
     * Holder idiom: the single instance is created the first time i() reads this field.
     */
    private static class b_2 {
        private static final f_2 a = new f_2();
    }

    private f_2() {
    }

    public static f_2 i() {
        return f_2.b_2.a;
    }

    public void a(Context context, c_2 config) {
        if (!g) {
            g = true;
            this.f = config;
            this.c = context;
            this.e = config.d;

            // Runs after f is assigned, so third_user_id takes the config's user id instead of
            // "unknown".
            String deviceInfo = b();
            h();
            d_2.c().a(context, config);
            a_2.a(config.b, config.e, config.f, config.g, false);
            // Resets url only after h() has copied the parameters, so a scheduled upload still
            // carries the earlier session's URL.
            b(deviceInfo);
        }

    }

    private void h() {
        if (!f.d && f()) {
            try {
                // Clears the flag before uploading, so leftover logs are tried once even if the
                // upload fails.
                a(false);
                c();
                g();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void c() {
        try {
            String lastPlayUrl = d();
            // A URL never stored reads back as null and becomes "no_pull_url".
            d.put("url", lastPlayUrl == null? "no_pull_url" : lastPlayUrl);
            d.put("third_user_id", f != null && f.a != null ? f.a : "unknown");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String b() {
        StringBuilder sb = new StringBuilder();
        try {
            d.put("url", "no_pull_url");
            d.put("type", 1);
            d.put("platform", 0);
            sb.append("create_time = " + a.format(new Date()) + "\n");
            d.put("create_time", System.currentTimeMillis());
            sb.append("vendor = " + Build.MANUFACTURER + "\n");
            d.put("manufacturer", Build.MANUFACTURER);
            sb.append("model = " + Build.MODEL + "\n");
            sb.append("cpuABI = " + Build.CPU_ABI + "\n");
            sb.append("osVersion = " + Build.VERSION.RELEASE + "\n");
            String deviceId = com.netease.neliveplayer.i.b.a_2.f().b();
            sb.append("device_id = " + deviceId + "\n");
            d.put("device_id", deviceId);
            String network = com.netease.neliveplayer.i.b.a_2.f().c();
            sb.append("network = " + network + "\n");
            d.put("network", network);
            sb.append("sdk_version = v3.1.0-and\n");
            d.put("sdk_version", "v3.1.0-and");
            d.put("third_user_id", f != null && f.a != null ? f.a : "unknown");
            sb.append("\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void b(String info) {
        try {
            d.put("url", "no_pull_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.netease.neliveplayer.i.e.g.e.a_2.c(TAG, info);
    }

    private void g() {
        if (f == null) {
            return;
        }

        // Copied now, not inside the delayed task, so the later url reset in b(String) does not
        // change what gets sent.
        final Map<String, String> uploadParams = a();

        final List<String> logFiles = new ArrayList<>();
        File logFileList = new File(f.b);
        File[] files = logFileList.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Skips any path that contains the string returned by that helper.
            if (!files[i].getAbsolutePath().contains(com.netease.neliveplayer.i.e.g.d.a_2.b()))
                logFiles.add(files[i].getAbsolutePath());
        }
        if (logFiles.size() == 0) {
            return;
        }

        // The task runs on a handler looked up by TAG after f.i seconds; for example, f.i = 5
        // gives 5000 ms.
        com.netease.neliveplayer.j.g.a_2.a().b(TAG).postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                // h is read when the task runs, so a listener set before the delay ends is still
                // used.
                if (h == null) {
                    String zipPath = a(logFiles);
                    Map<String, String> filePaths = new HashMap<>();
                    filePaths.put("sdkLog", zipPath);
                    result = new com.netease.neliveplayer.i.e.b_2(f.c, uploadParams, filePaths, null).b(); // 未设置上传日志回调，sdk自行上传日志文件
                    File file = new File(zipPath);
                    // The zip is deleted whatever the upload result was.
                    boolean del = file.delete();
                    Log.i(TAG, "delete zip log file: " + del + "  " + zipPath);
                } else {
                    Map<String, String> filePaths = new HashMap<>();
                    for (int i = 0; i < logFiles.size(); i++) {
                        // Keys are numbered in list order: sdkLog0, sdkLog1, and so on.
                        filePaths.put("sdkLog" + i, logFiles.get(i));
                    }
                    result = h.onDocumentUpload(f.c, uploadParams, filePaths);
                }
                // The originals are deleted only after a successful upload; after a failure they
                // stay for a later attempt.
                if (result) {
                    for (String filePath : logFiles) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            boolean del = file.delete();
                            Log.i(TAG, "delete log file: " + del + "  " + filePath);
                        }
                    }
                }
            }
        }, f.i * 1000);
    }

    private String a(List<String> logPath) {
        String fileName = "player-" + b.format(new Date());
        String filePath = com.netease.neliveplayer.j.d.b_2.a(fileName, StorageType.TYPE_LOG);
        String zipFileName = filePath + ".zip";
        try {
            // A zip failure is only logged; the path is still returned and handed to the uploader.
            com.netease.neliveplayer.j.c.a_2.a(logPath, zipFileName);
        } catch (Exception e) {
            com.netease.neliveplayer.i.e.g.e.a_2.c(TAG, "zip or upload error");
        }
        return zipFileName;
    }

    private Map<String, String> a() {
        Map<String, String> result = new HashMap<>();
        Iterator<String> keys = d.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Non-string values become their text; for example, type 1 becomes "1".
            result.put(key, d.opt(key).toString());
        }
        return result;
    }

    public void a(NELivePlayer.OnLogListener logListener) {
        a_2.a(logListener);
    }

    public void a(NELivePlayer.OnDataUploadListener uploadListener) {
        this.h = uploadListener;
    }

    public void c(String url, boolean abnormal) {
        // Records only an abnormal end while e is false; h() reads the stored flag and URL at the
        // next initialization.
        if (!e && abnormal) {
            a(abnormal);
            c(url);
        }
    }

    private void c(String url) {
        a(KEY_LAST_PLAY_URL, url);
    }

    private String d() {
        return a(KEY_LAST_PLAY_URL);
    }

    private void a(boolean upload) {
        b(KEY_UPLOAD_LOG, upload);
    }

    private boolean f() {
        return a(KEY_UPLOAD_LOG, false);
    }

    private SharedPreferences e() {
        SharedPreferences pref = null;
        // All keys below share this app-private preference file.
        pref = c.getSharedPreferences("NEPlayer_Config", Context.MODE_PRIVATE);
        return pref;
    }

    private void a(String key, String text) {
        SharedPreferences.Editor editor = e().edit();
        editor.putString(key, text);
        // apply() writes in the background, so a read made at once still sees the new value in
        // memory.
        editor.apply();
    }

    private String a(String key) {
        String res = null;
        // Returns null when the key was never stored.
        res = e().getString(key, null);
        return res;
    }

    private boolean a(String key, boolean def) {
        boolean res = def;
        res = e().getBoolean(key, def);
        return res;
    }

    private void b(String key, boolean value) {
        SharedPreferences.Editor editor = e().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
