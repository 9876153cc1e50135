package testsupport;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;

/**
 * A person signed in on the stand-in server: signIn() signs a new account up and gives its token to the app's active
 * user; store() writes what the back end would hold for that account (the stand-in answers reads from what was stored).
 */
public final class StubAccount {

    private StubAccount() {
    }

    public static String signIn() throws Exception {
        TestServer.get();
        FreshRouters.reset();
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        String token = post("user/register", "user=" + name + "&pass=secret1").getJSONObject("d").getString("token");
        User user = ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser();
        user.setAccessToken(token);
        user.setTemp(false);
        return token;
    }

    /** Posts a form (already encoded) to /api/path of the stand-in server and returns its reply. */
    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.PORT
                + "/api/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static void store(String token, String path, String form) throws Exception {
        JSONObject reply = post(path, "token=" + token + "&" + form);
        if (reply.optInt("s") != -200) {
            throw new IllegalStateException(reply.toString());
        }
    }
}
