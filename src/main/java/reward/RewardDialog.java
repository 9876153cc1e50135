/*
 * Shows a reward popup with a spinning image, a close button, an optional link and a diamond-count
 * line. The five-argument constructor stores the settings in fields that onCreate reads when the
 * dialog is first built, so they must be set before it is shown. The one-argument constructor
 * leaves showLink false and diamondCount 0, so neither the link nor the count text is touched.
 */
package reward;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.navigation.ActivityRegistry;

import com.mirelor.R;

public class RewardDialog extends Dialog {
    private Context context;
    private TextView linkText;
    private ImageView image;
    private boolean showLink;
    private int diamondCount;
    private TextView rewardText;
    private String url;

    /**
     * A linear interpolator replaces the default accelerate-decelerate one, so the rotation runs
     * at a constant speed.
     */
    private void startSpinAnimation() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.spin_anim_huge);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        image.startAnimation(anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_reward);
        image = (ImageView) findViewById(R.id.reward_image);
        // image has to be looked up before this call because the animation is started on it.
        startSpinAnimation();
        findViewById(R.id.reward_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        linkText = (TextView) findViewById(R.id.reward_link_text);
        rewardText = (TextView) findViewById(R.id.reward_text);
        // Without showLink, the link view keeps the visibility the layout gives it and gets no
        // click handler.
        if (showLink) {
            linkText.setVisibility(View.VISIBLE);
            linkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    // Opens the screen registered under code 12004 and passes the stored url under
                    // the key "url".
                    ActivityRegistry.getInstance(context).showActivity(12004, bundle);
                }
            });
        }
        // A count of 0 or less leaves the layout's text as it is; a count of 5 shows "恭喜获得 钻石x5".
        if (diamondCount > 0) {
            rewardText.setText("恭喜获得 钻石x" + diamondCount);
        }
    }

    public RewardDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public RewardDialog(@NonNull Context context, @StyleRes int themeResId, boolean showLink, int diamondCount, String url) {
        super(context, themeResId);
        this.context = context;
        this.showLink = showLink;
        this.diamondCount = diamondCount;
        this.url = url;
    }

}
