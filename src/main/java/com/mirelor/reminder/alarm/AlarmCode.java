package com.mirelor.reminder.alarm;

/**
 * 闹钟的请求码: 与闹钟携带的提醒类型编号相同(餐后监测 3, 启动提醒 4)
 */
public enum AlarmCode {
    MONITOR_ALARM_CODE(3),
    LAUNCH_ALARM_CODE(4);

    private final int id;

    AlarmCode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
