/*
 * Shows a fixed help page under the insulin pen history title, opened from the data page's
 * btn_cannot button.
 */
package com.mirelor.garrivik;

import android.os.Bundle;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseActivity;

public class GarriVikNoDataTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_insulin_pen_history);
        setContentView(R.layout.activity_glar_link_no_data_tips);
    }
}
