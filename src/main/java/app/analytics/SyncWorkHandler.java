/*
 * Offers worker events to each module from AppContext.getMods in order and passes the request's
 * extra bundle unchanged, even when it is null. It stops at the first module whose onDoWorker
 * returns true. Messages that lack a param, a context or a nonzero event id are ignored.
 */
package app.analytics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.router2.AppModule;

import com.mirelor.app.AppContext;
import com.mirelor.sync.SyncRequestParam;

public class SyncWorkHandler extends Handler {

    public SyncWorkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

        SyncRequestParam requestParam = (SyncRequestParam) msg.obj;
        if (requestParam == null || requestParam.getContext() == null) {
            return;
        }

        AppContext context = (AppContext) requestParam.getContext().getApplicationContext();
        int eventId = requestParam.getEventId();
        if (eventId == 0) {
            return;
        }

        for (AppModule mod : context.getMods()) {

            boolean result = mod.onDoWorker(eventId, requestParam.getUserSn(), requestParam.getExtraParam());

            if (result) {
                break;
            }

        }
    }

}
