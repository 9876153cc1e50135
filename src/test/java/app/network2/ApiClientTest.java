package app.network2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.http.HttpConstants;
import com.loopj.android.http.RequestParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void failedRequestKeepsItsExceptionWhenAnotherThreadStartsARequest() throws Exception {
        TestServer.get();
        final ApiClient api = ApiClient.getInstance(RuntimeEnvironment.getApplication());
        // nothing listens on port 1: the request fails
        assertNull(api.post("http://127.0.0.1:1/api/user/get_info", new RequestParams()));
        Thread other = new Thread(new Runnable() {
            @Override
            public void run() {
                api.post(HttpConstants.HOST_URL + "user/get_info", new RequestParams());
            }
        });
        other.start();
        other.join();
        assertNotNull(api.getLastExeption());
    }
}
