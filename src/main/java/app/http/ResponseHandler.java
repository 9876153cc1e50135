package app.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The loopj response handler (text callbacks onSuccess(String), onFailure(Throwable, String)) of ApiClient.
 */
public class ResponseHandler extends AsyncHttpResponseHandler {
}
