/*
 * Holds one URL constant made by appending a path to the inherited ACT_BASE_URL.
 */
package app.community;

import app.http.HttpConstants;

public class CommunityUrls extends HttpConstants {
    public static final String CommunityMain =  ACT_BASE_URL+"community/";

}
