package com.mirelor.general.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.cgm.db.CgmDbManager;
import app.meldelor.MeldeLorUtils;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;
import com.mirelor.cgm.main.views.DNUCGMDataLineView;
import com.mirelor.common.ui.views.CardViewPager;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.renbevex.db.model.TimePoint;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.StubAccount;

/** The uric-acid and CGM record pages, hosted directly (the CGM one on the main screen, its tab host) as nothing in the program hosts them. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentsTest {

    private static <T extends Fragment> T host(T fragment) {
        FreshRouters.reset();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void uricAcidPageOpensTheUricAcidHistory() {
        RecordUaFragment fragment = host(new RecordUaFragment());
        fragment.getView().findViewById(R.id.diabetes).performClick();
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(history);
        assertEquals("ua", history.getStringExtra("data_history_source"));
    }

    @Test
    public void uricAcidPageCardsTurnByThemselvesOnceAutoPlayIsOn() {
        RecordUaFragment fragment = host(new RecordUaFragment());
        CardViewPager cards = fragment.getView().findViewById(R.id.card_pager);
        ViewPager pager = cards.findViewById(R.id.id_cardviewpager);
        assertEquals(0, pager.getCurrentItem());
        cards.setWheel(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void uricAcidPageShowsTheNewcomerGiftBagOnlyWhileTheServerSaysItCanBeTaken() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "New_user_gift_bag/set_new_gift_bag_info", "online=true&is_new=true&can_get=true");
        host(new RecordUaFragment());
        ContentRoutes.waitFor(() -> giftBagActions().contains(123));
        // once taken, the next check (the page's action 127) hides it
        StubAccount.store(token, "New_user_gift_bag/set_new_gift_bag_info", "online=true&is_new=true&can_get=false");
        MeldeLorUtils.loadNewBagInfo((AppContext) RuntimeEnvironment.getApplication());
        ContentRoutes.waitFor(() -> giftBagActions().contains(124));
    }

    /** The show (123) and hide (124) gift bag codes the app broadcast, in order. */
    private static List<Integer> giftBagActions() {
        List<Integer> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            int action = intent.getIntExtra(UIBroadcastReceiver.ACTION_KEY, 0);
            if (action == 123 || action == 124) {
                actions.add(action);
            }
        }
        return actions;
    }

    /** A period button of the reminder panel, opened from the title bar's reminder icon, sets that after-meal reminder. */
    @Test
    public void uricAcidPageReminderPanelSetsTheTappedPeriod() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordUaFragment fragment = new RecordUaFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        main.getCommonBarView().rightContainer.getChildAt(0).performClick();
        android.app.Dialog panel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.every_3_hour).performClick();
        app.prefs.AppSettings settings = app.prefs.AppSettings.getInstance(main);
        // the second button is the hour after the first open time, marked by bit 2
        assertEquals(String.valueOf(RecordUaFragment.REMINDER_PERIOD_60_MIN), settings.getAllReminder());
        assertEquals(4, settings.getAfterMealReminder());
        assertEquals(1, panel.findViewById(R.id.every_3_hour).getTag());
    }

    @Test
    public void cgmPageShowsTheLatestReadingAndOpensTheSensorHelp() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        app.getActiveUser().setTemp(false);
        DNUCGMDataModel reading = new DNUCGMDataModel();
        reading.setUid(app.getActiveUser().getSn());
        reading.value = 6.2f;
        reading.dataTime = System.currentTimeMillis() / 1000 - 60;
        reading.point = TimePoint.Time_Random;
        CgmDbManager.getInstance(app).addCGMDataArr(new ArrayList<>(Collections.singletonList(reading)));

        // a record tab of the main screen (its tab host)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordCgmFragment cgm = new RecordCgmFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cgm).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View page = cgm.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_cgm_main_data_scrollview).getVisibility());
        assertEquals("6.2", ((TextView) page.findViewById(R.id.layout_cgm_main_value_text)).getText().toString());
        // the day's graph is drawn from the stored readings
        Object line = ReflectionHelpers.getField(page.findViewById(R.id.layout_cgm_main_graph_view), "lineView");
        assertEquals(1, ((DNUCGMDataLineView) line).cgmData.size());
        page.findViewById(R.id.llDNCGMMainTypeZero).performClick();
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(help);
        assertEquals(0, help.getIntExtra("type", -1));
    }

    @Test
    public void cgmPageShowsTheReadingsOfAUserWhoSignsInWhileItIsOpen() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecordCgmFragment cgm = new RecordCgmFragment();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, cgm).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        com.mirelor.user.db.bean.User user = new com.mirelor.user.db.bean.User();
        user.setSn("cgm-signed-in");
        user.setTemp(false);
        app.setActiveUser(user);
        DNUCGMDataModel reading = new DNUCGMDataModel();
        reading.setUid(user.getSn());
        reading.value = 6.2f;
        reading.dataTime = System.currentTimeMillis() / 1000 - 60;
        reading.point = TimePoint.Time_Random;
        CgmDbManager.getInstance(app).addCGMDataArr(new ArrayList<>(Collections.singletonList(reading)));
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cgm.getView().findViewById(R.id.layout_cgm_main_data_scrollview).getVisibility());
    }

    /** A card pager in a plain screen, laid out with the given cards after the given extra views. */
    private static ViewPager cardPager(CardViewPager.OnImageClickListener listener, List<View> extraViews, ModelCard... cards) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CardViewPager pager = new CardViewPager(activity);
        activity.setContentView(pager);
        pager.initViewPager(listener, 0);
        pager.addDatas(new ArrayList<>(java.util.Arrays.asList(cards)), new ArrayList<>(extraViews));
        shadowOf(Looper.getMainLooper()).idle();
        return pager.findViewById(R.id.id_cardviewpager);
    }

    private static ModelCard card(int type) {
        ModelCard card = ModelCard.newInstance();
        card.setType(type);
        return card;
    }

    @Test
    public void cardPagerShowsACardOfATypeItHasNoViewForAsABlankPage() {
        ViewPager pages = cardPager(null, Collections.emptyList(), card(1700), card(1800));
        assertEquals(2, pages.getChildCount());
    }

    @Test
    public void cardPagerStaysOnTheFourthOfFivePages() {
        ViewPager pages = cardPager(null, Collections.emptyList(), card(1700), card(1700), card(1700), card(1700), card(1700));
        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pages.getCurrentItem());
    }

    @Test
    public void cardPagerReportsTheTappedCardWhenAGameCardHasNoPage() {
        List<String> taps = new ArrayList<>();
        View extra = new View(RuntimeEnvironment.getApplication());
        ViewPager pages = cardPager((type, position, view) -> taps.add(type + "@" + position),
                Collections.singletonList(extra), card(1700), card(50));
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        // the extra view is no card; the diet and sport page is card 0
        assertEquals(Collections.singletonList("1700@0"), taps);
    }
}
