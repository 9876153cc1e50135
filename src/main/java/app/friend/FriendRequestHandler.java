/*
 * Sends a friend-request decision (accept, refuse or delete), or the refusal of a recommended
 * friend, to the server and then mirrors the result in the local friend table. execute looks up
 * the stored friend and picks the request tag and parameters from the action. On a -200 status it
 * clears the matching notices, calls handleAction to update or delete the local row, and stores
 * the version the server returns. Results reach the UI through the optional Handler, whose message
 * id is the action id, and through app broadcasts. requestTag is shared with cancel, which aborts
 * the request that execute started most recently.
 */
package app.friend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.chat.RelationUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.notice.NoticeManager;
import app.util.CacheManager;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import friend.db.FriendDao;

import com.mirelor.R;

/**
 * 功能：处理好友请求（同意、拒绝、删除）
 */
public class FriendRequestHandler {

    private Context context;
    private AppContext appContext;
    private Handler handler;
    private LoadingDialog loadingDialog;
    /**
     * Tag of the request last started by execute; cancel uses it. executeRefuseRecommand never
     * sets it, so cancel does not reach that request.
     */
    private String requestTag;
    private FriendDao friendDao;

    public FriendRequestHandler(Context context, Handler handler, LoadingDialog loadingDialog) {
        this.context = context;
        this.appContext = (AppContext) context.getApplicationContext();
        this.friendDao = FriendDao.getInstance(context);
        this.handler = handler;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Applies an action the server has confirmed to the local row. For ACTION_APPLY the row
     * becomes a FRIEND with version 0 and no extra. The Handler is told only if the update changed
     * at least one row, while broadcast 21 and the dialog dismissal always happen. For
     * ACTION_DELETE and ACTION_REFUSE the row is deleted. On success, the cache entry keyed by the
     * active user's sn followed by the friend's did is overwritten with an empty string. Any other
     * action does nothing.
     */
    private void handleAction(MessageAction action, ModelFriend friend){
        switch (action){
            case ACTION_APPLY:
                friend.setFriendType(FriendType.FRIEND);
                if(friend.isDoctor()){
                    friend.setDoctor(true);
                }
                // This reset is not final: execute's onSuccess later overwrites it with the
                // server's "ver" whenever the response carries a non-empty "d".
                friend.setVersion(0);
                friend.setExtra(null);
                boolean result = friendDao.updateFriend(friend) > 0;
                if (result && handler != null) {
                    handler.obtainMessage(action.getActionId(), friend).sendToTarget();
                }
                UIBroadcastReceiver.sendBroadcast(context, 21, null);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
            case ACTION_DELETE:
            case ACTION_REFUSE:
                result = friendDao.deleteFriend(friend) > 0;
                if (result) {
                    CacheManager.getInstance(appContext).writeCacheString("", appContext.getActiveUser().getSn() + friend.getDid());
                    if (handler != null) {
                        handler.obtainMessage(action.getActionId(), friend).sendToTarget();
                    }
                }
                if (friend != null) {
                    UIBroadcastReceiver.sendBroadcast(context, 21, null);
                }
                break;
        }
    }

    public void cancel(){
        if(!TextUtils.isEmpty(requestTag)){
            RequestClientProvider.getClient(appContext).cancelRequest(requestTag);
        }
    }


    public void execute(String actionName, final String fSn) {
        final MessageAction action = MessageAction.getActionByName(actionName);
        final User user = appContext.getActiveUser();
        final String sn = user != null ? user.getSn(): null;

        // The default tag covers both accept and refuse; delete switches to its own endpoint
        // below.
        requestTag = RelationUrls.SOLVE_REQUEST;
        // Stays 0 for ACTION_DELETE. That 0 later selects the doctor endpoint and leaves out the
        // mysn, request and version parameters.
        int solveCode = 0; // 1.同意 2.拒绝
        switch (action) {
            case ACTION_APPLY:
                solveCode = 1;
                break;
            case ACTION_REFUSE:
                solveCode = 2;
                break;
            case ACTION_DELETE:
                requestTag = RelationUrls.DISAGREE_MY_FRIEND;
                break;
        }

        final int request = solveCode;
        final ModelFriend queryFriend = friendDao.queryFriend(sn, fSn);
        int version = 0;

        // When a stored doctor is being deleted (solveCode 0), the request goes to
        // DISAGREE_PATIENT. In every other case the stored version is read. For example, refusing
        // a friend stored with version 3 sends request=2 and version=3.
        if (queryFriend != null) {
            if(queryFriend.isDoctor() && solveCode == 0){
                requestTag = RelationUrls.DISAGREE_PATIENT;
            }else {
                version = queryFriend.getVersion();
            }
        }

        // If the friend is not stored locally, nothing is sent, so no Handler message or broadcast
        // follows.
        if (queryFriend != null) {

            HashMap<String, String> params = new HashMap<>();
            params.put("fusn", queryFriend.getDid());
            // A delete sends only fusn. Accept and refuse also send the user's sn, the decision
            // code and the stored version.
            if(solveCode > 0) {
                params.put("mysn", sn);
                params.put("request", String.valueOf(request));
                params.put("version", String.valueOf(version));
            }
            RequestClientProvider.getClient(appContext).requestJsonDataNew(requestTag, params, true, new ResultCallback<JSONObject>() {
                @Override
                public void onError(String error) {
                    ToastUtil.ToastMessage(context, R.string.friend_request_handler_toast);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {

                    // On a -200 status, notices of the active user whose name equals the friend's
                    // name are deleted before the local row is changed.
                    if (-200 == jsonObject.optInt("s")) {
                        NoticeManager noticeManager = NoticeManager.getInstance(context);
                        ModelFriend friend = queryFriend;
                        List<ModelSettingNotice> notices = noticeManager.queryNotice(appContext.getActiveUser().getSn());
                        for (ModelSettingNotice n : notices) {
                            if (n.getName().equals(friend.getName())) {
                                noticeManager.deleteNotice(n);
                            }
                        }

                        // handleAction runs before the version update below. For an accept, the
                        // row is therefore written first with version 0, then again with "ver"
                        // parsed from "d", which arrives as a JSON string, and with isRequest set
                        // to false.
                        handleAction(action, queryFriend);
                        String d = jsonObject.optString("d");
                        if(!TextUtils.isEmpty(d)){
                            try {
                                friend.setVersion(new JSONObject(d).optInt("ver"));
                                friend.setIsRequest(false);
                                friendDao.updateFriend(friend);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Broadcast 131 is sent on every -200 response, after the local changes
                        // have been made.
                        UIBroadcastReceiver.sendBroadcast(appContext, 131, null);
                    }else if(-1108 == jsonObject.optInt("s") ||
                            -1110 == jsonObject.optInt("s")){
                        // Status -1108 and status -1110 are both reported as ACTION_REPEAT with
                        // the stored friend. Any other status sends no message.
                        if(handler != null) {
                            handler.obtainMessage(MessageAction.ACTION_REPEAT.getActionId(), queryFriend).sendToTarget();
                        }
                    }
                }
            });
        }

    }


    /**
     * Refuses a recommended friend by sending master_id = fSn with an empty reason. Unlike
     * execute, it sends the request whether or not a local row exists. It reuses the same status
     * handling and handleAction on success.
     */
    public void executeRefuseRecommand(String actionName, final String fSn) {
        final MessageAction action = MessageAction.getActionByName(actionName);
        final User user = appContext.getActiveUser();
        final String sn = user != null ? user.getSn(): null;
        final ModelFriend queryFriend = friendDao.queryFriend(sn, fSn);

        HashMap<String, String> params = new HashMap<>();
        params.put("master_id", fSn);
        params.put("reason", "");
        RequestClientProvider.getClient(appContext).requestJsonDataNew(RelationUrls.REFUSE_RECOMMAND_FRIEND, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                ToastUtil.ToastMessage(context, R.string.friend_request_handler_toast);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (-200 == jsonObject.optInt("s")) {
                    handleAction(action, queryFriend);
                }
                else if(-1108 == jsonObject.optInt("s") ||
                        -1110 == jsonObject.optInt("s")){
                    if(handler != null) {
                        handler.obtainMessage(MessageAction.ACTION_REPEAT.getActionId(), queryFriend).sendToTarget();
                    }
                }

            }

        });
    }

}
