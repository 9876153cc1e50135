package app.libre;

import java.util.HashMap;
import java.util.Map;

/**
 * One reading of the CGM sensor memory: the glucose value in mg/dL, the raw temperature and flag
 * bits, and the time in epoch seconds.
 */
public class GlucoseReading {

    public float value;
    public int temperature;
    public int flags;
    public long time;

    public GlucoseReading(float value, int temperature, int flags, long time) {
        this.value = value;
        this.temperature = temperature;
        this.flags = flags;
        this.time = time;
    }

    public Map<String, Object> getDataContent() {
        Map<String, Object> dataContent = new HashMap<>();
        dataContent.put("value", value);
        dataContent.put("temperature", temperature);
        dataContent.put("flags", flags);
        dataContent.put("time", time);
        return dataContent;
    }
}
