/*
 * Decides what the message tab shows: either a status area with an icon, some text and a hidden
 * login button, or the chat client's conversation fragment placed in contentLayout. onResume
 * chooses between them from the network state, the active doctor's authentication record and the
 * chat client's connection state. In the NONE state it asks the client for a token, with this
 * fragment as the TokenCallback whose methods show connecting text. As the client's
 * CallConnectListener it also hears about state changes, and onResult swaps in the conversation
 * list. A UIBroadcastReceiver, registered on the first authenticated resume, reruns onResume for
 * two flags; onDestroy unregisters it and detaches the listener.
 */
package com.mirelor.doctor.message.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import app.log.LogUtils;
import com.mirelor.common.messager.ConnectState;
import app.chat2.CallConnectListener;
import app.chat2.ChatClient;
import app.chat2.ChatClientProvider;
import app.chat2.TokenCallback;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import app.util.CommonUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.patients.db.PatientDao;

/**
 * 聊天会话列表的fragment
 */

public class DoctorConversationListFragment extends DNUFragmentBase implements View.OnClickListener, UIBroadcastReceiver.OnActionReceiveListener, TokenCallback, CallConnectListener
{
    /**
     * 日志标记
     */
    private static final String TAG = "DoctorConversationListFragment";
    /**
     * 在主界面中的索引
     */
    public static final int MESSAGE_FRAGMENT_INDEX = 0;

    /**
     * These helpers are filled lazily by initManagers, so a recreated view keeps the existing
     * instances.
     */
    private PatientDao patientManager;
    private DoctorAccountDao doctorAccountDao;
    private DoctorMainActivity mainActivity;
    private AppContext appContext;
    private DoctorAuthenticationInfoBean authInfo;
    private TextView contentText;                   //状态提示

    private RelativeLayout loginLayout;             //包含提示文字和登陆按钮
    private Button unloadButton;                    //登陆按钮
    private FrameLayout contentLayout;              //聊天列表所在的容器

    private ImageView defaultIcon;                  //默认图片

    private UIBroadcastReceiver receiver;           //接收推送的广播

    /**
     * Keeps onResume from registering the receiver more than once.
     */
    private boolean receiverRegistered;             //广播是否注册

    /**
     * 初始化功能类
     */
    private void initManagers(){

        // Each helper is created only when it is still null, using the activity that is attached
        // at that moment.
        if (appContext == null){
            appContext = (AppContext) getActivity().getApplicationContext();
        }

        if (doctorAccountDao == null){
            doctorAccountDao = DoctorAccountDao.getInstance(getActivity());
        }

        if (patientManager == null){
            patientManager = PatientDao.getInstance(getActivity());
        }
    }

