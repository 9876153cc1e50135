package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

import testsupport.StubAccount;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class UserHealthInfoTest {

    /** 个人信息: each of the nine rows reads its title. */
    @Test
    public void eachRowReadsItsTitle() {
        UserTestSupport.signedIn("sn56", "tok56");
        UserHealthInfo activity = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        int[] rows = {R.id.nameItem, R.id.genderItem, R.id.heightItem, R.id.weightItem, R.id.birthItem, R.id.sportItem,
                R.id.patientItem, R.id.diabetesItem, R.id.goutItem};
        String[] titles = {"姓名", "性别", "身高", "体重", "生日", "运动", "我是患者", "糖尿病类型", "痛风分期"};
        for (int i = 0; i < rows.length; i++) {
            TextView title = activity.findViewById(rows[i]).findViewById(R.id.image_with_text_left_text);
            assertEquals(titles[i], title.getText().toString());
        }
    }

    /** 个人信息: a birth picked as 1990-05-01 reads as the years since then. */
    @Test
    public void aPickedBirthReadsTheYearsSince() {
        UserTestSupport.signedIn("sn57", "tok57");
        UserHealthInfo activity = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        UserTestSupport.click(activity, R.id.birthItem);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_year)).setCurrentItem(1990 - 1900);
        ((WheelView) picker.findViewById(R.id.wheel_months)).setCurrentItem(5 - 1);
        ((WheelView) picker.findViewById(R.id.wheel_days)).setCurrentItem(0);
        picker.findViewById(R.id.btn_confirm).performClick();
        int years = Period.between(LocalDate.of(1990, 5, 1), LocalDate.now()).getYears();
        assertEquals(years + "岁", row(activity, R.id.birthItem));
    }

    /** The health profile opens its diabetes and gout pages with the user's profile in hand. */
    @Test
    public void theDiabetesAndGoutItemsOpenTheirPages() {
        UserTestSupport.signedIn("sn7", "tok7");
        UserHealthInfo activity = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);

        UserTestSupport.click(activity, R.id.diabetesItem);
        Intent diabetes = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHealthInfoDiabetes.class.getName(), diabetes.getComponent().getClassName());
        UserTestSupport.open(UserHealthInfoDiabetes.class, diabetes);

        UserTestSupport.click(activity, R.id.goutItem);
        Intent gout = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHealthInfoUarthritis.class.getName(), gout.getComponent().getClassName());
        UserTestSupport.open(UserHealthInfoUarthritis.class, gout);
    }

    /** Diabetes page: the tapped type, pregnancy stage, treatments with an insulin kind, insulin scheme and blood states come back as their codes. */
    @Test
    public void theDiabetesPickersHandBackTheTappedOptions() {
        UserTestSupport.signedIn("sn51", "tok51");
        UserHealthInfoDiabetes diabetes = page(R.id.diabetesItem, UserHealthInfoDiabetes.class);
        assertEquals(3, pick(diabetes, R.id.imagewithtext_dmtype, R.id.user_dtype_tye_option).getIntExtra("dtype", 0));
        assertEquals("妊娠糖尿病", row(diabetes, R.id.imagewithtext_dmtype));
        assertEquals(diabetes.getString(R.string.user_info_item_content_null), row(diabetes, R.id.imagewithtext_pregnancy));
        assertEquals(1, pick(diabetes, R.id.imagewithtext_pregnancy, R.id.mirelor_user_sport_ll_power).getIntExtra("pregnancy_type", 0));
        assertEquals("妊娠期", row(diabetes, R.id.imagewithtext_pregnancy));
        Intent treat = pick(diabetes, R.id.imagewithtext_treatment, R.id.user_tm_heypg, R.id.user_tm_ysly, R.id.insulin_type_layout2);
        assertEquals(4 + 0x40, treat.getIntExtra("methods", 0));
        assertEquals(2, treat.getIntExtra("insulinType", 0));
        assertEquals(4, pick(diabetes, R.id.imagewithtext_insulin, R.id.user_insulin_ab_lowserum_layout).getIntExtra("insulinType", 0));
        assertEquals("基础胰岛素", row(diabetes, R.id.imagewithtext_insulin));
        assertEquals(2 | 8, pick(diabetes, R.id.imagewithtext_blood, R.id.layout_high_blood_pressure,
                R.id.layout_coronary_heart_disease).getIntExtra("blood_type", 0));
        // reopened, the blood picker checks the stored states again
        UserTestSupport.click(diabetes, R.id.imagewithtext_blood);
        UserBloodActuality blood = UserTestSupport.open(UserBloodActuality.class, shadowOf(diabetes).getNextStartedActivity());
        assertEquals(View.VISIBLE, blood.findViewById(R.id.coronary_heart_disease_icon).getVisibility());
        assertEquals(View.GONE, blood.findViewById(R.id.normal_icon).getVisibility());
    }

    /** Gout page: the tapped stage, and "taken drugs" (refused until a drug is ticked) come back and open checked again. */
    @Test
    public void theGoutPickersHandBackTheTappedOptions() {
        UserTestSupport.signedIn("sn52", "tok52");
        UserHealthInfoUarthritis gout = page(R.id.goutItem, UserHealthInfoUarthritis.class);
        assertEquals(3, pick(gout, R.id.user_health_info_ua_phase, R.id.user_tm_zc).getIntExtra("dtype", 0));
        assertEquals("间歇期", row(gout, R.id.user_health_info_ua_phase));
        UserTestSupport.click(gout, R.id.user_health_info_ua_treat);
        UserUaTrearMethod treat = UserTestSupport.open(UserUaTrearMethod.class, shadowOf(gout).getNextStartedActivity());
        UserTestSupport.click(treat, R.id.metholdLayout4);
        treat.onBackClick();
        assertEquals("请选择药物", ShadowToast.getTextOfLatestToast());
        assertFalse(treat.isFinishing());
        UserTestSupport.click(treat, R.id.drugLayout2);
        treat.onBackClick();
        shadowOf(gout).receiveResult(treat.getIntent(), Activity.RESULT_OK, shadowOf(treat).getResultIntent());
        assertEquals("已服药", row(gout, R.id.user_health_info_ua_treat));
        UserTestSupport.click(gout, R.id.user_health_info_ua_treat);
        UserUaTrearMethod again = UserTestSupport.open(UserUaTrearMethod.class, shadowOf(gout).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.methodCheck4).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.drugCheck2).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.methodCheck1).getVisibility());
    }

    /** The profile saves the picked activity level, and no name while none was typed (the row's "设置" is a placeholder). */
    @Test
    public void theSavedProfileCarriesThePickedSportAndNoPlaceholderName() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn53", token);
        UserHealthInfo activity = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        assertEquals(2, pick(activity, R.id.sportItem, R.id.mirelor_user_sport_ll_medium).getIntExtra("sport", 0));
        assertEquals("中体力活动", row(activity, R.id.sportItem));
        activity.iconsRightLayout.getChildAt(0).performClick();
        UserTestSupport.waitFor(() -> "3".equals(StubAccount.post("user_info/get_user_info", "token=" + token)
                .getJSONObject("d").optString("sports")));
        assertFalse("设置".equals(StubAccount.post("user_info/get_user_info", "token=" + token).getJSONObject("d").optString("name")));
    }

    /** Each row of the sport picker reads the activity level that the profile shows once the row is tapped. */
    @Test
    public void eachSportRowReadsTheLevelItSets() {
        UserTestSupport.signedIn("sn54", "tok54");
        UserHealthInfo activity = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        for (int option : new int[] {R.id.mirelor_user_sport_ll_mineral_water, R.id.mirelor_user_sport_ll_power,
                R.id.mirelor_user_sport_ll_medium, R.id.mirelor_user_sport_ll_tired}) {
            UserTestSupport.click(activity, R.id.sportItem);
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            UserPhysicalActivity picker = UserTestSupport.open(UserPhysicalActivity.class, started);
            TextView label = Views.first(picker.findViewById(option), TextView.class, view -> true);
            UserTestSupport.click(picker, option);
            shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals(label.getText().toString(), row(activity, R.id.sportItem));
        }
    }

    /** Diabetes page: the picked treatments (sport control and insulin) and blood states (high fasting and after meals) are saved as picked. */
    @Test
    public void theDiabetesPicksAreSavedAsPicked() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn54", token);
        UserHealthInfo info = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        UserTestSupport.click(info, R.id.diabetesItem);
        UserHealthInfoDiabetes diabetes = UserTestSupport.open(UserHealthInfoDiabetes.class, shadowOf(info).getNextStartedActivity());
        pick(diabetes, R.id.imagewithtext_treatment, R.id.user_tm_yd, R.id.user_tm_ysly);
        pick(diabetes, R.id.imagewithtext_blood, R.id.layout_high_blood_pressure, R.id.layout_diabetes);
        JSONObject saved = backAndSave(info, diabetes, token);
        assertEquals("72", saved.optString("method"));
        assertEquals("6", saved.optString("blood_actuality"));
    }

    /** Gout page: a treatment whose code equals the diabetes one (8, sport control) is saved too. */
    @Test
    public void aGoutTreatmentLikeTheDiabetesCodeIsSaved() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn55", token);
        // a person whose profile holds the diabetes treatment sport control (8)
        app.database.UserDbManager db = app.database.UserDbManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        com.mirelor.user.db.bean.UserInfo stored = db.getUserInfoBySn("sn55");
        stored.setTreat(8);
        db.addUserInfo(stored);
        UserHealthInfo info = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        UserTestSupport.click(info, R.id.goutItem);
        UserHealthInfoUarthritis gout = UserTestSupport.open(UserHealthInfoUarthritis.class, shadowOf(info).getNextStartedActivity());
        pick(gout, R.id.user_health_info_ua_treat, R.id.metholdLayout3);
        assertEquals("8", backAndSave(info, gout, token).optString("gout_method"));
    }

    /** Gout page: a stage whose number equals the diabetes type (3, gestational) is saved too. */
    @Test
    public void aGoutStageLikeTheDiabetesTypeIsSaved() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn58", token);
        app.database.UserDbManager db = app.database.UserDbManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        com.mirelor.user.db.bean.UserInfo stored = db.getUserInfoBySn("sn58");
        stored.setDmType(3);
        db.addUserInfo(stored);
        UserHealthInfo info = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        UserTestSupport.click(info, R.id.goutItem);
        UserHealthInfoUarthritis gout = UserTestSupport.open(UserHealthInfoUarthritis.class, shadowOf(info).getNextStartedActivity());
        pick(gout, R.id.user_health_info_ua_phase, R.id.user_tm_zc);
        assertEquals("3", backAndSave(info, gout, token).optString("gout_stage"));
    }

    /** Goes back from the page to the profile, which takes its answer, saves the profile and returns what the server then holds. */
    private static JSONObject backAndSave(UserHealthInfo info, BaseBaseActivity page, String token) throws Exception {
        page.onBackClick();
        shadowOf(info).receiveResult(page.getIntent(), Activity.RESULT_OK, shadowOf(page).getResultIntent());
        info.iconsRightLayout.getChildAt(0).performClick();
        UserTestSupport.waitFor(() -> StubAccount.post("user_info/get_user_info", "token=" + token).getJSONObject("d").has("gout_method"));
        return StubAccount.post("user_info/get_user_info", "token=" + token).getJSONObject("d");
    }

    private static <T extends Activity> T page(int item, Class<T> type) {
        UserHealthInfo info = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        UserTestSupport.click(info, item);
        return UserTestSupport.open(type, shadowOf(info).getNextStartedActivity());
    }

    private static String row(Activity activity, int id) {
        return ((ImageWithText) activity.findViewById(id)).getRightText();
    }

    /** Taps the caller's row, the picker's options (then back, if the picker is still open), and hands its answer back. */
    private static Intent pick(Activity caller, int row, int... options) {
        UserTestSupport.click(caller, row);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        BaseBaseActivity picker;
        try {
            picker = UserTestSupport.open(Class.forName(started.intent.getComponent().getClassName())
                    .asSubclass(BaseBaseActivity.class), started.intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        for (int option : options) {
            UserTestSupport.click(picker, option);
        }
        if (!picker.isFinishing()) {
            picker.onBackClick();
        }
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);
        return result;
    }

    /** A user with no profile row yet saves the profile: the saved row is found again by the user's sn. */
    @Test
    public void aFirstProfileIsSavedUnderTheUsersSn() throws Exception {
        UserTestSupport.signedIn("sn9", testsupport.StubAccount.signIn());
        app.database.UserDbManager db = app.database.UserDbManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        db.deleteUserInfoBySn("sn9");
        UserHealthInfo activity = UserTestSupport.openRoute(UserHealthInfo.class, 2206, null);
        UserTestSupport.click(activity, R.id.nameItem);
        ((android.widget.LinearLayout) activity.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        UserTestSupport.waitFor(() -> db.getUserInfoBySn("sn9") != null);
    }
}
