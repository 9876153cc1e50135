/*
 * Food record that maps to and from a SQLite cursor and ContentValues through the columns _id,
 * name, mark, from_type and modifyTime. Reading skips any column the cursor lacks and leaves that
 * field unchanged. Writing leaves out _id when it is 0 or less, and name when it is null.
 * markModify stamps modifyTime in seconds. getDataFromDefault and getDefaultTableName return null.
 */
package app.quaterex;

import android.content.ContentValues;
import android.database.Cursor;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.renbevex.db.model.FromType;

/**
 * 食物记录
 */

public class FoodRecord implements Cloneable {
    /**
     * 0 means no stored id, and getValues writes _id only when it is above 0.
     */
    private long id = 0;

    /**
     * 记录名称
     */
    private String name;
    /**
     * 标记
     */
    private int mark;
    /**
     * 来源
     */
    private FromType from;
    /**
     * 修改时间
     */
    private long modifyTime;

    /**
     * Not read from the cursor and not written to ContentValues.
     */
    public float score;

    /**
     * Static form of the instance getValuesFromCursor that fills the given record instead of this
     * one. Both methods read the same columns, so a new column has to be added to both.
     */
    public static void getValuesFromCursor(FoodRecord modelFoodRecord, Cursor cursor){
        int idIndex = cursor.getColumnIndex("_id");
        if(idIndex > -1) {
            modelFoodRecord.setId(cursor.getInt(idIndex));
        }

        idIndex = cursor.getColumnIndex("name");
        if (idIndex > -1) {
            modelFoodRecord.setName(cursor.getString(idIndex));
        }
        idIndex = cursor.getColumnIndex("mark");
        if (idIndex > -1) {
            modelFoodRecord.setMark(cursor.getInt(idIndex));
        }

        idIndex = cursor.getColumnIndex("from_type");
        if (idIndex > -1) {
            // from_type holds FromType's integer id, which is mapped back through getTypeByTypeId.
            modelFoodRecord.setFrom(FromType.getTypeByTypeId(cursor.getInt(idIndex)));
        }

        idIndex = cursor.getColumnIndex("modifyTime");
        if (idIndex >= 0) {
            modelFoodRecord.setModifyTime(cursor.getLong(idIndex));
        }
    }

    public void getValuesFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("_id");
        if(idIndex > -1) {
            setId(cursor.getInt(idIndex));
        }

        idIndex = cursor.getColumnIndex("name");
        if (idIndex > -1) {
            setName(cursor.getString(idIndex));
        }
        idIndex = cursor.getColumnIndex("mark");
        if (idIndex > -1) {
            setMark(cursor.getInt(idIndex));
        }

        idIndex = cursor.getColumnIndex("from_type");
        if (idIndex > -1) {
            setFrom(FromType.getTypeByTypeId(cursor.getInt(idIndex)));
        }

        idIndex = cursor.getColumnIndex("modifyTime");
        if (idIndex >= 0) {
            setModifyTime(cursor.getLong(idIndex));
        }
    }

    public ModelDataBase getDataFromDefault(){
        return null;
    }

    public void markModify() {
        // Seconds since the epoch. For example, 1,700,000,000,500 ms becomes 1,700,000,000,
        // because integer division drops the remainder.
        modifyTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly. setFrom puts back the same FromType reference,
        // so the copy shares it.
        FoodRecord mr = (FoodRecord) super.clone();
        mr.setFrom(getFrom());
        return mr;
    }

    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        if(this.id > 0) {
            values.put("_id", this.id);
        }
        if (getName() != null) {
            values.put("name", getName());
        }
        // mark and modifyTime are always written, and each is 0 if never set.
        values.put("mark", getMark());
        // from must be set before this call, because getTypeId is called on it without a check.
        values.put("from_type", getFrom().getTypeId());
        values.put("modifyTime", getModifyTime());
        return values;
    }

    public String getDefaultTableName() {
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public FromType getFrom() {
        return from;
    }

    public void setFrom(FromType from) {
        this.from = from;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
