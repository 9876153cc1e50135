package com.mirelor.study.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.mirelor.R;

import com.mirelor.common.ui.activities.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import app.study.StudyRouter;

/**
 * Grid of study tools. Each button opens route 23008 titled with that tool's name.
 */
public class StudyToolsLibActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(2131493023,null);
        setContentView(v);
        setTitle(getResources().getString(2131824511));

    }

    /**
     * Each known id logs its own analytics event and sets a title string resource. An unknown id
     * still opens route 23008, but with an empty bundle.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case 2131297877:
                MobclickAgent.onEvent(getApplicationContext(), "c255");
                bundle.putInt("title", R.string.str_bmi);
                break;
            case 2131297878:
                MobclickAgent.onEvent(getApplicationContext(), "c261");
                bundle.putInt("title", R.string.str_kcal);
                break;
            case 2131297879:
                MobclickAgent.onEvent(getApplicationContext(), "c257");
                bundle.putInt("title", R.string.str_boby_fat);
                break;
            case 2131297882:
                MobclickAgent.onEvent(getApplicationContext(), "c263");
                bundle.putInt("title", R.string.str_insulin_dosage);
                break;
            case 2131297883:
                MobclickAgent.onEvent(getApplicationContext(), "c267");
                bundle.putInt("title", R.string.str_energy_convertion);
                break;
            case 2131297884:
                MobclickAgent.onEvent(getApplicationContext(), "c259");
                bundle.putInt("title", R.string.str_macro_ratio);
                break;
            case 2131297890:
                MobclickAgent.onEvent(getApplicationContext(), "c265");
                bundle.putInt("title", R.string.str_portion);
                break;
        }
        StudyRouter.getInstance(getApplicationContext()).showActivity(23008, bundle);
    }
}
