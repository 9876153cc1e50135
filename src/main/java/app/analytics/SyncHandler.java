/*
 * Handles sync requests on a Looper thread by offering each event to the modules listed by
 * AppContext.getMods. Messages that lack a param, a context, a nonzero event id or an extra bundle
 * are dropped. For event 1, the value of SyncClient.EVENT_SYNC_ALL, it broadcasts code 14 before
 * the modules run and code 15 after. It then marks the user as fully synced in AppSettings and
 * asks DataProvider to sync event 5013 with both flags true.
 */
package app.analytics;

import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.datasync.DataProvider;
import app.prefs.AppSettings;
import app.router2.AppModule;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.sync.SyncRequestParam;

public class SyncHandler extends Handler {

    /**
     * These fields are overwritten by each message and keep the last request's values between
     * messages.
     */
    SyncRequestParam requestParam;
    boolean onlyModify;
    boolean forceSync;

    public SyncHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

        requestParam = (SyncRequestParam) msg.obj;
        if (requestParam == null || requestParam.getContext() == null) {
            return;
        }

        AppContext context = (AppContext) requestParam.getContext().getApplicationContext();
        int eventId = requestParam.getEventId();
        if (eventId == 0) {
            return;
        }
        BaseBundle args = requestParam.getExtraParam();

        if (args == null) {
            return;
        }
        if (eventId == 1) {
            UIBroadcastReceiver.sendBroadcast(requestParam.getContext(), 14, null);
        }
        // getBoolean returns false when a key is absent, as in bundles that lack these flags.
        onlyModify = args.getBoolean("onlyModify");
        forceSync = args.getBoolean("forceSync");

        // every module syncs on a full sync; otherwise the first module that handles the event ends the loop
        for (AppModule mod : context.getMods()) {

            boolean result = mod.onDoSync(eventId, requestParam.getUserSn(), onlyModify, forceSync);

            if (result && eventId != 1) {
                break;
            }

        }

        synchronized (this) {
            if (eventId == 1) {
                Log.i("dev", "SyncHandler sync_finish");
                UIBroadcastReceiver.sendBroadcast(requestParam.getContext(), 15, null);
                AppSettings.getInstance(context).setAllSync(requestParam.getUserSn(), true);
                DataProvider.getInstance(context).onDoSync(5013,
                        requestParam.getUserSn(), true, true);
            }
        }
    }
}
