/*
 * Turns action strings into in-app navigation, either as bare keys such as "HOME" or "KL:12", or
 * as deep links of the form DEFAULT_PREFIX + "?act=KEY". There are two paths: getAction parses a
 * deep link into a JumpAction holding a numeric page code and optional extras, which dispatch then
 * opens; the jumpActivity overloads strip the link prefix and hand the key to jumpActivity1.
 * jumpActivity1 either finishes the jump itself (router call, broadcast, WeChat SDK request,
 * network fetch) or rewrites the key into a route name plus a Bundle and passes both to
 * ModuleRouter at the end. The class keeps no state of its own: it reads the active user from
 * AppContext and the activity stack from AppManager. Several branches cast the context to
 * Activity, so those keys need an Activity context.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.test.TestActivity;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageConversationActivity;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.UserMessageFrendsActivity;
import com.mirelor.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.agreement.ThirdPartyLoginHelper;
import app.api2.ApiUrls;
import app.ble.db.BleBeanDbManager;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.router.ModuleRouter;
import app.router.ModuleRouter;
import app.navigation2.RouteRegistry;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.router.ModuleRouter;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.shop.ShopUrls;
import app.study.StudyRouter;
import app.router.ModuleRouter;
import friend.db.FriendDao;

/**
 * 跳转工具类:通过字符串的方式，完成到app页面的跳转。
 */
public class PageJumper {

    /**
     * Log tag used by the jumpActivity overloads to record the raw action and the action left
     * after the prefix is stripped.
     */
    private static final String TAG = "JumpActivityUtils";

    /**
     * Keys ending in ':' are prefixes followed by a value, as in "ARTICLE_CATE:5". The others are
     * matched whole, or as prefixes in the fallback part of jumpActivity1.
     */
    public static final String ARTICLE_CATE = "ARTICLE_CATE:";
    public static final String BOTTLE_MESSAGE = "BOTTLE_MESSAGE:";
    public static final String INFO_KEY = "INFO";
    public static final String KL_KEY = "KL";
    private static final String KLN_KEY = "KLN";
    private static final String DATA_KEY = "DATA";
    private static final String MORE_KEY = "MORE";
    /**
     * Bundle key for the web address passed to the "SHOP" route, which most web-page branches
     * reuse.
     */
    public static final String URL_ = "url";
    public static final String APRICOT = "APRICOT"; // 种果园
    private static final String SHOP_KEY = "SHOP";
    private static final String USER_INFO_KEY = "USER_INFO";
    private static final String FREEPAPER_KEY = "FREEPAPER";
    private static final String TEST_BLOOD_KEY = "TEST_BLOOD";
    private static final String MASTER_KEY = "MASTER";
    private static final String APRICOT_KEY = "APRICOT"; //种果园
    private static final String COUPON_KEY = "COUPON";// 优惠卷
    private static final String SCORE_KEY = "SCORE";// 积分商城
    public static final String HOME_KEY = "HOME";//跳转到主界面
    private static final String SCAN_KEY = "SCAN";//二维码
    private static final String LORREMEX_KEY = "LORREMEX";
    /**
     * Deep links must start with this prefix. The query part after '?' carries the key as
     * "act=KEY".
     */
    private static final String DEFAULT_PREFIX = "dnurseapp://com.mirelor/openwith";
    /**
     * Numeric page code that toActionCode gives the "APRICOT" key. dispatch treats it as a
     * login-gated branch and opens code 12004 with the apricot URL.
     */
    public static final int APRICOT_UNBINDING = 20005;
    public static final String ADD_QQ_GROUP = "ADD_QQ_GROUP";//加入QQ群

    public static final String RESET_REPORT = "RESET_REPORT";

    public static final String SPUG_PAPER = "SPUG_PAPER";
    public static final String MEMBER = "MEMBER";

    public static final String WEEK_REPORT = "WEEK_REPORT"; // 周报
    public static final String DATA_SETTINGS = "DATA_SETTINGS";
    public static final String REMINDER_TIME_BLOOD = "REMINDER_TIME_BLOOD";
    public static final String BOUND_HOME = "BOUND_HOME";
    public static final String MESSAGE_FRIEND_CARD = "MESSAGE_FRIEND_CARD";

    private static final String GUESS_KEY = "GUESS";
    /**
     * Value sent as "from" when the scan page is opened from here. dispatch and the SCAN branch of
     * jumpActivity1 both use it.
     */
    public static final String BANNERORBOARD = "bannerorboard";
    public static final String FIND_ACT = "FIND_ACT";
    public static final String SHARE_TEXT = "SHARE_TEXT";
    public static final String FEEDBACK = "FEEDBACK";    //联系客服
    public static final String FRIEND_CHAT = "FRIEND_CHAT";    //跳转到聊天页面
    public static final String GDM_REPORT = "GDM_REPORT";
    public static final String COMMUNITY = "COMMUNITY";
    public static final String REMINDER_BLOOD = "REMINDER_BLOOD";
    public static final String REMINDER_DRUG = "REMINDER_DRUG";
    public static final String SPUG_PAPER_GEN_POSTER = "SPUG_PAPER_GEN_POSTER";
    public static final String NATIVE_SCORE = "NATIVE_SCORE";    //积分
    public static final String CALENDAR = "CALENDAR";//加入日历
    public static final String BIND_WX_PUBLIC = "BIND_WX_PUBLIC"; //微信公众号绑定
    public static final String OPEN_DAILY_SIGN = "DAILY_SIGN"; //每日签到
    public static final String FIND_TODAY = "FIND_TODAY";
    public static final String KING_INFO = "KING_INFO";
    /**
     * Matched whole in jumpActivity1, colon included, because it shares the "BIND_DEVICE:" form
     * with other device keys.
     */
    public static final String YOUANJIN = "BIND_DEVICE:YOUANJIN";
    public static final String STUDY_FOOD_LIB = "STUDY_FOOD_LIB";
    public static final String STUDY_DRUG_LIB = "STUDY_DRUG_LIB";
    public static final String STUDY_TOOLS_LIB = "STUDY_TOOLS_LIB";
    public static final String NEW_USER_GUIDE = "NEW_USER_GUIDE"; //跳转到新手引导
    public static final String REFRESH_LIST = "REFRESH_LIST";
    /**
     * The text after this prefix must be a JSON object with original_id, path and type. The prefix
     * is compared case-insensitively.
     */
    public static final String WX_MINI_PROGRAM = "MINI_PROGRAM:"; // 微信小程序
    /**
     * Everything after this prefix is used as the customer-service address, whichever path opens
     * it.
     */
    public static final String WX_URL = "WXURL:"; //跳转到微信客服
    public static final String CARD_GAME = "CARD_GAME";

