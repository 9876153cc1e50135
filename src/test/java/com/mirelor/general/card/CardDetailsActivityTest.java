package com.mirelor.general.card;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.ui.views.CardDetailsViewPager;
import com.mirelor.general.card.db.ModelCard;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
