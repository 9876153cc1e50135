package com.mirelor.rankinglist.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.rankinglist.bean.ModelRanking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ranking.RankingDatabase;
import testsupport.FreshRouters;

/** The ranking list (route 9000 of the "ranking" module) and a ranked person's profile (9001). */
@RunWith(RobolectricTestRunner.class)
public class RankingScreensTest {

    @Test
    public void rankingListShowsTheKeptRowsAndOpensAPersonsProfile() {
        ModelRanking row = new ModelRanking();
        row.setUid("u-77");
        row.setName("控糖达人");
        row.setInfo("连续打卡30天");
        RankingDatabase.getInstance(RuntimeEnvironment.getApplication()).updateRanking(row);

        Intent intent = FreshRouters.route("ranking", 9000, null);
        assertEquals(RankingMainActivity.class.getName(), intent.getComponent().getClassName());
        RankingMainActivity activity = Robolectric.buildActivity(RankingMainActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.ranking_listview);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RankingUser.class.getName(), profile.getComponent().getClassName());
        assertEquals("u-77", profile.getStringExtra("uid"));
        assertEquals("控糖达人", profile.getStringExtra("name"));
        Robolectric.buildActivity(RankingUser.class, profile).setup();
    }
}
