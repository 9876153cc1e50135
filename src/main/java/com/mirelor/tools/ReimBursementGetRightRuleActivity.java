/*
 * Shows a rules page built from a server response. onCreate sets the layout, shows a progress
 * dialog and binds the content container and statement view, then initData requests the rule JSON.
 * On a success status it sets the title and statement, and for each content entry appends a
 * heading TextView followed by a TextView listing its sub items. The dialog is dismissed in both
 * the success and error callbacks.
 */
package com.mirelor.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;


import org.json.JSONArray;
import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

public class ReimBursementGetRightRuleActivity extends BaseBaseActivity {

    /**
     * Receives two TextViews per content entry; children are only appended here, never removed.
     */
    private LinearLayout contentLayout;

    private TextView statementView;

    private void initData() {
        RequestClientProvider.getClient(this).requestJsonDataEn(ApiEndpoints.GET_RIGHT_RULE, null, false, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonBack) {
                // Content is rendered only when field s equals -200; any other value skips
                // rendering but still reaches the dismiss below.
                if (jsonBack.optInt("s") == -200) {
                    JSONObject jsonObject = jsonBack.optJSONObject("d");
                    String page_title = jsonObject.optString("page_title");
                    String statement = jsonObject.optString("statement");
                    // Replaces the placeholder title set in onCreate.
                    setTitle(page_title);
                    statementView.setText(statement);
                    JSONArray contentArray = jsonObject.optJSONArray("content");
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject contentObject = contentArray.optJSONObject(i);
                        String main_text = contentObject.optString("main_text");
                        JSONArray arrayContent = contentObject.optJSONArray("sub_content");
                        TextView mainTextView = new TextView(ReimBursementGetRightRuleActivity.this);
                        mainTextView.setTextColor(Color.parseColor("#FF202123"));
                        mainTextView.setTextSize(18);
                        mainTextView.setPadding(0, 0, 0, 10);
                        mainTextView.setText(main_text);
                        contentLayout.addView(mainTextView);
                        // one line per sub item
                        StringBuilder sb = new StringBuilder();
                        // Each sub item gets a trailing newline, so items "a" and "b" yield
                        // "a\nb\n", leaving an empty last line.
                        for (int k = 0; k < arrayContent.length(); k++) {
                            String subItem = arrayContent.optString(k);
                            sb.append(subItem + "\n");
                        }
                        TextView subTextView = new TextView(ReimBursementGetRightRuleActivity.this);
                        subTextView.setText(sb);
                        contentLayout.addView(subTextView);
                    }
                }
                // Kept outside the status check so the dialog closes whatever status arrives.
                getProgressDialog().dismiss();
            }

            @Override
            public void onError(String error) {
                getProgressDialog().dismiss();
            }
        });
    }

    private void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.content);
        statementView = (TextView) findViewById(R.id.statement);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reim_bursement_get_right_rule);
        getProgressDialog().show(this, "");
        setTitle("规则");
        // Must run before initData so contentLayout and statementView are bound before the
        // callback writes to them.
        initView();
        initData();
    }
}
