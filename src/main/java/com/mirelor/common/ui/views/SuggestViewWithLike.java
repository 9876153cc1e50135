/*
 * Shows a suggestion as an HTML page in two web views, a full one and a short one, and switches
 * between them through a toggle row. setSuggest wraps the suggestion in one of two HTML templates
 * from CommonUtils and loads the same page into both views. It then calls setTagVisible, which
 * picks the starting state from the length of the raw string. The click listener set in init flips
 * that state later. setSuggestLocal picks the advice from a saved settings value or the local
 * database, shows it through setSuggest and stores it back.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.SugarAdviceUtil;
import app.util.CommonUtils;

import app.database.UserDbManager;
import app.prefs.AppSettings;

import com.mirelor.R;
import com.mirelor.common.ui.GeneralWebview;
import com.mirelor.data.db.bean.ModelData;
import com.umeng.analytics.MobclickAgent;

/**
 * 以网页形式显示的建议视图，内容较长时可折叠
 */
public class SuggestViewWithLike extends RelativeLayout{

    /** 折叠状态-建议文字（用于查看更多） */
    private GeneralWebview suggestWebViewShort;
    /** 完全展开状态-建议文字（用于显示全部） */
    private GeneralWebview suggestWebView;

    private IconTextView toggleIcon;
    private TextView toggleLabel;
    private ImageView arrowImage;

    private RelativeLayout headerLayout;
    private LinearLayout toggleLayout;
    private Context context;

    public SuggestViewWithLike(Context context) {
        super(context);
        init(context);
    }

    public SuggestViewWithLike(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuggestViewWithLike(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout and binds the views. A layout lacking toggle_layout fails here with a
     * NullPointerException; the other ids fail on first use.
     */
    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.suggest_view_with_like, this, true);

        // suggestView
        suggestWebView = (GeneralWebview) findViewById(R.id.suggest_text);
        suggestWebViewShort = (GeneralWebview) findViewById(R.id.suggest_text_short);

        // 文字折叠显示
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        toggleLayout = (LinearLayout) findViewById(R.id.toggle_layout);

        arrowImage = (ImageView) findViewById(R.id.icon_suggest_toggle_image);
        toggleLabel = (TextView) findViewById(R.id.label_suggest_toggle);
        toggleIcon = (IconTextView) findViewById(R.id.toggle_icon);
        toggleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isShown also requires every ancestor to be visible, so a tap while this view is
                // hidden expands instead of collapsing.
                if (suggestWebView.isShown()) {
                    // 折叠状态
                    suggestWebViewShort.setVisibility(VISIBLE);
                    suggestWebView.setVisibility(GONE);

                    arrowImage.setVisibility(VISIBLE);
                    toggleLabel.setText(R.string.show_more);
                    toggleIcon.setText(R.string.ic_arrow_down);

                } else {
                    // 完整显示状态
                    suggestWebView.setVisibility(VISIBLE);
                    suggestWebViewShort.setVisibility(GONE);

                    arrowImage.setVisibility(GONE);
                    toggleLabel.setText(R.string.show_less);
                    toggleIcon.setText(R.string.ic_arrow_up);
                    // Only expanding is logged: two analytics events and one local user-behavior
                    // row.
                    MobclickAgent.onEvent(context, "c35004");
                    MobclickAgent.onEvent(context, "c33043");
                    UserDbManager.getInstance(context).insertUserBehaviorNew("c33043");
                }

            }
        });
    }

    /**
     * 设置建议界面中的文字信息
     * 
     * @param sugessts 要展示的建议内容字符串。
     */
    public void setSuggest(String sugessts) {

        // The styled template is used only when the device is online and the suggestion contains
        // img-line; every other case, offline included, uses the placeholder template. sugessts
        // must be non-null, since contains is called on it.
        if(CommonUtils.isNetworkConnected(context)&&sugessts.contains("img-line")){
            // The %@ marker in the template is replaced by the suggestion, and if that result is
            // empty the bare suggestion is loaded instead. With a null base URL the page is loaded
            // with about:blank as its base.
            suggestWebView.loadDataWithBaseURL(null, TextUtils.isEmpty(CommonUtils.getHtmlWithStyle(context).replace("%@", sugessts))?sugessts:CommonUtils.getHtmlWithStyle(context).replace("%@", sugessts), "text/html", "UTF-8", null); 
            suggestWebViewShort.loadDataWithBaseURL(null, TextUtils.isEmpty(CommonUtils.getHtmlWithStyle(context).replace("%@", sugessts))?sugessts:CommonUtils.getHtmlWithStyle(context).replace("%@", sugessts), "text/html", "UTF-8", null); 

        }else{
            suggestWebView.loadDataWithBaseURL(null, TextUtils.isEmpty(CommonUtils.getHtmlWithPlaceHolder(context).replace("%@", sugessts))?sugessts:CommonUtils.getHtmlWithPlaceHolder(context).replace("%@", sugessts), "text/html", "UTF-8", null); 
            suggestWebViewShort.loadDataWithBaseURL(null, TextUtils.isEmpty(CommonUtils.getHtmlWithPlaceHolder(context).replace("%@", sugessts))?sugessts:CommonUtils.getHtmlWithPlaceHolder(context).replace("%@", sugessts), "text/html", "UTF-8", null); 

        }

        // The collapse decision is made from the raw argument, not from the page that was loaded.
        setTagVisible(sugessts);
    }

    public void setSuggestLocal(AppSettings settings,String suggest,ModelData model,float[] params){
        if(model==null){
            return ;
        }
        String advice ;
        String sd=settings.getSuggestWithDid();

        // The saved value is the did followed by the advice, so did D7 and a saved value of D7Eat
        // more fiber give Eat more fiber. replace removes every occurrence of the did, not only
        // the prefix.
        if(!TextUtils.isEmpty(sd)&&sd.startsWith(model.getDid())){
            //命中已测建议Map
            advice = sd.replace(model.getDid(),"");
            // Clearing the saved value makes it single use; the next call falls through to the
            // database.
            settings.setSuggestWithDid("");

        }else{
            advice = SugarAdviceUtil.getSugarAdviceFromDB(context, model);
        }
        Log.d("advice",advice);

        //显示建议
        setSuggest(advice);

        //存储建议
        settings.setPreSuggest(suggest, advice);
        // The advice is first stored against the incoming suggest value, then this flag marks that
        // it came from local data.
        settings.setSugeestLocal(true);
    }

    public void setTagVisible(final String sugessts){
        post(new Runnable() {
            @Override
            public void run() {
                // Counts characters of the raw string, markup included, so 30 characters of tags
                // alone already collapse the view. For example, <p>Walk daily</p> has 17
                // characters and opens expanded.
                if (sugessts.length()>=30) {

                    suggestWebView.setVisibility(View.GONE);
                    suggestWebViewShort.setVisibility(View.VISIBLE);

                    //显示箭头
                    arrowImage.setVisibility(View.VISIBLE);
                    //显示查看更多文字
                    toggleLabel.setText(R.string.show_more);
                    toggleIcon.setText(R.string.ic_arrow_down);

                } else {

                    suggestWebView.setVisibility(View.VISIBLE);
                    suggestWebViewShort.setVisibility(View.GONE);

                    arrowImage.setVisibility(View.GONE);
                    toggleLabel.setText(R.string.show_less);
                    toggleIcon.setText(R.string.ic_arrow_up);

                }
            }
        });
    }

}
