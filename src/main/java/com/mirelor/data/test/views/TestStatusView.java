/*
 * Shows test progress as three ordered steps by toggling the selected state of icons and link
 * views and the visibility of arrows. setStatus stores the step and redraws immediately.
 */
package com.mirelor.data.test.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.R;

public class TestStatusView extends LinearLayout{

    /**
     * The constants run in test order: each later step marks everything the earlier steps marked,
     * plus more.
     */
    public enum TestStatus{
        WaitingPluginDevice,WaitingPluginPaper,DropBlood
    }
    private static final String TAG = "TestStatusView";
    private ImageView deviceIconView; //仪器图标
    private ImageView paperIconView; //试纸图标
    private ImageView stripIconView;
    private ImageView paperArrowView;
    private ImageView dropArrowView;
    private View deviceLinkView;
    private View stripLinkView;
    /**
     * resultIconView is set INVISIBLE in every branch of updateViews.
     */
    private ImageView resultIconView;

    /**
     * Field initializers run before the constructor body, so initViews already sees
     * WaitingPluginDevice.
     */
    private TestStatus status = TestStatus.WaitingPluginDevice;
    public TestStatusView(Context context) {
        super(context);
        initViews(context);
    }

    public TestStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_test_status, this, true);
        deviceIconView = findViewById(R.id.iv_device);
        paperIconView = findViewById(R.id.iv_paper);
        stripIconView = findViewById(R.id.iv_strip);
        paperArrowView = findViewById(R.id.iv_arrow_paper);
        dropArrowView = findViewById(R.id.iv_arrow_drop);
        resultIconView = findViewById(R.id.iv_result);
        deviceLinkView = findViewById(R.id.view_link_device);
        stripLinkView = findViewById(R.id.view_link_strip);

        // Renders the initial step as soon as the views are found.
        updateViews();
    }

    /**
     * WaitingPluginDevice selects only the device icon. WaitingPluginPaper adds the device link
     * and paper icon and shows the paper arrow. DropBlood selects all five views and shows both
     * arrows.
     */
    private void updateViews(){
            // status must not be null, because switching on a null enum throws
            // NullPointerException.
            switch (status){
                case WaitingPluginPaper:
                    deviceIconView.setSelected(true);
                    deviceLinkView.setSelected(true);
                    paperIconView.setSelected(true);
                    stripLinkView.setSelected(false);
                    stripIconView.setSelected(false);
                    paperArrowView.setVisibility(VISIBLE);
                    dropArrowView.setVisibility(INVISIBLE);
                    resultIconView.setVisibility(INVISIBLE);
                    break;
                case DropBlood:
                    deviceIconView.setSelected(true);
                    deviceLinkView.setSelected(true);
                    paperIconView.setSelected(true);
                    stripLinkView.setSelected(true);
                    stripIconView.setSelected(true);
                    paperArrowView.setVisibility(VISIBLE);
                    dropArrowView.setVisibility(VISIBLE);
                    resultIconView.setVisibility(INVISIBLE);
                    break;
                // This default branch handles WaitingPluginDevice.
                default: //等待连接设备
                    deviceIconView.setSelected(true);
                    deviceLinkView.setSelected(false);
                    paperIconView.setSelected(false);
                    stripLinkView.setSelected(false);
                    stripIconView.setSelected(false);
                    paperArrowView.setVisibility(INVISIBLE);
                    dropArrowView.setVisibility(INVISIBLE);
                    resultIconView.setVisibility(INVISIBLE);

                    break;
            }
    }

    /**
     * Returns the live view. Any change to its selected state is overwritten on the next
     * updateViews.
     */
    public ImageView getDeviceIconView() {
        return deviceIconView;
    }

    public ImageView getPaperIconView() {
        return paperIconView;
    }

    public TestStatus getStatus() {
        return status;
    }

    /**
     * Redraws even when the status is unchanged.
     */
    public void setStatus(TestStatus status) {
        this.status = status;
        updateViews();
    }
}
