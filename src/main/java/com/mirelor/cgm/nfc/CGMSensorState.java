/*
 * Maps sensor status codes to enum constants, with each constant's Chinese description chosen from
 * the same code in the constructor. valueOf(int) does the reverse lookup. Any code other than 1 to
 * 6 resolves to CGMSensorState_MAX. CgmSensorRecord reads the code and description fields directly
 * when building its map.
 */
package com.mirelor.cgm.nfc;

public enum CGMSensorState {
    // 传感器状态
    CGMSensorState_NotYetStarted(1),        // 传感器未启动
    CGMSensorState_Starting(2),             // 传感器正在启动
    CGMSensorState_Ready(3),                // 传感器已准备好
    CGMSensorState_Expired(4),              // 传感器已过期
    CGMSensorState_Shutdown(5),             // 传感器已停止工作
    CGMSensorState_InFailure(6),            // 传感器出现故障
    /**
     * Code 255 has no case in either switch, so it gets the fallback description and is also what
     * valueOf returns for any unknown code.
     */
    CGMSensorState_MAX(0xFF);               // 状态错误

    final int code;
    final String description;

    CGMSensorState(int code) {
        this.code = code;
        // Fallback description for codes outside 1 to 6, which only MAX uses.
        String descStr = "状态码错误";
        switch (code)
        {
            case 1:
                descStr = "传感器未启动";
                break;

            case 2:
                descStr = "传感器正在启动";
                break;

            case 3:
                descStr = "传感器已准备好";
                break;

            case 4:
                descStr = "传感器已过期";
                break;

            case 5:
                descStr = "传感器已停止工作";
                break;

            case 6:
                descStr = "传感器出现故障";
                break;

            default:
                break;
        }
        this.description = descStr;
    }

    /**
     * Never throws and never returns null: 0, 7 or -1 all give CGMSensorState_MAX.
     */
    public static CGMSensorState valueOf(int code) {
        switch (code)
        {
            case 1:
                return CGMSensorState_NotYetStarted;

            case 2:
                return CGMSensorState_Starting;

            case 3:
                return CGMSensorState_Ready;

            case 4:
                return CGMSensorState_Expired;

            case 5:
                return CGMSensorState_Shutdown;

            case 6:
                return CGMSensorState_InFailure;

            default:
                return CGMSensorState_MAX;
        }
    }
}
