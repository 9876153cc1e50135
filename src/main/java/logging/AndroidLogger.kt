/*
 * Sends a message, with any stack trace appended, to Android's log under the tag OkHttp, at WARN
 * for priority 5 and DEBUG otherwise.
 */
package logging

import android.util.Log

private const val MAX_LOG_LENGTH = 4000

fun androidLog(priority: Int, message: String, throwable: Throwable?) {
    val androidPriority = if (priority == 5) Log.WARN else Log.DEBUG
    var messageWithThrowable = message
    if (throwable != null) {
        messageWithThrowable += '\n' + Log.getStackTraceString(throwable)
    }

    // Split by line, then ensure each line can fit into Log's maximum length.
    var i = 0
    val length = messageWithThrowable.length
    while (i < length) {
        val newline = messageWithThrowable.indexOf('\n', i).takeIf { it >= 0 } ?: length
        // A 9000-character line prints as 4000, 4000 and 1000 characters, and i++ then skips the
        // newline.
        do {
            val end = minOf(newline, i + MAX_LOG_LENGTH)
            Log.println(androidPriority, "OkHttp", messageWithThrowable.substring(i, end))
            i = end
        } while (i < newline)
        i++
    }
}
