/*
 * Binds the views of UserPreLoginActivity's layout into the activity's fields and routes their
 * clicks to its onViewClicked. The constructor looks each view up by id under a root view, checks
 * it against the field's declared type and stores it on the target. For each clickable view it
 * also keeps its own reference, so unbind can later remove the listener it set. unbind clears the
 * activity's view fields and those listeners, and throws if it is called a second time. All nine
 * listeners call the same onViewClicked(View), so the activity must tell the views apart by their
 * ids.
 */
package com.mirelor.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.PhoneCode;

public class UserPreLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; unbind uses this null as its sign that the
   * bindings were already cleared.
   */
  private UserPreLoginActivity target;

  /**
   * These references exist only so unbind can detach the listeners. The last two have no matching
   * field on the activity, so this class holds the only reference to them.
   */
  private View closeView;
  private View thirdLoginLlView;
  private View phoneLoginSmsCodeView;
  private View phoneLoginGetSmsCodeView;
  private View phoneLoginButtonView;
  private View phoneLoginGetVoiceCodeView;
  private View eyeShowHidePassView;
  private View firstClickView;
  private View secondClickView;

  @UiThread
  public UserPreLoginActivity_ViewBinding(UserPreLoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPreLoginActivity_ViewBinding(final UserPreLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent under source; the
    // description string is used only to build that error message.
    view = Utils.findRequiredView(source, R.id.close_view, "field 'close' and method 'onViewClicked'");
    // castView throws if the view is not an IconTextView, so a layout change to another widget
    // type fails here rather than later in the activity.
    target.close = Utils.castView(view, R.id.close_view, "field 'close'", IconTextView.class);
    closeView = view;
    // The debouncing listener drops a repeat click that arrives while an earlier one is still
    // pending; the activity must switch on v.getId() to find which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that need no click handling are found and cast in one call and are not kept by this
    // class.
    target.thirdLoginUserHead = Utils.findRequiredViewAsType(source, R.id.third_login_user_head, "field 'thirdLoginUserHead'", CircleHeadImageView.class);
    target.thirdLoginUserName = Utils.findRequiredViewAsType(source, R.id.third_login_user_name, "field 'thirdLoginUserName'", TextView.class);
    target.thirdLoginWelcome = Utils.findRequiredViewAsType(source, R.id.third_login_welcome, "field 'thirdLoginWelcome'", TextView.class);
    target.thirdLoginIco = Utils.findRequiredViewAsType(source, R.id.third_login_ico, "field 'thirdLoginIco'", IconTextView.class);
    target.thirdLoginTypeName = Utils.findRequiredViewAsType(source, R.id.third_login_type_name, "field 'thirdLoginTypeName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.third_login_ll, "field 'thirdLoginLl' and method 'onViewClicked'");
    target.thirdLoginLl = Utils.castView(view, R.id.third_login_ll, "field 'thirdLoginLl'", LinearLayout.class);
    thirdLoginLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.thirdLoginLayout = Utils.findRequiredViewAsType(source, R.id.third_login_layout, "field 'thirdLoginLayout'", RelativeLayout.class);
    target.mirelorLoginUserHead = Utils.findRequiredViewAsType(source, R.id.mirelor_login_user_head, "field 'mirelorLoginUserHead'", CircleHeadImageView.class);
    target.mirelorLoginLayout = Utils.findRequiredViewAsType(source, R.id.mirelor_login_layout, "field 'mirelorLoginLayout'", RelativeLayout.class);
    target.phoneLoginUserHead = Utils.findRequiredViewAsType(source, R.id.phone_login_user_head, "field 'phoneLoginUserHead'", CircleHeadImageView.class);
    target.phoneLoginLayout = Utils.findRequiredViewAsType(source, R.id.phone_login_layout, "field 'phoneLoginLayout'", RelativeLayout.class);
    target.mirelorLoginWelcome = Utils.findRequiredViewAsType(source, R.id.mirelor_login_welcome, "field 'mirelorLoginWelcome'", TextView.class);
    target.mirelorLoginUserName = Utils.findRequiredViewAsType(source, R.id.mirelor_login_user_name, "field 'mirelorLoginUserName'", TextView.class);
    target.mirelorLoginUserPhone = Utils.findRequiredViewAsType(source, R.id.mirelor_login_user_phone, "field 'mirelorLoginUserPhone'", TextView.class);
    target.commonHorizontalLineView = Utils.findRequiredViewAsType(source, R.id.common_horizontal_line_view, "field 'commonHorizontalLineView'", TextView.class);
    target.mirelorLoginInputLayout = Utils.findRequiredViewAsType(source, R.id.mirelor_login_input_layout, "field 'mirelorLoginInputLayout'", LinearLayout.class);
    target.mirelorLoginBody = Utils.findRequiredViewAsType(source, R.id.mirelor_login_body, "field 'mirelorLoginBody'", RelativeLayout.class);
    target.mirelorLoginPass = Utils.findRequiredViewAsType(source, R.id.mirelor_login_pass, "field 'mirelorLoginPass'", EditText.class);
    target.phoneLoginWelcome = Utils.findRequiredViewAsType(source, R.id.phone_login_welcome, "field 'phoneLoginWelcome'", TextView.class);
    target.phoneLoginUserName = Utils.findRequiredViewAsType(source, R.id.phone_login_user_name, "field 'phoneLoginUserName'", TextView.class);
    target.phoneLoginUserPhone = Utils.findRequiredViewAsType(source, R.id.phone_login_user_phone, "field 'phoneLoginUserPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_login_sms_code, "field 'phoneLoginSmsCode' and method 'onViewClicked'");
    target.phoneLoginSmsCode = Utils.castView(view, R.id.phone_login_sms_code, "field 'phoneLoginSmsCode'", PhoneCode.class);
    phoneLoginSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login_get_sms_code, "field 'phoneLoginGetSmsCode' and method 'onViewClicked'");
    target.phoneLoginGetSmsCode = Utils.castView(view, R.id.phone_login_get_sms_code, "field 'phoneLoginGetSmsCode'", TextView.class);
    phoneLoginGetSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneLoginInputLayout = Utils.findRequiredViewAsType(source, R.id.phone_login_input_layout, "field 'phoneLoginInputLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_login_button, "field 'phoneLoginButton' and method 'onViewClicked'");
    target.phoneLoginButton = Utils.castView(view, R.id.phone_login_button, "field 'phoneLoginButton'", Button.class);
    phoneLoginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneLoginBody = Utils.findRequiredViewAsType(source, R.id.phone_login_body, "field 'phoneLoginBody'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_login_get_voice_code, "field 'phoneLoginGetVoiceCode' and method 'onViewClicked'");
    target.phoneLoginGetVoiceCode = Utils.castView(view, R.id.phone_login_get_voice_code, "field 'phoneLoginGetVoiceCode'", TextView.class);
    phoneLoginGetVoiceCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneLoginTvDialPhone = Utils.findRequiredViewAsType(source, R.id.phone_login_tv_dial_phone, "field 'phoneLoginTvDialPhone'", TextView.class);
    target.phoneLoginTvServicePhone = Utils.findRequiredViewAsType(source, R.id.phone_login_tv_service_phone, "field 'phoneLoginTvServicePhone'", TextView.class);
    target.phoneLoginLlShowPhone = Utils.findRequiredViewAsType(source, R.id.phone_login_ll_show_phone, "field 'phoneLoginLlShowPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.eye_show_hide_pass, "field 'eyeShowHidePass' and method 'onViewClicked'");
    target.eyeShowHidePass = Utils.castView(view, R.id.eye_show_hide_pass, "field 'eyeShowHidePass'", ImageView.class);
    eyeShowHidePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is bound only for its click, with no field on the activity; firstClickView is kept
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.mirelor_login_get_sms_code, "method 'onViewClicked'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same as above for the second view that has no field.
    view = Utils.findRequiredView(source, R.id.on_view_clicked, "method 'onViewClicked'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPreLoginActivity target = this.target;
    // A second unbind, or an unbind after the target was cleared, fails here instead of throwing a
    // NullPointerException below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call stops at the check above.
    this.target = null;

    // After this the activity no longer holds these views; any of its code that runs later and
    // touches them gets null.
    target.close = null;
    target.thirdLoginUserHead = null;
    target.thirdLoginUserName = null;
    target.thirdLoginWelcome = null;
    target.thirdLoginIco = null;
    target.thirdLoginTypeName = null;
    target.thirdLoginLl = null;
    target.thirdLoginLayout = null;
    target.mirelorLoginUserHead = null;
    target.mirelorLoginLayout = null;
    target.phoneLoginUserHead = null;
    target.phoneLoginLayout = null;
    target.mirelorLoginWelcome = null;
    target.mirelorLoginUserName = null;
    target.mirelorLoginUserPhone = null;
    target.commonHorizontalLineView = null;
    target.mirelorLoginInputLayout = null;
    target.mirelorLoginBody = null;
    target.mirelorLoginPass = null;
    target.phoneLoginWelcome = null;
    target.phoneLoginUserName = null;
    target.phoneLoginUserPhone = null;
    target.phoneLoginSmsCode = null;
    target.phoneLoginGetSmsCode = null;
    target.phoneLoginInputLayout = null;
    target.phoneLoginButton = null;
    target.phoneLoginBody = null;
    target.phoneLoginGetVoiceCode = null;
    target.phoneLoginTvDialPhone = null;
    target.phoneLoginTvServicePhone = null;
    target.phoneLoginLlShowPhone = null;
    target.eyeShowHidePass = null;

    // Each listener is an anonymous class that captures target, so removing it stops a view that
    // lives on elsewhere from keeping the activity reachable.
    closeView.setOnClickListener(null);
    closeView = null;
    thirdLoginLlView.setOnClickListener(null);
    thirdLoginLlView = null;
    phoneLoginSmsCodeView.setOnClickListener(null);
    phoneLoginSmsCodeView = null;
    phoneLoginGetSmsCodeView.setOnClickListener(null);
    phoneLoginGetSmsCodeView = null;
    phoneLoginButtonView.setOnClickListener(null);
    phoneLoginButtonView = null;
    phoneLoginGetVoiceCodeView.setOnClickListener(null);
    phoneLoginGetVoiceCodeView = null;
    eyeShowHidePassView.setOnClickListener(null);
    eyeShowHidePassView = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
  }
}
