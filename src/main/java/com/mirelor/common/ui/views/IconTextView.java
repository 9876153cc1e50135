/*
 * TextView that draws its text in an icon font, plus helpers that give it a GradientDrawable
 * background with colour, radius and stroke. The font is loaded from the app's assets once and
 * shared by all instances, and each constructor applies it through the application context. The
 * int and String setIconBg overloads build a new drawable each time, which drops any earlier
 * stroke or radius. setIconBgColor, setIconBgRadius and the four-corner overload instead edit the
 * current background, so they can be layered on an earlier setIconBg call.
 */
package com.mirelor.common.ui.views;

import com.mirelor.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class IconTextView extends TextView {
    /**
     * Shared across all instances and guarded by the class lock in loadIconFont; it stays null
     * until the first load with a non-null context.
     */
    private static Typeface iconfont;

    public IconTextView(Context context) {
        super(context);
        applyIconFont(context.getApplicationContext());
    }

    private static Typeface loadIconFont(Context ctx) {
        synchronized (IconTextView.class) {
            // If the context is null the font is not loaded and null is returned, so applyIconFont
            // keeps the default typeface.
            if (iconfont == null && ctx != null) {
                iconfont = Typeface.createFromAsset(ctx.getAssets(),
                        "icon/iconfont.ttf");
            }
            return iconfont;
        }
    }

    private void applyIconFont(Context ctx) {
        Typeface iconfont = loadIconFont(ctx);
        if (iconfont != null) {
            setTypeface(iconfont);
        }
    }

    public void initText(String text) {
        setText(text);
    }

    /**
     * 设置背景
     * @param radiusSize 设置圆角半径
     * @param colorId 设置颜色
     */
    public void setIconBg(int radiusSize, int colorId) {
        GradientDrawable drawable = new GradientDrawable();
        // A colour id of 0 or less means no fill colour; radiusSize is used directly as pixels,
        // not as a resource id.
        if (colorId > 0) {
            drawable.setColor(this.getResources().getColor(colorId));
        }
        if (radiusSize > 0) {
            drawable.setCornerRadius(radiusSize);
        }
        this.setBackground(drawable);
    }

    /**
     * 设置背景颜色
     * @param colorId :资源文件中的ID
     */
    public void setIconBgColor(int colorId) {
        if (colorId > 0) {
            Drawable drawable = getBackground();
            GradientDrawable gDrawable = null;
            if (drawable != null) {
                // An existing background must be a GradientDrawable, such as one set by setIconBg,
                // or this cast throws.
                gDrawable = (GradientDrawable) drawable;
            } else {
                gDrawable = new GradientDrawable();
            }
            gDrawable.setColor(this.getResources().getColor(colorId));
            this.setBackground(gDrawable);
        }
    }

    public void setIconBgRadius(int radiusId) {
        if (radiusId > 0) {
            Drawable drawable = getBackground();
            GradientDrawable gDrawable = null;
            if (drawable != null) {
                gDrawable = (GradientDrawable) drawable;
            } else {
                gDrawable = new GradientDrawable();
            }
            // Unlike radiusSize in setIconBg, radiusId is a dimension resource that is converted
            // to whole pixels here.
            gDrawable.setCornerRadius(this.getResources()
                    .getDimensionPixelOffset(radiusId));
            this.setBackground(gDrawable);
        }
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context.getApplicationContext());
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyIconFont(context.getApplicationContext());
    }

    public void setIconBg(int radiusSize, int colorId, int strokeColorRid) {
        GradientDrawable drawable = new GradientDrawable();
        if (colorId > 0) {
            drawable.setColor(this.getResources().getColor(colorId));
        }
        if (radiusSize > 0) {
            drawable.setCornerRadius(radiusSize);
        }

        if (strokeColorRid > 0) {
            //strokeColorRid edge colour
            drawable.setStroke(1, this.getResources().getColor(strokeColorRid));
        }
        this.setBackground(drawable);
    }

    /**
     * 设置背景
     * @param widthRid    :view的宽度，需要资源文件中的dimens定义，例如<dimen name="iconLetter_width">26dp</dimen>
     * @param heightRid   :view的高度
     * @param radiusSize:设置圆角的半径
     * @param colorRid :底色
     * @param strokeColorRid:边缘线颜色
     */
    public void setIconBg(int widthRid, int heightRid, int radiusSize, int colorRid, int strokeColorRid) {

        // Needs layout params already set on the view, for example by inflation or by being added
        // to a parent, since their fields are written directly.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (widthRid > 0) {
            params.width = this.getResources().getDimensionPixelOffset(widthRid);
        }
        if (heightRid > 0) {
            params.height = this.getResources().getDimensionPixelOffset(heightRid);
        }
        this.setLayoutParams(params);
        // Centres the glyph inside the fixed width and height set above.
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        GradientDrawable drawable = new GradientDrawable();
        if (colorRid > 0) {
            drawable.setColor(this.getResources().getColor(colorRid));
        }
        if (radiusSize > 0) {
            drawable.setCornerRadius(radiusSize);
        }
        if (strokeColorRid > 0) {
            //strokeColorRid edge colour
            drawable.setStroke(1, this.getResources().getColor(strokeColorRid));
        }
        this.setBackground(drawable);
    }

    /**
     * 设置背景
     * @param radiusSize  设置圆角
     * @param colorString 使用颜色字符串，简单直接：例如#FFFFFF
     */

    public void setIconBg(int radiusSize, String colorString) {
        GradientDrawable drawable = new GradientDrawable();
        // colorString goes to Color.parseColor, which throws on a string it cannot parse; the
        // radius is applied even when it is 0.
        drawable.setColor(Color.parseColor(colorString));
        drawable.setCornerRadius(radiusSize);
        this.setBackground(drawable);
    }


    /**
     * 设置背景
     * @param topLeft     左上角圆角半径
     * @param topRight    右上角圆角半径
     * @param bottomRight 右下角圆角半径
     * @param bottomLeft  左下角圆角半径
     * @param colorRid    颜色资源值
     *                    <实例>
     *                    setIconBg(defaultA, defaultA, 0, 0, R.color.tags_mise);
     */
    public void setIconBg(float topLeft, float topRight, float bottomRight, float bottomLeft, int colorRid) {

        float[] topLeftArray = new float[]{topLeft, topLeft};
        float[] topRightArray = new float[]{topRight, topRight};
        float[] bottomLeftArray = new float[]{bottomLeft, bottomLeft};
        float[] bottomRightArray = new float[]{bottomRight, bottomRight};
        // Corner radii are stored as x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Example: setIconBg(8, 8, 0, 0, id) gives {8,8,8,8,0,0,0,0}, so only the top
        // corners are rounded.
        float[] allRound = new float[8];
        System.arraycopy(topLeftArray, 0, allRound, 0, 2);
        System.arraycopy(topRightArray, 0, allRound, 2, 2);
        System.arraycopy(bottomRightArray, 0, allRound, 4, 2);
        System.arraycopy(bottomLeftArray, 0, allRound, 6, 2);

        // Reuses the current background so a fill or stroke set earlier is kept; as in
        // setIconBgColor, it must be a GradientDrawable.
        Drawable drawable = this.getBackground();
        GradientDrawable gDrawable = null;
        if (drawable == null) {
            gDrawable = new GradientDrawable();
        } else {
            gDrawable = (GradientDrawable) drawable;
        }
        if (colorRid > 0) {
            gDrawable.setColor(this.getResources().getColor(colorRid));
        }
        // Per-corner radii replace any single radius set earlier with setCornerRadius.
        gDrawable.setCornerRadii(allRound);
        this.setBackground(gDrawable);
    }

}
