/*
 * A dialog with a title, one text field and cancel and confirm buttons passes the typed text to an
 * OnSureClickListener. The hint, maximum length and input type must be set before the dialog is
 * first shown, because onCreate reads them once. setDefaltText and setInputType also update the
 * field directly once it exists. When the dialog appears, it asks the input method to show the
 * soft keyboard for the field.
 */
package com.mirelor.common.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

import app.util.StringUtils;
import app.util.CommonUtils;

/**
 * 弹出信息类型
 */
public class InputDialog extends Dialog{
	private EditText inputView;
	private TextView titleView;
	private Button cancelButton;
	private Button confirmButton;
	private LinearLayout inputLayout;
	
	private String message;
	private String defaultText;
	private Activity activity;
	private OnSureClickListener sureListener;
	/**
	 * When false, confirm leaves the dialog open, so the listener can check the text and dismiss
	 * it itself.
	 */
	private boolean autoDismiss = true;
	/**
	 * Applied to the field only when changed from TYPE_CLASS_TEXT.
	 */
	private int inputType = InputType.TYPE_CLASS_TEXT;
	/**
	 * 0 means no length filter is installed.
	 */
	private int maxLength;
	private String hint;
	
	/**
	 * 弹出框点击确定监听
	 *
	 */
	public interface OnSureClickListener{
		/**
		 * 点击确定
		 * @param text String
		 */
		void onClickSureListen(String text);
	}
	/**
	 * 弹出信息框
	 * @param ctx	上下文
	 * @param msg	提示的信息
	 * @param listener	点击确定的监听
	 */
	public InputDialog(Activity ctx, String msg,String defText, OnSureClickListener listener) {
		super(ctx, R.style.CleanDialog);
		this.activity = ctx;
		this.sureListener = listener;
		this.message = msg;
		this.defaultText = defText;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_inputdailog);
		
		titleView = (TextView) findViewById(R.id.dailog_title);
		cancelButton = (Button) findViewById(R.id.dailog_cancel);
		confirmButton = (Button) findViewById(R.id.dailog_sure);
		inputView = (EditText) findViewById(R.id.et_input);
		inputLayout = (LinearLayout) findViewById(R.id.v_input);
		
		// e.g. setMaxLen(11) before showing stops the field accepting more than 11 characters.
		if(maxLength!=0){
			inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
		if(!TextUtils.isEmpty(hint)){
			inputView.setHint(hint);
		}

		if(inputType!=InputType.TYPE_CLASS_TEXT){
			inputView.setInputType(inputType);
		}
		titleView.setText(message);
		cancelButton.setText(activity.getResources().getString(com.mirelor.R.string.cancel));
		confirmButton.setText(activity.getResources().getString(R.string.sure));
		if(!StringUtils.isEmpty(defaultText)){
			inputView.setText(defaultText);
		}
		// Puts the cursor after any default text, e.g. at position 3 for "abc", or at 0 when the
		// field is empty.
		inputView.setSelection(inputView.getText().length());
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.requestFocus();
		inputView.setVisibility(View.VISIBLE);
		inputLayout.setVisibility(View.VISIBLE);

		//取消点击
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputDialog.this.dismiss();
			}
		});
		//确定点击
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dismiss happens before the listener runs, but the text is still read from
				// the field afterwards.
				if (autoDismiss) {
					InputDialog.this.dismiss();
				}
				if (sureListener != null) {
					sureListener.onClickSureListen(inputView.getText().toString());
				}
			}
		});
		// The keyboard request waits until the window is shown, so the field can receive it.
		this.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		// The width is the screen width minus half of whatever exceeds 570 px, e.g. 1080 - (1080 -
		// 570) / 2 = 825.
		getWindow().setLayout(CommonUtils.getScreenWidth(activity) - (CommonUtils.getScreenWidth(activity) - 570) / 2 ,LinearLayout.LayoutParams.WRAP_CONTENT);
		
	}
	/*
	 * 设置点击后是否消失
	 */
	public void setAutoDismiss(boolean flag){
		this.autoDismiss = flag;
		// Passing true later does not turn outside-touch cancelling back on.
		if(!flag){
			this.setCanceledOnTouchOutside(false);
		}
	}
	/**
	 * Before onCreate the text is only stored; afterwards it also replaces the field's text.
	 */
	public void setDefaltText(String defT){
		this.defaultText = defT;
		if(inputView!=null){
			inputView.setText(defT);
		}
	}
	/**
	 * Read only in onCreate, so it must be set before the first show; setMaxLen works the same
	 * way.
	 */
	public void setHint(String hint){
		this.hint = hint;
	}
	public void setInputType(int type){
		this.inputType = type;
		if(inputView!=null){
			inputView.setInputType(type);
		}
	}
	public void setMaxLen(int maxLen){
		this.maxLength = maxLen;
	}
}
