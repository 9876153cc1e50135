/*
 * Decodes, downsamples, rotates and JPEG-compresses photos picked by the user, and holds the
 * picker's shared state in static fields. A picked Uri goes through addImageUriToDrr, which
 * decodes the image, writes a size-capped JPEG named by the current time and appends the resulting
 * path to drr. PhotoGridAdapter later rebuilds bmp from those paths with revitionImageSize, and
 * removes entries from both lists at the same index. Downsampling uses inSampleSize from a
 * bounds-only decode: either the smallest power of two that brings both sides to 1000 pixels or
 * less, or a power of two fitted to the screen size.
 */
package app.photopicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import app.api2.BitmapUtils;
import app.log.LogUtils;
import app.prefs.AppSettings;
import app.util.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * PhotoBitmapUtils
 *
 * 图片工具类
 *
 */
public class PhotoBitmapUtils {
    /**
     * Decoded bitmaps shown by the grid; index i matches path i in drr, and callers change this
     * live list directly.
     */
    private static List<Bitmap> bmp = new ArrayList<Bitmap>();

    /**
     * File paths of picked photos, appended by addImageUriToDrr and pruned by the adapter.
     */
    private static List<String> drr = new ArrayList<String>();

    private static int max;

    /**
     * Passed as isExactQuality, so every compressBmpToFile call in this class takes the
     * size-capped loop.
     */
    public final static boolean isOriginalPic = false;

    /**
     * Compress the image behind the uri and add the resulting path to the list.
     */
    public static void addImageUriToDrr(Activity activity, Uri uri) {

        if (uri == null)
            return;

        // The file name is the current time in milliseconds plus .jpg, so two calls in the same
        // millisecond name the same file.
        File file = new File(AppSettings.SAVE_CUT_PHO_PATH, System.currentTimeMillis() + ".jpg");
        // Gets the compressed file's path, or the source's real path when decoding fails.
        String path = getCompressImageFormUri(activity, uri, file);
        drr.add(path);
    }

