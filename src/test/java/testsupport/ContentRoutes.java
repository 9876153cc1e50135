package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.router.ModuleRouter;

/** Opens screens the way the app does (a route code through ModuleRouter, or the intent another screen sent). */
public final class ContentRoutes {

    private ContentRoutes() {
    }

    public static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * The routers and the request client are one per process and keep the first caller's context (and so its
     * signed-in user); each test has a new Application, so they are dropped here to be built again on it.
     */
    public static void resetRouters() {
        FreshRouters.reset();
    }

    /** Routes the code with these extras and starts the screen the router asked for. */
    public static <T extends Activity> T route(int code, Bundle extras) {
        resetRouters();
        assertTrue("no route for " + code, ModuleRouter.getInstance(app()).showActivity(code, extras));
        return start(shadowOf(app()).getNextStartedActivity());
    }

    /** Starts the screen of an intent the app sent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        assertNotNull("no screen was started", intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app started from this activity. */
    public static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app()).getNextStartedActivity();
    }

    /** Idles the main looper until the condition holds (at most 10 s, for replies of the stand-in server). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls a page bridge as a page's script does, off the main thread, while the main thread runs. */
    public static String fromPage(Callable<String> call) throws Exception {
        FutureTask<String> task = new FutureTask<>(call);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task.get();
    }

    /** Sends a form to the stand-in server as this user (stores records the app reads back) and returns the reply. */
    public static JSONObject post(String path, User user, String form) throws Exception {
        TestServer.get();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.PORT + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(((user == null ? "" : "token=" + user.getAccessToken() + "&") + form).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs up a user on the stand-in server and makes it the app's active (not temporary) user. */
    public static User signIn(String name) throws Exception {
        TestServer.get();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.PORT + "/api/user/register").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("user=" + name + "&pass=secret1").getBytes(StandardCharsets.UTF_8));
        }
        JSONObject d;
        try (InputStream in = c.getInputStream()) {
            d = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("d");
        }
        User user = new User();
        user.setSn(d.getString("sn"));
        user.setName(name);
        user.setAccessToken(d.getString("token"));
        user.setTemp(false);
        app().setActiveUser(user);
        return user;
    }
}
