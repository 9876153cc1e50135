/*
 * Builds endpoint addresses by appending relative paths to the HOST_URL inherited from
 * HttpConstants.
 */
package urls;

import app.http.HttpConstants;

public class ApiUrls extends HttpConstants {
    public static final String RANKING_LIST = HOST_URL + "Master/app_list";
    public static final String RANKING_USER =HOST_URL + "User_info/get_friend_info";
    public final static String FIRSTPAGERECOMMANDFRIEND = HOST_URL + "user_info/random_user_info" ; //推荐好友
}
