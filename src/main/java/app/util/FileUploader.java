package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.DataUrls;
import app.log.LogUtils;
import app.network2.HttpRequestHelper;

/**
 * Uploads files to the back end (each as the form part "file") and turns views into pictures to share.
 * An upload reports, per local path, the address the server gave it, or the local path when it failed.
 */
public class FileUploader {

    public static void uploadFile(UploadRequest request, OnResultListener listener) {
        new ImageUploadTask(request, listener).execute(request);
    }

    public static void uploadFile(AppContext appContext, String url, String filePath, OnResultListener listener) {
        uploadFile(new UploadRequest(appContext, url, null, filePath), listener);
    }

    public static void uploadFile(AppContext appContext, String url, List<String> filePaths, OnResultListener listener) {
        uploadFile(new UploadRequest(appContext, url, null, filePaths), listener);
    }

    /**
     * Uploads a picture at once (off the main thread). Answers null for no picture or a missing file,
     * the address itself for a picture already on the server, the server's address on success and the
     * local path when the upload failed.
     */
    public static String uploadPic(String fileName, AppContext appContext) {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        if (fileName.startsWith("http")) {
            return fileName;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return null;
        }
        Map<String, File> files = new HashMap<String, File>();
        files.put("file", file);
        try {
            String result = HttpRequestHelper.post(appContext, DataUrls.UPLOAD_PIC,
                    CommonUtils.rebuildMap(null, appContext.getActiveUser()), files);
            JSONObject json = new JSONObject(result);
            if (-200 == json.optInt("s")) {
                return json.optString("d");
            }
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        return fileName;
    }

    /**
     * Writes bitmap as a PNG into the image folder and answers its path.
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap) {
        File file = new File(CommonUtils.getImageFileDir(context), System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.printThrowable(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * Copies an asset into the image folder under the same name.
     */
    public static void copyAssetToSD(Context context, String assetName) throws IOException {
        File file = new File(CommonUtils.getImageFileDir(context), assetName);
        file.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(assetName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    public static Bitmap takeScreenShot(Activity activity) {
        return getViewBitmap(activity.getWindow().getDecorView());
    }

    public static Bitmap getViewBitmap(View view) {
        return drawView(view, view.getWidth(), view.getHeight());
    }

    /**
     * The whole content of the scroll view, not only the part on screen.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        return drawView(scrollView, scrollView.getWidth(), height);
    }

    /**
     * Every row of the list, one under the other.
     */
    public static Bitmap getBitmapByListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int width = listView.getWidth();
        if (adapter == null || width <= 0) {
            return getViewBitmap(listView);
        }
        int height = 0;
        Bitmap[] rows = new Bitmap[adapter.getCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            rows[i] = drawView(row, row.getMeasuredWidth(), row.getMeasuredHeight());
            height += row.getMeasuredHeight();
        }
        if (height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap row : rows) {
            if (row != null) {
                canvas.drawBitmap(row, 0, top, null);
                top += row.getHeight();
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmapByPullToRefreshListView(PullToRefreshListView listView) {
        return getBitmapByListView(listView.getRefreshableView());
    }

    private static Bitmap drawView(View view, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
