/*
 * Shows the signed-in user's friends in a pull-to-refresh list, loaded from the local FriendDao,
 * and reacts to UI broadcasts relayed by the parent MessageMainFragment. onCreate builds the DAO,
 * adapter and handler before onCreateView wires the views and listeners. onResume registers with
 * the parent, reloads from the database, and then either shows the rows or acts on the
 * FriendDataProvider state. Pulling down sends sync events; friend broadcasts reload the list and
 * end the spinner with message 0 on handler. Row taps route by friend type, and a row's right
 * button either opens another screen or runs a FriendRequestHandler that reports back through
 * handler.
 */
package com.mirelor.message.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.CommonUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.messager.FriendListState;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import app.friends.FriendListAdapter;

import friend.db.FriendDao;

import java.util.ArrayList;

import app.chat2.ChatClientProvider;

import app.agreement.ThirdPartyLoginHelper;

import app.message.MessageActivityRouter;
import app.friend.FriendRequestHandler;
import app.analytics.SyncClient;
import app.prefs.AppSettings;
import friend.FriendDataProvider;

/**
 * 好友
 */
public class MessageFriendsFragment extends DNUFragmentBase implements AdapterView.OnItemClickListener,FriendListAdapter.OnRightButtonClickListener,View.OnClickListener,PullToRefreshBase.OnRefreshListener2 {
    /**
     * A message with what 0 only stops the pull-to-refresh spinner. Any other what is read as a
     * MessageAction id with a ModelFriend in obj; this handler is given to FriendRequestHandler in
     * onRightButtonClick.
     */
    private Handler handler;
    private LinearLayout contentLayout;
    private RelativeLayout tempLayout;
    private LoadingDialog progressDialog;
    private RelativeLayout rongLayout;

    private AppContext appContext;
    private FriendDao friendDao;
    private LinearLayout searchLayout;
    private FriendListAdapter adapter;

    private PullToRefreshListView listView;
    private boolean listEmpty;
    /**
     * Set when a broadcast arrives while the fragment is hidden, so that onResume can end any
     * pending refresh.
     */
    private boolean needRefresh;
    private Button openButton;

    /**
     * Replaced by the DAO's result on each loadFriends call and then handed to the adapter.
     */
    private ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

    //任务
    private FriendRequestHandler applyTask;

