package app.device.callback;

import com.mirelor.device.spug.SPUGState;
import com.mirelor.device.spug.constant.SinoDataEnum;

/**
 * 设备驱动
 */

public interface IxneZaDriver {
    /**
     * 开始检测
     */
    void startTest();

    /**
     * 停止检测
     */
    void close();

    /**
     * 设置检测状态变化的监听
     * @param listener 检测状态监听
     */
    void setIxneZaTestStateChangedListener(SinoTestStateListener listener);

    /**
     * 获取现在的测量状态
     * @return 状态
     */
    SPUGState getSinoTestState();

    /**
     * 设置设备状态变化监听
     * @param listener 设备状态变化监听
     */
    void setOnDeviceStateChangedListener(UsbDeviceStateListener listener);

    /**
     * 打开驱动
     */
    void open();

    /**
     * Each command below returns an int; this interface gives the value no meaning, so check the
     * implementing driver before testing it.
     */
    int readFirmwareVersion();

    int readDeviceId();

    int setDateTime();

    int readReviseCode();

    /**
     * The batch code is passed as a single byte, while the revise code is a full int.
     */
    int setReviseCode(byte batchCode, int reviseCode);

    int updateReviseCode(int reviseCode, int type, int status, byte[] array);

    int clearHistoryData(SinoDataEnum command);

    /**
     * 尝试读取设备中所有历史数据
     */
    int readHistoryData();

    int receiveHistoryDataReply(int status, byte[] timeBytes);

    /**
     * 接收当前测试数据是否接收成功或失败
     * @param success true表示成功，false表示失败
     * @param id 接收到的测量结果的ID
     */
    int receiveCurrentTestResultSuccessOrFailure(boolean success, byte[] id);

    /**
     * 批次码修改
     * @param batchNumberResult 有效批次码
     * @param batchNumberSwitch 开关
     */
    int triggerReviseCodeUpdate(byte batchNumberResult, byte batchNumberSwitch);
}
