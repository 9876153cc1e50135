/*
 * Shows a centered prize notice over an Activity through one shared instance, which keeps the most
 * recent dialog in its dialog field. Each showDialog call builds a fresh Dialog and stores it
 * there. That dialog's dismiss listener clears the field only while the field still refers to it,
 * so dismissing an older dialog never drops a newer one. The confirm button runs the caller's
 * listener and then closes the dialog.
 */
package reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.util.CommonUtils;
import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;

public class RewardDialogManager {
    private static RewardDialogManager rewardDialog;
    private Dialog dialog;

    private RewardDialogManager() {
    }

    /**
     * 关闭dialog窗口
     */
    private void dismissDialog() {
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * 获取 RewardDialogManager 实例对象
     */
    public static RewardDialogManager getInstance() {
        synchronized (RewardDialogManager.class) {
            if (null == rewardDialog) rewardDialog = new RewardDialogManager();
        }
        return rewardDialog;
    }

    /**
     * 显示奖励提示弹窗
     */
    public void showDialog(Activity context, final View.OnClickListener listener) {
        // A null or finishing Activity is skipped, since a dialog window cannot be attached to an
        // Activity that is going away.
        if (null == context || context.isFinishing()) return;

        final Dialog shown = new Dialog(context, R.style.BlankDialogLight);
        dialog = shown;
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) dialog = null;
            }
        });
        final View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_layout_prize, null);
        dialog.setContentView(dialogView);

        TextView tvIKnow = (TextView) dialogView
                .findViewById(R.id.prize_i_known);
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener must be non-null, and it runs before the dismiss while the dialog is
                // still showing.
                listener.onClick(view);
                if (shown.isShowing()) shown.dismiss();
            }
        });

        Window window = dialog.getWindow();
        // 设置位置、大小等属性
        window.setGravity(Gravity.CENTER);
        // The width is the screen width taken from the app's current activity, not from the
        // context passed in, and the height wraps the content.
        window.setLayout(
                CommonUtils.getScreenWidth(
                        AppManager.getAppManager().currentActivity()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置动画
        window.setWindowAnimations(R.style.dialogWindowAnim);

        dialog.show();
    }
}
