package app.cgm.db;

import android.net.Uri;

/**
 * The content uri of the parsed CGM readings (DNUCGMDataModel), served by CgmModule's table "cgm_data".
 */
public final class DataProviderContract {
    public static final String PATH = "cgm_data";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
