/*
 * Shows up to seven round user avatars that drift back and forth along cubic Bezier paths, and
 * fills them from a disk cache or the network. The two-argument constructor inflates the layout,
 * converts the dp offsets, then gathers the seven icons and starts one animator per icon. The
 * offsets must exist first, because animateIcon and the evaluator read them. loadRoundUsers maps
 * the i-th account to the i-th icon and picks disk or network per account through loadUserIcons.
 * Each loader stores the user id as the icon's tag, and onClick reads that tag to route with the
 * id in a Bundle.
 */
package com.mirelor.common.ui.views;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.log.LogUtils;
import app.message.MessageActivityRouter;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.http.HttpConstants;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import request.RequestManager;
import com.mirelor.R;
import com.mirelor.user.db.bean.UserAccount;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 多用户头像
 *
 */
public class MultiUserIconsView extends LinearLayout implements View.OnClickListener {
    /**
     * The order sets the index in iconViews, so account i from loadRoundUsers lands on the view
     * with the i-th id; every id must resolve to a CircleImageView or the cast in initIconViews
     * fails.
     */
    private int[] iconResIds = {
            R.id.user_ic_0,
            R.id.user_ic_1,
            R.id.user_ic_2,
            R.id.user_ic_3,
            R.id.user_ic_4,
            R.id.user_ic_5,
            R.id.user_ic_6
    };              //7个头像对应的控件id
    /**
     * Pixel values of 10, 20, 30 and 40 dp, set only by the two-argument constructor and read by
     * the animators and by the second control point of the evaluator.
     */
    private int offsetSmall ;   //区域偏移大小
    private int offsetMedium ;
    private int offsetLarge ;
    private int offsetXLarge ;

    private Context context ;
    private ArrayList<ImageView> iconViews ;                  //7个头像对应的imageView
    private View rootView ;
    /**
     * Reassigned for each icon, so after initIconViews it refers only to the seventh icon's
     * animator.
     */
    private ValueAnimator moveAnimator ;
    private CacheManager imageCache ;
    /**
     * Directory where network-loaded avatars are written as PNG files named after the last URL
     * segment.
     */
    private File cacheDir ;                                     //缓存目录

    /**
     * 构造函数
     * @param context  上下文对象
     * @param attrs 属性
     */
    public MultiUserIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;

        // With a non-null root the layout's children are attached to this LinearLayout, and the
        // returned view is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_multi_user_icon, this) ;

        iconViews = new ArrayList<>() ;

        // 偏移值需在初始化头像动画之前计算
        offsetSmall = (int) CommonUtils.dip2px(context, 10);
        offsetMedium = (int)CommonUtils.dip2px(context, 20);
        offsetLarge = (int)CommonUtils.dip2px(context, 30);
        offsetXLarge = (int)CommonUtils.dip2px(context, 40);

        initIconViews(rootView);

