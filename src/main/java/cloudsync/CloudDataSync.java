/*
 * Posts glucose, drug and food records to sync endpoints, sends a raw CGM data package, and
 * downloads records that match a query. Uploads turn each model into JSON with jsonFormat, put the
 * results in a JSONArray under "blood", "drugs" or "food", wrap that with
 * CommonUtils.getRequestParams, and post it through the inherited _postJSONObject. Each method
 * returns the reply object directly, so the caller waits until the post finishes. An AppException
 * or JSONException is caught and logged, and the method then returns null.
 */
package cloudsync;

import app.network.CgmUrls;
import app.network2.HttpRequestHelper;
import app.util.CommonUtils;
import app.log.LogUtils;

import android.content.Context;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;
import com.mirelor.cgm.db.bean.DNUCGMDataPackageModel;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelFood;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端数据同步
 */
public class CloudDataSync extends HttpRequestHelper {
    /**
     * 上传血糖记录
     */
    public static JSONObject uploadCGMData(Context context, ArrayList<DNUCGMDataModel> datas) {
        // datas must be non-null; an empty list posts an empty "blood" array.
        JSONArray mArray = new JSONArray();
        for (DNUCGMDataModel data : datas)
            mArray.put(data.jsonFormat());
        JSONObject content = new JSONObject();
        // The application context must be an AppContext, or the cast throws.
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            content.put("blood", mArray);
            // A JSONException here can only come from content.put; an AppException comes from the
            // post.
            return _postJSONObject(appContext, CgmUrls.URL_CGM_POST_ITEM_DATA, CommonUtils.getRequestParams(appContext, content));
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    /**
     * 上传CGM原始数据包
     */
    public static JSONObject uploadCGMRawData(Context context, DNUCGMDataPackageModel data) {
        // The package's own JSON is sent as the content with no wrapping key. Only AppException is
        // caught here.
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            return _postJSONObject(appContext, CgmUrls.URL_CGM_POST_RAWDATA, CommonUtils.getRequestParams(appContext, data.jsonFormat()));
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    /**
     * 上传药物记录
     */
    public static JSONObject uploadDrugData(Context context, ArrayList<ModelDrug> datas) {
        // Same shape as the glucose upload, with the array under "drugs".
        JSONArray mArray = new JSONArray();
        for (ModelDrug data : datas)
            mArray.put(data.jsonFormat());
        JSONObject content = new JSONObject();
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            content.put("drugs", mArray);
            return _postJSONObject(appContext, CgmUrls.URL_CGM_POST_DRUG_DATA, CommonUtils.getRequestParams(appContext, content));
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    /**
     * 上传食物记录
     */
    public static JSONObject uploadFoodData(Context context, ArrayList<ModelFood> datas) {
        // Same shape again, with the array under "food".
        JSONArray mArray = new JSONArray();
        for (ModelFood data : datas)
            mArray.put(data.jsonFormat());
        JSONObject content = new JSONObject();
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            content.put("food", mArray);
            return _postJSONObject(appContext, CgmUrls.URL_CGM_POST_FOOD_DATA, CommonUtils.getRequestParams(appContext, content));
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    /**
     * 从服务器端下载指定条件的血糖数据
     */
    public static JSONObject downloadCGMData(Context context, JSONObject content) {
        // content is the query sent as it is; the caller builds the filter, and only the
        // request-parameter wrapping is added here.
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            return _postJSONObject(appContext, CgmUrls.URL_CGM_GET_ITEM_DATA,
                    CommonUtils.getRequestParams(appContext, content));
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    /**
     * 从服务器端下载指定条件的药物数据
     */
    public static JSONObject downloadDrugData(Context context, JSONObject content) {
        // Same as the glucose download, sent to the drug endpoint.
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            return _postJSONObject(appContext, CgmUrls.URL_CGM_GET_DRUG_DATA,
                    CommonUtils.getRequestParams(appContext, content));
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    /**
     * 从服务器端下载指定条件的食物数据
     */
    public static JSONObject downloadFoodData(Context context, JSONObject content) {
        // Same as the glucose download, sent to the food endpoint.
        AppContext appContext = (AppContext) context.getApplicationContext();
        try {
            return _postJSONObject(appContext, CgmUrls.URL_CGM_GET_FOOD_DATA,
                    CommonUtils.getRequestParams(appContext, content));
        } catch (AppException e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }
}
