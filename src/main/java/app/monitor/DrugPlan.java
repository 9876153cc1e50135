/*
 * Holds the drug plan path and its content URI for queries.
 */
package app.monitor;

import android.net.Uri;

public final class DrugPlan {
    public static final String PATH = "drug_plan";
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor/" + PATH);
}
