package com.mirelor.main.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.main.ui.guard.NewGuidanceActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Routers;
import testsupport.TestServer;
import testsupport.Views;

/**
 * The program's start under Robolectric: `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * A new install: FlashActivity shows the privacy agreement, a touch on "agree" leads (after its own delays) to the
 * guide, "enter" leads to MainActivity, whose screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestServer.get();
        MainActivity main = startToMain();
        System.out.println("== " + main.getClass().getName() + " ==");
        for (String line : texts(main.getWindow().getDecorView(), 0, new ArrayList<>())) {
            System.out.println(line);
        }
    }

    /** Follows the app's own navigation from the launcher to the home screen. */
    static MainActivity startToMain() {
        Routers.reset();
        Robolectric.buildActivity(FlashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Views.tap(privacy.getWindow().getDecorView(), privacy.findViewById(R.id.privacyYes));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent guide = next();
        if (!NewGuidanceActivity.class.getName().equals(guide.getComponent().getClassName())) {
            throw new AssertionError("the splash went to " + guide);
        }
        NewGuidanceActivity guidance = Robolectric.buildActivity(NewGuidanceActivity.class, guide).setup().get();
        guidance.findViewById(R.id.tv_enter_app).performClick();
        Intent home = next();
        if (!MainActivity.class.getName().equals(home.getComponent().getClassName())) {
            throw new AssertionError("the guide went to " + home);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return intent;
    }

    /** The visible texts of the view tree, each indented by its depth. */
    static List<String> texts(View view, int depth, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add("  ".repeat(depth) + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), depth + 1, out);
            }
        }
        return out;
    }
}
