/*
 * Static helpers over the UserDbManager singleton that look up stored users, switch the logged-in
 * user and sort a user into a UserGroup. Each method gets the manager from the application context
 * and treats a null manager as if no data exists. getUserGroup reads the stored UserInfo and walks
 * an ordered chain of checks on diabetes type, birth, complication codes and treatment text,
 * returning the first match and the default group otherwise. switchLoginUser picks a login path
 * from the stored account and hands the outcome to the caller's listener through a fresh
 * UserLoginManager.
 */
package app.user2;

import android.content.Context;
import android.text.TextUtils;

import app.api.UserService;
import app.database.UserDbManager;
import app.log.LogUtils;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.app.AppException;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.interf.UserGroup;
import com.mirelor.user.main.UserLoginManager;

import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户管理帮助类。
 */
public class UserHelper {
    /**
     * 获取临时用户信息
     *
     * @param context context
     * @return {@link User} 如果不存在则返回null
     */
    public static User getTempUser(Context context) {
        UserDbManager manager = UserDbManager.getInstance(context.getApplicationContext());
        // A null manager gives null, the same result as having no temp user.
        if (manager != null) {
            return manager.getTempUser();
        }
        return null;
    }

    /**
     * get a user's info according to sn
     *
     * @param context context
     * @param sn      input sn
     * @return {@link User} or null
     */
    public static User getUser(Context context, String sn) {
        // A null sn returns null before the database is touched; getUserGroup has no such check.
        if (sn == null) {
            return null;
        }
        UserDbManager manager = UserDbManager.getInstance(context.getApplicationContext());
        if (manager != null) {
            return manager.queryUserBySn(sn);
        }
        return null;
    }

    /**
     * 获取指定用户的用户分组。
     *
     * @param context context
     * @param sn      user sn
     * @return {@link UserGroup}
     */
    public static UserGroup getUserGroup(Context context, String sn) {
        UserDbManager manager = UserDbManager.getInstance(context.getApplicationContext());
        if (manager != null) {
            UserInfo userInfo = manager.getUserInfoBySn(sn);

            if (userInfo != null) {
                // Types 5, 8, 9 and 3 are matched before birth is read, so these users get their
                // group whatever their age.
                if (userInfo.getDmType() == 5) {
                    return UserGroup.DefaultAgeGroup;
                }
                if (userInfo.getDmType() == 8 || userInfo.getDmType() == 9) {
                    return UserGroup.DmTypeOtherGroup;
                }

                if (userInfo.getDmType() == 3) {
                    // A gdmType of 0 gives PregnantOneGroup; any other value gives
                    // PregnantTwoGroup.
                    if (userInfo.getGdmType() == 0) {
                        return UserGroup.PregnantOneGroup;
                    } else {
                        return UserGroup.PregnantTwoGroup;
                    }
                }

                // A birth of exactly zero gives the default group before any age is worked out.
                if (Float.compare(userInfo.getBirth(), 0) == 0) {
                    return UserGroup.DefaultAgeGroup;
                }

                int age = ageInYears(userInfo.getBirth());
                String complications = userInfo.getComplication();
                String complication = "";
                if (!TextUtils.isEmpty(complications)) {
                    try {
                        // Complications are a JSON object whose keys are 1-based codes into the
                        // string array; values are ignored. For keys "2" and "5" the text becomes
                        // entries[1] + "," + entries[4] + ",". Codes outside 1 to the array length
                        // are skipped.
                        JSONObject jsonObj = new JSONObject(complications);
                        Iterator it = jsonObj.keys();
                        StringBuilder builder = new StringBuilder();
                        String[] complicationss = context.getResources().getStringArray(R.array.user_complications_entries_with_other);
                        while (it.hasNext()) {
                            String code = it.next().toString();
                            int num = Integer.parseInt(code);
                            if (num > 0 && num < complicationss.length + 1) {
                                builder.append(complicationss[Integer.parseInt(code) - 1]).append(",");
                            }
                        }
                        if (!TextUtils.isEmpty(builder.toString()) && builder.length() > 0) {
                            complication = builder.toString();
                        }

                    } catch (JSONException e) {
                        // On a parse error complication stays empty, so the complication group
                        // cannot be chosen.
                        LogUtils.printThrowable(e);
                    }
                }

                // Treatment is turned into display text, and insulin use is then found by a
                // substring match against the localized insulin and insulin pump strings.
                String treat = TreatMethod.getTreatString(context, userInfo.getTreat());

                // At 70 or older only types 1, 4 and 2 are matched; any other type falls through
                // to the default group.
                if (age >= 70) {
                    if (userInfo.getDmType() == 1 || userInfo.getDmType() == 4) {
                        return UserGroup.ElderlyOneGroup;
                    }
                    if (userInfo.getDmType() == 2) {
                        if (treat.contains(context.getString(R.string.user_select_insulin)) || treat.contains(context.getString(R.string.user_select_insulin_pump))) {
                            return UserGroup.ElderlyTwoGroup;
                        } else {
                            return UserGroup.ElderlyThreeGroup;
                        }
                    }
                } else {
                    // a "... or ..." complications included.
                    if (complication.contains(context.getString(R.string.user_select_dm_type20)) || complication.contains(context.getString(R.string.user_select_dm_type21))) {
                        // This check runs only below 70 and before the age bands, so any younger
                        // user with either listed complication lands here whatever their type.
                        return UserGroup.ComplicationsGroup;
                    }
                    // Age 70 never reaches this band, since that branch is taken above. Age 18
                    // matches the adult band because it is tested before the children band, and a
                    // negative age matches no band and gets the default.
                    if (age >= 50 && age <= 70) {
                        if (userInfo.getDmType() == 1 || userInfo.getDmType() == 4) {
                            return UserGroup.MiddleOldOneGroup;
                        }
                        if (userInfo.getDmType() == 2) {
                            if (treat.contains(context.getString(R.string.user_select_insulin)) || treat.contains(context.getString(R.string.user_select_insulin_pump))) {
                                return UserGroup.MiddleOldTwoGroup;
                            } else {
                                return UserGroup.MiddleOldThreeGroup;
                            }
                        }
                    } else if (age >= 18 && age <= 49) {
                        if (userInfo.getDmType() == 1 || userInfo.getDmType() == 4) {
                            return UserGroup.AdultOneGroup;
                        }
                        if (userInfo.getDmType() == 2) {
                            if (treat.contains(context.getString(R.string.user_select_insulin)) || treat.contains(context.getString(R.string.user_select_insulin_pump))) {
                                return UserGroup.AdultTwoGroup;
                            } else {
                                return UserGroup.AdultThreeGroup;
                            }
                        }
                    } else if (age >= 0 && age <= 18) {
                        // Unlike the older bands, type 2 is grouped here with types 1 and 4, and
                        // treatment is not checked.
                        if (userInfo.getDmType() == 1 || userInfo.getDmType() == 2 || userInfo.getDmType() == 4) {
                            return UserGroup.ChildrenGroup;
                        }
                    }
                }
            }
        }

        // Fallback for every unmatched case, including a missing manager or missing user info.
        return UserGroup.DefaultAgeGroup;
    }

