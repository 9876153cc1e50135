/*
 * Public-field holder with no logic: a custom view, its ShanYanCustomInterface listener and two
 * flags.
 */
package app.login;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * 描述：闪验授权获取手机号配置类
 */

public class ShanYanAuthConfig {
    public ShanYanCustomInterface customListener;
    public boolean privacyChecked;
    public View customView;
    public boolean autoFinish;
}
