/*
 * Shows a recipe or article: image, calorie text, read and favourite counts, favourite icon
 * colour, and an HTML body in a WebView. loadIntentData takes either a parcelled RecipesDetail
 * under "bound_data" or a plain "recipes_id" with "recipes_image". In the first case the cached
 * JSON for that id is shown at once; both paths then show the loading dialog and request the
 * detail through loadDetail. onRestart refreshes only the read and favourite counts through
 * loadTreasureContent, and the favourite toggle posts to operateRecipesSave after cancelling
 * pending requests. Back navigation can return the detail with result code 10, which
 * RecipesFavActivity uses to drop an item that is no longer a favourite. Callback, listener and
 * handler objects all receive this activity, and its package-visible fields such as detail,
 * dataLoaded and shouldReturnResult are only read within this class.
 */
package com.mirelor.renbevex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ActivityNavigator;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.net.client.RequestClient;
import app.util.CacheManager;
import app.util.CommonUtils;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.renbevex.db.bean.RecipesDetail;
import com.mirelor.treasure.db.bean.TreasureDetail;
import com.mirelor.treasure.main.ApiActions;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 菜谱&文章详情
 * </p>
 *
 */
public class RecipesDetailActivity extends BaseActivity {

    /**
     * 上下文
     */
    Context context;

    /**
     * 图片组件
     */
    private RoundCornerImageView imageView;

    /**
     * 显示的热量
     */
    private TextView calorieView;

    /**
     * 阅读次数
     */
    private TextView readView;

    /**
     * 收藏次数
     */
    TextView favCountView;

    /**
     * Fav按钮文字
     */
    IconTextView favIcon;

    /**
     * 显示正文的网页
     */
    WebView webView;

    /**
     * 加载显示
     */
    LoadingDialog loadingDialog;

    /**
     * 滚动组件
     */
    private ScrollView scrollView;

    /**
     * 缓存辅助
     */
    CacheManager cacheHelper;

    /**
     * 数据
     */
    RecipesDetail detail = null;

    /**
     * 图片地址
     */
    String imageUrl;

    int defaultRequestCode = 101;

    /**
     * 数据是否加载完成
     */
    boolean dataLoaded = false;

    /**
     * 是否应该返回Result
     */
    boolean shouldReturnResult = false;

    /**
     * 菜谱ID
     */
    int recipesId = -1;
    /**
     * The active user, captured once in onCreate; loadDetail and loadTreasureContent send nothing
     * when it is null.
     */
    private User user;

    /**
     * 阅读和收藏信息请求的地址，也是取消该请求用的标签
     */
    private String treasureUrl = ApiActions.getTreasureContentBasic;

    /**
     * 页面用到的Handler
     */
    Handler handler = new DetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title stays empty until showDetail sets the subject.
        setTitle("");
        setContentView(R.layout.food_sport_recipes_detail_activity_layout);
        context = this;
        AppContext appContext = (AppContext) context.getApplicationContext();
        user = appContext.getActiveUser();
        cacheHelper = CacheManager.getInstance(context);
        loadingDialog = new LoadingDialog();

        // 初始化组件
        initViews();

        // 加载数据
        loadIntentData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending requests are cancelled by their tag, the very URL string they were sent with, so
        // their callbacks do not arrive after the screen stops.
        RequestClient.getClient(context).cancelRequest(RecipeApi.operateRecipesSave);
        // This cancels by the full URL from the last loadTreasureContent call, or by the bare
        // action string if none was sent.
        RequestClient.getClient(context).cancelRequest(RecipeApi.getDetailRecipes);
        RequestClient.getClient(context).cancelRequest(treasureUrl);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to the screen only the counts are refreshed, and only after the first load
        // finished with a valid id.
        if (dataLoaded && recipesId > 0) {
            loadTreasureContent(recipesId);
        }
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        imageView = (RoundCornerImageView) findViewById(R.id.recipes_detail_image_id);
        calorieView = (TextView) findViewById(R.id.recipes_detail_calorie_id);
        readView = (TextView) findViewById(R.id.recipes_detail_read_id);
        favCountView = (TextView) findViewById(R.id.recipes_detail_fav_count_id);
        favIcon = (IconTextView) findViewById(R.id.recipes_fav_icon_id);
        favIcon.setOnClickListener(new FavClickListener(this));
        webView = (WebView) findViewById(R.id.recipes_detail_web_id);
        scrollView = (ScrollView) findViewById(R.id.recipes_detail_scrollview);

