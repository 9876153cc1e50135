/*
 * Builds a configurable list row by inflating R.layout.image_with_text and exposing its children
 * through setters: a rounded left image, a left icon glyph, first- and second-line texts, a rating
 * bar, badges, and a right text or icon glyph. The two-argument constructor reads the
 * imagewithtext styleable attributes once and styles each child from them. It then enables
 * drawing, so onDraw can paint an optional divider chosen by showMode, colored by lineColor and
 * inset by the two margin fields. After construction, setLayoutType switches the row to a preset
 * arrangement by toggling child visibility and applying resource-based sizes, colors and padding,
 * while the other setters each adjust one child. Most setters take resource ids, skip any id that
 * is zero or less, and convert dimensions to pixels before applying them.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.http.HttpConstants;
import app.photopicker.PhotoBitmapUtils;
import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.mirelor.R;

/**
 * 类似于IOS手机界面最左侧有一个图片，右侧或者中间有一段文字说明
 * 一、左侧有一个图片，可设置大小和圆角
 * 二、左侧图片右侧有两行显示的文字
 * 三、右侧有一段文字或图标
 */
@SuppressWarnings("ALL")
public class ImageWithText extends LinearLayout {
    /**
     * Kept so the constructor and setters can resolve strings, colors and dimensions through the
     * construction context.
     */
    private Context context;
    private RoundCornerImageView leftImageView;
    private TextView leftText;
    private TextView leftSubText;
    private TextView rightText;
    private TextView secondLeftText;
    private IconTextView rightIcon;
    private IconTextView leftIcon;
    private IconTextView moreLeftIcon;
    private ImageView frameImageView;
    private IconTextView tips;
    private IconTextView tipsTop;
    private IconTextView tipsSecondary;
    private LinearLayout rootLayout;
    private LinearLayout centerLayout;
    private LinearLayout rightContainer;
    private LinearLayout textContainer;
    private LinearLayout secondLineLayout;
    private CustomRatingBar ratingBar;
    private FrameLayout imageFrame;
    /**
     * Divider color as a resolved color value; the two-argument constructor replaces this default
     * with either the line color attribute or R.color.image_with_text_right_icon.
     */
    private int lineColor = Color.BLACK;

    //条目的展示类型
    //0 仅左侧文字
    private final static int LINE_TYPE_LEFT_IMAGE = 0;
    //2 为左侧有头像和文字
    private final static int LINE_TYPE_NORMAL = 2;
    //3 为左侧有头像和文字，右侧有文字
    private final static int LINE_TYPE_NORMAL_AND_RIGHT_ICON = 3;
    //4 为左侧图片和文字，右侧图标,
    private final static int LINE_TYPE_NORMAL_AND_RIGHT_ICON_TWO_LINE = 4;
    //5 左侧图片+文字，第二行文字与评分，右侧文字
    private final static int LINE_TYPE_NORMAL_TWO_LINE_WITH_BUTTON = 5;
    //6 左侧文字+右侧文字+箭头
    private final static int LINE_TYPE_TEXT_TEXT_ICON = 6;
    //7 左侧带底色图标+文本+右侧带颜色图标
    private final static int LINE_TYPE_ICON_TEXT_RIGHT = 7;
    //9 左侧图片+文本，右侧圆角图标背景和图标，第二行左侧为文本
    private final static int LINE_TYPE_ICON_NORMAL_AND_RIGHT_ICON_TWO_LINE = 9;
    // 10 左侧图片,显示角标+文本，右侧圆角图标背景和图标，第二行左侧为文本
    private final static int LINE_TYPE_TIPS_ICON_NORMAL_AND_RIGHT_ICON_TWO_LINE = 10;

    /**
     * The last value passed to setLayoutType, returned by getType even when it matches no preset.
     */
    private int layoutType;

    /**
     * Each showTipsNum or showTipsPoint call builds a fresh params object, stores it here and then
     * hands it to tips.
     */
    private LinearLayout.LayoutParams tipsNumParams,tipsPointParams;
    /**
     * Divider mode read by onDraw: "top", "bottom" or "both" draw a line, while null or any other
     * string, such as the "none" set by layout type 5, draws nothing.
     */
    private String showMode;
    //分割线左边距
    private int lineLeftMargin;
    //分割线右边距
    private int lineRightMargin;
    /**
     * Color resource id last chosen by setleftTips(String); it keeps that value after the call
     * returns.
     */
    private int tipsColorRes;

