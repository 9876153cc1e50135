/*
 * Shows one study article in a web view, with a bottom bar for saving, sharing, commenting and
 * switching text size. onCreate takes the article either as a parcelled "bean" extra or by looking
 * up the "did" extra in RecommandManager. initData then loads the detail URL with a token, and
 * loadArticleStats fetches comment and save counts to fill the counters. The favorite toggle and
 * the stats request both sign their parameters with a double MD5 over ctime, the JSON payload and
 * the token. Alerts raised by the page open a linked article, open the comment screen, or go to
 * the base handler; onDestroy stores the seconds spent reading as a user behavior record.
 */
package com.mirelor.study.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.ObservableWebView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.doctor.information.main.WebBaseActivity;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserBehaviorNew;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

import app.study.ApiConstants;

import app.study.db.RecommandManager;

import app.log.LogUtils;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.database.UserDbManager;

import app.api2.ApiUrls;

import app.agreement.ThirdPartyLoginHelper;

import app.study.StudyRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyArticalDetailActivity extends WebBaseActivity {
    /**
     * After trimming, an alert message that begins with this prefix is parsed as JSON whose
     * "open_article" value is the id of another article.
     */
    private static final String JS_KEYWORD = "{\"open_article\"";
    private AppContext appContext;
    private RecommandBean article;
    private String articleId;
    private String articleTitle;
    private RecommandManager recommandManager;
    /**
     * Running sum of the y values passed to the scroll callback, compared with half the display
     * height to decide whether the bottom bar slides out or in.
     */
    private int scrollOffset = 0;
    /**
     * Tracks whether the bottom bar is shown, so each slide animation starts only once when
     * scrollOffset crosses the half-screen mark.
     */
    private boolean toolbarVisible = true;
    /**
     * Comment count from the last stats response; onActivityResult displays this value plus one
     * without storing the increment.
     */
    private int commentCount = 0;
    private Context context;
    /**
     * Launch extras, kept so toggleFavorite can put "did" into them and return them as the
     * activity result.
     */
    private Bundle intentExtras;
    private String fromSource;
    private boolean updateEnabled;//阅读数是不是要入库保存
    /**
     * When non-empty, "?guide=1" is appended to the loaded URL, and the value is forwarded when
     * the page opens a linked article.
     */
    private String guide;
    private boolean replayNew;//为true时加载带#new的文章地址
    /**
     * Seconds since the epoch, set in onCreate; onDestroy subtracts it from the current time to
     * get the read time.
     */
    private long startTime;
    private UserBehaviorNew behavior;

    private AppContext appContextForUser;

    /**
     * Builds the link passed to the share dialog by formatting ARTICAL_DETAIL_URL with the
     * article's did; returns an empty string when no article is set.
     */
    private String getArticleUrl() {
        if (article != null) {
            String url = String.format(ApiConstants.ARTICAL_DETAIL_URL, article.getDid());
            return String.format(Locale.US, url, article.getDid());
        } else {
            return "";
        }

    }

    /**
     * Asks the server to save the article (op 1) when isSave is false, or to unsave it (op 0) when
     * it is true. Returns without a request when there is no active user; the local state changes
     * only after a success reply.
     */
    private void toggleFavorite() {
        HashMap<String, String> params = new HashMap<>();
        final AppContext app = (AppContext) getApplicationContext();
        // ctime is in whole seconds, and the same string goes both into the params and into the
        // signature.
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        User user = app.getActiveUser();
        if(user == null) return;
        String token = user.getAccessToken();

        params.put("ctime", ctime);
        params.put("token", token);

        JSONObject json = new JSONObject();
        try {
            // aid is sent as an int; a did that is not numeric throws NumberFormatException here,
            // which this catch block does not handle.
            json.put("aid", Integer.parseInt(article.getDid()));
            json.put("op", article.isSave() ? 0 : 1);
        } catch (JSONException e1) {
            LogUtils.printThrowable(e1);
        }
        params.put("cdata", json.toString());
        // The inner MD5 covers ctime + payload + token; its hex result plus the fixed salt is
        // hashed again. cdata carries the same json.toString() that was signed.
        params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + json.toString() + token) + "YOUR_SIGN_SALT"));
        RequestClientProvider.getClient(app).requestJsonData(ApiConstants.ARTICAL_FAVORITE, params, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String msg) {
                ToastUtil.ToastMessage(app, msg);
            }

            @Override
            public void onSuccess(JSONObject object) {
                if (object != null) {
                    int s = object.optInt("s");
                    // Only s == -200 is handled as success; any other value shows the response's
                    // "m" text as a toast.
                    if (s == -200) {
                        article.setIsSave(!article.isSave());
                        int save = article.getSave();
                        // Example: with save 10 on an unsaved article, isSave flips to true and
                        // save becomes 11; unsaving from 11 gives 10 again.
                        article.setSave(article.isSave() ? save + 1 : save - 1);
                        recommandManager.updateData(article);
                        updateFavoriteButton(article);
                        ToastUtil.ToastMessage(app, getResources().getString(article.isSave() ? R.string.success_favorite : R.string.cancel_favorite));
                        actionTextView.setText(getString(R.string.study_counter_count, article.getSave()));
                        // The returned "did" is 0 once the article is saved, and the article's id
                        // once it is unsaved. It is sent back with RESULT_OK.
                        intentExtras.putInt("did", article.isSave() ? 0 : Integer.parseInt(article.getDid()));
                        Intent intent = getIntent();
                        intent.putExtras(intentExtras);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        String msg = object.optString("m");
                        ToastUtil.ToastMessage(app, msg);
                    }
                }
            }
        });
    }

    /**
     * Temp users are sent to the third-party login flow instead. Otherwise an analytics event is
     * logged for the known fromSource values, and the comment screen opens with request code
     * 23015, the code onActivityResult checks. Reply-target extras are added only when toSn is
     * non-empty.
     */
    private void openComment(String toSn, String toName, String parent_id) {
        if (appContextForUser.getActiveUser().isTemp()) {
            ThirdPartyLoginHelper.getInstance().onCreate(this);
            return;
        }
        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("ActivityMoudleFragment")) {
            MobclickAgent.onEvent(context, "c34109");
        } else if (!StringUtils.isEmpty(fromSource) && fromSource.equals("StudyFragment")) {
            MobclickAgent.onEvent(context, "c34110");
        }

        Bundle bundle = new Bundle();
        bundle.putString("articleName", titleView.getText().toString());
        if (!TextUtils.isEmpty(toSn)) {
            bundle.putString("to_sn", toSn);
            bundle.putString("to_name", toName);
            bundle.putString("parent_id", parent_id);
        }
        bundle.putParcelable("bean", article);
        if (!StringUtils.isEmpty(fromSource)) {
            bundle.putString("from", fromSource);
        }
        StudyRouter.getInstance(getBaseContext()).showActivityForResult(this, 23015,
                23015, bundle);
    }

    /**
     * Syncs the save button's selected state and label with bean.isSave().
     */
    private void updateFavoriteButton(RecommandBean bean) {
        if (bean.isSave()) {
            bottomIconRefresh.setSelected(true);
            bottomIconRefresh.setText(getString(R.string.study_btn_saved));
        } else {
            bottomIconRefresh.setSelected(false);
            bottomIconRefresh.setText(getString(R.string.study_btn_save));
        }
    }

    /**
     * Fills the header from the article, prepares the read-count task, picks and loads the article
     * URL, and wires the scroll callback that hides or shows the bottom bar.
     */
    private void initData() {
        articleTitle = article.getSubject();
        // Strips highlight tags from the subject, so "a <em>b</em>" becomes "a b".
        articleTitle = articleTitle.replace("<em>", "");
        articleTitle = articleTitle.replace("</em>", "");
        titleView.setText(articleTitle);

        headerTextView.setText(article.getDate());

        // Adds one to the read count and marks the article read. It saves to the database only
        // when updateEnabled is set, and always refreshes the footer. onDestroy removes this task
        // from the inherited handler.
        pageFinishedTask = new Runnable() {
            @Override
            public void run() {
                article.setRead(article.getRead() + 1);
                article.setIsRead(true);
                if (updateEnabled) {
                    recommandManager.updateData(article);
                }
                footerTextView.setText(getString(R.string.study_discover_read, article.getRead()));
            }
        };
        webView.setVisibility(View.GONE);
        // Without a network connection only a toast is shown: no URL is loaded and the save button
        // is not reset.
        if (!CommonUtils.isNetworkConnected(appContext)) {
            ToastUtils2.showToast(appContext, getResources().getString(R.string.no_network_error_toast), 0);
        } else {
            // URL choice: a non-empty guide gives the plain URL plus "?guide=1". Otherwise
            // replayNew appends "#new" to the format string before the id is filled in, and the
            // plain URL is used when neither applies.
            if (StringUtils.isEmpty(guide)) {
                if (replayNew) {
                    loadUrlWithToken(String.format(ApiConstants.ARTICAL_DETAIL_URL + "#new", articleId));
                } else {
                    loadUrlWithToken(String.format(ApiConstants.ARTICAL_DETAIL_URL, articleId));
                }
            } else {
                loadUrlWithToken(String.format(ApiConstants.ARTICAL_DETAIL_URL, articleId) + "?guide=1");
            }
            // Resets the button to unsaved; the check just below restores the real state for a
            // non-temp active user.
            bottomIconRefresh.setSelected(false);
            bottomIconRefresh.setText(getString(R.string.study_btn_save));
        }

        if (appContext.getActiveUser() != null && appContext.getActiveUser().isTemp() == false) {
            updateFavoriteButton(article);
        }

        webView.setOnScrollChangedCallback(new ObservableWebView.ScrollCallback() {
            @Override
            public void onScroll(int x, int y) {
                // Half the display height in pixels, read on every scroll event.
                int half = getWindowManager().getDefaultDisplay().getHeight() / 2;
                // Example: with a half of 960, offsets adding up to 1000 slide the bar out; once
                // the sum falls below 960 it slides back in.
                scrollOffset += y;
                if (toolbarVisible && scrollOffset > half) {
                    slideOutBottomBar();
                    toolbarVisible = false;
                } else if (!toolbarVisible && scrollOffset < half) {
                    slideInBottomBar();
                    toolbarVisible = true;
                }
            }
        });
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        actionTextView.setText(getString(R.string.study_counter_count, article.getSave()));
        footerTextView.setText(getString(R.string.study_discover_read, article.getRead()));
    }

    /**
     * 获取文章评论数和收藏数的数据
     */
    protected void loadArticleStats(final String articleId) {
        // Fetches the comment count and save count for articleId and writes them into the counters
        // and the article bean.
        HashMap<String, String> params = new HashMap<>();
        final AppContext app = (AppContext) getApplicationContext();
        String ctime = String.valueOf(System.currentTimeMillis() / 1000L);

        params.put("ctime", ctime);

        // With no active user the token stays null, and string concatenation then signs with the
        // text "null" in its place.
        String token = null;
        User user = app.getActiveUser();
        if (user != null) {
            token = user.getAccessToken();
        }
        params.put("token", token);

        JSONObject json = new JSONObject();
        try {
            // aid is sent as the id string here, whereas toggleFavorite sends it as an int.
            json.put("aid", articleId);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
        params.put("cdata", json.toString());
        params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + json.toString() + token) + "YOUR_SIGN_SALT"));

        RequestClientProvider.getClient(app).requestJsonData(ApiUrls.ARTICLE_DETAILS, params, new ResultCallback<JSONObject>() {
            // Errors are ignored, so the counters keep the values set in initData.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    if (object != null) {
                        int s = object.optInt("s");
                        if (s == -200) {
                            // getJSONObject throws when "d" is missing, which the catch below
                            // handles; an empty "d" returns early and leaves the counters
                            // unchanged.
                            JSONObject data = object.getJSONObject("d");
                            if (data.length() == 0) {
                                return;
                            }
                            commentCount = data.optInt("comment_count");
                            counterTextView.setText(getString(R.string.study_discover_comment_text, commentCount));
                            int collectCount = data.optInt("save");
                            // The server's save count replaces the local one in memory only; it is
                            // not written to RecommandManager here.
                            article.setSave(collectCount);
                            actionTextView.setText(getString(R.string.study_counter_count, article.getSave()));

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void bottomClick(View v) {
        switch (v.getId()) {
            case R.id.ly_return:
                finish();
                break;
            case R.id.bottom_iv_share:
                if (CommonUtils.isNetworkConnected(getBaseContext())) {
                    MobclickAgent.onEvent(this, "c113");
                    // The share image is the article's pic, or its carousel image when pic is
                    // empty.
                    new ShareHelper(this, webView).setShareContent(null,
                            (!TextUtils.isEmpty(article.getPic()) ? article.getPic() : article.getCarousel()),
                            articleTitle, getArticleUrl(), "");

                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.common_network_error));
                }
                break;
            case R.id.small_app_refresh:
                if (CommonUtils.isNetworkConnected(getBaseContext())) {
                    // Temp users get the login flow instead of a favorite request.
                    if (appContext.getActiveUser().isTemp()) {
                        ThirdPartyLoginHelper.getInstance().onCreate(this);
                        return;
                    }

                    MobclickAgent.onEvent(this, "c112");
                    toggleFavorite();

                } else {
                    ToastUtil.ToastMessage(getBaseContext(), getString(R.string.common_network_error));
                }
                break;
            case R.id.icon_home:
                MobclickAgent.onEvent(this, "c111");
                // The current label decides the toggle: when it reads as the large label the text
                // goes back to normal, otherwise it switches to larger.
                if (bottomIconHome.getText().toString().equals(getString(R.string.study_btn_large))) {
                    bottomIconHome.setText(getString(R.string.study_btn_normal));
                    bottomIconHome.setSelected(false);
                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                } else {
                    bottomIconHome.setText(getString(R.string.study_btn_large));
                    bottomIconHome.setSelected(true);
                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                }
                break;
            case R.id.iv_comment:
                openComment(null, null, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23015 is the request code used by openComment.
        if (requestCode == 23015) {
            if (data != null && data.getBooleanExtra("refreshWeb", false)) {
                // Replaces the page location with the current URL plus "#new" through JavaScript,
                // then reloads the web view.
                String reloadUrl = String.format("javascript:window.location.replace('%s')", webView.getUrl() + "#new" );
                loadUrlWithToken(reloadUrl);
                webView.reload();
                // Shows the last fetched commentCount plus one; the field itself is left
                // unchanged.
                counterTextView.setText(getString(R.string.study_discover_comment_text, commentCount + 1));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRootView().setFitsSystemWindows(true);
        appContext = (AppContext) getApplicationContext();
        recommandManager = RecommandManager.getInstance(appContext);
        Intent intent = getIntent();
        intentExtras = intent.getExtras();
        if (intentExtras != null) {
            fromSource = intentExtras.getString("from");
            replayNew = intentExtras.getBoolean("isReplayNew");
            // Read counts are saved to the database unless "is_update" is explicitly false.
            updateEnabled = intentExtras.getBoolean("is_update", true);
            article = intentExtras.getParcelable("bean");
            // Without a bean, the article is looked up by "did"; guide is read only in this
            // branch.
            if (article == null) {
                /* 没有bean参数传过来的时候，取did参数，从数据库中查找文章 */
                articleId = intentExtras.getString("did");
                if(TextUtils.isEmpty(articleId)){
                    this.finish();
                }
                article = recommandManager.getBeanById(articleId);
                if (article == null){
                    this.finish();
                }
                guide = intentExtras.getString("guide");
            } else {
                /* 有bean参数传过来的时候，取bean参数 */

                articleId = article.getDid();
                // 数据库中有该文章时，以数据库中的推荐、日期和收藏状态为准
                RecommandBean result = RecommandManager.getInstance(appContext).getBeanById(articleId);
                // The passed bean keeps its own fields except recommend flag, date and save state,
                // which come from the stored copy when one exists.
                if (result != null){
                    article.setIsRecommand(result.isRecommand());
                    article.setDate(result.getDate());
                    article.setIsSave(result.isSave());
                }
            }
        } else {
            /* intentExtras为空，直接结束 */
            this.finish();
        }
        // Setup runs only when an article was found; otherwise the activity finishes.
        if (article == null) {
            this.finish();
        } else {
            context = this;
            appContextForUser = (AppContext) getApplicationContext();
            // sourceFrom is an inherited field, set here to tag this screen.
            sourceFrom = "from_artical_detail";
            showTopLayout();
            showBottomBar();
            initData();

            UserDbManager.getInstance(this).updateTitleID(articleId);

            /** 获取文章评论量(comment_count)、收藏量(save)的值 */
            loadArticleStats(articleId);

            setStatusBarColor(0);

            // Start of the read-time measurement, in seconds.
            startTime = System.currentTimeMillis() / 1000;

            // The behavior record gets event id "c37006", the article id, the user's sn and the
            // trigger time now; onDestroy fills in the read time and stores it.
            behavior = new UserBehaviorNew();
            behavior.setbId("c37006");
            behavior.setArticleId(article.getId());
            behavior.setSn(appContextForUser.getActiveUser().getSn());
            behavior.setTriggerTime(System.currentTimeMillis() / 1000);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When no article was found, startTime and behavior were never set, so nothing is
        // recorded.
        if (article == null) {
            return;
        }
        if (null != handler) {
            handler.removeCallbacks(pageFinishedTask);
        }

        long endTime = System.currentTimeMillis() / 1000;

        // Example: a start of 1000 and an end of 1090 give a read time of 90 seconds.
        long readTime = endTime - startTime;
        behavior.setArticleReadTime(readTime);

        UserDbManager.getInstance(this).insertUserBehaviorNew(behavior);

        Log.e("----------", "onDestroy: " + readTime);
    }

    @Override
    public boolean onJsAlertNew(WebView view, String url, String message,JsResult result) {
        message = message.trim();
        if (message.startsWith(JS_KEYWORD)) {
            try {
                // skipNextUrl is an inherited flag; it is set for this branch and cleared in the
                // fallback branch.
                skipNextUrl = true;
                JSONObject json = new JSONObject(message);
                String did = json.getString("open_article");
                RecommandBean linkedArticle = RecommandManager.getInstance(appContext).getBeanById(did);
                // An id that is not in the local database confirms the alert and leaves the
                // current article open.
                if (linkedArticle == null) {
                    result.confirm();
                    return true;
                }
                Bundle bundle = new Bundle();
                bundle.putString("did", did);
                bundle.putString("guide", guide);
                // Opens a new detail screen for the linked did with the same guide, then finishes
                // this one with no transition animation.
                StudyRouter.getInstance(StudyArticalDetailActivity.this).showActivity(23007, bundle);
                this.finish();
                overridePendingTransition(0, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (message.contains("add_comment")) {
            // Keeps the text after the first colon, so "add_comment:{...}" leaves "{...}" to be
            // parsed as JSON.
            message = message.substring(message.indexOf(":") + 1);
            try {
                JSONObject json = new JSONObject(message);
                openComment(json.getString("comment_to_sn"), json.getString("comment_to_name"), json.getString("comment_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            skipNextUrl = false;
            super.onJsAlertNew(view, url, message, result);
        }
        result.confirm();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
