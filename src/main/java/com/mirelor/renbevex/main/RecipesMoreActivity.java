/*
 * Shows a paged list of recipes. onCreate fills the adapter from the cached recipe-home JSON. When
 * the network is up, it shows a loading dialog and calls requestMoreRecipes to fetch the next
 * page. Page loading, item clicks and the response are handled by listener and handler objects
 * that are built with this activity and share pageIndex, isRequesting and the adapter through
 * package-visible fields. onActivityResult copies read and save state returned from a detail
 * screen into the matching list item.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.RequestClient;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.PLAView.XListView;
import app.util.CacheManager;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.renbevex.adapter.RecipesAdapter;
import com.mirelor.renbevex.db.bean.RecipesDetail;
import com.mirelor.renbevex.db.bean.RecipesFavList;
import com.mirelor.user.db.bean.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 食谱搜索更多界面<br>
 * 
 */
public class RecipesMoreActivity extends BaseActivity {
    Context context;
    XListView recipesList;
    LoadingDialog loadingDialog;
    RecipesAdapter recipesAdapter;
    CacheManager cacheManager;
    private AppContext appContext;

    User user;

    /**
     * Requests ask for page pageIndex + 1, so with the starting value 0 the first request asks for
     * page 1.
     */
    int pageIndex = 0;
    private int pageSize = 10;
    int maxRecipes = 100;

    boolean isLoadingFirst = false;

    /**
     * Set to true in requestMoreRecipes right after a request is handed to the client.
     */
    boolean isRequesting = false;

    Handler handler = new RecipesMoreHandler(this);

    /**
     * Clears any existing right-side icons, then adds the smaller favorites icon and the search
     * icon, each with a listener that holds this activity.
     */
    private void initRightIcons(){
        clearRightIcon();
        setRightSmallerIcon(R.string.icon_string_faverites, new FavoritesClickListener(this), false);
        setRightIcon(R.string.icon_string_search, new SearchClickListener(this), false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipes_more_activity_layout);
        setTitle(getResources().getString(R.string.facade_more));
        initRightIcons();

        context = this;
        appContext = (AppContext) context.getApplicationContext();
        loadingDialog = new LoadingDialog();
        cacheManager = CacheManager.getInstance(context);
        user = appContext.getActiveUser();

        recipesList = (XListView) findViewById(R.id.more_recipes_view);
        recipesList.setPullLoadEnable(true);
        // Only loading more at the bottom is enabled; pull-to-refresh at the top is switched off.
        recipesList.setPullRefreshEnable(false);

        recipesAdapter = new RecipesAdapter(context);
        recipesList.setAdapter(recipesAdapter);
        recipesList.setXListViewListener(new RecipesMorePullListener(this));
        recipesList.setOnItemClickListener(new RecipesMoreItemClickListener(this));
        // 读取缓存
        String cache = cacheManager.readCacheString(CacheType.RecipesHome);
        // If the cached text is not valid JSON, the JSONException is caught and the list stays as
        // it was until the network response arrives.
        try {
            JSONObject json = new JSONObject(cache);
            RecipesFavList more = RecipesFavList.fromJSONObject(json, context);
            recipesAdapter.setData(more.getRecipesList());
            recipesAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CommonUtils.isNetworkConnected(context)) {// 同步数据

            // Skips showing the dialog when it is already visible or the activity is finishing, so
            // it is never stacked or shown on a dying window.
            if (!loadingDialog.isShowing() && !this.isFinishing()) {
                loadingDialog.show(context, getResources().getString(R.string.loading));
            }
            requestMoreRecipes();
        }else{
            ToastUtils.ToastMessage(context,getResources().getString(R.string.network_not_connected_tips));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 carries an updated RecipesDetail under "bound_data". The first list item
        // with the same recipe id gets its read count, saved flag and save count copied over, and
        // the loop stops there.
        if(resultCode == 10){
            if(data != null){
                RecipesDetail recipesDetail = data.getParcelableExtra("bound_data");
                if(recipesDetail != null){
                    ArrayList<RecipesDetail> adapterData = (ArrayList<RecipesDetail>) recipesAdapter.getData();
                    for(int i =0;i < adapterData.size();i++){
                        RecipesDetail db = adapterData.get(i);
                        if(db.get_recipesId() == recipesDetail.get_recipesId()){
                            db.set_read(recipesDetail.get_read());
                            db.set_isSave(recipesDetail.is_isSave());
                            db.set_save(recipesDetail.get_save());
                            recipesAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 搜索加载更多
     */
    final void requestMoreRecipes() {

        // UTF-8 is a standard charset in Java, so the catch below is not expected to run. If it
        // did, classStr would stay null and the query would carry "class=null".
        String classStr = null;
        try {
            classStr = URLEncoder.encode("食谱", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // With pageSize 10 and pageIndex 0, this builds "&class=<encoded>&per=10&page=1&token=".
        // The token is then appended below.
        String tailStr = "&class="+classStr+"&per=" + String.valueOf(pageSize) + "&page=" +
                String.valueOf(pageIndex+1)+"&token=";

        // Temporary users send the literal text "null" as the token, and other users send their
        // access token.
        if (user.isTemp()) {
            tailStr += "null";
        } else {
            tailStr += user.getAccessToken();
        }
        RequestClient client = RequestClient.getClient(appContext);
        // The query string is appended to the URL itself and no parameter map is passed. The reply
        // goes to a listener that holds this activity.
        client.requestJsonData(RecipeApi.getMoreRecipes + tailStr, null, new RecipesMoreResponseListener(this));

        isRequesting = true;
    }

}
