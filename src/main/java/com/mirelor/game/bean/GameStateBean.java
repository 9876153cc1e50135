/*
 * Holds one game state response as plain fields filled by Gson reflection, with nested types for
 * the parts that arrive as JSON objects. Apart from the numbers, every getter and setter only
 * reads or writes its field, so the class adds no rules of its own. Keys missing from the JSON
 * leave ints at 0, longs at 0 and objects, strings and lists at null. Because every type here is
 * Serializable, a whole instance with its nested beans can be written out through Java
 * serialization, for example into an Intent extra.
 */
package com.mirelor.game.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import com.mirelor.app.model.BaseModel;

/**
 * Java serialization needs every nested bean to be Serializable too; each nested class below
 * implements it, and any new field type must do the same.
 */
public class GameStateBean extends BaseModel implements Serializable {
    /**
     * With Gson's default naming each field reads the JSON key spelled exactly like it, so
     * renaming a field here breaks parsing unless a SerializedName keeps the old key.
     */
    private ValidModeBean valid_mode;
    private GameStrategyTipBean game_strategy_tip;
    /**
     * An int that is absent from the JSON stays 0, so a caller cannot tell a sent 0 from a missing
     * key.
     */
    private int state;
    private int count;
    /**
     * These four times are long, so values beyond 2147483647 parse without overflow; the int
     * fields below would throw on them.
     */
    private long start_time;
    private long end_time;
    private long act_start;
    private long act_end;
    private int level;
    private int max_complete_level;
    /**
     * Money amounts are Strings, so the server's decimal text is kept exactly as sent with no
     * floating point rounding; they are null when absent.
     */
    private String packet_money;
    private String money_sum;
    private String percent;
    private int show_guide_packet;
    private int card_num;
    private String rule_url;
    private MoneyModeTipListBean money_mode_tip_list;
    private int game_id;
    private String remain_money;
    private int use_days;
    private int days;
    private int complete_time;
    /**
     * The is_ prefixed ints hold whatever number the JSON sends; nothing here limits them to 0 and
     * 1.
     */
    private int is_act;
    private String act_url;
    private int is_pass_all;
    private NeedCardBean need_card;
    private int is_show_entrance;
    private int attend_num;
    private int can_restart;
    private int can_start;
    private int exchange_time;
    private int need_report;
    private int is_exchange;
    /**
     * A JSON array of objects becomes a list of CardArrBean; if the key is absent the field is
     * null rather than an empty list.
     */
    private List<CardArrBean> card_arr;
    /**
     * An array of string arrays, for example [["a","b"],["c"]], becomes an outer list of two inner
     * lists.
     */
    private List<List<String>> money_mode_tip;
    private int game_mode;
    private List<Integer> pay_way;

    public int getGame_mode() {
        return game_mode;
    }

    public void setGame_mode(int game_mode) {
        this.game_mode = game_mode;
    }

    /**
     * Getters return the stored list itself, so a caller that changes it changes this bean.
     */
    public List<Integer> getPay_way() {
        return pay_way;
    }

    public void setPay_way(List<Integer> pay_way) {
        this.pay_way = pay_way;
    }

    public ValidModeBean getValid_mode() {
        return valid_mode;
    }

    public void setValid_mode(ValidModeBean valid_mode) {
        this.valid_mode = valid_mode;
    }

    public GameStrategyTipBean getGame_strategy_tip() {
        return game_strategy_tip;
    }

