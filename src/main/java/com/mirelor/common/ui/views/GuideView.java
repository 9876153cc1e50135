/*
 * Shows a guide overlay inflated from a layout, with a title, a left arrow image and a right arrow
 * that setImageViewRightShow makes visible. The whole view is drawn at 75 percent opacity through
 * a zero-length alpha animation kept after it ends. The title and left image come from guideview
 * XML attributes or from the setters. The background is set only through setBackground(int).
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

/**
 * Description:
 * <p>
 *     用户引导页
 * </p>
 */
public class GuideView extends LinearLayout {

    private int backgroundResId = 0;

    /**
     * inflate with this as the root attaches the layout and returns this, so rootView is the view
     * itself.
     */
    private View rootView;

    private ImageView leftImageView;

    private ImageView rightImageView;

    private TextView titleView;

    public GuideView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * 函数名称 : initView
     * 功能描述 : 初始化引导页视图
     * 参数及返回值说明：
     * @param context
     */
    private void initView(Context context){
        rootView = LayoutInflater.from(context).inflate(R.layout.scan_guide_view , this);

        leftImageView = (ImageView)findViewById(R.id.image_left);
        rightImageView = (ImageView)findViewById(R.id.image_right);
        titleView = (TextView)findViewById(R.id.view_title);

        // backgroundResId is applied here during construction, and again by setBackground.
        if(backgroundResId != 0){
            this.setBackgroundResource(backgroundResId);
        }

        setTranslucent();
    }

    /**
     * 函数名称 : setTranslucent
     * 功能描述 : 设置透明背景
     * 参数及返回值说明：
     */
    private void setTranslucent(){
        // Both ends of the animation are 0.75, so with no duration and fillAfter the view stays at
        // 75 percent opacity.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.75f, 0.75f);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        rootView.startAnimation(alphaAnimation);
    }

    /**
     * 函数名称 : setBackground
     * 功能描述 : 引导页背景资源
     * 参数及返回值说明：
     * @param id
     */
    public void setBackground(int id){
        backgroundResId = id;
        if(backgroundResId != 0){
            this.setBackgroundResource(backgroundResId);
        }
    }

    /**
     * 函数名称 : setTextView
     * 功能描述 : 设置引导页标题
     * 参数及返回值说明：
     * @param text
     */
    public void setTextView(String text){
        titleView.setText(text);
    }

    /**
     * 函数名称 : setImageView
     * 功能描述 : 设置箭头位置图标
     * 参数及返回值说明：
     * @param id
     */
    public void setImageView(int id){
        // Sets only the left arrow's image; the right arrow keeps its own.
        leftImageView.setImageResource(id);
    }

    /**
     * 函数名称 : setImageViewLeftDisappear
     * 功能描述 : 不显示左边指向所的箭头
     * 参数及返回值说明：
     */
    public void setImageViewLeftDisappear(){
        if(leftImageView != null){
            leftImageView.setVisibility(GONE);
        }
    }

    /**
     * 函数名称 : setImageViewRightShow
     * 功能描述 : 显示右边指向资源的箭头
     * 参数及返回值说明：
     */
    public void setImageViewRightShow(){
        if(rightImageView != null){
            rightImageView.setVisibility(VISIBLE);
        }
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The views must be looked up before the attributes are applied, because the title and
        // left image are set on them.
        initView(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.guideview);
        String strInfo = ta.getString(R.styleable.guideview_guideString);
        int resId = ta.getResourceId(R.styleable.guideview_guideIcon , 0);
        ta.recycle();
        if(strInfo != null){
            titleView.setText(strInfo);
        }
        if(resId != 0){
            leftImageView.setImageResource(resId);
        }
    }
}
