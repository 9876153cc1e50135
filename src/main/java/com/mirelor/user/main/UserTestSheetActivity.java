package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.common.ui.activities.BaseActivity;

/**
 * Only shows a fixed layout; no views are bound and no listeners are set.
 */
public class UserTestSheetActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493792);
    }
}
