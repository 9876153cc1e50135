/*
 * Shares content either through a popup menu anchored to the bottom of a view or at once from a
 * constructor. A chosen item id reaches shareDirect or shareWithEvent. If no view to capture is
 * set, the stored sharePath goes straight to the callback's onComplete. Otherwise a loading dialog
 * appears, and 500 ms later the view or the whole screen is captured, optionally gets a centre
 * logo and a footer logo, is saved as a PNG, and its path is shared through ShareClient with the
 * stored title, url and text. The popup constructors store no content, so setShareContent has to
 * run before an item is tapped. The activity, callback, loading dialog and handler are built by
 * initCallbacks on every constructor path that gets a non-null activity.
 */
package com.mirelor.third.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import app.util.FileUploader;
import app.util.ToastUtil;

import com.mirelor.R;

import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.third.share.sharetnbz.UploadImage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 分享帮助类：弹出分享菜单或直接分享，必要时截图并叠加logo后交给分享客户端
 * @see MirelorShareEnum
 */
public class ShareHelper {

    /**
     * The host activity, replaced by its parent when it is nested. For a full-screen capture it is
     * swapped for the app manager's current activity, so later toasts and resources use that one.
     */
    private Activity activity = null;

    // 截图时的加载框
    private LoadingDialog loadingDialog;

    // 分享客户端
    private ShareClient shareDelegate;

    // 待截图分享的view
    private View shareView;

    // 分享内容路径
    private String sharePath;

    private PopupWindow.OnDismissListener dismissListener;

    // 分享链接
    private String shareUrl;
    // 分享文字
    private String shareText;
    // 分享标题
    private String shareTitle;

    /**
     * Set to a DefaultShareCallback in initCallbacks. Every share path ends in one of its methods.
     */
    private ShareCallback callback;
    /**
     * Passed on to ShareClient.share. It stays null for the constructors that take no listener.
     */
    private ShareListener shareListener;

    // 用于延迟截图的主线程Handler
    private Handler handler;

    /**
     * 是否隐藏分享图片中心logo
     */
    private boolean hideCenterLogo = false;

    /**
     * 是否显示分享图片底部logo
     */
    private boolean showFooterLogo = true;

    /**
     * Both hooks are empty by default, so a caller overrides only the one it needs.
     */
    public abstract static class ShareListener{
        protected void shareSuccess(){}
        protected void shareSuccess(String value){}
    }
    /**
     * 所有弹框分享<br>
     * 需要调用{@link #setShareContent}
     *
     * @param activity
     * @param anchor
     * @param listener
     * @see #ShareHelper(Activity, View, View, String, String, String, String, int, ShareListener)
     */
    public ShareHelper(Activity activity, View anchor, ShareListener listener) {
        // Only shows the menu. The click handler reads shareView and sharePath when an item is
        // tapped, so setShareContent must have run by then.
        showPopup(activity, anchor, listener, null, false);
    }

