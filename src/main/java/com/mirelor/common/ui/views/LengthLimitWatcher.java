/*
 * Limits an EditText's content to maxLength characters once attached as its TextWatcher.
 * onTextChanged records the changed text, then afterTextChanged updates the optional
 * remaining-count view, shows a toast when the limit is exactly reached, trims any overflow and
 * notifies the optional listener. Nothing is enforced while maxLength is 0 or negative or no
 * EditText was given.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;

import app.util.ToastUtil;

/**
 * 编辑框长度监听
 */
public class LengthLimitWatcher implements TextWatcher {

    private AfterTextChangedListener listener;
    private int maxLength;
    /**
     * Holds the text passed to onTextChanged, which afterTextChanged reads to decide whether the
     * input went past the limit.
     */
    private CharSequence lastText;
    private EditText editText;
    private String errorText;
    private TextView numView;
    private Context context;

    public LengthLimitWatcher(EditText editText, int maxLength, Context context) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.context = context;
    }

    public LengthLimitWatcher(EditText editText, TextView numView, int maxLength, Context context, boolean needFont) {
        this.editText = editText;
        this.numView = numView;
        this.maxLength = maxLength;
        this.context = context;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastText = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (maxLength > 0 && editText != null) {
            if(numView != null){
                // This is computed before any trimming, so it can go negative: with maxLength 10
                // and 12 characters the view shows "-2" until the trim below runs.
                int num = maxLength - s.length();
                numView.setText(num + "");
            }
            // The count is shown only on an exact match, so a paste that jumps past the limit
            // reaches this line only after the trim below.
            if (s.length() == maxLength) {
                ToastUtil.ToastMessage(context, context.getString(R.string.txt_msg_up_to_most_big_number, maxLength));
            }
            boolean hasDrop = false;
            if (lastText.length() > maxLength) {
                hasDrop = true;
            }
            if (hasDrop) {
                // Removes everything from index maxLength to the end. For example, with limit 10 a
                // paste making 13 characters loses the last 3, wherever the cursor was.
                s.delete(maxLength, lastText.length());
                // Changing the Editable inside afterTextChanged makes the editor call this watcher
                // again, and that pass sees the trimmed length.
                editText.setTextKeepState(s);
                if (errorText != null) {
                    ToastUtil.ToastMessage(editText.getContext(), errorText);
                }
            }
            // Called on every pass that meets the guard above, with the final text and whether a
            // trim happened on this pass.
            if (listener != null) {
                listener.onAfterTextChanged(s.toString(), hasDrop);
            }
        }
    }

    public void setErrorText(String text) {
        errorText = text;
    }

    public void setNumView(TextView view) {
        this.numView = view;
    }

    public void setOnAfterTextChangedListener(AfterTextChangedListener listener) {
        this.listener = listener;
    }

    public interface AfterTextChangedListener {
        void onAfterTextChanged(String content, boolean hasDrop);
    }

}
