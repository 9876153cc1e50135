/*
 * Captures a view into a bitmap, optionally draws a watermark on it, saves it as a PNG and passes
 * the file path to the ShareClient singleton. Each constructor finds the hosting activity, calls
 * init to build the progress dialog and a main-thread handler, and then calls startShare, so the
 * whole flow runs from construction alone. startShare shows the dialog and posts the capture to
 * the main looper. The capture reports back through ShareEventHandler, which dismisses the dialog
 * and then either starts the share or shows an error toast. A null target skips the capture and
 * starts the share with no image.
 */
package com.mirelor.third.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import app.util.FileUploader;
import app.util.ToastUtil;

import com.mirelor.R;

import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 截图分享
 */
public class ScreenshotShareHelper{

    /**
     * Type ids passed to MirelorShareEnum.getShareEnumById.
     */
    public static final int WX = 1;
    public static final int WXZ = 2;
    public static final int QQZ = 3;
    public static final int QQ = 4;
    public static final int SINA = 5;

    /**
     * Passed to ShareClient as the message text; the title and URL arguments are always passed as
     * null.
     */
    private  String  shareText;
    private Activity activity;
    private LoadingDialog progressDialog;
    /**
     * When true, the capture is drawn over the common_bg colour with no watermark image; when
     * false, the share_watermark drawable is drawn on top of it.
     */
    private boolean noWatermark;

    /**
     * 分享成功回调
     */
    public interface ShareSuccessListener {
        void onShareSuccess(int type);
    }

    //保存回调接口
    private ShareSuccessListener successCallback;

    private View targetView;
    private ShareEventHandler shareListener;

    private interface ShareEventListener{
        void onStart();

        void onUpdate(String message);

        void onComplete(int type, String imgUrl);

        void onError(String message);

        void onCancel();
    }

    /**
     * A null activity returns before init, which leaves every field except noWatermark unset and
     * starts no share. An embedded activity is replaced by its parent, so the dialog and toasts
     * attach to the hosting window.
     */
    public ScreenshotShareHelper(Activity activity,int type,View target,String shareText){
        noWatermark = false;
        if(activity==null){
            return;
        }
        Activity ac = activity.getParent();
        if(ac==null){
            ac=activity;
        }
        this.targetView = target;
        this.shareText = shareText;
        this.activity = ac;
        init();
        startShare(type);
    }

    public ScreenshotShareHelper(Activity activity,int type,View target,String shareText,boolean noWatermark){
        this.noWatermark = noWatermark;
        if(activity==null){
            return;
        }
        Activity ac = activity.getParent()!=null?activity.getParent():activity;
        this.targetView = target;
        this.shareText = shareText;
        this.activity = ac;
        init();
        startShare(type);
    }

    /**
     * 合并水印图片到生成的图片
     * @param oldBitmap
     * @param bitmap
     */
    private Bitmap mergeWatermark(Bitmap oldBitmap, Bitmap bitmap) {
        if(oldBitmap==null){
            return null;
        }
        int width = oldBitmap.getWidth();
        int height  = oldBitmap.getHeight();

        int tmpWidth = 0;
        int tmpHeight = 0;
        if(bitmap!=null){
            tmpWidth = bitmap.getWidth();
            tmpHeight = bitmap.getHeight();
        }

        Bitmap tmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmp);
        // Only the result without a watermark gets the common_bg fill behind the capture, so its
        // transparent pixels show that colour; with a watermark they stay transparent.
        if(bitmap==null){
            canvas.drawColor(activity.getResources().getColor(R.color.common_bg));
        }
        canvas.drawBitmap(oldBitmap,0,0,null);
        if(bitmap!=null){
            canvas.drawBitmap(bitmap,20,20,null);
        }