    public void setGame_strategy_tip(GameStrategyTipBean game_strategy_tip) {
        this.game_strategy_tip = game_strategy_tip;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getAct_start() {
        return act_start;
    }

    public void setAct_start(long act_start) {
        this.act_start = act_start;
    }

    public long getAct_end() {
        return act_end;
    }

    public void setAct_end(long act_end) {
        this.act_end = act_end;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMax_complete_level() {
        return max_complete_level;
    }

    public void setMax_complete_level(int max_complete_level) {
        this.max_complete_level = max_complete_level;
    }

    public String getPacket_money() {
        return packet_money;
    }

    public void setPacket_money(String packet_money) {
        this.packet_money = packet_money;
    }

    public String getMoney_sum() {
        return money_sum;
    }

    public void setMoney_sum(String money_sum) {
        this.money_sum = money_sum;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getShow_guide_packet() {
        return show_guide_packet;
    }

    public void setShow_guide_packet(int show_guide_packet) {
        this.show_guide_packet = show_guide_packet;
    }

    public int getCard_num() {
        return card_num;
    }

    public void setCard_num(int card_num) {
        this.card_num = card_num;
    }

    public String getRule_url() {
        return rule_url;
    }

    public void setRule_url(String rule_url) {
        this.rule_url = rule_url;
    }

    public MoneyModeTipListBean getMoney_mode_tip_list() {
        return money_mode_tip_list;
    }

    public void setMoney_mode_tip_list(MoneyModeTipListBean money_mode_tip_list) {
        this.money_mode_tip_list = money_mode_tip_list;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getRemain_money() {
        return remain_money;
    }

    public void setRemain_money(String remain_money) {
        this.remain_money = remain_money;
    }

    public int getUse_days() {
        return use_days;
    }

    public void setUse_days(int use_days) {
        this.use_days = use_days;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(int complete_time) {
        this.complete_time = complete_time;
    }

    public int getIs_act() {
        return is_act;
    }

    public void setIs_act(int is_act) {
        this.is_act = is_act;
    }

    public String getAct_url() {
        return act_url;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    public int getIs_pass_all() {
        return is_pass_all;
    }

    public void setIs_pass_all(int is_pass_all) {
        this.is_pass_all = is_pass_all;
    }

    public NeedCardBean getNeed_card() {
        return need_card;
    }

    public void setNeed_card(NeedCardBean need_card) {
        this.need_card = need_card;
    }

    public int getIs_show_entrance() {
        return is_show_entrance;
    }

    public void setIs_show_entrance(int is_show_entrance) {
        this.is_show_entrance = is_show_entrance;
    }

    public int getAttend_num() {
        return attend_num;
    }

    public void setAttend_num(int attend_num) {
        this.attend_num = attend_num;
    }

    public int getCan_restart() {
        return can_restart;
    }

    public void setCan_restart(int can_restart) {
        this.can_restart = can_restart;
    }

    public int getCan_start() {
        return can_start;
    }

    public void setCan_start(int can_start) {
        this.can_start = can_start;
    }

    public int getExchange_time() {
        return exchange_time;
    }

    public void setExchange_time(int exchange_time) {
        this.exchange_time = exchange_time;
    }

    public int getNeed_report() {
        return need_report;
    }

    public void setNeed_report(int need_report) {
        this.need_report = need_report;
    }

    public int getIs_exchange() {
        return is_exchange;
    }

    public void setIs_exchange(int is_exchange) {
        this.is_exchange = is_exchange;
    }

    public List<CardArrBean> getCard_arr() {
        return card_arr;
    }

    public void setCard_arr(List<CardArrBean> card_arr) {
        this.card_arr = card_arr;
    }

    public List<List<String>> getMoney_mode_tip() {
        return money_mode_tip;
    }

    public void setMoney_mode_tip(List<List<String>> money_mode_tip) {
        this.money_mode_tip = money_mode_tip;
    }

    /**
     * Reads a JSON object keyed "1" and "2"; those keys are not legal Java names, so
     * SerializedName maps them onto named fields.
     */
    public static class ValidModeBean extends BaseModel implements Serializable {
        @SerializedName("1")
        private List<String> modeOneTips;
        @SerializedName("2")
        private List<String> modeTwoTips;

        /**
         * Gson parses by field and SerializedName, not by accessor, so the difference between
         * get_$1 and setModeOneTips does not affect parsing; for {"1":["x"]} this returns ["x"].
         */
        public List<String> get_$1() {
            return modeOneTips;
        }

        public void setModeOneTips(List<String> modeOneTips) {
            this.modeOneTips = modeOneTips;
        }

        public List<String> get_$2() {
            return modeTwoTips;
        }

        public void setModeTwoTips(List<String> modeTwoTips) {
            this.modeTwoTips = modeTwoTips;
        }
    }

    /**
     * Groups two title and tip pairs, each read from its own nested object under device and user.
     */
    public static class GameStrategyTipBean extends BaseModel implements Serializable {
        private DeviceBean device;
        private UserBean user;

        public DeviceBean getDevice() {
            return device;
        }

        public void setDevice(DeviceBean device) {
            this.device = device;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * DeviceBean and UserBean have the same fields but stay separate types, so each can change
         * without affecting the other.
         */
        public static class DeviceBean extends BaseModel implements Serializable {
            private String title;
            private String tip;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }
        }

        public static class UserBean extends BaseModel implements Serializable {
            private String title;
            private String tip;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }
        }
    }

    /**
     * Same shape as ValidModeBean, keyed "1" and "2", but a separate type read from
     * money_mode_tip_list.
     */
    public static class MoneyModeTipListBean extends BaseModel implements Serializable {
        @SerializedName("1")
        private List<String> modeOneTips;
        @SerializedName("2")
        private List<String> modeTwoTips;

        public List<String> get_$1() {
            return modeOneTips;
        }

        public void setModeOneTips(List<String> modeOneTips) {
            this.modeOneTips = modeOneTips;
        }

        public List<String> get_$2() {
            return modeTwoTips;
        }

        public void setModeTwoTips(List<String> modeTwoTips) {
            this.modeTwoTips = modeTwoTips;
        }
    }

    /**
     * Maps the JSON keys "2" to "5" onto int fields; there is no field for key "1", so such a key
     * would be ignored.
     */
    public static class NeedCardBean extends BaseModel implements Serializable {
        @SerializedName("2")
        private int needCard2;
        @SerializedName("3")
        private int needCard3;
        @SerializedName("4")
        private int needCard4;
        @SerializedName("5")
        private int needCard5;

        /**
         * Example: {"2":3,"5":1} gives get_$2 3, get_$3 0, get_$4 0 and get_$5 1, since missing
         * keys leave their fields at 0.
         */
        public int get_$2() {
            return needCard2;
        }

        public void setNeedCard2(int needCard2) {
            this.needCard2 = needCard2;
        }

        public int get_$3() {
            return needCard3;
        }

        public void setNeedCard3(int needCard3) {
            this.needCard3 = needCard3;
        }

        public int get_$4() {
            return needCard4;
        }

        public void setNeedCard4(int needCard4) {
            this.needCard4 = needCard4;
        }

        public int get_$5() {
            return needCard5;
        }

        public void setNeedCard5(int needCard5) {
            this.needCard5 = needCard5;
        }
    }

    /**
     * One element of card_arr: two int values and a list of strings, read from keys spelled like
     * the fields.
     */
    public static class CardArrBean extends BaseModel implements Serializable {
        private int type;
        private int has_get;
        private List<String> list;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getHas_get() {
            return has_get;
        }

        public void setHas_get(int has_get) {
            this.has_get = has_get;
        }

        /**
         * Null when the element has no list key, so callers must check before iterating.
         */
        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
