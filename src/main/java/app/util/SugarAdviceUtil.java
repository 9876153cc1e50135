/*
 * Builds the feedback text shown for a blood sugar reading. Each public method loads the threshold
 * settings for a user sn, takes the reading's time point and value, and passes them to a builder.
 * The builder derives a status from SugarStatusUtil, queries advice and knowledge text from
 * BloodRecommendQuery, joins them and formats them with a user name through get_feedback. The
 * own-reading path uses the active user. The family path uses the given sn and the fixed name
 * "TA".
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.user.db.bean.User;

import app.data.query.BloodRecommendQuery;
import app.data.query.DataQueryHelper;
import app.database.UserDbManager;

/**
 * 血糖相关建议提示获取的工具包
 */
public class SugarAdviceUtil {

    private static final String TAG = "SugarAdviceUtil";

    /**
     * 获取血糖的提示信息
     */
    private static String buildSugarAdvice(Context context, ModelDataSettings settings, TimePoint timePoint, float data_value) {
        // Requires the application context to be AppContext. The active user supplies the sn for
        // the diabetes type, the temp flag and the display name.
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        String result;
        // 计算血糖状态与时间点
        int status = SugarStatusUtil.get_status(settings, data_value, timePoint.getPointId());
        int mark = timePoint.getPointId();
        int type = SugarStatusUtil.getDType(UserDbManager.getInstance(context).getUserInfoBySn(user.getSn()));

        // 通过数据库查询获取提示
        BloodRecommendQuery bloodRecommendQuery = BloodRecommendQuery.getInstance(context.getApplicationContext());
        String advice = bloodRecommendQuery.queryAdvice(status, mark, 0);
        String knowledge = bloodRecommendQuery.queryKnowledge(status, mark, 0, type, 0);
        Log.i(TAG, "advice: " + advice);
        Log.i(TAG, "knowledge: " + knowledge);
        // Knowledge text goes after the advice, so the emptiness check below tests the combined
        // text.
        advice += knowledge;
        if (TextUtils.isEmpty(advice)) {
            Log.e(TAG, "ADVICE : \n" +
                    "value = " + data_value + "\n" +
                    "timePoint = " + timePoint.getPointId() + "\n" +
                    "settings = " + settings);
            // This fallback string is returned directly, without passing through get_feedback.
            result = "Connected to the Internet, please .... ";
        } else {
            String userName;
            // Registered users are addressed by name. Temp users get an extra paragraph urging
            // registration and a generic name.
            if (!user.isTemp()) {
                userName = user.getName();
            } else {
                advice = advice + "<p>温馨提示：请点击顶部按钮注册为正式用户，并认真填写健康资料，小维会给您更加精准的个性化血糖分析。</p>";
                userName = "未注册的糖友";
            }
            result = SugarStatusUtil.get_feedback(userName, advice);
        }
        Log.i(TAG, "getAdviceFromDB: " + result);
        return result;
    }

    /**
     * 获取亲友血糖的提示信息
     */
    private static String buildFamilySugarAdvice(Context context, ModelDataSettings settings, TimePoint timePoint, float data_value, String sn) {
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        String result;
        // 计算血糖状态与时间点
        int status = SugarStatusUtil.get_status(settings, data_value, timePoint.getPointId());
        int mark = timePoint.getPointId();
        // Settings come from the relative's sn, and the diabetes type is read for the relative
        // too.
        int type = SugarStatusUtil.getDType(UserDbManager.getInstance(context).getUserInfoBySn(sn));

        // 通过数据库查询获取提示
        BloodRecommendQuery bloodRecommendQuery = BloodRecommendQuery.getInstance(context.getApplicationContext());
        String advice = bloodRecommendQuery.queryFamilyAdvice(status, mark, 0);
        String knowledge = bloodRecommendQuery.queryKnowledge(status, mark, 0, type, 0);
        Log.i(TAG, "advice: " + advice);
        Log.i(TAG, "knowledge: " + knowledge);
        advice += knowledge;
        String userName;
        userName = "TA";
        // Unlike the own-reading path, there is no empty check here, so get_feedback runs even
        // when both query results are empty.
        result = SugarStatusUtil.get_feedback(userName, advice);
        // Removes the phone-link fragment from the formatted text. Only an exact match of this
        // string is removed.
        result = result.replace("（TA的电话：<a href='tel://{mobile}'>{mobile}</a>）", "");
        return result;
    }

    /**
     * 根据数据查询对应的提示语句
     *
     * @param data 需要查询数据，必须包括时间点以及数值信息
     * @return 提示语句内容
     */
    public static String getFamilySugarAdviceFromDB(Context context, ModelData data, String sn) {
        // Settings are loaded for the relative's sn passed in, not for the active user.
        ModelDataSettings modelDataSettings = DataQueryHelper.getInstance(context).querySettings(sn);
        TimePoint timePoint = data.getTimePoint();
        float value = data.getValue();
        return buildFamilySugarAdvice(context, modelDataSettings, timePoint, value, sn);
    }

    /**
     * 根据数据查询对应的提示语句
     *
     * @param data 需要查询数据，必须包括时间点以及数值信息
     * @return 提示语句内容
     */
    public static String getSugarAdviceFromDB(Context context, ModelData data) {
        // The active user's sn selects whose threshold settings apply to the reading.
        String sn = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
        ModelDataSettings modelDataSettings = DataQueryHelper.getInstance(context).querySettings(sn);
        TimePoint timePoint = data.getTimePoint();
        float value = data.getValue();
        return buildSugarAdvice(context, modelDataSettings, timePoint, value);
    }
}
