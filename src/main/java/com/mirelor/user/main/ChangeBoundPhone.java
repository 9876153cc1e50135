package com.mirelor.user.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.user.db.bean.SafeInfo;

import java.util.Locale;

import app.database.UserDbManager;
import app.router.ModuleRouter;

/**
 * 已绑定手机: 显示当前绑定的手机号, 按钮进入更换(或绑定)手机号的页面(2210)
 */
public class ChangeBoundPhone extends BaseActivity implements View.OnClickListener {

    private TextView phoneText;
    private Button changeButton;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_change_bound_phone);
        setTitle(getResources().getString(R.string.change_bound_phonenum));
        phoneText = (TextView) findViewById(R.id.change_bound_phone_number);
        changeButton = (Button) findViewById(R.id.change_bound_phone_button);
        changeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext appContext = (AppContext) getApplicationContext();
        SafeInfo info = UserDbManager.getInstance(this).getSafeInfoBySn(appContext.getActiveUser().getSn());
        phoneNumber = info == null ? null : info.getMobile_number();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneText.setText(getString(R.string.user_account_bound_now));
            changeButton.setText(getString(R.string.bound));
        } else {
            phoneText.setText(String.format(Locale.US, getString(R.string.bound_phone_change), phoneNumber));
            changeButton.setText(getString(R.string.bound_changed));
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("existingBinding", !TextUtils.isEmpty(phoneNumber));
        ModuleRouter.getInstance(this).showActivity(2210, bundle);
    }
}
