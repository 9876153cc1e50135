/*
 * Collects a user name and a password typed twice, checks them locally, and hands them on for
 * registration. onCreate reads the page type from the intent extras before initViews, because
 * initViews shows the name field only for the register type. A register click runs validateInputs
 * and then a network check. It writes the name and password into the shared params bundle and
 * passes that bundle with the handler to RegisterHelper.checkName. Messages on that handler show
 * or hide the shared loading dialog, and cancelling the dialog cancels the checkPhoneCode request.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api2.ApiUrls;
import app.api2.RegisterHelper;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

public class ENUserCheckCodeActivity extends BaseActivity {

    private EditWithIcon nameInput;
    private EditWithIcon passInput;
    private EditWithIcon repeatInput;
    private Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * Holds the intent extras, or a new empty bundle when there are none; onClick adds
     * registerName and registerPass to it before it goes to RegisterHelper.checkName.
     */
    private Bundle params;

    private String pageType; // 页面类型

    /**
     * Created once in initHandler during onCreate and handed to RegisterHelper.checkName; it stays
     * null until then.
     */
    private Handler handler = null;

    /**
     * 取消验证码请求
     */
    private void cancelCheckCodeRequest() {
        // Runs from the loading dialog's cancel listener, so cancelling the dialog also cancels
        // the request made to this URL.
        RequestClientProvider.getClient(activity).cancelRequest(ApiUrls.checkPhoneCode); // 取消验证码获取
    }

    /**
     * 验证输入的表单内容
     */
    private static boolean validateInputs(Context mContext, EditText account, EditText pwd, EditText repwd) {
        // Checks run in a fixed order and stop at the first failure, which focuses that field and
        // shows one tip dialog; the name rules come before the password rules.
        String userName = account.getText().toString();
        try {
            if (StringUtils.isEmpty(userName)) {
                account.requestFocus();
                DialogUtils2.showDialogTips(mContext, mContext.getResources().getString(R.string.inputname));
                return false;
            } else if (userName.contains("@")) {
                account.requestFocus();
                DialogUtils2.showDialogTips(mContext, mContext.getResources().getString(R.string.name_illegal));
                return false;
            } else if (userName.matches("\\d*$")) {
                account.requestFocus();
                DialogUtils2.showDialogTips(mContext, mContext.getResources().getString(R.string.pwd_rule));
                return false;
            } else if(userName.getBytes("gbk").length<4){
                account.requestFocus();
                DialogUtils2.showDialogTips(mContext, mContext.getResources().getString(R.string.pwd_rule_4));
                return false;
            }
        } catch (UnsupportedEncodingException e1) {
            // If GBK is unsupported, the byte-length rule is lost and validation goes on to the
            // password checks.
            LogUtils.printThrowable(e1);
        }

        String userPwd = pwd.getText().toString();
        String userRepwd = repwd.getText().toString();
        // Fewer than six characters fails, e.g. 12345; only the length is checked here, not which
        // characters are used.
        if (StringUtils.isEmpty(userPwd) || userPwd.length() < 6) {
            pwd.requestFocus();
            DialogUtils2.showDialogTips(mContext, mContext.getResources().getString(R.string.pwd_rule_min));
            return false;
        }
        // The repeat field must be non-empty and match the password exactly, case included.
        if (StringUtils.isEmpty(userRepwd) || !userPwd.equals(userRepwd)) {
            repwd.requestFocus();
            DialogUtils2.showDialogTips(mContext, mContext.getResources().getString(R.string.pwd_rule_check));
            return false;
        }

        return true;
    }

    /**
     * 初始化消息句柄
     */
    private void initHandler() {
        if (handler == null) {
            // The no-argument Handler binds to the looper of the creating thread, the main thread
            // in onCreate, so the dialog calls below run there.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // What 2 shows the loading dialog, but not while the activity is
                        // finishing; what 1 dismisses it; any other value is ignored.
                        case 2:
                            if (loadingDialog != null && !ENUserCheckCodeActivity.this.isFinishing()) {
                                loadingDialog.show(activity, getString(R.string.submit_check_code_msg), false);
                            }
                            break;
                        case 1:
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    private void initViews() {
        nameInput = (EditWithIcon) findViewById(R.id.et_username_register);
        passInput = (EditWithIcon) findViewById(R.id.et_pwd_register);
        repeatInput = (EditWithIcon) findViewById(R.id.et_repwd_register);

        setupPasswordField(passInput);
        setupPasswordField(repeatInput);
        passInput.setENTextStyle();
        repeatInput.setENTextStyle();

        // The name field and its 20-character limit are set up only on the register page; for
        // other page types the field keeps its layout visibility.
        if (pageType.equals("typeRegister")) {
        		nameInput.setVisibility(View.VISIBLE);
        		nameInput.setEditChangedListener(new MaxLengthWatcher(nameInput.getmEdit(), 20));
        }
        // Removes every space from the password as it is typed and moves the cursor to the end;
        // the setText call fires this watcher again, which then finds no space and does nothing.
        passInput.setEditChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(passInput.getText()!=null && passInput.getText().contains(" ")){
                    passInput.setText(passInput.getText().replace(" ", ""));
                    passInput.setEditSelection(passInput.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupPasswordField(final EditWithIcon editWithIcon) {
        // Both password fields share this setup: the right icon starts selected with the input box
        // shown, and the cursor goes to the end of any existing text.
        editWithIcon.setEditInputType(129);
        editWithIcon.setPasType();
        editWithIcon.setRightImageSelected(true);
        editWithIcon.setEtInputBoxShow(true);
        editWithIcon.setEditSelection(editWithIcon.getText().length());
        editWithIcon.setOnRightImageClickedListener(new EditWithIcon.OnRightImageClickListener() {
            @Override
            public void onRightImageClicked() {
                // Each click flips the icon's selected state, makes the input box display follow
                // it, then puts the cursor back at the end.
                editWithIcon.setRightImageSelected(!editWithIcon.isRightImageSelected());
                editWithIcon.setEtInputBoxShow(editWithIcon.isRightImageSelected());
                editWithIcon.setEditSelection(editWithIcon.getText().length());
            }
        });
    }

    private boolean isNetworkConnected() {
        return CommonUtils.isNetworkConnected(getBaseContext());
    }

    private void updateTitle() {
        // Only the exact value typeFindpass gives the find-password title; any other page type,
        // including the default typeRegister, shows the register title.
        setTitle(getResources().getString(pageType.equals("typeFindpass") ? R.string.findpass_title : R.string.registered));
        setTitleColor(getResources().getColor(R.color.actionbar_title_text_color));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // The click does anything only for btn_register on the register page type; on
                // other page types it is ignored.
                if (pageType.equals("typeRegister")) {
                    MobclickAgent.onEvent(this, "c193");
                    if (!(validateInputs(activity, nameInput.getmEdit(), passInput.getmEdit(), repeatInput.getmEdit()))) {
                        return;
                    }
                    // Network is checked after local validation, so input errors are reported even
                    // when offline.
                    if (!isNetworkConnected()) {
                        ToastUtils2.showToast(getBaseContext(), R.string.network_error, Toast.LENGTH_SHORT);
                        return;
                    }
                    MobclickAgent.onEvent(getBaseContext(), "registerdone");
                    // Name and password go into the bundle that came from the intent, so any other
                    // extras it holds are passed to checkName as well.
                    params.putString("registerName", nameInput.getText().toString());
                    params.putString("registerPass", passInput.getText().toString());
                    RegisterHelper.checkName(activity, params, handler);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        activity = this;

        // pageType must be set before initViews, which reads it; a missing typePage key and a
        // missing bundle both give typeRegister.
        params = getIntent().getExtras();
        if (params != null) {
            pageType = params.getString("typePage", "typeRegister");
        } else {
            pageType = "typeRegister";
            params = new Bundle();
        }
        initViews();
        loadingDialog = LoadingDialog.getInstance();
        initHandler();
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cancelCheckCodeRequest();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume, not only on creation.
        updateTitle();
    }

    /**
     * 限制输入的长度类
     *
     */
    private class MaxLengthWatcher implements TextWatcher {
        /**
         * Edit box being watched; the watcher reads and rewrites this box's text directly rather
         * than using the CharSequence passed in.
         */
        private EditText editText;
        /**
         * Limit in characters, not GBK bytes as in validateInputs; the name field uses 20.
         */
        private int maxLength;

        public MaxLengthWatcher(EditText editText, int maxLength) {
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Spaces are stripped first and the method returns; setText re-enters this watcher, so
            // the length check runs on the space-free text in that nested call.
            Editable editable = editText.getText();
            if(!TextUtils.isEmpty(editable) && editable.toString().contains(" ")){
            	editText.setText(editable.toString().replace(" ", ""));
            	editText.setSelection(editText.getText().length());
            	return;
            }
            int len = editable.length();

            // Worked case: with a limit of 20, pasting until the text is 23 characters keeps the
            // first 20; a cursor that was at 23 is past the new end, so it is clamped to 20, then
            // a toast reports the limit.
            if (len > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();

                //截取新字符串
                String newStr = str.substring(0, maxLength);
                editText.setText(newStr);
                editable = editText.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    // A cursor still inside the kept text stays where it was.
                    selEndIndex = editText.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
                ToastUtils2.showToast(activity, getResources().getString(R.string.registered_char_max_note), Toast.LENGTH_SHORT);
                editText.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
