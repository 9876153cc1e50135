/*
 * Shows one reusable dialog built from the sugar solution layout and tracks whether its window is
 * up, using show, dismiss and cancel listeners. getInstance hands out the shared instance, and
 * showSugarSolutionDialog builds the dialog on first use. Each show logs an analytics event and
 * raises a stored guide counter, which BannerBoxUtils later reads to stop offering the guide.
 * Clicks log an event, sometimes route to another screen, and then always dismiss.
 * recordBannerClick saves an action record and requests a sync. It then tries an in-app jump and
 * falls back to opening the SHOP activity with the banner's action URL.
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
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.banner.ActionBean;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.analytics.SyncClient;
import app.navigation.ActivityRegistry;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import dao.ActionBeanDao;

/**
 * Singleton: the context from the first getInstance call is kept for later callers until that
 * Activity finishes, and the dialog is built once per instance and reused.
 */
public class BannerBoxDialog2 implements View.OnClickListener {


    private static final String TAG = "BannerBoxDialog";
    /* 降糖方案 INFO */
    private static BannerBoxDialog2 instance;
    /**
     * Fixed at construction. It serves as the dialog's window context and as the context for
     * settings, analytics and routing. When it is an Activity, showing is skipped once that
     * Activity is finishing.
     */
    private Context			context;
    private Dialog dialog;

    private View bannerView;

    /**
     * Only the listeners change this flag: it becomes true when the window actually appears and
     * false on dismiss or cancel. A show() call that throws therefore leaves it false.
     */
    private boolean isShowing = false;

    private BannerBoxDialog2(Context context) {
        this.context = context;
    }

    /**
     * 记录显示弹框是否点击 / 更新本地数据 / 上传点击数据
     * @param bannerItem
     */
    private void recordBannerClick(BannerItem bannerItem) {

        MobclickAgent.onEvent(context, "c252");

        ActionBean actionBean = new ActionBean();
        actionBean.setPushId(bannerItem.get_id());
        actionBean.setDeviceId(2);
        actionBean.setEvt(1);
        // Whole seconds, not milliseconds: 12345 ms is stored as 12.
        actionBean.setTime(System.currentTimeMillis() / 1000L);
        User activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
        actionBean.setUid(activeUser.getSn());
        ActionBeanDao.getInstance(context).insertActionBean(actionBean);
        SyncClient.sendSyncEvent(context, 2004, activeUser.getSn(), true, false);

        // A true result means the linked target was handled in-app, so the URL fallback below is
        // skipped.
        boolean jumpResult = JumpActivityUtils.jumpActivity(bannerItem.get_linked(), context);
        if(jumpResult) {
            return;
        }
        // When offline, only a toast is shown and no screen is opened.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtil.ToastMessage(context, context.getResources().getString(R.string.network_error_tips));
            return;
        }
        Bundle data = new Bundle();
        data.putString("url", bannerItem.getAd_action());
        ActivityRegistry.getInstance(context).showActivity(ActivityRegistry.SHOP, data);
    }

    private void increaseSugarGuideTimes() {
        AppSettings settings = AppSettings.getInstance(context);
        int num = settings.getSugarSolutionGuideTimes();
        settings.setSugarSolutionGuideTimes(++num);
    }

    /**
     * Locking on the class makes concurrent callers share a single instance. The instance is
     * replaced only when its context is an Activity that is finishing, so a second Activity
     * calling while the first is alive gets a dialog bound to the first. A non-Activity context is
     * never replaced.
     */
    public static BannerBoxDialog2 getInstance(Context context) {

        synchronized (BannerBoxDialog2.class) {
            if (instance == null
                    || (instance.context instanceof Activity
                        && ((Activity) instance.context).isFinishing())) {
                instance = new BannerBoxDialog2(context);
            }
        }
        return instance;
    }

    /**
     * The dismiss listener resets isShowing, so this also clears the flag.
     */
    public void dismiss() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow(){
    	return isShowing;
    }

    @Override
    public void onClick(View v) {

        // Only three ids have their own handling; any other id goes straight to the dismiss below.
        // Skip logs a different event for temporary users than for others.
        switch (v.getId()) {

            case R.id.dialog_ll_bottom_tv_skip:
                User activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
                if (activeUser != null && activeUser.isTemp()) {
                    MobclickAgent.onEvent(context, "c33042");
                } else {
                    MobclickAgent.onEvent(context, "c33021");
                }
                ModuleRouter.getInstance( context ).showActivity(2252);
                break;

            case R.id.dialog_iv_banner:
                MobclickAgent.onEvent(context, "c33049");
                recordBannerClick(null);
                break;

            case R.id.dialog_iv_close:
                MobclickAgent.onEvent(context, "c33050");
                break;
        }

        // Every click closes the dialog. The dialog is non-null here because listeners are
        // attached only after it is created.
        dialog.dismiss();
    }

    /**
     * This returns at once while the window is already up. Otherwise it builds the dialog once,
     * then shows it only for a live Activity context. The analytics event and counter increment
     * also run when the context is not an Activity or when show() threw.
     */
    public void showSugarSolutionDialog(IBinder windowToken) {

        if (isShowing) {
            Log.e(TAG, "isShow = " + isShowing);
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context, R.style.C_dialog);
            // With a null root, the attach flag has no effect, so the inflated view is its own
            // root.
            bannerView = LayoutInflater.from(context.getApplicationContext()).inflate(
                    R.layout.dialog_sugar_solution_layout, null, true);
            dialog.setContentView(bannerView);
            ((TextView)bannerView.findViewById(R.id.dialog_ll_top_tv_cancel)).setOnClickListener(this);
            ((TextView)bannerView.findViewById(R.id.dialog_ll_bottom_tv_skip)).setOnClickListener(this);
            ((TextView)bannerView.findViewById(R.id.dialog_ll_top_tv_content)).setOnClickListener(this);
            ((TextView)bannerView.findViewById(R.id.dialog_ll_bottom_tv_confirm)).setOnClickListener(this);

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
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    isShowing = true;
                }
            });
        }
        // Set on every call, so the back key and outside taps cannot close the dialog; only the
        // click handlers dismiss it.
        dialog.setCancelable(false);
        if(context instanceof Activity){
        	if(((Activity)context).isFinishing()){
        		// A finishing Activity returns here, before the analytics event and the counter
        		// increment.
        		return;
        	}else{
        		try{
        			dialog.show();
        		}catch (Exception e){
        			e.printStackTrace();
        		}
        	}
        }
        User activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (activeUser != null && activeUser.isTemp()) {
            MobclickAgent.onEvent(context, "c33020");
        } else {
            MobclickAgent.onEvent(context, "c33019");
        }
        // One call here adds one to the count that BannerBoxUtils compares against
        // MAX_PROMPT_NUMBER.
        increaseSugarGuideTimes();
    }
}
