package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

import app.router.ModuleRouter;

/**
 * Robolectric makes a new Application for each test, while the routers keep the first one they were given
 * (one per process in the app): forget them, so that a route starts its screen in this test's Application and requests
 * go out with this test's user.
 */
public final class FreshRouters {

    private static final String[] ROUTERS = {"app.router.ModuleRouter", "app.activityrouter.ActivityRouter",
            "app.navigation.ActivityRegistry", "app.navigation.ActivityNavigator", "app.navigation2.RouteRegistry",
            "app.navigation3.ActivityRouter", "com.mirelor.rankinglist.router.RankingActivityRouter",
            "com.mirelor.xing.router.XingRouter", "app.cgm.CgmRouter", "reminder.ReminderActivityRouter",
            "app.message.MessageActivityRouter", "app.study.StudyRouter", "app.treasure2.TreasureRouter",
            "com.mirelor.doctor.patients.router.PatientNavigator",
            "com.mirelor.app.ActivityNavigator"};

    /** Other singletons that keep the Application they were first given: the request client (whose user sends the token). */
    private static final String[][] HOLDERS = {{"app.net.RequestClientImpl", "instance"},
            {"com.mirelor.common.net.client.RequestClient", "instance"}};

    private FreshRouters() {
    }

    public static void reset() {
        try {
            for (String name : ROUTERS) {
                Field field = Class.forName(name).getDeclaredField("singleton");
                field.setAccessible(true);
                field.set(null, null);
            }
            for (String[] holder : HOLDERS) {
                Field field = Class.forName(holder[0]).getDeclaredField(holder[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            // the last click time too: a test's first click is not a double click of the previous test's last
            Field lastClick = Class.forName("app.util.CommonUtils").getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens target of module feature through ModuleRouter, as the app does, and returns the intent it started. */
    public static Intent route(String feature, int target, Bundle args) {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ModuleRouter.getInstance(app).showActivity(feature, target, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Runs the main looper for up to millis while a background request may still answer. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
