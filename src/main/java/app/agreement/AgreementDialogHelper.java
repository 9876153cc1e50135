/*
 * Shows a user-agreement dialog from one shared instance and reports how it was closed. Each call
 * to showViewByNotYet inflates the layout and builds a fresh dialog on the given context. It then
 * wires four views: two open web pages through the module router, one dismisses and hands the
 * caller's result to the registered callback, and one only dismisses. Both closing paths log the
 * same analytics event with a different type value.
 */
package app.agreement;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.mirelor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpConstants;
import app.router.ModuleRouter;

public class AgreementDialogHelper {

    private AlertDialog.Builder builder;
    /**
     * Volatile so the double-checked locking in getSingleton hands a fully built instance to other
     * threads.
     */
    private static volatile AgreementDialogHelper singleton;
    /**
     * Shared by every dialog shown through the singleton and read only when the agree view is
     * clicked, so setCallBackData must have been called before that click and the latest callback
     * set wins.
     */
    private AgreementCallback callback;

    private void createBuilder(Context context){
        builder = new AlertDialog.Builder(context, R.style.customdialog);
    }

    public static AgreementDialogHelper getSingleton(){
        if (singleton == null){
            synchronized (AgreementDialogHelper.class) {
                if (singleton == null){
                    singleton = new AgreementDialogHelper();
                }
            }
        }
        return singleton;
    }

    public void setCallBackData(AgreementCallback callback) {
        this.callback = callback;
    }

    public interface AgreementCallback{
        void Success(int result);
    }



    public void showViewByNotYet(Context context,final int result){
        // Returns without showing anything when the context's activity is no longer alive, so no
        // dialog is attached to a finishing window.
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.agreement_dialog_layout, null);
        createBuilder(context);
        builder.setCancelable(true);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        dialog.show();

        View service = dialog.findViewById(R.id.tv_serviceProtocol);
        View privacy = dialog.findViewById(R.id.tv_privacyPolicy);
        View agree = dialog.findViewById(R.id.tv_negativeButton);
        View disagree = dialog.findViewById(R.id.tv_positiveButton);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both links open route 12004 with the page address under the key url, and the
                // agreement dialog stays open behind it.
                bundle.putString("url", HttpConstants.WEB_HOST + "service/user_agreement");
                ModuleRouter.getInstance(context).showActivity(12004, bundle);
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
                ModuleRouter.getInstance(context).showActivity(12004, bundle);
            }
        });

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then result is handed back unchanged:
                // showViewByNotYet(ctx, 3) ends in Success(3).
                dialog.dismiss();
                callback.Success(result);

                Map<String, String> map = new HashMap<String, String>();
                // Type 0 marks the path that notified the callback; the other closing view logs
                // the same event with type 1 and notifies no one.
                map.put("type","0");
                MobclickAgent.onEvent(context,"c410063",map);
            }
        });

        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Map<String, String> map = new HashMap<String, String>();
                map.put("type","1");
                MobclickAgent.onEvent(context,"c410063",map);
            }
        });
    }

}