        WebSettings webSettings = webView.getSettings();

        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript is on for the HTML body; zoom is off and the default font size is 16.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultFontSize(16);

        updateTitleBar();
    }

    /**
     * 更新Title的分享按钮
     */
    public void updateTitleBar() {
        // Puts a share icon in the title bar and wires it to ShareClickListener.
        setRightIcon(R.string.icon_string_share, new ShareClickListener(this), true);
    }

    /**
     * 加载传递过来的数据
     *
     */
    private void loadIntentData() {
        Intent mIntent = getIntent();
        // Without an intent or extras nothing loads, no dialog is shown and recipesId stays -1.
        if (mIntent == null) {
            return;
        }
        Bundle mBundle = mIntent.getExtras();
        if (mBundle == null) {
            return;
        }

        RecipesDetail d = mBundle.getParcelable("bound_data");
        if (d != null) {
            try {

                // 从缓存获取
                String data = cacheHelper.readCacheString(String.valueOf(d.get_recipesId()));
                // 显示
                JSONObject json = new JSONObject(data);
                showDetail(RecipesDetail.fromJSONObject(json, this));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (d != null) // 直接从列表点过来的
        {
            // An empty picture leaves the layout's image in place and imageUrl unset.
            if (StringUtils.isEmpty(d.get_pic())) {

            } else {
                RequestClient.getClient(this).loadImage(
                        imageView, d.get_pic(), R.drawable.treasure_default,
                        R.drawable.treasure_default);
                imageUrl = d.get_pic();
            }

            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(RecipesDetailActivity.this,
                        getResources().getString(R.string.loading));
            }

            // 加载数据
            loadDetail(d.get_recipesId());
            // Set after the request is issued; loadDetail does not read it.
            recipesId = d.get_recipesId();
        } else {
            // This path needs both a positive id and a non-empty image URL; otherwise nothing is
            // requested.
            int aid = mBundle.getInt("recipes_id");
            String imageUrl = mBundle.getString("recipes_image");
            if (aid > 0 && !StringUtils.isEmpty(imageUrl)) {
                RequestClient.getClient(this).loadImage(imageView, imageUrl);
                this.imageUrl = imageUrl;
                if (!loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.show(RecipesDetailActivity.this,
                            getResources().getString(R.string.loading));
                }
                loadDetail(aid);
                recipesId = aid;
            }
        }
    }

    /**
     * 加载数据
     *
     * @param aid 数据ID
     */
    private void loadDetail(int aid) {
        if (user != null) {
            // The query is appended to the action string, e.g. id 42 for a temporary user adds
            // "&aid=42&token=null".
            StringBuilder sb = new StringBuilder(RecipeApi.getDetailRecipes);
            sb.append("&aid=").append(aid);

            // Temporary users send the literal text "null" as the token.
            if (user.isTemp()) {
                sb.append("&token=").append("null");
            } else {
                sb.append("&token=").append(user.getAccessToken());
            }

            RequestClient.getClient(context).requestJsonData(sb.toString(), null, new DetailResponseCallback(this));
        }
    }

    /**
     * 加载阅读和收藏信息
     *
     * @param aid 数据ID
     */
    final void loadTreasureContent(int aid) {
        if (user != null) {
            StringBuilder sb = new StringBuilder(ApiActions.getTreasureContentBasic);
            sb.append("&aid=").append(aid);

            if (user.isTemp()) {
                sb.append("&token=").append("null");
            } else {
                sb.append("&token=").append(user.getAccessToken());
            }

            // The full URL is kept so that onStop and onFavToggle can cancel this request by the
            // same string.
            treasureUrl = sb.toString();
            RequestClient.getClient(context).requestJsonData(treasureUrl, null, new TreasureContentCallback(this));
        }
    }

    /**
     * 改变收藏字体的颜色
     */
    final void setFavColor(boolean isFav) {
        if (isFav) {
            favIcon.setTextColor(getResources().getColor(R.color.icon_text_actionbar));
        } else {
            favIcon.setTextColor(getResources().getColor(R.color.text_hint));
        }
    }

    /**
     * 显示正文
     *
     * @param detail 数据
     */
    final void showDetail(RecipesDetail detail) {
        // A null detail is ignored and the screen keeps whatever it shows.
        if (detail != null) {
            setTitle(detail.get_subject());
            calorieView.setText(detail.get_field_01());
            readView.setText(String.valueOf(detail.get_read()));
            favCountView.setText(String.valueOf(detail.get_save()));
            if (detail.is_isSave()) {
                favIcon.setTextColor(getResources().getColor(R.color.icon_text_actionbar));
            } else {
                favIcon.setTextColor(getResources().getColor(R.color.text_hint));
            }
            // The HTML content is loaded with no base URL, so relative links have nothing to
            // resolve against.
            webView.loadDataWithBaseURL(null, detail.get_content(), "text/html", "utf-8", null);
        }
    }

    /**
     * 显示收藏状态、阅读和收藏次数
     *
     * @param data 数据
     */
    final void showTreasureDetail(TreasureDetail data) {
        if (data != null) {
            setFavColor(data.isIssave());
            readView.setText(String.valueOf(data.getRead()));
            favCountView.setText(String.valueOf(data.getSave()));
        }
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back key and the title-bar back go through finishWithResult.
        finishWithResult();
    }

    @Override
    public void onBackClick() {
        finishWithResult();
    }

    /**
     * 使用返回值返回该对象
     */
    private void finishWithResult() {
        // Only with the flag set is code 10 and the "bound_data" extra returned;
        // RecipesFavActivity checks for exactly these.
        if (shouldReturnResult) {
            Intent data = new Intent();
            data.putExtra("bound_data", detail);
            setResult(10, data);
        }

        finish();
    }

    /**
     * 收藏点击
     */
    final void onFavToggle() {
        // The checks run in order: network, then a finished load, then whether the user is
        // temporary.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils.ToastMessage(context,
                    getResources().getString(R.string.network_not_connected_tips));
        } else if (!dataLoaded) {
            ToastUtils.ToastMessage(context,
                    getResources().getString(R.string.data_not_finished_tips));
        } else {

            // 如果是临时用户的话，提示用户未登录
            if (user.isTemp()) {
                // 需要登录之后才能够进入

                ActivityNavigator.getInstance(context).showActivity(2201);
            }
            // 普通正常用户
            else {
                // Pending requests are cancelled before the save so their callbacks cannot arrive
                // alongside the save result.
                RequestClient.getClient(context).cancelRequest(RecipeApi.operateRecipesSave);
                RequestClient.getClient(context).cancelRequest(RecipeApi.getDetailRecipes);
                RequestClient.getClient(context).cancelRequest(treasureUrl);
                saveFavorite();
            }

        }
    }

    /**
     * 收藏和去除收藏
     */
    private void saveFavorite() {
        // Does nothing until a detail is held in `detail`.
        if (detail != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("aid", String.valueOf(detail.get_recipesId())); // 标识数据选择
            params.put("class", "SAVE"); // 收藏标识
            params.put("token", user.getAccessToken()); // token

            // 如果是已经收藏，则这里必须传Y，表示去除收藏
            if (detail.is_isSave()) {
                params.put("del", "Y");
            } else {
                params.put("del", "N");
            }

            // The params map goes with the bare action URL; SaveResponseCallback gets this
            // activity.
            RequestClient.getClient(context).requestJsonData(RecipeApi.operateRecipesSave, params, new SaveResponseCallback(this));
        }
    }
}
