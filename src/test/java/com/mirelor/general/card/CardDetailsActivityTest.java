package com.mirelor.general.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.data.query.DataQueryHelper;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CardDetailsViewPager;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.general.card.db.CardDBManager;
import com.mirelor.general.card.db.ModelCard;
import com.mirelor.general.card.view.CardViewDetailsBloodMatching;
import com.mirelor.general.card.view.CardViewDetailsBloodStatistics;
import com.mirelor.general.card.view.CardViewDetailsBloodTip;
import com.mirelor.general.card.view.CardViewDietSport;
import com.mirelor.general.fragment.RecordUaFragment;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ContentRoutes;
import testsupport.FreshRouters;

@RunWith(RobolectricTestRunner.class)
public class CardDetailsActivityTest {

    @Test
    public void cardDetailsPageThroughTheCardsTheRecordPageHandsOn() {
        ArrayList<ModelCard> cards = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ModelCard card = ModelCard.newInstance();
            card.setType(100);
            card.setBrief("少吃多餐");
            card.setDetails("");
            card.setHas_help("0");
            card.setTask_list("[]");
            cards.add(card);
        }
        Bundle extras = new Bundle();
        extras.putInt("position", 1);
        extras.putParcelableArrayList("modelCards", cards);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity.class).putExtras(extras);
        CardDetailsActivity activity = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
        CardDetailsViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getInfos().size());
    }

    @Test
    public void cardDetailsPageShowsTheCardsAlongsideACardOfATypeItHasNoPageFor() {
        ArrayList<ModelCard> cards = new ArrayList<>();
        // a tip card and a diet and sport card, which the details pager has no page for
        for (int type : new int[]{100, 1700}) {
            ModelCard card = ModelCard.newInstance();
            card.setType(type);
            card.setBrief("少吃多餐");
            card.setDetails("");
            card.setHas_help("0");
            card.setTask_list("[]");
            cards.add(card);
        }
        Bundle extras = new Bundle();
        extras.putInt("position", 0);
        extras.putParcelableArrayList("modelCards", cards);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity.class).putExtras(extras);
        CardDetailsActivity activity = Robolectric.buildActivity(CardDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CardDetailsViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getInfos().size());
    }

    @Test
    public void visitorsTipCardFromTheServerOpensFromTheRecordPageWithItsTasks() throws Exception {
        // what the back end serves a visitor: the tip card (type 100) and its tasks, a plain one and an article
        JSONArray tasks = new JSONArray()
                .put(new JSONObject().put("title", "记录一次尿酸").put("url", "UA_RECORD").put("color", "#ffeeee"))
                .put(new JSONObject().put("title", "读文章").put("url", "KL_1")
                        .put("article", new JSONObject().put("subject", "痛风饮食").put("source", "").put("read", 12)));
        ContentRoutes.post("Blood_recommend_personal/set_recent_personal_recommend", null, "100=" + URLEncoder.encode(
                new JSONObject().put("brief", "少吃多餐").put("has_help", "0").put("task_list", tasks).toString(), "UTF-8"));
        AppContext app = ContentRoutes.app();
        // the splash screen asks for a visitor's cards
        CardDBManager.getInstance(app).getNotLoginCard();
        ContentRoutes.waitFor(() -> CardDBManager.getInstance(app).queryModelCardByType(app.getActiveUser().getSn(), 100) != null);

        FreshRouters.reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordUaFragment record = new RecordUaFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, record).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        record.getView().findViewById(R.id.card_pager).findViewById(R.id.tv_image).performClick();
        CardDetailsActivity details = ContentRoutes.start(ContentRoutes.next(host));

        ListView list = details.findViewById(R.id.lv_reminder_task);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // a spacer header, then one row a task and the adapter's trailing row
        assertEquals(4, list.getCount());
        View plain = list.getChildAt(1);
        assertEquals("记录一次尿酸", ((TextView) plain.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.normal_layout).getVisibility());
        View article = list.getChildAt(2);
        assertEquals(View.VISIBLE, article.findViewById(R.id.evalution_layout).getVisibility());
        assertEquals("痛风饮食", ((TextView) article.findViewById(R.id.title)).getText().toString());
        assertEquals("12", ((TextView) article.findViewById(R.id.card_read)).getText().toString());
    }

    /** The diet and sport card, shown and then shown again after its window was hidden, holds one copy of its layout. */
    @Test
    public void dietSportCardShownAgainHoldsOneLayout() {
        ModelCard card = ModelCard.newInstance();
        card.setType(1700);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CardViewDietSport view = new CardViewDietSport(host, card);
        host.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        view.dispatchWindowVisibilityChanged(View.GONE);
        view.dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals(1, view.getChildCount());
    }

    /** The blood statistics, tip and matching details views built the way a layout inflates them, with attributes and no card yet. */
    @Test
    public void bloodDetailsInflatedFromALayoutHoldTheirLayouts() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View[] views = {new CardViewDetailsBloodStatistics(host, Robolectric.buildAttributeSet().build()),
                new CardViewDetailsBloodTip(host, Robolectric.buildAttributeSet().build()),
                new CardViewDetailsBloodMatching(host, Robolectric.buildAttributeSet().build())};
        for (View view : views) {
            assertEquals(1, ((android.view.ViewGroup) view).getChildCount());
        }
    }

    /** The statistics, tip and matching details views list their tasks with one adapter and its trailing row. */
    @Test
    public void bloodDetailsTakeATapOnTheRowBelowTheTasks() throws Exception {
        ModelCard card = ModelCard.newInstance();
        card.setType(800);
        card.setBrief("本周血糖");
        card.setDetails("");
        card.setHas_help("0");
        card.setTask_list(new JSONArray().put(new JSONObject().put("title", "记录一次血糖").put("url", "UA_RECORD")).toString());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the matching view reads the card's latest reading
        AppContext app = ContentRoutes.app();
        ModelData reading = new ModelData();
        reading.setUid(app.getActiveUser().getSn());
        reading.setDid("d1");
        reading.setValue(3.2f);
        DataQueryHelper.getInstance(app).insertData(reading, false);
        card.setLatestDid("d1");
        View[] views = {new CardViewDetailsBloodStatistics(host, card), new CardViewDetailsBloodTip(host, card),
                new CardViewDetailsBloodMatching(host, card)};
        int[] listIds = {R.id.taskListView, R.id.lv_reminder_task, R.id.details_blood_matching_task_list};
        for (int i = 0; i < views.length; i++) {
            host.setContentView(views[i]);
            ListView list = views[i].findViewById(listIds[i]);
            // the header, the task and the adapter's trailing row
            assertEquals(3, list.getAdapter().getCount());
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }
}
