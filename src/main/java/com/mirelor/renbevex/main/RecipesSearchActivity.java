/*
 * Searches recipes by a typed key. An editor-action listener on searchEdit, built with this
 * activity, starts the search. Results come back through a response listener and handler into a
 * paged XListView, with noResultView for empty results. Those helpers share pageIndex,
 * isRequesting, the adapter and the views through package-visible fields.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.PLAView.XListView;
import com.mirelor.renbevex.adapter.RecipesAdapter;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

/**
 * 
 * 食谱搜索界面<br>
 * 
 */
public class RecipesSearchActivity extends BaseActivity {
    Context context;
    LoadingDialog loadingDialog;

    private User user;

    /**
     * Shows the loading dialog only if it exists, is not already showing and the activity is not
     * finishing.
     */
    final void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing() && !this.isFinishing()) {
            loadingDialog.show(context, getResources().getString(R.string.loading));
        }
    }

    /**
     * The page sent is pageIndex + 1, so the starting value 0 requests page 1.
     */
    int pageIndex = 0;
    private int pageSize = 10;
    int maxRecipes = 100;

    boolean isLoadingFirst = false;

    boolean isRequesting = false;

    RecipesAdapter recipesAdapter;
    XListView resultList;
    /** 没有结果显示 */
    TextView noResultView;
    View listLayout;
    EditText searchEdit;

    Handler handler = new SearchHandler(this);

    /**
     * 发送搜索请求
     */
    final void searchRecipes(String key) {
        // A search is dropped while isRequesting is true. It is set true below, so later calls are
        // ignored until it is set back to false.
        if (!isRequesting) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Temporary users send the literal text "null" as the token.
            if (user.isTemp()) {
                params.put("token", "null");
            } else {
                params.put("token", user.getAccessToken());
            }
            // Parameters go as a map rather than being appended to the URL, so the class value is
            // not URL-encoded here.
            params.put("class", "食谱");
            params.put("per", String.valueOf(pageSize));
            params.put("page", String.valueOf(pageIndex + 1));
            params.put("key", key);

            RequestClient client = RequestClient.getClient(context);

            client.requestJsonData(RecipeApi.getMoreRecipes, params, new SearchResponseListener(this));
            isRequesting = true;
        }
    }

    /**
     * peekDecorView returns null before the window has a decor view, and then nothing is hidden.
     */
    final void hideKeyboard() {
        View view = RecipesSearchActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipes_search_activity_layot);
        setTitle(getResources().getString(R.string.facade_search_title));
        // Runs before context is assigned, which is fine because hideKeyboard uses this activity
        // directly.
        hideKeyboard();

        context = this;
        user = ((AppContext) context.getApplicationContext()).getActiveUser();
        loadingDialog = new LoadingDialog();
        recipesAdapter = new RecipesAdapter(context);
        resultList = (XListView) findViewById(R.id.recipes_search_listview);
        listLayout = findViewById(R.id.recipes_search_list_layout_id);
        resultList.setPullLoadEnable(true);
        resultList.setPullRefreshEnable(false);
        resultList.setAdapter(recipesAdapter);
        noResultView = (TextView) findViewById(R.id.recipes_no_result_view);

        searchEdit = (EditText) findViewById(R.id.recipes_search_view);

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        resultList.setXListViewListener(new SearchPullListener(this));
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
    }

}