    public static final String GET_PRIZE_BOX = "GET_PRIZE_BOX";

    public static final String SEE_BLOOD_PLAN = "SEE_BLOOD_PLAN";//查看测量安排
    public static final String RECOMMEND_COURTEOUS = "RECOMMEND_COURTEOUS";    //推荐有礼
    public static final String MORE_PREFERENTIAL = "MORE_PREFERENTIAL";// 更多优惠
    public static final String GO_TO_TASK = "GO_TO_TASK";

    private static final String XING_KEY = "XING";
    public static final String WALLET = "WALLET";
    private static final String USER_HEALTHG_INFO = "USER_HEALTHG_INFO";

    public static final String FROM = "FROM";
    public static final String STUDY_BOOK_LIB = "BOOK";
    private static final String ADD_DATA_KEY = "ADD_DATA";    //添加数据
    /**
     * Bundle key for the numeric index. getAction writes it when parsing a KLN link, and dispatch
     * reads it back into a TreasureBean id. AD_TITLE plays the same role for the title.
     */
    public static final String AD_INDEX = "indext";
    public static final String AD_TITLE = "title";

    /**
     * Holds the result of getAction: the numeric page code that dispatch switches on, plus the
     * extras some codes need. A code of 0 means nothing to open.
     */
    public static class JumpAction {
        public int actionCode;                 // 跳转目标页面的读取码
        public Bundle extras; // 参数集合，需要配合页面需求进行设置
    }

    // 把action字符串转为页面码
    private static int toActionCode(String action) {
        // Maps a key to a page code by exact match, except SCORE, which matches any key that
        // contains it and is reached only if no earlier key matched. Unknown keys fall through to
        // 0, which dispatch ignores.
        int type = 0;
        if (action.equals(GUESS_KEY)) {
            type = 5005;
        } else if (action.equals(SHOP_KEY)) {
            type = 12004;
        } else if (action.equals(KL_KEY)) {
            type = 6000;
        } else if (action.equals(KLN_KEY)) {
            type = 6004;
        } else if (action.equals(APRICOT_KEY)) {
            type = APRICOT_UNBINDING;
        } else if (action.equals(MASTER_KEY)) {
            type = 9000;
        } else if (action.equals(FREEPAPER_KEY)) {
            type = 12004;
        } else if (action.equals("SCAN")) {
            //二维码
            type = 18221;
        } else if (action.contains(SCORE_KEY)) {
            // A contains test, so a key such as "NATIVE_SCORE" also gets 12004 here, the same code
            // as SHOP, FREEPAPER and XING.
            type = 12004;
        } else if (action.equals(HOME_KEY)) {
            type = 12000;
        } else if (action.equals(ADD_DATA_KEY)) {
            type = 5001;
        } else if (action.equals(TEST_BLOOD_KEY)) {
            type = 5002;
        } else if (action.equals(DATA_KEY)) {
            // DATA and MORE map to 0 on purpose. A deep link carrying them gives dispatch a
            // JumpAction that opens nothing.
            type = 0;
        } else if (action.equals(USER_INFO_KEY)) {
            type = 2228;
        } else if (action.equals(USER_HEALTHG_INFO)) {
            type = 2206;
        } else if (action.equals(MORE_KEY)) {
            type = 0;
        } else if (action.equals(XING_KEY)) {
            type = 12004;
        } else if (action.equals(FEEDBACK)) {
            type = 2249;
        }
        return type;
    }

    //获取JumpAction实体
    public static JumpAction getAction(String action) {
        // Returns null for an empty action or one without the deep-link prefix. Callers must
        // null-check before calling dispatch, although dispatch also tolerates null.
        if (TextUtils.isEmpty(action)) return null;
        if (!action.startsWith(DEFAULT_PREFIX)) return null;
        JumpAction ac = new JumpAction();
        // A link such as DEFAULT_PREFIX + "?act=HOME" splits into exactly two parts. A second '?'
        // anywhere gives three parts and the method returns null.
        String[] a_c = action.split("\\?");
        // The prefix test above is case-sensitive, while this one ignores case. Both must pass for
        // a link to be parsed.
        if (a_c.length == 2 && a_c[0].equalsIgnoreCase(DEFAULT_PREFIX)) {
            String content = a_c[1].trim();
            // Takes the text after the first "act=". With "x=1&act=HOME" the key is "HOME". With
            // no "act=" at all the length check returns null.
            String[] act_array = content.split("act=");
            if (act_array.length < 2) return null;
            content = act_array[1].trim();
            // A KLN link needs the form "KLN:<index>&title=<text>". Tracing "KLN:12&title=Diet":
            // the ':' split gives "12&title=Diet", the '&' split gives "12" and "title=Diet", so
            // indext is 12 and title is "Diet".
            if (content.trim().startsWith(KLN_KEY) && content.length() > 3) {
                String[] content_array = content.split(":");
                if (content_array.length >= 2) {
                    ac.actionCode = 12004;
                    // Any shape short of two '&' parts, or a title without '=', falls through to
                    // the null return below. A non-numeric index makes Integer.parseInt throw
                    // NumberFormatException out of this method.
                    String[] content_array2 = content_array[1].trim().split("&");
                    if (content_array2.length >= 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("indext", Integer.parseInt(content_array2[0]));
                        String[] content_array3 = content_array2[1].trim().split("=");
                        if (content_array3.length >= 2) {

                            bundle.putString("title", content_array2[1].trim().split("=")[1]);
                            ac.extras = bundle;
                            return ac;
                        }
                    }
                }
                // A KLN key whose body cannot be parsed gives null rather than a JumpAction with
                // code 0.
                return null;
            }
            // SCORE and COUPON are prefix tests, so "SCORE:anything" also resolves to the score
            // shop page. In both cases the URL comes from ShopUrls, not from the link.
            if (content.trim().startsWith(SCORE_KEY)) {
                ac.actionCode = 12004;
                // 跳转页面需要用到的参数params，由查看Activity来获取并转换类型
                Bundle bundle = new Bundle();
                bundle.putString(URL_, ShopUrls.SCORE);
                ac.extras = bundle;
                return ac;
            }
            if (content.trim().startsWith(COUPON_KEY)) {
                ac.actionCode = 12004;
                // 跳转页面需要用到的参数params，由查看Activity来获取并转换类型
                Bundle bundle = new Bundle();
                bundle.putString(URL_, ShopUrls.COUPONS);
                ac.extras = bundle;
                return ac;
            }
            // Every other key goes through toActionCode with no extras. Trailing text after the
            // key, such as "HOME&x=1", defeats the exact matches and gives 0.
            ac.actionCode = toActionCode(content);
            return ac;
        }
        // Reached when the link has no query part or when the part before '?' differs from
        // DEFAULT_PREFIX.
        return null;
    }

