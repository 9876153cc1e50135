/*
 * Shows a dialog with a text box for suggestions and hands the typed text to a registered submit
 * listener when the confirm button is tapped. onCreate sets up the layout and makes the dialog the
 * click handler and text watcher of its own views. afterTextChanged then enables the submit button
 * only while the text is non-empty. The close area dismisses the dialog, while submitting leaves
 * it open for the listener to handle.
 */
package app.feedback;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.ToastUtil;

/**
 * <p>建议意见反馈对话框</p>
 */
public class SuggestFeedbackDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private static final String TAG = "SuggestFeedbackDialog";

    private EditText feedbackInput;

    private Button submitButton;

    private RelativeLayout closeLayout;

    private LinearLayout containerLayout;


    /**
     * Kept for the toast shown when the input reaches the length limit.
     */
    private Context context;

    /**
     * Optional; when unset, tapping submit does nothing.
     */
    private FeedbackSubmitListener submitListener;

    /**
     * 提交反馈事件监听器
     *
     */
    public interface FeedbackSubmitListener {

        void submit(String advice);
    }

    /**
     * This constructor sets context, and afterTextChanged passes context to ToastUtil.
     */
    public SuggestFeedbackDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public SuggestFeedbackDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //键盘弹出时调整布局，初始不显示键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The views below exist only after this call, so every findViewById must follow it.
        setContentView(R.layout.dialog_suggest_feedback);

        feedbackInput = findViewById(R.id.et_feedback);
        submitButton = findViewById(R.id.sure_btn);
        submitButton.setOnClickListener(this);
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(this);
        containerLayout = findViewById(R.id.container);
        // The container gets this click handler too, but onClick has no case for its id, so a tap
        // on it is consumed without any action.
        containerLayout.setOnClickListener(this);


        feedbackInput.setFocusable(true);
        feedbackInput.setFocusableInTouchMode(true);
        feedbackInput.requestFocus();
        // With the dialog as watcher, afterTextChanged runs on every edit, from the first
        // character typed.
        feedbackInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 0 characters disables submit with a gray background; 1 to 499 enables it in blue; 500 or
        // more only shows a toast and leaves the button as the previous edit set it, so at 500 it
        // stays enabled.
        int length = s.toString().length();
        if(length == 0){
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.btn_selector_ellipse_gray);
        }else if(length > 0 && length <= 499){
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.btn_selector_ellipse_blue);
        }else if(length >= 500){
            ToastUtil.ToastMessage(context,context.getString(R.string.reply_comment_number_exceeded));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close and submit ids are handled; clicks from other views fall through.
        switch (v.getId()){
            case R.id.close_layout:
                dismiss();
                break;
            case R.id.sure_btn:
                if(submitListener != null){
                    // Passes the raw, untrimmed text; the dialog stays open after this.
                    submitListener.submit(feedbackInput.getText().toString());
                }
                break;
        }
    }


    /**
     * 设置提交按钮点击事件
     *
     * @param listener 提交监听器
     */
    public void setOnSubmitClick(FeedbackSubmitListener listener){
        // Replaces any earlier listener; it is read at click time, so it can be set before or
        // after the dialog is shown.
        this.submitListener = listener;
    }
}
