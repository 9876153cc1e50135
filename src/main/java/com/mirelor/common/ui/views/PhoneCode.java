/*
 * Builds a four-box code entry widget. A single EditText receives every keystroke and is cleared
 * at once, while the typed entries are kept in a list and shown in four TextViews with underline
 * views beneath them. Text changes append to the list and the delete key removes its last entry.
 * Both paths go through updateDisplay, which redraws the boxes, recolors the underlines and tells
 * the listener either that input changed or that four entries are present. Both constructors call
 * init, which inflates the layout and binds every view the listeners use.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneCode extends RelativeLayout {
	private EditText codeInput; // 验证码唯一的输入框，下面的所有框都是用它模拟出来的
	private List<String> codeList = new ArrayList<String>(); // 存储有效的值
	/**
	 * Fetched in init and used only by showSoftInput.
	 */
	private InputMethodManager inputMethodManager;
	private Context context;
	/**
	 * Optional. While it is null, notifyResult returns without doing anything.
	 */
	private InputListener inputListener;
	
	/**
	 * The four digit boxes and the four underline views below them are filled in by bindViews from
	 * the inflated layout.
	 */
	private TextView firstDigitView;
	private TextView secondDigitView;
	private TextView thirdDigitView;
	private TextView fourthDigitView;
	private View firstUnderline;
	private View secondUnderline;
	private View thirdUnderline;
	private View fourthUnderline;

	public PhoneCode(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PhoneCode(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	/**
	 * Must run after bindViews, because it attaches to codeInput.
	 */
	private void setupListeners() {
		codeInput.addTextChangedListener(new TextWatcher() {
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
				// Clearing the field fires this watcher again with empty text, which the length
				// check ignores. Each non-empty change is stored as one entry, so pasted text of
				// several characters fills a single box.
				if (s != null && s.length() > 0) {
					codeInput.setText("");
					// Once four entries are stored, further input is cleared and dropped.
					if (codeList.size() < 4) {
						codeList.add(s.toString());
						// 刷新验证码显示
						updateDisplay();
					}
				}
			}
		});

		// 在验证码输入框上设置删除键事件
		codeInput.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				// Only the key-down of delete is handled.
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					// With an empty list, the key is returned as unhandled (false), so the
					// EditText processes it as usual.
					if (codeList.size() > 0) {
						codeList.remove(codeList.size() - 1);
						// 刷新验证码显示
						updateDisplay();
						// Returning true marks the delete key as consumed.
						return true;
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Looks each id up in the inflated layout. An id missing from that layout leaves its field
	 * null.
	 */
	private void bindViews(View v) {
		firstDigitView = (TextView) v.findViewById(R.id.phone_code_first_tv);
		secondDigitView = (TextView) v.findViewById(R.id.phone_code_second_tv);
		thirdDigitView = (TextView) v.findViewById(R.id.phone_code_third_tv);
		fourthDigitView = (TextView) v.findViewById(R.id.phone_code_fourth_tv);
		codeInput = (EditText) v.findViewById(R.id.et_code);
		
		firstUnderline = v.findViewById(R.id.phone_code_first_tv_v);
		secondUnderline = v.findViewById(R.id.phone_code_second_tv_v);
		thirdUnderline = v.findViewById(R.id.phone_code_third_tv_v);
		fourthUnderline = v.findViewById(R.id.phone_code_fourth_tv_v);
	}

	/**
	 * Inflates the layout with this view as parent, so its views become children of this
	 * RelativeLayout. It then binds the views and attaches listeners, in that order.
	 */
	private void init() {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = LayoutInflater.from(context).inflate(
				R.layout.pop_lock_payment, this);
		bindViews(v);
		setupListeners();
	}

	/**
	 * All four underlines are reset to the light color, then the first N turn darker, where N is
	 * the number of stored entries. With two entries, the first two are dark and the last two are
	 * light.
	 */
	private void updateBackgrounds(){
		int grayColor = Color.parseColor("#e6e9ed");
		int darkGrayColor = Color.parseColor("#ccd1d9");
		firstUnderline.setBackgroundColor(grayColor);
		secondUnderline.setBackgroundColor(grayColor);
		thirdUnderline.setBackgroundColor(grayColor);
		fourthUnderline.setBackgroundColor(grayColor);
		
		if(codeList.size() == 1){
			firstUnderline.setBackgroundColor(darkGrayColor);
		}
		if(codeList.size() == 2){
			firstUnderline.setBackgroundColor(darkGrayColor);
			secondUnderline.setBackgroundColor(darkGrayColor);
		}
		if(codeList.size() == 3){
			firstUnderline.setBackgroundColor(darkGrayColor);
			secondUnderline.setBackgroundColor(darkGrayColor);
			thirdUnderline.setBackgroundColor(darkGrayColor);
		}
		if(codeList.size() == 4){
			firstUnderline.setBackgroundColor(darkGrayColor);
			secondUnderline.setBackgroundColor(darkGrayColor);
			thirdUnderline.setBackgroundColor(darkGrayColor);
			fourthUnderline.setBackgroundColor(darkGrayColor);
		}
	}
	
	// 根据输入的值生成样式
	private void updateDisplay() {
		// Boxes past the list size get an empty string, which clears a digit left over from before
		// a delete.
		String codeFirst = "";
		String codeSecond = "";
		String codeThird = "";
		String codeFourth = "";
		if (codeList.size() >= 1) {
			codeFirst = codeList.get(0);
		}
		if (codeList.size() >= 2) {
			codeSecond = codeList.get(1);
		}
		if (codeList.size() >= 3) {
			codeThird = codeList.get(2);
		}
		if (codeList.size() >= 4) {
			codeFourth = codeList.get(3);
		}
		// 4个格子单独赋值
		firstDigitView.setText(codeFirst);
		secondDigitView.setText(codeSecond);
		thirdDigitView.setText(codeThird);
		fourthDigitView.setText(codeFourth);
		updateBackgrounds();
		
		// Runs after every add and every delete.
		notifyResult();
	}

	// 通知结果
	private void notifyResult() {
		if (inputListener == null) {
			return;
		}
		// Exactly four entries counts as complete, and onSucess receives the joined string. Every
		// other count fires onInput.
		if (codeList.size() == 4) {
			inputListener.onSucess(getPhoneCode());
		}else{
			inputListener.onInput();
		}
	}

	/**
	 * Exposes the hidden input field itself.
	 */
	public EditText getEt_code(){
		return codeInput;
	}
	
	// 获取用户输入的验证码字符串
	public String getPhoneCode() {
		// Joins the entries in typing order. With fewer than four entries it returns a partial
		// string, and with none it returns an empty string.
		StringBuilder builder = new StringBuilder();
		for (String s : codeList) {
			builder.append(s);
		}
		return builder.toString();
	}

	public void setOnInputListener(InputListener listener) {
		this.inputListener = listener;
	}

	public static interface InputListener {
		public void onInput();
		public void onSucess(String code);
	}

    public void showSoftInput() {
        if (inputMethodManager != null && codeInput != null) {
            // The request is posted to run 200 ms later on the view's queue rather than
            // immediately.
            codeInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.showSoftInput(codeInput, 0);
                }
            }, 200);
        }
    }
}
