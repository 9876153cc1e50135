/*
 * Holds one record parsed from a device notification: its index, its time in epoch milliseconds
 * and its value. Time and value can be changed after construction, but the index cannot.
 */
package app.braradex;

public class BraradexData {
    private  long time;
    private  int value;
    private  int index;

    public BraradexData(long time, int value, int index) {
        this.time = time;
        this.value = value;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public long getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BraradexData{" +
                "time=" + time +
                ", value=" + value +
                ", index=" + index +
                '}';
    }
}
