/*
 * Shows the active user's experience level, ranking share and progress toward the next threshold
 * in a list header, with hint rows from the same data below it. onCreate builds the header and
 * list, sets the title-bar icon, and records the screen width. After the first layout pass, the
 * marker's global layout listener measures the marker and sizes the progress bar. It then shows
 * the active user's cached Experience from UserDbManager and, when a network is available,
 * requests fresh data. A successful response is stored in the database and shown through the same
 * showExperience path, which relies on the widths computed in that listener.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.message.db.bean.LevelType;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.User;
import com.mirelor.R;

import app.router.ModuleRouter;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapter3.HintItem;
import app.adapter3.HintListAdapter;

import app.database.UserDbManager;

import app.api2.ScoreUrls;

import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;

import app.log.LogUtils;

/**
 * 用户经验值页面
 *
 */
public class UserExperience extends BaseActivity {
    private final String TAG = "UserExperience";
    private Context context;
    private AppContext appContext;

    private UserDbManager userExperienceDao;
    /**
     * Most recently shown Experience: set first from the database cache, then replaced by a
     * successful network response.
     */
    private Experience experienceBean;

    private ListView listView;

    // 经验头视图
    private TextView percentText;
    private ImageView levelIcon;
    private TextView rankText;
    /**
     * Moved along the bar by changing its left margin, so its width feeds the bar geometry in
     * initViews.
     */
    private TextView markerView;
    private ProgressBar progressBar;
    private TextView expText;
    private TextWithIcon rankTitle;

    //进度条标识的宽度
    private int markerWidth = 0;

    private HintListAdapter adapter = null;

    //进度条的宽度
    private int progressWidth = 0;

    //手机屏幕的宽度
    private int screenWidth;

