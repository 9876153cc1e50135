package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.views.IconTextView;

import com.mirelor.sugarsolution.NewSugarSolutionActivity;
import com.mirelor.user.db.bean.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.database.UserDbManager;
import testsupport.StubAccount;
import testsupport.Views;

/** The health setup steps (2252...): each choice a person taps goes on to the next step in the extras. */
@RunWith(RobolectricTestRunner.class)
public class SetUserSetupStepsTest {

    @Test
    public void aPatientWomanGoesThroughTheAgeStepWithHerChoices() {
        UserTestSupport.signedIn("sn8", "tok8");
        SetUserIdentityActivity identity = UserTestSupport.openRoute(SetUserIdentityActivity.class, 2252, null);
        UserTestSupport.click(identity, R.id.patient_view_2);
        UserTestSupport.click(identity, R.id.next_button);
        Intent toGender = next(identity, SetUserGenderActivity.class);

        SetUserGenderActivity gender = UserTestSupport.open(SetUserGenderActivity.class, toGender);
        UserTestSupport.click(gender, R.id.family_view);
        UserTestSupport.click(gender, R.id.next_button);
        Intent toAge = next(gender, SetUserAgeActivity.class);
        assertEquals(1, toAge.getIntExtra("Identity", -1));
        assertEquals(2, toAge.getIntExtra("gender", -1));

        SetUserAgeActivity age = UserTestSupport.open(SetUserAgeActivity.class, toAge);
        ((com.mirelor.common.ui.views.WheelView) age.findViewById(R.id.wvAge)).setCurrentItem(1970 - 1900);
        UserTestSupport.click(age, R.id.confirmButton);
        Intent toSize = next(age, SetUserHWActiviy.class);
        assertEquals(app.util.DateUtils.changeYearToMills(1970), toSize.getLongExtra("birth", 0));
        assertEquals(2, toSize.getIntExtra("gender", -1));
    }

    /** The sugar-monitor solution (2251) opens the first setup step (2252) with the extras it was given. */
    @Test
    public void theSolutionButtonStartsTheSetupWithItsExtras() {
        UserTestSupport.signedIn("sn41", "tok41");
        Bundle extras = new Bundle();
        extras.putBoolean("from_task", true);
        SugarSolutionActivity activity = UserTestSupport.openRoute(SugarSolutionActivity.class, 2251, extras);
        UserTestSupport.click(activity, R.id.solution_button);
        assertTrue(next(activity, SetUserIdentityActivity.class).getBooleanExtra("from_task", false));
    }

