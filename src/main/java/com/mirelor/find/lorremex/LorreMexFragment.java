/*
 * Shows a pager of question pages and an ask button, and opens the ask flow only after network,
 * login and health-info checks pass. The inflated view is built once and reused on later
 * onCreateView calls, and the activity reference captured there is used by the click and resume
 * handlers.
 */
package com.mirelor.find.lorremex;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import lorremex.adapter.SingleQuestionPagerAdapter;

import app.navigation.ActivityNavigator;

public class LorreMexFragment extends DNUFragmentBase implements View.OnClickListener {

    public LorreMexFragment(){

    }

    private static final String TAG = "LorreMexFragment";
    private ViewPager pager;
    private SingleQuestionPagerAdapter adapter;
    private LinearLayout askButton;
    private Activity activity;
    private View rootView;
    /**
     * Holds the last id passed to the adapter's show callback; stays 0 until the adapter calls it.
     */
    private long redPointId = 0;

    /**
     * 开始问医生
     */
    private void startLorreMex() {
        // Records the analytics event, then asks the navigator to show the screen registered under
        // 10002.
        MobclickAgent.onEvent(activity.getBaseContext(), "askdnurse");
        ActivityNavigator.getInstance(activity.getBaseContext()).showActivity(10002);
    }

    @Override
    public void onClick(View view) {

        // Only the ask button acts; any other view id falls to the default branch and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_ask_doctor:
                // Checks run in order (network, non-temporary user, health info), and the first
                // one that fails shows its message and stops.
                if (CommonUtils.isNetworkConnected(getActivity())) {
                    User user = ((AppContext) activity.getApplicationContext()).getActiveUser();

                    // Temporary users get the login dialog and return before the health-info check
                    // is reached.
                    if (user.isTemp()) {
                        CommonUtils.showLoginDialog(activity, getResources().getString(R.string.no_user_ask_doctor));
                        return;
                    }
                    // For example, a percent of 25 is below the threshold, so a toast shows and
                    // screen 2206 opens; 31 continues to the ask flow.
                    float healthInfoPercent = CommonUtils.getHealthInfoPercent(activity);
                    // health info must be filled in far enough before asking
                    if (healthInfoPercent < 30.000002F) {
                        ToastUtil.ToastMessage(activity, getResources().getString(R.string.ask_doc_info_not_complete));
                        ModuleRouter.getInstance(activity.getBaseContext()).showActivity(2206);
                        return;
                    }
                    // This event is logged only after every check has passed.
                    MobclickAgent.onEvent(activity.getBaseContext(), "c54");
                    startLorreMex();
                } else {
                    ToastUtil.ToastMessage(activity, getString(R.string.txt_soc_visit_device_no_net));
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The first call inflates and wires the view; later calls reuse it, keeping the pager and
        // adapter state.
        if (rootView == null) {
            View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_ask_doctor, null);
            // The click and resume handlers rely on this field, so they depend on onCreateView
            // having run first.
            activity = getActivity();
            pager = (ViewPager) view.findViewById(R.id.vp_ask_doctor);
            askButton = (LinearLayout) view.findViewById(R.id.btn_ask_doctor);
            //添加监听事件
            askButton.setOnClickListener(this);
            //添加适配器
            adapter = new SingleQuestionPagerAdapter(getActivity());
            // The adapter gets its cache before it is attached to the pager.
            adapter.setCacheFile(CacheManager.getInstance(getActivity()));
            pager.setAdapter(adapter);

            adapter.setOnShowRedPoint(new SingleQuestionPagerAdapter.MainHeadListener() {
                @Override
                public void show(long num) {
                    redPointId = num;
                    User user = ((AppContext) getActivity().getBaseContext().getApplicationContext()).getActiveUser();
                    if (user != null) {
                        user.isTemp();
                    }
                }
            });
            rootView = view;
        }
        // A reused view may still be attached to its old container, and adding a view that already
        // has a parent throws an IllegalStateException.
        ViewParent p = rootView.getParent();
        if (p != null) {
            ((ViewGroup) p).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs an analytics event on every resume.
        MobclickAgent.onEvent(activity, "c34320");
    }
}
