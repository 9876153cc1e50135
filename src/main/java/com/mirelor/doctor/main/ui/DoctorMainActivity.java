package com.mirelor.doctor.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.account.main.DoctorAccountMyAccountActivity;
import com.mirelor.doctor.meeting.main.DoctorMeetingFragment;
import com.mirelor.doctor.message.main.DoctorMessageMainFragment;
import com.mirelor.doctor.patients.main.DoctorPatientsListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生主页: 底部 Tab(消息、患者、会议), 顶部为各 Tab 共用的标题栏。
 */
public class DoctorMainActivity extends BaseActivity {

    private static final Class<?>[] TAB_FRAGMENTS = {DoctorMessageMainFragment.class,
            DoctorPatientsListFragment.class, DoctorMeetingFragment.class};
    private static final int[] TAB_TITLES = {R.string.doctor_message_conversation_title_hint, R.string.doctor_main_patients_title,
            R.string.doctor_meeting_title};
    private static final int[] TAB_ICONS = {R.drawable.doctor_main_selector_tab_message,
            R.drawable.doctor_main_selector_tab_patients, R.drawable.doctor_main_selector_tab_meeting};
    /** 各 Tab 在医生主页中的页面序号(消息 0、患者 1、会议 3), 即各 Fragment 的 *_INDEX */
    private static final int[] TAB_INDEX = {DoctorMessageMainFragment.MAIN_FRAGMENT_INDEX,
            DoctorPatientsListFragment.MESSAGE_PATIENT_INDEX, DoctorMeetingFragment.MAIN_FRAGMENT_INDEX};

    private FragmentTabHost mTabHost;
    private final TextView[] badgeViews = new TextView[TAB_FRAGMENTS.length];
    private final HashMap<String, UIBroadcastReceiver.OnActionReceiveListener> receivers = new HashMap<>();
    private int currentFragmentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        setNeedBroadcast(true);
        hiddenBack(true);
        // 标题栏左侧: 我的账号
        setLeftView(getString(R.string.doctor_account_my_account_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoctorMainActivity.this, DoctorAccountMyAccountActivity.class));
            }
        });
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content_framelayout);
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
            ((ImageView) indicator.findViewById(R.id.main_tab_icon)).setImageResource(TAB_ICONS[i]);
            ((TextView) indicator.findViewById(R.id.main_tab_title)).setText(TAB_TITLES[i]);
            badgeViews[i] = (TextView) indicator.findViewById(R.id.main_tab_badge);
            mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i)).setIndicator(indicator),
                    TAB_FRAGMENTS[i], null);
        }
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);
        for (Map.Entry<String, UIBroadcastReceiver.OnActionReceiveListener> entry : receivers.entrySet()) {
            entry.getValue().onActionReceive(action, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void putReceive(UIBroadcastReceiver.OnActionReceiveListener listener) {
        if (listener != null) {
            receivers.put(listener.getClass().getName(), listener);
        }
    }

    public void setCurrentFragmentIndex(int index) {
        currentFragmentIndex = index;
    }

    /** 当前 Tab 上的未读数 */
    public void setBadgeCount(int count) {
        setBadgeView(currentFragmentIndex, count);
    }

    public void setBadgeCount(int index, int count) {
        setBadgeView(index, count);
    }

    /** 页面序号为 index 的 Tab 上的未读数: 大于 0 时显示 */
    public void setBadgeView(int index, int count) {
        for (int i = 0; i < TAB_INDEX.length; i++) {
            if (TAB_INDEX[i] == index && badgeViews[i] != null) {
                badgeViews[i].setText(String.valueOf(count));
                badgeViews[i].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
