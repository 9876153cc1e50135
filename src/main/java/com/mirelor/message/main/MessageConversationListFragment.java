/*
 * Shows the chat conversation list inside a parent MessageMainFragment, or a status hint while the
 * chat client connects. onCreateView inflates the views and sends a friend sync event. onResume
 * registers this fragment as the client's connect listener and as the parent's action receiver,
 * then branches on temp user and connection state. Connection callbacks either show status text
 * or, on success, swap the client's conversation fragment into the container. onDestroy
 * unregisters the listener.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.messager.ConnectState;
import com.mirelor.common.ui.fragments.DNUFragmentBase;

import app.agreement.ThirdPartyLoginHelper;
import app.analytics.SyncClient;
import app.chat2.CallConnectListener;
import app.chat2.ChatClient;
import app.chat2.ChatClientProvider;
import app.chat2.TokenCallback;

public class MessageConversationListFragment extends DNUFragmentBase implements CallConnectListener,TokenCallback {

    private static final String TAG = "demouser";

    private RelativeLayout hintLayout;
    private TextView statusText;
    private Button retryButton;
    private FrameLayout conversationContainer;
    private AppContext appContext = null;

    /**
     * 初始化
     * @param view
     */
    private void initViews(View view){
        hintLayout = (RelativeLayout) view.findViewById(R.id.hint_layout);
        retryButton = (Button) view.findViewById(R.id.retry);
        conversationContainer = (FrameLayout) view.findViewById(R.id.conversation_container);
        // The status text view is found by the design library's content id, so the hint layout
        // must use that id.
        statusText = (TextView)view.findViewById(android.support.design.R.id.content);
    }


    /**
     * replace removes any fragment already in the container. commitAllowingStateLoss lets async
     * callbacks run this after state is saved without throwing.
     */
    private void showConversation(Fragment fragment){
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.conversation_container, fragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Does nothing unless isShow() is true; the retry button is always hidden here.
     */
    private void showStatus(String text){
        if(isShow()) {
            conversationContainer.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            statusText.setText(text);
        }
    }

    /**
     * Token-missing, token-fetching and calling states all show the same connecting text.
     */
    @Override
    public void getTokenNone() {
        showStatus(getResources().getString(R.string.string_connect_token));
    }

    @Override
    public void getTokening() {
        showStatus(getResources().getString(R.string.string_connect_token));
    }

    /**
     * Action 70 arrives through the parent receiver set in onResume and re-shows the client's
     * conversation fragment; transaction exceptions are printed and ignored.
     */
    @Override
    public void onActionReceive(int actionCode, Bundle data) {
        super.onActionReceive(actionCode, data);
        switch (actionCode){
            case 70:{
                if(!isShow())return;
                ChatClient chatClient = ChatClientProvider.getClient(appContext);
                Fragment fragment = chatClient.getConversationFragment();
                if(fragment != null) {
                    try {
                        showConversation(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCalling() {
        showStatus(getResources().getString(R.string.string_connect_token));
    }

    @Override
    public void onChange() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle saveInstanceState) {

        // Inflating with a null parent means the layout root's XML layout params are not applied.
        View view  = inflater.inflate(R.layout.fragment_message_conversationlist_layout,null);

        if( appContext == null ){
            appContext = (AppContext)getActivity().getApplicationContext();
        }

        initViews(view);


        //发起同步好友消息
        SyncClient.sendSyncEvent(appContext.getBaseContext(), 4, appContext.getActiveUser().getSn(), false, false);

        return view;

    }

    @Override
    public void onNone() {

    }

    /**
     * On a successful connection, hides the hint and attaches the client's conversation fragment,
     * if it has one.
     */
    @Override
    public void onResult() {
        if(isShow()) {
            hintLayout.setVisibility(View.GONE);
            conversationContainer.setVisibility(View.VISIBLE);
            ChatClient chatClient = ChatClientProvider.getClient(appContext);
            Fragment fragment = chatClient.getConversationFragment();
            if (fragment != null) {
                showConversation(fragment);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ChatClient client = ChatClientProvider.getClient(appContext);
        // The listener is re-registered on every resume and cleared in onDestroy.
        client.setCallConnectListener(this);

        // The parent must be a MessageMainFragment or the cast throws; it is null when this
        // fragment is not nested.
        MessageMainFragment fragment = (MessageMainFragment) getParentFragment();
        if(fragment!=null)
            fragment.putReceive(this);

        // A temporary user gets the hint with a visible retry button that starts third-party login
        // instead of a chat connection.
        if(appContext.getActiveUser().isTemp()){
            conversationContainer.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThirdPartyLoginHelper.getInstance().onCreate(getContext());
                }
            });
        }else {
            hintLayout.setVisibility(View.GONE);
            conversationContainer.setVisibility(View.VISIBLE);

            // RESULT shows the conversation list at once, HAVE shows the connecting text, and NONE
            // starts a connection with this fragment as the TokenCallback. Any other state leaves
            // the list container visible.
            ConnectState state = client.getConnectState();
            if (state == ConnectState.RESULT) {
                Fragment conversationFragment = client.getConversationFragment();
                if (conversationFragment != null) {
                    showConversation(conversationFragment);
                }
            } else if (state == ConnectState.HAVE) {
                conversationContainer.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                statusText.setText(getString(com.mirelor.R.string.string_connect_token));
            } else if (state == ConnectState.NONE) {
                ChatClientProvider.getClient(appContext).connectNoneAndTokenNone(this);
            }
        }

    }

    @Override
    public void onDestroy() {
        // appContext is still null if onCreateView never ran.
        if (appContext != null)
            ChatClientProvider.getClient(appContext).setCallConnectListener(null);
        super.onDestroy();
    }

    /**
     * Shows the connect-failed text; the retry button stays hidden because showStatus hides it.
     */
    @Override
    public void reGetToken() {
        showStatus(getResources().getString(R.string.string_connect_fail_refresh));
    }
}
