/*
 * Builds the glucose advice shown to a user: a text after each test, a list of general advice
 * cards, a list for high after-meal readings, the weekly review texts and a weekly score, and an
 * estimate for a time point that has no reading. All members are static and no fields are kept, so
 * each call reads fresh figures through DataQueryHelper, UserDbManager and the other database
 * singletons, then picks string resources. The after-test path runs from testResultSuggest to
 * getFoodAndSportCalorie for today's calories; when the status is neither High nor Low it goes to
 * getMarkedSportText and, on about half of calls, to readRandomLine. The weekly methods share
 * getDayOfWeekIndex as the divisor that turns counts into per-day rates, so the same count rates
 * higher early in the week. Query windows built here from Calendar are in seconds.
 */
package app.glucose;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.GlucoseStatistics;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.TitleInfoBean;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.bean.SportBean;
import com.mirelor.renbevex.db.model.FoodType;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.renbevex.db.DietPlanManager;
import app.renbevex.db.RenbeVexRepository;
import app.log.LogUtils;
import app.monitor.ReminderDao;
import app.notice.NoticeManager;
import app.prefs.AppSettings;
import app.util.DateUtils;

/**
 * Has no fields and only static methods, so every result depends only on the arguments, the clock,
 * a random draw and what the database helpers return.
 */
