/*
 * Hosts the message screen as two tabs, conversations and friends, in a FragmentTabHost, and
 * relays UI broadcasts to the child fragments. The children call putReceive from their onResume.
 * onActionReceive forwards every action to each registered listener, and for action 21 first
 * updates the friends-tab badge. The badge shows when the DAO has strangers for the active user.
 * getInstance hands out one shared fragment until resetFragment clears it. onResume registers this
 * fragment with the hosting activity and sets up the title bar.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.main.UserMessageFrendsActivity;
import com.umeng.analytics.MobclickAgent;

import friend.db.FriendDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.router.ModuleRouter;

/**
 * 消息主界面
 */
public class MessageMainFragment extends DNUFragmentBase{

    private AppContext appContext;

    /**
     * The shared instance returned by getInstance.
     */
    private static MessageMainFragment messageMainFragment;

    public static final int MAIN_FRAGMENT_INDEX = 2;

    /**
     * TAGS, TITLE_IDS and fragments are parallel arrays indexed by tab position: 0 is
     * conversations and 1 is friends.
     */
    private static final String[] TAGS = new String[] { "MESSAGE", "FRIENDS"};

    private static final int[] TITLE_IDS = new int[] {R.string.message_title, R.string.tab_friends };

    private static final Class[] fragments = new Class[] { MessageConversationListFragment.class, MessageFriendsFragment.class };

    private android.support.v4.app.FragmentTabHost tabHost;

    private static final String TAG = MessageMainFragment.class.getName();

    /**
     * Keyed by listener class name, so at most one listener per class is kept and a later
     * registration replaces the earlier one.
     */
    private HashMap<String, UIBroadcastReceiver.OnActionReceiveListener> receivers = new HashMap<String, UIBroadcastReceiver.OnActionReceiveListener>();

    /**
     * Points into the friends tab's label view; it stays null until onCreateView builds the tabs,
     * and updateBadge does nothing before then.
     */
    private TextView friendBadge;

    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    private View createTabView(int textId,int imageId){

        FrameLayout v = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.message_friend_tab_lable_layout, null);
        TextView textView = (TextView) v.findViewById(R.id.id_label);

        // An image id of 0 means no top drawable; the tab loop always passes 0.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, imageId, 0, 0);
        textView.setText(textId);

        return v;
    }

    private void updateBadge(){

        if(friendBadge != null){
            // The badge is visible exactly when the DAO returns at least one stranger for the
            // active user.
            ArrayList<ModelFriend> list = FriendDao.getInstance(getActivity()).queryStranger(appContext.getActiveUser().getSn());

            boolean show = (list.size() > 0);

            if(show){
                friendBadge.setVisibility(View.VISIBLE);
            }else{
                friendBadge.setVisibility(View.GONE);
            }
        }
    }

    public static MessageMainFragment getInstance(){

        // Locking on the class keeps two callers from creating two instances at the same time.
        synchronized (MessageMainFragment.class){

            if(messageMainFragment == null){
                messageMainFragment = new MessageMainFragment();
            }

            return messageMainFragment;
        }
    }

    public static void resetFragment(){

        // The next getInstance call then builds a new fragment.
        messageMainFragment = null;
    }

    private void updateTitleBar() {

        // When the fragment has no activity the title bar is left untouched.
        BaseBaseActivity baseActivity = (BaseActivity) getActivity();

        if(baseActivity != null){

            baseActivity.setTitle(R.string.message_main_title);

            baseActivity.setRightIcon(R.string.settings_friends_activity_right_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "c178");
                    // The right icon logs an analytics event and opens route 4001 of the "message"
                    // module.
                    ModuleRouter.getInstance(getActivity()).showActivity("message", 4001);
                }
            }, true);

            baseActivity.clearLeftIcon();
        }

    }





    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);

        // Action 21 refreshes the stranger badge; after that, every action, 21 included, goes to
        // all registered listeners.
        if(action == 21){

            updateBadge();
        }

        for (Map.Entry<String, UIBroadcastReceiver.OnActionReceiveListener> entry : receivers.entrySet()) {

            UIBroadcastReceiver.OnActionReceiveListener l = entry.getValue();

            if(l != null){
                l.onActionReceive(action, bundle);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_message_main, null);

        tabHost = (android.support.v4.app.FragmentTabHost) root.findViewById(R.id.tabhost);
        // The tab fragments live in the child fragment manager and swap inside realtabcontent.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(R.color.message_main_fragment_set_divider_drawable);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

                if (tabId.equals(TAGS[0])) {
                    MobclickAgent.onEvent(getActivity(), "Message");
                }else if (tabId.equals(TAGS[1])) {
                    MobclickAgent.onEvent(getActivity(), "Friends");
                }
            }
        });

        TabHost.TabSpec spec;
        View vv;

        for (int i = 0; i < fragments.length; i++) {

            vv = createTabView(TITLE_IDS[i], 0);

            // Only the friends tab, index 1, has its badge view kept.
            if(i == 1){
                friendBadge = (TextView) vv.findViewById(R.id.badge);
            }

            spec = tabHost.newTabSpec(TAGS[i]).setIndicator(vv);

            tabHost.addTab(spec, fragments[i], null);
        }

        if(appContext == null){
            appContext = (AppContext) getActivity().getApplicationContext();
        }

        setNeedBroadcast(true);

        //直接跳转到好友页
        Bundle bundle = getArguments();
        // Arguments whose FROM is REFRESH_LIST open the screen directly on the friends tab.
        if(bundle != null){
            String from = bundle.getString("FROM");
            if(from.equals("REFRESH_LIST")){
                tabHost.setCurrentTab(1);
            }
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the right icon that updateTitleBar set up.
        BaseBaseActivity baseActivity = (BaseActivity) getActivity();

        if(baseActivity != null){
            baseActivity.clearRightIcon();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host is cast to UserMessageFrendsActivity, and this fragment registers with it for
        // broadcasts on every resume.
        UserMessageFrendsActivity activity = (UserMessageFrendsActivity) getActivity();

        activity.putReceive(this);

        updateTitleBar();

        // The right icon is hidden for temporary users and when appContext is still null.
        if(appContext != null && !appContext.getActiveUser().isTemp()){
            activity.hiddenRightIcon(false);
        } else {
            activity.hiddenRightIcon(true);
        }

        updateBadge();
    }

    public void putReceive(UIBroadcastReceiver.OnActionReceiveListener receive){

        // Null listeners are ignored.
        if(receivers != null && receive != null){
            receivers.put(receive.getClass().getName(), receive);
        }
    }
}