    /**
     * 获取Url参数中的act
     */
    public static String getUrlAction(String action) {
        // An action without the prefix is returned unchanged. A prefixed link that is malformed
        // becomes an empty string, never null.
        if (action.startsWith(DEFAULT_PREFIX)) {
            String[] a_c = action.split("\\?");
            if (a_c.length == 2 && a_c[0].equalsIgnoreCase(DEFAULT_PREFIX)) {
                action = a_c[1].trim();
                String[] act_array = action.split("act=");
                // For DEFAULT_PREFIX + "?act=KL:7" this yields "KL:7". Only the text between the
                // first "act=" and any later "act=" is kept.
                action = act_array.length < 2 ? "" : act_array[1].trim();
            } else {
                action = "";
            }
        }
        // The action must not be null: startsWith is called on it with no guard.
        return action;
    }

    /**
     * Entry point for a bare key or a deep link. It returns false for empty input or for a link
     * without "act=", and otherwise returns whatever jumpActivity1 reports.
     */
    public static boolean jumpActivity(String action, Context context) {
        Log.i(TAG, "原始action=====" + action);
        if (TextUtils.isEmpty(action)) return false;
        if (action.startsWith(DEFAULT_PREFIX)) {
            // Removes the prefix together with its '?' wherever it occurs, then keeps the text
            // after "act=". For DEFAULT_PREFIX + "?act=SHOP" this leaves "SHOP".
            action = action.replace("dnurseapp://com.mirelor/openwith?", "").trim();
            String[] act_array = action.split("act=");
            if (act_array.length < 2) return false;
            action = act_array[1].trim();
        }
        Log.i(TAG, "待跳转action=====" + action);
        // Passes from 0, so the HOME branch builds fragment extras instead of the
        // doctor-confirmation ones. pushMessage and webFrom are null, so the comment branch
        // returns false.
        return jumpActivity(action, context, 0, null, null);
    }

