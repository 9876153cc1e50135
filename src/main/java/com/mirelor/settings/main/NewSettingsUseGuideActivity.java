/*
 * Shows the use-guide screen with two tappable rows. The generated ButterKnife binding routes both
 * rows to one click handler, which asks the module router to open a different numeric screen id
 * for each row.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;

import app.router.ModuleRouter;

public class NewSettingsUseGuideActivity extends BaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_use_guide_new);
        // This must run after setContentView, because the binding looks both rows up in the window
        // and throws if either is absent.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.layout_otg_brief_des, R.id.layout_how_to_use})
    public void onViewClicked(View view) {
        // Only the two bound row ids reach this handler; any other id falls through to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.layout_otg_brief_des:
                ModuleRouter.getInstance(this).showActivity(1003);
                break;
            case R.id.layout_how_to_use:
                ModuleRouter.getInstance(this).showActivity(1010);
                break;
            default:
                break;
        }
    }
}
