/*
 * Runs a paged friend search by keyword against the server and hands the parsed ModelFriend list
 * to the Handler under DataAction ids. Every call asks for 20 results per page, and cancel aborts
 * any pending search through its fixed request tag.
 */
package app.friend;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.chat.RelationUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.common.DataAction;
import com.mirelor.message.db.bean.ModelFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.R;

/**
 * 功能：搜索好友处理
 */
public class FriendSearchHandler {

    private Context context;
    private AppContext appContext;
    /**
     * Has to be non-null, because each result path posts to it without a check.
     */
    private final Handler handler;
    private LoadingDialog loadingDialog;

    public FriendSearchHandler(Context context, Handler handler, LoadingDialog loadingDialog) {
        this.context = context;
        this.appContext = (AppContext) context.getApplicationContext();
        this.handler = handler;
        this.loadingDialog = loadingDialog;
    }


    public void cancel(){
        RequestClientProvider.getClient(appContext).cancelRequest(RelationUrls.SEARCH_FRIEND);
    }

    public void execute(String keyword, final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("key_value", keyword);
        params.put("page", String.valueOf(page));
        // The page size is fixed at 20, and page is sent exactly as given.
        params.put("page_size", "20");
        RequestClientProvider.getClient(context).requestJsonDataNew(RelationUrls.SEARCH_FRIEND, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
            	if (error != null) {
            		ToastUtil.ToastMessage(context, error);
            	}
            	Log.e("ghc", "onError--------------------"+error);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The list starts empty, so a -200 response whose "d" array has no elements still
                // posts DATA_ACTION_QUERY with an empty list.
                List<ModelFriend> results = new ArrayList<>();
                if (jsonObject != null) {
                	
                	int s = jsonObject.optInt("s");
                	// Any status other than -200 posts nothing.
                	if(-200 == s){
                		try {
                    		// getJSONArray throws when "d" is missing or is not an array, and
                    		// control then goes to the catch below.
                    		JSONArray arrayData = jsonObject.getJSONArray("d");
                            if (arrayData != null && arrayData.length() > 0) {
                                for (int i = 0; i < arrayData.length(); i++) {
                                    JSONObject jo = arrayData.getJSONObject(i);
                                    ModelFriend search = new ModelFriend();
                                    search.getSearchValuesFromJson(jo);
                                    results.add(search);
                                }
                            }
                            handler.obtainMessage(DataAction.DATA_ACTION_QUERY.getActionId(), results).sendToTarget();
                        } catch (JSONException e) {
                            LogUtils.printThrowable(e);
                            // On a parse failure, a page above 0 posts DATA_ACTION_RELOAD and page
                            // 0 posts DATA_ACTION_NONE, both without a payload. For example, page
                            // 2 gives RELOAD.
                            if (page > 0) {
                                handler.obtainMessage(DataAction.DATA_ACTION_RELOAD.getActionId(), null).sendToTarget();
                            } else {
                                handler.obtainMessage(DataAction.DATA_ACTION_NONE.getActionId(), null).sendToTarget();
                            }
                        }
                	}
                	
                }else{
                	// 结果为空
                	handler.obtainMessage(DataAction.DATA_ACTION_NONE.getActionId(), context.getResources().getString(R.string.friend_search_handler_obtain_message)).sendToTarget();
                }
                
            }
        });
    }

}
