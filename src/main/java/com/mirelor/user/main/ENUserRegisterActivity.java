/*
 * Runs the first register step: takes an account, requires the agreement box to be ticked, and
 * passes the account to RegisterHelper.checkRegisterBody. The agreement line is built from HTML,
 * and its link spans are swapped for AgreementSpan, whose click opens the privacy-policy page
 * through ActivityRegistry. A loading dialog is shown before the network check and the register
 * call. The handler given to that call dismisses the dialog on any message. A third-party login
 * button hands off to ThirdPartyLoginHelper.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import app.agreement.ThirdPartyLoginHelper;
import app.api2.RegisterHelper;
import app.navigation.ActivityRegistry;
import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.StringUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.http.HttpConstants;

/**
 * 注册页面
 *
 */
public class ENUserRegisterActivity extends BaseBaseActivity implements View.OnClickListener {

    private EditWithIcon accountInput;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Created in onResume, so it is set before any submit click reaches checkRegisterBody.
     */
    private Handler handler = null;
    private TextView agreementText;
    /**
     * Its selected state is the agreement flag; onClick toggles it, and submit refuses to go on
     * while it is unselected.
     */
    private IconTextView agreeCheck;

    /**
     * 初始化消息handler
     */
    private void initHandler() {
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * 初始化视图方法
     */
    private void initViews() {
        accountInput = (EditWithIcon) findViewById(R.id.et_email);
        agreeCheck = (IconTextView) findViewById(R.id.icon_check);
        agreementText= (TextView) findViewById(R.id.txt_ua);
        agreementText.setText(Html.fromHtml("I agree <a href=\"\">the Terms of Service and  Privacy Policy</a>"));
        // LinkMovementMethod lets the clickable spans in this text receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = agreementText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) agreementText.getText();
            // Each URLSpan from the HTML is replaced by an AgreementSpan over the same range, so a
            // tap runs AgreementSpan.onClick instead of the link's own handling; clearSpans on the
            // copy drops the originals.
            URLSpan[] urlSpans = sp.getSpans(0, end,URLSpan.class);
            SpannableStringBuilder style=new SpannableStringBuilder(text);
            style.clearSpans();
            for(URLSpan urlSpan:urlSpans){
                // SPAN_EXCLUSIVE_INCLUSIVE extends the span to text inserted at the end of its
                // range, but not at its start.
                style.setSpan( new AgreementSpan(),
                        sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            agreementText.setText(style);

        }
    }

    /**
     * 更新TitleBar标题
     */
    private void updateTitle() {
        setTitle(getResources().getString(R.string.registered));
        setTitleColor(getResources().getColor(R.color.actionbar_title_text_color));
    }

    /**
     * 判断网络是否链接
     */
    private boolean isNetworkConnected() {
        return CommonUtils.isNetworkConnected(getBaseContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_check:
                agreeCheck.setSelected(!agreeCheck.isSelected());
                break;
            case R.id.btn_submit:

                MobclickAgent.onEvent(this, "c188");
                // Checks run in order: agreement, then a non-empty account, then network; each
                // failure shows a tip dialog and stops.
                if(!agreeCheck.isSelected() ){
                    DialogUtils2.showDialogTips(context, getString(R.string.agreement_check));
                    return;
                }

                String account = accountInput.getText().toString();

                if (StringUtils.isEmpty(account)) {
                    accountInput.requestFocus();
                    DialogUtils2.showDialogTips(context, getResources().getString(R.string.inputaccount));
                    return;
                }

                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.getInstance();
                }
                // The dialog is shown before the network check, so the offline branch has to
                // dismiss it itself.
                loadingDialog.show(context, null, false);

                if (!isNetworkConnected()) {
                    loadingDialog.dismiss();
                    DialogUtils2.showDialogTips(context, getResources().getString(R.string.network_error));
                    return;
                }

                RegisterHelper.checkRegisterBody(context, account, "typeRegister", handler);

                break;

            case R.id.btn_third_login:
                MobclickAgent.onEvent(this, "c189");
                // Third-party login needs no agreement tick or network check here.
                ThirdPartyLoginHelper.getInstance().onCreate(this);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_register);
        context = this;
        loadingDialog = LoadingDialog.getInstance();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTitle();
        initHandler();
    }

    private class AgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text is drawn in the third_main color without an underline.
            ds.setColor(getResources().getColor(R.color.third_main));
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            // Makes the tapped widget's background transparent, then passes 12004 and a bundle
            // holding the policy address under url to ActivityRegistry.showActivity.
            widget.setBackgroundColor(Color.parseColor("#00000000"));
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpConstants.WEB_HOST+"service/privacy_policy");
            ActivityRegistry.getInstance(ENUserRegisterActivity.this).showActivity(12004, bundle);
        }
    }
}
