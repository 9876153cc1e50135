/*
 * Builds the account and security screen from three rows, with this activity as the click listener
 * for each. onCreate must set the layout and fetch the application context before initView,
 * because initView reads the active user's login type to decide whether the first row is shown.
 * Clicks open screens in the router's "user" module, and two of them first log an analytics event.
 * The language row picks one of two screens through a locale check. The network row opens only
 * while a connection exists and otherwise shows a toast.
 */
package com.mirelor.settings.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.main.LightTitleBaseActivity;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.user.db.bean.LoginType;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;
import app.util.CommonUtils;

/**
 * Account settings entries; the first is shown only for the MIRELOR login type.
 */
public class SettingAnquanAcitivity extends LightTitleBaseActivity implements View.OnClickListener {

    private LinearLayout mirelorLayout;
    private LinearLayout languageLayout;
    private LinearLayout networkLayout;
    private AppContext appContext;
    private Context       context;

    private void initView() {
        mirelorLayout = (LinearLayout) findViewById(R.id.mLayout_mirelor);
        mirelorLayout.setOnClickListener(this);
        languageLayout = (LinearLayout) findViewById(R.id.mLayout_language);
        languageLayout.setOnClickListener(this);
        networkLayout = (LinearLayout) findViewById(R.id.mLayout_network);
        networkLayout.setOnClickListener(this);

        // Login types are compared by id, and a hidden row takes no clicks, so its case below
        // cannot fire for other types.
        if (appContext.getActiveUser().getLoginType().getId() != LoginType.MIRELOR.getId()) {
            mirelorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayout_mirelor:
                MobclickAgent.onEvent(this, "c145");
                ModuleRouter.getInstance(this).showActivity("user", 2208);
                break;

            case R.id.mLayout_language:
                MobclickAgent.onEvent(this, "c144");
                if (!CommonUtils.isNotChinese(this)) {
                    ModuleRouter.getInstance(this).showActivity("user", 2229);
                } else {
                    ModuleRouter.getInstance(this).showActivity("user", 2247);
                }
                break;

            case R.id.mLayout_network:
                // The check runs before routing, and the early return keeps the screen from
                // opening while offline.
                if (!CommonUtils.isNetworkConnected(this)) {
                    ToastUtils2.showToast(this, R.string.network_not_connected, 0);
                    return;
                }
                ModuleRouter.getInstance(this).showActivity("user", 2280);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_safe);
        setTitle("账号与安全");
        context = this;
        // The cast requires the application class to be AppContext; otherwise a ClassCastException
        // stops onCreate.
        appContext = (AppContext) getApplicationContext();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
