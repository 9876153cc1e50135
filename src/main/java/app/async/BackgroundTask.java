package app.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 后台异步任务.
 */
public abstract class BackgroundTask<Params, Progress, Result>
        implements Runnable {

    //===========================================private field
    /**
     * Flag that indicates if the task have been canceled.
     */
    private volatile boolean canceled;

    /**
     * The task handler.
     */
    protected TaskHandler taskHandler = new TaskHandler(this, Looper.getMainLooper());

    /**
     * These codes travel in Message.arg1, not Message.what, and TaskHandler switches on arg1.
     */
    private static final int TASK_BEFORE_UI = 0x01;

    private static final int TASK_UPDATE_UI = 0x02;

    private static final int TASK_RESULT = 0x03;

    private static final int TASK_CANCEL = 0x04;

    private Params[] params = null;


    /*-******************************************public method************************************-*/

    /**
     * This method performs the background procedure and returns the result.
     *
     * @param params Parameters for processing.
     * @return The processing result.
     */
    public abstract Result runInBackground(Params[] params);

    /**
     * On before ui.
     */
    protected void onPreExecute() {
        // Nothing to do.
    }

    /**
     * This method is called when the task is canceled.
     *
     * @param result The result of the process.
     */
    protected void onCancelled(Result result) {
        // Nothing to do.
    }

    /**
     * This method is called when the process done.
     *
     * @param result The result of the process.
     */
    protected void onPostExecute(Result result) {
        // Nothing to do.
    }

    /**
     * This method is called on the handler thread when progress is reported.
     *
     * @param progress The progress.
     */
    protected void onProgressUpdate(Progress progress) {
        // Nothing to do.
    }

    /**
     * Cancels the task.
     */
    public void cancel() {
        // This only sets the flag. A runInBackground call already in progress is not interrupted;
        // run() notices the flag at its next check.
        if (!canceled) {
            canceled = true;
        }
    }

    /**
     * @return Value of field canceled.
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Update state.
     *
     * @param progress The progress.
     */
    public void onUpdateProgress(Progress progress) {
        // The progress object is posted to the handler's looper rather than handled on this
        // thread.
        Message msg = taskHandler.obtainMessage();
        msg.arg1 = TASK_UPDATE_UI;
        msg.obj = progress;
        taskHandler.sendMessage(msg);
    }

    /**
     * Cancellation is checked before posting pre-execute, before the work and after it. A cancel
     * after the last check still delivers the result. onPreExecute is posted, not awaited, so
     * runInBackground may start before it has run on the handler thread.
     */
    @Override
    public void run() {
        //如果取消了，则不进行操作
        if (canceled) {
            return;
        } else {
            Message msg = taskHandler.obtainMessage();
            msg.arg1 = TASK_BEFORE_UI;
            taskHandler.sendMessage(msg);
        }
        //如果取消了，则不进行操作
        if (canceled) {
            return;
        }
        // 开始运行
        Result result = runInBackground(params);

        //如果取消了，则不进行操作
        if (canceled) {
            return;
        }
        //发送完成消息
        Message msg = taskHandler.obtainMessage();
        msg.arg1 = TASK_RESULT;
        msg.obj = result;
        taskHandler.sendMessage(msg);
    }

    /**
     * <p/>
     * This handler is used to do the action of start,
     * stop and update state.
     */
    private class TaskHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep the task alive. If the task has been
         * collected, the message is dropped.
         */
        private WeakReference<BackgroundTask<Params, Progress, Result>> taskRef;

        //===========================================constructor
        /**
         * Constructor of TaskHandler. New a handler.
         *
         * @param activity   The watched task.
         * @param looper     The looper the handler runs on.
         */
        public TaskHandler(BackgroundTask<Params, Progress, Result> activity, Looper looper) {
            // All callbacks run on this looper's thread, not on the thread running run().
            super(looper);
            this.taskRef = new WeakReference<BackgroundTask<Params, Progress, Result>>(activity);
        }

        /*-******************************************inherited method************************************-*/

        //===========================================inherited
        /**
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && taskRef != null) {
                BackgroundTask<Params, Progress, Result> task = taskRef.get();
                if (task == null) {
                    return;
                }
                // Unknown arg1 values are ignored. A null msg.obj skips the callback, so a null
                // Result never reaches onPostExecute or onCancelled.
                switch (msg.arg1) {
                    case TASK_BEFORE_UI:
                        task.onPreExecute();
                        break;
                    case TASK_UPDATE_UI:
                        if (msg.obj != null) {
                            task.onProgressUpdate((Progress) msg.obj);
                        }
                        break;

                    case TASK_CANCEL:
                        if (msg.obj != null) {
                            task.onCancelled((Result) msg.obj);
                        }
                        break;

                    case TASK_RESULT:
                        if (msg.obj != null) {
                            task.onPostExecute((Result) msg.obj);
                        }
                        break;
                }
            }
        }
    }
}
