/*
 * Wraps a focusable PopupWindow that wraps its content and closes on outside touches or on a tap
 * on the content. showPopup measures the content and places it above, below, left or right of an
 * anchor view, depending on the current direction. The direction and anchor can be changed between
 * showings, and the optional DismissListener is told whenever the window closes, however that
 * happens.
 */
package com.mirelor.general;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 显示PopupWindow
 *
 */
public class ShowPopupWindow {



    /**
     * 在关闭popupwindow时，通知外接的监听器
     */
    private DismissListener dismissListener;

    /**
     * Where the popup sits relative to the anchor; read only by showPopup.
     */
    public enum Direction
    {

        UP, DOWN, LEFT, RIGHT
    }


    private Direction direction;

    private View anchorView;
    private View contentView;

    /**
     * Created once in the constructor and reused for every showing, so the focus, outside-touch
     * and dismiss settings hold for all of them.
     */
    private PopupWindow popupWindow;


    public ShowPopupWindow(View anchorView, View contentView, Direction direction){
        this.anchorView = anchorView;
        this.contentView = contentView;
        this.direction = direction;

        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：宽度
        // 参数3：高度
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        // 设置点击弹窗外部可关闭
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The listener field is read at dismiss time, so setOnPopupWindowDismiss can be called
        // before or after the popup is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * The next step of a guide: the same content shown again at another anchor, with its key view
     * made visible.
     */
    public void showPopup(View keyView, View anchorView, View contentView) {
        keyView.setVisibility(View.VISIBLE);
        // Replacing the stored anchor means later showPopup and showAtLocation calls also use the
        // new anchor.
        this.anchorView = anchorView;
        showPopup();
    }

    public void dissPop(){
        popupWindow.dismiss();
    }


    public void setOnPopupWindowDismiss(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 定义PopupWindow关闭时接收的事件
     *
     */
    public interface DismissListener {
        void onDismiss();
    }


    /**
     * 可指定偏移量的显示方式
     *
     * @param gravity
     * @param x
     *            x轴偏移量
     * @param y
     *            y轴偏移量
     */
    public void showAtLocation(int gravity, int x, int y) {
        // Uses the stored anchor only to supply a window token; gravity and offsets alone set the
        // position, and the direction is ignored.
        popupWindow.showAtLocation(anchorView, gravity, x, y);
    }


    /**
     * 显示PopupWindow
     */
    public void showPopup() {


        // Screen coordinates of the anchor's top-left corner, used as the base for the UP, LEFT
        // and RIGHT offsets.
        int[] location = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(location);



        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Measuring with UNSPECIFIED gives the content's natural size before it is on screen; UP
        // and LEFT need that height or width to shift the popup clear of the anchor.
        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int x = 0;
        int y = 0;
        switch (direction) {

            // The popup's top edge goes one content-height above the anchor's top. An anchor at
            // (100, 500) with content 80 high puts it at (100, 420), right on top of the anchor.
            case UP:
                y = popupWindow.getContentView().getMeasuredHeight();
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]-y);
                break;
            // Lets the platform place the popup directly under the anchor's bottom-left corner, so
            // no offset is computed.
            case DOWN:
                popupWindow.showAsDropDown(anchorView);
                break;
            case LEFT:
                x = popupWindow.getContentView().getMeasuredWidth();
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] - x, location[1]);
                break;
            // The anchor's own width is added, not the content's, so the popup starts at the
            // anchor's right edge, level with its top.
            case RIGHT:
                x = anchorView.getWidth();
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + x, location[1]);
                break;
        }

    }


}
