/*
 * Binds the login activity's layout views to its fields and sends clicks on most of them to one
 * handler. The two-argument constructor finds each required view by resource id under a source
 * view. It casts the view to the field's declared type and stores it on the target. For clickable
 * views it also keeps its own reference and attaches a debouncing listener that calls
 * target.onViewClicked. The one-argument constructor uses the activity's window decor view as the
 * source. unbind reverses all of it: it nulls the target's fields, detaches every listener it
 * attached and drops its references, and it may only succeed once.
 */
package com.mirelor.user.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;

/**
 * Each instance serves one target and is single-use. After unbind clears target, a second unbind
 * throws instead of silently doing nothing.
 */
public class UserLoginByPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs. Its null state is the only signal that bindings were
     * already cleared.
     */
    private UserLoginByPhoneActivity target;

    /**
     * These fields keep each view that got a click listener, separate from the target's own
     * fields. unbind nulls the target's fields before it detaches listeners, so it can only reach
     * those views through these references.
     */
    private View closeView;
    private View phoneEditView;
    private View clearPhoneView;
    private View getSmsCodeView;
    private View registerByPhoneView;
    private View wechatLayoutView;
    private View qqLayoutView;
    private View weiboLayoutView;
    private View itvAgreeView;
    private View tvShowInstructionView;
    private View tvShowInstruction2View;
    private View instructionView;
    private View getSmsCodeAgainView;
    private View loginView;
    private View getVoiceCodeView;
    private View tvShanYanLoginView;
    private View loginByPhoneView;
    private View loginByAccountView;
    private View forgetPasswordView;

    @UiThread
    public UserLoginByPhoneActivity_ViewBinding(UserLoginByPhoneActivity target) {
        // The decor view is the root of the whole window, so every id below is searched in the
        // activity's full content. The layout must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserLoginByPhoneActivity_ViewBinding(final UserLoginByPhoneActivity target, View source) {
        // The target is stored first because unbind later reads it. The anonymous listeners
        // capture the final parameter, not this field, so they still point at the activity after
        // unbind clears the field.
        this.target = target;

        // One scratch variable is reused for every clickable view. Assigning it inside the
        // castView call gives the same instance that went into the target field to both the
        // reference field and setOnClickListener.
        View view;
        // findRequiredView throws if R.id.itv_close is absent under source, and castView throws if
        // the view is not an IconTextView. The description strings name the field and method in
        // those errors, so a layout mismatch fails here, during binding, instead of later as a
        // null or cast error.
        target.close = Utils.castView(view = Utils.findRequiredView(source, R.id.itv_close, "field 'close' and method 'onViewClicked'"), R.id.itv_close, "field 'close'", IconTextView.class);
        closeView = view;
        // ButterKnife's debouncing listener ignores a click that arrives while an earlier
        // debounced click is still being handled. A quick double tap on any of these views
        // therefore reaches onViewClicked once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            // Every clickable view forwards to the same onViewClicked. The activity must tell them
            // apart by the clicked view, for example by its id.
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        // The phone input is an EditWithIcon but still gets a click listener. Tapping the field
        // itself is routed to onViewClicked like the buttons.
        target.phoneEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit' and method 'onViewClicked'"), R.id.phone_edit, "field 'phoneEdit'", EditWithIcon.class);
        phoneEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.clearPhone = Utils.castView(view = Utils.findRequiredView(source, R.id.clear_phone, "field 'clearPhone' and method 'onViewClicked'"), R.id.clear_phone, "field 'clearPhone'", IconTextView.class);
        clearPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.getSmsCode = Utils.castView(view = Utils.findRequiredView(source, R.id.get_sms_code, "field 'getSmsCode' and method 'onViewClicked'"), R.id.get_sms_code, "field 'getSmsCode'", TextView.class);
        getSmsCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.registerByPhone = Utils.castView(view = Utils.findRequiredView(source, R.id.register_by_phone, "field 'registerByPhone' and method 'onViewClicked'"), R.id.register_by_phone, "field 'registerByPhone'", TextView.class);
        registerByPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.wechatLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout' and method 'onViewClicked'"), R.id.wechat_layout, "field 'wechatLayout'", RelativeLayout.class);
        wechatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.qqLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.qq_layout, "field 'qqLayout' and method 'onViewClicked'"), R.id.qq_layout, "field 'qqLayout'", RelativeLayout.class);
        qqLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.weiboLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.weibo_layout, "field 'weiboLayout' and method 'onViewClicked'"), R.id.weibo_layout, "field 'weiboLayout'", RelativeLayout.class);
        weiboLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.itvAgree = Utils.castView(view = Utils.findRequiredView(source, R.id.itv_agree, "field 'itvAgree' and method 'onViewClicked'"), R.id.itv_agree, "field 'itvAgree'", IconTextView.class);
        itvAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        // The field name and the resource id differ: tvShowInstruction is bound to
        // tv_service_explain. Changing either side must keep them paired here.
        target.tvShowInstruction = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_service_explain, "field 'tvShowInstruction' and method 'onViewClicked'"), R.id.tv_service_explain, "field 'tvShowInstruction'", TextView.class);
        tvShowInstructionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        // tvShowInstruction2 is bound to tv_privacy_policy. As above, only this line connects the
        // field name to that id.
        target.tvShowInstruction2 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvShowInstruction2' and method 'onViewClicked'"), R.id.tv_privacy_policy, "field 'tvShowInstruction2'", TextView.class);
        tvShowInstruction2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        // The whole instruction container is clickable, not just the text views inside it, so taps
        // anywhere in the LinearLayout reach onViewClicked.
        target.instruction = Utils.castView(view = Utils.findRequiredView(source, R.id.instruction, "field 'instruction' and method 'onViewClicked'"), R.id.instruction, "field 'instruction'", LinearLayout.class);
        instructionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.getSmsCodeAgain = Utils.castView(view = Utils.findRequiredView(source, R.id.get_sms_code_again, "field 'getSmsCodeAgain' and method 'onViewClicked'"), R.id.get_sms_code_again, "field 'getSmsCodeAgain'", TextView.class);
        getSmsCodeAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.login = Utils.castView(view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'"), R.id.login, "field 'login'", TextView.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        // getVoiceCode follows the same pattern as getSmsCode and getSmsCodeAgain. All three reach
        // the single handler, so the activity decides which code request to make from the view.
        target.getVoiceCode = Utils.castView(view = Utils.findRequiredView(source, R.id.get_voice_code, "field 'getVoiceCode' and method 'onViewClicked'"), R.id.get_voice_code, "field 'getVoiceCode'", TextView.class);
        getVoiceCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        // Views from here that get no listener use findRequiredViewAsType, which does the lookup
        // and cast in one step. No reference is kept for them because unbind has no listener to
        // remove.
        target.tvDialPhone = Utils.findRequiredViewAsType(source, R.id.get_dial_phone, "field 'tvDialPhone'", TextView.class);
        // The id rl_share_phone is declared here as a LinearLayout. If the layout uses another
        // view type under this id, the cast fails at bind time.
        target.llShowPhone = Utils.findRequiredViewAsType(source, R.id.rl_share_phone, "field 'llShowPhone'", LinearLayout.class);
        target.smsCode =Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'smsCode'", EditWithIcon.class);

        // Display-only view: it is required to exist but takes no clicks through this binding.
        target.tvServicePhone = Utils.findRequiredViewAsType(source,R.id.tv_server_phone, "field 'tvServicePhone'", TextView.class);

        // Same clickable pattern as above, so tvShanYanLoginView must be released in unbind like
        // the others.
        target.tvShanYanLogin = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_shan_yan_login, "field 'tvShanYanLogin' and method 'onViewClicked'"), R.id.tv_shan_yan_login, "field 'tvShanYanLogin'", TextView.class);
        tvShanYanLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.loginByPhone = Utils.castView(view = Utils.findRequiredView(source, R.id.login_by_phone_tv, "field 'loginByPhone' and method 'onViewClicked'"), R.id.login_by_phone_tv, "field 'loginByPhone'", TextView.class);
        loginByPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        target.loginByAccount = Utils.castView(view = Utils.findRequiredView(source, R.id.login_by_account_tv, "field 'loginByAccount' and method 'onViewClicked'"), R.id.login_by_account_tv, "field 'loginByAccount'", TextView.class);
        loginByAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        // Both tag views are stored as plain View with no cast, so the layout may use any view
        // type for these ids.
        target.loginByPhonetag = Utils.findRequiredView(source, R.id.login_by_phone_tag, "field 'loginByPhonetag'");
        target.loginByAccounttag = Utils.findRequiredView(source, R.id.login_by_account_tag, "field 'loginByAccounttag'");

        // userLoginEdit, logUserName and logUserPass are containers that are found and cast but
        // not made clickable.
        target.userLoginEdit = Utils.findRequiredViewAsType(source, R.id.user_login_edit, "field 'userLoginEdit'", LinearLayout.class);

        target.logUserName = Utils.findRequiredViewAsType(source, R.id.log_user_name, "field 'logUserName'",FrameLayout.class);

        target.logUserPass = Utils.findRequiredViewAsType(source, R.id.log_user_pass, "field 'logUserPass'",FrameLayout.class);

        // forgetPassword is the last clickable view bound. Its reference is the final one detached
        // in unbind.
        target.forgetPassword = Utils.castView(view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onViewClicked'"), R.id.forget_password, "field 'forgetPassword'", TextView.class);
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {target.onViewClicked(clickedView);}
        });

        // nameEdit reads from registeredPhone_edit and pasdEdit from password_edit. Neither gets a
        // listener, so text entry is left to the activity.
        target.nameEdit = Utils.findRequiredViewAsType(source, R.id.registeredPhone_edit, "field 'nameEdit'", EditWithIcon.class);

        target.pasdEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'pasdEdit'", EditWithIcon.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared. The field is nulled first,
        // so a repeat call hits the null check and throws, while this call keeps working through
        // the local.
        UserLoginByPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field stops the activity from using views after unbind and releases
        // its references to them. A later access in the activity then fails with a null reference
        // instead of acting on a detached view.
        target.close = null;
        target.phoneEdit = null;
        target.clearPhone = null;
        target.getSmsCode = null;
        target.registerByPhone = null;
        target.wechatLayout = null;
        target.qqLayout = null;
        target.weiboLayout = null;
        target.itvAgree = null;
        target.tvShowInstruction = null;
        target.tvShowInstruction2 = null;
        target.instruction = null;
        target.getSmsCodeAgain = null;
        target.login = null;
        target.getVoiceCode = null;
        target.tvDialPhone = null;
        target.llShowPhone = null;
        target.smsCode = null;
        target.tvServicePhone = null;
        target.tvShanYanLogin = null;
        target.loginByPhone = null;
        target.loginByAccount = null;
        target.loginByPhonetag = null;
        target.loginByAccounttag = null;
        target.userLoginEdit = null;
        target.logUserName = null;
        target.logUserPass = null;
        target.forgetPassword = null;
        target.nameEdit = null;
        target.pasdEdit = null;

        // Listeners are removed through this binding's own references because the target fields
        // above are already null. Each reference is non-null here: the constructor either set all
        // of them or threw, and unbind cannot reach this point twice.
        closeView.setOnClickListener(null);
        closeView = null;
        phoneEditView.setOnClickListener(null);
        phoneEditView = null;
        clearPhoneView.setOnClickListener(null);
        clearPhoneView = null;
        getSmsCodeView.setOnClickListener(null);
        getSmsCodeView = null;
        registerByPhoneView.setOnClickListener(null);
        registerByPhoneView = null;
        wechatLayoutView.setOnClickListener(null);
        wechatLayoutView = null;
        qqLayoutView.setOnClickListener(null);
        qqLayoutView = null;
        weiboLayoutView.setOnClickListener(null);
        weiboLayoutView = null;
        itvAgreeView.setOnClickListener(null);
        itvAgreeView = null;
        tvShowInstructionView.setOnClickListener(null);
        tvShowInstructionView = null;
        tvShowInstruction2View.setOnClickListener(null);
        tvShowInstruction2View = null;
        instructionView.setOnClickListener(null);
        instructionView = null;
        getSmsCodeAgainView.setOnClickListener(null);
        getSmsCodeAgainView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        getVoiceCodeView.setOnClickListener(null);
        getVoiceCodeView = null;
        tvShanYanLoginView.setOnClickListener(null);
        tvShanYanLoginView = null;
        loginByPhoneView.setOnClickListener(null);
        loginByPhoneView = null;
        loginByAccountView.setOnClickListener(null);
        loginByAccountView = null;
        // After this the binding holds no view or activity references. Only the listener objects,
        // still capturing the activity, remain reachable through anyone who kept them.
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}
