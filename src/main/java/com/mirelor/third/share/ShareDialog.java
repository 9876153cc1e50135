package com.mirelor.third.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.log.LogUtils;
import app.util.CommonUtils;

/**
 * Shares a view as a picture, with a text, to the platform of the given id (1 WeChat, 2 Moments,
 * 3 QZone, 4 QQ, 5 Weibo, see MirelorShareEnum). A card view that is not on screen is laid out
 * first.
 */
public class ShareDialog {

    public ShareDialog(Activity activity, int share, View anchor, String text) {
        this(activity, share, anchor, text, false);
    }

    public ShareDialog(Activity activity, int share, View anchor, String text, boolean isShowCard) {
        if (anchor == null) {
            return;
        }
        if (isShowCard || anchor.getWidth() == 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            anchor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            anchor.layout(0, 0, anchor.getMeasuredWidth(), anchor.getMeasuredHeight());
        }
        if (anchor.getWidth() <= 0 || anchor.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(anchor.getWidth(), anchor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        anchor.draw(canvas);
        File file = new File(CommonUtils.getCachepath(activity), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.printThrowable(e);
            return;
        }
        ShareClient.getInstance(activity).share(MirelorShareEnum.getShareEnumById(share),
                file.getAbsolutePath(), null, null, text);
    }
}
