/*
 * Posts requests to the garrivik endpoints through the inherited _postJSONObject, with the body
 * built by CommonUtils.getRequestParams from the application context and optional data. The first
 * two methods treat a response as successful only when field "s" equals -200, and read the payload
 * from field "d". Failures come back as a null result.
 */
package app.garrivik;

import android.content.Context;
import android.util.Log;

import app.log.LogUtils;
import app.network2.HttpRequestHelper;
import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.blelink.db.bean.GlucoseBindBean;
import com.mirelor.blelink.db.bean.BraradexConfigBean;
import com.mirelor.garrivik.GarriVikURLS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static calls to the garrivik endpoints. Request failures (AppException) are logged here and
 * never reach callers.
 */
public class GarriVikApi extends HttpRequestHelper {
    /**
     * 获取绑定的配置参数
     */
    public static List<BraradexConfigBean> getBraradexConfig(Context context){
        // Null when the request fails, so that callers keep their local configs.
        List<BraradexConfigBean> result = new ArrayList<>();
        // The application context must be an AppContext; any other type throws ClassCastException,
        // which this method does not catch.
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            JSONObject json = _postJSONObject(appContext, GarriVikURLS.GET_BIND_CONFIG, CommonUtils.getRequestParams(appContext,null));
            // Any other status, or a missing or non-array "d", falls through and returns the empty
            // list rather than null.
            if(json.optInt("s") == -200 && json.optJSONArray("d") != null){
                JSONArray array = json.optJSONArray("d");
                for (int i = 0; i < array.length(); i++) {
                    // Array elements that are not JSON objects are skipped, so the list may be
                    // shorter than the array.
                    JSONObject tmpJson = array.optJSONObject(i);
                    if(tmpJson != null){
                        BraradexConfigBean bean = BraradexConfigBean.fromJson(tmpJson);
                        // Each bean is tagged with the active user's sn value, since it is not
                        // taken from the response.
                        bean.setSn(appContext.getActiveUser().getSn());
                        result.add(bean);
                    }
                }
            }
        } catch (AppException e) {
            LogUtils.printThrowable(e);
            return null;
        }
        return result;

    }
    public static GlucoseBindBean getUserGlucoseBind(Context context){
        AppContext appContext = (AppContext) context.getApplicationContext();
        JSONObject dataObj = new JSONObject();
        try {
            // A literal key with a string value cannot make put fail here; the catch only
            // satisfies the checked exception.
            dataObj.put("dev_type", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject json;
        try {
            json = _postJSONObject(appContext, GarriVikURLS.GET_BIND_GLUCOSE, CommonUtils.getRequestParams(appContext, dataObj));
            Log.d("garrivik", "getUserGlucoseBind: "+ json);
            int resultCode = json.optInt("s");
            // Three outcomes: -200 with a valid "d" gives a bean with the serial and bind time,
            // -2602 gives an empty bean, and everything else gives null.
            if(resultCode == -200){
                if(json.optJSONObject("d") != null){
                    JSONObject jsonData = json.optJSONObject("d");
                    String deviceSn = jsonData.optString("dev_sn");
                    int devType = jsonData.optInt("dev_type");
                    long time = jsonData.optLong("bind_time");
                    // optString returns an empty string for a missing dev_sn, which isEmpty
                    // rejects; a dev_type other than 6 is also rejected, even if the request asked
                    // for type 6.
                    if(devType == 6 && deviceSn != null && !deviceSn.isEmpty()){
                        return new GlucoseBindBean(deviceSn,time);
                    }
                }
            } else if(resultCode == -2602){
                // Status -2602 returns a bean with a null serial and zero time, which callers can
                // tell apart from the null returned for failures and unmatched responses.
                return new GlucoseBindBean(null,0L);
            }
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }

        return null;
    }
    public static JSONObject uploadBraradexConfig(Context context, BraradexConfigBean bean){
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            // The raw response is returned without checking "s"; the bean's jsonFormat output is
            // sent as the request data.
            return _postJSONObject(appContext,GarriVikURLS.POST_BIND_CONFIG,CommonUtils.getRequestParams(appContext,bean.jsonFormat()));
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }
}
