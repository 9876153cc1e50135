/*
 * Carries the provider, guess and query helper for one guess request from syncGuesses. A
 * successful JSON result goes to RequestHelper.requestComplete with a GuessResponseCallback, which
 * reads these three fields.
 */
package app.datasync;

import android.util.Log;

import com.mirelor.data.db.bean.ModelGuess;

import app.data.query.DataQueryHelper;
import app.net.RequestHelper;
import app.net.ResultCallback;

import org.json.JSONObject;

class GuessUploadCallback implements ResultCallback<JSONObject> {
    final DataQueryHelper dataHelper;
    final ModelGuess guess;
    final DataProvider provider;
    GuessUploadCallback(DataProvider provider, ModelGuess guess, DataQueryHelper dataHelper){
        this.provider=provider;
        this.guess=guess;
        this.dataHelper=dataHelper;
    }
    @Override
    public void onError(String msg) {
        // An error only logs; the stored guess is not changed.
        Log.d("wdd","上传猜一猜数据上传失败！！！");
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        RequestHelper.requestComplete(jsonObject, new GuessResponseCallback(this));
    }
}
