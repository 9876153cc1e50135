package com.mirelor.sugarsolution;

import static org.junit.Assert.assertEquals;
import static testsupport.ContentRoutes.route;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.mirelor.R;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.UserDbManager;
import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class NewSugarSolutionActivityTest {

    @Test
    public void theSugarMonitorSolutionOpensOnItsOwnPage() throws Exception {
        // the app opens it once the user has set the health state, so the profile is stored
        User user = ContentRoutes.signIn("sugar");
        UserInfo info = new UserInfo();
        info.setSn(user.getSn());
        info.setDmType(2);
        UserDbManager.getInstance(ContentRoutes.app()).addUserInfo(info);
        Bundle extras = new Bundle();
        extras.putString("solutionType", "sugar_monitor");
        Activity solution = route(2265, extras);
        ViewPager pager = solution.findViewById(R.id.vp_content);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(solution.getString(R.string.sugar_monitor_title), pager.getAdapter().getPageTitle(3).toString());
    }
}
