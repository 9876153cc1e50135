/*
 * Models a nested member-level record as plain fields with getters and setters and no logic. The
 * outer object holds member_id, user_exp, a rule link, one LevelList and lists of MemberData,
 * UpGrade and NoticeList, and each MemberData holds two TagBean lists. Every nested type is a
 * non-static inner class, so each instance belongs to an enclosing GetUserMember and outside code
 * creates one with outer.new MemberData() or similar. Each type is marked @Keep, so a code
 * shrinker leaves its name and members as written. Setters neither check nor copy their argument.
 */
package com.mirelor.viplevels.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class GetUserMember {

    /**
     * This field has two getter/setter pairs, getLevelList/setLevelList and
     * getLevel_list/setLevel_list. Both pairs read or write this single field, so a value set
     * through either pair is seen through both.
     */
    private LevelList level_list;
    /**
     * Stays null until setMember_data is called, because nothing here creates an empty list as a
     * default. Callers that iterate it should check for null first.
     */
    private List<MemberData> member_data;
    /**
     * Defaults to 0 when it is never set, and that cannot be told apart from an explicit 0.
     */
    private int member_id;
    private String member_rule_link;
    /**
     * A plain int with no range check, so a negative value is stored as given.
     */
    private int user_exp;
    /**
     * up_grade and notice_list share member_data's null default. Their setters store the caller's
     * list itself, so later changes to that list show through the getters.
     */
    private List<UpGrade> up_grade;
    private List<NoticeList> notice_list;

    public LevelList getLevelList() {
        return level_list;
    }

    public LevelList getLevel_list() {
        return level_list;
    }

    public List<MemberData> getMember_data() {
        return member_data;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getMember_rule_link() {
        return member_rule_link;
    }

    public List<NoticeList> getNotice_list() {
        return notice_list;
    }

    public List<UpGrade> getUp_grade() {
        return up_grade;
    }

    public int getUser_exp() {
        return user_exp;
    }

    /**
     * Writes the same field as setLevel_list, so the last call to either one wins.
     */
    public void setLevelList(LevelList levelList) {
        this.level_list = levelList;
    }

    public void setLevel_list(LevelList level_list) {
        this.level_list = level_list;
    }

    public void setMember_data(List<MemberData> member_data) {
        this.member_data = member_data;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setMember_rule_link(String member_rule_link) {
        this.member_rule_link = member_rule_link;
    }

    public void setNotice_list(List<NoticeList> notice_list) {
        this.notice_list = notice_list;
    }

    public void setUp_grade(List<UpGrade> up_grade) {
        this.up_grade = up_grade;
    }

    public void setUser_exp(int user_exp) {
        this.user_exp = user_exp;
    }
    /**
     * Has no constructor of its own. As a non-static inner class it keeps a reference to its
     * enclosing GetUserMember, and each field stays null or 0 until its setter runs.
     */
    @Keep
    public class UpGrade {

        private String id;
        private String button;
        private String card_type;
        private String background_icon;
        private String sitting_icon;
        /**
         * coordinate_x and coordinate_y are ints with no bounds check, and this class does not
         * state what they are measured against.
         */
        private int coordinate_x;
        private int coordinate_y;
        private String title;
        private String text;
        private String active_link;

        public String getActive_link() {
            return active_link;
        }

        public String getBackground_icon() {
            return background_icon;
        }

        public String getButton() {
            return button;
        }

        public String getCard_type() {
            return card_type;
        }

        public int getCoordinate_x() {
            return coordinate_x;
        }

        public int getCoordinate_y() {
            return coordinate_y;
        }

        public String getId() {
            return id;
        }

        public String getSitting_icon() {
            return sitting_icon;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setActive_link(String active_link) {
            this.active_link = active_link;
        }

        public void setBackground_icon(String background_icon) {
            this.background_icon = background_icon;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public void setCoordinate_x(int coordinate_x) {
            this.coordinate_x = coordinate_x;
        }

        public void setCoordinate_y(int coordinate_y) {
            this.coordinate_y = coordinate_y;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSitting_icon(String sitting_icon) {
            this.sitting_icon = sitting_icon;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
     * Holds only three string fields, each null until set. Like the other inner classes, it needs
     * an enclosing GetUserMember instance to be created.
     */
    @Keep
    public class NoticeList {

        private String notice_pic;
        private String notice_link;
        private String notice_action;

        public String getNotice_action() {
            return notice_action;
        }

        public String getNotice_link() {
            return notice_link;
        }

        public String getNotice_pic() {
            return notice_pic;
        }

        public void setNotice_action(String notice_action) {
            this.notice_action = notice_action;
        }

        public void setNotice_link(String notice_link) {
            this.notice_link = notice_link;
        }

        public void setNotice_pic(String notice_pic) {
            this.notice_pic = notice_pic;
        }
    }

    /**
     * Holds one entry of member_data: scalar fields plus two TagBean lists, tag and un_tag.
     * toString prints most of these fields.
     */
    @Keep
    public class MemberData {

        private int id;
        private String title;
        private String nickname;
        private String image;
        /**
         * min and max are stored independently. Nothing here enforces min <= max or relates either
         * value to user_exp or show_exp.
         */
        private int min;
        private int max;
        private int show_exp;
        /**
         * is_permanent, is_current_grade and is_lock are ints rather than booleans. Any value, not
         * just 0 or 1, is kept as given, and callers compare it against numbers themselves.
         */
        private int is_permanent;
        private int level_time;
        private String card_background_image;
        private int is_current_grade;
        private String text;
        private int is_lock;
        private String new_card_background_image;
        private String next_member_level;
        /**
         * tag and un_tag share the TagBean type but are separate lists, and either one is null
         * when it has never been set.
         */
        private List<TagBean> tag;
        private List<TagBean> un_tag;

        public String getCard_background_image() {
            return card_background_image;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getIs_current_grade() {
            return is_current_grade;
        }

        public int getIs_lock() {
            return is_lock;
        }

        public int getIs_permanent() {
            return is_permanent;
        }

        public int getLevel_time() {
            return level_time;
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        public String getNew_card_background_image() {
            return new_card_background_image;
        }

        public String getNext_member_level() {
            return next_member_level;
        }

        public String getNickname() {
            return nickname;
        }

        public int getShow_exp() {
            return show_exp;
        }

        public List<TagBean> getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public List<TagBean> getUn_tag() {
            return un_tag;
        }

        public void setCard_background_image(String card_background_image) {
            this.card_background_image = card_background_image;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIs_current_grade(int is_current_grade) {
            this.is_current_grade = is_current_grade;
        }

        public void setIs_lock(int is_lock) {
            this.is_lock = is_lock;
        }

        public void setIs_permanent(int is_permanent) {
            this.is_permanent = is_permanent;
        }

        public void setLevel_time(int level_time) {
            this.level_time = level_time;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setNew_card_background_image(String new_card_background_image) {
            this.new_card_background_image = new_card_background_image;
        }

        public void setNext_member_level(String next_member_level) {
            this.next_member_level = next_member_level;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setShow_exp(int show_exp) {
            this.show_exp = show_exp;
        }

        public void setTag(List<TagBean> tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUn_tag(List<TagBean> un_tag) {
            this.un_tag = un_tag;
        }

        /**
         * Prints fifteen of the seventeen fields, leaving out new_card_background_image and
         * next_member_level. tag and un_tag print through List.toString, and TagBean has no
         * toString of its own, so each element appears as its class name followed by @ and a hex
         * hash code.
         */
        @Override
        public String toString() {
            return "MemberData{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", image='" + image + '\'' +
                    ", min=" + min +
                    ", max=" + max +
                    ", show_exp=" + show_exp +
                    ", tag=" + tag +
                    ", un_tag=" + un_tag +
                    ", is_permanent=" + is_permanent +
                    ", level_time=" + level_time +
                    ", card_background_image='" + card_background_image + '\'' +
                    ", is_current_grade=" + is_current_grade +
                    ", text='" + text + '\'' +
                    ", is_lock=" + is_lock +
                    '}';
        }
    }
    /**
     * Holds four values, exp_1, exp_2, level and name, with the getters declared above the fields.
     * No relation between exp_1 and exp_2 is checked.
     */
    @Keep
    public class LevelList {
        public int getExp_1() {
            return exp_1;
        }

        public int getExp_2() {
            return exp_2;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        private int exp_1;
        private int exp_2;
        private int level;
        private String name;

        public void setExp_1(int exp_1) {
            this.exp_1 = exp_1;
        }

        public void setExp_2(int exp_2) {
            this.exp_2 = exp_2;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
    /**
     * Each tag carries paired picture fields, tag_pic/un_tag_pic and new_tag_pic/new_un_tag_pic,
     * plus a link, a description and equity_content. It has no toString, which decides how
     * MemberData.toString renders it.
     */
    @Keep
   public class TagBean {

        private int id;
        private String tag_name;
        private String tag_pic;
        private String un_tag_pic;
        private String tag_desc;
        private String active_link;
        /**
         * Typed Object rather than EquityContent, so it holds whatever value the setter receives.
         * Code reading it must test its runtime type with instanceof before casting, or a
         * ClassCastException follows.
         */
        private Object equity_content;
        private String new_tag_pic;
        private String new_un_tag_pic;

        public String getActive_link() {
            return active_link;
        }

        public Object getEquity_content() {
            return equity_content;
        }

        public int getId() {
            return id;
        }

        public String getNew_tag_pic() {
            return new_tag_pic;
        }

        public String getNew_un_tag_pic() {
            return new_un_tag_pic;
        }

        public String getTag_desc() {
            return tag_desc;
        }

        public String getTag_name() {
            return tag_name;
        }

        public String getTag_pic() {
            return tag_pic;
        }

        public String getUn_tag_pic() {
            return un_tag_pic;
        }

        public void setActive_link(String active_link) {
            this.active_link = active_link;
        }

        public void setEquity_content(Object equity_content) {
            this.equity_content = equity_content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNew_tag_pic(String new_tag_pic) {
            this.new_tag_pic = new_tag_pic;
        }

        public void setNew_un_tag_pic(String new_un_tag_pic) {
            this.new_un_tag_pic = new_un_tag_pic;
        }

        public void setTag_desc(String tag_desc) {
            this.tag_desc = tag_desc;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public void setTag_pic(String tag_pic) {
            this.tag_pic = tag_pic;
        }

        public void setUn_tag_pic(String un_tag_pic) {
            this.un_tag_pic = un_tag_pic;
        }

    }
    /**
     * Holds two strings. No field in this file is declared with this type, because
     * TagBean.equity_content is an Object, so an instance reaches a TagBean only through
     * setEquity_content.
     */
    @Keep
    public class EquityContent {

        /**
         * These fields are package-private, unlike the private fields elsewhere, so code in
         * com.mirelor.viplevels.bean can set them without the setters.
         */
        String equity_title;
        String equity_desc;

        public String getEquity_desc() {
            return equity_desc;
        }

        public String getEquity_title() {
            return equity_title;
        }

        public void setEquity_desc(String equity_desc) {
            this.equity_desc = equity_desc;
        }

        public void setEquity_title(String equity_title) {
            this.equity_title = equity_title;
        }

    }
}