        canvas.save();
        canvas.restore();
        return tmp;
    }



    /**
     * Also does nothing when the dialog is not showing, so calling it again after a cancel has no
     * effect.
     */
    private void dismissProgress() {
        //防止Activity已经destroy,导致dialog.dismiss抛出异常
        if(progressDialog!=null&&progressDialog.isShowing()&& !activity.isFinishing()){
            progressDialog.dismiss();
        }
    }
    private Handler uiHandler;
    /**
     * Must run before startShare, because startShare and the posted capture use shareListener and
     * progressDialog. Cancelling the dialog only dismisses it; a capture that is already posted
     * still runs and shares.
     */
    private void init(){
        shareListener = new ShareEventHandler();
        progressDialog =  new LoadingDialog();
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                shareListener.onCancel();
            }
        });
        if(uiHandler==null){
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Posted to the main looper, so the view is drawn on the UI thread after the current call
     * returns, which lets onStart show the dialog first.
     */
    private void captureAndShare(final View target, final int type){


        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                if(target!=null){
                    if(target instanceof ListView){
                        bmp = FileUploader.getBitmapByListView((ListView) target);
                    }else if(target instanceof ScrollView){
                        bmp = FileUploader.getBitmapByView((ScrollView)target);
                    }else if(target instanceof PullToRefreshListView){
                        bmp = FileUploader.getBitmapByPullToRefreshListView((PullToRefreshListView)target);
                    }else{
                        bmp = FileUploader.getViewBitmap(target);
                    }

                }else{
                    if(activity !=AppManager.getAppManager().currentActivity()){
                        activity = AppManager.getAppManager().currentActivity();
                    }

                    bmp = FileUploader.takeScreenShot(activity);
                }
                // A missing or zero-sized bitmap ends the flow with the str_share_cut message
                // instead of a share.
                if(bmp==null||bmp.getWidth()==0||bmp.getHeight()==0){
                    shareListener.onError(activity.getString(R.string.str_share_cut));

                }else{
                    Bitmap margedBitmap;
                    if(noWatermark){
                        margedBitmap = mergeWatermark(bmp, null);
                    }else{
                        margedBitmap = mergeWatermark(bmp, BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_watermark));
                    }

                    // A null path from saving ends the flow with the loading_faile message.
                    String imgPath = FileUploader.saveBitmapPNG(activity, margedBitmap);
                    if(imgPath==null){
                        shareListener.onError(activity.getString(R.string.loading_faile));
                    }else{
                        shareListener.onComplete(type, imgPath);
                    }
                }
            }
        });
    }

    /**
     * With no target, the share starts at once inside the constructor with a null image path and
     * no dialog, so ShareClient takes its branches for shares without an image.
     */
    private void startShare(int type){
        if(targetView==null){
            shareListener.onComplete(type, null);
        }else{
            shareListener.onStart();
            captureAndShare(targetView,type);
        }
    }

    private class ShareEventHandler implements ShareEventListener{

        @Override
        public void onStart() {
            progressDialog.show(activity, activity.getResources().getString(R.string.porgress_image));
        }

        @Override
        public void onUpdate(String message) {
            progressDialog.setMessage(message);
        }

        @Override
        public void onComplete(final int type,String imgUrl) {
            if(activity ==null)
                return;
            dismissProgress();
            MirelorShareEnum shareEnum = MirelorShareEnum.getShareEnumById(type);
            ShareClient.getInstance(activity)
                    .share(shareEnum, imgUrl, null,null,
                            shareText, new ShareHelper.ShareListener() {

                        @Override
                        public void shareSuccess() {
                            if(successCallback != null){
                                successCallback.onShareSuccess(type);
                            }
                        }
                    });
        }



        @Override
        public void onError(String message) {
            dismissProgress();
            ToastUtil.ToastMessage(activity,message);
        }

        @Override
        public void onCancel() {
            dismissProgress();
        }
    }

    /**
     * The callback is stored before startShare, because with a null target the share begins inside
     * that call.
     */
    public ScreenshotShareHelper(Activity activity,int type,View targetView,String shareMsg,boolean noWatermark,ShareSuccessListener callback){
        this.noWatermark = noWatermark;
        if(activity == null)
            return;
        Activity ac = activity.getParent()!=null?activity.getParent():activity;
        this.targetView = targetView;
        this.shareText = shareMsg;
        this.activity = ac;
        this.successCallback = callback;
        init();
        startShare(type);
    }

}
