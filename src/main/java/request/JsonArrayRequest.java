/*
 * Volley request that decodes the response bytes with the charset from the headers and parses the
 * text into a JSONArray. Form parameters and headers come from ParamsRequest. Decoding or JSON
 * failures are returned as ParseError results instead of being thrown.
 */
package request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest extends ParamsRequest<JSONArray> {

    private static final String TAG = "DNUJSONObjectRequest";

    public JsonArrayRequest(int method, String url, Map<String, String> params, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    public JsonArrayRequest(String url, Map<String, String> params, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // Picks the method from params: null gives GET, and any map, even an empty one, gives
        // POST.
        super(params == null ? Method.GET : Method.POST, url, params, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        //如果数据大于十k，不缓存这一次结果。
        if (response.data.length > 10000) {
            setShouldCache(false);
        }

        try {
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the response's HTTP cache headers; it only takes
            // effect if caching was not turned off above.
            return Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
