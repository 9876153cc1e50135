/*
 * Shows the screen that checks whether the active account may be cancelled, with the account's
 * name in the title. The button sends a check request, and CancelCheckCallback handles the reply
 * by opening either the terms route or the error route with the server's reasons. The terms link
 * opens route 2281 directly, with the action area hidden.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;

import app.api2.ApiUrls;
import app.database.UserDbManager;
import app.net.RequestClientProvider;
import app.router.ModuleRouter;

/**
 * 注销申请前的检查页面.<br/>
 *
 */
public class AccountCancellation extends BaseActivity {

    /**
     * The user database. The local record itself is deleted by CancelRequestCallback once the
     * cancellation succeeds.
     */
    UserDbManager userManager;
    /**
     * Set in onCreate from the application context; its name fills the title, so getActiveUser
     * must not return null there.
     */
    private User activeUser;
    /**
     * 联网检查是否满足注销条件, 满足则跳转到条款页面, 否则跳转到错误原因页面
     * @param view 触发事件的view
     */
    private void checkCancellation(View view) {
        // The same dialog instance goes to the callback, which dismisses it on both success and
        // error.
        final LoadingDialog loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show(this, "正在检查信息...");
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.CHECK_CAN_CANCELLATION, null, true,
                new CancelCheckCallback(this, loadingDialog));
    }

    private void openTreaty(View view) {
        Bundle bun = new Bundle();
        // AccountCancellationTreaty reads this key and hides its bottom layout when it is false,
        // unlike the route opened by CancelCheckCallback, which passes no bundle.
        bun.putBoolean("show_btn", false);
        ModuleRouter.getInstance(this).showActivity("user", 2281, bun);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation);

        userManager = UserDbManager.getInstance(this);

        ((Button)findViewById(R.id.btn_add_t)).setOnClickListener((v) -> {checkCancellation(v);});

        ((TextView)findViewById(R.id.tv_treaty)).setOnClickListener((view) -> {openTreaty(view);});

        activeUser = ((AppContext)getApplicationContext()).getActiveUser();
        TextView titleView = ((TextView)findViewById(R.id.title_view_4));
        titleView.setText("将“" + activeUser.getName() + "”账号注销");
    }
}
