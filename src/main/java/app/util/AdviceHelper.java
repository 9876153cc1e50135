/*
 * Builds blood-sugar advice text for a reading and loads a bundled JSON asset as a string.
 * getBloodAdvice asks SugarAdviceUtil for the advice and also saves it in AppSettings with the
 * record's did in front. getFamilyBloodAdvice passes a nickname through for a family member's
 * reading and saves nothing. getJSONStr stands apart and only reads the asset file.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import app.prefs.AppSettings;

import com.mirelor.data.db.bean.ModelData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AdviceHelper{


    /**
     * Returns "" for null data. Otherwise it returns the advice from the database lookup after
     * saving the did and the advice joined with no separator, so did "42" and advice "Rest" are
     * stored as "42Rest".
     */
    public static String getBloodAdvice(Context mContext, ModelData bloodData, float[] recommend_values, float gradeTH) {
        if (bloodData == null) {
            return "";
        }
        String suggest = SugarAdviceUtil.getSugarAdviceFromDB(mContext, bloodData);
        AppSettings.getInstance(mContext).setSuggestWithDid( bloodData.getDid() + suggest);
        return suggest;

    }

    /**
     * Same null-to-empty rule as getBloodAdvice. The nickname goes to the family lookup, and
     * nothing is written to settings.
     */
    public static String getFamilyBloodAdvice(Context mContext, ModelData bloodData, float[] recommend_values,
                                              float gradeTH, String nickname) {

        if (bloodData == null) {
            return "";
        }
        return SugarAdviceUtil.getFamilySugarAdviceFromDB(mContext, bloodData, nickname);
    }


    /**
     * Returns null if the asset cannot be opened or read; the exception is only printed.
     */
    public static String getJSONStr(Context context){
        String encoding = "UTF-8";
        String fileName = "blood_advice.json";
        String result = null;
        BufferedReader reader = null;
        InputStream in = null;
        AssetManager am = context.getAssets();
        try {
            in = am.open(fileName);
            reader = new BufferedReader(new InputStreamReader(in, encoding));
            StringBuffer str = new StringBuffer();
            String line = null;
            // readLine drops line terminators, so the lines are joined directly: "{\n}" becomes
            // "{}".
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }
            result = str.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close has its own try, so a failure closing one stream still lets the other be
            // closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
