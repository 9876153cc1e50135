package app.http;

/**
 * Base addresses of the back end. Every *Urls class extends this one and appends its paths.
 * The server comes from the system property "mirelor.server" (e.g. -Dmirelor.server=http://127.0.0.1:8765/),
 * by default the stand-in server of stubs/server on this machine.
 */
public class HttpConstants {

    public static final String SERVER = serverUrl(System.getProperty("mirelor.server", "http://127.0.0.1:8765/"));

    public static final String HTTP = "https://";

    public static final String HOST_URL = SERVER + "api/";

    public static final String HOST_URL_OLD_1 = SERVER + "old/";

    public static final String ACT_BASE_URL = SERVER + "act/";

    public static final String WEB_HOST = SERVER + "web/v2/";

    public static final String WEB_HOST_NOT_V2 = SERVER + "web/";

    private static String serverUrl(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Avatar of a user by id.
     */
    public static String getBaseHeadUrl(String uid) {
        return HOST_URL + "user-info/avatar?sn=" + uid;
    }

    /**
     * Avatar of a user by sn.
     */
    public static String getBaseHeadUrl_new(String sn) {
        return HOST_URL + "user-info/avatar?sn=" + sn;
    }
}
