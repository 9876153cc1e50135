package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelBase;

import org.json.JSONObject;

/**
 * A signed-in (or the temporary) user of this phone: the row of table "user" (content://com.mirelor/user).
 * One row is active at a time; the temporary user stands in until someone signs in.
 */
public class User extends ModelBase {
    public static final String TABLE = "user";

    private String sn;
    private String name;
    private String accessToken;
    private String password;
    private String signature;
    private boolean actived;
    private boolean temp;
    /** Users of the old database are moved over before they count as active; new ones need no move. */
    private boolean migrate = true;
    private LoginType loginType = LoginType.MIRELOR;
    private long loginTime;
    private String thirdId;
    private String thirdNick;
    private String thirdToken;
    /** From the sign-in reply only; not stored. */
    private boolean newUser;

    public User() {
    }

    public static User newInstance() {
        return new User();
    }

    public static String getCreateSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (" + getCommSql()
                + "sn TEXT, name TEXT, access_token TEXT, password TEXT, signature TEXT, actived INTEGER DEFAULT 0, "
                + "temp INTEGER DEFAULT 0, migrate INTEGER DEFAULT 1, logintype INTEGER DEFAULT 0, logintime INTEGER DEFAULT 0, "
                + "third_id TEXT, third_nick TEXT, third_token TEXT)";
    }

    /** The user of a sign-in reply ("d"): sn, token, name, signature, is_new. */
    public static User fromJSON(JSONObject json) {
        User user = new User();
        user.sn = json.optString("sn");
        user.accessToken = json.optString("token");
        user.name = json.optString("name");
        user.signature = json.optString("signature");
        user.newUser = json.optBoolean("is_new");
        return user;
    }

    public static User getFromCusor(Cursor cursor) {
        User user = new User();
        user.getValuesFromCursor(cursor);
        return user;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor) {
        super.getValuesFromCursor(cursor);
        int index = cursor.getColumnIndex("sn");
        if (index > -1) sn = cursor.getString(index);
        index = cursor.getColumnIndex("name");
        if (index > -1) name = cursor.getString(index);
        index = cursor.getColumnIndex("access_token");
        if (index > -1) accessToken = cursor.getString(index);
        index = cursor.getColumnIndex("password");
        if (index > -1) password = cursor.getString(index);
        index = cursor.getColumnIndex("signature");
        if (index > -1) signature = cursor.getString(index);
        index = cursor.getColumnIndex("actived");
        if (index > -1) actived = cursor.getInt(index) > 0;
        index = cursor.getColumnIndex("temp");
        if (index > -1) temp = cursor.getInt(index) > 0;
        index = cursor.getColumnIndex("migrate");
        if (index > -1) migrate = cursor.getInt(index) > 0;
        index = cursor.getColumnIndex("logintype");
        if (index > -1) loginType = LoginType.getLoginTypeById(cursor.getInt(index));
        index = cursor.getColumnIndex("logintime");
        if (index > -1) loginTime = cursor.getLong(index);
        index = cursor.getColumnIndex("third_id");
        if (index > -1) thirdId = cursor.getString(index);
        index = cursor.getColumnIndex("third_nick");
        if (index > -1) thirdNick = cursor.getString(index);
        index = cursor.getColumnIndex("third_token");
        if (index > -1) thirdToken = cursor.getString(index);
    }

    @Override
    public ContentValues getValues() {
        ContentValues values = super.getValues();
        values.put("sn", sn);
        values.put("name", name);
        values.put("access_token", accessToken);
        values.put("password", password);
        values.put("signature", signature);
        values.put("actived", actived ? 1 : 0);
        values.put("temp", temp ? 1 : 0);
        values.put("migrate", migrate ? 1 : 0);
        values.put("logintype", loginType.getId());
        values.put("logintime", loginTime);
        values.put("third_id", thirdId);
        values.put("third_nick", thirdNick);
        values.put("third_token", thirdToken);
        return values;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isActived() {
        return actived;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdNick() {
        return thirdNick;
    }

    public void setThirdNick(String thirdNick) {
        this.thirdNick = thirdNick;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private User(Parcel in) {
        super(in);
        sn = in.readString();
        name = in.readString();
        accessToken = in.readString();
        password = in.readString();
        signature = in.readString();
        actived = in.readByte() != 0;
        temp = in.readByte() != 0;
        migrate = in.readByte() != 0;
        loginType = LoginType.getLoginTypeById(in.readInt());
        loginTime = in.readLong();
        thirdId = in.readString();
        thirdNick = in.readString();
        thirdToken = in.readString();
    }

    /** The order must match the Parcel constructor. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(sn);
        dest.writeString(name);
        dest.writeString(accessToken);
        dest.writeString(password);
        dest.writeString(signature);
        dest.writeByte((byte) (actived ? 1 : 0));
        dest.writeByte((byte) (temp ? 1 : 0));
        dest.writeByte((byte) (migrate ? 1 : 0));
        dest.writeInt(loginType.getId());
        dest.writeLong(loginTime);
        dest.writeString(thirdId);
        dest.writeString(thirdNick);
        dest.writeString(thirdToken);
    }
}
