/*
 * Popup menu with morning, afternoon and night add buttons, all sent to the single click listener
 * given by the caller, which tells them apart by view id. The constructor inflates and wires the
 * content, sets up the window and measures the content once, so showPop can center the popup under
 * an anchor view.
 */
package app.drug.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mirelor.R;

/**
 * 更多按钮弹出PopupWindow
 */
public class MorePopupWindow extends PopupWindow {

    private View.OnClickListener clickListener;
    private View contentView;

    /**
     * Width of the content measured without limits; showPop uses it to center the popup.
     */
    private int contentWidth;

    public MorePopupWindow(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;

        // initContentView must run before initWindow, which measures contentView.
        initContentView(context);
        initWindow();
        initExtra();
    }

    private void initExtra() {

    }

    private void initContentView(Context context) {
        contentView = View.inflate(context, R.layout.window_more_popup, null);
        // 设置按钮的点击事件
        contentView.findViewById(R.id.morning_add).setOnClickListener(
                clickListener);
        contentView.findViewById(R.id.afternoon_add).setOnClickListener(clickListener);
        contentView.findViewById(R.id.night_add).setOnClickListener(clickListener);

        setContentView(contentView);
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, a transparent background and outside touch together let a tap outside the popup
        // dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentWidth = contentView.getMeasuredWidth();
    }

    public void showPop(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Shifts by half the width difference: a 300 px anchor and 200 px of content give an x
        // offset of 50, centering the popup; content wider than the anchor gives a negative
        // offset.
        showAsDropDown(anchorView, (anchorView.getMeasuredWidth() - contentWidth) / 2, 0);
    }

}
