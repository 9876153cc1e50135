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

import app.database.UserDbManager;
import app.router.ModuleRouter;

/**
 * 已绑定邮箱(英文版): 显示当前绑定的邮箱, 按钮进入修改邮箱的页面(2211)
 */
public class ENChangeBoundEmail extends BaseActivity implements View.OnClickListener {

    private TextView emailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_change_bound_email);
        setTitle(getResources().getString(R.string.user_bound_email));
        emailText = (TextView) findViewById(R.id.change_bound_email_address);
        Button changeButton = (Button) findViewById(R.id.change_bound_email_button);
        changeButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext appContext = (AppContext) getApplicationContext();
        SafeInfo info = UserDbManager.getInstance(this).getSafeInfoBySn(appContext.getActiveUser().getSn());
        String email = info == null ? null : info.getEmail_address();
        emailText.setText(TextUtils.isEmpty(email) ? getString(R.string.user_account_bound_now) : email);
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(this).showActivity(2211);
    }
}