    /**
     * Horizontal margin in pixels, read in initViews; both the bar margins and the marker's left
     * margin add it.
     */
    private int horizontalMargin = 0;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_user_experience,null);
        setContentView(view);
        CommonUtils.setViewMargin(this,view);
        setTitle(R.string.experience_title);
        context = this;

        appContext = (AppContext) getApplicationContext();
        userExperienceDao = UserDbManager.getInstance(context);

        //设置右边的图片按钮
        setRightIcon(R.string.user_experience_right_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleRouter.getInstance(context).showActivity(2214);
            }
        },false);
        listView = (ListView)findViewById(R.id.lv_pullable);
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_experience_header,null);
        initViews(headerView);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);

        adapter = new HintListAdapter(context);
        listView.setAdapter(adapter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // screenWidth is assigned here but first read in the layout listener, which runs after
        // onCreate returns, so it is already set by then.
        screenWidth = dm.widthPixels;
    }

    /**
     * 初始化headerView的控件
     */
    private void initViews(View headerView){
        percentText = (TextView)headerView.findViewById(R.id.experience_percent);
        levelIcon = (ImageView)headerView.findViewById(R.id.experience_level_icon);
        rankText = (TextView)headerView.findViewById(R.id.experience_rank_text);
        markerView = (TextView)headerView.findViewById(R.id.experience_progress_marker);
        progressBar = (ProgressBar)headerView.findViewById(R.id.experience_progress_bar);
        expText = (TextView)headerView.findViewById(R.id.experience_progress_label);
        rankTitle = (TextWithIcon)headerView.findViewById(R.id.exerience_hint_title);
        rankTitle.setTextColor(R.color.font_4);
        // getDimension returns pixels as a float; the cast drops the fraction.
        horizontalMargin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        //添加监听，获取标识的宽度并计算进度条的宽度
        final ViewTreeObserver viewTreeObserver = markerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes the measuring, cache load and network
                // request run a single time rather than on every layout.
                markerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //获取标识的宽度
                markerWidth = markerView.getWidth();

                //设置进度条的展示的宽度
                progressWidth = screenWidth - markerWidth - horizontalMargin*2;
                //修改进度条的margin
                RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
                // Insetting the bar by half the marker on each side makes its width equal
                // progressWidth. For example, screen 1080, marker 60 and margin 32 give
                // progressWidth 956 and margins of 62, so the bar spans 62..1018 and the marker's
                // centre can reach both ends.
                progressParams.setMargins(horizontalMargin + markerWidth/2,0,horizontalMargin + markerWidth/2,0);
                progressBar.setLayoutParams(progressParams);
                //从数据库中获取数据
                User user = appContext.getActiveUser();
                if(user != null){
                    // The cache is keyed by the user's sn, which requestExperience sets on each
                    // bean it saves.
                    Experience bean = userExperienceDao.queryUserExperienceBySn(user.getSn());
                    if(bean != null){
                        //从数据库中获取的用户体验成功
                        experienceBean = bean;
                        showExperience(experienceBean);
                    }
                }
                //接着获取网络数据
                if (CommonUtils.isNetworkConnected(context)) {
                    // With no connection only the cached data, if any, is shown.
                    requestExperience();
                }
            }
        });
    }
    /**
     * 获取经验数据
     */
    private void requestExperience() {
        RequestClientProvider.getClient(appContext).requestJsonDataNew(ScoreUrls.getExperience, null, true,
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // requestComplete routes the response to error or success; error does
                        // nothing, so whatever is already on screen stays.
                        RequestHelper.requestComplete(response, new RequestHelper.RequestCallback() {
                            @Override
                            public void error(int code, String msg) {
                            }

                            @Override
                            public void success(String jsonData) {
                                try {
                                    JSONObject experienceJson = new JSONObject(jsonData);
                                    Experience bean = Experience.fromJSON(experienceJson);
                                    if(bean != null){
                                        experienceBean = bean;
                                        // The sn is attached before saving so that the cache
                                        // lookup in initViews finds this record next time.
                                        experienceBean.setSn(appContext.getActiveUser().getSn());
                                        UserDbManager.getInstance(context).addUserExperience(experienceBean);
                                        showExperience(experienceBean);
                                    }
                                } catch (JSONException e) {
                                    LogUtils.printThrowable(e);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    /**
     * 展示数据
     * @param experience        待展示的数据
     */
    private void showExperience(Experience experience){
        if(experience == null) return;

        // Levels above LevelType.EIGHT's id are clamped to it, so for example a level of 11 is
        // drawn as the highest level.
        int levelId = experience.getLevel();
        //如果用户等级已经大于8，则直接使用8级
        if(levelId > LevelType.EIGHT.getTypeId()){
            levelId = LevelType.EIGHT.getTypeId();
        }
        LevelType level = LevelType.getLevelTypeById(levelId);
        //设置具体文本
        double rankLead = experience.getRank_lead();
        StringBuilder text = new StringBuilder();
        // The share is truncated, not rounded, to one decimal: rankLead 0.8567 gives 856.7, then
        // the cast to int gives 856, then 85.6, so the text reads 85.6%.
        text.append("超过").append(String.format(Locale.US, "%.1f%%", (float)((int)(float)(rankLead*1000))*0.1f)).append("的");
        // If the level matches none of the eight branches, the icon and rank text keep their
        // previous content.
        if(level == LevelType.ONE){
            levelIcon.setBackgroundResource(R.drawable.bg_level_1);
            rankText.setText(text.toString() + LevelType.ONE.getResString(appContext));
        } else if(level == LevelType.TWO){
            levelIcon.setBackgroundResource(R.drawable.bg_level_2);
            rankText.setText(text.toString() + LevelType.TWO.getResString(appContext));
        } else if(level == LevelType.THREE){
            levelIcon.setBackgroundResource(R.drawable.bg_level_3);
            rankText.setText(text.toString() + LevelType.THREE.getResString(appContext));
        } else if(level == LevelType.FOUR){
            levelIcon.setBackgroundResource(R.drawable.bg_level_4);
            rankText.setText(text.toString() + LevelType.FOUR.getResString(appContext));
        } else if(level == LevelType.FIVE){
            levelIcon.setBackgroundResource(R.drawable.bg_level_5);
            rankText.setText(text.toString() + LevelType.FIVE.getResString(appContext));
        }  else if(level == LevelType.SIX){
            levelIcon.setBackgroundResource(R.drawable.bg_level_6);
            rankText.setText(text.toString() + LevelType.SIX.getResString(appContext));
        }  else if(level == LevelType.SEVEN){
            levelIcon.setBackgroundResource(R.drawable.bg_level_7);
            rankText.setText(text.toString() + LevelType.SEVEN.getResString(appContext));
        }  else if(level == LevelType.EIGHT){
            levelIcon.setBackgroundResource(R.drawable.bg_level_8);
            rankText.setText(text.toString() + LevelType.EIGHT.getResString(appContext));
        }

        //经验介于的范围
        RelativeLayout.LayoutParams progressMarkerParams = (RelativeLayout.LayoutParams)markerView.getLayoutParams();
        // The marker is first reset to the left margin, so when er2 is not above er1 it sits at
        // the start of the bar.
        progressMarkerParams.setMargins(horizontalMargin,0,0,0);
        markerView.setLayoutParams(progressMarkerParams);
        int sum = experience.getSum();
        int er1 = experience.getExp_1();
        int er2 = experience.getExp_2();
        //刷新进度条
        if(er2 > er1){
            // Progress runs from zero to er2 using the raw total sum, so the bar shows the share
            // of the threshold reached rather than progress inside the er1..er2 band.
            progressBar.setMax(er2);
            progressBar.setProgress(sum);
            //标识的偏移量
            int markerOffset = (int)(progressWidth * ((float)sum/(float)er2));
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)markerView.getLayoutParams();
            progressParams.setMargins(markerOffset + horizontalMargin,0,0,0);
            markerView.setLayoutParams(progressParams);
        }
        // When rankLead is zero or negative, percentText keeps its earlier value; with a positive
        // lead and a sum of zero, it is forced to 0.0%.
        if(rankLead > 0){
            //当前超过的百分比值***%
            String percentStr = String.format(Locale.US, "%.1f%%", (float)((int)(float)(rankLead*1000))*0.1f);
            percentText.setText(percentStr);
            if(sum == 0){
              percentText.setText("0.0%");
            }
        }

        // Remaining experience to the next threshold; the string resource receives sum, then this
        // value, as its two format arguments.
        int lastExp = er2 - sum;
        //经验的话语
        String lastAndRank = getResources().getString(R.string.experience_lost);
        String resultString = String.format(Locale.US, lastAndRank, sum, lastExp);
        expText.setText(resultString);

        // An er2 of zero is treated as the top tier. The bar is drawn full, the marker moves to
        // the far end, and both texts are replaced with the level name and the plain total.
        if(er2 == 0){
            progressBar.setMax(100);
            progressBar.setProgress(100);
            // The ratio is always 1, so the offset equals progressWidth, which is the bar's right
            // end.
            int markerOffset = (int)(progressWidth * ((float)100/(float)100));
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)markerView.getLayoutParams();
            progressParams.setMargins(markerOffset + horizontalMargin,0,0,0);
            markerView.setLayoutParams(progressParams);
            rankText.setText("您已经是：" + LevelType.getLevelTypeById(levelId).getResString(appContext));
            expText.setText("当前经验：" + sum);
        }

        // A null or empty hint string, or one that parses to no items, leaves the adapter's
        // previous rows in place.
        String hints = experience.getList();
        if(!StringUtils.isEmpty(hints)){
            //将字符串转化为提示列表
            ArrayList<HintItem> hintList = HintItem.fromString(hints);

            if(hintList != null && hintList.size() > 0) {
                adapter.setDataList(hintList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
