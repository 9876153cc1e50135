package app.util;

import android.content.Context;

import com.mirelor.common.bean.CacheType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.log.LogUtils;

/**
 * Texts of the last server replies kept as files, so that screens show them before the network
 * answers; also the directory of cached pictures.
 */
public class CacheManager {
    private final File cacheDir;

    private CacheManager(Context context) {
        cacheDir = getDiskCacheDir(context);
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context.getApplicationContext());
    }

    /** The app's cache directory on external storage, else the internal one. */
    public File getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /** The cached file of that name, or null. */
    public File getCacheFile(String fileName) {
        File file = new File(cacheDir, fileName);
        return file.exists() ? file : null;
    }

    /** The text of a cache kind, kept apart per key (user, category...). */
    public String readCacheString(CacheType type, String... keys) {
        return readCacheString(typeKey(type, keys));
    }

    /** The text kept under the key; "" when there is none. */
    public String readCacheString(String key) {
        File file = textFile(key);
        if (!file.exists()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtils.printThrowable(e);
            return "";
        }
    }

    public void writeCacheString(String content, CacheType type, String... keys) {
        writeCacheString(content, typeKey(type, keys));
    }

    private static String typeKey(CacheType type, String... keys) {
        StringBuilder sb = new StringBuilder(type.getFileName());
        for (String key : keys) {
            sb.append('_').append(key);
        }
        return sb.toString();
    }

    /** Keeps the text under the key; an empty text clears it. */
    public void writeCacheString(String content, String key) {
        File file = textFile(key);
        if (content == null || content.isEmpty()) {
            if (file.exists()) {
                CommonUtils.printFileDirState(file.delete());
            }
            return;
        }
        File dir = file.getParentFile();
        if (!dir.exists()) {
            CommonUtils.printFileDirState(dir.mkdirs());
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.printThrowable(e);
        }
    }

    private File textFile(String key) {
        return new File(new File(cacheDir, "texts"), StringUtils.MD5(key));
    }
}
