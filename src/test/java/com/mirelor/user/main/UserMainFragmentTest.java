package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mirelor.R;
import com.mirelor.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserMainFragmentTest {

    /** The "Me" tab of the main screen offers sign-in to the device's temporary user. */
    @Test
    public void theMeTabOpensSignInForTheTemporaryUser() {
        UserTestSupport.forgetRouters();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("TO_WHICH_FRAGMENT", "to_more_fragment");
        MainActivity main = UserTestSupport.open(MainActivity.class, intent);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.getmTabHost().getCurrentTabTag());
        assertTrue(tab instanceof UserMainFragment);

        tab.getView().findViewById(R.id.user_attend_login_button).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginByPhoneActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The last tab of "my collections" lists the collected goods; with none, it shows the empty view. */
    @Test
    public void theGoodsTabOfMyCollectionsShowsTheEmptyView() {
        UserTestSupport.signedIn("sn9", "tok9");
        MyCollectActivity activity = UserTestSupport.openRoute(MyCollectActivity.class, 2225, null);
        android.support.v4.app.FragmentTabHost tabs = activity.findViewById(R.id.tabHost);
        tabs.setCurrentTab(3);
        UserTestSupport.idle();
        Fragment goods = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(goods instanceof MyCollectionGoodsFragment);
        assertEquals(View.VISIBLE, goods.getView().findViewById(R.id.empty).getVisibility());
    }
}
