/*
 * Builds its screen in code from the gesture_type extra. Type 243 parses the expected gesture from
 * the JSON array in gesture_pass, shows a GesturePassViewGroup in unlock mode and adds an
 * underlined "forget" label at the bottom. Types 241 and 242 show the view in set-password mode,
 * and 242 also sets the reset title. The view reports through FavLoadCallback or FavHandler.
 * uploadGesture posts a gesture with GestureUploadCallback. Back, by key or title button, always
 * returns RESULT_OK with the password list under "password".
 */
package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.main.views.GesturePassViewGroup;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 医生帐号手势密码界面
 * <p>手势密码的设置、重置与验证界面。</p>
 */
public class DoctorAccountGesturePassActivity extends BaseActivity {

    // 手势密码操作View
    private GesturePassViewGroup passView;
    // 忘记手势密码View
    private TextView forgetView;

    /**
     * Assigned first in onCreate, before any early return, so the helpers below always have it.
     */
    Context context;
    /**
     * Returned as the "password" result extra; a caller such as DoctorAccountGestureGuideActivity
     * treats a size of zero as "no gesture entered".
     */
    ArrayList<String> password = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        Intent intent = getIntent();
        // Without an intent, onCreate returns before setContentView and the screen has no content.
        if (intent == null) {
            return;
        }
        RelativeLayout container = new RelativeLayout(context);

        // A missing extra gives 0, which hits the default case and returns without content.
        int gestureType = intent.getIntExtra("gesture_type", 0);

        switch (gestureType) {
            case 243:{
                // 验证手势密码
                String pass = intent.getStringExtra("gesture_pass");
                // An empty gesture_pass also returns before setContentView.
                if (StringUtils.isEmpty(pass)) {
                    return;
                }
                try {
                    // gesture_pass must be a JSON array; optString turns each element into a
                    // string, so ["1","5",9] becomes "1", "5", "9".
                    JSONArray json = new JSONArray(pass);
                    ArrayList<String> gesture = new ArrayList<String>();
                    for (int i = 0; i < json.length(); ++i) {
                        String p = json.optString(i);
                        gesture.add(p);
                    }
                    passView = new GesturePassViewGroup(context, GesturePassViewGroup.GesturePassViewStyle.GESTURE_UNLOCK, gesture);

                    passView.setCallBackInterface(new FavLoadCallback(this));
                    // The gesture view fills the container; the label is added afterwards so it is
                    // drawn above the view.
                    container.addView(passView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // This margin is in pixels, not dp.
                    relativeLayoutParams.bottomMargin = 50;

                    forgetView = new TextView(context);
                    forgetView.setText(R.string.gesture_forget);
                    forgetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    forgetView.setTextColor(getResources().getColor(R.color.icon_text_actionbar));

                    container.addView(forgetView, relativeLayoutParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 241:
            case 242:
                // 设置手势密码
                passView = new GesturePassViewGroup(context, GesturePassViewGroup.GesturePassViewStyle.GESTURE_SETPASSWORD, null);
                // FavHandler receives gestureType together with this activity.
                passView.setCallBackInterface(new FavHandler(this,gestureType));
                container.addView(passView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (gestureType == 242){
                    setTitle(getResources().getString(R.string.doctor_account_gesture_guide_reset));
                }
                break;
            default:
                return;
        }
        setContentView(container);
    }

    // 保存手势密码设置(不需要手势密码时传入" ")
    final void uploadGesture(final String gesture) {
        final User user = ((AppContext) getApplication()).getActiveUser();
        String token = user.getAccessToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("gesture", gesture);
        RequestClient.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_AUTHENTICATION, params
                , new GestureUploadCallback(this, gesture));
    }

    final boolean checkNetwork() {
        // Uses the base context for the connectivity check.
        return CommonUtils.isNetworkConnected(this.getBaseContext());
    }

    @Override
    public void onBackClick() {
        // The title back button goes through onBackPressed, so both exits set the same result.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("password", password);
        i.putExtras(bundle);
        // RESULT_OK is set even when nothing was entered; callers tell the cases apart by the list
        // size.
        setResult(Activity.RESULT_OK, i);
        super.onBackPressed();
    }
}
