package app.net;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestHelperTest {

    private final List<String> calls = new ArrayList<>();
    private final RequestHelper.RequestCallback callback = new RequestHelper.RequestCallback() {
        @Override
        public void success(String data) {
            calls.add("success " + data);
        }

        @Override
        public void error(int code, String message) {
            calls.add("error " + code + " " + message);
        }
    };

    @Test
    public void envelopeWithMinus200IsSuccessAndOtherCodesAreErrors() throws Exception {
        RequestHelper.requestComplete(new JSONObject("{\"s\":-200,\"m\":\"ok\",\"d\":{\"id\":7}}"), callback);
        RequestHelper.requestComplete(new JSONObject("{\"s\":-1,\"m\":\"bad token\"}"), callback);
        RequestHelper.requestComplete(new JSONObject("{\"m\":\"no code\"}"), callback);
        RequestHelper.requestComplete(null, callback);
        assertEquals(3, calls.size());
        assertEquals("success {\"id\":7}", calls.get(0));
        assertEquals("error -1 bad token", calls.get(1));
        assertEquals("error 0 no code", calls.get(2));
    }
}
