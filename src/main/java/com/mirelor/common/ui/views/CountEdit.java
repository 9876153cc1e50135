/*
 * Wraps an inflated EditText with two counters: a fixed maximum and a remaining count recomputed
 * after every text change. setMaxcount sets the limit and its label. The text watcher applies a
 * length filter of that size and updates the remaining count, using the count field as a floor for
 * the length it subtracts.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 输入框<br>
 * 1. 限制最大输入字数 <br>
 * 2. 显示剩余输入<br>
 */
public class CountEdit extends RelativeLayout {

    private EditText editText;

    private TextView remainingCountView;

    private TextView maxCountView;

    private int count = 0;

    private int maxCount;

    public CountEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.count_edit, this);
        editText = (EditText) findViewById(R.id.edit_content);
        remainingCountView = (TextView) findViewById(R.id.tv_remainingCount);
        maxCountView = (TextView) findViewById(R.id.tv_maxCount);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Subtracts the larger of the text length and count. With maxCount 100 and count
                // 10, four characters show 90 and thirty characters show 70.
                if (editable.length() > count) {
                    remainingCountView.setText(String.valueOf(maxCount
                            - editable.length()));
                } else {
                    remainingCountView.setText(String.valueOf(maxCount - count));
                }
                // The filter is reinstalled on each change, so a new maxCount limits input only
                // from the next edit onward.
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                        maxCount) });
                if (!editable.equals(editText.getText().toString())) {
                    editText.setText(editable);
                }

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int i,
                    KeyEvent keyEvent) {
                // Consumes Enter key events so they are not passed on; IME actions that arrive
                // with a null event fall through as unhandled.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Moves the cursor to the end on every touch; returning false lets the EditText
                // still handle the touch normally.
                editText.setSelection(editText.getText().length());
                return false;
            }

        });

    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEditHint(int textid) {
        editText.setHint(getResources().getString(textid));
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    /**
     * The remaining-count label is not updated here; it changes on the next text edit.
     */
    public void setMaxcount(int maxcount) {
        this.maxCount = maxcount;
        maxCountView.setText(String.valueOf(maxcount));
    }
}