    /**
     * Opens the page for a JumpAction from getAction. Codes 20005, 18221 and 2206 first require a
     * logged-in, non-temporary user, and show the login dialog otherwise. Code 0 and a null action
     * do nothing.
     */
    public static void dispatch(JumpAction jumpAction, Context context) {
        if (jumpAction != null) {
            if (jumpAction.actionCode != 0) {
                // 这些页面需要已登录的用户
                if (jumpAction.actionCode == APRICOT_UNBINDING || jumpAction.actionCode == 18221 || jumpAction.actionCode == 2206) {
                    // The cast needs the application object to be AppContext. The later cast to
                    // Activity needs the caller to pass an Activity whenever the login dialog may
                    // appear.
                    AppContext appContext = (AppContext) context.getApplicationContext();
                    User user = appContext.getActiveUser();
                    if (user == null || user.isTemp()) {
                        CommonUtils.showLoginDialog((Activity) context, context.getResources().getString(R.string.user_no_login_tip));
                        return;
                    }
                }
                // Code 2206 passes the login check but has no branch of its own, so it reaches the
                // generic ModuleRouter call at the end.
                if (jumpAction.actionCode == APRICOT_UNBINDING) {
                    MobclickAgent.onEvent(context, "apricot");
                    // Both the apricot branch and the 2249 branch stop with a toast when offline,
                    // before opening anything.
                    if (!CommonUtils.isNetworkConnected(context)) {
                        ToastUtils.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
                        return;
                    }
                    Bundle b = new Bundle();
                    b.putString("url", ApiUrls.MIRELOR_APRICOT_URL);
                    ModuleRouter.getInstance(context).showActivity(12004, b);
                } else if (jumpAction.actionCode == 18221) {
                    // Scan is opened through RouteRegistry, not ModuleRouter, and is tagged with
                    // BANNERORBOARD as its source.
                    Bundle bundle = new Bundle();
                    bundle.putString("from", BANNERORBOARD);
                    RouteRegistry.getInstance(context).showActivity(18221, bundle);
                } else if (jumpAction.actionCode == 23007) {
                    // Reads "articleid" from extras, so a JumpAction with code 23007 must carry
                    // extras holding that key. Null extras would throw here.
                    Map<String, String> map = new HashMap<>();
                    map.put("aid", jumpAction.extras.getString("articleid"));
                    // The article page opens asynchronously, only when the detail request
                    // succeeds. Errors are only logged, so the user sees nothing when the request
                    // fails.
                    RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.ARTICLE_DETAILS, map, true, new ResultCallback<JSONObject>() {
                        @Override
                        public void onError(String msg) {

                            Log.d("=========", msg);
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                // The page opens only when the response field "s" equals -200. The
                                // article bean is built from the "d" object, and a missing field
                                // lands in the JSONException catch.
                                if (jsonObject.getInt("s") == -200) {
                                    Log.d("=========", jsonObject.toString());
                                    RecommandBean recommandBean = RecommandBean.fromJSON(jsonObject.getJSONObject("d"));
                                    Bundle bn = new Bundle();
                                    bn.putParcelable("bean", recommandBean);
                                    StudyRouter.getInstance(context).showActivity(23007, bn);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (jumpAction.actionCode == 12004) {
                    // Code 12004 is opened with its extras when present, such as the URL set for
                    // SCORE or COUPON or the KLN index and title.
                    if (jumpAction.extras == null) {
                        ModuleRouter.getInstance(context).showActivity(12004);
                    } else {
                        ModuleRouter.getInstance(context).showActivity(12004, jumpAction.extras);
                    }
                } else if (jumpAction.actionCode == 2249) {
                    // Logs an analytics event before the network check, so the event is counted
                    // even when the offline toast stops the jump.
                    MobclickAgent.onEvent(context, "c164");
                    if (!CommonUtils.isNetworkConnected(context)) {
                        ToastUtils.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
                        return;
                    }
                    CommonUtils.zhiCustomerService((AppContext) context.getApplicationContext());
                } else {
                    // With extras present, the code is opened with a TreasureBean rebuilt from the
                    // indext and title keys and marked as coming from "knowledge". Without extras
                    // only the bare code is opened.
                    if (jumpAction.extras != null) {
                        TreasureBean treasureBean = new TreasureBean();
                        // getInt returns 0 when indext is missing, so the id would become "0".
                        treasureBean.setId("" + jumpAction.extras.getInt(AD_INDEX));
                        treasureBean.setSubject(jumpAction.extras.getString(AD_TITLE));
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bean", treasureBean);
                        bundle.putString("from", "knowledge");
                        ModuleRouter.getInstance(context).showActivity(jumpAction.actionCode, bundle);
                    } else {
                        ModuleRouter.getInstance(context).showActivity(jumpAction.actionCode);
                    }
                }
            }
        }
    }

    // 根据action字符串跳转到对应页面，返回是否已处理
    public static boolean jumpActivity1(String action, Context context, int from, String pushMessage, String webFrom) {
        // Resolves a key in two stages. The long branch chain either navigates and returns
        // directly, or rewrites simpleAction to a route name and fills extras. The block at the
        // end then asks ModuleRouter to open that route. A branch that clears simpleAction ends
        // with the value of shouldHandle instead.
        Bundle extras = new Bundle();
        // Returned only when a branch sets simpleAction to null and skips the router. It stays
        // false unless REFRESH_LIST or a successful FEEDBACK sets it.
        boolean shouldHandle = false;
        if (TextUtils.isEmpty(action)) return false;
        String simpleAction = action;
        // Keys can arrive percent-encoded inside links, so "KL%3A12" becomes "KL:12" before
        // matching. If decoding fails the raw text is used.
        try {
            simpleAction = URLDecoder.decode(action, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "跳转事件URLDecode失败：" + e.getMessage());
        }
        /**跳转游戏**/
        if (simpleAction.equals(CARD_GAME)) {
            // The branch chain is if/else, so a key rewritten to SHOP_KEY here is not matched
            // again by the SHOP branch below. It reaches the router as the route name "SHOP" with
            // its URL extras. Only a literal "SHOP" input is turned into HOME with the shop
            // fragment.
            simpleAction = "game_my_ui";

            /**跳转商城代金券**/
        } else if (simpleAction.equals(FREEPAPER_KEY)) {
            // A typical rewrite: "FREEPAPER" leaves the chain as route "SHOP" with extras {url:
            // ShopUrls.DISCOUNT}, so the router is called with the three-argument form.
            extras.putString(URL_, ShopUrls.DISCOUNT);
            simpleAction = SHOP_KEY;

            /**跳转到绑定页面**/
        } else if (BOUND_HOME.equals(simpleAction)) {
            extras.putString(URL_, ApiUrls.BIND_FAMILY);
            simpleAction = SHOP_KEY;
        } else if (simpleAction.equals(LORREMEX_KEY)) {
            // LORREMEX, GO_TO_TASK and later FIND_ACT and FIND_TODAY all close every non-main
            // activity and then broadcast a code (90, 89, 96, 94), so the main screen handles the
            // jump.
            AppManager.getAppManager().finishActivityNotMain();
            UIBroadcastReceiver.sendBroadcast(context, 90, null);
            return true;
        } else if (simpleAction.equals(GO_TO_TASK)) {
            AppManager.getAppManager().finishActivityNotMain();
            UIBroadcastReceiver.sendBroadcast(context, 89, null);
            return true;

            /**跳转商城**/
        } else if (simpleAction.equals(SHOP_KEY)) {
            // The literal "SHOP" key opens the home route and asks it to show the shop fragment,
            // unlike the "SHOP:url" and rewritten forms, which open a web page.
            extras.putString("TO_WHICH_FRAGMENT", "to_shop_fragment");
            simpleAction = HOME_KEY;

            /**跳转数据**/
        } else if (simpleAction.equals(DATA_KEY)) {
            // The exact key "DATA" opens page 5013 straight away. A key such as "DATA:sn=…" skips
            // this branch and is handled in the fallback part.
            extras.putString("data_history_source", "glucose");
            ModuleRouter.getInstance(context).showActivity(5013, extras);
            return true;

            /**跳转积分商城**/
        } else if (simpleAction.equals(SCORE_KEY)) {
            extras.putString(URL_, ShopUrls.SCORE);
            simpleAction = SHOP_KEY;

            /**跳转优惠卷**/
        } else if (simpleAction.equals(COUPON_KEY)) {
            extras.putString(URL_, ShopUrls.COUPONS);
            simpleAction = SHOP_KEY;
        } else if (simpleAction.equals(MORE_PREFERENTIAL)) {
            extras.putString(URL_, ShopUrls.DISCOUNT);
            simpleAction = SHOP_KEY;

            /**跳转到更多**/
        } else if (simpleAction.equals(MORE_KEY)) {
            extras.putString("TO_WHICH_FRAGMENT", "to_more_fragment");
            simpleAction = HOME_KEY;

            /**跳转到推荐有礼**/
        } else if (simpleAction.equals(RECOMMEND_COURTEOUS)) {
            extras.putString(URL_, ApiUrls.MIRELOR_RECOMMEND_URL);
            simpleAction = SHOP_KEY;

            /**跳转血糖报告**/
        } else if (simpleAction.equals(GDM_REPORT)) {
            extras.putString(URL_, ApiUrls.GDM_REPORT);
            simpleAction = SHOP_KEY;

        } else if (simpleAction.equals(XING_KEY)) {
            // XING leaves with empty extras, so the last block calls the single-argument router
            // method with "SHOP".
            simpleAction = SHOP_KEY;

            /**跳转新手引导**/
        } else if (simpleAction.trim().equals(NEW_USER_GUIDE)) {
            // From here many keys are compared after trim(), so surrounding spaces are tolerated
            // for these. The exact-match branches above and below without trim() are not tolerant.
            StudyRouter.getInstance(context).showActivity(23013);
            return true;

            /**跳转到学习食物库**/
        } else if (simpleAction.trim().equals(STUDY_FOOD_LIB)) {
            // The study library keys pass through unchanged as route names. Their "KEY:id" forms
            // are handled in the fallback part instead.
            simpleAction = STUDY_FOOD_LIB;

            /**跳转到学习药物库**/
        } else if (simpleAction.trim().equals(STUDY_DRUG_LIB)) {
            simpleAction = STUDY_DRUG_LIB;

            /**跳转到计算工具**/
        } else if (simpleAction.trim().equals(STUDY_TOOLS_LIB)) {
            simpleAction = STUDY_TOOLS_LIB;

            /**跳转到学习知识库**/
        } else if (simpleAction.trim().equals(STUDY_BOOK_LIB)) {
            simpleAction = STUDY_BOOK_LIB;


            /**跳转到数据设置目标值**/
        } else if (simpleAction.trim().equals(DATA_SETTINGS)) {
            // Reads the active user's serial number without a null check, so this key needs a
            // logged-in user to be present.
            extras.putParcelable("data_settings", DataQueryHelper.getInstance(context)
                    .querySettings((((AppContext) context.getApplicationContext())
                            .getActiveUser().getSn())));
            simpleAction = DATA_SETTINGS;
            /**血糖测量提醒**/
        } else if (simpleAction.trim().equals(REMINDER_BLOOD)) {
            // REMINDER_BLOOD and REMINDER_DRUG are only renamed to the route names the router
            // expects.
            simpleAction = "REMINDER_MAIN";

            /**用药提醒**/
        } else if (simpleAction.trim().equals(REMINDER_DRUG)) {
            simpleAction = "REMINDER_DRUG_PLAN";

            /**查看测量安排**/
        } else if (simpleAction.trim().equals(SEE_BLOOD_PLAN)) {
            // Offline returns false with a toast. Otherwise the page depends on the stored user
            // info: missing info or a temporary user opens 2251, a customized scheme of 0 opens
            // 2251, and any other value opens 2265.
            if (!CommonUtils.isNetworkConnected(context)) {
                ToastUtils.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
                return false;
            }
            // The active user must be non-null here, since its serial number is read before the
            // temporary-user check.
            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            UserInfo info = UserDbManager.getInstance(context).getUserInfoBySn(user.getSn());
            if (info == null || user.isTemp()) {
                ModuleRouter.getInstance(context).showActivity(2251);
                return true;
            } else {
                if (info.getCustomized_scheme() == 0) {
                    ModuleRouter.getInstance(context).showActivity(2251);
                    return true;
                } else {
                    ModuleRouter.getInstance(context).showActivity(2265);
                    return true;
                }
            }
            /**关注公众号**/
        } else if (simpleAction.trim().equals(BIND_WX_PUBLIC)) {
            // Needs a network connection, and returns false with a toast without one.
            if (!CommonUtils.isNetworkConnected(context)) {
                ToastUtils.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
                return false;
            }
            ModuleRouter.getInstance(context).showActivity(2259);
            return true;
            /**跳转知识库**/
        } else if (simpleAction.equals(KL_KEY)) {
            // KL and COMMUNITY both open the home route and differ only in which fragment they ask
            // for.
            extras.putString("TO_WHICH_FRAGMENT", "to_study_fragment");
            simpleAction = HOME_KEY;


            /**跳转到工具模块**/
        } else if (simpleAction.equals(COMMUNITY)) {
            extras.putString("TO_WHICH_FRAGMENT", "to_tools_fragment");
            simpleAction = HOME_KEY;

        } else if (simpleAction.equals(MEMBER)) {
            // MEMBER is renamed to a route and reaches the router with empty extras.
            simpleAction = "VIP_LEVEL_UI";
        } else if (simpleAction.equals(SPUG_PAPER)) {
            // Records the analytics event with a "type" attribute before opening page 12012.
            Map<String, String> map = new HashMap<>();
            map.put("type", "Web跳转统计");
            MobclickAgent.onEvent(context, "C620000", map);
            ModuleRouter.getInstance(context).showActivity(12012);
            return true;
        } else if (simpleAction.equals(RESET_REPORT)) {
            ModuleRouter.getInstance(context).showActivity(2252);
            return true;
        } else if (simpleAction.equals(NATIVE_SCORE)) {
            // Opens through the router overload that also takes a module name, here "user".
            ModuleRouter.getInstance(context).showActivity("user", 2290);
            return true;
            /**跳转到首页**/
        } else if (simpleAction.equals(HOME_KEY) || simpleAction.equals(OPEN_DAILY_SIGN)) {
            // from == -1 sends only a doctor-confirmation marker. Any other value selects the home
            // fragment and forwards pushMessage, and DAILY_SIGN also asks for the task list.
            // Either way extras are not empty, so the three-argument router call is used.
            if (from == -1) {
                extras.putString("from", "doctor_confirmation");
            } else {
                extras.putString("TO_WHICH_FRAGMENT", "to_home_fragment");
                extras.putString("pushMessage", pushMessage);
                if (simpleAction.equals(OPEN_DAILY_SIGN)) {
                    extras.putBoolean("action_show_task_list", true);
                }
            }
            simpleAction = HOME_KEY;

            /**刷新排行榜**/
        } else if (simpleAction.equals(REFRESH_LIST)) {
            // Marks the ranking page as opened for a refresh, then navigates according to the
            // activity currently on top.
            AppSettings appSettings = AppSettings.getInstance(context);
            extras.putString(FROM, REFRESH_LIST);
            if (appSettings == null) {
                appSettings = AppSettings.getInstance(context);
            }
            // Nothing is opened while the friends-message activity is on top. The method still
            // returns true, because simpleAction is cleared and shouldHandle is set below.
            if (!AppManager.getAppManager().currentActivity().getClass().equals(UserMessageFrendsActivity.class)) {
                // When TestActivity is on top and pushes are disabled, page 2239 opens after 5000
                // ms. new Handler() binds to the calling thread's looper, so this must run on a
                // thread that has one.
                if (AppManager.getAppManager().currentActivity().getClass().equals(TestActivity.class) && !appSettings.getIsCanPush()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ModuleRouter.getInstance(context).showActivity(2239, extras);
                        }
                    }, 5000L);
                } else {
                    ModuleRouter.getInstance(context).showActivity(2239, extras);
                }
            }
            // Clearing simpleAction makes the last block return shouldHandle (true) instead of
            // calling the router a second time.
            simpleAction = null;
            shouldHandle = true;
            /**周报**/
        } else if (simpleAction.equals(WEEK_REPORT)) {
            // The report URL is the base address with the user's serial number appended, and the
            // share fields are filled for the web page. The active user must be non-null.
            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            extras.putString(URL_, ApiUrls.WEEK_REPORT + user.getSn());
            extras.putBoolean("show_share", true);
            extras.putString("share_content", context.getString(R.string.weekly_monthly_report));
            extras.putString("share_title", context.getString(R.string.weekly_monthly_report_share, user.getName()));
            extras.putString("share_img", "http://image.example/data/U1465277682.0373_aefad3bb8194e0470561d4ffdc5fd5ac.jpg");
            simpleAction = SHOP_KEY;
            /**联系客服**/
        } else if (simpleAction.equals(FEEDBACK)) {
            // shouldHandle becomes true only if the customer-service call does not throw. In both
            // cases simpleAction is cleared and the router is skipped.
            try {
                CommonUtils.zhiCustomerService((AppContext) context.getApplicationContext());
                shouldHandle = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            simpleAction = null;
            /**种果园**/
        } else if ("APRICOT".equals(simpleAction)) {
            // The exact "APRICOT" key records an event and checks the network before the login
            // check. "APRICOT:code" forms skip this branch and reach the startsWith(APRICOT)
            // branch below.
            MobclickAgent.onEvent(context, "apricot");
            if (!CommonUtils.isNetworkConnected(context)) {
                ToastUtils.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
                return false;
            }
            // A missing or temporary user gets the login dialog and a false result. That dialog
            // needs an Activity context.
            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            if (user == null || user.isTemp()) {
                CommonUtils.showLoginDialog((Activity) context, context.getResources().getString(R.string.user_no_login_tip));
                return false;
            } else {
                extras.putString(URL_, ApiUrls.MIRELOR_APRICOT_URL);
                simpleAction = SHOP_KEY;
            }
            /**用户信息**/
        } else if (USER_HEALTHG_INFO.equals(simpleAction)) {
            // Users who are not logged in are sent to the third-party login flow instead of a
            // dialog. Logged-in users are rerouted to the USER_INFO route.
            if (((AppContext) context.getApplicationContext()).getActiveUser() == null || ((AppContext) context.getApplicationContext()).getActiveUser().isTemp()) {
                ThirdPartyLoginHelper.getInstance().onCreate(context);
                return false;
            } else {
                simpleAction = USER_INFO_KEY;
            }
            /**二维码扫描**/
        } else if (simpleAction.contains(SCAN_KEY)) {
            // SCAN is a contains test, so any key holding "SCAN" that no earlier branch took opens
            // the scanner. The router's own result is returned directly.
            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            if (user == null || user.isTemp()) {
                CommonUtils.showLoginDialog((Activity) context, context.getResources().getString(R.string.user_no_login_tip));
                return false;
            }
            extras.putString("from", BANNERORBOARD);
            return RouteRegistry.getInstance(context).showActivity(18221, extras);

        } else if (simpleAction.startsWith(APRICOT)) {
            // For "APRICOT:AB12" the xing_code extra becomes "AB12". Only the first branch above
            // took the bare key.
            extras.putString(URL_, ApiUrls.MIRELOR_APRICOT_URL);
            extras.putString("xing_code", simpleAction.replace("APRICOT" + ":", ""));
            // When a GeneralWebViewActivity is already on the stack and the context is an
            // Activity, the extras go back as that activity's RESULT_OK data and no new page
            // opens. The activity is not finished here.
            if (AppManager.getAppManager().containsActivity(GeneralWebViewActivity.class)) {
                if (context instanceof Activity) {
                    Intent intent = new Intent();
                    intent.putExtras(extras);
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    return true;
                }
            }
            simpleAction = SHOP_KEY;

        } else if (simpleAction.startsWith("URL:") || simpleAction.startsWith("url:")) {
            extras.putString(URL_, simpleAction.replace("URL:", "").replace("url:", ""));
            extras.putInt("title", R.string.app_name);
            simpleAction = SHOP_KEY;

            //微信点击是直接跳转到微信APP
        } else if (simpleAction.toLowerCase().startsWith(WX_MINI_PROGRAM.toLowerCase())) { // 微信跳转小程序
            // The prefix test ignores case, and both spellings have the same length, so the
            // substring always starts just after the prefix. For example "mini_program:{…}" yields
            // the JSON text.
            String data = simpleAction.substring(WX_MINI_PROGRAM.length());
            try {
                JSONObject msg = new JSONObject(data);
                // The request is sent through the WeChat open SDK. A JSON error is only logged,
                // and true is still returned below.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = msg.getString("original_id");
                req.path = msg.getString("path");
                req.miniprogramType = msg.getInt("type");
                api.sendReq(req);
            } catch (JSONException e) {
                Log.d(TAG, "跳转微信参数错误：" + e.getMessage());
            }

            return true;
        } else if (simpleAction.toLowerCase().startsWith(WX_URL.toLowerCase())) {
            // Uses the same SDK handle to decide how the customer-service address is opened.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

            String url = simpleAction.substring(WX_URL.length());

            // SDK support levels at or above this constant open the customer-service chat through
            // the SDK. Older installs fall back to a VIEW intent started from the current
            // activity.
            if (api.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                req.corpId = "YOUR_WECHAT_CORP_ID"; // 企业ID
                req.url = url; // URL地址
                api.sendReq(req);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                AppManager.getAppManager().currentActivity().startActivity(intent);
            }
            return true;
        } else {
            if (simpleAction.startsWith(SHOP_KEY)) {
                extras.putString(URL_, simpleAction.replace(SHOP_KEY + ":", ""));
                extras.putInt("title", R.string.app_name);
                simpleAction = SHOP_KEY;
            } else if (simpleAction.startsWith(DATA_KEY)) {
                // "DATA:sn=42" and "DATA:SN=42" both give uid "42". Any other DATA form leaves uid
                // null, and the friend lookup then runs with null.
                String uid = null;
                if (simpleAction.startsWith(DATA_KEY + ":" + "sn=")) {
                    uid = simpleAction.replace(DATA_KEY + ":" + "sn=", "");
                } else if (simpleAction.startsWith(DATA_KEY + ":" + "SN=")) {
                    uid = simpleAction.replace(DATA_KEY + ":" + "SN=", "");
                }
                extras.putString("uid", uid);
                User user = ((AppContext) context.getApplicationContext()).getActiveUser();
                // A temporary user returns false before the friend database is queried.
                if (user.isTemp()) {
                    return false;
                }
                // The friend's data page opens only for an existing friend. Otherwise simpleAction
                // is cleared and the method returns false, because shouldHandle is still false.
                ModelFriend modelFriend = FriendDao.getInstance(context).queryFriend(user.getSn(), uid);
                if (modelFriend != null) {
                    extras.putParcelable("BEAN", modelFriend);
                    simpleAction = "FRIEND_DATA";
                } else {
                    simpleAction = null;
                }

            } else if (simpleAction.startsWith(INFO_KEY)) {
                // "INFO:77" opens page 9001 with uid "77". KING_INFO below opens the same page and
                // adds fromWhere "king".
                extras.putString("uid", simpleAction.replace(INFO_KEY + ":", ""));
                ModuleRouter.getInstance(context).showActivity(9001, extras);
                return true;
            } else if (simpleAction.startsWith(KING_INFO)) {
                extras.putString("uid", simpleAction.replace("KING_INFO:", ""));
                extras.putString("fromWhere", "king");
                ModuleRouter.getInstance(context).showActivity(9001, extras);
                return true;
            } else if (simpleAction.trim().startsWith(STUDY_FOOD_LIB) || simpleAction.trim().startsWith(STUDY_DRUG_LIB)) {
                // "STUDY_DRUG_LIB:42" opens page 23002 with did 42. The result is false either
                // way, and a non-numeric id makes parseInt throw.
                String[] args = simpleAction.split(":");
                if (args.length >= 2) {
                    int did = Integer.parseInt(args[1]);
                    Bundle bundle = new Bundle();
                    bundle.putInt("did", did);
                    StudyRouter.getInstance(context).showActivity(23002, bundle);
                }
                // Both this branch and the tools and guide branches below return false even after
                // opening a page.
                return false;
                /**跳转工具**/
            } else if (simpleAction.trim().startsWith(STUDY_TOOLS_LIB)) {
                String[] args = simpleAction.split(":");
                if (args.length >= 2) {
                    Bundle bundle = CommonUtils.getStudyToolBundle(Integer.parseInt(args[1]));
                    StudyRouter.getInstance(context).showActivity(23008, bundle);
                }
                return false;
                /**新手指南**/
            } else if (simpleAction.trim().startsWith(NEW_USER_GUIDE) && simpleAction.length() > 14) {
                String[] args = simpleAction.split(":");
                if (args.length >= 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("catalog_id", args[1]);
                    StudyRouter.getInstance(context).showActivity(23012, bundle);
                }
                return false;
                /**跳转到知识里的文章**/
            } else if (simpleAction.trim().startsWith(KL_KEY) && simpleAction.length() > 2) {
                if (!CommonUtils.isNetworkConnected(context)) {
                    ToastUtils.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
                    return false;
                }
                // With no ':' body nothing is requested, but the method still returns true.
                String[] content_array = simpleAction.split(":");
                if (content_array.length >= 2) {
                    String[] values = content_array[1].trim().split("&");
                    Map<String, String> map = new HashMap<>();
                    boolean isReplayNew = false;
                    // A trailing "#new" on the id is a flag. It is removed from the id and
                    // forwarded as isReplayNew.
                    if (values[0].endsWith("#new")) {
                        isReplayNew = true;
                        values[0] = values[0].replace("#new", "");
                    }
                    map.put("aid", values[0]);
                    boolean finalIsReplayNew = isReplayNew;
                    // The flag is copied into an effectively final local so the anonymous callback
                    // can read it.
                    RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.ARTICLE_DETAILS, map, true, new ResultCallback<JSONObject>() {
                        @Override
                        public void onError(String msg) {

                            Log.d("TAG", msg);
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                // As in dispatch, the article page opens only when "s" equals
                                // -200. webFrom, when given, is forwarded as the page's "from".
                                if (jsonObject.getInt("s") == -200) {
                                    Log.d(TAG, jsonObject.toString());
                                    RecommandBean recommandBean = RecommandBean.fromJSON(jsonObject.getJSONObject("d"));
                                    Bundle bn = new Bundle();
                                    if (!StringUtils.isEmpty(webFrom)) {
                                        bn.putString("from", webFrom);
                                    }
                                    bn.putBoolean("isReplayNew", finalIsReplayNew);
                                    bn.putParcelable("bean", recommandBean);
                                    ModuleRouter.getInstance(context).showActivity(23007, bn);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Returns true as soon as the request is queued, before the article is loaded or
                // known to exist.
                return true;

            } else if (simpleAction.startsWith(PageJumper.MESSAGE_FRIEND_CARD)) {
                // uid is parsed the same way as for DATA. A friend opens the friend card with the
                // friend's name, and anyone else opens the ranking-user route.
                String uid = null;
                if (simpleAction.startsWith(PageJumper.MESSAGE_FRIEND_CARD + ":" + "sn=")) {
                    uid = simpleAction.replace(PageJumper.MESSAGE_FRIEND_CARD + ":" + "sn=", "");
                } else if (simpleAction.startsWith(PageJumper.MESSAGE_FRIEND_CARD + ":" + "SN=")) {
                    uid = simpleAction.replace(PageJumper.MESSAGE_FRIEND_CARD + ":" + "SN=", "");
                }
                // Bundle keeps a key even when its value is null, so extras are never empty here
                // and the router always gets the three-argument call.
                extras.putString("uid", uid);

                AppContext ac = (AppContext) context.getApplicationContext();
                // Needs a non-null active user, whose serial number scopes the friend lookup.
                ModelFriend s = FriendDao.getInstance(context).queryFriend(ac.getActiveUser().getSn(), uid);
                if (s != null) {//朋友
                    extras.putString("name", s.getName());
                    simpleAction = "MESSAGE_FRIEND_CARD";
                } else {
                    simpleAction = "RANKING_USER";
                }
                shouldHandle = false;
            } else if (simpleAction.startsWith(STUDY_BOOK_LIB)) {
                // "BOOK:3" opens page 23009 with index "3" and returns true. Without a ':' value
                // the result is false.
                String[] args = simpleAction.split(":");
                if (args.length >= 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("index", args[1]);
                    StudyRouter.getInstance(context).showActivity(23009, bundle);
                    return true;

                }
                return false;
                // 检测来自话题评论的跳转
            } else if (simpleAction.contains("\"act\":\"comment\"")) {
                // 评论话题
                if (!StringUtils.isEmpty(pushMessage)) {
                    // A comment jump needs pushMessage, which is used as the article name. Without
                    // it the method returns false. The whole action text is forwarded as "action".
                    extras.putString("action", simpleAction);
                    extras.putString("articleName", pushMessage);
                    // The static flag tells the topic web page to reload once the comment page
                    // closes.
                    GeneralWebViewActivity.needRefresh = true; // 让话题页面刷新
                    if (!StringUtils.isEmpty(webFrom) && webFrom.equals("ActivityMoudleFragment")) {
                        MobclickAgent.onEvent(context, "c34109");
                    } else if (!StringUtils.isEmpty(webFrom) && webFrom.equals("StudyFragment")) {
                        MobclickAgent.onEvent(context, "c34110");
                    }
                    // webFrom is also used to pick an analytics event: one for the activity
                    // fragment, another for the study fragment, none for any other value.
                    extras.putString("from", webFrom);
                    simpleAction = "COMMENT_ARTICLE";
                    shouldHandle = false;
                } else {
                    return false;
                }

            } else if (simpleAction.equals(FIND_ACT)) {
                // Like LORREMEX, these keys clear the back stack down to the main activity and let
                // the main screen react to the broadcast code.
                AppManager.getAppManager().finishActivityNotMain();
                UIBroadcastReceiver.sendBroadcast(context, 96, null);
                return true;
            } else if (SPUG_PAPER_GEN_POSTER.equals(simpleAction)) { // 跳转生成海报的页面
                ModuleRouter.getInstance(context).showActivity(12015);
                return true;
            } else if (FIND_TODAY.equals(simpleAction)) {
                AppManager.getAppManager().finishActivityNotMain();
                UIBroadcastReceiver.sendBroadcast(context, 94, null);
                return true;
            } else if (WALLET.equals(simpleAction)) {
                simpleAction = "game_my_wallet";
                shouldHandle = false;
            } else if (simpleAction.startsWith(CALENDAR)) {
                // Expects "CALENDAR&info=…&time=…&title=…" in that order. For
                // "CALENDAR&info=Visit&time=123456&title=Clinic" the event gets title "Clinic",
                // description "Visit" and time 123456. Fewer parts throw
                // ArrayIndexOutOfBoundsException.
                String[] calendar = simpleAction.split("&");
                String t = calendar[1].replace("info=", "");
                String d = calendar[2].replace("time=", "");
                String tt = calendar[3].replace("title=", "");
                CalendarEventHelper.addCalendarEvent(context, tt, t, Long.parseLong(d));
                return false;
            } else if (simpleAction.startsWith("http://") || simpleAction.startsWith("https://")) {
                // A plain web address opens in the "SHOP" route with the address as its URL. This
                // is checked only after every named key.
                extras.putString(URL_, simpleAction);
                simpleAction = SHOP_KEY;
            } else if (simpleAction.startsWith(FRIEND_CHAT)) {
                // The uppercase and lowercase "sn=" forms are both accepted. Unlike DATA, a key
                // with no friend found returns false.
                String uid = null;
                if (simpleAction.startsWith(FRIEND_CHAT + ":" + "SN=")) {
                    uid = simpleAction.replace(FRIEND_CHAT + ":" + "SN=", "");
                }
                if (simpleAction.startsWith(FRIEND_CHAT + ":" + "sn=")) {
                    uid = simpleAction.replace(FRIEND_CHAT + ":" + "sn=", "");
                }
                AppContext ac = (AppContext) context.getApplicationContext();
                ModelFriend s = FriendDao.getInstance(context).queryFriend(ac.getActiveUser().getSn(), uid);
                if (s == null) {
                    return false;
                }
                // Opens the private conversation directly by intent. The friend's did is the
                // target id and the friend's name is the title.
                Intent intent = new Intent(context, MessageConversationActivity.class);
                intent.setData(Uri.parse("rong://com.mirelor").buildUpon().appendPath("conversation").appendPath("private").appendQueryParameter("targetId", s.getDid()).appendQueryParameter("title", s.getName()).build());
                // The new-task flag lets the start succeed when the context is not an Activity.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            } else if (simpleAction.startsWith(BOTTLE_MESSAGE)) {
                // 文本格式为：BOTTLE_MESSAGE:33
                // 从第15位开始的文本数字即为：瓶子id
                extras.putInt("bottle_id", Integer.parseInt(simpleAction.substring(15)));
                // pushMessage is forwarded as the message-center id, so a bottle jump made without
                // it carries a null id.
                extras.putString("msg_center_id", pushMessage);
                simpleAction = "user_bottle_msg";
            } else if (simpleAction.startsWith(ARTICLE_CATE)) { // 跳转指定知识页面目录
                // "ARTICLE_CATE:5" keeps the text after the 13-character prefix, giving a target
                // category key of 5. A non-numeric value makes parseInt throw.
                extras.putInt("target_cate_key", Integer.parseInt(simpleAction.substring(13))); // 目标文章分类key
                simpleAction = "STUDY_MAIN_ACTIVITY";
            } else if (simpleAction.equals(YOUANJIN)) {
                // Without a stored device record for the active user, the binding page opens in
                // mode 1. Otherwise page 1030 opens.
                if (BleBeanDbManager.getInstance(context).getContourByUser(((AppContext) context.getApplicationContext()).getActiveUser().getSn()) == null) {
                    extras.putInt("mode", 1);
                    ModuleRouter.getInstance(context).showActivity(1018, extras);
                } else {
                    ModuleRouter.getInstance(context).showActivity(1030);
                }
                return true;
            } else {
                // Any other key is passed unchanged to the router as a route name, and the
                // router's answer becomes the result.
                shouldHandle = false;
            }
        }

        // Branches that cleared simpleAction end here with shouldHandle and never touch the
        // router.
        if (StringUtils.isEmpty(simpleAction)) return shouldHandle;
        // Non-empty extras choose the overload that takes a module name (null here), the route
        // name and the Bundle.
        if (!extras.isEmpty()) { // 存在需要传递参数的情况
            return ModuleRouter.getInstance(context).showActivity(null, simpleAction, extras);
        } else {
            // Route names with no extras, such as "VIP_LEVEL_UI", "SHOP" from XING or an unknown
            // key, use the single-argument form.
            return ModuleRouter.getInstance(context).showActivity(simpleAction);
        }
    }

    /**
     * Unlike the two-argument overload, there is no empty check, so action must not be null.
     * webFrom is always null here, so comment jumps get no source-based analytics event.
     */
    public static boolean jumpActivity(String action, Context context, int from, String pushMessage) {
        // Strips the deep-link prefix in the same way as the other overloads and returns false
        // when "act=" is missing.
        if (action.startsWith(DEFAULT_PREFIX)) {
            action = action.replace("dnurseapp://com.mirelor/openwith?", "").trim();
            String[] act_array = action.split("act=");
            if (act_array.length < 2) return false;
            action = act_array[1].trim();
        }
        Log.i(TAG, "待跳转action=====" + action);
        return jumpActivity1(action, context, from, pushMessage, null);
    }

    /**
     * Full-parameter entry point. The two-argument overload ends here with from 0 and null
     * strings, and a bare key goes straight to jumpActivity1.
     */
    public static boolean jumpActivity(String action, Context context, int from, String pushMessage, String webFrom) {
        Log.i(TAG, "原始action=====" + action);
        if (action.startsWith(DEFAULT_PREFIX)) {
            action = action.replace("dnurseapp://com.mirelor/openwith?", "").trim();
            String[] act_array = action.split("act=");
            if (act_array.length < 2) return false;
            action = act_array[1].trim();
        }
        Log.i(TAG, "待跳转action=====" + action);
        // pushMessage and webFrom reach only the branches that read them: HOME, comment, article
        // and bottle.
        return jumpActivity1(action, context, from, pushMessage, webFrom);
    }
}
