/*
 * Holds the ble_durg_data path and the content URI DurgDbManager uses.
 */
package app.ble.db;

import android.net.Uri;

public final class BleDurgDataContract {

    public static final String PATH = "ble_durg_data";

    public static final Uri AUTHORITY_URI = Uri
            .parse("content://com.mirelor/ble_durg_data");
}
