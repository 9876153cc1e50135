/*
 * Head log node: it prints each record to Android logcat, then passes it to the next node if one
 * is set.
 */
package app.log;

import android.util.Log;

public class LogNodeChain implements LogNode {
    private LogNode next;

    public LogNode getNext() {
        return next;
    }

    @Override
    public void println(int level, String tag, String msg, Throwable throwable) {
        // Logcat gets the bare message, with null replaced by ""; the next node gets the message
        // with the throwable's stack trace appended.
        String msgValue = msg == null ? "" : msg;
        String newMsg = throwable == null ? msg : msg + "\n" + Log.getStackTraceString(throwable);
        Log.println(level, tag, msgValue);
        if (next != null) {
            next.println(level, tag, newMsg, throwable);
        }
    }

    public void setNext(LogNode next) {
        this.next = next;
    }
}
