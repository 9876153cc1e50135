/*
 * Builds the guessing-activity request URLs by prefixing each endpoint path with the host from
 * getHost.
 */
package app.guess;

import app.http.HttpConstants;
import app.router.ServerMode;

public class GuessUrls extends HttpConstants {

    private static String getHost() {
        if(ServerMode.isDevelopeMode()) {
            return HOST_URL;
        } else {
            return HOST_URL;
        }
    }

    /**
     * Each URL is resolved once at class initialisation, so a later mode change does not alter
     * these constants.
     */
    public static final String GET_ACT_GUESS_INFO = getHost() + "act_guess/get_act_guess_info";

    public static final String ADD_GUESS_RECORD = getHost() + "act_guess/add_guess_record";

    public static final String GET_USER_UNREMITTINGLY_PRIZE = getHost() + "act_guess/get_user_unremittingly_prize";
}
