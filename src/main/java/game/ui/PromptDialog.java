/*
 * Shows a single-message dialog with an entry animation. onCreate inflates the layout, points the
 * dismiss area, confirm button and root frame at this one click listener, starts both animations,
 * then sets the message. Because onCreate runs once per instance, the animations play on the first
 * show only.
 */
package game.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

public class PromptDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String message;
    private TextView messageText;
    private Button confirmButton;
    private LinearLayout dismissLayout;
    private LinearLayout contentLayout;
    private ImageView iconImage;
    private FrameLayout rootFrame;

    /**
     * This constructor leaves message null, so the message view ends up with empty text.
     */
    public PromptDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PromptDialog(@NonNull Context context, @StyleRes int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
        this.message = message;
    }

    private void startEntryAnimation() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.dialog_item_entry_anim);
        // Fill-after keeps the content at the animation's last frame instead of snapping back.
        anim.setFillAfter(true);
        contentLayout.startAnimation(anim);
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.gold_entry_anim);
        // The linear interpolator moves the icon at a steady speed.
        anim2.setInterpolator(new LinearInterpolator());
        iconImage.startAnimation(anim2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the dismiss area and the confirm button close the dialog.
            case R.id.dismiss_layout:
            case R.id.btn_confirm:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_layout);

        dismissLayout = (LinearLayout) this.findViewById(R.id.dismiss_layout);
        dismissLayout.setOnClickListener(this);
        contentLayout = (LinearLayout) this.findViewById(R.id.content_layout);
        iconImage = (ImageView) this.findViewById(R.id.gold_icon);
        confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        messageText = (TextView) this.findViewById(R.id.message);
        confirmButton.setOnClickListener(this);
        rootFrame = (FrameLayout) this.findViewById(R.id.root);
        // Giving the root a listener makes it clickable, so its taps are used up there. Its id
        // matches no case in onClick, so those taps leave the dialog open.
        rootFrame.setOnClickListener(this);

        startEntryAnimation();

        messageText.setText(message);
    }
}
