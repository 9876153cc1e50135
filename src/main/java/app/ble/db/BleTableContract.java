/*
 * Holds the ble_table path and the content URI BleBeanDbManager's config methods use.
 */
package app.ble.db;

import android.net.Uri;

public final class BleTableContract {

    public static final String PATH = "ble_table";

    public static final Uri AUTHORITY_URI = Uri
            .parse("content://com.mirelor/ble_table");

}
