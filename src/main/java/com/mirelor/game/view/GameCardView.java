/*
 * Shows a card-collection panel: a grid of cards fed by GameCardAdapter, counters for each card
 * type, a row of level ball icons, and a GameCardProgressView with a percent label. The list-based
 * constructor stores cards, column count and highlight before initView, which reads them to size
 * the grid and pick which counters and layouts to show. setGameStateBean then fills the grid,
 * counters and level icons from a GameStateBean, and setPercent drives the label and bar. Tapping
 * the current-game area logs an analytics event and opens a routed screen carrying the last state
 * set.
 */
package com.mirelor.game.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.game.bean.GameCardBean;
import com.mirelor.game.bean.GameStateBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.GameCardAdapter;

import app.activityrouter.ActivityRouter;

public class GameCardView extends LinearLayout {
    private Context context;
    private ArrayList<GameCardBean> cardList;
    private GameCardAdapter cardAdapter;
    private int columnCount;

    private TextView percentText;
    private GameCardProgressView progressView;
    private LinearLayout progressLayout;
    private LinearLayout compactProgressLayout;
    private TextView blueCardText;
    private TextView whiteCardText;
    private TextView diamondText;
    private GridView cardGrid;
    private LinearLayout currentGameLayout;
    private GameStateBean gameState;

    private ImageView cardTypeIcon;
    private RelativeLayout level1Layout;
    private RelativeLayout level2Layout;
    private RelativeLayout level3Layout;

    /**
     * Each id array fixes how many icons its level has (one, three and seven), and the matching
     * ImageView array is sized from it.
     */
    private int[] level1IconIds = {R.id.level_icon_one};
    private ImageView[] level1Icons = new ImageView[level1IconIds.length];
    private int[] level2IconIds = {R.id.level_icon_two1,
            R.id.level_icon_two2,
            R.id.level_icon_two3,
    };
    private ImageView[] level2Icons = new ImageView[level2IconIds.length];
    private int[] level3IconIds = {R.id.level_icon_three1,
            R.id.level_icon_three2,
            R.id.level_icon_three3,
            R.id.level_icon_three4,
            R.id.level_icon_three5,
            R.id.level_icon_three6,
            R.id.level_icon_three7,
    };
    private ImageView[] level3Icons = new ImageView[level3IconIds.length];
    private ImageView hintIcon;
    private TextView colorText;
    private ImageView badgeIcon;

    /**
     * Read by initView, so it must be set before that call; the XML constructor leaves it false.
     */
    boolean highlight = false;

    /**
     * The fields are assigned before initView because inflation, grid setup and the counter texts
     * all depend on them.
     */
    public GameCardView(Context context, ArrayList<GameCardBean> cardBeans, int column, boolean highlight) {
        super(context);
        this.cardList = cardBeans;
        this.columnCount = column;
        this.highlight = highlight;
        initView(context);
    }

