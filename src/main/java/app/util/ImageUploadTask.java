/*
 * Uploads each local file path of the request in the background, one POST per file, and builds a
 * map from each path to its outcome. A status of -200 maps the path to the server value in d; any
 * other status or an AppException maps it to the path itself, while a JSONException leaves it out.
 * The listener receives the map on the main thread.
 */
package app.util;

import com.mirelor.app.AppException;
import android.os.AsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.UploadRequest;
import app.log.LogUtils;
import app.network2.HttpRequestHelper;

public class ImageUploadTask extends AsyncTask<UploadRequest, Void, Map<String, String>> {
    private UploadRequest request;
    private OnResultListener listener;

    public ImageUploadTask(UploadRequest request, OnResultListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> doInBackground(UploadRequest... params) {
        Map<String, String> callbackMap = new HashMap<>();
        // Paths come from the constructor's request; the execute arguments are not read.
        List<String> filePaths = request.getFilePaths();

        if (filePaths != null && filePaths.size() > 0) {
            for (String filePath : filePaths) {
                // Each file is sent alone under the form field file.
                Map<String, File> localFilesMap = new HashMap<>();
                localFilesMap.put("file", new File(filePath));

                try {
                    String result = HttpRequestHelper.post(
                            request.getAppContext(),
                            request.getUrl(),
                            CommonUtils.rebuildMap(request.getParams(), request.getAppContext().getActiveUser()),
                            localFilesMap);

                    JSONObject jsonObject = new JSONObject(result);

                    // 上传成功
                    if (-200 == jsonObject.optInt("s")) {
                        callbackMap.put(filePath, jsonObject.optString("d"));
                    } else {
                        // 用local path替代
                        callbackMap.put(filePath, filePath);
                    }
                } catch (AppException e) {
                    // 请求失败，用local path替代
                    LogUtils.printThrowable(e);
                    callbackMap.put(filePath, filePath);
                } catch (JSONException e) {
                    // An unparsable reply adds no entry, so the map can hold fewer paths than were
                    // given.
                    LogUtils.printThrowable(e);
                }
            }
        }

        // Empty when the request has no paths.
        return callbackMap;
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
