package com.mirelor.common.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 数值输入校正：限制小数位数与最大值，并在数字后显示单位.
 */
public class DecimalInputWatcher implements TextWatcher {

    private final EditText editText;
    private String unit;
    private final float min;
    private final float max;
    private final int decimals;
    private boolean editing;

    public DecimalInputWatcher(EditText editText, String unit, float min, float max, int decimals) {
        this.editText = editText;
        this.unit = unit == null ? "" : unit;
        this.min = min;
        this.max = max;
        this.decimals = decimals;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) return;
        String text = s.toString();
        String number = unit.length() > 0 ? text.replace(unit, "") : text;
        if (decimals <= 0) {
            number = number.replace(".", "");
        } else {
            int dot = number.indexOf('.');
            if (dot == 0) {
                number = "0" + number;
                dot = 1;
            }
            if (dot >= 0 && number.length() - dot - 1 > decimals) {
                number = number.substring(0, dot + 1 + decimals);
            }
        }
        if (number.length() > 0 && !number.endsWith(".")) {
            try {
                if (Float.parseFloat(number) > max) {
                    number = decimals > 0 ? String.valueOf(max) : String.valueOf((int) max);
                }
            } catch (NumberFormatException e) {
                number = "";
            }
        }
        String result = number.length() > 0 ? number + unit : "";
        if (!result.equals(text)) {
            editing = true;
            editText.setText(result);
            editText.setSelection(number.length());
            editing = false;
        }
    }
}
