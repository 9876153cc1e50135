/*
 * Builds the logging chain only once: a LogNodeChain registered with LogUtils, followed by a
 * FileLogNode; later calls to init do nothing.
 */
package app.log;

import android.content.Context;

public class Logger2 {
    private static boolean sHasInit;

    public static void init(Context context) {
        if (!sHasInit) {
            sHasInit = true;
            LogNodeChain chain = new LogNodeChain();
            LogUtils.setLogNode(chain);

            LogNode fileNode = new FileLogNode(context);
            chain.setNext(fileNode);
        }
    }

}
