package com.mirelor.general.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testsupport.FreshRouters;

@RunWith(RobolectricTestRunner.class)
public class TaskExplainActivityTest {

    private static List<String> titles(TaskExplainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (TaskExplainActivity.TaskExplain task : ReflectionHelpers.<List<TaskExplainActivity.TaskExplain>>getField(activity, "tasks")) {
            titles.add(task.getTitle());
        }
        return titles;
    }

    @Test
    public void newcomerAndDailyExplanationsListTheirOwnTasks() {
        Bundle args = new Bundle();
        args.putBoolean("to_new_task_explain", true);
        TaskExplainActivity newcomer = Robolectric.buildActivity(TaskExplainActivity.class,
                FreshRouters.route("user", 2268, args)).setup().get();
        assertEquals("新手任务说明", newcomer.getTitle().toString());
        assertTrue(titles(newcomer).contains("绑定手机号"));
        assertFalse(titles(newcomer).contains("早起打卡"));
        assertEquals(titles(newcomer).size(), newcomer.listview.getAdapter().getCount());

        args = new Bundle();
        args.putBoolean("to_normal_task_explain", true);
        TaskExplainActivity daily = Robolectric.buildActivity(TaskExplainActivity.class,
                FreshRouters.route("user", 2268, args)).setup().get();
        assertEquals("我的打卡说明", daily.getTitle().toString());
        assertTrue(titles(daily).contains("早起打卡"));
        assertFalse(titles(daily).contains("绑定手机号"));
    }
}
