package app.navigation;

import android.content.Context;

import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.data.facade.DataSuggest;
import com.mirelor.data.main.CustomStorageActivity;
import com.mirelor.data.main.DataExportHistoryActivity;
import com.mirelor.data.main.DataMainActivity;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.main.TodayFoodListActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.test.UserAddDataResultActivity;
import com.mirelor.lorremex.main.AskQuestionActivity;
import com.mirelor.lorremex.main.ConsultationTimeActivity;
import com.mirelor.lorremex.main.CooperationDoctorDetailActivity;
import com.mirelor.lorremex.main.CooperationDoctorListActivity;
import com.mirelor.lorremex.main.DoctorInformationActivity;
import com.mirelor.lorremex.main.ExpertDoctorDetailActivity;
import com.mirelor.lorremex.main.MyDoctorDetailActivity;
import com.mirelor.lorremex.main.MyQuestionActivity;
import com.mirelor.lorremex.main.QuestionDetailActivity1;
import com.mirelor.lorremex.main.QuestionSearchActivity;

import app.router2.ActivityLauncher;

/**
 * 数据模块（50xx）和问医生模块（100xx）的界面码：DataProvider 与 LorreMexProvider 的路由。
 */
public class ActivityNavigator extends ActivityLauncher {

    private static ActivityNavigator singleton;

    private ActivityNavigator(Context context) {
        super(context);
        // 数据：记录、测试、设置、食物、历史、结果、建议、导出
        activityClasses.put(5001, DataOperationActivity.class);
        activityClasses.put(5002, TestActivity.class);
        activityClasses.put(5004, DataSettingsActivity.class);
        activityClasses.put(5012, CustomStorageActivity.class);
        activityClasses.put(5013, DataMainActivity.class);
        activityClasses.put(5014, TodayFoodListActivity.class);
        activityClasses.put(5015, UserAddDataResultActivity.class);
        activityClasses.put(5016, DataSuggest.class);
        activityClasses.put(5018, DataExportHistoryActivity.class);
        // 问医生：我的提问、提问、问题详情、搜索、医生列表与详情、问诊时间
        activityClasses.put(10001, MyQuestionActivity.class);
        activityClasses.put(10002, AskQuestionActivity.class);
        activityClasses.put(10003, QuestionDetailActivity1.class);
        activityClasses.put(10006, QuestionSearchActivity.class);
        activityClasses.put(10009, CooperationDoctorListActivity.class);
        activityClasses.put(10010, CooperationDoctorDetailActivity.class);
        activityClasses.put(10011, MyQuestionActivity.class);
        activityClasses.put(10012, DoctorInformationActivity.class);
        activityClasses.put(10013, ConsultationTimeActivity.class);
        activityClasses.put(10016, MyDoctorDetailActivity.class);
        activityClasses.put(10017, ExpertDoctorDetailActivity.class);
    }

    /**
     * 只保存应用的 Context，以后的调用都返回同一个实例。
     */
    public static ActivityNavigator getInstance(Context context) {
        synchronized (ActivityNavigator.class) {
            if (singleton == null) {
                singleton = new ActivityNavigator(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
