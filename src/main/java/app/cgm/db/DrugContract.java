package app.cgm.db;

import android.net.Uri;

/**
 * The content uri of the CGM log view of readings, food and drugs (DNUCGMDataLogModel), served by CgmModule's table "cgm_data_log".
 */
public final class DrugContract {
    public static final String PATH = "cgm_data_log";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
