package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfileList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the RongCloud IM client: no server. It keeps the messages sent in this process (as
 * conversations) and hands each one to the receive listener that the code registers. A connect succeeds
 * with the token standing for the user id; callbacks of connect come from the main looper.
 */
public class RongIMClient {

    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener connectionStatusListener;

    private final List<Message> messages = new ArrayList<>();
    private int nextMessageId = 1;

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Called by RongIM.init: creates the client of this process. */
    public static void init() {
        if (instance == null) {
            instance = new RongIMClient();
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** Stores the message, then hands it to the registered receive listener; returns its id. */
    public synchronized int deliver(Message message) {
        message.setMessageId(nextMessageId++);
        if (message.getSentTime() == 0) {
            message.setSentTime(System.currentTimeMillis());
        }
        messages.add(message);
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
        return message.getMessageId();
    }

    public void subscribePublicService(Conversation.PublicServiceType type, String id, OperationCallback callback) {
        callback.onSuccess();
    }

    public void getPublicServiceList(ResultCallback<PublicServiceProfileList> callback) {
        callback.onSuccess(new PublicServiceProfileList());
    }

    /** Every message here was sent from this process, so none is unread. */
    public int getUnreadCount(Conversation.ConversationType... types) {
        return 0;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        callback.onSuccess(0);
    }

    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Message message : messages) {
            boolean known = false;
            for (Conversation conversation : list) {
                if (conversation.getConversationType() == message.getConversationType()
                        && conversation.getTargetId().equals(message.getTargetId())) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                list.add(Conversation.obtain(message.getConversationType(), message.getTargetId()));
            }
        }
        return list;
    }

    /** The messages of one conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                list.add(message);
            }
        }
        return list;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        callback.onSuccess(getConversationList());
    }

    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        boolean removed = false;
        Iterator<Message> iterator = messages.iterator();
        while (iterator.hasNext()) {
            Message message = iterator.next();
            if (message.getConversationType() == type && message.getTargetId().equals(targetId)) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed = removeConversation(type, targetId);
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    /** Forgets the client of this process (logout). */
    public static void logout() {
        instance = null;
    }

    public enum ErrorCode {
        PARAMETER_ERROR("parameter error");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        void onChanged(ConnectionStatus connectionStatus);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "network unavailable"),
            DISCONNECTED(2, "disconnected");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }
}