public class SuggestHelper {
    /**
     * 获取“测试后建议”详细内容文本
     * @param context 上下文
     * @param user 建议针对用户
     * @param timePoint 建议对应的测试时间点
     * @param value 建议对应的血糖测试值
     * @param status 血糖测试值状态
     * @return 建议文本内容
     */
    public static String testResultSuggest(Context context, User user, TimePoint timePoint, float value, DataCommon.DataValueStatus status) {
        // The result is collected in one StringBuilder and returned as is. A temporary user whose
        // value is at or below 13.9 gets an empty string, because only registered users reach the
        // switch below.
        StringBuilder resultBuilder = new StringBuilder();
        Resources res = context.getResources();

        // 血糖值大于13.9
        if (Float.compare(value, 13.9f) > 0) {
            // Float.compare(value, 13.9f) > 0 means strictly above, so a reading of exactly 13.9
            // still gets the per-time-point advice. A reading of 14.0 gets only this message,
            // whatever the user, time point or status.
            resultBuilder.append(res.getString(R.string.suggest_dailog_msg));
        } else {
            // Only a registered user gets the calorie-based advice; for a temporary user nothing
            // is appended and the builder stays empty.
            if (!user.isTemp()) {  // 注册用户
                float[] intakeAndConsume;
                UserDbManager udm = UserDbManager.getInstance(context);
                // intakeAndConsume always has two slots read below. Index 0 is the base for both
                // shares, and index 1 is subtracted from it. Which branch runs depends on whether
                // index 0 is below index 1.
                UserInfo ui = udm.getUserInfoBySn(user.getSn());
                boolean isEnoughInfo = udm.isEnoughUserInfo(ui);
                if (isEnoughInfo) {
                    intakeAndConsume = udm.getIntakeAndConsume(ui);
                } else {
                    // With an incomplete profile the two figures come from fixed arguments
                    // instead. Some texts then say so: the after-meal High and Low branches append
                    // otherInfoText, and the before-meal branches use the suggest_less_* strings.
                    intakeAndConsume = udm.getIntakeAndConsume(45, 170, 65, 1, 1); // 信息不完善时使用默认值计算
                }

                // Loaded for every registered user, but appended only by the after-meal High and
                // Low branches when the profile is incomplete.
                String otherInfoText = res.getString(R.string.suggest_normal_other_info);

                // Each case appends at most one message. A TimePoint not listed among these cases
                // appends nothing, and the result stays empty.
                switch (timePoint) {
                    // 餐后两小时
                    case Time_Breakfast_After:
                    case Time_Lunch_After:
                    case Time_Supper_After: {
                        // The marked sport is fetched before the status test because the
                        // over-intake messages below need its name and calorie value to size a
                        // duration.
                        RenbeVexRepository fsr = RenbeVexRepository.getInstance(context);
                        SportBean sb = fsr.getMarkedSport();
                        // This uses the same 300 kcal, 30 minute default as getMarkedSportText, so
                        // both paths describe the same fallback sport.
                        if (sb == null) {
                            // 建议系统默认的运动
                            sb = new SportBean();
                            sb.setName(res.getString(R.string.default_exercise));
                            sb.setCalorie(300f);
                            sb.setDuration(30);
                        }

                        // Uses today's start and end from DateUtils. Index 0 is the food intake
                        // for this meal's type and index 1 the sport burned at this time point, as
                        // getFoodAndSportCalorie queries them.
                        float[] foodAndSprintCalorie = getFoodAndSportCalorie(context, user.getSn(), timePoint, DateUtils.getTodayStartTime(), DateUtils.getTodayEndTime());
                        float foodCal = 0f;
                        float sprintCal = 0f;
                        float intakeCal = 0f;

                        String time = "";
                        // Breakfast takes one fifth and lunch or supper two fifths. With
                        // intakeAndConsume {2000, 500}, breakfast gives sprintCal 400 and foodCal
                        // 300, and lunch gives 800 and 600. Below, sprintCal is the target for
                        // foodTaken and foodCal the target for sportBurned.
                        if (timePoint.getPointId() == TimePoint.Time_Breakfast_After.getPointId()) {
                            // 早餐
                            time = res.getString(R.string.time_of_breakfast);
                            intakeCal = (intakeAndConsume[0]);
                            sprintCal = intakeCal / 5;
                            foodCal = (intakeCal - intakeAndConsume[1]) / 5;
                        } else if (timePoint.getPointId() == TimePoint.Time_Lunch_After.getPointId()) {
                            // 午餐
                            time = res.getString(R.string.time_of_lunch);
                            intakeCal = intakeAndConsume[0];
                            sprintCal = intakeCal / 5 * 2;
                            foodCal = (intakeCal - intakeAndConsume[1]) / 5 * 2;
                        } else {
                            // 晚餐
                            time = res.getString(R.string.time_of_supper);
                            intakeCal = intakeAndConsume[0];
                            sprintCal = intakeCal / 5 * 2;
                            foodCal = (intakeCal - intakeAndConsume[1]) / 5 * 2;
                        }
                        // If no branch below matches, this empty string is what gets appended.
                        String fadong = "";

                        // High and Low share one layout. The first split is on whether index 0 is
                        // below index 1. The next is on the sign of each of today's two totals:
                        // below zero, zero or above zero. Last comes a band of ±50 kcal around the
                        // matching target.
                        if (status == DataCommon.DataValueStatus.High) {
                            // 今日食物摄入和运动消耗
                            float foodTaken = foodAndSprintCalorie[0];
                            float sportBurned = foodAndSprintCalorie[1];
                            // In this branch foodCal is negative, since index 0 minus index 1 is
                            // below zero. So only sprintCal serves as a target here.
                            if (intakeCal < intakeAndConsume[1]) {
                                // All nine sign combinations of the two totals are covered. The
                                // three cases made only of zero and below-zero totals, other than
                                // both below zero, share message 9.
                                if (foodTaken < 0 && sportBurned < 0) {
                                    fadong = String.format(res.getString(R.string.suggest_helper_fadong_7), time, sprintCal);
                                } else if ((foodTaken == 0 && sportBurned == 0) || (foodTaken < 0 && sportBurned == 0)
                                        || (foodTaken == 0 && sportBurned < 0)) {
                                    fadong = res.getString(R.string.suggest_helper_fadong_9);
                                } else if (foodTaken < 0 && sportBurned > 0) {
                                    fadong = res.getString(R.string.suggest_helper_fadong_10);
                                } else if (foodTaken == 0 && sportBurned > 0) {
                                    fadong = res.getString(R.string.suggest_helper_fadong_11);
                                } else if (sportBurned < 0 && foodTaken > 0) {
                                    // There are three bands around sprintCal: more than 50 over,
                                    // within 50 either way, or more than 50 under. With sprintCal
                                    // 400, a total of 460 is over by 60, 430 is matched and 340 is
                                    // under.
                                    if (foodTaken > sprintCal + 50) {
                                        float overFood = foodTaken - sprintCal;
                                        // The duration figure scales 30 by overFood divided by the
                                        // marked sport's calorie value. For example, 120 over with
                                        // calorie 300 gives 12. sb falls back to the default sport
                                        // when none is marked, as in
                                        // getMarkedSportText. A zero calorie value prints
                                        // Infinity.
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_16), time, overFood,
                                                sb.getName(), 30f * overFood / sb.getCalorie(), overFood);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_20);
                                    } else {
                                        fadong = res.getString(R.string.suggest_helper_fadong_18);
                                    }
                                } else if (sportBurned == 0 && foodTaken > 0) {
                                    if (foodTaken > sprintCal + 50) {
                                        float overFood = foodTaken - sprintCal;
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_17), time, overFood,
                                                sb.getName(), 30f * overFood / sb.getCalorie(), overFood);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_21);
                                    } else {
                                        fadong = res.getString(R.string.suggest_helper_fadong_19);
                                    }
                                } else if (foodTaken > 0 && sportBurned > 0) {
                                    // Here the under case needs foodTaken < sprintCal - 50 and the
                                    // over case foodTaken > sprintCal + 50. With the band test
                                    // first, every value lands in exactly one of the three.
                                    if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_23);
                                    } else if (foodTaken < sprintCal - 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_2);
                                    } else if (foodTaken > sprintCal + 50) {
                                        // The formatted figure is the food excess over the target.
                                        // For example, 560 eaten against a sprintCal of 400 prints
                                        // 160.
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_5), time,
                                                foodTaken - sprintCal);
                                    }
                                }
                            } else {
                                // Index 0 is at or above index 1, so foodCal is zero or positive
                                // and sportBurned is judged against it as well.
                                if (foodTaken < 0 && sportBurned < 0) {
                                    fadong = String.format(res.getString(R.string.suggest_helper_fadong_8), time, sprintCal, foodCal);
                                } else if ((foodTaken == 0 && sportBurned == 0) || (foodTaken < 0 && sportBurned == 0)
                                        || (foodTaken == 0 && sportBurned < 0)) {
                                    fadong = res.getString(R.string.suggest_helper_fadong_9);
                                } else if (foodTaken < 0 && sportBurned > 0) {
                                    // sportBurned is weighed against foodCal with the same ±50
                                    // band. With foodCal 300, a burn of 360 picks message 10, 320
                                    // picks message 14 and 240 picks message 12.
                                    if (sportBurned > foodCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_10);
                                    } else if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_14), time, sprintCal);
                                    } else {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_12), time, sprintCal,
                                                foodCal);
                                    }
                                } else if (foodTaken == 0 && sportBurned > 0) {
                                    if (sportBurned > foodCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_11);
                                    } else if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_15), time, sprintCal);
                                    } else {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_13), time, sprintCal,
                                                foodCal);
                                    }
                                } else if (sportBurned < 0 && foodTaken > 0) {
                                    if (foodTaken > sprintCal + 50) {
                                        float overFood = foodTaken - sprintCal;
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_16), time, overFood,
                                                sb.getName(), 30f * overFood / sb.getCalorie(), overFood);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_20);
                                    } else {
                                        fadong = res.getString(R.string.suggest_helper_fadong_18);
                                    }
                                } else if (sportBurned == 0 && foodTaken > 0) {
                                    if (foodTaken > sprintCal + 50) {
                                        float overFood = foodTaken - sprintCal;
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_17), time, overFood,
                                                sb.getName(), 30f * overFood / sb.getCalorie(), overFood);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_21);
                                    } else {
                                        fadong = res.getString(R.string.suggest_helper_fadong_19);
                                    }
                                } else if (foodTaken > 0 && sportBurned > 0) {
                                    // When both totals are positive, the food band picks the row
                                    // and the sport band the column. That gives nine outcomes:
                                    // messages 24, 23 and 22; 3, 2 and the unnumbered base
                                    // message; and 6, 5 and 4.
                                    if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                            fadong = res.getString(R.string.suggest_helper_fadong_24);
                                        } else if (sportBurned > foodCal) {
                                            fadong = res.getString(R.string.suggest_helper_fadong_23);
                                        } else {
                                            // Formats the sport shortfall, foodCal minus
                                            // sportBurned. With foodCal 600 and 480 burned, that
                                            // is 120.
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_22), time,
                                                    foodCal - sportBurned);
                                        }
                                    } else if (foodTaken < sprintCal - 50) {
                                        if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                            fadong = res.getString(R.string.suggest_helper_fadong_3);
                                        } else if (sportBurned > foodCal) {
                                            fadong = res.getString(R.string.suggest_helper_fadong_2);
                                        } else {
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong), time,
                                                    foodCal - sportBurned);
                                        }
                                    } else if (foodTaken > sprintCal + 50) {
                                        if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_6), time,
                                                    foodTaken - sprintCal);
                                        } else if (sportBurned > foodCal + 50) {
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_5), time,
                                                    foodTaken - sprintCal);
                                        } else {
                                            // Message 4 gets the food excess and that excess plus
                                            // the sport shortfall. At lunch with targets 800 and
                                            // 600, eating 900 and burning 500 gives 100 and 200.
                                            float overFood = foodTaken - sprintCal;
                                            float lackSport = foodCal - sportBurned;
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_4), time,
                                                    overFood, overFood + lackSport);
                                        }
                                    }
                                }
                            }
                            // The chosen message is appended even when empty. otherInfoText
                            // follows only for an incomplete profile.
                            resultBuilder.append(fadong);
                            if (!isEnoughInfo) {   // 补充说明-用户信息不完善
                                resultBuilder.append(otherInfoText);
                            }
                        } else if (status == DataCommon.DataValueStatus.Low) {
                            // 今日食物摄入和运动消耗
                            float foodTaken = foodAndSprintCalorie[0];
                            // Low follows the same sign and band layout as High but uses its own
                            // messages, from 25 to 48. Several of them take sportBurned itself
                            // rather than a difference.
                            float sportBurned = foodAndSprintCalorie[1];
                            if (intakeCal < intakeAndConsume[1]) {
                                if (foodTaken < 0 && sportBurned < 0) {
                                    fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_37), time, sprintCal);
                                } else if ((foodTaken == 0 && sportBurned == 0) || (foodTaken < 0 && sportBurned == 0)
                                        || (foodTaken == 0 && sportBurned < 0)) {
                                    fadong = res.getString(R.string.suggest_helper_fadong_36);
                                } else if (foodTaken < 0 && sportBurned > 0) {
                                    // Passes the raw sportBurned. In the branch at or above index
                                    // 1, the same message 31 gets sportBurned minus foodCal
                                    // instead.
                                    fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_31), sportBurned);
                                } else if (foodTaken == 0 && sportBurned > 0) {
                                    fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_32), sportBurned);
                                } else if (sportBurned < 0 && foodTaken > 0) {
                                    if (foodTaken > sprintCal + 50) {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_40), time,
                                                foodTaken - sprintCal);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_44);
                                    } else {
                                        // Math.abs turns the food shortfall into a positive
                                        // figure. For example, 320 eaten against a sprintCal of
                                        // 400 prints 80.
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_42), time,
                                                Math.abs(sprintCal - foodTaken));
                                    }
                                } else if (sportBurned == 0 && foodTaken > 0) {
                                    if (foodTaken > sprintCal + 50) {
                                        float overFood = foodTaken - sprintCal;
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_41), time, overFood,
                                                sb.getName(), 30f * overFood / sb.getCalorie(), overFood);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_45);
                                    } else {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_43), time,
                                                Math.abs(sprintCal - foodTaken));
                                    }
                                } else if (foodTaken > 0 && sportBurned > 0) {
                                    if (foodTaken > sprintCal + 50) {
                                        // Message 29 gets two figures here: the food excess and
                                        // the full sportBurned.
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_29), time,
                                                foodTaken - sprintCal, sportBurned);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_47), sportBurned);
                                    } else {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_26), time,
                                                Math.abs(sprintCal - foodTaken), sportBurned);
                                    }
                                }
                            } else {
                                // At or above index 1, the Low branch also weighs sportBurned
                                // against foodCal.
                                if (foodTaken < 0 && sportBurned < 0) {
                                    fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_35), time, sprintCal,
                                            foodCal);
                                } else if ((foodTaken == 0 && sportBurned == 0) || (foodTaken < 0 && sportBurned == 0)
                                        || (foodTaken == 0 && sportBurned < 0)) {
                                    fadong = res.getString(R.string.suggest_helper_fadong_36);
                                } else if (foodTaken < 0 && sportBurned > 0) {
                                    if (sportBurned > foodCal + 50) {
                                        // Prints how far the sport went past foodCal. For example,
                                        // 420 burned against a foodCal of 300 prints 120.
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_31),
                                                sportBurned - foodCal);
                                    } else if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_38), time, sprintCal);
                                    } else {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_33), time, sprintCal);
                                    }
                                } else if (foodTaken == 0 && sportBurned > 0) {
                                    if (sportBurned > foodCal + 50) {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_32),
                                                sportBurned - foodCal);
                                    } else if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_39), time, sprintCal);
                                    } else {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_34), time, sprintCal);
                                    }
                                } else if (sportBurned < 0 && foodTaken > 0) {
                                    if (foodTaken > sprintCal + 50) {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_40), time,
                                                foodTaken - sprintCal);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_44);
                                    } else {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_42), time,
                                                Math.abs(sprintCal - foodTaken));
                                    }
                                } else if (sportBurned == 0 && foodTaken > 0) {
                                    if (foodTaken > sprintCal + 50) {
                                        float overFood = foodTaken - sprintCal;
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_41), time, overFood,
                                                sb.getName(), 30f * overFood / sb.getCalorie(), overFood);
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        fadong = res.getString(R.string.suggest_helper_fadong_45);
                                    } else {
                                        fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_43), time,
                                                Math.abs(sprintCal - foodTaken));
                                    }
                                } else if (foodTaken > 0 && sportBurned > 0) {
                                    // With both totals positive, there are again nine outcomes.
                                    // Food over gives 29 (both excesses), 30 or 28. Food matched
                                    // gives 47 (the sport excess), 48 or 46. Food under gives 26,
                                    // 27 or 25.
                                    if (foodTaken > sprintCal + 50) {
                                        if (sportBurned > foodCal + 50) {
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_29), time,
                                                    foodTaken - sprintCal, sportBurned - foodCal);
                                        } else if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                            fadong = res.getString(R.string.suggest_helper_fadong_30);
                                        } else {
                                            fadong = res.getString(R.string.suggest_helper_fadong_28);
                                        }
                                    } else if (foodTaken >= sprintCal - 50 && foodTaken <= sprintCal + 50) {
                                        if (sportBurned > foodCal + 50) {
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_47),
                                                    sportBurned - foodCal);
                                        } else if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                            fadong = res.getString(R.string.suggest_helper_fadong_48);
                                        } else {
                                            fadong = res.getString(R.string.suggest_helper_fadong_46);
                                        }
                                    } else {
                                        if (sportBurned > foodCal + 50) {
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_26), time,
                                                    Math.abs(sprintCal - foodTaken), sportBurned - foodCal);
                                        } else if (sportBurned >= foodCal - 50 && sportBurned <= foodCal + 50) {
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_27), time,
                                                    Math.abs(sprintCal - foodTaken));
                                        } else {
                                            // The shortfall here is sprintCal minus foodTaken
                                            // without Math.abs. It is still positive, because this
                                            // row is reached only when foodTaken is below
                                            // sprintCal - 50.
                                            fadong = String.format(Locale.US, res.getString(R.string.suggest_helper_fadong_25), time,
                                                    sprintCal - foodTaken);
                                        }
                                    }
                                }
                            }
                            resultBuilder.append(fadong);
                            if (!isEnoughInfo) {   // 补充说明-用户信息不完善
                                resultBuilder.append(otherInfoText);
                            }
                        } else {
                            // 指定运动释义
                            resultBuilder.append(getMarkedSportText(res, fsr));
                        }
                    }
                    // The break follows the case block's closing brace, so the after-meal case
                    // still ends here and does not run into the before-meal case.
                    break;
                    case Time_Lunch_Before:
                    case Time_Supper_Before: {
                        // The shares are computed inside the High and Low branches. These zero
                        // starting values are never formatted, because the other branches use
                        // fixed messages.
                        float sprintCal = 0f;
                        float foodCal = 0f;
                        float intakeCal = 0f;

                        String time;
                        if (timePoint.getPointId() == TimePoint.Time_Lunch_Before.getPointId()) {
                            // 午餐
                            time = res.getString(R.string.time_of_lunch);
                        } else {
                            time = res.getString(R.string.time_of_supper);
                        }
                        intakeCal = intakeAndConsume[0];

                        String fadong_msg;
                        if (status == DataCommon.DataValueStatus.High) {
                            // When index 0 is below index 1, a fixed message is used and no
                            // figures are formatted.
                            if (intakeCal < intakeAndConsume[1]) {
                                fadong_msg = res.getString(R.string.suggest_nofadong_high);
                            } else {
                                String high_msg;
                                // Uses two fifths, as after lunch or supper. {2000, 500} gives 800
                                // and 600 as the two format arguments after the meal name.
                                sprintCal = intakeCal / 5 * 2;
                                foodCal = (intakeCal - intakeAndConsume[1]) / 5 * 2;
                                // For an incomplete profile, the suggest_less_* texts stand in for
                                // appending otherInfoText.
                                if (isEnoughInfo) {
                                    high_msg = res.getString(R.string.suggest_high);
                                } else {
                                    high_msg = res.getString(R.string.suggest_less_high);
                                }
                                fadong_msg = String.format(Locale.US, high_msg, time, sprintCal, foodCal);
                            }
                        } else if (status == DataCommon.DataValueStatus.Low) {
                            if (intakeCal < intakeAndConsume[1]) {
                                fadong_msg = res.getString(R.string.suggest_nofadong_low);
                            } else {
                                String low_msg;
                                sprintCal = intakeCal / 5 * 2;
                                foodCal = (intakeCal - intakeAndConsume[1]) / 5 * 2;
                                if (isEnoughInfo) {
                                    low_msg = res.getString(R.string.suggest_low);
                                } else {
                                    low_msg = res.getString(R.string.suggest_less_low);
                                }
                                fadong_msg = String.format(Locale.US, low_msg, time, sprintCal, foodCal);
                            }
                        } else {
                            // 指定运动释义
                            RenbeVexRepository fsr = RenbeVexRepository.getInstance(context);
                            // Any status other than High or Low takes the sport-or-tip text from
                            // getMarkedSportText.
                            fadong_msg = getMarkedSportText(res, fsr);
                        }
                        resultBuilder.append(fadong_msg);
                    }
                    break;
                    // Night and dawn readings get fixed texts for High and Low, with no calorie
                    // figures.
                    case Time_Night: {
                        String nightMsg = "";
                        if (status == DataCommon.DataValueStatus.High) {
                            nightMsg = res.getString(R.string.suggest_high_night);
                        } else if (status == DataCommon.DataValueStatus.Low) {
                            nightMsg = res.getString(R.string.suggest_low_night);
                        } else {
                            // 指定运动释义
                            RenbeVexRepository fsr = RenbeVexRepository.getInstance(context);
                            nightMsg = getMarkedSportText(res, fsr);
                        }
                        resultBuilder.append(nightMsg);
                    }
                    break;
                    case Time_Dawn: {
                        String dawnMsg = "";
                        if (status == DataCommon.DataValueStatus.High) {
                            dawnMsg = res.getString(R.string.suggest_high_dawn);
                        } else if (status == DataCommon.DataValueStatus.Low) {
                            dawnMsg = res.getString(R.string.suggest_low_dawn);
                        } else {
                            // 指定运动释义
                            RenbeVexRepository fsr = RenbeVexRepository.getInstance(context);
                            dawnMsg = getMarkedSportText(res, fsr);
                        }
                        resultBuilder.append(dawnMsg);
                    }
                    break;
                    // Before breakfast uses one fifth rather than two, like the after-breakfast
                    // case. {2000, 500} gives 400 and 300.
                    case Time_Breakfast_Before: {
                        String bf_beforeMsg;
                        if (status == DataCommon.DataValueStatus.High) {
                            float intakeCal, consumeCal;
                            String time = res.getString(R.string.time_of_breakfast);
                            intakeCal = (intakeAndConsume[0]);
                            if (intakeCal < intakeAndConsume[1]) {
                                bf_beforeMsg = res.getString(R.string.suggest_nofadong_high);
                            } else {
                                String high_msg;
                                consumeCal = (intakeCal - intakeAndConsume[1]) / 5;
                                if (isEnoughInfo) {
                                    high_msg = res.getString(R.string.suggest_high);
                                } else {
                                    high_msg = res.getString(R.string.suggest_less_high);
                                }
                                // The first figure, intakeCal / 5, is computed inline. consumeCal
                                // holds the one-fifth share of the difference.
                                bf_beforeMsg = String.format(Locale.US, high_msg, time, intakeCal / 5, consumeCal);
                            }
                        } else if (status == DataCommon.DataValueStatus.Low) {
                            float intakeCal, intakeCalories;
                            String time = res.getString(R.string.time_of_breakfast);
                            intakeCal = (intakeAndConsume[0]);
                            if (intakeCal < intakeAndConsume[1]) {
                                bf_beforeMsg = res.getString(R.string.suggest_nofadong_low);
                            } else {
                                String low_msg;
                                // Holds the same share as consumeCal in the High branch under
                                // another name, so High and Low texts get the same two figures.
                                intakeCalories = (intakeCal - intakeAndConsume[1]) / 5;
                                if (isEnoughInfo) {
                                    low_msg = res.getString(R.string.suggest_low);
                                } else {
                                    low_msg = res.getString(R.string.suggest_less_low);
                                }
                                bf_beforeMsg = String.format(Locale.US, low_msg, time, intakeCal / 5, intakeCalories);
                            }
                        } else {
                            // 指定运动释义
                            RenbeVexRepository fsr = RenbeVexRepository.getInstance(context);
                            bf_beforeMsg = getMarkedSportText(res, fsr);
                        }
                        resultBuilder.append(bf_beforeMsg);
                    }
                    break;
                }
            }
        }
        // Returns an empty string when no branch appended anything.
        return resultBuilder.toString();
    }

    /**
     * 建议指定运动释义
     *
     * @param res 资源管理器
     * @param fsr 本地数据库
     * @return String
     */
    private static String getMarkedSportText(Resources res, RenbeVexRepository fsr) {

        // Returns one of two texts chosen by the clock, so repeated calls can alternate between
        // sport advice and a random tip.
        String result = "";
        SportBean sb = null;
        // The cast keeps the low 32 bits of the millisecond clock, including the lowest bit. So
        // the branch follows whether the current millisecond count is even. A negative int gives 0
        // or -1 for % 2, and only 0 takes the sport branch.
        int i = (int) (System.currentTimeMillis());
        if (i % 2 == 0) {
            // 指定运动建议
            sb = fsr.getMarkedSport();
            if (sb == null) {
                // 建议系统默认的运动
                sb = new SportBean();
                sb.setName(res.getString(R.string.default_exercise));
                sb.setCalorie(300f);
                sb.setDuration(30);
            }
            // Joins the resource words with the sport name, the duration as a whole number and the
            // calorie value with no decimals. The default sport yields its name, then 30, the
            // minute word, the consume word, 300 and the kcal word.
            result = res.getString(R.string.suggest_marked_exercise_msg) + sb.getName()
                    + String.format(Locale.US, "%d", sb.getDuration())
                    + res.getString(R.string.minute) + res.getString(R.string.consume)
                    + String.format(Locale.US, "%.0f", sb.getCalorie())
                    + res.getString(R.string.kcal);
        } else {
            // 提供其他建议内容
            result = res.getString(R.string.suggest_other_msg) + readRandomLine(res);
        }
        // The tip comes from readRandomLine. If it returns an empty string, only the
        // suggest_other_msg prefix remains.
        return result;
    }

    /**
     * 从文件中随机读取一条数据
     *
     * @return 读取到的内容，出错时为空字符串
     */
    private static String readRandomLine(Resources res) {
        // Stays empty unless the read succeeds. Any exception caught below is logged, and then
        // this empty value is returned.
        String suggest = "";
        InputStream is = res.openRawResource(R.raw.suggest);
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            // Decoding is fixed to UTF-8, whatever the device charset.
            reader = new InputStreamReader(is, "utf-8");
            br = new BufferedReader(reader);
            String line;
            // Lines are joined with a '|' after each and then split again. A line that itself
            // contains '|' therefore becomes several candidates.
            StringBuffer sb = new StringBuffer("");
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("|");
            }
            // split drops trailing empty strings but keeps empty ones in the middle, so a blank
            // line inside the file can be drawn and returns an empty tip. An empty file yields a
            // single empty entry.
            String[] lineStr = sb.toString().split("\\|");
            // nextInt(n) returns 0 to n-1 with equal chance, so each entry is equally likely.
            int i = new java.util.Random().nextInt(lineStr.length);
            // Returning from inside try still runs the finally block, so the streams are closed
            // after a successful read too.
            return lineStr[i];
        } catch (UnsupportedEncodingException e) {
            LogUtils.printThrowable(e);
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            // Each close has its own try, so an IOException from one still lets the other closes
            // run.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return suggest;
    }

    /**
     * 测试后建议-获取用户指定时间段内摄入和消耗卡路里
     * @param context 上下文
     * @param sn 用户编号
     * @param timePoint 建议对应的测试时间点
     * @param start 查询起始时间
     * @param end 查询结束时间
     * @return float[2]: 0-食物摄入 1-运动消耗
     */
    private static float[] getFoodAndSportCalorie(Context context, String sn, TimePoint timePoint, long start, long end) {

        // Only the three after-meal points map to their own meal. Every other point, including a
        // before-meal point, reads supper food.
        DataQueryHelper dqh = DataQueryHelper.getInstance(context);
        FoodType type;
        if (timePoint.getPointId() == TimePoint.Time_Breakfast_After.getPointId()) {
            // 早餐
            type = FoodType.FOOD_TYPE_BREAKFAST;
        } else if (timePoint.getPointId() == TimePoint.Time_Lunch_After.getPointId()) {
            // 午餐
            type = FoodType.FOOD_TYPE_LUNCH;
        } else {
            type = FoodType.FOOD_TYPE_SUPPER;
        }
        if (dqh != null) {
            float fc = dqh.getFoodCalorie(sn, start, end, type);
            // Food is filtered by meal type, while sport is filtered by the time point itself.
            float sc = dqh.getSportCalorie(sn, start, end, timePoint);
            return new float[]{fc, sc};
        } else {
            // Returns null rather than an array when the query helper is unavailable.
            return null;
        }
    }

    /**
     * 获取血糖设置中的最小值和最大值
     * @param settings 用户血糖设置
     * @return float[2]: 0-最小值 1-最大值
     */
    public static float[] getSettingBounds(ModelDataSettings settings) {
        // Gathers the eight low and high limits of the four periods. For ranges of 4.4–7.0 before
        // meals, 4.4–10.0 after, 5.0–8.0 at night and 3.9–6.1 at dawn, the result is {3.9, 10.0}.
        float[] bounds = {settings.getLowBeforeMeal(), settings.getHighBeforeMeal(), settings.getLowAfterMeal(),
                settings.getHighAfterMeal(), settings.getLowNight(), settings.getHighNight(), settings.getLowDawn(),
                settings.getHighDawn()};
        float min = bounds[0];
        float max = min;
        // Both extremes start from bounds[0], so comparing index 0 again changes nothing. The
        // count of 8 must match the array above.
        for (int i = 0; i < 8; i++) {
            float bound = bounds[i];
            if (min > bound) {
                min = bound;
            }
            if (max < bound) {
                max = bound;
            }
        }
        return new float[]{min, max};
    }

    /**
     * 判断最近一条数据的食物摄入和运动消耗是否超过推荐值
     * @param context 上下文
     * @param sn 用户编号
     * @return boolean[2]: 0-食物摄入超标 1-运动消耗超标
     */
    public static boolean[] lastRenbeVexIsUpStandard(Context context, String sn) {
        // Each early exit returns {false, false}: no query helper, no user database, no profile,
        // or an incomplete profile.
        DataQueryHelper dqh = DataQueryHelper.getInstance(context);
        if (dqh != null) {
            ModelData latestData = dqh.getLatestData(sn);
            DietPlanManager dpm = DietPlanManager.getInstance(context);
            UserDbManager udm = UserDbManager.getInstance(context);
            if (udm != null) {
                UserInfo ui = udm.getUserInfoBySn(sn);
                if (ui == null) {
                    return new boolean[]{false, false};
                }
                if (!udm.isEnoughUserInfo(ui)) {
                    return new boolean[]{false, false};
                }
                // recommendCalorie index 0 is the food figure and index 1 the sport figure. Each
                // is divided by the time-point share below.
                float[] recommendCalorie = dpm.getRecommendCalorie(sn);
                float sportCalorie = 0f;
                float foodCalorie = 0f;
                // Sums every food and every sport entry of the latest record. The entries are cast
                // to ModelFood and ModelSport, so each list must hold only that type.
                for (ModelDataBase base : latestData.getFoodList()) {
                    foodCalorie += (float) ((ModelFood) base).getCaloric();
                }
                for (ModelDataBase base : latestData.getSportList()) {
                    sportCalorie += (float) ((ModelSport) base).getCaloric();
                }
                int pointId = latestData.getTimePoint().getPointId();
                float foodLimit;
                float sportLimit;
                // 早餐时段按1/5计算，其余按2/5计算
                if (pointId != TimePoint.Time_Breakfast_Before.getPointId()
                        && pointId != TimePoint.Time_Breakfast_After.getPointId()
                        && pointId != TimePoint.Time_Dawn.getPointId()) {
                    // Dawn counts with the breakfast points here. With a food recommendation of
                    // 2000, breakfast, before-breakfast and dawn records allow 400, and all other
                    // points allow 800.
                    foodLimit = recommendCalorie[0] / 5 * 2;
                    sportLimit = recommendCalorie[1] / 5 * 2;
                } else {
                    foodLimit = recommendCalorie[0] / 5;
                    sportLimit = recommendCalorie[1] / 5;
                }
                // The test is strictly greater, so a total equal to the limit is not flagged.
                return new boolean[]{foodCalorie > foodLimit, sportCalorie > sportLimit};
            }
            return new boolean[]{false, false};
        }
        return new boolean[]{false, false};
    }

    /**测试常规建议-获取建议列表，无当前用户时返回null*/
    public static ArrayList<TitleInfoBean> getSuggestList(Context context) {
        // Casting the application context to AppContext needs the app's own Application class in
        // place.
        AppContext appContext = (AppContext) context.getApplicationContext();
        // Cards are appended in a fixed order, each with a numeric tag from 1 to 12 that
        // identifies it. Tag 7 comes after tags 10 and 11 in the list.
        ArrayList<TitleInfoBean> li = new ArrayList<>();
        User activeUser = appContext.getActiveUser();
        String sn;
        if (activeUser != null) {
            sn = activeUser.getSn();
            // 判断当前用户是否是临时用户
            boolean isTempUser = activeUser.isTemp();
            // A temporary user gets only the registration card, tag 1, and none of the checks
            // below.
            if (isTempUser){
                TitleInfoBean tempUser = new TitleInfoBean();
                tempUser.setTitle(context.getString(R.string.register_user));
                tempUser.setContent(context.getString(R.string.provide_professional_services));
                tempUser.setInfo(context.getString(R.string.register_loginopen));
                tempUser.setTag(1);
                li.add(tempUser);
            } else {
                UserDbManager udm = UserDbManager.getInstance(context);
                UserInfo ui = udm.getUserInfoBySn(sn);
                boolean isEnoughInfo = udm.isEnoughUserInfo(ui);
                //如果不满足，则需要提示用户完善基本信息
                if (!isEnoughInfo) {
                    // An incomplete profile adds tag 2 and skips the weight check, which needs the
                    // stored weight and height.
                    TitleInfoBean basicInfo = new TitleInfoBean();
                    basicInfo.setTitle(context.getString(R.string.not_improved_basic_information));
                    basicInfo.setContent(context.getString(R.string.not_improved_basic_information_content));
                    basicInfo.setInfo(context.getString(R.string.not_improved_basic_information_clickenter));
                    basicInfo.setTag(2);
                    li.add(basicInfo);
                } else {
                    int weight = ui.getWeight();
                    int height = ui.getHeight();
                    // Weight in kilograms divided by the square of height in metres. A weight of
                    // 80 and height of 170 give 80 / 2.89 ≈ 27.7, which is above 24, so tag 3 is
                    // added. A value of exactly 24.0 adds nothing.
                    float f = weight / ((height / 100f) * (height / 100f));
                    // 体质量指数（BMI）=体重(kg)÷身高^2(m)
                    if (f > 24) {
                        TitleInfoBean overWeight = new TitleInfoBean();
                        overWeight.setTitle(context.getString(R.string.obesity));
                        overWeight.setContent(context.getString(R.string.you_are_obesity));
                        overWeight.setInfo(context.getString(R.string.click_enter_personal_settings));
                        overWeight.setTag(3);
                        li.add(overWeight);
                    }
                }

                // 测量提醒
                if(!ReminderDao.getInstance(context).haveTestReminder(sn)){
                    // Tag 4 is added when no test reminder exists for this user.
                    TitleInfoBean reminder = new TitleInfoBean();
                    reminder.setTitle(context.getString(R.string.please_measure_the_remind));
                    reminder.setContent(context.getString(R.string.scientific_dialysis));
                    reminder.setInfo(context.getString(R.string.click_enter_remind_setting));
                    reminder.setTag(4);
                    li.add(reminder);
                }

                // 紧急联系人
                if (NoticeManager.getInstance(context).queryNoticeByNoticeType(sn, NoticeType.CONTACTS).size() == 0) {
                    // Tag 5 is added when the contact notice list for this user is empty.
                    TitleInfoBean emergencyPerson = new TitleInfoBean();
                    emergencyPerson.setTitle(context.getString(R.string.add_emergency_contact));
                    emergencyPerson.setContent(context.getString(R.string.add_emergency_contact_easy_contact));
                    emergencyPerson.setInfo(context.getString(R.string.click_set_up_emergency_contact));
                    emergencyPerson.setTag(5);
                    li.add(emergencyPerson);

                }
                // 个人目标  未设置个人目标 提示可以设置
                if (!AppSettings.getInstance(context).getIsSetTarget(sn)) {
                    // Tag 6 is added when the personal target flag is not set.
                    TitleInfoBean target = new TitleInfoBean();
                    target.setTitle(context.getString(R.string.not_set_target));
                    target.setContent(context.getString(R.string.not_set_target_details));
                    target.setInfo(context.getString(R.string.not_set_target_set_target));
                    target.setTag(6);
                    li.add(target);
                }


                // 规律的测试血糖
                Calendar ca = Calendar.getInstance();
                // The window runs from midnight four days back up to now, in seconds. Called at
                // 15:00 on some day D, it covers 00:00 on D-4 to 15:00 on D, almost five days.
                long end = ca.getTimeInMillis() / 1000;

                ca.set(Calendar.HOUR_OF_DAY, 0);
                ca.set(Calendar.MINUTE, 0);
                ca.set(Calendar.SECOND, 0);
                ca.set(Calendar.MILLISECOND, 0);
                // Midnight is set before the days are subtracted, so the start always falls on a
                // day boundary in the device time zone.
                ca.add(Calendar.DAY_OF_MONTH, -4);
                long start = ca.getTimeInMillis() / 1000;

                DataQueryHelper dqh = DataQueryHelper.getInstance(context);
                ModelDataSettings mds = dqh.querySettings(sn);

                // Each list holds one time point's records from the window, fetched with the true
                // flag. Only their combined size is used.
                ArrayList<ModelData> list1 = dqh.getTimePointDataState(sn, TimePoint.Time_Breakfast_Before, start, end, mds, true);
                ArrayList<ModelData> list2 = dqh.getTimePointDataState(sn, TimePoint.Time_Breakfast_After, start, end, mds, true);
                ArrayList<ModelData> list3 = dqh.getTimePointDataState(sn, TimePoint.Time_Lunch_Before, start, end, mds, true);
                ArrayList<ModelData> list4 = dqh.getTimePointDataState(sn, TimePoint.Time_Lunch_After, start, end, mds, true);
                ArrayList<ModelData> list5 = dqh.getTimePointDataState(sn, TimePoint.Time_Supper_Before, start, end, mds, true);
                ArrayList<ModelData> list6 = dqh.getTimePointDataState(sn, TimePoint.Time_Supper_After, start, end, mds, true);
                ArrayList<ModelData> list7 = dqh.getTimePointDataState(sn, TimePoint.Time_Night, start, end, mds, true);
                ArrayList<ModelData> list8 = dqh.getTimePointDataState(sn, TimePoint.Time_Dawn, start, end, mds, true);

                // 规律的测量
                int size = list1.size() + list2.size() + list3.size() + list4.size() + list5.size() + list6.size() + list7.size() + list8.size();
                // Tag 8 is added as soon as one record is found at any time point.
                if (size >= 1) {
                    TitleInfoBean regualarTest = new TitleInfoBean();
                    regualarTest.setTitle(context.getString(R.string.regular_measurement));
                    regualarTest.setContent(context.getString(R.string.regular_measurement_suggest));
                    regualarTest.setInfo("");
                    regualarTest.setTag(8);
                    li.add(regualarTest);
                }

                // 血糖大于某值时的测试建议
                ArrayList<ModelData> dlist = dqh.queryTrendData(sn, 5, Calendar.getInstance().getTimeInMillis(), true);
                boolean isMorethan14 = false;
                for(ModelData md : dlist){
                    if(md.getValue() > 14){
                        isMorethan14 = true;
                    }
                }
                if(isMorethan14){
                    TitleInfoBean mmolHyperTest = new TitleInfoBean();
                    mmolHyperTest.setTitle(context.getString(R.string.mmolhyper_test_remind));
                    // The text states the limit in the display unit: 14 mmol/L, or 252 mg/dL,
                    // which is 14 × 18.
                    if (DataCommon.getDataUnit(context).getId() == GlucoseUnit.GLUCOSE_UNIT_MOLE.getId()){
                        mmolHyperTest.setContent(String.format(Locale.US, context.getString(R.string.test_suggest_content_remind), "14mmol/L"));
                    } else {
                        mmolHyperTest.setContent(String.format(Locale.US, context.getString(R.string.test_suggest_content_remind), "252mg/dL"));
                    }
                    mmolHyperTest.setInfo("");
                    mmolHyperTest.setTag(9);
                    li.add(mmolHyperTest);
                }

                // 低血糖、高血糖
                boolean isHigh = false, isDown = false;
                // Fasting records come from the same window, this time with the false flag. For
                // each one, the dawn readings within the day bounds DateUtils derives from its
                // time are checked against the dawn limits.
                ArrayList<ModelData> dawnlist = dqh.getTimePointDataState(sn, TimePoint.Time_Breakfast_Before, start, end, mds, false);
                for (ModelData f : dawnlist) {
                    long dt = f.getDataTime();
                    ArrayList<ModelData> modellist = dqh.getUserDataAtTimePoint(sn, TimePoint.Time_Dawn,
                            DateUtils.getDateZero(dt).getTime() / 1000, DateUtils.getDate24(dt).getTime() / 1000);
                    if (modellist != null && modellist.size() > 0) {
                        for (ModelData md : modellist) {
                            float value = md.getValue();
                            // Low and high are tested separately, so readings across the window
                            // can set both flags, giving both tag 10 and tag 11.
                            if (value < mds.getLowDawn()) {
                                isDown = true;
                            }
                            if (value > mds.getHighDawn()) {
                                isHigh = true;
                            }
                        }
                    }
                }

                if (isDown) {
                    TitleInfoBean downTest = new TitleInfoBean();
                    downTest.setTitle(context.getString(R.string.hypoglycemia_test_remind));
                    downTest.setContent(context.getString(R.string.downtest_suggest_content_remind));
                    downTest.setInfo("");
                    downTest.setTag(10);
                    li.add(downTest);
                }

                if (isHigh) {
                    TitleInfoBean highTest = new TitleInfoBean();
                    highTest.setTitle(context.getString(R.string.hypoglycemia_nocturnal_test));
                    highTest.setContent(context.getString(R.string.contrasted_testing));
                    highTest.setInfo("");
                    highTest.setTag(11);
                    li.add(highTest);
                }

                //只有在没有低血糖和高血糖的時候，並且有空腹的時候才提示建議
                if (!isDown && !isHigh && dawnlist.size() > 0) {
                    // Tag 7 is added only when fasting records exist and no dawn reading on those
                    // days fell outside the dawn range.
                    TitleInfoBean yaosuTest = new TitleInfoBean();
                    yaosuTest.setTitle(context.getString(R.string.please_continue_measured));
                    yaosuTest.setContent(context.getString(R.string.pleaseyao_suto));
                    yaosuTest.setInfo(context.getString(R.string.immediately));
                    yaosuTest.setTag(7);
                    li.add(yaosuTest);
                }

                // 有空腹测量记录时的建议
                ArrayList<ModelData> bf_list = dqh.getTimePointDataState(sn, TimePoint.Time_Breakfast_Before, start, end, mds, true);
                if (bf_list.size() > 0) {
                    TitleInfoBean testPegulations = new TitleInfoBean();
                    testPegulations.setTitle(context.getString(R.string.test_pegulations));
                    testPegulations.setContent(context.getString(R.string.test_pegulations_suggest));
                    testPegulations.setInfo("");
                    testPegulations.setTag(12);
                    li.add(testPegulations);
                }
            }
        } else {
            // Without an active user the method returns null, not an empty list.
            return null;
        }
        return li;
    }

    /*********************************************************************/
    /*******************************以下为周测试建议*********************************/
    /*********************************************************************/

    /**
     * 获取周测试详细建议
     * @param context 上下文
     * @param all 本周血糖值概要
     * @param oldWeek 上周血糖值概要
     * @param settings 用户血糖设置
     * @return ArrayList<ArrayList<String>> 周测试详细建议内容
     */
    public static ArrayList<ArrayList<String>> getWeekSuggestContent(Context context, GlucoseStatistics all, GlucoseStatistics oldWeek, ModelDataSettings settings) {
        // Two lists are filled in step, one entry per period j. Each ends with four strings in the
        // order all points, fasting, before meals, after meals.
        @SuppressWarnings("MismatchedQueryAndUpdateOfCollection") ArrayList<String> tAndRList = new ArrayList<>();//平均值和比较上周平均值
        @SuppressWarnings("MismatchedQueryAndUpdateOfCollection") ArrayList<String> timesAndStandardTimesList = new ArrayList<>();//本周数据测量频次和达标频次
        ArrayList<ArrayList<String>> result = new ArrayList<>();
        // i is the weekday index, 1 to 7. It serves as the number of days so far this week when
        // counts are turned into per-day rates.
        int i = getDayOfWeekIndex();
        for (int j = 0; j < 4; j++) {// 4代表全部时间点、空腹、三餐前、三餐后
            /****************start 获取当前时间点对应范围******************************/
            float min = settings.getLowAll(),
                    max = settings.getHighAll();
            // Fasting (j 1) and before meals (j 2) share the before-meal range. All points (j 0)
            // use the LowAll and HighAll pair.
            if (j == 0) {
                min = settings.getLowAll();
                max = settings.getHighAll();
            } else if (j == 1 || j == 2) {
                min = settings.getLowBeforeMeal();
                max = settings.getHighBeforeMeal();
            } else if (j == 3) {
                min = settings.getLowAfterMeal();
                max = settings.getHighAfterMeal();
            }
            /****************end 获取当前时间点对应范围******************************/
            float tavg_we = 0, lavg_we = 0;
            if (j == 0) {  // 所有时间点
                tavg_we = all.getAllDataAverage();
                lavg_we = oldWeek.getAllDataAverage();
            } else if (j == 1) {
                tavg_we = all.getLimosisDataAverage();
                lavg_we = oldWeek.getLimosisDataAverage();
            } else if (j == 2) {
                tavg_we = all.getBeforeMealDataAverage();
                lavg_we = oldWeek.getBeforeMealDataAverage();
            } else {
                tavg_we = all.getAfterMealDataAverage();
                lavg_we = oldWeek.getAfterMealDataAverage();
            }
            String averageTextValue;
            // 本周无测试
            if (tavg_we == 0) {
                // An average of zero is read as no data this week. The template gets the period
                // name, or an empty string for all points.
                averageTextValue = context.getResources().getString(R.string.avg_no_data);
                if (j == 0) {
                    averageTextValue = String.format(Locale.US, averageTextValue, "");
                } else if (j == 1) {
                    averageTextValue = String.format(Locale.US, averageTextValue, context.getString(R.string.empty_stomach));
                } else if (j == 2) {
                    averageTextValue = String.format(Locale.US, averageTextValue, context.getString(R.string.before_three_meals));
                } else {
                    averageTextValue = String.format(Locale.US, averageTextValue, context.getString(R.string.after_three_meals));
                }
                tAndRList.add(averageTextValue);
            } else {  // 本周有测试
                // When last week's average is zero there is nothing to compare, so only this
                // week's value is judged against the range.
                if (tavg_we > 0 && lavg_we == 0) { // 本周测试，上周没有测试
                    String today_str = DataCommon.formatDataValueNoHL(context, tavg_we);
                    if (tavg_we < min) {
                        averageTextValue = context.getResources().getString(R.string.low_ave);
                    } else if (tavg_we > max) {
                        averageTextValue = context.getResources().getString(R.string.high_ave);
                    } else {
                        averageTextValue = context.getResources().getString(R.string.stable_ave);
                    }
                    float vt = 0f;
                    // The string from formatDataValueNoHL is parsed back to a float, so the
                    // template gets the value as it is displayed.
                    vt = Float.valueOf(today_str);
                    if (j == 0) {
                        averageTextValue = String.format(Locale.US, averageTextValue, "", vt);
                    } else if (j == 1) {
                        averageTextValue = String.format(Locale.US, averageTextValue, context.getString(R.string.empty_stomach), vt);
                    } else if (j == 2) {
                        averageTextValue = String.format(Locale.US, averageTextValue, context.getString(R.string.before_three_meals), vt);
                    } else {
                        averageTextValue = String.format(Locale.US, averageTextValue, context.getString(R.string.after_three_meals), vt);
                    }
                    tAndRList.add(averageTextValue);
                } else {
                    // Both averages go into the template as formatted strings, along with the
                    // direction word and the percentage change.
                    String today_str = DataCommon.formatDataValueNoHL(context, tavg_we);
                    String ld_str = DataCommon.formatDataValueNoHL(context, lavg_we);
                    String directionWord = "";
                    // Equal averages count as a fall.
                    if (tavg_we > lavg_we) {
                        directionWord = context.getString(R.string.rize);
                    } else {
                        directionWord = context.getString(R.string.fall);
                    }
                    float avg_tl_ld = 0f;
                    // Percentage change relative to last week: 7.2 this week against 8.0 gives 10.
                    // The direction is carried by directionWord, so this figure is never negative. lavg_we
                    // is non-zero here whenever tavg_we is positive.
                    avg_tl_ld = (Math.abs(tavg_we - lavg_we) / lavg_we) * 100;

                    String rm = "";
                    // The template comes from a 3 × 3 grid: where this week sits against the range
                    // (below, above or inside) crossed with where last week sat.
                    if (tavg_we < min) {    // 本周均值偏低
                        if (lavg_we < min) {
                            rm = context.getString(R.string.average_last_continue_low);
                        } else if (lavg_we > max) {
                            rm = context.getString(R.string.average_last_untimely_high);
                        } else {
                            rm = context.getString(R.string.average_last_normal);
                        }
                        if (j == 0) {
                            averageTextValue = String.format(Locale.US, rm, "", today_str, ld_str, directionWord, avg_tl_ld);
                        } else if (j == 1) {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.empty_stomach), today_str, ld_str, directionWord, avg_tl_ld);
                        } else if (j == 2) {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.before_three_meals), today_str, ld_str, directionWord, avg_tl_ld);
                        } else {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.after_three_meals), today_str, ld_str, directionWord, avg_tl_ld);
                        }
                        tAndRList.add(averageTextValue);
                    } else if (tavg_we > max) {  // 本周均值偏高
                        if (lavg_we < min) {
                            rm = context.getString(R.string.average_last_unstable_high);
                        } else if (lavg_we > max) {
                            // When both weeks are high, a value equal to or above last week takes
                            // the pandemic_high text, and a lower one the average_lasthigh text.
                            if (tavg_we >= lavg_we) {
                                rm = context.getString(R.string.average_last_pandemic_high);
                            } else {
                                rm = context.getString(R.string.average_lasthigh);
                            }
                        } else {
                            rm = context.getString(R.string.average_last_untimely_nomral_high);
                        }
                        if (j == 0) {
                            averageTextValue = String.format(Locale.US, rm, "", today_str, ld_str, directionWord, avg_tl_ld);
                        } else if (j == 1) {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.empty_stomach), today_str, ld_str, directionWord, avg_tl_ld);
                        } else if (j == 2) {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.before_three_meals), today_str, ld_str, directionWord, avg_tl_ld);
                        } else {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.after_three_meals), today_str, ld_str, directionWord, avg_tl_ld);
                        }
                        tAndRList.add(averageTextValue);
                    } else {    // 本周均值正常
                        if (lavg_we < min) {
                            rm = context.getString(R.string.average_last_untimely_nomral_to_average);
                        } else if (lavg_we > max) {
                            rm = context.getString(R.string.average_last_nomral);
                        } else {
                            rm = context.getString(R.string.average_last_nomral_to_average);
                        }
                        if (j == 0) {
                            averageTextValue = String.format(Locale.US, rm, "", today_str, ld_str, directionWord, avg_tl_ld);
                        } else if (j == 1) {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.empty_stomach), today_str, ld_str, directionWord, avg_tl_ld);
                        } else if (j == 2) {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.before_three_meals), today_str, ld_str, directionWord, avg_tl_ld);
                        } else {
                            averageTextValue = String.format(Locale.US, rm, context.getString(R.string.after_three_meals), today_str, ld_str, directionWord, avg_tl_ld);
                        }
                        tAndRList.add(averageTextValue);
                    }
                }
            }

            // The second list holds test counts and in-range counts. Each is judged by tests per
            // day and by the share that was in range.
            if (j == 0) {// 全部时间
                int test_times = all.getAllDataCount();    // 本周测试次数
                String test_time = "";
                if (test_times == 0) {  // 未测试血糖
                    String testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_nodata);
                    test_time = String.format(Locale.US, testWeekTimeHasSupper, "");
                } else {
                    int standard_test_times = all.getAllDataNormalCount();    // 达标次数
                    // On a Wednesday i is 3. Eighteen tests give 6 per day, which is above 5.
                    // Fifteen in range gives r ≈ 0.83 and the very_good text; twelve in range
                    // gives 0.67 and the good text.
                    float times_r = test_times * 1.0f / i;       // 每天平均测试次数
                    float r = standard_test_times * 1.0f / test_times;// 达标比例
                    String testWeekTimeHasSupper;
                    if (times_r > 5) {
                        if (r >= 0.8) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_to_standard_very_good);
                        } else if (r > 0.4 && r < 0.8) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_to_standard_good);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_to_standard_worse);
                        }
                    } else if (times_r >= 1 && times_r <= 5) {
                        if (r >= 0.8) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_to_standard_worse_worse);
                        } else if (r > 0.4 && r < 0.8) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_to_standard_worse_out);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.suggest_helper_test_week_time_has_supper);
                        }
                    } else {
                        // Below one test per day, the threshold drops to 0.7 and there are only
                        // two texts.
                        if (r >= 0.7) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_to_standard_great);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_to_standard_greats);
                        }
                    }
                    test_time = String.format(Locale.US, testWeekTimeHasSupper, test_times, standard_test_times);
                }
                timesAndStandardTimesList.add(test_time);
            } else if (j == 1) {// 空腹
                int test_times = all.getLimosisDataCount();    // 本周测试次数
                String test_time = "";
                if (test_times == 0) {  // 未测试空腹数据
                    String testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_nodata);
                    test_time = String.format(Locale.US, testWeekTimeHasSupper, context.getString(R.string.empty_stomach));
                } else { // 测试
                    int standard_test_times = all.getLimosisDataNormalCount();    // 本周达标次数
                    float r = standard_test_times * 1.0f / test_times;// 达标比例
                    String testWeekTimeHasSupper;
                    float times_r = test_times * 1.0f / i;       // 每天平均测试次数
                    // Fasting tests are judged against 0.6 per day. Four fasting tests by Friday
                    // (i 5) give 0.8, which takes the first pair of texts.
                    if (times_r > 0.6) {
                        if (r >= 0.7) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_fasting_times_has_supper_to_standard_great);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.measure_fasting_times_has_supper_to_standard_great_out);
                        }
                    } else {
                        if (r >= 0.7) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_fasting_times_has_supper_to_standard_very_great);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.measure_fasting_times_has_supper_to_standard_great_great);
                        }
                    }
                    test_time = String.format(Locale.US, testWeekTimeHasSupper, test_times, standard_test_times);
                }
                timesAndStandardTimesList.add(test_time);
            } else if (j == 2) {// 三餐前
                int test_times = all.getBeforeMealDataCount();    // 本周测试次数
                String test_time = "";
                if (test_times == 0) {  // 未测试餐前数据
                    String testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_nodata);
                    test_time = String.format(Locale.US, testWeekTimeHasSupper, context.getString(R.string.before_three_meals));
                } else { // 测试
                    int standard_test_times = all.getBeforeMealDataNormalCount();    // 本周达标次数
                    float r = standard_test_times * 1.0f / test_times;// 达标比例
                    String testWeekTimeHasSupper;
                    float times_r = test_times * 1.0f / i;       // 每天平均测试次数
                    // More than two before-meal tests per day selects the first pair of texts. The
                    // after-meal period below uses the same cut-offs.
                    if (times_r > 2) {
                        if (r >= 0.7) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_before_three_meals_great);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.measure_before_three_meals_great_worse);
                        }
                    } else {
                        if (r >= 0.7) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_before_three_meals_very_great);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.measure_before_three_meals_worse);
                        }
                    }
                    test_time = String.format(Locale.US, testWeekTimeHasSupper, test_times, standard_test_times);
                }
                timesAndStandardTimesList.add(test_time);
            } else { // 三餐后
                int test_times = all.getAfterMealDataCount();    // 本周测试次数
                String test_time = "";
                if (test_times == 0) {  // 未测试餐后数据
                    String testWeekTimeHasSupper = context.getString(R.string.measure_week_times_has_supper_nodata);
                    test_time = String.format(Locale.US, testWeekTimeHasSupper, context.getString(R.string.after_three_meals));
                } else { // 测试
                    int standard_test_times = all.getAfterMealDataNormalCount();    // 本周达标次数
                    float r = standard_test_times * 1.0f / test_times;// 达标比例
                    String testWeekTimeHasSupper;
                    float times_r = test_times * 1.0f / i;       // 每天平均测试次数
                    if (times_r > 2) {
                        if (r >= 0.7) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_after_three_meals_great);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.measure_after_three_meals_great_great);
                        }
                    } else {
                        if (r >= 0.7) {
                            testWeekTimeHasSupper = context.getString(R.string.measure_after_three_meals_very_great);
                        } else {
                            testWeekTimeHasSupper = context.getString(R.string.measure_after_three_meals_very_worse);
                        }
                    }
                    test_time = String.format(Locale.US, testWeekTimeHasSupper, test_times, standard_test_times);
                }
                timesAndStandardTimesList.add(test_time);
            }
        }
        // Index 0 is the list of average texts and index 1 the list of frequency texts.
        result.add(tAndRList);//第一部分建议
        result.add(timesAndStandardTimesList); //第二部分建议
        return result;
    }

    /**
     * 返回今天是星期几（周一为1，周日为7）
     *
     * @return 星期序号
     */
    private static int getDayOfWeekIndex() {
        // Calendar numbers the days from Sunday as 1 to Saturday as 7. Shifting by one and mapping
        // Sunday to 7 gives Monday 1 through Sunday 7, so the index is never zero when used as a
        // divisor.
        int result = 0;
        Calendar ca = Calendar.getInstance();
        int k = ca.get(Calendar.DAY_OF_WEEK);
        if (k == 1) { // 周日
            result = 7;
        } else {
            result = k - 1;
        }
        return result;
    }

    /**
     * 根据周测试数据计算相应测试评分
     * @param all 本周血糖测试概要数据
     * @param oldWeek 上周血糖测试概要数据
     * @param settings 用户血糖标准设置
     * @return int 用户周测试评分
     */
    public static int getTestScroe(GlucoseStatistics all, GlucoseStatistics oldWeek, int result, int judged_data, int unjudged_data, ModelDataSettings settings) {
        // The score is 60 plus three parts: up to 20 for the four period averages, up to 5 for the
        // week-on-week change, and up to 15 for three test rates. That makes at most 100.
        int i = getDayOfWeekIndex();
        /*评分标准从60分开始*/
        /******第一部分******start*************************************************************/
        int score = 60;// 基础分
        // For j 0 this method uses settings.getMin and getMax, while getWeekSuggestContent uses
        // the LowAll and HighAll pair.
        float average_min = settings.getMin(),
                average_max = settings.getMax();
        float avg_t = 0;
        int line_allscore = 0;

        for (int j = 0; j < 4; j++) { // 四大时间段分开衡量
            if (j == 0) {  // 日均值达标
                avg_t = all.getAllDataAverage();
                average_min = settings.getMin();
                average_max = settings.getMax();
            } else if (j == 1) { // 空腹基础值达标
                avg_t = all.getLimosisDataAverage();
                average_min = settings.getLowBeforeMeal();
                average_max = settings.getHighBeforeMeal();
            } else if (j == 2) {  // 三餐前基础值达标
                avg_t = all.getBeforeMealDataAverage();
                average_min = settings.getLowBeforeMeal();
                average_max = settings.getHighBeforeMeal();
            } else { // 三餐后基础值达标
                avg_t = all.getAfterMealDataAverage();
                average_min = settings.getLowAfterMeal();
                average_max = settings.getHighAfterMeal();
            }
            // A period with no data, an average of 0, adds nothing, so missing periods keep the
            // score lower.
            if (avg_t > 0) {// 平均值有数据
                if (avg_t >= average_min && avg_t <= average_max) {// 在达标值范围内
                    line_allscore = line_allscore + 5;  // 达标分
                } else {
                    // 血糖没达标 按偏离程度加1-4分
                    if (avg_t > average_max) {
                        // Above the range: up to 1 over adds 4, 1–2 over adds 3, 2–3 over adds 2,
                        // and more adds 1. An after-meal average of 9.5 against a maximum of 8.0
                        // adds 3.
                        if (avg_t <= average_max + 1) {
                            line_allscore = line_allscore + 4;    // 超标1mmol/L内加4分
                        } else if (avg_t > average_max + 1 && avg_t <= average_max + 2) {
                            line_allscore = line_allscore + 3;  // 超标1-2mmol/L内加3分
                        } else if (avg_t > average_max + 2 && avg_t <= average_max + 3) {
                            line_allscore = line_allscore + 2;  // 超标2-3mmol/L内加2分
                        } else {
                            line_allscore = line_allscore + 1;
                        }
                    } else if (new BigDecimal(average_min - avg_t).doubleValue() <= 0.4) {
                        // Below the range the steps are 0.4 wide rather than 1. An average of 3.8
                        // against a minimum of 4.4 is 0.6 under and adds 3.
                        line_allscore = line_allscore + 4;   // 欠标0.4mmol/L内加4分
                    } else if (new BigDecimal(average_min - avg_t).doubleValue() > 0.4 && new BigDecimal(average_min - avg_t).doubleValue() <= 0.8) {
                        line_allscore = line_allscore + 3;   // 欠标0.4-0.8mmol/L内加3分
                    } else if (new BigDecimal(average_min - avg_t).doubleValue() > 0.8 && new BigDecimal(average_min - avg_t).doubleValue() <= 1.2) {
                        line_allscore = line_allscore + 2;   // 欠标0.8-1.2mmol/L内加2分
                    } else {
                        line_allscore = line_allscore + 1;
                    }
                }
            }
        }
        score = score + line_allscore;

        /******第一部分******end****************************************************************/

        /******第二部分******start****************************************************************/
        /*本周与上周日均值比较*/
        //  本周 平均值
        avg_t = all.getAllDataAverage();
        //  上周 平均值
        float avg_y = oldWeek.getAllDataAverage();
        average_min = settings.getMin();
        average_max = settings.getMax();
        // Counts only when both weeks have data. Reaching the range from below or above adds 5;
        // staying in range adds 4; a high week lower than a high last week adds 4; staying low
        // adds 2; every other pair adds 1.
        if (avg_t > 0 && avg_y > 0) {
            // 条件1—上周达标
            if (avg_y >= average_min && avg_y <= average_max) {
                if (avg_t >= average_min && avg_t <= average_max) {
                    score = score + 4;  // 本周达标在上周达标的情况下加4分
                } else {
                    score = score + 1;  // 本周没达标且上周达标的情况下加1分
                }
            } else { // 上周没达标
                // 条件2—上周欠标
                if (avg_y < average_min) {
                    if (avg_t < average_min) {
                        score = score + 2;
                    } else if (avg_t > average_max) {
                        score = score + 1;
                    } else {
                        score = score + 5;
                    }
                } else { // 条件3—上周超标
                    if (avg_t < average_min) {
                        score = score + 1;
                    } else if (avg_t > average_max) {
                        if (avg_t >= avg_y) {
                            score = score + 1;
                        } else {
                            score = score + 4;
                        }
                    } else {
                        score = score + 5;
                    }
                }
            }
        }

        /******第二部分******end****************************************************************/

        /******第三部分******start****************************************************************/
        if (result > 0) {
            // result is spread over the days so far. Ten by Friday (i 5) is 2.0 per day and adds
            // 4. unjudged_data below uses the same scale.
            float f = result * 1.0f / i;
            if (f >= 3) {    //每天3次以上 满分
                score = score + 5;
            } else if (f >= 2 && f < 3) {
                score = score + 4;
            } else if (f >= 1 && f < 2) {
                score = score + 3;
            } else if (f >= 0.5 && f < 1) {
                score = score + 2;
            } else {
                score = score + 1;
            }
        }

        if (unjudged_data > 0) {
            float f = unjudged_data * 1.0f / i;
            if (f >= 3) {
                score = score + 5;
            } else if (f >= 2 && f < 3) {
                score = score + 4;
            } else if (f >= 1 && f < 2) {
                score = score + 3;
            } else if (f >= 0.5 && f < 1) {
                score = score + 2;
            } else {
                score = score + 1;
            }
        }

        if (judged_data > 0) {
            // judged_data uses a lower scale, where one per day already earns the full 5. Three by
            // Friday is 0.6 per day and adds 3.
            float f = judged_data * 1.0f / i;
            if (f >= 1) {
                score = score + 5;
            } else if (f >= 0.7 && f < 1) {
                score = score + 4;
            } else if (f >= 0.5 && f < 0.7) {
                score = score + 3;
            } else if (f >= 0.2 && f < 0.5) {
                score = score + 2;
            } else {
                score = score + 1;
            }
        }

        /**********************第三部分******end*******************************************************/
        return score;
    }


    /**
     * 获取最近几天指定时间点的数据条数
     *
     * @param context 上下文
     * @param sn 用户编号
     * @param tp 时间点
     * @param day 天数
     * @return 数据条数
     */
    public static long getUserDataCount(Context context, String sn, TimePoint tp, int day) {
        // The window is the last day × 24 hours up to now, in seconds, not aligned to midnight. A
        // day value of 7 covers the week before this moment. The same window is used by the next
        // two methods.
        Calendar ca = Calendar.getInstance();
        long end = ca.getTimeInMillis() / 1000;
        ca.add(Calendar.DAY_OF_MONTH, -day);
        long start = ca.getTimeInMillis() / 1000;
        DataQueryHelper dqh = DataQueryHelper.getInstance(context.getApplicationContext());
        if (dqh == null) {
            return 0;
        } else {
            return dqh.getUserDataCountAtTimePoint(sn, tp, start, end);
        }
    }


    /**
     * 获取最近几天指定时间点的数据平均值
     *
     * @param context 上下文
     * @param sn 用户编号
     * @param tp 时间点
     * @param day 天数
     * @return 平均值
     */
    public static float getUserDataAverageValue(Context context, String sn, TimePoint tp, int day) {
        Calendar ca = Calendar.getInstance();
        long end = ca.getTimeInMillis() / 1000;
        ca.add(Calendar.DAY_OF_MONTH, -day);
        long start = ca.getTimeInMillis() / 1000;
        DataQueryHelper dqh = DataQueryHelper.getInstance(context.getApplicationContext());
        if (dqh == null) {
            return 0;
        } else {
            return dqh.getUserAverageValueAtTimePoint(sn, tp, start, end);
        }
    }

    /**
     * 获取最近几天指定时间点的数据
     *
     * @param context 上下文
     * @param sn 用户编号
     * @param tp 时间点
     * @param day 天数
     * @return 数据列表
     */
    public static ArrayList<ModelData> getUserData(Context context, String sn, TimePoint tp, int day) {
        // Returns an empty list, not null, when the helper is unavailable.
        Calendar ca = Calendar.getInstance();
        long end = ca.getTimeInMillis() / 1000;
        ca.add(Calendar.DAY_OF_MONTH, -day);
        long start = ca.getTimeInMillis() / 1000;
        DataQueryHelper dqh = DataQueryHelper.getInstance(context.getApplicationContext());
        if (dqh == null) {
            return new ArrayList<>();
        } else {
            return dqh.getUserDataAtTimePoint(sn, tp, start, end);
        }
    }

    /*****串空值********************************************************************************/

    /**
     * 推算用户在指定时间点的血糖值。
     * 最近7天该时间点数据少于3条时，根据相邻时间点的最近数据推算；
     * 否则按该时间点的平均值和方差推算。
     *
     * @param context 上下文
     * @param sn 用户编号
     * @param timePoint 时间点
     * @return 推算值，无法推算时为0
     */
    public static float guessUserValue(Context context, String sn, TimePoint timePoint) {
        DataQueryHelper dqh = DataQueryHelper.getInstance(context.getApplicationContext());
        if (dqh == null) {
            return 0;
        } else {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.DAY_OF_MONTH, -7);
            // Fewer than three readings at this point in the last 7 days switches from the
            // statistical estimate to one based on the latest neighbouring reading.
            long count = getUserDataCount(context, sn, timePoint, 7);
            // 如果最近7天数据少于3条
            if (count < 3) {
                if (timePoint == TimePoint.Time_Dawn) {
                    // Dawn first uses the latest dawn reading plus noise. Failing that, it uses
                    // the latest night reading less 0.5. With neither, the method falls through to
                    // the final return of 0.
                    ModelData md = dqh.getUserLatestDataWithTypeBeforeDatetime(TimePoint.Time_Dawn, sn, System.currentTimeMillis() / 1000);
                    if (md != null) {
                        return addNoise(0.5f) + md.getValue();
                    }
                    if ((md = dqh.getUserLatestDataWithTypeBeforeDatetime(TimePoint.Time_Night, sn, System.currentTimeMillis() / 1000)) != null) {
                        return (float) (addNoise(0.3f) + md.getValue() - 0.5);
                    }
                } else {
                    // For other points, one latest reading is taken from
                    // getUserLatestDataExceptTypeBeforeDatetime with Time_Dawn. That reading's own
                    // time point picks the formula; a dawn or unlisted point ends at 0.
                    ModelData md = dqh.getUserLatestDataExceptTypeBeforeDatetime(TimePoint.Time_Dawn, sn, System.currentTimeMillis() / 1000);
                    if (md == null) {
                        return 0;
                    }
                    switch (md.getTimePoint()) {
                        // Night, before-lunch and before-supper readings all use (v - 2) / 0.5, so
                        // 6.0 gives 8.0 before noise. A before-breakfast reading is used as it is,
                        // plus noise.
                        case Time_Night:
                            return (addNoise(0.5f) + md.getValue() - 2f) / 0.5f;
                        case Time_Dawn:
                            break;
                        case Time_Breakfast_Before:
                            return addNoise(0.3f) + md.getValue();
                        case Time_Breakfast_After:
                        case Time_Lunch_After:
                        case Time_Supper_After:
                            // After-meal readings use (v - 2 + 6) / 2.5, so 10.0 gives 5.6 before
                            // noise.
                            return (addNoise(1.0f) + md.getValue() - 2f + 6f) / 2.5f;
                        case Time_Lunch_Before:
                        case Time_Supper_Before:
                            return (addNoise(0.5f) + md.getValue() - 2f) / 0.5f;
                    }
                }
            } else {    //如果最近7天数据不少于3条
                // With three or more readings, the estimate is the average plus or minus the mean
                // squared deviation of the week's readings, shifted by noise.
                float value = getUserDataAverageValue(context, sn, timePoint, 7);
                ArrayList<ModelData> listdata = getUserData(context, sn, timePoint, 7);
                double std = 0;
                if (listdata.size() > 0) {
                    for (ModelData md : listdata) {
                        // Readings of 6, 8 and 10 around an average of 8 give (4 + 0 + 4) / 3 ≈
                        // 2.67. No square root is taken.
                        std = std + Math.pow(md.getValue() - value, 2);
                    }
                    std = std / listdata.size();
                }
                ModelData lastModel = dqh.getUserLatestDataBeforeDatetime(sn, System.currentTimeMillis() / 1000);
                boolean isHight = false;
                if (lastModel != null) {
                    ModelDataSettings mds = dqh.querySettings(sn);
                    if (mds != null) {
                        // The direction follows the status of the latest reading at any time
                        // point. High adds the spread; any other status, or missing settings,
                        // subtracts it.
                        DataCommon.DataValueStatus status = DataCommon.getValueStatus(lastModel.getValue(), lastModel.getTimePoint(), mds);
                        if (status == DataCommon.DataValueStatus.High) {
                            isHight = true;
                        } else {
                            isHight = false;
                        }
                    }
                }
                double result;
                if (isHight) {
                    result = addNoise(0.5f) + value + std;
                } else {
                    result = addNoise(0.5f) + value - std;
                }
                return (float) result;
            }
        }
        return 0;
    }

    /**
     * Returns a whole number. base × 10 becomes an integer span, i is drawn from 0 to 99, and the
     * result is truncated after dividing by 10. With base 1.0, i of 0 to 4 gives -1, and i of 5 to
     * 99 gives -0.9 to 0.9, which truncate to 0. With 0.5 or 0.3 every draw gives 0.
     */
    private static float addNoise(float base) {
        Random r = new Random();
        int i = r.nextInt(100);
        int scaled = (int) (base * 10);
        float d = (int) ((i * (scaled * 2) / 100 - scaled) / 10f);
        return d;
    }
    /*****串空值********************************************************************************/

    /**
     * 获取用户最后同步日期
     *
     * @param context 上下文
     * @param sn 用户编号
     * @return 日期文本，无同步记录时为空字符串
     */
    public static String getLastSyncTime(Context context, String sn) {
        DataQueryHelper dqh = DataQueryHelper.getInstance(context.getApplicationContext());
        if (dqh == null) {
            return "";
        }
        // The stored value is passed to new Date, which reads milliseconds. Zero or a negative
        // value returns an empty string.
        long last = dqh.getLastSyncTime(sn);
        if (last <= 0) {
            return "";
        } else {
            // %tF prints year-month-day with a four-digit year and dashes, in the default time
            // zone.
            return String.format(Locale.US, "%tF", new Date(last));
        }
    }

    /**
     * 测试后建议-判断是否满足饭后高值建议
     * @param context 上下文
     * @param sn 用户编号
     * @return true-满足 false-不满足
     */
    public static boolean afterMealHigh(Context context, String sn) {
        // Returns true as soon as any of the three after-meal queries, over the last four days
        // plus today, finds a record. Returns false when there is no query helper.
        Calendar ca = Calendar.getInstance();
        long end = ca.getTimeInMillis() / 1000;

        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MILLISECOND, 0);
        ca.add(Calendar.DAY_OF_MONTH, -4);
        long start = ca.getTimeInMillis() / 1000;

        DataQueryHelper dqh = DataQueryHelper.getInstance(context.getApplicationContext());
        // mds stays null only when the helper is missing, and in that case no query is made.
        ModelDataSettings mds = null;
        if (dqh != null) {
            mds = dqh.querySettings(sn);
            ArrayList<ModelData> list1 = dqh.getTimePointDataState(sn, TimePoint.Time_Breakfast_After, start, end, mds, false);
            ArrayList<ModelData> list2 = dqh.getTimePointDataState(sn, TimePoint.Time_Lunch_After, start, end, mds, false);
            ArrayList<ModelData> list3 = dqh.getTimePointDataState(sn, TimePoint.Time_Supper_After, start, end, mds, false);
            if (list1.size() + list2.size() + list3.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取饭后高值建议
     *
     * @return 建议列表，无当前用户时返回null
     */
    public static ArrayList<TitleInfoBean> getAfterMealHighSuggest(Context context) {
        // Returns an empty list when the window holds no after-meal records, and null only when
        // there is no active user.
        ArrayList<TitleInfoBean> array = new ArrayList<>();
        AppContext appContext = (AppContext) context.getApplicationContext();
        User activeUser = appContext.getActiveUser();

        String sn;

        if (activeUser != null) {
            sn = activeUser.getSn();

            DataQueryHelper dqh = DataQueryHelper.getInstance(context);
            ModelDataSettings mds = null;
            UserDbManager udm = UserDbManager.getInstance(context);

            mds = dqh.querySettings(sn);

            Calendar ca = Calendar.getInstance();
            // This window is kept in seconds.
            long end = ca.getTimeInMillis() / 1000;
            ca.set(Calendar.HOUR_OF_DAY, 0);
            ca.set(Calendar.MINUTE, 0);
            ca.set(Calendar.SECOND, 0);
            ca.set(Calendar.MILLISECOND, 0);
            ca.add(Calendar.DAY_OF_MONTH, -4);
            long start = ca.getTimeInMillis() / 1000;
            long startTime = DateUtils.getTodayStartTime();
            // 记录建议0
            TitleInfoBean over = new TitleInfoBean();
            over.setTitle(context.getString(R.string.suggest_after_meal_hight_title));
            over.setContent(context.getString(R.string.suggest_after_meal_hight_oversport_content));
            over.setInfo(context.getString(R.string.click_enter_personal_settings));
            over.setTag(14);
            // 记录建议1
            TitleInfoBean name = new TitleInfoBean();
            name.setTitle(context.getString(R.string.suggest_after_meal_hight_title));
            name.setContent(context.getString(R.string.suggest_after_meal_hight_name_content));
            name.setInfo(context.getString(R.string.suggest_after_meal_hight_name_info));
            name.setTag(15);
            ArrayList<ModelData> list1 = dqh.getTimePointDataState(sn, TimePoint.Time_Breakfast_After, start, end, mds, false);
            ArrayList<ModelData> list2 = dqh.getTimePointDataState(sn, TimePoint.Time_Lunch_After, start, end, mds, false);
            ArrayList<ModelData> list3 = dqh.getTimePointDataState(sn, TimePoint.Time_Supper_After, start, end, mds, false);
            // An incomplete profile, or a sport total not above index 1, gives tags 14 and 15. A
            // sport total above it with food below index 0 gives tag 16 alone. A sport total above
            // it with food at or above index 0 gives tag 14 alone.
            if (list1.size() + list2.size() + list3.size() > 0) {

                UserInfo ui1 = udm.getUserInfoBySn(appContext.getActiveUser().getSn());
                // 用户信息是否完善
                boolean isEnoughInfo = udm.isEnoughUserInfo(ui1);
                float[] intakeAndConsume;
                if (isEnoughInfo) {// 条件1
                    // 获取推荐摄入和消耗
                    intakeAndConsume = udm.getIntakeAndConsume(ui1);
                    // 今日运动消耗超过推荐消耗
                    if (dqh.getSportCalorie(sn, startTime, Calendar.getInstance().getTimeInMillis(), null) > intakeAndConsume[1]) {
                        // Both totals are queried with null in place of a meal type or time point,
                        // from startTime to the current millisecond.
                        float f = dqh.getFoodCalorie(sn, startTime, Calendar.getInstance().getTimeInMillis(), null);
                        // 摄入<推荐摄入
                        if (f < intakeAndConsume[0]) {
                            // 记录建议2
                            TitleInfoBean nolog = new TitleInfoBean();
                            nolog.setTitle(context.getString(R.string.suggest_after_meal_hight_title));
                            nolog.setContent(context.getString(R.string.suggest_after_meal_hight_nolog_content));
                            nolog.setInfo("");
                            nolog.setTag(16);
                            array.add(nolog);
                        } else {
                            array.add(over);
                        }
                    } else {
                        array.add(over);
                        array.add(name);
                    }
                } else {
                    // 条件2 信息不完善
                    array.add(over);
                    array.add(name);
                }
            }
        } else {
            return null;
        }
        return array;
    }
}
