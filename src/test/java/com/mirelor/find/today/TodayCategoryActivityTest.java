package com.mirelor.find.today;

import static org.junit.Assert.assertEquals;
import static testsupport.ContentRoutes.route;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodayCategoryActivityTest {

    @Test
    public void aTagOfTodayOpensItsCategoryUnderTheTagName() {
        Bundle extras = new Bundle();
        extras.putString("tag", "12");
        extras.putString("tagName", "Diet");
        Activity category = route(23014, extras);
        assertEquals("Diet", category.getTitle().toString());
    }
}
