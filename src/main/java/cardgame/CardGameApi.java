/*
 * Holds the server endpoint URLs for the card game and user wallet features as constants, all
 * built once when the class is initialised. Most are the getHost prefix plus a fixed path.
 * GLUCOSE_LIST instead comes from buildGlucoseListUrl, which picks one of two full addresses by
 * ServerMode. Because every constant is static final, switching ServerMode after the class has
 * loaded changes none of them.
 */
package cardgame;

import app.router.ServerMode;
import app.http.HttpConstants;

public class CardGameApi extends HttpConstants {
    public final static String START_GAME = getHost() + "Card_game/start_game"; // 开始游戏
    public final static String GET_VALID_GAME_MODE = getHost() + "Card_game/get_valid_game_mode"; // 游戏模式列表
    public final static String GET_USER_CURRENT_GAME = getHost() + "Card_game/get_user_current_game"; // 获取用户正在游戏中
    public final static String ADD_GAME_MODE = getHost() + "Card_game/add_game_mode";
    public final static String REMAIN = getHost() + "User_wallet/get_user_remain"; // 口袋余额

    public final static String GET_USER_WALLET_RECORD = getHost() + "User_wallet/get_user_wallet_record"; // 获取用户口袋记录
    public final static String GET_USER_WX_INFP = getHost() + "User_wallet/get_user_wx_info"; //用户微信信息
    public final static String GET_CRASH_APPLY = getHost() + "User_wallet/get_crash_apply"; // 提现申请
    public final static String GET_PACKET = getHost() + "Card_game/get_packet"; // 获取红包
    public final static String GLUCOSE_LIST = buildGlucoseListUrl(); // 商品列表
    public final static String GET_LAST_PRIZE_LIST = getHost() + "card_game/get_last_prize_list"; // 最新中将列表
    public final static String GIVE_UP = getHost() + "card_game/give_up"; // 主动放弃游戏
    public final static String GAME_RECORD_LIST = getHost() + "card_game/get_finish_game_record_list"; // 游戏记录
    public final static String GAME_REPORT = getHost() + "card_game/get_card_game_report"; // 获取游戏结束后的游戏报告

    /**
     * Chooses the test or live address by the mode read at class initialisation, and uses no
     * shared host prefix.
     */
    private static String buildGlucoseListUrl() {
        if (ServerMode.isDevelopeMode()) {
            return "http://home.test.example/v2/goods/glucose_list";
        }
        return "https://shop.example/v2/goods/glucose_list";
    }

    /**
     * Returns HOST_URL, inherited from HttpConstants, in either mode, so every path-based constant
     * above starts with that same prefix.
     */
    private static String getHost() {
        // 根据开发模式，获取对应的主服务器地址
        if (ServerMode.isDevelopeMode()) {
            return HOST_URL;
        } else {
            return HOST_URL;
        }
    }
}
