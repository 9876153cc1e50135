package com.mirelor.game.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.game.bean.GameCardBean;
import com.mirelor.game.bean.GameStateBean;

import app.json.GsonParser;
import game.ui.GameModeDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Card grid defaults of each game level (2, 3, 5 and 7 columns), the choice of the state the home
 * card shows, and the game dialogs.
 */
public class GameCardHelper {

    // Per level: columns, diamonds, blue (or purple) cards; the rest of the grid is white cards.
    private static final int[][] LEVEL_CARDS = {{2, 0, 1}, {3, 1, 5}, {5, 3, 15}, {7, 7, 35}};

    private Context context;

    public GameCardHelper() {
    }

    public GameCardHelper(Context context) {
        this.context = context;
    }

    private int[] levelCards(int level) {
        return LEVEL_CARDS[Math.max(0, Math.min(level, LEVEL_CARDS.length - 1))];
    }

    public int getDefaultCloumns(int level) {
        return levelCards(level)[0];
    }

    /**
     * Mode 2 (no device) plays with blue cards, the other mode with purple ones.
     */
    public ArrayList<GameCardBean> getDefaultCards(int level, int mode) {
        int[] cards = levelCards(level);
        ArrayList<GameCardBean> list = new ArrayList<>();
        for (int i = 0; i < cards[2]; i++) {
            list.add(mode == 2 ? new GameCardBean(2, R.drawable.game_card_blue) : new GameCardBean(4, R.drawable.game_card_purple));
        }
        for (int i = 0; i < cards[1]; i++) {
            list.add(new GameCardBean(3, R.drawable.game_card_diamond));
        }
        while (list.size() < cards[0] * cards[0]) {
            list.add(new GameCardBean(1, R.drawable.game_card_white));
        }
        return list;
    }

    /**
     * The cached reply of the current game ({"s":-200,"d":[levels]}), or null when there is none.
     */
    public GameStateBean getCurrentShowState(String gameCardData) {
        if (TextUtils.isEmpty(gameCardData)) {
            return null;
        }
        ArrayList<GameStateBean> states = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(gameCardData).optJSONArray("d");
            for (int i = 0; array != null && i < array.length(); i++) {
                states.add(new GsonParser().fromJson(array.optJSONObject(i).toString(), GameStateBean.class));
            }
        } catch (Exception e) {
            return null;
        }
        return getCurrentShowState(states);
    }

    /**
     * A level being played or failed comes first, then a passed level with its prize unclaimed,
     * then the first level not started; when every level is passed, the last one.
     */
    public GameStateBean getCurrentShowState(List<GameStateBean> states) {
        if (states == null || states.isEmpty()) {
            return null;
        }
        for (GameStateBean state : states) {
            if (state.getState() == 2 || state.getState() == 4) {
                return state;
            }
        }
        for (GameStateBean state : states) {
            if (state.getState() == 3 && state.getIs_exchange() == 0) {
                return state;
            }
        }
        for (GameStateBean state : states) {
            if (state.getState() == 0 || state.getState() == 1) {
                return state;
            }
        }
        return states.get(states.size() - 1);
    }

    /**
     * Analytics value of a state: "level_state", e.g. "1_2" for level 1 being played.
     */
    public String getGameUMState(GameStateBean state) {
        return state == null ? "" : state.getLevel() + "_" + state.getState();
    }

    /**
     * Callers tick from a timer thread, so the text is set on the view's own thread.
     */
    public void setRemainTimeText(final TextView textView, final String text, final int color) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
                textView.setTextColor(color);
            }
        });
    }

    public void showGameDialog(int type, GameStateBean state) {
        new GameModeDialog(context, state).showDialog(type);
    }
}
