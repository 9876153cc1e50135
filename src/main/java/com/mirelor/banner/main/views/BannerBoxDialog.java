/*
 * Shows a banner image in a single shared, non-cancelable dialog and records what the user does
 * with it. showAlarmDialog builds a new Dialog and loads the image with Glide, then shows it only
 * for a live Activity context. Listeners keep the shared isShowing flag in step with the dialog,
 * so a second call made while it is visible is ignored. A tap on the image runs handleBannerClick:
 * it stores a click ActionBean, sends a sync event, then navigates through the banner's link or
 * opens its ad_action URL. Every click path then dismisses the dialog.
 */
package com.mirelor.banner.main.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.banner.ActionBean;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import dao.ActionBeanDao;

import app.navigation.ActivityRegistry;

import app.router.ModuleRouter;

import app.analytics.SyncClient;

import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

public class BannerBoxDialog implements View.OnClickListener {
    private static final String TAG = "BannerBoxDialog";
    /**
     * One instance serves the whole process; its context, dialog and bannerItem fields are
     * overwritten by later calls rather than kept per caller.
     */
    private static BannerBoxDialog instance;
    private Context context;
    private View bannerView;
    private Dialog dialog;
    /**
     * This flag becomes true only in OnShowListener and false in the cancel and dismiss listeners,
     * so it reflects the dialog actually on screen, not a pending request.
     */
    private boolean isShowing;
    private BannerItem bannerItem;

    private BannerBoxDialog(Context context) {
        this.context = context;
    }

    /**
     * The latest context passed in is used by later calls.
     */
    public static BannerBoxDialog getInstance(Context context) {
        // If an instance already exists, only the context is replaced. A dialog that is already
        // showing keeps the context it was built with, while later analytics and navigation use
        // the new one.
        if (instance == null)
            instance = new BannerBoxDialog(context);
        else
            instance.context = context;
        return instance;
    }

    public boolean isShow() {
        return isShowing;
    }

    @Override
    public void onClick(View v) {
        // Each branch falls through to dialog.dismiss(), so onClick must only run after
        // showAlarmDialog has created the dialog. The dismiss fires OnDismissListener, which
        // clears isShowing.
        switch (v.getId()) {
            case R.id.btCancel://点击取消
                MobclickAgent.onEvent(context, "c33050");
                break;
            case R.id.btSure://点击确定
                // 页面跳转
                User u = ((AppContext) context.getApplicationContext()).getActiveUser();//存放当前用户信息
                // A temporary user and any other user log different events; both then go to the
                // same routed screen 2252.
                if (u != null && u.isTemp()) {//判断当前用户是否为临时用户
                    MobclickAgent.onEvent(context, "c33042");
                } else {
                    MobclickAgent.onEvent(context, "c33021");
                }
                ModuleRouter.getInstance(context).showActivity(2252);//跳转到登陆界面
                break;
            // bannerDialogClose is the ImageView that displays the banner picture, so tapping the
            // picture counts as a banner click.
            case R.id.bannerDialogClose:
                MobclickAgent.onEvent(context, "c33049");
                handleBannerClick(bannerItem);
                break;
        }
        //关闭dialog
        dialog.dismiss();
    }

    /**
     * 1 记录banner点击 2 发送action到服务器 3 跳转到banner对应的页面
     * @param bannerItem
     */
    private void handleBannerClick(BannerItem bannerItem) {
        // The order is record, then sync, then navigate. The click is stored and reported even if
        // navigation later stops for lack of network. An active user is required, because its sn
        // is read without a null check.
        MobclickAgent.onEvent(context, "c252");
        //实例化一个任务或广播点击行为 比如我现在3点点击了红包
        ActionBean content = new ActionBean();
        //放入广播ID  红包的ID
        content.setPushId(bannerItem.get_id());
        //设备ID写死的2
        content.setDeviceId(2);
        //是否点击
        content.setEvt(1);
        //点击任务的时间
        content.setTime(System.currentTimeMillis()/1000);
        AppContext appcontext = (AppContext) context.getApplicationContext();
        User u = appcontext.getActiveUser();
        content.setUid(u.getSn());

        // The row is inserted with the user's sn as uid before SyncClient event 2004 is sent with
        // the same sn, so the sync can find the stored click.
        ActionBeanDao.getInstance(context).insertActionBean(content);
        //请求服务器上传数据 告诉服务器我3点点击了的红包
        SyncClient.sendSyncEvent(context, 2004, u.getSn(), true, false);
        // When JumpActivityUtils handles the raw link, navigation ends here. Otherwise the
        // ad_action URL is opened in the SHOP activity, but only when the network is connected;
        // without it a toast is shown instead.
        if(JumpActivityUtils.jumpActivity(bannerItem.get_linked(),context))
            return;

        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, context.getResources().getString(R.string.credit_get_job_no_network));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", bannerItem.getAd_action());
        ActivityRegistry.getInstance(context).showActivity(ActivityRegistry.SHOP, bundle);
    }

    /**
     * 显示banner弹出框
     *
     * @param item
     * @param token
     */
    public void showAlarmDialog(BannerItem item, IBinder token) {
        // A dialog that is already visible wins; the new item is dropped, not queued.
        if (isShowing) {
            Log.e(TAG, "isShow = " + isShowing);
            return;
        }
        bannerItem = item;
        // Each call builds a fresh Dialog and replaces the field, so onClick always dismisses the
        // most recently built one.
        this.dialog = new Dialog(context, R.style.transparentFrameWindowStyle);//生成一个dialog

        // With a null root the attachToRoot flag has no effect, and the inflated view itself is
        // returned.
        bannerView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.assistant_togl, null, true);// 获取layout并存储
        dialog.setContentView(bannerView);// dialog加入layout

        ImageView closeBtn = (ImageView) bannerView.findViewById(R.id.bannerDialogClose);// 获取banner图片

        try {
            // If Glide throws, the method returns before listeners are set and before show, so
            // nothing appears and isShowing stays false.
            if(ActivityUtils.isActivityAlive(context)){
                //只缓存转换后的资源
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context).load(item.get_imageURL())
                        .apply(options)
                        .into(closeBtn);
            }
        }catch (Exception e){
            Log.w(TAG,"Glide.with error="+e.getMessage());
            return;
        }

        // Only the image and the cancel button get this listener, so those are the views that
        // reach onClick from this dialog.
        closeBtn.setOnClickListener(this);// 加入点击banner的监听
        ((TextView) bannerView.findViewById(R.id.btCancel)).setOnClickListener(this);//加入取消的监听

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                isShowing = true;
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                isShowing = false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
            }
        });

        // The back key cannot cancel the dialog, so within this class it closes only through the
        // dismiss in onClick.
        dialog.setCancelable(false);// 禁止物理按键
        // The dialog is shown only for an Activity context that is not finishing. With any other
        // context it is built but never shown, and isShowing stays false.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This event is logged whenever execution gets here, including when show was skipped for a
        // non-Activity context or threw.
        MobclickAgent.onEvent(context, "c33048");
    }
}
