/*
 * Scroll view that hides the soft keyboard when the user presses outside the focused text field.
 * On each press, dispatchTouchEvent checks the focused view's on-screen bounds against the touch.
 * When the touch is outside, it hides the keyboard, resets the field's focusability and notifies
 * an optional listener, then passes the event on as usual. hideInput lets callers hide the
 * keyboard directly.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

public class KeyboardAvoidingScrollView extends ScrollView {
    private OnKeyboardHideListener keyboardHideListener;

    public KeyboardAvoidingScrollView(Context context) {
        super(context);
    }

    public KeyboardAvoidingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardAvoidingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is looked up on every event, but it is used only on a press.
        View v = findFocus();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Turning focusability off clears the field's focus, and turning it back on lets
                // it be focused again by a later tap.
                v.setFocusable(false);
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                if (keyboardHideListener != null) {
                    keyboardHideListener.onKeyboardHide(v);
                }
            }
        }
        // The press is still dispatched, so the view under the finger also receives it.
        return super.dispatchTouchEvent(ev);
    }

    public void hideInput() {
        View v = findFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding; no focus or any other focused view returns
        // false.
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // Compares raw screen coordinates against the field's on-screen box. The bounds are
            // exclusive, so a tap exactly on an edge counts as outside. Example: a field at left
            // 0, top 200, 100 wide and 50 high hides the keyboard for a tap at (50,260) but not at
            // (50,220).
            return !((event.getRawX() > left) && (event.getRawX() < right) && (event.getRawY() > top) && (event.getRawY() < bottom));
        }
        return false;
    }

    public void setOnKeyboardHideListener(OnKeyboardHideListener listener) {
        this.keyboardHideListener = listener;
    }

    public interface OnKeyboardHideListener {
        void onKeyboardHide(View view);
    }
}