    /**
     * 生成叠加图
     *
     * @param first   背景bitmap(必填)
     * @param second  叠加层bitmap(必填)
     * @param mode    叠加模式 1 重叠在背景上 其他 拼接在背景外侧
     * @param gravity 与mode相对应 可取值有，CENTER,LEFT,RIGHT,TOP,BOTTOM值可以两两组合。
     * @return 叠加图
     */
    private Bitmap overlayBitmap(
            Bitmap first,
            Bitmap second,
            int mode,
            int gravity) {
        // A null background gives null. A null overlay returns the background unchanged, so a logo
        // that fails to decode is simply left out.
        if (first == null) return null;
        if (second == null) return first;

        Bitmap secondScaleBitmap = second;
        float moveX = 0;
        float moveY = 0;
        float moveSecondX = 0;
        float moveSecondY = 0;
        int height;
        int width;
        Bitmap result;
        width = first.getWidth();
        height = first.getHeight();
        int pddingH = 30;   // 上下padding间距
        int pddingW = 30;   // 左右padding间距
        int logoLen = 60;   // logo间距
        int secondWidth = second.getWidth();
        int secondHeight = second.getHeight();
        // Mode 1 draws the overlay on top, so the canvas grows only if the overlay is larger. Any
        // other mode places it outside, adding its size plus logoLen. For example, a 1080x1920
        // capture with a 400x200 footer at BOTTOM becomes 1080x(1920+200+60), which is 1080x2180.
        if (mode == 1) {
            height = Math.max(height, secondHeight);
            width = Math.max(width, secondWidth);
        } else {
            if ((gravity & Gravity.LEFT) == Gravity.LEFT
                    || (gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                width += secondWidth + logoLen;
            } else if ((gravity & Gravity.TOP) == Gravity.TOP
                    || (gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                height += secondHeight + logoLen;
            }
        }
        // 2.1 创建画布
        result = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The canvas is filled before drawing, so any area neither bitmap covers, such as the
        // logoLen gap, shows this colour.
        int mColor = activity.getResources().getColor(R.color.dark_yellow);
        canvas.drawColor(mColor);
        if (mode == 1) {
            float realViewHeight;

            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                realViewHeight = 0;
            } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                realViewHeight = height - secondHeight;
            } else {
                realViewHeight = 0;
            }

            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                moveX = 0;
                realViewHeight = 0;
            } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                moveX = width - secondWidth;
                realViewHeight = 0;
            } else {
                moveX = 0;
            }

