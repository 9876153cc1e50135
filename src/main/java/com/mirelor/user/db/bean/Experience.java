/*
 * Maps a user's level and experience record between three forms: rows of the local experience
 * table, server JSON objects and ContentValues for writing back. getCreateSQL builds the table
 * without a rank_lead column, and addRankLeadColumnSql supplies the ALTER statement that adds it.
 * A table made by getCreateSQL alone therefore lacks rank_lead until that statement runs.
 * fromCursor and getContentValue use the same column names as the create and alter statements, and
 * fromJSON reads JSON keys spelled the same way. The three factories share no state beyond the
 * entity they build or read.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;

import app.util.StringUtils;

import org.json.JSONObject;

/**
 * <div style="color:#5D4917;font-weight:bold;">Description:<br/>等级、经验实体类</div>
 */
public class Experience {

    /**
     * <div>表名</div>
     */
    public static final String TABLE = "experience";

    /**
     * Returns a fixed statement that spells the table name out instead of using TABLE. Running it
     * on a table that already has rank_lead makes SQLite reject it with a duplicate column error.
     */
    public static String addRankLeadColumnSql(){
        return "ALTER TABLE experience ADD rank_lead DOUBLE;";
    }

    /**
     * <div>所属用户编号</div>
     */
    private String sn;
    /**
     * <div>积分数</div>
     */
    private int sum;
    /**
     * <div>等级</div>
     */
    private int level;
    /**
     * <div>第一经验数</div>
     */
    private int exp_1;
    /**
     * <div>第二经验数</div>
     */
    private int exp_2;
    /**
     * <div>第一经验排名</div>
     */
    private long ranking_1;
    /**
     * <div>第二经验排名</div>
     */
    private long ranking_2;

    /**
     * Stored in the rank_lead column, which exists only after the statement from
     * addRankLeadColumnSql has been run.
     */
    private double rank_lead;

    /**
     * <div>经验描述</div>
     */
    private String list;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp_1() {
        return exp_1;
    }

    public void setExp_1(int exp_1) {
        this.exp_1 = exp_1;
    }

    public int getExp_2() {
        return exp_2;
    }

    public void setExp_2(int exp_2) {
        this.exp_2 = exp_2;
    }

    public long getRanking_1() {
        return ranking_1;
    }

    public void setRanking_1(long ranking_1) {
        this.ranking_1 = ranking_1;
    }

    public long getRanking_2() {
        return ranking_2;
    }

    public void setRanking_2(long ranking_2) {
        this.ranking_2 = ranking_2;
    }

    public double getRank_lead() {
        return rank_lead;
    }

    public void setRank_lead(double rank_lead) {
        this.rank_lead = rank_lead;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    /**
     * <div>创建SQL</div>
     *
     * @return SQL
     */
    public static String getCreateSQL() {
        // Column names here must stay in step with those read in fromCursor and written in
        // getContentValue, since both look columns up by name.
        return new StringBuffer()
                .append("CREATE TABLE ").append(TABLE).append(" (")
                .append("sn").append(" TEXT,")
                .append("sum").append(" INTEGER,")
                .append("level").append(" INTEGER,")
                .append("exp_1").append(" INTEGER,")
                .append("exp_2").append(" INTEGER,")
                .append("ranking_1").append(" LONG,")
                .append("ranking_2").append(" LONG,")
                .append("list").append(" TEXT")
                .append(")")
                .toString();
    }

    /**
     * <div>由Cursor生成实例</div>
     *
     * @param cursor Cursor
     * @return 实例
     */
    public static Experience fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        Experience exp = new Experience();

        // getColumnIndex returns -1 for a column the cursor does not contain, so each field is
        // read only when its column was selected. Absent columns leave the defaults 0, 0.0 or
        // null. The cursor must already be positioned on a row.
        int idx = cursor.getColumnIndex("sum");
        if (idx > -1) {
            exp.setSum(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("level");
        if (idx > -1) {
            exp.setLevel(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("exp_1");
        if (idx > -1) {
            exp.setExp_1(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("exp_2");
        if (idx > -1) {
            exp.setExp_2(cursor.getInt(idx));
        }

        idx = cursor.getColumnIndex("ranking_1");
        if (idx > -1) {
            exp.setRanking_1(cursor.getLong(idx));
        }

        idx = cursor.getColumnIndex("ranking_2");
        if (idx > -1) {
            exp.setRanking_2(cursor.getLong(idx));
        }

        // rank_lead is missing from tables not yet altered, and this index check keeps such
        // cursors from failing here.
        idx = cursor.getColumnIndex("rank_lead");
        if (idx > -1) {
            exp.setRank_lead(cursor.getDouble(idx));
        }

        idx = cursor.getColumnIndex("list");
        if (idx > -1) {
            exp.setList(cursor.getString(idx));
        }
        idx = cursor.getColumnIndex("sn");
        if (idx > -1) {
            exp.setSn(cursor.getString(idx));
        }
        return exp;
    }

    /**
     * <div>由JSONObject生成实例</div>
     *
     * @param obj 数据
     * @return 实例
     */
    public static Experience fromJSON(JSONObject obj) {
        // A null object yields null rather than an empty entity.
        if (obj == null) {
            return null;
        }
        Experience experience = new Experience();
        // Missing keys fall back to the opt defaults: 0 for the int and long fields, NaN for
        // rank_lead and an empty string for list. A response without rank_lead therefore puts NaN
        // into the entity.
        int sum = obj.optInt("sum");
        int level = obj.optInt("level");
        int exp1 = obj.optInt("exp_1");
        int exp2 = obj.optInt("exp_2");
        long ranking1 = obj.optLong("ranking_1");
        long ranking2 = obj.optLong("ranking_2");
        double rank_lead = obj.optDouble("rank_lead");
        String list = obj.optString("list");
        experience.setSum(sum);
        experience.setLevel(level);
        experience.setExp_1(exp1);
        experience.setExp_2(exp2);
        experience.setRanking_1(ranking1);
        experience.setRanking_2(ranking2);
        experience.setRank_lead(rank_lead);
        // sn is not read from JSON, so it stays null here, and getContentValue then leaves the sn
        // column out unless the caller sets it.
        experience.setList(list);
        return experience;
    }

    /**
     * <div>获取ContentValues</div>
     *
     * @return ContentValues
     */
    public static ContentValues getContentValue(Experience experience) {
        ContentValues values = new ContentValues();
        // A null experience gives an empty ContentValues rather than null, so callers can pass the
        // result on without a null check.
        if (experience == null) {
            return values;
        }

        // Numeric fields are always written, so zeros or defaults overwrite existing column values
        // on update.
        values.put("sum", experience.getSum());
        values.put("level", experience.getLevel());

        values.put("exp_1", experience.getExp_1());
        values.put("exp_2", experience.getExp_2());
        values.put("ranking_1", experience.getRanking_1());
        values.put("ranking_2", experience.getRanking_2());
        values.put("rank_lead", experience.getRank_lead());

        // list and sn are written only when StringUtils.isEmpty reports them non-empty, so an
        // update built from an entity with empty text leaves those columns untouched.
        if (!StringUtils.isEmpty(experience.getList())) {
            values.put("list", experience.getList());
        }

        if (!StringUtils.isEmpty(experience.getSn())) {
            values.put("sn", experience.getSn());
        }

        return values;
    }
}
