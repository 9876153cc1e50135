/*
 * Loads bitmaps from file paths, optionally downsampled; scales bitmaps; turns file and content
 * URIs into file paths; and writes bitmaps as quality-100 JPEGs into the cache directory or a
 * configured folder. The methods are independent static helpers with no shared state. Write
 * failures are logged through LogUtils, and the methods that return a File return null when
 * writing fails.
 */
package app.api2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.log.LogUtils;
import app.prefs.AppSettings;

public class BitmapUtils {

    public static Bitmap getBitmap(String imgFilePath, int requestWidth, int requestHeight) {
        if (imgFilePath == null || "".equals(imgFilePath)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image dimensions into outWidth/outHeight and allocates no
        // pixels, so the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        int inSampleSize = 1;
        options.inSampleSize = inSampleSize;
        BitmapFactory.decodeFile(imgFilePath, options);
        int withdth = options.outHeight;
        int height = options.outWidth;
        // withdth holds the source height and height holds the source width, so radioHeight is the
        // source height over the requested height and radioWidth is the source width over the
        // requested width.
        float radioHeight = (float) withdth / (float) requestHeight;
        float radioWidth = (float) height / (float) requestWidth;
        // The larger ratio wins so that both dimensions fit the request. For a 4000x3000 source
        // and a 1000x1000 request, radioHeight is 3.0 and radioWidth is 4.0, so inSampleSize is
        // ceil(4.0)=4 and the decode is about 1000x750. BitmapFactory rounds a sample size down to
        // a power of two, so a ratio of 2.5 becomes 3 here but decodes at 2.
        if (radioHeight < radioWidth) {
            options.inSampleSize = (int) Math.ceil(radioWidth);
        } else {
            options.inSampleSize = (int) Math.ceil(radioHeight);
        }
        // The second pass decodes the pixels with the chosen sample size. It yields null if the
        // file can't be decoded.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgFilePath, options);
    }

    public static Bitmap getBitmapFromPath(String imagePath) {
        if (imagePath == null || "".equals(imagePath)) return null;
        // This is a full-resolution decode with no sampling, so large images take their full pixel
        // memory.
        return BitmapFactory.decodeFile(imagePath);
    }

    /**
     * 保存裁剪图片到jpg文件
     */
    public static File getFileFromBitmap(Context context, Bitmap sourceBitmap) {
        if (context == null || sourceBitmap == null) return null;
        // The file name is fixed, so each call overwrites the same cache file; the false flag
        // truncates rather than appends.
        File file = new File(context.getCacheDir() + File.separator + "headPhoto.jpg");//将要保存图片的路径
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, false))) {
            // The File is returned unless opening or writing the stream throws; the boolean result
            // of compress doesn't change what is returned.
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            LogUtils.printThrowable(e);
            file = null;
        } catch (IOException e) {
            LogUtils.printThrowable(e);
            file = null;
        }
        return file; //返回存储的JPG图片路径
    }


    /**
     * 获取Uri的真实文件文件
     *
     * @return 文件路径
     */
    public static String getRealFilePath(Context context, final Uri uri) {
        if (null == uri) return null;
        String scheme = uri.getScheme();
        String data = null;
        // A URI with no scheme is treated as a plain path. context is used only in the content
        // branch.
        if (scheme == null)
            data = uri.getPath();
        else if ("file".equals(scheme)) {
            data = uri.getPath();
        } else if ("content".equals(scheme)) {
            // Queries the resolver for the DATA column of the first row. A null cursor, an empty
            // result or a missing column leaves data null, and any scheme other than file or
            // content also returns null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 把bitmap写入到指定文件名的文件中
     * @param fileName       指定的文件名
     */
    public static void writeBitmapToFile(Context context, Bitmap bm, String fileName) {
        // context is only null-checked and fileName is used as the full path as given. Errors are
        // only logged, so the caller can't tell whether the file was written.
        if (context == null || bm == null) return;
        File file = new File(fileName);//将要保存图片的路径
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, false))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            LogUtils.printThrowable(e);
        } catch (IOException e) {
            LogUtils.printThrowable(e);
        }
    }

    /**
     * 保存裁剪图片
     * @param fileName  保存的文件名称
     */
    public static File getFileFromBitmap(Context context, Bitmap bm, String fileName, boolean isSporeCamera) {
        if (context == null || bm == null) return null;
        // The folder isn't created here. If it doesn't exist, opening the stream throws
        // FileNotFoundException and the method returns null.
        File sporeImg = new File(AppSettings.SAVE_CUT_PHO_PATH);
        File filePathName = null;
        // isSporeCamera false writes to the app cache directory and true writes to the configured
        // folder. ".jpg" is appended to fileName in both cases.
        if (!isSporeCamera){
            filePathName = context.getCacheDir();
        }else{
            filePathName = sporeImg;
        }
        File file = new File(filePathName + File.separator + fileName + ".jpg");//将要保存图片的路径
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, false))) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            LogUtils.printThrowable(e);
            file = null;
        } catch (IOException e) {
            LogUtils.printThrowable(e);
            file = null;
        }
        return file; //返回存储的JPG图片路径
    }

    /**
     * 指定bitmap的宽高
     *
     * @return assgin size of bitmap
     */
    public static Bitmap getBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width and height scale independently, so the aspect ratio isn't kept: scaling 200x100 to
        // 100x100 gives scaleW 0.5 and scaleH 1.0. Float division keeps fractions that integer
        // division would drop to 0.
        float scaleW = ((float) newWidth) / width;
        float scaleH = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        // The true filter flag smooths the scaled pixels. Per the platform API, the result may be
        // the source object itself when no change is needed, and the source isn't recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
