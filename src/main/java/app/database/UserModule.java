package app.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserBehavior;
import com.mirelor.user.db.bean.UserBehaviorNew;
import com.mirelor.user.db.bean.UserInfo;

import java.util.ArrayList;

import app.activityrouter.ActivityRouter;
import app.log.LogUtils;
import app.router2.ActivityLauncher;
import app.router2.AppModule;
import app.router2.RouteTarget;

/**
 * 用户模块: 用户、资料、账号安全、糖化、图片、第三方登录、行为和经验值的表(经 content://com.mirelor/路径 访问),
 * 以及用户界面的路由(功能名 "user")。
 */
public class UserModule extends AppModule {

    private static final int DB_VER = 1;

    private static final int CODE_USER = 22001;
    private static final int CODE_USER_INFO = 22002;
    private static final int CODE_SAFE_INFO = 22003;
    private static final int CODE_GLYCO_INFO = 22004;
    private static final int CODE_PIC_INFO = 22005;
    private static final int CODE_THIRD_LOGIN_INFO = 22006;
    private static final int CODE_USER_BEHAVIOR = 22007;
    private static final int CODE_USER_BEHAVIOR_NEW = 22008;
    private static final int CODE_USER_EXPERIENCE = 22009;

    private static UserModule sSingleton;

    public static UserModule getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new UserModule(context.getApplicationContext());
        }
        return sSingleton;
    }

    private UserModule(Context ctx) {
        super(ctx, "user", DB_VER);
    }

    @Override
    public ActivityLauncher getRouter(Context ctx) {
        return ActivityRouter.getInstance(ctx);
    }

    @Override
    public boolean onDatabaseCreate(SQLiteDatabase db) {
        try {
            db.execSQL(User.getCreateSql());
            db.execSQL(UserInfo.getCreateSql());
            db.execSQL(UserInfo.addTreatColumn());
            db.execSQL(UserInfo.addHospitalColumn());
            db.execSQL(UserInfo.addHealthColumn());
            db.execSQL(UserInfo.addCustomSchemeColumn());
            db.execSQL(UserInfo.addIsPatientColumn());
            db.execSQL(UserInfo.addInsulinScheme());
            db.execSQL(UserInfo.addBloodActualityColumn());
            db.execSQL(UserInfo.addSchemeCreateColumn());
            db.execSQL(UserInfo.addGDMTypeColumn());
            db.execSQL(UserInfo.addGDMWeightColumn());
            db.execSQL(UserInfo.addGDMDateColumn());
            db.execSQL(UserInfo.addRegTimeColumn());
            db.execSQL(UserInfo.addUAPhaseColumn());
            db.execSQL(UserInfo.addUADiagnosisColumn());
            db.execSQL(UserInfo.addUAComplicationColumn());
            db.execSQL(UserInfo.addUATreatColumn());
            db.execSQL(UserInfo.addUADrugsColumn());
            db.execSQL(UserInfo.addUAHospitalColumn());
            db.execSQL(com.mirelor.user.db.bean.SafeInfo.getCreateSQL());
            db.execSQL(com.mirelor.user.db.bean.SafeInfo.addboundWeiXinColumn());
            db.execSQL(com.mirelor.user.db.bean.SafeInfo.addScoreTimeColumn());
            db.execSQL(GlycoBeanInfo.getCreateSql());
            db.execSQL(PicBeanInfo.getCreateSql());
            db.execSQL(PicBeanInfo.addBookID());
            db.execSQL(ThirdLoginInfoBean.getCreateSql());
            db.execSQL(UserBehavior.getCreateSql());
            db.execSQL(UserBehavior.addTitleIDColumn());
            db.execSQL(UserBehaviorNew.getCreateSql());
            db.execSQL(Experience.getCreateSQL());
            db.execSQL(Experience.addRankLeadColumnSql());
            return true;
        } catch (SQLException e) {
            LogUtils.printThrowable(e);
            return false;
        }
    }

    @Override
    public String getDBTableName(int code) {
        switch (code) {
            case CODE_USER:
                return User.TABLE;
            case CODE_USER_INFO:
                return UserInfo.TABLE;
            case CODE_SAFE_INFO:
                return com.mirelor.user.db.bean.SafeInfo.TABLE;
            case CODE_GLYCO_INFO:
                return GlycoBeanInfo.TABLE;
            case CODE_PIC_INFO:
                return PicBeanInfo.TABLE;
            case CODE_THIRD_LOGIN_INFO:
                return ThirdLoginInfoBean.TABLE;
            case CODE_USER_BEHAVIOR:
                return UserBehavior.TABLE;
            case CODE_USER_BEHAVIOR_NEW:
                return UserBehaviorNew.TABLE;
            case CODE_USER_EXPERIENCE:
                return Experience.TABLE;
        }
        return super.getDBTableName(code);
    }

    @Override
    public ArrayList<RouteTarget> getUriMatchers() {
        ArrayList<RouteTarget> list = super.getUriMatchers();
        list.add(new RouteTarget(User2.PATH, CODE_USER));
        list.add(new RouteTarget(UserInfo2.PATH, CODE_USER_INFO));
        list.add(new RouteTarget(SafeInfo.PATH, CODE_SAFE_INFO));
        list.add(new RouteTarget(GlycoInfo.PATH, CODE_GLYCO_INFO));
        list.add(new RouteTarget(PicInfo.PATH, CODE_PIC_INFO));
        list.add(new RouteTarget(ThirdLoginInfo.PATH, CODE_THIRD_LOGIN_INFO));
        list.add(new RouteTarget(UserBehavior2.PATH, CODE_USER_BEHAVIOR));
        list.add(new RouteTarget(UserBehaviorNew2.PATH, CODE_USER_BEHAVIOR_NEW));
        list.add(new RouteTarget(UserExperience2.PATH, CODE_USER_EXPERIENCE));
        return list;
    }
}
