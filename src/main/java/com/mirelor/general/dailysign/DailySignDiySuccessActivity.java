/*
 * Shows the poster image whose file path arrives in the "bitmap" intent extra, and lets the user
 * save it to the album, share it to one of three channels, close, or go back to redo it. onCreate
 * decodes the file once into the bitmap field, and both saveImageToAlbum and shareToPlatform reuse
 * that bitmap. Tapping the root view hides or shows the bottom share bar and the close and redo
 * buttons, using ValueAnimators built by animateView. toggleShareBottom records sizes and margins
 * when hiding and replays them when showing, so its two branches must alternate, and the
 * shareBottomVisible flag keeps them alternating.
 */
package com.mirelor.general.dailysign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.CommonUtils;
import app.util.FileUploader;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ImageUtils;
import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.third.share.MirelorShareEnum;
import com.mirelor.third.share.ShareClient;
import com.mirelor.third.share.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * @Desc :  自定义海报制作后显示的内容
 */
public class DailySignDiySuccessActivity extends BaseBaseActivity {
    private Context context;
    private static final String TAG = "DailySignDiySuccessActi";

    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.close)
    IconTextView close;
    @BindView(R.id.re_diy)
    IconTextView reDiy;
    @BindView(R.id.rl_share_bottom)
    FrameLayout rl_share_bottom;
    /**
     * 底部分享的高度
     */
    private int shareBottomHeight;
    /**
     * 关闭按钮的上距离
     */
    private int closeMarginTop;
    /**
     * 重来按钮的上距离
     */
    private int reDiyMarginTop;

    /**
     * bitmap
     */
    private Bitmap bitmap;

    /**
     * File path read from the intent in onCreate and used only there to decode the bitmap.
     */
    private String bitmapPath;

    /**
     * 是否显示分享内容，默认显示
     */
    private boolean shareBottomVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_diy_success);
        ButterKnife.bind(this);

        // Throws NullPointerException if the intent carries no extras at all;
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
        // image empty and gives the save and share actions a null bitmap.
        bitmapPath = getIntent().getExtras().getString("bitmap");

        bitmap = BitmapFactory.decodeFile(bitmapPath);
        image.setImageBitmap(bitmap);
    }


    /**
     * DailySignDiySuccessActivity_ViewBinding binds this method, so every listed id lands here and
     * the switch picks the action by view id. Each save or share tap logs its own analytics event
     * before acting, and the share buttons pass ids 2, 1 and 4 for the second, first and third
     * buttons.
     */
    @OnClick({R.id.close, R.id.save_album, R.id.share_second, R.id.share_first, R.id.share_third, R.id.root,R.id.re_diy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_album:
                MobclickAgent.onEvent(context,"c37531");
                saveImageToAlbum();
                break;
            case R.id.share_second:
                MobclickAgent.onEvent(context,"c37532");
                shareToPlatform(2);
                break;
            case R.id.share_first:
                MobclickAgent.onEvent(context,"c37533");
                shareToPlatform(1);
                break;
            case R.id.share_third:
                MobclickAgent.onEvent(context,"c37534");
                shareToPlatform(4);
                break;
            case R.id.close:
                // Close also finishes DailySignDiyActivity through AppManager, while re_diy below
                // finishes only this screen.
                AppManager.getAppManager().finishActivity(DailySignDiyActivity.class);
                finish();
                break;
            case R.id.root:
                if (CommonUtils.isDoubleClick()) {
                    break;
                }
                // A true shareBottomVisible means the bar is showing, so this call hides it;
                // toggleShareBottom flips the flag after animating.
                if (shareBottomVisible) {
                    toggleShareBottom(true);
                } else {
                    toggleShareBottom(false);
                }
                break;
            case R.id.re_diy:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Writes the bitmap to a PNG through FileUploader and shares that path with the common share
     * text. On success it logs a second event chosen by the share id: 4, 2 and 1 each map to their
     * own event, and any other id logs nothing.
     */
    private void shareToPlatform(final int shareType) {
        String path = FileUploader.saveBitmapPNG(context, bitmap);
        MirelorShareEnum shareEnum = MirelorShareEnum.getShareEnumById(shareType);
        ShareClient.getInstance(context).share(shareEnum, path, null, null, context.getString(R.string.share_content_common), new ShareHelper.ShareListener() {
            @Override
            public void shareSuccess() {
            switch (shareType) {
                case 4:
                    MobclickAgent.onEvent(context, "c37537");
                    break;
                case 2:
                    MobclickAgent.onEvent(context, "c37535");
                    break;
                case 1:
                    MobclickAgent.onEvent(context, "c37536");
                    break;
                default:
                        break;
            }
            }
        });
    }

    /**
     * 切换底部分享内容的显示和隐藏
     */
    private void toggleShareBottom(boolean isHide) {
        // With isHide true, the share bar collapses to height 0 and both buttons move to Y 0, and
        // each view is set GONE when its animation ends. With false, the views are made visible
        // and animate back to the saved values. Showing reads shareBottomHeight, closeMarginTop
        // and reDiyMarginTop, which only the hide branch stores, so hiding must come first; since
        // the flag starts true, the first root tap always hides.
        ValueAnimator showAnimator;

        if (isHide) {
            //隐藏
            shareBottomHeight = rl_share_bottom.getHeight();
            //动画开始
            showAnimator = animateView(rl_share_bottom, shareBottomHeight, 0, false);

            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is applied only after the collapse finishes, so the shrinking height
                    // stays visible during the animation.
                    rl_share_bottom.setVisibility(View.GONE);
                }
            });

            showAnimator.start();

            FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) close.getLayoutParams();
            // The top margin is saved as the button's start Y and as its target when shown again;
            // only the view's Y is animated, the margin itself is never changed.
            closeMarginTop = closeLayoutParams.topMargin;
            //动画开始
            showAnimator = animateView(close, closeMarginTop, 0, true);

            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    close.setVisibility(View.GONE);
                }
            });

            showAnimator.start();

            FrameLayout.LayoutParams reDiyLayoutParams = (FrameLayout.LayoutParams) reDiy.getLayoutParams();
            reDiyMarginTop = reDiyLayoutParams.topMargin;
            //动画开始
            showAnimator = animateView(reDiy, reDiyMarginTop, 0, true);

            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    reDiy.setVisibility(View.GONE);
                }
            });

            showAnimator.start();
        } else {
            //显示
            rl_share_bottom.setVisibility(View.VISIBLE);
            //动画开始
            showAnimator = animateView(rl_share_bottom, 0, shareBottomHeight, false);

            // The bar was set VISIBLE just above before starting, because the hide branch left it
            // GONE and it would not be drawn while growing from 0 to shareBottomHeight.
            showAnimator.start();

            //动画开始
            close.setVisibility(View.VISIBLE);
            // The end Y is the saved top margin of the button.
            showAnimator = animateView(close, 0, closeMarginTop, true);

            showAnimator.start();

            reDiy.setVisibility(View.VISIBLE);
            //动画开始
            showAnimator = animateView(reDiy, 0, reDiyMarginTop, true);

            showAnimator.start();
        }

        // Flipped once per call in either branch, so it decides which branch the next root tap
        // takes.
        shareBottomVisible = !shareBottomVisible;
    }

    /**
     * 控制View显示和隐藏
     */
    private ValueAnimator animateView(final View target, int animationStart, int animationEnd, boolean isMoveY) {
        // isMoveY picks what each int frame value drives: the view's absolute Y through setY, or
        // its layout height through setLayoutParams, which requests a new layout on every frame.
        // The animator is returned unstarted, so callers can add end listeners before starting it.
        ValueAnimator showAnimator = ValueAnimator.ofInt(animationStart, animationEnd);
        if (isMoveY) {
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    target.setY(value);
                }
            });
        } else {
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                    layoutParams.height = value;
                    target.setLayoutParams(layoutParams);
                }
            });
        }

        return showAnimator;
    }

    /**
     * 保存海报到相册
     */
    private void saveImageToAlbum() {
        context.getContentResolver();

        // save2Album writes the bitmap into the album as a JPEG; a null file or an empty path is
        // reported as a failure.
        File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
        String path = file == null ? null : file.getAbsolutePath();
        if (TextUtils.isEmpty(path)) {
            ToastUtil.ToastMessage(DailySignDiySuccessActivity.this, "保存失败");
        } else {
            ToastUtil.ToastMessage(DailySignDiySuccessActivity.this, "保存成功，可在相册中查看");
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast makes the saved file show up in the gallery.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }
}
