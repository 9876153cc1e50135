/*
 * Bottom-anchored, full-width dialog that tells the user a previous login has expired and offers
 * to log in again with the same account. The themed constructor inflates the layout and binds
 * views. It then reads the stored previous login type and the first non-active user to fill title,
 * message, icon, name and avatar, and wires the login button. With no stored login type or no such
 * user, it dismisses itself, routes to 2201 and sets routedAway, after which show() does nothing,
 * so callers can construct and show without checking.
 */
package app.agreement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelor.R;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;

import java.util.List;

import app.activityrouter.ActivityRouter;
import app.database.UserDbManager;
import app.http.HttpConstants;
import app.net.RequestClientProvider;
import app.prefs.AppSettings;

// 登录过期的弹窗，提示用户重新登录
public class LoginExpiredDialog extends Dialog {

    private TextView titleView;
    private TextView nameView;
    private TextView messageView;

    private CircleHeadImageView headView;
    private CircleHeadImageView typeIconView;
    private Button loginButton;
    private LoginType loginType;
    /**
     * Set during construction once the dialog has already sent the user to route 2201; show()
     * checks it to stay hidden.
     */
    private boolean routedAway;

    public LoginExpiredDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Must run after bindViews, since every branch writes to the bound views; a login type outside
     * the five cases leaves the layout's default text and icon.
     */
    private void refreshTipsByLoginType(Context context) {
        switch (loginType) {
            case WEIBO:
                titleView.setText("微博授权已过期");
                messageView.setText("重新授权继续体验精彩功能");
                Glide.with(context).load(R.drawable.home_user_weibo).into(typeIconView);
                break;
            case WEIXIN:
                titleView.setText("微信授权已过期");
                messageView.setText("重新授权继续体验精彩功能");
                Glide.with(context).load(R.drawable.home_user_wechat).into(typeIconView);
                break;
            case QQ:
                titleView.setText("QQ授权已过期");
                messageView.setText("重新授权继续体验精彩功能");
                Glide.with(context).load(R.drawable.home_user_qq).into(typeIconView);
                // 变更icon ，title, reload图片
                break;
            // MIRELOR and PHONE accounts share the same tips and phone icon.
            case MIRELOR:
            case PHONE:
                titleView.setText("登录状态已过期");
                messageView.setText("继续使用上次账号登录");
                Glide.with(context).load(R.drawable.home_user_phone).into(typeIconView);
                break;
        }
    }

    private void bindLoginButton(final Context context) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again at click time rather than taken from the field; when it
                // is empty the button only dismisses without routing.
                String loginType = AppSettings.getInstance(context).getPreLoginType();
                if (!TextUtils.isEmpty(loginType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pre_login_type", loginType);
                    ActivityRouter.getInstance(context).showActivity(2269, bundle);
                }
                dismiss();
            }
        });
    }

    private void loadLoginInfo(Context context) {

        String loginType = AppSettings.getInstance(context).getPreLoginType();
        if (!TextUtils.isEmpty(loginType)) {
            // The stored name is converted to the enum that refreshTipsByLoginType switches on.
            this.loginType = LoginType.getLoginTypeByName(loginType);
        }else{
            routedAway = true;
            dismiss();
            ActivityRouter.getInstance(context).showActivity(2201);
            return;
        }
        refreshTipsByLoginType(context);

        // The avatar is keyed by the stored previous-user SN rather than by the user read from the
        // database below.
        String prevUserSN = AppSettings.getInstance(context).getPreLoginUserSn();
        List<User> users =  UserDbManager.getInstance(context).getAllNotActiveUser();
        if(users.size() == 0){
            routedAway = true;
            dismiss();
            ActivityRouter.getInstance(context).showActivity(2201);
            return;
        }

        User user = users.get(0);
        // A null first entry leaves name and avatar unset but keeps the dialog showable.
        if(user == null){
            return;
        }

        this.nameView.setText(user.getName());
        RequestClientProvider.getClient(context).loadImage(headView, HttpConstants.getBaseHeadUrl_new(prevUserSN));
    }

    private void bindViews(View v) {
        this.titleView = v.findViewById(R.id.title_view);
        this.nameView = v.findViewById(R.id.name_view);
        this.typeIconView = v.findViewById(R.id.type_icon_view);
        this.loginButton = v.findViewById(R.id.login_button);
        this.messageView = v.findViewById(R.id.message_view);
        this.headView = v.findViewById(R.id.head_view);
    }

    @Override
    public void show() {
        if (routedAway) {
            return;
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //底部
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is set to the full display width so the bottom-anchored dialog spans the screen;
        // height keeps its layout value.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Only this constructor inflates and populates the dialog; the single-argument one leaves
     * every view field null. Views are bound before loadLoginInfo writes to them, and
     * loadLoginInfo may already have dismissed and routed away before the content view is set.
     */
    public LoginExpiredDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = getLayoutInflater().inflate(R.layout.dialog_login_expired, null);

        // Requested before setContentView, as Dialog requires window features to be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bindViews(view);
        loadLoginInfo(context);
        bindLoginButton(context);
        super.setContentView(view);
    }


}
