/*
 * Connects UserRegisterByPhoneActivity's views to its fields and routes their clicks to its single
 * onViewClicked method. The constructor looks up each view by id under a root view and casts it to
 * the field's type. It installs a DebouncingOnClickListener that forwards to target.onViewClicked
 * on 19 views, 17 of which also fill a target field, and fills eight more fields with no listener.
 * The clickable views are kept here so that unbind can later remove their listeners and null every
 * target field, after which this object cannot be used again.
 */
package com.mirelor.user.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;

public class UserRegisterByPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign of a second call.
   */
  private UserRegisterByPhoneActivity target;

  /**
   * Each view field keeps a clicked view only so that unbind can detach its listener; the target's
   * own fields are cleared separately.
   */
  private View viewClose;

  private View viewPhoneEdit;

  private View viewClearPhone;

  private View viewGetSmsCode;

  private View viewLoginByAccount;

  private View viewWechatLayout;

  private View viewQqLayout;

  private View viewWeiboLayout;

  private View viewItvAgree;

  private View viewTvShowInstruction;

  private View viewInstruction;

  private View viewInputPhoneLayout;

  private View viewGetSmsCodeAgain;

  private View viewLogin;

  private View viewGetVoiceCode;

  private View viewInputCodeLayout;

  private View viewClose2;

  private View viewTelService;

  private View viewTvServicePhoneDetail;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window; the layout must already be set on that window.
   */
  @UiThread
  public UserRegisterByPhoneActivity_ViewBinding(UserRegisterByPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id makes findRequiredView throw IllegalStateException, quoting the description
   * string, and castView does the same for a view of the wrong type, so a layout change fails here
   * at bind time.
   */
  @UiThread
  public UserRegisterByPhoneActivity_ViewBinding(final UserRegisterByPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", IconTextView.class);
    viewClose = view;
    // DebouncingOnClickListener keeps one flag shared by all its instances: after a click it
    // ignores clicks on any debounced view until a re-enable posted on the main thread runs, so
    // two views tapped at once yield one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit field itself is clickable here, so a tap on it also reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.phone_edit, "field 'phoneEdit' and method 'onViewClicked'");
    target.phoneEdit = Utils.castView(view, R.id.phone_edit, "field 'phoneEdit'", EditWithIcon.class);
    viewPhoneEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_phone, "field 'clearPhone' and method 'onViewClicked'");
    target.clearPhone = Utils.castView(view, R.id.clear_phone, "field 'clearPhone'", IconTextView.class);
    viewClearPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The same onViewClicked receives every click bound in this constructor; only the passed view
    // differs.
    view = Utils.findRequiredView(source, R.id.getSmsCode, "field 'getSmsCode' and method 'onViewClicked'");
    target.getSmsCode = Utils.castView(view, R.id.getSmsCode, "field 'getSmsCode'", TextView.class);
    viewGetSmsCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_account, "field 'loginByAccount' and method 'onViewClicked'");
    target.loginByAccount = Utils.castView(view, R.id.login_by_account, "field 'loginByAccount'", TextView.class);
    viewLoginByAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The wechat icon gets a field but no listener; clicks are bound only on wechat_layout, just
    // below.
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.wechat_layout, "field 'wechatLayout' and method 'onViewClicked'");
    target.wechatLayout = Utils.castView(view, R.id.wechat_layout, "field 'wechatLayout'", RelativeLayout.class);
    viewWechatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // qq follows the same split: the icon is a field only, and qq_layout is the clickable view.
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.qq_layout, "field 'qqLayout' and method 'onViewClicked'");
    target.qqLayout = Utils.castView(view, R.id.qq_layout, "field 'qqLayout'", RelativeLayout.class);
    viewQqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // weibo is split the same way, with weibo_layout taking the clicks.
    target.weibo = Utils.findRequiredViewAsType(source, R.id.weibo, "field 'weibo'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.weibo_layout, "field 'weiboLayout' and method 'onViewClicked'");
    target.weiboLayout = Utils.castView(view, R.id.weibo_layout, "field 'weiboLayout'", RelativeLayout.class);
    viewWeiboLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agreement toggle and its instruction text both route to onViewClicked.
    view = Utils.findRequiredView(source, R.id.itv_agree, "field 'itvAgree' and method 'onViewClicked'");
    target.itvAgree = Utils.castView(view, R.id.itv_agree, "field 'itvAgree'", IconTextView.class);
    viewItvAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_instruction, "field 'tvShowInstruction' and method 'onViewClicked'");
    target.tvShowInstruction = Utils.castView(view, R.id.tv_show_instruction, "field 'tvShowInstruction'", TextView.class);
    viewTvShowInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instruction, "field 'instruction' and method 'onViewClicked'");
    target.instruction = Utils.castView(view, R.id.instruction, "field 'instruction'", LinearLayout.class);
    viewInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container layouts input_phone_layout and input_code_layout are clickable as well, so
    // taps that no child consumes arrive at onViewClicked.
    view = Utils.findRequiredView(source, R.id.input_phone_layout, "field 'inputPhoneLayout' and method 'onViewClicked'");
    target.inputPhoneLayout = Utils.castView(view, R.id.input_phone_layout, "field 'inputPhoneLayout'", LinearLayout.class);
    viewInputPhoneLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_sms_code_again, "field 'getSmsCodeAgain' and method 'onViewClicked'");
    target.getSmsCodeAgain = Utils.castView(view, R.id.get_sms_code_again, "field 'getSmsCodeAgain'", TextView.class);
    viewGetSmsCodeAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onViewClicked'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.getVoiceCode, "field 'getVoiceCode' and method 'onViewClicked'");
    target.getVoiceCode = Utils.castView(view, R.id.getVoiceCode, "field 'getVoiceCode'", TextView.class);
    viewGetVoiceCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_code_layout, "field 'inputCodeLayout' and method 'onViewClicked'");
    target.inputCodeLayout = Utils.castView(view, R.id.input_code_layout, "field 'inputCodeLayout'", RelativeLayout.class);
    viewInputCodeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // close2 shares onViewClicked with close.
    view = Utils.findRequiredView(source, R.id.close2, "field 'close2' and method 'onViewClicked'");
    target.close2 = Utils.castView(view, R.id.close2, "field 'close2'", IconTextView.class);
    viewClose2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These five are bound as fields without any listener.
    target.tvDialPhone = Utils.findRequiredViewAsType(source, R.id.tv_dial_phone, "field 'tvDialPhone'", TextView.class);
    target.llShowPhone = Utils.findRequiredViewAsType(source, R.id.ll_show_phone, "field 'llShowPhone'", LinearLayout.class);
    target.smsCode = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'smsCode'", EditWithIcon.class);
    target.tvServicePhone = Utils.findRequiredViewAsType(source, R.id.tv_service_phone, "field 'tvServicePhone'", TextView.class);
    target.tvSendThisPhone = Utils.findRequiredViewAsType(source, R.id.tv_send_this_phone, "field 'tvSendThisPhone'", TextView.class);
    // tel_service and tv_service_phone_detail have no target field: only the view is stored, for
    // unbind, and the description names just the method.
    view = Utils.findRequiredView(source, R.id.tel_service, "method 'onViewClicked'");
    viewTelService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_phone_detail, "method 'onViewClicked'");
    viewTvServicePhoneDetail = view;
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
    UserRegisterByPhoneActivity target = this.target;
    // A second unbind throws here instead of failing later on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call sees null and throws.
    this.target = null;

    // Nulling the target's fields stops it from holding views of a torn-down layout; activity code
    // that reads them after unbind gets null.
    target.close = null;
    target.phoneEdit = null;
    target.clearPhone = null;
    target.getSmsCode = null;
    target.loginByAccount = null;
    target.wechat = null;
    target.wechatLayout = null;
    target.qq = null;
    target.qqLayout = null;
    target.weibo = null;
    target.weiboLayout = null;
    target.itvAgree = null;
    target.tvShowInstruction = null;
    target.instruction = null;
    target.inputPhoneLayout = null;
    target.getSmsCodeAgain = null;
    target.login = null;
    target.getVoiceCode = null;
    target.inputCodeLayout = null;
    target.close2 = null;
    target.tvDialPhone = null;
    target.llShowPhone = null;
    target.smsCode = null;
    target.tvServicePhone = null;
    target.tvSendThisPhone = null;

    // Each listener captures target, so removing it stops the view from keeping the activity
    // reachable; the stored view reference is dropped right after.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewPhoneEdit.setOnClickListener(null);
    viewPhoneEdit = null;
    viewClearPhone.setOnClickListener(null);
    viewClearPhone = null;
    viewGetSmsCode.setOnClickListener(null);
    viewGetSmsCode = null;
    viewLoginByAccount.setOnClickListener(null);
    viewLoginByAccount = null;
    viewWechatLayout.setOnClickListener(null);
    viewWechatLayout = null;
    viewQqLayout.setOnClickListener(null);
    viewQqLayout = null;
    viewWeiboLayout.setOnClickListener(null);
    viewWeiboLayout = null;
    viewItvAgree.setOnClickListener(null);
    viewItvAgree = null;
    viewTvShowInstruction.setOnClickListener(null);
    viewTvShowInstruction = null;
    viewInstruction.setOnClickListener(null);
    viewInstruction = null;
    viewInputPhoneLayout.setOnClickListener(null);
    viewInputPhoneLayout = null;
    viewGetSmsCodeAgain.setOnClickListener(null);
    viewGetSmsCodeAgain = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewGetVoiceCode.setOnClickListener(null);
    viewGetVoiceCode = null;
    viewInputCodeLayout.setOnClickListener(null);
    viewInputCodeLayout = null;
    viewClose2.setOnClickListener(null);
    viewClose2 = null;
    viewTelService.setOnClickListener(null);
    viewTelService = null;
    viewTvServicePhoneDetail.setOnClickListener(null);
    viewTvServicePhoneDetail = null;
  }
}
