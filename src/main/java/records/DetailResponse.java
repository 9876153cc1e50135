/*
 * Holds a response payload made of a list of DetailItem entries, the string m and the integer s.
 * All are read and written through plain accessors with no checks. DetailItem describes one entry
 * by id, info, money, process_status, record_time and type, with process_status and type as ints
 * and the rest as strings.
 */
package records;

import java.util.List;

import com.mirelor.app.model.BaseModel;

public class DetailResponse extends BaseModel {
    /**
     * Stays null until setD assigns a list; getD returns that same reference.
     */
    private List<DetailItem> d;
    private String m;
    private int s;

    public List<DetailItem> getD() {
        return d;
    }

    public String getM() {
        return m;
    }

    public int getS() {
        return s;
    }

    public void setD(List<DetailItem> d) {
        this.d = d;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setS(int s) {
        this.s = s;
    }
    /**
     * Plain holder: money and record_time are kept as the strings given, with no parsing, so
     * formatting or arithmetic is left to the caller.
     */
    public static class DetailItem extends BaseModel {
        private String id;
        private String info;
        private String money;
        private int process_status;
        private String record_time;
        private int type;

        public String getId() {
            return id;
        }

        public String getInfo() {
            return info;
        }

        public String getMoney() {
            return money;
        }

        public int getProcess_status() {
            return process_status;
        }

        public String getRecord_time() {
            return record_time;
        }

        public int getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setProcess_status(int process_status) {
            this.process_status = process_status;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
