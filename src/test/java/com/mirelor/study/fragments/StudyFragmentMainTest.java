package com.mirelor.study.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.next;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mirelor.study.act.StudyFoodLibActivity;

import com.mirelor.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class StudyFragmentMainTest {

    private static FragmentActivity host(Fragment fragment) {
        ContentRoutes.resetRouters();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void studyTabOpensTheFoodLibrary() {
        Fragment study = new StudyFragmentMain();
        Activity activity = host(study);
        study.getView().findViewById(2131299323).performClick();
        assertEquals(StudyFoodLibActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