            // CENTER is tested before the single-axis flags because it holds both the
            // CENTER_HORIZONTAL and CENTER_VERTICAL bits. A 200x200 logo on 1080x1920 lands at
            // (440, 860).
            if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
                moveX = (width - secondWidth) / 2.0F;
                realViewHeight = (height - secondHeight) / 2.0F;
            } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                moveX = (width - secondWidth) / 2.0F;
            } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                realViewHeight = (height - secondHeight) / 2.0F;
            }

            moveY = realViewHeight;
        } else {
            // 4.1 上下控制
            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                moveSecondY = pddingH;
                moveY = secondHeight + logoLen;
            } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                // For the footer call (BOTTOM|CENTER_HORIZONTAL), the background stays at y 0 and
                // the logo sits pddingH above the bottom edge. With height 2180 and a 200 high
                // logo, that is y 1950.
                moveSecondY = height - secondHeight - pddingH;
                moveY = 0;
            } else {
                moveSecondY = 0;
                moveY = 0;
            }
            // 4.2 左右控制
            if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                moveSecondX = pddingW;
                moveX = secondWidth + logoLen;
            } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                moveSecondX = width - secondWidth - pddingW;
                moveX = 0;
            } else {
                // With neither LEFT nor RIGHT set, moveX is still 0 here, so the overlay starts at
                // x 0 unless the centring below moves it.
                moveSecondX = moveX;
            }
            // 5.1 叠加层居中控制
            if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                // Footer example: canvas width 1080 and logo width 400 give x 340.
                moveSecondX = (width - secondWidth) / 2.0F;
            } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                moveSecondY = (height - secondHeight) / 2.0F;
            }
        }
        if (mode == 1) {
            // 先画背景bitmap
            canvas.drawBitmap(first, 0, 0, null);
            // 再画叠加bitmap
            canvas.drawBitmap(secondScaleBitmap, moveX, moveY, null);
        } else {
            // The background is shifted by moveX and moveY, so a TOP or LEFT overlay gets space
            // before it.
            canvas.drawBitmap(first, moveX, moveY, null);
            canvas.drawBitmap(secondScaleBitmap, moveSecondX, moveSecondY, null);
        }
        canvas.save();
        canvas.restore();
        return result;
    }

    /**
     * Called from onCancel, onComplete and onError. It does nothing when the dialog is missing or
     * hidden, or when the activity is finishing.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Must run before any share path. It creates the callback, a loading dialog whose cancel goes
     * to callback.onCancel, and a main-looper handler for the delayed capture.
     */
    private void initCallbacks() {
        this.callback = new DefaultShareCallback();
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });

        // The handler is created once and reused by later captures.
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Returns without showing anything when activity is null, which leaves all fields unset.
     * isClick true selects ShareMenuPopWindow; false selects ShareMenuPopWindowVariant.
     */
    private void showPopup(Activity activity, View anchor, ShareListener listener, PopupWindow.OnDismissListener onDismissListener, boolean isClick) {
        if (activity == null) return;
        // 嵌套在父Activity中时使用父Activity
        if (activity.getParent() != null)
            activity = activity.getParent();
        this.activity = activity;
        this.shareListener = listener;
        initCallbacks();

        BaseSharePopWindow menu;
        if (isClick) {
            menu = new ShareMenuPopWindow(activity);
        } else {
            menu = new ShareMenuPopWindowVariant(activity);
        }

        // Shown at the bottom of the anchor's window, centred horizontally. The anchor supplies
        // the window the popup attaches to.
        menu.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // A dismiss listener is optional. Without one, dismissing does nothing further.
                if(onDismissListener != null){
                    onDismissListener.onDismiss();
                }
            }
        });
        // Copied to a final local because the activity parameter is reassigned above, and the
        // anonymous listener can capture only an effectively final variable.
        final Activity hostActivity = activity;
        menu.setOnShareItemClickListener(new BaseSharePopWindow.OnShareItemClickListener() {

            @Override
            public void onShareItemClicked(int id) {
                // Item ids are MirelorShareEnum share ids, which onComplete maps back to the enum.
                shareDirect(hostActivity, id);
            }
        });
    }

    /**
     * The capture runs on the main thread through handler 500 ms after the call. By then onStart
     * has already shown the loading dialog.
     */
    private void captureAndShare(final View anchor
            , final int id
            , final boolean isFullScreen) {
        // 延迟500ms后截图
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                // 全屏截图或按View类型截图
                if (isFullScreen) {
                    // Full-screen capture uses the app manager's current activity and stores it in
                    // the field.
                    if (activity != AppManager.getAppManager().currentActivity()) {
                        activity = AppManager.getAppManager().currentActivity();
                    }
                    bitmap = FileUploader.takeScreenShot(activity);
                } else if (anchor != null) {
                    // Each known view type has its own capture helper. Any other view falls back
                    // to getViewBitmap.
                    if (anchor instanceof ListView) {
                        bitmap = FileUploader.getBitmapByListView((ListView) anchor);
                    } else if (anchor instanceof ScrollView) {
                        bitmap = FileUploader.getBitmapByView((ScrollView) anchor);
                    } else if (anchor instanceof PullToRefreshListView) {
                        bitmap = FileUploader.getBitmapByPullToRefreshListView((PullToRefreshListView) anchor);
                    } else {
                        bitmap = FileUploader.getViewBitmap(anchor);
                    }
                } else {
                    // With no view to capture, this falls back to a full-screen capture, as above.
                    if (activity != AppManager.getAppManager().currentActivity()) {
                        activity = AppManager.getAppManager().currentActivity();
                    }
                    bitmap = FileUploader.takeScreenShot(activity);
                }
                // A missing or zero-size bitmap stops the share here. onError dismisses the
                // loading dialog and shows the message as a toast.
                if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
                    callback.onError(activity.getString(R.string.share_ready_error));
                    return;
                }

                // 是否叠加中心logo
                if (!hideCenterLogo) {
                    // The logo is drawn centred on top of the capture, so the image keeps its size
                    // unless the logo is larger.
                    Bitmap logoLabel = BitmapFactory.decodeResource(activity.getResources(), R.drawable.btn_qr_share_logo);
                    bitmap = overlayBitmap(bitmap, logoLabel, 1, Gravity.CENTER);
                }

                if(showFooterLogo){
                    Bitmap logoFooter = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_bg_foot);
                    // Mode 2 appends the footer below the capture, so the saved image is taller
                    // than the captured one.
                    bitmap = overlayBitmap(bitmap, logoFooter, 2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }

                // A null path means the PNG could not be written. The share ends with an error
                // toast instead of calling onComplete.
                String path = FileUploader.saveBitmapPNG(activity, bitmap);
                if (path == null) {
                    callback.onError(activity.getString(R.string.share_create_file_error));
                    return;
                }

                // The saved PNG path becomes the share content passed to ShareClient.
                callback.onComplete(id, path);
            }
        } , 500);
    }

    /**
     * With no view to capture, the stored sharePath, possibly null, is shared as is. Otherwise the
     * loading dialog is shown and the capture never covers the full screen.
     */
    private void shareDirect(Context context, int id) {
        if (shareView == null) {
            callback.onComplete(id, sharePath);
        } else {
            callback.onStart();
            captureAndShare(shareView, id, false);
        }
    }

    /**
     * Like shareDirect, but it may first log an analytics event and passes isFullScreen on. A null
     * shareView skips capture, so isFullScreen then has no effect.
     */
    private void shareWithEvent(Context context, int id, boolean isEvent, boolean isFullScreen) {
        if (isEvent)
            MobclickAgent.onEvent(context, "c76");   //分享
        if (shareView == null) {
            callback.onComplete(id, sharePath);
        } else {
            callback.onStart();
            captureAndShare(shareView, id, isFullScreen);
        }
    }

    /**
     * 系统分享回调
     *
     * @param data
     */
    public void onActivityResult(Intent data) {
        // Forwards a system result only after a share has created shareDelegate. Otherwise the
        // result is ignored.
        if (shareDelegate != null) {
            shareDelegate.onActivityResult(data);
        }
    }

    /**
     * 设置分享内容
     *
     * @param shareView 分享依赖的View
     * @param sharePath 路径
     * @param title     标题
     * @param url       链接
     * @param text      内容
     */
    public void setShareContent(View shareView, String sharePath, String title, String url, String text) {
        // sharePath is used only when shareView is null. Otherwise the captured image replaces it.
        this.sharePath = sharePath;

        this.shareView = shareView;
        this.shareUrl = url;
        this.shareText = text;
        this.shareTitle = title;
    }

    /**
     * 设置分享监听回调
     *
     * @param listener
     */
    public void setShareListener(ShareListener listener){
        this.shareListener = listener;
    }

    /**
     * 传一个字符串url 跳转到一键发图页面
     *
     * @param urlpath
     */
    public void shareToTnzb(String urlpath) {
        // Starts UploadImage with the url under the key "urlpath". It uses the stored activity, so
        // a constructor must have set it.
        Bundle bundles = new Bundle();
        bundles.putString("urlpath", urlpath);
        Intent i = new Intent(activity, UploadImage.class);
        i.putExtras(bundles);
        activity.startActivity(i);
    }

    /**
     * 设置分享内容
     *
     * @param shareView 分享依赖的View
     * @param title     标题
     * @param url       链接
     * @param text      内容
     */
    public void setShareContent(View shareView, String title, String url, String text) {
        // This overload leaves sharePath and both logo flags as they were.
        this.shareView = shareView;
        this.shareUrl = url;
        this.shareText = text;
        this.shareTitle = title;
    }

    /**
     * 在显示popup弹框前调用
     * @param anchor 待截图分享的View
     * @param title 标题
     * @param url 链接
     * @param text 内容
     * @param hideCenterLogo 是否隐藏中心Logo
     * @param showFooterLogo 是否显示底部Logo
     */
    public void setShareContent(View anchor, String title, String url, String text, boolean hideCenterLogo, boolean showFooterLogo) {
        // The only overload that changes the logo flags. By default the centre logo is shown and
        // the footer is shown.
        this.shareView = anchor;
        this.shareUrl = url;
        this.shareText = text;
        this.shareTitle = title;
        this.hideCenterLogo = hideCenterLogo;
        this.showFooterLogo = showFooterLogo;
    }

    public ShareHelper(Activity activity
            , View anchor
            , View shareView
            , String sharePath
            , String title
            , String url
            , String text
            , int id
            , ShareListener listener) {
        // Stores all content, then shares at once through shareDirect. With a null shareView, the
        // given sharePath is shared without any capture.
        if (activity == null) return;
        // 嵌套在父Activity中时使用父Activity
        if (activity.getParent() != null)
            activity = activity.getParent();
        this.activity = activity;
        this.shareListener = listener;
        initCallbacks();
        this.sharePath = sharePath;

        this.shareView = shareView;
        this.shareUrl = url;
        this.shareText = text;
        this.shareTitle = title;
        shareDirect(activity, id);
    }

    /**
     * 弹框快速选择
     * @param activity
     * @param anchor
     * @param dismissListener
     */
    public ShareHelper(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener) {
        // Shows the variant menu with no ShareListener and reports its dismissal to
        // dismissListener.
        showPopup(activity, anchor, null, dismissListener, false);
    }

    public ShareHelper(Activity activity, View anchor) {
        // Shows the variant menu with no listener of either kind.
        showPopup(activity, anchor, null, null, false);
    }

    public ShareHelper(Activity activity, View anchor, boolean isClick) {
        // isClick true shows ShareMenuPopWindow instead of the variant.
        showPopup(activity, anchor, null, null, isClick);
    }

    /**
     * Always shows the variant menu. Here isClick decides only whether a tapped item logs the
     * analytics event. shareListener is left null.
     */
    public ShareHelper(Activity activity, View anchor, boolean isClick, boolean isFullScreen) {
        if (activity == null) return;
        // 嵌套在父Activity中时使用父Activity
        if (activity.getParent() != null)
            activity = activity.getParent();
        this.activity = activity;
        initCallbacks();

        final BaseSharePopWindow menu = new ShareMenuPopWindowVariant(activity);
        menu.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        menu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
            }
        });
        final Activity hostActivity = activity;
        menu.setOnShareItemClickListener(new BaseSharePopWindow.OnShareItemClickListener() {

            @Override
            public void onShareItemClicked(int id) {
                shareWithEvent(hostActivity, id, isClick, isFullScreen);
            }
        });
    }

    /**
     * Shares at once with no content stored, so shareView is null and onComplete receives a null
     * path, with title, url and text also null.
     */
    public ShareHelper(Activity activity, int id) {
        if (activity == null) return;
        // 嵌套在父Activity中时使用父Activity
        if (activity.getParent() != null)
            activity = activity.getParent();
        this.activity = activity;
        initCallbacks();
        shareDirect(activity, id);
    }

    /**
     * 是否使用了最基本的老分享弹框
     * @param activity
     * @param anchor
     * @param dismissListener
     * @param isClick 是否使用老版基本弹框
     */
    public ShareHelper(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener, boolean isClick) {
        // isClick chooses the menu class, and dismissListener is told when the menu closes.
        showPopup(activity, anchor, null, dismissListener, isClick);
    }

    /**
     * 是否使用了最基本的老分享弹框
     * @param activity
     * @param anchor
     * @param listener
     * @param isClick 是否使用老版基本弹框
     */
    public ShareHelper(Activity activity, View anchor, ShareListener listener, boolean isClick){
        // Same as the three-argument listener constructor, except that isClick chooses the menu
        // class.
        showPopup(activity, anchor, listener, null, isClick);
    }

