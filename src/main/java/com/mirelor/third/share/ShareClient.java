/*
 * Turns a share request (platform enum, image path or URL, title, link and text) into ShareSDK
 * share parameters for the Wechat, WechatMoments, QQ, QZone, SinaWeibo, Email and ShortMessage
 * platforms, or into a direct Tencent SDK image share. share stores the link, title and callback
 * in fields and then picks a private helper; the helpers and the result listeners read those
 * fields later, so each new call changes what an earlier, still-pending share uses. Results from
 * the ShareSDK and Tencent listeners become Messages on a Handler. Only success messages reach the
 * stored callback, and success also records the link with the server. The QZone path may upload
 * the image, and may download it again, before it shares.
 */
package com.mirelor.third.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.api2.ApiUrls;
import app.data.DataUrls;
import app.http.HttpConstants;
import app.log.LogUtils;
import app.net.RequestCallback;
import app.net.RequestClientProvider;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import app.util.UploadRequest;
import app.util.CommonUtils;
import app.util.FileUploader;
import app.util.ResultCallback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import com.mirelor.R;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import request.RequestManager;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareClient {

    /**
     * Overwritten by every share call and read later by the helpers and by reportShareSuccess, so
     * on this singleton a newer share changes the URL that an older pending result reports.
     */
    private String shareUrl;
    private String shareTitle;
    public static final String DEFAULT_SHARE_IMG = "http://pic.9ht.com/up/2015-4/201542316225.jpg";
    private static ShareClient client;
    private static final String DEFAULT_SHARE_URL = "http://www.health-share.example";
    private static final String TAG = "ShareClient";

    /**
     * Replaced by the current foreground activity in shareToWechat and in the upload path of
     * shareToQZone; all later calls on the singleton then use that activity.
     */
    private Context context;
    private QQShareListener qqListener;
    /**
     * Replaced on every share call, including with null.
     */
    private ShareHelper.ShareListener shareCallback;
    /**
     * The only message code the handler acts on; failure and cancel messages leave what at its
     * default of 0.
     */
    private static final int SHARE_SUCCESS = 1001;
    private PlatformShareListener  platformListener;

    /**
     * Sets the default title from R.string.title; the two listeners are created once and reused
     * for every share.
     */
    private ShareClient(Context context) {
        this.context = context;
        this.shareTitle = context.getResources().getString(R.string.title);
        platformListener = new PlatformShareListener();
        qqListener = new QQShareListener();
    }

    /**
     * Receives only the results of shareImageToQQ, and they arrive only when onActivityResult
     * forwards the result intent.
     */
    private class QQShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // Sets no Platform data, so the handler calls shareSuccess(String) with null for these
            // shares, because Message.getData creates an empty Bundle when none was set.
            Message msg = handler.obtainMessage();
            msg.what = SHARE_SUCCESS;
            msg.obj = context.getResources().getString(R.string.share_completed);
            handler.sendMessage(msg);
            // Records the share with the server separately from the queued message; the report's
            // outcome has no effect on the callback.
            reportShareSuccess();
        }

        @Override
        public void onError(UiError uiError) {
            Message msg = handler.obtainMessage();
            msg.obj = context.getResources().getString(R.string.share_failed);
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel() {
            Message msg = handler.obtainMessage();
            msg.obj = context.getResources().getString(R.string.share_canceled);
            handler.sendMessage(msg);
        }

        @Override
        public void onWarning(int i) {
            CommonUtils.writeToSd("分享有一个警告：" + i );
        }


    }

    /**
     * One instance serves every ShareSDK platform; only onComplete queues a SHARE_SUCCESS message
     * and reports the share.
     */
    private class PlatformShareListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Message msg = handler.obtainMessage();
            msg.what = SHARE_SUCCESS;
            msg.obj = context.getResources().getString(R.string.share_completed);
            Bundle dataBundle = new Bundle();
            // The handler reads this back under the key Platform and passes it to
            // shareSuccess(String).
            dataBundle.putString("Platform",platform.getName());
            msg.setData(dataBundle);
            handler.sendMessage(msg);
            reportShareSuccess();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            Log.i("share", "throwable:"+throwable.getMessage());
            Message msg = handler.obtainMessage();
            msg.obj = context.getResources().getString(R.string.share_failed);
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Message msg = handler.obtainMessage();
            msg.obj = context.getResources().getString(R.string.share_canceled);
            handler.sendMessage(msg);
        }
    }

    /**
     * Copies the bundled asset into the image directory and returns the path there. A failed copy
     * is only logged, and the same path is still returned.
     */
    private  String getLogoImagePath(){
        File jpg = new File("mirelor_logo.png");
        if(!jpg.exists()){
            try {
                FileUploader.copyAssetToSD(context, "mirelor_logo.png");
            } catch (IOException e) {
                LogUtils.printThrowable(e);
            }
        }

        return CommonUtils.getImageFileDir(context) + "mirelor_logo.png";

    }

    /**
     * Lazily creates one shared instance. The context from the first call is kept, and contexts
     * passed in later calls are ignored.
     */
    public static ShareClient getInstance(Context context) {
        if (client == null) {
            client = new ShareClient(context);
        }
        return client;
    }

    public void shareWeiChat(String sharePath){
        shareToWechat(null, sharePath);
    }

    /**
     * 分享到QQ 普通分享
     *
     * @param url
     * @param shareType
     */
    public void shareQQ(String title, String url, int shareType) {

        this.shareUrl = url;
        shareToQQ2(DEFAULT_SHARE_IMG,title,url, "");


    }


    /**
     * 分享消息
     * @param shareText
     */
    public void shareMessage(String shareText){
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setText(shareText);
        Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (shortMessage != null){
            shortMessage.setPlatformActionListener(platformListener);
            shortMessage.share(showContent);
        }
    }

    /**
     * 分享消息
     * @param shareText
     */
    public void shareMessage(String shareText,int action){
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setText(shareText);
        Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);
        if ( shortMessage != null){
            shortMessage.share(showContent);
        }
    }

    /**
     * The title argument becomes the body text, while the stored shareTitle and shareUrl become
     * the title and its link. An image value starting with http is passed as a URL, any other
     * value as a local path, and null falls back to the logo.
     */
    private void shareQQWithUrl(final String imgUrl, String title) {
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setTitle(shareTitle);
        showContent.setSite(context.getResources().getString(R.string.title));
        showContent.setTitleUrl(shareUrl);
        showContent.setText(title);
        if (imgUrl != null) {
            if (imgUrl.startsWith("http")) {
                showContent.setImageUrl(imgUrl);
            }else{
                showContent.setImagePath(imgUrl);
            }
        }else{
            showContent.setImagePath(getLogoImagePath());
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (qq != null){
            qq.setPlatformActionListener(platformListener);
            qq.share(showContent);
        }

    }

    private void shareQQImage(final String title) {

        Platform.ShareParams showContent = new Platform.ShareParams();
        if (title != null) {
            if (title.startsWith("http://")||title.startsWith("https://")) {
                showContent.setImageUrl(title);
            }else{
                showContent.setImagePath(title);

            }
        }else{
            showContent.setImagePath(getLogoImagePath());
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (qq != null){
            qq.setPlatformActionListener(platformListener);
            qq.share(showContent);
        }
    }

    /**
     * Unlike shareQQWithUrl, it uses the title and titleUrl that are passed in rather than the
     * stored fields.
     */
    private void shareToQQ2(String imageUrl, String title,String titleUrl, String message){
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setTitle(title);
        showContent.setSite(context.getResources().getString(R.string.title));
        showContent.setTitleUrl(titleUrl);
        showContent.setText(message);
        if (imageUrl != null) {
            if (imageUrl.startsWith("http")) {
                showContent.setImageUrl(imageUrl);
            }else{
                showContent.setImagePath(imageUrl);

            }
        }else{
            showContent.setImagePath(getLogoImagePath());
        }


        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (qq != null){
            qq.setPlatformActionListener(platformListener);
            qq.share(showContent);
        }
    }

    /**
     * Skips ShareSDK and calls the Tencent SDK directly with a local file path. context must be an
     * Activity or the cast fails, and the outcome arrives through qqListener.
     */
    private void shareImageToQQ(final String imgPath) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imgPath);
        params.putString("appName", context.getResources().getString(R.string.title));
        params.putInt("req_type", 5);
        AppContext.getmTencent().shareToQQ((Activity) context, params, qqListener);

    }

    /**
     * 分享到QZone
     *
     * @param imagePath
     * @param message
     */
    private void shareToQZone(final String imagePath, final String message){
        LoadingDialog dialog = LoadingDialog.getInstance();
        if (context instanceof Activity){
            Activity activity = (Activity)context;
            // Switches the singleton's context to the foreground activity so the loading dialog
            // appears there.
            if(AppManager.getAppManager().currentActivity() != activity){
                context= AppManager.getAppManager().currentActivity();
            }
        }
        dialog.show(context, context.getString(R.string.uploading_image));
        AppContext appContext = (AppContext)context.getApplicationContext();
        String sn = appContext.getActiveUser().getSn();
        final Map<String,String> requestParams = new HashMap<String,String>();
        requestParams.put("sn",sn);
        requestParams.put("dnd",String.valueOf(1));
        UploadRequest request = new UploadRequest(appContext,DataUrls.UPLOAD_PIC,requestParams,imagePath);
        FileUploader.uploadFile(request,new ResultCallback() {
            @Override
            public void onResult(Map<String, String> result) {
                dialog.dismiss();
                String imgUrl = result.get(imagePath);
                String shareUrl;
                if (!imgUrl.startsWith(HttpConstants.HTTP) && !imgUrl.startsWith(("http://"))){
                    shareUrl = ShareClient.this.shareUrl;
                }else{
                    shareUrl = imgUrl;
                }
                shareToQZone(imagePath,shareUrl,message);
            }
        });
    }


    /**
     * 分享文件到QZone
     * @param imagePath
     * @param detail
     */
    private void shareToQZone(String imagePath,String shareUrl,String detail){
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setTitle(shareTitle);
        showContent.setTitleUrl(shareUrl);
        showContent.setText(detail);
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http")){
                ImageRequest imageRequest = new ImageRequest(imagePath, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        String iconPath = FileUploader.saveBitmapPNG(context,response);
                        showContent.setImagePath(iconPath);
                        showContent.setSite(context.getResources().getString(R.string.title));
                        showContent.setSiteUrl(ShareClient.this.shareUrl);
                        Platform qzone = ShareSDK.getPlatform(QZone.NAME);

                        if(platformListener==null){
                            platformListener = new PlatformShareListener();
                        }
                        if (qzone != null){
                            qzone.setPlatformActionListener(platformListener);
                            qzone.share(showContent);
                        }
                    }
                },0,0, Bitmap.Config.RGB_565,new Response.ErrorListener() {
                    // When the download fails, no share starts and a failure message is sent.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Message msg = handler.obtainMessage();
                        msg.obj = context.getResources().getString(R.string.share_failed);
                        handler.sendMessage(msg);
                    }
                });
                RequestManager.getInstance(context).getRequestQueue().add(imageRequest);
            }else{
                showContent.setImagePath(imagePath);
                showContent.setSite(context.getResources().getString(R.string.title));
                showContent.setSiteUrl(ShareClient.this.shareUrl);
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                if(platformListener==null){
                    platformListener = new PlatformShareListener();
                }
                if (qzone != null){
                    qzone.setPlatformActionListener(platformListener);
                    qzone.share(showContent);
                }
            }
        }


    }

    /**
     * 分享到sina
     * @param imagePath
     * @param message
     */
    private void shareToSinaWeibo(String imagePath,String message){
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setText(message+ shareUrl);
        if (imagePath != null){
            if (imagePath.startsWith("http")){
                showContent.setImageUrl(imagePath);
            }else{
                showContent.setImagePath(imagePath);
            }

        }
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (sinaWeibo != null){
            sinaWeibo.setPlatformActionListener(platformListener);
            sinaWeibo.share(showContent);
        }

    }

    /**
     * imgUrl is always set as a local path, with no http check, and the title is the stored
     * shareTitle.
     */
    private void shareByEmail(String imgUrl,String content){
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setTitle(shareTitle);
        showContent.setText(content);
        if (imgUrl != null){
            showContent.setImagePath(imgUrl);
        }

        Platform email = ShareSDK.getPlatform(Email.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (email != null){
            email.setPlatformActionListener(platformListener);
            email.share(showContent);
        }

    }

    /**
     * Posts the current shareUrl with kind 1 to the share-record endpoint, and both outcomes are
     * only logged. shareUrl is read when the success arrives, not when the share started.
     */
    private void reportShareSuccess(){
        Log.i(TAG, "onShareSuccess");
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("url",shareUrl);
        param.put("kind","1");
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.SHARE_RECORD, param,true, new RequestCallback<JSONObject>() {
            @Override
            public void onError(String errorMessage) {
                Log.i(TAG, "onError");
            }


            @Override
            public void onSuccess(JSONObject json) {
                Log.i(TAG, "onSuccess");
            }
        });
    }

    /**
     * Forwards a returned result intent to the Tencent SDK so that qqListener receives the outcome
     * of shareImageToQQ.
     */
    public void onActivityResult(Intent data){
      Tencent.handleResultData(data,qqListener);
    }

    /**
     * Passes a null callback, which replaces any callback set by an earlier share call.
     */
    public void share(MirelorShareEnum shareEnum,String imagePath,String title,String url,String message){
        share(shareEnum,imagePath,title,url,message,null);
    }

    /**
     * Sets shareUrl, shareTitle and shareCallback before choosing a helper, because the helpers
     * read those fields. The URL falls back to the default when it is null or empty, but the title
     * falls back only when it is null, so an empty title stays empty. An enum value that matches
     * no branch sets the fields and shares nothing.
     */
    public void share(MirelorShareEnum shareEnum,String imagePath,String title,String url,String message,
                      ShareHelper.ShareListener shareCallback){

        if(!TextUtils.isEmpty(url)){
            this.shareUrl = url;
        }else{
            this.shareUrl=DEFAULT_SHARE_URL;
        }
        //为空时使用默认标题
        if(title!=null){
            shareTitle=title;
        }else{
            shareTitle =context.getResources().getString(R.string.title);
        }
        this.shareCallback = shareCallback;
        // The web branches need both title and url to be non-null. url is checked only for null,
        // so an empty url with a title still takes the web branch with an empty link, even though
        // shareUrl holds the default.
        if (shareEnum == MirelorShareEnum.SHARE_WECHAT) {
            if(title!=null&&url!=null){
                shareWebToWechat(imagePath, title, url, message);
            }else{
                shareToWechat(imagePath, message);
            }

        } else if (shareEnum == MirelorShareEnum.SHARE_WECAHTMOMENT) {
            if(title!=null&&url!=null){
                shareWebToWechatMoments(imagePath, title, url, message);
            }else{
                shareToWechatMoments(imagePath, shareUrl, message);
            }

        } else if (shareEnum == MirelorShareEnum.SHARE_QQ) {

            // A message equal to the share_img_flag string selects the direct Tencent image share.
            // When title is null, the same flag passed as url selects shareQQImage.
            if (context.getResources().getString(R.string.share_img_flag).equals(message)){
                shareImageToQQ(imagePath);
            }
            else{
                if(title!=null&&url!=null){
                    shareToQQ2(imagePath,title,url,message);
                }else if(context.getResources().getString(R.string.share_img_flag).equals(url)){
                    shareQQImage(imagePath);
                }else{
                    shareQQWithUrl(imagePath,message);
                }
            }
        }else if(shareEnum==MirelorShareEnum.SHARE_QZONE){
            // With both title and url, the upload is skipped, imagePath is used as it is, and an
            // empty message becomes the app name; otherwise the image is uploaded first.
            if(title!=null&&url!=null){
                if (TextUtils.isEmpty(message)){
                    message = context.getString(com.mirelor.R.string.app_name);
                }
                shareToQZone(imagePath,url,message);
            }else{
                shareToQZone(imagePath,message);
            }

        }else if (shareEnum == MirelorShareEnum.SHARE_SINA){
            // An empty message is replaced by title, which may itself be null.
            if (TextUtils.isEmpty(message)){
                message = title;
            }
            shareToSinaWeibo(imagePath,message);
        }else if (shareEnum == MirelorShareEnum.SHARE_EMAIL){
            shareByEmail(imagePath,message);
        }
    }

    /**
     * 分享文件到微信
     * @param imagePath
     * @param message
     */
    private void shareToWechat(String imagePath,String message){
        if (context instanceof Activity){
            Activity activity = (Activity)context;
            if(AppManager.getAppManager().currentActivity() != activity){
                context= AppManager.getAppManager().currentActivity();
            }
        }
        Platform.ShareParams showContent = new Platform.ShareParams();
        if (TextUtils.isEmpty(imagePath) || "null".equals(imagePath)){
            showContent.setShareType(Platform.SHARE_TEXT);
            showContent.setUrl(shareUrl);
        }else {
            showContent.setShareType(Platform.SHARE_IMAGE);
            if (imagePath.startsWith("http")) {
                showContent.setImageUrl(imagePath);
            }else{
                showContent.setImagePath(imagePath);
            }
        }
        showContent.setTitle(shareTitle);
        showContent.setText(message);

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (wechat != null){
            wechat.setPlatformActionListener(platformListener);
            wechat.share(showContent);
        }
    }

    /**
     * 分享文件到微信朋友圈
     * @param imagePath
     * @param actionUrl
     * @param message
     */
    private void shareToWechatMoments(String imagePath,String actionUrl,String message ) {
        Platform.ShareParams showContent = new Platform.ShareParams();
        if (imagePath != null) {
            showContent.setShareType(Platform.SHARE_IMAGE);
            if (imagePath.startsWith("http")) {
                showContent.setImageUrl(imagePath);
            }else{
                showContent.setImagePath(imagePath);
            }
            showContent.setTitle(shareTitle);
            showContent.setText(message);
        }else{
            showContent.setShareType(Platform.SHARE_WEBPAGE);
            showContent.setImageUrl(DEFAULT_SHARE_IMG);
            showContent.setUrl(actionUrl);
            showContent.setText(shareTitle);
            showContent.setTitle(shareTitle);
        }
        Platform wechatmoment = ShareSDK.getPlatform(WechatMoments.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (wechatmoment != null){
            wechatmoment.setPlatformActionListener(platformListener);
            wechatmoment.share(showContent);
        }
    }

    /**
     * Falls back to the logo when imagePath is empty or the literal text null.
     */
    private void shareWebToWechat(String imagePath,String title,String actionUrl,String message){
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setShareType(Platform.SHARE_WEBPAGE);
        if (TextUtils.isEmpty(imagePath) || "null".equals(imagePath)){
            showContent.setImagePath(getLogoImagePath());
        }else {
            // A value starting with "http" is passed as an image URL, anything else as a local path.
            if (imagePath.startsWith("http")) {
                showContent.setImageUrl(imagePath);
            }else{
                showContent.setImagePath(imagePath);
            }
        }
        showContent.setUrl(actionUrl);
        showContent.setTitle(title);
        showContent.setText(message);

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (wechat != null){
            wechat.setPlatformActionListener(platformListener);
            wechat.share(showContent);
        }

    }

    /**
     * Any other imagePath is set as an image URL, even a local path. No text is set, and the title
     * joins title and message with a newline, so News and Read give News with Read on the next
     * line.
     */
    private void shareWebToWechatMoments(String imagePath,String title,String actionUrl,String message){
        Platform.ShareParams showContent = new Platform.ShareParams();
        showContent.setShareType(Platform.SHARE_WEBPAGE);
        if (TextUtils.isEmpty(imagePath) || "null".equals(imagePath)){
            showContent.setImagePath(getLogoImagePath());
        }else {
            showContent.setImageUrl(imagePath);
        }
        showContent.setUrl(actionUrl);
        showContent.setTitle(title + "\n" + message);
        Platform wechatmoment = ShareSDK.getPlatform(WechatMoments.NAME);
        if(platformListener==null){
            platformListener = new PlatformShareListener();
        }
        if (wechatmoment != null){
            wechatmoment.setPlatformActionListener(platformListener);
            wechatmoment.share(showContent);
        }
    }

    /**
     * Created with the looper of the thread that builds the singleton, so listener results from
     * other threads are handled there. For SHARE_SUCCESS it calls both shareSuccess() and
     * shareSuccess(String) on the stored callback. getData never returns null, so the second call
     * always happens, with null when no platform name was set. Other codes reach no callback.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg){
            super.handleMessage(msg);

            switch (msg.what) {

                case SHARE_SUCCESS:
                    if(shareCallback!=null){
                        shareCallback.shareSuccess();
                        Bundle dataBundle = msg.getData();
                        if(dataBundle!=null){
                            String platformName = dataBundle.getString("Platform");
                            shareCallback.shareSuccess(platformName);
                        }

                    }
                    break;
            }
            String text = (String) msg.obj;
        }
    };
}
