/*
 * Log node that writes warn, error and assert records to one log file per package, then passes
 * every record on to the next node. Construction resolves the directory once: the storage root
 * from CommonUtils, or the app's internal files directory, under Vitalog/Log. println does not
 * touch the file itself; it queues a WriteLogTask on AsyncTaskExecutor.SERIAL_EXECUTOR. Each task
 * opens the file, appends one record and closes it.
 */
package app.log;

import android.content.Context;
import android.util.Log;

import app.async.AsyncTaskExecutor;
import app.util.CommonUtils;
import app.util.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class FileLogNode implements LogNode {
    private LogNode next;
    private String logDir;
    private String packageName;

    /**
     * Holds one record's fields, captured when println runs; it reads the outer logDir and
     * packageName only when it executes.
     */
    private class WriteLogTask implements Runnable {
        private String tag;
        private String message;
        private String level;
        private Throwable throwable;

        public WriteLogTask(String tag, String message, Throwable throwable, String level) {
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
            this.level = level;
        }

        @Override
        public void run() {
            String tag = this.tag;
            String message = this.message;
            Throwable throwable = this.throwable;
            String level = this.level;
            // This assigns the shared logDir field. initLogDir already ends the path with a
            // separator, so normally nothing changes.
            if (!logDir.endsWith(File.separator)) {
                logDir += File.separator;
            }
            // The target path is the log directory plus the package name plus ".log", for example
            // ".../Vitalog/Log/" + "com.example.app" + ".log".
            StringBuffer stringBuffer = new StringBuffer(logDir).append(packageName).append(".log");

            File logFile = new File(stringBuffer.toString());
            OutputStream stream = null;
            try {
                if (!logFile.exists()) {
                    CommonUtils.printFileDirState(logFile.createNewFile());
                }

                // Opened in append mode, so earlier records are kept until the file reaches
                // MAX_LOG_SIZE; then it is truncated and starts again.
                stream = new FileOutputStream(logFile, logFile.length() < MAX_LOG_SIZE);
                StringBuffer buffer = new StringBuffer();
                final String timeFormat = "yyyy-MM-dd HH:mm:ss";
                // A record is a timestamp line, a "[LEVEL][tag]" header, the user message and,
                // when there is a throwable, its message and stack trace; every line ends with
                // CRLF.
                buffer.append(DateUtils.formatDate(new Date(System.currentTimeMillis()), timeFormat));
                buffer.append("\r\n[").append(level).append("][").append(tag).append("]: \r\n");
                buffer.append("User Message: ").append(message).append("\r\n");
                if (throwable != null) {
                    buffer.append("Throwable Message: ").append(throwable.getMessage()).append("\r\n");
                    buffer.append("Throwable StackTrace: " ).append(Log.getStackTraceString(throwable)).append("\r\n");
                }
                // Encoded as UTF-8 so the byte count matches what length() measures against
                // MAX_LOG_SIZE on the next write.
                stream.write(buffer.toString().getBytes("utf-8"));
                stream.flush();
            } catch (Exception e) {
                // Errors go to LogUtils and are not rethrown, so a failed write loses only this
                // record.
                LogUtils.printThrowable(e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        LogUtils.printThrowable(e);
                    }
                }
            }
        }
    }

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes. The size is checked before each write, so the file can
     * exceed this limit by one record before it is truncated.
     */
    private static final int MAX_LOG_SIZE = 5 * 1024 * 1024;

    public FileLogNode(Context context, LogNode next) {
        this.next = next;
        initLogDir(context);
    }

    /**
     * A null storage root falls back to the internal files directory; the result of mkdirs is only
     * reported, so a directory that cannot be created shows up later as write failures.
     */
    private synchronized void initLogDir(Context context) {
        packageName = context.getApplicationInfo().packageName;

        String rootDir = CommonUtils.getSDCardPath(context);
        if (rootDir == null) {
            rootDir = context.getFilesDir().getPath();
        }
        String logDirStr = rootDir + File.separator + "Vitalog" + File.separator + "Log" + File.separator;
        File logDir = new File(logDirStr);
        if (!logDir.exists()) {
            CommonUtils.printFileDirState(logDir.mkdirs());
        }
        this.logDir = logDirStr;
    }



    public LogNode getNext() {
        return next;
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable throwable) {
        // Only ASSERT, WARN and ERROR priorities are written to the file; all other priorities go
        // only to the next node.
        boolean printToFileLog = false;
        switch (priority) {
            case Log.ASSERT:
            case Log.WARN:
            case Log.ERROR:
                printToFileLog = true;
                break;
        }
        if (printToFileLog) {
            String level = "NONE";
            switch (priority) {
                case Log.ASSERT:
                    level = "ASSERT";
                    break;
                case Log.DEBUG:
                    level = "DEBUG";
                    break;
                case Log.ERROR:
                    level = "ERROR";
                    break;
                case Log.INFO:
                    level = "INFO";
                    break;
                case Log.VERBOSE:
                    level = "VERBOSE";
                    break;
                case Log.WARN:
                    level = "WARN";
                    break;
            }
            AsyncTaskExecutor.SERIAL_EXECUTOR.execute(new WriteLogTask(tag, msg, throwable, level));
        }
        // Forwarding happens for every priority, whether or not the record was written to the
        // file.
        if (next != null) {
            getNext().println(priority, tag, msg, throwable);
        }
    }

    public void setNext(LogNode next) {
        this.next = next;
    }

    /**
     * next stays null, so this node ends the chain until setNext is called.
     */
    public FileLogNode(Context context) {
        initLogDir(context);
    }
}