    /**
     * Only the sn of the given info is used; the group is worked out again from the stored record.
     * A null info gives AdultOneGroup, not the default group.
     */
    public static UserGroup getUserGroupByUserInfo(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            return UserHelper.getUserGroup(context, userInfo.getSn());
        } else {
            return UserGroup.AdultOneGroup;
        }
    }

    /**
     * get age of person.
     */
    private static int ageInYears(long birth) {
        // Age is the difference in calendar years only, so someone whose birthday falls later this
        // year is counted one year older than their full years.
        Calendar currentDate = Calendar.getInstance();
        int currentYear = currentDate.get(Calendar.YEAR);
        // The current year must be read before this line, because the same Calendar is reused.
        // Birth is taken as seconds, hence the multiply by 1000 into milliseconds.
        currentDate.setTimeInMillis(birth * 1000);
        int birthYear = currentDate.get(Calendar.YEAR);
        return currentYear - birthYear;
    }

    /**
     * Is user migrate?
     *
     * @param sn       user sn
     * @param password user password
     * @return boolean
     * @throws AppException if the check fails
     */
    public static boolean isUserMigrate(Context context, String sn, String password) throws AppException {
        // Any AppException from the service reaches the caller unchanged.
        return UserService.isUserMigrate(context, sn, password);
    }

    /**
     * 切换登录用户。 结果通过 LoginManager.LoginListener 回调。
     *
     * @param context  context
     * @param sn       user sn
     * @param listener login listener
     * @return false if the user database is unavailable
     */
    public static boolean switchLoginUser(final Context context, final String sn, UserLoginManager.LoginListener listener) {

        // True is returned whenever the manager exists, even if sn matches no stored user, in
        // which case no login is started.
        UserDbManager manager = UserDbManager.getInstance(context.getApplicationContext());
        if (manager != null) {
            User user = manager.queryUserBySn(sn);
            UserLoginManager loginManager = new UserLoginManager(context);
            loginManager.setLoginListener(listener);
            if (user != null) {
                // Accounts of this type log in with the stored password sent under an "MD5:"
                // prefix.
                if (user.getLoginType() == LoginType.MIRELOR) {
                    String password = "MD5:" + user.getPassword();
                    loginManager.login(user.getLoginType(), user.getSn(), user.getName(), password);

                } else {
                    // A third-party account with no stored password logs in with its saved
                    // third-party token. One with a password logs in as a MIRELOR account.
                    if (StringUtils.isEmpty(user.getPassword())) {
                        loginManager.loginThird(user.getLoginType(),
                                user.getThirdId(),
                                user.getThirdNick(),
                                user.getThirdToken(),
                                user.getSn(), true);

                    } else {
                        String password = "MD5:" + user.getPassword();
                        loginManager.login(LoginType.MIRELOR,
                                user.getSn(), user.getName(), password);
                    }
                }
            }
            return true;
        }

        return false;
    }


    /**
     * 切换至无用户状态。
     *
     * @param context Context
     */
    public static void switchToTemp(Context context) {
        // Does nothing if the manager is unavailable.
        UserDbManager manager = UserDbManager.getInstance(context.getApplicationContext());
        if (manager != null) {
            manager.switchToTempUser();
        }
    }

}
