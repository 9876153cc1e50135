package com.mirelor.renbevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.renbevex.db.bean.RecipesDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.FreshRouters;
import testsupport.StubAccount;

/** Recipes: more, search, details and favourites, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecipesScreensTest {

    @Test
    public void aSearchedRecipeOpensWithItsDetails() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "recipes/set_more_recipes", "aid=12&subject=" + java.net.URLEncoder.encode("凉拌苦瓜", "UTF-8"));
        RecipesSearchActivity search = Robolectric.buildActivity(RecipesSearchActivity.class).setup().get();
        search.searchEdit.setText("苦瓜");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 100 && search.recipesAdapter.getCount() == 0; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(1, search.recipesAdapter.getCount());
        assertEquals(View.VISIBLE, search.listLayout.getVisibility());
        search.resultList.performItemClick(null, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        RecipesDetail recipe = detail.getParcelableExtra("bound_data");
        assertEquals("凉拌苦瓜", recipe.get_subject());
        Robolectric.buildActivity(RecipesDetailActivity.class, detail).setup();

        Intent byId = new Intent(RuntimeEnvironment.getApplication(), RecipesDetailActivity.class)
                .putExtra("recipes_id", 12).putExtra("recipes_image", "http://127.0.0.1:8765/files/r12");
        Robolectric.buildActivity(RecipesDetailActivity.class, byId).setup();
    }

    @Test
    public void moreAndFavouriteRecipesListWhatTheServerHolds() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "recipes/set_more_recipes", "aid=7&subject=" + java.net.URLEncoder.encode("清蒸鲈鱼", "UTF-8"));
        RecipesMoreActivity more = Robolectric.buildActivity(RecipesMoreActivity.class).setup().get();
        for (int i = 0; i < 100 && more.recipesAdapter.getCount() == 0; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(1, more.recipesAdapter.getCount());
        RecipesFavActivity fav = Robolectric.buildActivity(RecipesFavActivity.class).setup().get();
        LoadingDialog loading = ReflectionHelpers.getField(fav, "loadingDialog");
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            FreshRouters.idleFor(100);
        }
        assertTrue(!loading.isShowing());
    }
}