//================================分享回调操作=======================================
    private interface ShareCallback {

        void onStart();

        void onCancel();

        void onComplete(int id, String value);

        void onError(String error);

        void onUpdate(String info);
    }

    /**
     * An inner class, so it reads the helper's activity and share fields when each method runs,
     * not when it is created.
     */
    private class DefaultShareCallback implements ShareCallback {

        @Override
        public void onCancel() {
            dismissLoading();
        }

        @Override
        public void onComplete(int id, String value) {
            // Skips the share entirely when no activity was ever set.
            if (activity == null) return;
            dismissLoading();
            MirelorShareEnum shareEnum = MirelorShareEnum.getShareEnumById(id);
            // The ShareClient is kept in shareDelegate so that onActivityResult can pass system
            // results on to it.
            shareDelegate = ShareClient.getInstance(activity);

            shareDelegate.share(shareEnum, value, shareTitle, shareUrl, shareText, shareListener);
        }

        @Override
        public void onError(String error) {
            dismissLoading();
            ToastUtil.ToastMessage(activity, error);
        }

        @Override
        public void onStart() {
            // Shows the loading dialog on the helper's current activity while the delayed capture
            // is pending.
            loadingDialog.showAnimation(activity, activity.getResources().getString(R.string.porgress_image_waitting), false);
        }

        @Override
        public void onUpdate(String string) {
            loadingDialog.setMessage(string);
        }
    }
}
