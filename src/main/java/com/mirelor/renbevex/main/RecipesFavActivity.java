/*
 * Lists the active user's favourite recipes in an XListView that supports pull-to-load-more only.
 * onCreate first shows the cached list stored under CacheType.RecipesFav plus the user's sn, then,
 * when online, shows the loading dialog and calls loadFavPage. loadFavPage asks for page `page +
 * 1` with `pageSize` items, hands the result to FavLoadCallback and sets loadingInProgress. When a
 * detail screen returns result code 10 with a RecipesDetail, onActivityResult rebuilds the
 * adapter's list and drops the matching item if it is no longer a favourite.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.PLAView.XListView;
import com.mirelor.common.net.client.RequestClient;
import app.util.CacheManager;
import app.util.CommonUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.renbevex.adapter.RecipesAdapter;
import com.mirelor.renbevex.db.bean.RecipesDetail;
import com.mirelor.renbevex.db.bean.RecipesFavList;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 菜谱收藏界面
 * </p>
 *
 */
public class RecipesFavActivity extends BaseActivity {

    /**
     * 上下文
     */
    Context context;

    /**
     * 加载显示
     */
    LoadingDialog loadingDialog;

    /*
     * 收藏列表
	 */
    XListView listView;

    /*
     * 收藏列表Adapter
	 */
    RecipesAdapter adapter;

    /*
     * 空视图
	 */
    TextView emptyView;

    /*
     * 缓存辅助
	 */
    CacheManager cacheHelper;

    /*
     * 当前加载成功的页的序号
	 */
    int page = 0;

    /*
     * 每页加载的项数
	 */
    private int pageSize = 10;

    int maxItems = 100;

    /*
     * User
	 */
    User user;

    boolean isRefreshing = false;

    /*
     * 正在加载状态
	 */
    boolean loadingInProgress = false;

    /**
     * 页面用到的Handler
     */
    Handler handler = new FavHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipes_fav_activity_layout);
        setTitle(getResources().getString(R.string.recipes_fav_title));
        context = this;
        AppContext appContext = (AppContext) context.getApplicationContext();
        loadingDialog = new LoadingDialog();
        // The user is dereferenced right away for the cache key and again in loadFavPage.
        user = appContext.getActiveUser();
        cacheHelper = CacheManager.getInstance(context);
        emptyView = (TextView) findViewById(R.id.fav_empty_view);
        listView = (XListView) findViewById(R.id.fav_recipes_view);
        listView.setPullLoadEnable(true);
        // Only load-more is enabled; the listener and item-click classes receive this activity.
        listView.setPullRefreshEnable(false); // 下拉刷新不可用
        adapter = new RecipesAdapter(context);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new FavListViewListener(this));
        listView.setOnItemClickListener(new FavItemClickListener(this));

        // 加载缓存数据
        String cacheData = cacheHelper.readCacheString(CacheType.RecipesFav + user.getSn());
        try {
            JSONObject cacheJson = new JSONObject(cacheData);

            RecipesFavList dataList = RecipesFavList.fromJSONObject(cacheJson, context);
            adapter.setData(dataList.getRecipesList());

            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When offline, a toast is shown and only the cached list remains.
        if (CommonUtils.isNetworkConnected(context)) {
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(context, getResources().getString(R.string.loading));
            }

            loadFavPage();
        } else {
            ToastUtils.ToastMessage(context,
                    getResources().getString(R.string.network_not_connected_tips));
        }
    }


    /*
     * 加载数据
	 */
    final void loadFavPage() {

        HashMap<String, String> params = new HashMap<String, String>();

        if (user.isTemp()) {
            // Temporary users send the literal text "null" as the token.
            params.put("token", "null");
        } else {
            params.put("token", user.getAccessToken());
        }

        params.put("class", "favRecipes");
        params.put("per", String.valueOf(pageSize)); // 每页加载数
        // `page` counts pages already loaded, so the request asks for the next one: page 0
        // requests "1".
        params.put("page", String.valueOf((page + 1)));

        RequestClient.getClient(context).requestJsonData(RecipeApi.getMoreRecipes, params, new FavLoadCallback(this));

        // The flag is set only after the request has been handed to the client.
        loadingInProgress = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 is what RecipesDetailActivity.finishWithResult sets.
        if (resultCode == 10) {
            if (data != null) {
                RecipesDetail d = data.getParcelableExtra("bound_data");
                if (d != null) {
                    // 更新数据
                    ArrayList<RecipesDetail> newData = new ArrayList<RecipesDetail>();
                    // The cast assumes the adapter returns an ArrayList.
                    ArrayList<RecipesDetail> preData = (ArrayList<RecipesDetail>) adapter.getData();

                    // 循环遍历
                    for (int i = 0; i < preData.size(); i++) {
                        RecipesDetail cur = preData.get(i);
                        if (cur.get_recipesId() == d.get_recipesId()) {
                            // 未取消收藏
                            if (d.is_isSave()) {
                                newData.add(cur);
                            }
                        } else {
                            newData.add(cur);
                        }
                    }

                    // The old list is cleared before the rebuilt one is set, so nothing is
                    // duplicated.
                    adapter.clearData();
                    adapter.setData(newData);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // super is called on every result, after any list update.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
