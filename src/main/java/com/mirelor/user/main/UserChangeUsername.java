/*
 * Lets the signed-in user change their username and sends it to the server. The text watcher warns
 * while typing, and checkInput repeats the checks when submit is tapped: the name must not be
 * empty and must fit in 20 bytes in the GBK encoding. Only when checkInput passes is the loading
 * dialog shown and submitUsername called. submitUsername encrypts the trimmed name with an RSA
 * public key, signs the request and posts it. Its callback saves the new name locally on success
 * and, on every outcome, hides the dialog through the handler.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

import app.database.UserDbManager;

import app.api2.ApiUrls;

import app.net.ResultCallback;
import app.net.RequestClientProvider;

import app.agreement.RsaUtils;

public class UserChangeUsername extends BaseActivity {

    private Context context;
    private AppContext appContext;
    private EditWithIcon usernameInput;
    private LoadingDialog loadingDialog;
    /**
     * Message code the handler reacts to by dismissing the loading dialog; both callback paths
     * send it.
     */
    private final int dismissWhat = 1;
    /**
     * Holds the ciphertext of the latest submit, which is put into the request as cdata.
     */
    private String encryptedUsername;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置根视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_username_change, null);
        setContentView(contentView);

        // 设置左、右边距
        CommonUtils.setViewMargin(this, contentView);

        setTitle(getResources().getString(R.string.title_activity_username_change));

        initViews();
    }


    /**
     * 初始化UI
     */
    private void initViews() {
    	context = this;
    	appContext = (AppContext)getApplicationContext();

    	usernameInput = (EditWithIcon) (findViewById(R.id.user_change_username_input));
    	usernameInput.getmEdit().addTextChangedListener(new UsernameWatcher());
        Button btnReset = (Button) findViewById(R.id.user_change_username_submit);
        btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkInput()) {
					return ;
				}
				// The dialog is shown only if it is not already up and the activity is not
				// finishing, but submitUsername runs either way, so a second tap still sends a
				// second request.
				loadingDialog = LoadingDialog.getInstance();
				if(!loadingDialog.isShowing() && !isFinishing())
					loadingDialog.show(UserChangeUsername.this, getString(R.string.logining));
				submitUsername();
			}
		});
    }

	/**
	 * 重置昵称
	 */
	private void submitUsername() {
		HashMap<String, Object> cmap = new HashMap<String, Object>();
		// Seconds since the epoch as a decimal string, e.g. 1700000000123 ms becomes "1700000000";
		// the same string goes into both ctime and the signature.
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		User mUser = appContext.getActiveUser();
		// Without an active user there is no token, so the dialog is closed here directly and
		// nothing is sent.
		if (null == mUser) {
			loadingDialog.dismiss();
			return;
		}
		String access_token = mUser.getAccessToken();// 获取令牌access_token
		cmap.put("ctime", ctime);// 加入当前时间戳
		cmap.put("token", access_token);// 加入令牌
		JSONObject json = new JSONObject();
		try {
			// The name is trimmed here, while checkInput tested the untrimmed text.
			json.put("username", usernameInput.getText().trim());
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		try {
			encryptedUsername = RsaUtils.encryptByPublicKey(json.toString(), "MIIEIjANBgkqhkiG9w0BAQEFAAOCBA8AMIIECgKCBAEAyN1+6MZ0jE3SkAJ6usbT\nyUYZRAOZPqeM1NJZZfitLG/ZV7AzJ6xGX8wnm1NRNAyajayQ66EuM374O20QUObB\n+LAfkUUIGKXMqYqyGSixSFy8SWhxu+qjwu3vdraezyTLPJ4oxsb924QajB5wxGVM\na6xV40ah4ZjwGTlQM01YTIznly5PImyK8t+OD0RxiJRKBDuCUb14Hhc3VRCkzMFV\npI1LmHYv4fAftkSzalTmCeCdWsXzxe5/pxVVamuzZpElOlUcqu/vJYYAjbnLQSUM\n7I+8TP9wTjElxitXzVRCL/KhEcS27470btqgMRVWyMhCITHsy5pOqchWwlbW2Po5\nC74BtNqR+XnPN2UnHo1YFyYp/Ky02KIKNVDy2XWO3EgAkVGtLa5m7lA0TP3P7QR/\nEaFSYxpQ3I6lvtAPtlxeMv3HLv4DgeP5BMYS4K1BL6a4h4IMa53o5JwbWSjvcrSE\nYwBDF865txNpmrmU8EpQ5Efz2IPz3fR6V4fB2fNthw6ngIzPQNCWqjTxh01MmFk+\nnB/jflWb9DhDa3fCQfGGSqfIJk9bM5pklXJ3FPaNfpo4t566rsjAADJ/HcUsuhL/\nW496ZK3aoOZj9qWS+SlJtcW2D0ZrqUIIpWyfftBnCYH5DOAd2h3GCVogq8AOxS0E\npYLJhYi92eWZA2hJJVFizMRjA8LvXqLRRo2HGz7dx/5mzRKx7Zw/9+OpMuDgD99a\nkxGH24EE6Y8g3uVeBb63J/3/RIxEK4PDxWNB6trALBlApuxR/X3balVNGaj8scrO\nzoyjl//2/jHDGTac3mn0qnZ+9BhyJmaOD2dfZkFE3rJU9vj/FYS3zLsJ851b/uZQ\nvuxf/f+Xqs2ELz36csvNNICXGxHx3KQYpi2xwEfg+jMFQkBx7AMtMQuv2YsUtVuv\n4DxtiWFifAxSbDFVM8QwniprzfUXLOldnO9c5OcD2O3+Onb4ePPfgDsE1NiwTy2X\nW5QigZU+E1taSZMFGD9bM+cosPCfZrAc3ueJ2dz/vGkOmIrw1KetmIxJHRZiwbbQ\nY7ZuIU9xSJA6Cq+/ddyceriaLEtknxR/tntsmKipR6g35N2O638ylmzRECiSqGx2\nODNWn/VED/1LeGs9jPOR+eiZIOP5MgL+4j70r6fDiksjQW8MXx2Sm4/dcV7lh7TV\nZE2lwKbVDNahw5m5jSe5FSLPS+hQ91riZyi7AzuxGcNn+GgpdN1JT1zfIUmJf5wd\nZCQF70sMYLy3VpRvgcUb0mTllnIan06K11Vl+Xwr66E2Y1DPwX9+lpInp9SPqD0w\naSwKJiiLL+SEj78+604m+8HYvOg/UABiP6OSKvCp6cUTXgktBWpxhq0FidSkYjAe\nKQIDAQAB");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// cdata carries the encrypted JSON, while the signature below is computed over the
		// plaintext JSON string.
		cmap.put("cdata", encryptedUsername);
		// 对加密密文和密钥共同加密的字符串进行转码
		String sign = StringUtils.MD5(StringUtils.MD5(ctime + json.toString() + access_token) + "YOUR_SIGN_KEY");

		// csign nests two MD5 digests: the inner one covers ctime, the plaintext JSON and the
		// token joined in that order, and the outer one appends the fixed signing key. Changing
		// any of these parts or their order changes the value.
		cmap.put("csign", sign);
		RequestClientProvider.getClient(appContext).requestJsonData(ApiUrls.resetUsername, cmap,
				new ResultCallback<JSONObject>() {
					@Override
					public void onError(String error) {
						// Dismissal goes through the handler so it runs on the activity's thread,
						// whatever thread delivers this callback.
						Message message = handler.obtainMessage();
						message.what = dismissWhat;
						handler.sendMessage(message);
						ToastUtil.ToastMessage(context, error);
					}

					@Override
					public void onSuccess(JSONObject resultJson) {
						if (null != resultJson) {
							int state = resultJson.optInt("s");
							// Only state -200 counts as success; any other state shows the
							// server's "m" text and leaves the activity open.
							if (state == -200) {
								// If no user is active by now, nothing is stored, no toast appears
								// and the activity stays open; the dialog is still dismissed
								// below.
								User mUser = appContext.getActiveUser();
								if (mUser != null) {
									// This stores the input text with the same trim applied to
									// the value that was sent.
									mUser.setName(usernameInput.getText().trim());
									UserDbManager.getInstance(context).updateUser(mUser);
									// Marks the name as already reset in the safe-info row found
									// by the user's sn, where there is one (a user signed in by
									// phone code has none).
									SafeInfo mSafeInfo = UserDbManager.getInstance(context).getSafeInfoBySn(mUser.getSn());
									if (mSafeInfo != null) {
										mSafeInfo.setName_reset(true);
										UserDbManager.getInstance(context).updateSafeInfo(mSafeInfo);
									}
									ToastUtil.ToastMessage(context, getResources().getString(R.string.username_change_success));
									finish();
								}
							} else {
								ToastUtil.ToastMessage(context, resultJson.optString("m"));
							}
						}
						// 隐藏进度框
						Message message = handler.obtainMessage();
						// Reached for success, failure and a null result alike, so the dialog
						// never stays up after a reply, even after finish() above.
						message.what = dismissWhat;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 用户昵称输入检测
	 */
	private class UsernameWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// The watcher only shows an error and never blocks typing; checkInput is what
				// stops the submit. In GBK an ASCII letter takes one byte and a Chinese character
				// two, so 20 letters pass, while 11 Chinese characters (22 bytes) trigger the
				// error.
				if (s.toString().getBytes("gbk").length > 20) {
					usernameInput.requestFocus();
					usernameInput.setError(getResources().getString(R.string.err_nick_toolong));
				}
			} catch (Exception e) {
				// If the platform lacks a GBK charset, the exception is only logged and no warning
				// appears.
				LogUtils.printThrowable(e);
			}

		}
	}

	/**
	 * Returns false after setting an error on the field, or true when the input may be sent. If
	 * GBK encoding is unsupported, the length check is skipped and the input passes.
	 */
	private boolean checkInput() {
		String username = usernameInput.getText();
		if (StringUtils.isEmpty(username)) {
			usernameInput.setError(getResources().getString(R.string.err_username_empty));
			return false;
		}
		try {
			if (username.getBytes("gbk").length > 20) {
				usernameInput.requestFocus();
				usernameInput.setError(getResources().getString(R.string.err_nick_toolong));
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.printThrowable(e);
		}
		return true;
	}

	/**
	 * Created with the activity, so messages are handled on that thread. The dialog is dismissed
	 * even while the activity is finishing, so its window does not outlive the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code do nothing beyond the default handling.
			if (msg.what == dismissWhat)
				loadingDialog.dismiss();
			super.handleMessage(msg);
		}
	};
}
