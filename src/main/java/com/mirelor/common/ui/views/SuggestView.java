/*
 * Shows a suggestion as HTML-derived text with tappable links in two TextViews, a full one and a
 * short one, and switches between them through a toggle row once the text reaches eight lines.
 * setSuggest parses the HTML, rebuilds the link spans and then calls setTagVisible, which reads
 * the line count after layout and picks the collapsed or full state. The click listener set up in
 * init later flips that state. setSuggestLocal takes the advice text from a saved settings value
 * or from the local database, shows it through setSuggest and stores it back in settings. A
 * separate row tries to start an external app through a custom URI scheme to join a group.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SugarAdviceUtil;
import app.util.CommonUtils;

import app.database.UserDbManager;
import app.prefs.AppSettings;

import com.mirelor.R;
import com.mirelor.common.utils.MyURLSpan;
import com.mirelor.data.db.bean.ModelData;
import com.umeng.analytics.MobclickAgent;

/**
 * 建议显示视图，内容较长时可折叠
 */
public class SuggestView extends RelativeLayout{

    /**
     * Appended to the end of the URI that joinQqGroup launches.
     */
    public static final String QQ_GROUP_KEY = "YOUR_QQ_GROUP_KEY";
    private Context context;

    /** 折叠状态-建议文字（用于查看更多） */
    private TextView suggestTextShort;

    private LinearLayout expandLayout;

    /** 完全展开状态-建议文字（用于显示全部） */
    private TextView suggestText;
    /** 展开/折叠图标 */
    private IconTextView expandIcon, collapseIcon;
    /** 箭头图片 */
    private ImageView arrowImage;
    /** 展开/折叠按钮文字 */
    private TextView toggleText;

    private LinearLayout qqGroupLayout;

    private RelativeLayout titleLayout;
    public SuggestView(Context context) {
        super(context);
        init(context);
    }

