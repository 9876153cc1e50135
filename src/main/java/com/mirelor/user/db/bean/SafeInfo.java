/*
 * Carries a user's account security state, including pending password or name resets, email and
 * mobile binding and verification, third-party bindings and a mobile reward time. It converts this
 * state between server JSON, rows of the safe_info table and ContentValues. Each boolean is kept
 * in the table as an INTEGER, written as 1 or 0 by getContentValues and read back as true only
 * when the stored value is exactly 1. getCreateSQL leaves out the bound_weixin and prize_time
 * columns, and addboundWeiXinColumn and addScoreTimeColumn return the ALTER statements that add
 * them. fromJSON reads server key names that differ from the column names used by fromCursor and
 * getContentValues.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import app.log.LogUtils;
import com.mirelor.app.model.BaseModel;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <div style="color:#5D4917;font-weight:bold;">Description:<br/>安全信息实体</div>
 */
public class SafeInfo extends BaseModel {

    /**
     * <div>获取此表名</div>
     *
     * @return 表名
     */
    public static String getTable() {
        // Returns the same value as the TABLE constant, for callers that reach the table name
        // through a method.
        return TABLE;
    }

    /**
     * <div>标识是否需要重置密码</div>
     */
    public boolean pass_reset;
    /**
     * <div>标识是否需要重置用户名</div>
     */
    public boolean name_reset;
    /**
     * <div>标识是否邮箱功能已过期</div>
     */
    public boolean email_exp;
    /**
     * <div>原绑定邮箱地址</div>
     */
    public String email_address;
    /**
     * <div>邮箱是否已验证</div>
     */
    public boolean email_checked;
    /**
     * <div>手机功能是否过期</div>
     */
    public boolean mobile_exp;
    /**
     * <div>绑定手机号码</div>
     */
    public String mobile_number;
    /**
     * <div>手机是否已验证</div>
     */
    public boolean mobile_checked;
    /**
     * <div>是否绑定QQ</div>
     */
    public boolean bound_qq;
    /**
     * <div>是否绑定新浪</div>
     */
    public boolean bound_sina;
    /**
     * <div>是否绑定喵</div>
     */
    public boolean bound_miao;

    /**
     * <div>是否绑定京东</div>
     */
    public boolean bound_jd;
    /**
     * <div>是否绑定微信</div>
     */
    public boolean bound_weixin;
    /**
     * <div>手机奖励积分时间</div>
     */
    public long prize_time;
    /**
     * <div>序列号</div>
     */
    public String sn;


    public boolean isPass_reset() {
        return pass_reset;
    }

    public void setPass_reset(boolean pass_reset) {
        this.pass_reset = pass_reset;
    }

    public boolean isName_reset() {
        return name_reset;
    }

    public void setName_reset(boolean name_reset) {
        this.name_reset = name_reset;
    }

    public boolean isEmail_exp() {
        return email_exp;
    }

    public void setEmail_exp(boolean email_exp) {
        this.email_exp = email_exp;
    }

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public boolean isEmail_checked() {
        return email_checked;
    }

