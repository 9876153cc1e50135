/*
 * Applies the server's reply to one guess upload, updating the stored guess through the helper and
 * provider held by its GuessUploadCallback.
 */
package app.datasync;

import android.os.Bundle;
import android.util.Log;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.guess.bean.GuessActResponse;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.json.GsonParser;
import app.net.RequestHelper;

class GuessResponseCallback implements RequestHelper.RequestCallback{
    final GuessUploadCallback uploadCallback;
    GuessResponseCallback(GuessUploadCallback callback){
        this.uploadCallback=callback;
    }
    @Override
    public void error(int code, String msg) {
        // Only a guess that already has a record_id is changed: it is marked modified with the
        // current time in seconds and its record_id reset to 0. Any other guess is left as it was.
        if(uploadCallback.guess.getRecord_id()>0){
            uploadCallback.guess.setModified(true);
            uploadCallback.guess.setModifyTime(new Date().getTime()/1000);
            uploadCallback.guess.setRecord_id(0);
            uploadCallback.dataHelper.updateGuess(uploadCallback.guess);
        }
        Log.d("wdd","errCode:"+code+" ,errInfo:"+msg);
    }
    @Override
    public void success(String json) {
        // The guess is saved as unmodified before the body is parsed, so a malformed body still
        // leaves it acknowledged. Code 120 is sent only when act_res parses and reports is_bet.
        uploadCallback.guess.setModified(false);
        uploadCallback.guess.setModifyTime(new Date().getTime()/1000);
        uploadCallback.dataHelper.updateGuess(uploadCallback.guess);

        try {
            JSONObject obj = new JSONObject(json);
            JSONObject actResponseObj = obj.optJSONObject("act_res");
            if(actResponseObj!=null){
                GsonParser parser = new GsonParser();
                GuessActResponse actResponse = parser.fromJson(actResponseObj.toString(),GuessActResponse.class);
                if(actResponse!=null && actResponse.isIs_bet()){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("guess_response",actResponse);
                    UIBroadcastReceiver.sendBroadcast(uploadCallback.provider.getContext(),120,bundle);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
