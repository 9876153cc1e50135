package com.mirelor.user.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.activityrouter.ActivityRouter;
import app.navigation.ActivityNavigator;
import app.net.RequestClientImpl;

import app.database.UserDbManager;
import app.router.ModuleRouter;

/** Shared steps of the user part's tests: open a screen by the user module's route, wait for the stand-in server. */
final class UserTestSupport {

    private UserTestSupport() {
    }

    /** The intent that ModuleRouter.showActivity("user", code, extras) starts. */
    static Intent route(int code, Bundle extras) {
        forgetRouters();
        assertTrue("route " + code, ModuleRouter.getInstance(RuntimeEnvironment.getApplication()).showActivity("user", code, extras));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The routers and the user table manager keep the first test's Application in a static; each test has its own. */
    static void forgetRouters() {
        try {
            Object[][] statics = {{ModuleRouter.class, "singleton"}, {ActivityRouter.class, "singleton"},
                    {ActivityNavigator.class, "singleton"}, {UserDbManager.class, "sSingleton"},
                    {RequestClientImpl.class, "instance"}};
            for (Object[] entry : statics) {
                Field field = ((Class<?>) entry[0]).getDeclaredField((String) entry[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T openRoute(Class<T> type, int code, Bundle extras) {
        Intent intent = route(code, extras);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** A tap, then the main looper runs (ButterKnife's debounce lets one tap through per pass). */
    /** Clicks as a person does, not within the 0.8 s in which the app drops a second click as a double click. */
    static void click(Activity activity, int id) {
        org.robolectric.util.ReflectionHelpers.setStaticField(app.util.CommonUtils.class, "lastClickTime", 0L);
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** A signed-in local user, as the sign-in screens leave it. */
    static User signedIn(String sn, String token) {
        forgetRouters();
        User user = new User();
        user.setSn(sn);
        user.setAccessToken(token);
        user.setName(sn);
        user.setSignature("");
        user.setActived(true);
        user.setTemp(false);
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        db.addUser(user);
        db.switchActivedUser(sn, true);
        UserInfo info = new UserInfo();
        info.setSn(sn);
        db.addUserInfo(info);
        ((AppContext) RuntimeEnvironment.getApplication()).setActiveUser(user);
        return user;
    }
}
