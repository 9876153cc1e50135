/*
 * Runs the set-or-change password screen. initViews reads the active user's login type and
 * SafeInfo, and for non-MIRELOR users without a set password it hides the old-password section. A
 * click runs checkInput, then a bound-account check, shows the loading dialog and calls
 * submitPasswordReset. That method sends MD5 hashes of the passwords as signed JSON, and on
 * success stores the new hash and marks pass_reset. loginType and safeInfo are set once in
 * initViews and read by checkInput, onClick and the submit code, so initViews must run first.
 * onResume picks the title from whether the stored password is empty.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.util.DialogUtils2;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

import app.database.UserDbManager;

import app.api2.ApiUrls;

import app.net.ResultCallback;

import app.net.RequestClientProvider;

public class UserChangePassword extends BaseActivity implements View.OnClickListener {
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private EditText oldPasswordInput;
	private View oldPasswordHint;
	private LinearLayout passwordContainer;
	
	/**
	 * Stays MIRELOR when there is no active user, so the old password is then required.
	 */
	private LoginType loginType = LoginType.MIRELOR;
	private AppContext appContext;
	private LoadingDialog loadingDialog;
	private Context context;
	/**
	 * Null when there is no active user or no SafeInfo row for its sn.
	 */
	private SafeInfo safeInfo;

    /**
     * Characters with a code of 128 or more, which lie outside ASCII, are rejected by the input
     * filter.
     */
    private static final int max = 128;
    /**
     * Dismisses the dialog on message 1111, which is posted by dismissLoadingDialog from both
     * request callbacks.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1111) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            super.handleMessage(msg);
        }
    };
	
	/**
	 * Checks run in a fixed order, and the first failure shows a tip dialog and returns false: old
	 * password if required, new length, confirmation match, new differs from old, then
	 * StringUtils.isValidPassword.
	 */
	private boolean checkInput(){
		String oldpass="";
		
		// The old password is required for MIRELOR users, or when SafeInfo shows a password was
		// already set.
		if (loginType==LoginType.MIRELOR) {
			oldpass=oldPasswordInput.getText().toString();
			if(StringUtils.isEmpty(oldpass)){
				DialogUtils2.showDialogTips(context, getResources().getString(R.string.old_password_must));
				oldPasswordInput.requestFocus();
				return false;
			}
		}else if (safeInfo != null && safeInfo.isPass_reset()) {
			oldpass=oldPasswordInput.getText().toString();
			if(StringUtils.isEmpty(oldpass)){
				DialogUtils2.showDialogTips(context, getResources().getString(R.string.old_password_must));
				oldPasswordInput.requestFocus();
				return false;
			}
		}

		String newPassword=newPasswordInput.getText().toString();
		// Inputs shorter than six characters fail here, e.g. "ab12c" with five characters.
		if(!StringUtils.isEmpty(newPassword)&&newPassword.length()>=6){

		}else{
			DialogUtils2.showDialogTips(context, getResources().getString(R.string.new_password_must));
			newPasswordInput.requestFocus();
			return false;
		}
		
		String confirmPassword=confirmPasswordInput.getText().toString();
		// The comparison is exact and untrimmed, although trimmed text is what gets hashed on
		// submit.
		if(newPassword.equals(confirmPassword)){
			
		}else{
			DialogUtils2.showDialogTips(context, getResources().getString(R.string.confirm_password_error));
			confirmPasswordInput.requestFocus();
			return false;
		}
		
		// When the old password was not read, oldpass stays "", and a new password of six or more
		// characters can never equal it.
		if (loginType==LoginType.MIRELOR || !StringUtils.isEmpty(oldpass) ) {
			if(oldpass.equals(newPassword)){
				DialogUtils2.showDialogTips(context, getResources().getString(R.string.new_password_old_password_equal));
				return false;
			}
		}
		// The tip asks for at least six characters mixing letters and digits.
		if (!StringUtils.isValidPassword(newPassword)) {
			DialogUtils2.showDialogTips(context, "密码需要设置为不少于6位的字母和数字组合");
			return false;
		}
		return true;
	}
	private void initViews() {
		this.context = this;
		appContext = (AppContext) getApplicationContext();
		passwordContainer=(LinearLayout)findViewById(R.id.change_password_container);
		oldPasswordInput = (EditText) findViewById(R.id.change_password_old_password_input);
		oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT  |InputType.TYPE_TEXT_VARIATION_PASSWORD  );
		
		newPasswordInput = (EditText) findViewById(R.id.change_password_new_password_input);
		newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD  );
		confirmPasswordInput = (EditText) findViewById(R.id.change_password_confirm_password_input);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT  |InputType.TYPE_TEXT_VARIATION_PASSWORD  );
		

		((Button) findViewById(R.id.change_password_submit)).setOnClickListener(this);
		oldPasswordHint=findViewById(R.id.change_password_old_password_hint);
		User user=appContext.getActiveUser(); 
		if (user!=null) {
			safeInfo=UserDbManager.getInstance(context).getSafeInfoBySn(user.getSn());
			loginType=appContext.getActiveUser().getLoginType();
			// Non-MIRELOR users whose SafeInfo shows no password set, or who have no SafeInfo, get
			// the whole old-password section hidden.
			if (loginType!=LoginType.MIRELOR && safeInfo != null && !safeInfo.isPass_reset()) {
				passwordContainer.setVisibility(View.GONE); 
				oldPasswordInput.setVisibility(View.GONE); 
				oldPasswordHint.setVisibility(View.GONE); 
			}else if (loginType!=LoginType.MIRELOR && safeInfo==null) {
				passwordContainer.setVisibility(View.GONE); 
				oldPasswordInput.setVisibility(View.GONE); 
				oldPasswordHint.setVisibility(View.GONE); 
			}
			
		}
		// Each field gets its own filter array from a separate call.
		newPasswordInput.setFilters(createPasswordFilters());
		oldPasswordInput.setFilters(createPasswordFilters());
		confirmPasswordInput.setFilters(createPasswordFilters());
		// The watchers strip spaces that the filter lets through.
		newPasswordInput.addTextChangedListener(new NoSpaceTextWatcher(newPasswordInput));
		oldPasswordInput.addTextChangedListener(new NoSpaceTextWatcher(oldPasswordInput));
		confirmPasswordInput.addTextChangedListener(new NoSpaceTextWatcher(confirmPasswordInput));
	}

  /**
       * 密碼過濾器
       */
	private InputFilter[] createPasswordFilters(){
		// The whole inserted chunk is rejected if any character is 128 or above, unless the chunk
		// starts with "MD5:". For example, pasting "ab" followed by an accented e inserts nothing,
		// while "abc" passes unchanged.
		InputFilter[] filters = { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
									   Spanned dest, int dstart, int dend) {
				for (int i = 0; i < source.length(); i++)
					if ((int) source.charAt(i) >= max && !source.toString().startsWith("MD5:"))
						return "";
				return source;
			}
		}};
		return filters;
	}

	private void submitPasswordReset() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Request time in whole seconds; it is used in both the ctime field and the signature.
		long offsetTime = System.currentTimeMillis() / 1000;
		String ctime = String.valueOf(offsetTime);
        String token = null;

        User user = appContext.getActiveUser();
        // No request is sent when no user is signed in.
        if (user == null)
            return;

        token = user.getAccessToken();
        params.put("ctime", ctime);
        params.put("token", token);

        JSONObject object = new JSONObject();
        try {
			// The MIRELOR login type always sends oldpass, even when it is empty. Other types send
			// it only when text was entered, as the MD5 of the trimmed input.
			if (loginType==LoginType.MIRELOR ) {
				object.put("oldpass", StringUtils.MD5(oldPasswordInput.getText().toString().trim()));
			}else if (!StringUtils.isEmpty(oldPasswordInput.getText().toString().trim())) {
				object.put("oldpass", StringUtils.MD5(oldPasswordInput.getText().toString().trim()));
			}
			
			object.put("newpass", StringUtils.MD5(newPasswordInput.getText().toString().trim()));
			
        } catch (JSONException e) {
        	LogUtils.printThrowable(e);
        }
        
        // cdata here is the plain JSON, not encrypted, and csign uses the same double-MD5 scheme
        // over ctime, JSON and token.
        params.put("cdata",object.toString());
        params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + object.toString() + token) + "SIGN_KEY_PLACEHOLDER"));
        
        RequestClientProvider.getClient(appContext).requestJsonData(ApiUrls.resetPassword, params,new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil.ToastMessage(appContext, error);
            }

            @Override
            public void onSuccess(JSONObject data) {
                dismissLoadingDialog();
                if (data != null) {
                    if (data.optInt("s") == -200) {
                        ToastUtil.ToastMessage(context, getResources().getString(R.string.set_resetpwd_success));
                        User user=appContext.getActiveUser();
                        if (user != null) {
                            user.setSn(user.getSn());
                            // Stores the MD5 of the new password, and onResume then sees a
                            // non-empty password and shows the change-password title.
                            user.setPassword(StringUtils.MD5(newPasswordInput.getText().toString().trim()));
                            // The user row is written only when a SafeInfo row exists for its sn.
                            if (UserDbManager.getInstance(context).getSafeInfoBySn(user.getSn())!=null) {
                                UserDbManager.getInstance(context).updateUser(user);
                            }
                            SafeInfo safe=UserDbManager.getInstance(context).getSafeInfoBySn(user.getSn());
                            if (safe != null) {
                                // pass_reset true makes the old-password field required and
                                // visible on later visits.
                                safe.setPass_reset(true);
                                UserDbManager.getInstance(context).updateSafeInfo(safe);
                            }
                            finish();
                        }

                    }else {
                        ToastUtil.ToastMessage(context, data.optString("m"));
                    }
                }
            }
        });
	}

    /**
     * obtainMessage takes a Message from the shared pool instead of allocating a new one.
     */
    private void dismissLoadingDialog() {
        Message msg = handler.obtainMessage();
        msg.what = 1111;
        handler.sendMessage(msg);
    }

	@Override
	public void onClick(View view) {
		if (checkInput()){
			// A non-MIRELOR user with SafeInfo needs either a set password or at least one bound
			// account. Otherwise a toast appears and no dialog or request follows.
			if (loginType != LoginType.MIRELOR && safeInfo!=null) {
				if (!(safeInfo.isPass_reset() || safeInfo.isBound_qq() || safeInfo.isBound_weixin() || safeInfo.isBound_sina() || safeInfo.isBound_jd() || safeInfo.isBound_miao())) {
					ToastUtil.ToastMessage(this, getString(R.string.can_not_setPassword));
					return;
				}
			}
			loadingDialog=LoadingDialog.getInstance();
			if (!loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.show(context, getString(R.string.hard_loading));
			}
			submitPasswordReset();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.content_user_change_password, null);
		setContentView(view);
		setTitle(getResources().getString(R.string.change_password));
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		User activeUser = appContext.getActiveUser();
		// An empty stored password means the user has none yet, so the title offers to set one.
		if(activeUser != null && TextUtils.isEmpty(activeUser.getPassword())){
			setTitle(getResources().getString(R.string.set_password));
		} else {
			setTitle(getResources().getString(R.string.change_password));
		}

	}

	/**
	 * Removes every space after each edit. setText calls onTextChanged again, but the second pass
	 * finds no spaces and stops. The cursor moves to the end, e.g. "ab c" becomes "abc" with the
	 * cursor at 3.
	 */
	private static class NoSpaceTextWatcher implements TextWatcher {
		private EditText editText;

		public NoSpaceTextWatcher(EditText editText)
		{
			super();
			this.editText = editText;
		}
		@Override
		public void afterTextChanged(Editable s)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String editable = editText.getText().toString();
			if(editable!=null && editable.length()>0) {
				if (editable.contains(" ")) {
					String str = editable.replace(" ", "");
					editText.setText(str);
					if (str.length()>0) {
						editText.setSelection(str.length());
					}
				}
			}
		}
	}
}
