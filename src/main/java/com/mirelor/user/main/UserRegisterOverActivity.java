/*
 * Collects a nickname and a password typed twice to finish registration, checks them locally, then
 * asks the server whether the nickname is taken. A click first requires network, then
 * validateInput must pass, then the loading dialog shows and the name check is sent, its reply
 * going to CheckNameCallback; onStop cancels that request by its url. The text watcher warns about
 * length while typing, and validateInput repeats that check on submit.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.config.EventIds;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CustomToast;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 完善用户注册信息（昵称、密码）
 */
public class UserRegisterOverActivity extends BaseActivity implements View.OnClickListener {
    EditWithIcon nameInput;
    EditWithIcon passwordInput;
    private EditWithIcon repeatPasswordInput;
    private Button nextButton;
    LoadingDialog loadingDialog;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_over_activity);
        setTitle(getResources().getString(R.string.user_register));
        context = this;
        initViews();
        loadingDialog = LoadingDialog.getInstance();
    }

    private void initViews() {
        nameInput = (EditWithIcon) findViewById(R.id.register_over_input_name);
        nameInput.getmEdit().addTextChangedListener(new NameLengthWatcher());
        passwordInput = (EditWithIcon) findViewById(R.id.register_over_input_pasd);
        //设置密码框为密码输入模式
        passwordInput.setEditInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        repeatPasswordInput = (EditWithIcon) findViewById(R.id.register_over_input_pasd_again);
        //设置密码框为密码输入模式
        repeatPasswordInput.setEditInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        nextButton = (Button) findViewById(R.id.register_over_step_over);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Network is checked before validation, so without network no field error is shown.
        if (!CommonUtils.isNetworkConnected(getBaseContext())) {
            CustomToast.showToast(getBaseContext(), R.string.network_not_connected_tips, CustomToast.DNUSHORT);
        } else if (validateInput()) {
            // The analytics event is sent once the local checks pass, before the server has
            // accepted the name.
            MobclickAgent.onEvent(getBaseContext(), EventIds.REGISTERDONE);
            loadingDialog.show(context, getString(R.string.checking_name));
            checkNameRegistered();
        }
    }

    /**
     * Checks run in a fixed order; the first failure focuses its field, shows its error and
     * returns false.
     */
    private boolean validateInput() {
        String name = nameInput.getText();
        //昵称为空时
        if (StringUtils.isEmpty(name)) {
            nameInput.requestFocus();
            nameInput.setError(getResources().getString(R.string.empty_is_inValid));
            return false;
        }
        //名字长度
        try {
            // Length is counted in GBK bytes: a Latin letter counts 1 and a Chinese character 2,
            // so 20 letters or 10 Chinese characters pass and 11 Chinese characters (22 bytes)
            // fail. If GBK is unsupported the check is skipped.
            if (name.getBytes("gbk").length > 20) {
                nameInput.requestFocus();
                nameInput.setError(getResources().getString(R.string.out_is_inValid));
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //昵称中不能包含@
        if (name.contains("@")) {
            nameInput.requestFocus();
            nameInput.setError(getResources().getString(R.string.email_symbol_is_inValid));
            return false;
        }
        //昵称不能为纯数字
        if (name.matches("\\d*$")) {
            nameInput.requestFocus();
            nameInput.setError(getResources().getString(R.string.all_number_is_inValid));
            return false;
        }
        //密码格式判断
        String password = passwordInput.getText();
        if (StringUtils.isEmpty(password)) {
            passwordInput.requestFocus();
            passwordInput.setError(getResources().getString(R.string.empty_is_inValid));
            return false;
        }
        //密码长度判断
        String psw2 = repeatPasswordInput.getText();
        // The minimum length of 6 is checked on the repeat field only; because the two must be
        // equal, the password is also at least 6, e.g. "abc" typed twice fails here.
        if (StringUtils.isEmpty(psw2) || psw2.length() < 6) {
            repeatPasswordInput.requestFocus();
            repeatPasswordInput.setError(getResources().getString(R.string.psw_is_inValid));
            return false;
        }
        //重复密码判断
        if (!password.equals(psw2)) {
            Toast.makeText(this, getResources().getString(R.string.pass_twince_not_same), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void checkNameRegistered() {
        //检查名字是否已经被注册
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("class", "User_Name");
        // token is the literal text "null", not a missing value.
        param.put("token", "null");
        param.put("value", nameInput.getText());
        // The request url doubles as the key that cancelRequest uses in onStop.
        RequestClient.getClient(context).requestJsonData(UserUrls.checkRegisterBody, param, new CheckNameCallback(UserRegisterOverActivity.this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending name check when the screen leaves view.
        RequestClient.getClient(this).cancelRequest(UserUrls.checkRegisterBody);
    }

    Handler handler = new RegisterOverHandler(this);

    private class NameLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Only warns; the text is kept, so an overlong name is blocked later by validateInput.
         */
        @Override
        public void afterTextChanged(Editable s) {
            //名字长度
            try {
                if (s.toString().getBytes("gbk").length > 20) {
                    nameInput.requestFocus();
                    nameInput.setError(getResources().getString(R.string.out_is_inValid));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
