/*
 * Full-screen splash that shows a cached image named by the "path_id" extra and then opens the
 * screen registered as 12000. A tap on the image goes there immediately and adds the jump target
 * to the extras; otherwise a background timer jumps after splashDelayMs, unless the user tapped or
 * MainActivity is already in front. Before display the image is decoded at reduced size, turned
 * upright from its EXIF data, and one stored show count for its key is decremented.
 */
package com.mirelor.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.log.LogUtils;
import app.navigation.ActivityRegistry;
import app.prefs.AppSettings;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 展示动态启动图界面
 */
public class DynamicDisplayActivity extends BaseBaseActivity {

    /**
     * Delay in milliseconds before the automatic jump.
     */
    private final int splashDelayMs=3000;
    /**
     * Makes jumpToMainPage run at most once, however many times it is called.
     */
    private boolean started;
    private String pathTarget;
    /**
     * Set by a tap so the timer thread skips its own jump.
     */
    private boolean clicked=false;
    /**
     * Forwards this activity's extras unchanged (without a jump target), fades, and finishes the
     * splash.
     */
    private void jumpToMainPage() {
        if (started) {
            return;
        }

        started = true;

        Intent intent= getIntent();
        Bundle extras=null;
        if (intent!=null){
            extras=intent.getExtras();
        }
        ActivityRegistry.getInstance(this).showActivity(12000,extras);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


        finish();
    }
    /**
     * Decodes in two passes: the first reads only the image size, the second decodes with a sample
     * size. Returns null if anything fails.
     */
    private Bitmap decodeSampledBitmap(String imageUri){

        Bitmap bitmap = null;
        BufferedInputStream in = null;
        try
        {
            int inSampleSize = 1;

            in = new BufferedInputStream(new FileInputStream(new File(imageUri)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no pixels are decoded; only outWidth and outHeight are
            // filled.
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();


            int picWidth = options.outWidth;
            int picHeight = options.outHeight;
            // Shrinks only when both sides exceed the screen. For example, 2160x3840 on a
            // 1080x1920 screen gives min(2.0, 2.0) = 2 (half size), and 1620x2400 gives min(1.5,
            // 1.25), truncated to 1 (no shrinking). The decoder rounds the sample size down to a
            // power of two.
            if (picWidth>CommonUtils.getScreenWidth(this)&&picHeight>CommonUtils.getScreenHeight(this)){
                inSampleSize = (int)Math.min(1.0f*picWidth/CommonUtils.getScreenWidth(this), 1.0f*picHeight/CommonUtils.getScreenHeight(this));
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            in = new BufferedInputStream(new FileInputStream(new File(imageUri)));
            bitmap = BitmapFactory.decodeStream(in, null, options);
            bitmap = rotateBitmapByExif(imageUri, bitmap);
        }
        catch (Exception e) {
            LogUtils.printThrowable(e);
        }finally {
            if (in!=null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    /**
     * Returns a new rotated bitmap for EXIF rotations of 90, 180 or 270 degrees; any other
     * orientation, including mirrored ones or unreadable EXIF data, returns the input bitmap
     * unchanged.
     */
    private Bitmap rotateBitmapByExif(String filepath, Bitmap oldBitmap) {
        Bitmap newBitmap = null;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            int degree = 0;
            switch (ori) {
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
            if (degree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(degree);
                // For 90 and 270 degrees the result has width and height swapped; filtering
                // smooths the resampled pixels.
                newBitmap = Bitmap.createBitmap(oldBitmap, 0, 0,
                        oldBitmap.getWidth(), oldBitmap.getHeight(), m, true);
                return newBitmap;
            }
        }
        return oldBitmap;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the first layout is already full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        LayoutInflater inflater = LayoutInflater.from(this);
        setContentView(inflater.inflate(R.layout.dynamic_display_activity, null));
        MobclickAgent.onEvent(this, "splash");
        ImageView imageView=(ImageView)findViewById(R.id.imageView);
        String filepath=null;
        // getExtras() is used without a check, so this screen must be started with extras.
        String pathId=getIntent().getExtras().getString("path_id");
        String key=null;
        // path_id 格式：图片路径,,标识,,跳转目标
        if (!TextUtils.isEmpty(pathId) && pathId.split(",,").length == 3) {
            filepath=pathId.split(",,")[0];
            key=pathId.split(",,")[1];
            pathTarget=pathId.split(",,")[2];
        }
        // The literal text "null" counts as no target, so no tap handler is installed.
        if(!TextUtils.isEmpty(pathTarget)&&!"null".equals(pathTarget)){
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set first so the timer thread, which checks it after its sleep, does not
                    // also jump.
                    clicked=true;
                    MobclickAgent.onEvent(DynamicDisplayActivity.this, "c33077");
                    Intent intent=getIntent();
                    Bundle bundle=intent!=null?intent.getExtras():new Bundle();
                    bundle.putString("DynamicDisplayActivity", pathTarget);
                    ActivityRegistry.getInstance(DynamicDisplayActivity.this).showActivity(12000,bundle);
                    finish();
                }
            });
        }
        if(!TextUtils.isEmpty(filepath)){
            Bitmap bitmap=decodeSampledBitmap(filepath);
            imageView.setImageBitmap(bitmap);
            // The count is decremented only when an image path was supplied.
            decrementStartUpCount(key);
        }
        // The timer starts in every case, with or without an image or a tap target.
        startSplashTimer();
    }
    private void startSplashTimer(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(splashDelayMs);
                // Prepares a Looper on this thread so the jump code can run there; Looper.loop
                // then keeps the thread blocked afterwards.
                Looper.prepare();
                if(!AppManager.getAppManager().currentActivity().getClass().equals(MainActivity.class)&&
                        !clicked) {
                    jumpToMainPage();
                }
                Looper.loop();
            }
        }).start();

    }
    /**
     * Checks the two slots START_UP0 and START_UP1. Each entry is six comma-separated fields, with
     * the key first and the count second. The first entry whose key matches gets its count lowered
     * by one, for example "k1,3,a,b,c,d" becomes "k1,2,a,b,c,d". There is no lower bound, so 0
     * becomes -1.
     */
    private void decrementStartUpCount(String key) {
        for (int i=0;i<2;i++) {
            String info=AppSettings.getInstance(this).getGuardShowTypeData("START_UP"+i);
            if (!TextUtils.isEmpty(info)&&info.split(",").length==6) {
                String[] infos=info.split(",");
                if (infos[0].equals(key)) {
                    int count=Integer.parseInt(infos[1])-1;
                    AppSettings.getInstance(this).setGuardShowTypeData("START_UP"+i, key + "," + count+","+infos[2]+","+infos[3]+","+infos[4]+","+infos[5]);
                    return;
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back exits the whole app through AppManager rather than only closing the splash;
                // returning true consumes the key.
                AppManager.getAppManager().appExit(this);
                result = true;
            } break;
            default:
                result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
