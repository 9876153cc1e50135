/*
 * Implements the ChatClient contract by forwarding calls to one RongConnectionManager created with
 * the client, which holds the connection, conversation and message state. getInstance builds one
 * process-wide instance on first use and keeps the application context rather than the caller's,
 * so activities passed in are not retained by the singleton. Several methods forward under
 * different names, e.g. sendMangMessage to sendGroupMessage, removeConversation to removeMessage
 * and setDefaultPublicServices to setPublicServices.
 */
package app.chat3;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.mirelor.common.messager.ConnectState;
import com.mirelor.message.db.bean.MessageType;
import com.mirelor.common.ui.activities.BaseBaseActivity;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import app.chat2.CallConnectListener;
import app.chat2.ChatClient;
import app.chat2.SendMessageCallback;
import app.chat2.SuccessCallback;
import app.chat2.TokenCallback;

public class RongCloudClient implements ChatClient {

    /**
     * Created once in the constructor and never replaced, so all callers of getInstance share one
     * connection manager.
     */
    private RongConnectionManager controller;

    private Context context;

    private static RongCloudClient mRongCloudMessageClient = null;

    private RongCloudClient(Context context) {
        this.context = context;
        controller = new RongConnectionManager(context);

    }

    public static RongCloudClient getInstance(Context context) {
        // The lock is taken on every call, not only the first; the context argument matters only
        // on the first call, and later ones ignore it.
        synchronized (RongCloudClient.class) {
            if (mRongCloudMessageClient == null) {
                mRongCloudMessageClient = new RongCloudClient(context
                        .getApplicationContext());
            }
        }

        return mRongCloudMessageClient;
    }

    public interface UserHeadPhotoListener {
        /**
         * Passed to the manager unchanged through setUserHeadPhotoListener.
         */
        public boolean onUserHeadPhotoClick(
                Conversation.ConversationType conversationType, UserInfo userInfo);
    }

    @Override
    public void connect(String token) {
        controller.connect(token);
    }

    @Override
    public void connectNoneAndTokenNone(TokenCallback callback) {
        controller.connectNoneAndTokenNone(callback);
    }

    @Override
    public void startCustomerServiceChat(BaseBaseActivity context, String userId) {
        controller.startCustomerServiceChat(context, userId);
    }

    @Override
    public void disconnect() {
        controller.disconnect();
    }

    @Override
    public void sendMangMessage(List<String> userId) {
        controller.sendGroupMessage(userId);
    }

    @Override
    public void sendAddFriendMessage(String userId, String content, SendMessageCallback s) {
        controller.sendAddFriendMessage(userId, content, s);
    }

    @Override
    public void refreshUserInfoCache(String userId, String name, Uri imageUri) {
    }

    @Override
    public Fragment getConversationFragment() {
        return controller.getConversationFragment();
    }

    @Override
    public void sendMessage(String serialNumber, MessageType mt, String txt, SendMessageCallback s) {
        controller.sendMessage(serialNumber, mt, txt, s);
    }

    /**
     * Asynchronous variant: the manager delivers the total unread count to the callback, while the
     * overload below returns a count synchronously.
     */
    @Override
    public void getUnReadMessageConut(RongConnectionManager.LoggingResultCallback<Integer> callback) {
        controller.getTotalUnreadCount(callback);
    }

    @Override
    public int getUnReadMessageConut() {
        return controller.getUnreadConut();
    }

    @Override
    public void removeConversation(String serialNumber) {
        controller.removeMessage(serialNumber);
    }

    @Override
    public boolean hasConversationList() {
        return controller.hasConversationList();
    }

    @Override
    public void setUserHeadPhotoListener(UserHeadPhotoListener userHeadPhotoListener) {
        controller.setUserHeadPhotoListener(userHeadPhotoListener);
    }

    @Override
    public void init() {
        controller.init();
    }

    @Override
    public boolean isInit() {
        return controller.isInit();
    }

    /**
     * Reports the manager's count of attempts to get a token.
     */
    @Override
    public int getRetryTokenTimes() {
        return controller.getRetryGetRongTokenTimes();
    }

    @Override
    public void setCallConnectListener(CallConnectListener callConnectListener) {
        controller.setCallConnectListener(callConnectListener);
    }

    @Override
    public ConnectState getConnectState() {
        return controller.getConnectState();
    }

    @Override
    public void setDefaultPublicServices() {
        controller.setPublicServices();
    }

    @Override
    public void setGroupFlg(boolean groupMode) {
        controller.setGroupFlg(groupMode);
    }

    @Override
    public void handleFriendMessage(boolean isAgree, String targetId, String name, SendMessageCallback s) {
        controller.handleFriendMessage(isAgree, targetId, name, s);
    }

    /**
     * Overload of connect(String) that also hands a callback to the manager.
     */
    @Override
    public void connect(String token, SuccessCallback callBack) {
        controller.connect(token, callBack);
    }
}
