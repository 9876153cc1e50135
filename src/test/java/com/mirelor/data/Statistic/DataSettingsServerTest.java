package com.mirelor.data.Statistic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.sync.SyncService;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.UserLoginByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import server.StubServer;
import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.TestServer;
import testsupport.Views;

/**
 * The targets form of a user signed in on the login screen, with the server. A class of its own: the sync's provider
 * and the record store are one per process and keep the Application of the first test that made them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSettingsServerTest {

    /** Saved targets go up to the server (data/update_target) and come back from it when the form opens again. */
    @Test
    public void savedTargetsOfASignedInUserComeBackFromTheServer() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        StubServer server = TestServer.get();
        String before = server.getLastCode();
        FreshRouters.reset();
        assertTrue(ModuleRouter.getInstance(app).showActivity(2271));
        UserLoginByPhoneActivity login = Robolectric.buildActivity(UserLoginByPhoneActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        click(login, R.id.login_by_phone_tv);
        ((EditWithIcon) login.findViewById(R.id.phone_edit)).getmEdit().setText("13800138054");
        click(login, R.id.itv_agree);
        click(login, R.id.get_sms_code);
        ContentRoutes.waitFor(() -> server.getLastCode() != null && !server.getLastCode().equals(before));
        ((EditWithIcon) login.findViewById(R.id.sms_code)).getmEdit().setText(server.getLastCode());
        click(login, R.id.login);
        UserDbManager users = UserDbManager.getInstance(app);
        ContentRoutes.waitFor(() -> users.getActivedUser() != null && !users.getActivedUser().isTemp());
        User user = app.getActiveUser();
        shadowOf(app).clearStartedServices();

        DataSettingsActivity activity = DataSettingsActivityTest.open();
        int[] inputs = {R.id.input_diastatic, R.id.input_low_es, R.id.input_high_es, R.id.input_low_before, R.id.input_high_before,
                R.id.input_low_after, R.id.input_high_after, R.id.input_low_sleep, R.id.input_high_sleep, R.id.input_low_dawn, R.id.input_high_dawn};
        String[] values = {"6.0", "4.4", "7.0", "4.4", "7.5", "4.4", "10.0", "4.4", "8.0", "4.4", "7.0"};
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) activity.findViewById(inputs[i])).setText(values[i]);
        }
        Views.first(activity.getWindow().getDecorView(), View.class,
                Views.reads(activity.getString(R.string.icon_save)).and(View::hasOnClickListeners)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the sync service runs the work the form sent (event 5021: the targets go up)
        for (Intent work = shadowOf(app).getNextStartedService(); work != null; work = shadowOf(app).getNextStartedService()) {
            Robolectric.buildService(SyncService.class, work).create().get().onStartCommand(work, 0, 1);
        }
        ContentRoutes.waitFor(() -> !DataQueryHelper.getInstance(app).querySettings(user.getSn()).isModified());

        // the phone forgets them: reopening the form reads them back from the server
        ModelDataSettings cleared = new ModelDataSettings(app);
        cleared.setUid(user.getSn());
        DataQueryHelper.getInstance(app).updateSettings(cleared);
        DataSettingsActivityTest.open();
        ContentRoutes.waitFor(() -> DataQueryHelper.getInstance(app).querySettings(user.getSn()).getHighBeforeMeal() == 7.5f);
    }

    /** A click as a person makes it, not within the 0.8 s in which the app drops a second click. */
    private static void click(android.app.Activity activity, int id) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