        imageCache = CacheManager.getInstance(context);
        cacheDir = imageCache.getDiskCacheDir(context);
    }

    /**
     * 初始化头像和动画效果
     * @param v
     */
    private void initIconViews(View v){
        CircleImageView iv ;
        for(int i = 0 ; i < iconResIds.length; i++){
            // findViewById resolves against the inflated children.
            iv = (CircleImageView)v.findViewById(iconResIds[i]);
            iv.setOnClickListener(this);
            iconViews.add(iv);
        }
        ImageView user = iconViews.get(0);  //需要动画来显示效果
        // Arguments are start position from dimens, duration in ms, first control point offsets
        // and the second point's extra x. Icon 0 starts at (x0, y0), bends toward (x0+20dp,
        // y0-20dp) and (x0+20dp+40, y0), and ends at (x0+10dp, y0+20dp). The extra 40 is raw
        // pixels, not dp. Durations of 10 to 16 s keep most icons out of step.
        animateIcon(user, getDim(R.dimen.user_multi_iv_x0), getDim(R.dimen.user_multi_iv_y0), 10000, offsetMedium, -offsetMedium, 40);
        user = iconViews.get(1);
        animateIcon(user, getDim(R.dimen.user_multi_iv_x1), getDim(R.dimen.user_multi_iv_y1), 11000, offsetMedium, offsetLarge, 40);
        user = iconViews.get(2);
        animateIcon(user, getDim(R.dimen.user_multi_iv_x2), getDim(R.dimen.user_multi_iv_y2), 12000, offsetMedium, -offsetMedium, 40);
        user = iconViews.get(3);
        animateIcon(user, getDim(R.dimen.user_multi_iv_x3), getDim(R.dimen.user_multi_iv_y3), 13000, offsetMedium, offsetLarge, -40);
        user = iconViews.get(4);
        animateIcon(user, getDim(R.dimen.user_multi_iv_x4), getDim(R.dimen.user_multi_iv_y4), 10000, offsetLarge, offsetXLarge, 40);
        user = iconViews.get(5);
        animateIcon(user, getDim(R.dimen.user_multi_iv_x5), getDim(R.dimen.user_multi_iv_y5), 15000, -offsetMedium, -offsetMedium, 40);
        user = iconViews.get(6);
        animateIcon(user, getDim(R.dimen.user_multi_iv_x6), getDim(R.dimen.user_multi_iv_y6), 16000, -offsetXLarge, offsetSmall, -40);
    }

    //获取dimens文件中对应资源id的值
    public int getDim(int id){
        // getDimension returns pixels as a float; the cast truncates any fraction.
        return (int)getResources().getDimension(id);
    }

    /**
     * 头像在一个区域不规则的移动效果
     * @param user imageView控件，也就是用户头像
     * @param startX 动画开始时X轴坐标
     * @param startY 动画开始时Y轴坐标
     * @param time 动画移动过程总耗时
     * @param offsetTop 第一控制点水平方向的偏移值（x坐标），正值向右，负值向左
     * @param offsetBottom 第一控制点垂直方向的偏移值（y坐标），正值向下，负值向上
     * @param offsetXDirection 第二控制点相对第一控制点水平方向的偏移值（x坐标），正值向右，负值向左
     */
    private void animateIcon(ImageView user, int startX, int startY, int time, int offsetTop, int offsetBottom, int offsetXDirection){
        // The end point is always 10 dp right and 20 dp below the start, for every icon; only the
        // control points differ.
        moveAnimator =  ValueAnimator.ofObject(new BezierPointEvaluator(startX, startY, offsetTop, offsetBottom, offsetXDirection), new PointF(startX, startY), new PointF(startX + offsetSmall, startY+offsetMedium));
        moveAnimator.setDuration(time);
        final View view = user;
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF f = (PointF) animation.getAnimatedValue();
                // The animated point becomes the view's absolute position inside this layout on
                // each frame.
                view.setX(f.x);
                view.setY(f.y);
            }
        });
        moveAnimator.setTarget(user);
        // Thirty repeats in REVERSE mode make 31 passes that alternate forward and back; the count
        // is odd, so the icon stops at the end point, for icon 0 after 31 × 10 s = 310 s.
        moveAnimator.setRepeatCount(30);
        moveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        moveAnimator.start();
    }

    /**
     * 通过三阶Bezier函数实现曲线
     */
    class BezierPointEvaluator implements TypeEvaluator<PointF> {

        /**
         * These shadow nothing in the animator; they fix the two control points, while the start
         * and end come from the animator's values.
         */
        int startX, startY, deltaX, deltaY, extraX;

        /**
         *
         * @param startX    开始点X轴坐标
         * @param startY    开始点Y轴坐标
         * @param deltaX    第一控制点X坐标偏移值 (正值向右，负值向左)
         * @param deltaY    第一控制点Y坐标偏移值 (正值向下，负值向上)
         * @param extraX    第二控制点相对第一控制点的X坐标偏移值（正值向右，负值向左）
         */
        BezierPointEvaluator(int startX, int startY, int deltaX, int deltaY, int extraX) {
            this.startX = startX ;
            this.startY = startY ;
            this.deltaX = deltaX ;
            this.deltaY = deltaY ;
            this.extraX = extraX ;
        }

        @Override
        public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
            // x is the complement (1 - t) used in every Bernstein weight below.
            float x = 1 - fraction;

            PointF point = new PointF();                    //最终坐标

            PointF point1 = new PointF();                   //开始点
            PointF point2 = new PointF();                   //第一控制点
            PointF point3 = new PointF();                   //第二控制点

            point1.set(startValue.x, startValue.y);        //设置开始点为初始点
            point2.set(startX + deltaX, startY + deltaY);            //设置第一控制点
            // The second control point always sits offsetMedium below the first one, shifted
            // horizontally by extraX.
            point3.set(startX + deltaX + extraX, startY + deltaY + offsetMedium);    //设置第二控制点

            //利用公式计算贝塞尔曲线t时刻的坐标
            point.x = x * x * x * (point1.x) + 3 * x * x * fraction * (point2.x) + 3 * x * fraction * fraction * (point3.x) + fraction * fraction * fraction * (endValue.x);
            point.y = x * x * x * (point1.y) + 3 * x * x * fraction * (point2.y) + 3 * x * fraction * fraction * (point3.y) + fraction * fraction * fraction * (endValue.y);

            return point;
        }

    }

    /**
     * 根据用户信息加载用户头像到头像布局
     * @param listItem  用户信息
     */
    public void loadRoundUsers(ArrayList<UserAccount> listItem) {
        // A null list does nothing; at most seven accounts are used, and with fewer, the remaining
        // icons keep their current image and tag.
        if(listItem != null){
            // 更新头像
            if (CommonUtils.isNetworkConnected(context)) {//有网络：无缓存时从网络加载
                for (int i = 0; i < listItem.size() && i < iconViews.size(); i++) {
                    String uid = listItem.get(i).getUserSn();
                    String imageUrl = HttpConstants.getBaseHeadUrl(uid);
                    // The cache key is the text after the last '/' of the avatar URL, or the whole
                    // URL if it has none; both loaders derive the same name.
                    final String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
                    // Online, an account with no cached file goes to the network and a cached one
                    // is read from disk.
                    if(imageCache.getCacheFile(fileName) == null){
                        loadUserIcons(uid, 0, i);
                    }else{
                        loadUserIcons(uid, 1, i);
                    }
                }

            }else{//无网络：只加载本地缓存
                for(int i = 0 ; i < listItem.size() && i < iconViews.size() ;i++){
                    String uid = listItem.get(i).getUserSn();
                    String imageUrl = HttpConstants.getBaseHeadUrl(uid);
                    final String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
                    if(imageCache.getCacheFile(fileName) != null){
                        loadUserIcons(uid, 1, i);
                    }
                }
            }
        }
    }

    /**
     * 加载用户头像
     * @param userId 用户名ID
     * @param loadMethod 加载头像的方式（0网络；1本地）
     * @param viewPosition 将头像加入头像布局位置
     */
    public void loadUserIcons(String userId, int loadMethod, int viewPosition ){
        // Values other than 0 and 1 are ignored.
        switch (loadMethod){
            case 0:
                loadIconFromNetwork(userId, viewPosition);
                break;
            case 1:
                loadIconFromDisk(userId, viewPosition);
                break;
        }
    }

    /**
     * Builds an empty layout: no inflation, icon list, offsets, animators or cache are set up
     * here; only the two-argument constructor prepares them.
     */
    public MultiUserIconsView(Context context) {
        super(context);
    }

    private void loadIconFromNetwork(final String userId, final int key){
        RequestQueue rq = RequestManager.getInstance(context).getRequestQueue();
        final String imageUrl = HttpConstants.getBaseHeadUrl(userId);               //用户头像访问地址

        final String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);  //头像名称
        final ImageView imageView = iconViews.get(key);
        // The tag is set before the request, so a click still carries the id if the download fails
        // and the default picture is shown.
        imageView.setTag(userId);
        // Width and height limits of 0 leave the decoded image unscaled; RGB_565 uses two bytes
        // per pixel and drops alpha.
        rq.add(new ImageRequest(
                imageUrl,                                   //头像地址
                new com.android.volley.Response.Listener<Bitmap>(){     //响应监听
                    @Override
                    public void onResponse(final Bitmap bitmap) {
                        // Volley delivers the response on the main thread, so the view is updated
                        // here and only the file write is moved to a new thread.
                        imageView.setImageBitmap(bitmap);
                        // 启动线程，将头像保存到缓存目录中
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File f = new File(cacheDir, fileName);
                                BufferedOutputStream out = null;
                                try{
                                    out = new BufferedOutputStream(new FileOutputStream(f));
                                    // PNG is lossless, so the quality value of 80 has no effect on
                                    // the file.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                                } catch (FileNotFoundException e) {
                                    LogUtils.printThrowable(e);
                                }
                                // out stays null only when opening the file failed.
                                if(out != null){
                                    try {
                                        out.flush();
                                        out.close();
                                    } catch (IOException e) {
                                        LogUtils.printThrowable(e);
                                    }
                                }
                            }
                        }).start();
                    }
                },
                0,
                0,
                Bitmap.Config.RGB_565,                      //编码格式
                new com.android.volley.Response.ErrorListener() {     //错误监听
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        // On any request error the icon shows the default user_photo drawable.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.user_photo));
                    }
                })
        );
    }

    private void loadIconFromDisk(String userId, final int key){
        FileInputStream in = null ;
        Log.d("record", "from sd卡");
        String imageUrl = HttpConstants.getBaseHeadUrl(userId);             //用户头像访问地址
        String fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);//头像名称
        File f = imageCache.getCacheFile(fileName);

        if(f != null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding uses a 100 KB scratch buffer and RGB_565; an inSampleSize of 4 reads a
            // quarter of the width and height, so a 400×400 file becomes 100×100.
            options.inTempStorage = new byte[1024*100];
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inSampleSize = 4;
            options.inInputShareable = true;
            try {
                in = new FileInputStream(f);
                // decodeStream returns null when the file cannot be decoded.
                Bitmap b = BitmapFactory.decodeStream(in, null, options);
                ImageView imageView = iconViews.get(key);
                imageView.setImageBitmap(b) ;
            }catch (FileNotFoundException e){
                LogUtils.printThrowable(e);
            }finally {
                if(in != null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
        }

        // The tag is set whether or not a cached file was found, so the icon stays clickable for
        // this user.
        iconViews.get(key).setTag(userId);
        Log.d("dirpath", iconViews.get(key).getTag().toString());
    }

    /**
     * 用户头像点击事件，携带用户id跳转页面
     * @param v 被点击的头像
     */
    @Override
    public void onClick(View v) {
        // Clicks act only with a network connection; offline they show a network error toast.
        if(CommonUtils.isNetworkConnected(getContext())){
            ImageView iv = null;
            if(v instanceof ImageView){
                iv = (ImageView) v ;
            }
            // Icons never given a user id by a loader have no tag and ignore clicks.
            if(iv == null || iv.getTag()==null) return ;

            String uid = iv.getTag().toString() ;

            // Records an analytics event before routing.
            MobclickAgent.onEvent(this.context, "c209");
            Log.d("click", "ds");
            Bundle bundle = new Bundle() ;
            bundle.putString("uid", uid);
            bundle.putString("from", "firstPageRecommand");
            // The target screen receives the clicked user's id under "uid" and the source under
            // "from".
            MessageActivityRouter.getInstance(context).showActivity(4004, bundle);
        }else{
            Toast.makeText(getContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }
}