    /** Step 4/9 (2255): a woman's ruler starts at 160 cm; dragging it 5 marks sends 165 cm on to 2256. */
    @Test
    public void theDraggedHeightGoesOnToTheHealthStep() {
        UserTestSupport.signedIn("sn42", "tok42");
        Bundle extras = new Bundle();
        extras.putInt("gender", 2);
        SetUserHWActiviy activity = UserTestSupport.openRoute(SetUserHWActiviy.class, 2255, extras);
        View ruler = activity.findViewById(R.id.height_ruler);
        float step = 10 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 300 - 5 * step, 10, 0));
        assertEquals("165cm", ((TextView) activity.findViewById(R.id.height_text)).getText().toString());
        UserTestSupport.click(activity, R.id.next_button);
        Intent health = next(activity, SetUserHealthStateActivity.class);
        assertEquals(165, health.getIntExtra("height", 0));
        assertEquals(50, health.getIntExtra("weight", 0));
    }

    /** Step 5/9 (2256): type 2, a diagnosis year and diet control go on to the complications (2257). */
    @Test
    public void theChosenTypeYearAndTreatmentGoOnToTheComplications() {
        UserTestSupport.signedIn("sn43", "tok43");
        SetUserHealthStateActivity activity = UserTestSupport.openRoute(SetUserHealthStateActivity.class, 2256, new Bundle());
        UserTestSupport.click(activity, R.id.submit_button);
        assertEquals(activity.getString(R.string.dm_type_alert), lastDialogMessage());

        tapCell(activity.findViewById(R.id.diabetes_type_list), 1);
        UserTestSupport.click(activity, R.id.diagnosis_item);
        UserTestSupport.click(activity, R.id.year_confirm_button);
        tapCell(activity.findViewById(R.id.insulin_scheme_list), 0);
        UserTestSupport.click(activity, R.id.submit_button);
        Intent complications = next(activity, SetUserComplicationActivity.class);
        assertEquals(2, complications.getIntExtra("dmtype", 0));
        assertEquals(4, complications.getIntExtra("treat", 0));
        assertTrue(complications.getLongExtra("diagnosis", 0) != 0);
    }

    /** Step 6/9 (2257): two tapped complications go on to the control state (2258) as a map. */
    @Test
    public void tappedComplicationsGoOnToTheControlState() throws Exception {
        UserTestSupport.signedIn("sn44", "tok44");
        SetUserComplicationActivity activity = UserTestSupport.openRoute(SetUserComplicationActivity.class, 2257, new Bundle());
        GridView grid = activity.findViewById(R.id.gridview);
        tapCell(grid, 0);
        tapCell(grid, 2);
        UserTestSupport.click(activity, R.id.confirmButton);
        JSONObject chosen = new JSONObject(next(activity, SetUserControlStateActivity.class).getStringExtra("complication"));
        assertEquals(2, chosen.length());
        assertTrue(chosen.has("1") && chosen.has("3"));
    }

    /** Step 7/9 (2258): the six steps done show a ✓; nothing chosen is refused; "none" goes on to the gout step (2284) as level 1. */
    @Test
    public void noneGoesOnAsControlLevelOne() {
        UserTestSupport.signedIn("sn45", "tok45");
        SetUserControlStateActivity activity = UserTestSupport.openRoute(SetUserControlStateActivity.class, 2258, new Bundle());
        assertEquals(6, Views.all(activity.getWindow().getDecorView(), IconTextView.class, Views.reads("✓")).size());
        UserTestSupport.click(activity, R.id.next_button);
        assertTrue(lastDialogMessage() != null);
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        UserTestSupport.click(activity, R.id.none_button);
        UserTestSupport.click(activity, R.id.next_button);
        assertEquals(1, next(activity, SetUserHealthStateUaActivity.class).getIntExtra("blood_actuality", 0));
    }

    /** Step 8/9 (2284): a tapped stage, a year, "taken drugs" with a drug go on to the gout complications (2285). */
    @Test
    public void theGoutStageTreatmentAndDrugGoOnToTheComplications() {
        UserTestSupport.signedIn("sn48", "tok48");
        SetUserHealthStateUaActivity activity = UserTestSupport.openRoute(SetUserHealthStateUaActivity.class, 2284, new Bundle());
        tapCell(activity.findViewById(R.id.gv_year_diabetes_care), 1);
        UserTestSupport.click(activity, R.id.nextKeyBtn);
        tapCell(activity.findViewById(R.id.gv_year_treat), 2);
        tapCell(activity.findViewById(R.id.gv_year_allergic), 0);
        UserTestSupport.click(activity, R.id.btn_fragment_register_next);
        Intent complications = next(activity, SetUserComplicationUaActivity.class);
        assertEquals(2, complications.getIntExtra("gout_stage", 0));
        assertEquals(4, complications.getIntExtra("gout_method", 0));
        assertEquals(1, complications.getIntExtra("gout_oral_info", 0));
    }

    /** Last step (2285): "no gout complication" saves the whole profile locally and on the server, then opens the plan (2265). */
    @Test
    public void theLastStepSavesTheProfile() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn46", token);
        Bundle extras = new Bundle();
        extras.putInt("gender", 2);
        extras.putInt("height", 165);
        extras.putInt("weight", 52);
        extras.putInt("dmtype", 2);
        extras.putInt("treat", 4);
        extras.putString("complication", "{\"3\":\"\"}");
        extras.putLong("gout_diagnosis", 1500000000000L);
        extras.putInt("blood_actuality", 4);
        SetUserComplicationUaActivity activity = UserTestSupport.openRoute(SetUserComplicationUaActivity.class, 2285, extras);
        UserTestSupport.click(activity, R.id.no_complication_button);
        UserTestSupport.click(activity, R.id.bottom_submit);
        next(activity, NewSugarSolutionActivity.class);
        UserInfo saved = UserDbManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfoBySn("sn46");
        assertEquals(165, saved.getHeight());
        assertTrue(saved.getUaComplication().contains("10000"));
        assertEquals("{\"3\":\"\"}", saved.getComplication());
        assertEquals(1500000000000L, saved.getUaDiagnosis());
        UserTestSupport.waitFor(() -> "4".equals(StubAccount.post("user_info/get_user_info", "token=" + token)
                .getJSONObject("d").optString("blood_actuality")));
        answered();
    }

    /** The age step with 1990, then the last step saves the profile: 个人信息's birth wheel opens on 1990. */
    @Test
    public void theAgeStepsYearOpensTheBirthWheelOnIt() throws Exception {
        UserTestSupport.signedIn("sn49", StubAccount.signIn());
        Bundle extras = new Bundle();
        extras.putInt("gender", 2);
        SetUserAgeActivity age = UserTestSupport.openRoute(SetUserAgeActivity.class, 2254, extras);
        ((com.mirelor.common.ui.views.WheelView) age.findViewById(R.id.wvAge)).setCurrentItem(1990 - 1900);
        UserTestSupport.click(age, R.id.confirmButton);
        SetUserComplicationUaActivity last = UserTestSupport.openRoute(SetUserComplicationUaActivity.class, 2285,
                next(age, SetUserHWActiviy.class).getExtras());
        UserTestSupport.click(last, R.id.no_complication_button);
        UserTestSupport.click(last, R.id.bottom_submit);
        answered();
        UserHealthInfo info = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        UserTestSupport.click(info, R.id.birthItem);
        View year = ShadowDialog.getLatestDialog().findViewById(R.id.wheel_year);
        assertEquals(1990 - 1900, ((com.mirelor.common.ui.views.WheelView) year).getCurrentItem());
    }

    /** The app's own answer handling of the saved profile (broadcast 82) runs before the test ends, not in the next test's start. */
    private static void answered() throws Exception {
        UserTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> sent.getIntExtra(UIBroadcastReceiver.ACTION_KEY, 0) == 82));
    }

    /** The gout step (2284) at stage 1 saves the profile itself, keeping the diabetes complications and the control level. */
    @Test
    public void goutStageOneKeepsTheDiabetesComplications() {
        UserTestSupport.signedIn("sn47", "tok47");
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo stage = db.getUserInfoBySn("sn47");
        stage.setUaPhase(1); // the stage chosen before, which the step shows again
        db.addUserInfo(stage);
        Bundle extras = new Bundle();
        extras.putString("complication", "{\"3\":\"\"}");
        extras.putInt("blood_actuality", 4);
        SetUserHealthStateUaActivity activity = UserTestSupport.openRoute(SetUserHealthStateUaActivity.class, 2284, extras);
        activity.findViewById(R.id.btn_fragment_register_next).performClick();
        UserTestSupport.idle();
        next(activity, NewSugarSolutionActivity.class);
        UserInfo saved = db.getUserInfoBySn("sn47");
        assertEquals("{\"3\":\"\"}", saved.getComplication());
        assertEquals("{}", saved.getUaComplication());
        assertEquals(4, saved.getBlood_actuality());
    }

    /** Switching the identity (2252) from patient to family moves the check mark to family. */
    @Test
    public void theCheckMarkFollowsTheChosenIdentity() {
        UserTestSupport.signedIn("sn51", "tok51");
        SetUserIdentityActivity identity = UserTestSupport.openRoute(SetUserIdentityActivity.class, 2252, null);
        UserTestSupport.click(identity, R.id.patient_view_2);
        UserTestSupport.click(identity, R.id.family_view);
        assertEquals(View.VISIBLE, identity.findViewById(R.id.family_check).getVisibility());
        assertEquals(View.INVISIBLE, identity.findViewById(R.id.patient_check).getVisibility());
    }

    /** Reopening the gout complications step (2285) shows the gout complications saved before, not the diabetes ones. */
    @Test
    public void theGoutStepShowsTheSavedGoutComplications() {
        UserTestSupport.signedIn("sn50", "tok50");
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserInfo info = db.getUserInfoBySn("sn50");
        info.setComplication("{\"5\":\"\"}");
        info.setUaComplication("{\"2\":\"2024-01-01\"}");
        db.addUserInfo(info);
        SetUserComplicationUaActivity activity = UserTestSupport.openRoute(SetUserComplicationUaActivity.class, 2285, new Bundle());
        GridView grid = activity.findViewById(R.id.complication_grid);
        assertTrue(grid.isItemChecked(1));
        assertFalse(grid.isItemChecked(4));
    }

    private static void tapCell(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        UserTestSupport.idle();
    }

    private static String lastDialogMessage() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
