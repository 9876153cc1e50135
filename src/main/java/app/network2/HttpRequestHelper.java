/*
 * Blocking POST helpers over the shared ApiClient that turn failures into AppException. _post runs
 * the request on the calling thread and throws the exception recorded for that thread first, then
 * a non-200 status. _postJSONObject and post both build on _post.
 */
package app.network2;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.loopj.android.http.RequestParams;

import app.log.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http post 客户端实现类
 */
public class HttpRequestHelper {

	private static final String TAG = "BaseClient";

	public static String _post(AppContext appContext, String url, RequestParams params) throws AppException {
		ApiClient api = ApiClient.getInstance(appContext.getBaseContext());
		String response = api.post(url, params);
		AppException ae = api.getLastExeption();
		if (ae != null) {
			throw ae;
		}
		// Must come after getLastExeption, because getResponseCode clears the exception recorded
		// for this thread.
		int code = api.getResponseCode();
		if (code != HttpStatus.SC_OK) {
			throw AppException.http(code);
		}
		return response;

	}

	public static JSONObject _postJSONObject(AppContext appContext, String url, RequestParams params) throws AppException {
		String str = _post(appContext, url, params).trim();
		// strip leading byte order marks
		while (str != null && str.startsWith("\uFEFF")) {
			str = str.substring(1);
		}
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			throw AppException.json(e);
		} catch (Exception e) {
			throw AppException.network(e);
		}
	}

	public static String post(AppContext appContext, String url, Map<String, String> params, Map<String, File> files) throws AppException {
		RequestParams rp = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				rp.put(e.getKey(), e.getValue());
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> e : files.entrySet()) {
				// A missing file is logged and skipped, and the request still goes out without
				// that part.
				try {
					rp.put(e.getKey(), e.getValue());
				} catch (FileNotFoundException e1) {
					LogUtils.printThrowable(e1);
				}
			}
		}
		return _post(appContext, url, rp);
	}

}