    /**
     * Leaves cardList null and columnCount 0, so none of the column-specific branches in initView
     * apply.
     */
    public GameCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Because it attaches to this view, the returned view is this layout itself, and the later
        // findViewById calls search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_game_card, this, true);
        progressLayout = view.findViewById(R.id.radial_progressbar_layout);
        progressView = view.findViewById(R.id.progress_view);
        percentText = view.findViewById(R.id.percent);
        diamondText = view.findViewById(R.id.diamond);
        blueCardText = view.findViewById(R.id.blue_card);
        cardTypeIcon = view.findViewById(R.id.card_type_icon);
        whiteCardText = view.findViewById(R.id.white_card);
        currentGameLayout = view.findViewById(R.id.current_game_layout);
        // The listener reads gameState at tap time, so it passes whatever setGameStateBean stored
        // last, or null before the first call.
        currentGameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前游戏进度
                MobclickAgent.onEvent(context, "c36906");
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_game", gameState);
                ActivityRouter.getInstance(context).showActivity(2263, bundle);
            }
        });

        cardGrid = view.findViewById(R.id.gridView);
        cardGrid.setNumColumns(columnCount);
        cardAdapter = new GameCardAdapter(context, columnCount);
        cardAdapter.setList(cardList);
        cardGrid.setAdapter(cardAdapter);

        compactProgressLayout = view.findViewById(R.id.current_game_text_layout);
        hintIcon = view.findViewById(R.id.hint_icon);

        // Each supported column count presets zero counts with its own targets. Two columns swap
        // the radial layout for the compact text layout and hide the diamond counter and hint
        // icon; three, five and seven show the radial layout.
        if (columnCount == 2) {
            progressLayout.setVisibility(GONE);

            compactProgressLayout.setVisibility(VISIBLE);
            diamondText.setVisibility(GONE);
            hintIcon.setVisibility(GONE);

            blueCardText.setText("蓝卡0/1");
            whiteCardText.setText("白卡0/3");
        }
        if (columnCount == 3) {
            progressLayout.setVisibility(VISIBLE);
            compactProgressLayout.setVisibility(GONE);

            diamondText.setText("钻石0/1");
            blueCardText.setText("蓝卡0/5");
            whiteCardText.setText("白卡0/3");
        }
        if (columnCount == 5) {
            progressLayout.setVisibility(VISIBLE);
            compactProgressLayout.setVisibility(GONE);

            diamondText.setText("钻石0/3");
            blueCardText.setText("蓝卡0/15");
            whiteCardText.setText("白卡0/7");
        }
        if (columnCount == 7) {
            progressLayout.setVisibility(VISIBLE);
            compactProgressLayout.setVisibility(GONE);

            diamondText.setText("钻石0/7");
            blueCardText.setText("蓝卡0/35");
            whiteCardText.setText("白卡0/7");
        }

        level1Layout = view.findViewById(R.id.level_one_layout);
        level2Layout = view.findViewById(R.id.level_two_layout);
        level3Layout = view.findViewById(R.id.level_three_layout);

        for (int i = 0; i < level1IconIds.length; i++) {
            level1Icons[i] = view.findViewById(level1IconIds[i]);
        }
        for (int i = 0; i < level2IconIds.length; i++) {
            level2Icons[i] = view.findViewById(level2IconIds[i]);
        }
        for (int i = 0; i < level3IconIds.length; i++) {
            level3Icons[i] = view.findViewById(level3IconIds[i]);
        }

        colorText = view.findViewById(R.id.color_text);
        badgeIcon = view.findViewById(R.id.badge_icon);

        // Highlighting swaps the badge image and recolors colorText; without it the inflated
        // defaults stay.
        if(highlight){
            badgeIcon.setImageResource(R.drawable.icon_badge_highlight);
            //颜色要单独设置
            colorText.setTextColor(context.getResources().getColor(R.color.color_ff5252));
        }
    }

    /**
     * Showing again restores only progressLayout; the compact layout stays hidden, even for a
     * two-column view.
     */
    public void hideProgressLayout(boolean hide) {
        if (hide) {
            progressLayout.setVisibility(GONE);
            compactProgressLayout.setVisibility(GONE);
        } else {
            progressLayout.setVisibility(VISIBLE);
        }
    }

    public void setGameStateBean(GameStateBean stateBean) {
        this.gameState = stateBean;
        // Entries are matched on type. Types 2 and 3 both write blueCardText and set cardTypeIcon,
        // 4 writes the white counter, 5 writes the diamond counter, and other types are skipped.
        // If both 2 and 3 appear, the later entry wins.
        List<GameStateBean.CardArrBean> list = gameState.getCard_arr();
        for (int i = 0; i < list.size(); i++) {
            GameStateBean.CardArrBean cardArrBean = list.get(i);
            ArrayList<String> arrayList = (ArrayList<String>) cardArrBean.getList();
            if (cardArrBean.getType() == 2) {//紫卡
                // The adapter gets its own code for each type (4, 2, 1, 3 for types 2, 3, 4, 5),
                // together with that type's list.
                cardAdapter.refreshGetCards(4, arrayList);
                blueCardText.setText("紫卡" + cardArrBean.getHas_get() + "/" + gameState.getNeed_card().get_$2());

                cardTypeIcon.setImageResource(R.drawable.icon_purple_card);
            } else if (cardArrBean.getType() == 3) {//蓝卡
                cardAdapter.refreshGetCards(2, arrayList);
                blueCardText.setText("蓝卡" + cardArrBean.getHas_get() + "/" + gameState.getNeed_card().get_$3());

                cardTypeIcon.setImageResource(R.drawable.icon_blue_card);
            } else if (cardArrBean.getType() == 4) {//白卡
                cardAdapter.refreshGetCards(1, arrayList);
                whiteCardText.setText("白卡" + cardArrBean.getHas_get() + "/" + gameState.getNeed_card().get_$4());
            } else if (cardArrBean.getType() == 5) {//钻石
                cardAdapter.refreshGetCards(3, arrayList);
                diamondText.setText("钻石" + cardArrBean.getHas_get() + "/" + gameState.getNeed_card().get_$5());
            }
        }
        // Takes the ball count from the third entry's list, so card_arr needs at least three
        // entries, and the count must not exceed the active level's icons (1, 3 or 7). At level 2
        // with two items, two of the three level-2 icons turn red.
        int length = list.get(2).getList().size();
        if (gameState.getLevel() == 1) {
            level1Layout.setVisibility(VISIBLE);
            level2Layout.setVisibility(GONE);
            level3Layout.setVisibility(GONE);
            // Icons are only ever set to the red ball here and never reset, so balls lit by an
            // earlier state stay lit.
            for (int i = 0; i < length; i++) {
                level1Icons[i].setImageResource(R.drawable.icon_red_ball);
            }
        }
        if (gameState.getLevel() == 2) {
            level1Layout.setVisibility(GONE);
            level2Layout.setVisibility(VISIBLE);
            level3Layout.setVisibility(GONE);
            for (int i = 0; i < length; i++) {
                level2Icons[i].setImageResource(R.drawable.icon_red_ball);
            }
        }
        if (gameState.getLevel() == 3) {
            level1Layout.setVisibility(GONE);
            level2Layout.setVisibility(GONE);
            level3Layout.setVisibility(VISIBLE);
            for (int i = 0; i < length; i++) {
                level3Icons[i].setImageResource(R.drawable.icon_red_ball);
            }
        }
        // A positive is_act switches the bar's background color; a later state with is_act of zero
        // does not switch it back.
        if (gameState.getIs_act() > 0) {
            progressView.setDefaultBgColorString("#e9dfce");
        }
    }

    public void setPercent(String percent) {
        // Expects a fraction string: "0.456" becomes 45.6, shown as "45%" after truncation, and
        // 45.6 goes to a bar whose default maximum is 100. A non-numeric string throws
        // NumberFormatException.
        float p = Float.parseFloat(percent) * 100;
        String s = (int) p + "%";
        percentText.setText(String.format(context.getString(R.string.default_percent), s));
        progressView.setCurrentCount(p);
    }
}
