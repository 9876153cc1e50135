package com.mirelor.user.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

import app.router.ModuleRouter;

/**
 * 开发者选项: 输入一个网址, 在应用内的网页界面(12004)中打开
 */
public class CustomInputURL extends BaseActivity {

    private EditText urlInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_custom_input_url);
        urlInput = (EditText) findViewById(R.id.custom_url_input);
        findViewById(R.id.custom_url_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                ModuleRouter.getInstance(CustomInputURL.this).showActivity(12004, bundle);
            }
        });
    }
}
