/*
 * Carries one activity's fields as strings, with plain getters and setters and a toString that
 * prints every field; ActivityAdapter reads the status, times, name, description and picture to
 * fill each row.
 */
package activity.list;

import com.mirelor.app.model.BaseModel;

public class FindActBean extends BaseModel {
    private String create_time;
    private String act_desc;
    private String act_name;
    private String show_pic;
    /**
     * Numeric string parsed with Integer.parseInt by the adapter: 1 and 2 get their own colors and
     * headers and any other value is drawn as finished, so a null or non-numeric value fails when
     * a row is bound.
     */
    private String status;
    private String action;
    /**
     * start_time and end_time are epoch seconds in string form; the adapter multiplies them by
     * 1000 to format them and subtracts the current time in seconds from end_time to count days
     * left.
     */
    private String start_time;
    private String end_time;
    private String id;
    /**
     * When non-empty and the status is not 3, the adapter shows this text instead of the date
     * range.
     */
    private String round_show_time;

    public String getAct_desc() {
        return act_desc;
    }

    public String getAct_name() {
        return act_name;
    }

    public String getAction() {
        return action;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getRound_show_time() {
        return round_show_time;
    }

    public String getShow_pic() {
        return show_pic;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setAct_desc(String act_desc) {
        this.act_desc = act_desc;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRound_show_time(String round_show_time) {
        this.round_show_time = round_show_time;
    }

    public void setShow_pic(String show_pic) {
        this.show_pic = show_pic;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FindActBean{" +
                "id='" + id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", act_name='" + act_name + '\'' +
                ", act_desc='" + act_desc + '\'' +
                ", show_pic='" + show_pic + '\'' +
                ", action='" + action + '\'' +
                ", round_show_time='" + round_show_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
