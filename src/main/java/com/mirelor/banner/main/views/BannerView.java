/*
 * A banner row made of an image and a delete icon. setImageURL downloads the picture on a worker
 * thread, then on the UI thread sizes the image to the full screen width, keeping its aspect
 * ratio, and sets the bitmap. A tap on the delete icon is passed to an optional listener.
 */
package com.mirelor.banner.main.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelor.R;

import app.util.CommonUtils;
import app.util.ToastUtil;

/**
 * Desc: 滚动Banner
 */

public class BannerView extends RelativeLayout {

    private ImageView imageView;//加载到屏幕上的图片

    private OnDeleteIconClickListener deleteListener;//关闭图标的点击监听

    private Context context;//当前上下文

    public BannerView(Context context) {
        super(context);
        this.context = context;
        initView(context);//初始化视图
    }

    private void initView(Context context) {//加载布局并初始化控件
        // Passing this with attachToRoot true puts the layout's views directly inside this
        // RelativeLayout, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.assistant_banner, this, true);//创建一个banner
        imageView = (ImageView) findViewById(R.id.bannerImg);//获取显示图片的控件
        findViewById(R.id.deleteImg).setOnClickListener(new OnClickListener() {//设置不显示 当点击关闭icon，banner页不在显示

            @Override
            public void onClick(View v) {
                // Without a registered listener the tap does nothing; the view does not hide
                // itself.
                if (deleteListener != null)//如果关闭的监听时间不为空，触发关闭的监听
                    deleteListener.onDeleteIconClick();//触发关闭的监听
            }
        });
    }

    public void setImageURL(String url) {//设置banner图片地址
        // An empty URL or a missing image view returns before any thread starts, so no error toast
        // is shown either.
        if(null == imageView || TextUtils.isEmpty(url))//imageview为空，或图片地址为空时结束该方法
            return;
        setWrapContentImg(url);
    }

    public void setOnDeleteIconClickedListener(OnDeleteIconClickListener deleteListener) {//设置关闭的监听
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteIconClickListener {
        void onDeleteIconClick();//触发关闭的事件
    }

    public void setWrapContentImg(final String url) {//按屏幕宽度等比显示图片
        new Thread(new Runnable() {//开启子线程
            @Override
            public void run() {
                final Bitmap bitmap = CommonUtils.getBitmapByUrl(context, url);//获取图片资源
                if (bitmap == null) {//图片为空时，结束该方法
                    // The Toast is shown from the main thread's looper, so this thread can end.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {//切回主线程
                        @Override
                        public void run() {
                            ToastUtil.ToastMessage(context, "Image error!");//添加 提示
                        }
                    });
                    return;//结束该方法
                }
                // The context must be an Activity for this cast. The image gets the full screen
                // width, unlike BannerFacadeView, which subtracts 15 dp on each side.
                int width = CommonUtils.getScreenWidth((Activity) context);//得到屏幕宽度
                // This is the ratio from the bitmap's width to the screen width. A 540×200 bitmap
                // on a 1080 px screen gives scale 2 and a height of 400.
                float scale = (float) width / (bitmap.getWidth() * 1.0f);//计算图片的放大倍数
                if (imageView != null) {//当imageView 不为空时
                    final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();//获得 imageview 布局
                    layoutParams.height = (int) (scale * bitmap.getHeight());//改变布局高度
                    layoutParams.width = width;//改变布局宽度
                    // setLayoutParams and setImageBitmap run together in the posted runnable, so
                    // the new size and the picture are applied on the UI thread in one step.
                    imageView.post(new Runnable() {//切回主线程
                        @Override
                        public void run() {
                            imageView.setLayoutParams(layoutParams);//改变布局
                            imageView.setImageBitmap(bitmap);//设置图片
                        }
                    });
                }
            }
        }).start();
    }


}
