/*
 * Offers three ways to invite friends: sharing an invite text through WeChat or QQ with
 * ShareClient, or opening the internet search route of the message router. Each share button is
 * made unclickable when tapped, which blocks repeat taps, and onResume makes it clickable again
 * when the user returns.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.third.share.ShareClient;

import app.message.MessageActivityRouter;

/**
 * 搜索页面
 */
public class MessageSearchActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout weChatButton;
    private LinearLayout qqButton;
    private LinearLayout internetButton;

    @Override
    public void onClick(View v) {

        Bundle bundle;
        switch (v.getId()) {
            case R.id.weChatButton:
                if (CommonUtils.isNetworkConnected(getBaseContext())) {
                    // The button is disabled before sharing so a double tap cannot start two
                    // shares; without a network it stays enabled and a toast is shown.
                    weChatButton.setClickable(false);
                    ShareClient.getInstance(this).shareWeiChat(getResources().getString(R.string.invite_right_now));
                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getResources().getString(R.string.http_error_network_unavailable));
                }
                break;

            case R.id.qqButton:
                if (CommonUtils.isNetworkConnected(getBaseContext())) {
                    qqButton.setClickable(false);

                    // The QQ share also passes a download link and an integer argument to
                    // ShareClient.
                    ShareClient.getInstance(this).shareQQ(getResources()
                            .getString(R.string.invite_right_now), "http://download.example/download/", 1);
                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getResources().getString(R.string.http_error_network_unavailable));
                }
                break;

            case R.id.internetButton:
                // Opens router target 4005 with search_scale set to search_internet, the target
                // the friends list opens with search_native; no network check is made here.
                bundle = new Bundle();
                bundle.putString("search_scale", "search_internet");
                MessageActivityRouter.getInstance(getBaseContext()).showActivity(4005, bundle);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search_main);

        setTitle(getResources().getString(R.string.invite_friend));

        // The views are bound here, before onResume runs, because onResume needs qqButton and
        // weChatButton to be non-null.
        internetButton = (LinearLayout) findViewById(R.id.internetButton);
        internetButton.setOnClickListener(this);

        qqButton = (LinearLayout) findViewById(R.id.qqButton);
        qqButton.setOnClickListener(this);

        weChatButton = (LinearLayout) findViewById(R.id.weChatButton);
        weChatButton.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a share, so both share buttons work
        // again.
        qqButton.setClickable(true);
        weChatButton.setClickable(true);
    }

}
