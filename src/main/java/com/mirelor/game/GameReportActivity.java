/*
 * Shows the report for one game. onCreate binds the views, reads "game_id" from the launch extras,
 * shows a loading dialog and requests the report. A success response fills the day, blood, drug,
 * food and simulate texts and two card-colour rows. The share button puts a background on the
 * content layout and hands that layout to ShareHelper, and onResume removes the background again.
 */
package com.mirelor.game;

import com.mirelor.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.util.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import cardgame.CardGameApi;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.third.share.ShareHelper;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GameReportActivity extends BaseActivity {

    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_blood_count)
    TextView tvBloodCount;
    @BindView(R.id.tv_food_count)
    TextView tvFoodCount;
    @BindView(R.id.tv_drug_count)
    TextView tvDrugCount;
    @BindView(R.id.tv_simulate)
    TextView tvSimulate;
    @BindView(R.id.tv_color1)
    TextView tvColor1;
    @BindView(R.id.tv_color2)
    TextView tvColor2;
    @BindView(R.id.iv_color1)
    ImageView ivColor1;
    @BindView(R.id.iv_color2)
    ImageView ivColor2;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.bt_share)
    Button btShare;

    /**
     * Only assigned when a valid game_id is present, just before the request whose callbacks
     * dismiss it.
     */
    LoadingDialog loadingDialog;

    private void onShareClick(View v) {

        shareReport();
    }

    private void loadReport(int gameId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("game_id", String.valueOf(gameId));

        RequestClientProvider.getClient(this).requestJsonDataNew(CardGameApi.GAME_REPORT, param, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                loadingDialog.dismiss();
                try {
                    int status = jsonObject.optInt("s");
                    if (status != -200) {
                        // Unlike the record list, optString is used here, so a missing "m" toasts
                        // an empty string instead of throwing.
                        ToastUtil.ToastMessage(GameReportActivity.this, jsonObject.optString("m"));
                        return;
                    }

                    JSONObject data = jsonObject.optJSONObject("d");
                    if (data == null)
                        return;

                    // Each getString throws when its key is missing. The catch then leaves that
                    // field and every field after it at their layout defaults, while fields
                    // already set keep their new text.
                    tvDays.setText(String.format("经过%s天的付出和努力\n顺利完成“挑战神话”", data.getString("days")));
                    tvBloodCount.setText(data.getString("blood_count"));
                    tvDrugCount.setText(data.getString("drug_count"));
                    tvFoodCount.setText(data.getString("food_count"));
                    // "%s%%" appends a literal percent sign, so a simulate value of "85" shows
                    // "85%".
                    tvSimulate.setText(String.format("%s%%",data.getString("simulate")));

                    // A game_mode of 1 fills the first colour row with the purple icon and
                    // purple_count; any other mode uses blue and blue_count.
                    if (data.getInt("game_mode") == 1) {
                        ivColor1.setImageResource(R.drawable.ic_purple);
                        tvColor1.setText(String.format("获得%s张", data.getString("purple_count")));
                    } else {
                        ivColor1.setImageResource(R.drawable.ic_blue);
                        tvColor1.setText(String.format("获得%s张", data.getString("blue_count")));
                    }

                    // The second colour row shows white whatever the game mode.
                    ivColor2.setImageResource(R.drawable.ic_white);
                    tvColor2.setText(String.format("获得%s张", data.getString("white_count")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void shareReport() {

        RelativeLayout view = findViewById(R.id.content_view_layout);
        // The background is set before ShareHelper receives the view, so the shared content
        // includes it.
        view.setBackgroundResource(R.drawable.bg_game_report_detail);

        ShareHelper helper = new ShareHelper(this, view);
        helper.setShareContent(view, null, null, getString(R.string.share_game_report), true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_game_report_detail);
        ButterKnife.bind(this);

        // requireNonNull throws if the activity starts with no extras at all. A missing game_id
        // yields -1, which returns early: no share listener is attached and no report is
        // requested.
        int gameId = Objects.requireNonNull(getIntent().getExtras()).getInt("game_id", -1);
        if (gameId == -1) {
            return;
        }

        btShare.setOnClickListener(this::onShareClick);

        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show(this, "加载中...", false);
        loadReport(gameId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the background that shareReport sets, so the screen goes back to its plain look
        // when it is shown again; on first start there is nothing to clear.
        RelativeLayout view = findViewById(R.id.content_view_layout);
        view.setBackground(null);
    }
}
