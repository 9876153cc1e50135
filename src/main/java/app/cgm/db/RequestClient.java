package app.cgm.db;

import android.net.Uri;

/**
 * The content uri of the raw CGM sensor packages (DNUCGMDataPackageModel), served by CgmModule's table "cgm_data_package".
 */
public final class RequestClient {
    public static final String PATH = "cgm_data_package";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
