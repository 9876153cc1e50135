/*
 * Asks the server to award points for a completed task and shows the outcome. The constructor
 * stores the activity and request parameters, and getIntegrationMsgWithControlPlan sends them
 * after a network check. A response with status -200 reads the awarded score from "d" and shows a
 * timed dialog. Any other status shows the server message "m" as a toast.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.mirelor.R;

import app.data.DataUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;

/**
 * 获得积分公共类
 */
public class RewardPointsLoader {

    /**
     * Used for the network check, string resources, toasts and the dialog, and captured by the
     * response callback.
     */
    private Activity activity;
    private HashMap<String, String>  params;

    public RewardPointsLoader(Activity activity, HashMap<String, String> mParams){
        this.activity = activity;
        params = mParams;
    }


    /**
     * 获得积分
     */
    public void getIntegrationMsgWithControlPlan(){
        // When offline, a toast is shown and no request is made.
        if (!CommonUtils.isNetworkConnected(activity)) {
            ToastUtil.ToastMessage(activity, activity.getResources().getString(R.string.network_anomalies));
            return;
        }
        RequestClientProvider.getClient(activity).requestJsonDataNew(DataUrls.PERSONALIZED_SOLUTIONS_ACQUISITION_INTEGRATION,
                params, true,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String debugMessage) {
                        String info = debugMessage;
                        ToastUtil.ToastMessage(activity, info);
                    }
                    @Override
                    public void onSuccess(JSONObject response) {
                        CommonUtils.writeToSd("*&^^*&( - " + response.toString());
                        // optInt yields 0 when "s" is absent, so a response without a status takes
                        // the message branch.
                        if (response.optInt("s") == -200) { //获得积分成功
                            JSONObject data = response.optJSONObject("d");
                            try {
                                data.getInt("num");//获得积分次数，缺少时抛出异常
                                int give_score = data.getInt("give_score");//积分分数
                                // A score of 0 or less shows nothing. With a score of 5, the
                                // dialog is shown with the text "5" and the task-complete string.
                                if(give_score > 0){
                                    TimedTipDialog timedTipDialog = new TimedTipDialog(activity, give_score+"", activity.getString(R.string.complete_tasks),
                                            true);
                                    timedTipDialog.showDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // optString yields "" for a missing "m", which suppresses the toast.
                            String msg = response.optString("m");
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.ToastMessage(activity, msg);
                            }
                        }
                    }
                });
    }

}
