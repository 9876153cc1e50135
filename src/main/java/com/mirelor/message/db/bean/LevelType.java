/*
 * Eight ranked levels, each carrying a numeric id, an English name, a label string, a remark
 * string and a drawable for the grade icon. Lookups by id or by name fall back to ONE, so ONE is
 * never tested explicitly and also covers 0, 9 and a null name. The strings are resolved on demand
 * through a Context, and the icon is returned as a raw drawable id.
 */
package com.mirelor.message.db.bean;

import android.content.Context;

import com.mirelor.R;

public enum LevelType {

    ONE(1, R.string.illness_rank_level_1, R.string.illness_rank_level_remark_1, "One", R.drawable.icon_grade_c),
    TWO(2, R.string.illness_rank_level_2, R.string.illness_rank_level_remark_2, "Two", R.drawable.icon_grade_cc),
    THREE(3, R.string.illness_rank_level_3, R.string.illness_rank_level_remark_3, "Three", R.drawable.icon_grade_cs),
    FOUR(4, R.string.illness_rank_level_4, R.string.illness_rank_level_remark_4, "Four", R.drawable.icon_grade_d),
    FIVE(5, R.string.illness_rank_level_5, R.string.illness_rank_level_remark_5, "Five", R.drawable.icon_grade_dd),
    SIX(6, R.string.illness_rank_level_6, R.string.illness_rank_level_remark_6, "Six", R.drawable.icon_grade_ds),
    SEVEN(7, R.string.illness_rank_level_7, R.string.illness_rank_level_remark_7, "Seven", R.drawable.icon_grade_e),
    EIGHT(8, R.string.illness_rank_level_8, R.string.illness_rank_level_remark_8, "Eight", R.drawable.icon_grade_es);

    private int typeId;
    private String name;
    private int imgResId;   // 等级图标
    private int resId;
    private int iconId;   // 等级图标的文字

    /**
     * Argument order is id, label, remark, name, drawable, which differs from the field order. The
     * third argument becomes iconId even though getIconString resolves it as a string resource.
     */
    LevelType(int typeId, int resId, int iconId, String name, int imgResId) {
        this.typeId = typeId;
        this.resId = resId;
        this.iconId = iconId;
        this.name = name;
        this.imgResId = imgResId;
    }

    /**
     * Checks only TWO to EIGHT, so 1, 0, 9 and negative ids all give ONE.
     */
    public static LevelType getLevelTypeById(int typeId){
        if(LevelType.TWO.getTypeId() == typeId){
            return LevelType.TWO;
        }else if(LevelType.THREE.getTypeId() == typeId){
            return LevelType.THREE;
        }else if(LevelType.FOUR.getTypeId() == typeId){
            return LevelType.FOUR;
        }else if(LevelType.FIVE.getTypeId() == typeId){
            return LevelType.FIVE;
        }else if(LevelType.SIX.getTypeId() == typeId){
            return LevelType.SIX;
        }else if(LevelType.SEVEN.getTypeId() == typeId){
            return LevelType.SEVEN;
        }else if(LevelType.EIGHT.getTypeId() == typeId){
            return LevelType.EIGHT;
        }else {
            return LevelType.ONE;
        }
    }

    /**
     * Exact, case-sensitive match on 'Two' to 'Eight', so 'two', 'One' and null all give ONE.
     */
    public static LevelType getLevelTypeByName(String name){
        if(LevelType.TWO.getName().equals(name)){
            return LevelType.TWO;
        }else if(LevelType.THREE.getName().equals(name)){
            return LevelType.THREE;
        }else if(LevelType.FOUR.getName().equals(name)){
            return LevelType.FOUR;
        }else if(LevelType.FIVE.getName().equals(name)){
            return LevelType.FIVE;
        }else if(LevelType.SIX.getName().equals(name)){
            return LevelType.SIX;
        }else if(LevelType.SEVEN.getName().equals(name)){
            return LevelType.SEVEN;
        }else if(LevelType.EIGHT.getName().equals(name)){
            return LevelType.EIGHT;
        }else {
            return LevelType.ONE;
        }
    }

    public int getTypeId(){
        return this.typeId;
    }

    public String getName(){
        return this.name;
    }

    public int getResId(){
        return this.resId;
    }

    public String getResString(Context context){
        return context.getResources().getString(this.resId);
    }

    public int getIconId(){ return  this.iconId;}

    public String getIconString(Context context){
        // Resolves iconId as a string resource, giving the level's remark text rather than an
        // image.
        return context.getResources().getString(this.iconId);
    }

    /**
     * Drawable resource id for the grade icon; unlike the two string ids, it has no Context
     * helper.
     */
    public int getImgResId(){
        return this.imgResId;
    }


}
