package com.mirelor.doctor.account.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirelor.doctor.DoctorModule;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

import app.database.UserDbManager;

/**
 * 医生账号的本地数据: 账号与账号安全信息在用户表中, 认证与简介在医生模块的表中。
 */
public class DoctorAccountDao {

    private static DoctorAccountDao sSingleton;
    private final Context context;

    private DoctorAccountDao(Context context) {
        this.context = context;
    }

    public static synchronized DoctorAccountDao getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new DoctorAccountDao(context.getApplicationContext());
        }
        return sSingleton;
    }

    /** 本机上当前登录的账号, 没有则为 null */
    public User getExistedAccount() {
        return UserDbManager.getInstance(context).getActivedUser();
    }

    public void updateAccount(User user) {
        UserDbManager.getInstance(context).updateUser(user);
    }

    public SafeInfo getSafeInfoBySn(String sn) {
        return UserDbManager.getInstance(context).getSafeInfoBySn(sn);
    }

    public DoctorAuthenticationInfoBean queryDoctorAuthenticationInfoBySn(String sn) {
        Cursor cursor = query(DoctorModule.AUTHENTICATION_URI, sn);
        try {
            return cursor != null && cursor.moveToFirst() ? DoctorAuthenticationInfoBean.getFromCursor(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public DoctorIntroductionInfoBean queryDoctorIntroductionInfoBySn(String sn) {
        Cursor cursor = query(DoctorModule.INTRODUCTION_URI, sn);
        try {
            return cursor != null && cursor.moveToFirst() ? DoctorIntroductionInfoBean.getFromCursor(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** 按 sn 保存认证信息: 已有则更新, 否则新增 */
    public void updateDoctorAuthentication(DoctorAuthenticationInfoBean bean) {
        save(DoctorModule.AUTHENTICATION_URI, bean.getSn(), bean.getValues());
    }

    /** 按 sn 保存简介: 已有则更新, 否则新增 */
    public void saveDoctorIntroductionInfo(DoctorIntroductionInfoBean bean) {
        save(DoctorModule.INTRODUCTION_URI, bean.getSn(), bean.getValues());
    }

    private void save(Uri uri, String sn, ContentValues values) {
        if (context.getContentResolver().update(uri, values, "sn = ?", new String[]{sn}) == 0) {
            context.getContentResolver().insert(uri, values);
        }
    }

    private Cursor query(Uri uri, String sn) {
        return context.getContentResolver().query(uri, null, "sn = ? AND deleted = 0", new String[]{sn}, null);
    }
}
