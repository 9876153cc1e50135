/*
 * Shows one of two message fragments in the msg_container frame, chosen by a stored AppSettings
 * flag: a shared chat fragment from MessageMainFragment.getInstance, or a new friends fragment.
 * onCreate adds the chosen fragment once. When broadcast key 132 reaches onActionReceive,
 * showMessageFragment reads the flag again and replaces whatever the container holds. Commit
 * failures in both paths are printed and otherwise ignored.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.prefs.AppSettings;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.message.main.MessageFriendsFragment;
import com.mirelor.message.main.MessageMainFragment;

import java.util.HashMap;

/**
 *<b>功能描述：</b>消息页面的Activity，加载了 {@link MessageFriendsFragment}
 * 与聊天页面的Fragment {@link MessageMainFragment}
 *
 * <br />
 */
public class UserMessageFrendsActivity extends BaseActivity {

    private FrameLayout container;


    /** 消息的fragment  */
    private MessageFriendsFragment friendsFragment;

    /** 聊天消息的Fragment */
    private MessageMainFragment mainFragment;

    /**
     * Listeners are keyed by their class name, so a second listener of the same class replaces the
     * first.
     */
    private HashMap<String, UIBroadcastReceiver.OnActionReceiveListener> receiverMap = new HashMap<String, UIBroadcastReceiver.OnActionReceiveListener>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedBroadcast(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.drnurce_user_message_friends_activity, null);
        this.setContentView(view);
        CommonUtils.setViewMargin(this, view);

        container = (FrameLayout) findViewById(R.id.msg_container);
        boolean showChatUi = AppSettings.getInstance(this).getShowRongCloudUi();

        if(showChatUi){
            // A "toWhichActivity" extra equal to "UserClickMessageActivity" resets the shared chat
            // fragment before it is fetched.
            if(getIntent() != null && getIntent().getStringExtra("toWhichActivity") != null && "UserClickMessageActivity".equals(getIntent().getStringExtra("toWhichActivity"))){
                MessageMainFragment.resetFragment();
            }
            mainFragment = MessageMainFragment.getInstance();
            // The intent extras become the fragment's arguments only when it is not yet attached,
            // and only then is it added.
            if(!mainFragment.isAdded()){
                mainFragment.setArguments(getIntent().getExtras());
                try {
                    getSupportFragmentManager().beginTransaction().add(R.id.msg_container,mainFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else{
            // A fresh friends fragment is built on every create.
            friendsFragment = new MessageFriendsFragment();
            if(!friendsFragment.isAdded()){
                try {
                    getSupportFragmentManager().beginTransaction().add(R.id.msg_container, friendsFragment).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据设置重新加载聊天或消息的Fragment
     */
    private void showMessageFragment(){
        boolean showChatUi = AppSettings.getInstance(this).getShowRongCloudUi();
        // Uses replace rather than add, so a change of the flag swaps out the fragment already in
        // the container.
        if(showChatUi){
            mainFragment = MessageMainFragment.getInstance();
            if(!mainFragment.isAdded()){
                mainFragment.setArguments(getIntent().getExtras());
            }
            try {
                // The shared instance is committed even when already added; its arguments are left
                // as they were.
                getSupportFragmentManager().beginTransaction().replace(R.id.msg_container,mainFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            friendsFragment = new MessageFriendsFragment();
            try {
                getSupportFragmentManager().beginTransaction().replace(R.id.msg_container,friendsFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActionReceive(int key, Bundle msg) {
        super.onActionReceive(key, msg);
        // Other keys are handled only by the base class.
        if(key== 132){
            showMessageFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void putReceive(UIBroadcastReceiver.OnActionReceiveListener mListener){
        // Null listeners are ignored, and registering a listener does nothing else here.
        if(receiverMap != null && mListener != null){
            receiverMap.put(mListener.getClass().getName(),mListener);
        }
    }

}
