/*
 * Lists four insulin types, each with a position index (0 to 3), a type id (1, 2, 4, 8) and a
 * string resource for its label, and offers lookups by id, by index and by localized label. Every
 * lookup falls back to QITA when nothing earlier matches.
 */
package com.mirelor.user.db.bean;

import android.content.Context;

import com.mirelor.R;

/**
 * <p>定义胰岛素类型</p>
 *
 */
public enum UserInsulinType {

    /**
     * 1
     */
    QIANHUA(0, 1, R.string.item_insulin_qianhua),

    /**
     *	2-预混胰岛素
     */
    YUHUN(1, 2, R.string.item_insulin_yuhun),

    /**
     * 4-基础胰岛素
     */
    JICHU(2, 4, R.string.item_insulin_jichu),

    /**
     * 8-其他
     */
    QITA(3, 8, R.string.item_insulin_qita);

    /**
     * Numeric code used by getUserInsulinTypeById; the values are distinct powers of two.
     */
    private int typeId;

    /**
     * Android string resource id for the type's label.
     */
    private int typeRes;

    /**
     * Position from 0 to 3, matched by getUserInsulinTypeByIndex.
     */
    private int index;

    UserInsulinType(int index, int typeId, int typeRes) {
        this.typeId = typeId;
        this.typeRes = typeRes;
        this.index = index;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getTypeRes() {
        return typeRes;
    }

    public int getIndex() {
        return index;
    }
    /**
     * 根据typeID 获取胰岛素类型实体
     * @param id typeId
     */
    public static UserInsulinType getUserInsulinTypeById(int id) {
        // Any id other than 1, 2 or 4, such as 3 or 0, falls through to QITA.
        if (QIANHUA.getTypeId() == id) {
            return QIANHUA;
        }

        if (YUHUN.getTypeId() == id) {
            return YUHUN;
        }
        if (JICHU.getTypeId() == id) {
            return JICHU;
        }
        return QITA;
    }
    /**
     * 根据typeID 获取胰岛素类型的字符
     * @param id typeId
     */
    public static String getInsulinTypeString(Context context , int id) {
        // Resolves the id through getUserInsulinTypeById, so unknown ids yield QITA's label.
        return context.getResources().getString(getUserInsulinTypeById(id).getTypeRes());
    }

    /**
     * 根据胰岛素的名称获取对应的胰岛素类型
     * @param context
     * @param name
     * @return
     */
    public static UserInsulinType getInsulinTypeByName(Context context ,String name){
        // Compares against labels in the current locale, so a name from another locale or a null
        // name returns QITA.
        if(context.getResources().getString(QIANHUA.getTypeRes()).equals(name)){
            return QIANHUA;
        }
        if(context.getResources().getString(YUHUN.getTypeRes()).equals(name)){
            return YUHUN;
        }
        if(context.getResources().getString(JICHU.getTypeRes()).equals(name)){
            return JICHU;
        }
        return QITA;
    }


    /**
     * 根据胰岛素类型的index获取胰岛素类型对象
     * @param index
     * @return
     */
    public static UserInsulinType getUserInsulinTypeByIndex(int index) {
        // An index outside 0 to 2, such as 7 or -1, returns QITA.
        if (QIANHUA.getIndex() == index) {
            return QIANHUA;
        }

        if (YUHUN.getIndex() == index) {
            return YUHUN;
        }
        if (JICHU.getIndex() == index) {
            return JICHU;
        }
        return QITA;
    }


}
