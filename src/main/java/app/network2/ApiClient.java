/*
 * Holds one process-wide client pair built lazily: an asynchronous client that reports to a
 * caller's ResponseHandler, and a blocking client whose methods return the body as a string. Every
 * public request method first clears the calling thread's recorded exception. A blocking failure
 * is mapped to an AppException and stored for that thread, so callers read getLastExeption, then
 * getResponseCode, on the same thread after the call returns. Both clients use the user agent
 * taken when the instance was built.
 */
package app.network2;

import android.content.Context;
import android.os.Message;

import app.http.ResponseHandler;
import app.router.ServerMode;
import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.app.AppException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络连接接口实现类
 */
public class ApiClient {

	private static ApiClient sApiClient;

	private com.loopj.android.http.AsyncHttpClient asyncHttpClient = null;

	/**
	 * Kept per thread (the sync client runs its handler on the calling thread): set by the sync
	 * client's failure handler, and cleared when that thread starts a request and by getResponseCode.
	 */
	private final ThreadLocal<AppException> lastException = new ThreadLocal<AppException>();

	/**
	 * Built on the first blocking request; getResponseCode reads this field directly.
	 */
	private AsyncResponseClient syncClient = null;

	private String userAgent = null;

	private ApiClient(Context context) {
		userAgent = buildUserAgent(context);
	}

	private com.loopj.android.http.AsyncHttpClient getAsyncClient() {
		// The class lock makes concurrent first calls build a single client.
		synchronized (ApiClient.class) {
			if (asyncHttpClient == null) {
				if (ServerMode.isDevelopeMode()) {
					asyncHttpClient = new com.loopj.android.http.AsyncHttpClient(true, 80, 443);
				} else {
					asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();
				}

				asyncHttpClient.setUserAgent(userAgent);
			}
		}
		return asyncHttpClient;
	}

	private AsyncResponseClient getSyncClient() {
		synchronized (ApiClient.class) {
			if (syncClient == null) {
				if (ServerMode.isDevelopeMode()) {
					syncClient = new AsyncResponseClient(true, 80, 443);
				} else {
					syncClient = new AsyncResponseClient();
				}

				syncClient.setUserAgent(userAgent);
				syncClient.setTimeout(15);
			}
		}

		return syncClient;
	}

	private void clearLastException() {
		lastException.remove();
	}

	public static ApiClient getInstance(Context context) {
		synchronized (ApiClient.class) {
			if (sApiClient == null) {
				// The context is used only to build the user agent; later calls return the first
				// instance and ignore their argument.
				sApiClient = new ApiClient(context);
			}
		}
		return sApiClient;
	}

	protected String buildUserAgent(Context context) {
		return AppContext.getUSER_AGENT();
	}

	public void get(String urlString, ResponseHandler res) {
		this.get(urlString, null, res);
	}

	public HttpClient getHttpClient() {
		return getAsyncClient().getHttpClient();
	}

	public AppException getLastExeption() {
		return lastException.get();
	}

	public int getResponseCode() {
		// Clearing here means getLastExeption returns null afterwards on this thread. Read the
		// exception first, as HttpRequestHelper does.
		this.clearLastException();
		return syncClient.getResponseCode();
	}

	public void post(String url, RequestParams params, ResponseHandler res) {
		this.clearLastException();
		getAsyncClient().post(url, params, res);
	}

	public JSONObject postJSONObject(String url, RequestParams params) throws AppException {
		String str = post(url, params);
		if (str == null) {
			AppException e = getLastExeption();
			// A null body with no recorded exception becomes an IO AppException with the message
			// "Empty response".
			throw e != null ? e : AppException.io(new IOException("Empty response"));
		}
		str = str.trim();
		// strip leading byte order marks
		while (str != null && str.startsWith("\uFEFF")) {
			str = str.substring(1);
		}
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public void get(String urlString, RequestParams params, ResponseHandler res) {
		this.clearLastException();
		getAsyncClient().get(urlString, params, res);
	}

	public String post(String url, RequestParams params) {
		this.clearLastException();
		return getSyncClient().post(url, params);
	}

	public String get(String urlString) {
		this.clearLastException();
		return getSyncClient().get(urlString);
	}

	public String get(String urlString, RequestParams params) {
		this.clearLastException();
		return getSyncClient().get(urlString, params);
	}

	/**
	 * Blocking calls return responseBody as the handler left it, and statusCode keeps the calling
	 * thread's last status; neither is reset before a request.
	 */
	class AsyncResponseClient extends SyncHttpClient {

		/**
		 * Set per thread by sendResponseMessage; a thread with no recorded status reports 0.
		 */
		private final ThreadLocal<Integer> statusCode = new ThreadLocal<Integer>();

		/**
		 * Shared by all threads. The synchronized request methods keep a write and the read that
		 * follows it together.
		 */
		protected String responseBody;

		public AsyncResponseClient() {
			super();
		}

		public AsyncResponseClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
			super(fixNoHttpResponseException, httpPort, httpsPort);
		}

		public synchronized String get(String urlString) {
			get(urlString, null, responseHandler);
			return responseBody;
		}

		public synchronized String get(String url, RequestParams params) {
			get(url, params, responseHandler);
			return responseBody;
		}

		public synchronized String post(String url) {
			if(ServerMode.isDevelopeMode()) {
				// String.replace changes every "https" in the URL, not only the scheme.
				url = url.replace("https", "http");
			}
			post(url, null, responseHandler);
			return responseBody;
		}

		public synchronized String post(String url, RequestParams params) {
			if(ServerMode.isDevelopeMode()) {
				url = url.replace("https", "http");
			}
			post(url, params, responseHandler);
			return responseBody;
		}

		public int getResponseCode() {
			return statusCode.get() == null ? 0 : statusCode.get();
		}

		protected ResponseHandler responseHandler = new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				responseBody = content;
			}

			@Override
			protected void sendMessage(Message msg) {
				// Handles each message at once instead of queueing it, so the callbacks have set
				// responseBody before the synchronized get or post returns it.
				handleMessage(msg);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				responseBody = onRequestFailed(error, content);
			}

			@Override
			public void sendResponseMessage(HttpResponse response) throws IOException {

				// 这里，我们获得了statusCode，并保存起来。
				statusCode.set(response.getStatusLine().getStatusCode());

				super.sendResponseMessage(response);
			}
		};

		public String onRequestFailed(Throwable error, String content) {

			CommonUtils.writeToSd("200 : throwable = " + error);

			// An UnknownHostException, or an IOException whose message starts with
			// "UnknownHostException", is stored as a network error. Other IOExceptions are IO
			// errors, a NullPointerException a runtime error, and a JSONException a JSON error;
			// anything else is stored as an IO error.
			if (error instanceof UnknownHostException) {
				lastException.set(AppException.network((Exception) error));
			} else if (error instanceof IOException) {
					String info = error.getLocalizedMessage();
					if (info != null && info.startsWith("UnknownHostException")) {
						lastException.set(AppException.network(new UnknownHostException(error.getLocalizedMessage())));
					} else {
						lastException.set(AppException.io((Exception) error));
					}
			} else if (error instanceof NullPointerException) {
				lastException.set(AppException.run((Exception) error));
			} else if (error instanceof JSONException) {
				lastException.set(AppException.json((Exception) error));
			} else {
				lastException.set(AppException.io((Exception) error));
			}

			// The failure content becomes the body that the blocking call returns.
			return content;
		}
	}
}
