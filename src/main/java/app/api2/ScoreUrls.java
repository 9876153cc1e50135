/*
 * Builds three endpoint URL constants, each as HOST_URL from HttpConstants + "Score/" + an action
 * name, so changing END moves all three.
 */
package app.api2;

import app.http.HttpConstants;

public class ScoreUrls extends HttpConstants {
    private static final String END = "Score/";

    /**
     * @see 获取经验币规则
     */
    public static final String getExperienceRule = HOST_URL+END+"get_exp_rules";

    /**
     * @see 获取经验币
     */
    public static final String getExperience = HOST_URL+END+"get_exp_sum";

    /**
     * @see 获取金币
     */
    public static final String getGold = HOST_URL+END+"get_user_score";


}
