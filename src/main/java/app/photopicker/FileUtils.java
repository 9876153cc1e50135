package app.photopicker;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.log.LogUtils;
import app.util.CommonUtils;

/**
 * The directory of the photos picked for a post or record: each is kept as name.JPEG until the
 * post is sent or dropped.
 */
public class FileUtils {

    private static File getDir(Context context) {
        return new File(CommonUtils.getCachepath(context) + "photo");
    }

    public static void saveBitmap(Bitmap bm, String name, Context context) {
        File dir = getDir(context);
        if (!dir.exists()) {
            CommonUtils.printFileDirState(dir.mkdirs());
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.printThrowable(e);
        }
    }

    public static void delFile(String fileName, Context context) {
        File file = new File(getDir(context), fileName);
        if (file.isFile()) {
            CommonUtils.printFileDirState(file.delete());
        }
    }

    /** Removes the directory and its photos. */
    public static void deleteDir(Context context) {
        File dir = getDir(context);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                CommonUtils.printFileDirState(f.delete());
            }
        }
        if (dir.exists()) {
            CommonUtils.printFileDirState(dir.delete());
        }
    }
}
