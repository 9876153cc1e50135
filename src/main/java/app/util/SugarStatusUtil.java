package app.util;

import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.user.db.bean.UserInfo;

/**
 * 血糖建议查询用的状态、糖尿病类型与反馈语句（SugarAdviceUtil 使用）
 */
public class SugarStatusUtil {

    /** 血糖值状态（DataCommon.DataValueStatus 的 typeId：0 高、1 正常、2 低、3 空） */
    public static int get_status(ModelDataSettings settings, float value, int pointId) {
        return DataCommon.getValueStatus(value, TimePoint.getTimePointById(pointId), settings).getTypeId();
    }

    /** 用户的糖尿病类型，没有健康资料时为 0 */
    public static int getDType(UserInfo userInfo) {
        return userInfo == null ? 0 : userInfo.getDmType();
    }

    /** 把建议语句中的 {name} 换成用户名 */
    public static String get_feedback(String userName, String advice) {
        return advice.replace("{name}", userName);
    }
}
