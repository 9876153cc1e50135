package app.drug.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 更多按钮弹出PopupWindow
 */
public class MorePopupWindow extends PopupWindow {

    private View.OnClickListener clickListener;
    private View contentView;

    private int contentWidth;

    public MorePopupWindow(Context context, View.OnClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;

        initContentView(context);
        initWindow();
        initExtra();
    }

    private void initExtra() {

    }

    private void initContentView(Context context) {
        contentView = View.inflate(context, 2131493430, null);
        // 设置按钮的点击事件
        contentView.findViewById(2131299923).setOnClickListener(
                clickListener);
        contentView.findViewById(2131299922).setOnClickListener(clickListener);
        contentView.findViewById(2131299921).setOnClickListener(clickListener);

        setContentView(contentView);
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentWidth = contentView.getMeasuredWidth();
    }

    public void showPop(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        showAsDropDown(anchorView, (anchorView.getMeasuredWidth() - contentWidth) / 2, 0);
    }

}
