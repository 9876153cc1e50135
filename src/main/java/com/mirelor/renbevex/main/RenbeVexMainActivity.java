/*
 * Opens a screen that only sets its content to the reminder main layout.
 */
package com.mirelor.renbevex.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

public class RenbeVexMainActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_main_activity);
    }
}
