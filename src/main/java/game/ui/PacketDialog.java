package game.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activityrouter.ActivityRouter;

/**
 * Red packet claimed for a passed level: shows the amount; with a game id, a link to the game's
 * report. The listener hears when it closes.
 */
public class PacketDialog extends Dialog {

    public interface PacketDialogListener {
        void onDismiss();
    }

    public PacketDialog(final Context context, int themeResId, String money, final int gameId, final PacketDialogListener listener) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        TextView moneyText = new TextView(context);
        moneyText.setText(money + "元红包");
        moneyText.setTextSize(24);
        layout.addView(moneyText);
        TextView closeText = new TextView(context);
        closeText.setText("收下");
        closeText.setPadding(0, 30, 0, 0);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(closeText);
        if (gameId > 0) {
            TextView reportText = new TextView(context);
            reportText.setText("查看本关报告");
            reportText.setPadding(0, 30, 0, 0);
            reportText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_id", gameId);
                    ActivityRouter.getInstance(context).showActivity(2287, bundle);
                    dismiss();
                }
            });
            layout.addView(reportText);
        }
        setContentView(layout);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null)
                    listener.onDismiss();
            }
        });
    }
}
