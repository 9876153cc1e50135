/*
 * Builds one shared router that fills two tables inherited from ActivityLauncher: numeric codes to
 * activity classes, and string route names to those codes. Reaching a screen by name therefore
 * takes two steps; for example "LOGIN" gives 2271, and 2271 gives UserLoginByPhoneActivity. Both
 * tables are filled only once, in the private constructor, and only getInstance calls it, so every
 * caller sees the same registrations. Every route name registered here points at a code that also
 * has a class. Many codes have no name, and those screens can be reached only by number.
 */
package app.activityrouter;

import android.content.Context;

import com.mirelor.free.main.FreeMainActivity;
import com.mirelor.game.GameDetailsActivity;
import com.mirelor.game.GameRecordActivity;
import com.mirelor.game.GameReportActivity;
import com.mirelor.game.MyWalletActivity;
import com.mirelor.game.StrategyActivity;
import com.mirelor.game.WalletRecordActivity;
import com.mirelor.game.WithDrawActivity;
import com.mirelor.general.task.TaskExplainActivity;
import com.mirelor.invitefriends.main.InviteFriendsMain;
import com.mirelor.invitefriends.main.InviteFriendsRule;
import com.mirelor.shop.main.ShopMainActivity;
import com.mirelor.sugarsolution.MoreSportVideoActivity;
import com.mirelor.sugarsolution.NewSugarSolutionActivity;
import com.mirelor.task.act.BindWechatActivity;
import com.mirelor.user.main.AccountCancellation;
import com.mirelor.user.main.AccountCancellationError;
import com.mirelor.user.main.AccountCancellationSuccess;
import com.mirelor.user.main.AccountCancellationTreaty;
import com.mirelor.user.main.AddAssaySheetActivity;
import com.mirelor.user.main.AssAssaySheetIconActivity;
import com.mirelor.user.main.BottleMessageActivity;
import com.mirelor.user.main.ChangeBoundPhone;
import com.mirelor.user.main.ENChangeBoundEmail;
import com.mirelor.user.main.ENUserCheckCodeActivity;
import com.mirelor.user.main.ENUserFindPassActivity;
import com.mirelor.user.main.ENUserRegisterActivity;
import com.mirelor.user.main.ENUserSelectIdentity;
import com.mirelor.user.main.GalleryActivity;
import com.mirelor.user.main.GlycosylatedActivity;
import com.mirelor.user.main.MyCollectActivity;
import com.mirelor.user.main.SetUserAgeActivity;
import com.mirelor.user.main.SetUserComplicationActivity;
import com.mirelor.user.main.SetUserComplicationUaActivity;
import com.mirelor.user.main.SetUserControlStateActivity;
import com.mirelor.user.main.SetUserGenderActivity;
import com.mirelor.user.main.SetUserHWActiviy;
import com.mirelor.user.main.SetUserHealthStateActivity;
import com.mirelor.user.main.SetUserHealthStateUaActivity;
import com.mirelor.user.main.SetUserIdentityActivity;
import com.mirelor.user.main.SugarSolutionActivity;
import com.mirelor.user.main.UserBoundHomeActivity;
import com.mirelor.user.main.UserChangAccount;
import com.mirelor.user.main.UserChangeEmail;
import com.mirelor.doctor.account.main.DoctorAccountResetPhoneNumberActivity;
import com.mirelor.user.main.UserChangePassword;
import com.mirelor.user.main.UserChangeUsername;
import com.mirelor.user.main.UserCheckCodeActivity;
import com.mirelor.user.main.UserChoiceActivity;
import com.mirelor.user.main.UserDimensionCode;
import com.mirelor.user.main.UserDoctorInfo;
import com.mirelor.user.main.UserExperience;
import com.mirelor.user.main.UserExperienceRule;
import com.mirelor.user.main.UserHeadPhotoCropActivity;
import com.mirelor.user.main.UserHealthInfo;
import com.mirelor.user.main.UserInfoSetting;
import com.mirelor.user.main.UserLoginByAccountActivity;
import com.mirelor.user.main.UserLoginByPhoneActivity;
import com.mirelor.user.main.UserMessageCenterActivity;
import com.mirelor.user.main.UserMessageFrendsActivity;
import com.mirelor.user.main.UserMyAccount;
import com.mirelor.user.main.UserRegisterByPhoneActivity;
import com.mirelor.user.main.UserRegisterMoreEmailActivity;
import com.mirelor.user.main.UserSelectAge;
import com.mirelor.user.main.UserSelectGender;
import com.mirelor.user.main.UserSelectHealthState;
import com.mirelor.user.main.UserSelectHeightWeight;
import com.mirelor.user.main.UserSelectIdentity;
import com.mirelor.user.main.UserShowBMI;
import com.mirelor.user.main.UserSignature;
import com.mirelor.user.main.UserThirdBoundPhoneActivity;
import com.mirelor.viplevels.activity.DetailsListActivity;
import com.mirelor.viplevels.activity.IntegralActivity;
import com.mirelor.viplevels.activity.OpenRecordActivity;
import com.mirelor.viplevels.activity.PaymentResultPageActivity;
import com.mirelor.viplevels.activity.VipLevelsActivity;
import com.mirelor.xing.main.XingMainActivity;

