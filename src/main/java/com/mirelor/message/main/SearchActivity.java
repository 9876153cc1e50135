/*
 * Searches for friends in one of two modes, chosen by the "search_scale" extra. In "search_native"
 * mode, the signed-in user's stored friends are filtered by name as the user types or submits. In
 * "search_internet" mode, the default, the server is queried page by page through
 * FriendSearchHandler. Network results come back through the Handler built in createHandler, keyed
 * by DataAction, and fill the shared friendList that backs FriendListAdapter. In native mode, a
 * guide offers to rerun the keyword as a network search when no friend has exactly that name. Taps
 * on a row or its right-hand button open chat, profile or friend-request screens, depending on the
 * friend's type.
 */
package com.mirelor.message.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;

import app.friends.FriendListAdapter;

import app.friend.FriendSearchHandler;

import app.friend.FriendRequestHandler;

import friend.db.FriendDao;

import app.message.MessageActivityRouter;

import app.chat2.ChatClientProvider;

import app.prefs.AppSettings;

import java.util.ArrayList;

/**
 * 搜索界面。<br>
 * 支持本地搜索和网络搜索。<br>
 * 本地搜索：按名称在已添加的好友中搜索。<br>
 * 网络搜索：通过服务器分页搜索用户。<br>
 */
public class SearchActivity extends BaseActivity implements TextWatcher, FriendListAdapter.OnRightButtonClickListener,
        TextView.OnEditorActionListener, OnClickListener, OnItemClickListener, AbsListView.OnScrollListener {
    private AppContext appContext;
    private TextView backButton;

    /**
     * 该搜索范围：搜索本地好友列表-“search_native”;搜索网络好友列表-“search_internet”。
     */
    private String searchScale;

    // 查询输入框
    private EditText searchEdit;

    // 查询结果列表
    private ListView resultList;
    // 添加或显示所有好友
    private FriendListAdapter resultAdapter;
    // 查找好友的结果列表
    private ArrayList<ModelFriend> friendList = new ArrayList<ModelFriend>();

    // 用户信息
    private Bundle extras;

    // 没有搜索到符合条件的提示
    private LinearLayout guideLayout;
    private TextView guideHint;
    private TextView guideButton;

    /**
     * One shared instance from LoadingDialog.getInstance(). The same object is passed to each
     * FriendSearchHandler and FriendRequestHandler and is dismissed here whenever the handler
     * reports a result.
     */
    private LoadingDialog loadingDialog;

    // 用户查询处理并显示结果
    private FriendSearchHandler searchTask;
    // 用户添加好友请求处理
    private FriendRequestHandler addFriendTask;

    /**
     * Delivers search results from FriendSearchHandler as DataAction messages on the thread that
     * created it.
     */
    private Handler handler;
    // 搜索结果的索引
    private int pageIndex = 0;
    // 服务器是否有更多数据
    private boolean hasMore = true;
    // 是否搜索到精确的匹配
    private boolean noExactMatch = true;
    /**
     * True only while the user drags the list (SCROLL_STATE_TOUCH_SCROLL); false when the list is
     * idle or flinging.
     */
    private boolean isScrolling = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests a window without a title; window features have to be requested before
        // setContentView installs the layout.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_search);

        guideLayout =  (LinearLayout) findViewById(R.id.message_search_guide_layout);
        guideHint = (TextView) findViewById(R.id.message_search_guide_msg);
        guideButton = (TextView) findViewById(R.id.message_search_guide_btn);
        guideButton.setOnClickListener(this);

        appContext = (AppContext) getApplicationContext();

        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.searchText);
        searchEdit.setOnEditorActionListener(this);

        // The handler must exist before any search task is built, because startSearch and the
        // scroll pager both pass it to FriendSearchHandler.
        createHandler();
        loadingDialog = LoadingDialog.getInstance();

        // 查询范围设定与其他设置
        extras = getIntent().getExtras();
        // Without extras the screen falls back to network search. afterTextChanged and the native
        // branch of onEditorAction also require extras to be non-null before they query the friend
        // store.
        if (extras != null) {
            searchScale = extras.getString("search_scale");
        } else {
            searchScale = "search_internet";
        }
        // 预设网络搜索
        resultAdapter = new FriendListAdapter(this, "search_internet");
        // Only native mode listens to typing, so a network search starts only from the keyboard
        // search action or the guide button. In native mode the adapter is rebuilt with the native
        // mode string.
        if (searchScale.equals("search_native")) {
            // 设置输入监听
            searchEdit.addTextChangedListener(this);
            resultAdapter = new FriendListAdapter(this, "search_native");

        }
        resultAdapter.setOnRightButtonClickListener(this);
        resultList = (ListView) findViewById(R.id.search_list);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        // Scroll paging is attached here only in network mode; the guide button attaches it later
        // when a native search is widened to the network.
        if (!TextUtils.isEmpty(searchScale) && searchScale.equals("search_internet")) {
            resultList.setOnScrollListener(this);
        }
    }
    /**
     * 初始化Handler。
     * 响应搜索结果。
     */
    private void createHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message message) {

                // message.what carries a DataAction id, so the switch picks the outcome the search
                // task reported.
                DataAction action = DataAction.getDataActionById(message.what);
                switch (action) {

                    case DATA_ACTION_QUERY:{
                        // 查询结果
                        resultList.setVisibility(View.VISIBLE);
                        @SuppressWarnings("unchecked")
                        ArrayList<ModelFriend> friends = (ArrayList<ModelFriend>) message.obj;

                        // Page 0 means a fresh search from startSearch, so old rows are dropped;
                        // later pages append. Example: page 0 returns 10 friends and page 1
                        // returns 10 more, leaving 20 rows.
                        if(pageIndex == 0){
                            friendList.clear();
                        }
                        if(friends != null && friends.size() > 0) {
                            friendList.addAll(friends);
                        }
                        // 判断是否返回有查到的用户信息
                        if (friendList.size() == 0) {
                            // An empty combined list hides the results and shows a not-found
                            // toast; in this case the add-friend guide keeps its current
                            // visibility.
                            resultList.setVisibility(View.GONE);
                            Toast.makeText(SearchActivity.this, R.string.friend_search_handler_obtain_message, Toast.LENGTH_SHORT).show();
                        } else {
                            guideLayout.setVisibility(View.GONE);
                            // Non-empty results hide the add-friend guide and hand the same
                            // friendList instance to the adapter.
                            resultAdapter.setList(friendList);
                            resultAdapter.notifyDataSetChanged();
                        }
                        loadingDialog.dismiss();
                        break;
                    }
                    case DATA_ACTION_RELOAD:{
                        // 在没有更多数据时，给用户一个提示
                        loadingDialog.dismiss();
                        ToastUtil.ToastMessage(SearchActivity.this, R.string.search_activity_toast_2);
                        // Clearing hasMore stops onScrollStateChanged from requesting more pages
                        // until startSearch sets it back to true.
                        hasMore = false;
                        break;
                    }
                    case DATA_ACTION_NONE:{
                        loadingDialog.dismiss();
                        ToastUtil.ToastMessage(SearchActivity.this, R.string.friend_search_handler_obtain_message);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and then there is no
        // keyboard window token to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * 开始搜索
     * @param key 搜索关键字
     * @return 无网络时返回 true
     */
    private boolean startSearch(String key) {

        // With no network, the method returns true before touching any state, which lets
        // onEditorAction leave the key event unconsumed.
        if (!CommonUtils.isNetworkConnected(this)){
            ToastUtil.ToastMessage(this, getString(R.string.common_msg_net_error));
            return true;
        }
        // Resetting hasMore lets paging work again after an earlier search ran out of pages.
        hasMore = true;
        // A running search is cancelled and its dialog dismissed, so its results cannot land after
        // the new search has reset pageIndex.
        if(searchTask!=null){
            searchTask.cancel();
            loadingDialog.dismiss();
        }
        // Page 0 makes the handler clear friendList before adding the first page of this search.
        pageIndex = 0;
        loadingDialog.show(this, getString(R.string.con_msg));
        searchTask = new FriendSearchHandler(this, handler, loadingDialog);
        // The keyword is trimmed, so "  ann " and "ann" send the same query; results come back to
        // createHandler's handler.
        searchTask.execute(key.trim(),pageIndex);
        return false;
    }

    /**
     * 更新查找不到本地好友的提示
     * @param keyword
     */
    private void updateGuideView(String keyword,boolean show){
        // The keyword fills the format argument of the button text and the coloured part of the
        // HTML hint.
        if(show){
            guideLayout.setVisibility(View.VISIBLE);
            guideButton.setText(getString(R.string.message_search_guide_btn, keyword));
            guideHint.setText(Html.fromHtml("<font color=\"#333333\">已添加的好友中没有" + "</font>" + "<font color=\"#26b0fc\">" + keyword + "</font>"));
        }else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 本地搜索时，根据输入内容过滤已添加的好友。
     */
    @Override
    public void afterTextChanged(Editable s) {
        // This runs after onTextChanged has already cleared friendList, so the loop below refills
        // it from scratch on every edit.
        if (searchScale.equals("search_native")) {
            // 本地搜索
            if (extras != null) {
                // Friends are reloaded from the store for the active user's sn on every text
                // change.
                ArrayList<ModelFriend> myFriendLists = FriendDao.getInstance(appContext)
                        .queryFriendsBySn(appContext.getActiveUser().getSn());
                if (myFriendLists != null && myFriendLists.size() > 0) {
                    String edtText = searchEdit.getText().toString().toLowerCase();
                    if (!TextUtils.isEmpty(edtText)) {
                        for (int i = 0; i < myFriendLists.size(); i++) {
                            if (myFriendLists.get(i) != null) {
                                // Matching is a case-insensitive substring test: typing "an" keeps
                                // both "Ann" and "Brian".
                                if (myFriendLists.get(i).getName().toLowerCase().contains(edtText)) {
                                    friendList.add(myFriendLists.get(i));
                                }
                                if (!myFriendLists.get(i).getName().toLowerCase().equals(edtText)) {
                                    noExactMatch = true;
                                } else {
                                    noExactMatch = false;
                                }
                            }
                        }
                        if (!friendList.isEmpty()) {
                            resultList.setVisibility(View.VISIBLE);
                            resultAdapter.setList(friendList);
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            resultList.setVisibility(View.GONE);
                        }
                        // showAddFriendGuide then decides whether to offer a network search for
                        // the typed text.
                        showAddFriendGuide(friendList, edtText);
                    } else {
                        // With empty text, showAddFriendGuide hides the guide and a toast prompts
                        // for input.
                        showAddFriendGuide(friendList, edtText);
                        resultList.setVisibility(View.GONE);
                        Toast.makeText(SearchActivity.this, R.string.search_activity_toast, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // When there are no stored friends, or no extras, the list is hidden and the
                    // guide is left unchanged.
                    resultList.setVisibility(View.GONE);
                }
            } else {
                resultList.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                hideKeyboard();
                finish();
                break;
            // The guide button widens a native search to the network: the adapter switches to
            // network mode, startSearch runs on the current text, and scroll paging is attached so
            // further pages load.
            case R.id.message_search_guide_btn:
                if(resultAdapter != null){
                    resultAdapter.setFrom("search_internet");
                }
                String findFriendName = searchEdit.getText().toString();
                startSearch(findFriendName);
                resultList.setOnScrollListener(this);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both a search or enter key press and the IME search action start a search.
        if (CommonUtils.isSearchAction(actionId, event)) {
            // The keyword is checked for emptiness untrimmed, so a string of spaces passes here;
            // startSearch trims it later.
            String keyword = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(keyword)) {
                if(searchScale.equals("search_internet")){
                    // startSearch returns true only when offline, and returning false then leaves
                    // the action unconsumed; otherwise the method goes on to return true.
                    if(startSearch(keyword)){ return false; }
                } else if (searchScale.equals("search_native")) {
                    // 本地搜索逻辑
                    if (friendList != null)
                        friendList.clear();
                    // Current results are cleared and shown as empty before querying, so a search
                    // with no matches leaves no stale rows.
                    resultAdapter.setList(friendList);
                    resultAdapter.notifyDataSetChanged();
                    if (extras != null) {
                        ArrayList<ModelFriend> myFriends = FriendDao.getInstance(appContext)
                                .queryFriendsBySn(appContext.getActiveUser().getSn());
                        if (myFriends != null && myFriends.size() > 0) {
                            if (friendList == null) {
                                friendList = new ArrayList<ModelFriend>();
                            }
                            // The list is cleared again right before the loop, so the results
                            // reflect only this keyword.
                            friendList.clear();
                            for (int i = 0; i < myFriends.size(); i++) {
                                if (myFriends.get(i) != null) {
                                    if (myFriends.get(i).getName().toLowerCase()
                                            .contains(keyword.toLowerCase())) {
                                        friendList.add(myFriends.get(i));
                                    }
                                }
                            }
                            if (!friendList.isEmpty()) {
                                resultList.setVisibility(View.VISIBLE);
                                resultAdapter.setList(friendList);
                                resultAdapter.notifyDataSetChanged();
                            } else {
                                resultList.setVisibility(View.GONE);
                                Toast.makeText(SearchActivity.this, R.string.friend_search_handler_obtain_message, Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // The guide is evaluated even when matches exist, because it is hidden
                            // only when a match has exactly the keyword's name.
                            showAddFriendGuide(friendList, keyword);

                        } else {
                            showAddFriendGuide(friendList, keyword);
                            resultList.setVisibility(View.GONE);
                            Toast.makeText(SearchActivity.this, R.string.friend_search_handler_obtain_message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        resultList.setVisibility(View.GONE);
                        Toast.makeText(SearchActivity.this, R.string.friend_search_handler_obtain_message, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                resultList.setVisibility(View.GONE);
                Toast.makeText(SearchActivity.this, R.string.search_activity_toast, Toast.LENGTH_SHORT).show();
            }
            // Any recognised search action is consumed, including the empty-keyword case.
            return true;
        }
        return false;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row tap needs the chat client to be initialised, whatever the friend's type.
        if (!ChatClientProvider.getClient(appContext).isInit()){
            ToastUtil.ToastMessage(appContext, getString(R.string.rong_can_not_init));
            return;
        }
        ModelFriend friend = (ModelFriend) parent.getItemAtPosition(position);
        // Strangers and recommended friends open route 4004 with an extra marking the origin as
        // "messagefriend". SYSTEM friends match neither branch, so tapping them does nothing.
        if (friend.getFriendType()==FriendType.STRANGER ||friend.getFriendType() == FriendType.RECOMMANDFRIEND){
            // The "DMTalk" did is skipped before the network check, so tapping it does nothing
            // even when offline.
            if(friend.getDid().equals("DMTalk")){return;}
            Bundle bundle = new Bundle();
            bundle.putString("uid", friend.getDid());
            bundle.putString("name", friend.getName());
            if (!CommonUtils.isNetworkConnected(appContext)) {
                ToastUtil.ToastMessage(appContext,R.string.no_network_toast);
                return;
            }
            bundle.putString(DMessageAction.ACTION_FROM.getActionName(), "messagefriend");
            MessageActivityRouter.getInstance(appContext).showActivity(4004,bundle);
        }else if (friend.getFriendType()!=FriendType.SYSTEM){
            if(!CommonUtils.isNetworkConnected(this)){
                ToastUtil.ToastMessage(this,getResources().getString(R.string.no_network_toast));
                return;
            }
            if (AppSettings.getInstance(this).getShowRongCloudUi() && friend.isDoctor()) {
                Intent intent = new Intent(this,MessageConversationActivity.class);
                String chatFrom = "private";
                intent.setData(Uri.parse("rong://" + "com.mirelor").buildUpon()
                        .appendPath("conversation").appendPath(chatFrom)
                        .appendQueryParameter("targetId", friend.getDid())
                        .appendQueryParameter("title", friend.getName()).build());

                startActivity(intent);
            } else {
                if ("DMTalk".equals(friend.getDid())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("uid", friend.getDid());
                bundle.putString("name", friend.getName());
                MessageActivityRouter.getInstance(this).showActivity(4004, bundle);
            }
        }
    }
    @Override
    public void onRightButtonClick( ModelFriend friend,int clickItemPosition) {
        // Recommended friends, and strangers who are not yet requested, open route 4002 with the
        // friend as a parcelable. Requested strangers send an apply request instead, and every
        // other type opens route 4004.
        if(friend.getFriendType() == FriendType.RECOMMANDFRIEND){
            Bundle bundle = new Bundle();
            bundle.putParcelable("friend_key", friend);
            MessageActivityRouter.getInstance(this.getApplicationContext()).showActivity(
                    4002, bundle);
        }else if(friend.getFriendType()==FriendType.STRANGER){
            if (friend.isRequest()){//申请
                // A pending request is cancelled first, so only the latest apply request stays in
                // flight.
                if (addFriendTask != null) {
                    addFriendTask.cancel();
                }
                loadingDialog = LoadingDialog.getInstance();
                loadingDialog.show(SearchActivity.this, getResources().getString(R.string.loading_dialog_message));
                addFriendTask = new FriendRequestHandler(getApplicationContext(),
                        new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // Any message from the request handler, whatever its content,
                                // closes this screen.
                                finish();
                            }
                        }, loadingDialog);
                addFriendTask.execute(MessageAction.ACTION_APPLY.getActionName(),
                        friend.getDid());

            }else{//未申请
                Bundle bundle = new Bundle();
                bundle.putParcelable("friend_key", friend);
                MessageActivityRouter.getInstance(this.getApplicationContext()).showActivity(
                        4002, bundle);
            }
        }else{
            // Reuses the bundle this activity was launched with, when there is one, so the launch
            // extras travel along with the uid.
            Bundle bundle = extras != null ? extras : new Bundle();
            // These puts write into the extras field itself, so the origin and uid stay in it
            // afterwards and a later click replaces the uid.
            bundle.putString(DMessageAction.ACTION_FROM.getActionName(), "messagefriend");
            bundle.putString("uid", friend.getDid());
            MessageActivityRouter.getInstance(appContext).showActivity(4004,bundle);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            //当屏幕停止滚动时
            case OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                // Paging starts when scrolling stops with the last row visible and the server may
                // have more. Example: with 20 rows, last visible position 19 equals count - 1, so
                // pageIndex goes from 0 to 1 and page 1 is fetched.
                if (resultList.getLastVisiblePosition() == (resultList.getCount() - 1) && hasMore) {
                    pageIndex++;
                    String searchContent = searchEdit.getText().toString();
                    if (searchContent == null || "".equals(searchContent.trim())) {
                        Toast.makeText(this, R.string.search_activity_toast, Toast.LENGTH_SHORT).show();
                    } else {
                        // Any running search is cancelled first; because pageIndex is now
                        // non-zero, the handler appends the new page to friendList.
                        if (searchTask != null) {
                            searchTask.cancel();
                            loadingDialog.dismiss();
                        }
                        searchTask = new FriendSearchHandler(this, handler, loadingDialog);
                        searchTask.execute(searchContent.trim(), pageIndex);
                        loadingDialog.show(this, getString(R.string.con_msg));
                    }
                }
                resultList.getFirstVisiblePosition();
                break;
            //滚动时
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                break;
            //惯性滚动时
            case OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs only in native mode, where this activity is registered as the text watcher; it
        // empties the shared list before afterTextChanged refills it.
        if (friendList == null)
            friendList = new ArrayList<ModelFriend>();
        friendList.clear();
        resultAdapter.setList(friendList);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * 添加好友提示，在afterTextChanged、onEditorAction中调用。
     * 关键字为空时隐藏；列表中没有与关键字同名的好友时显示。
     * @param list
     * @param key
     */
    public void showAddFriendGuide(ArrayList<ModelFriend> list,String key){
        // An empty key hides the guide outright.
        if (StringUtils.isEmpty(key)) {
            guideLayout.setVisibility(View.GONE);
            return;
        }
        // isExist stays true while no listed friend has exactly the keyword's name (ignoring
        // case), and true shows the guide. Example: key "Ann" with friends "ann" and "Anna" hides
        // the guide; with only "Anna" it is shown.
        boolean isExist = true;
        if(list!=null && list.size() != 0){
            for (int index=0;index<list.size();index++) {
                if(list.get(index).getName().toLowerCase().equals(key.toLowerCase())){
                    isExist = false;
                    break;
                }
            }
            updateGuideView(key,isExist);
        }else {
            // For a non-empty key, a null or empty list always shows the guide.
            updateGuideView(key,true);
        }
    }

}
