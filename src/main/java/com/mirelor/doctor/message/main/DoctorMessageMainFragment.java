/*
 * Builds the doctor's message screen: a banner on top and a two-tab FragmentTabHost whose tabs
 * hold the consultation list and the conversation list as child fragments. onCreateView builds the
 * views and tabs and fills appContext, doctorAuthDao and bannerView, which onResume and
 * updateTitle then use, so it must run first. On resume the fragment registers with the hosting
 * DoctorMainActivity for actions, sets the title and right icon from the active user's stored
 * authentication record, and shows the right icon only for a non-temporary active user. Each
 * action it receives is handled here and then passed on to every listener added through
 * putReceive.
 */
package com.mirelor.doctor.message.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.banner.main.views.BannerFacadeView;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.main.ui.DoctorMainActivity;

import java.util.HashMap;

public class DoctorMessageMainFragment extends DNUFragmentBase {
    private static final String TAG = DoctorMessageMainFragment.class.getName();
    private FragmentTabHost tabHost;

    public static final int MAIN_FRAGMENT_INDEX = 0;

    /**
     * TAGS, TITLE_IDS and fragments are parallel arrays: index i of each describes the same tab.
     * They must keep the same length and order, because the tab loop in onCreateView reads all
     * three by the length of fragments.
     */
    static final String[] TAGS = {"CONSULTATION", "MESSAGE"};
    private static final int[] TITLE_IDS = {
        R.string.patient_consultion,
        R.string.message_conversation};

    private static final Class[] fragments = {
        PatientConsultationFragment.class,
        DoctorConversationListFragment.class};

    private BannerFacadeView bannerView;

    LinearLayout parentLayout;
    private DoctorAuthenticationInfoBean doctorAuthInfo;
    /**
     * Keyed by the listener's class name, so a second listener of the same class replaces the
     * first instead of being added beside it.
     */
    private HashMap<String, UIBroadcastReceiver.OnActionReceiveListener> receivers = new HashMap<>();

    private LinearLayout contentLayout = null;

    AppContext appContext;
    private DoctorAccountDao doctorAuthDao;

    /**
     * Passing 0 as drawable leaves the text with no top image, which is how every tab is built in
     * onCreateView.
     */
    private View createTabIndicator(int titleId, int drawable){
        FrameLayout view;
        view = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.message_tab_indicator_item, null);
        TextView textView = (TextView) view.findViewById(R.id.message_tab_indicator_text);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
        textView.setText(titleId);
        return view;
    }
    private Handler handler = new DoctorMessageHandler(this);

    /**
     * The record is queried on every call so the title follows the latest stored state. With no
     * record the default hint is used; a confirmed record puts the doctor's name (or "" if null)
     * in the title; an unconfirmed record with an active user uses the user's name.
     */
    private void updateTitle(){
        BaseActivity activity = (BaseActivity) getActivity();
        // With no active user, doctorAuthInfo is not cleared and keeps whatever an earlier call
        // loaded.
        if(appContext.getActiveUser() != null){
            doctorAuthInfo = doctorAuthDao.queryDoctorAuthenticationInfoBySn(appContext.getActiveUser().getSn());
        }
        if(activity == null){
            return;
        }
        String title = getResources().getString(R.string.doctor_message_conversation_title_hint);
        if(doctorAuthInfo != null){
            if(doctorAuthInfo.isConfirmation()){
                title = getActivity().getResources().getString(R.string.doctor_message_conversation_title_hint_Confirmation,doctorAuthInfo.getName() == null?"":doctorAuthInfo.getName());
            }else if(appContext.getActiveUser() != null){
                title = getActivity().getResources().getString(R.string.doctor_message_conversation_title_hint_name,appContext.getActiveUser().getName());
            }
        }
        activity.setTitle(title);
        // Only a confirmed doctor gets the add icon; any other case removes the right icon.
        if(doctorAuthInfo != null && doctorAuthInfo.isConfirmation()) {
            activity.setRightImageIcon(R.drawable.news_title_icon_add,new AddIconClickListener(this),true);

        }else{
            activity.clearRightIcon();
        }
        activity.clearLeftIcon();

    }
    @Override
    public void onActionReceive(int actionCode, Bundle bundle){
        super.onActionReceive(actionCode,bundle);
        DoctorMainActivity activity = (DoctorMainActivity) getActivity();
        if (activity == null) return;

        // Action code 2 applies the same right-icon rule as onResume: shown only when the active
        // user exists and is not temporary.
        if(actionCode == 2){
            if (appContext != null&&appContext.getActiveUser() != null&&!appContext.getActiveUser().isTemp()){
                activity.hiddenRightIcon(false);
            }else{
                activity.hiddenRightIcon(true);
            }
        }

        // Every action is forwarded to all registered listeners, including action 2 after it is
        // handled above.
        for(String key : receivers.keySet()){
            UIBroadcastReceiver.OnActionReceiveListener listener = receivers.get(key);
            if(listener != null){
                listener.onActionReceive(actionCode,bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.doctor_message_main_fragment, null);
        parentLayout = (LinearLayout) root.findViewById(R.id.ll_parent);
        contentLayout = (LinearLayout) root.findViewById(R.id.viewContent);
        bannerView = new BannerFacadeView(getActivity());
        // The banner is added only when the layout has the viewContent container.
        if(contentLayout != null){

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(bannerView,params);
            contentLayout.setVisibility(View.VISIBLE);

        }
        tabHost = (FragmentTabHost) root.findViewById(R.id.message_tab_host);

        // setup must come before addTab; the tab fragments are placed by the child fragment
        // manager into R.id.message_content.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.message_content);
        tabHost.getTabWidget().setDividerDrawable(R.color.transparency);
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        for (int i = 0; i < fragments.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(TAGS[i]).
                    setIndicator(createTabIndicator(TITLE_IDS[i], 0));
            tabHost.addTab(tabSpec, fragments[i], null);
        }

        // Filled here because getActivity is only usable once attached; updateTitle and onResume
        // rely on these being set.
        if (appContext == null) {
            appContext = (AppContext) getActivity().getApplicationContext();
        }
        if(doctorAuthDao == null){
            doctorAuthDao = DoctorAccountDao.getInstance(getActivity());
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        DoctorMainActivity activity = (DoctorMainActivity) getActivity();
        // Registers this fragment so the activity routes actions to onActionReceive; index 0
        // matches MAIN_FRAGMENT_INDEX.
        activity.putReceive(this);
        activity.setCurrentFragmentIndex(0);
        bannerView.onResume();
        updateTitle();
        if (appContext != null&&appContext.getActiveUser() != null&&!appContext.getActiveUser().isTemp()){
            activity.hiddenRightIcon(false);
        }else{
            activity.hiddenRightIcon(true);
        }
    }
    public void putReceive(UIBroadcastReceiver.OnActionReceiveListener listener){
        if(receivers != null && listener != null){
            receivers.put(listener.getClass().getName(), listener);
        }
    }
}
