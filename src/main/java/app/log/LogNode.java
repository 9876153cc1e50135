/*
 * Receiver of one log record: an Android priority, tag, message and optional throwable.
 */
package app.log;

public interface LogNode {
    void println(int level, String tag, String msg, Throwable throwable);
}