import app.router2.ActivityLauncher;

/**
 * Adds no launching logic of its own: apart from the table entries and the instance accessor, all
 * behaviour comes from ActivityLauncher.
 */
public class ActivityRouter extends ActivityLauncher {

    /**
     * Created on the first getInstance call and never reset in this class, so it holds the only
     * router instance.
     */
    private static ActivityRouter singleton;

    /**
     * Private, so getInstance is the only way to build a router. The context goes straight to
     * ActivityLauncher before any table entry is made, and only the context from the first
     * getInstance call ever reaches it.
     */
    private ActivityRouter(Context context) {
        super(context);
        // Each code is registered once in this constructor, but several codes share one class.
        // 2201, 2269 and 2271 all open UserLoginByPhoneActivity, and 2202 and 2267 both open
        // UserRegisterByPhoneActivity, so one screen can answer to more than one code.
        activityClasses.put(2201, UserLoginByPhoneActivity.class);
        activityClasses.put(2202, UserRegisterByPhoneActivity.class);
        activityClasses.put(2203, UserCheckCodeActivity.class);
        activityClasses.put(2205, UserMyAccount.class);
        activityClasses.put(2228, UserInfoSetting.class);
        activityClasses.put(2206, UserHealthInfo.class);
        activityClasses.put(2230, UserChoiceActivity.class);
        activityClasses.put(2229, ChangeBoundPhone.class);
        activityClasses.put(2208, UserChangePassword.class);
        activityClasses.put(2209, UserChangeUsername.class);
        // The "BOUND_MOBILE" route name below resolves to this code, so that name opens
        // DoctorAccountResetPhoneNumberActivity.
        activityClasses.put(2210, DoctorAccountResetPhoneNumberActivity.class);
        activityClasses.put(2211, UserChangeEmail.class);
        activityClasses.put(2212, UserChangAccount.class);
        activityClasses.put(2213, UserExperience.class);
        activityClasses.put(2214, UserExperienceRule.class);
        activityClasses.put(2216, UserSignature.class);
        activityClasses.put(2217, UserRegisterMoreEmailActivity.class);
        activityClasses.put(2218, UserHeadPhotoCropActivity.class);
        activityClasses.put(2219, UserDoctorInfo.class);
        activityClasses.put(2220, UserDimensionCode.class);
        activityClasses.put(2222, GalleryActivity.class);
        activityClasses.put(2223, XingMainActivity.class);
        activityClasses.put(2225, MyCollectActivity.class);
        activityClasses.put(2226, UserBoundHomeActivity.class);
        activityClasses.put(2227, UserMessageCenterActivity.class);
        activityClasses.put(2231, AddAssaySheetActivity.class);
        activityClasses.put(2232, GlycosylatedActivity.class);
        activityClasses.put(2233, AssAssaySheetIconActivity.class);
        activityClasses.put(2234, UserSelectGender.class);
        activityClasses.put(2235, UserSelectAge.class);
        activityClasses.put(2236, UserSelectHeightWeight.class);
        activityClasses.put(2237, UserShowBMI.class);
        activityClasses.put(2238, UserSelectHealthState.class);
        activityClasses.put(2239, UserMessageFrendsActivity.class);
        activityClasses.put(2240, UserSelectIdentity.class);
        activityClasses.put(2251, SugarSolutionActivity.class);
        activityClasses.put(2252, SetUserIdentityActivity.class);
        activityClasses.put(2253, SetUserGenderActivity.class);
        activityClasses.put(2254, SetUserAgeActivity.class);
        activityClasses.put(2255, SetUserHWActiviy.class);
        activityClasses.put(2256, SetUserHealthStateActivity.class);
        activityClasses.put(2257, SetUserComplicationActivity.class);
        activityClasses.put(2258, SetUserControlStateActivity.class);
        activityClasses.put(2259, BindWechatActivity.class);

        // Codes 2260 to 2288 cover the wallet, game, sugar-solution and message screens. 2264 and
        // 2273 to 2279 are not registered here.
        activityClasses.put(2260, MyWalletActivity.class);
        activityClasses.put(2261, WithDrawActivity.class);
        activityClasses.put(2262, WalletRecordActivity.class);
        activityClasses.put(2263, StrategyActivity.class);
        activityClasses.put(2265, NewSugarSolutionActivity.class);
        activityClasses.put(2272, MoreSportVideoActivity.class);
        activityClasses.put(2270, GameDetailsActivity.class);
        activityClasses.put(2286, GameRecordActivity.class);
        activityClasses.put(2287, GameReportActivity.class);
        activityClasses.put(2288, BottleMessageActivity.class);

        // None of 2244 to 2250 has a route name, so these screens open only by code. 2266 to 2271
        // each have a lowercase name below.
        activityClasses.put(2244, ENUserRegisterActivity.class);
        activityClasses.put(2245, ENUserCheckCodeActivity.class);
        activityClasses.put(2246, ENUserFindPassActivity.class);
        activityClasses.put(2247, ENChangeBoundEmail.class);
        activityClasses.put(2248, ENUserSelectIdentity.class);
        activityClasses.put(2250, UserThirdBoundPhoneActivity.class);
        activityClasses.put(2266, UserLoginByAccountActivity.class);
        activityClasses.put(2267, UserRegisterByPhoneActivity.class);
        activityClasses.put(2268, TaskExplainActivity.class);
        // Together with 2269, this code is the one the names "user_pre_login",
        // "user_login_shanyan" and "LOGIN" resolve to, and both codes open the same class.
        activityClasses.put(2269, UserLoginByPhoneActivity.class);
        activityClasses.put(2271, UserLoginByPhoneActivity.class);

        /***---注销相关---***/
        activityClasses.put(2280, AccountCancellation.class);
        activityClasses.put(2281, AccountCancellationTreaty.class);
        activityClasses.put(2282, AccountCancellationError.class);
        activityClasses.put(2283, AccountCancellationSuccess.class);


        /***---ua相关---***/
        activityClasses.put(2284, SetUserHealthStateUaActivity.class);
        activityClasses.put(2285, SetUserComplicationUaActivity.class);

        // Of the VIP codes, only 2289 and 2290 get route names below. 2291 to 2293 open only by
        // number.
        activityClasses.put(2289, VipLevelsActivity.class);
        activityClasses.put(2290, IntegralActivity.class);
        activityClasses.put(2291, DetailsListActivity.class);
        activityClasses.put(2292, PaymentResultPageActivity.class);
        activityClasses.put(2293, OpenRecordActivity.class);

        /***---「我」页: 商城、免费试条、邀请好友及其规则---***/
        activityClasses.put(3000, ShopMainActivity.class);
        activityClasses.put(19102, FreeMainActivity.class);
        activityClasses.put(14000, InviteFriendsMain.class);
        activityClasses.put(14001, InviteFriendsRule.class);




        // Names map to codes, not to classes, and each name here has a class registered above for
        // its code. "LOGIN" and "user_login_shanyan" share 2271. "REGISTER" (2202) and
        // "user_register_by_phone" (2267) reach the same registration screen through different
        // codes.
        routeCodes.put("LOGIN", 2271);
        routeCodes.put("REGISTER", 2202);
        routeCodes.put("INFO_SETTING", 2228);
        routeCodes.put("USER_INFO", 2206);
        routeCodes.put("CHANG_BOUND_PHONE", 2229);
        routeCodes.put("RESET_PASS", 2208);
        routeCodes.put("RESET_NAME", 2209);
        routeCodes.put("BOUND_MOBILE", 2210);
        routeCodes.put("BOUND_EMAIL", 2211);
        routeCodes.put("ACCOUNT_MANAGE", 2212);
        routeCodes.put("EXPERIENCE", 2213);
        routeCodes.put("EXPERIENCE_RULE", 2214);
        routeCodes.put("SIGNATURE", 2216);

        // 2217 and 2219 get no name, so the named codes jump from 2216 to 2218 and then to 2220.
        routeCodes.put("HEAD_PHOTO_CAPTURE", 2218);
        routeCodes.put("MY_QR", 2220);

        // Names are kept exactly as spelled, including "GALLEYACTIVITY" and "BINDREQUESTID". Codes
        // 2223, 2230, 2233 to 2238 and 2240 get no name in this block.
        routeCodes.put("GALLEYACTIVITY", 2222);
        routeCodes.put("MORE_FAVORITES", 2225);
        routeCodes.put("BINDREQUESTID", 2226);
        routeCodes.put("MESSAGE_CENTER", 2227);
        routeCodes.put("ADD_SHEET", 2231);
        routeCodes.put("GLYCOSYLATED", 2232);
        routeCodes.put("MESSAGE_FRIENDS", 2239);

        // The names from here on are lowercase with underscores, unlike the upper-case names
        // above. 2262 and 2272 are left unnamed in this run.
        routeCodes.put("game_my_wallet", 2260);
        routeCodes.put("with_draw", 2261);
        routeCodes.put("game_stragety", 2263);
        routeCodes.put("new_sugar_solution", 2265);
        routeCodes.put("user_login_by_account", 2266);
        routeCodes.put("user_register_by_phone", 2267);
        routeCodes.put("task_explain", 2268);
        routeCodes.put("user_pre_login", 2269);
        routeCodes.put("game_my_ui", 2270);
        routeCodes.put("user_login_shanyan", 2271);

        // 2286 and 2287, the other game screens, get no name. 2288 is the last name before the two
        // VIP entries.
        routeCodes.put("user_bottle_msg", 2288);
        //vip会员等级界面
        routeCodes.put("VIP_LEVEL_UI",2289);
        //我的积分界面
        routeCodes.put("IntegralActivity",2290);

    }

    /**
     * The null check and the construction both run inside the class lock, so two threads calling
     * at once cannot build two routers and fill the tables twice. The context matters only on the
     * first call. Later calls return the existing router whatever context they pass.
     */
    public static ActivityRouter getInstance(Context context) {
        synchronized (ActivityRouter.class) {
            if (singleton == null) {
                singleton = new ActivityRouter(context);
            }
        }
        return singleton;
    }
}
