package com.mirelor.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.next;
import static testsupport.ContentRoutes.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mirelor.R;
import com.mirelor.study.act.StudyBookLibActivity;

import com.mirelor.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    private static FragmentActivity host(Fragment fragment) throws Exception {
        ContentRoutes.resetRouters();
        // the study tab that the tools page turns to lays its config row out in one column per entry
        ContentRoutes.post("article/add_config", null, "title=控糖工具");
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void toolsTabOpensTheBookLibrary() throws Exception {
        Fragment tools = new ToolsFragment();
        Activity activity = host(tools);
        tools.getView().findViewById(R.id.tool_layout).performClick();
        Intent intent = next(activity);
        assertEquals(StudyBookLibActivity.class.getName(), intent.getComponent().getClassName());
        start(intent);
    }
}
