package com.mirelor.common.ui;

import android.view.View;
import android.widget.EditText;

/**
 * 数值输入框失去焦点时把数值校正到范围内（整数或一位小数）并补上单位，再回调.
 */
public class DecimalFocusListener implements View.OnFocusChangeListener {

    public interface FocusGainCallback {
        void deal(EditText v, Object tag);
    }

    public interface FocusLostCallback {
        void deal(EditText v, Object tag);
    }

    private final Object tag;
    private String unit;
    private final float min;
    private final float max;
    private final boolean decimal;
    private final boolean hasRange;
    private final FocusGainCallback gainCallback;
    private final FocusLostCallback lostCallback;

    public DecimalFocusListener(Object tag, boolean decimal, FocusGainCallback gain, FocusLostCallback lost) {
        this(tag, "", 0, 0, decimal, false, gain, lost);
    }

    public DecimalFocusListener(Object tag, String unit, float min, float max, boolean decimal,
                                FocusGainCallback gain, FocusLostCallback lost) {
        this(tag, unit, min, max, decimal, true, gain, lost);
    }

    public DecimalFocusListener(String unit, float min, float max, boolean decimal,
                                FocusGainCallback gain, FocusLostCallback lost) {
        this(null, unit, min, max, decimal, true, gain, lost);
    }

    private DecimalFocusListener(Object tag, String unit, float min, float max, boolean decimal,
                                 boolean hasRange, FocusGainCallback gain, FocusLostCallback lost) {
        this.tag = tag;
        this.unit = unit == null ? "" : unit;
        this.min = min;
        this.max = max;
        this.decimal = decimal;
        this.hasRange = hasRange;
        this.gainCallback = gain;
        this.lostCallback = lost;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText edit = (EditText) v;
        if (hasFocus) {
            if (gainCallback != null) gainCallback.deal(edit, tag);
            return;
        }
        String number = edit.getText().toString();
        if (unit.length() > 0) number = number.replace(unit, "");
        if (number.length() > 0) {
            float value;
            try {
                value = Float.parseFloat(number);
            } catch (NumberFormatException e) {
                value = min;
            }
            if (hasRange) value = Math.max(min, Math.min(max, value));
            String shown = decimal ? String.valueOf(Math.round(value * 10) / 10f) : String.valueOf(Math.round(value));
            edit.setText(shown + unit);
        }
        if (lostCallback != null) lostCallback.deal(edit, tag);
    }
}
