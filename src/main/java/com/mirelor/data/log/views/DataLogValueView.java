/*
 * Inflates a layout holding a round background view and two text views, then offers setters that
 * forward colours and text to them. Most setters ignore a zero colour or an empty string, so the
 * earlier value stays. setValue instead shows a "- -" placeholder for empty input. initViews runs
 * in every constructor because all setters use the views it looks up.
 */
package com.mirelor.data.log.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirelor.R;

import app.util.StringUtils;

public class DataLogValueView extends FrameLayout {
    private DataLogRoundView drawView;
    private TextView valueTextView;
    private TextView unitTextView;
    
    public DataLogValueView(Context context) {
        super(context);
        initViews(context);
    }

    public DataLogValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    };

    public DataLogValueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    };
    
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_data_log_value, this);
        drawView = (DataLogRoundView) findViewById(R.id.roundview);
        valueTextView = (TextView) findViewById(R.id.value);
        unitTextView = (TextView) findViewById(R.id.unit);
    }
    
    public void hideEdge(boolean hide){
        drawView.hideEdge(hide);
    }
    
    /**
     * 设置颜色编码
     * @param color
     */
    public void setColor(int color){
        // Zero means "not set", so fully transparent black (0x00000000) can never be applied
        // through this method.
        if(0 != color){
            drawView.setColor(color);
        }
    }
    
    /**
     * 设置单位
     * @param unit
     */
    public void setUnit(String unit){
        if(!StringUtils.isEmpty(unit)){
            unitTextView.setText(unit);
        }
    }
    
    /**
     * 设置单位字体颜色
     * @param unitColor
     */
    public void setUnitFontColor(int unitColor){
        if(0 != unitColor){
            unitTextView.setTextColor(unitColor);
        }
    }
    
    /**
     * 设置值
     * @param value
     */
    public void setValue(String value){
        if(!StringUtils.isEmpty(value)){
            valueTextView.setText(value);
            // Only the exact strings "HIGH" or "LOW" switch the text to the main_point_tips
            // dimension in pixels; that size stays through later setValue calls until
            // setValueFontSize changes it.
            if("HIGH".equals(value) || "LOW".equals(value)){
                valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_point_tips));
            }
        }else{
            valueTextView.setText("- -");
        }
    }
    
    /**
     * 设置值颜色
     * @param color
     */
    public void setValueFontColor(int color){
        if(0 != color){
            valueTextView.setTextColor(color);
            // The unit takes the value colour too, overriding any colour set earlier through
            // setUnitFontColor.
            unitTextView.setTextColor(color);
        }
    }
    
    /**
     * 设置值字体大小
     * @param size
     */
    public void setValueFontSize(int size){
        // The one-argument setTextSize uses scaled pixels (sp), unlike the raw pixel unit used for
        // HIGH/LOW.
        valueTextView.setTextSize(size);
    }
}
