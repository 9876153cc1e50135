/*
 * Holds the card path segment and the content URI built from it.
 */
package com.mirelor.general.card.db;

import android.net.Uri;

public final class CardUris {
    public static final String PATH = "card";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