    /**
     * 显示聊天会话的列表
     * @param contentFragment   fragment
     */
    private void showConversation(Fragment contentFragment){

        // Uses the child fragment manager so the conversation fragment lives inside this
        // fragment's contentLayout; each call adds a fragment rather than replacing one.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.add(R.id.contentLayout ,contentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.message_conversationlist_fragment,null);

        initManagers();

        initViews(view);

        return view;
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initViews(View view){

        loginLayout = (RelativeLayout)view.findViewById(R.id.message_conversation_list_login);
        unloadButton = (Button)view.findViewById(R.id.message_unload_button);
        contentLayout = (FrameLayout)view.findViewById(R.id.contentLayout);
        contentText = (TextView) view.findViewById(R.id.content);
        defaultIcon = (ImageView) view.findViewById(R.id.default_icon);

        loginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 默认显示 获取token
     */
    @Override
    public void getTokenNone() {

        showStatus(getResources().getString(R.string.conneting_im));
    }

    @Override
    public void getTokening() {

        showStatus(getResources().getString(R.string.conneting_im));
    }

    /**
     * 获取token失败再次获取的时候
     */
    @Override
    public void reGetToken() {

        showStatus(getResources().getString(R.string.re_conneting_im));
    }

    /**
     * 连接中的状态
     * @param state 要显示的提示文字
     */
    private void showStatus(String state){

        // Views change only while isShow() is true; otherwise the call does nothing.
        if (isShow()) {

            contentLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            unloadButton.setVisibility(View.GONE);
            contentText.setText(state);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is set on every resume so that connection callbacks reach this fragment;
        // onDestroy sets it back to null.
        ChatClient messageClient = ChatClientProvider.getClient(appContext);

        messageClient.setCallConnectListener(this);

        // Starts from the status layout, and the branches below change its icon and text or hide
        // it.
        loginLayout.setVisibility(View.VISIBLE);
        unloadButton.setVisibility(View.GONE);
        defaultIcon.setVisibility(View.VISIBLE);

        // Offline, only the bad-network icon and text are shown. The auth check, connection work
        // and receiver registration are all skipped.
        if (!CommonUtils.isNetworkConnected(appContext)){

            defaultIcon.setImageResource(R.drawable.default_bad_network);
            contentText.setText(getResources().getString(R.string.default_bad_network));
        }else{
            // The cast assumes the host is DoctorMainActivity. The reference is kept so
            // onActionReceive can use it later.
            mainActivity = (DoctorMainActivity)getActivity();
            mainActivity.setCurrentFragmentIndex(MESSAGE_FRAGMENT_INDEX);
            // Looks up the authentication record by the active user's sn. An unconfirmed doctor
            // stays on the unauthorized icon and text.
            authInfo = doctorAccountDao.queryDoctorAuthenticationInfoBySn(appContext.getActiveUser().getSn());
            if (!authInfo.isConfirmation()){

                defaultIcon.setImageResource(R.drawable.default_unauthorized);
                contentText.setText(getResources().getString(R.string.default_unauthorized));
            }else{

                loginLayout.setVisibility(View.GONE);

                ConnectState state = messageClient.getConnectState();

                LogUtils.i(TAG, "连接状态："+state);
                // In the RESULT state with a fragment available, hasConversationList() returning
                // true shows the dialogue placeholder, while false adds the conversation fragment.
                // A null fragment leaves the status area hidden.
                if (state == ConnectState.RESULT){
                    Fragment contentFragment = messageClient.getConversationFragment();
                    if (contentFragment != null){
                        if (messageClient.hasConversationList()){
                            contentLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);
                            defaultIcon.setImageResource(R.drawable.default_dialogue);
                            contentText.setText(getResources().getString(R.string.default_dialogue));

                        }else{
                            contentLayout.setVisibility(View.VISIBLE);
                            loginLayout.setVisibility(View.GONE);
                            showConversation(contentFragment);
                        }

                    }
                }else if (state == ConnectState.HAVE){
                    //连接中状态
                    contentLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    unloadButton.setVisibility(View.GONE);
                    defaultIcon.setVisibility(View.GONE);
                    contentText.setText(getString(R.string.conneting_im));

                }else if (state == ConnectState.NONE ){
                    //获取TOKEN 状态
                    ChatClientProvider.getClient(appContext).connectNoneAndTokenNone(this);
                }

                // Registration happens only in this authenticated branch, and only once per
                // fragment.
                if (!receiverRegistered){
                    registerReceiver2();
                    receiverRegistered = true;
                }
            }
        }

    }

    /**
     * 注册广播
     */
    private void registerReceiver2(){

        // The receiver object is reused, and its listener is attached before it is registered.
        if (receiver == null){
            receiver = new UIBroadcastReceiver();
        }

        receiver.setOnActionReceive(this);
        getActivity().registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(getActivity()));

        receiverRegistered = true;
    }


    @Override
    public void onDestroy() {

        // Unregisters only while an activity is still attached. Clearing the listener stops the
        // client from calling back into this fragment.
        if (receiver != null && getActivity()!=null)
            getActivity().unregisterReceiver(receiver);

        if (appContext != null)
            ChatClientProvider.getClient(appContext).setCallConnectListener(null);

        super.onDestroy();
    }

    @Override
    public void onActionReceive(int flag, Bundle bundle) {

        // Flags 32 and 34 rebuild the view by rerunning onResume; every other flag is ignored.
        // mainActivity was set by the earlier online resume, which is the only path that registers
        // this receiver.
        switch (flag){
            case 32:
            case 34:

                mainActivity.setCurrentFragmentIndex(MESSAGE_FRAGMENT_INDEX);

                onResume();

                break;
            default:
                break;
        }
    }

    @Override
    public void onChange() {
        LogUtils.i(TAG, "状态变成了CHANGE");
    }

    /**
     * The HAVE state shows the connecting text, subject to the same visibility check as the token
     * callbacks.
     */
    @Override
    public void onCalling() {
        LogUtils.i(TAG, "状态变成了HAVE");

        //判断当前fragment 是否显示
        showStatus(getResources().getString(R.string.conneting_im));

    }

    @Override
    public void onResult() {
        LogUtils.i(TAG, "状态变成了RESULT");

        //判断当前fragment 是否显示
        if (isShow()){
            // Hides the status area and shows the client's conversation fragment, if it has one.
            loginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            ChatClient client = ChatClientProvider.getClient(appContext);

            Fragment contentFragment = client.getConversationFragment();

            if (contentFragment != null){
                showConversation(contentFragment);
            }
        }

    }

    @Override
    public void onNone() {

        LogUtils.i(TAG, "状态变成了 NONE，这种情况应该不会发生的");

    }

}
