package com.mirelor.renbevex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.renbevex.db.DefaultDbHelper;

/**
 * The bundled food and sport tables come without rows here: tests put in a few foods of each kind
 * (1 staple, 2 egg, 3 milk, 4 meat, 5 vegetable, 6 snack) and a few sports, as the catalogue would hold them.
 */
public final class FoodTables {

    private FoodTables() {
    }

    public static void fill(Context context) {
        SQLiteDatabase db = DefaultDbHelper.getInstance(context, 1).getWritableDatabase();
        // the Chinese tables and the English ones (read when the app's language is English)
        fill(db, "");
        fill(db, "_en");
    }

    private static void fill(SQLiteDatabase db, String suffix) {
        db.delete("default_food" + suffix, null, null);
        db.delete("recommend_sport" + suffix, null, null);
        int number = 1;
        for (int type = 1; type <= 6; type++) {
            for (int i = 0; i < 4; i++) {
                ContentValues values = new ContentValues();
                values.put("name", "食物" + type + "-" + i);
                values.put("type", type);
                values.put("mark", 0);
                values.put("calorie", 50 + 10 * i);
                // the last staple and the last meat need more than a 1200 kcal day allows
                values.put("min_calorie", i == 3 ? 2000 : 1000 + 100 * i);
                values.put("unit", "份");
                values.put("number", number++);
                db.insert("default_food" + suffix, null, values);
            }
        }
        for (int i = 1; i <= 5; i++) {
            ContentValues values = new ContentValues();
            values.put("name", "运动" + i);
            values.put("mark", 0);
            values.put("calorie", 100 * i);
            values.put("duration", 30);
            values.put("number", i);
            db.insert("recommend_sport" + suffix, null, values);
        }
    }
}
