/*
 * Runs third-party login for QQ, WeChat or Sina Weibo through ShareSDK and reports the result to a
 * single ResultCallback. dologin stores the callback, picks the platform and starts authorization
 * with this object as listener; ShareSDK then calls onComplete, onCancel or onError. Completion
 * and cancel results are packed into a HashMap, wrapped in a Message and posted to a Handler,
 * which hands them to the callback on the thread of the handler's Looper. onError calls the
 * callback directly instead.
 */
package login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import app.callback.ResultCallback;
import app.login2.LoginService;

import com.mirelor.common.login.db.LoginEnum;

import java.util.HashMap;

/**
 * 通过ShareSDK进行第三方登录, 授权结果经Handler转发给回调.
 */
public class ShareLoginHandler implements LoginService, PlatformActionListener{
    private static final String THROW_EXCEPTION = "action";
    private static final String ACTION = "action";
    private static final int OK = 0;
    private static final int ERROR = 1;
    private static final int CANCEL = 2;
    private Context context;
    private ResultCallback listener;
    /**
     * Built with the Looper of the thread that constructs this object, so success and cancel
     * callbacks run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while no callback is set are dropped.
            if (listener != null) {
                switch (msg.what) {
                    // 成功返回结果
                    case OK: {
                        // obj is null when onComplete found no user id, and the callback then
                        // receives null.
                        HashMap res = (HashMap) msg.obj;

                        listener.onComplete(res);
                        break;
                    }
                    // 操作异常
                    case ERROR: {
                        HashMap e = (HashMap) msg.obj;
                        Object action = e.get(THROW_EXCEPTION);
                        Object throwable;

                        if(action!=null){
                            throwable = e.get(THROW_EXCEPTION);
                        }else{
                            break;
                        }
                        if(throwable!=null) {
                            listener.onError((Integer) action, (Throwable) throwable);
                        }
                        else{
                            break;
                        }
                        break;
                    }

                    // 取消操作
                    case CANCEL: {
                        HashMap cancel = (HashMap) msg.obj;
                        Object action = cancel.get(ACTION);
                        // Only the action code is reported; a map without it produces no callback.
                        if(action!=null){
                            listener.onCancel((Integer)action);
                        }

                        break;
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void dologin(LoginEnum loginType, ResultCallback callback) {
        // Each call replaces the callback, so results from an earlier authorization that is still
        // running go to the newest callback.
        this.listener = callback;

        switch (loginType){
            case QQ: {
                Platform plat = ShareSDK.getPlatform(QQ.NAME);
                authorizePlatform(plat);
                break;
            }
            case WEIXIN: {
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                authorizePlatform(plat);
                break;
            }
            case SinaWeibo: {
                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorizePlatform(plat);
                break;
            }
            // Any other login type starts no authorization, so this call leads to no callback.
            default:{
                break;
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        HashMap<Object, Object> cancel = new HashMap<>();
        cancel.put(ACTION, action);
        msg.what = CANCEL;
        msg.obj = cancel;
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // 获取相关参数
        String uid      = platform.getDb().getUserId();
        String name     = platform.getDb().getUserName();
        String token    = platform.getDb().getToken();
        String icon     = platform.getDb().getUserIcon();
        final HashMap res      = new HashMap<>();

        /*
         *  如果原始返回结果没有则使用自我构造的数据，则组装返回结果
         */
        if(hashMap!=null){
            hashMap.put("uid",  uid);
            hashMap.put("name", name);
            hashMap.put("token",token);
            hashMap.put("icon", icon);
        } else {
            res.put("uid",  uid);
            res.put("name", name);
            res.put("token",token);
            res.put("icon", icon);
        }

        Message msg = new Message();
        msg.what = OK;
        // obj stays null when no callback is set or the user id is missing, but the message is
        // still sent, and the handler then drops it or passes null on.
        if (listener != null && uid!=null) {
            if(hashMap != null) {
                msg.obj = hashMap;
            }else{
                msg.obj = res;
            }
        }
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable e)
    {
        // This path skips the handler, so the callback runs on whatever thread ShareSDK uses; the
        // account is removed only when a callback is set.
        if (listener != null) {
            listener.onError(action, e);
            platform.removeAccount(true);
        }
    }

    /**
     * 授权指定的平台, 已有有效授权时先移除旧账号。
     *
     * @param plat
     */
    private void authorizePlatform(Platform plat)
    {
        if (plat == null) {
            return;
        }

        // A valid stored authorization with a user id is removed first, so authorize() asks the
        // user again instead of reusing it.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                plat.removeAccount(true);
            }
        }

        plat.setPlatformActionListener(this);
        // Set before authorize() so it applies to this request; false leaves client-app single
        // sign-on enabled.
        plat.SSOSetting(false);
        plat.authorize();
    }

    public ShareLoginHandler(Context context){
        this.context = context;
    }

    public ShareLoginHandler(){}

    /**
     * Does nothing, so an authorization in progress still reports to the stored callback.
     */
    @Override
    public void stop() {

    }
}
