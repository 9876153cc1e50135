/*
 * Shows a guide screen of four collapsible sections, each with a header that toggles its content
 * and a button that plays a how-to video. onCreate inflates the layout and lets ButterKnife fill
 * the view fields, then colours the bracketed part of three tip texts. Clicks from all eight views
 * reach onViewClicked, which either flips a section's visibility and arrow label or hands one of
 * four fixed video addresses to playVideo. playVideo checks connectivity before starting the
 * player screen.
 */
package com.mirelor.garrivik;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.CommonUtils;
import app.util.DialogUtils2;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.data.test.NEVideoPlayerActivity;

/**
 * 描述：糖链使用说明
 */

public class GarriVikUseGuideActivity extends BaseActivity {
    /**
     * The four addresses map one-to-one to video_button1 through video_button4 in onViewClicked.
     */
    private static final String INSTALL_VIDEO_URL = "https://media.example/videos/garrivik_install_video.mp4";

    private static final String BIND_VIDEO_URL = "https://media.example/videos/garrivik_bind_video.mp4";

    private static final String USER_VIDEO_URL = "https://media.example/videos/garrivik_use_video.mp4";

    private static final String CHANGE_BATTERY_VIDEO_URL = "https://media.example/videos/garrivik_change_battery_video.mp4";

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the binding's unbind, so
     * these are only usable between the two.
     */
    @BindView(R.id.arror1)
    IconTextView arror1;
    @BindView(R.id.tip1)
    TextView tip1;
    @BindView(R.id.content1)
    LinearLayout content1;
    @BindView(R.id.arror2)
    IconTextView arror2;
    @BindView(R.id.tip2)
    TextView tip2;
    @BindView(R.id.content2)
    LinearLayout content2;
    @BindView(R.id.arror3)
    IconTextView arror3;
    @BindView(R.id.tip3)
    TextView tip3;
    @BindView(R.id.content3)
    LinearLayout content3;
    @BindView(R.id.arror4)
    IconTextView arror4;
    @BindView(R.id.tip4)
    TextView tip4;
    @BindView(R.id.content4)
    LinearLayout content4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garrivik_use_guide);
        // Binding must follow setContentView because it looks views up in the inflated layout; the
        // tip fields read below would not be set otherwise.
        ButterKnife.bind(this);
        setTitle(R.string.title_garrivik_guide);

        // Each of tip2 to tip4 must contain a full-width opening and closing parenthesis; if
        // either is missing, indexOf gives -1 and setSpan receives an invalid range and throws.
        // tip1 is left uncoloured.
        String tip2Text = tip2.getText().toString();
        String tip3Text = tip3.getText().toString();
        String tip4Text = tip4.getText().toString();
        SpannableString spannableString2 = new SpannableString(tip2Text);
        // The span runs from the opening parenthesis through the closing one: for "ab（c）" the
        // start is 2 and the end is 4 + 1 = 5, so "（c）" is coloured. Exclusive-inclusive means
        // text later inserted at the span's end takes the colour too.
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#FC6E51")), tip2Text.indexOf("（"), tip2Text.indexOf("）") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tip2.setText(spannableString2);
        SpannableString spannableString3 = new SpannableString(tip3Text);
        spannableString3.setSpan(new ForegroundColorSpan(Color.parseColor("#FC6E51")), tip3Text.indexOf("（"), tip3Text.indexOf("）") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tip3.setText(spannableString3);
        SpannableString spannableString4 = new SpannableString(tip4Text);
        spannableString4.setSpan(new ForegroundColorSpan(Color.parseColor("#FC6E51")), tip4Text.indexOf("（"), tip4Text.indexOf("）") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tip4.setText(spannableString4);


    }

    /**
     * All eight views share this handler; the binding forwards each click with the clicked view,
     * and its id picks the action.
     */
    @OnClick({R.id.tip_layout1, R.id.tip_layout2, R.id.tip_layout3, R.id.tip_layout4,R.id.video_button1, R.id.video_button2, R.id.video_button3, R.id.video_button4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tip_layout1:
                // A section counts as open only when VISIBLE; GONE or INVISIBLE both fall to the
                // else branch and open it, so the arrow label always matches the state just set.
                if(content1.getVisibility()==View.VISIBLE){
                    content1.setVisibility(View.GONE);
                    arror1.setText(R.string.xiala1);
                }else{
                    content1.setVisibility(View.VISIBLE);
                    arror1.setText(R.string.shangla1);
                }
                break;
            case R.id.tip_layout2:
                if(content2.getVisibility() == View.VISIBLE){
                    content2.setVisibility(View.GONE);
                    arror2.setText(R.string.xiala1);
                }else{
                    content2.setVisibility(View.VISIBLE);
                    arror2.setText(R.string.shangla1);
                }
                break;
            case R.id.tip_layout3:
                if(content3.getVisibility()==View.VISIBLE){
                    content3.setVisibility(View.GONE);
                    arror3.setText(R.string.xiala1);
                }else{
                    content3.setVisibility(View.VISIBLE);
                    arror3.setText(R.string.shangla1);
                }
                break;
            case R.id.tip_layout4:
                if(content4.getVisibility()==View.VISIBLE){
                    content4.setVisibility(View.GONE);
                    arror4.setText(R.string.xiala1);
                }else{
                    content4.setVisibility(View.VISIBLE);
                    arror4.setText(R.string.shangla1);
                }
                break;
            case R.id.video_button1:
                playVideo(INSTALL_VIDEO_URL);
                break;
            case R.id.video_button2:
                playVideo(BIND_VIDEO_URL);
                break;
            case R.id.video_button3:
                playVideo(USER_VIDEO_URL);
                break;
            case R.id.video_button4:
                playVideo(CHANGE_BATTERY_VIDEO_URL);
                break;
        }
    }

    /**
     * The intent is final so the dialog's anonymous listener can reuse it; the path extra is added
     * only just before an activity start, so it is never set on the no-network branch.
     */
    private void playVideo(final String url) {
        final Intent intent = new Intent(this, NEVideoPlayerActivity.class);
        intent.putExtra("media_type", "videoondemand");
        intent.putExtra("decode_type", "software");
        // Without a network a toast is shown and nothing plays; with Wi-Fi the player starts at
        // once.
        if (CommonUtils.isNetworkConnected(this)) {
            if (CommonUtils.isWifi(this)) {
                intent.putExtra("videoPath", url);
                startActivity(intent);
            } else {
                // not on Wi-Fi: ask before playing over mobile data
                DialogUtils2.showDialogTips(this, getString(R.string.string_dialog_data_tips), new DialogUtils2.ConfirmListener() {
                    @Override
                    public void okListener() {
                        intent.putExtra("videoPath", url);
                        GarriVikUseGuideActivity.this.startActivity(intent);
                    }
                });
            }
        } else {
            ToastUtils2.showToast(this, R.string.string_toast_data_error, Toast.LENGTH_SHORT);
        }
    }
}
