/*
 * Holds one sensor read: raw bytes, trend and history glucose readings, start time, serial and
 * state. getDataContent flattens it into a string-keyed map for passing on. Raw bytes go through
 * Base64Util, and each reading contributes its own getDataContent map.
 */
package com.mirelor.cgm.nfc;

import com.mirelor.niaojian.Base64Util;
import app.libre.GlucoseReading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 传感器的数据记录
public class CgmSensorRecord
{
    public byte[] rawData;                  // 传感器原始数据
    public List<GlucoseReading> trend;      // 趋势数组
    public List<GlucoseReading> history;    // 历史数组
    public long sensorStartTime;            // 传感器启动时间
    public String sensorSn;                 // 传感器SN
    public CGMSensorState sensorState;      // 传感器状态

    /**
     * Only the two lists are initialised, so getDataContent can loop over them while empty. The
     * other fields stay null or 0 until assigned.
     */
    public CgmSensorRecord() {
        trend = new ArrayList<>();
        history = new ArrayList<>();
    }

    /**
     * sensorState must be set before calling, because its code and description are read without a
     * null check. The state goes out twice, as the numeric code and as its text.
     */
    public Map<String, Object> getDataContent() {
        Map<String, Object> dataContent = new HashMap<>();
        ArrayList<Map<String, Object>> trendArray = new ArrayList<>();
        for (GlucoseReading one : trend) {
            trendArray.add(one.getDataContent());
        }
        ArrayList<Map<String, Object>> historyArray = new ArrayList<>();
        for (GlucoseReading one : history) {
            historyArray.add(one.getDataContent());
        }
        dataContent.put("rawData", Base64Util.encode(rawData));
        dataContent.put("trend", trendArray);
        dataContent.put("history", historyArray);
        // Autoboxed to Long in the map.
        dataContent.put("sensorStartTime", sensorStartTime);
        dataContent.put("sensorSn", sensorSn);
        dataContent.put("sensorState", sensorState.code);
        dataContent.put("sensorStateStr", sensorState.description);
        return dataContent;
    }
}
