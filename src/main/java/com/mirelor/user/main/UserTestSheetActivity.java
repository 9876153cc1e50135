/*
 * Shows a screen whose content is the activity_user_test_sheet layout, adding no behaviour beyond
 * what BaseActivity provides.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.common.ui.activities.BaseActivity;

import com.mirelor.R;

public class UserTestSheetActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_test_sheet);
    }
}
