/*
 * Shows the cancellation terms. The apply button sends the cancellation request and passes the
 * reply, with the loading dialog, to CancelRequestCallback.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;

public class AccountCancellationTreaty extends BaseActivity {

    private void confirmCancellation (View view)
    {
        final LoadingDialog loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show(this, "正在注销...");
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.USER_CANCELLATION, null, true,
                new CancelRequestCallback(this, loadingDialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellationtreaty);

        Button commit = findViewById(R.id.btn_apply);
        RelativeLayout bottom = findViewById(R.id.rl_bottom_layout);
        Bundle bundle = getIntent().getExtras();
        // With no extras the bottom layout stays visible; extras without show_btn hide it, because
        // getBoolean then returns false.
        if (bundle != null) {
            if (!bundle.getBoolean("show_btn")) {
                bottom.setVisibility(View.GONE);
            }
        }

        commit.setOnClickListener((view) -> { confirmCancellation(view); });
    }
}
