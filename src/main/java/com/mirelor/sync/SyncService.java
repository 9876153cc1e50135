/*
 * Runs sync requests that arrive as DO_ACTION start intents on background HandlerThreads, and
 * keeps a PlugReceiver registered while alive. onStartCommand unwraps a SyncRequestParam, attaches
 * the service as its context and posts it to the dispatch thread. The dispatch handler forwards it
 * to the worker or sync handler according to its worker flag, using the event id as the message
 * what so that an identical pending event is not queued twice. onCreate builds the three threads
 * before registering the receiver, and onDestroy unregisters the receiver and quits the threads.
 */
package com.mirelor.sync;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.analytics.SyncHandler;
import app.analytics.SyncWorkHandler;

/**
 * 应用通用同步服务类
 *
 */
public class SyncService extends Service {

    public static final String TAG = "SyncService";

    private SyncWorkHandler workerHandler;
    private SyncHandler syncHandler;
    private PlugReceiver plugReceiver;

    /**
     * Kept as a field so onDestroy can quit it; the other two threads are reached through their
     * handlers' loopers.
     */
    private HandlerThread syncThread;
    private DispatchHandler dispatchHandler;

    private void startDispatchThread() {
        HandlerThread thread = new HandlerThread("sync service dispatch thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        dispatchHandler = new DispatchHandler(thread.getLooper());
    }

    private void startSyncThread() {
        syncThread = new HandlerThread("sync service sync thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        syncThread.start();
        syncHandler = new SyncHandler(syncThread.getLooper());
    }

    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread("sync service worker thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        workerHandler = new SyncWorkHandler(thread.getLooper());
    }

    /**
     * The receiver is registered on the service, so it is active from onCreate until onDestroy,
     * and the same instance keeps its overlay fields across broadcasts.
     */
    private void registerPlugReceiver() {
        plugReceiver = new PlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction("com.mirelor.onlytest.device.STATE_CHANGED");
        filter.addAction("com.mirelor.onlytest.spug.STATE_CHANGED");
        registerReceiver(plugReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startDispatchThread();
        startWorkerThread();
        startSyncThread();
        registerPlugReceiver();
    }

    @Override
    public void onDestroy() {
        if (plugReceiver != null) {
            unregisterReceiver(plugReceiver);
        }
        if (dispatchHandler != null) {
            // Looper.quit discards messages still queued, so requests not yet handled are dropped
            // when the service stops.
            dispatchHandler.getLooper().quit();
        }
        if (workerHandler != null) {
            workerHandler.getLooper().quit();
        }
        if (syncThread != null) {
            syncThread.quit();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand:" + intent);
        // START_STICKY lets the system restart the service with a null intent, which this check
        // skips.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.mirelor.sync2.DO_ACTION".equals(action)) {
                Message msg = dispatchHandler.obtainMessage();
                // startId travels in arg1 through both handlers, so the final handler receives it.
                msg.arg1 = startId;
                SyncRequestParam param = intent.getParcelableExtra("sync2.requestparam");
                // A DO_ACTION intent without the parcelable extra is dropped; the obtained message
                // is simply never sent.
                if (param != null) {
                    param.setContext(this);
                    msg.obj = param;
                    dispatchHandler.sendMessage(msg);
                }
            }
        }
        return START_STICKY;
    }

    private final class DispatchHandler extends Handler {

        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // param is never null here, because onStartCommand only sends messages that carry one.
            SyncRequestParam param = (SyncRequestParam) msg.obj;
            int eventId = param.getEventId();

            if (param.isWorker()) {
                // If a message with the same event id is still queued, the new request is dropped.
                // Example: of two requests with eventId 7 that arrive before the target thread
                // takes the first, only the first is kept; once that one has been dequeued,
                // another 7 is queued again.
                if (!workerHandler.hasMessages(eventId)) {
                    Message m = workerHandler.obtainMessage();
                    m.what = eventId;
                    m.arg1 = msg.arg1;
                    m.obj = msg.obj;
                    workerHandler.sendMessage(m);
                }
            } else {
                if (!syncHandler.hasMessages(eventId)) {
                    Message m = syncHandler.obtainMessage();
                    m.what = eventId;
                    m.arg1 = msg.arg1;
                    m.obj = msg.obj;
                    syncHandler.sendMessage(m);
                }
            }
        }

    }

}
