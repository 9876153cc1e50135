/*
 * Holds the ble_sync_data_info path and the content URI BleBeanDbManager's sync-record methods
 * use.
 */
package app.ble.db;

import android.net.Uri;

public final class BleSyncDataInfoContract {

    public static final String PATH = "ble_sync_data_info";

    public static final Uri AUTHORITY_URI = Uri
            .parse("content://com.mirelor/ble_sync_data_info");

}
