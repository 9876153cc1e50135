/*
 * Shows a screen with one button that opens screen 2252, passing on this activity's extras when
 * there are any, and logs the tap.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mirelor.common.ui.activities.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import com.mirelor.R;

public class SugarSolutionActivity extends BaseActivity implements View.OnClickListener {
    private Button solutionButton;
    /**
     * Extras from the launching intent; null when there were none, which selects the router call
     * without a bundle.
     */
    private Bundle bundle;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.solution_button:
                if (bundle == null) {
                    ModuleRouter.getInstance(this).showActivity(2252);
                } else {
                    ModuleRouter.getInstance(this).showActivity(2252, bundle);
                }
                // The analytics event is logged after the router call.
                MobclickAgent.onEvent(this, "c33042");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sugar_solution);

        solutionButton  =(Button) findViewById(R.id.solution_button);
        bundle = getIntent().getExtras();
        solutionButton.setOnClickListener(this);
    }
}