    public SuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuggestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout into this view and binds its children, and all three constructors call
     * it. A layout missing one of these ids fails with a NullPointerException, either during
     * listener setup or on first use.
     */
    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.suggest_view, this, true);

        // suggestView
        suggestText = (TextView) findViewById(R.id.suggest_text);

        qqGroupLayout = (LinearLayout) findViewById(R.id.layout_qq);
        // 点击qq交流群
        qqGroupLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both analytics events are logged before the launch is attempted, so a tap is
                // counted even when there is no network or no app handles the URI.
                MobclickAgent.onEvent(context, "C31314");
                MobclickAgent.onEvent(context, "c23");
                joinQqGroup(QQ_GROUP_KEY);
            }
        });

        // 文字折叠显示
        expandLayout = (LinearLayout) findViewById(R.id.suggest_expand_layout);
        /** 折叠状态-建议文字（用于查看更多） */
        suggestTextShort = (TextView) findViewById(R.id.suggest_text_short);

        /** 展开/折叠图标 */
        expandIcon = (IconTextView) findViewById(R.id.icon_suggest_toggle_up);
        collapseIcon = (IconTextView) findViewById(R.id.icon_suggest_toggle);
        /** 箭头图片 */
        arrowImage = (ImageView) findViewById(R.id.icon_suggest_toggle_image);
        /** 展开/折叠按钮文字 */
        toggleText = (TextView) findViewById(R.id.text_suggest_toggle);
        expandLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isShown is true only when the full text and all its ancestors are visible. A tap
                // while this view is hidden therefore takes the expand branch.
                if (suggestText.isShown()) {
                    // 折叠状态
                    suggestTextShort.setVisibility(VISIBLE);
                    suggestText.setVisibility(GONE);

                    expandIcon.setVisibility(GONE);
                    collapseIcon.setVisibility(VISIBLE);

                    arrowImage.setVisibility(VISIBLE);
                    toggleText.setText(getResources().getString(R.string.suggest_toggle_false));

                } else {
                    // 完整显示状态
                    suggestText.setVisibility(VISIBLE);
                    suggestTextShort.setVisibility(GONE);

                    expandIcon.setVisibility(VISIBLE);
                    arrowImage.setVisibility(GONE);
                    collapseIcon.setVisibility(GONE);
                    toggleText.setText(getResources().getString(R.string.suggest_toggle_true));

                    // Only expanding is tracked, both in analytics and in the local user-behavior
                    // table, under the same event id.
                    MobclickAgent.onEvent(context, "c33043");
                    UserDbManager.getInstance(context).insertUserBehaviorNew(
                            "c33043");

                }

            }
        });
    }

    /**
     * 加入QQ群
     * 
     * @param key 需要加入的群的key
     * @return 返回true表示呼起QQ成功，返回false表示呼起失败
     */
    private boolean joinQqGroup(String key) {
        // Without a network connection a toast is shown and no intent is started.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, R.string.no_net, Toast.LENGTH_SHORT);
            return false;
        }
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        // Any exception from startActivity, such as no installed app handling this scheme, is
        // turned into a false result instead of escaping the click handler.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 无法呼起QQ
            return false;
        }
    }

    /**
     * 得到建议的原始文字信息
     * 
     * @return 返回当前展示的建议内容
     */
    public String getText() {
        // Reads from the full view. After setSuggest this is the rendered text without tags, not
        // the HTML string that was passed in.
        return suggestText.getText().toString();
    }

    /**
     * 设置建议界面中的文字信息
     * 
     * @param sugessts 要展示的建议内容字符串。
     */
    public void setSuggest(String sugessts) {
        // Html.fromHtml is declared to return a Spanned, so this cast relies on the returned
        // object also being a Spannable.
        Spannable spannable = (Spannable) Html.fromHtml(sugessts);

        suggestText.setText(spannable);
        suggestTextShort.setText(spannable);

        // The link spans are collected first because clearSpans below removes every span, bold and
        // other styles included. Only links survive in the final text.
        URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        SpannableStringBuilder ssb = new SpannableStringBuilder(spannable);
        ssb.clearSpans();
        for (URLSpan urlSpan : urlSpans) {
            // Each link is re-added as a MyURLSpan over the same range, which is valid because the
            // builder holds the same characters. For example, a link on characters 5 to 12 of the
            // parsed text keeps the range 5 to 12.
            ssb.setSpan(new MyURLSpan(urlSpan.getURL(),context), spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        suggestText.setText(ssb);
        // LinkMovementMethod is what makes the spans respond to taps; without it the links render
        // but do nothing.
        suggestText.setMovementMethod(LinkMovementMethod.getInstance());

        suggestTextShort.setText(ssb);
        suggestTextShort.setMovementMethod(LinkMovementMethod.getInstance());

        // The collapse state is decided only after the text is set, because it depends on the new
        // line count.
        setTagVisible();
    }
    /**
     * 获取本地建议：若已存建议以数据的did为前缀，则使用该建议，
     * 否则从本地数据库获取建议
     */
    public void setSuggestLocal(AppSettings settings,String suggest,ModelData model,float[] params){
        // A null model returns at once, leaving the text and settings unchanged.
        if(model==null){
            return ;
        }
        String advice ;
        String sd=settings.getSuggestWithDid();

        // The saved value is the did followed by the advice, and replace strips the did. For
        // example, did D7 and a saved value of D7Eat more fiber give Eat more fiber. replace
        // removes every occurrence of the did, not only the prefix.
        if(!TextUtils.isEmpty(sd)&&sd.startsWith(model.getDid())){
            //命中已测建议Map
            advice = sd.replace(model.getDid(),"");
            // Clearing the saved value makes it single use, so the next call for the same did
            // falls through to the database.
            settings.setSuggestWithDid("");

        }else{
            // Used when nothing is saved or when the saved value starts with a different did.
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
    /**
     * The line count is read from a posted Runnable because TextView reports 0 lines until it has
     * been laid out with its text.
     */
    public void setTagVisible(){
        post(new Runnable() {
            @Override
            public void run() {
                // Eight or more lines collapse to the short view and show the toggle row with its
                // more label and arrow. For example, 8 lines collapses, while 7 lines shows the
                // full text and hides the toggle row entirely.
                if (suggestText.getLineCount()>=8) {

                    suggestText.setVisibility(View.GONE);

                    suggestTextShort.setVisibility(View.VISIBLE);
                    //显示查看更多
                    expandLayout.setVisibility(View.VISIBLE);
                    expandIcon.setVisibility(View.GONE);
                    collapseIcon.setVisibility(View.VISIBLE);

                    //显示箭头
                    arrowImage.setVisibility(View.VISIBLE);
                    //显示查看更多文字
                    toggleText.setText(getResources().getString(R.string.suggest_toggle_false));

                } else {

                    suggestText.setVisibility(View.VISIBLE);

                    suggestTextShort.setVisibility(View.GONE);
                    expandLayout.setVisibility(View.GONE);

                }
            }
        });
    }


    /**
     * 设置标题栏是否可见
     * 
     * @param tagViewVisible true为显示，false为不显示。
     */
    public void setTitleLayoutVisiable(boolean tagViewVisible) {
        // Does nothing while titleLayout is null.
        if (titleLayout != null) {
            titleLayout.setVisibility(tagViewVisible ? VISIBLE : GONE);
        }
    }

}
