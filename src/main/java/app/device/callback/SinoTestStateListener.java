package app.device.callback;

import com.mirelor.device.spug.SPUGState;

import java.util.Map;

/**
 * USB设备检测状态变化监听
 */

public interface SinoTestStateListener {
    /**
     * 状态发生变化
     * @param state 状态
     * @param data 变化中需要的数据
     */
    void onChanged(SPUGState state, Map<String,Object> data);


}
