package com.mirelor.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import com.mirelor.settings.db.bean.ModelSettingNotice;

import com.mirelor.R;
import com.mirelor.reminder.main.ReminderDetailsActivity;
import com.mirelor.reminder.main.ReminderMainActivity;
import com.mirelor.settings.activity.PurchaseEquipmentActivity;

import java.io.File;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api2.ApiUrls;
import app.http.HttpConstants;
import app.monitor.ReminderDao;
import app.notice.NoticeManager;
import app.prefs.AppSettings;
import app.prefs.PreferenceStore;
import testsupport.ContentRoutes;
import testsupport.StubAccount;
import app.navigation.ActivityRegistry;
import app.navigation3.ActivityRouter;
import app.router.ModuleRouter;
import reminder.ReminderActivityRouter;

/** Settings and reminder screens, opened from their routes, do their work; the about page leads to the configuration pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void forgetRouters() throws ReflectiveOperationException {
        // the routers are one per process and keep the first Application; Robolectric makes one per test
        for (Class<?> c : new Class<?>[] {ModuleRouter.class, ActivityRouter.class, ActivityRegistry.class,
                ReminderActivityRouter.class}) {
            Field f = c.getDeclaredField("singleton");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static Activity route(int code, Class<? extends Activity> expected) {
        return route(null, code, null, expected);
    }

    private static Activity route(String feature, int code, Bundle args, Class<? extends Activity> expected) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("route " + code, ModuleRouter.getInstance(app).showActivity(feature, code, args));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(expected.getSimpleName() + " closed itself", a.isFinishing());
        return a;
    }

    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> fragment) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return fragment.cast(f);
            }
        }
        throw new AssertionError(fragment.getSimpleName() + " not shown");
    }

    @Test
    public void settingsScreensFromTheirRoutesDoTheirWork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubAccount.signIn();
        // the main settings: the glucose and uric acid units picked by their labels are kept once the server has taken them
        Activity main = route(1000, SettingsMainActivity.class);
        main.findViewById(R.id.settings_main_item_glucose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // a finger on mg/dL in the sheet at the foot of the screen
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        testsupport.Views.tap(sheet, testsupport.Views.first(sheet, View.class, testsupport.Views.reads("mg/dL")));
        ContentRoutes.waitFor(() -> AppSettings.getInstance(app).getGlucoseUnit() == GlucoseUnit.GLUCOSE_UNIT_MG);
        main.findViewById(R.id.settings_main_item_feedback).performClick();
        testsupport.Views.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.class, testsupport.Views.reads("mg/dL")).performClick();
        ContentRoutes.waitFor(() -> AppSettings.getInstance(app).getUricAcidUnit() == com.mirelor.renbevex.db.model.UricAcidUnit.MG);

        SettingsUseGuide guide = (SettingsUseGuide) route(1003, SettingsUseGuide.class);
        shown(guide, HandbookFragment.class);
        guide.findViewById(R.id.dnuse_faq).performClick();
        assertTrue(ContentRoutes.next(guide).getStringExtra("url").endsWith("qa.php"));
        // the compatibility test runs on the meter service, which the app starts when a meter is plugged in
        Robolectric.buildService(com.mirelor.device.DeviceService.class, new Intent()
                .putExtra("direct_test", true).putExtra("main_folder", "Mirelor")).create();
        route(1006, SettingCompatibilityTest.class);
        // four good readings of five: the meter is partly compatible, on the first test project
        com.mirelor.device.DeviceService meter = com.mirelor.device.DeviceService.getInstance();
        meter.testSuccessCount = 4;
        meter.testFailCount = 1;
        app.sendBroadcast(new Intent("com.mirelor.onlytest.device.STATE_CHANGED")
                .putExtra("state", com.mirelor.device.DeviceService.DeviceState.DEVICE_CHECK_FINISH.ordinal()));
        shadowOf(Looper.getMainLooper()).idle();
        TextView verdict = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_cancel_tv);
        assertEquals(app.getString(R.string.partly_compatible), verdict.getText().toString());
        assertEquals("0", PreferenceStore.newInstance(app).getStringValue("device_test_project"));

        // friends: adding opens the friend search; a name no friend has shows the empty note
        SettingsFriendsActivity friends = (SettingsFriendsActivity) route(1007, SettingsFriendsActivity.class);
        friends.iconsRightLayout.getChildAt(0).performClick();
        assertEquals("com.mirelor.message.main.MessageSearchActivity", ContentRoutes.next(friends).getComponent().getClassName());
        ((EditText) friends.findViewById(R.id.edt_search)).setText("张三");
        assertEquals(app.getString(R.string.no_friend_or_concerned), ((TextView) friends.findViewById(R.id.tv_empty)).getText().toString());

        Activity question = route(1008, SettingsQuestion.class);
        String page = shadowOf((WebView) question.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.contains(((AppContext) app).getActiveUser().getAccessToken()) && page.endsWith("url=qa.php"));

        Activity newGuide = route(1009, NewSettingsUseGuideActivity.class);
        newGuide.findViewById(R.id.layout_how_to_use).performClick();
        Intent spugGuide = ContentRoutes.next(newGuide);
        assertEquals(SpugUseGuideActivity.class.getName(), spugGuide.getComponent().getClassName());
        FragmentActivity spug = (FragmentActivity) ContentRoutes.start(spugGuide);
        // the OTG page bolds what to do in its steps
        Spanned otg = (Spanned) ((TextView) shown(spug, OtgGuideFragment.class).getView().findViewById(R.id.tv_otg_guide_1)).getText();
        StyleSpan bold = otg.getSpans(0, otg.length(), StyleSpan.class)[0];
        assertEquals("保持常亮", otg.subSequence(otg.getSpanStart(bold), otg.getSpanEnd(bold)).toString());
        View handbook = shown(spug, SpugHandbookFragment.class).getView();
        assertEquals(app.getString(R.string.treadmill_spug_guidetitle_one), ((TextView) handbook.findViewById(R.id.tite)).getText().toString());

        Activity safety = route(1034, SettingAnquanAcitivity.class);
        safety.findViewById(R.id.mLayout_language).performClick();
        assertTrue(ContentRoutes.next(safety) != null);

        Bundle spugBuy = new Bundle();
        spugBuy.putString("buy_type", "spug");
        Activity buy = route(null, ActivityRegistry.PURCHASE_EQUIPMENT, spugBuy, PurchaseEquipmentActivity.class);
        assertEquals("SPUG血糖尿酸仪", ((TextView) buy.findViewById(R.id.eq_name)).getText().toString());
        buy.findViewById(R.id.eq_goto_buy).performClick();
        assertEquals(ApiUrls.BUY_SPUG_WEB, ContentRoutes.next(buy).getStringExtra("url"));
    }

    /** 清除缓存 empties the cache with what its folders hold. */
    @Test
    public void clearingTheCacheEmptiesItsFolders() throws Exception {
        Activity main = route(1000, SettingsMainActivity.class);
        File pictures = new File(main.getCacheDir(), "pictures");
        assertTrue(pictures.mkdirs() && new File(pictures, "1.jpg").createNewFile());
        View root = main.getWindow().getDecorView();
        View item = main.findViewById(R.id.settings_main_item_cache_clean);
        assertTrue(testsupport.Views.onWindow(root, item));
        testsupport.Views.tap(root, item);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pictures.exists());
    }

    /** On a Samsung phone with large text, turning the countdown on in the notification shade posts it and leaves the text size as the user set it. */
    @Test @org.robolectric.annotation.Config(fontScale = 1.3f)
    public void countdownInTheShadeKeepsTheUsersTextSize() {
        org.robolectric.shadows.ShadowBuild.setBrand("samsung");
        // the countdown is one per process and keeps the first Application; Robolectric makes one per test
        org.robolectric.util.ReflectionHelpers.setStaticField(app.countdown.CountdownNotificationUtils.class, "countdownNotificationUtils", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Activity main = route(1000, SettingsMainActivity.class);
        main.findViewById(R.id.not_in_notification_display_slide_button).performClick();
        android.app.NotificationManager shade = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(shade).size());
        assertEquals(1.3f, main.getResources().getConfiguration().fontScale, 0f);
    }

    /** The shade's text color is read from the platform's own notification layout, which is light here. */
    @Test
    public void notificationShadeIsReadAsLight() {
        assertFalse(app.countdown.CountdownNotificationUtils.isDarkNotificationTheme(RuntimeEnvironment.getApplication()));
    }

    /** An emergency contact added by hand (its boxes ask for a name and a phone) is stored, listed as notified, and can't be added twice. */
    @Test
    public void contactAddedByHandIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        String sn = ((AppContext) app).getActiveUser().getSn();
        SettingsTestInfrom contacts = (SettingsTestInfrom) route(1001, SettingsTestInfrom.class);
        contacts.findViewById(R.id.btn_add_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_menu_item_button2).performClick();
        Intent add = ContentRoutes.next(contacts);
        assertEquals(SettingsAddContact.class.getName(), add.getComponent().getClassName());
        SettingsAddContact form = Robolectric.buildActivity(SettingsAddContact.class, add).setup().get();
        assertEquals("请输入姓名", String.valueOf(((EditWithIcon) form.findViewById(R.id.et_name)).getmEdit().getHint()));
        assertEquals("请输入手机号", String.valueOf(((EditWithIcon) form.findViewById(R.id.et_mobile)).getmEdit().getHint()));
        ((EditWithIcon) form.findViewById(R.id.et_name)).getmEdit().setText("王芳");
        ((EditWithIcon) form.findViewById(R.id.et_mobile)).getmEdit().setText("13800138000");
        form.findViewById(R.id.btn_save).performClick();
        assertTrue(form.isFinishing());
        shadowOf(contacts).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ModelSettingNotice stored = NoticeManager.getInstance(app).queryNotice(sn, "13800138000");
        assertEquals("王芳", stored.getName());
        assertTrue(stored.isNotice());

        SettingsAddContact again = Robolectric.buildActivity(SettingsAddContact.class, add).setup().get();
        ((EditWithIcon) again.findViewById(R.id.et_name)).getmEdit().setText("王芳");
        ((EditWithIcon) again.findViewById(R.id.et_mobile)).getmEdit().setText("13800138000");
        again.findViewById(R.id.btn_save).performClick();
        assertFalse(again.isFinishing());
        assertEquals(app.getString(R.string.setting_notice_exist), ShadowToast.getTextOfLatestToast());

        // editing her: a new name with another contact's phone is refused; with her own phone back the new name is stored
        ((EditWithIcon) again.findViewById(R.id.et_name)).getmEdit().setText("李雷");
        ((EditWithIcon) again.findViewById(R.id.et_mobile)).getmEdit().setText("13900139000");
        again.findViewById(R.id.btn_save).performClick();
        SettingsAddContact edit = Robolectric.buildActivity(SettingsAddContact.class,
                new Intent(app, SettingsAddContact.class).putExtra("notice", stored)).setup().get();
        ((EditWithIcon) edit.findViewById(R.id.et_name)).getmEdit().setText("王丽");
        ((EditWithIcon) edit.findViewById(R.id.et_mobile)).getmEdit().setText("13900139000");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.setting_notice_exist), ShadowToast.getTextOfLatestToast());
        ((EditWithIcon) edit.findViewById(R.id.et_mobile)).getmEdit().setText("13800138000");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("王丽", NoticeManager.getInstance(app).queryNotice(sn, "13800138000").getName());
    }

    @Test
    public void remindersTurnEveryTimeOnAndKeepTheMeasuringMethod() {
        Application app = RuntimeEnvironment.getApplication();
        String sn = ((AppContext) app).getActiveUser().getSn();
        // the reminders page: the "all" bell turns every measuring time on, every day
        ReminderMainActivity main = Robolectric.buildActivity(ReminderMainActivity.class).setup().get();
        main.findViewById(R.id.icon_360_left).performClick();
        for (ModelMonitorPlan plan : ReminderDao.getInstance(app).queryMonitorPlan(sn)) {
            assertEquals(0x7f, plan.getEnable());
        }
        // its plan management (reminder 9001) keeps the chosen measuring method
        main.findViewById(R.id.monitor_btn_management).performClick();
        Intent manage = ContentRoutes.next(main);
        assertEquals(ReminderDetailsActivity.class.getName(), manage.getComponent().getClassName());
        ReminderDetailsActivity details = Robolectric.buildActivity(ReminderDetailsActivity.class, manage).setup().get();
        details.findViewById(R.id.blood_3).performClick();
        details.findViewById(R.id.save).performClick();
        assertEquals(2, AppSettings.getInstance(app).getMonitorMethod(sn, "mpc"));
        assertTrue(details.isFinishing());
    }

    @Test
    public void aboutPageOpensTheConfigurationPages() throws Exception {
        SettingsAboutMirelor about = (SettingsAboutMirelor) route(1004, SettingsAboutMirelor.class);
        // the version of the manifest
        assertEquals("Mirelor 2.6.3", ((TextView) about.findViewById(R.id.settings_about_tv_ver)).getText().toString());
        // ten taps on the version open the private configuration, which shows the server in use
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.settings_about_tv_ver).performClick();
        }
        Intent privateConfig = shadowOf(about).getNextStartedActivity();
        assertEquals(AppPrivateConfigurationActivity.class.getName(), privateConfig.getComponent().getClassName());
        Activity config = Robolectric.buildActivity(AppPrivateConfigurationActivity.class, privateConfig).setup().get();
        assertEquals(HttpConstants.HOST_URL, ((EditText) config.findViewById(R.id.et_appconfig_hosturl)).getText().toString());
        // its reading filter switch is kept for this user
        config.findViewById(R.id.switch_use_filter).performClick();
        assertTrue(AppSettings.getInstance(about).getUseFilter(((AppContext) about.getApplicationContext()).getActiveUser().getSn()));

        // holding the logo five seconds opens the app configuration
        long now = SystemClock.uptimeMillis();
        about.findViewById(R.id.settings_about_iv).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent appConfig = null;
        for (int i = 0; i < 150 && appConfig == null; i++) {
            Thread.sleep(50);
            appConfig = shadowOf(about).getNextStartedActivity();
        }
        assertEquals(AppConfigurationActivity.class.getName(), appConfig.getComponent().getClassName());
        Activity config2 = Robolectric.buildActivity(AppConfigurationActivity.class, appConfig).setup().get();
        // its switch keeps sending the messaging errors for this user
        config2.findViewById(R.id.sendRongCrashBt).performClick();
        assertTrue(AppSettings.getInstance(about).getSendRongError(((AppContext) about.getApplicationContext()).getActiveUser().getSn()));
    }
}
