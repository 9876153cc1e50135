package com.mirelor.sugarsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.next;
import static testsupport.ContentRoutes.post;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.monitor.ReminderDao;
import testsupport.ContentRoutes;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class NewSugarSolutionActivityTest {

    /** A 50-year-old man, 170 cm, 65 kg, light sport: 1748 kcal a day (2.89 m2 * 22 * 27.5). */
    private static User profile(String name, int dmType) throws Exception {
        User user = ContentRoutes.signIn(name);
        UserInfo info = new UserInfo();
        info.setSn(user.getSn());
        info.setDmType(dmType);
        info.setGender(1);
        info.setHeight(170);
        info.setWeight(65);
        info.setSport(2);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -50);
        birth.add(Calendar.DAY_OF_YEAR, -10);
        info.setBirth(birth.getTimeInMillis() / 1000);
        UserDbManager.getInstance(ContentRoutes.app()).addUserInfo(info);
        return user;
    }

    private static ViewPager pager(Activity solution) {
        return solution.findViewById(R.id.vp_content);
    }

    private static View page(Activity solution, int index) {
        ViewPager pager = pager(solution);
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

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

    @Test
    public void theDietPageSplitsTheDailyCaloriesOfTheProfile() throws Exception {
        profile("diet1", 2);
        Activity solution = route(2265, null);
        View diet = page(solution, 0);
        assertEquals(9, ((RecyclerView) diet.findViewById(R.id.recycler_view_2)).getAdapter().getItemCount());
        assertEquals("1748", text(diet, R.id.calories_text));
        assertEquals("699", text(diet, R.id.carb_text));
        assertEquals("699", text(diet, R.id.protein_text));
        assertEquals("350", text(diet, R.id.fat_text));
    }

    @Test
    public void theSportPageSuitsTheAgeAndOpensMoreVideos() throws Exception {
        profile("sport1", 2);
        Activity solution = route(2265, null);
        assertEquals(solution.getString(R.string.physical_excercitse_title),
                pager(solution).getAdapter().getPageTitle(SugarSportFragment.INDEX).toString());
        View sport = page(solution, SugarSportFragment.INDEX);
        assertEquals("262", text(sport, R.id.calories_text));
        RecyclerView list = sport.findViewById(R.id.recycler_view_2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("散步", text(list.getChildAt(0), R.id.name_text_2));
        assertEquals("太极拳", text(list.getChildAt(1), R.id.name_text_2));

        sport.findViewById(R.id.ll_more_sport).performClick();
        assertEquals(MoreSportVideoActivity.class.getName(), next(solution).getComponent().getClassName());
    }

    @Test
    public void aTappedSportVideoPlaysInItsRow() throws Exception {
        User user = ContentRoutes.signIn("video1");
        post("custom-scheme/add_sport-list", user, "title=八段锦&video_url=http%3A%2F%2F127.0.0.1%2Ffiles%2Fv1.mp4");
        post("custom-scheme/add_sport-list", user, "title=广场舞&video_url=http%3A%2F%2F127.0.0.1%2Ffiles%2Fv2.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ContentRoutes.app(), Uri.parse("http://127.0.0.1/files/v2.mp4")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity videos = route(2272, null);
        ListView list = videos.findViewById(R.id.lv_root);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.getChildAt(1);
        assertEquals("广场舞", text(row, R.id.tv_title));

        row.performClick();
        assertEquals(View.GONE, row.findViewById(R.id.itv_play_icon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_cover).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.itv_play_icon).getVisibility());
    }

    @Test
    public void aChangedTargetIsSavedForTheUser() throws Exception {
        User user = profile("target1", 2);
        post("data/save_target", user, "dv=6.6&les=4.4&hes=7.0&lbm=4.4&hbm=7.0&lam=4.4&ham=10.0&ln=4.4&hn=8.0&lbd=4.4&hbd=8.0");
        Activity solution = route(2265, null);
        View target = page(solution, SugarTargetFragment.INDEX);
        waitFor(() -> "6.6".equals(text(target, R.id.analog_sugar_edit)));
        View save = target.findViewById(R.id.base_bar_right_btn);
        assertTrue(!save.isEnabled());

        EditText high = target.findViewById(R.id.high_after_meal_edit);
        high.setText("4.0");
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals(solution.getString(R.string.hint_valueError1), high.getError().toString());
        assertEquals(10.0f, DataQueryHelper.getInstance(ContentRoutes.app()).querySettings(user.getSn()).getHighAfterMeal(), 0.001f);

        high.setText("9.5");
        save.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9.5f, DataQueryHelper.getInstance(ContentRoutes.app()).querySettings(user.getSn()).getHighAfterMeal(), 0.001f);
        assertTrue(!save.isEnabled());
    }

    @Test
    public void theServersMonitorPlanIsStoredWhenTheUserTakesIt() throws Exception {
        User user = profile("monitor1", 2);
        post("reminder/save_default_plan", user, "plan_type=2&setup_info="
                + java.net.URLEncoder.encode("{\"time1\":{\"repeated\":127,\"enable\":127,\"hour\":6,\"minute\":40}}", "UTF-8"));
        Bundle extras = new Bundle();
        extras.putString("solutionType", "sugar_monitor");
        Activity solution = route(2265, extras);
        View monitor = page(solution, SugarMonitorFragment.INDEX);
        View save = monitor.findViewById(R.id.save_button);
        waitFor(save::isEnabled);

        save.performClick();
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        ModelMonitorPlan plan = ReminderDao.getInstance(ContentRoutes.app())
                .queryMonitorPlan(user.getSn(), com.mirelor.renbevex.db.model.TimePoint.Time_Breakfast_Before);
        assertEquals(6, plan.getHour());
        assertEquals(40, plan.getMinute());
        assertEquals(127, plan.getEnable());
        assertTrue(!save.isEnabled());

        monitor.findViewById(R.id.reminder_layout).performClick();
        assertEquals(com.mirelor.reminder.main.ReDetails.class.getName(), next(solution).getComponent().getClassName());
    }

    @Test
    public void treatmentsPickedOnTheHealthPageAreReadBackAsPicked() throws Exception {
        // the health page is a guest's (the app asks a guest to register to save it)
        ContentRoutes.resetRouters();
        UserInfo info = new UserInfo();
        info.setSn(ContentRoutes.app().getActiveUser().getSn());
        UserDbManager.getInstance(ContentRoutes.app()).addUserInfo(info);
        Activity solution = route(2265, null);
        View treat = page(solution, SugarHealthInfoFragment.INDEX).findViewById(R.id.user_info_choice_treat_type);
        treat.performClick();
        android.content.Intent asked = next(solution);
        com.mirelor.user.main.UserTrearMethod methods = ContentRoutes.start(asked);
        methods.findViewById(R.id.user_tm_heypg).performClick();
        methods.findViewById(R.id.user_tm_zc).performClick();
        methods.onBackClick();
        shadowOf(solution).receiveResult(asked, shadowOf(methods).getResultCode(), shadowOf(methods).getResultIntent());
        // diet control and oral drug (4 | 0x20) go back to the picker as picked
        treat.performClick();
        assertEquals(36, next(solution).getIntExtra("method", -1));
    }

    @Test
    public void aGuestSeesTheHealthPageAndIsAskedToRegisterToSaveIt() throws Exception {
        ContentRoutes.resetRouters();
        User guest = ContentRoutes.app().getActiveUser();
        assertTrue(guest.isTemp());
        UserInfo info = new UserInfo();
        info.setSn(guest.getSn());
        info.setRealName("王芳");
        UserDbManager.getInstance(ContentRoutes.app()).addUserInfo(info);
        NewSugarSolutionActivity solution = route(2265, null);
        assertEquals(5, pager(solution).getAdapter().getCount());
        View health = page(solution, SugarHealthInfoFragment.INDEX);
        assertEquals("王芳", ((ImageWithText) health.findViewById(R.id.user_info_edit_name)).getRightText());

        ((android.view.ViewGroup) solution.getCommonBarView().findViewById(R.id.right_container)).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(solution.getString(R.string.if_no_regist_title), text(dialog.getWindow().getDecorView(), R.id.tv_dialog_title));
    }

    @Test
    public void aFingerOnNoInThePatientDialogSavesThatTheUserIsNoPatient() throws Exception {
        ContentRoutes.resetRouters();
        UserInfo info = new UserInfo();
        info.setSn(ContentRoutes.app().getActiveUser().getSn());
        info.setIs_patient(true);
        UserDbManager.getInstance(ContentRoutes.app()).addUserInfo(info);
        NewSugarSolutionActivity solution = route(2265, null);
        // one bar, the page's own: BaseBaseActivity's action bar is hidden
        assertTrue(!solution.getSupportActionBar().isShowing());
        View health = page(solution, SugarHealthInfoFragment.INDEX);
        health.findViewById(R.id.user_info_ispatient).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        TextView no = window.findViewById(R.id.girl_btn);
        assertEquals(solution.getString(R.string.sugar_health_info_fragment_patient_item), no.getText().toString());
        Views.tap(window, no);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());

        // the guest registers, and the page's save sends and stores the answer for the registered user
        User user = ContentRoutes.signIn("nopatient1");
        ((android.view.ViewGroup) solution.getCommonBarView().findViewById(R.id.right_container)).getChildAt(0).performClick();
        waitFor(() -> UserDbManager.getInstance(ContentRoutes.app()).getUserInfoBySn(user.getSn()) != null);
        assertTrue(!UserDbManager.getInstance(ContentRoutes.app()).getUserInfoBySn(user.getSn()).is_patient());
        assertEquals("0", post("user_info/get_user_info", user, "").getJSONObject("d").optString("is_patient"));
    }
}
