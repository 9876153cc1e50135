/*
 * Shows a title-and-message dialog at the top of the screen, as wide as the screen, and optionally
 * closes it four seconds after it appears.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;

/**
 * 计时提示框
 */
public class TimedTipDialog {
    private Dialog dialog;
    private Context context;
    private TextView messageView;
    private TextView titleView;
    private String message;
    private String title;
    private boolean autoDismiss;


    /**
     * Only stores the values; nothing is inflated until showDialog.
     */
    public TimedTipDialog(Activity context, String message, String title, boolean autoDismiss) {
        this.context = context;
        this.message = message;
        this.title = title;
        this.autoDismiss = autoDismiss;
    }

    /**
     * The timed dismissal may fire after the user or system has already closed the dialog, so it
     * checks first.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.tv_title);
        messageView = (TextView) v.findViewById(R.id.tv_message);

        titleView.setText(title);
        messageView.setText(message);

    }

    public void showDialog() {
        dialog = new Dialog(context, R.style.TimedDialogStyle);
        View mView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_timed, null);
        dialog.setContentView(mView);
        // Binding right after setContentView fills in both texts before the dialog is shown.
        bindViews(mView);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setLayout(CommonUtils.getScreenWidth(AppManager.getAppManager().currentActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        // The Handler binds to the calling thread's looper, so showDialog must run on a looper
        // thread; the delay is 4000 ms and any exception from the late dismissal is only printed.
        if (autoDismiss) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 4000);
        }
    }
}