    /**
     * 将图片压缩后写入文件
     *
     * @param _bitmap
     * @param _file
     * @param isExactQuality 是否保持画质，否则压缩体积
     */
    public static void compressBmpToFile(Bitmap _bitmap, File _file, boolean isExactQuality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;

        if (!isExactQuality) {
            // First pass at quality 100; the loop below runs only while the result is over 100 kB.
            _bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            // Sizes count whole kB rounded down, so up to 103,423 bytes passes. Qualities tried
            // are 100, 100, 90 and so on down to 10, then the loop stops even if the result is
            // still too big.
            while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                _bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;// 每次都减少10
                if (options <= 0)
                    break;
            }
        } else {
            _bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
            // The folder is made on first use; write failures reach the caller as a RuntimeException.
            CommonUtils.printFileDirState(_file.getParentFile().mkdirs());
            FileOutputStream fOut = new FileOutputStream(_file);
            try {
                fOut.write(baos.toByteArray());
                fOut.flush();
            } finally {
                // close runs even when write or flush throws, before the exception is wrapped
                // below.
                fOut.close();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * compressFromUri
     *
     * @param context
     * @param filePath
     * @return
     */
    public static Bitmap compressFromUri(Context context, String filePath) {

        if (filePath == null) {
            return null;
        }

        // The EXIF rotation is read from the file because decoding does not turn the pixels; a
        // non-zero value rotates the result at the end.
        int degree = getBitmapDegree(filePath);

        BitmapFactory.Options options = new BitmapFactory.Options();

        // 只读取图片尺寸，不解码像素
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);
        int bXWidth = options.outWidth, bXHeight = options.outHeight;

        Log.d("getBitmapFromUri", "没压缩前 宽：" + bXWidth + "高：" + bXHeight);

        // 保证宽不大于高
        if (bXWidth > bXHeight) {
            // The swap puts the short side in bXWidth for comparison with the screen width, so a
            // 4000x3000 photo is treated as 3000x4000.
            int temp = bXWidth;
            bXWidth = bXHeight;
            bXHeight = temp;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        int h = wm.getDefaultDisplay().getHeight();
        int newWidth = w;
        int newHeight = h;
        options.inJustDecodeBounds = false;
        // Example: a 3000x4000 photo on a 1080x1920 screen gives ratios 2.78 and 2.08; the smaller
        // is 2.08, so the sample size is 2 and the decode is 1500x2000.
        options.inSampleSize = computeSampleSize(bXWidth, bXHeight, newWidth, newHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        // Only 90, 180 and 270 reach here; rotateBitmapByDegree recycles the decoded bitmap when
        // it makes a rotated copy.
        if (degree != 0) {
            bitmap = rotateBitmapByDegree(bitmap, degree);
        }

        return bitmap;
    }

    /**
     * 质量压缩
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Same whole-kB test as compressBmpToFile; qualities tried are 100, 100, 90 down to 10,
        // then 9 down to 0, after which options is -1 and the loop ends whatever the size.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            if (options > 10)
                options -= 10;// 大于10时每次减少10
            else
                options--;

        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The pixel size is unchanged; only JPEG quality was lowered.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * compressionImg
     *
     * @param pathName
     * @throws IOException
     */
    public static void compressionImg(String pathName) throws IOException {
        // Two passes over the same file: a bounds-only decode picks the sample size, then a full
        // decode runs on a fresh stream.
        BufferedInputStream ins = new BufferedInputStream(new FileInputStream(new File(pathName)));
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(ins, null, opt);
        ins.close();
        int scale = 0;
        // Finds the smallest power-of-two shift that brings both sides to 1000 or less; a
        // 4000x3000 image needs shift 2, so inSampleSize is 4 and the decode is 1000x750.
        while ((opt.outWidth >> scale > 1000) || (opt.outHeight >> scale > 1000)) {
            scale++;
        }
        ins = new BufferedInputStream(new FileInputStream(new File(pathName)));
        opt.inSampleSize = (int) Math.pow(2.0D, scale);
        opt.inJustDecodeBounds = false;
        Bitmap pressBitmap = BitmapFactory.decodeStream(ins, null, opt);
        // When decoding fails, the file is left as it was.
        if (pressBitmap == null) {
            ins.close();
            return;
        }
        // The file is overwritten in place with the downsampled image at quality 100.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(new File(pathName)));
        pressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        ins.close();
        os.close();
    }

    /**
     * 得到照片的角度
     *
     * @param path
     * @return
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation tags map to degrees; normal, missing or any other
            // orientation leaves 0.
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {
            // A file ExifInterface cannot read is logged and treated as unrotated.
            LogUtils.printThrowable(e);
        }
        return degree;
    }

    /**
     * 根据uri获得图片，返回bitmap用于显示
     *
     * @param context
     * @param uri
     * @return
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {

        // Load bitmap from file uri
        Bitmap bitmap = null;
        try {
            // Decodes at full size with no sampling; on IOException the Uri is logged and null is
            // returned.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            LogUtils.d("getBitmapFromUri", "uri:  " + uri);
            LogUtils.printThrowable(e);
        }

        return bitmap;
    }

    /**
     * 得到bitmap
     * @return bitmap列表
     */
    public static List<Bitmap> getBmp() {
        // Returns the live list, so the adapter's clear, add and remove act on the shared state.
        return bmp;
    }

    /**
     * 根据路径压缩图片
     *
     * @param context
     * @param url
     * @param compressFile
     * @return
     */
    public static String getCompressImageFormPath(Context context, String url, File compressFile) {

        // The source is sampled down to sides of 1000 or less before compression.
        Bitmap bm = revitionImageSize(url);
        if (bm != null) {
            compressBmpToFile(bm, compressFile, isOriginalPic);
            // The source is deleted only when its path contains the cut-photo folder path, such as
            // a file written earlier by addImageUriToDrr; other files are kept.
            if (url.contains(AppSettings.SAVE_CUT_PHO_PATH)) {
                File file = new File(url);
                CommonUtils.printFileDirState(file.delete());
            }
            return compressFile.getAbsolutePath();
        }

        // On decode failure, the original path is returned unchanged.
        return url;
    }

    /**
     * 根据Uri得到压缩文件
     * @param context 上下文对象
     * @param uri 通用资源标识符uri
     * @param compressFile
     * @return 压缩文件
     */
    public static String getCompressImageFormUri(Context context, Uri uri, File compressFile) {

        // The real path serves only the delete check and the fallback return; the pixels come from
        // the content resolver by Uri.
        String realUrl = BitmapUtils.getRealFilePath(context, uri);
        // This decode uses no sampling, so compressBmpToFile shrinks the full-size bitmap by
        // quality alone.
        Bitmap bm = revitionImageSize_new(context, uri);

        if (bm != null) {
            compressBmpToFile(bm, compressFile, isOriginalPic);
            if (realUrl.contains(AppSettings.SAVE_CUT_PHO_PATH)) {
                File file = new File(realUrl);
                CommonUtils.printFileDirState(file.delete());
            }
            return compressFile.getAbsolutePath();
        } else {
            return realUrl;
        }
    }

    /**
     * 得到图片路径列表
     * @return drr
     */
    public static List<String> getDrr() {
        return drr;
    }

    /**
     * 得到最大数量
     * @return 数量
     */
    public static int getMax() {
        return max;
    }

    /**
     * compute sample size
     * @param width 宽度
     * @param height 高度
     * @param newWidth 新的宽度
     * @param newHeight 新的高度
     * @return 缩放比例
     */
    private static int computeSampleSize(final int width, final int height, final int newWidth, final int newHeight) {

        // The smaller ratio keeps both sides at or above their targets, and the loop picks the
        // largest power of two not above it; for example, ratio 5.3 gives 4, and any ratio under 2
        // gives 1.
        double ratio = Math.min((double) width / newWidth, (double) height / newHeight);
        float n = 1.0f;
        while (n * 2 <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * 压缩图片
     *
     * @param url
     */
    public static void compressImage(Context context, String url) {

        // Overwrites the file at url with the recompressed JPEG; when decoding fails, the file
        // stays as it is.
        Bitmap bm = revitionImageSize(url);

        if (bm != null) {
            compressBmpToFile(bm, new File(url), isOriginalPic);
        }
    }

    /**
     * 从新定义图片大小
     *
     * @param path
     * @return
     */
    public static Bitmap revitionImageSize(String path) {

        Bitmap bitmap = null;

        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int i = 0;
            // Same rule as compressionImg: a 6000x4000 image needs shift 3, giving inSampleSize 8
            // and a 750x500 decode.
            while ((options.outWidth >> i > 1000) || (options.outHeight >> i > 1000)) {
                i++;
            }
            in = new BufferedInputStream(new FileInputStream(new File(path)));
            options.inSampleSize = (int) Math.pow(2.0D, i);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (FileNotFoundException e) {
            LogUtils.printThrowable(e);
            LogUtils.printThrowable(e);
        } catch (IOException e) {
            LogUtils.printThrowable(e);
        }
        return bitmap;
    }

    /**
     * revitionImageSize_new
     * @param context 上下文对象
     * @param uri 通用资源标识符uri
     * @return bitmap
     */
    public static Bitmap revitionImageSize_new(Context context, Uri uri) {
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFileDescriptor;
        try {
            // Reads through the content resolver by Uri rather than by file path; a null
            // descriptor leaves the result null.
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                parcelFileDescriptor.close();
            }
        } catch (FileNotFoundException e) {
            LogUtils.printThrowable(e);
            LogUtils.printThrowable(e);
        } catch (IOException e) {
            LogUtils.printThrowable(e);
        }
        return bitmap;
    }

    /**
     * rotateBitmapByDegree
     * @param bitmap bitmap
     * @param degree 旋转的角度
     * @return bitmap
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree); // 旋转degree度

        Bitmap newBitmap = null;
        try{
            // Passing true filters the rotated pixels; an OutOfMemoryError is swallowed, and the
            // original bitmap is then returned unrotated.
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }catch (OutOfMemoryError e){}

        if (newBitmap == null)
            newBitmap = bitmap;
        // The input is recycled only when a separate rotated copy exists, so callers must use the
        // returned bitmap in place of the one passed in.
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * 设置Bitmap
     *
     * @param bmp
     */
    public static void setBmp(List<Bitmap> bmp) {
        // Replaces the shared list reference; lists already returned by getBmp are then no longer
        // the shared one.
        PhotoBitmapUtils.bmp = bmp;
    }

    /**
     * 设置DRR
     *
     * @param drr
     */
    public static void setDrr(List<String> drr) {
        PhotoBitmapUtils.drr = drr;
    }

    /**
     * 设置最大数量
     *
     * @param max
     */
    public static void setMax(int max) {
        PhotoBitmapUtils.max = max;
    }
}
