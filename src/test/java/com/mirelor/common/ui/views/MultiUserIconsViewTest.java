package com.mirelor.common.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mirelor.R;
import com.mirelor.user.db.bean.UserAccount;

import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiUserIconsViewTest {

    @Test
    public void moreUsersThanIconsFillEverySlotAndDropTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiUserIconsView view = new MultiUserIconsView(activity, Robolectric.buildAttributeSet().build());
        ArrayList<UserAccount> users = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            UserAccount user = new UserAccount();
            user.setUserSn("u" + i);
            users.add(user);
        }
        view.loadRoundUsers(users);
        assertEquals("u0", view.findViewById(R.id.user_ic_0).getTag());
        assertEquals("u6", view.findViewById(R.id.user_ic_6).getTag());
    }
}
