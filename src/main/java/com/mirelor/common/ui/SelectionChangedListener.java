package com.mirelor.common.ui;

import android.widget.EditText;

import com.mirelor.common.ui.views.NoteContentEditText;

/**
 * 光标不进入数字后面的单位文字.
 */
public class SelectionChangedListener implements NoteContentEditText.SelectionChangeListener {

    private final EditText editText;
    private final String unit;

    public SelectionChangedListener(EditText editText, String unit) {
        this.editText = editText;
        this.unit = unit == null ? "" : unit;
    }

    @Override
    public void onChanged(int start, int end) {
        String text = editText.getText().toString();
        if (unit.length() == 0 || !text.endsWith(unit)) return;
        int limit = text.length() - unit.length();
        if (start > limit || end > limit) {
            editText.setSelection(Math.min(start, limit), Math.min(end, limit));
        }
    }
}
