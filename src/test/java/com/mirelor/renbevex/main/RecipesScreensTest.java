package com.mirelor.renbevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.mirelor.R;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.renbevex.db.bean.RecipesDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONObject;

import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.StubAccount;
import testsupport.Views;

/** Recipes: more, search, details (and saving one) and favourites, against the stand-in server. */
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

        // opened by id (as a treasure link does): shows the server's recipe, and a tap on the star saves it there
        StubAccount.store(token, "recipes/set_detail", "aid=12&id=12&field_01=85&subject=" + java.net.URLEncoder.encode("凉拌苦瓜", "UTF-8"));
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), RecipesDetailActivity.class)
                .putExtra("recipes_id", 12).putExtra("recipes_image", "http://127.0.0.1:8765/files/r12");
        RecipesDetailActivity page = Robolectric.buildActivity(RecipesDetailActivity.class, byId).setup().get();
        ContentRoutes.waitFor(() -> page.dataLoaded);
        FreshRouters.idleFor(500);
        assertEquals("凉拌苦瓜", page.getTitle().toString());
        page.findViewById(R.id.recipes_fav_icon_id).performClick();
        ContentRoutes.waitFor(() -> page.detail.is_isSave());
        assertEquals("1", page.favCountView.getText().toString());
        JSONObject saved = StubAccount.post("recipes/get_recipes", "token=" + token).getJSONObject("d");
        assertEquals("12", saved.getString("aid"));
        assertEquals("N", saved.getString("del"));
    }

    @Test
    public void moreAndFavouriteRecipesListWhatTheServerHolds() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "recipes/set_more_recipes", "aid=7&id=7&subject=" + java.net.URLEncoder.encode("清蒸鲈鱼", "UTF-8"));
        StubAccount.store(token, "recipes/set_more_recipes", "aid=8&id=8&subject=" + java.net.URLEncoder.encode("白灼虾", "UTF-8"));
        // as the star saves a recipe (RecipesDetailActivity) and takes another one back
        StubAccount.store(token, "recipes/save_recipes", "aid=7&class=SAVE&del=N");
        StubAccount.store(token, "recipes/save_recipes", "aid=8&class=SAVE&del=N");
        StubAccount.store(token, "recipes/save_recipes", "aid=8&class=SAVE&del=Y");
        RecipesMoreActivity more = Robolectric.buildActivity(RecipesMoreActivity.class).setup().get();
        for (int i = 0; i < 100 && more.recipesAdapter.getCount() == 0; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(2, more.recipesAdapter.getCount());
        RecipesFavActivity fav = Robolectric.buildActivity(RecipesFavActivity.class).setup().get();
        LoadingDialog loading = ReflectionHelpers.getField(fav, "loadingDialog");
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            FreshRouters.idleFor(100);
        }
        assertTrue(!loading.isShowing());
        // the favourites list the saved recipe only; one taken out of the favourites on its page leaves the list
        assertEquals(1, fav.adapter.getCount());
        ListView list = fav.findViewById(R.id.fav_recipes_view);
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(fav).getNextStartedActivity();
        RecipesDetail recipe = detail.getParcelableExtra("bound_data");
        assertEquals(7, recipe.get_recipesId());
        recipe.set_isSave(false);
        shadowOf(fav).receiveResult(detail, 10, new Intent().putExtra("bound_data", recipe));
        assertEquals(0, fav.adapter.getCount());
    }

    /** A search that fills the page (12 rows) leaves the box above the list, on the window: a touch reaches it, and a second search typed there replaces the rows. */
    @Test
    public void aSecondSearchIsTypedAboveAFullList() throws Exception {
        String token = StubAccount.signIn();
        for (int i = 1; i <= 12; i++) {
            StubAccount.store(token, "recipes/set_more_recipes", "aid=" + i + "&subject=" + java.net.URLEncoder.encode("苦瓜" + i, "UTF-8"));
        }
        RecipesSearchActivity search = Robolectric.buildActivity(RecipesSearchActivity.class).setup().get();
        search.searchEdit.setText("苦瓜");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 100 && search.recipesAdapter.getCount() < 12; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(12, search.recipesAdapter.getCount());

        StubAccount.store(token, "recipes/set_more_recipes", "aid=13&subject=" + java.net.URLEncoder.encode("苦瓜炒蛋", "UTF-8"));
        View root = search.getWindow().getDecorView();
        assertTrue(Views.onWindow(root, search.searchEdit));
        Views.tap(root, search.searchEdit);
        search.searchEdit.setText("炒蛋");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 100 && search.recipesAdapter.getCount() != 13; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(13, search.recipesAdapter.getCount());
    }
}
