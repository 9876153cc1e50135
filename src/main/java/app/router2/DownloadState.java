/*
 * Keeps one static boolean, false at start, shared by all callers in the process through a static
 * getter and setter.
 */
package app.router2;

public class DownloadState {
    private static boolean dataDownLoading = false;

    public static boolean isDataDownLoading() {
        return dataDownLoading;
    }

    public static void setDataDownLoading(boolean dataDownLoading) {
        DownloadState.dataDownLoading = dataDownLoading;
    }
}
