/*
 * Sync action codes 29000, 29001 and 29002 that BleLinkDataMod.onDoSync switches on for full,
 * upload and download.
 */
package com.mirelor.blelink;

import android.support.annotation.Keep;

@Keep
public class BleEvents {
    static final public int Base = 29000;
    static final public int SYNC_BRARADEX_ALL = Base;
    static final public int SYNC_BRARADEX_UPLOAD = Base+1;
    static final public int SYNC_BRARADEX_DOWNLOAD = Base+2;
}
