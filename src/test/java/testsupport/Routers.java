package testsupport;

import java.lang.reflect.Field;

/**
 * The app's routers are one per process and keep the first caller's context; Robolectric makes a new
 * Application for each test, so they are dropped before a test routes, to be built again on it.
 */
public final class Routers {

    private static final String[] ROUTERS = {"app.router.ModuleRouter", "app.navigation.ActivityRegistry",
            "app.navigation.ActivityNavigator", "app.navigation3.ActivityRouter", "app.activityrouter.ActivityRouter",
            "app.message.MessageActivityRouter"};

    private Routers() {
    }

    public static void reset() {
        try {
            for (String name : ROUTERS) {
                Field field = Class.forName(name).getDeclaredField("singleton");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
