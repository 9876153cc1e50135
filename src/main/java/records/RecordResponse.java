/*
 * Holds a response payload made of a list of RecordItem entries, the string m and the integer s,
 * with plain accessors and no validation. RecordItem describes one entry by did, money, name, pic,
 * record_time and type. Every RecordItem field is a String, including type, unlike DetailItem
 * where type is an int.
 */
package records;

import java.util.List;

import com.mirelor.app.model.BaseModel;

public class RecordResponse extends BaseModel {
    /**
     * Stays null until setD assigns a list; getD returns that same reference.
     */
    private List<RecordItem> d;
    private String m;
    private int s;

    public List<RecordItem> getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public int getS() {
        return s;
    }

    public void setD(List<RecordItem> d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(int s) {
        this.s = s;
    }
    /**
     * Fields are stored exactly as set; money and record_time are not converted to numbers or
     * times here.
     */
    public static class RecordItem extends BaseModel {
        private String did;
        private String money;
        private String name;
        private String pic;
        private String record_time;
        private String type;

        public String getDid() {
            return did;
        }

        public String getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getRecord_time() {
            return record_time;
        }

        public String getType() {
            return type;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
