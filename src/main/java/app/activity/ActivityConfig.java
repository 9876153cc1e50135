/*
 * Holds one activity configuration as plain fields with a getter and setter for each, extending
 * BaseModel; setters store values as given without any check, so an act_end below act_start or an
 * enable_score above max_score is kept as is.
 */
package app.activity;

import com.mirelor.app.model.BaseModel;

public class ActivityConfig extends BaseModel {

    /**
     * Until a setter runs, the String fields stay null, the long and int fields 0 and the boolean
     * fields false, so readers see these defaults for any value never set.
     */
    private String act_rule_url;
    /**
     * act_start and act_end are raw long values; nothing here compares them with each other or
     * with the in_act and is_doing_act flags, so the flags and the range can disagree.
     */
    private long act_start;
    private long act_end;
    private String act_url;
    private boolean is_doing_act;
    private boolean is_bet;
    private int enable_score;
    private int max_score;
    private int max_times;
    private int enable_times;
    private int max_rate;
    /**
     * day_start and day_end are kept as text and never parsed here, so their format is whatever
     * the caller supplies.
     */
    private String day_start;
    private String day_end;
    private boolean in_act;
    private int show_bet_guide;

    public long getAct_start() {
        return act_start;
    }

    public long getAct_end() {
        return act_end;
    }

    public String getAct_url() {
        return act_url;
    }

    public String getAct_rule_url() {
        return act_rule_url;
    }

    /**
     * Accessor names keep the field names with their underscores and is_ prefix, giving
     * isIs_doing_act and isIs_bet.
     */
    public boolean isIs_doing_act() {
        return is_doing_act;
    }

    public boolean isIs_bet() {
        return is_bet;
    }

    public int getEnable_score() {
        return enable_score;
    }

    public int getMax_score() {
        return max_score;
    }

    public int getMax_times() {
        return max_times;
    }

    public int getEnable_times() {
        return enable_times;
    }

    public int getMax_rate() {
        return max_rate;
    }

    public String getDay_start() {
        return day_start;
    }

    public String getDay_end() {
        return day_end;
    }

    public boolean isIn_act() {
        return in_act;
    }

    public int getShow_bet_guide() {
        return show_bet_guide;
    }

    public void setAct_rule_url(String act_rule_url) {
        this.act_rule_url = act_rule_url;
    }

    public void setAct_start(long act_start) {
        this.act_start = act_start;
    }

    public void setAct_end(long act_end) {
        this.act_end = act_end;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    public void setIs_doing_act(boolean is_doing_act) {
        this.is_doing_act = is_doing_act;
    }

    public void setIs_bet(boolean is_bet) {
        this.is_bet = is_bet;
    }

    public void setEnable_score(int enable_score) {
        this.enable_score = enable_score;
    }

    public void setMax_score(int max_score) {
        this.max_score = max_score;
    }

    public void setMax_times(int max_times) {
        this.max_times = max_times;
    }

    public void setEnable_times(int enable_times) {
        this.enable_times = enable_times;
    }

    public void setMax_rate(int max_rate) {
        this.max_rate = max_rate;
    }

    public void setDay_start(String day_start) {
        this.day_start = day_start;
    }

    public void setDay_end(String day_end) {
        this.day_end = day_end;
    }

    public void setIn_act(boolean in_act) {
        this.in_act = in_act;
    }

    public void setShow_bet_guide(int show_bet_guide) {
        this.show_bet_guide = show_bet_guide;
    }
}