    public void setEmail_checked(boolean email_checked) {
        this.email_checked = email_checked;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public boolean isMobile_exp() {
        return mobile_exp;
    }

    public void setMobile_exp(boolean mobile_exp) {
        this.mobile_exp = mobile_exp;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public boolean isMobile_checked() {
        return mobile_checked;
    }

    public void setMobile_checked(boolean mobile_checked) {
        this.mobile_checked = mobile_checked;
    }


    /**
     * <div>获取绑定京东</div>
     *
     * @return 是否绑定
     */
    public boolean isBound_jd() {
        return bound_jd;
    }

    /**
     * <div>设置是否绑定京东</div>
     *
     * @param bound_jd 是否绑定
     */
    public void setBound_jd(boolean bound_jd) {
        this.bound_jd = bound_jd;
    }

    /**
     * <div>获取绑定微信</div>
     *
     * @return 是否绑定
     */
    public boolean isBound_weixin() {
        return bound_weixin;
    }

    /**
     * <div>设置是否绑定微信</div>
     *
     * @param bound_weixin 是否绑定
     */
    public void setBound_weixin(boolean bound_weixin) {
        this.bound_weixin = bound_weixin;
    }

    /**
     * <div>获取绑定QQ</div>
     *
     * @return 是否绑定
     */
    public boolean isBound_qq() {
        return bound_qq;
    }

    /**
     * <div>设置是否绑定QQ</div>
     *
     * @param bound_qq 是否绑定
     */
    public void setBound_qq(boolean bound_qq) {
        this.bound_qq = bound_qq;
    }

    /**
     * <div>获取绑定新浪微博</div>
     *
     * @return 是否绑定
     */
    public boolean isBound_sina() {
        return bound_sina;
    }

    /**
     * <div>设置绑定新浪微博</div>
     *
     * @param bound_sina 是否绑定
     */
    public void setBound_sina(boolean bound_sina) {
        this.bound_sina = bound_sina;
    }

    /**
     * <div>获取是否绑定喵</div>
     *
     * @return true or false
     */
    public boolean isBound_miao() {
        return bound_miao;
    }

    /**
     * <div>设置绑定喵</div>
     *
     * @param bound_miao true or false
     */
    public void setBound_miao(boolean bound_miao) {
        this.bound_miao = bound_miao;
    }

    /**
     * <div>获取手机奖励时间</div>
     *
     * @return 时间戳
     */
    public long getPrize_time() {
        return prize_time;
    }

    /**
     * <div>设置手机奖励时间</div>
     *
     * @param prize_time 时间戳
     */
    public void setPrize_time(long prize_time) {
        this.prize_time = prize_time;
    }

    /**
     * <div>获取序列号</div>
     *
     * @return 序列号
     */
    public String getSn() {
        return sn;
    }

    /**
     * <div>设置序列号</div>
     *
     * @param sn 序列号
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * <div>表名</div>
     */
    public static final String TABLE = "safe_info";

    /**
     * <div>创建SQL</div>
     *
     * @return SQL
     */
    public static String getCreateSQL() {
        // Boolean fields are declared INTEGER because getContentValues stores them as 1 or 0.
        return new StringBuffer()
                .append("CREATE TABLE ").append(TABLE).append(" (")
                .append("pass_reset").append(" INTEGER,")
                .append("name_reset").append(" INTEGER,")
                .append("email_exp").append(" INTEGER,")
                .append("email_address").append(" TEXT,")
                .append("email_checked").append(" INTEGER,")
                .append("mobile_exp").append(" INTEGER,")
                .append("mobile_number").append(" TEXT,")
                .append("mobile_checked").append(" INTEGER,")
                .append("bound_qq").append(" INTEGER,")
                .append("bound_sina").append(" INTEGER,")
                .append("bound_miao").append(" INTEGER,")
                .append("bound_jd").append(" INTEGER,")
                .append("sn").append(" TEXT")
                .append(")")
                .toString();
    }

    /**
     * <div>由Cursor生成实例</div>
     *
     * @param cursor Cursor
     * @return Entity
     */
    public static SafeInfo fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        SafeInfo info = new SafeInfo();

        // Each column is read only when present, so absent columns leave false, null or 0.
        // Booleans compare against 1 exactly, so a stored 2, for example, reads as false.
        int idx = cursor.getColumnIndex("pass_reset");
        if (idx > -1) {
            info.setPass_reset(cursor.getInt(idx) == 1);
        }

        idx = cursor.getColumnIndex("name_reset");
        if (idx > -1) {
            info.setName_reset(cursor.getInt(idx) == 1);
        }

        idx = cursor.getColumnIndex("email_exp");
        if (idx > -1) {
            info.setEmail_exp(cursor.getInt(idx) == 1);
        }

        idx = cursor.getColumnIndex("email_address");
        if (idx > -1) {
            info.setEmail_address(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("email_checked");
        if (idx > -1) {
            info.setEmail_checked(cursor.getInt(idx) == 1);
        }

        idx = cursor.getColumnIndex("mobile_exp");
        if (idx > -1) {
            info.setMobile_exp(cursor.getInt(idx) == 1);
        }

        idx = cursor.getColumnIndex("mobile_number");
        if (idx > -1) {
            info.setMobile_number(cursor.getString(idx));
        }

        idx = cursor.getColumnIndex("mobile_checked");
        if (idx > -1) {
            info.setMobile_checked(cursor.getInt(idx) == 1);
        }

        idx = cursor.getColumnIndex("bound_jd");
        if (idx > -1) {
            info.setBound_jd(cursor.getInt(idx) == 1);
        }
        idx = cursor.getColumnIndex("bound_miao");
        if (idx > -1) {
            info.setBound_miao(cursor.getInt(idx) == 1);
        }
        idx = cursor.getColumnIndex("bound_qq");
        if (idx > -1) {
            info.setBound_qq(cursor.getInt(idx) == 1);
        }
        idx = cursor.getColumnIndex("bound_sina");
        if (idx > -1) {
            info.setBound_sina(cursor.getInt(idx) == 1);
        }
        // bound_weixin and prize_time exist only after the statements from addboundWeiXinColumn
        // and addScoreTimeColumn have run. On an unaltered table these index checks skip them.
        idx = cursor.getColumnIndex("bound_weixin");
        if (idx > -1) {
            info.setBound_weixin(cursor.getInt(idx) == 1);
        }
        idx = cursor.getColumnIndex("prize_time");
        if (idx > -1) {
            info.setPrize_time(cursor.getLong(idx));
        }
        idx = cursor.getColumnIndex("sn");
        if (idx > -1) {
            info.setSn(cursor.getString(idx));
        }

        return info;
    }

    /**
     * <div>由JSONObject生成实例</div>
     *
     * @param obj 数据
     * @return 实例
     */
    public static SafeInfo fromJSON(JSONObject obj) {
        // A null object yields null.
        if (obj == null) {
            return null;
        }

        SafeInfo info = new SafeInfo();

        // Server keys differ from the fields: pass_exp feeds pass_reset, username_exp feeds
        // name_reset, email_check feeds email_checked and mobile_check feeds mobile_checked. Each
        // flag is true only when its int is exactly 1, and missing keys give 0 and so false.
        int pass_exp = obj.optInt("pass_exp");
        int username_exp = obj.optInt("username_exp");
        int email_exp = obj.optInt("email_exp");
        // email_exist holds the bound email address rather than a flag; optString gives an empty
        // string when the key is absent.
        String address = obj.optString("email_exist");
        int email_checked = obj.optInt("email_check");

        int mobile_exp = obj.optInt("mobile_exp");
        int mobile_checked = obj.optInt("mobile_check");

        // 3user carries the third-party bindings as JSON text, which is parsed again below.
        String user = obj.optString("3user");

        JSONObject ou = null;
        int qq = 0;
        int sina = 0;
        int miao = 0;
        int jd = 0;
        int weixin = 0;

        // If 3user is absent or not valid object text, the JSONObject constructor throws and the
        // exception is logged. All five binding values then stay 0, so every third-party binding
        // is set false instead of the whole parse failing.
        try {
            ou = new JSONObject(user);
            qq = ou.optInt("QQ");
            sina = ou.optInt("WEIBO");
            miao = ou.optInt("MIAO");
            jd = ou.optInt("JD");
            weixin = ou.optInt("WEIXIN");
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }

        info.setPass_reset(pass_exp == 1);
        info.setName_reset(username_exp == 1);

        info.setEmail_exp(email_exp == 1);
        info.setEmail_address(address);
        // mobile_prize_time maps to prize_time and defaults to 0 when missing.
        info.setPrize_time(obj.optLong("mobile_prize_time"));
        info.setEmail_checked(email_checked == 1);

        info.setMobile_exp(mobile_exp == 1);
        // address is reused for the mobile number read from mobile_exist. The email address was
        // already stored in the entity above, so reusing the variable does not change it.
        address = obj.optString("mobile_exist");
        info.setMobile_number(address);
        info.setMobile_checked(mobile_checked == 1);

        info.setBound_qq(qq == 1);
        info.setBound_sina(sina == 1);
        info.setBound_miao(miao == 1);
        info.setBound_jd(jd == 1);
        info.setBound_weixin(weixin == 1);

        // sn is not set from JSON and stays null, so getContentValues leaves the sn column out for
        // such entities.
        return info;
    }

    /**
     * <div>获取ContentValues</div>
     *
     * @return ContentValues
     */
    public ContentValues getContentValues() {
        // Flags are written as 1 or 0 to match the exact check against 1 in fromCursor.
        ContentValues values = new ContentValues();

        values.put("name_reset", name_reset ? 1 : 0);
        values.put("pass_reset", pass_reset ? 1 : 0);
        values.put("email_exp", email_exp ? 1 : 0);

        // email_address and sn are written only when non-empty, so an entity with empty text
        // leaves those columns unchanged on update.
        if (!StringUtils.isEmpty(email_address)) {
            values.put("email_address", email_address);
        }

        values.put("email_checked", email_checked ? 1 : 0);

        values.put("mobile_exp", mobile_exp ? 1 : 0);
        // Unlike email_address, an empty mobile number is still written whenever it is non-null,
        // so it replaces a stored number.
        if (mobile_number != null) {
            values.put("mobile_number", mobile_number);
        }
        values.put("mobile_checked", mobile_checked ? 1 : 0);

        values.put("bound_jd", bound_jd ? 1 : 0);
        values.put("bound_miao", bound_miao ? 1 : 0);
        values.put("bound_qq", bound_qq ? 1 : 0);
        values.put("bound_sina", bound_sina ? 1 : 0);
        values.put("bound_weixin", bound_weixin ? 1 : 0);
        // prize_time is always written, so a 0 from a missing JSON key overwrites any stored time.
        values.put("prize_time", prize_time);

        if (!StringUtils.isEmpty(sn)) {
            values.put("sn", sn);
        }

        return values;
    }
    
    /**
     * Returns the ALTER statement that adds bound_weixin as INTEGER, matching the other flag
     * columns. Running it a second time fails because the column would already exist.
     */
    @SuppressWarnings("unused")
    public static String addboundWeiXinColumn(){
        StringBuffer sb = new StringBuffer()
                .append("ALTER TABLE ").append(TABLE).append(" ADD ")
                .append("bound_weixin").append(" INTEGER;");

        return sb.toString();
    }
    
    /**
     * Returns the ALTER statement that adds prize_time with the LONG type name, which fromCursor
     * reads back with getLong.
     */
    @SuppressWarnings("unused")
    public static String addScoreTimeColumn(){
        StringBuffer sb = new StringBuffer()
                .append("ALTER TABLE ").append(TABLE).append(" ADD ")
                .append("prize_time").append(" LONG;");
        return sb.toString();
    }
}
