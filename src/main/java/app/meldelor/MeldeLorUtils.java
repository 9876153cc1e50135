/*
 * Fetches new-gift-bag status from the server and turns it into a show or hide UI broadcast.
 * loadNewBagInfo stores the context and starts the request, and a successful reply is passed to
 * checkMeldeLor. That method picks show() or hide() from server flags and saved settings.
 */
package app.meldelor;

import android.content.Context;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.prefs.AppSettings;

public class MeldeLorUtils {
    private static final String TAG = "MeldeLorUtils";

    private static final long APP_DEPLOY_TIME = 1537113600L;

    /**
     * Set only by loadNewBagInfo. show() and hide() broadcast with it, so checkMeldeLor needs a
     * load call first.
     */
    private static Context mContext;

    /**
     * The context is stored before the request starts, so the broadcasts sent from the callback
     * have a context to use.
     */
    public static void loadNewBagInfo(final AppContext context) {
        mContext = context;
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_NEW_GIFT_BAG_INFO, null, true,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        int state = json.optInt("s");
                        // Any status other than -200 is dropped with no broadcast, so the current
                        // UI state stays as it is.
                        if (state != -200) {
                            return;
                        }
                        JSONObject data = json.optJSONObject("d");
                        if (data != null) {
                            checkMeldeLor(context, data);
                        }
                    }

                    // A failed request sends no broadcast either.
                    @Override
                    public void onError(String exception) {

                    }
                });
    }

    /**
     * Any false flag hides the item, and optBoolean yields false for a missing key. With all three
     * true, getLogintoOut() true forces show; otherwise a true per-user flag for the active user's
     * sn hides it, and anything else shows it.
     */
    public static void checkMeldeLor(AppContext context, JSONObject d) {
        boolean isOnline = d.optBoolean("online");
        boolean isNew = d.optBoolean("is_new");
        boolean canGet = d.optBoolean("can_get");

        AppSettings appSettings = AppSettings.getInstance(context);
        User user = context.getActiveUser();
        if (!isOnline) {
            hide();
            return;
        }

        if (!isNew) {
            hide();
            return;
        }

        if (!canGet) {
            hide();
            return;
        }

        if (appSettings.getLogintoOut()) {
            show();
            return;
        }
        if (appSettings.getUserShowMeldeLor(user.getSn())) {
            hide();
            return;
        }
        show();
    }

    public static void show() {
        UIBroadcastReceiver.sendBroadcast(mContext, 123, null);
    }

    public static void hide() {
        UIBroadcastReceiver.sendBroadcast(mContext, 124, null);
    }
}
