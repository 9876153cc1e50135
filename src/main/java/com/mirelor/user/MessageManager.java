/*
 * Keeps two message lists, one per MsgType, both in memory and as JSON strings in AppSettings, and
 * refreshes them from the server. getMessage first hands the caller the cached list, which may be
 * null. It then requests the newest page, and on success stores the parsed list in both places and
 * delivers it again. A caller can therefore get onData twice. One process-wide instance keeps the
 * Context it was first created with.
 */
package com.mirelor.user;

import android.content.Context;

import app.api2.ApiUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;

import com.mirelor.user.db.bean.MessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {

    /**
     * Sent to the server as kind "1" for blood and "2" for acid.
     */
    public enum MsgType {
        /**
         * 血糖
         */
        blood,
        /**
         * 血酸
         */
        acid
    }
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static MessageManager singleton;

    private static final String TAG = "MessageManager";

    private Context context;
    private AppSettings settings;

    /**
     * Null until a fetch for that type succeeds. After that, loadCachedMessages stops reading
     * settings, and requestMessages sends the timestamp of element 0.
     */
    private ArrayList<MessageBean> bloodMessages;
    private ArrayList<MessageBean> acidMessages;

    private MessageManager(Context context) {
        this.context = context;
        settings = AppSettings.getInstance(context);
    }

    interface JsonDataListener {
        void onData(JSONArray array);
    }

    /**
     * 加载本地缓存的消息
     */
    private void loadCachedMessages(MsgType msgType,final FoodContract contract) {
        ArrayList<MessageBean> cacheMessages = null;
        String jsonStr = null;
        if (msgType == MsgType.blood) {
            if (bloodMessages == null) {
                jsonStr = settings.getBloodMessage();
            }else{
                cacheMessages = bloodMessages;
            }
        }else{
            if (acidMessages == null) {
                jsonStr = settings.getAcidMessage();
            }else{
                cacheMessages = acidMessages;
            }
        }
        if(cacheMessages == null && jsonStr != null) {
            try {
                JSONArray array = new JSONArray(jsonStr);

                cacheMessages = new ArrayList<>(array.length());

                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    if (o != null) {
                        cacheMessages.add(MessageBean.parseFromJson(o));
                    }
                }
            }catch (JSONException e) {
                contract.onData(cacheMessages);
                return;
            }
        }

        contract.onData(cacheMessages);

    }

    /**
     * Asks for page 1 with 20 messages of the given kind. old_time is the first cached message's
     * timestamp, or "0" when nothing is cached. Example: for acid with a cached first item stamped
     * T, it sends kind=2 and old_time=T. The error callbacks do nothing, so listener is called
     * only when the request succeeds and the content parses.
     */
    private void requestMessages(final MsgType msgType,final JsonDataListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("per", "20");
        params.put("kind", msgType == MsgType.blood ? "1" : "2");

        String oldTime = "0";

        if (msgType == MsgType.blood) {
            if (bloodMessages != null && bloodMessages.size() >0) {
                oldTime = bloodMessages.get(0).getTimestamp();
            }
        } else {
            if (acidMessages != null && acidMessages.size() >0) {
                oldTime = acidMessages.get(0).getTimestamp();
            }
        }

        params.put("old_time", oldTime);

        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.MESSAGE_LIST, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {

                RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
                    @Override
                    public void error(int status, String msg) {

                    }

                    @Override
                    public void success(String content) {
                        try {
                            LogUtils.d(TAG, "message:" + content);
                            JSONObject info = new JSONObject(content);
                            // optJSONArray gives null when "list" is missing or not an array;
                            // fetchAndCache returns early on null.
                            JSONArray array = info.optJSONArray("list");
                            listener.onData(array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Parses the array into beans, stopping at the first element that fails, and keeps what was
     * parsed. That list is written to settings as JSON, replaces the in-memory list and then goes
     * to m. An empty array replaces both caches with an empty list. A null array leaves them
     * unchanged and calls nothing.
     */
    private void fetchAndCache(final MsgType msgType,final LoginManager m) {

        requestMessages(msgType, new JsonDataListener() {
            @Override
            public void onData(JSONArray array) {
                if (array == null) return;
                ArrayList<MessageBean> messageBeans = new ArrayList<>(array.length());

                try {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        if (o != null) {
                            messageBeans.add(MessageBean.parseFromJson(o));
                        }
                    }
                }catch (JSONException e) {
                }

                if(msgType == MsgType.blood) {
                    JSONArray retArray = MessageBean.encodeJSONArray(messageBeans);
                    settings.setBloodMessage(retArray.toString());
                    bloodMessages = messageBeans;
                } else if(MsgType.acid == msgType) {
                    JSONArray retArray = MessageBean.encodeJSONArray(messageBeans);
                    settings.setAcidMessage(retArray.toString());
                    acidMessages = messageBeans;
                }

                if (m != null) {
                    m.onData(messageBeans);
                }
            }
        });
    }

    public static MessageManager getInstance(Context context) {
        // Locking on the class means concurrent first calls create just one instance.
        synchronized (MessageManager.class) {
            if (singleton == null) {
                singleton = new MessageManager(context);
            }
        }
        return singleton;
    }

    /**
     * The fetch starts inside the cache callback, so the cached list always reaches m before any
     * fresh one; m may be null, in which case only the caches are refreshed.
     */
    public void getMessage(final MsgType msgType, final LoginManager m) {

        loadCachedMessages(msgType, new FoodContract() {
            @Override
            public void onData(ArrayList<MessageBean> messages) {
                if (m != null) {
                    m.onData(messages);
                }
                fetchAndCache(msgType, m);
            }
        });
    }

    interface FoodContract {
        void onData(ArrayList<MessageBean> messages);
    }

    /**
     * Callback for getMessage callers; messages can be null when nothing was cached.
     */
    public interface LoginManager {
        void onData(ArrayList<MessageBean> messages);
    }




}
