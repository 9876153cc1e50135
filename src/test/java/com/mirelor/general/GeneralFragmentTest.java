package com.mirelor.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.renbevex.main.FoodRecommend;
import com.mirelor.renbevex.main.PedometerActivity;
import com.mirelor.renbevex.main.SportRecommend;
import com.mirelor.renbevex.main.WalkingBillboard;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.database.UserDbManager;
import app.prefs.AppSettings;
import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.Views;

/** The home tab (tab 0 of MainActivity) and the plain first page. */
@RunWith(RobolectricTestRunner.class)
public class GeneralFragmentTest {

    @Test
    public void homeTabShowsTheModuleCardsAndOpensTheReminders() {
        FreshRouters.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("TO_WHICH_FRAGMENT", "to_home_fragment");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GeneralFragment home = (GeneralFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
        assertNotNull(home);
        assertTrue(((ViewGroup) home.getView().findViewById(R.id.viewContent)).getChildCount() > 0);
        assertEquals(activity.getString(R.string.general_not_login), activity.getTitle().toString());
        activity.iconsRightLayout.getChildAt(0).performClick();
        Intent reminders = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirelor.reminder.main.ReminderMainActivity", reminders.getComponent().getClassName());
    }

    @Test
    public void homeTabContentHasAHeightShowsItsTextsAndTheStepChartOpensTheBillboard() {
        FreshRouters.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View content = activity.findViewById(R.id.general_scrollView);
        assertTrue("the home content has no height", content.getHeight() > 0);
        TextView text = Views.first(content, TextView.class, view -> view.getText().length() > 0 && view.isShown());
        assertNotNull(text);
        assertTrue("'" + text.getText() + "' is not on screen", text.getHeight() > 0 && text.getGlobalVisibleRect(new Rect()));
        View chart = activity.findViewById(R.id.sport_walk_trend_view);
        assertTrue("the step chart has no height", chart.getHeight() > 0);
        int[] chartAt = new int[2];
        int[] contentAt = new int[2];
        chart.getLocationInWindow(chartAt);
        content.getLocationInWindow(contentAt);
        content.scrollBy(0, chartAt[1] - contentAt[1]);
        shadowOf(Looper.getMainLooper()).idle();
        Views.tap(activity.getWindow().getDecorView(), chart);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WalkingBillboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabDietCardOpensTheRecommendationsAndThePedometer() throws Exception {
        FreshRouters.reset();
        // a signed-in person with a full health profile, so that the card shows the day's targets
        UserInfo info = new UserInfo();
        info.setSn(ContentRoutes.signIn("dieter").getSn());
        info.setGender(1);
        info.setHeight(170);
        info.setWeight(65);
        info.setSport(3);
        info.setBirth(315504000L);
        UserDbManager.getInstance(ContentRoutes.app()).addUserInfo(info);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] views = {R.id.facade_food_total_calorie_id, R.id.facade_sport_total_calorie_id, R.id.sport_start_record};
        Class<?>[] screens = {FoodRecommend.class, SportRecommend.class, PedometerActivity.class};
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The walk card tells the steps to the board's first place (the board as the server holds it), or that the user is first. */
    @Test
    public void homeWalkCardTellsTheStepsToTheFirstPlace() throws Exception {
        FreshRouters.reset();
        User user = ContentRoutes.signIn("walker");
        AppSettings cache = AppSettings.getInstance(ContentRoutes.app());
        String form = "top=[{\"user_sn\":\"%s\",\"steps\":15000},{\"user_sn\":\"%s\",\"steps\":9000}]&down=[{\"user_sn\":\"%s\",\"steps\":0}]";
        String[][] boards = {{"张三", "李四", user.getSn(), "距离第一名还差15000步"}, {user.getSn(), "张三", "李四", "已是第一名"}};
        for (String[] board : boards) {
            int before = cache.getBetweenTop(user.getSn());
            ContentRoutes.post("walk/save_billboard", user, String.format(form, (Object[]) board));
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            // the board's answer is kept for the card's next showing
            ContentRoutes.waitFor(() -> cache.getBetweenTop(user.getSn()) != before);
            home.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(board[3], ((TextView) home.get().findViewById(R.id.sport_to_last_steps)).getText().toString());
        }
    }

    @Test
    public void homeShowsNoBackAndEachTabOneBar() {
        FreshRouters.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View actionBar = activity.getSupportActionBar().getCustomView();
        assertFalse(actionBar.findViewById(R.id.action_bar_back_icon).isShown());
        activity.getmTabHost().setCurrentTab(MainActivity.MAIN_INDEX_USER);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getmTabHost().setCurrentTab(MainActivity.MAIN_INDEX_STUDY);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(actionBar.isShown());
        assertTrue(activity.getCommonBarView().isShown());
        assertFalse(activity.getCommonBarView().getBackView().isShown());
    }

    @Test
    public void firstPageShowsItsLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstFragment fragment = new FirstFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
    }
}