    /**
     * Only stores the context and inflates nothing, so every child view field stays null; setters
     * that touch a child need an instance built by the two-argument constructor, which is the one
     * used when the row is declared in XML.
     */
    public ImageWithText(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Blanks the text as well as hiding it, so getRightText afterwards returns an empty string.
     */
    public void clearRightText() {
        rightText.setText("");
        rightText.setVisibility(GONE);
    }

    /**
     * Hands out the left image view so callers can load or style it directly.
     */
    public RoundCornerImageView getImageView() {
        return leftImageView;
    }

    /**
     * Converts the current text to a String, which is empty after clearRightText.
     */
    public String getRightText() {
        return rightText.getText().toString();
    }

    /**
     * Returns the inflated root layout, which carries the selector background set in the
     * constructor.
     */
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * 获取左侧圆点提示消息可见性
     * @return 可见性
     */
    public int getTipsVisible() {
        // Returns View.VISIBLE, INVISIBLE or GONE for the plain badge only; tipsSecondary is not
        // consulted.
        return tips.getVisibility();
    }

    public int getType() {
        return layoutType;
    }

    public void hideRightIcon() {
        rightIcon.setVisibility(View.GONE);
    }

    public void hideRightText() {
        rightText.setVisibility(View.GONE);
    }

    /**
     * Hides only the plain badge; tipsSecondary and tipsTop keep their own visibility.
     */
    public void hideTips() {
        tips.setVisibility(GONE);
    }

    public void hideTipsTop() {
        tipsTop.setVisibility(GONE);
    }

    /**
     * Draws the divider over the row's own bounds after the children's background has been drawn.
     * With a width of 1080, lineLeftMargin 40 and lineRightMargin 20, a "top" line runs from x =
     * 40 to x = 1060 at y = 0.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (this.showMode == null) {
            return;
        }
        // A new Paint keeps the default stroke width of zero, which Android renders as a one-pixel
        // hairline in lineColor.
        Paint paint = new Paint();
        paint.setColor(this.lineColor);
        if ("top".equals(this.showMode)) {
            canvas.drawLine(this.lineLeftMargin, 0, getWidth() - this.lineRightMargin, 0, paint);
        } else if ("bottom".equals(this.showMode)) {
            // y is height - 1 because the last visible pixel row of the view is height - 1; a line
            // at y = height would fall outside the view and not show.
            canvas.drawLine(this.lineLeftMargin, this.getHeight() - 1, this.getWidth() - this.lineRightMargin, this.getHeight() - 1, paint);
        } else if ("both".equals(this.showMode)) {
            // "both" draws the same top and bottom lines as the two single modes, in one pass.
            canvas.drawLine(this.lineLeftMargin, 0, getWidth() - this.lineRightMargin, 0, paint);
            canvas.drawLine(this.lineLeftMargin, this.getHeight() - 1, getWidth() - this.lineRightMargin, this.getHeight() - 1, paint);
        }
        canvas.restore();
    }

    /**
     * 恢复左侧文本宽度
     */
    public void reSetLeftWidth() {
        // Undoes setTvLeftWidth: the left text goes back to measuring its own content and takes no
        // share of the leftover row width.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftText.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.weight = 0;
        leftText.setLayoutParams(lp);
    }

    /**
     * 设置布局类型，这里将控件设置为默认状态的显示
     *
     * @param type 布局类型
     */
    public void setLayoutType(int type) {
        // The type is stored before the switch, so an unknown value is still recorded even though
        // the default branch changes nothing.
        this.layoutType = type;
        // Each case sets the visibility of the main children before or after styling them, so
        // switching presets does not leave an earlier preset's children showing. No case touches
        // moreLeftIcon, frameImageView or leftSubText, and only
        // LINE_TYPE_NORMAL_AND_RIGHT_ICON_TWO_LINE touches tipsSecondary, so these keep their
        // current state.
        switch (type) {
            case LINE_TYPE_LEFT_IMAGE:
                leftText.setVisibility(VISIBLE);
                leftImageView.setVisibility(View.GONE);
                rightText.setVisibility(GONE);
                secondLineLayout.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                tips.setVisibility(GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(GONE);
                // setRootHeight reads getLayoutParams(), so this method needs the row to already
                // have layout params, as it does once inflated from XML or added to a parent.
                setRootHeight(R.dimen.image_with_text_set_root_height_2);
                setLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                break;
            case LINE_TYPE_NORMAL:
                leftText.setVisibility(View.VISIBLE);
                leftImageView.setVisibility(View.VISIBLE);
                secondLineLayout.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                tips.setVisibility(GONE);
                rightText.setVisibility(View.GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(GONE);
                setLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                setRootHeight(R.dimen.image_with_text_set_root_height);
                break;
            case LINE_TYPE_NORMAL_AND_RIGHT_ICON:
                leftText.setVisibility(View.VISIBLE);
                leftImageView.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                secondLineLayout.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                tips.setVisibility(GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(GONE);
                setLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                // Styles the right text with a size from one dimen and a color from one color
                // resource; the text itself is left for the caller to set.
                setRightText(R.dimen.set_user_control_state_activity_set_text_size, R.color.user_third_bound_phone_activity_get_code_button);
                setRootHeight(R.dimen.image_with_text_set_root_height);
                break;
            case LINE_TYPE_NORMAL_AND_RIGHT_ICON_TWO_LINE://左侧图片带文字两行,右侧图标
                leftImageView.setVisibility(View.VISIBLE);
                leftText.setVisibility(VISIBLE);
                tipsSecondary.setVisibility(View.VISIBLE);
                tips.setVisibility(GONE);
                secondLineLayout.setVisibility(View.VISIBLE);
                secondLeftText.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                rightText.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                ratingBar.setVisibility(GONE);
                setRootPadding(R.dimen.image_with_text_set_root_padding, R.dimen.image_with_text_set_root_padding_2);
                setRootHeight(R.dimen.image_with_text_set_root_height);
                setLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                // The right text is styled here even though it is hidden, so a later setRightText
                // call, which makes it visible, shows it with this size and color.
                setRightText(R.dimen.set_user_control_state_activity_set_text_size, R.color.friend_setting_adapter_apply_badge_style_2);
                setSecondLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                break;
            case LINE_TYPE_NORMAL_TWO_LINE_WITH_BUTTON:
                leftText.setVisibility(VISIBLE);
                leftImageView.setVisibility(View.VISIBLE);
                secondLineLayout.setVisibility(View.VISIBLE);
                secondLeftText.setVisibility(VISIBLE);
                ratingBar.setVisibility(VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                tips.setVisibility(GONE);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                setLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                setRightText(R.dimen.image_with_text_right_text, R.color.user_third_bound_phone_activity_get_code_button);
                // Uses the CharSequence overload, which changes only the text; the second-line
                // text was already made visible a few lines above.
                setSecondLeftText(getResources().getString(R.string.image_with_text_set_second_left_text));
                setRootHeight(R.dimen.image_with_text_set_root_height);
                setRootPadding(R.dimen.image_with_text_set_root_padding, R.dimen.image_with_text_set_root_padding_2);
                // "none" matches no branch in onDraw, so this preset removes any divider that was
                // set from XML.
                setShowMode("none");
                break;
            // Unlike the other presets, this case shows its children first and hides the rest
            // after styling; the end state is the same because none of the calls in between change
            // visibility.
            case LINE_TYPE_TEXT_TEXT_ICON://右侧有文字+图标
                leftText.setVisibility(VISIBLE);
                rightText.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                setRootHeight(R.dimen.image_with_text_set_root_height_2);
                setLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                setRightText(R.dimen.set_user_control_state_activity_set_text_size, R.color.friend_setting_adapter_apply_badge_style_2);
                leftImageView.setVisibility(View.GONE);
                secondLineLayout.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                tips.setVisibility(GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(GONE);
                break;
            case LINE_TYPE_ICON_TEXT_RIGHT:
                leftText.setVisibility(VISIBLE);
                leftIcon.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                leftImageView.setVisibility(View.GONE);
                secondLineLayout.setVisibility(View.GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(GONE);
                rightText.setVisibility(View.GONE);
                setRootHeight(R.dimen.image_with_text_set_root_height_2);
                setLeftText(R.dimen.image_with_text_left_text, R.color.friend_setting_adapter_apply_badge_style_2);
                // The three-int setLeftIcon shows the left icon, sets its glyph from a string
                // resource, then applies the pixel size and color.
                setLeftIcon(R.string.image_with_text_set_left_icon, R.dimen.image_with_text_set_left_icon, R.color.friend_setting_adapter_apply_badge_style_2);
                // The three-int setRightIcon also shows the right icon; its size argument is a
                // dimen, so getResourceTypeName returns "dimen" and it becomes a text size rather
                // than a background.
                setRightIcon(R.string.user_select_health_state_dm_type_item_2, R.dimen.image_with_text_right_icon, R.color.image_with_text_right_icon);
                break;
            case LINE_TYPE_ICON_NORMAL_AND_RIGHT_ICON_TWO_LINE://左侧图片带文字两行,右侧图标
                //右侧底色图标+图标，不带文字
                leftText.setVisibility(VISIBLE);
                leftImageView.setVisibility(VISIBLE);
                secondLineLayout.setVisibility(VISIBLE);
                secondLeftText.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                tips.setVisibility(GONE);
                rightText.setVisibility(GONE);
                ratingBar.setVisibility(GONE);
                leftIcon.setVisibility(GONE);
                leftImageView.setRadius(R.dimen.image_with_text_set_radius);
                setLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                setRightText(R.dimen.image_with_text_right_text, R.color.user_third_bound_phone_activity_get_code_button);
                setSecondLeftText(R.dimen.image_with_text_right_text, R.color.user_third_bound_phone_activity_get_code_button);
                // The radius 50 is passed as a plain number, while the width, height and both
                // colors are resource ids, in the parameter order of setLeftTipsBg.
                setLeftTipsBg(R.dimen.image_with_text_set_left_tips_bg_2, R.dimen.image_with_text_set_left_tips_bg, 50, R.color.friend_setting_adapter_apply_badge_style_2, R.color.friend_setting_adapter_apply_badge_style_2);
                // tips was set GONE a few lines up, but setleftTips(int, int, int) makes it
                // visible again, so in this preset the badge ends up shown with the tips string.
                setleftTips(R.string.image_with_text_setleft_tips, R.dimen.image_with_text_setleft_tips, R.color.image_with_text_setleft_tips);
                // Gives the right icon a background whose width and height come from dimens, with
                // the same plain radius 50 and color ids as the left badge.
                setRightIconBg(R.dimen.image_with_text_set_root_height, R.dimen.image_with_text_set_left_tips_bg_2, 50, R.color.friend_setting_adapter_apply_badge_style_2, R.color.friend_setting_adapter_apply_badge_style_2);
                setRootHeight(R.dimen.image_with_text_set_root_height);
                setRootPadding(R.dimen.image_with_text_set_root_padding, R.dimen.image_with_text_set_root_padding_2);
                break;
            // Identical to the previous preset except that the badge background width argument is
            // R.dimen.image_with_text_set_radius instead of
            // R.dimen.image_with_text_set_left_tips_bg_2.
            case LINE_TYPE_TIPS_ICON_NORMAL_AND_RIGHT_ICON_TWO_LINE://左侧图片带文字两行,右侧图标
                //右侧底色图标+图标，不带文字
                leftText.setVisibility(VISIBLE);
                leftImageView.setVisibility(VISIBLE);
                secondLineLayout.setVisibility(VISIBLE);
                secondLeftText.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                tips.setVisibility(GONE);
                rightText.setVisibility(GONE);
                ratingBar.setVisibility(GONE);
                leftIcon.setVisibility(GONE);
                leftImageView.setRadius(R.dimen.image_with_text_set_radius);
                setLeftText(R.dimen.set_user_control_state_activity_set_text_size, R.color.plan_drug_adapter_name_view);
                setRightText(R.dimen.image_with_text_right_text, R.color.user_third_bound_phone_activity_get_code_button);
                setSecondLeftText(R.dimen.image_with_text_right_text, R.color.user_third_bound_phone_activity_get_code_button);
                setLeftTipsBg(R.dimen.image_with_text_set_radius, R.dimen.image_with_text_set_left_tips_bg, 50, R.color.friend_setting_adapter_apply_badge_style_2, R.color.friend_setting_adapter_apply_badge_style_2);
                setleftTips(R.string.image_with_text_setleft_tips, R.dimen.image_with_text_setleft_tips, R.color.image_with_text_setleft_tips);
                setRightIconBg(R.dimen.image_with_text_set_root_height, R.dimen.image_with_text_set_left_tips_bg_2, 50, R.color.friend_setting_adapter_apply_badge_style_2, R.color.friend_setting_adapter_apply_badge_style_2);
                setRootHeight(R.dimen.image_with_text_set_root_height);
                setRootPadding(R.dimen.image_with_text_set_root_padding, R.dimen.image_with_text_set_root_padding_2);
                break;
            // An unknown type leaves every child as it was; only layoutType changes.
            default:
                break;
        }
    }

    /**
     * Shows the left icon and sets its glyph text as given, with no resource lookup.
     */
    public void setLeftIcon(String icon) {
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setText(icon);
    }


    /**
     * The color string goes to leftIcon.setIconBg with 10 as its first argument. The follow-up
     * call passes 0 as resId, so it adds no second background and only sizes the icon to the
     * square R.dimen.image_with_text_set_left_icon_bg and centers its glyph.
     */
    public void setLeftIconBg(String iconBgColor) {
        leftIcon.setIconBg(10, iconBgColor);
        setLeftIconBg(0, R.dimen.image_with_text_set_left_icon_bg, R.dimen.image_with_text_set_left_icon_bg);
    }

    public void setLeftIconVisible(int vis) {
        leftIcon.setVisibility(vis);
    }

    /**
     * Forwards R.drawable.treasure_default as both the w and height arguments of the
     * three-argument overload, which passes them on to CommonUtils.getGlicdeOptions for network
     * loads.
     */
    public void setLeftImage(String imageUrl) {
        setLeftImage(imageUrl, R.drawable.treasure_default, R.drawable.treasure_default);

    }

    /**
     * Shows the left text as well as setting it; setLeftText(CharSequence, int, int) does not
     * change visibility.
     */
    public void setLeftText(CharSequence value) {
        leftText.setVisibility(VISIBLE);
        leftText.setText(value);
    }

    /**
     * Takes a resolved color value, not a resource id, unlike the size-and-color overloads that
     * resolve an id.
     */
    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    /**
     * tips右上角提示
     *
     * @param width  宽度
     * @param height 高度
     * @param radius 圆角
     * @param bg     背景颜色
     * @param stroke 边框颜色
     */
    public void setLeftTipsBg(int width, int height, int radius, int bg, int stroke) {
        // Forwards all five arguments unchanged to tips; the layout types pass resource ids for
        // the sizes and colors and a plain 50 for the radius.
        tips.setIconBg(width, height, radius, bg, stroke);
    }

    /**
     * 设置是否显示右上角消息提示
     *
     * @param vis 可见性
     */
    public void setLeftTipsVisible(int vis) {
        // When the badge is visible, the left text gets width 0 and weight 1, so it takes the
        // leftover width of its LinearLayout row instead of its content width. Any other value
        // returns the text to wrap-content with no weight, as reSetLeftWidth does.
        tips.setVisibility(vis);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftText.getLayoutParams();
        if (vis == VISIBLE) {
            lp.weight = 1;
            lp.width = 0;
        } else {
            lp.weight = 0;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        leftText.setLayoutParams(lp);
    }

    /**
     * 设置分割线距离左边距
     *
     * @param lLeft 坐标距离
     */
    public void setLineLeftMargin(int lLeft) {
        // Takes a dimen resource id, not pixels; the offset is truncated to whole pixels, and
        // invalidate() redraws the divider with the new inset.
        this.lineLeftMargin = getResources().getDimensionPixelOffset(lLeft);
        invalidate();
    }

    /**
     * resId goes to setIconBg with 10 as its first argument only when it is positive. w and height
     * are dimen ids, and a zero for either leaves that side of the current layout params
     * unchanged. Gravity is centered so the glyph sits in the middle of the resized box.
     */
    public void setMoreItemLeftIconBg(int resId, int w, int height) {
        if (resId > 0) {
            moreLeftIcon.setIconBg(10, resId);
        }
        ViewGroup.LayoutParams lp = moreLeftIcon.getLayoutParams();
        if (w > 0) {
            lp.width = getResources().getDimensionPixelOffset(w);
        }
        if (height > 0) {
            lp.height = getResources().getDimensionPixelOffset(height);
        }
        moreLeftIcon.setLayoutParams(lp);
        moreLeftIcon.setGravity(Gravity.CENTER);
    }

    public void setRatingBar(int value) {
        // Forwards the whole-number rating to the bar but does not show it; layout type 5 or the
        // ratingBar attribute does that.
        this.ratingBar.setRating(value);
    }

    /**
     * Shows the right icon and sets its glyph text as given, like setLeftIcon(String) does for the
     * left icon.
     */
    public void setRightIcon(String icon) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setText(icon);
    }

    /**
     * Same steps as setMoreItemLeftIconBg, applied to the right icon; the constructor calls it
     * with the square R.dimen.common_progress_new_view_subtitle_text_size.
     */
    public void setRightIconBg(int resId, int w, int h) {
        if (resId > 0) {
            rightIcon.setIconBg(10, resId);
        }
        ViewGroup.LayoutParams lp = rightIcon.getLayoutParams();
        if (w > 0) {
            lp.width = getResources().getDimensionPixelOffset(w);
        }
        if (h > 0) {
            lp.height = getResources().getDimensionPixelOffset(h);
        }
        rightIcon.setLayoutParams(lp);
        rightIcon.setGravity(Gravity.CENTER);
    }

    /**
     * Replaces any listener set earlier on the right icon, including one set by setRightIcon(int,
     * OnClickListener).
     */
    public void setRightIconClick(OnClickListener listen) {
        rightIcon.setOnClickListener(listen);
    }

    public void setRightIconColor(int color) {
        rightIcon.setTextColor(color);
    }

    /**
     * A text or color id of zero or less leaves that property as it is. color is a color resource
     * id resolved here, while iconBg and strokeColor go unchanged to setIconBg with 100 as its
     * first argument.
     */
    public void setRightIconTextAndBg(int iconTextResId, int color, int iconBg, int strokeColor) {
        if (iconTextResId > 0) {
            rightIcon.setText(iconTextResId);
        }
        if (color > 0) {
            rightIcon.setTextColor(getResources().getColor(color));
        }
        rightIcon.setIconBg(100, iconBg, strokeColor);
    }

    public void setRightIconVisible(int vis) {
        rightIcon.setVisibility(vis);
    }

    /**
     * Also shows the text, so it undoes both hideRightText and clearRightText.
     */
    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a color resource id, resolves it, and also shows the right text even if it had been
     * hidden.
     */
    public void setRightTextColor(int color) {
        rightText.setTextColor(getResources().getColor(color));
        rightText.setVisibility(View.VISIBLE);
    }

    public void setRightTextVisible(int vis) {
        rightText.setVisibility(vis);
    }

    /**
     * 设置当前控件的高度
     *
     * @param values 高度的尺寸资源id
     */
    public void setRootHeight(int values) {
        // Needs non-null layout params; the dimen id is converted to whole pixels and replaces
        // only the height, leaving the width as it was.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = getResources().getDimensionPixelOffset(values);
        setLayoutParams(lp);
    }

    /**
     * h is applied to left and right padding and v to top and bottom; a zero id gives zero padding
     * on that axis. For example, a 16-pixel h with v = 0 gives padding (16, 0, 16, 0).
     */
    public void setRootPadding(int h, int v) {
        int ht = 0;
        int vt = 0;
        if (h > 0) {
            ht = getResources().getDimensionPixelOffset(h);
        }
        if (v > 0) {
            vt = getResources().getDimensionPixelOffset(v);
        }
        setPadding(ht, vt, ht, vt);
    }

    /**
     * Unlike setSecondLeftText(CharSequence), this shows the text and resets its color to
     * R.color.user_third_bound_phone_activity_get_code_button.
     */
    public void setSecondLeft(String text) {
        secondLeftText.setVisibility(VISIBLE);
        this.secondLeftText.setText(text);
        secondLeftText.setTextColor(context.getResources().getColor(R.color.user_third_bound_phone_activity_get_code_button));
    }

    /**
     * Changes only the text; visibility and style stay as set by the constructor or setLayoutType.
     */
    public void setSecondLeftText(CharSequence value) {
        this.secondLeftText.setText(value);
    }

    /**
     * 设置第二行文本可见性
     *
     * @param vis 可见性
     */
    public void setSecondLineVisible(int vis) {
        // Shows or hides the second-line container as a whole; setLayoutType also sets it for each
        // preset.
        this.secondLineLayout.setVisibility(vis);
    }

    /**
     * invalidate() schedules onDraw, so the divider changes on the next frame.
     */
    public void setShowMode(String showMode) {
        this.showMode = showMode;
        invalidate();
    }

    /**
     * Lets the left text take the leftover width of its LinearLayout parent instead of its content
     * width; reSetLeftWidth reverses this.
     */
    public void setTvLeftWidth() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftText.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        leftText.setLayoutParams(lp);
    }

    /**
     * Hides the plain badge and shows the secondary one with the given text. The text is compared
     * with three string resources to pick a color resource, and any other text, null included,
     * falls through to the last branch. The chosen color is applied to the text, passed to
     * setIconBg together with R.color.image_with_text_setleft_tips, and kept in tipsColorRes.
     */
    public void setleftTips(String leftTips) {
        int showColor;
        tips.setVisibility(View.GONE);
        tipsSecondary.setVisibility(View.VISIBLE);
        tipsSecondary.setText(leftTips);
        tipsSecondary.setTextColor(Color.WHITE);
        if (context.getResources().getString(R.string.custom_storage_activity_glycemic_index).equals(leftTips)) {
            tipsColorRes = R.color.image_with_text_tips_color_res_2;
        } else if (context.getResources().getString(R.string.slow).equals(leftTips)) {
            tipsColorRes = R.color.user_show_bmi_set_icon_bg_4;
        } else if (context.getResources().getString(R.string.custom_storage_activity_glycemic_index_2).equals(leftTips)) {
            tipsColorRes = R.color.image_with_text_tips_color_res;
        } else {
            tipsColorRes = R.color.user_third_bound_phone_activity_get_code_button;
        }
        showColor = getResources().getColor(tipsColorRes);
        tipsSecondary.setTextColor(showColor);
        tipsSecondary.setIconBg(100, R.color.image_with_text_setleft_tips, tipsColorRes);

    }

    /**
     * 展示数字提示
     */
    public void showTipsNum(int num) {
        // String concatenation turns the number into badge text, so 12 becomes "12" and a negative
        // number keeps its minus sign.
        tips.setText("" + num);
        int height = getResources().getDimensionPixelOffset(R.dimen.friend_setting_adapter_set_corner_radius);
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.chart_point_normal_radius);
        // The width wraps the digits while the height is fixed, so a longer number widens the
        // badge instead of shrinking it.
        tipsNumParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        tipsNumParams.leftMargin = leftMargin;
        tips.setLayoutParams(tipsNumParams);
        tips.setTextColor(getResources().getColor(R.color.image_with_text_setleft_tips));
        int textSize = getResources().getDimensionPixelSize(R.dimen.image_with_text_setleft_tips);
        // COMPLEX_UNIT_PX stops setTextSize from scaling a size that getDimensionPixelSize has
        // already converted to pixels.
        tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tips.setGravity(Gravity.CENTER);
        tips.setIconBg(R.dimen.image_with_text_set_icon_bg, R.color.image_with_text_set_icon_bg);
        tips.setVisibility(VISIBLE);
    }

    /**
     * 展示圆点提示
     */
    public void showTipsPoint() {
        // Empty text in a square size-by-size box with the same background turns the badge into a
        // dot. The same tips view serves as both the number badge and the dot, so whichever show
        // call ran last decides its look.
        tips.setText("");
        int size = getResources().getDimensionPixelOffset(R.dimen.image_with_text_size);
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.chart_point_normal_radius);
        tipsPointParams = new LinearLayout.LayoutParams(size, size);
        tipsPointParams.leftMargin = leftMargin;
        tips.setLayoutParams(tipsPointParams);
        tips.setIconBg(R.dimen.image_with_text_set_icon_bg, R.color.image_with_text_set_icon_bg);
        tips.setVisibility(VISIBLE);
    }

    public void showTipsTopNum(int topNum) {
        // Only sets the text and shows the badge; any width and height set by an earlier
        // showTipsTopPoint stay in place.
        this.tipsTop.setText("" + topNum);
        this.tipsTop.setVisibility(VISIBLE);
    }

    /**
     * 展示顶部圆点消息
     */
    public void showTipsTopPoint() {
        tipsTop.setText("");
        // The cast needs tipsTop's parent to be a FrameLayout. getDimension is cast to int, which
        // drops the fraction, so 8.75 pixels becomes 8.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tipsTop.getLayoutParams();
        lp.width = (int) context.getResources().getDimension(R.dimen.common_progress_new_view_progress_stroke_width);
        lp.height = (int) context.getResources().getDimension(R.dimen.common_progress_new_view_progress_stroke_width);
        tipsTop.setLayoutParams(lp);
        tipsTop.setVisibility(VISIBLE);
    }

    public void setLeftImage(String imageUrl, int w, int height) {
        setPadding((int) context.getResources().getDimension(R.dimen.image_with_text_set_padding), 0, (int) context.getResources().getDimension(R.dimen.image_with_text_set_icon_bg), 0);
        leftImageView.setVisibility(VISIBLE);
        //开始加载图片
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith(HttpConstants.HTTP) || imageUrl.startsWith("http://")) {
                Glide.with(getContext()).load(imageUrl).apply(CommonUtils.getGlicdeOptions(w, height)).into(leftImageView);
            } else {
                Bitmap imageBmp = PhotoBitmapUtils.revitionImageSize(imageUrl);
                leftImageView.setImageBitmap(imageBmp);
            }
        } else {
            // A null or empty value hides the image instead of keeping an old one visible.
            leftImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Changes style only, and a zero size or color id keeps that property. getDimensionPixelSize
     * rounds to the nearest pixel and never yields zero for a non-zero size, so 10.6 pixels
     * becomes 11.
     */
    public void setSecondLeftText(int size, int color) {
        if (size > 0) {
            this.secondLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        }
        if (color > 0) {
            secondLeftText.setTextColor(this.getResources().getColor(color));
        }
    }

    /**
     * 设置左侧图标字体样式
     */
    public void setLeftIcon(int iconValues, int size, int color) {
        // Shows the icon even when all three ids are zero, in which case nothing else changes.
        leftIcon.setVisibility(View.VISIBLE);
        if (iconValues > 0) {
            leftIcon.setText(this.getResources().getString(iconValues));
        }
        if (size > 0) {
            leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        }
        if (color > 0) {
            leftIcon.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 设置左侧图标背景
     *
     * @param resId 背景资源id
     * @param w     固定宽度
     * @param h     固定高度
     */
    public void setLeftIconBg(int resId, int w, int h) {
        // The same steps as setMoreItemLeftIconBg, applied to the left icon; the constructor and
        // setLeftIconBg(String) both call it.
        if (resId > 0) {
            leftIcon.setIconBg(10, resId);
        }
        ViewGroup.LayoutParams lp = leftIcon.getLayoutParams();
        if (w > 0) {
            lp.width = getResources().getDimensionPixelOffset(w);
        }
        if (h > 0) {
            lp.height = getResources().getDimensionPixelOffset(h);
        }
        leftIcon.setLayoutParams(lp);
        leftIcon.setGravity(Gravity.CENTER);
    }

    /**
     * 设置左侧文本字体样式
     */
    public void setLeftText(CharSequence value, int size, int color) {
        // Always replaces the text, but unlike setLeftText(CharSequence) it does not change
        // visibility.
        leftText.setText(value);
        if (size > 0) {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        }
        if (color > 0) {
            leftText.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 设置右侧图标
     */
    public void setRightIcon(int iconValues) {
        // A zero id does nothing at all, not even show the icon; compare the three-int overload,
        // which always shows it.
        if (iconValues > 0) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setText(this.getResources().getString(iconValues));
        }
    }

    /**
     * 设置右侧文本
     *
     * @param text  字符串内容
     * @param color 字体颜色
     */
    public void setRightText(CharSequence text, int color) {
        // color is a resolved color value, not a resource id; setRightTextColor is the variant
        // that resolves an id.
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(color);
    }

    public ImageWithText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root attaches the layout's views as children of the row, so
        // the findViewById calls below find them.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.image_with_text, this);
        rootLayout = findViewById(R.id.imaget_text_root_layout);
        rootLayout.setBackground(context.getResources().getDrawable(R.drawable.common_item_selected_selector));
        secondLineLayout = findViewById(R.id.image_text_second_line_root_layout);
        textContainer = findViewById(R.id.text_container);
        rightContainer = findViewById(R.id.right_container);
        leftImageView = findViewById(R.id.image_with_text_left_image);
        leftIcon = findViewById(R.id.image_with_text_left_icon);
        moreLeftIcon = findViewById(R.id.image_with_text_more_left_icon);
        frameImageView = findViewById(R.id.fram_frame_image);
        imageFrame = findViewById(R.id.fram_image);
        leftText = findViewById(R.id.image_with_text_left_text);
        tips = findViewById(R.id.image_with_text_left_tips);
        tipsTop = findViewById(R.id.image_with_text_left_tips_top);
        leftSubText = findViewById(R.id.image_with_text_left_sub_text);
        tipsSecondary = findViewById(R.id.image_with_text_left_tips_secondary);
        secondLeftText = findViewById(R.id.image_with_text_second_left_text);
        ratingBar = findViewById(R.id.image_text_rating_bar);
        rightText = findViewById(R.id.image_with_text_right_text);
        rightIcon = findViewById(R.id.image_with_text_right_icon);
        centerLayout = findViewById(R.id.image_text_center_layout);
        // Each attribute is read by its styleable index into the local named after it. Resource-id
        // reads return 0 when the attribute is absent, and the checks below treat 0 as not given.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.imagewithtext);
        int leftTextId = attributeArray.getResourceId(19, 0);
        int leftTextSize = attributeArray.getResourceId(21, 0);
        int leftTextColor = attributeArray.getResourceId(20, 0);
        boolean leftTextBold = attributeArray.getBoolean(22, false);
        int leftSubTextId = attributeArray.getResourceId(16, 0);
        int leftSubTextSize = attributeArray.getResourceId(18, 0);
        int leftSubTextColor = attributeArray.getResourceId(17, 0);
        int leftImageSize = attributeArray.getResourceId(7, 0);
        int leftImageTextSize = attributeArray.getResourceId(12, 0);
        int leftImageTextColor = attributeArray.getResourceId(10, 0);
        int leftIconWidth = attributeArray.getResourceId(13, 0);
        int leftIconHeight = attributeArray.getResourceId(11, 0);
        int leftIconBg = attributeArray.getResourceId(8, 0);
        int leftIconRadius = attributeArray.getResourceId(9, 0);
        //更多条目左侧图标icon
        int moreLeftIcon = attributeArray.getResourceId(32, 0);
        int moreLeftIconTextSize = attributeArray.getResourceId(37, 0);
        int moreLeftIconTextColor = attributeArray.getResourceId(35, 0);
        int moreLeftIconWidth = attributeArray.getResourceId(38, 0);
        int moreLeftIconHeight = attributeArray.getResourceId(36, 0);
        int moreLeftIconBg = attributeArray.getResourceId(33, 0);
        int moreLeftIconRadius = attributeArray.getResourceId(34, 0);
        //相框图标
        int frameImageId = attributeArray.getResourceId(39, 0);

        int rightIconId = attributeArray.getResourceId(40, 0);
        int rightIconTextSize = attributeArray.getResourceId(45, 0);
        int rightIconTextColor = attributeArray.getResourceId(43, 0);
        int rightIconWidth = attributeArray.getResourceId(46, 0);
        int rightIconHeight = attributeArray.getResourceId(44, 0);
        int rightIconBg = attributeArray.getResourceId(41, 0);
        int rightIconRadius = attributeArray.getResourceId(42, 0);
        int rightTextId = attributeArray.getResourceId(47, 0);
        int rightTextSize = attributeArray.getResourceId(49, 0);
        int rightTextColor = attributeArray.getResourceId(48, 0);
        boolean leftImageVisible = attributeArray.getBoolean(3, false);
        boolean secondLineVisible = attributeArray.getBoolean(6, false);
        // This local shadows the ratingBar view field in the same way; this.ratingBar below is the
        // view.
        boolean ratingBar = attributeArray.getBoolean(5, false);
        boolean leftTipsVisible = attributeArray.getBoolean(4, false);
        int leftTips = attributeArray.getResourceId(25, 0);
        int leftTipsSize = attributeArray.getResourceId(27, 0);
        int leftTipsColor = attributeArray.getResourceId(26, 0);
        int leftTipsBg = attributeArray.getResourceId(23, 0);
        int leftTipsWidth = attributeArray.getResourceId(28, 0);
        int leftTipsHeight = attributeArray.getResourceId(24, 0);

        //第二行左侧文本信息
        int secondLeftText = attributeArray.getResourceId(50, 0);
        int secondLeftTextColor = attributeArray.getResourceId(51, 0);
        int secondLeftTextSize = attributeArray.getResourceId(52, 0);
        //左侧图片宽度
        int leftImageWidth = attributeArray.getResourceId(15, 0);
        int leftImageHeight = attributeArray.getResourceId(14, 0);
        //分割线模式
        showMode = attributeArray.getString(53);
        //分割线颜色
        int lineColorValue = attributeArray.getResourceId(29, 0);
        //分割线左边距
        int lineLeftMarginValue = attributeArray.getResourceId(30, 0);
        //分割线右边距
        int lineRightMarginValue = attributeArray.getResourceId(31, 0);
        // Every value has already been copied to a local, so the array can be recycled before any
        // of them is applied.
        attributeArray.recycle();
        // Either branch assigns lineColor, so the BLACK field default never reaches onDraw for a
        // row built by this constructor.
        if (lineColorValue != 0) {
            this.lineColor = getResources().getColor(lineColorValue);
        } else {
            this.lineColor = getResources().getColor(R.color.image_with_text_right_icon);
        }
        // A missing margin attribute leaves the field at zero, so the divider runs to that edge of
        // the row.
        if (lineLeftMarginValue != 0) {
            this.lineLeftMargin = getResources().getDimensionPixelOffset(lineLeftMarginValue);
        }
        if (lineRightMarginValue != 0) {
            this.lineRightMargin = getResources().getDimensionPixelOffset(lineRightMarginValue);
        }
        // With no text attribute, the left text is blanked but its visibility stays as inflated.
        if (leftTextId > 0) {
            leftText.setVisibility(View.VISIBLE);
            this.leftText.setText(getResources().getString(leftTextId));
        } else {
            leftText.setText("");
        }
        if (leftTextSize > 0) {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(leftTextSize));
        }
        if (leftTextColor > 0) {
            leftText.setTextColor(getResources().getColor(leftTextColor));
        }
        if (leftTextBold) {
            leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        if (leftSubTextId > 0) {
            leftSubText.setVisibility(VISIBLE);
            this.leftSubText.setText(getResources().getString(leftSubTextId));
        } else {
            this.leftSubText.setText("");
        }
        if (leftSubTextSize > 0) {
            leftSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(leftSubTextSize));
        }
        if (leftSubTextColor > 0) {
            leftSubText.setTextColor(getResources().getColor(leftSubTextColor));
        }
        //设置左侧图标字体样式
        if (leftImageSize > 0) {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setText(leftImageSize);
        } else {
            leftIcon.setVisibility(GONE);
        }
        if (leftImageTextColor > 0) {
            leftIcon.setTextColor(getResources().getColor(leftImageTextColor));
        }
        if (leftImageTextSize > 0) {
            leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(leftImageTextSize));
        }
        //宽高同时指定有效
        if (leftIconWidth > 0 && leftIconHeight > 0) {
            ViewGroup.LayoutParams lp = leftIcon.getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(leftIconHeight);
            lp.width = getResources().getDimensionPixelOffset(leftIconWidth);
            leftIcon.setLayoutParams(lp);
        }
        if (leftIconBg > 0) {
            // The background and a square R.dimen.common_progress_new_view_subtitle_text_size box
            // go through setLeftIconBg, so this size overrides the width and height attributes
            // applied just above.
            setLeftIconBg(leftIconBg, R.dimen.common_progress_new_view_subtitle_text_size, R.dimen.common_progress_new_view_subtitle_text_size);
        }
        if (leftIconRadius > 0) {
            leftIcon.setIconBgRadius(leftIconRadius);
        }
        //相框图标
        if (frameImageId > 0) {
            setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams lText = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
            lText.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lText.weight = ViewGroup.LayoutParams.WRAP_CONTENT;
            textContainer.setLayoutParams(lText);
            LinearLayout.LayoutParams lRight = (LinearLayout.LayoutParams) rightContainer.getLayoutParams();
            lRight.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lRight.weight = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightContainer.setLayoutParams(lRight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(centerLayout.getLayoutParams());
            params.gravity = Gravity.CENTER;
            centerLayout.setLayoutParams(params);
            LayoutParams paramLeft = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramLeft.setMargins(0, 0, 0, 0);
            leftText.setLayoutParams(paramLeft);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            fl.setMargins(0, 0, 0, 0);
            frameImageView.setLayoutParams(fl);
        } else {
            // Without a frame image, the row gets the default left and right padding and the
            // more-item icon is hidden; the next block can show it again.
            setPadding((int) context.getResources().getDimension(R.dimen.image_with_text_set_padding), 0, (int) context.getResources().getDimension(R.dimen.image_with_text_set_icon_bg), 0);
            this.moreLeftIcon.setVisibility(View.GONE);
        }
        //更多条目左侧icon
        if (moreLeftIcon > 0) {
            setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams lText = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
            lText.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lText.weight = ViewGroup.LayoutParams.WRAP_CONTENT;
            textContainer.setLayoutParams(lText);
            LinearLayout.LayoutParams lRight = (LinearLayout.LayoutParams) rightContainer.getLayoutParams();
            lRight.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lRight.weight = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightContainer.setLayoutParams(lRight);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(centerLayout.getLayoutParams());
            params.gravity = Gravity.CENTER;
            centerLayout.setLayoutParams(params);
            LayoutParams paramLeft = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramLeft.setMargins(0, (int) context.getResources().getDimension(R.dimen.common_progress_new_view_progress_stroke_width), 0, 0);
            leftText.setLayoutParams(paramLeft);
            this.moreLeftIcon.setVisibility(VISIBLE);
            this.moreLeftIcon.setText(moreLeftIcon);
        }
        if (moreLeftIconTextColor > 0) {
            this.moreLeftIcon.setTextColor(getResources().getColor(moreLeftIconTextColor));
        }
        if (moreLeftIconTextSize > 0) {
            this.moreLeftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(moreLeftIconTextSize));
        }
        //宽高同时指定有效
        if (moreLeftIconWidth > 0 && moreLeftIconHeight > 0) {
            ViewGroup.LayoutParams lp = this.moreLeftIcon.getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(moreLeftIconHeight);
            lp.width = getResources().getDimensionPixelOffset(moreLeftIconWidth);
            this.moreLeftIcon.setLayoutParams(lp);
        }
        if (moreLeftIconBg > 0) {
            // setMoreItemLeftIconBg resizes the icon to the same square subtitle dimen, overriding
            // the width and height attributes read above.
            setMoreItemLeftIconBg(moreLeftIconBg, R.dimen.common_progress_new_view_subtitle_text_size, R.dimen.common_progress_new_view_subtitle_text_size);
        }
        if (moreLeftIconRadius > 0) {
            this.moreLeftIcon.setIconBgRadius(moreLeftIconRadius);
        }
        //设置右侧文本字体样式
        if (rightTextId > 0) {
            this.rightText.setText(getResources().getString(rightTextId));
            this.rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
        if (rightTextSize > 0) {
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(rightTextSize));
        }
        if (rightTextColor > 0) {
            rightText.setTextColor(getResources().getColor(rightTextColor));
        }
        // With no right icon attribute, the right icon starts hidden; setText(int) otherwise
        // resolves the id as a string resource.
        if (rightIconId > 0) {
            this.rightIcon.setVisibility(View.VISIBLE);
            this.rightIcon.setText(rightIconId);
        } else {
            this.rightIcon.setVisibility(View.GONE);
        }
        if (rightIconTextSize > 0) {
            this.rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(rightIconTextSize));
        }
        if (rightIconTextColor > 0) {
            rightIcon.setTextColor(getResources().getColor(rightIconTextColor));
        }
        //宽高同时指定有效
        if (rightIconWidth > 0 && rightIconHeight > 0) {
            ViewGroup.LayoutParams lp = this.rightIcon.getLayoutParams();
            lp.height = getResources().getDimensionPixelOffset(rightIconHeight);
            lp.width = getResources().getDimensionPixelOffset(rightIconWidth);
            this.rightIcon.setLayoutParams(lp);
        }
        if (rightIconBg > 0) {
            // As with the left icon, this background call resizes the right icon to the square
            // subtitle dimen, overriding the width and height attributes.
            setRightIconBg(rightIconBg, R.dimen.common_progress_new_view_subtitle_text_size, R.dimen.common_progress_new_view_subtitle_text_size);
        }
        if (rightIconRadius > 0) {
            this.rightIcon.setIconBgRadius(rightIconRadius);
        }
        //是否显示第二行，评级信息等
        this.leftImageView.setVisibility(leftImageVisible ? View.VISIBLE : View.GONE);
        this.secondLineLayout.setVisibility(secondLineVisible ? View.VISIBLE : View.GONE);
        this.ratingBar.setVisibility(ratingBar ? View.VISIBLE : View.GONE);
        this.tips.setVisibility(leftTipsVisible ? View.VISIBLE : View.GONE);
        this.tipsSecondary.setVisibility(leftTipsVisible ? View.VISIBLE : View.GONE);
        // A tips text attribute shows both badges with the same string, whatever leftTipsVisible
        // says.
        if (leftTips > 0) {
            //左侧第一行的消息提示
            this.tips.setVisibility(VISIBLE);
            this.tips.setText(getResources().getString(leftTips));
            this.tipsSecondary.setVisibility(VISIBLE);
            this.tipsSecondary.setText(getResources().getString(leftTips));
        }
        if (leftTipsSize > 0) {
            this.tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(leftTipsSize));
            this.tipsSecondary.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(leftTipsSize));

        }
        if (leftTipsColor > 0) {
            this.tips.setTextColor(getResources().getColor(leftTipsColor));
            this.tipsSecondary.setTextColor(getResources().getColor(leftTipsColor));

        }
        // The casts need both badges' inflated backgrounds to be GradientDrawable shapes. mutate()
        // gives each view its own drawable state, so the new color does not spread to other views
        // that share the same resource.
        if (leftTipsBg > 0) {
            GradientDrawable gd = (GradientDrawable) tips.getBackground().mutate();
            gd.setColor(getResources().getColor(leftTipsBg));
            GradientDrawable gdSecondary = (GradientDrawable) tipsSecondary.getBackground().mutate();
            gdSecondary.setColor(getResources().getColor(leftTipsBg));
        }
        // New LinearLayout.LayoutParams, the type their row expects, replace the existing ones, so
        // any margins on both badges are dropped.
        if (leftTipsWidth > 0 && leftTipsHeight > 0) {
            //宽高同时指定有效
            this.tips.setVisibility(VISIBLE);
            int w = getResources().getDimensionPixelOffset(leftTipsWidth);
            int height = getResources().getDimensionPixelOffset(leftTipsHeight);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, height);
            this.tips.setLayoutParams(lp);
            this.tipsSecondary.setVisibility(VISIBLE);
            // The same two ids are converted again for the secondary badge, so both badges get
            // identical pixel sizes.
            int ww = getResources().getDimensionPixelOffset(leftTipsWidth);
            int hh = getResources().getDimensionPixelOffset(leftTipsHeight);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ww, hh);
            tipsSecondary.setLayoutParams(lps);
        }
        // A second-line text attribute shows the second line even when secondLineVisible is false.
        if (secondLeftText > 0) {
            this.secondLineLayout.setVisibility(VISIBLE);
            this.secondLeftText.setVisibility(VISIBLE);
            this.secondLeftText.setText(getResources().getString(secondLeftText));
        }
        if (secondLeftTextColor > 0) {
            this.secondLeftText.setTextColor(getResources().getColor(secondLeftTextColor));
        }
        if (secondLeftTextSize > 0) {
            this.secondLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(secondLeftTextSize));
        }
        // Both width and height must be given; otherwise the image keeps its inflated size.
        if (leftImageWidth > 0 && leftImageHeight > 0) {
            ViewGroup.LayoutParams lp = this.leftImageView.getLayoutParams();
            lp.width = getResources().getDimensionPixelOffset(leftImageWidth);
            lp.height = getResources().getDimensionPixelOffset(leftImageHeight);
            this.leftImageView.setLayoutParams(lp);
        }
        // imageFrame and frameImageView are shown or hidden together, following frameImageId.
        if (frameImageId > 0) {
            imageFrame.setVisibility(View.VISIBLE);
            this.frameImageView.setVisibility(View.VISIBLE);
            this.frameImageView.setImageResource(frameImageId);
        } else {
            imageFrame.setVisibility(View.GONE);
            this.frameImageView.setVisibility(View.GONE);
        }
        // Centers the row's children within the row along both axes.
        this.setGravity(Gravity.CENTER);
        // Lets onDraw run, which draws the divider.
        this.setWillNotDraw(false);
    }


    /**
     * Passes zero for size and color, so only the glyph and visibility change before the listener
     * is attached.
     */
    public void setRightIcon(int iconValues, OnClickListener listener) {
        setRightIcon(iconValues, 0, 0);
        rightIcon.setOnClickListener(listener);
    }

    /**
     * 设置左侧文本字体样式
     */
    public void setLeftText(int size, int color) {
        // Changes style only; the text and visibility stay, and a zero id skips that property.
        if (size > 0) {
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        }
        if (color > 0) {
            leftText.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 设置右侧文本
     *
     * @param text  字符串内容
     * @param color 字体颜色
     */
    public void setRightText(CharSequence text, int color, boolean justify) {
        // justify gives textContainer width 0 and weight 1, so it takes the leftover width while
        // rightText wraps its content; without it, the existing params stay. In both cases the
        // text is then set and shown with a resolved color value.
        if (justify) {
            LinearLayout.LayoutParams lText = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
            lText.width = 0;
            lText.weight = 1;
            textContainer.setLayoutParams(lText);
            LinearLayout.LayoutParams lRight = (LinearLayout.LayoutParams) rightText.getLayoutParams();
            lRight.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lRight.weight = 0;
            rightText.setLayoutParams(lRight);
        }
        setRightText(text, color);
    }

    /**
     * 设置右侧图标字体样式
     */
    public void setRightIcon(int iconValues, int size, int color) {
        // Shows the icon even when every id is zero.
        rightIcon.setVisibility(View.VISIBLE);
        if (iconValues > 0) {
            rightIcon.setText(this.getResources().getString(iconValues));
        }
        if (size > 0) {
            // Callers pass either a text size (dimen) or the arrow drawable itself.
            if ("dimen".equals(getResources().getResourceTypeName(size))) {
                rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
            } else {
                rightIcon.setBackgroundResource(size);
            }
        }
        if (color > 0) {
            rightIcon.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 设置右侧图标背景
     *
     * @param width         宽度
     * @param height        高度
     * @param radius        圆角
     * @param bgColorId     背景颜色，颜色id
     * @param strokeColorId 边框颜色，颜色id
     */
    public void setRightIconBg(int width, int height, int radius, int bgColorId, int strokeColorId) {
        // Forwards all five arguments unchanged; layout types 9 and 10 pass dimens for width and
        // height, a plain 50 radius, and color ids.
        rightIcon.setIconBg(width, height, radius, bgColorId, strokeColorId);
    }

    /**
     * 左边tips
     *
     * @param tipsRes         文本string id
     * @param size            文本大小
     * @param color           文本颜色
     */
    public void setleftTips(int tipsRes, int size, int color) {
        // tipsRes is resolved without a check, so it must be a valid string id; size and color are
        // skipped when zero.
        tips.setVisibility(View.VISIBLE);
        tips.setText(getResources().getString(tipsRes));
        if (size > 0) {
            tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        }
        if (color > 0) {
            tips.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Attaches the listener first, then sets and shows the text through the single-argument
     * overload.
     */
    public void setRightText(CharSequence footer, OnClickListener listener) {
        rightText.setOnClickListener(listener);
        setRightText(footer);
    }

    /**
     * Changes style only, and a zero size or color id leaves that property unchanged.
     */
    public void setRightText(int size,int color) {
        if (size > 0) {
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(size));
        }
        if (color > 0) {
            rightText.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 动态设置角标文本和颜色
     *
     * @param tipsColor   设置提示颜色
     * @param tipsValues  设置提示文本
     */
    public void setleftTips(String tipsValues, int tipsColor) {
        // tipsColor is a resolved color value that is used for both the fill and a one-pixel
        // stroke.
        GradientDrawable gd;
        Drawable dr = tips.getBackground();
        // Reuses the existing background when there is one, through a cast that needs it to be a
        // GradientDrawable; otherwise a new empty shape is created.
        if (dr != null) {
            gd = (GradientDrawable) dr;
        } else {
            gd = new GradientDrawable();
        }
        gd.setColor(tipsColor);
        gd.setStroke(1, tipsColor);
        tips.setText(tipsValues);
        tips.setBackground(gd);
        int leftMargins = getResources().getDimensionPixelOffset(R.dimen.image_with_text_set_root_padding_2);
        int tipsHeight = getResources().getDimensionPixelOffset(R.dimen.friend_setting_adapter_set_corner_radius);
        // New params with wrap-content width and a fixed height replace any set earlier, with a
        // left margin of R.dimen.image_with_text_set_root_padding_2.
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, tipsHeight);
        tipsParams.leftMargin = leftMargins;
        tips.setLayoutParams(tipsParams);
        invalidate();
    }
}
