/*
 * Shows a tools menu, and each click on a tool entry records an analytics event and opens one
 * shared tool screen, passing the chosen title string id in the bundle.
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.study.StudyRouter;

public class StudyToolsLibActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent before setContentView, and the title is then set
        // from a string resource.
        View v = LayoutInflater.from(this).inflate(R.layout.activity_study_tools_lib_v,null);
        setContentView(v);
        setTitle(getResources().getString(R.string.tools_library));

    }

    /**
     * Every click ends in the same route call, with the key "title" holding a string resource id,
     * so the target screen learns which tool to show from that id alone. An id outside the switch
     * still routes, with an empty bundle.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.study_tools_lib_activity_case:
                MobclickAgent.onEvent(getApplicationContext(), "c255");
                bundle.putInt("title", R.string.str_bmi);
                break;
            case R.id.study_tools_lib_activity_case_2:
                MobclickAgent.onEvent(getApplicationContext(), "c261");
                bundle.putInt("title", R.string.str_kcal);
                break;
            case R.id.study_tools_lib_activity_case_3:
                MobclickAgent.onEvent(getApplicationContext(), "c257");
                bundle.putInt("title", R.string.str_boby_fat);
                break;
            case R.id.study_tools_lib_activity_case_4:
                MobclickAgent.onEvent(getApplicationContext(), "c263");
                bundle.putInt("title", R.string.str_insulin_dosage);
                break;
            case R.id.study_tools_lib_activity_case_5:
                MobclickAgent.onEvent(getApplicationContext(), "c267");
                bundle.putInt("title", R.string.str_energy_convertion);
                break;
            case R.id.study_tools_lib_activity_case_6:
                MobclickAgent.onEvent(getApplicationContext(), "c259");
                bundle.putInt("title", R.string.str_macro_ratio);
                break;
            case R.id.study_tools_lib_activity_case_7:
                MobclickAgent.onEvent(getApplicationContext(), "c265");
                bundle.putInt("title", R.string.str_portion);
                break;
        }
        StudyRouter.getInstance(getApplicationContext()).showActivity(23008, bundle);
    }
}
