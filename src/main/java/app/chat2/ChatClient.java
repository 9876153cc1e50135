/*
 * Declares the single contract through which the main app drives the chat module: setup,
 * connecting with a token, conversation and unread queries, sending messages and reading
 * connection state. Results come back through the callback interfaces passed in rather than as
 * return values.
 */
package app.chat2;

import android.net.Uri;
import android.support.v4.app.Fragment;

import com.mirelor.common.messager.ConnectState;
import com.mirelor.message.db.bean.MessageType;
import com.mirelor.common.ui.activities.BaseBaseActivity;

import java.util.List;

import app.chat3.RongCloudClient;
import app.chat3.RongConnectionManager;

/**
 * 聊天客户端接口类，用以处理聊天模块与主应用之间联系
 */
public interface ChatClient {

    /** 初始化 */
    void init();

    /** 设置默认公用服务 */
    void setDefaultPublicServices();

    /** 开始客服聊天界面 */
    void startCustomerServiceChat(BaseBaseActivity context, String url);

    /* 连接融云 */
    void connect(String token, SuccessCallback successCallback);

    /* 连接融云  无 回调函数 */
    void connect(String token);

    /**
     * Token problems are reported through the given TokenCallback rather than through a return
     * value.
     */
    void connectNoneAndTokenNone(TokenCallback getTokenCallback);


    /* 将某个人的聊天记录移除 */
    void removeConversation(String serServiceUserSn);

    /**
     * 设置融云通知警声
     */
    void setGroupFlg(boolean isVoice);

    /**
     * 判断当前是否已经有聊天记录
     */
    boolean hasConversationList();

    void disconnect();

    /**
     * The listener is stored for later connection events, so set it before connecting if those
     * events matter.
     */
    void setCallConnectListener(CallConnectListener callConnectListener);
    void setUserHeadPhotoListener(RongCloudClient.UserHeadPhotoListener listener);
    void refreshUserInfoCache(String userId, String name, Uri portraitUri);

    /**
     * Synchronous count, unlike the overload below, which delivers the same figure through a
     * callback.
     */
    int getUnReadMessageConut();

    void getUnReadMessageConut(RongConnectionManager.LoggingResultCallback<Integer> callback);

    /**
     * The success or failure of the send is reported only through the SendMessageCallback.
     */
    void handleFriendMessage(boolean isFriend, String cloudId, String name, SendMessageCallback callback);

    void sendAddFriendMessage(String sn, String content, SendMessageCallback callback);

    void sendMangMessage(List<String> userids);

    /**
     * The outcome arrives through the callback, not a return value, so callers must not assume
     * delivery once this returns.
     */
    void sendMessage(String msg, MessageType msgType, String sn, SendMessageCallback callback);

    ConnectState getConnectState();

    int getRetryTokenTimes();

    Fragment getConversationFragment();

    boolean isInit();

}