    private void initHandler(){

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                int action = msg.what;

                // Refresh completion is skipped while the fragment is not showing.
                if(action == 0){

                    if(isShow()){
                        listView.onRefreshComplete();
                    }
                    return;
                }

                // Only ACTION_APPLY and ACTION_REPEAT change anything; every other action falls
                // through to the empty default.
                MessageAction messageAction = MessageAction.getActionById(action);

                final ModelFriend friend = (ModelFriend) msg.obj;

                switch (messageAction){
                    // After a request succeeds, the rows are read again from the database and
                    // rebound before the success toast.
                    case ACTION_APPLY:
                        //申请
                        loadFriends();

                        adapter.setList(friends);
                        notifyDataSetChanged();

                        ToastUtil.ToastMessage(getActivity(), R.string.send_invite_success);

                        friend.isDoctor();

                        break;
                    // The friend is deleted from the database and friends is reloaded. The same
                    // object is removed from the adapter's current list, which is then redrawn.
                    case ACTION_REPEAT:
                        //移除好友

                        friendDao.deleteFriend(friend);

                        loadFriends();

                        adapter.getList().remove(friend);
                        notifyDataSetChanged();

                        ToastUtil.ToastMessage(getActivity(), R.string.reject_friend);

                        break;
                    default: break;
                }

            }
        };

    }
    /**
     * 读取好友
     */
    private void loadFriends(){

        // With no active user, friends keeps whatever it held before.
        if (appContext.getActiveUser() != null) {

            friends = friendDao.queryFriendsBySn(appContext.getActiveUser().getSn());
        }
    }
    /**
     * 初始化视图
     * @param root
     */
    private void initViews(View root){
        searchLayout = (LinearLayout) root.findViewById(R.id.search_layout);
        contentLayout = (LinearLayout) root.findViewById(R.id.contentLayout);
        tempLayout= (RelativeLayout) root.findViewById(R.id.temp_user_layout);
        listView = (PullToRefreshListView) root.findViewById(R.id.listView);
        openButton = (Button)root.findViewById(R.id.open);
        rongLayout = (RelativeLayout) root.findViewById(R.id.ronglauout);
        
        // The stored setting decides the visibility of this layout once, when the view is built.
        boolean showRongCloudUi = AppSettings.getInstance(getActivity()).getShowRongCloudUi();
        if(showRongCloudUi){
            rongLayout.setVisibility(View.VISIBLE);
        }else{
            rongLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 设置监听
     */
    private void initListeners(){

        openButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        listView.setOnItemClickListener(this);

        listView.setOnRefreshListener(this);
        // Only pulling from the top is enabled, so pull-up refresh is not offered to the user.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The adapter must already exist here; this holds because onCreate runs before
        // onCreateView.
        listView.setAdapter(adapter);

    }

    /**
     * 刷新视图
     */
    private void notifyDataSetChanged(){

        // This method only ever makes contentLayout visible, never hides it, so an empty list
        // hides just the list view.
        if(adapter.getList().size() > 0){
            contentLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);

        // While the fragment is hidden no broadcast is applied. needRefresh makes onResume stop
        // the spinner, and onResume reloads the list in any case.
        if(isShow()){
            switch (action){
                case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST:
                case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REQUEST:
                case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_APPLY:
                case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_REFUSE:


                    // Each of the four friend broadcasts reloads from the database, rebinds the
                    // adapter and stops the spinner with message 0.
                    loadFriends();

                    adapter.setList(friends);
                    notifyDataSetChanged();

                    listEmpty = (friends.size() == 0);

                    handler.sendEmptyMessage(0);
                    break;
                // On a list error the current rows are kept and only the spinner is stopped.
                case UIBroadcastReceiver.BROADCAST_ACTION_FRIEND_LIST_ERROR:
                    adapter.notifyDataSetChanged();
                    handler.sendEmptyMessage(0);
                    listEmpty = true;
                    break;

                case 39:
                    listEmpty = true;
                    break;
                // Login empties the shown rows, so the previous account's friends are gone until
                // the next load.
                case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN:
                	friends.clear();
                	adapter.setList(friends);
                	adapter.notifyDataSetChanged();
                	listEmpty = true;
                	break;
                default:
                    break;
            }
        } else {

            needRefresh = true;
        }

    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();

        switch (resId) {

            case R.id.search_layout:
                //搜索好友

                MobclickAgent.onEvent(getActivity(), "c179");
                // Opens router target 4005 with search_scale set to search_native;
                // MessageSearchActivity opens the same target with search_internet.
                Bundle bundle = new Bundle();
                bundle.putString("search_scale","search_native");
                MessageActivityRouter.getInstance(appContext).showActivity(4005,bundle);
                break;

            case R.id.contentLayout:
                // A tap on the content area dismisses the soft keyboard.
                hideSoftInput();
                break;
            case R.id.open:
                ThirdPartyLoginHelper.getInstance().onCreate(getContext());
            default:break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if(friendDao == null){
            friendDao = FriendDao.getInstance(getActivity());
        }

        if(appContext == null){
            appContext = (AppContext) getActivity().getApplicationContext();
        }

        // Adapter, DAO and handler are created here, before any view exists, because initListeners
        // and the broadcast handling use them.
        adapter = new FriendListAdapter(getActivity(), "request");
        adapter.setOnRightButtonClickListener(this);

        listEmpty = true;

        setNeedBroadcast(true);

        initHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.activity_message_friends, null);

        initViews(root);
        initListeners();

        return  root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    	// When the conversation UI setting is on, every tap is refused until the chat client
    	// reports that it is initialised.
    	if(AppSettings.getInstance(getActivity()).getShowRongCloudUi()){
	    	if (!ChatClientProvider.getClient(appContext).isInit()) {
	
	            ToastUtil.ToastMessage(appContext,getString(R.string.user_token_null_care));
	            return;
	        }
    	}

        final ModelFriend friend = (ModelFriend) adapterView.getItemAtPosition(position);        

        // For strangers and recommended friends, the "DMTalk" entry is skipped first, then the
        // network is checked. Target 4004 is opened with uid, name and the ACTION_FROM marker.
        if (friend.getFriendType() == FriendType.STRANGER||friend.getFriendType() == FriendType.RECOMMANDFRIEND) {
            MessageActivityRouter router;
            Bundle bundle;

            if(friend.getDid().equals("DMTalk"))
                return;


            bundle =  new Bundle();
            bundle.putString("uid", friend.getDid());
            bundle.putString("name", friend.getName());

            if (!CommonUtils.isNetworkConnected(getActivity())) {
                ToastUtil.ToastMessage(getActivity(), R.string.http_error_network_unavailable);
                return ;
            }
            router = MessageActivityRouter.getInstance(getActivity());
            bundle.putString(DMessageAction.ACTION_FROM.getActionName(), "messagefriend");

            router.showActivity(4004, bundle);

        }else if (friend.getFriendType() == FriendType.SYSTEM) {

        } else {

        	//融云
            if (AppSettings.getInstance(getActivity()).getShowRongCloudUi()&&friend.isDoctor()) {
                Intent intent = new Intent(getActivity(), MessageConversationActivity.class);
                intent.setData(Uri.parse("rong://com.mirelor").buildUpon()
                        .appendPath("conversation").appendPath("private")
                        .appendQueryParameter("targetId", friend.getDid())
                        .appendQueryParameter("title", friend.getName()).build());

                startActivity(intent);

            } else {
                // Everyone else goes to target 4004 with only uid and name, no ACTION_FROM marker.
                // The "DMTalk" entry is skipped and a missing network only shows a toast.
                if("DMTalk".equals(friend.getDid()))
                    return ;

                if (CommonUtils.isNetworkConnected(getActivity())) {

                    Bundle bundle = new Bundle();
                    bundle.putString("uid", friend.getDid());
                    bundle.putString("name", friend.getName());
                    MessageActivityRouter.getInstance(getActivity()).showActivity(4004, bundle);

                } else {
                    ToastUtil.ToastMessage(getActivity(), getResources().getString(R.string.http_error_network_unavailable));
                }



            }
        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // With no network the spinner is stopped at once through message 0.
        if(!CommonUtils.isNetworkConnected(appContext)){
            ToastUtil.ToastMessage(getActivity(), R.string.http_error_network_unavailable);
            handler.sendEmptyMessage(0);
            return;
        }

        if (appContext.getActiveUser() != null) {

            // Two sync events, codes 4 and 1003, are sent for the active user. The spinner keeps
            // running until a friend broadcast or list-error broadcast sends message 0.
            SyncClient.sendSyncEvent(appContext.getBaseContext(),4,appContext.getActiveUser().getSn(),false,false);
            SyncClient.sendSyncEvent(appContext.getBaseContext(),1003,appContext.getActiveUser().getSn(),true,false);
        }else{
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // Pull-up loads nothing and only stops the spinner.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on each resume so the parent relays broadcasts here. The parent keys
        // receivers by class name, so repeat calls replace the entry instead of adding another.
        MessageMainFragment parent = (MessageMainFragment) getParentFragment();
        if (parent != null) {
            parent.putReceive(this);
        }
        if(needRefresh){
            handler.sendEmptyMessage(0);
        }
        needRefresh = false;


        loadFriends();

        // The stored list is shown only if it has rows and the settings mark friends as loaded for
        // this user. Otherwise the provider state decides: FAIL sends sync event 4, SUCCESS only
        // redraws the adapter, and any other state waits for a broadcast.
        if(friends != null && friends.size()>0 && AppSettings.getInstance(appContext).isLoadedFriends(appContext.getActiveUser().getSn())){

            adapter.setList(friends);
            notifyDataSetChanged();
        }else{
            FriendListState type = FriendDataProvider.getInstance(appContext).getState();
            switch (type){
                case FAIL:
                    SyncClient.sendSyncEvent(appContext.getBaseContext(), 4,appContext.getActiveUser().getSn(),false,false);
                    break;
                case SUCCESS:
                    adapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }

        }

        // Temporary users see the temp layout, with the content made invisible.
        if(appContext.getActiveUser().isTemp()){
            tempLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }else{
            tempLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRightButtonClick(final ModelFriend friend, int position) {
        MobclickAgent.onEvent(getActivity(), "c180");

        // The type check uses the adapter item at position, while the friend argument is what gets
        // forwarded or requested.
        ModelFriend m = (ModelFriend) adapter.getItem(position);

        // Recommended friends open target 4002 with the friend under "friend_key", the same extra
        // that MessageFriendOperationActivity reads.
        if(m.getFriendType() == FriendType.RECOMMANDFRIEND){

            Bundle bundle = new Bundle();
            bundle.putParcelable("friend_key", friend);

            MessageActivityRouter.getInstance(getActivity()).showActivity(4002, bundle);
        }else {

            // Any earlier request task is cancelled before a new one is made. The new task gets
            // handler and the loading dialog, and handler's ACTION_APPLY case refreshes the list.
            if(applyTask != null){
                applyTask.cancel();
            }

            progressDialog = LoadingDialog.getInstance();

            progressDialog.show(getActivity(), getResources().getString(R.string.request_sending));

            applyTask = new FriendRequestHandler(getActivity(), handler, progressDialog);
            applyTask.execute(MessageAction.ACTION_APPLY.getActionName(), friend.getDid());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the fragment stops.
        hideSoftInput();

    }

}
