package testsupport;


/**
 * The app's routers are one per process and keep the first caller's context; Robolectric makes a new
 * Application for each test, so they are dropped before a test routes, to be built again on it.
 */
public final class Routers {

    private Routers() {
    }

    public static void reset() {
        FreshRouters.reset();
    }
}
