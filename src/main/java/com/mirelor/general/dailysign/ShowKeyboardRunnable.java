/*
 * Run once the text dialog is showing: asks the input method service to show the keyboard for the
 * dialog's EditText. If the card already holds text, it copies that text in and places the cursor
 * at its end, so editing continues from the current content.
 */
package com.mirelor.general.dailysign;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final DialogShowListener listener;

    ShowKeyboardRunnable(DialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        InputMethodManager m = (InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(listener.text, InputMethodManager.SHOW_IMPLICIT);
        if (!TextUtils.isEmpty(listener.activity.etContent.getText())) {
            listener.text.setText(listener.activity.etContent.getText());
            listener.text.setSelection(listener.activity.etContent.getText().length());
        }
    }
}
