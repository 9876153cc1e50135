/*
 * Shows the signed-in user's message list, loaded page by page from the server into a
 * pull-to-refresh list, and marks messages read. Every resume and each pull-down reload page 1 and
 * replace the list, while each pull-up fetches the next page and appends it. The flags loadMore
 * and refreshing tell initData which of these to do, and initData clears them once it has picked a
 * page. Read state is kept in two places: a clicked message goes into a per-user JSON list in
 * AppSettings and is reported to the server, while the title's right action hides all badges
 * locally before telling the server. A click on a message then opens a screen chosen by substrings
 * of its link.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.main.LightTitleBaseActivity;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.MessageBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;

import app.json.GsonParser;

import com.google.gson.reflect.TypeToken;

/**
 * 消息中心Activity
 *
 */
public class UserMessageCenterActivity extends LightTitleBaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 消息类型
     */
    public static final int MESSAGE_TYPE_SYSTEM = 0; // 系统消息
    public static final int MESSAGE_TYPE_ARTICLE_PUSH = 1; // 文章推送
    public static final int MESSAGE_TYPE_MESSAGE = 2; // 站内消息
    public static final int MESSAGE_TYPE_SCORE_PUSH = 3; // 积分推送
    public static final int MESSAGE_TYPE_COUPON = 4; // 优惠券消息
    public static final int MESSAGE_TYPE_REPLY = 5; // 回复推送
    public static final int MESSAGE_TYPE_EXCEPTIONAL = 6;
    public static final int MESSAGE_TYPE_PRAISE = 7; // 点赞消息

    /**
     * Last page requested. It is static, so every instance of this activity shares it; it is reset
     * to 1 on resume and refresh and incremented before each pull-up request.
     */
    private static int PAGE_INDEX;
    /**
     * Set when a pull-down request is sent and cleared once a non-empty page replaces the list. It
     * is static, like PAGE_INDEX.
     */
    private static boolean isFromRefreah = false; // 标识是否为下拉刷新
    private PullToRefreshListView listView;
    private MessageAdapter adapter;
    private LoadingDialog loadingDialog;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * Backing list shared with the adapter. It is changed in place, so notifyDataSetChanged
     * redraws from the same object.
     */
    private ArrayList<MessageBean> messages;
    private String pageNumber;
    private Context context;
    /**
     * loadMore and refreshing are one-shot mode flags that initData reads and clears. If neither
     * is set, the request takes the plain first-page branch.
     */
    private boolean loadMore = false;
    private boolean refreshing = false;
    /**
     * Stays true until some page has returned messages or the empty placeholder has been shown, so
     * a later empty page does not hide a list already on screen.
     */
    private boolean isFirstLoad = true; // 标识第一次加载
    private AppContext appContext;
    private GsonParser gson;
    /**
     * Stores the JSON list of read messages for each active user's serial; see getReadedMessages.
     */
    private AppSettings messageCache;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.drnurse_message_center_list, null);
        setContentView(view);
        CommonUtils.setViewMargin(this, view);
        // 初始化组件
        emptyLayout = (LinearLayout) findViewById(R.id.loading_empty_layout);
        emptyLayout.setOnClickListener(this);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_text);
        listView = (PullToRefreshListView) findViewById(R.id.newslist);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        messages = new ArrayList<MessageBean>();
        adapter = new MessageAdapter(messages);
        listView.setAdapter(adapter);
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance();
        }
        // Only resets the counter and sends no request; the first load runs from onResume, which
        // follows onCreate.
        PAGE_INDEX = 1;// 请求下标
        loadingDialog.show(this, this.getResources().getString(R.string.data_is_loading));

        context = UserMessageCenterActivity.this;
        appContext = (AppContext) this.getApplicationContext();
        gson = new GsonParser();

        // 消息缓存
        messageCache = AppSettings.getInstance(getApplicationContext());
        // 设置右边图标为全部已读
        setRightIcon("全部已读", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Badges are hidden for every row before the server call, so the list shows
                // everything as read even if readAllMessages later fails.
                adapter.setAllMessageRead(true);
                // 界面刷新
                adapter.notifyDataSetChanged();
                // 服务器标注全部消息已读
                readAllMessages();
            }
        }, true, this.getResources().getDimension(R.dimen.title_right_text_default_size));
    }

    /**
     * 服务器初始化数据
     */
    private void initData() {
        // 加载网络数据
        if (!CommonUtils.isNetworkConnected(this)) {
            // When offline, the placeholder is made clickable so a tap runs onClick, which hides
            // it and calls initData again. The loading dialog is dismissed only if it is still
            // showing.
            listView.setVisibility(View.GONE); // 没有网络显示空白页
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setClickable(true);
            emptyImage
                    .setImageDrawable(getResources().getDrawable(R.drawable.network_failed_icon));
            emptyText.setText(getString(R.string.network_failed));
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            return;
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        // Picks the page. Pull-up pre-increments PAGE_INDEX, so after page 1 it sends "2".
        // Pull-down and the default path both send "1", but only pull-down sets isFromRefreah,
        // which clears the list on success.
        if (loadMore) {
            pageNumber = String.valueOf(++PAGE_INDEX);// 为了下一页
            loadMore = false;
        } else if (refreshing) {
            isFromRefreah = true;
            pageNumber = "1";
            PAGE_INDEX = 1;
            refreshing = false;
        } else {
            pageNumber = "1";
            PAGE_INDEX = 1;
        }
        // 解析网络请求参数
        params.put("per", "20");
        params.put("page", pageNumber);
        // The response carries the status in "s", the text in "m" and, for status -200, the items
        // in d.list.
        RequestClientProvider.getClient(this).requestJsonDataNew(ApiUrls.MESSAGE_LIST, params, true,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int status = response.getInt("s");
                            String message = response.getString("m");
                            switch (status) {
                                case -200: // 成功
                                    JSONArray jsonArray = response.getJSONObject("d").getJSONArray("list");
                                    int messageCount = jsonArray.length();
                                    // A non-empty page is appended, and on a refresh the old items
                                    // are cleared first. Clearing therefore happens only when the
                                    // new page has at least one message.
                                    if (messageCount > 0) {
                                        if (isFromRefreah) {
                                            // 如果是下拉刷新，先清除数据
                                            messages.clear();
                                            isFromRefreah = false;
                                        }
                                        // 构建消息集合
                                        ArrayList<MessageBean> tempMessages = new ArrayList<MessageBean>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // Entries are parsed in array order, so the list keeps
                                            // the server's order and later pages follow earlier
                                            // ones.
                                            tempMessages.add(MessageBean
                                                    .parseFromJson(jsonArray
                                                            .getJSONObject(i)));
                                        }
                                        messages.addAll(tempMessages);
                                        isFirstLoad = false;
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // 无消息了
                                        if (isFirstLoad) {
                                            // Runs only before any message has been shown. The
                                            // list is replaced by a non-clickable empty
                                            // placeholder, so a tap cannot retry.
                                            listView.setVisibility(View.GONE);
                                            isFirstLoad = false;
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            emptyLayout.setClickable(false);
                                            emptyImage
                                                    .setImageDrawable(getResources().getDrawable(
                                                            R.drawable.no_data_img));
                                            emptyText.setText("暂无消息");
                                        }
                                    }
                                    listView.onRefreshComplete();
                                    loadingDialog.dismiss();
                                    break;
                                // Any other status ends the pull, closes the dialog and toasts the
                                // server's "m" text.
                                default: // 失败
                                    listView.onRefreshComplete();
                                    loadingDialog.dismiss();
                                    ToastUtil.ToastMessage(getBaseContext(), message);
                                    break;
                            }
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request shows the same non-clickable empty placeholder as an
                        // empty first page, even if messages were already listed, and then toasts
                        // the error.
                        loadingDialog.dismiss();
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setClickable(false);
                        emptyImage.setImageDrawable(getResources().getDrawable(
                                R.drawable.no_data_img));
                        emptyText.setText("暂无消息");
                        ToastUtil.ToastMessage(getBaseContext(), msg);
                    }
                });
    }

    /**
     * 点击消息时标注为已读
     */
    private void markMessageRead(final MessageBean mb) {
        // Reports one message as read by its id. Both callbacks are empty, so after a failure only
        // the local read list hides its badge.
        String mId = mb.getId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("message_id", mId);
        RequestClientProvider.getClient(this.getApplicationContext()).requestJsonDataNew(ApiUrls.MESSAGE_HAVE_READ,
                params, true, new ResultCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject response) {

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    /**
     * 定义消息Adapter
     *
     */
    private class MessageAdapter extends BaseAdapter {

        /**
         * Holds a row's child views and is stored on the row with setTag, so recycled rows skip
         * findViewById.
         */
        class ViewHolder {

            TextView title;
            TextView content;
            TextView time;
            View divider;
            BadgeView badge;
            ImageView icon;
            TextView showNum;
        }

        /**
         * When true, every row hides its badge and show-count, whatever each message's own read
         * state.
         */
        private boolean allRead = false;
        private ArrayList<MessageBean> items;

        public MessageAdapter(ArrayList<MessageBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Ids are positions, so they shift as rows are inserted or cleared.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the list has none to recycle; a recycled row already
            // carries its holder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(UserMessageCenterActivity.this).inflate(
                        R.layout.mirelor_home_system_msg_item, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.system_msg_title);
                holder.time = (TextView) convertView.findViewById(R.id.system_msg_time);
                holder.icon = (ImageView) convertView.findViewById(R.id.system_msg_icon);
                holder.badge = (BadgeView) convertView.findViewById(R.id.badge);
                holder.divider = (View) convertView.findViewById(R.id.msg_item_divider);
                holder.content = (TextView) convertView.findViewById(R.id.system_msg_content);
                holder.showNum = (TextView) convertView.findViewById(R.id.system_msg_show_num);
                convertView.setTag(holder);// 绑定ViewHolder
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 获得消息类
            MessageBean sm = items.get(position);
            // 设置数据
            holder.title.setText(sm.getTitle().trim());
            // The timestamp is seconds held as a string, and multiplying by 1000 gives
            // milliseconds; for example "90" becomes 90000 ms. Only the hours and minutes are
            // shown.
            holder.time.setText(DateUtils.formatDate(
                    Long.parseLong(sm.getTimestamp()) * 1000L, "HH:mm"));
            holder.content.setText(sm.getcontent().trim());
            // Glide loads the icon from the bean's icon value, using the same drawable for the
            // placeholder and the error image.
            Glide.with(context).load(sm.geticon()).apply(CommonUtils.getGlicdeOptions(R.drawable.system_back_icon,R.drawable.system_back_icon)).into(holder.icon);
            // Tagging the badge with the message id on each bind ties a recycled badge to the
            // current row before the unread check.
            holder.badge.setTag(sm.getId());

            int isread = sm.getIsRead();
            // The count is shown only for type 11 when show-num is not "0". Both branches set
            // visibility, so a recycled row does not keep the previous row's count.
            if (sm.getType() == 11 && !"0".equals(sm.getShow_num())) {
                holder.showNum.setVisibility(View.VISIBLE);
                holder.showNum.setText(sm.getShow_num());
            } else {
                holder.showNum.setVisibility(View.GONE);
            }
            // An unread row (isRead 0) gets the dot background with empty text; every other row
            // hides the badge.
            if (isread == 0 && holder.badge.getTag().toString().equals(sm.getId())) {
                holder.badge.setBackgroundResource(R.drawable.badge_ifaux);
                holder.badge.setText("");
                // BadgeView hides itself on empty text, so the dot is shown after the text is set.
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }

            // The stored read list is parsed again for each row that is bound and can override the
            // server's unread flag. A null result means nothing has been stored yet.
            ArrayList<MessageBean> mbs = getReadedMessages();
            if (mbs != null && mbs.contains(sm)) {
                holder.badge.setVisibility(View.GONE);
            }
            // 全部已读时，小红点隐藏
            if (allRead) {
                holder.showNum.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
            }
            // 最后一行不显示分割线
            if (position == messages.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        public void setAllMessageRead(boolean read) {
            allRead = read;
        }
    }

    /**
     * 获得已读消息队列
     *
     * @return 已读消息队列
     */
    private ArrayList<MessageBean> getReadedMessages() {
        // Keyed by the active user's serial, so each user keeps a separate read list. The stored
        // value is JSON of MessageBean objects.
        String readed = messageCache.getReadedMemssageList(appContext.getActiveUser().getSn());
        // The TypeToken carries the generic element type, so the JSON decodes to
        // ArrayList<MessageBean> rather than a raw list.
        Type type = new TypeToken<ArrayList<MessageBean>>() {
        }.getType();
        return gson.fromJson(readed, type);
    }

    /*
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#
     * onPullDownToRefresh
     * (com.handmark.pulltorefresh.library.PullToRefreshBase)
     *
     * 下拉刷新数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flag is set first because initData reads refreshing to choose page 1 and clearing.
        refreshing = true;
        initData();
    }

    /*
     * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#
     * onPullUpToRefresh
     * (com.handmark.pulltorefresh.library.PullToRefreshBase)
     *
     * 上拉刷新数据
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The flag is set first because initData reads loadMore to request PAGE_INDEX + 1.
        loadMore = true;
        initData();
    }

    // 将消息加入已读消息队列
    private void addReadedMessage(MessageBean mb) {
        // Reads, changes and writes back the whole stored list. The message is appended and the
        // full list is saved again as JSON; when nothing is stored, a one-element list is saved.
        ArrayList<MessageBean> readList = getReadedMessages();
        if (readList != null) {
            // 已存在队列
            readList.add(mb);
            messageCache.setReadedMemssageList(appContext.getActiveUser().getSn(),
                    gson.toJson(readList));
        } else {
            // 队列不存在，新建队列
            ArrayList<MessageBean> readList1 = new ArrayList<MessageBean>();
            readList1.add(mb);
            messageCache.setReadedMemssageList(appContext.getActiveUser().getSn(),
                    gson.toJson(readList1));
        }
    }

    /*
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.
     * AdapterView, android.view.View, int, long) 单击消息项事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs an analytics event before any other step.
        MobclickAgent.onEvent(UserMessageCenterActivity.this, "c175");
        // 获得该项的数据
        final MessageBean sm = messages.get(position - 1);
        // The message is marked read on the bean, in the local list and on the server before
        // navigation, so its badge is gone when the list is next drawn.
        sm.setIsRead(1);
        // 将单击的消息加入已读消息队列
        addReadedMessage(sm);
        // 标记为已读
        markMessageRead(sm);
        // 根据link数据进行分支判断，开始对应的activity
        String link = sm.getLink();
        Intent intent = new Intent(UserMessageCenterActivity.this, UserInviteFamilyActivity.class);
        Bundle bundle = new Bundle();
        // Branches are tested in order and the first matching substring wins. The three intent
        // branches open the family screen with the message as a parcelable and a "to" value naming
        // the target view.
        if (link.contains("BINDREQUEST")) {
            bundle.putParcelable("bound_request", sm);
            intent.putExtras(bundle);
            intent.putExtra("to","family_invite_request");
            startActivity(intent);
        } else if (link.contains("DATA")) {
            bundle.putParcelable("bound_request", sm);
            intent.putExtras(bundle);
            intent.putExtra("to","family_data");
            startActivity(intent);
        } else if(link.contains("act=URL:")){
            // Passes everything after the first "act="; for example "x?act=URL:y" gives "URL:y".
            JumpActivityUtils.jumpActivity(link.split("act=")[1],this);
        } else if(link.contains("BINDSUCCESS")){
            bundle.putParcelable("bound_request",sm);
            intent.putExtras(bundle);
            intent.putExtra("to","bind_success");
            startActivity(intent);
        }else if (link.contains("BOTTLE_MESSAGE:")) {
            // Passes the whole link, -1 and the message id as a string.
            JumpActivityUtils.jumpActivity(sm.getLink(), context, -1, String.valueOf(sm.getId()));
        } else {
            // Only this fallback branch checks the network; when offline it toasts and stays on
            // the list.
            if (!CommonUtils.isNetworkConnected(this)) {
                ToastUtil.ToastMessage(this, getString(R.string.network_not_available));
                return;
            }
            JumpActivityUtils.jumpActivity(link, context);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the offline placeholder is clickable. Hiding it and then calling initData
            // retries with whatever mode flags are currently set.
            case R.id.loading_empty_layout:
                emptyLayout.setVisibility(View.GONE);
                initData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, reloads page 1 in refresh mode, so
        // returning from a message screen redraws the list with its read state updated.
        refreshing = true;
        PAGE_INDEX = 1;
        initData();
    }

    /**
     * 将消息列表一次性已读
     */
    private void readAllMessages() {
        // The same loading dialog is reused, and the request carries no parameters.
        loadingDialog.show(this, "请稍候...");
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.READ_ALL_MESSAGE, null, true,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onError(String msg) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(JSONObject object) {
                        loadingDialog.dismiss();
                        // Sends broadcast key 148 with no extras, only after the server confirms.
                        UIBroadcastReceiver.sendBroadcast(context,
                                148, null); // 发送广播，标识消息全部已读
                    }
                });
    }
}
