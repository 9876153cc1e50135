/*
 * Shows a step-by-step guide as a dialog. For each GuideItem in turn, showTip asks the
 * ViewProvider for the live target view, draws a snapshot of it over a white rounded rectangle,
 * and places that image at the target's position on screen. The tip image is then placed beside it
 * on the side given by the item's TipPosition. Tapping anywhere moves to the next item and
 * dismisses the dialog after the last one. The provider must be set before the dialog is shown,
 * and guides needs at least one item because onCreate shows the first one straight away.
 */
package com.mirelor.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.common.ui.views.BaseDialog;

import java.util.ArrayList;

/**
 * 显示用户引导导航模块
 */
public class GuideDialog extends BaseDialog {

    private static final String TAG = "GuideDialog";

    protected ViewProvider viewProvider;

    /**
     * Index into guides of the step on screen; it only ever increases while the dialog exists.
     */
    protected int currentIndex = 0;

    /**
     * Corner radius in dp, multiplied by the screen density before drawing.
     */
    protected int roundRadius = 10;
    protected ArrayList<GuideItem> guides;

    public enum TipPosition{
        Left, ABOVE,Right,Below
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public static class Margins {

        private int left, top, right, bottom;

        /**
         * Shorthand that copies left onto right and top onto bottom, so Margins(4, 8) gives 4, 8,
         * 4, 8.
         */
        public Margins(int left, int top) {
            this.left = left;
            this.top = top;
            this.right = left;
            this.bottom = top;
        }

        public Margins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getBottom() {
            return bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public int getTop() {
            return top;
        }
    }

    /**
     * One guide step: the id passed to ViewProvider to find the target, the drawable for the tip,
     * the insets for the white backdrop, the margins for the tip, and the side of the target where
     * the tip goes.
     */
    public static class GuideItem{
        int targetResId;
        int tipResId;
        Margins targetMargins;
        Margins tipMargins;
        TipPosition position;

        public GuideItem(int targetResId, int tipResId, Margins targetMargins, Margins tipMargins, TipPosition position) {
            this.targetResId = targetResId;
            this.tipResId = tipResId;
            this.targetMargins = targetMargins;
            this.tipMargins = tipMargins;
            this.position = position;
        }

        public TipPosition getPosition() {
            return position;
        }

        public Margins getTargetMargins() {
            return targetMargins;
        }

        public int getTargetResId() {
            return targetResId;
        }

        public Margins getTipMargins() {
            return tipMargins;
        }

        public int getTipResId() {
            return tipResId;
        }
    }

    private Bitmap buildTargetBitmap(View target,Margins margins,GuideItem item) {
        float density = getContext().getResources().getDisplayMetrics().density;
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The bitmap matches the target's current size, so the target must already be laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap guide = Bitmap.createBitmap(target.getWidth(),
                target.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(guide);
        // The backdrop is inset by the margins in raw pixels, unlike the tip margins in showTip,
        // which are scaled by density. With radius 10 at density 3 the corners are 30 px.
        RectF rect = new RectF(margins.left,margins.top,
                target.getWidth()-margins.right,
                target.getHeight()-margins.bottom);
        canvas.drawRoundRect(rect, roundRadius*density, roundRadius*density, paint);
        // The view is drawn after the rectangle, so its own pixels cover the white, which shows
        // only where the view is transparent.
        target.draw(canvas);
        return guide;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name and returns it in pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public GuideDialog(Context context, ArrayList<GuideItem> guides, int themeResId) {
        super(context, themeResId);
        this.guides = guides;
    }

    protected void showTip(View rootView,GuideItem item){
        ImageView target = (ImageView) rootView.findViewById(R.id.iv_target);
        ImageView tip = (ImageView) rootView.findViewById(R.id.tv_tip);
        float density = getContext().getResources().getDisplayMetrics().density;
        // With no provider set nothing is updated, and the dialog shows the bare layout without a
        // target or tip.
        if(viewProvider != null){
            View targetView = viewProvider.getView(item.targetResId);
            Bitmap bitmap = buildTargetBitmap(targetView,item.targetMargins,item);
            target.setImageBitmap(bitmap);
            int[] location = new int[2];
            // These are window coordinates. Subtracting the status bar height from y places the
            // snapshot over the original view when the dialog content begins below the status bar.
            targetView.getLocationInWindow(location);
            RelativeLayout.LayoutParams targetParams = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            targetParams.setMargins(location[0], location[1]-getStatusBarHeight(getContext()),0 ,0);
            target.setLayoutParams(targetParams);
            tip.setImageResource(item.tipResId);
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            tipParams.setMargins(0, location[1]-getStatusBarHeight(getContext()) + item.tipMargins.top, 0, 0);
            // Only these margins take effect. The dp values are scaled by density and the top is
            // added to the target's adjusted y, so a left margin of 16 at density 2 becomes 32 px.
            tipParams.setMargins((int)(item.tipMargins.left *density),
                    location[1]-getStatusBarHeight(getContext()) +
                            (int)((float)item.tipMargins.top *density),
                    (int)((float)item.tipMargins.right *density),
                    (int)((float)item.tipMargins.bottom *density));
            // The rule puts the tip on the chosen side of iv_target. For Left and Right the
            // vertical position still comes from the top margin set above.
            switch (item.position){
                case Right:
                    tipParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_target);
                    break;
                case Left:
                    tipParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_target);
                    break;
                case Below:
                    tipParams.addRule(RelativeLayout.BELOW, R.id.iv_target);
                    break;
                case ABOVE:
                    tipParams.addRule(RelativeLayout.ABOVE, R.id.iv_target);
                    break;
            }
            tip.setLayoutParams(tipParams);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_guide,null);
        // A tap anywhere on the root shows the next step or, on the last one, dismisses the
        // dialog.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: "+rootView.getWidth());
                if(currentIndex == guides.size()-1){
                    dismiss();
                }else{
                    currentIndex += 1;
                    showTip(rootView,guides.get(currentIndex));
                }
            }
        });
        // The first step is built before setContentView. Its position comes from the target view's
        // own window, so rootView does not need to be laid out yet.
        showTip(rootView, guides.get(currentIndex));
        setContentView(rootView);
    }

    public interface ViewProvider {

        /**
         * 返回引导目标View.
         * @param viewId view ID
         * @return View
         */
        View getView(int viewId);
    }

    /**
     * Must be called before the dialog is created, because onCreate shows the first step
     * immediately.
     */
    public void setViewInfoCallback(ViewProvider mViewProvider) {
        viewProvider = mViewProvider;
    }
}
