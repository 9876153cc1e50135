/*
 * Shows a single shared reward popup with an image, a countdown and two buttons. showDialog builds
 * a fresh Dialog on each call and reassigns the shared view fields, so later setSeconds calls
 * reach the most recent dialog. A caller ticks the countdown through setSeconds, and a value of
 * zero or less closes the popup. Each button dismisses the dialog before notifying the listener,
 * and every dismissal, from a button or from the countdown, also reaches onDissmiss.
 */
package app.data;

import com.mirelor.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.RequestClientProvider;
import app.util.CommonUtils;

import com.mirelor.common.ui.activities.AppManager;

public class RewardDialog {

    private Dialog dialog;
    private RewardDialog(){

    }
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static RewardDialog rewardDialog;
    public static RewardDialog getInstance(){

        // The whole check runs under the class lock, so concurrent first calls still produce one
        // instance.
        synchronized (RewardDialog.class){
            if(rewardDialog == null){
                rewardDialog = new RewardDialog( );
            }
            return rewardDialog;
        }

    }

    private ImageView image;

    private TextView secondsText;// 倒计时显示

    private Button giveUpButton;//放弃

    private Button snapUpButton;//拆开

    /**
     * Dismisses only when a dialog exists and is showing, so repeated calls do nothing.
     */
    private void dismissDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Positive values update the countdown text only while the dialog is showing; zero or negative
     * closes it. For example, setSeconds(3) shows "3", and setSeconds(0) dismisses the dialog and
     * fires onDissmiss.
     */
    public void setSeconds(int second){
        if(second > 0){
            if (dialog != null && dialog.isShowing()) {
                secondsText.setText(String.valueOf(second));
            }
        }else{
            dismissDialog();
        }

    }

    public void showDialog(Activity activity, String url, int second,final RewardDialogListener listener) {

        // No dialog is built for a missing or finishing activity, and the previous dialog
        // reference is left as it was.
        if(activity == null || activity.isFinishing()){
            return;
        }
        dialog = new Dialog(activity, R.style.ShareDialogStyle);
        View dialog_view = LayoutInflater.from(activity).inflate(
                R.layout.reward_dialog, null);
        // Registering a listener makes the root view clickable, so taps on it are consumed and do
        // nothing.
        dialog_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog.setContentView(dialog_view);
        image = dialog_view.findViewById(R.id.image);
        secondsText = dialog_view.findViewById(R.id.seconds);

        dialog_view.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        giveUpButton = dialog_view.findViewById(R.id.give_up);
        snapUpButton = dialog_view.findViewById(R.id.snap_up);
        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if(listener != null){
                    listener.giveUpClick(v);
                }
            }
        });

        // The error drawable serves as both the placeholder and the failure image.
        RequestClientProvider.getClient(activity)
                .loadImage(image, url, R.drawable.general_error, R.drawable.general_error);
        snapUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();

                if(listener != null){
                    listener.snapUpClick(v);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(listener != null){
                    listener.onDissmiss();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        // The width comes from the app manager's current activity, not from the activity passed
        // in.
        Activity mActivity = AppManager.getAppManager().currentActivity();
        window.setLayout(CommonUtils.getScreenWidth(mActivity), LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ShareAnim);
        // Outside taps do not close it; the back key still can, since cancelability is left
        // unchanged.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Called after show because setSeconds writes the text only while the dialog is showing; a
        // non-positive value closes it at once.
        setSeconds(second);
    }

    public interface  RewardDialogListener {
        /**
         * 放弃
         * @param view
         */
        void giveUpClick(View view);

        /**
         * 拆开
         * @param view
         */
        void snapUpClick(View view);

        /**
         * 弹框退出
         */
        void onDissmiss();

    }
}
