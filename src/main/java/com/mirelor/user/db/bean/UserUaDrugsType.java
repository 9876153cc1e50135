/*
 * Enumerates the user's drug types, each with a position index, a single-bit id and a string
 * resource for its display name. The bit ids let several types be packed into one int, which
 * getDrugsString unpacks into a comma-separated list of names. The lookup methods match by bit id,
 * by index or by localized name. Every lookup falls back to OTHER when none of the earlier
 * constants matches.
 */
package com.mirelor.user.db.bean;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;

/**
 * <p>
 * 用户尿酸服药类型
 * </p>
 */


public enum UserUaDrugsType {

    QIANHUA(0, 0x1, R.string.ua_drugs_Qianhua),
    YUHUN(1, 0x2,R.string.ua_drugs_Yuhun),
    JICHU(2, 0x4,R.string.ua_drugs_Jichujiashu),
    QITA(3, 0x8,R.string.ua_drugs_Qitayaowu),
    OTHER(4, 0x10,R.string.ua_drugs_Other);


    private int typeId;
    private int typeRes;
    private int index;


    /**
     * 通过类型id获取类型
     *
     * @param typeId 类型id
     * @return 类型对应枚举
     */
    public static UserUaDrugsType getUserInsulinTypeById(int typeId) {
        // Matches the bit id, not the index: an id of 0x4 gives JICHU. An id of 3, or any other
        // unmatched value, gives OTHER, which is also how 0x10 resolves.
        if (QIANHUA.getTypeId() == typeId) {
            return QIANHUA;
        }

        if (YUHUN.getTypeId()  == typeId) {
            return YUHUN;
        }

        if (JICHU.getTypeId()  == typeId) {
            return JICHU;
        }

        if (QITA.getTypeId()  == typeId) {
            return QITA;
        }


        return OTHER;
    }

    /**
     * 通过类型id获取类型名称
     */
    public static String getUserUaDrugsTypeString(Context ctx,  int typeId ) {

        UserUaDrugsType taskType = getUserInsulinTypeById( typeId );

        return ctx.getResources().getString( taskType.getTypeRes() );
    }


    public static UserUaDrugsType getInsulinTypeByName(Context ctx, String typeName) {

        Resources res = ctx.getResources();


        // Compares against names from the current resources, so the result depends on the device
        // locale. Null or unmatched names give OTHER.
        if (res.getString(QIANHUA.getTypeRes()).equals(typeName)) {
            return QIANHUA;
        }

        if (res.getString(YUHUN.getTypeRes()).equals(typeName)) {
            return YUHUN;
        }

        if (res.getString(JICHU.getTypeRes()).equals(typeName)) {
            return JICHU;
        }

        if (res.getString(QITA.getTypeRes()).equals(typeName)) {
            return QITA;
        }


        return OTHER;

    }

    /**
     * @param context
     * @param drugsFlags    服药类型标志位
     * @return 以逗号分隔的类型名称
     */
    public static String getDrugsString(Context context, int drugsFlags) {

        StringBuilder notes = new StringBuilder();
        int flagId;
        // Checks bits 0 to 4, whose values 0x1 to 0x10 equal the constants' ids. For drugsFlags
        // 0x5 the loop hits 0x1 and 0x4 and yields the QIANHUA and JICHU names joined by a comma.
        // Higher bits are ignored, and 0 gives an empty string.
        for(int i = 0;i < 5;i++){
            flagId = 1 << i;
            if((drugsFlags & flagId) > 0){
                // A comma is added only before the second and later names, so there is no leading
                // or trailing separator.
                if(notes.length() > 0){
                    notes.append(",");
                }
                notes.append(context.getResources().getString(UserUaDrugsType.getUserInsulinTypeById(flagId).getTypeRes()));
            }
        }

        return notes.toString();
    }

    /**
     * Performs the same name match as getInsulinTypeByName, reading each resource string by its id
     * directly; null or unmatched names give OTHER.
     */
    public static UserUaDrugsType getUserInsulinTypeByName(Context context, String emotionName) {

        Resources rs = context.getResources();

        String drugsQianhua = rs.getString(R.string.ua_drugs_Qianhua);
        if (drugsQianhua.equals(emotionName)) {
            return QIANHUA;
        }


        String drugsYuhun = rs.getString(R.string.ua_drugs_Yuhun);
        if (drugsYuhun.equals(emotionName)) {
            return YUHUN;
        }


        String drugsJichu = rs.getString(R.string.ua_drugs_Jichujiashu);
        if (drugsJichu.equals(emotionName)) {
            return JICHU;
        }

        String drugsQita = rs.getString(R.string.ua_drugs_Qitayaowu);
        if (drugsQita.equals(emotionName)) {
            return QITA;
        }

        return OTHER;
    }

    public static UserUaDrugsType getUserInsulinTypeByIndex(int index) {

        // Matches the position index 0 to 4, so an index of 2 gives JICHU; any other value gives
        // OTHER.
        if (QIANHUA.getIndex() == index) {
            return QIANHUA;
        }

        if (YUHUN.getIndex()  == index) {
            return YUHUN;
        }

        if (JICHU.getIndex()  == index) {
            return JICHU;
        }

        if (QITA.getIndex()  == index) {
            return QITA;
        }


        return OTHER;
    }


    /**
     * @param typeId  类型
     * @param typeRes 类型名称资源id
     */
    UserUaDrugsType(int index, int typeId, int typeRes) {
        // Arguments arrive in the order index, bit id, resource, matching the constant
        // declarations above.
        this.typeId = typeId;
        this.typeRes = typeRes;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public int getTypeRes() {
        return this.typeRes;
    }

}
